/*
 * Represents one two-faced page of the fish book. Each face has its own background sprites and UI
 * objects, and the inherited isFront flag picks which face is drawn, updated and hit-tested. A
 * page is filled by exactly one of the three init methods, which read sprite data from the JSON,
 * followed by setPageNo and addUiObject calls that append labels and photo frames.
 * isContainFishPhotoFrame lets the book find which page and face hold a given fish.
 */
package com.mitetro.game.fishWorldUI;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.menu.subMenuPart.Page;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.TouchAble;

public class FishBookPage extends Page
{		
	/**
	 * Fixed position of the page in the book; FishBook reads it through getPageIndex to work out
	 * how many pages to scroll.
	 */
	private final int pageIndex; //to record through the page the occurence
	
	//graphicParts
	private Array<Sprite> frontBg;
	/**
	 * Background sprites for each face, drawn before that face's UI objects so the objects appear
	 * on top.
	 */
	private Array<Sprite> backBg;
	
	//UI Objects
	private Array<UIObject> fUiObjects;
	/**
	 * UI objects for each face; list order sets both drawing order and touch priority.
	 */
	private Array<UIObject> bUiObjects;
	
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
		frontBg = new Array<>();
		backBg = new Array<>();
		
		this.fUiObjects = new Array<>(4);
		this.bUiObjects = new Array<>(4);
	}
	
	/////////////////////////////
	//Basic function: add graphic part
	//////////////////////////////
	// 1) Array array, reference of the graphic array
	// 2) JsonArray, the graphic data
	private void addFaceGraphics( Array<Sprite> array, JsonArray faceGraphicData ) 
	{
		// Every sprite name in the JSON data must exist in this atlas.
		TextureAtlas textureAtlas = this.game.getGraphicManager().getTextureAtlas( "fish_ui/fish-book.txt" );
		Sprite temp_graphic;
		String temp_name;
		
		// Each array element is cast to JsonObject as it is read, so a non-object entry throws
		// ClassCastException.
		for( JsonObject graphicsData: (Iterable<JsonObject>) (Iterable) faceGraphicData )
		{
			temp_name = graphicsData.get("name").getAsString();
			temp_graphic = textureAtlas.createSprite(temp_name);
			// The keys w, h, flipX, flipY, x and y must all be present; Gson returns null for a
			// missing member, and getAsInt on it throws.
			temp_graphic.setSize( graphicsData.get("w").getAsInt() , graphicsData.get("h").getAsInt() );
			boolean isFlip_x = false;
			boolean isFlip_y = false;
			
			//check is flip x
			if( graphicsData.get("flipX").getAsInt() == 1 )
				isFlip_x = true;
		
			//check is flip y
			if( graphicsData.get("flipY").getAsInt() == 1 )
				isFlip_y = true;
			temp_graphic.setFlip(isFlip_x, isFlip_y);
			
			temp_graphic.setPosition( graphicsData.get("x").getAsInt() , graphicsData.get("y").getAsInt() );
			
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
	public void draw( com.badlogic.gdx.graphics.g2d.Batch batch, float faceAlpha )
	{
		// Base page drawing goes to the batch first, so this face's content is layered over it.
		super.draw(batch, faceAlpha);
		
		// Only the face currently showing is drawn; the hidden face's sprites and objects are
		// skipped.
		if( this.isFront )
		{
			//draw  sprite
			for( Sprite eachImage : frontBg )
			{
				eachImage.draw( batch );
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
			for( Sprite eachImage : backBg )
			{
				eachImage.draw( batch );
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
		// The first back-face object that reports a hit wins; zero width and height make this a
		// point test, and an empty list returns null.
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
	public void initFirstPage( float init_x, float init_y, JsonObject jsonData ) //method for first fishBookpage
	{
		// The first page uses its own front-face data but the shared back face; initLastPage does
		// the reverse, and inner pages use the shared data on both faces.
		JsonObject front_face_data = jsonData.get("first_page_f_face").getAsJsonObject();
		addFaceGraphics( this.frontBg , front_face_data.get("graphics").getAsJsonArray() );
		
		JsonObject back_face_data = jsonData.get("back_face").getAsJsonObject();
		addFaceGraphics( this.backBg , back_face_data.get("graphics").getAsJsonArray() );
	}
	
	public void initInnerPage( float init_x, float init_y, JsonObject jsonData )
	{
		JsonObject front_face_data = jsonData.get( "front_face" ).getAsJsonObject();
		addFaceGraphics( this.frontBg , front_face_data.get("graphics").getAsJsonArray() );
		
		JsonObject back_face_data = jsonData.get( "back_face" ).getAsJsonObject();
		addFaceGraphics( this.backBg , back_face_data.get("graphics").getAsJsonArray() );
	}
	
	public void initLastPage( float init_x, float init_y, JsonObject jsonData )
	{
		JsonObject front_face_data = jsonData.get("front_face").getAsJsonObject();
		addFaceGraphics( this.frontBg , front_face_data.get("graphics").getAsJsonArray() );
		
		JsonObject back_face_data = jsonData.get("last_page_b_face").getAsJsonObject();
		addFaceGraphics( this.backBg , back_face_data.get("graphics").getAsJsonArray() );		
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
			// An exact class match is required, so subclasses of FishPhotoFrame are ignored.
			if( obj.getClass() == FishPhotoFrame.class )
			{
				if( ((FishPhotoFrame)obj).getFishId().equals(fishModeId) )
					return 1;
			}
		}
		
		// The front face is searched first, so a fish id present on both faces returns 1.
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
		// Null and invisible objects are skipped.
		for( UIObject eachUIObj: this.fUiObjects )
		{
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
		// A number of zero or below means no label on that face; FishBook passes -1 for the front
		// of the first page and the back of the last. For page index 3 it passes 7 and 8, so both
		// faces get a label.
		if( front_face_pno > 0 )
		{
			CLabel l = new CLabel(game, 24, LabelManager.defaultColor, false);
			l.setLabelAlignment( 1 );
			l.setText( Integer.toString(front_face_pno) );
			// Centred horizontally on the page width and placed 60 units below the top edge.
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
		// Only the visible face's objects advance; objects on the hidden face are not updated
		// until the page turns over.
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
