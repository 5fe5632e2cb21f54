/*
 * Tutorial step that asks the player to instantly finish either a producing chicken or a bakery
 * construction site, chosen by objectType. For a chicken, show() registers this action as the
 * chicken's instant-finish listener, sets a scarecrow message picked by instantId and focuses the
 * production bar button. update() then keeps the arrow on the chicken's location points every
 * frame. For the bakery, show() registers a launch listener on the first construction site whose
 * model is the bakery. If either target is missing, the step is fulfilled at once; otherwise
 * callback() ends it.
 */
package com.mitetro.game.tutorial;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.animalHouse.ChickenRanch;
import com.mitetro.game.world.worldObject.building.ConstructionSite;
import com.mitetro.game.world.worldObject.character.animal.Chicken;

import java.util.LinkedList;

public class InstantFinishAction extends TutorialAction {
	public static final int CHICKEN = 0;
	public static final int BAKERY_CONSTRUCTION = 1;
	
	private int objectType;
	/**
	 * Picks message 1, 2 or 3 for the chicken; other values leave the message unchanged.
	 */
	private int instantId;
	/**
	 * Set only in the chicken case; update() moves the arrow only while it is non-null.
	 */
	private WorldObject worldObject;
	
	public InstantFinishAction(MedievalFarmGame game, int id, int objectType, int instantId) {
		super(game, id);
		this.objectType = objectType;
		this.instantId = instantId;
	}

	@Override
	public void callback() {
		game.getUIManager().getSubTopUIMenu().cancelPointingArrow();
		isFullfilled = true;
		SetScareCrowAction.setScareCrowMessage(game.getGameManager().getNPCManager().getScareCrow(), null);
	}

	@Override
	public void show() {
		if (objectType == CHICKEN) {
			Chicken chicken = null;
			LinkedList<WorldObject> chickenRanches = game.getWorldManager().getWorld().getWorldObjectReferenceList("ranchbuilding-01");
			if (chickenRanches != null) {
				for (WorldObject worldObject: chickenRanches) {
					if (worldObject.getClass() == ChickenRanch.class) {
						// Uses the first ranch of exact class ChickenRanch and takes a chicken
						// that is still producing, not a finished one.
						chicken = (Chicken) ((ChickenRanch)worldObject).getAProducingAnimal();
						break;
					}
				}
			}
			
			if (chicken != null) {
				this.worldObject = chicken;
				chicken.setInstantFinishListener(this);
				// Starting arrow from the chicken's position; update() replaces it using the
				// location points from the next frame on.
				int arrowX = (int) (chicken.getPoX() - 50f);
				int arrowY = (int) (chicken.getPoY() + 50);
				game.getUIManager().getSubTopUIMenu().setPointingArrow(arrowX, arrowY);
				if (instantId == 1) {
					SetScareCrowAction.setScareCrowMessage(game.getGameManager().getNPCManager().getScareCrow(), 
							game.getResourceBundleManager().getString("tutorial.ranch.small.ben.instantFinish1"));
				} else if (instantId == 2) {
					SetScareCrowAction.setScareCrowMessage(game.getGameManager().getNPCManager().getScareCrow(), 
							game.getResourceBundleManager().getString("tutorial.ranch.small.ben.instantFinish2"));
				} else if (instantId == 3) {
					SetScareCrowAction.setScareCrowMessage(game.getGameManager().getNPCManager().getScareCrow(), 
							game.getResourceBundleManager().getString("tutorial.ranch.small.ben.instantFinish3"));
				}
				game.getUIManager().getProductionMenu().setProductionBarBtFocus(true);
			} else {
				isFullfilled = true;
			}
		} else if (objectType == BAKERY_CONSTRUCTION) {
			// stays fulfilled unless a bakery construction site is found to listen to
			isFullfilled = true;
			LinkedList<WorldObject> constructionSites = game.getWorldManager().getWorld().getWorldObjectReferenceList("construction-site");
			if (constructionSites != null) {
				for (WorldObject worldObject: constructionSites) {
					// Only a site building the bakery model gets the listener; others are passed
					// over.
					if (((ConstructionSite)worldObject).getCurrentBuildingModelId().equals("productionbuilding-01")) {
						((ConstructionSite)worldObject).setLaunchListener(this);
						isFullfilled = false;
						break;
					}
				}
			}
		}
	}

	@Override
	public void update(float delta) {
		if (worldObject != null) {
			// Same centring as the harvest step, with y plus 120. For corners at x 100 and 300 and
			// y 200, the arrow goes to x 100 + (200 - 100) * 0.5 = 150 and y 320.
			int arrowX = (int) (worldObject.getLocationPoints()[0][0] + 
					( (worldObject.getLocationPoints()[2][0] - worldObject.getLocationPoints()[0][0]) - 100 ) * 0.5f );
			int arrowY = (int) (worldObject.getLocationPoints()[0][1] + 120);
			
			game.getUIManager().getSubTopUIMenu().setPointingArrow(arrowX, arrowY);
		}
	}

	@Override
	protected void end() {
	}

}
