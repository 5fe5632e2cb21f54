/*
 * Shows a machine's production choices as items in a fan layout, five slots to a page, with page
 * dots, a next-page button and optional mastery and upgrade side buttons. setItems must run before
 * the holder is drawn, updated or touched. It picks one of five layouts from the item count,
 * positions each item and its arrow, sizes the holder, counts the pages, then calls updatePage.
 * Items are kept in their own list rather than as children, so draw, update, detectTouch and
 * matchUIGraphicPart each walk that list as well as the regular children. setItems hides the side
 * buttons, and showAdditionMasterBt or showAdditionUpgradeBt shows them again afterwards.
 */
package com.mitetro.game.UI.menu.subMenuPart;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.UIHolder;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.fishWorld.FishWorldSpecialMachine;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.machine.Machine;

public class ToolUI extends UIHolder{
	
	/**
	 * Row k holds x,y pairs for the k+1 item slots of layout k; for example, row 1 places two
	 * items at (156,142) and (41,7). Layout 4 serves every page once there are more than four
	 * items.
	 */
	private final int preDefinedItemLocs[][] = { {46,37},
												{156, 142, 41,7},
												{276,190,136,110,44,0},
												{ 442, 228, 282, 188, 152,98,72,-20 }, 
												{ 317,116,192,16,270,236,103,149,4,0}};
	
	/**
	 * Holder width and height per layout, using the same row index as preDefinedItemLocs.
	 */
	private final int holderSizes[][] = { {275,283},
											{355, 348},
											{478, 373},
											{647, 395},
											{478, 375}};
	
	private final int maxPageNo = 4;
	private final int itemPerPage = 5;
	/**
	 * Page count from the last setItems call, ceil(items / 5).
	 */
	private int currentPageNum = 0;
	/**
	 * Zero-based index of the page being shown.
	 */
	private int currentPage = 0;
	private Array<UIObject> items;
	private Machine machine = null;
	private String worldObjectId;
	private String worldObjectModelID;
	/**
	 * Indexed by layout; it has one more entry than maxPageNo because there are five layouts.
	 */
	private Sprite backgroundImgs[] = new Sprite[maxPageNo+1];
	private GraphicUIObject offCircles[];
	private GraphicUIObject onCircle;
	private SimpleButton changePageBt;
	private GraphicUIObject arrows[];
	private SimpleButton masteryBt;
	
	private SimpleButton upgradeButton;
	private FishWorldSpecialMachine fwSpecialMachine;

	public ToolUI (final MedievalFarmGame game) {
		super(game);
		
		backgroundImgs[0] = game.getGraphicManager().getUITextureAtlas(0).createSprite("ui-production-fan1");
		backgroundImgs[1] = game.getGraphicManager().getUITextureAtlas(0).createSprite("ui-production-fan2");
		backgroundImgs[2] = game.getGraphicManager().getUITextureAtlas(0).createSprite("ui-production-fan3");
		backgroundImgs[3] = game.getGraphicManager().getUITextureAtlas(0).createSprite("ui-production-fan3");
		backgroundImgs[4] = game.getGraphicManager().getUITextureAtlas(0).createSprite("ui-production-fan5");
		
		setBackground(new SimpleUIGraphic( backgroundImgs[0] ));
		
		changePageBt = new SimpleButton(game);
		changePageBt.setGraphic( new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(0).createSprite("uib-next")) );
		changePageBt.setSize( 100, 100 );
		// Placed 100 px below the holder origin; detectTouch extends its hit box 100 px downward
		// to reach it.
		changePageBt.setPosition( 0, -100 );
		changePageBt.setTouchListener( new ButtonTouchListener(){
			@Override
			public void handleClick() {
				currentPage++;
				
				// The page index wraps around: with 2 pages it goes 0, 1, 0.
				currentPage %= currentPageNum;
				
				updatePage();
			}
		});
		
