/*
 * Shows a progress panel for one world object at a time: a name, a countdown or count, a fill bar,
 * a diamond-priced instant-finish button and an upgrade button. Each setter binds one kind of
 * object, records which kind in currentType, and loads either a finish time plus duration or a
 * quantity plus maximum. update then redraws the label, bar and price every frame from that stored
 * state. The instant-finish click dispatches on currentType to the bound object's own finish call,
 * so a setter must run before the panel is shown.
 */
package com.mitetro.game.UI.menu.subMenuPart;

import com.badlogic.gdx.graphics.Color;

import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonTouchDTListener;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIHolder.complicatedCP.ComsumeDiaSpeButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.PercentageBar;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.fishWorld.FishWorldSpecialMachine;
import com.mitetro.game.fishWorld.FishZone;
import com.mitetro.game.fishWorld.NetMaker;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.PondProduction;
import com.mitetro.game.server.worldItemData.Production;
import com.mitetro.game.world.UpgradeAbleObject;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.WorldObjectUtil;
import com.mitetro.game.world.worldObject.building.ConstructionSite;
import com.mitetro.game.world.worldObject.character.animal.RanchAnimal;
import com.mitetro.game.world.worldObject.farmPlot.FarmPlot;
import com.mitetro.game.world.worldObject.machine.BeehiveTree;
import com.mitetro.game.world.worldObject.plant.FruitTree;
import com.mitetro.game.world.worldObject.plant.Nectar;

public class ProductionBar extends StaticHolder {
	/**
	 * Set only by setUpgradeObjectData; the upgrade button's click does nothing while this is
	 * null.
	 */
	private UpgradeAbleObject curUpgradeAbleObject;
	private RanchAnimal currentRanchAnimal;
	private FarmPlot currentFarmPlot;
	private FruitTree currentFruitTree;
	private BeehiveTree currentBeehiveTree;
	private Nectar currentNectar;
	/**
	 * quantity and maxQuantity drive the display only for BEEHIVE and NECTAR, which have no timer.
	 */
	private int quantity;
	private int maxQuantity;
	private FishZone currentFishZone;
	private NetMaker currentNetMaker;
	private ConstructionSite currentSite;
	private FishWorldSpecialMachine cufishWorldSpecialMachine;
	
	//button
	private ComsumeDiaSpeButton instantFinishBt;
	private SimpleButton upgradeBt;
	
	//label
	private CLabel nameLabel;
	private CLabel timeLabel;
	
	//percentageBar
	private PercentageBar percentageBar;
	
	/**
	 * Tags for which setter last bound the panel; only the matching current* reference is
	 * meaningful for a given tag, and the others may hold stale objects from earlier bindings.
	 */
	private static final int UPGRADEABLE_OBJECT = 11;
	private static final int ranchAnimal = 0;
	private static final int fruitTree = 1;
	private static final int farmPlot = 2;
	private static final int contructionSite = 3;
	private static final int BEEHIVE = 4;
	private static final int NECTAR = 5;
	private static final int FISHZONE = 6;
	private static final int NETMAKER = 7;
	private static final int FISHZONE_TRAP = 8;
	private static final int FISHWORLDSPECIALMACHINE = 9;
	private static final int FWSPECIALMACHINE_PROD = 10;
	private int currentType;
	/**
	 * Absolute finish moment in milliseconds, compared against
	 * MedievalFarmGame.currentTimeMillis() in update.
	 */
	private long currentFinishTime = 0;
	private long currentDurationMilli = 0;
	private int currentDiaNum;
	/**
	 * Full-duration diamond price; currentDiaNum is the scaled price last pushed to the button,
	 * kept so setDiamondNum only runs when the rounded value changes.
	 */
	private int currentInstantFinishDiaNum;
	
	/**
	 * True while a timed countdown is running; update switches between the timer branch and the
	 * quantity branch on this flag.
	 */
	private boolean hasProduction = false;
	private boolean canInstantIncrease = false;
	
