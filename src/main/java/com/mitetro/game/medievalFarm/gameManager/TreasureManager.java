/*
 * Places a treasure box in the world whenever data is set or the world changes. A box appears only
 * if a pending treasure item exists, the user is level 5 or above, and either no treasure of that
 * kind has been claimed yet or a roughly 30% random roll passes. NPC worlds (type 2) use a fixed
 * tile, while other worlds search for a free 2×2 area; world type 3 never gets a box.
 * useResultItem claims the pending item, clears it and counts the claim, which ends the guarantee
 * of a first box.
 */
package com.mitetro.game.medievalFarm.gameManager;

import com.mitetro.game.data.TreasureData;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.FarmLog;
import com.mitetro.game.tool.Manager;
import com.mitetro.game.tool.MapVersionControl;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.worldObject.building.Treasure;

public class TreasureManager implements Manager{
	private MedievalFarmGame game;
	/**
	 * Side length of the box's square footprint; it also sets the search margin, which is twice
	 * this value from each map edge.
	 */
	private int treasureBaseSize = 2;
	private final int unlockLevel = 5;
	
	public TreasureManager(MedievalFarmGame game) {
		this.game = game;
	}
	
	/**
	 * Makes up to four random attempts to find a spot whose footprint tiles are all empty; the
	 * footprint runs toward lower rows and higher columns from the pivot. If every attempt fails,
	 * fixed coordinates chosen by map version are written instead, and the method returns false.
	 */
	private boolean findTreasureSpace(Tile[][] map, int[] xycoord) {
		boolean findOK = false;
		for(int count = 0; count < 4; count++) {
			// Picks a row from 2*size up to rowNum minus 2*size minus 1; with a size of 2 on a
			// 100-row map that is 4 to 95.
			xycoord[0] = (int) (Math.random() * (GameSetting.worldRowNum - treasureBaseSize * 4)) + treasureBaseSize * 2;
			xycoord[1] = (int) (Math.random() * (GameSetting.worldColumnNum - treasureBaseSize * 4)) + treasureBaseSize * 2;
			
			findOK = true;
			for(int i = 0; i < treasureBaseSize; i++) {
				for(int j = 0; j < treasureBaseSize; j++) {
					if(!map[xycoord[0] - i][xycoord[1] + j].isEmpty()) {
						findOK = false;
						break;
					}
				}
			}
			
			if(findOK) break;
		}
		
		if(!findOK) {
			if(MapVersionControl.mapVersion == 1) {
				xycoord[0] = 41;
				xycoord[1] = 17;
			} else {
				xycoord[0] = 56;
				xycoord[1] = 32;
			}
		}
		
		FarmLog.log("Treasure xy: " + xycoord[0] + " ," + xycoord[1]);
		return findOK;
	}
	
	private void tryToCreateTreasure(int worldType) {
		if(worldType == 3) return ;
		
		int[] treasureXYcoord = new int[2];
		// World type 2 is treated as an NPC world, whose box is counted by npc_treasure_count
		// instead of treasure_count.
		boolean createNpcTreasure = worldType == 2;
		
		TreasureData treasureData = game.getDataManager().getDynamicDataManager()
				.getTreasureData();
		
		boolean treasureZeroCount = treasureData.treasure_count == 0;
		boolean npcTreasureZeroCount = treasureData.npc_treasure_count == 0;
		// The first box of each kind is guaranteed once the other conditions hold; after that,
		// Math.random() > 0.7 gives about a 30% chance per call.
		if( hasResultItem() && game.getDataManager().getDynamicDataManager().getUserLevel() >= unlockLevel &&
				((treasureZeroCount && !createNpcTreasure) || 
						(npcTreasureZeroCount && createNpcTreasure) || Math.random() > 0.7f) ) {
			/* Treasure will generate random position in specific area */
			
			if(createNpcTreasure){
				treasureXYcoord[0] = 56;
				treasureXYcoord[1] = 23; // NPC treasure point.
			}
			else
				findTreasureSpace(game.getWorldManager().getWorld().getTiles(), treasureXYcoord);
			
			// The box starts on animation 0 and is placed at the chosen pivot before being added
			// to the world.
			Treasure treasure = (Treasure) game.getWorldObjectBuilder()
					.createBuilding("treasure_box", 101);
			treasure.getWorldObjectGraphicPart().setAnimation(0);
			treasure.setPivotRowAndColumn(treasureXYcoord[0], treasureXYcoord[1]);
			game.getWorldManager().getWorld().addWorldObject(treasure, 1, false);
		}	
	}
	
	/**
	 * A pending next_treasure is the item a box will give when claimed; with none pending, no box
	 * is created.
	 */
	public boolean hasResultItem() {
		return game.getDataManager().getDynamicDataManager().getTreasureData().next_treasure != null;
	}
	
	@Override
	public void initialSetting() {}
	
	@Override
	public void resume() {}

	@Override
	public void setData() {
		tryToCreateTreasure(game.getDataManager().getDynamicDataManager().getCurrentWorldType());
	}
	
	@Override
	public void pause() {}

	@Override
	public void dispose() {}

	/**
	 * reward_exp is floor(sqrt(level) + 2.5) times the level; for example level 16 gives
	 * floor(6.5) × 16 = 96.
	 */
	public String useResultItem(boolean isNpcTreasure) {
		TreasureData data = game.getDataManager().getDynamicDataManager().getTreasureData();

		if(data != null) {
			String itemId = new String(data.next_treasure);
			
			int reward_exp = game.getDataManager().getDynamicDataManager()
					.getUserLevel();
			reward_exp = (int) (Math.sqrt(reward_exp) + 2.5) * reward_exp;
			
			game.getInsertActionHelper().insertClaimTreasureAction(GameSetting.user_id, itemId, reward_exp, (isNpcTreasure ? 1 : 0));
			
			// Clearing the pending item makes hasResultItem false, so no new box appears until
			// another treasure is supplied.
			data.next_treasure = null;
			
			// The claim is counted for NPC or normal treasure, which ends the guaranteed first box
			// of that kind.
			if(!isNpcTreasure) data.treasure_count++;
			else data.npc_treasure_count++;
			
			game.getDataTrackUtilHelper().getDataTrackUtil().trackOpenChest(
					game.getDataTrackUtilHelper().updateEventUserProperty());
			
			return itemId;
		}
		
		return null;
	}
	
	@Override
	public void worldChangedUpdate() {
		tryToCreateTreasure(game.getDataManager().getDynamicDataManager().getCurrentWorldType());
	}

}
