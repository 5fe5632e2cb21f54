package com.mitetro.game.fishWorldUI;

import c.c.d.g;
import c.c.d.m;

import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.p;
import com.badlogic.gdx.utils.a_2;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.menu.subMenuPart.Page;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.TouchAble;

/**
 * A book page with separate sprite and UI lists for its front and back faces. Only the face
 * selected by isFront is drawn and updated.
 */
public class FishBookPage extends Page
{		
	private final int pageIndex; //to record through the page the occurence
	
	//graphicParts
	private a_2<n> frontBg;
	private a_2<n> backBg;
	
	//UI Objects
	private a_2<UIObject> fUiObjects;
	private a_2<UIObject> bUiObjects;
	
	////////////////////////////
	//constructor
	// 1) MedievalFarmGame, game
	// 2) int pageIndex, for specific feature per page
	// 3) float page_width, set up the graphics position
	// 4) float page_height
	/////////////////////////////
	public FishBookPage( MedievalFarmGame game, int pageIndex, float page_width, float page_height )
	{
		super( game, page_width, page_height );
		
		this.pageIndex = pageIndex;
		frontBg = new a_2<>();
		backBg = new a_2<>();
		
		this.fUiObjects = new a_2<>(4);
		this.bUiObjects = new a_2<>(4);
	}
	
	/////////////////////////////
	//Basic function: add graphic part
	//////////////////////////////
	// 1) a_2 array, reference of the graphic array
	// 2) g, the graphic data
	private void addFaceGraphics( a_2<n> array, g faceGraphicData ) 
	{
		p textureAtlas = this.game.getGraphicManager().getTextureAtlas( "fish_ui/fish-book.txt" );
		n temp_graphic;
		String temp_name;
		
		// Each entry must have name, w, h, flipX, flipY, x and y. The sprites are drawn in this
		// list order.
		for( m graphicsData: (Iterable<m>) (Iterable) faceGraphicData )
		{
			temp_name = graphicsData.a("name").m();
			temp_graphic = textureAtlas.a(temp_name);
			temp_graphic.d( graphicsData.a("w").h() , graphicsData.a("h").h() );
			boolean isFlip_x = false;
			boolean isFlip_y = false;
			
			//check is flip x
			if( graphicsData.a("flipX").h() == 1 )
				isFlip_x = true;
		
			//check is flip y
			if( graphicsData.a("flipY").h() == 1 )
				isFlip_y = true;
			temp_graphic.b(isFlip_x, isFlip_y);
			
			temp_graphic.b( graphicsData.a("x").h() , graphicsData.a("y").h() );
			
			array.add(temp_graphic);
		}
	}
	
	////////////////////////////
	//basic method: add ui object
	//////////////////////////////
	public void addUiObject( UIObject inputObj, boolean isFrontSide )
	{
		if( isFrontSide )
			this.fUiObjects.add(inputObj);
		else
			this.bUiObjects.add(inputObj);
	}
	
	/////////////////////////////
	//draw function
	/////////////////////////////
	@Override
	public void draw( com.badlogic.gdx.graphics.g2d.a_2 batch, float faceAlpha )
	{
		// The base page draws first, so face sprites and then UI objects are drawn on top of it.
		super.draw(batch, faceAlpha);
		
		if( this.isFront )
		{
			//draw  sprite
			for( n eachImage : frontBg )
			{
				eachImage.a( batch );
			}
			
			//draw ui obj
			for( UIObject eachUiObj : this.fUiObjects )
			{
				eachUiObj.draw(batch, faceAlpha);
			}
		}
		else
		{
			//draw sprite
			for( n eachImage : backBg )
			{
				eachImage.a( batch );
			}
			
			//draw ui obj
			for( UIObject eachUiObj : this.bUiObjects )
			{
				eachUiObj.draw(batch, faceAlpha );
			}
		}		
	}
	
	///////////////////////////////////
	//get ui object
	//////////////////////////////////
	@Override
	protected TouchAble getBackFaceTouchAble( int x, int y )
	{		
		// The first object in add order that reports a touch wins. Page-number labels are added
		// before the photo frames, so they are checked first. The touch is tested with zero width
		// and height.
		TouchAble resultTouch = null;
		for( UIObject uiObj: this.bUiObjects )
		{
			resultTouch = uiObj.detectTouch(x, y, 0, 0 );
			if( resultTouch != null )
			{
				break;
			}
		}
		
		return resultTouch;
	}

	@Override
	protected TouchAble getFrontFaceTouchAble( int x, int y ) 
	{		
		TouchAble resultTouch = null;
		for( UIObject uiObj: this.fUiObjects )
		{
			resultTouch = uiObj.detectTouch(x, y, 0, 0 );
			if( resultTouch != null )
			{
				break;
			}
		}
		
		return resultTouch;
	}
	
