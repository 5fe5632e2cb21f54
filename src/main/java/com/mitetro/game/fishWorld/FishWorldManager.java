/*
 * Builds and tears down the fish pond world in two stages. createWorld makes a WorldEffectTool and
 * a FishWorld, then setupWorldBackgroundObjects parses asset text files as JSON to create the
 * twelve fish zones, islands, images and fixed buildings. setupWorldObjects then applies the
 * server's pond snapshot to those same objects: zone unlocks, productions, machine states, storage
 * capacity and stock. The stages must run in that order, because the second indexes fishZones and
 * calls into the machines and storageFT made by the first. nearestFinishTime holds the earliest
 * future zone finish time and is saved to shared preferences.
 */
package com.mitetro.game.fishWorld;

import com.badlogic.gdx.Gdx;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.PondAreaProduction;
import com.mitetro.game.server.worldItemData.PondProduction;
import com.mitetro.game.server.worldItemData.Production;
import com.mitetro.game.server.worldObjectData.PondProductionBuildingData;
import com.mitetro.game.server.worldObjectData.ProductionBuildingData;
import com.mitetro.game.tool.AABBBoundingBox;
import com.mitetro.game.tool.BoundingBox;
import com.mitetro.game.tool.ResourceBundleManager;
import com.mitetro.game.tool.effectTool.WorldEffectTool;
import com.mitetro.game.world.worldObject.character.naturalAnimal.Seagull;
import com.mitetro.game.world.worldObject.character.naturalAnimal.SeagullState;
import com.mitetro.game.world.worldObject.machine.Machine;

import java.util.Iterator;
import java.util.Map;

public class FishWorldManager {
	private MedievalFarmGame game;
	
	/**
	 * Container every created object is added to, each with a layer index; it is null after
	 * clearWorld.
	 */
	private FishWorld fishWorld;
	
	private WorldEffectTool worldEffectTool;
	
	private StorageFT storageFT;
	
	/**
	 * These four buildings are created with default looks during background setup and get their
	 * server state later, in setupWorldObjects.
	 */
	private LureMaker lureMaker;
	private NetMaker netMaker;
	private LobsterPool lobsterPool;
	private DuckSalon duckSalon;
		
	private Fisherman fisherman;
	private FishCenter fishCenter;
	
	/**
	 * Slot i pairs with asset keys "lock(i+1)", "sublock(i+1)" and "lockAABB(i+1)", and with
	 * server pond_area ids whose last two digits are i+1.
	 */
	private FishZone[] fishZones;
	
	/**
	 * Zero means no future finish time is known; otherwise it is the earliest zone finish time
	 * that was still ahead when recorded.
	 */
	private long nearestFinishTime = 0;
	
	/**
	 * Gson target for each entry of the layer arrays and of additional_objs; JSON keys map onto
	 * fields of the same name. A fishZoneId of zero or more attaches the built object to that
	 * zone.
	 */
	public static class ImageData {
		public String type;
		public String atlasName;
		public int order;
		public String name;
		public int layerIndex;
		public float transparent;
		public int x;
		public int y;
		public int width;
		public int height;
		public int rotation;
		public boolean flipX;
		public boolean flipY;
		public float scale;
		public int fishZoneId;
	}
	
	public FishWorldManager(MedievalFarmGame gameClass) {
		game = gameClass;
	}
	
