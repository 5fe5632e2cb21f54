package com.mitetro.game.fishWorldUI;

import com.google.gson.JsonObject;

import com.badlogic.gdx.utils.ObjectMap;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.menu.Menu;
import com.mitetro.game.UI.menu.subMenuPart.Book;
import com.mitetro.game.fishWorld.FishWorldDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tutorial.CallbackAction;

public class FishBook extends Menu
{	
	private Book book; 
	private CallbackAction closeListener;
	
	//for calculate purpose
	public static int MENUWIDTH;
	public static int MENUHEIGHT;
	
	private com.badlogic.gdx.utils.Array<FishBookPage> fishBookPages; //the list which storing the page
	private int pageNum;
	
	//for book drawing logic
	private int fishDataPerFace; 
	
	private ObjectMap<String,FishPhotoFrame> fishPhotoFrames;
	
	//////////////////////////////////////
	//constructor
	// 1) MedievalFarmGame, game
	// 2) int width
	// 3) int height
	/////////////////////////////////////
	public FishBook( MedievalFarmGame game, int width, int height )
	{
		super(game);
		
		setupFishBook();
		
		UIUtil.setMenuCentralToVP(game, this);
	}
	
	/////////////////////////
	//initial function
	//////////////////////////
	private final int totalFishPhoto = 36;
	private void addFishPhotoFrame( FishPhotoFrame data )
	{
		int prev_number = fishPhotoFrames.size;
		// Numbers 31 to 36 are shifted up by 6, so ids run fish-001 to fish-030 and then fish-037
		// to fish-042. fish-031 to fish-036 are never made.
		int current_number =  prev_number + 1;
		if( current_number >= 31 )
			if( current_number <= 36 )
				current_number = current_number + 6;
		
		String correctNum = Integer.toString(current_number);
		String modeId = null;
		// Pads to three digits, e.g. 5 gives "fish-005" and 42 gives "fish-042".
		if( current_number < 10 )
			modeId = "fish-00" + correctNum;
		else if( current_number < 100 )
			modeId = "fish-0" + correctNum;
		else
			modeId = "fish-" + correctNum;
		
		data.setModeId(modeId);
		fishPhotoFrames.put(modeId, data);
	}
	
	//reset the fish book
	private void resetFishBook()
	{
		//detect if any fish has reward
		ObjectMap.Values<FishWorldDataManager.FishRecordData> fishRecordData_iter = this.game.getDataManager().getFishWorldDataManager().getFishRecordDatas().values();
		fishRecordData_iter.iterator();
		
		String bookContainFishId = null; //null if no fish has reward
		
		// Stops at the first record with a reward, in the iteration order of the record map.
		while( fishRecordData_iter.hasNext() )
		{
			FishWorldDataManager.FishRecordData tempData = fishRecordData_iter.next();
			if( tempData.hasReward() )
			{
				bookContainFishId = tempData.fish_id; 
				break;
			}
		}
		
		if( bookContainFishId != null )
		{
			//find the page which containing the fish data
			int pageNoWithFishPhotoFrame = 0;
			int faceResult = 0;
			
			// Takes the first page with a match. If none matches, faceResult stays 0 and the book
			// is only reset, without the single scroll of the no-reward branch.
			for( int i = 0; i < fishBookPages.size; ++i )
			{
				faceResult = this.fishBookPages.get(i).isContainFishPhotoFrame(bookContainFishId);
				if( faceResult != 0 )
				{
					pageNoWithFishPhotoFrame = this.fishBookPages.get(i).getPageIndex();
					break;
				}
			}
			
			//fish book all page initial to right, just needs to scroll to left
			book.reset();
			// A match on the back face needs one page more, e.g. the back of page 3 scrolls 4
			// pages.
			if( faceResult == 1 ) //on front face
				book.scrollLeftSomePage(pageNoWithFishPhotoFrame);
			else if( faceResult == 2 ) //on back face
				book.scrollLeftSomePage( pageNoWithFishPhotoFrame + 1 );
		}
		else
		{
			//just needs to scroll left one time
			book.reset();
			book.scrollLeftOnePage();
		}
		
	}
	
