/*
 * Gathers, for eleven kinds of timed farm work, the time a reminder should fire, pairs each slot
 * with a localized message, and passes both arrays with the current time to the game's
 * notification service. getLastFarmHarvestTime refills the shared endTimes array and records the
 * building model id that getNotiMessages later puts in front of the building message, so times
 * must be gathered before messages are built. backupTime only refreshes endTimes;
 * startNotification recomputes it when the current world type is 0 and otherwise sends whatever
 * the last refresh left in it.
 */
package com.mitetro.game.medievalFarm.gameManager;

import com.mitetro.game.data.dataManager.TrainDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Production;
import com.mitetro.game.tool.FarmLog;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.animalHouse.ChickenRanch;
import com.mitetro.game.world.worldObject.animalHouse.GoatRanch;
import com.mitetro.game.world.worldObject.animalHouse.MilkCowRanch;
import com.mitetro.game.world.worldObject.animalHouse.PigRanch;
import com.mitetro.game.world.worldObject.animalHouse.Ranch;
import com.mitetro.game.world.worldObject.animalHouse.SheepRanch;
import com.mitetro.game.world.worldObject.building.ConstructionSite;
import com.mitetro.game.world.worldObject.building.DiamondMine;
import com.mitetro.game.world.worldObject.farmPlot.FarmPlot;
import com.mitetro.game.world.worldObject.farmPlot.FarmPlotData;
import com.mitetro.game.world.worldObject.machine.BeehiveTree;
import com.mitetro.game.world.worldObject.machine.Machine;

import java.util.LinkedList;

public class NotificationManager{
	
	// crop, chicken, milk cow, pig, sheep, goat, building, train arriving, train leaving, honeycomb, gem mine
	private long[] endTimes;
	private MedievalFarmGame game;
	/**
	 * Model id of the construction site chosen in the last refresh, or null; getNotiMessages reads
	 * it to name the building.
	 */
	private String notificationMachineId;
	
