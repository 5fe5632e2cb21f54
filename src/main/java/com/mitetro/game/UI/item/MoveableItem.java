/*
 * Implements a draggable UI item that the player presses and drags onto world objects, or onto the
 * production slot UI when it is visible, to interact with them. On touch down it starts a press
 * zoom and hands its graphic to one shared MoveHelper, which draws the graphic under the finger.
 * It may also show an info popup. On drag it asks the touchable under the finger to react, and on
 * touch up it delivers the final interaction and reports data-tracking events. The static
 * DataTrackUtilHelper counters are zeroed on touch down, and the branch matching the touched item
 * reports and zeroes them on touch up. Locked items never drag and are drawn gray.
 */
package com.mitetro.game.UI.item;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.DefaultUITouchListener;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.platformAPI.DataTrackUtilHelper;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.WorldInterface;
import com.mitetro.game.world.worldObject.character.animal.RanchAnimal;

public class MoveableItem extends Item{
/**
 * moveable item can be interact with world object, it can be detect touch
 */	
	public static final int general = 0; //can detect all
	public static final int fruitTree = 1;
	public static final int beehiveTree = 2;
	public static final int hungryAnimal=3;
	public static final int crop_type=3;
	public static final int readyAnimal=4;
	public static final int readyLoster=5;
	public static final int readyDuck = 6;
	
	/**
	 * Values for type: item_type and crop_type get a quantity box, only an unlocked model_type
	 * shows model info on press, and a locked tool_type shows no info.
	 */
	public static final int tool_type = 0;
	public static final int model_type = 1;
	public static final int item_type = 2;
	
	private static MoveHelper moveHelper;
	
	/**
	 * Scratch vector shared by every instance; it is filled by toUIStageCoordinates and read
	 * straight away, so it holds nothing between calls.
	 */
	private static Vector2 shareVector = new Vector2();
	
	private int type; //tool, model, item
	
	/**
	 * Press zoom state: zoomTime moves between 0 and zoomDuration in the direction of zoomDir, and
	 * isZoom turns off once it drops below 0.
	 */
	private float zoomDuration= 0.08f;
	private float zoomTime = 0;
	private int zoomDir = -1;
	private boolean isZoom = false;
	
	/**
	 * focusState 0 shrinks scaleX toward .85 and 1 grows it back to 1; see updateFocusEffect.
	 */
	private int focusState = 0;
	private boolean isFocus = false;
	
	/**
	 * True between touch down and touch up of an unlocked item; draw skips the item meanwhile
	 * because MoveHelper draws the same graphic at the finger.
	 */
	private boolean isTouched = false;
	
	private int unlockLevel;
	private boolean isLocked = false;
	
	private int detectType=0;
	
	private UIObject arrowRef;
	
	private QuantityBox quantityBox;
	
	public MoveableItem(MedievalFarmGame game) {
		// No item name is given, so setupGraphic is skipped and no graphic is built here.
		this(game, null, 0, tool_type);
	}
	
	public MoveableItem(MedievalFarmGame game, String itemName,int size,  int type, int detectType) {
		this(game, itemName, size, type);
		this.detectType = detectType;
	}
	
