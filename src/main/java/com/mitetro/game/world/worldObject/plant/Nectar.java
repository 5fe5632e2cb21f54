package com.mitetro.game.world.worldObject.plant;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIHolder.complicatedCP.PhotoButton;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.UI.menu.NotEnoughMenu;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.data.FriendData;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldObjectData.PlantData;
import com.mitetro.game.tool.GraphicManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.worldObject.character.animal.Bee;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A honey plant on a single cell. Registered bees draw honey from it, and at zero honey it dies.
 * In its own world a dead one can be axed or marked for help. In another world a tap revives it.
 */
public class Nectar extends OccupyObject {
	/*
	 * Units of occupied. (rows × columns) 
	 */
	public static final int[] base =  {1,1};	
	
	/*
	 * Positions where bees land, relative to the nectar.
	 */
	public static final int[][] beeReferPos = {{-55, 116}, {-22, 117}, {46, 116}, {-37, 142}, {-7, 156}, {7, 138},
			{41, 141}};
	
	/*
	 * Nectar model id.
	 */
	public static final String modelID = "plant-07";
	protected String feedImageName; 				// The name of image for sending FB Feed.
	
	private Sprite markSign;
	
	private boolean isShowMarkSign = false;
	private PhotoButton helperPhoto = null;

	
	private LinkedList<Bee> bees;					// Collection of bees which will fly to here.
	
	private boolean isRevived = false;				// The honey plant are revived by helpers. True for revived this turn.
	private boolean isLive = true;					// isLive: Alive or die. True for not die.
	private boolean isRemoving = false; 			// Is it removing now after the user chooses to remove?
	private boolean isRemoved = false;				// Is it removed or not?
	private boolean canSendLetter = false; 			// True keeps the sign of helper alive to trigger the letter sending UI.
	private boolean canRevive = false;				// True when a helper has helped and the nectar can be revived.
	private boolean canHelp = false; 				// True is marked for a helper to help.

	private int honeyAmount = 250; 					// Honey amount in nectar object.

	/**
	 * Refill level for an own-world revive, and the maximum shown on the production bar.
	 */
	private static final int MAX_HONEY = 250; 		// For init
	// Remove animation variables
	private String removeToolID; 					// The tool used to remove the nectar.
	protected WorldObjectSpine removeAniSpine;
	private float removeTimer = 0;
	private float stageDuration = 8.0f;
	private int removeStep = 0;
	private TutorialAction tutorialTouchListener = null;

	/** Current click object for UI interact. */
	private static Nectar currentFocusNectar;
	/** Share toolList. */
	private static Array<UIObject> shareTools = new Array<UIObject>(2);

	@Override
	public void pool() {

	}

