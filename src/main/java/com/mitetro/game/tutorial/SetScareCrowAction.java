/*
 * Places the scarecrow NPC beside a tutorial target and gives it a message. The static
 * setScareCrowTo() maps a target-type constant to a world object looked up by model id, then
 * derives a position from that object's corner points. RepairAction also calls it, along with
 * setScareCrowMessage(), directly. As an action, show() runs the placement once and marks itself
 * fulfilled right away, so end(), callback() and update() are left empty.
 */
package com.mitetro.game.tutorial;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.building.ConstructionSite;
import com.mitetro.game.world.worldObject.character.npc.ScareCrow;

import java.util.LinkedList;

public class SetScareCrowAction extends TutorialAction {

	/**
	 * Target types for setScareCrowTo(), each naming the building the scarecrow is moved beside.
	 * The _BACK values place it at an offset from corner 1 rather than on corner 0.
	 */
	public final static int FIND_FARMPLOT = 0;
	public final static int FIND_CHICKENRANCH = 1;
	public final static int FIND_BAKERY = 2;
	public final static int FIND_ACHIEVEMENTCENTER = 3;
	public final static int FIND_ROADSIDESHOP = 4;
	public final static int FIND_MILKCOWRANCH = 5;
	public final static int FIND_NEWSPAPERBOX = 6;
	public final static int FIND_GIFTCARDSTAND = 7;
	public final static int FIND_BROKEN_PIER = 8;
	public final static int FIND_BROKEN_MINE = 9;
	public final static int FIND_LANDEXPENSIONREGION = 10;
	public final static int FIND_ACHI_CENTER_TOP = 11;
	public final static int FIND_BARN = 12;
	public final static int FIND_SILO = 13;
	public final static int FIND_BAKERY_CONSTRU = 14;
	public final static int FIND_CHIECKENRANCH_CONSTR = 15;
	public final static int FIND_ACHI_BACK = 20;
	public final static int FIND_BARN_BACK = 21;
	public final static int FIND_SILO_BACK = 22;
	public final static int FIND_BEEHIVE_TREE = 23;
	public final static int FIND_NECTAR = 24;
	public final static int FIND_FIHS_POND_PIER = 25;

	/**
	 * No case handles this value, so setScareCrowTo() falls to default and uses (0, 0). show()
	 * then applies poX and poY instead.
	 */
	public final static int DISAPPEAR = -1;

	private int poX = 0;
	private int poY = 0;
	/**
	 * Defaults to DISAPPEAR, so the coordinate constructor always takes the explicit-position path
	 * in show().
	 */
	private int locationType = DISAPPEAR;
	private String message;

	/**
	 * This constructor leaves poX and poY at 0, so passing DISAPPEAR here leaves the scarecrow at
	 * (0, 0).
	 */
	public SetScareCrowAction(MedievalFarmGame game, int uniqueId, String message, int locationType) {
		super(game, uniqueId);
		this.message = message;
		this.locationType = locationType;
	}

	public SetScareCrowAction(MedievalFarmGame game, int uniqueId, String message, int x, int y) {
		super(game, uniqueId);
		this.message = message;
		poX = x;
		poY = y;
	}

	@Override
	protected void end() {
	}

	@Override
	public void callback() {
	}

	@Override
	public void show() {
		ScareCrow scareCrow = game.getGameManager().getNPCManager().getScareCrow();
		// Runs first so the message is set in every case. For DISAPPEAR, the position it sets is
		// replaced on the next line.
		setScareCrowTo(game, scareCrow, locationType, message);
		if (locationType == DISAPPEAR) {
			scareCrow.setPosition(poX, poY);
		}
		isFullfilled = true;
	}

	@Override
	public void update(float delta) {
	}

	/**
	 * Changes only the message and leaves the position as it is. RepairAction passes null here to
	 * clear it.
	 */
	public static void setScareCrowMessage(ScareCrow scareCrow, String message) {
		scareCrow.setMessage(message);
	}