		arrows = new GraphicUIObject[itemPerPage];
		for( int i = 0; i<itemPerPage ;i++) {
			arrows[i] = new GraphicUIObject(game);
			arrows[i].setGraphic( new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(0).createSprite("ui-btn-arrow"))  );
		}
		
		offCircles = new GraphicUIObject[maxPageNo];
		for( int i = 0 ;i<maxPageNo;i++) {
			offCircles[i] = new GraphicUIObject(game);
			offCircles[i].setGraphic( new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(0).createSprite("ui-page-off")) );
			// The dots sit in a row 60 px apart, starting at x = 130, 50 px below the holder.
			offCircles[i].setPosition( 130 + i*60, -50);
		}
		
		onCircle = new GraphicUIObject(game);
		onCircle.setGraphic( new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(0).createSprite("ui-page-on")) );
		
		
		masteryBt = new SimpleButton(game);
		masteryBt.setGraphic( new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(0).createSprite("uib-mastery-info")) );
		masteryBt.setSize( 100, 100 );
		masteryBt.setPosition( 270, 50 );
		masteryBt.setTouchListener( new ButtonTouchListener(){
			@Override
			public void handleClick() {
				// Opens the mastery menu only when it is not already showing, passing the machine
				// and ids stored by showAdditionMasterBt.
				if( !game.getUIManager().getMasteryMenu().isVisible() ){
					game.getUIManager().getMasteryMenu().openWithData(machine, 
							worldObjectId, worldObjectModelID);
				}
			}
		} );
		
		upgradeButton = new SimpleButton( game );
		upgradeButton.setGraphic( new SimpleUIGraphic( game.getGraphicManager().getUITextureAtlas(0).createSprite("level_up_button")));
		upgradeButton.setSize( 100,100 );
		upgradeButton.setPosition( 260, 80 );
		upgradeButton.setTouchListener( new ButtonTouchListener(){
			@Override
			public void handleClick(){
				// Requires an upgrade menu that exists and is hidden, plus a special machine
				// stored by showAdditionUpgradeBt; that machine shows the dialog itself.
				if( game.getUIManager().getUpgradeMenu() != null 
						&& !game.getUIManager().getUpgradeMenu().isVisible() ){
					if( fwSpecialMachine != null ){
						fwSpecialMachine.showUpgradeDialog();
					}
				}
			}
		});
		
		
		addUIObject(changePageBt);
		addUIObject(masteryBt);
		addUIObject(upgradeButton);
		
		for( int i = 0; i<offCircles.length ;i++) {
			addUIObject(offCircles[i]);
		}
		addUIObject(onCircle);
		
		for( int i = 0; i<itemPerPage ;i++) {
			addUIObject(arrows[i]);
		}
	}
	
	private void updatePage(){
		// All arrows are hidden first, then shown again per slot only for visible items that are
		// not locked.
		for( UIObject obj: arrows ) obj.setIsVisible(false);
		
		int startNo = currentPage*itemPerPage;
		int endNo = currentPage*itemPerPage + itemPerPage;
		
		// With several pages, only items whose index lies in [page*5, page*5+5) are shown; for
		// example, 7 items on page 1 show items 5 and 6 in slots 0 and 1. A single page leaves
		// item visibility as it was.
		if( currentPageNum > 1) {
			for (int i = 0, m = items.size ; i < m; i++) {
				MoveableItem item = (MoveableItem) items.get(i);
				if( i>= startNo && i < endNo) {
					item.setIsVisible(true);
					if ( !item.isLocked() ) arrows[i%itemPerPage].setIsVisible(true);
					else arrows[i%itemPerPage].setIsVisible(false);
				}
				else{
					item.setIsVisible(false);
				}
			}
		}
		else {
			for (int i = 0, m = items.size ; i < m; i++) {
				MoveableItem item = (MoveableItem) items.get(i);
				if (item.isVisible() && !item.isLocked()) arrows[i%itemPerPage].setIsVisible(true);
				else arrows[i%itemPerPage].setIsVisible(false);
			}
		}
		
		// Moves the highlight dot onto the current page's dot; matchUIGraphicPart then syncs its
		// graphic to the new position.
		onCircle.setPosition( offCircles[currentPage].getX() , offCircles[currentPage].getY());
		onCircle.matchUIGraphicPart();
	}

	@Override
	public TouchAble detectTouch(int x, int y, int pixel, int button) {
		
		// widen the touch area when a side button is shown
		int addition = 0;
		// The extra 120 px on the right covers the side buttons, and the box below also reaches
		// 100 px under the holder for the page button and dots.
		if ( masteryBt.isVisible() || upgradeButton.isVisible() ) addition = 120;
		
		if (!isVisible) return null;
		if (x < this.x || x > this.x + width + addition || y < this.y - 100 || y > this.y + height) return null;
		
	    // Children are tested in holder-local coordinates.
	    x -= this.x;
		y -= this.y;

		TouchAble touchAble = null;
		// Items are tested before the regular children, so an item overlapping a button wins the
		// touch.
		for( UIObject obj: items ){
			touchAble = obj.detectTouch(x, y, pixel, button);
			if( touchAble != null ) return touchAble;
		}
		
		if( null == touchAble ){
			for ( UIObject obj: uiObjects ) {
				touchAble = obj.detectTouch(x, y, pixel, button);
				if( null != touchAble ) return touchAble;
			}
		}
		
		
		return touchAble;
	}
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha){
		if( !isVisible ) return ;
		
		// Items are drawn after the background and regular children so they appear on top; hidden
		// items are skipped.
		super.draw(batch, parentAlpha);
		
		for ( int i = 0; i<items.size ;i++) {
			if( items.get(i).isVisible() ) items.get(i).draw(batch, parentAlpha);
		}
	}
	
	@Override
	public void matchUIGraphicPart(){
		super.matchUIGraphicPart();
		// items is null until setItems runs, and because items are not children they need this
		// separate call.
		if( items != null ) {
			for( UIObject obj: items ) obj.matchUIGraphicPart();
		}
	}
	
	public void setChangePageBtFocus( boolean set ){
		changePageBt.setIsFocus(set);
	}
	
	public void setItems ( Array<UIObject> items ) {
		this.items = items;
		
		
		int holderIndex;
		// holderIndex is items.size - 1 for 1 to 4 items, otherwise 4.
		if( items.size == 1 ) {
			holderIndex = 0;
		}else if (items.size == 2) {
			holderIndex = 1;	
		}else if (items.size == 3) {
			holderIndex = 2;
		}else if (items.size == 4) {
			holderIndex = 3;	
		}else {
			holderIndex = 4;
		}
		
		((SimpleUIGraphic)background).setGraphic( backgroundImgs[ holderIndex ] );	// set background
		setSize(holderSizes[holderIndex][0], holderSizes[holderIndex][1]);			// set holder size
		
		int locIndex = 0;
		for( UIObject obj: items ) {
			MoveableItem item = (MoveableItem)obj;
			item.setParent(this);
			item.setPosition(preDefinedItemLocs[holderIndex][locIndex*2], preDefinedItemLocs[holderIndex][locIndex*2+1]);	// set item pos
			item.setArrowRefe(arrows[locIndex]);																	// set arrow
			// The slot index wraps at the layout's slot count, so with 7 items (layout 4), items 5
			// and 6 reuse slots 0 and 1, and their arrows, on the second page.
			locIndex = ++locIndex%(holderIndex+1); // pos in a range of 0~4
			
			// Only types 2 and 3 get their quantity box refreshed.
			if ( item.getType()==2 ||
				 item.getType()==3 ) {
				item.updateQunatityBox();
			}
		}
		
		
		for( int i = 0; i<5 ;i++) {
			if( i < items.size) {
				// Each arrow sits 100 px right of its slot; arrows for slots beyond the item count
				// are hidden.
				arrows[i].setPosition(preDefinedItemLocs[holderIndex][i*2]+100, preDefinedItemLocs[holderIndex][i*2+1]);		// set all arrows position
				arrows[i].setIsVisible(true);
			}
			else {
				arrows[i].setIsVisible(false);
			}
		}
		
		
		// set page number ui
		currentPageNum = (int)Math.ceil( items.size*1.0f/itemPerPage*1.0f );
		// Example: 7 items give ceil(1.4) = 2 pages, so the page button shows; 5 items give 1 page
		// and hide it.
		if( currentPageNum > 1 ) changePageBt.setIsVisible(true);
		else changePageBt.setIsVisible(false);
		
		
		
		for( int i = 0; i<maxPageNo; i++) {
			offCircles[i].setIsVisible(false);
		}
		for( int i = 0; i<currentPageNum; i++) {
			// Dots show only while paging is active, one per page.
			offCircles[i].setIsVisible( changePageBt.isVisible() );
		}
		onCircle.setIsVisible( changePageBt.isVisible() );
		// Keeps the current page in range when the new list has fewer pages.
		currentPage = currentPage%currentPageNum;
		updatePage();
		
		// The side buttons are reset here, so showAdditionMasterBt or showAdditionUpgradeBt must
		// be called after setItems.
		masteryBt.setIsVisible(false);
		upgradeButton.setIsVisible( false );
	}
	
	public void showAdditionMasterBt(WorldObject obj,
			String worldObjectId, String worldObjectModelID) {
		
		// machine is replaced only when obj is a Machine; otherwise the previous value stays.
		if ( obj instanceof Machine ) {
			machine = (Machine) obj;
		}
		this.worldObjectId = worldObjectId;
		this.worldObjectModelID = worldObjectModelID;
		
		masteryBt.setIsVisible(true);
	}
	
	public void showAdditionUpgradeBt( WorldObject obj ){
		if ( obj instanceof FishWorldSpecialMachine ){
			fwSpecialMachine = (FishWorldSpecialMachine) obj;
			
			// The machine is stored either way, but the button shows only if the machine reports
			// it can be upgraded.
			if ( fwSpecialMachine.canUpgradeMachine() ){
				upgradeButton.setIsVisible( true );
			}
		}
	}
	
	@Override
	public void update(float delta){
		if (!isVisible) return;

		// Regular children update before items, and nothing updates while the holder is hidden.
		for ( UIObject obj : uiObjects) {
			obj.update(delta);
		}
		
		for( UIObject obj: items )  {
			obj.update(delta);
		}
	}

}