	/**
	 * Maps a pond production onto the generic Production type so Machine.digestProductionData can
	 * take it; pond_object_id becomes world_object_id.
	 */
	private Production convertToProduction(PondProduction rawData) {
		Production con = new Production();
		
		con.production_id = rawData.pond_production_id;
		con.duration = rawData.duration;
		con.finish_time = rawData.finish_time;
		con.item_id = rawData.item_id;
		con.world_object_id = rawData.pond_object_id;
		
		return con;
	}

	
	/**
	 * Maps pond building data onto generic building data; the pond building id becomes
	 * world_object_id and pond_id becomes world_id.
	 */
	private ProductionBuildingData convertToProductionBuildingData(PondProductionBuildingData rawData) {
		ProductionBuildingData con = new ProductionBuildingData();
		
		con.capacity = rawData.capacity;
		con.finish_time = rawData.finish_time;
		con.is_launched = rawData.is_launched;
		con.sub_class = rawData.sub_class;
		con.world_object_id = rawData.pond_production_building_id;
		con.world_object_model_id = rawData.world_object_model_id;
		con.world_id = rawData.pond_id;
		
		return con;
	}
	
	/**
	 * Reads the lock data, water spray bounds, layered image data and additional objects in that
	 * order, adding each object to fishWorld as it is built. It then initialises fishing and sets
	 * each zone's pelican text. fishWorld must already exist.
	 */
	private void setupWorldBackgroundObjects() {
		JsonParser jsonParser = game.getJsonParser();
		Gson gsonParser = game.getGson();
		FishWorldObjectSetupHelper setupHelper = game.getFishWorldObjectSetupHelper();
		
		{//ImageOBject
			String[] arrayData;
			JsonObject jsonData = (JsonObject)jsonParser.parse(
					game.getAssetManager().get("gameData/fishWorldLockData.txt", String.class));
			
			// Each zone gets a lock polygon, a sub-lock polygon and a four-number box.
			fishZones = new FishZone[12];
			
			for (int i=0; i<12; i++) {
				String keyName = "lock"+(i+1);
				arrayData = jsonData.get(keyName).getAsString().split(",");
				
				keyName = "sublock"+(i+1);
				String[] arrayData2 = jsonData.get(keyName).getAsString().split(",");
				
				keyName = "lockAABB"+(i+1);
				String[] aabbData = jsonData.get(keyName).getAsString().split(",");
				int[] intArray = new int[4];
				
				// The box values are parsed in order and passed unchanged to AABBBoundingBox, so
				// each key must hold at least four integers.
				for (int j=0; j<4; j++) intArray[j] = Integer.parseInt(aabbData[j]);
				AABBBoundingBox lockAABBBoundingBox = new AABBBoundingBox(intArray[0], intArray[1], intArray[2], intArray[3]);
				
				BoundingBox bb = new BoundingBox();
				
				int len = arrayData.length;
				
				// j advances twice per pass, so the list is read as flat x,y pairs: "10,20,30,40"
				// adds points (10,20) and (30,40). An odd count runs past the array end.
				for (int j=0; j<len;) {
					bb.addPoint(Integer.parseInt(arrayData[j++]), Integer.parseInt(arrayData[j++]));
				}
				
				BoundingBox subBB = new BoundingBox();
				len = arrayData2.length;
				
				for (int j=0; j<len;) {
					subBB.addPoint(Integer.parseInt(arrayData2[j++]), Integer.parseInt(arrayData2[j++]));
				}
				
				fishZones[i] = new FishZone(game, i, bb, subBB, lockAABBBoundingBox);
				
				// Zones sit on layer 2, which places them among the layers the image data also
				// uses.
				fishWorld.addGameObjectInstant(fishZones[i], 2);
			}
			
			// The expansion manager receives the same array, so later zone changes are seen by
			// both.
			game.getFishZoneExpansionManager().setFishZones(fishZones);
			
			// Sets the global GL line width to 2 pixels for every later line draw, not just this
			// world's.
			Gdx.gl20.glLineWidth(2f);	
			
			jsonData = (JsonObject)jsonParser.parse(
					game.getAssetManager().get("gameData/fishPondWaterSprayBound.txt", String.class));
		
			WaterSprayBounding waterSprayBounding = new WaterSprayBounding(game, jsonData);
			
			fishWorld.addGameObjectInstant(waterSprayBounding, 4);
	
			// Islands are only filled with beaches inside the layer loop; they are added to the
			// world afterwards, all on layer 0.
			Island[] islandArray = new Island[5]; //5 islands
			TextureAtlas textureAtlas
				= game.getGraphicManager().getTextureAtlas("fishWorld/islandTexture.txt");
			
			for (int i=0; i<islandArray.length; i++) {
				islandArray[i] = new Island(textureAtlas);
			}		
			
			jsonData = (JsonObject)jsonParser.parse(
					game.getAssetManager().get("gameData/fishWorldData.txt", String.class));
		
			JsonElement layerArrayData = null;			
			ImageObject object;
			
			// Reads "layer0" to "layer3". An entry whose type is not island, static or spine
			// builds nothing and leaves object null.
			for (int layer=0; layer<4; layer++) {					
				layerArrayData = jsonData.get("layer"+layer);
				
				for (JsonElement anObject : layerArrayData.getAsJsonArray()) {
					object = null;	
					
					ImageData imageData = gsonParser.fromJson(anObject, ImageData.class);
					
					// The part after the first underscore picks the island: a name like "beach_2"
					// goes to islandArray[2], so the index must be 0 to 4. Beaches are never
					// assigned to object, so they never join a fish zone.
					if (imageData.type.equals("island")) {
						String[] nameSpliter
							= imageData.name.split("_");
						int islandIndex
							= Integer.parseInt(nameSpliter[1]);
						
						Beach beach = setupHelper.CreateBeach(imageData.name);
						beach.setPosition(imageData.x, imageData.y);
						beach.setFlip(imageData.flipX, imageData.flipY);
						beach.setScale(imageData.scale, imageData.scale);
						beach.getWorldObjectGraphicPart().setAnimation(0);
						
						fishWorld.addGameObjectInstant(beach, imageData.layerIndex);
						
						islandArray[islandIndex].addBeach(beach);
					}
					else if (imageData.type.equals("static")) {
						// Static images take their size from width and height and ignore scale.
						object = setupHelper.createStaticImageObject(
											imageData.atlasName, 
											imageData.name);
						
						object.setSize(imageData.width, imageData.height);
						object.setPosition(imageData.x, imageData.y);
						object.setFlip(imageData.flipX, imageData.flipY);
						object.setAlpha(imageData.transparent);

						fishWorld.addGameObjectInstant(object, imageData.layerIndex);				
					}		
					else if (imageData.type.equals("spine")) {
						// Spine images take scale instead of size and start on animation 0.
						object = setupHelper.createSpineImageObject(imageData.name);
						object.setPosition(imageData.x, imageData.y);
						object.setFlip(imageData.flipX, imageData.flipY);
						object.setAlpha(imageData.transparent);
						object.getWorldObjectGraphicPart().setAnimation(0);
						object.setScale(imageData.scale, imageData.scale);
						
						fishWorld.addGameObjectInstant(object, imageData.layerIndex);	
					}
					
					// Only static and spine objects can join a zone. "sea_spot_free" becomes the
					// zone's shining effect, names starting with "lock" become lockers, and the
					// rest become plain zone parts.
					if (imageData.fishZoneId >= 0) {
						if (object != null) {
							if (imageData.name.equals("sea_spot_free")) {
								fishZones[imageData.fishZoneId].setShinningEffect(object);
							}
							else if (imageData.name.startsWith("lock")) {
								fishZones[imageData.fishZoneId].addLocker(object);
							}
							else {
								fishZones[imageData.fishZoneId].addZoneComponent(object);
							}
						}
					}
				}							
			}
			
			for (int i=0, len=islandArray.length; i<len; i++)
				fishWorld.addGameObjectInstant(islandArray[i], 0);
						
			
			//**************** additional assets ****************//
			JsonObject additionalObjsData = jsonData.get("additional_objs").getAsJsonObject();
			
			//fish center
			ImageData fishCenterData = gsonParser.fromJson(additionalObjsData.get("fish_house"), ImageData.class);
			// The fish center's look comes from the data name, and it is placed at its data
			// position.
			fishCenter = new FishCenter(game, fishCenterData.name, fishCenterData.x, fishCenterData.y);
			fishWorld.addGameObjectInstant(fishCenter, fishCenterData.layerIndex);
			
			//lure Maker
			ImageData lureMaker_data = gsonParser.fromJson(additionalObjsData.get("lure-Workbench"), ImageData.class);
			// Atlas names from the data are prefixed with "fishWorld/".
			lureMaker = setupHelper.createLureMaker("fishWorld/"+lureMaker_data.name);
			lureMaker.setPosition(lureMaker_data.x, lureMaker_data.y);
			fishWorld.addGameObjectInstant(lureMaker, lureMaker_data.layerIndex);
			
			//net Maker
			ImageData netMaker_data = gsonParser.fromJson(additionalObjsData.get("net-maker"), ImageData.class);
			// Only the position comes from the data, since the spine names are fixed. The net
			// maker starts as not launched with finish time 0 until server data says otherwise.
			netMaker = new NetMaker(game, "fishWorld/net-maker", "fishWorld/net-maker-old");
			netMaker.setConstructionState(false, 0);
			netMaker.setPosition(netMaker_data.x, netMaker_data.y);
			fishWorld.addGameObjectInstant(netMaker, netMaker_data.layerIndex);			
		
			//lobster pool 
			ImageData lobster_pool_data = gsonParser.fromJson(additionalObjsData.get("lobster-pool"), ImageData.class);
			lobsterPool = new LobsterPool(game, "fishWorld/lobster_pool", "fishWorld/lobster_pool_old");
			// Starts on spine 0 in the OLD state; setupWorldObjects later inserts its parts.
			lobsterPool.setCurrentSpine(0);
			lobsterPool.getMachineFSM().changeState(FishWorldSpecialMachine.FWSpecialMachineState.OLD);
			lobsterPool.setPosition(lobster_pool_data.x, lobster_pool_data.y);
			fishWorld.addGameObjectInstant(lobsterPool, lobster_pool_data.layerIndex);		
			
			//duck salon 
			ImageData duck_salon_data = gsonParser.fromJson(additionalObjsData.get("duck_salon"), ImageData.class);
			duckSalon = new DuckSalon(game, "fishWorld/duckSalon", "fishWorld/duckSalonOld");
			duckSalon.setCurrentSpine(0);
			duckSalon.getMachineFSM().changeState(FishWorldSpecialMachine.FWSpecialMachineState.OLD);
			duckSalon.setPosition(duck_salon_data.x, duck_salon_data.y);
			fishWorld.addGameObjectInstant(duckSalon, duck_salon_data.layerIndex);	
		
			//boat
			ImageData boat_data = gsonParser.fromJson(additionalObjsData.get("boat"), ImageData.class);
			// The boat is kept only by fishWorld, not by any field here.
			FishBoat boat = new FishBoat(game, boat_data.x, boat_data.y);
			fishWorld.addGameObjectInstant(boat, boat_data.layerIndex);
			
			//tackle box
			ImageData storage_data = gsonParser.fromJson(additionalObjsData.get("tackle_box"), ImageData.class);
			storageFT = setupHelper.createStorageFT("fishWorld/"+storage_data.name);
			storageFT.setPosition(storage_data.x ,storage_data.y);
			// Starts at level 0; a server storage entry raises it in setupWorldObjects.
			storageFT.controlBuildingLevel(0);
			fishWorld.addGameObjectInstant(storageFT, storage_data.layerIndex);
			
			//fisherman
			fisherman = setupHelper.createFisherman("fishWorld/fisherman");
			// The fisherman has no data entry; he gets a random spot on layer 3.
			fisherman.setRanLocation();
			fishWorld.addGameObjectInstant(fisherman, 3);	
			
			//sea gull
			Seagull seagull;
			
			// Four seagulls at scale 0.9, each at a random point with x in [0, 6200) and y in [0,
			// 3200), start in SKY_RAN_MOVE.
			for (int i=0; i<4; i++) {
				seagull = game.getGameManager().getSeagullManager().createSeagull(0.9f);
				
				seagull.setDefaultRestPointIndex(-1);
				seagull.setPosition(
						(int)(Math.random()*6200), 
						(int)(Math.random()*3200));
				seagull.getAIFSM().changeState(SeagullState.SKY_RAN_MOVE);
				fishWorld.addGameObjectInstant(seagull, 3);
			}
		}
				
		// Runs only after every object above exists.
		game.getGameManager().getFishingManager().init();
		
		ResourceBundleManager rbManager = game.getResourceBundleManager();
		
		// Several zones share one text; for example, zones 1 to 3 all use "ui.fisharea-02.name".
		fishZones[0].setPelicanMessage(rbManager.getString("ui.fisharea-01.name"));
		fishZones[1].setPelicanMessage(rbManager.getString("ui.fisharea-02.name"));
		fishZones[2].setPelicanMessage(rbManager.getString("ui.fisharea-02.name"));
		fishZones[3].setPelicanMessage(rbManager.getString("ui.fisharea-02.name"));
		fishZones[4].setPelicanMessage(rbManager.getString("ui.fisharea-04.name"));
		fishZones[5].setPelicanMessage(rbManager.getString("ui.fisharea-04.name"));
		fishZones[6].setPelicanMessage(rbManager.getString("ui.fisharea-01.name"));
		fishZones[7].setPelicanMessage(rbManager.getString("ui.fisharea-03.name"));
		fishZones[8].setPelicanMessage(rbManager.getString("ui.fisharea-05.name"));
		fishZones[9].setPelicanMessage(rbManager.getString("ui.fisharea-03.name"));
		fishZones[10].setPelicanMessage(rbManager.getString("ui.fisharea-04.name"));
		fishZones[11].setPelicanMessage(rbManager.getString("ui.fisharea-01.name"));
	}
	
