/*
 * A tutorial step that waits for the player to own or buy one kind of object, chosen by
 * objectType. show() switches on that type, and each branch first checks whether the world already
 * has enough of that object. If it does, the step is fulfilled at once. If not, the branch sets a
 * scarecrow hint, opens the shop menu on the object's id, and registers this action as a buy
 * listener on the ranch or on the world-object constructor. That listener later calls callback(),
 * which fulfils the step and clears the hint.
 */
package com.mitetro.game.tutorial;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.animalHouse.ChickenRanch;
import com.mitetro.game.world.worldObject.animalHouse.MilkCowRanch;

import java.util.LinkedList;

public class BuyAction extends TutorialAction {
	/**
	 * Values for objectType that show() dispatches on in its switch.
	 */
	public static final int CHICKEN = 0;
	public static final int BAKERY = 1;
	public static final int FEEDMILL = 2;
	public static final int COWRANCH = 3;
	public static final int FARMPLOT = 4;
	public static final int MILKCOWRANCH = 5;
	public static final int MILKCOW = 6;
	public static final int BEEHIVE_TREE = 7;
	public static final int BEE = 8;
	public static final int NECTAR = 9;

	private int objectType;
	/**
	 * Used only by the CHICKEN branch to pick one of three hint messages (1, 2 or 3); with any
	 * other value no chicken hint is set.
	 */
	private int buyId;

	/**
	 * buyId defaults to 1, so a CHICKEN step built with this constructor shows the first chicken
	 * hint.
	 */
	public BuyAction(MedievalFarmGame game,int id, int objectType){
		super(game, id);
		this.objectType =  objectType;
		buyId = 1;
	}
	public BuyAction(MedievalFarmGame game,int id, int objectType, int buyid){
		super(game, id);
		this.objectType =  objectType;
		this.buyId = buyid;
	}
	@Override
	protected void end() {
		isFullfilled = true;
	}

	@Override
	public void update(float deltaTime) {
	}