	public MoveableItem(MedievalFarmGame g, String itemName, int size, int type) {
		super(g, itemName, size);
		this.type = type;
		// crop_type has the value 3, so an item built with type 3 also gets the box.
		if(type == item_type || type ==crop_type)
			addQuantityBox();
		
		final MoveableItem self = this;
		this.setTouchListener(new DefaultUITouchListener() {
			public boolean handleTouchDown(int touchX, int touchY) {
				super.handleTouchDown(touchX, touchY);
				// Reset first time produce flag for animal
				RanchAnimal.isFirstTimeToProduce = true;
				touchListenerCallback(touchState, 0);

				// Locked items never start a drag, so MoveHelper and the top menu's current
				// moveable item are left as they were.
				if(!isLocked ){
					isTouched = true;
					// The touch point is converted to item-local coordinates, so the offset from
					// the item's origin is kept and the graphic does not jump to the finger when
					// dragging starts.
					localCoors.set(touchX, touchY);
					stageToLocalCoordinates(localCoors);
					
					getMoveHelper(game).setSimpleUIGraphic(self, 
							(int) (localCoors.x - getX()), 
							(int) (localCoors.y - getY()));
					
					game.getUIManager().getTopUIMenu().setCurrentMoveableItem(self);

				}

				// A locked non-tool shows info mode 2 and an unlocked model shows mode 1. In both
				// cases the popup is anchored at the item's origin in UI stage coordinates.
				if(isLocked && self.type != tool_type){
					shareVector.set(0, 0);
					toUIStageCoordinates(shareVector);
					game.getUIManager().getTopUIMenu().getItemInfoHolder().setInfo(2, getItemId());
					game.getUIManager().getTopUIMenu().getItemInfoHolder().updatePosition((int) shareVector.x, (int) shareVector.y);
				}else if(self.type == MoveableItem.model_type){
					shareVector.set(0, 0);
					toUIStageCoordinates(shareVector);
					game.getUIManager().getTopUIMenu().getItemInfoHolder().setInfo(1, getItemId());
					game.getUIManager().getTopUIMenu().getItemInfoHolder().updatePosition((int) shareVector.x, (int) shareVector.y);
				}
				// The tap sound plays for locked items too.
				game.getSoundManager().play(SoundManager.FarmSound.TAP_MACHINEPRODUCT_ICON);
				
				// Handle reset data tracking flags
				HandleResetEventData();
				
				return true;
			}

			public boolean handleTouchDragged(int touchX, int touchY) {
				super.handleTouchDragged(touchX, touchY);
				touchListenerCallback(touchState, 1);
				
				if(!isLocked ){
					getMoveHelper(game).touchDrag(touchX, touchY);
					// A true result from the target means its state changed, so the shown amount
					// is read again from the data manager.
					if(interactWithObject(touchX, touchY)){
						updateQunatityBox();
					}
					// The arrow is hidden while dragging and shown again on touch up.
					if(arrowRef!=null)
						arrowRef.setIsVisible(false);
				}

				return true;
			}
			public boolean handleTouchUp(int touchX, int touchY) {
				super.handleTouchUp(touchX, touchY);
				touchListenerCallback(touchState, 2);
				if(!isLocked){
					isTouched = false;
					interactWithObjectUp(touchX, touchY);
					game.getUIManager().getTopUIMenu().setCurrentMoveableItem(null);
					matchUIGraphicPart();
					
					if(arrowRef!=null)
						arrowRef.setIsVisible(true);
				}
				// The info popup is closed on every touch up, locked or not.
				game.getUIManager().getTopUIMenu().getItemInfoHolder().cancelInfo();
				return true;
			}
		});
		if(itemName != null){
			this.setupGraphic();
		}
	}
	
	/**
	 * Zeroes every crop, fruit and ranch animal counter, so the counts reported on touch up start
	 * from zero at this touch down.
	 */
	private void HandleResetEventData() {
		// Reset crop data tracking counts
		int cropCount = DataTrackUtilHelper.cropEventCounts.length;
		
		for(int i=0;i<cropCount;i++){
			DataTrackUtilHelper.cropEventCounts[i] =0;
		}
		
		// Reset fruit data tracking counts
		int fruitCount = DataTrackUtilHelper.fruitEventCounts.length;
		
		for(int i=0;i<fruitCount;i++){
			DataTrackUtilHelper.fruitEventCounts[i] = 0;
		}
		
		// Reset ranch animal data tracking counts
		int ranchAnimalCount = DataTrackUtilHelper.ranchAnimalEventCounts.length;
		
		for(int i=0;i<ranchAnimalCount;i++){
			DataTrackUtilHelper.ranchAnimalEventCounts[i] =0;
		}
	}
	
	public void addQuantityBox(){
		if(quantityBox==null)
			this.quantityBox = new QuantityBox(game);
	}
	
