/*
 * Tutorial step that points an arrow at the first fish zone and completes when that zone calls
 * callback(). show() registers this action as the zone's fishing listener and stores the middle of
 * the zone's bounding box. update() hides the arrow while fishing is under way or the production
 * menu is open, and puts it back at the stored point otherwise.
 */
package com.mitetro.game.tutorial;

import com.mitetro.game.fishWorld.FishZone;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class FishingAction extends TutorialAction {
	private FishZone fishZone;
	private int arrowX;
	private int arrowY;
	
	public FishingAction(MedievalFarmGame game, int id) {
		super(game, id);
	}

	@Override
	public void callback() {
		game.getUIManager().getSubTopUIMenu().cancelPointingArrow();
		this.isFullfilled = true;
	}

	@Override
	protected void end() {
		isFullfilled = true;
	}

	@Override
	public void show() {
		fishZone = game.getFishWorldManager().getFishZone(0);
		fishZone.setFishingActionListener(this);
		this.arrowX = fishZone.getAABBBoundingBox().getMiddleX();
		this.arrowY = fishZone.getAABBBoundingBox().getMiddleY();
		game.getUIManager().getSubTopUIMenu().setPointingArrow(arrowX, arrowY);
	}

	@Override
	public void update(float delta) {
		if (game.getGameManager().getFishingManager().isFishing() || 
				game.getUIManager().getProductionMenu().isVisible()) {
			game.getUIManager().getSubTopUIMenu().cancelPointingArrow();
		} else {
			game.getUIManager().getSubTopUIMenu().setPointingArrow(arrowX, arrowY);
		}
	}
	
}