	@Override
	public void show() {
		// The found object; in the list-based branches a non-null wo means the requirement is
		// already met, and the shop is not opened.
		WorldObject wo = null;
		switch(objectType){
			case CHICKEN:
				// Scans the chicken-ranch list for an object whose exact class is ChickenRanch;
				// comparing with getClass() rules out subclasses.
				LinkedList<WorldObject> ranclist = game.getWorldManager().getWorld().getWorldObjectReferenceList("ranchbuilding-01"); // chicken ranch id
				if(ranclist != null){
					for(WorldObject worldObject : ranclist){
						if(worldObject.getClass() == ChickenRanch.class){
							wo = worldObject;
							break;
						}
					}
				} else{
					// With no ranch list the step stays unfulfilled, and no hint, shop or listener
					// is set.
					break;
				}
				if(wo == null){
					break;
				}

				ChickenRanch ranch = (ChickenRanch)wo;
				// For example, a ranch holding 3 chickens completes the step at once, while one
				// holding 2 prompts the player to buy another.
				if(ranch.getAnimalNum() >= 3){ // 3 or more chickens
					isFullfilled = true;
					break;
				}

				// The ranch reports the purchase back through callback(), which fulfils the step.
				ranch.setBuyListener(this);

				if(buyId == 1){
					SetScareCrowAction.setScareCrowMessage(game.getGameManager().getNPCManager().getScareCrow(),
							game.getResourceBundleManager().getString("tutorial.ranch.small.ben.buyChicken1"));
				}else if(buyId == 2){
					SetScareCrowAction.setScareCrowMessage(game.getGameManager().getNPCManager().getScareCrow(),
							game.getResourceBundleManager().getString("tutorial.ranch.small.ben.buyChicken2"));
				}else if(buyId == 3){
					SetScareCrowAction.setScareCrowMessage(game.getGameManager().getNPCManager().getScareCrow(),
							game.getResourceBundleManager().getString("tutorial.ranch.small.ben.buyChicken3"));
				}
				game.getUIManager().getShopMenu().openWithData(1, "productproducer-01");
				break;
			// Unlike CHICKEN, this branch sets the hint before the count check, so the hint
			// appears even when a bakery is already owned.
			case BAKERY:
				SetScareCrowAction.setScareCrowTo(super.game, super.game.getGameManager().getNPCManager().getScareCrow(), 
						3, 
						super.game.getResourceBundleManager().getString("tutorial.bakery.small.ben.buy"));
				// The count comes from the dynamic data manager here, not from the world reference
				// list that the other branches use.
				int bakeryAmount = super.game.getDataManager().getDynamicDataManager().getWorldObjectAmount("productionbuilding-01"); // bakery id
				if(bakeryAmount > 0){
					isFullfilled = true;
					break;
				}
				super.game.getUIManager().getShopMenu().openWithData(2, "productionbuilding-01");
				// Registers this action with the constructor for the bakery id so the purchase can
				// reach callback().
				super.game.getWorldManager().getWOConstructor().setBuyActionListener(this, "productionbuilding-01");
				break;
			case FEEDMILL:
				SetScareCrowAction.setScareCrowTo(super.game, super.game.getGameManager().getNPCManager().getScareCrow(), 
						3, 
						super.game.getResourceBundleManager().getString("tutorial.feedmill.small.ben.buy"));
				int feedmillAmount = super.game.getDataManager().getDynamicDataManager().getWorldObjectAmount("productionbuilding-02"); 
				if(feedmillAmount > 0){
					isFullfilled = true;
					break;
				}
				super.game.getUIManager().getShopMenu().openWithData(2,"productionbuilding-02");
				super.game.getWorldManager().getWOConstructor().setBuyActionListener(this, "productionbuilding-02");
				break;
			case FARMPLOT:
				SetScareCrowAction.setScareCrowTo(super.game, super.game.getGameManager().getNPCManager().getScareCrow(), 
						0, 
						super.game.getResourceBundleManager().getString("tutorial.farmplot.small.ben.buy"));
                LinkedList<WorldObject> farmList = super.game.getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-farm");
				// At least 9 plots are required: with 8 the shop opens again. The first element is
				// stored only so that wo is non-null.
				if(farmList != null && farmList.size() >= 9){ // 9 or more farm plots
					wo = farmList.getFirst();
					isFullfilled = true;
				}
				// wo stays null only when the threshold was not reached; that null is what opens
				// the shop and registers the listener.
				if(wo == null){
					super.game.getUIManager().getShopMenu().openWithData(0, "productionbuilding-farm");
					super.game.getWorldManager().getWOConstructor().setBuyActionListener(this, "productionbuilding-farm");
				}
				break;
			case MILKCOWRANCH:
				SetScareCrowAction.setScareCrowTo(super.game, super.game.getGameManager().getNPCManager().getScareCrow(), 
						3, 
						super.game.getResourceBundleManager().getString("tutorial.cow.small.ben.buy"));
                LinkedList<WorldObject> tmpRanchList = super.game.getWorldManager().getWorld().getWorldObjectReferenceList("ranchbuilding-02"); // cow ranch id
				// One cow ranch of any class is enough here; the MILKCOW branch below looks for
				// the exact MilkCowRanch class in the same list.
				if(tmpRanchList != null && tmpRanchList.size() >= 1){ // one or more cow ranches
					wo = tmpRanchList.getFirst();
					isFullfilled = true;
				}
				if(wo == null){
					super.game.getUIManager().getShopMenu().openWithData(0, "ranchbuilding-02");
					super.game.getWorldManager().getWOConstructor().setBuyActionListener(this, "ranchbuilding-02");
				}
				break;
			// Works like CHICKEN but with MilkCowRanch and a single cow. No setScareCrowTo call
			// comes first; only the message is set, after the checks.
			case MILKCOW:
                LinkedList<WorldObject> ranchlist = super.game.getWorldManager().getWorld().getWorldObjectReferenceList("ranchbuilding-02"); // cow ranch id
				if(ranchlist != null){
					for(WorldObject worldObject : ranchlist){
						if(worldObject.getClass() == MilkCowRanch.class){
							wo = worldObject;
							break;
						}
					}
				} else{
					break;
				}
				if(wo == null){
					break;
				}

				MilkCowRanch cowRanch = (MilkCowRanch)wo;
				if(cowRanch.getAnimalNum() >= 1){ // 1 or more cows
					isFullfilled = true;
					break;
				}

				cowRanch.setBuyListener(this);

				SetScareCrowAction.setScareCrowMessage(super.game.getGameManager().getNPCManager().getScareCrow(),
						super.game.getResourceBundleManager().getString("tutorial.cow.small.ben.drag"));
				super.game.getUIManager().getShopMenu().openWithData(1, "productproducer-02");
				break;
			case BEEHIVE_TREE:
				SetScareCrowAction.setScareCrowTo(super.game, super.game.getGameManager().getNPCManager().getScareCrow(), 
						3, 
						super.game.getResourceBundleManager().getString("tutorial.bee.small.ben.intro"));
                LinkedList<WorldObject> beehivelist = super.game.getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-beehivetree");
				// One beehive tree completes the step.
				if(beehivelist != null && beehivelist.size() >= 1){
					wo = beehivelist.getFirst();
					isFullfilled = true;
				}
				if(wo == null){
					super.game.getUIManager().getShopMenu().openWithData(0, "productionbuilding-beehivetree");
					super.game.getWorldManager().getWOConstructor().setBuyActionListener(this, "productionbuilding-beehivetree");
				}
				break;
			case BEE:
				SetScareCrowAction.setScareCrowTo(super.game, super.game.getGameManager().getNPCManager().getScareCrow(), 
						23, 
						super.game.getResourceBundleManager().getString("tutorial.bee.small.ben.bee"));
                LinkedList<WorldObject> beeBuilding = super.game.getWorldManager().getWorld().getWorldObjectReferenceList("nestproducer-01");
				if(beeBuilding != null && beeBuilding.size() >= 1){
					wo = beeBuilding.getFirst();
					isFullfilled = true;
				}
				if(wo == null){
					super.game.getUIManager().getShopMenu().openWithData(1, "nestproducer-01");
					super.game.getWorldManager().getWOConstructor().setBuyActionListener(this, "nestproducer-01");
				}
				break;
			case NECTAR:
				SetScareCrowAction.setScareCrowTo(super.game, super.game.getGameManager().getNPCManager().getScareCrow(), 
						23, 
						super.game.getResourceBundleManager().getString("tutorial.bee.small.ben.beehive"));
                LinkedList<WorldObject> plantList = super.game.getWorldManager().getWorld().getWorldObjectReferenceList("plant-07");
				// The NECTAR step is satisfied by owning any object on the plant-07 list.
				if(plantList != null && plantList.size() >= 1){
					wo = plantList.getFirst();
					isFullfilled = true;
				}
				if(wo == null){
					super.game.getUIManager().getShopMenu().openWithData(3, "plant-07");
					super.game.getWorldManager().getWOConstructor().setBuyActionListener(this, "plant-07");
				}
				break;
		}
	}

	@Override
	public void callback() {
		isFullfilled = true;

		SetScareCrowAction.setScareCrowMessage(super.game.getGameManager().getNPCManager().getScareCrow(), null);
	}
}