	public Nectar(final MedievalFarmGame game) {
		super(game);
		canMove = true;
		bees = new LinkedList<Bee>();
		feedImageName = "product-fruit-apple.png";
		removeToolID = "supply-01-a";

		/**** Load image and animation from texture region ****/
		/*
		 * To match the data resident in the assetManager.
		 */
		markSign = game.getGraphicManager()
				.getTextureAtlas(GraphicManager.GeneralBuildingSpine.PLANT_NECTAR_SPINE.getFilePath() + ".txt")
				.createSprite("image/fruit-sign");
		/**** Load image and animation from texture region ****/

		isShowMarkSign = false;
		
		/**** Add touch listener ****/
		/*
		 * OOTouchListener.click(int x, int y) for tap related work.
		 * OOTouchListener.handleInteractDrag(int screenX, int screenY) for drag related work.
		 * Drag related work can only be used by world owner to prevent execution errors.
		 */
		final Nectar self = this;
		setTouchListener(new OOTouchListener(game, this) {
			@Override
			public void click(int screenX, int screenY){
				// This runs before the removing check, so a tutorial step still advances on a
				// nectar being removed. It is cleared so it fires only once.
				if (tutorialTouchListener != null) {
					tutorialTouchListener.callback();
					tutorialTouchListener = null;
				}
				if(isRemoving || isRemoved)
					return;
				/*
				 * World type 0: the user's own world.
				 */
				if(game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 0){
					// Recorded so that handleInteractDrag only accepts tool drops on the nectar
					// tapped last.
					currentFocusNectar = self;
					// Revive needs a helper's help (canRevive comes from disgestServerData) and
					// may happen once per turn. Honey refills to MAX_HONEY, not to the server
					// capacity.
					if(!isLive && !isRevived && canRevive){
						/*
						 * Auto give honey to nectar and insert to server.
						 * Add achievement data.
						 */
						honeyAmount = MAX_HONEY;
						isLive = true;
						isRevived = true;
						canRevive = false;
						updateNectarSituation();	
						
						PlantData data = (PlantData)worldObjectData;
						data.revived = 1;
						game.getInsertActionHelper().insertReviveAction(data.world_object_id, 
								GameSetting.user_id, data.helper_facebook_id, 
								game.getDataManager().getDynamicDataManager().getUserWorldID(), false, true);
						
						/*
						 * Add achievement data of nectar revive.
						 */
						game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("19", 1);
						
	                    /*
						 * Control bee operation	
						 */
						game.getGameManager().getBeeOperateManager().tryResetBeeTranslationTime();
						
						canRevive = false;
					}
					
					// canRevive was cleared just above, so the same tap that revives also sends
					// the letter. The letter waits while a revive is still pending.
					if(canSendLetter && !canRevive){
						/*
						 * Send letter.
						 */
						game.getInsertActionHelper().insertSendGiftCard_plant(worldObjectData.world_object_id);
						game.getUIManager().getTopUIMenu().setShowWarningWorld(
								game.getResourceBundleManager().getString("normalPhase.letterSent"),
								locationPoints[0][0], locationPoints[0][1]);
						
						helperPhoto = null;
						canSendLetter = false;
					}
					
					// This comes after the state changes, so a freshly revived nectar opens the
					// production bar instead of the tool list.
					openToolMenu();
				}else{
					/*	
					 * Help other to Revive
					 * 1)Refill honey and update the graphic.
					 * 2)Hide the mark sign.
					 * 3)Insert revive request.
					 * 4)Remove touchAble: To make it impossible to operate again.
					 */	
					PlantData data = (PlantData)worldObjectData;
					
					// also do the graphic update.
					honeyAmount = MAX_HONEY;				
					// In a friend's world the refill also uses MAX_HONEY, as the server capacity of a dead nectar is empty.
					updateNectarSituation();				

					isShowMarkSign = false;

					/*
					 * Insert the revive action to server.
					 */
					game.getInsertActionHelper().insertReviveAction(data.world_object_id, 
							GameSetting.user_id, game.getDataManager().getDynamicDataManager().
							getUserFBId(), data.world_id, true, true);
					
					/*
					 * Add achievement data of nectar revive.
					 */
					game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("19", 1);

					// canHelp must be cleared before setCanTouch(false), because setCanTouch falls
					// back to canHelp. Otherwise the nectar would stay tappable and the revive
					// could be sent again.
					canHelp = false;
					setCanTouch(false);
				}
			}

			@Override
			public boolean handleInteractDrag(int screenX, int screenY){
				if(isRemoving || isRemoved)
					return false;
				// Tool drops only act on a dead nectar that is the current focus.
				if(isLive || currentFocusNectar != self){
					return false;
				}
				
				/*
				 *  After moving is done, do the related effect.
				 *  Get current touch object from game MainScreen.
				 *  1) If it is a move-able item.
				 *  2) If it's not the one currently clicked, return false.
				 *  Then get the item data to see if it was able to used on this target.
				 */
				TouchAble currentTouchAbleObject = game.getMainScreen().getCurrentTouchAble();
				if(currentTouchAbleObject instanceof MoveableItem){	
					MoveableItem moveAbleIcon = (MoveableItem)currentTouchAbleObject;
				
					/*
					 * get ItemUniID for the numerical identification between items
					 * For developer to refer to in the code.
					 */
					int uniqueId = game.getDataManager().getDynamicDataManager().getItemUniqueNo(moveAbleIcon.getItemId());
					switch(uniqueId){
					case 3619: // axe_a
						/*
						 * 1)Try to remove target.
						 */
						tryToRemove();

						/*
						 * 2)Cancel the current input when dragging.
						 * 3)Close non-static UI while dragging.
						 */
						game.getMainScreen().cancelCurrentInput();
						game.getUIManager().closeStaticUIWhileDrag();					
						
						break;
					// The marked == 0 guard makes marking happen once, so repeated drops send no
					// duplicate server inserts.
					case 3701: // mark helper
						/*
						 * 1)Make sure this MarkHelper tool is allowed to set marked.
						 */
						
						if(((PlantData)worldObjectData).marked == 0){
							((PlantData)worldObjectData).marked = 1;
							isShowMarkSign = true;
							game.getMainScreen().cancelCurrentInput();
						
							/*
							 * Add to world's marked helper plants.
							 * Insert this mark action to server.
							 */
							game.getWorldManager().getWorld().addMarkedHelpPlant(self);
							game.getInsertActionHelper().insertMarkHelpAction(worldObjectData.world_object_id);
						}
						break;
					case 3700: // FB send feed
						sendFBFeed(feedImageName);
						game.getMainScreen().cancelCurrentInput();
						game.getUIManager().closeStaticUIWhileDrag();
						break;
					}
	
				}
				// This always returns false, whichever tool was dropped.
				return false;
			}
		});
		/**** Add touch listener ****/
	}

