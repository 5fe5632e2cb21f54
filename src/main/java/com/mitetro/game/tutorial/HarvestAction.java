/*
 * Tutorial step that asks the player to harvest one of three kinds of object, chosen by
 * objectType: a farm plot with a ripe crop, a finished chicken in a chicken ranch, or the first
 * bakery. show() finds the target, registers this action as its harvest listener, points the arrow
 * at it, focuses a tool or button and sets the scarecrow's message. If no target exists, the step
 * is marked fulfilled at once. callback(), invoked through the listener, removes the focus and the
 * arrow, clears the message and marks the step fulfilled.
 */
package com.mitetro.game.tutorial;

import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.animalHouse.ChickenRanch;
import com.mitetro.game.world.worldObject.character.animal.Chicken;
import com.mitetro.game.world.worldObject.farmPlot.FarmPlot;
import com.mitetro.game.world.worldObject.machine.Bakery;

import java.util.LinkedList;

public class HarvestAction extends TutorialAction {
	public static final int FARMSLOT = 0;
	public static final int CHICKEN = 1;
	public static final int BAKERY = 2;
	
	/**
	 * One of FARMSLOT, CHICKEN or BAKERY; any other value makes show() do nothing.
	 */
	private int objectType;
	/**
	 * Tool item focused in show() and kept so callback() can remove the focus; it stays null in
	 * the bakery case.
	 */
	private MoveableItem focusedItem;
	public HarvestAction(MedievalFarmGame game, int id, int objectType) {
		super(game, id);
		this.objectType = objectType;
	}

	@Override
	public void callback() {
		if (focusedItem != null) {
			focusedItem.setIsFocus(false);
		}
		game.getUIManager().getSubTopUIMenu().cancelPointingArrow();
		isFullfilled = true;
		if (objectType == BAKERY) {
			game.getUIManager().getProductionMenu().setSlotUIBtFocus(false);
		}
		SetScareCrowAction.setScareCrowMessage(game.getGameManager().getNPCManager().getScareCrow(), null);
	}

	@Override
	protected void end() {
	}

	@Override
	public void show() {
		FarmPlot farmPlot = null;
		if (objectType == FARMSLOT) {
			// The world list holds WorldObject, so it is cast through a raw LinkedList to be read
			// as farm plots.
			LinkedList<FarmPlot> productionSlots = 
					(LinkedList<FarmPlot>) (LinkedList) game.getWorldManager()
						.getWorld().getWorldObjectReferenceList("productionbuilding-farm");
			for (FarmPlot tmpFarmPlot: productionSlots) {
				if (tmpFarmPlot.hasFinishCrop()) {
					// Arrow x is the left corner plus half of (width minus 100). For corners at x
					// 200 and 500 that gives 200 + (300 - 100) * 0.5 = 300. Only the first plot
					// with a finished crop is used.
					int arrowX = (int)(tmpFarmPlot.getLocationPoints()[0][0] + 
							((tmpFarmPlot.getLocationPoints()[2][0] - tmpFarmPlot.getLocationPoints()[0][0] - 100) * 0.5f));
					int arrowY = tmpFarmPlot.getLocationPoints()[0][1];
					game.getUIManager().getSubTopUIMenu().setPointingArrow(arrowX, arrowY);
					focusedItem = (MoveableItem) game.getDataManager().getStaticDataManager().getProductionToolList(
							2).get(0);
					focusedItem.setIsFocus(true);
					SetScareCrowAction.setScareCrowTo(game, game.getGameManager().getNPCManager().getScareCrow(), 
							0, game.getResourceBundleManager().getString("tutorial.farm.small.ben.harvest"));
					farmPlot = tmpFarmPlot;
					break;
				}
			}
			
			if (farmPlot != null) {
				farmPlot.setHarvestListener(this);
			} else {
				// With no ripe plot, the step completes without waiting for a harvest.
				isFullfilled = true;
			}
		} else if (objectType == CHICKEN) {
			Chicken chicken = null;
			LinkedList<WorldObject> chickenRanches = game.getWorldManager().getWorld().getWorldObjectReferenceList("ranchbuilding-01");
			if (chickenRanches != null) {
				for (WorldObject worldObject: chickenRanches) {
					// The class must equal ChickenRanch exactly, so subclasses are skipped. The
					// loop stops at the first such ranch even if it has no finished chicken.
					if (worldObject.getClass() == ChickenRanch.class) {
						chicken = (Chicken) ((ChickenRanch)worldObject).getAFinishedAnimal();
						break;
					}
				}
			}
			
			if (chicken != null) {
				chicken.setHarvestListener(this);
				// The arrow is offset by -50 in x and +50 in y from the chicken's position.
				int arrowX = (int) (chicken.getPoX() - 50f);
				int arrowY = (int) (chicken.getPoY() + 50);
				game.getUIManager().getSubTopUIMenu().setPointingArrow(arrowX, arrowY);
				
				focusedItem = (MoveableItem) game.getDataManager().getStaticDataManager().getProductionToolList(
						10).get(1);
				focusedItem.setIsFocus(true);
				SetScareCrowAction.setScareCrowTo(game, game.getGameManager().getNPCManager().getScareCrow(), 
						1, game.getResourceBundleManager().getString("tutorial.ranch.small.ben.collect"));
			} else {
				isFullfilled = true;
			}
		} else if (objectType == BAKERY) {
			Bakery bakery = null;
			LinkedList<WorldObject> bakeries = game.getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-01");
			if (bakeries != null && bakeries.size() > 0) {
				// Only the first bakery in the list is used.
				bakery = (Bakery)bakeries.getFirst();
			}
			
			if (bakery != null) {
				bakery.setHarvestListener(this);
				int arrowX = bakery.getLocationPoints()[1][0];
				int arrowY = bakery.getLocationPoints()[0][1];
				game.getUIManager().getSubTopUIMenu().setPointingArrow(arrowX, arrowY);
				bakery.setHarvestListener(this);
				SetScareCrowAction.setScareCrowTo(game, game.getGameManager().getNPCManager().getScareCrow(), 
						2, game.getResourceBundleManager().getString("tutorial.bakery.small.ben.speedup"));
				// This is the focus that callback() clears for BAKERY.
				game.getUIManager().getProductionMenu().setSlotUIBtFocus(true);
			} else {
				isFullfilled = true;
			}
		}
	}

	@Override
	public void update(float delta) {
	}
}