	public int getPageIndex()
	{
		return this.pageIndex;
	}
	
	//////////////////////////////////
	//init method: init the page
	/////////////////////////////////
	public void initFirstPage( float init_x, float init_y, m jsonData ) //method for first fishBookpage
	{
		// The first page uses its own front data but the shared back data. The last page does the
		// reverse.
		m front_face_data = jsonData.a("first_page_f_face").j();
		addFaceGraphics( this.frontBg , front_face_data.a("graphics").i() );
		
		m back_face_data = jsonData.a("back_face").j();
		addFaceGraphics( this.backBg , back_face_data.a("graphics").i() );
	}
	
	public void initInnerPage( float init_x, float init_y, m jsonData )
	{
		m front_face_data = jsonData.a( "front_face" ).j();
		addFaceGraphics( this.frontBg , front_face_data.a("graphics").i() );
		
		m back_face_data = jsonData.a( "back_face" ).j();
		addFaceGraphics( this.backBg , back_face_data.a("graphics").i() );
	}
	
	public void initLastPage( float init_x, float init_y, m jsonData )
	{
		m front_face_data = jsonData.a("front_face").j();
		addFaceGraphics( this.frontBg , front_face_data.a("graphics").i() );
		
		m back_face_data = jsonData.a("last_page_b_face").j();
		addFaceGraphics( this.backBg , back_face_data.a("graphics").i() );		
	}

	//////////////////////////////////
	//checking method
	/////////////////////////////////
	//return value
	// 0: do not have this fish
	// 1: is on front face
	// 2: is on back face
	public int isContainFishPhotoFrame( String fishModeId )
	{
		for( UIObject obj : this.fUiObjects )
		{
			// An exact class match, so subclasses of FishPhotoFrame are not found. The front face
			// is searched first, so a match there wins.
			if( obj.getClass() == FishPhotoFrame.class )
			{
				if( ((FishPhotoFrame)obj).getFishId().equals(fishModeId) )
					return 1;
			}
		}
		
		for( UIObject obj_b : this.bUiObjects )
		{
			if( obj_b.getClass() == FishPhotoFrame.class )
			{
				if( ((FishPhotoFrame)obj_b).getFishId().equals(fishModeId) )
					return 2;
			}
		}
		
		return 0;
	}
	
	/////////////////////////////////////////
	//main method: manipulate the ui
	//////////////////////////////////////
	@Override
	public void matchUIGraphicPart() //match the graphic part of the visible ui objects
	{
		for( UIObject eachUIObj: this.fUiObjects )
		{
			// Null and invisible objects are skipped.
			if( eachUIObj != null )
			{
				if( eachUIObj.isVisible() )
				{
					eachUIObj.matchUIGraphicPart();
				}
			}
		}
		
		for( UIObject eachUIObjB: this.bUiObjects )
		{
			if( eachUIObjB != null )
			{
				if( eachUIObjB.isVisible() )
				{
					eachUIObjB.matchUIGraphicPart();
				}
			}
		}
	}
	
	public void setPageNo( int front_face_pno, int back_face_pno)
	{
		// Numbers of 0 or below add no label. Each label is centred across the page width, 60
		// below the page top.
		if( front_face_pno > 0 )
		{
			CLabel l = new CLabel(game, 24, LabelManager.defaultColor, false);
			l.setLabelAlignment( 1 );
			l.setText( Integer.toString(front_face_pno) );
			l.setPosition( UIUtil.getCentralX( l.getWidth() , (int)this.pageWidth ) , (int)(pageHeight-60f) );
			fUiObjects.add(l);
		}
		
		if( back_face_pno > 0 )
		{
			CLabel l = new CLabel(game, 24, LabelManager.defaultColor, false);
			l.setLabelAlignment( 1 );
			l.setText( Integer.toString(back_face_pno) );
			l.setPosition( UIUtil.getCentralX( l.getWidth() , (int)this.pageWidth ) , (int)(pageHeight-60f) );
			bUiObjects.add(l);			
		}
	}
	
	
	////////////////////////////////////
	//update logic
	///////////////////////////////////
	@Override
	public void update( float changeAmount )
	{
		super.update(changeAmount);
		
		//different update method
		if( this.isFront )
		{
			for( UIObject eachUIObj: this.fUiObjects )
			{
				eachUIObj.update(changeAmount);
			}
		}
		else
		{
			for( UIObject eachUIObjB: this.bUiObjects )
			{
				eachUIObjB.update(changeAmount);
			}
		}
	}

}
