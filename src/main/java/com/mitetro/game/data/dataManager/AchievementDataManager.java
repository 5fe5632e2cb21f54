/*
 * Tracks achievement progress per back-end id as count, tier and claimed flag, in a map that
 * setData rebuilds from the player JSON. setCount and addCount take short keys and prefix them
 * with idBase. They cap counts against the current tier's static amount, raise a popup on the
 * first crossing and refresh the achievement menu. tryToClaim takes the full id, advances the tier
 * and sends the claim to the server. After loading or claiming, the achievement center icon is
 * shown or hidden by whether any unclaimed achievement meets its tier amount. Below user level 6
 * nothing is counted or claimed.
 */
package com.mitetro.game.data.dataManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import com.mitetro.game.data.AchievementData;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.Manager;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.building.AchievementCenter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class AchievementDataManager implements Manager {
	/**
	 * Progress for one achievement, filled by Gson in setData or created in setCount. tier is
	 * 1-based and indexes subAchievementDatas[tier - 1]. This code writes is_claimed only as 0 or
	 * 1.
	 */
	public static class AchiSituationData {
		public int count;
		public int tier;
		public int is_claimed;
	}

	private MedievalFarmGame game;
	/**
	 * Keyed by the full id, which is idBase plus the short key, for example achievement-05.
	 */
	private Map<String, AchiSituationData> achiSitutionDatas;
	/**
	 * Suffix per tier that is appended to the popup title. It is indexed by tier - 1, so tier must
	 * stay from 1 to 3.
	 */
	private String[] tierLogo = {" I", " II", " III"};

	public static final String idBase = "achievement-";

	public static final int unlokcLevel = 6;
	
	public static final String TRUNK_DELIVERY = "01";
	public static final String COMPLETE_REQUEST = "02";
	public static final String GETCOIN_ROADSHOP = "03";
	public static final String GETCOIN_TRAIN = "04";
	public static final String GETEGG = "05";
	public static final String GETMILK = "06";
	public static final String GETBACON = "07";
	public static final String GETWOOL = "08";
	public static final String GETGOATMILK = "09";
	public static final String PLACE_NEWS = "14";
	public static final String GET_MACHINE = "15";
	public static final String GETCOIN_DECORATION = "16";
	public static final String GETFRUIT = "17";
	public static final String GETBERRY = "18";
	public static final String REVIVE_TREE = "19";
	public static final String GET_GOLDORE = "20";
	public static final String PRODUCE_METAL = "21";
	public static final String GET_PET = "22";
	public static final String FEED_PET = "23";
	public static final String LAND_EXPAND = "25";
	public static final String TRAIN_SCORE = "27";
	public static final String GET_FISH = "28";
	public static final String FISH_WEIGHT = "29";
	public static final String FISH_POND_LAND = "30";
	public static final String COLLECT_LOBSTER = "32";
	public static final String POOL_LOBSTER = "33";
	public static final String COLLECT_FEATHER = "37";
	public static final String SALON_DUCK = "38";
	public static final String COLLECT_HONEYCOMB = "39";
	public static final String GET_BEE = "40";

	/**
	 * Lists all 30 short key constants declared above.
	 */
	public static final String[] supportedAchi = {TRUNK_DELIVERY, COMPLETE_REQUEST, GETCOIN_ROADSHOP, GETCOIN_TRAIN, GETEGG,
		GETMILK, GETBACON, GETWOOL, GETGOATMILK,PLACE_NEWS, GET_MACHINE,
			GETCOIN_DECORATION, GETFRUIT, GETBERRY, REVIVE_TREE, GET_GOLDORE, PRODUCE_METAL, GET_PET, FEED_PET, LAND_EXPAND,
			TRAIN_SCORE, GET_FISH, FISH_WEIGHT, FISH_POND_LAND, COLLECT_LOBSTER, POOL_LOBSTER, COLLECT_FEATHER, SALON_DUCK, COLLECT_HONEYCOMB, GET_BEE};

	public AchievementDataManager(MedievalFarmGame game) {
		this.game = game;
		achiSitutionDatas = new HashMap<String, AchiSituationData>();
	}

	/**
	 * The Manager lifecycle hooks here do nothing, and all state comes from setData and the count
	 * and claim methods.
	 */
	@Override
	public void initialSetting() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	public void worldChangedUpdate() {
	}

	/**
	 * Returns true as soon as any id in the static requirement map has stored progress that is
	 * unclaimed and whose count meets its current tier's amount. Ids with no stored progress are
	 * skipped.
	 */
	private boolean hasFinishAchievement() {
		Map<String, AchievementData> achievementReqDatas = game.getDataManager().getStaticDataManager().getAchievementReqDatas();
		Iterator<String> iterator = achievementReqDatas.keySet().iterator();

		while (iterator.hasNext()) {
			String achi_id = iterator.next();
			AchiSituationData data = achiSitutionDatas.get(achi_id);
			if (data != null) {
				if (data.is_claimed == 0) {
					AchievementData achievementData = achievementReqDatas.get(achi_id);
					if (data.count >= achievementData.subAchievementDatas[data.tier - 1].amount) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Sets the icon flag on the first object registered under generalBuilding-04, cast to
	 * AchievementCenter. A null or empty list leaves nothing to change.
	 */
	private void tryShowAchievementCenterIcon(boolean show) {
		LinkedList<WorldObject> worldObjectReferenceList = game.getWorldManager().getWorld().getWorldObjectReferenceList("generalBuilding-04");
		if(worldObjectReferenceList == null) {
			return;
		}
		
		if(worldObjectReferenceList.size() > 0){
			((AchievementCenter)worldObjectReferenceList.getFirst()).setisShowIcon(show);
		}

	}

	/**
	 * Sets the absolute count for a short key, creating a tier-1 unclaimed entry when none exists.
	 * Example with amount 10 on a non-persistent tier: an old count of 8 and a new count of 12
	 * stores 10 and shows the popup. A later call with 15 stores 10 again without a popup.
	 */
	public void setCount(String key, int count) {

		if(game.getDataManager().getDynamicDataManager().getUserLevel() < unlokcLevel)
		{
			return; // below unlock level, don't count
		}

		// back-end id
		String idKey = idBase + key;

		AchiSituationData data = achiSitutionDatas.get(idKey);
		if (data == null) {
			data = new AchiSituationData();
			data.count = 0;
			data.tier = 1;
			data.is_claimed = 0;
			achiSitutionDatas.put(idKey, data);
		}

		// The id must exist in the static requirement map, otherwise the tier lookup below throws
		// NullPointerException.
		AchievementData achievementData = game.getDataManager().getStaticDataManager().getAchievementReqDatas().get(idKey);
		// Saved before overwriting so the popup fires only when the count crosses the amount from
		// below.
		int originalCount = data.count;

		data.count = count;
		// cap at max amount from static data
		if (data.count >= achievementData.subAchievementDatas[data.tier - 1].amount) {
			// Persistent tiers, where is_persistent is not 0, keep counts above the amount.
			if(achievementData.subAchievementDatas[data.tier - 1].is_persistent == 0){
				data.count = achievementData.subAchievementDatas[data.tier - 1].amount;	
			}

			// setCount can only show the icon. Hiding it happens in setData and tryToClaim.
			if (data.is_claimed == 0){
				tryShowAchievementCenterIcon(true);
			}

			// for showing achievement pop first time
			if (data.is_claimed == 0 && originalCount < achievementData.subAchievementDatas[data.tier - 1].amount) {
				game.getUIManager().getTopUIMenu().getRewardPopup().showAchievePopup("", game.getResourceBundleManager().getString(idKey + ".title") + tierLogo[data.tier - 1]);
			}
		}

		// Runs on every counted call, whether or not the amount was reached.
		game.getUIManager().getAchievementMenu().updateAchiHolder(idKey);
	}


	/**
	 * Adds to the stored count, treating a missing entry as 0, then lets setCount apply capping,
	 * icon and popup. Clamping means a non-persistent tier does not accumulate past its amount:
	 * count 10 at amount 10 plus 3 stays 10.
	 */
	public void addCount(String key, int count){

		if(game.getDataManager().getDynamicDataManager().getUserLevel() < unlokcLevel)
		{
			return; // below unlock level, don't count
		}

		// back-end id
		String idKey = idBase + key;

		AchiSituationData data = achiSitutionDatas.get(idKey);
		if (data == null) {
			setCount(key, count);
		}
		else{
			setCount(key, data.count + count);
		}
	}

	/**
	 * Takes the full id, unlike setCount and addCount, and returns null when no progress is
	 * stored.
	 */
	public AchiSituationData getAchiSituationData(String key) {
		return achiSitutionDatas.get(key);
	}

	/**
	 * Discards all local progress and refills it from data.achievements in playerDataJson, with
	 * one entry per JSON key. It then syncs the center icon.
	 */
	public void setData() {
		Gson gson = game.getGson();

		achiSitutionDatas.clear();

		for (Map.Entry<String, JsonElement> entry : game.getServerResponseHandler().getServerJsonData().playerDataJson.get("data").getAsJsonObject().get("achievements").getAsJsonObject().entrySet()) {
			AchiSituationData data = gson.fromJson(entry.getValue(), AchiSituationData.class);

			achiSitutionDatas.put(entry.getKey(), data);

		}

		tryShowAchievementCenterIcon(hasFinishAchievement());
	}

	/**
	 * Claims the current tier of a full id when its count meets that tier's amount. Returns false
	 * below the unlock level, when no progress entry exists, or when the amount is not met.
	 */
	public boolean tryToClaim(String key) {
		if(game.getDataManager().getDynamicDataManager().getUserLevel() < unlokcLevel)
		{
			return false; // below unlock level, don't claim
		}

		AchiSituationData data = achiSitutionDatas.get(key);
		if (data == null) {
			return false;
		}

		AchievementData achievementData = game.getDataManager().getStaticDataManager().getAchievementReqDatas().get(key);

		if (data.count >= achievementData.subAchievementDatas[data.tier - 1].amount) {

			// clear count
			if(achievementData.subAchievementDatas[data.tier - 1].is_persistent == 0){
				data.count = 0;
			}

			// if tier max, mark as claimed so it is not counted anymore
			if (data.tier == 3) {
				data.is_claimed = 1;
			} else {
				data.is_claimed = 0;
			}
			// add tier
			data.tier += 1;

			// Pulls tier back from 4 to 3 after the final claim, so tier - 1 still indexes the
			// last requirement and tierLogo.
			if (data.tier >= 3) {
				data.tier = 3;
			}


			// insert to game server
			game.getInsertActionHelper().insertClaimAchievementAction(key);

			// Recomputed because the claimed tier may have been the only finished one.
			tryShowAchievementCenterIcon(hasFinishAchievement());

			return true;
		}

		return false;
	}
}