	/**
	 * Places the box relative to the dragged graphic's origin: 60 to the side and 169 along y,
	 * where 169 is the item size set in setupGraphic. Example: graphic at (170,260) puts the box
	 * at (230,429).
	 */
	private void dragQunantityBoxByGraphiXY(int utdiffx, int utdiffy){
		if(quantityBox!=null){
			quantityBox.setPosition(utdiffx + 60, utdiffy + 169);
			quantityBox.matchUIGraphicPart();
		}
	}
	
	public void updateQunatityBox(){
		if(quantityBox!=null)
			quantityBox.setQuantity(game.getDataManager().getDynamicDataManager().getItemAmount( itemId));
	}
	
	// action: 0 = touch down, 1 = dragged, 2 = touch up
	private void touchListenerCallback(int touchState, int action){
		// Any touch event restarts the zoom. zoomDir becomes 1 when touchState is 0 and -1 on
		// touch up; otherwise it keeps its last value.
		isZoom = true;
		if(touchState == 0)
			zoomDir = 1;
		if(action == 2){
			zoomDir = -1;
		}
	}
	
	/**
	 * Finds the target under the finger and forwards the drag to it. If the production slot UI is
	 * visible it is always the target and gets the raw touch coordinates. Otherwise the world is
	 * searched at the current world touch point and its row and column.
	 */
	private boolean interactWithObject(int touchX, int touchY){
		
		TouchAble touchAble=null;
		if(game.getUIManager().getProductionMenu().getSlotUI().isVisible()){
			touchAble= game.getUIManager().getProductionMenu().getSlotUI();
		}else{
			// The incoming screen coordinates are replaced by the main screen's world point, so
			// the target's handleInteractDrag receives world coordinates.
			touchX = game.getMainScreen().getCurrentTouchWorldPoint()[0];
			touchY = game.getMainScreen().getCurrentTouchWorldPoint()[1];
			
			int[] rc = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld(touchX, touchY);
			WorldInterface world = game.getMainScreen().getWorld();
					
			if(detectType ==0)
				touchAble = world.detectTouch(touchX, touchY, rc[0], rc[1]);
			else
				touchAble = world.detectTouchSpecific(touchX, touchY, rc[0], rc[1], detectType);
		}
		
		if(touchAble!=null)
			return touchAble.handleInteractDrag(touchX, touchY);
		return false;
	}
	
	/**
	 * Same target search as interactWithObject but delivers handleInteractUp, then reports
	 * tracking events even when no target was found.
	 */
	private void interactWithObjectUp(int touchX, int touchY){
		TouchAble touchAble=null;
		if(game.getUIManager().getProductionMenu().getSlotUI().isVisible()){
			touchAble= game.getUIManager().getProductionMenu().getSlotUI();
		}else{
			touchX = game.getMainScreen().getCurrentTouchWorldPoint()[0];
			touchY = game.getMainScreen().getCurrentTouchWorldPoint()[1];
			
			int[] rc = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld(touchX, touchY);
			WorldInterface world = game.getMainScreen().getWorld();
		 			
		if(detectType ==0)
			touchAble = world.detectTouch(touchX, touchY, rc[0], rc[1]);
		else
			touchAble = world.detectTouchSpecific(touchX, touchY, rc[0], rc[1], detectType);
		}
		if(touchAble!=null)
			touchAble.handleInteractUp(touchX, touchY);
		
		// Handle tracking events
		handleTrackEvents();
	}
	