	public ProductionBar(MedievalFarmGame pGame) {
		super(pGame);
		
		// The background sits at y 35 with height 74, so the name label goes above it and the time
		// label below it at y -10; both buttons share the right edge at x 440.
		setSize(530, 120);
		GraphicUIObject bgGui = new GraphicUIObject(pGame);
		CNinePatch bg_frame = new CNinePatch(pGame.getGraphicManager().getUITextureAtlas(5).findRegion("score_bar-d"), 38, 38, 0, 0);
		NinePatchGraphic patchGraphic = new NinePatchGraphic(bg_frame);
		bgGui.setGraphic(patchGraphic);
		bgGui.setSize(470, 74);
		bgGui.setPosition(0, 35);
		
		
		nameLabel = new CLabel(pGame, 36, Color.WHITE, true);
		nameLabel.setSize(400, 60);
		nameLabel.setTextBounding(true, true);
		nameLabel.setPosition(30, bgGui.getY() + bgGui.getHeight());
		
		timeLabel = new CLabel(pGame, 32, Color.WHITE, true);
		timeLabel.setPosition(30, -10);
		
		instantFinishBt = ComsumeDiaSpeButton.createInstantFinishButton(pGame, 1);
		instantFinishBt.setDiamondNum(10);
		instantFinishBt.setPosition(440, 0);
		instantFinishBt.setTouchListener(new ButtonTouchDTListener(pGame) {
			
			@Override
			public void handleClick() {
				// The static UI is closed before the bound object's finish call, so the panel is
				// dismissed whichever branch runs.
				game.getUIManager().closeStaticUIWhileDrag();
				if(currentType == farmPlot)
					currentFarmPlot.tryToInstantFinish();
				else if (currentType == ranchAnimal) 
					currentRanchAnimal.tryToInstantFinish();
				else if(currentType == contructionSite)
					currentSite.instantFinishConstruction();
				else if(currentType == fruitTree)
					currentFruitTree.tryToInstantFinish();
				else if(currentType == BEEHIVE)
					currentBeehiveTree.tryToInstantFinish();
				else if(currentType == FISHZONE)
					currentFishZone.tryInstantRecover();
				else if (currentType == NETMAKER) {
					currentNetMaker.instantFinishConstruction();
				} else if(currentType == FISHZONE_TRAP)
					currentFishZone.instantFinishNetCallback();
				else if (currentType == FISHWORLDSPECIALMACHINE) {
					cufishWorldSpecialMachine.instantFinishConstructCallback();
				} else if (currentType == FWSPECIALMACHINE_PROD) {
					cufishWorldSpecialMachine.instantFishAnimalCallback();;
				}
			}
		});
		percentageBar = PercentageBar.createLevelBar(pGame, 410);
		percentageBar.setPosition(30, bgGui.getY() + 26);
		
		upgradeBt = new SimpleButton(pGame);
		upgradeBt.setSize(100, 100);
		upgradeBt.setGraphic(new SimpleUIGraphic(pGame.getGraphicManager().getUITextureAtlas(0).createSprite("level_up_button")));
		upgradeBt.setPosition(440, 30);
		upgradeBt.setTouchListener(new ButtonTouchListener() {
			
			@Override
			public void handleClick() {
				if(curUpgradeAbleObject != null)
					curUpgradeAbleObject.showUpGradeMenu();
			}
		});
		addUIObject(bgGui);
		addUIObject(nameLabel);
		addUIObject(timeLabel);
		addUIObject(percentageBar);
		addUIObject(instantFinishBt);
		addUIObject(upgradeBt);
	}
	
