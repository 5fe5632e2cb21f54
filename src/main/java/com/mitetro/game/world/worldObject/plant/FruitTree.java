/*
 * A fruit-bearing bush or tree on the farm grid, which grows through six levels and is driven by a
 * state machine whose states are PRODUCTING, PRODUCTING_FLOWER, PRODUCTING_FINISH and DIE.
 * setFruitTreeStage sets a level, refills the production queue from server data or from
 * productionKey, and picks the state. Clicks and item drags from the touch listener lead into
 * harvesting, reviving, marking, sharing and removal. Collecting the last fruit calls tryRevive,
 * which moves the tree up one level. Removal runs over several frames through update, updateRemove
 * and draw, and ends in remove().
 */
package com.mitetro.game.world.worldObject.plant;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIHolder.complicatedCP.PhotoButton;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.UI.menu.NotEnoughMenu;
import com.mitetro.game.data.FriendData;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.platformAPI.DataTrackUtilHelper;
import com.mitetro.game.server.worldItemData.Production;
import com.mitetro.game.server.worldObjectData.PlantData;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.WorldObjectUtil;

public abstract class FruitTree extends OccupyObject {
	/**
	 * Tree category values kept in treeType; they choose between the two removal tools, tool
	 * lists, effects and achievement counters.
	 */
	public final static int BRUSH=0,TREE=1;
	/**
	 * Growth levels kept in treeLevel. Levels four and six map to the DIE state, and the other
	 * levels start a new round of production.
	 */
	public final static int LEVEL_ONE=0,LEVEL_TWO=1,LEVEL_THREE=2,LEVEL_FOUR=3,LEVEL_FIVE=4,LEVEL_SIX=5;

	protected int treeType;//大類別
	protected int treeLevel;//成長等級
	protected int fruitIndex;

	protected WorldObjectSpine removeAniSpine;//清除
	/**
	 * Size of the productions array, which equals the length of the longest productionKey row.
	 */
	public static final int maxProdutionQueueNum = 4;
	/**
	 * One list shared by all instances and refilled on each openToolMenu call, so the tool UI sees
	 * only the entries picked for the tree that opened it.
	 */
	private static Array<UIObject> shareTools = new Array<>(2);
	/**
	 * Suffix rows indexed by growth level. A row's length is the number of fruits produced, so
	 * LEVEL_ONE makes 2 and LEVEL_THREE makes 4. LEVEL_FIVE has no row of its own and reuses row
	 * 3.
	 */
	public static final String[][] productionKey = {  //生產前要命名key
			{"a","b"},
			{"c","d","e"},
			{"f","g","h","i"},
			{"j","k","l","m"},
	};

	/**
	 * Taken from the last non-null slot each time setFruitTreeStage fills the queue; getDuration
	 * reads it.
	 */
	private int duration; //生產時間
	/**
	 * Set from the last filled slot, or to the current time by an instant finish.
	 */
	private long finishTime; // 生產結束時間
	/**
	 * Fixed slots of length maxProdutionQueueNum. A null slot means no fruit there, either because
	 * it was never filled or because it was collected.
	 */
	private Production[] productions; // 生產隊列

	/**
	 * Starts in PRODUCTING; the per-state logic runs through controlFSM.update() in update.
	 */
	private com.badlogic.gdx.ai.fsm.DefaultStateMachine<FruitTree, FruitTreeState> controlFSM;//狀態 fsm

	/**
	 * Created in disgestServerData only when a letter can be sent, and cleared again once it is
	 * sent.
	 */
	private PhotoButton helperPhoto = null;//協助人照片
	protected boolean canHelp,canSendLetter,canRevive; //是否可以協助、發信、復活
	protected String productId;
	protected String feedImageName;// FB分享圖片
	/**
	 * isRemoving starts the removal frames; isRemoved stops remove() from running twice and blocks
	 * clicks.
	 */
	protected boolean isRemoving,isRemoved;//是否有在刪除、是否刪除結束