	/**
	 * Reports accumulated counters for the main screen's current touchable, if it is a
	 * MoveableItem. The first branch that matches wins, in this order: id prefix "crop", unique
	 * number 3030, unique number 3036, prefix containing "feed", then prefix containing
	 * "_collector". Each reported counter is zeroed afterwards, and other touchables report
	 * nothing.
	 */
	private void handleTrackEvents() {
		// Get currently touched object
		TouchAble touchObject = game.getMainScreen().getCurrentTouchAble();
		
		if(touchObject != null){
			if (touchObject instanceof MoveableItem)  {
				MoveableItem touchMoveableItem = (MoveableItem)touchObject;
				
				// Get modelID
				String modelID = touchMoveableItem.getItemId();
				
				// Get unique id
				int modelUniqueId = game.getDataManager().getDynamicDataManager().getItemUniqueNo(modelID);
				
				// The type prefix is the text before the first '-', or the whole id when it has
				// none.
				String[] itemIdSplited = touchMoveableItem.getItemId().split("-");
				String itemTypeId = itemIdSplited[0];
				
				// Crop
				if (itemTypeId.equals("crop")){
					// Report crop plantation tracking events
					int cropCount = DataTrackUtilHelper.cropEventCounts.length;
									
					for(int i=0;i<cropCount;i++){
						if(DataTrackUtilHelper.cropEventCounts[i] != 0){
							// Get crop number count
							String cropCountString = Integer.toString(i+1);
							// Counter index i becomes a two-digit label i+1, so index 0 gives "01"
							// and index 9 gives "10".
							if(i<9)
								cropCountString = "0" + cropCountString;
										
							// Track plantation event
							game.getDataTrackUtilHelper().getDataTrackUtil().trackCropsStart("crop-" + cropCountString, 
									DataTrackUtilHelper.cropEventCounts[i], game.getDataTrackUtilHelper().updateEventUserProperty());
									
							DataTrackUtilHelper.cropEventCounts[i] = 0;
						}
					}
				} else if(modelUniqueId == 3030){
					// Probably is crop harvesting
					// Report crop harvest tracking events
					int cropCount = DataTrackUtilHelper.cropEventCounts.length;
											
					for(int i=0;i<cropCount;i++){
						if(DataTrackUtilHelper.cropEventCounts[i] != 0){
							// Get crop number count
							String cropCountString = Integer.toString(i+1);
							if(i<9)
								cropCountString = "0" + cropCountString;
										
							// Track harvest event
							game.getDataTrackUtilHelper().getDataTrackUtil().trackCropsCollect("crop-" + cropCountString, 
								    DataTrackUtilHelper.cropEventCounts[i], game.getDataTrackUtilHelper().updateEventUserProperty());
									
							DataTrackUtilHelper.cropEventCounts[i] = 0;
						}
					}
				} else if(modelUniqueId == 3036){
					int fruitCount = DataTrackUtilHelper.fruitEventCounts.length;
											
					// Fruit events send no count; a nonzero counter only decides whether that
					// fruit is reported.
					for(int i=0;i<fruitCount;i++){
						if(DataTrackUtilHelper.fruitEventCounts[i] != 0){
							// Get fruit number count in string
							String fruitCountString = Integer.toString(i+1);
							if(i<9)
								fruitCountString = "0" + fruitCountString;
																	
							// Track fruit collection event
							game.getDataTrackUtilHelper().getDataTrackUtil().trackFruitCollect("fruit-" + fruitCountString, 
								    game.getDataTrackUtilHelper().updateEventUserProperty());
							
							DataTrackUtilHelper.fruitEventCounts[i]=0;
						}
					}
				} else if(itemTypeId.contains("feed")){
					// Probably is food feeding
					// Report feeding tracking event
					int animalCount = DataTrackUtilHelper.ranchAnimalEventCounts.length;
											
					for(int i=0;i<animalCount;i++){
						if(DataTrackUtilHelper.ranchAnimalEventCounts[i] != 0){
							// Get animal number count
							String animalCountString = Integer.toString(i+1);
							if(i<9)
								animalCountString = "0" + animalCountString;
												
							// Send feeding data tracking event	
							game.getDataTrackUtilHelper().getDataTrackUtil().trackAnimalStart("rawproduct-" + animalCountString, 
									  DataTrackUtilHelper.ranchAnimalEventCounts[i], game.getDataTrackUtilHelper().updateEventUserProperty());
									
							DataTrackUtilHelper.ranchAnimalEventCounts[i] = 0;
						}
					}
				} else if(itemTypeId.contains("_collector")){
					// Probably is animal produce collecting
					// Report animal collection tracking events
					int animalCount = DataTrackUtilHelper.ranchAnimalEventCounts.length;
											
					for(int i=0;i<animalCount;i++){
						if(DataTrackUtilHelper.ranchAnimalEventCounts[i] != 0){
							// Get animal number count
							String animalCountString = Integer.toString(i+1);
							if(i<9)
								animalCountString = "0" + animalCountString;
												
							// Send collection data tracking event	
							game.getDataTrackUtilHelper().getDataTrackUtil().trackAnimalCollect("rawproduct-" + animalCountString, 
									  DataTrackUtilHelper.ranchAnimalEventCounts[i], game.getDataTrackUtilHelper().updateEventUserProperty());
									
							DataTrackUtilHelper.ranchAnimalEventCounts[i] = 0;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Lazily created; only resetStaticVariable drops it, for the next game instance.
	 */
	public static MoveHelper getMoveHelper(MedievalFarmGame game){
		if(moveHelper == null)
			moveHelper = new MoveHelper(game);
		return moveHelper;
	}

	public static void resetStaticVariable() {
		moveHelper = null;
	}

	private void setupGraphic(){
		// Built only when an item name was given; the graphic comes from the item id and the item
		// is sized 169 by 169.
		uiGraphicPart = new SimpleUIGraphic(
				game.getGraphicManager().getItemGraphic(getItemId()));
		this.setSize(169, 169);
	}
	
	@Override
	public void matchUIGraphicPart(){
		super.matchUIGraphicPart();
		if(quantityBox!=null){
			quantityBox.setPosition(localCoors.x, localCoors.y + 100);
			quantityBox.matchUIGraphicPart();
		}
	}
	
	/**
	 * The press zoom takes priority, and the focus pulse runs only while no zoom is active.
	 */
	public void update(float delta){
		super.update(delta);
		if(isZoom){
			updateScale(delta);

		}else if(isFocus){
			updateFocusEffect(delta);
		}
	}
	
	private void updateScale(float delta){
		// With zoomDuration 0.08, a press with zoomDir 1 and 0.04 s elapsed gives factor 0.5 and
		// scale 1.1. The scale caps at 1.2, and on release it shrinks until zoomTime goes below 0,
		// which stops the zoom at scale 1.
		zoomTime += delta * zoomDir;
		
		if(zoomTime <0){
			zoomTime = 0;
			isZoom = false;
		}else if(zoomTime > zoomDuration)
			zoomTime = zoomDuration;

		float factor = zoomTime / zoomDuration;
		float scaleXY = 1 + factor * .2f;
		uiGraphicPart.setScale(scaleXY, scaleXY);
	}
	
	/**
	 * A locked item can never be focused, and turning focus off restores the full white tint that
	 * the focus pulse darkens.
	 */
	public void setIsFocus( boolean flag){
		isFocus = flag;
		if(isLocked)
			isFocus = false;
		if(!isFocus)
			uiGraphicPart.setColor(1,1,1,1);	
	}
	
	public boolean isFocus(){
		return isFocus;
	}
	
	public void setIsLock(boolean flag){
		isLocked = flag;
	}

	public boolean isLocked(){
		return isLocked;
	}
	
	private void updateFocusEffect(float delta){
		if(focusState == 0){
			// scaleX moves at 0.5 per second between .85 and 1, so each half of the pulse takes
			// about 0.3 s.
			if(scaleX > .85f){
				scaleX -= delta * .5f;
			}else{
				focusState = 1;
				scaleX = .85f;
			}
		}else if(focusState == 1){
			if(scaleX < 1.f){
				scaleX += delta * .5f;
				if(scaleX > 1.f)
					scaleX = 1.f;
			}else{
				focusState = 0;
				scaleX = 1;
			}
		}
		uiGraphicPart.setScale(scaleX, scaleX);
		// The tint follows the scale, so the graphic is darkest, at 85 percent brightness, when
		// smallest.
		uiGraphicPart.setColor(scaleX, scaleX, scaleX, 1);
	}
	
	public void draw(Batch batch, float parantAlpha){
		// A locked item is drawn without its quantity box. The gray shader is cleared right after
		// so later draws in the same batch use the default shader.
		if(isVisible && !isTouched){
			if(isLocked){
				batch.setShader(game.getShaderManager().getGrayColorShader());
				uiGraphicPart.draw(batch, parantAlpha);
				batch.setShader(null);
			}else{
				uiGraphicPart.draw(batch, parantAlpha);
				if(quantityBox!=null)
					quantityBox.draw(batch, parantAlpha);
			}
		}
	}
	
	/**
	 * Draws regardless of visibility, touch or lock state.
	 */
	public void drawOnTop(Batch batch, float parantAlpha){
		uiGraphicPart.draw(batch, parantAlpha);
		if(quantityBox!=null)
			quantityBox.draw(batch, parantAlpha);
	}

	public int getType() {
		return type;
	}

	public void setUnlockLevel(int level) {
		this.unlockLevel = level;
	}
	
	public int getUnlockLevel(){
		return this.unlockLevel;
	}
	
	public void setArrowRefe(UIObject arrowRef){
		this.arrowRef = arrowRef;
	}
	
	/**
	 * One instance is shared by all items through getMoveHelper. setSimpleUIGraphic must run
	 * before touchDrag, which moves the stored item's graphic, its quantity box and the info popup
	 * together.
	 */
	private static class MoveHelper extends UIObject{
		
		private MoveableItem moveableItem;
		private SimpleUIGraphic simpleUIGraphic;
		private int diffTouchX, diffTouchY;
		
		public MoveHelper(MedievalFarmGame g) {
			super(g);

		}

		public void draw(Batch batch, float parantAlpha){
			if(simpleUIGraphic!=null)
				simpleUIGraphic.draw(batch, parantAlpha);
		}
		
		public void matchUIGraphicPart(){}
		
		/**
		 * touchX and touchY are the touch offset inside the item, not a screen position.
		 */
		public void setSimpleUIGraphic(MoveableItem uiObject, int touchX,int touchY){
			this.moveableItem =uiObject;
			this.simpleUIGraphic = (SimpleUIGraphic)uiObject.getUIGraphicPart();
			this.diffTouchX = touchX;
			this.diffTouchY = touchY;
		}
		
		public void touchDrag(int touchX, int touchY){
			// Example: offset (30,40) and a drag to (200,300) place the graphic at (170,260).
			simpleUIGraphic.setPosition(touchX - diffTouchX, touchY - diffTouchY);
			moveableItem.dragQunantityBoxByGraphiXY(touchX - diffTouchX, touchY - diffTouchY);
			game.getUIManager().getTopUIMenu().getItemInfoHolder().updatePosition(touchX - diffTouchX, touchY - diffTouchY);
		}
	}
	
	/**
	 * Background panel with a centered white label showing the item amount.
	 */
	private static class QuantityBox extends StaticHolder{
		
		private CLabel quantityLabel;
		
		public QuantityBox(MedievalFarmGame g) {
			super(g);
			this.setBackground(new NinePatchGraphic(
					new CNinePatch(g.getGraphicManager().getUITextureAtlas(5).findRegion("popup_c"), 15, 15, 0, 0)));
			quantityLabel = new CLabel(g, 32, Color.WHITE, true);
			quantityLabel.setSize(100, 50);
			quantityLabel.setLabelAlignment(1);
			this.addUIObject(quantityLabel);
			this.setSize(100, 50);
		}

		public void setQuantity(int quantity){
			quantityLabel.setText(""+quantity);
			// Re-centers the label after the text changes, since its width may differ.
			UIUtil.setComponentsToCenter(this, 0, false);
		}

		@Override
		public TouchAble detectTouch(int rawX, int rawY, int touchX, int touchY) {
			return null;
		}
		
	}
}