	/* ==========================================================================
	 * 
	 * OccupyObject
	 * 
	 * ========================================================================*/
	/**
	 * Use for init data and graphic when data is disgested.
	 * @param isNewData true for disgest at first time. false for just update.
	 */
	public void disgestServerData(boolean isNewData) {
		// With no data, all flags and honey stay as they were.
		if(worldObjectData != null){
			PlantData data = (PlantData)worldObjectData;
			
			/*
			 * It's marked, and without helper id mean it is marked to wait for others to help.
			 */
			if(data.marked == 1 && data.helper_id.equals("")){
				// On the first digest only the sign is shown. canHelp, which keeps the nectar
				// tappable through setCanTouch, is set only on later updates.
				if(!isNewData){
					canHelp = true;
				}
				isShowMarkSign = true;
			}else if(!data.helper_id.equals("") && !data.helper_facebook_id.equals("sent") && isNewData){
				canSendLetter = true;		// I need to send letter to the helper.
				helperPhoto = PhotoButton.createButton(game, 0);
				FriendData friendData = new FriendData();
				friendData.facebook_id = data.helper_facebook_id;
				helperPhoto.setFriendData(friendData);
				helperPhoto.setLevelLabel(0);
				helperPhoto.setPosition(locationPoints[0][0], locationPoints[0][1]);
				helperPhoto.matchUIGraphicPart();
			}
			if(data.marked == 1 && data.revived == 0 && !data.helper_id.equals("")  && isNewData){
				canRevive = true;			    // Helped by a friend, can be revived.
			}
			
			// Server capacity always overwrites local honey, and updateNectarSituation then
			// derives isLive from it.
			honeyAmount = data.capacity;
			updateNectarSituation();		
		}
	}

