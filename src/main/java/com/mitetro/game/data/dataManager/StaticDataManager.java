/*
 * Holds the game's read-only configuration: item and building definitions, level, cost,
 * achievement, mastery, payment and mystery-package tables, plus the action-panel and storage
 * lists built from them. The constructor reads the local sale list asset, digestStaticData turns
 * the server's static-data JSON into typed objects once, and initialSetting must run after that,
 * because unlock levels are read from staticDatas. Most lookups resolve an ID in staticDatas,
 * branch on the concrete model class and return 0, null or false when the ID is unknown. Several
 * getters fill and return shared member arrays, so a later call overwrites what an earlier caller
 * received.
 */
package com.mitetro.game.data.dataManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.data.AchievementData;
import com.mitetro.game.data.GameParameter;
import com.mitetro.game.data.ItemDataHolder;
import com.mitetro.game.data.LevelData;
import com.mitetro.game.data.MasteryData;
import com.mitetro.game.data.MysteryPackageData;
import com.mitetro.game.data.PaymentData;
import com.mitetro.game.data.TicketCost;
import com.mitetro.game.fishWorld.FishWorldSpecialMachine;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.medievalFarm.gameManager.AdverManager;
import com.mitetro.game.platformAPI.SparseIntArray;
import com.mitetro.game.server.serverCommunication.ServerJsonData;
import com.mitetro.game.server.serverCommunication.ServerRequestHandler;
import com.mitetro.game.server.worldItemData.Crop;
import com.mitetro.game.server.worldItemData.Feed;
import com.mitetro.game.server.worldItemData.Fruit;
import com.mitetro.game.server.worldItemData.Ingredient;
import com.mitetro.game.server.worldItemData.Item;
import com.mitetro.game.server.worldItemData.Part;
import com.mitetro.game.server.worldItemData.Product;
import com.mitetro.game.server.worldItemData.Rawproduct;
import com.mitetro.game.server.worldItemData.Supply;
import com.mitetro.game.server.worldObjectData.CostObject;
import com.mitetro.game.server.worldObjectData.DecorationModel;
import com.mitetro.game.server.worldObjectData.ExperienceProducerModel;
import com.mitetro.game.server.worldObjectData.ObstacleModel;
import com.mitetro.game.server.worldObjectData.PlantModel;
import com.mitetro.game.server.worldObjectData.ProductProducerModel;
import com.mitetro.game.server.worldObjectData.ProductionBuildingModel;
import com.mitetro.game.server.worldObjectData.RanchBuildingModel;
import com.mitetro.game.server.worldObjectData.StaticData;
import com.mitetro.game.server.worldObjectData.StorageModel;
import com.mitetro.game.server.worldObjectData.WorldObjectModel;
import com.mitetro.game.tool.FarmLog;
import com.mitetro.game.tool.Manager;
import com.mitetro.game.world.WorldObjectUtil;
import com.mitetro.game.world.worldObject.building.BrokenDiamondMine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class StaticDataManager implements Manager {
	
	//Farm
	public static final int FARMSEED	= 1;
	public static final int FARMCOLLECTOR	= 2;

	//Machine
	public static final int BAKERY		= 3;
	public static final int FEEDMILL	= 4;
	public static final int DAIRY		= 5;
	public static final int BBQ			= 6;
	public static final int SUGARMILL	= 7;
	public static final int POPCORN		= 8;
	public static final int PIEOVEN		= 9;
	public static final int COFFEE      = 35;
	public static final int JEWELER     = 34;
	public static final int JAM_MAKER   = 33;
	public static final int ICECREAM_MAKER = 32;
	public static final int SMELTER		= 31;
	public static final int CAKEOVEN	= 30;
	public static final int LOOM		= 29;
	public static final int CAT_HOUSE	= 28;
	public static final int DOG_HOUSE	= 27;
	public static final int PARROT_HOUSE= 38;
	public static final int RABBIT_HOUSE= 37;
	public static final int SEWING      = 36;
	public static final int JUICEPRESS	= 20;
	public static final int MINECAVE	= 21;
	public static final int GOAT_RANCH      = 22;
	public static final int SHEEP_RANCH     = 23;
	public static final int FRUIT_TREE	= 25;
	public static final int FRUIT_BRUSH	= 24;
	public static final int FRUIT_COLLECT = 26;

	/**
	 * Type numbers for the later machines and the pond tools. Lookups such as getFishingToolList
	 * and getNetMakerToolList reach their lists through these values.
	 */
	public static final int DUCKSALON_TOOL =58;
	public static final int LOBSTERPOOL_TOOL =57;
	public static final int NET_MAKER =56;
	public static final int HOTDOGSTAND_TOOL =55;
	public static final int PASTAKITCHEN_TOOL =54;
	public static final int HATMAKER_TOOL =53;
	public static final int PASTAMAKER_TOOL =52;
	public static final int SMOOTHIEMIXER_TOOL =51;
	public static final int SANDWICHBAR_TOOL =50;
	public static final int SALADBAR_TOOL =49;
	public static final int SUSHIBAR_TOOL =48;
	public static final int FISHING_TOOL =46;
	public static final int LURE_MAKER =47;
	public static final int DEER_HOUSE = 45;
	public static final int SAUCEMAKER = 44;
	public static final int CANDYMACHINE = 43;
	public static final int CANDLEMAKER = 42;
	public static final int HONEYEXTRACTOR = 40;
	public static final int SOUPKITCHEN = 41;
	public static final int BEEHIVETREE = 39;
	public static final int TACOKITCHEN_TOOL = 59;
	public static final int TEASTAND_TOOL = 60;
	//Building
	public static final int CHICKEN_RANCH	= 10;
	public static final int COW_RANCH		= 11;
	public static final int PIG_RANCH		= 12;
	
	//obstacle
	public static final int OBS_SMALL_TREE			= 13;
	public static final int OBS_BIG_TREE			= 14;
	public static final int OBS_SMALL_STONE		    = 15;
	public static final int OBS_BIG_STONE			= 16;
	public static final int OBS_POND				= 17;
	public static final int REPAIR_BLUE				= 18;
	public static final int REPAIR_ORANGE			= 19;
	
	/**
	 * Source of the asset manager, JSON parser, Gson instance, server response data and the other
	 * managers used below.
	 */
	private MedievalFarmGame game;
	
	/**
	 * Decoration IDs whose price digestStaticData forces to -1. Created with a starting capacity
	 * of 30.
	 */
	private ObjectSet<String> hideSaleList;
	/**
	 * World object IDs from the "Ids" array of the sale list asset. getNewWorldObject scans it in
	 * this order.
	 */
	private Array<String> saleList;
	
	/**
	 * Keyed by the full ID, such as "crop-01". The model class of each entry comes from classMap,
	 * using the text before the first hyphen.
	 */
	private Map<String, StaticData> staticDatas;

	/**
	 * Item ID to its ticket price list. getCostReqIDs uses it only when the object has neither a
	 * coin cost nor a diamond cost.
	 */
	private Map<String, TicketCost> ticketCosts;
	private Map<String, MasteryData> masteryDatas;
	private Map<String, AchievementData> achievementReqDatas;

	/**
	 * Maps an ID prefix to the class that Gson builds for it. Several prefixes share one class;
	 * for example, "ticket" and "giftcard" both become Supply.
	 */
	private Map<String, Class<? extends StaticData>> classMap;

	
	/**
	 * Indexed directly by player level, so slot 0 stays null. Only as many slots as the server
	 * sends levels are filled.
	 */
	private LevelData[] levelDatas;
	
	/**
	 * Tool lists keyed by the decimal string of a machine type number, for example "3" for BAKERY.
	 */
	private Map<String, UIObject[]> toolLists;
	
	/**
	 * Reused result of both tool-list filters. Each filter call clears it, so a caller must not
	 * keep it across calls.
	 */
	private Array<UIObject> currentToolList;
	
	/**
	 * Instant-finish price keyed by an exact number of seconds.
	 */
	private SparseIntArray monetizationCost;
	
	/** Using for getting the cost required */
	private Array<String> costReqIDs;
	/**
	 * Parallel to costReqIDs: entry i is the amount of the currency or ticket at index i there.
	 * Both are refilled by every getCostReqIDs call.
	 */
	private Array<Integer> costReqQuantitys;
	
	/**
	 * Null until digestStaticData runs; filled in the order the server's payment entries arrive.
	 */
	private Array<PaymentData> paymentDatas;
	private Array<MysteryPackageData> mysteryPackageDatas;

	
	/**
	 * Null until digestStaticData runs, so the HTTP setup, unlock levels and debug flags that
	 * depend on it are only set there.
	 */
	private GameParameter gameParameter;
	
	/**
	 * Storage display lists, each sized exactly to the number of items of its storage type. sort
	 * reorders them in place.
	 */
	private UIObject[] barnItems;
	private UIObject[] siloItems;

	private UIObject[] fishingStorageItems;
	/**
	 * Shared result array returned by the storage getters. Every getter clears and refills it, so
	 * the caller's view changes on the next call.
	 */
	private Array<UIObject> items;
	
	/**
	 * Guards digestStaticData so the server tables are parsed at most once per instance.
	 */
	private boolean hasSetStaticData = false;

	/**
	 * End of server maintenance in epoch milliseconds. At 0 or any past time,
	 * getServerMaintainTimeStr falls back to a fixed three-hour window.
	 */
	public static long serverMaintainEndTime = 0;

	
	/**
	 * Creates the containers before loadBasicData runs. The sale list asset must already be loaded
	 * in the asset manager, because the libGDX AssetManager get call throws for an asset that is
	 * not loaded.
	 */
	public StaticDataManager(MedievalFarmGame game) {	
		this.game = game;
		
		staticDatas = new HashMap<String, StaticData>();
		ticketCosts = new HashMap<String, TicketCost>();
		masteryDatas = new HashMap<String, MasteryData>();
		achievementReqDatas = new HashMap<String, AchievementData>();

		toolLists = new HashMap<String, UIObject[]>();
		currentToolList = new Array<UIObject>();
		
		costReqIDs = new Array<String>();
		costReqQuantitys = new Array<Integer>();
		
		//Vector for 5 packages
		mysteryPackageDatas = new Array<MysteryPackageData>(5);
		
		loadBasicData();
		
	}
	
	/**
	 * The Manager lifecycle hooks have nothing to set up, refresh or release in this class.
	 */
	@Override
	public void setData() {
		
	}
	@Override
	public void worldChangedUpdate() {
		
	}
	
	@Override
	public void pause() {
		
	}
	
	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		
	}

	/** Set up the data type classes and load the sale list from the game assets
	 */
	private void loadBasicData() {
		// Every prefix the server can send under "data" needs an entry here, or digestStaticData
		// has no class to build for it.
		classMap = new HashMap<String, Class<? extends StaticData>>();
		classMap.put("obstacle", ObstacleModel.class);
		classMap.put("productionbuilding", ProductionBuildingModel.class);
		classMap.put("ranchbuilding", RanchBuildingModel.class);
		classMap.put("storage", StorageModel.class);
		classMap.put("productproducer", ProductProducerModel.class);
		classMap.put("experienceproducer", ExperienceProducerModel.class);
		classMap.put("crop", Crop.class);
		classMap.put("feed", Feed.class);
		classMap.put("product",Product.class);
		classMap.put("supply", Supply.class);
		classMap.put("rawproduct", Rawproduct.class);
		classMap.put("fruit", Fruit.class);
		classMap.put("parts", Part.class);
		classMap.put("decoration", DecorationModel.class);
		classMap.put("plant", PlantModel.class);

		// These aliases reuse existing model classes, so later instanceof and getClass checks
		// treat them like parts and supplies.
		classMap.put("expansionparts", Part.class);
		classMap.put("ticket", Supply.class);
		classMap.put("giftcard", Supply.class);
		
		classMap.put("fishingtool", Product.class);
		classMap.put("pondproductionbuilding", ProductionBuildingModel.class);
		classMap.put("nest", RanchBuildingModel.class);
		classMap.put("nestproducer", ProductProducerModel.class);

		JsonParser jsonParser = game.getJsonParser();
		JsonObject jsonObj;

		{
			// The asset is a JSON object with "Ids", "HideIds" and "Ids_in_period". A missing key
			// makes get return null and the next call fail.
			String res = game.getAssetManager().get("gameData/SaleList.txt", String.class);
			saleList = new Array<String>();
			jsonObj = jsonParser.parse(res).getAsJsonObject();

			JsonArray array = jsonObj.get("Ids").getAsJsonArray();

			for (JsonElement value : array) {
				saleList.add(value.getAsString());
			}

			hideSaleList = new ObjectSet<String>(30);
			array = jsonObj.get("HideIds").getAsJsonArray();
			for (JsonElement value : array) {
			}

			// Seconds, not milliseconds, because start_time and end_time in the asset are compared
			// in seconds.
			long currentTimeStamp = MedievalFarmGame.currentTimeMillis() / 1000;

			// ids_ref names another array in the same JSON object, which the time window then
			// applies to.
			JsonObject jsonIdsInPeriod = jsonObj.get("Ids_in_period").getAsJsonObject();
			long startTime = jsonIdsInPeriod.get("start_time").getAsLong();
			long endTime = jsonIdsInPeriod.get("end_time").getAsLong();
			String refArrayAlias = jsonIdsInPeriod.get("ids_ref").getAsString();

			// If the named array is absent, the period block is skipped with no error.
			if (jsonObj.has(refArrayAlias)) {

				JsonArray refArray = jsonObj.get(refArrayAlias).getAsJsonArray();

				// Both bounds are strict, so a timestamp exactly equal to start_time or end_time
				// counts as outside the window.
				if (currentTimeStamp > startTime && currentTimeStamp < endTime) {
					for (JsonElement value : refArray) {
					}
				} else {
					for (JsonElement value : refArray) {
					}
				}
			}
		}
	}
	
	/** Parse the static data and game parameters received from the server, only once
	 */
	public void digestStaticData() {
		
		// Reads the JSON the server response handler stored, then drops its references so the
		// large trees can be freed. Each table is rebuilt from a fixed key in the static-data
		// object.
		ServerJsonData serverJsonData = game.getServerResponseHandler().getServerJsonData();
		
		// Calls after the first one only clear the pending server JSON and change nothing here.
		if (hasSetStaticData) {
			serverJsonData.staticDataJson = null;
			serverJsonData.gameParameterDataJson = null;
			serverJsonData.tempGameParameter = null;
			
			return;
		}
		
		Gson gson = game.getGson();
		
		JsonObject jsonObj = serverJsonData.staticDataJson;
		serverJsonData.staticDataJson = null;
		// The flag is set before parsing, so if parsing throws partway through, later calls still
		// return early and do not retry.
		hasSetStaticData = true;
		
		JsonObject jsonObj2;
		JsonArray jsonArray;
		
		// Each key in "data" is an ID whose prefix selects the model class.
		jsonObj2 = (JsonObject) jsonObj.get("data");
		
		for (Entry<String, JsonElement> entry : jsonObj2.entrySet()) {
			String name = entry.getKey().toString();
			// For example "productionbuilding-02" splits to "productionbuilding", which classMap
			// maps to ProductionBuildingModel.
			String type = name.split("-")[0];
			StaticData newObj = gson.fromJson(entry.getValue(), classMap.get(type));
			staticDatas.put(name, newObj);
		}

		//Game Parameter but from gson
		gameParameter = gson.fromJson(serverJsonData.gameParameterDataJson, GameParameter.class);

		// tempGameParameter must be non-null here, because overrideGameParameter reads its fields
		// directly.
		overrideGameParameter(serverJsonData.tempGameParameter, gameParameter);
		
		//Level 
		jsonObj2 = (JsonObject) jsonObj.get("level_setting");
		
		// Gson's JsonObject keeps insertion order, so the first "level_setting" entry becomes
		// level 1 and so on; the keys themselves are ignored. With 505 slots and slot 0 unused,
		// more than 504 entries would overflow the array.
		int level = 1;
		levelDatas = new LevelData[505];
		
		for (Entry<String, JsonElement> entry : jsonObj2.entrySet()) {
			levelDatas[level] = gson.fromJson(entry.getValue(), LevelData.class);
			level++;
		}
		
		//Monetization Cost
		jsonObj2 = (JsonObject) jsonObj.get("monetization_cost");
		
		// Each entry gives a "second" key and a "cost" value. If two entries share the same
		// second, the later one replaces the earlier one.
		monetizationCost = new SparseIntArray();
		
		for (Entry<String, JsonElement> entry : jsonObj2.entrySet()) {
			JsonObject costObj = (JsonObject) entry.getValue();
			
			monetizationCost.put(costObj.get("second").getAsInt(),
					costObj.get("cost").getAsInt());
		}
		
		//Ticket Cost
		jsonObj2 = (JsonObject) jsonObj.get("ticket_cost");
		
		// Each ticket_cost value is an array of cost entries. They are added in order, which is
		// the order getCostReqIDs later lists them in.
		for (Entry<String, JsonElement> entry : jsonObj2.entrySet()) {
			String itemId = entry.getKey().toString();

			TicketCost ticketCost = new TicketCost();
			
			jsonArray = entry.getValue().getAsJsonArray();
			
			for (JsonElement element : jsonArray) {
				ticketCost.addCost(
						gson.fromJson(element, TicketCost.CostData.class));
				
			}
			
			ticketCosts.put(itemId, ticketCost);
		}
		
		//Achivement
		for (Entry<String, JsonElement> entry : ((JsonObject) jsonObj.get("achievement")).entrySet()) {
			// Each achievement has three tiers under "_1" to "_3", stored at index 0 to 2. A
			// missing tier key gives null from get, and Gson turns a null element into a null
			// tier.
			AchievementData achievementDatas = new AchievementData();
			
			jsonObj2 = entry.getValue().getAsJsonObject();
			
			for (int i = 1; i <= 3; i++) {
				achievementDatas.subAchievementDatas[i - 1] = gson.fromJson(
						jsonObj2.get("_"+i), AchievementData.SubAchievementData.class);
			}
			
			achievementReqDatas.put(entry.getKey(), achievementDatas);
		}
		
		//Mastery
		for (Entry<String, JsonElement> entry : jsonObj.get("mastery").getAsJsonObject().entrySet()) {
			// Same three-tier layout as achievements. getItemDuration later walks these tiers up
			// to the machine's current tier.
			String machine = entry.getKey().toString();
			
			MasteryData machineMasteryData = new MasteryData();
			
			jsonObj2 = entry.getValue().getAsJsonObject();
			
			for (int i = 0; i < 3; i++) {
				machineMasteryData.masteryTiers[i] = gson.fromJson(
						jsonObj2.get("_"+(i + 1)), MasteryData.MasteryTier.class);
			}
			
			masteryDatas.put(machine, machineMasteryData);
		}
		
		//Payment Data
		paymentDatas = new Array<PaymentData>(30);
		
		for (Entry<String, JsonElement> entry : ((JsonObject) jsonObj.get("payment_sku")).entrySet()) {

			PaymentData paymentData = gson.fromJson(entry.getValue(), PaymentData.class);
			//Set the product quantity which is based on value data
			paymentData.itemAmount = (int)paymentData.value;
			
			paymentDatas.add(paymentData);
		}
		
		//Mystery Package Data
		mysteryPackageDatas.clear();
		for (Entry<String, JsonElement> entry : ((JsonObject) jsonObj.get("mystery_package")).entrySet()) {

			MysteryPackageData packageData = gson.fromJson(entry.getValue(), MysteryPackageData.class);
			
			mysteryPackageDatas.add(packageData);
		}
		
		//Http Set up
		try {
			// Any missing parameter or wrong value type lands in the catch. The error is logged
			// and parsing continues with the remaining steps.
			ServerRequestHandler.setConnectionData(gameParameter.GLOBAL_API_TIMEOUT.getAsInt(), 
					gameParameter.ACTION_API_TIMEOUT.getAsInt(),
					gameParameter.ACTION_API_RETRY_TIMEOUT.getAsInt(),
					gameParameter.ACTION_RETRY_CAP.getAsInt(),
					gameParameter.API_RETRY_CAP.getAsInt());
		}catch (Exception e) {
			FarmLog.log("Parameter error : " + e);
		}
		
		//Set the Price to invalid and for the NPC Shop
		Iterator<String> iterator = hideSaleList.iterator();
		while (iterator.hasNext()) {
			String objId = iterator.next();
			StaticData sData = staticDatas.get(objId);
			if (sData != null && sData.getClass() == DecorationModel.class) {
				DecorationModel deco = (DecorationModel)sData;
				deco.initial_price = -1;
				deco.price_increasement = 0;
			}
		}
		
		// Pushes the server's unlock levels into static fields of other classes, so these run on
		// every first digest.
		BrokenDiamondMine.unlockLevel = gameParameter.GEMMINE_UNLOCK_LEVEL.getAsInt();
		AdverManager.unlockLevel = gameParameter.VIDEO_AD_UNLOCK_LEVEL.getAsInt();
		
		// A value of exactly 1 turns the flag on; any other number turns it off.
		GameSetting.isActionDebug = (gameParameter.SWITCH_LOG_ACTION_DATA.getAsInt() == 1);
		GameSetting.isActionBatchDebug = (gameParameter.SWITCH_LOG_BATCH_DATA.getAsInt() == 1);
	}
	
	/** override some member value
	 * @param newData the parameters whose values are copied
	 * @param originData the parameters to be overridden
	 */
	public static void overrideGameParameter(GameParameter newData, GameParameter originData) {
		// Copies only these eight fields from newData and leaves every other field of originData
		// as it was. newData must not be null.
		originData.SERVER_MAINTAINCE_ENDTIME = newData.SERVER_MAINTAINCE_ENDTIME;
		
		originData.SWITCH_FRONTEND_CACHE_STATICDATA = newData.SWITCH_FRONTEND_CACHE_STATICDATA;
		originData.SWITCH_GSON_READ_STRING = newData.SWITCH_GSON_READ_STRING;
		originData.SWITCH_MARKET_UPDATE_REDIS = newData.SWITCH_MARKET_UPDATE_REDIS;
		originData.SWITCH_REVIVE_REDIS = newData.SWITCH_REVIVE_REDIS;
		originData.SWITCH_TRANSITION_REDIS = newData.SWITCH_TRANSITION_REDIS;
		originData.SWITCH_VUNGLE = newData.SWITCH_VUNGLE;
		originData.SWITCH_ADCOLONY = newData.SWITCH_ADCOLONY;
	}
	
	/** Get the model ID of the machine which produces the item
	 * @param itemId the item ID
	 * @return the machine model ID, or null if no machine produces it
	 */
	public static String getMachineModelIdByItemId(String itemId) {
		// Works only on the ID prefix. "feed-03" always gives "productionbuilding-02",
		// "product-05-03" gives "productionbuilding-05", and "fishingtool-01-04" gives
		// "pondproductionbuilding-01". Any other prefix returns null.
		String[] parts = itemId.split("-");
		if (parts[0].equals("feed")) {
			return "productionbuilding-02";
		}
		if (parts[0].equals("product")) {
			return "productionbuilding-" + parts[1];
		}
		if (parts[0].equals("fishingtool")) {
			return "pondproductionbuilding-" + parts[1];
		}
		return null;
	}
	
	/**
	 * Formats the time left until maintenance ends, without seconds.
	 */
	public static String getServerMaintainTimeStr(MedievalFarmGame game) {
		long currentTime = MedievalFarmGame.currentTimeMillis();
		if (serverMaintainEndTime > currentTime) {
			return WorldObjectUtil.getTimeStampLeftNoSecond(game, serverMaintainEndTime);
		}
		//Fall back to three hours from now
		return WorldObjectUtil.getTimeStampLeftNoSecond(game, currentTime + 10800000L);
	}

	@Override
	public void initialSetting() {

		// Must run after digestStaticData, because the unlock levels set in setToolList come from
		// staticDatas.
		setToolList();
	}

	/**	Set up the tool list (Action Panel) for each machine
	 * 	and setup the unlocked level for each item
	 */
	private void setToolList() {
		
		//Farm
		UIObject[] cropTools = {
				new MoveableItem(game, "crop-01", 3000, 3),
				new MoveableItem(game, "crop-02", 3001, 3),
				new MoveableItem(game, "crop-03", 3002, 3),
				new MoveableItem(game, "crop-04", 3003, 3),
				new MoveableItem(game, "crop-05", 3004, 3),
				new MoveableItem(game, "crop-06", 3005, 3),
				new MoveableItem(game, "crop-07", 3006, 3),
				new MoveableItem(game, "crop-12", 3011, 3),
				new MoveableItem(game, "crop-08", 3007, 3),
				new MoveableItem(game, "crop-09", 3008, 3),
				new MoveableItem(game, "crop-10", 3009, 3),
				new MoveableItem(game, "crop-11", 3010, 3),
				new MoveableItem(game, "crop-18", 3017, 3),
				new MoveableItem(game, "crop-19", 3018, 3),
				new MoveableItem(game, "crop-13", 3012, 3),
				new MoveableItem(game, "crop-14", 3013, 3),
				new MoveableItem(game, "crop-15", 3014, 3),
				new MoveableItem(game, "crop-16", 3015, 3),
				new MoveableItem(game, "crop-17", 3016, 3),
		};
		
		// Array order is panel order. filterToolListByLevelReq stops at the first entry whose
		// unlock level is above the player's, so each list must be ordered by unlock level, not by
		// ID, as crop-12 placed after crop-07 shows. The number after the ID is the item's unique
		// number, which the filters match on.
		UIObject[] cropCollectorTools = {
				new MoveableItem(game, "crop_collector", 3030, 0), 
		};
		
		//Machine 
		UIObject[] product01Tools = {
				new MoveableItem(game, "product-01-01", 2000, 1),
				new MoveableItem(game, "product-01-02", 2001, 1),
				new MoveableItem(game, "product-01-03", 2002, 1),
				new MoveableItem(game, "product-01-04", 2003, 1),
				new MoveableItem(game, "product-01-05", 2004, 1),
				new MoveableItem(game, "product-01-06", 2005, 1),
				new MoveableItem(game, "product-01-07", 2006, 1),
				new MoveableItem(game, "product-01-08", 2007, 1),
				new MoveableItem(game, "product-01-09", 2008, 1),
				new MoveableItem(game, "product-01-10", 2009, 1),
		};
		
		// These feed items are separate instances from the feed entries in the animal lists below,
		// so their lock states are set independently.
		UIObject[] feedTools = {
				new MoveableItem(game, "feed-01", 2020, 1),
				new MoveableItem(game, "feed-02", 2021, 1),
				new MoveableItem(game, "feed-03", 2022, 1),
				new MoveableItem(game, "feed-04", 2023, 1),
				new MoveableItem(game, "feed-05", 2024, 1),
		};
		
		UIObject[] product03Tools = {
				new MoveableItem(game, "product-03-01", 2040, 1),
				new MoveableItem(game, "product-03-02", 2041, 1),
				new MoveableItem(game, "product-03-03", 2042, 1),
				new MoveableItem(game, "product-03-04", 2043, 1),
		};
	
		UIObject[] product04Tools = {
				new MoveableItem(game, "product-04-01", 2060, 1),
				new MoveableItem(game, "product-04-02", 2061, 1),
				new MoveableItem(game, "product-04-03", 2062, 1),
		};
		
		UIObject[] product05Tools = {
				new MoveableItem(game, "product-05-01", 2080, 1),
				new MoveableItem(game, "product-05-02", 2081, 1),
				new MoveableItem(game, "product-05-03", 2082, 1),
				new MoveableItem(game, "product-05-05", 2084, 1),
				new MoveableItem(game, "product-05-04", 2083, 1),
		};		
		
		UIObject[] product06Tools = {
				new MoveableItem(game, "product-06-01", 2100, 1),
				new MoveableItem(game, "product-06-02", 2101, 1),
				new MoveableItem(game, "product-06-03", 2102, 1),
				new MoveableItem(game, "product-06-04", 2105, 1),
				new MoveableItem(game, "product-06-05", 2103, 1),
				new MoveableItem(game, "product-06-06", 2104, 1),
				new MoveableItem(game, "product-06-07", 2106, 1),
				new MoveableItem(game, "product-06-08", 2107, 1),
				new MoveableItem(game, "product-06-09", 2108, 1),
				new MoveableItem(game, "product-06-10", 2109, 1),
		};
		
		UIObject[] product07Tools = {
				new MoveableItem(game, "product-07-01", 2120, 1),
				new MoveableItem(game, "product-07-02", 2121, 1),
				new MoveableItem(game, "product-07-03", 2122, 1),
				new MoveableItem(game, "product-07-04", 2123, 1),
				new MoveableItem(game, "product-07-05", 2124, 1),
				new MoveableItem(game, "product-07-06", 2125, 1),
				new MoveableItem(game, "product-07-07", 2126, 1),
				new MoveableItem(game, "product-07-08", 2127, 1),
				new MoveableItem(game, "product-07-09", 2128, 1),
				new MoveableItem(game, "product-07-10", 2129, 1),
		};
		UIObject[] product08Tools = {
				new MoveableItem(game, "product-08-01", 2140, 1),
				new MoveableItem(game, "product-08-04", 2143, 1),
				new MoveableItem(game, "product-08-02", 2141, 1),
				new MoveableItem(game, "product-08-03", 2142, 1),
				new MoveableItem(game, "product-08-05", 2144, 1),
				
		};
		
		UIObject[] product09Tools = {
				new MoveableItem(game, "product-09-01", 2160, 1),
				new MoveableItem(game, "product-09-02", 2161, 1),
				new MoveableItem(game, "product-09-03", 2162, 1),
				new MoveableItem(game, "product-09-04", 2163, 1),
				new MoveableItem(game, "product-09-05", 2164, 1),
				new MoveableItem(game, "product-09-06", 2166, 1),
				new MoveableItem(game, "product-09-07", 2165, 1),
				new MoveableItem(game, "product-09-08", 2167, 1),
				new MoveableItem(game, "product-09-11", 2170, 1),
				new MoveableItem(game, "product-09-09", 2168, 1),
				new MoveableItem(game, "product-09-10", 2169, 1),
		};

		UIObject[] product10Tools = {
				new MoveableItem(game, "product-10-01", 2180, 1),
				new MoveableItem(game, "product-10-02", 2181, 1),
				new MoveableItem(game, "product-10-03", 2182, 1),
		};

		UIObject[] product11Tools = {
				new MoveableItem(game, "product-11-01", 2200, 1),
				new MoveableItem(game, "product-11-02", 2201, 1),
				new MoveableItem(game, "product-11-04", 2203, 1),
				new MoveableItem(game, "product-11-03", 2202, 1),
				new MoveableItem(game, "product-11-05", 2204, 1),
				new MoveableItem(game, "product-11-08", 2207, 1),
				new MoveableItem(game, "product-11-06", 2205, 1),
				new MoveableItem(game, "product-11-07", 2206, 1),
		};
		UIObject[] product12Tools = {
				new MoveableItem(game, "product-12-01", 2210, 1),
				new MoveableItem(game, "product-12-02", 2211, 1),
				new MoveableItem(game, "product-12-03", 2212, 1),
				new MoveableItem(game, "product-12-04", 2213, 1),
				new MoveableItem(game, "product-12-08", 2217, 1),
				new MoveableItem(game, "product-12-05", 2214, 1),
				new MoveableItem(game, "product-12-06", 2215, 1),
				new MoveableItem(game, "product-12-07", 2216, 1),
		};
		UIObject[] product13Tools = {
				new MoveableItem(game, "product-13-01", 2220, 1),
				new MoveableItem(game, "product-13-02", 2221, 1),
				new MoveableItem(game, "product-13-03", 2222, 1),
				new MoveableItem(game, "product-13-04", 2223, 1),
				new MoveableItem(game, "product-13-05", 2234, 1),
				new MoveableItem(game, "product-13-06", 2235, 1),
				new MoveableItem(game, "product-13-07", 2236, 1),
				new MoveableItem(game, "product-13-08", 2237, 1),
		};
		UIObject[] product14Tools = {
				new MoveableItem(game, "product-14-01", 2240, 1),
				new MoveableItem(game, "product-14-02", 2241, 1),
				new MoveableItem(game, "product-14-03", 2242, 1),
		};
		UIObject[] product15Tools = {
				new MoveableItem(game, "product-15-01", 2260, 1),
				new MoveableItem(game, "product-15-02", 2261, 1),
				new MoveableItem(game, "product-15-03", 2262, 1),
				new MoveableItem(game, "product-15-04", 2263, 1),
				new MoveableItem(game, "product-15-05", 2264, 1),
				new MoveableItem(game, "product-15-06", 2265, 1),
		};
		UIObject[] product16Tools = {
				new MoveableItem(game, "product-16-01", 2300, 1),
				new MoveableItem(game, "product-16-02", 2301, 1),
				new MoveableItem(game, "product-16-03", 2302, 1),
				new MoveableItem(game, "product-16-04", 2303, 1),
				new MoveableItem(game, "product-16-05", 2304, 1),

		};
		UIObject[] product17Tools = {
				new MoveableItem(game, "product-17-01", 2400, 1),
				new MoveableItem(game, "product-17-02", 2401, 1),
		};
		UIObject[] product18Tools = {
				new MoveableItem(game, "product-18-05", 2454, 1),
				new MoveableItem(game, "product-18-01", 2450, 1),
				new MoveableItem(game, "product-18-02", 2451, 1),
				new MoveableItem(game, "product-18-03", 2452, 1),
				new MoveableItem(game, "product-18-06", 2455, 1),
				new MoveableItem(game, "product-18-04", 2453, 1),
				new MoveableItem(game, "product-18-07", 2456, 1),
		};
		UIObject[] product19Tools = {
				new MoveableItem(game, "product-19-01", 2500, 1),
				new MoveableItem(game, "product-19-02", 2501, 1),
				new MoveableItem(game, "product-19-03", 2502, 1),
		};
		UIObject[] product20Tools = {
				new MoveableItem(game, "product-20-01", 2550, 1),
				new MoveableItem(game, "product-20-02", 2551, 1),
				new MoveableItem(game, "product-20-03", 2552, 1),
				new MoveableItem(game, "product-20-04", 2553, 1),
				new MoveableItem(game, "product-20-05", 2554, 1),
		};
		UIObject[] product21Tools = {
				new MoveableItem(game, "product-21-01", 2600, 1),
				new MoveableItem(game, "product-21-02", 2601, 1),
				new MoveableItem(game, "product-21-03", 2602, 1),
				new MoveableItem(game, "product-21-04", 2603, 1),
				new MoveableItem(game, "product-21-07", 2606, 1),
				new MoveableItem(game, "product-21-05", 2604, 1),
				new MoveableItem(game, "product-21-06", 2605, 1),
		};
		UIObject[] product22Tools = {
				new MoveableItem(game, "product-22-01", 2620, 1),
				new MoveableItem(game, "product-22-02", 2622, 1),
				new MoveableItem(game, "product-22-03", 2621, 1),
				new MoveableItem(game, "product-22-04", 2623, 1),
		};
		UIObject[] product23Tools = {
				new MoveableItem(game, "product-23-01", 2640, 1),
				new MoveableItem(game, "product-23-02", 2641, 1),
				new MoveableItem(game, "product-23-03", 2643, 1),
				new MoveableItem(game, "product-23-04", 2642, 1),
				new MoveableItem(game, "product-23-07", 2646, 1),
				new MoveableItem(game, "product-23-05", 2644, 1),
				new MoveableItem(game, "product-23-06", 2645, 1),
		};
		UIObject[] product24Tools = {
				new MoveableItem(game, "product-24-01", 2660, 1),
				new MoveableItem(game, "product-24-02", 2661, 1),
				new MoveableItem(game, "product-24-03", 2662, 1),
				new MoveableItem(game, "product-24-04", 2663, 1),
				new MoveableItem(game, "product-24-06", 2665, 1),
				new MoveableItem(game, "product-24-05", 2664, 1),
		};
		UIObject[] product25Tools = {
				new MoveableItem(game, "product-25-01", 2680, 1),
				new MoveableItem(game, "product-25-02", 2681, 1),
				new MoveableItem(game, "product-25-03", 2682, 1),
				new MoveableItem(game, "product-25-04", 2683, 1),
				new MoveableItem(game, "product-25-05", 2684, 1),
				new MoveableItem(game, "product-25-06", 2685, 1),
		};
		
		UIObject[] product26Tools = {
				new MoveableItem(game, "product-26-01", 2700, 1),
				new MoveableItem(game, "product-26-02", 2701, 1),
		};		

		UIObject[] product27Tools = {
				new MoveableItem(game, "product-27-01", 2720, 1),
				new MoveableItem(game, "product-27-03", 2721, 1),
		};		
		
		UIObject[] product28Tools = {
				new MoveableItem(game, "product-28-01", 2740, 1),
				new MoveableItem(game, "product-28-02", 2741, 1),
				new MoveableItem(game, "product-28-03", 2742, 1),
				new MoveableItem(game, "product-28-04", 2743, 1),
				new MoveableItem(game, "product-28-05", 2744, 1),
		};		
		
		UIObject[] product29Tools = {
				new MoveableItem(game, "product-29-01", 2760, 1),
				new MoveableItem(game, "product-29-02", 2761, 1),
				new MoveableItem(game, "product-29-03", 2762, 1),
				new MoveableItem(game, "product-29-04", 2763, 1),
		};
		
		UIObject[] product30Tools = {
				new MoveableItem(game, "product-30-01", 2800, 1),
				new MoveableItem(game, "product-30-02", 2801, 1),
				new MoveableItem(game, "product-30-03", 2802, 1),
				new MoveableItem(game, "product-30-04", 2803, 1),
		};
		
		UIObject[] product31Tools = {
				new MoveableItem(game, "product-31-01", 2850, 1),
				new MoveableItem(game, "product-31-02", 2851, 1),
				new MoveableItem(game, "product-31-03", 2852, 1),
				new MoveableItem(game, "product-31-04", 2853, 1),
				new MoveableItem(game, "product-31-05", 2854, 1),
				new MoveableItem(game, "product-31-06", 2855, 1),
		};

		//Fishing
		UIObject[] fishingTool01Tools = {
				new MoveableItem(game, "fishingtool-01-01", 4000, 1),
				new MoveableItem(game, "fishingtool-01-02", 4001, 1),
				new MoveableItem(game, "fishingtool-01-03", 4002, 1),
				new MoveableItem(game, "fishingtool-01-04", 4003, 1),
				new MoveableItem(game, "fishingtool-01-05", 4004, 1),
		};

		UIObject[] fishingTool02Tools = {
				new MoveableItem(game, "fishingtool-02-01", 4005, 1),
				new MoveableItem(game, "fishingtool-02-02", 4006, 1),
				new MoveableItem(game, "fishingtool-02-03", 4007, 1),
				new MoveableItem(game, "fishingtool-02-04", 4008, 1),
		};

		// The collector entries pass a fifth argument. None of these collector lists is given an
		// unlock level later in this method.
		UIObject[] lobsterCollectorTools = {
				new MoveableItem(game, "lobster_collector", 3041, 0,5),
		};

		UIObject[] duckCollectorTools = {
				new MoveableItem(game, "duck_collector", 3042, 0,6),
		};

		//Common Machine
		UIObject[] fishingTools = {
				new MoveableItem(game, "fishingtool-01-01", 4000, 2),
				new MoveableItem(game, "fishingtool-01-02", 4001, 2),
				new MoveableItem(game, "fishingtool-01-03", 4002, 2),
				new MoveableItem(game, "fishingtool-01-04", 4003, 2),
				new MoveableItem(game, "fishingtool-01-05", 4004, 2),
				new MoveableItem(game, "fishingtool-02-01", 4005, 2),
				new MoveableItem(game, "fishingtool-02-02", 4006, 2),
				new MoveableItem(game, "fishingtool-02-03", 4007, 2),
				new MoveableItem(game, "fishingtool-02-04", 4008, 2),
		};

		// fruitTools and supplyTools hold the same "fruit-mark" and "megaphone" objects, so any
		// state set on one through a list shows in the other.
		UIObject[] fruitTools = {
				new MoveableItem(game, "supply-01-a",3619,2),
				new MoveableItem(game, "fruit-mark",3701,0),
				new MoveableItem(game, "megaphone",3700,0),
		};

		// Neither this list nor fruitTools is passed to setToolListUnlockLevel.
		UIObject[] supplyTools = {
				new MoveableItem(game, "supply-02-a",3620,2),
				fruitTools[1],
				fruitTools[2],
		};

		UIObject[] fruitCollectorTools = {
				new MoveableItem(game, "fruit_collector", 3036, 0,1),
		};

		UIObject[] honeyCollectorTools = {
				new MoveableItem(game, "honey_collector", 3040, 0,2),
		};

		UIObject[] supplyBTools = {
				new MoveableItem(game, "supply-01-b",3621,2),
				new MoveableItem(game, "supply-02-b",3622,2),
				new MoveableItem(game, "supply-02-c",3623,2),
		};

		// Each animal list pairs its feed with a collector. The feed entries are new instances,
		// not the ones in feedTools.
		UIObject[] eggTools = {
				new MoveableItem(game, "feed-01", 2020, 2,3),
				new MoveableItem(game, "egg_collector", 3031, 0,4),	
		};
		UIObject[] milkTools = {
				new MoveableItem(game, "feed-02", 2021, 2,3),
				new MoveableItem(game, "milk_collector", 3032, 0,4),
		};
		UIObject[] baconTools = {
				new MoveableItem(game, "feed-03", 2022, 2,3),
				new MoveableItem(game, "bacon_collector", 3033, 0,4),
		};
		UIObject[] woolTools = {
				new MoveableItem(game, "feed-04", 2023, 2,3),
				new MoveableItem(game, "wool_collector", 3034, 0,4),
		};
		UIObject[] goatMilkTools = {
				new MoveableItem(game, "feed-05", 2024, 2,3),
				new MoveableItem(game, "milk_collector", 3032, 0,4),
		};

		UIObject[] whistleRaw03Tools = {
				new MoveableItem(game, "whistle",3039,0),
				new MoveableItem(game, "rawproduct-03",3626,2),
		};
		UIObject[] whistleRaw02Tools = {
				new MoveableItem(game, "whistle",3039,0),
				new MoveableItem(game, "rawproduct-02",3625,2),
		};
		UIObject[] whistleCropTools = {
				new MoveableItem(game, "whistle",3039,0),
				new MoveableItem(game, "crop-05",3004,2),
		};
		UIObject[] whistleFruitTools = {
				new MoveableItem(game, "whistle",3039,0),
				new MoveableItem(game, "fruit-01",3702,2),
		};
		UIObject[] whistleCrop02Tools = {
				new MoveableItem(game, "whistle",3039,0),
				new MoveableItem(game, "crop-02",3001,2),
		};
		// Single-supply lists are keyed 13 to 17, the same numbers as the obstacle constants.
		UIObject[] supply01aTools = {new MoveableItem(game, "supply-01-a",3619,2),};
		toolLists.put(Integer.toString(13), supply01aTools);
		UIObject[] supply02aTools = {new MoveableItem(game, "supply-02-a",3620,2),};
		toolLists.put(Integer.toString(14), supply02aTools);
		UIObject[] supply01bTools = {new MoveableItem(game, "supply-01-b",3621,2),};
		toolLists.put(Integer.toString(15), supply01bTools);
		UIObject[] supply02bTools = {new MoveableItem(game, "supply-02-b",3622,2),};
		toolLists.put(Integer.toString(16), supply02bTools);
		UIObject[] supply02cTools = {new MoveableItem(game, "supply-02-c",3623,2),};
		toolLists.put(Integer.toString(17), supply02cTools);

		// Keyed below by 19, the REPAIR_ORANGE value, and given an unlock level for "repair-o".
		UIObject[] repairTools = { new MoveableItem(game, "repair-o",3038,0)
		};
		
		
		//Set tool list
		toolLists.put(Integer.toString(1), cropTools);
		toolLists.put(Integer.toString(2), cropCollectorTools);
		
		toolLists.put(Integer.toString(BAKERY), product01Tools);
		toolLists.put(Integer.toString(FEEDMILL), feedTools);
		// The literal keys match the constants above: 5 is DAIRY, 7 SUGARMILL, 8 POPCORN, 6 BBQ, 9
		// PIEOVEN, 29 LOOM, 30 CAKEOVEN, 31 SMELTER, 20 JUICEPRESS, 32 ICECREAM_MAKER, 33
		// JAM_MAKER, 34 JEWELER, 35 COFFEE, 36 SEWING, and 40 to 44 the honey, soup, candle, candy
		// and sauce machines.
		toolLists.put(Integer.toString(5), product03Tools);
		toolLists.put(Integer.toString(7), product04Tools);
		toolLists.put(Integer.toString(8), product05Tools);
		toolLists.put(Integer.toString(6), product06Tools);
		toolLists.put(Integer.toString(9), product07Tools);
		toolLists.put(Integer.toString(29), product08Tools);
		toolLists.put(Integer.toString(30), product09Tools);
		toolLists.put(Integer.toString(31), product10Tools);
		toolLists.put(Integer.toString(20), product11Tools);
		toolLists.put(Integer.toString(32), product12Tools);
		toolLists.put(Integer.toString(33), product13Tools);
		toolLists.put(Integer.toString(34), product14Tools);
		toolLists.put(Integer.toString(35), product15Tools);
		toolLists.put(Integer.toString(36), product16Tools);
		toolLists.put(Integer.toString(40), product17Tools);
		toolLists.put(Integer.toString(41), product18Tools);
		toolLists.put(Integer.toString(42), product19Tools);
		toolLists.put(Integer.toString(43), product20Tools);
		toolLists.put(Integer.toString(44), product21Tools);
		toolLists.put(Integer.toString(SUSHIBAR_TOOL), product22Tools);
		toolLists.put(Integer.toString(SALADBAR_TOOL), product23Tools);
		toolLists.put(Integer.toString(SANDWICHBAR_TOOL), product24Tools);
		toolLists.put(Integer.toString(SMOOTHIEMIXER_TOOL), product25Tools);
		toolLists.put(Integer.toString(PASTAMAKER_TOOL), product26Tools);
		toolLists.put(Integer.toString(HATMAKER_TOOL), product27Tools);
		toolLists.put(Integer.toString(PASTAKITCHEN_TOOL), product28Tools);
		toolLists.put(Integer.toString(HOTDOGSTAND_TOOL), product29Tools);
		toolLists.put(Integer.toString(TACOKITCHEN_TOOL), product30Tools);
		toolLists.put(Integer.toString(TEASTAND_TOOL), product31Tools);
		toolLists.put(Integer.toString(FISHING_TOOL), fishingTools);
		toolLists.put(Integer.toString(LURE_MAKER), fishingTool01Tools);
		toolLists.put(Integer.toString(NET_MAKER), fishingTool02Tools);
		toolLists.put(Integer.toString(LOBSTERPOOL_TOOL), lobsterCollectorTools);
		toolLists.put(Integer.toString(DUCKSALON_TOOL), duckCollectorTools);

		// 24 is FRUIT_BRUSH, 25 FRUIT_TREE, 26 FRUIT_COLLECT, 39 BEEHIVETREE and 21 MINECAVE. The
		// ranch keys 10 to 12, 22 and 23 are the ranch constants.
		toolLists.put(Integer.toString(24), fruitTools);
		toolLists.put(Integer.toString(25), supplyTools);
		toolLists.put(Integer.toString(26), fruitCollectorTools);
		toolLists.put(Integer.toString(39), honeyCollectorTools);
		toolLists.put(Integer.toString(21), supplyBTools);
		toolLists.put(Integer.toString(10), eggTools);
		toolLists.put(Integer.toString(11), milkTools);
		toolLists.put(Integer.toString(12), baconTools);
		toolLists.put(Integer.toString(23), woolTools);
		toolLists.put(Integer.toString(22), goatMilkTools);
		// 27 is DOG_HOUSE, 37 RABBIT_HOUSE and 38 PARROT_HOUSE; CAT_HOUSE and DEER_HOUSE are used
		// by name.
		toolLists.put(Integer.toString(27), whistleRaw03Tools);
		toolLists.put(Integer.toString(CAT_HOUSE), whistleRaw02Tools);
		toolLists.put(Integer.toString(37), whistleCropTools);
		toolLists.put(Integer.toString(DEER_HOUSE), whistleCrop02Tools);
		toolLists.put(Integer.toString(38), whistleFruitTools);
		toolLists.put(Integer.toString(19), repairTools);

		
		//Set Tool List Level
		setToolListUnlockLevel(cropTools);
		setToolListUnlockLevel(product01Tools);
		setToolListUnlockLevel(feedTools);
		setToolListUnlockLevel(product03Tools);
		setToolListUnlockLevel(product04Tools);
		setToolListUnlockLevel(product05Tools);
		setToolListUnlockLevel(product06Tools);
		setToolListUnlockLevel(product07Tools);
		setToolListUnlockLevel(product08Tools);
		setToolListUnlockLevel(product09Tools);
		setToolListUnlockLevel(product10Tools);
		setToolListUnlockLevel(product11Tools);
		setToolListUnlockLevel(product12Tools);
		setToolListUnlockLevel(product13Tools);
		setToolListUnlockLevel(product14Tools);
		setToolListUnlockLevel(product15Tools);
		setToolListUnlockLevel(product16Tools);
		setToolListUnlockLevel(product17Tools);
		setToolListUnlockLevel(product18Tools);
		setToolListUnlockLevel(product19Tools);
		setToolListUnlockLevel(product20Tools);
		setToolListUnlockLevel(product21Tools);
		setToolListUnlockLevel(product22Tools);
		setToolListUnlockLevel(product23Tools);
		setToolListUnlockLevel(product24Tools);
		setToolListUnlockLevel(product25Tools);
		setToolListUnlockLevel(product26Tools);
		setToolListUnlockLevel(product27Tools);
		setToolListUnlockLevel(product28Tools);
		setToolListUnlockLevel(product29Tools);
		setToolListUnlockLevel(product30Tools);
		setToolListUnlockLevel(product31Tools);
		setToolListUnlockLevel(fishingTools);
		setToolListUnlockLevel(fishingTool01Tools);
		setToolListUnlockLevel(fishingTool02Tools);

		setToolListUnlockLevel(whistleRaw03Tools);
		setToolListUnlockLevel(whistleRaw02Tools);
		setToolListUnlockLevel(whistleCropTools);
		setToolListUnlockLevel(whistleFruitTools);
		setToolListUnlockLevel(repairTools);
		setToolListUnlockLevel(whistleCrop02Tools);
		
		//Item for storage
		items = new Array<UIObject>();

		Map<String, ItemDataHolder> itemHash = game.getDataManager().getDynamicDataManager().getItemHash();

		int siloItemNum = 0;
		int barnItemNum = 0;
		int fishingStorageItemNum = 0;

		//Storage type 0: silo, 1: barn, 2: fishing storage
		for(ItemDataHolder item : itemHash.values()) {
			if (item.storageType == 1) {
				barnItemNum++;
			} else if (item.storageType == 0) {
				siloItemNum++;
			} else if (item.storageType == 2) {
				fishingStorageItemNum++;
			}
		}

		barnItems = new UIObject[barnItemNum];
		siloItems = new UIObject[siloItemNum];
		fishingStorageItems = new UIObject[fishingStorageItemNum];

		siloItemNum = 0;
		fishingStorageItemNum = 0;
		barnItemNum = 0;

		// HashMap iteration order decides the starting order of each array; the storage getters
		// re-sort by amount before use.
		for(String itemId : itemHash.keySet()) {
			ItemDataHolder item = itemHash.get(itemId);
			if (item.storageType == 1) {
				// Items come from the shared item pool, and all three branches give them the same
				// label type and label position.
				barnItems[barnItemNum] = game.getItemPool().obtainStaticItem(itemId);
				((StaticItem)barnItems[barnItemNum]).setUnlockLevel(getUnLockLevel(itemId));
				((StaticItem)barnItems[barnItemNum]).setLabelType(6);
				((StaticItem)barnItems[barnItemNum]).setLabelRefPos(160, 40);

				barnItemNum++;
			} else if (item.storageType == 0) {

				siloItems[siloItemNum] = game.getItemPool().obtainStaticItem(itemId);
				((StaticItem)siloItems[siloItemNum]).setUnlockLevel(getUnLockLevel(itemId));
				((StaticItem)siloItems[siloItemNum]).setLabelType(6);
				((StaticItem)siloItems[siloItemNum]).setLabelRefPos(160, 40);

				siloItemNum++;
			} else if (item.storageType == 2) {
				fishingStorageItems[fishingStorageItemNum] = game.getItemPool().obtainStaticItem(itemId);
				((StaticItem) fishingStorageItems[fishingStorageItemNum]).setUnlockLevel(getUnLockLevel(itemId));
				((StaticItem) fishingStorageItems[fishingStorageItemNum]).setLabelType(6);
				((StaticItem) fishingStorageItems[fishingStorageItemNum]).setLabelRefPos(160, 40);

				fishingStorageItemNum++;
			}
		}

	}

	/**	Set the UnlockLevel for the tool list to make the items
	 * 	can be locked
	 * @param toolList the tool list to be set
	 */
	private void setToolListUnlockLevel(UIObject[] toolList) {
		
		MoveableItem item;
		
		int len = toolList.length;
		for (int i = 0; i < len; i ++) {
			item = (MoveableItem)toolList[i];
			
			item.setUnlockLevel(getUnLockLevel(item.getItemId()));
		}
	}

	/**
	 * The net maker list goes through the fishing filter, not the level filter. Its items are 4005
	 * to 4008, which are gated by hard-coded levels and by pond machines.
	 */
	public Array<UIObject> getNetMakerToolList() {
		return filterFishingToolList(toolLists.get(Integer.toString(NET_MAKER)), game.getDataManager().getDynamicDataManager().getUserLevel());
	}

	public Array<UIObject> getFishingToolList() {
		return filterFishingToolList(toolLists.get(Integer.toString(FISHING_TOOL)), game.getDataManager().getDynamicDataManager().getUserLevel());
	}

	/**
	 * id must be a registered key; otherwise get returns null and the filter's loop throws
	 * NullPointerException.
	 */
	public  Array<UIObject>  getProductionToolList(int id) {
		return filterToolListByLevelReq(toolLists.get(id + ""),
				game.getDataManager().getDynamicDataManager().getUserLevel());
	}

	/**	Get the storage items which are unlocked at the player's level,
	 * 	sorted by amount
	 * @param index the index of the storage type, 0: silo  1: barn  2: fishing storage
	 * @param level player's level
	 * @return the filtered items
	 */
	public Array<UIObject> getStorageNoUpgradeExpan(int index, int level) {
		// Sorts first so amounts and labels are current, then keeps what the level allows. An
		// unknown index leaves items as the previous call left it.
		switch (index) {
		case 0:

			sort(siloItems, siloItems.length);
			filterStorageUpgradeExpan(siloItems, index, level, items);

			break;
		case 1:

			sort(barnItems, barnItems.length);
			filterStorageUpgradeExpan(barnItems, index, level, items);

			break;
		case 2:
			sort(fishingStorageItems, fishingStorageItems.length);
			filterStorageUpgradeExpan(fishingStorageItems, index, level, items);
			break;
		default:
			break;
		}

		return items;
	}
	
	/**
	 * Insertion sort by current item amount, highest first. Each comparison rereads both amounts
	 * and writes them into the item's value and label. For amounts [2,5,1], i=1 swaps to [5,2,1],
	 * and at i=2 1 is not greater than 2, so the sort stops there. Equal amounts keep their order
	 * because the test is strict. With fewer than two entries the loop body never runs, so no
	 * value or label is written.
	 */
	private void sort(UIObject[] list, int len) {
		
		UIObject temp;
		for (int i = 1; i < len; i ++) {
			
			int j = i;
			while (j >= 1) {
				int valuej = game.getDataManager().getDynamicDataManager().getItemAmount(((StaticItem) list[j]).getItemId());
				int valuej_1 = game.getDataManager().getDynamicDataManager().getItemAmount(((StaticItem) list[j - 1]).getItemId());
				((StaticItem) list[j]).setValue(valuej);
				((StaticItem) list[j])
						.setLabelText(Integer.toString(valuej));
				((StaticItem) list[j - 1]).setValue(valuej_1);
				((StaticItem) list[j - 1]).setLabelText(Integer.toString(valuej_1));
				
				// Stopping at the first non-greater neighbour is enough, because the prefix before
				// j is already sorted.
				if (valuej > valuej_1) {
					
					temp = list[j - 1];
					list[j - 1] = list[j];
					list[j] = temp;
				} else {
					break;
				}
				
				j--;
			}
		}
	}
	
	/**
	 * Relies on the descending sort, so filterStorageZero can stop at the first empty item.
	 */
	public Array<UIObject> getStorageNoZero(int storageType) {
		
		switch (storageType) {
		case 0:
			sort(siloItems, siloItems.length);
			
			filterStorageZero(siloItems, items);
			break;
		case 1:
			sort(barnItems, barnItems.length);
			
			filterStorageZero(barnItems, items);
			break;
		case 2:
			sort(fishingStorageItems, fishingStorageItems.length);
			filterStorageZero(fishingStorageItems, items);
			break;
			default:
				break;
		}
		
		return items;
	}
	
	/**
	 * Neither sorts nor filters, so the order is whatever the last sort of this array left.
	 */
	public Array<UIObject> getFishingStorageItemsNoFilter() {
		items.clear();

		for (UIObject item : fishingStorageItems) {
			items.add(item);
		}

		return items;
	}

	/**	Collect the items which are unlocked at the player's level
	 * @param items storage item list
	 * @param storageType the storage type
	 * @param playerlevel player's level
	 * @param newArray the result array
	 */
	private void filterStorageUpgradeExpan(UIObject[] items, int storageType, int playerlevel, Array<UIObject> newArray) {
		
		int len;
		StaticItem item;
		
		len = items.length;
		
		newArray.clear();
		
		for (int index = 0; index < len; index ++) {
			item = (StaticItem)items[index];
			
			//Skip the items with unique numbers 3606 to 3614
			if (item.getUniqueNo() >= 3606
					&& item.getUniqueNo() <= 3614) {
				continue;
			}
			
			if (playerlevel >= item.getUnlockLevel()) {
					newArray.add(item);
			}
		}
	}

	
	/**	Collect the leading items which have a positive amount,
	 * 	the list is sorted by amount in descending order
	 * @param items storage item list
	 * @param newArray the result array
	 */
	private void filterStorageZero(UIObject[] items, Array<UIObject> newArray) {
		
		StaticItem item;
		
		newArray.clear();
		
		for (UIObject uiObject : items) {
			item = (StaticItem)uiObject;
			
			if (item.getValue() <= 0) {
				break;
			}

			newArray.add(item);
		}
		
	}

	/**	Keep the items which are unlocked at the player's level
	 * 	and add the next item with the lock option
	 * @param items original item list
	 * @param level player's level
	 * @return the new array list with the locked option
	 */
	
	private Array<UIObject> filterToolListByLevelReq(UIObject[] items, int level) {
		
		MoveableItem item;
		currentToolList.clear();
		
		for (UIObject uiObject : items) {
			item = (MoveableItem)uiObject;
			
			if (item.getUnlockLevel() > level) {
				break;
			}
			
			//Lock false otherwise
			item.setIsLock(false);

			this.currentToolList.add(uiObject);
		}
		
		int currentNum = this.currentToolList.size;

		//Add one to let it has lock icon
		if (currentNum < items.length) {
			((MoveableItem)items[currentNum]).setIsLock(true);
			// currentToolList.size equals currentNum here, so this adds the same entry that was
			// just marked locked.
			this.currentToolList.add(items[this.currentToolList.size]);
		}
		
		return this.currentToolList;
	}

	/**
	 * Ignores stored unlock levels and uses fixed thresholds instead. At level 45 it returns 4000
	 * to 4004, then 4005 and 4006 (level 30 and up) and 4007, which is locked when the lobster
	 * pool is missing or has capacity 0; 4008 needs level 50. Lock flags of the other items are
	 * not changed.
	 */
	private Array<UIObject> filterFishingToolList(UIObject[] items, int level) {

		MoveableItem item;
		currentToolList.clear();

		int uniqueNo;
		for (int i=0;i<items.length;i++) {

			item = (MoveableItem) items[i];

			uniqueNo = item.getUniqueNo();
			if (uniqueNo == 4007) {
				if (level >= 44) {
					currentToolList.add(items[i]);

					FishWorldSpecialMachine m =game.getFishWorldManager().getLobsterPool();
					if (m == null || m.getCapacity() == 0) {
						item.setIsLock(true);
					} else {
						item.setIsLock(false);
					}
				}
			} else if (uniqueNo == 4008) {
				if (level >= 50) {
					currentToolList.add(items[i]);

					FishWorldSpecialMachine m =game.getFishWorldManager().getDuckSalon();
					if (m == null || m.getCapacity() == 0) {
						item.setIsLock(true);
					} else {
						item.setIsLock(false);
					}
				}
			} else if (uniqueNo == 4005 || uniqueNo == 4006) {
				if (level >= 30) {
					currentToolList.add(items[i]);
				}
			} else {
				currentToolList.add(items[i]);
			}
		}

		return currentToolList;
	}

	/**	Get a list which the new item is added to
	 * @param level player's current level
	 * @param newProducts store the item ID which is increased level vector
	 */
	public void getNewProducts(int level, Array<String> newProducts) {
		
		StaticItem item;
		
		int len;
		
		newProducts.clear();
		
		len = barnItems.length;
		for (int index = 0; index < len; index ++) {
			item = (StaticItem)barnItems[index];
			
			if (item.getUnlockLevel() != level) {
				continue;
			}
			
			newProducts.add(item.getItemId());
		}
		
		len = siloItems.length;
		for (int index = 0; index < len; index ++) {
			item = (StaticItem)siloItems[index];
			
			if (item.getUnlockLevel() != level) {
				continue;
			}
			
			newProducts.add(item.getItemId());
		}
	}

	/**
	 * Uses an exact level match. IDs missing from staticDatas report level 0, so they only appear
	 * when level is 0.
	 */
	public void getNewWorldObject(int level, Array<String> newObjects) {

		newObjects.clear();
		int len = saleList.size;
		for (int i = 0; i < len; i++) {
			if (level == getUnLockLevel(saleList.get(i))) {
				newObjects.add(saleList.get(i));
			}
		}
	}
	
	/**Get ingredients of  an item
	 * @param itemId the item being aimed
	 * @return the Ingredients array list
	 */
	public Ingredient[] getIngredients(String itemId) {
		
		StaticData staticData = staticDatas.get(itemId);
		
		if (staticData.getClass() == Product.class) {
			return ((Product)staticData).ingredients;
		} else if (staticData.getClass() == Feed.class) {
			return ((Feed)staticData).ingredients;

		} else if (staticData.getClass() == Rawproduct.class) {
			return ((Rawproduct)staticData).ingredients;

		} 
		
		return null;
	}

	/**
	 * The reduction comes from the last "time" tier within the reached tiers, not a sum. With
	 * duration 600 at tier 2, where both tiers are time tiers of 0.1 and 0.2, the reduction is 0.2
	 * and the result is 600 − 120 = 480. A tier above 0 needs mastery data for machineId.
	 */
	public int getItemDuration(String itemId, String machineId) {
		StaticData staticData = staticDatas.get(itemId);
		
		if (staticData == null || staticData instanceof Item == false) {
			return 0;
		}

		int time = ((Item) staticData).duration;

		if (machineId != null) {
			MasteryDataManager.MachineMasterySituData data = game.getDataManager().getDynamicDataManager().getMasterDataManager().getMachineMasterySituData(machineId);
			MasteryData masteryData = game.getDataManager().getStaticDataManager().getMasteryReqData().get(machineId);
			if (data != null && data.tier > 0) {
				float reduction = 0;
				for (int count = 0; count < data.tier; ++count) {
					if (masteryData.masteryTiers[count].type.equals("time")) {
						reduction = masteryData.masteryTiers[count].value;
					}
				}
				// The product is truncated to int, so small reductions on short durations can
				// round down to no change.
				time = time - (int)((float)time * reduction);
			}
		}
		return time;
	}

	public int getItemMarketPrice(String itemId) {
		StaticData staticData = staticDatas.get(itemId);
		
		if (staticData == null || staticData instanceof Item == false) {
			return 0;
		}
		
		// The float price is cast to int, so any fraction is dropped.
		return (int)((Item)staticData).price;
	}

	public float getItemNpcDiscountRate(String itemId) {
		StaticData staticData = staticDatas.get(itemId);

		if (staticData == null || staticData instanceof Item == false) {
			return 0;
		}

		return ((Item)staticData).discount_rate;
	}


	public int getPetExpReward(String itemId) {
		StaticData staticData = staticDatas.get(itemId);
		
		if (staticData == null) {
			return 0;
		}
		
		// Exact class match, so subclasses of ExperienceProducerModel return 0.
		if (staticData.getClass() == ExperienceProducerModel.class)
			return ((ExperienceProducerModel)staticData).exp_reward;
		
		return 0;
	}
	
	public int getExp(String itemId) {
		
		StaticData staticData = staticDatas.get(itemId);
		
		if (staticData == null) {
			return 0;
		}
		
		// Item is tested before WorldObjectModel, so a type that were both would report the Item
		// experience.
		if (staticData instanceof Item)
			return ((Item)staticData).exp;
		
		if (staticData instanceof WorldObjectModel)
			return ((WorldObjectModel)staticData).exp;
		
		return 0;
	}
	
	public int getInitQueueNum(String machineId) {
		StaticData staticData = staticDatas.get(machineId);
		
		if (staticData == null) {
			return 0;
		}
		
		if (staticData instanceof ProductionBuildingModel)
			return ((ProductionBuildingModel)staticData).queue_init;
		
		return 0;
	}
	
	/**
	 * Category 100 uses the farm slot formula, and category 520 gives 3 plus 3 per beehive mastery
	 * tier, so tier 2 gives 9. Plants are unlimited. Otherwise the result is the amount of the
	 * last cost tier whose unlock_level the player has reached. With tiers (level 1, 1), (10, 2),
	 * (20, 3), level 15 gives 2 and a level below 1 gives 0.
	 */
	public int getMaxObjectNum(String machineId, int category, int level) {
		StaticData staticData = staticDatas.get(machineId);
		
		if (staticData == null) {
			return 0;
		}
		
		if (staticData instanceof WorldObjectModel) {
			if(category==100){
				return getMaxFarmSlotNum(level);
			}
			if (category == 520) {
				MasteryDataManager.MachineMasterySituData data = game.getDataManager().getDynamicDataManager().getMasterDataManager().getMachineMasterySituData("productionbuilding-beehivetree");
				if (data == null) {
					return 3;
				} else {
					return 3 + data.tier * 3;
				}
			}

			if (staticData.getClass() == PlantModel.class) {
				return 99999;
			}

			CostObject[] costs = ((WorldObjectModel)staticData).costs;
			
			if (costs == null || costs.length == 0) {
				if (staticData.getClass() == DecorationModel.class) {
					return 99999;
				}
				
				return 0;
			}
			
			int maxNum = 0;
			
			for (CostObject costObject : costs) {
				
				if (level < costObject.unlock_level) {
					return maxNum;
				}
				
				maxNum = costObject.amount;
			}
			
			return maxNum;
		}
		
		return 0;
	}
	
	/**
	 * Below level 49 the count is 3 × ceil(level/2) + 3, so level 1 gives 6 and level 48 gives 75.
	 * From 49 to 100 it is 78 plus the even-rounded (level − 49), so level 60 gives 88 and level
	 * 100 gives 128. From 101 up it is 78 + round(level/2), so level 101 gives 129.
	 */
	private int getMaxFarmSlotNum(int current_level) {
		return current_level<49 ? 3*(int)Math.ceil(current_level*1.0/2.0)+3 :
			78+(current_level<101 ? (current_level-49)/2*2:
			Math.round(current_level/2.0f));
	}
	
	/**
	 * level indexes levelDatas directly, so level 0 or any level not sent by the server hits a
	 * null slot.
	 */
	public int getMaxDropItemCount(int level) {
		
		return levelDatas[level].number_of_drop_item_a+
		levelDatas[level].number_of_drop_item_b+
		levelDatas[level].number_of_drop_item_c+
		levelDatas[level].number_of_drop_item_d;
	}
	
	/**
	 * Multiplying by 1.0 forces floating-point division. For 4 drops and 200 level-up experience,
	 * the result is 0.02.
	 */
	public Double getDropConversionRate(int level) {
		return getMaxDropItemCount(level)*1.0/levelDatas[level].level_up_exp;
	}
	
	/**
	 * The lookup needs the exact number of seconds stored in monetization_cost; values between
	 * entries are not interpolated.
	 */
	public int getInstantFinishDiamond(int timeLeft) {
		return monetizationCost.get(timeLeft);
	}
	
	/**
	 * num is the count of this object being bought. For a decoration without tiers, the price is
	 * initial_price + price_increasement × (num − 1); 100 and 20 with num 3 give 140. Otherwise it
	 * is the cost of the first tier whose amount is at least num, or the last tier's cost beyond
	 * them. With amounts [1,3,5] and costs [100,500,2000], num 2 gives 500 and num 4 gives 2000.
	 */
	public int getReqCoin(String requiredObject, int num) {
		
		StaticData staticData = staticDatas.get(requiredObject);
		
		if (staticData == null) {
			return 0;
		}
		
		if (staticData instanceof WorldObjectModel) {
			CostObject[] costs =((WorldObjectModel) staticData).costs;
			
			if(costs == null || costs.length == 0) {
				if (staticData.getClass() == DecorationModel.class) {
					return ((DecorationModel)staticData).initial_price+
							((DecorationModel)staticData).price_increasement*(num-1);
				}
				return 0;
			}
			
			int cost = 0;
			for (CostObject costObject : costs) {
				cost = costObject.cost;
				
				if (num <= costObject.amount) {
					return cost;
				}
			}
			
			return cost;
		}
		
		return 0;
	}
	
	/**
	 * Only decorations carry a diamond price; every other type returns 0.
	 */
	public int getReqDiamond(String requiredObject, int num) {
StaticData staticData = staticDatas.get(requiredObject);
		
		if (staticData == null) {
			return 0;
		}
		
		if (staticData instanceof WorldObjectModel) {
			if (staticData.getClass() == DecorationModel.class) {
				return ((DecorationModel)staticData).premium_coin;
			}
				return 0;
		}
		
		return 0;
	}

	public int getObjectDuration(String itemId) {
		StaticData staticData = staticDatas.get(itemId);
		
		// Only production buildings have a build duration here; everything else returns 0.
		if (staticData == null || staticData instanceof ProductionBuildingModel == false) {
			return 0;
		}
		
		return ((ProductionBuildingModel)staticData).duration;
	}
	
	public int getInstantBuyDiamond(String itemId) {
		StaticData staticData = staticDatas.get(itemId);
		
		if (staticData == null) {
			return 0;
		}
		
		// Premium price applies only to Item types; world objects return 0.
		if (staticData instanceof Item) {
			return ((Item)staticData).premium_price;
		}

		return 0;
	}
	
	/**
	 * An unknown ID counts as not locked, matching getUnLockLevel returning 0 for it.
	 */
	public boolean isLock(String itemId, int playerLevel) {
		
		StaticData staticData = staticDatas.get(itemId);
		
		if (staticData == null) {
			return false;
		}
		
		if (playerLevel < getUnLockLevel(itemId)) {
			return true;
		}
		
		return false;
	}
	
	public boolean isItemInCurrentVersion(String itemId) {
		if (staticDatas.get(itemId) != null) {
			return true;
		} 
		
		return false;
	}
	
	/**
	 * Items give their own unlock_level, and world objects give the unlock level of their first
	 * cost tier. Decorations without tiers use their own field, and anything else gives 0.
	 */
	public int getUnLockLevel(String itemId) {
		StaticData staticData = staticDatas.get(itemId);
		
		if (staticData == null) {
			return 0;
		}
		
		if (staticData instanceof Item) {
			return ((Item)staticData).unlock_level;
		}
		
		if (staticData instanceof WorldObjectModel) {
			CostObject[] costs = ((WorldObjectModel) staticData).costs;
			
			if(costs == null || costs.length == 0) {
				if (staticData.getClass() == DecorationModel.class) {
					return ((DecorationModel)staticData).unlock_level;
				}
				return 0;
			}
			
			return costs[0].unlock_level;
		}
		
		return 0;
	}

	/**
	 * Same direct indexing as getMaxDropItemCount, so level 0 returns null.
	 */
	public LevelData getLevelData(int level) {
		return levelDatas[level];
	}

	/**
	 * These getters return the live maps, so changes by a caller affect all later lookups.
	 */
	public Map<String, AchievementData> getAchievementReqDatas() {
		return this.achievementReqDatas;
	}
	
	public Map<String, MasteryData> getMasteryReqData() {
		return this.masteryDatas;
	}

	public Map<String, StaticData> getStaticData() {
		return staticDatas;
	}


	/**
	 * Priority is coin, then diamond, then tickets. A hidden decoration's coin price of -1 skips
	 * the other two, so both lists stay empty. Read the amounts with getCostReqQuantitys before
	 * the next call refills both lists.
	 */
	public Array<String> getCostReqIDs(String objId, int num) {
		this.costReqIDs.clear();
		this.costReqQuantitys.clear();
		
		int reqCoin = getReqCoin(objId, num);
		if (reqCoin > 0) {
			this.costReqIDs.add("coin");
			this.costReqQuantitys.add(reqCoin);
		} else if (reqCoin != -1) {
			int reqDiamond = getReqDiamond(objId, num);
			if (reqDiamond > 0) {
				this.costReqIDs.add("premium_coin");
				this.costReqQuantitys.add(reqDiamond);
			} else {
				TicketCost ticketCost = ticketCosts.get(objId);
				
				if (ticketCost != null) {
					TicketCost.CostData[] costDatas = ticketCost.getCostDatas();
					int costNum = ticketCost.getCostNum();
					
					for (int index = 0; index < costNum; index ++) {
						this.costReqIDs.add(costDatas[index].ticket_id);
						this.costReqQuantitys.add(costDatas[index].quantity);
					}
				}
			}
		}
		
		return this.costReqIDs;
	}
	
	/**
	 * Only meaningful right after getCostReqIDs; entries pair with the IDs by index.
	 */
	public Array<Integer> getCostReqQuantitys() {
		
		return this.costReqQuantitys;
	}

	public GameParameter getGameParameter() {
		return this.gameParameter;
	}

	public Array<PaymentData> getPaymentDatas() {
		return this.paymentDatas;
	}
	
	/**
	 * Matches the SKU case-insensitively. If nothing matches, it returns the first payment entry,
	 * so the list must hold at least one entry or the libGDX Array get throws.
	 */
	public PaymentData getPaymentData(String productID) {
		int len = this.paymentDatas.size;
		
		for (int index = 0; index < len; index ++) {
			if (this.paymentDatas.get(index).payment_sku_id.equalsIgnoreCase(productID)) {
				return this.paymentDatas.get(index);
			}
		}
		
		return this.paymentDatas.get(0);
	}
	
	/**
	 * Uses exact float equality on value, and returns null when no entry matches.
	 */
	public PaymentData getPaymentData(float value){
		Array<PaymentData> pd = this.paymentDatas;
		int len = pd.size;

		for (int i = 0; i < len; i++) {
			if (pd.get(i).value == value) {
				return pd.get(i);
			}
		}

		return null;
	}


	/**
	 * Exact, case-sensitive match on the package ID; null when there is none.
	 */
	public MysteryPackageData getMysteryPackageData(String packageID) {
		
		int len = this.mysteryPackageDatas.size;
		
		for (int index = 0; index < len; index ++) {
			if (this.mysteryPackageDatas.get(index).mystery_package_id.equals(packageID)) {
				return this.mysteryPackageDatas.get(index);
			}
		}
		
		return null;
	}
	
	/**
	 * packageID must match a loaded package, because a null result is dereferenced. Returns the
	 * quantity of the first "premium-coin" entry, or 0 if the package has none.
	 */
	public int getMysteryPackageDiaNum(String packageID) {
		MysteryPackageData packageDatas = getMysteryPackageData(packageID);
		
		MysteryPackageData.MsteryItem[] items = packageDatas.items;
		
		int len = items.length;
		for (int index = 0; index < len; index ++) {
			
			if (items[index].item_id.equals("premium-coin")) {
				return items[index].quantity;
			}
		}
		
		return 0;
	}

}