	/**
	 * Accepts only RanchAnimal or FarmPlot and throws IllegalArgumentException for anything else.
	 * A null production means idle: the button is hidden, the bar is emptied, and a ranch animal
	 * shows the hungry text. A farm plot gets its name from the produced item, and only when a
	 * production exists.
	 */
	public void setProductionBarData(WorldObject pObj, Production pDatas){
		if(pObj instanceof RanchAnimal){
			currentRanchAnimal = (RanchAnimal)pObj;
			currentType = ranchAnimal;
			nameLabel.setText(game.getResourceBundleManager().getString("worldObject." + pObj.get_world_object_model_id() + ".name"));
		}
		else if(pObj instanceof FarmPlot){
			currentFarmPlot = (FarmPlot)pObj;
			currentType = farmPlot;
		}
		else{
			throw new IllegalArgumentException("Func is only for RanchAnimal and FarmPlot");
		}
		
		if(pDatas != null){
			currentFinishTime = pDatas.finish_time;
			// Durations arrive in seconds and are stored in milliseconds, for example 120 becomes
			// 120000.
			currentDurationMilli = pDatas.duration * 1000;
			// This is the price for the whole duration; update scales it down by the share of time
			// still left.
			currentInstantFinishDiaNum = game.getDataManager().getStaticDataManager().getInstantFinishDiamond(pDatas.duration);
			hasProduction = true;
			instantFinishBt.setIsVisible(true);
			if(currentType == farmPlot)
				nameLabel.setText(game.getResourceBundleManager().getString("uiObject." + pDatas.item_id + ".name"));
		}
		else{
			hasProduction = false;
			instantFinishBt.setIsVisible(false);
			percentageBar.setPercentage(0f);
			if(currentType == ranchAnimal){
				timeLabel.setText(game.getResourceBundleManager().getString("normalPhase.hungry"));
			}
		}
		upgradeBt.setIsVisible(false);
		instantFinishBt.setIsFocus(false);
		WorldObjectUtil.resetTimeStamp();
	}
	
	/**
	 * Used for timed upgrades: the instant-finish button stays hidden and its price is zero, while
	 * showUpgrade alone decides whether the upgrade button appears.
	 */
	public void setUpgradeObjectData(UpgradeAbleObject c, String name, Production pProduction, boolean showUpgrade){
		curUpgradeAbleObject = c;
		currentType = UPGRADEABLE_OBJECT;
		currentFinishTime = (long)pProduction.finish_time;
		currentDurationMilli = pProduction.duration * 1000;
		currentInstantFinishDiaNum = 0;
		hasProduction = true;
		instantFinishBt.setIsVisible(false);
		nameLabel.setText(name);
		WorldObjectUtil.resetTimeStamp();
		upgradeBt.setIsVisible(showUpgrade);
	}
	
	
	/**
	 * Only the first production in the array drives the bar, so the array must hold at least one
	 * entry, and the object must be a FruitTree or an IllegalArgumentException is thrown.
	 */
	public void setProductionBarData(WorldObject pObj, Production[] pDatas){
		if(pObj instanceof FruitTree){
			currentFruitTree = (FruitTree)pObj;
			currentType = fruitTree;
		}
		else{
			throw new IllegalArgumentException("Func is only for FruitTree");
		}
		currentFinishTime = (long)pDatas[0].finish_time;
		currentDurationMilli = pDatas[0].duration * 1000;
		currentInstantFinishDiaNum = game.getDataManager().getStaticDataManager().getInstantFinishDiamond(pDatas[0].duration);
		hasProduction = true;
		instantFinishBt.setIsVisible(true);
		nameLabel.setText(game.getResourceBundleManager().getString("worldObject." + pObj.get_world_object_model_id() + ".name"));
		WorldObjectUtil.resetTimeStamp();
		upgradeBt.setIsVisible(false);
	}
	
	/**
	 * currentDiamond is treated as a duration in seconds: it is turned into milliseconds and
	 * priced through getInstantFinishDiamond like the other durations. currentTime is taken as the
	 * finish moment.
	 */
	public void setProductionBarData(ConstructionSite pBuilding, int currentDiamond, long currentTime){
		currentSite = pBuilding;
		currentType = contructionSite;
		currentFinishTime = currentTime;
		currentDurationMilli = currentDiamond * 1000;
		currentInstantFinishDiaNum  = game.getDataManager().getStaticDataManager().getInstantFinishDiamond(currentDiamond);
		hasProduction = true;
		instantFinishBt.setIsVisible(true);
		nameLabel.setText(game.getResourceBundleManager().getString("worldObject." + pBuilding.getWorldObjectData().world_object_model_id + ".name"));
		WorldObjectUtil.resetTimeStamp();
		upgradeBt.setIsVisible(false);
	}
	
