/*
 * Decides what a mine yields on each use. The group sets the number of ores, each ore is drawn
 * from three raw products by cumulative probabilities, and a diamond is added when the group's
 * server-provided schedule marks the current slot. setData loads the schedules and pointers for
 * groups a, b and c from player data and replaces the default rates with GameParameter values.
 * getMineProducts then advances the group's pointer, wrapping at the schedule length.
 */
package com.mitetro.game.data.dataManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.data.GameParameter;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.Manager;

public class MineDataManager implements Manager {
	
	public static final int GROUP_A = 0;
	public static final int GROUP_B = 1;
	public static final int GROUP_C = 2;
	
	public static final int unlock_level = 24;
		
	/**
	 * groupPointer holds each group's position in its diamond schedule;
	 * groupIsDropDiamonds[group][i] is true when the i-th use in the cycle drops a diamond.
	 */
	private int[] groupPointer;
	private boolean[][] groupIsDropDiamonds;
		
	/**
	 * Cumulative thresholds per group: a random value below the first picks ore 0, below the
	 * second ore 1, otherwise ore 2; group A's defaults give 35.3%, 55.9% and 8.8%. setData
	 * overwrites them.
	 */
	private final float[][] groupOreAccPro = {
			{0.353f,0.912f,1},
			{0.640f,0.870f,1},
			{0.618f,0.839f,1}
	};
	
	/**
	 * Number of ores per use for groups A, B and C.
	 */
	private final int[] groupOreQuantity = {2,3,4};
	
	private final String[] itemIds = {"rawproduct-06",
										"rawproduct-07",
										"rawproduct-08"};
	
	private final String diamondId = "premium-coin";
	
	private MedievalFarmGame game;
	
	/**
	 * Reused list: each getMineProducts call clears and refills it, so the returned contents
	 * change on the next call.
	 */
	private Array<String> productIds;
	
	private static class MineInfo {
		
		/**
		 * data holds comma-separated schedule indexes that drop a diamond (empty means none);
		 * pointer is the group's current position.
		 */
		public String data;
		
		public int pointer;
	}
	
	public MineDataManager(MedievalFarmGame game){
		this.game = game;
		
		productIds = new Array<String>(5);
	}
	
	
	public void setData(){	
		Gson gson = game.getGson();
	
		JsonObject pData,mineDataJson;
		
		MineDataManager.MineInfo mine;
		
		pData = game.getServerResponseHandler().getServerJsonData().playerDataJson.get("data").getAsJsonObject();
			
		mineDataJson = pData.get("mine_data").getAsJsonObject();
		
		GameParameter gp = game.getDataManager().getStaticDataManager().getGameParameter();
		
		// Both arrays are reallocated on each setData; an index in data at or past
		// MINE_RESULT_POINTER_LIMIT throws ArrayIndexOutOfBoundsException.
		groupIsDropDiamonds = new boolean[3][gp.MINE_RESULT_POINTER_LIMIT.getAsInt()];
		groupPointer = new int[3];
		
		mine = gson.fromJson(mineDataJson.get("a"), MineDataManager.MineInfo.class);
		setGroupData(mine, GROUP_A);
		
		mine = gson.fromJson(mineDataJson.get("b"), MineDataManager.MineInfo.class);
		setGroupData(mine, GROUP_B);
		
		mine = gson.fromJson(mineDataJson.get("c"), MineDataManager.MineInfo.class);
		setGroupData(mine, GROUP_C);
		
		groupOreAccPro[GROUP_A][0] = gp.MINE_RAW_PRODUCT_RATE_A_1.getAsFloat();
		// The second threshold adds the first; rates 0.3 and 0.5 give thresholds 0.3, 0.8 and 1.
		groupOreAccPro[GROUP_A][1] = gp.MINE_RAW_PRODUCT_RATE_A_2.getAsFloat() + groupOreAccPro[GROUP_A][0];
		groupOreAccPro[GROUP_A][2] = 1;
		
		groupOreAccPro[GROUP_B][0] = gp.MINE_RAW_PRODUCT_RATE_B_1.getAsFloat();
		groupOreAccPro[GROUP_B][1] = gp.MINE_RAW_PRODUCT_RATE_B_2.getAsFloat() + groupOreAccPro[GROUP_B][0];
		groupOreAccPro[GROUP_B][2] = 1;
		
		groupOreAccPro[GROUP_C][0] = gp.MINE_RAW_PRODUCT_RATE_C_1.getAsFloat();
		groupOreAccPro[GROUP_C][1] = gp.MINE_RAW_PRODUCT_RATE_C_2.getAsFloat() + groupOreAccPro[GROUP_C][0];
		groupOreAccPro[GROUP_C][2] = 1;
	}
	
	private void setGroupData(MineInfo mi,int group){
		
		// Splitting an empty string yields one empty element, which is why the parse below is
		// guarded by the emptiness check.
		String[] results = mi.data.split(",");
		
		int size = groupIsDropDiamonds[group].length;
		
		for (int i = 0; i < size; i++) {
			groupIsDropDiamonds[group][i] = false;
		}
		
		if (!mi.data.equals("")) {
			
			size = results.length;
			
			for (int i = 0; i < size; i++) {
				groupIsDropDiamonds[group][Integer
						.parseInt(results[i])] = true;
			}
		}
		
		groupPointer[group] = mi.pointer;
	}
	
	public void worldChangedUpdate(){
		
	}
	
	public void resume(){
		
	}
	
	public void pause(){
		
	}
	
	public void initialSetting(){
		
	}
	
	public void dispose(){

	}

	public Array<String> getMineProducts(String machineId) {
		
		int group;
		
		// Unique numbers 3622 and 3623 select groups B and C; every other machine uses group A.
		switch (game.getDataManager().getDynamicDataManager()
				.getItemUniqueNo(machineId)) {

		case 3622:
			group = GROUP_B;
			break;

		case 3623:
			group = GROUP_C;
			break;

		default:
			group = GROUP_A;
			break;
		}
		
		float rate;
		int index;
		
		productIds.clear();
		
		//add ores
		for (int i=0; i < groupOreQuantity[group]; i++){
			rate = (float)Math.random();
			
			if (rate < groupOreAccPro[group][0])
				index = 0;
			else if (rate < groupOreAccPro[group][1])
				index = 1;
			else 
				index = 2;
			
			productIds.add(itemIds[index]);
			
		}
		
		// A server pointer at or past the schedule length skips the diamond for this use, and the
		// modulo below brings it back into range; with length 10, pointer 12 skips, then becomes
		// 3.
		if (!isPointerUperBound(group)) {
			//add diamond
			if (groupIsDropDiamonds[group][groupPointer[group]]) 
				productIds.add(diamondId);			
		}
		
		// Wraps the cycle; with length 10, pointer 9 moves to 0.
		groupPointer[group] += 1;
		groupPointer[group] %= groupIsDropDiamonds[group].length;
		
		return productIds;
	}
	
	private boolean isPointerUperBound(int group){
		
		return (groupPointer[group] >= groupIsDropDiamonds[group].length)? true : false;
	}
}