	/**
	 * Computes a position for targetType and always sets both position and message, even when no
	 * target was found. Lookups take the first matching world object. A missing target or an
	 * unlisted type leaves the position at (0, 0).
	 */
	public static void setScareCrowTo(MedievalFarmGame game, ScareCrow scareCrow, int targetType, String message) {
		int x = 0;
		int y = 0;

		switch (targetType) {
			case FIND_FARMPLOT : {
				WorldObject target = game.getWorldManager().getWorld().getFirstWorldObjectReference("productionbuilding-farm");
				if (target != null) {
					// Corner 0 of the location points is the anchor for most targets.
					x = target.getLocationPoints()[0][0];
					y = target.getLocationPoints()[0][1];
				}
				break;
			}
			case FIND_CHICKENRANCH : {

				WorldObject target = game.getWorldManager().getWorld().getFirstWorldObjectReference("ranchbuilding-01");
				if (target != null) {
					x = target.getLocationPoints()[0][0];
					// The ranch adds 100 to corner 0's y.
					y = target.getLocationPoints()[0][1] + 100;
				}

				break;
			}
			case FIND_CHIECKENRANCH_CONSTR : {

				// Targets a site still under construction. Each construction-site reference is
				// cast to ConstructionSite, and the first whose current building model id is the
				// ranch's supplies corner 0.
				LinkedList<WorldObject> constructionList = game.getWorldManager().getWorld()
						.getWorldObjectReferenceList("construction-site");
				if (constructionList != null) {
					for (WorldObject eachTarget : constructionList) {
						ConstructionSite target = (ConstructionSite) eachTarget;
						if (target.getCurrentBuildingModelId().equals("ranchbuilding-01")) {
							x = eachTarget.getLocationPoints()[0][0];
							y = eachTarget.getLocationPoints()[0][1];
							// Leaves only the for loop; the break after it still exits the switch.
							break;
						}
					}
				}
				break;
			}
			case FIND_BAKERY_CONSTRU : {

				// Same search as the ranch site, matching the productionbuilding-01 model id
				// instead.
				LinkedList<WorldObject> constructionList = game.getWorldManager().getWorld()
						.getWorldObjectReferenceList("construction-site");
				if (constructionList != null) {
					for (WorldObject eachTarget : constructionList) {
						ConstructionSite target = (ConstructionSite) eachTarget;
						if (target.getCurrentBuildingModelId().equals("productionbuilding-01")) {
							x = eachTarget.getLocationPoints()[0][0];
							y = eachTarget.getLocationPoints()[0][1];
							break;
						}
					}
				}
				break;
			}
			case FIND_BAKERY : {
				WorldObject target = game.getWorldManager().getWorld().getFirstWorldObjectReference("productionbuilding-01");
				if (target != null) {
					x = target.getLocationPoints()[0][0];
					y = target.getLocationPoints()[0][1];
				}
				break;
			}
			case FIND_ROADSIDESHOP : {
				WorldObject target = game.getWorldManager().getWorld().getFirstWorldObjectReference("generalBuilding-02");
				if (target != null) {
					x = target.getLocationPoints()[0][0];
					y = target.getLocationPoints()[0][1];
				}
				break;
			}
			case FIND_MILKCOWRANCH : {
				WorldObject target = game.getWorldManager().getWorld().getFirstWorldObjectReference("ranchbuilding-02");
				if (target != null) {
					x = target.getLocationPoints()[0][0];
					y = target.getLocationPoints()[0][1];
				}
				break;
			}
			case FIND_NEWSPAPERBOX : {
				WorldObject target = game.getWorldManager().getWorld().getFirstWorldObjectReference("generalBuilding-03");
				if (target != null) {
					x = target.getLocationPoints()[0][0];
					y = target.getLocationPoints()[0][1];
				}
				break;
			}
			case FIND_GIFTCARDSTAND : {
				WorldObject target = game.getWorldManager().getWorld()
						.getFirstWorldObjectReference("generalBuilding-gift-stand");
				if (target != null) {
					// Unlike the other targets, this one uses corner 2 for both coordinates.
					x = target.getLocationPoints()[2][0];
					y = target.getLocationPoints()[2][1];
				}
				break;
			}
			case FIND_BROKEN_PIER : {
				WorldObject target = game.getWorldManager().getWorld()
						.getFirstWorldObjectReference("productionbuilding-broken-train");
				if (target != null) {
					x = target.getLocationPoints()[0][0];
					y = target.getLocationPoints()[0][1];
				}
				break;
			}
			case FIND_BROKEN_MINE : {
				WorldObject target = game.getWorldManager().getWorld().getFirstWorldObjectReference("productionbuilding-broken-mine");
				if (target != null) {
					x = target.getLocationPoints()[0][0];
					y = target.getLocationPoints()[0][1];
				}
				break;
			}
			case FIND_LANDEXPENSIONREGION : {
				// Comes from the expansion manager rather than a world lookup. x is corner 0 plus
				// 100, and y is taken from corner 2.
				WorldObject target = game.getWorldManager().getExpansionManager().getExpansionRegionObject();
				if (target != null) {
					x = target.getLocationPoints()[0][0] + 100;
					y = target.getLocationPoints()[2][1];
				}
				break;
			}
			case FIND_ACHIEVEMENTCENTER : {
				WorldObject target = game.getWorldManager().getWorld().getFirstWorldObjectReference("generalBuilding-04");
				if (target != null) {
					x = target.getLocationPoints()[0][0];
					y = target.getLocationPoints()[0][1];
				}
				break;
			}
			case FIND_BARN : {
				WorldObject target = game.getWorldManager().getWorld().getFirstWorldObjectReference("storage-a");
				if (target != null) {
					x = target.getLocationPoints()[0][0];
					y = target.getLocationPoints()[0][1];
				}
				break;
			}
			case FIND_SILO : {
				WorldObject target = game.getWorldManager().getWorld().getFirstWorldObjectReference("storage-b");
				if (target != null) {
					x = target.getLocationPoints()[0][0];
					y = target.getLocationPoints()[0][1];
				}
				break;
			}
			case FIND_BARN_BACK : {
				WorldObject target = game.getWorldManager().getWorld().getFirstWorldObjectReference("storage-a");
				if (target != null) {
					// Back placements combine corner 1's x and corner 0's y, each with its own
					// offset. A barn with corner 1 x of 500 and corner 0 y of 300 puts the
					// scarecrow at (720, 450).
					x = target.getLocationPoints()[1][0] + 220;
					y = target.getLocationPoints()[0][1] + 150;
				}
				break;
			}
			case FIND_SILO_BACK : {
				WorldObject target = game.getWorldManager().getWorld().getFirstWorldObjectReference("storage-b");
				if (target != null) {
					// Same scheme as the barn, with offsets 150 and 180.
					x = target.getLocationPoints()[1][0] + 150;
					y = target.getLocationPoints()[0][1] + 180;
				}
				break;
			}
			case FIND_ACHI_BACK : {
				WorldObject target = game.getWorldManager().getWorld().getFirstWorldObjectReference("generalBuilding-04");
				if (target != null) {
					// Same scheme again, with offsets 160 and 100.
					x = target.getLocationPoints()[1][0] + 160;
					y = target.getLocationPoints()[0][1] + 100;
				}
				break;
			}
			case FIND_BEEHIVE_TREE : {
				WorldObject target = game.getWorldManager().getWorld()
						.getFirstWorldObjectReference("productionbuilding-beehivetree");
				if (target != null) {
					x = target.getLocationPoints()[0][0];
					y = target.getLocationPoints()[0][1];
				}
				break;
			}
			case FIND_NECTAR : {
				WorldObject target = game.getWorldManager().getWorld().getFirstWorldObjectReference("plant-07");
				if (target != null) {
					x = target.getLocationPoints()[0][0];
					y = target.getLocationPoints()[0][1];
				}
				break;
			}
			case FIND_FIHS_POND_PIER: {
				
				WorldObject target = game.getWorldManager().getWorld().getFirstWorldObjectReference("productionbuilding-pond");
				if (target != null) {
					x = target.getLocationPoints()[0][0];
					y = target.getLocationPoints()[0][1];
				}
				break;
			}	
			// Covers DISAPPEAR and any unlisted value; x and y stay 0.
			default :
				break;
		}
		scareCrow.setPosition(x, y);
		scareCrow.setMessage(message);
	}
}