	/**
	 * Reads the server's fishPondDataJson and applies each pond_object entry by its sub_class. It
	 * then fills storage capacity and stock, loads the fish data and gives each zone its fish
	 * model ids. Finally it saves nearestFinishTime and clears the server fish world data, so a
	 * second call has no snapshot to read.
	 */
	private void setupWorldObjects() {
		Gson gsonParser = game.getGson();
		
		JsonObject jsonData = game.getServerResponseHandler().getServerJsonData().fishPondDataJson;
		
		{
			com.google.gson.JsonArray worldObjectsJsonArrayData = jsonData.get("pond_object").getAsJsonArray();
			JsonObject arrayData;
			
			// Used if no storage entry arrives.
			int capacity = 25;
			long currentTime = MedievalFarmGame.currentTimeMillis();
			// Reset so only this snapshot's finish times count.
			nearestFinishTime = 0;
			
			for (JsonElement aRawData: worldObjectsJsonArrayData) {
				arrayData = aRawData.getAsJsonObject();
				String subClass = arrayData.get("sub_class").getAsString();
				
				if (subClass.equals("pond_area")) {
					String str = arrayData.get("pond_area_id").getAsString();
					// The last two characters give the zone: an id ending in "07" gives index 6.
					// Ids must end in 01 to 12.
					int zoneIndex = Integer.parseInt(str.substring(str.length() - 2, str.length())) - 1;
					
					FishZone.FishZoneData fishZoneData
						= fishZones[zoneIndex].getFishZoneData();
					
					// A zone is unlocked only by having an entry; zones without one keep their
					// current lock state.
					fishZoneData.isLock = false;					
					
					fishZoneData.finishTime
						= arrayData.get("finish_time").getAsLong();
					
					// Keeps the smallest finish time still in the future. With now = 100 and times
					// 500 then 300, the result is 300; a time at or before now is skipped.
					if (
							fishZoneData.finishTime > currentTime &&
							(nearestFinishTime == 0 ||
							fishZoneData.finishTime < nearestFinishTime) ) {
						nearestFinishTime = fishZoneData.finishTime;
					}
					
					Iterator<Map.Entry<String, JsonElement>> entryIterator
						= arrayData.get("productions").getAsJsonObject().entrySet().iterator();
					
					// Only the first production entry of a zone is read.
					if (entryIterator.hasNext()) {
						Map.Entry<String, JsonElement> anEntry
							= (Map.Entry<String, JsonElement>)entryIterator.next();
						
						PondAreaProduction pondAreaProductionData
							= gsonParser.fromJson(anEntry.getValue(), PondAreaProduction.class);
						
						String[] str_arr = pondAreaProductionData.item_ids.split(",");
						
						// net type by the items the zone produces
						if (str_arr.length > 1) {
							// Several items give 1, and a single rawproduct-10, -11 or -12 gives
							// 0, 2 or 3. Any other single item leaves netType unchanged.
							pondAreaProductionData.netType = 1;
						}
						else if (str_arr[0].equals("rawproduct-10")) {
							pondAreaProductionData.netType = 0;
						}
						else if (str_arr[0].equals("rawproduct-11")) {
							pondAreaProductionData.netType = 2;
						}
						else if (str_arr[0].equals("rawproduct-12")) {
							pondAreaProductionData.netType = 3;
						}						
						
						fishZoneData.pondAreaProduction = pondAreaProductionData;
						
						// Type 0 always lists three copies of rawproduct-10; other types use the
						// split list as it is.
						if (pondAreaProductionData.netType == 0) {
							pondAreaProductionData.item_ids_array = new String[3];
							
							for (int i=0; i<3; i++) {
								pondAreaProductionData.item_ids_array[i] = "rawproduct-10";
							}
						}
						else {						
							pondAreaProductionData.item_ids_array = str_arr;
						}
					}
					
					fishZones[zoneIndex].setFishZoneData(fishZoneData);
				}
				else if (subClass.equals("pond_production_building")) {
					PondProductionBuildingData pondProductionBuildingData =
						gsonParser.fromJson(aRawData, PondProductionBuildingData.class);
					
					Machine machineUnit = null;
					FishWorldSpecialMachine specialMachine = null;
					int newCurrentSpineIndex = 0;
					
					// The model id chooses the target. Ids 01 and 02 are regular Machines fed
					// through converted data. For 03 and 04, the third dash part picks a part:
					// "pondproductionbuilding-03-2" splits into three pieces and gives index 1.
					if (pondProductionBuildingData.world_object_model_id.equals("pondproductionbuilding-01")) {
						machineUnit = lureMaker;
						lureMaker.setWorldObjectData(convertToProductionBuildingData(pondProductionBuildingData));
						// The look level comes from master data, not from this entry.
						int spine_and_machine_level_index 
							= game.getDataManager().getDynamicDataManager().getMasterDataManager()
								.getMachineLevel("pondproductionbuilding-01");
						
						lureMaker.setAppearanceLevel(spine_and_machine_level_index);
					}
					else if (pondProductionBuildingData.world_object_model_id.equals("pondproductionbuilding-02")) {
						machineUnit = netMaker;
						netMaker.setWorldObjectData(convertToProductionBuildingData(pondProductionBuildingData));
						// is_launched must equal 1 to count as launched.
						netMaker.setConstructionState(
								pondProductionBuildingData.is_launched == 1 ? true : false, 
								pondProductionBuildingData.finish_time);						
						int spine_and_machine_level_index 
							= game.getDataManager().getDynamicDataManager().getMasterDataManager()
								.getMachineLevel("pondproductionbuilding-02");
						
						netMaker.setAppearanceLevel(spine_and_machine_level_index);
					}
					else if (pondProductionBuildingData.world_object_model_id.startsWith("pondproductionbuilding-03")) {
						String[] splitter = pondProductionBuildingData.world_object_model_id.split("-");
						newCurrentSpineIndex = Integer.parseInt(splitter[2]) - 1;
						
						specialMachine = lobsterPool;
						lobsterPool.insertPartObject(
							pondProductionBuildingData.pond_production_building_id,
							pondProductionBuildingData.finish_time,
							pondProductionBuildingData.is_launched == 1 ? true : false,
							newCurrentSpineIndex);
					}
					else if (pondProductionBuildingData.world_object_model_id.startsWith("pondproductionbuilding-04")) {
						String[] splitter = pondProductionBuildingData.world_object_model_id.split("-");
						newCurrentSpineIndex = Integer.parseInt(splitter[2]) - 1;						
						
						specialMachine = duckSalon;
						duckSalon.insertPartObject(
							pondProductionBuildingData.pond_production_building_id,
							pondProductionBuildingData.finish_time,
							pondProductionBuildingData.is_launched == 1 ? true : false,
							newCurrentSpineIndex);						
					}
					
					Iterator<Map.Entry<String, JsonElement>> entryIterator
						= arrayData.get("productions").getAsJsonObject().entrySet().iterator();
					
					PondProduction production;
					
					// Regular machines digest every production. Special machines take only the
					// first, then the loop stops. For an unknown model id, the entries are parsed
					// and dropped.
					while(entryIterator.hasNext()) {
						Map.Entry<String, JsonElement> anEntry
							= (Map.Entry<String, JsonElement>)entryIterator.next();
						
						production = gsonParser.fromJson(anEntry.getValue(), PondProduction.class);
						
						if (machineUnit != null) machineUnit.digestProductionData(convertToProduction(production));
						else if (specialMachine != null) {
							specialMachine.digestProduction(production, newCurrentSpineIndex);
							break;
						}
					}
					
					// The product graphic is refreshed once, after all productions are digested.
					if (machineUnit != null)
						machineUnit.updateProductGraphic();
				}
				else if (subClass.equals("storage")) {
					// If several storage entries appear, the last one's capacity wins.
					capacity = arrayData.get("capacity").getAsInt();
					
					storageFT.updateBuildingLevel(capacity);
				}
			}
				
			DynamicDataManager dyDataManager = game.getDataManager().getDynamicDataManager();
			// Capacity goes into storage slot 2. Fish storage is emptied before pond_stock is
			// added back, so stock reflects this snapshot alone.
			dyDataManager.setStorageCapacity(2, capacity);
			dyDataManager.emptyFishStorage();
			
			//rawfishJsonData data
			Iterator<Map.Entry<String, JsonElement>> rawfishJsonIterator
				= jsonData.get("pond_stock").getAsJsonObject().entrySet().iterator();
			
			while (rawfishJsonIterator.hasNext()) {
				Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>)rawfishJsonIterator.next();
				
				dyDataManager.addItemAmount(
						entry.getKey().toString(),
						((JsonElement)entry.getValue()).getAsJsonObject().get("quantity").getAsInt(),
						false);
			}	
			
			FishWorldDataManager fishWorldDataManager = game.getDataManager().getFishWorldDataManager();
			// Static data is loaded before fishing data, and both load before zones ask for fish
			// model ids.
			fishWorldDataManager.initStaticData(game.getServerResponseHandler().getServerJsonData().fishPondStaticDataJson);
			fishWorldDataManager.initFishingData(jsonData);
			
			com.badlogic.gdx.utils.IntMap fishPondDatas = fishWorldDataManager.getFishPondDatas();
			
			FishZone fishZone;
			String[] fishPondArray;
			
			// fishPondDatas is read by zone index 0 to 11, and each id list is added to the
			// matching zone.
			for (int i=0, len=fishZones.length; i<len; i++) {
				fishZone = fishZones[i];
				
				fishPondArray =  (String[])fishPondDatas.get(i);
				
				for (int j=0, lenj=fishPondArray.length; j<lenj; j++) {
					fishZone.addFishModelId(fishPondArray[j]);
				}
			}			
		}		
		