	//set up the fish frame
	//bool> front: if the ui obj will be display on front side
	//bool> back: if the ui obj will be display on back side
	private void setUpFishPhotoFrame( FishBookPage page, JsonObject jsonData, boolean isPad, boolean front, boolean back )
	{
		if( isPad )
		{	
			JsonObject fish_photo = jsonData.get("fish_photo").getAsJsonObject();
			JsonObject fish_photo_frame_left = jsonData.get("fish_photo_frame_left").getAsJsonObject();
			JsonObject fish_photo_frame_right = jsonData.get("fish_photo_frame_right").getAsJsonObject();
			
			if( front )
			{
				// Every frame is guarded by this cap, so ids follow build order: page by page,
				// front before back, left before right.
				if( this.fishPhotoFrames.size < totalFishPhoto )
				{
					FishPhotoFrame left_fph = new FishPhotoFrame( this.game );
					left_fph.init( fish_photo_frame_left , fish_photo );
					left_fph.setPosition(90, 550);
					addFishPhotoFrame(left_fph);
					page.addUiObject( left_fph , true );
				}
				if( this.fishPhotoFrames.size < totalFishPhoto )
				{
					FishPhotoFrame right_fph = new FishPhotoFrame( this.game );
					right_fph.init( fish_photo_frame_right, fish_photo );
					right_fph.setPosition(90, 120);
					addFishPhotoFrame(right_fph);
					page.addUiObject( right_fph , true );
				}
			}
				
			if( back )
			{
				if( this.fishPhotoFrames.size < totalFishPhoto )
				{
					FishPhotoFrame left_fph2 = new FishPhotoFrame(this.game);
					left_fph2.init( fish_photo_frame_left, fish_photo);
					left_fph2.setPosition(90, 550);
					addFishPhotoFrame(left_fph2);
					page.addUiObject( left_fph2 , false );
				}
				if( this.fishPhotoFrames.size < totalFishPhoto )
				{
					FishPhotoFrame right_fph2 = new FishPhotoFrame(this.game);
					right_fph2.init( fish_photo_frame_right, fish_photo);
					right_fph2.setPosition(90, 120);
					addFishPhotoFrame(right_fph2);
					page.addUiObject( right_fph2 , false );
				}
			}
		}
		else
		{
			JsonObject fish_photo = jsonData.get("fish_photo").getAsJsonObject();
			JsonObject fish_photo_frame = jsonData.get("fish_photo_frame").getAsJsonObject();
				
			if( front )
			{
				if( this.fishPhotoFrames.size < totalFishPhoto )
				{
					FishPhotoFrame fph = new FishPhotoFrame(this.game);
					fph.init( fish_photo_frame, fish_photo );
					fph.setPosition( 50 , 36 );
					addFishPhotoFrame(fph);
					page.addUiObject( fph , true );
				}
			}
			
			if( back )
			{
				if( this.fishPhotoFrames.size < totalFishPhoto )
				{
					FishPhotoFrame fph2 = new FishPhotoFrame(this.game);
					fph2.init( fish_photo_frame, fish_photo );
					fph2.setPosition( 50 , 36 );
					addFishPhotoFrame(fph2);
					page.addUiObject( fph2 , false );
				}
			}
				
		}
	}
	
	//setup the fish book
	private void setupFishBook() 
	{
		fishPhotoFrames = new ObjectMap<String,FishPhotoFrame>(43);
		
		boolean isDeviceTypePad = true;
		// Only screenType 0 uses the pad layout; every other value uses the phone layout.
		if( GameSetting.screenType != 0 )
			isDeviceTypePad = false;
		
		JsonObject fishUIJsonData = this.game.getJsonParser().parse( this.game.getAssetManager().get("gameData/fishBookUIData.txt", String.class) ).getAsJsonObject(); //get data from the json file

		JsonObject tempJsonData;
		if( isDeviceTypePad )
		{
			// Pad: the first page has frames on its back only, the last on its front only, and the
			// 8 inner pages on both. That is 18 faces × 2 = 36 frames, exactly totalFishPhoto.
			this.pageNum = 10;
			this.fishDataPerFace = 2;
			
			tempJsonData = fishUIJsonData.get("pad").getAsJsonObject();
		}
		else
		{
			// Phone: 1 + 17 × 2 + 1 = 36 faces × 1 frame, also exactly totalFishPhoto.
			this.pageNum = 19;
			this.fishDataPerFace = 1;
			
			tempJsonData = fishUIJsonData.get("phone").getAsJsonObject();
		}
		
		int pageWidth = tempJsonData.get("page_width").getAsInt();
		int pageHeight = tempJsonData.get("page_height").getAsInt();
		
		this.fishBookPages = new com.badlogic.gdx.utils.Array<>(22);
		
		//setup the book and also the page
		book = new Book( this.game , this, pageWidth * 2 , (float) pageHeight );
		
		FishBookPage[] tempPageArray = new FishBookPage[this.pageNum];
		for( int i = 0; i < this.pageNum; ++i )
		{
			FishBookPage newPage = new FishBookPage( this.game, i, pageWidth, pageHeight ); 
			this.fishBookPages.add( newPage );

			if( i == 0 ) //first page
			{
				newPage.initFirstPage(pageWidth, pageHeight, tempJsonData);
				
				//right side
				newPage.setPageNo(-1, (i*2)+2);
				
				//set up the fish photo frame
				setUpFishPhotoFrame(newPage, tempJsonData, isDeviceTypePad, false, true );
			}
			else if( i == (this.pageNum - 1) ) //the last
			{
				newPage.initLastPage(pageWidth, pageHeight, tempJsonData);
				
				//left side
				newPage.setPageNo((i*2)+1, -1);
				
				//set up the fish photo frame
				setUpFishPhotoFrame(newPage, tempJsonData, isDeviceTypePad, true, false );
			}
			else //inner page
			{
				newPage.initInnerPage(pageWidth, pageHeight, tempJsonData);
				
				newPage.setPageNo( (i*2)+1, (i*2)+2 );
				
				//set up photo frame
				setUpFishPhotoFrame(newPage, tempJsonData, isDeviceTypePad, true, true );
			}
			tempPageArray[i] = newPage;
		}
		
		// Pushed in reverse so page 0 is the last page added to the right stack.
		for( int i = this.pageNum-1; i >= 0; --i )
		{
			book.addPageToRightStack(tempPageArray[i]);
		}
		book.matchUIGraphicPart();
		
		// Static, so the last FishBook built sets these for every user of them.
		MENUWIDTH = pageWidth * 2;
		MENUHEIGHT = pageHeight;
		this.setSize( MENUWIDTH, MENUHEIGHT );
	}
	