	protected float removeTimer = 0;//刪除timer與delay
	protected float removeDelay = 8;
	/**
	 * Removal phase: 0 sets up, 1 waits for the effect, 2 waits for removeDelay, 3 is done.
	 */
	private int removeStep = 0;//移除step

	/**
	 * Static, so it holds at most one tree for the whole game. It is set on a click in the
	 * player's own world, and drag actions on a dead tree need it to point at that tree.
	 */
	private static FruitTree currentFocusFruitTree;

	/**
	 * Starts with an empty queue in PRODUCTING; setFruitTreeStage must run before fruit exists.
	 */
	public FruitTree(final MedievalFarmGame game) {
		super(game);
		canFlip = true;
		canMove = true;

		controlFSM = new com.badlogic.gdx.ai.fsm.DefaultStateMachine<>(this, FruitTreeState.PRODUCTING);
		productions = new Production[maxProdutionQueueNum];
		final FruitTree self = this;
		// Every tap and item drag on this tree goes through this listener.
		setTouchListener(new OOTouchListener(game, this) {
			@Override
			public void click(int x, int y) {
				// A tree that is removing or removed ignores all clicks.
				if (isRemoving || isRemoved) return; // 是否正在刪除

                // World type 0 is treated as the player's own world; any other type means
                // visiting.
                boolean currentInOwnWorld = game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 0;
                if (currentInOwnWorld == false) { // 是否為自己的世界
                    //在別人世界時，是否為停獲等級與能否收取解除
                    if (controlFSM.getCurrentState() == FruitTreeState.DIE) {
                        // A visitor can only help a dead tree at LEVEL_FOUR with canHelp set.
                        // Helping grants the product's exp, raises the level to LEVEL_FIVE (which
                        // starts a new round of fruit), and records the helper in the plant data.
                        if (canHelp && treeLevel == LEVEL_FOUR) {
                            game.getUIManager().getTopUIMenu().getTweenEffectTool().addEXPAnimation(locationPoints[0][0], locationPoints[0][1], game.getDataManager().getStaticDataManager().getExp(productId), 0);//exp

                            setFruitTreeStage(treeLevel + 1, null);
                            PlantData plantData = (PlantData) worldObjectData;
                            plantData.revived = 1;
                            plantData.helper_id = GameSetting.user_id;
                            plantData.helper_facebook_id = game.getDataManager().getDynamicDataManager().getUserFBId();
                            game.getInsertActionHelper().insertReviveAction(plantData.world_object_id, plantData.helper_id, plantData.helper_facebook_id, plantData.world_id, true, false);
                            game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("19", 1); // 計算成就次數 help

							// With canHelp cleared first, setCanTouch(false) really disables
							// touch, because setCanTouch falls back to canHelp.
							canHelp = false; // 刪除解除
							setCanTouch(false);//能否收取
						}
					}
				} else {

					// The focus must be set before any drag action, because handleInteractDrag
					// checks it.
					currentFocusFruitTree = self; // current focus
					if (controlFSM.getCurrentState() == FruitTreeState.PRODUCTING || controlFSM.getCurrentState() == FruitTreeState.PRODUCTING_FLOWER) { // 生產狀態
						game.getUIManager().getProductionMenu().openProductionBar(locationPoints[1][0], locationPoints[1][1], false).setProductionBarData(self, productions);//生產進度bar
					} else if (controlFSM.getCurrentState() == FruitTreeState.PRODUCTING_FINISH) { // 生產結束狀態
						// Once ripe, a tap opens tool list 26 beside the tree instead of the
						// progress bar.
						game.getUIManager().getProductionMenu().openToolUI(self, game.getDataManager().getStaticDataManager().getProductionToolList(26), (int) (locationPoints[0][0] + 96.0F), locationPoints[0][1]);
					} else if (controlFSM.getCurrentState() == FruitTreeState.DIE) {
						// In the owner's world, a revive that has been granted runs on a plain
						// tap. Otherwise the tap shows the tool hints.
						if (canRevive) { // 復活狀態
							setFruitTreeStage(treeLevel + 1, null);
							PlantData plantData = (PlantData) worldObjectData;
							plantData.revived = 1;
							game.getInsertActionHelper().insertReviveAction(plantData.world_object_id, GameSetting.user_id, plantData.helper_facebook_id, game.getDataManager().getDynamicDataManager().getUserWorldID(), false, false);
							game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("19", 1); // 計算成就次數 help
							canRevive = false;
						} else {
							openToolMenu();//工具提示
						}
					}
					// Runs after the revive branch, so one tap can do both. For example, if a
					// helper revived a marked LEVEL_FOUR tree, disgestServerData sets canRevive
					// and canSendLetter; the tap revives the tree, clears canRevive, and then also
					// sends the letter.
					if (canSendLetter && !canRevive) { // 發信狀態
						game.getInsertActionHelper().insertSendGiftCard_plant(worldObjectData.world_object_id);
						game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("normalPhase.letterSent"), locationPoints[0][0], locationPoints[0][1]);

						// Dropping the photo stops draw from passing it to the world effect tool.
						helperPhoto = null;
						canSendLetter = false;
					}
				}
				// Restarts animation 1 only when the current one has ended, so repeated taps don't
				// cut it off midway.
				if (worldObjectGraphicPart.isAnimationFinished()) { worldObjectGraphicPart.setAnimation(1); }//動畫reset
			}

			@Override
			public boolean handleInteractDrag(int x, int y) {
				// Drags act only on ripe or dead trees. This method returns false on every path.
				if (controlFSM.getCurrentState() != FruitTreeState.PRODUCTING_FINISH && controlFSM.getCurrentState() != FruitTreeState.DIE) { return false; }//檢查狀態

				TouchAble touchAble = game.getMainScreen().getCurrentTouchAble();
				if (touchAble instanceof MoveableItem) {
					MoveableItem currentItem = (MoveableItem) touchAble;
					// Items are matched by unique number, not by id string.
					int item = game.getDataManager().getDynamicDataManager().getItemUniqueNo(currentItem.getItemId());//uniqueNo of item
					// On a ripe tree, item 3036 collects the fruit under the drag point, whichever
					// tree has focus.
					if (controlFSM.getCurrentState() == FruitTreeState.PRODUCTING_FINISH && item == 3036) {
						tryHarvest(x, y);
					} else {
						// The dead-tree actions need this tree to be the last one clicked, and not
						// already being removed.
						if (currentFocusFruitTree == self && !isRemoving && !isRemoved && controlFSM.getCurrentState() == FruitTreeState.DIE) {
							// Either of these two items starts removal, which needs the removal
							// tool for this tree type in stock.
							if (item == 3619 || item == 3620) {
								tryToRemove(); // 嘗試刪除
								game.getMainScreen().cancelCurrentInput();
								game.getUIManager().closeStaticUIWhileDrag(); // close other ui
							} else if (item == 3700) {
								sendFBFeed(feedImageName);
								game.getMainScreen().cancelCurrentInput();
								game.getUIManager().closeStaticUIWhileDrag(); // close other UI
							} else if (item == 3701) {
								if (((PlantData) worldObjectData).marked == 0) {
									((PlantData) worldObjectData).marked = 1;
									((FruitTreeDelegate) worldObjectGraphicPart).setMarkVisible(true);
									game.getMainScreen().cancelCurrentInput();
									game.getWorldManager().getWorld().addMarkedHelpPlant(self);

									game.getInsertActionHelper().insertMarkHelpAction(worldObjectData.world_object_id);
								}
							}
						}
					}
				}
				return false;
			};
		});
	}

	/**
	 * Picks tool list 24 for a bush and 25 for a tree, then copies into shareTools the entries
	 * this state allows.
	 */
	private void openToolMenu() {
		Array<UIObject> tools;
		if (treeType == BRUSH) {
			tools = game.getDataManager().getStaticDataManager().getProductionToolList(24);
		} else {
			tools = game.getDataManager().getStaticDataManager().getProductionToolList(25);
		}
		// The list is cleared because it is shared and may still hold another tree's tools.
		shareTools.clear();
		shareTools.add(tools.get(0));
		// Entry 0 is always shown. The second entry is entry 1 while the tree is unmarked; once
		// marked it is entry 2, except at LEVEL_SIX where there is no second entry.
		if (((PlantData) worldObjectData).marked == 0) {
			shareTools.add(tools.get(1)); // Mark Button
		} else {
			if (treeLevel != LEVEL_SIX) {
				shareTools.add(tools.get(2)); // FB Button
			}
		}
		game.getUIManager().getProductionMenu().openToolUI(this, shareTools, (int) (locationPoints[0][0] + 96.0F), locationPoints[0][1]);//生產tool左邊提示
	}

	/**
	 * Builds one queue entry for productId, whose id is the object id plus the key suffix, e.g.
	 * "…" + "c".
	 */
	private Production createProduction(String suffix) {
		Production production = new Production();
		production.production_id = worldObjectData.world_object_id + suffix;
		production.duration = game.getDataManager().getStaticDataManager().getItemDuration(productId, null); //取得生產時間
		// Duration is treated as seconds and finish time in milliseconds, so a duration of 60
		// finishes 60000 ms from now.
		production.finish_time = MedievalFarmGame.currentTimeMillis() + production.duration * 1000;
		production.world_object_id = worldObjectData.world_object_id;
		production.item_id = productId;
		return production;
	}

	//刪除
	protected String getRemoveToolId() {
		if (treeType == BRUSH) {
			return "supply-01-a";
		}
		return "supply-02-a";
	}

	//刪除效果
	private String getSpineEffectPoolKey() {
		if (treeType == BRUSH) {
			return "special_animation/re-axe";
		}
		return "special_animation/re-saw";
	};

	/**
	 * Works out the help, letter and revive flags from the plant data. Before that it hides the
	 * mark, which is shown again only in the first case.
	 */
	public void disgestServerData(boolean isCurrentOwnWorld) {
		if(worldObjectData != null) {
			PlantData plantData = (PlantData) worldObjectData;
			((FruitTreeDelegate) worldObjectGraphicPart).setMarkVisible(false);
			// A marked LEVEL_FOUR tree with no helper yet invites help: a visitor gets canHelp,
			// and the mark shows in any world.
			if (treeLevel == LEVEL_FOUR && plantData.marked == 1 && plantData.helper_id.equals("")) {
				if (!isCurrentOwnWorld) {
					canHelp = true;
				}
				((FruitTreeDelegate) worldObjectGraphicPart).setMarkVisible(true);
			} else if(!plantData.helper_id.equals("") && !plantData.helper_facebook_id.equals("sent") && isCurrentOwnWorld) {//檢查協幫忙的人與分享狀態
				canSendLetter = true;
				helperPhoto = PhotoButton.createButton(game, 0);
				FriendData helperData = new FriendData();
				helperData.facebook_id = plantData.helper_facebook_id;
				helperPhoto.setFriendData(helperData);
				helperPhoto.setLevelLabel(0);

				helperPhoto.setPosition(locationPoints[0][0], locationPoints[0][1]);
				helperPhoto.matchUIGraphicPart();
			};

			// Revive is allowed only for a marked LEVEL_FOUR tree that is not yet revived, that a
			// helper has assisted, and that the owner is viewing.
			if (treeLevel == LEVEL_FOUR && plantData.marked == 1 && plantData.revived == 0) {
				if (!plantData.helper_id.equals("") && isCurrentOwnWorld) { // 檢查是否允許復活
					canRevive = true;
				}
			}
		}
	}

	//更新模型
	@Override
	public void update(float delta, int frame) {
		// The graphic and state machine update every frame. Removal frames run only after
		// setToRemove.
		worldObjectGraphicPart.update(delta);
		controlFSM.update(); // call current state update
		if (isRemoving) updateRemove(delta);
	}

	/**
	 * Runs the removal over several frames, using removeTimer measured in delta's units.
	 */
	private void updateRemove(float delta){
		removeTimer += delta;
		// Step 0 resets the timer so the later phases measure from the start of removal.
		if(removeStep == 0){
			removeTimer = 0;
			removeStep = 1;

			// The effect sits at an offset from the base point, and the tree graphic's speed is
			// raised for the cutting.
			if(removeAniSpine != null)removeAniSpine.setPosition(locationPoints[0][0] + 50, locationPoints[0][1] + 20);
			((FruitTreeDelegate)worldObjectGraphicPart).setSpeed(50);
		}
		else if(removeStep == 1){
			// If draw has already returned the effect to the pool, the null check moves on at
			// once.
			if(removeAniSpine == null || removeTimer > removeAniSpine.getAnimationDuration(0)){
				removeStep = 2;
				worldObjectGraphicPart.setAnimation(4);
			}
		}
		else if(removeStep == 2){
			// Waits removeDelay (8 by default) after animation 4 starts, then removes the object;
			// step 3 does nothing more.
			if(removeTimer > removeDelay){
				removeStep = 3;
				remove();
			}
		}

	};

	/**
	 * Collects the fruit in one slot. It returns false for an empty slot or full storage and true
	 * once the item is credited.
	 */
	private boolean tryToCollect(int index) {
		if (productions == null || productions[index] == null) return false; // no have production yet
		Production production = productions[index];
		DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();

		// Storage that can't take one more unit stops the harvest, shows a warning and cancels the
		// drag.
		if (dynamicDataManager.isStorageExcess(production.item_id, 1)) {
			game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.notEnoughCapacity"), locationPoints[1][0], locationPoints[1][1]);
			game.getUIManager().closeStaticUIWhileDrag(); // close other UI
			game.getMainScreen().cancelCurrentInput();
			return false;
		}

		//設置來源storage=storage
		game.getInsertActionHelper().setActionDebugData(true, production.item_id, false);
		// The debug-data flag is set to true before the item is added and back to false after the
		// animation.
		dynamicDataManager.addItemAmount(production.item_id, 1, true);//更新item
		// The fruit's position is relative to the tree, so locationPoints[0] is added to it for
		// the fly-out animation.
		int[] pos = ((FruitTreeDelegate)worldObjectGraphicPart).getFruitLocation(index);//掉落item位置
		int exp = game.getDataManager().getStaticDataManager().getExp(production.item_id);//表格對應的exp
		game.getUIManager().getTopUIMenu().getTweenEffectTool().addProductExpAnimation(production.item_id, pos[0] + locationPoints[0][0], pos[1] + locationPoints[0][1], 1, exp, 0);//item動畫
		game.getInsertActionHelper().setActionDebugData(false, production.item_id, false);
		game.getInsertActionHelper().insertHarvestAction(production.production_id, worldObjectData.world_object_id, production.item_id);//更新helper
		// Clearing the slot is what lets tryRevive see that every fruit has been picked.
		productions[index] = null;
		((FruitTreeDelegate)worldObjectGraphicPart).setFruitVisible(index, false);

		playTapOnSound();
		// Trees and bushes add to separate achievement counters.
		if(treeType == TREE){
			game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("17", 1); // 更新成就
		}
		else{
			game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("18", 1); // 更新成就
		}

		game.getGameManager().getRewardManager().tryGetRwardItem(exp, pos[0] + locationPoints[0][0], pos[1] + locationPoints[0][1]);
		// fruitIndex selects this kind of fruit's counter in the shared tracking array.
		DataTrackUtilHelper.fruitEventCounts[fruitIndex] += 1;
		return true;
	}

	/**
	 * True only when the tree is ripe and (x, y) hits a fruit.
	 */
	public boolean hasTouchFruit(int x, int y) {
		if(controlFSM.getCurrentState() != FruitTreeState.PRODUCTING_FINISH) return false;
		int index = ((FruitTreeDelegate)worldObjectGraphicPart).touchFruitIndex(x, y);
		if(index >= 0){
			return true;
		}

		return false;
	}

	/**
	 * Starts removal when the tool is in stock; otherwise it opens a buy prompt whose callback
	 * starts removal.
	 */
	private boolean tryToRemove() {
		String itemId = getRemoveToolId();
		if (game.getDataManager().getDynamicDataManager().getItemAmount(itemId) > 0) {
			setToRemove(); // start to remove fruit tree
		} else {
			game.getMainScreen().cancelCurrentInput();
			game.getUIManager().getNotEnoughMenu().addItem(itemId, 1);
			game.getUIManager().getNotEnoughMenu().show(new NotEnoughMenu.InstantBuyCallback() {
				@Override
				public void callback(int resultStatus) {
					setToRemove(); // start to remove fruit tree
				}
			});
		}
		return false;
	}

	/**
	 * Uses up one removal tool, records the removal, borrows the effect spine if none is held, and
	 * then sets isRemoving so that update starts the removal steps.
	 */
	public void setToRemove() {
		String itemId = getRemoveToolId();
		game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation(itemId, locationPoints[0][0], locationPoints[0][1], -1, 0); // decrease tool
		game.getDataManager().getDynamicDataManager().addItemAmount(itemId, -1, false);  // 移除工具
		game.getInsertActionHelper().insertRemoveAction(worldObjectData.world_object_id, worldObjectData.sub_class);

		String key = getSpineEffectPoolKey();
		// Only one effect is borrowed, even if removal is started again.
		if(key != null && removeAniSpine == null){
			removeAniSpine = game.getSpineEffectPool().getSpineEffect(key);
			removeAniSpine.setAnimation(0);
			removeAniSpine.setAnimationLoop(false);
		}

		game.getDataTrackUtilHelper().getDataTrackUtil().trackFruitCut(
				worldObjectData.world_object_model_id,
				game.getDataTrackUtilHelper().updateEventUserProperty());
		isRemoving = true;
	}

	/**
	 * Applies helper data pushed from another player, then rebuilds the flags just as loading
	 * does.
	 */
	public void reviveSignalFromRedis(String helper_id, String helper_facebook_id){
		if(worldObjectData != null){
			PlantData plantData = (PlantData) worldObjectData;
			plantData.helper_id = helper_id;
			plantData.helper_facebook_id = helper_facebook_id;

			boolean isCurrentOwnWorld = false; // 是否為自己的Wrold
			if(game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 0){
				isCurrentOwnWorld = true;
			}
			disgestServerData(isCurrentOwnWorld);
			// Visitors lose touch here, unless canHelp keeps it through setCanTouch.
			if(!isCurrentOwnWorld){
				setCanTouch(false);
			}
		}
	}

	/**
	 * Moves up one level once every slot is empty. Example: at LEVEL_THREE with all four fruits
	 * picked, the tree goes to LEVEL_FOUR and DIE.
	 */
	private void tryRevive() {
		boolean canLevelUp = true;
		if (productions != null) {
			boolean isAllProductionHarvest = true;
			for (int i = 0; i < productions.length; i++) {
				if (productions[i] != null) {
					isAllProductionHarvest = false;
				}
			}
			canLevelUp = canLevelUp && isAllProductionHarvest;
		}
		// A dead LEVEL_FOUR tree waits for a revive, and LEVEL_SIX is final, so neither goes up by
		// harvest.
		if((treeLevel == LEVEL_FOUR && canRevive == false) || (treeLevel == LEVEL_SIX)){
			canLevelUp = false;
		}
		if (canLevelUp) {
			setFruitTreeStage(treeLevel + 1, null);
		}
	}

	private void tryHarvest(int x, int y) {
		int index = ((FruitTreeDelegate) worldObjectGraphicPart).touchFruitIndex(x, y);
		if (index >= 0) {
			tryToCollect(index);
			// Runs after every successful touch, but the level only rises once the last fruit is
			// gone.
			tryRevive(); //level up tree once all fruits are collected
		}
	}


	/**
	 * Pays diamonds to ripen every pending fruit at once. Returns false when nothing is queued or
	 * the player has too few diamonds.
	 */
	public boolean tryToInstantFinish() {
		if (productions == null) return false;
		Production production = null;
		// The price is based on the first non-null slot only.
		for (int i = 0; i < productions.length; i++) {
			if (productions[i] != null) {
				production = productions[i];
				break;
			}
		}
		if (production == null) return false;

		int diamondNum = WorldObjectUtil.getInstantFinishDiaNum(game, production.duration, production.finish_time);
		if (!game.getDataManager().getDynamicDataManager().isEnoughDiamond(diamondNum)) {
			game.getUIManager().getDiamondPayMenu().open();
			return false;
		}

		// These flags mark the diamond change for the action record.
		game.getInsertActionHelper().setActionDebugData_exten(true);
		game.getDataManager().getDynamicDataManager().adjustDiamond(-diamondNum);
		game.getInsertActionHelper().setActionDebugData_exten(false);
		game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation("premium-coin", locationPoints[1][0], locationPoints[0][1], -diamondNum, 0);
		// Each pending slot's finish time is set to now, and each slot is recorded as its own
		// instant-finish action with a new unique id.
		finishTime = MedievalFarmGame.currentTimeMillis();
		for (int i = 0; i < productions.length; i++) {
			if (productions[i] != null) {
				productions[i].finish_time = MedievalFarmGame.currentTimeMillis();
				game.getInsertActionHelper().insertInstantFinishAction(WorldObjectUtil.getUniqueId(), productions[i].production_id, worldObjectData.world_object_id);
			}
		}
		game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond(worldObjectData.world_object_model_id, "instant_finish", diamondNum, game.getDataTrackUtilHelper().updateEventUserProperty());
		return true;
	}

	public com.badlogic.gdx.ai.fsm.DefaultStateMachine<FruitTree, FruitTreeState> getControlFSM() {
		return controlFSM;
	}

	public Production[] getProdutions() {
		return productions;
	}

	public int getTreeLevel() {
		return treeLevel;
	}

	/**
	 * Sets the growth level and refills the queue. Server data takes priority. Without it, levels
	 * four and six become DIE and the others create fresh productions from productionKey.
	 */
	public void setFruitTreeStage(int stageLevel, Production[] serverProductions) {


		treeLevel = stageLevel;
		// Clearing first makes sure no old fruit survives a level change.
		for (int i = 0; i < productions.length; i++) {
			productions[i] = null;
		}
		// Reads the first four server entries, so serverProductions must have at least
		// maxProdutionQueueNum elements.
		if (serverProductions != null) { // 以server列表為主
			for (int i = 0; i < productions.length; i++) {
				productions[i] = serverProductions[i];
				if (serverProductions[i] != null) {
					// If several slots are filled, the last one sets finishTime and duration.
					finishTime = serverProductions[i].finish_time;
					duration = serverProductions[i].duration;
				}
			}
			controlFSM.changeState(FruitTreeState.PRODUCTING);
		} else { // 以模型等級為主
			if (treeLevel == LEVEL_FOUR) { // 復活等級
				controlFSM.changeState(FruitTreeState.DIE);
			} else if (treeLevel == LEVEL_SIX) { // 收獲等級
				controlFSM.changeState(FruitTreeState.DIE);
			} else {
				String[] pKeys;
				// productionKey has no row for LEVEL_FIVE, so index 3 is used. The level-five
				// round makes four fruits with the suffixes j, k, l and m.
				if (treeLevel == LEVEL_FIVE) { // 新種子
					pKeys = productionKey[treeLevel - 1];
				} else {
					pKeys = productionKey[treeLevel];
				}
				for (int i = 0; i < pKeys.length; i++) {
					// Each call reads the current time and the item duration, so all slots get the
					// same duration.
					productions[i] = createProduction(pKeys[i]); // 重新再生產一次
					finishTime = productions[i].finish_time;
					duration = productions[i].duration;
				}
				controlFSM.changeState(FruitTreeState.PRODUCTING);
			}
		}
		if (worldObjectData != null) {
			boolean isFlip = false;
			if (worldObjectData.rotated == 1) {
				isFlip = true;
			}
			// Resetting to false first makes the rotated flag be applied again after the level
			// change.
			setFlip(false);
			setFlip(isFlip);
		}
	}

	/**
	 * Moves the helper photo along with the tree when the tree is placed on a new cell.
	 */
	@Override
	public void setPivotRowAndColumn(int row, int column) {
		super.setPivotRowAndColumn(row, column);
		if (helperPhoto != null) {
			helperPhoto.setPosition(locationPoints[0][0], locationPoints[0][1]);
			helperPhoto.matchUIGraphicPart();
		}
	}

	/**
	 * Draws the removal effect behind the tree, then the tree, and queues the helper photo for the
	 * world effect layer.
	 */
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha, int layerIndex) {
		//繪製樹
		if (isRemoving && removeAniSpine != null) {
			removeAniSpine.draw(batch, parentAlpha);
			// A finished effect goes back to the pool at once. The null value then lets
			// updateRemove leave step 1.
			if (removeAniSpine.isAnimationFinished()) {
				game.getSpineEffectPool().putWorldObjectSpine(getSpineEffectPoolKey(), removeAniSpine);
				removeAniSpine = null;
			}
		}

		worldObjectGraphicPart.draw(batch, parentAlpha);

		if (helperPhoto != null) {
			game.getWorldManager().getWorldEffectTool().addTreeHelperPhoto(helperPhoto);
		}
	}

	//移除
	private void remove(){
		// Only works while removal is running, and at most once.
		if (!isRemoving || isRemoved) return; // no remove or alrady removed


		//取得經驗
		int exp = game.getDataManager().getStaticDataManager().getExp(get_world_object_model_id());
		// The reward is the exp for the world object model, not for the fruit.
		game.getUIManager().getTopUIMenu().getTweenEffectTool().addEXPAnimation(locationPoints[0][0], locationPoints[0][1], exp, 0);//exp

		game.getGameManager().getRewardManager().tryGetRwardItem(exp, locationPoints[1][0], locationPoints[0][1]);
		game.getWorldManager().getWorld().removeWorldObject(this, 1,true);
		// The spine goes back to the pool here if draw has not already returned it.
		if(removeAniSpine != null){
			game.getSpineEffectPool().putWorldObjectSpine(getSpineEffectPoolKey(), removeAniSpine);
			removeAniSpine = null;
		}
		isRemoved = true;
	}

	/**
	 * Left empty, so pooling doesn't reset any of this tree's state.
	 */
	@Override
	public void pool() {
	}

	/**
	 * Falls back to canHelp when touch is turned off, so a tree that a visitor can still help
	 * stays touchable.
	 */
	@Override
	public void setCanTouch(boolean canTouch) {
		this.canTouch = canTouch;
		if(this.canTouch == false)this.canTouch = canHelp;
	}

//	錄入在BackupPoolHolder
	@Override
	public void backup() {
		game.getWorldManager().getWorldObjectDataBPHolder().backup_worldObject(this);
	}

	public int getDuration(){
		return duration;
	};

	public long getFinishTime(){
		return finishTime;
	};

	/**
	 * Clears the two static fields shared by all trees.
	 */
	public static void resetStaticVariable(){
		currentFocusFruitTree = null;
		shareTools.clear();
	};

	/**
	 * The img argument is not used by the post. The feed text is built from the object's localized
	 * name and caption strings.
	 */
	private void sendFBFeed(String img) {
		// Without a connected social login, a warning is shown instead of the post.
		if (GameSetting.isFacebookConnected) {
			String action = game.getResourceBundleManager().getString("worldObject." + worldObjectData.world_object_model_id + ".name");
			game.getFacebookUtil().publishFeedDialog("", action, game.getResourceBundleManager().getString("normalPhase.my") + " " + action + " " + game.getResourceBundleManager().getString("facebook.feed.caption"));
		} else {
			game.getUIManager().getTopUIMenu().setShowWarning(game.getResourceBundleManager().getString("warning.needFBLogin"));
		}
	}

}
