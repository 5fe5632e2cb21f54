/*
 * Tracks each machine's mastery tier and the production time gathered toward the next tier, loaded
 * from the server's machine extra data keyed by machine id. addProductionTime adds time and
 * advances a tier when the time reaches that tier's duration from the static MasteryData.
 * tryToInstantUpgrade advances a tier at once for diamonds in proportion to the time left. Both
 * methods do nothing below user level 15, and both call masteryLevelUpCallback, which also raises
 * the beehive tree, plays a particle effect and updates the machine's appearance.
 */
package com.mitetro.game.data.dataManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.mitetro.game.data.MasteryData;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.Manager;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.WorldObjectUtil;
import com.mitetro.game.world.worldObject.machine.BeehiveTree;
import com.mitetro.game.world.worldObject.machine.Machine;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class MasteryDataManager implements Manager {
	
	public static final int unlokcLevel = 15;
		
	/**
	 * Keyed by machine id; addProductionTime adds entries for machines that have static mastery
	 * data but no server entry.
	 */
	private Map<String, MachineMasterySituData> machineMasterySituDatas;
	
	private MedievalFarmGame game;
	

	
	public MasteryDataManager(MedievalFarmGame game){
		this.game = game;
		
		machineMasterySituDatas = new HashMap<String, MachineMasterySituData>();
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

	/**
	 * Returns tier 0 for machines with no entry.
	 */
	public int getMachineLevel(String machinId){
		MachineMasterySituData machineMas = machineMasterySituDatas.get(machinId);
		
		if (machineMas == null) {
			return 0;
		} else {
			return machineMas.tier;
		}
	}
	
	public MachineMasterySituData getMachineMasterySituData(String machineId){
		
		return machineMasterySituDatas.get(machineId);
	}
	
	public void setData(){	
		Gson gson = game.getGson();
	
		JsonObject masLevelD; 
		
		masLevelD = game.getServerResponseHandler().getServerJsonData().machineExtraDataJson;
		
	
		MachineMasterySituData mmsd;
		
		// Replaces all entries with the server data on every call.
		machineMasterySituDatas.clear();
	
		for (Map.Entry<String, JsonElement> tempData : masLevelD.entrySet()) {
			mmsd = gson.fromJson(tempData.getValue(), MachineMasterySituData.class);
			machineMasterySituDatas.put(tempData.getKey(), mmsd);
		}
	}
	
	public boolean tryToInstantUpgrade(final Machine machine, String machineKey,
			final String machineId) {
		
		if (game.getDataManager().getDynamicDataManager().getUserLevel() < unlokcLevel)
			return false;

		// Adding zero time creates the entry when the machine has mastery data but no entry, and
		// applies any tier-up the stored time already allows, before mmsd is read.
		addProductionTime(machine, machineId, 0);

		MachineMasterySituData mmsd = machineMasterySituDatas.get(machineId);

		MasteryData md = game.getDataManager().getStaticDataManager()
				.getMasteryReqData().get(machineId);

		int tier = mmsd.tier;

		//tiers beyond the last one use the last tier's requirement
		if (tier >= 3)
			tier = 2;

		int iProTimer = mmsd.production_timer;
		
		// Cost is the diamond price of the full duration, scaled by the fraction of time left and
		// rounded up; duration 100, timer 40 and full price 7 give 0.6*7 = 4.2, so 5 diamonds.
		int fullTime = (int)md.masteryTiers[tier].duration;
		int fullTimeDiamond = game.getDataManager().getStaticDataManager().getInstantFinishDiamond(fullTime);
		float remainTimePercent = (md.masteryTiers[tier].duration - iProTimer * 1.0f) / (md.masteryTiers[tier].duration);
		int needDiamond = (int) Math.ceil(fullTimeDiamond
				* remainTimePercent);
		
		boolean isDiamondEnough = game.getDataManager()
				.getDynamicDataManager().isEnoughDiamond(needDiamond);

		if (isDiamondEnough) {
			
			//debug info
			game.getInsertActionHelper().setActionDebugData_exten(true);
			
			game.getDataManager().getDynamicDataManager()
					.adjustDiamond(-needDiamond);
			
			//debug info
			game.getInsertActionHelper().setActionDebugData_exten(false);

			// An instant upgrade resets the timer to 0, whereas a natural tier-up in
			// addProductionTime carries the excess time over.
			mmsd.tier += 1;
			mmsd.production_timer = 0;

			masteryLevelUpCallback(machine, machineId, mmsd.tier);

			String action_id = WorldObjectUtil.getUniqueId();
			
			game.getInsertActionHelper().insertInstantMasteryAction(machineKey, machineId,action_id);
			
			game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond("","mastery",
					needDiamond, game.getDataTrackUtilHelper().updateEventUserProperty());
			
			return true;
		}

		else {

			// Without enough diamonds, nothing changes and the diamond purchase menu opens.
			game.getUIManager().getDiamondPayMenu().open();
			return false;

		}
	}
	
	public void addProductionTime(final Machine machine, final String machineId,
			final int fullProductionTime) {

		if (game.getDataManager().getDynamicDataManager().getUserLevel() < unlokcLevel)
			return;

		MachineMasterySituData mmsd = machineMasterySituDatas.get(machineId);

		MasteryData md = game.getDataManager().getStaticDataManager()
				.getMasteryReqData().get(machineId);

		if (md != null) {

			if (mmsd == null) {
				mmsd = new MachineMasterySituData();
				mmsd.tier = 0;
				mmsd.production_timer = 0;

				machineMasterySituDatas.put(machineId, mmsd);
			}

			// At most one tier is gained per call; with duration 100 and timer 90, adding 250
			// gives 340, then one tier and a timer of 240.
			mmsd.production_timer += fullProductionTime;

			int tier = mmsd.tier;

			//tiers beyond the last one use the last tier's requirement
			if (tier >= 3)
				tier = 2;

			MasteryData.MasteryTier[] mt = md.masteryTiers;

			if (mmsd.production_timer >= mt[tier].duration) {

				mmsd.production_timer = (int) (mmsd.production_timer - mt[tier].duration);

				mmsd.tier++;

				masteryLevelUpCallback(machine, machineId,mmsd.tier);
			}

		}
	}

	private void masteryLevelUpCallback(Machine machine, String machineId,
			int masteryTier) {
		
		// For the beehive tree, this also raises the level of the first beehive tree in the world
		// and updates the "nestproducer-01" shop holder.
		if (machineId.equals("productionbuilding-beehivetree")) {
			
			LinkedList<WorldObject> beehivetree = game.getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-beehivetree"); 
			
			if (beehivetree != null &&
				beehivetree.size() > 0) {
				
				BeehiveTree bht = (BeehiveTree)beehivetree.getFirst();
				
				bht.increateLevel();			
			}
			
			game.getUIManager().getShopMenu().updateShopItemHolder("nestproducer-01", 1);				
		}
		
		
		ParticleEffectPool.PooledEffect pEffet = game.getGraphicManager().getParticleEffect(2);
		
		// The particle effect and appearance change are skipped when no pooled effect exists or
		// machine is null; the beehive step above has already run.
		if (pEffet == null || machine == null)
			return;
		 
		pEffet.setPosition(machine.getLocationPoints()[1][0], machine.getLocationPoints()[1][1] + 150);
		
		game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(pEffet);
		
		machine.setAppearanceLevel(masteryTier);
	}
	
	/**
	 * Gson target for server entries: tier is the number of tiers reached, and production_timer is
	 * the time gathered toward the next tier.
	 */
	public static class MachineMasterySituData {
		
		public int tier;
		
		public int production_timer;
	}

}