	/////////////////////////////////////////////////////////
	//main method for this class: open & close
	///////////////////////////////////////////////////
	@Override
	public void close()
	{
		super.close(); //change the state to Close
				
		if( this.closeListener != null )
		{
			// The listener fires at most once per setCloseListener. It is cleared after the
			// callback, so a listener set inside the callback is also dropped.
			this.closeListener.callback();
			this.closeListener = null;
		}
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int w, int h)
	{
		// While locked, no touch reaches the book.
		if( isLockEdit )
			return null;
		else if( book.hasTouchOnPage(x,y) )
		{
			return book;
		}
		return null;
	}
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float alpha)
	{	
		book.draw(batch, alpha);
	}
	
	@Override
	public void open()
	{
		super.open(); //change the state to "Open"
		
		resetFishBook(); 
	}
	
	public void setCloseListener( CallbackAction close_listener )
	{
		this.closeListener = close_listener;
	}
	
	//the method updates the photo of the specific fish
	public void upateSpecificFishPhoto( String fishModeId )
	{
		FishWorldDataManager.FishRecordData data = this.game.getDataManager().getFishWorldDataManager().getFishRecordDatas().get(fishModeId, null); //get the specific data
		FishPhotoFrame fpf = fishPhotoFrames.get( fishModeId , null); //get the specific fpf ui
		if( fpf != null )
		{
			fpf.updateWithFishRecordData(data); //then update the ui display
		}
	}
	
	@Override
	public void update(float deltaTime) 
	{
		book.update(deltaTime);
	}

	
	//the method updates all the fish photo
	public void updateFishBook()
	{
		//read the fish record data
		FishWorldDataManager fishData = this.game.getDataManager().getFishWorldDataManager();
		ObjectMap<String,FishWorldDataManager.FishData> allFishDatas = fishData.getFishDatas();
		ObjectMap<String,FishWorldDataManager.FishRecordData> allFishRecordDatas = fishData.getFishRecordDatas();
		
		ObjectMap.Values<FishWorldDataManager.FishData> fishDataIter = allFishDatas.values();
		fishDataIter.iterator();
		while( fishDataIter.hasNext() )
		{
			FishWorldDataManager.FishData tempFishData = fishDataIter.next();
			FishPhotoFrame fpf = fishPhotoFrames.get( tempFishData.fish_id, null);
			if( fpf != null )
			{	
				fpf.setLures( tempFishData.lure_01, tempFishData.lure_02 ); //set the lure
				fpf.updateWithFishRecordData( allFishRecordDatas.get(tempFishData.fish_id, null) ); //update the record
			}
		}
	}
	
	@Override
	public void updateVPLowerLeftPoint( int inputVPX, int inputVPY )
	{
		if( keepReferToVP )
		{
			setPosition( inputVPX + vpX, inputVPY + vpY );
			// The menu and the book are moved to the same point; keep them together.
			this.book.setPostion( inputVPX + vpX, inputVPY + vpY );
		}
	}
}
