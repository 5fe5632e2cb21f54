/*
 * Walks the player through repairing one building. show() picks the building's model id from
 * objectType and finds its first instance in the world. If that building is still unrepaired, it
 * registers itself as the building's repair listener, points an arrow at it, focuses a tool item
 * and moves the scarecrow beside it with a hint. callback() clears the focus, arrow and scarecrow
 * message and sets the fulfilled flag. If the building is absent or already repaired, show() sets
 * the flag at once.
 */
package com.mitetro.game.tutorial;

import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.building.RepairBuilding;

import java.util.LinkedList;

public class RepairAction extends TutorialAction {

	/**
	 * Values for objectType. Any other value is handled like SILO in show(), because the id
	 * defaults to the silo's model id.
	 */
	public final static int ACHIEVEMENT_CENTER = 0;
	public final static int BARN = 1;
	public final static int SILO = 2;

	/**
	 * Set only by show() when an unrepaired building is found. Null there means nothing to repair.
	 */
	private WorldObject worldObject = null;
	/**
	 * Kept so callback() can clear the focus that show() set. It stays null if show() never
	 * focused an item.
	 */
	private MoveableItem focusedItem;
	private int objectType;
	private int productionId;

	public RepairAction(MedievalFarmGame game, int uniqueId, int objectType) {
		super(game, uniqueId);
		this.objectType = objectType;
		productionId = 1;
	}

	public RepairAction(MedievalFarmGame game, int uniqueId, int objectType, int productionId) {
		super(game, uniqueId);
		this.objectType = objectType;
		this.productionId = productionId;
	}

	@Override
	protected void end() {
	}

	@Override
	public void callback() {
		if (focusedItem != null) {
			focusedItem.setIsFocus(false);
		}
		game.getUIManager().getSubTopUIMenu().cancelPointingArrow();
		isFullfilled = true;
		SetScareCrowAction.setScareCrowMessage(game.getGameManager().getNPCManager().getScareCrow(), null);
	}

	@Override
	public void show() {
		String worldObjectId = "storage-b";
		if (objectType == ACHIEVEMENT_CENTER) {
			worldObjectId = "generalBuilding-04";
		} else if (objectType == BARN) {
			worldObjectId = "storage-a";
		}

		LinkedList<WorldObject> worldObjectList = game.getWorldManager().getWorld()
				.getWorldObjectReferenceList(worldObjectId);

		if (worldObjectList != null && worldObjectList.size() > 0) {
			// Only the first reference is used, and it is cast to RepairBuilding, so the chosen
			// model id has to resolve to that type.
			RepairBuilding repairBuilding = (RepairBuilding) worldObjectList.getFirst();
			if (repairBuilding.isRepaired()) {
				worldObject = null;
			}
			else {
				repairBuilding.setRepairListener(this);
				worldObject = repairBuilding;
			}
		}

		if (worldObject != null) {
			// Centers the arrow on the span from corner 0 to corner 2, minus 100. For x values 400
			// and 800 this gives 400 + (400 - 100) * 0.5 = 550, truncated to int.
			int arrowX = (int) (worldObject.getLocationPoints()[0][0] + ((worldObject.getLocationPoints()[2][0] - worldObject
					.getLocationPoints()[0][0]) - 100) * 0.5f);
			int arrowY = worldObject.getLocationPoints()[0][1] + 120;
			game.getUIManager().getSubTopUIMenu().setPointingArrow(arrowX, arrowY);

			focusedItem = (MoveableItem) game.getDataManager().getStaticDataManager()
					.getProductionToolList(19).get(0);
			focusedItem.setIsFocus(true);
			if (objectType == ACHIEVEMENT_CENTER) {
				SetScareCrowAction.setScareCrowTo(game, game.getGameManager().getNPCManager().getScareCrow(),
						SetScareCrowAction.FIND_ACHI_BACK,
						game.getResourceBundleManager().getString("tutorial.painting.home"));
			}
			else if (objectType == BARN) {
				SetScareCrowAction.setScareCrowTo(game, game.getGameManager().getNPCManager().getScareCrow(),
						SetScareCrowAction.FIND_BARN_BACK,
						game.getResourceBundleManager().getString("tutorial.painting.barn"));
			}
			else if (objectType == SILO) {
				SetScareCrowAction.setScareCrowTo(game, game.getGameManager().getNPCManager().getScareCrow(),
						SetScareCrowAction.FIND_SILO_BACK, game.getResourceBundleManager().getString("tutorial.painting.silo"));
			}

		}
		else {
			isFullfilled = true;
		}
	}

	@Override
	public void update(float delta) {
	}

}