	/*===========================================================
	 * 
	 * Renderer
	 * 
	 ===========================================================*/
	/** 
	 * Draws the remove animation, the nectar, the mark sign and the helper photo.
	 */
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float interpolation, int pass) {
		// The axe spine goes back to the pool once finished. Nulling it stops remove() from
		// returning it a second time.
		if(isRemoving && removeAniSpine != null){
			removeAniSpine.draw(batch, interpolation);
			if(removeAniSpine.isAnimationFinished()){
				game.getSpineEffectPool().putWorldObjectSpine("special_animation/re-axe", removeAniSpine);
				removeAniSpine = null;
			}
		}
		
		worldObjectGraphicPart.draw(batch, interpolation);
		
		/*
		 * if should show nectar sign.
		 */
		if(isShowMarkSign){
			markSign.draw(batch);
		}
				
		/*
		 * Add to WorldEffectTool for adding friend photo.
		 */
		if(helperPhoto != null){
			// The photo is handed over again on every frame while it is set. Clearing helperPhoto
			// is what stops it.
			game.getWorldManager().getWorldEffectTool().addTreeHelperPhoto(helperPhoto);
		}
	}
	

	/** 
	 * Back up world object data.
	 */
	@Override
	public void backup(){
		// Bee links are dropped before backup, so bees must register again through addBee.
		bees.clear();	
	    game.getWorldManager().getWorldObjectDataBPHolder().backup_worldObject(this);
	}

	/**
	 * Matrix related operation.
	 * 1)Default pivot related work do in this parent class.
	 * 2)Other, like other object movement, have to be done here.
	 */
	@Override
	public void setPivotRowAndColumn(int pivotRow, int pivotColumn){
		super.setPivotRowAndColumn(pivotRow, pivotColumn);
		/*
		 * Apply position for other parts except main graphic.
		 */
		markSign.setPosition(locationPoints[0][0], locationPoints[0][1]);
		if(helperPhoto != null){
			helperPhoto.setPosition(locationPoints[0][0], locationPoints[0][1]);
			helperPhoto.matchUIGraphicPart();
		}
		/*
		 * Do bee operation	
		 */
		Iterator<Bee> beeIter = bees.iterator();
		// Bees are told after super has set the new locationPoints, so they read the moved
		// position.
		while(beeIter.hasNext()){
			Bee currentBee = beeIter.next();
			currentBee.nectarMoveCallback(this);
		}
	}

	@Override
	public void update(float dt, int count){
		worldObjectGraphicPart.update(dt);	
		if(isRemoving){
			updateRemove(dt);
		}
	}

	/*===========================================================
	 * 
	 * Other private behaviors.
	 * 
	 ===========================================================*/
	/**
	 * Use the remove tool to remove this nectar.
	 * @return Should finish the input or not. 
	 */
	private boolean tryToRemove(){
		String removeToolUID = removeToolID;
		int amount = game.getDataManager().getDynamicDataManager().getItemAmount(removeToolUID);
		// Without an axe, the input is cancelled and the not-enough menu opens. Its instant-buy
		// callback goes straight to setToRemove.
		if(amount > 0 ){
			setToRemove();
		}else{
			game.getMainScreen().cancelCurrentInput();
			game.getUIManager().getNotEnoughMenu().addItem(removeToolUID, 1);
			game.getUIManager().getNotEnoughMenu().show(new NotEnoughMenu.InstantBuyCallback() {	
				@Override
				public void callback(int index) {
					setToRemove();
				}
			});
		}
		return false;
	} 
	
	/**
	 * Remove nectar process.
	 */
	public void setToRemove(){
		String removeToolUID = removeToolID;
		game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation(removeToolUID, 
				locationPoints[0][0], locationPoints[0][1], -1, 0);
		// Consumes one axe.
		game.getDataManager().getDynamicDataManager().addItemAmount(removeToolUID, -1, false);	// Remove this item.

		/*
		 * Insert this removal to server.
		 */
		game.getInsertActionHelper().insertRemoveAction(worldObjectData.world_object_id, 
				worldObjectData.sub_class);
		
		// Get the remove animation from pool.
		if(removeAniSpine == null){
			removeAniSpine = game.getSpineEffectPool().getSpineEffect("special_animation/re-axe");
			removeAniSpine.setAnimation(0);
			removeAniSpine.setAnimationLoop(false);
		}
		isRemoving = true;

	}

	/**
	 * Remove over. Give object reward.
	 */
	private void remove(){
		// This guard lets the reward and world removal run only once.
		if(!isRemoving || isRemoved){
			return;
		}
	
		/*
		 * Show exp animation and add exp.
		 */
		int exp = game.getDataManager().getStaticDataManager().getExp(get_world_object_model_id());
		game.getUIManager().getTopUIMenu().getTweenEffectTool().addEXPAnimation(
				locationPoints[0][0], locationPoints[0][1], exp, 0); 
		
		/*
		 * Try to give item.
		 */
		game.getGameManager().getRewardManager().tryGetRwardItem(exp, 
				locationPoints[1][0], locationPoints[0][1]);
		
		/*
		 * Remove me from world class.
		 */
		game.getWorldManager().getWorld().removeWorldObject(this, 1, true);
		
		/*
		 * Remove and clear all used variable. 	
		 */
		if(removeAniSpine != null){
			game.getSpineEffectPool().putWorldObjectSpine("special_animation/re-axe", removeAniSpine);
			removeAniSpine = null;
		}

		/*
		 * Mark as removed.
		 */
		isRemoved = true;
	}
	
	/**
	 * Remove process.
	 * @param dt.
	 */
	private void updateRemove(float dt){
		// Step 0 resets the timer, so step 1 measures from the first update after removal started.
		removeTimer += dt;
		switch(removeStep){
		case 0:		// Init
			removeTimer = 0;
			removeStep = 1;
			
			/*
			 * Set the position of axe.
			 */
			if(removeAniSpine != null){
				removeAniSpine.setPosition(locationPoints[0][0] + 50, locationPoints[0][1] + 20);
			}
			/*
			 * Play the remove animation once.
			 */
			worldObjectGraphicPart.setAnimation(4);
			worldObjectGraphicPart.setAnimationLoop(false);
			break;
		case 1:		// Remove.
			if(removeAniSpine == null){
				removeStep = 2;
				remove();
			}else{
				// For example, with a 1.2 s axe animation, removal happens on the first update
				// past 1.2 s. At step 2 the switch does nothing more.
				if(removeTimer > removeAniSpine.getAnimationDuration(0)){
					removeStep = 2;
					remove();
				}
			}
			break;
		}
	}

	/**
	 * Core work of feed.
	 * 1)If the facebook is now connected, feed.
	 * 2)Else show the login warning.
	 * @param imageName Asset name of feeded image.
	 */
	private void sendFBFeed(String imageName) {	
		if(GameSetting.isFacebookConnected){
			String modelID = worldObjectData.world_object_model_id;
			String modelName = game.getResourceBundleManager().getString("worldObject." + modelID + ".name");	
			String name  = modelName;
			String caption = game.getResourceBundleManager().getString("normalPhase.my") + " " + 
					modelName + " " + game.getResourceBundleManager().getString("facebook.feed.caption");
			game.getFacebookUtil().publishFeedDialog("", name, caption);
		}else{
			game.getUIManager().getTopUIMenu().setShowWarning(game.getResourceBundleManager().getString(
					"warning.needFBLogin"));
		}
	}

	
	/*===========================================================
	 * 
	 * Public setter & getter method.
	 * 
	 ===========================================================*/
	/** Override method. Set canTouch variables. */
	@Override
	public void setCanTouch(boolean canTouch){
		// setCanTouch(false) yields canHelp, so a nectar waiting for help stays tappable.
		this.canTouch = canTouch ? canTouch : canHelp;
	}	
	
	/**
	 * Reset static variables.
	 */
	public static void resetStaticVariable(){
		// These statics are shared by all nectars and must be cleared between worlds.
		currentFocusNectar = null;
		shareTools.clear();
	}
	
	private void updateNectarSituation(){
		// Zero or negative honey counts as dead and uses animation 2. Positive honey uses
		// animation 0.
		if(honeyAmount <= 0){
			worldObjectGraphicPart.setAnimation(2);
			isLive = false;
		}else{
			worldObjectGraphicPart.setAnimation(0);
			isLive = true;
		}
	}
	
	public void setHoneyAmount(int amount){
		honeyAmount = amount;
		updateNectarSituation();
	}
	
	/**
	 * Hands out at most the honey held. For example, 30 held with 50 wanted gives 30, leaves 0,
	 * and the nectar dies.
	 */
	public int getHoney(int wantToGive){
		int realGive = 0;
		if(honeyAmount < wantToGive){
			realGive = honeyAmount;
		}else{
			realGive = wantToGive;
		}
		honeyAmount -= realGive;
		updateNectarSituation();
		return realGive;
	}
	
	/**
	 * Takes one unit per call. With no honey it returns 0 and changes nothing.
	 */
	public int getABitHoney(){
		if(honeyAmount <= 0){
			return 0;
		}else{
			-- honeyAmount;
			updateNectarSituation();
		}
		return 1;
	}
	
	public boolean hasHoney(){
		return honeyAmount > 0;
	}
	
	public int getCurrentHoney(){
		return honeyAmount;
	}
	
	/**
	 * Duplicates are ignored, so a bee is notified only once per move.
	 */
	public void addBee(Bee b){
		if(!bees.contains(b)){
			bees.add(b);
		}
	}
	
	public void removeBee(Bee b){
		bees.remove(b);
	}
	
	/**
	 * A live nectar shows the production bar as honey out of 250. A dead one shows tool list 24.
	 */
	protected void openToolMenu(){
		if(isLive){
			ProductionMenu proMenu = game.getUIManager().getProductionMenu();
			proMenu.openProductionBar(locationPoints[1][0], locationPoints[1][1], false).
				setProductionBarData(this, honeyAmount, MAX_HONEY);
		}else{		

			/*
			 * Set tools to Array for show.
			 * Get axe_a toolUIObject from static item data of game.
			 */
			Array tools = game.getDataManager().getStaticDataManager().getProductionToolList(24);
			
			// The static array is shared, so it is cleared first to drop the previous nectar's
			// tools.
			shareTools.clear();
			((Array) shareTools).add(tools.get(0));		
			// Entry 0 is always shown. Entry 1 appears only if unmarked, and entry 2 only if
			// marked but not revived.
			if(((PlantData)worldObjectData).marked == 0){
				((Array) shareTools).add(tools.get(1));
			}else if(((PlantData)worldObjectData).revived == 0){
				((Array) shareTools).add(tools.get(2));
			}
			game.getUIManager().getProductionMenu().openToolUI(this, shareTools, 
					(int)(locationPoints[0][0]+96), locationPoints[0][1]);
		}
	}
	
	public void setTutorialTouchListener(TutorialAction action){
		tutorialTouchListener = action;
	}
}
