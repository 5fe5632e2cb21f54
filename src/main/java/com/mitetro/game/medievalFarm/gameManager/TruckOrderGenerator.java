/*
 * Builds one TruckOrderData per call from a MissionFactory mission chosen by level. At levels 4
 * and 5, or whenever the factory allows it, a fake set mission is used; below level 24 a random
 * trunk mission is retried until it is good. From level 24 up, an order may become a metal order
 * carrying a reward ticket package taken in turn from the list given to set_reward_ticket. The
 * mission's items and totals are copied into the order, which also gets its position, a unique id,
 * the creation level and a random holder model.
 */
package com.mitetro.game.medievalFarm.gameManager;

import com.mitetro.game.data.TruckOrderData;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObjectUtil;

public class TruckOrderGenerator {
	private MedievalFarmGame game;
	
	private final int metalOrderLevel = 24;
	
	/**
	 * Package list and read position; set_reward_ticket must supply them before a metal order is
	 * generated at level 24 or above.
	 */
	private String[] reward_ticket_packages;
	private int reward_ticket_pointer = 0;
	private int max_pointer = 100;
	
	public TruckOrderGenerator(MedievalFarmGame game) {
		this.game = game;
	}

	public TruckOrderData createTruckOrder(int level, int position) {
		MissionFactory mf = game.getGameManager().getMissionFactory();
		
		MissionFactory.TempMission mission;
		String reward_ticket_package = null;
		
		TruckOrderData[] existTruckOrders = game.getDataManager().getDynamicDataManager().getTruckOrderDatas();
		if (level == 4 || level == 5 || mf.canGenFakeMission(level))
		{
			mission = mf.getFakeSetMission(level);
		}
		else if(level < metalOrderLevel)
		{
			mission = mf.randTrunkMission(level);
			// Retries with no limit until the factory returns a non-null mission that reports
			// itself as good.
			while(mission == null || !mission.isGoodMission()) {
				mission = mf.randTrunkMission(level);
			}
		} 
		else 
		{
			// Existing orders with a non-empty reward_ticket are counted as metal orders.
			int countMetalOrder = 0;
			for (TruckOrderData truckOrderData : existTruckOrders) {
				if (truckOrderData != null && !truckOrderData.reward_ticket.equals("")) {
					countMetalOrder++;
				}
			}
			
			// With no metal orders a new one is forced, with three or more none is added, and in
			// between a roll above 0.88 gives about a 12% chance.
			boolean lockMetalOrder = countMetalOrder == 0;
			boolean chanceOutOfLimit = countMetalOrder >= 3;
			
			// decide if this order should contain metal
			if(lockMetalOrder || (!chanceOutOfLimit && Math.random() > 0.88f)) {
				
				// Takes the package at the pointer, then advances it with wrap-around, so 99 moves
				// to 0; indexes up to 99 are read, so a full cycle needs 100 entries.
				if (reward_ticket_pointer < max_pointer) {
					mission = mf.randMetalMission(level);
					reward_ticket_package = reward_ticket_packages[reward_ticket_pointer++];
					reward_ticket_pointer %= max_pointer;
				}
				else {
					mission = mf.randTrunkMission(level);
					while(mission == null || !mission.isGoodMission()) {
						mission = mf.randTrunkMission(level);
					}
				}
				
			} else {
				mission = mf.randTrunkMission(level);
				while(mission == null || !mission.isGoodMission()) {
					mission = mf.randTrunkMission(level);
				}
			}
		}
		
		// Each mission item becomes one order item with its id, quantity, coin and EXP rewards.
		int laitemcout = mission.getNumberOfItem();
		TruckOrderData.TruckOrderItemData[] itemList = new TruckOrderData.TruckOrderItemData[laitemcout];
		
		for(int i = 0; i < laitemcout; i++) {
			MissionFactory.TempItem item = mission.getItemList().get(i);
			
			itemList[i] = new TruckOrderData.TruckOrderItemData();
			itemList[i].item_id = item.getId();
			itemList[i].quantity = item.getQuantity();
			itemList[i].reward_coin = item.getCoin();
			itemList[i].reward_exp = item.getExp();
		}
		
		TruckOrderData data = new TruckOrderData();
		data.items = itemList;
		data.reward_coin = (int) mission.getTotalCoin();
		data.reward_exp = (int) mission.getTotalExp();
		
		// add reward_ticket on truckorder
		if (reward_ticket_package != null) {
			data.ticketPackage = reward_ticket_package;
			
			// Packages "a", "b" and "c" map to ticket-01 to ticket-03; any other package maps to
			// ticket-04.
			if (reward_ticket_package.equals("a")) {
				data.reward_ticket = "ticket-01";
			} else if (reward_ticket_package.equals("b")) {
				data.reward_ticket = "ticket-02";
			} else if (reward_ticket_package.equals("c")) {
				data.reward_ticket = "ticket-03";
			} else {
				data.reward_ticket = "ticket-04";
			}
		} else {
			// Empty strings mark a non-metal order, which the metal count above relies on.
			data.reward_ticket = "";
			data.ticketPackage = "";
		}
		
		data.position = position;
		data.mission_id = WorldObjectUtil.getUniqueId();
		data.level_when_create = level;
		
		// Gives a holder model id from 1 to 9.
		data.mission_holder_model_id = (int) (Math.random() * 9) + 1;
				
		return data;
	}
	
	/**
	 * Stores the given array and restores the read position, so the package sequence can continue
	 * from where it stopped.
	 */
	public void set_reward_ticket(String[] reward_ticket_package, int pointer) {
		reward_ticket_packages = reward_ticket_package;
		reward_ticket_pointer = pointer;
	}
}