		// Saves the earliest future finish time, or 0 if none was found.
		game.getSharePreferenceUtil().editSharePreferences(
				"nearest_pond_finish_time", 
				nearestFinishTime);
		
		game.getServerResponseHandler().getServerJsonData().clearFishWorldData();
	}
	
	/**
	 * Clears the world's contents, then drops these references, so their getters return null until
	 * createWorld runs again.
	 */
	public void clearWorld() {
		if (fishWorld != null) {
			fishWorld.clear();
		}
		
		fishWorld = null;
				
		lureMaker = null;
		storageFT = null;
		
		fisherman = null;
		fishCenter = null;
		
		fishZones = null;
		
		worldEffectTool = null;
	}
	
	/**
	 * The effect tool must exist before FishWorld, and both setup steps must finish before the
	 * world is handed to the main screen.
	 */
	public void createWorld() {
		worldEffectTool = new WorldEffectTool(game);
		fishWorld = new FishWorld(game, worldEffectTool);
		
		setupWorldBackgroundObjects();
		setupWorldObjects();
		
		game.getMainScreen().setWorld(fishWorld);
	}
	
	/**
	 * Closes menus and clears the world first, then releases effects, fishing resources, UI and
	 * tutorial animation. Assets are unloaded last, after everything that used them is released.
	 */
	public void disposeFishWorld() {
		game.getUIManager().closeOppositeMenu();
		
		game.getFishWorldManager().clearWorld();
		
		game.getFishAnimationEffectManager().clearEffect();
		
		game.getGameManager().getFishingManager().clearResource();
		
		game.getUIManager().disposeFishWorldUI();
		
		game.getUIManager().getTutorialAniMenu().disposeFishWorldAnimation();
		
		game.getAssetManager().unloadFishPondAsset();
	}
	
	public DuckSalon getDuckSalon() {
		return duckSalon;
	}
	
	public FishCenter getFishCenter() {
		return fishCenter;
	}
	
	public FishWorld getFishWorld() {
		return fishWorld;
	}
	
	/**
	 * The index must be 0 to 11, and the array must not have been cleared by clearWorld.
	 */
	public FishZone getFishZone(int index) {
		return fishZones[index];
	}
	
	public Fisherman getFisherman() {
		return fisherman;
	}
	
	public LobsterPool getLobsterPool() {
		return lobsterPool;
	}
	
	public LureMaker getLureMaker() {
		return lureMaker;
	}
	
	public NetMaker getNetMaker() {
		return netMaker;
	}
	
	public StorageFT getStoragetFT() {
		return storageFT;
	}
	
	public WorldEffectTool getWorldEffectTool() {
		return worldEffectTool;
	}
	
	/**
	 * Ignores times already past. It replaces the stored value when none is set, when the stored
	 * one has passed, or when the new one is earlier. With now = 100: a stored 50 and a new 400
	 * give 400, but a stored 300 and a new 400 leave 300. Preferences are written only when the
	 * value changes.
	 */
	public void tryUpdateFishZoneFinishTime(long finishTime) {
		if (finishTime <= MedievalFarmGame.currentTimeMillis()) return;
		
		if (nearestFinishTime == 0 ||
				nearestFinishTime <= MedievalFarmGame.currentTimeMillis() ||
				finishTime < nearestFinishTime) {
			
			nearestFinishTime = finishTime;
			
			game.getSharePreferenceUtil().editSharePreferences(
					"nearest_pond_finish_time", 
					nearestFinishTime);
		}
	}
}