	/**
	 * Binds a count-based bar with no timer, so hasProduction is false and update's quantity
	 * branch refreshes it. The price comes from the instant-buy cost of rawproduct-09 and is
	 * scaled later by the missing share. The button shows only while the hive is below its
	 * maximum.
	 */
	public void setProductionBarData(BeehiveTree pBeehiveTree, int quantity, int maxQuantity){
		currentBeehiveTree = pBeehiveTree;
		currentType = BEEHIVE;
		this.quantity = quantity;
		this.maxQuantity = maxQuantity;
		currentInstantFinishDiaNum = game.getDataManager().getStaticDataManager().getInstantBuyDiamond("rawproduct-09");
		hasProduction = false;
		instantFinishBt.setIsVisible(quantity < maxQuantity);
		nameLabel.setText(game.getResourceBundleManager().getString("uiObject.rawproduct-09.name"));
		upgradeBt.setIsVisible(false);
	}
	
	/**
	 * Nectar only shows quantity over maximum; it offers no instant finish, and update refreshes
	 * the count from the nectar each frame.
	 */
	public void setProductionBarData(Nectar pNectar, int quantity, int maxQuantity){
		currentNectar = pNectar;
		currentType = NECTAR;
		this.quantity = quantity;
		this.maxQuantity = maxQuantity;
		hasProduction = false;
		instantFinishBt.setIsVisible(false);
		nameLabel.setText(game.getResourceBundleManager().getString("worldObject.plant-07.name"));
		upgradeBt.setIsVisible(false);
	}
	
	public void setProductionBarData(FishZone pFishZone, String mName, int duration, long finishTime){
		currentFishZone = pFishZone;
		currentType = FISHZONE;
		currentFinishTime = finishTime;
		currentDurationMilli = duration * 1000;
		currentInstantFinishDiaNum = game.getDataManager().getStaticDataManager().getInstantFinishDiamond(duration);
		hasProduction = true;
		instantFinishBt.setIsVisible(true);
		nameLabel.setText(mName);
		WorldObjectUtil.resetTimeStamp();
		upgradeBt.setIsVisible(false);
	}
	
	
	public void setNetMakerConstructionBarData(NetMaker pNetMaker, String name, int duration, long finishTime) {
		currentNetMaker = pNetMaker;
		currentType = NETMAKER;
		currentFinishTime = finishTime;
		currentDurationMilli = duration * 1000;
		currentInstantFinishDiaNum = game.getDataManager().getStaticDataManager().getInstantFinishDiamond(duration);
		hasProduction = true;
		instantFinishBt.setIsVisible(true);
		nameLabel.setText(name);
		WorldObjectUtil.resetTimeStamp();
		upgradeBt.setIsVisible(false);
	}
	
	/**
	 * Binds the same FishZone field as the recovery setter; only currentType tells the click
	 * handler to finish the trap net rather than recover the zone.
	 */
	public void setFishZoneTrapData(FishZone pFishZone, String mName, int duration, long finishTime) {
		currentFishZone = pFishZone;
		currentType = FISHZONE_TRAP;
		currentFinishTime = finishTime;
		currentDurationMilli = duration * 1000;
		currentInstantFinishDiaNum = game.getDataManager().getStaticDataManager().getInstantFinishDiamond(duration);
		hasProduction = true;
		instantFinishBt.setIsVisible(true);
		nameLabel.setText(mName);
		WorldObjectUtil.resetTimeStamp();
		upgradeBt.setIsVisible(false);
	}
	
	public void setFWSMConstructionBarData(FishWorldSpecialMachine fwsMachine, String name, int duration, long finishTime) {
		cufishWorldSpecialMachine = fwsMachine;
		currentType = FISHWORLDSPECIALMACHINE;
		currentFinishTime = finishTime;
		currentDurationMilli = duration * 1000;
		currentInstantFinishDiaNum = game.getDataManager().getStaticDataManager().getInstantFinishDiamond(duration);
		hasProduction = true;
		instantFinishBt.setIsVisible(true);
		nameLabel.setText(name);
		WorldObjectUtil.resetTimeStamp();
		upgradeBt.setIsVisible(false);
	}
	