	public NotificationManager(MedievalFarmGame game){
		this.game = game;
		endTimes = new long[11];
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	private long[] getLastFarmHarvestTime() {
		// Clearing first stops values from a previous call from surviving for features that are
		// now off or idle.
		for(int i = 0, len = endTimes.length; i < len; i++){
			endTimes[i] = 0;
		}
		
		if(GameSetting.isFunctionEnable[GameSetting.cropFuncIndex]){
			// Get last harvest finish time from farm.
			LinkedList<WorldObject> farms = game.getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-farm");
			if(farms != null){
				// Keeps the latest finish time among plots whose production is still running, so
				// the reminder marks when the last crop is ready; the double cast only changes the
				// static element type.
				for(FarmPlot farmplot : (LinkedList<FarmPlot>) (LinkedList) farms){
					FarmPlotData farmPlotData = farmplot.getFarmPlotData();
					if(farmPlotData == null) continue;
					if(farmPlotData.hasProduction() == true){
						if(farmPlotData.isProdutionFinish() == false){
							if(farmPlotData.getProduction().finish_time > endTimes[0]){
								endTimes[0] = farmPlotData.getProduction().finish_time;
							}
						}
					}
				}
			}
		}
		
		if(GameSetting.isFunctionEnable[GameSetting.animalFuncIndex]){
			// Get last animal harvest finish time from animal house.
			String[] ranchs = new String[]{"ranchbuilding-01", "ranchbuilding-02", "ranchbuilding-03", "ranchbuilding-04", "ranchbuilding-05"};
			for(int i = 0, len = ranchs.length; i < len; i++){
				LinkedList<WorldObject> groupPurchasebuuildings = game.getWorldManager().getWorld().getWorldObjectReferenceList(ranchs[i]);
				if(groupPurchasebuuildings != null){
					// Exact class comparison sends each ranch to one of slots 1 to 5, and a ranch
					// of any other class touches no slot. Each slot keeps the maximum over all
					// ranches of that kind across all five reference lists.
					for(Ranch ranch: (LinkedList<Ranch>) (LinkedList) groupPurchasebuuildings){
						if(ranch.getClass() == ChickenRanch.class){
							if(ranch.getLastAnimalFinishTime() > endTimes[1]){
								endTimes[1] = ranch.getLastAnimalFinishTime();
							}
						}
						if(ranch.getClass() == MilkCowRanch.class){
							if(ranch.getLastAnimalFinishTime() > endTimes[2]){
								endTimes[2] = ranch.getLastAnimalFinishTime();
							}
						}
						if(ranch.getClass() == PigRanch.class){
							if(ranch.getLastAnimalFinishTime() > endTimes[3]){
								endTimes[3] = ranch.getLastAnimalFinishTime();
							}
						}
						if(ranch.getClass() == SheepRanch.class){
							if(ranch.getLastAnimalFinishTime() > endTimes[4]){
								endTimes[4] = ranch.getLastAnimalFinishTime();
							}
						}
						if(ranch.getClass() == GoatRanch.class){
							if(ranch.getLastAnimalFinishTime() > endTimes[5]){
								endTimes[5] = ranch.getLastAnimalFinishTime();
							}
						}
					}
				}	
			}
			
			// The beehive tree is read under the animal flag, and its shortest harvest time goes
			// straight into slot 9 with no maximum taken.
			WorldObject groupPurchasebuuilding3 = game.getWorldManager().getWorld().getFirstWorldObjectReference("productionbuilding-beehivetree");
			if(groupPurchasebuuilding3 != null){
				BeehiveTree beehiveTree = (BeehiveTree) groupPurchasebuuilding3;
				endTimes[9] = beehiveTree.approShortestHarvestTime();
			}
		}
		
		if(GameSetting.isFunctionEnable[GameSetting.buildFuncIndex]){
			// Reset here so a building name from an earlier refresh is not reused when no site
			// qualifies; while the build feature is off, the last value stays.
			notificationMachineId = null;
			LinkedList<WorldObject> cst = game.getWorldManager().getWorld().getWorldObjectReferenceList("construction-site");
			// Finish time of the first construction site that has one.
			if(cst != null){
				for(WorldObject constructionSiteObject: cst){
					ConstructionSite constructionSite = (ConstructionSite) constructionSiteObject;
					if(constructionSite.getFinishTime() > endTimes[6]){
						endTimes[6] = constructionSite.getFinishTime();
						notificationMachineId = constructionSite.getCurrentBuildingModelId();
						break;
					}
				}
			}
		}
		
		if(GameSetting.isFunctionEnable[GameSetting.trainFuncIndex]){
			WorldObject trainObject = game.getWorldManager().getWorld().getFirstWorldObjectReference("productionbuilding-train");
			if(trainObject != null){
				TrainDataManager trainDataManage = game.getDataManager().getDynamicDataManager().getTrainDataManager();
				// When size is 0 the arrival time is used; otherwise the departure time is.
				if(trainDataManage.getUserTrainOrderDatas().size == 0){
					long trainArriveTime = trainDataManage.getTrainArriveTime(0);
					// An arrival is kept only when it is more than one minute (60000 ms) ahead of
					// now.
					if(trainArriveTime - 60000L > MedievalFarmGame.currentTimeMillis()){
						endTimes[7] = trainArriveTime;
					}
				}else{
					long trainExpireTime = trainDataManage.getTrainExpireTime(0);
					// Departure reminders fire one hour before the expire time, and only when that
					// point is still more than a minute away: an expire time two hours ahead gives
					// endTimes[8] = now + 1 h, while one 61 minutes or less ahead leaves the slot
					// at 0.
					if(trainExpireTime - 3660000L > MedievalFarmGame.currentTimeMillis()){
						endTimes[8] = trainExpireTime - 3600000L;
					}
				}
			}
		}
		
		if(GameSetting.isFunctionEnable[GameSetting.diamondMineFuncIndex]){
			// Get first production finish time from the gem mine.
			WorldObject groupPurchasebuuilding4 = game.getWorldManager().getWorld().getFirstWorldObjectReference("productionbuilding-gemmine");
			if(groupPurchasebuuilding4 != null){
				Machine gemmine = (DiamondMine) groupPurchasebuuilding4;
				// Only the first queued production's finish time is used, so slot 10 follows the
				// head of the list rather than the latest finish.
				if(gemmine.getMachineData().getProductions().size() > 0){
					endTimes[10] = ((Production) gemmine.getMachineData().getProductions().getFirst()).finish_time;
				}
			}
		}
		return endTimes;
	}

	/**
	 * Builds eleven messages in the same order as the endTimes slots.
	 */
	private String[] getNotiMessages() {
		String[] msgs;
		String machineName = "";
		if(notificationMachineId != null){
			try {
				// On success the name gets a trailing space so it reads as a prefix of the
				// building message; any exception during lookup is ignored and the message goes
				// out without a name.
				machineName = game.getResourceBundleManager().getString("worldObject." + notificationMachineId + ".name" )+ " ";
			} catch (Exception e) {}
		}
		// STORE value 3 selects the "notification.ios." key set; any other value uses the plain
		// "notification." keys with the same eleven entries in the same order.
		if(GameSetting.STORE == 3){
			msgs = new String[]{game.getResourceBundleManager().getString("notification.ios.cropReady"), //crop
							game.getResourceBundleManager().getString("notification.ios.eggReady"),	//Egg 
							game.getResourceBundleManager().getString("notification.ios.milkReady"), //milk cow 
							game.getResourceBundleManager().getString("notification.ios.baconReady"), //piggy 
							game.getResourceBundleManager().getString("notification.ios.woolReady"), //sheep 
							game.getResourceBundleManager().getString("notification.ios.goatReady"), //goat 
							machineName + game.getResourceBundleManager().getString("notification.ios.building"), //building
							game.getResourceBundleManager().getString("notification.ios.trainArriving"), //train come
							game.getResourceBundleManager().getString("notification.ios.trainLeaving"),  //train depature
							game.getResourceBundleManager().getString("notification.ios.honeycomb"),  //honeycomb
							game.getResourceBundleManager().getString("notification.ios.gemmine")}; //diamond
		}else{
			msgs = new String[]{game.getResourceBundleManager().getString("notification.cropReady"), //crop
							game.getResourceBundleManager().getString("notification.eggReady"),	//Egg 
							game.getResourceBundleManager().getString("notification.milkReady"), //milk cow 
							game.getResourceBundleManager().getString("notification.baconReady"), //piggy 
							game.getResourceBundleManager().getString("notification.woolReady"), //sheep 
							game.getResourceBundleManager().getString("notification.goatReady"), //goat 
							machineName + game.getResourceBundleManager().getString("notification.building"), //building
							game.getResourceBundleManager().getString("notification.trainArriving"), //train come
							game.getResourceBundleManager().getString("notification.trainLeaving"),  //train depature
							game.getResourceBundleManager().getString("notification.honeycomb"), //honeycomb
							game.getResourceBundleManager().getString("notification.gemmine")}; //diamond
			
		}
		return msgs;
	}

	public void backupTime(){
		// Stores the times in endTimes so a later startNotification outside the normal world can
		// send them without scanning again.
		this.getLastFarmHarvestTime();
	}
	
	public void startNotification(){
		try {
			// World type 0 counts as the normal world here; only there are the world's objects
			// scanned again.
			boolean inNormalWorld = (game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 0);
			if(inNormalWorld){
				// Java evaluates arguments left to right, so getLastFarmHarvestTime updates
				// notificationMachineId before getNotiMessages reads it.
				game.getMixFuncUtil().startNotificationService(MedievalFarmGame.currentTimeMillis(), this.getLastFarmHarvestTime(), this.getNotiMessages());
			}else{
				game.getMixFuncUtil().startNotificationService(MedievalFarmGame.currentTimeMillis(), endTimes, this.getNotiMessages());
			}
		} catch (Exception e) {
			// Any exception from data access, message lookup or the service is logged and not
			// rethrown, so the caller carries on.
			FarmLog.log("Notification error: " + e);
		}
	}
	
	public void stopNotification(){
		game.getMixFuncUtil().stopNotificationService();
	}
}
