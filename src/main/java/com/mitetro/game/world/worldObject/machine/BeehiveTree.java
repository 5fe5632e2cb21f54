/*
 * Runs a production tree that holds up to four beehives, each with up to three bees and a honey
 * count kept in its RanchBuildingData capacity, where 100 counts as full. Raising the level adds
 * one hive and moves every hive to that level's offsets from the tree graphic. A click opens the
 * bee shop when no hive has bees, or the production menu for the touched hive otherwise. Dragging
 * the matching tool item over a full hive harvests one honey item. update prompts each hive's bees
 * to work every three seconds, and draw paints the tree before its hives.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldObjectData.RanchBuildingData;
import com.mitetro.game.tool.GraphicManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.worldObject.character.animal.Bee;
import com.mitetro.game.world.worldObject.plant.Nectar;

import java.util.LinkedList;

public class BeehiveTree extends Machine {
	
	public static final String modelId = "productionbuilding-beehivetree";
	/**
	 * Cap on hives; the beehives array is sized by it, and beehiveIdKey gives one id suffix per
	 * slot.
	 */
	private static final int MAX_BEEHIVE_NUM = 4;
	private static final String[] beehiveIdKey = {"a", "b", "c", "d"};
	/**
	 * Footprint in tiles, copied into baseSize by the constructor.
	 */
	public static final int[] base = { 2, 2 };
	public static final int LEVEL_0 = 0;
	public static final int LEVEL_1 = 1;
	public static final int LEVEL_2 = 2;
	public static final int LEVEL_3 = 3;
	public static final String beeModeId = "nestproducer-01";
	public static final String honeyItemId = "rawproduct-09";
	public static final String nectarModelId = "plant-07";
	
	/**
	 * One row per level, holding x, y offset pairs from the tree graphic for hives 0 to 3, with
	 * unused slots left at zero; level 0 puts hive 0 at (21, 285), and level 3 puts hive 3 at (90,
	 * 315).
	 */
	private static final int[][] beehivesLocation = {
		{21, 285, 0, 0, 0, 0, 0, 0},
		{-87, 328, 82, 260, 0, 0, 0, 0},
		{-90, 413, 115, 355, -35, 296, 0, 0},
		{-79, 406, 121, 414, -87, 274, 90, 315}
	};
		
	/**
	 * Row index into beehivesLocation and uiOffset; increateLevel does nothing once it reaches 3.
	 */
	private int level;
	private Beehive[] beehives;
	/**
	 * Number of filled slots in beehives; every loop stops here, so slots past it are ignored.
	 */
	private int beehiveNum;
	/**
	 * One-shot tutorial callback, run by the next successful addBee and then cleared.
	 */
	private TutorialAction buyAnimalListener;
	
	/**
	 * Collects frame deltas for the three-second work tick in update.
	 */
	private float timer;
	/**
	 * Hive picked by the last click or drag; getCurrentTouchBeehiveHoney and tryToInstantFinish
	 * read it.
	 */
	private Beehive currentTouchBeehive;
	
	/**
	 * Per level: the x and y shift of the tool menu, then the y shift of the production bar.
	 */
	private int[][] uiOffset = { { -20, 0, 50 }, { -50, 0, 50 }, { -50, 0, 50 }, { -50, 90, 50 } };
	
	public BeehiveTree(MedievalFarmGame game) {
		super(game);
		timer = 0f;

		baseSize[0] = base[0];
		baseSize[1] = base[1];
		
		boundingHeight = 500;
		
		beehiveNum = 0;
		// Slots are filled later by addBeehive, so a new tree starts with no hives.
		beehives = new Beehive[MAX_BEEHIVE_NUM];
	}
	
	@Override
	public void setAppearanceLevel(int appearanceLevel) {
		
	}

	@Override
	public void updateProductGraphic() {
		// beehive tree do not use product graphic
	}
	
	/**
	 * Machine method
	 */
	
	@Override
	public void backup() {
		// Each hive's backup sets its bee count to zero before passing the hive to the world
		// backup holder.
		super.backup();
		
		for (int i = 0; i < beehiveNum; i++) {
			beehives[i].backup();
		}
	}
	
	/**
	 * addBeehive runs before setLevel, so the new hive is already counted when setLevel places
	 * every hive from the new level's row.
	 */
	public void increateLevel() {
		if (level >= 3) {
			return;
		}
		
		addBeehive();
		setLevel(level + 1);
		
		// Effect 2 is placed 150 above the second location point; a null effect is skipped.
		ParticleEffectPool.PooledEffect parEff = game.getGraphicManager().getParticleEffect(2);
		if (parEff != null) {
			parEff.setPosition(locationPoints[1][0] , locationPoints[1][1] + 150);
			game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(parEff);
		}
	}
	
	@Override
	protected void setDefaultTouchListener() {
		
		final BeehiveTree self = this;
		
		this.setTouchListener(new OOTouchListener(game, this) {

			@Override
			public void click(int touchedX, int touchedY) {
				if (hasBee()) {
					currentTouchBeehive = null;
					// Stops at the first hive, in slot order, whose graphic holds the point; each
					// miss overwrites the field with null.
					for (int i = 0; i < beehiveNum; i++) {
						currentTouchBeehive = beehives[i].detectTouch(touchedX, touchedY, 0, 0);
						if (currentTouchBeehive != null) {
						} else {
							continue;
						}
						break;
					}
					// A touch on the tree outside every hive selects the first hive.
					if (currentTouchBeehive == null) {
						currentTouchBeehive = beehives[0];
					}
					
					// The nectar warning only informs; the production menu still opens.
					if (!hasNectarWithHoney()) {
						game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.buynectar"), 
							locationPoints[0][0] + 160, locationPoints[0][1]);
					}
					
					handleOpenProductionMenu(currentTouchBeehive);
				} else {
					game.getUIManager().getShopMenu().openWithData(1, beeModeId);
				}
			}

			@Override
			public boolean handleInteractDrag(int touchedX, int touchedY) {
				TouchAble touchAble = game.getMainScreen().getCurrentTouchAble();
				 
				if (touchAble instanceof MoveableItem) {
					MoveableItem item = (MoveableItem) touchAble;

					int instantTypeAndNo = game.getDataManager().getDynamicDataManager().getItemUniqueNo(item.getItemId());
					
					if (instantTypeAndNo == 3040) {
						// A miss on every hive leaves currentTouchBeehive null, so nothing is
						// harvested.
						for (int i = 0; i < beehiveNum; i++) {
							currentTouchBeehive = beehives[i].detectTouch(touchedX, touchedY, 0, 0);
							if (currentTouchBeehive != null) {
							} else {
								continue;
							}
							break;
						}
						
						if (currentTouchBeehive != null &&
							currentTouchBeehive.isFullHoney()) {
							if (currentTouchBeehive.tryHarvest()) {
								game.getDataManager().getDynamicDataManager().getMasterDataManager().
									addProductionTime(self, worldObjectData.world_object_model_id, 100);
								
								game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("39", 1);
							}
						}
					}
				}
				
				return false;
			}
		});
	}
	
	/**
	 * Graphics animate every frame, but bees are prompted only when the timer reaches 3 seconds;
	 * the timer then goes back to 0, which drops any excess, so 3.02 s becomes 0.
	 */
	@Override
	public void update(float delta, int layerId) {
		worldObjectGraphicPart.update(delta);
		
		timer += delta;
		if (timer >= 3f) {
			timer = 0;
			
			for (int i = 0; i < beehiveNum; i++) {
				beehives[i].notiBeeToWork();
			}
		}
	}
	/**
	 * The tree is drawn first so the hives appear on top of it.
	 */
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float delta, int layerId) {
		worldObjectGraphicPart.draw(batch, delta);
		
		for (int i = 0; i < beehiveNum; i++) {
			beehives[i].draw(batch, delta);
		}
	}
	
	/**
	 * Beehive tree method
	 */
	
	private Beehive getANonFullBeehive() {
		for (int i = 0; i < beehiveNum; i++) {
			if (!beehives[i].isFullBee()) {
				return beehives[i];
			}
		}
		
		return null;
	}
	
	/**
	 * Tree graphic position; each hive adds its level offset to it.
	 */
	private float getWorldX() {
		return worldObjectGraphicPart.getX();
	}
	private float getWorldY() {
		return worldObjectGraphicPart.getY();
	}
	
	/**
     * If has honey ready return true
     */
    private boolean hasHoneyReady() {
        // One full hive is enough, and the result decides whether the harvest tool in the menu is
        // locked.
        for (int i = 0; i < beehiveNum; i++) {
            if (beehives[i].isFullHoney()) {
                return true;
            };
        }
        return false;
    }
    /**
     * Locks the first tool of list 39 unless some hive is full, opens the tool UI at x = 192 +
     * first point x + level shift (172 past the point at level 0), then opens a bar showing this
     * hive's honey out of 100.
     */
    private void handleOpenProductionMenu(Beehive beehive) {
        Array<UIObject> productionToolList = game.getDataManager().getStaticDataManager().getProductionToolList(39);
        ((MoveableItem) productionToolList.get(0)).setIsLock(!hasHoneyReady());

        ProductionMenu proMenu = game.getUIManager().getProductionMenu();
        proMenu.openToolUI(this, productionToolList, 
                192 + locationPoints[0][0] + uiOffset[level][0], 
                locationPoints[0][1] + uiOffset[level][1], true);

        ProductionMenu menu = game.getUIManager().getProductionMenu();
        menu.openProductionBar(locationPoints[1][0], locationPoints[1][1] + uiOffset[level][2], true).
            setProductionBarData(this, beehive.getHoneyAmount(), 100);
    }
    private boolean hasNectarWithHoney() {
		// A null list, meaning no nectar is placed, gives false.
		LinkedList<WorldObject> objects = game.getWorldManager().getWorld().getWorldObjectReferenceList(nectarModelId);
    	if (objects != null) {
    		// The raw cast treats every object stored under nectarModelId as a Nectar.
    		for (Nectar obj : (LinkedList<Nectar>) (LinkedList) objects) {
    			if (obj.hasHoney()) {
    				return true;
    			}
    		}
    	}
    	return false;
    }
    /**
     * Sums current honey over the nectar plants and stops once the sum reaches reqHoneyAmount; if
     * 30 is needed and the plants hold 10 and 25, it returns true at the second plant.
     */
    private boolean hasNectarsWithHoney(int reqHoneyAmount) {
    	int honeyCount = 0;
    	
		LinkedList<WorldObject> objects = game.getWorldManager().getWorld().getWorldObjectReferenceList(nectarModelId);
    	if (objects != null) {
    		for (Nectar obj : (LinkedList<Nectar>) (LinkedList) objects) {
    			honeyCount += obj.getCurrentHoney();
    			
    			if (honeyCount >= reqHoneyAmount) {
    				return true;
    			}
    		}
    	}
    	return false;
    }
	
	/**
	 * Puts the bee in the first hive that is not full; when set is true, the bee is also placed at
	 * its slot spot and made idle. Returns false when every hive is full or there are none.
	 */
	public boolean addBee(Bee bee, boolean set) {
		Beehive beehive = getANonFullBeehive();
		
		if (beehive != null) {
			beehive.addBee(bee, set);
			
			if (buyAnimalListener != null) {
				buyAnimalListener.callback();
				buyAnimalListener = null;
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Links the hive to this tree and puts it in the next slot, so its index always equals its
	 * slot.
	 */
	public void addBeehive(Beehive addingObj) {
		if (beehiveNum > MAX_BEEHIVE_NUM) {
			return;
		}
		addingObj.setBeehiveTree(this);
		addingObj.setIndex(beehiveNum);
		
		beehives[beehiveNum] = addingObj;
		beehiveNum++;
	}
	public void addBeehive() {
		if (beehiveNum > MAX_BEEHIVE_NUM) {
			return;
		}
		// The new hive gets fresh data: an id of user id + "beehive" + the slot letter (a to d),
		// and capacity 0, so it starts empty.
		Beehive beehive = new Beehive(game, this);
		
    	RanchBuildingData beehiveData = new RanchBuildingData();
    	beehiveData.world_object_id = GameSetting.user_id + "beehive" + beehiveIdKey[beehiveNum];
    	beehiveData.capacity = 0;
    	
		beehive.setWorldObjectData(beehiveData);
    	
    	addBeehive(beehive);
	}

	/**
	 * The index is not checked, and slots at or past beehiveNum may hold null or an old hive.
	 */
	public Beehive getBeehive(int index) {
		return beehives[index];
	}
	
	public int getCurrentTouchBeehiveHoney() {
		if (currentTouchBeehive == null) {
			return 0;
		}
		return currentTouchBeehive.getHoneyAmount();
	}
	
	/**
	 * False when there are no hives.
	 */
	public boolean hasBee() {
		for (int i = 0; i < beehiveNum; i++) {
			if (beehives[i].hasBee()) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Also true when there are no hives, since the loop never runs.
	 */
	public boolean isBeeFull() {
		for (int i = 0; i < beehiveNum; i++) {
			if (!beehives[i].isFullBee()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * level must be 0 to 3; hive i takes pair i of that row, so level 1 puts hive 1 at (82, 260)
	 * from the tree graphic.
	 */
	public void setLevel(int level) {
		this.level = level;
		worldObjectGraphicPart.setAnimation(level);
		
		for (int i = 0; i < beehiveNum; i++) {
			beehives[i].setPosition(beehivesLocation[level][0 + i * 2], beehivesLocation[level][1 + i * 2]);
		}
	}
	
	/**
	 * Resets the count and level only; the array keeps its old references until addBeehive
	 * overwrites them.
	 */
	@Override
	public void pool() {
		super.pool();
		
		beehiveNum = 0;
		level = LEVEL_0;
	}

	public void setBuyAnimalListener(TutorialAction listener) {
		this.buyAnimalListener = listener;
	}
	
	@Override
	public void setPivotRowAndColumn(int row, int column) {
		super.setPivotRowAndColumn(row, column);
		
		// After the tree moves, each hive recomputes its world position, which also tells its
		// bees.
		for (int i = 0; i < beehiveNum; i++) {
			beehives[i].updatePosition();;
		}
	}
	
	public void tryTraceBackBeeTranslation () {
		for (int i = 0; i < beehiveNum; i++) {
			beehives[i].tryTraceBackBeeTranslation();
		}
	}
	
	public void tryResetBeeLastTranslationTime () {
		for (int i = 0; i < beehiveNum; i++) {
			beehives[i].tryResetBeeLastTranslationTime();
		}
	}
	
	/**
	 * Looks at the first hive only and needs at least one hive. It returns that hive's estimated
	 * finish time when the hive is not full and the nectar holds enough honey to fill it;
	 * otherwise it returns 0.
	 */
	public long approShortestHarvestTime() {
		if (!beehives[0].isFullHoney() &&
			hasNectarsWithHoney(100 - beehives[0].getHoneyAmount())) {
			long result = beehives[0].approHarvestTime();
			if (result > 0)
				return result;
		}
		return 0;
	}

	@Override
	public boolean tryToInstantFinish () {
		// Cost grows with the missing honey: ceil((100 - honey) / 100 * instant price); with 50
		// honey and a price of 10, the cost is 5.
		int requireDiamond = (int) Math.ceil(((100 - currentTouchBeehive.getHoneyAmount()) * 1f / 100) * game.getDataManager().getStaticDataManager()
				.getInstantBuyDiamond(honeyItemId));
		if (game.getDataManager().getDynamicDataManager().isEnoughDiamond(requireDiamond)) {
			game.getDataManager().getDynamicDataManager().adjustDiamond(-requireDiamond);
			
			game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation("premium-coin", 
				locationPoints[1][0] - 100, locationPoints[0][1], -requireDiamond, 0f);
			
			// Adds the exact gap so capacity lands on 100, which switches the hive to its full
			// animation.
			currentTouchBeehive.addHoney(100 - currentTouchBeehive.getHoneyAmount());
			
			game.getInsertActionHelper().insertInstantFinisheNest(currentTouchBeehive.getWorldObjectId());
			
			game.getDataTrackUtilHelper ().getDataTrackUtil().trackConsumeDiamond(
					honeyItemId, "instant_finish", requireDiamond,
					game.getDataTrackUtilHelper().updateEventUserProperty());
			
			return true;
		} 
		return false;
	}
	/**
	 * Beehive
	 */
	public static class Beehive {
		
		private static final int MAX_BEENUM = 3;
		private static final int MAX_HONEY = 100;
		public static final String honeyCombId = "rawproduct-09";
		
		private MedievalFarmGame game;
		private BeehiveTree beehiveTree;
		protected WorldObjectGraphicPart worldObjectGraphicPart;
		private RanchBuildingData beehiveData;
		private Bee[] bees;
		private int beeNum;
		
		private float positionX, positionY;
		/**
		 * Where bees stand relative to the hive graphic, one spot per bee slot.
		 */
		public final static int[][] beeReferPos = { {0, 0}, { -30, -50 }, { 30, -50 } };
		private int index;
		
		public Beehive(MedievalFarmGame game) {
			this(game, null);
		}
		public Beehive(MedievalFarmGame game, BeehiveTree beehiveTree) {
			this.game = game;
			this.beehiveTree = beehiveTree;
			bees = new Bee[MAX_BEENUM];
			beeNum = 0;
			
			GraphicManager graphicManager = game.getGraphicManager();

			// Each hive builds its own skeleton from the shared skeleton data.
			com.esotericsoftware.spine.Skeleton spine = new com.esotericsoftware.spine.Skeleton(graphicManager.getMachineSkeletonData(GraphicManager.MachineSpine.MA_BEEHIVE_SPINE));
			com.esotericsoftware.spine.Animation[] animations = 
					graphicManager.getMachineAnimation(GraphicManager.MachineSpine.MA_BEEHIVE_SPINE);
			
			worldObjectGraphicPart = new WorldObjectSpine(spine, animations, graphicManager.getSkeletonRenderer(), 0, 0);
		}
		
		private void setIndex(int in) {
			index = in;
		}
		
		private void setBeehiveTree(BeehiveTree beehiveTree) {
			this.beehiveTree = beehiveTree;
		}
		
		private void setPosition(int locationX, int locationY) {
			positionX = locationX;
			positionY = locationY;
			
			updatePosition();
		}
		
		/**
		 * With no tree, the stored offset is used as the absolute position; bees are told so they
		 * follow the hive.
		 */
		private void updatePosition() {
			if (beehiveTree != null) {
				worldObjectGraphicPart.setPosition((int) (positionX + beehiveTree.getWorldX()), (int) (positionY + beehiveTree.getWorldY()));
			} else {
				worldObjectGraphicPart.setPosition((int) positionX, (int) positionY);
			}
			
			for (int i = 0; i < beeNum; i++) {
				bees[i].beehiveMoveCallback();
			}
		}
		
		/**
		 * Animation 1 plays once from time 0; the others loop from a random time in [0, 3), which
		 * staggers hives that show the same animation.
		 */
		private void setAnimation(int value) {
			worldObjectGraphicPart.setAnimation(value);
			float timeScale = 0f;
			
			if (value == 1) {
				worldObjectGraphicPart.setAnimationLoop(false);
			} else {
				timeScale = (float) (3 * Math.random());
				worldObjectGraphicPart.setAnimationLoop(true);
			}
			((WorldObjectSpine) worldObjectGraphicPart).setAnimationTime(timeScale);
		}

		public void setWorldObjectData(RanchBuildingData objData) {
			beehiveData = objData;
			
			setHoney(beehiveData.capacity);
		}
		
		/**
		 * addHoney
		 * @param yield
		 */
		public void addHoney(int yield) {
			// Yields of zero or less are ignored. Capacity is capped at 105, so 98 + 10 gives 105;
			// the full animation is 2, otherwise 1.
			if (yield <= 0) {
				return;
			}
			beehiveData.capacity += yield;
			if (beehiveData.capacity >= MAX_HONEY + 5) {
				beehiveData.capacity = MAX_HONEY + 5;
			}
			
			if (isFullHoney()) {
				setAnimation(2);
			} else {
				setAnimation(1);
			}
		}
		/**
		 * Unlike addHoney, the value is written without a cap, and animation 0 is used when the
		 * hive is not full.
		 */
		public void setHoney(int value) {
			beehiveData.capacity = value;
			
			if (isFullHoney()) {
				setAnimation(2);
			} else {
				setAnimation(0);
			}
		}
		public int getHoneyAmount() {
			return beehiveData.capacity;
		}
		public int getReqCurRequireHomeyAmount() {
			// Becomes negative, down to -5, when capacity is above 100.
			return MAX_HONEY - beehiveData.capacity;
		}
		
		public boolean isFullHoney() {
			return beehiveData.capacity >= MAX_HONEY;
		}
		public boolean isFullBee() {
			return beeNum >= MAX_BEENUM;
		}
		public boolean hasBee() {
			return beeNum > 0;
		}
		
		public float getWorldX() {
			return worldObjectGraphicPart.getX();
		}
		public float getWorldY() {
			return worldObjectGraphicPart.getY();
		}
		public String getWorldObjectId() {
			return beehiveData.world_object_id;
		}

		public void addBee(Bee bee, boolean set) {
			// A hive with three bees ignores the call; the slot index is beeNum before the
			// increment and also chooses the bee's spot.
			if (beeNum >= MAX_BEENUM) {
				return;
			}
			bee.setHome(this, beehiveData.world_object_id, beeNum);
			bees[beeNum] = bee;
			
			if (set) {
				bee.setPosition((int) (getWorldX() + beeReferPos[beeNum][0]), 
						(int) (getWorldY() + beeReferPos[beeNum][1]));
				bee.getBeeAIFSM().changeState(Bee.BeeState.IDLE);
			}
			
			beeNum++;
		}
		
		
		private void backup() {
			// Only the count is cleared; the bee entries stay until later addBee calls overwrite
			// them.
			beeNum = 0;
			game.getWorldManager().getWorldObjectDataBPHolder().backup_beehive(this);
		}
		
		/**
		 * A full hive needs no workers. When fewer than three honey units are missing, it wants
		 * only that many working bees: at 98 honey, 2 are missing, so two working bees give false.
		 * Otherwise it returns true.
		 */
		public boolean isNeedWorker() {
			if (isFullHoney()) {
				return false;
			}
			
			int requireBee = getReqCurRequireHomeyAmount();
			if (requireBee < MAX_BEENUM) {
				int num = 0;
				for (int i = 0; i < beeNum; i++) {
					if (bees[i].isWorking()) {
						num++;
					}
				}
				
				return num < requireBee;
			} else {
				return true;
			}
		}
		
		public void tryResetBeeLastTranslationTime() {
			for (int i = 0; i < beeNum; i++) {
				bees[i].tryResetLastTranslationTime();
			}
		}
		
		public long approHarvestTime () {
			if (isFullHoney()) {
				return 0;
			}
			
			// Assumes three units a minute with integer division; 40 honey gives 60 / 3 = 20
			// minutes from now.
			return MedievalFarmGame.currentTimeMillis() + (((100 - beehiveData.capacity)) / 3) * 60 * 1000;
		}
		
		private void tryTraceBackBeeTranslation() {
			for (int i = 0; i < beeNum; i++) {
				bees[i].tryTraceBackHoney();
			}
		}
		
		
		public void notiBeeToWork() {
			// Bees in a full hive are not asked to work.
			if (isFullHoney()) {
				return;
			}
			
			for (int i = 0; i < beeNum; i++) {
				bees[i].tryToWork();
			}
		}

		private void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float delta) {
			worldObjectGraphicPart.draw(batch, delta);
		}

		private Beehive detectTouch(int touchedX, int touchedY, int offsetX, int offsetY) {
			if (worldObjectGraphicPart.isInsideGraphicPart(touchedX, touchedY) ) {
				return this;
			} else {
				return null;
			}
		}
		
		/**
		 * Only a full hive harvests. When storage cannot take one more honey item, it shows a
		 * warning, keeps the honey and returns false; otherwise it adds one item, plays effects at
		 * the hive and resets bee timing.
		 */
		private boolean tryHarvest() {
			if (isFullHoney()) {
				if (game.getDataManager().getDynamicDataManager().isStorageExcess(honeyCombId, 1)) {
					game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.notEnoughCapacity"), (int) getWorldX(), (int) getWorldY());
					return false;
				}
				
				// The debug flag is set true just before the item is added and false right after,
				// bracketing that one call.
				game.getInsertActionHelper().setActionDebugData(true, honeyCombId, false);
				game.getDataManager().getDynamicDataManager().addItemAmount(honeyCombId, 1, true);
				game.getInsertActionHelper().setActionDebugData(false, honeyCombId, false);
				
				int x = (int) getWorldX();
				int y = (int) getWorldY();
				int exp = game.getDataManager().getStaticDataManager().getExp(honeyCombId);
				
				game.getUIManager().getTopUIMenu().getTweenEffectTool().addProductExpAnimation(honeyCombId, x, y, 1, exp, 0f);
				
				
				ParticleEffectPool.PooledEffect parEff = game.getGraphicManager().getParticleEffect(4);
				if (parEff != null) {
					parEff.setPosition(x, y);
					game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(parEff);
				}
				
				parEff = game.getGraphicManager().getParticleEffect(5);
				if (parEff != null) {
					parEff.setPosition(x, y);
					game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(parEff);
				}
				
				game.getUIManager().getTopUIMenu().showFlashLightWorld(x, y);
				
				// Subtracting 100 instead of zeroing keeps any surplus, so 103 leaves 3.
				beehiveData.capacity -= MAX_HONEY;
				setAnimation(1);
				game.getInsertActionHelper().insertHarvestHoneyAction(beehiveData.world_object_id);

				game.getGameManager().getBeeOperateManager().tryResetBeeTranslationTime();
				return true;
			}
			
			return false;
		}

	}

}