	/**
	 * Unlike the other fishing setters, this one allows an absent production: without one it
	 * clears the time text, empties the bar and hides the button.
	 */
	public void setFWSpecialMachineProdBarData(FishWorldSpecialMachine fwsMachine, PondProduction pondProduction, String name) {
		cufishWorldSpecialMachine = fwsMachine;
		nameLabel.setText(name);
		currentType = FWSPECIALMACHINE_PROD;
		// If pondProduction is null, the countdown is cleared and the button is hidden.
		if(pondProduction != null){
			currentFinishTime = pondProduction.finish_time;
			currentDurationMilli = pondProduction.duration * 1000;
			currentInstantFinishDiaNum = game.getDataManager().getStaticDataManager().getInstantFinishDiamond(pondProduction.duration);
			hasProduction = true;
			instantFinishBt.setIsVisible(true);
		}
		else{
			hasProduction = false;
			instantFinishBt.setIsVisible(false);
			percentageBar.setPercentage(0f);
			timeLabel.setText("");
		}
		upgradeBt.setIsVisible(false);
		instantFinishBt.setIsFocus(false);
		WorldObjectUtil.resetTimeStamp();
	}
	
	public void setInstantFinishBtFocus(boolean state) {
		instantFinishBt.setIsFocus(state);
	}
	
	@Override
	public void update(float delta) {
		// Returns before super.update, so hidden panels skip both their children and the countdown
		// logic.
		if(!isVisible)
			return;
		
		super.update(delta);
		if(hasProduction){
			timeLabel.setText(WorldObjectUtil.getTimeStampLeft(game, currentFinishTime));
			percentageBar.setPercentage(WorldObjectUtil.getPercentByTime(currentFinishTime, currentDurationMilli));
			// Once the finish time has passed the countdown stops and the button hides. Ranch
			// animals and fishing-machine production stay open showing the ready text, while every
			// other timed type closes the static UI.
			if(currentFinishTime < MedievalFarmGame.currentTimeMillis()){
				hasProduction = false;
				instantFinishBt.setIsVisible(false);
				
				if(currentType == ranchAnimal) 
					timeLabel.setText(game.getResourceBundleManager().getString("normalPhase.ready"));
				else if (currentType == FWSPECIALMACHINE_PROD) {
					timeLabel.setText(game.getResourceBundleManager().getString("normalPhase.ready"));
				} else {
					game.getUIManager().closeStaticUIWhileDrag();
				}
			}
			else{
				// The price shrinks with the remaining fraction and rounds up. For a full price of
				// 8 with 30 s left of 120 s: 0.25 × 8 = 2. With 31 s left: about 2.07, which
				// rounds up to 3.
				int diaNum = (int)Math.ceil(((currentFinishTime - MedievalFarmGame.currentTimeMillis())/(1.f * currentDurationMilli) * currentInstantFinishDiaNum));
				if(currentDiaNum != diaNum){
					currentDiaNum = diaNum;
					instantFinishBt.setDiamondNum(currentDiaNum);
				}
			}
		}
		else{
			// BEEHIVE reads the live honey count each frame because no finish time exists. The
			// button and ready text depend on whether the count has reached maxQuantity.
			if(currentType == BEEHIVE){
				quantity = currentBeehiveTree.getCurrentTouchBeehiveHoney();
				instantFinishBt.setIsVisible(quantity < maxQuantity);
				if(quantity >= maxQuantity){ // Time ready
					timeLabel.setText(game.getResourceBundleManager().getString("normalPhase.ready"));
				}
				else{
					timeLabel.setText(quantity + "/" + maxQuantity);
					// Price scales with the missing share: max 10, quantity 4, full price 20 gives
					// 6/10 × 20 = 12.
					int diaNum = (int)Math.ceil(((maxQuantity- quantity)/(1.f * maxQuantity) * currentInstantFinishDiaNum));
					if(currentDiaNum != diaNum){
						currentDiaNum = diaNum;
						instantFinishBt.setDiamondNum(currentDiaNum);
					}
				}
				// Expects maxQuantity above zero; with zero the float division yields NaN or
				// infinity for the bar.
				percentageBar.setPercentage(quantity * 1.0f/maxQuantity);
			}
			if(currentType == NECTAR){
				quantity = currentNectar.getCurrentHoney();
				timeLabel.setText(quantity + "/" + maxQuantity);
				percentageBar.setPercentage(quantity * 1.0f/maxQuantity);
			}
		}
	}

}
