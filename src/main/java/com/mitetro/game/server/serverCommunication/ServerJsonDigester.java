/*
 * Builds the game objects of a farm world from a server JSON reply and places them into a World.
 * setObstacleFromJson works first on a table of default obstacles: server "destructions" entries
 * either hide an obstacle or open an expansion edge. setWorldObjectFromJson reads the
 * "world_object" array and branches on each entry's "sub_class". Buildings, plants and decorations
 * are placed as they are read. Ranch animals, pets, beehives and bees are held in buffers until
 * every entry is read, and are then attached to their homes. For the user's own world, a default
 * gem mine is created at the end if none was loaded.
 */
package com.mitetro.game.server.serverCommunication;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.data.dataManager.DecoratorStorageManager;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Production;
import com.mitetro.game.server.worldObjectData.DecorationData;
import com.mitetro.game.server.worldObjectData.ExperienceProducerData;
import com.mitetro.game.server.worldObjectData.NestProducerData;
import com.mitetro.game.server.worldObjectData.ObstacleData;
import com.mitetro.game.server.worldObjectData.PlantData;
import com.mitetro.game.server.worldObjectData.ProducerData;
import com.mitetro.game.server.worldObjectData.ProductionBuildingData;
import com.mitetro.game.server.worldObjectData.RanchBuildingData;
import com.mitetro.game.server.worldObjectData.StorageData;
import com.mitetro.game.tool.MapVersionControl;
import com.mitetro.game.world.MCharacter;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.World;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.expansion.ExpansionManager;
import com.mitetro.game.world.worldObject.animalHouse.PetHouse;
import com.mitetro.game.world.worldObject.animalHouse.Ranch;
import com.mitetro.game.world.worldObject.building.Barn;
import com.mitetro.game.world.worldObject.building.ConstructionSite;
import com.mitetro.game.world.worldObject.building.DiamondMine;
import com.mitetro.game.world.worldObject.building.Silo;
import com.mitetro.game.world.worldObject.character.animal.Bee;
import com.mitetro.game.world.worldObject.character.animal.FlyPet;
import com.mitetro.game.world.worldObject.character.animal.Pet;
import com.mitetro.game.world.worldObject.character.animal.RanchAnimal;
import com.mitetro.game.world.worldObject.decoration.Decorator;
import com.mitetro.game.world.worldObject.farmPlot.FarmPlot;
import com.mitetro.game.world.worldObject.machine.BeehiveTree;
import com.mitetro.game.world.worldObject.machine.Machine;
import com.mitetro.game.world.worldObject.plant.FruitTree;
import com.mitetro.game.world.worldObject.plant.Nectar;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * The buffers are filled during the parsing loop and emptied at the end of lateAddAnimals, so one
 * instance can serve successive world loads.
 */
public class ServerJsonDigester
{
	private MedievalFarmGame game;
	/**
	 * Ranch animals from "producer" entries, held until every ranch in the JSON has been created
	 * and registered.
	 */
	private LinkedList<RanchAnimal> ranchAnimalBuffer;
	/**
	 * Pets from "experience_producer" entries, held until their pet houses exist.
	 */
	private LinkedList<Pet> petBuffer;
	/**
	 * Beehives from "nest" entries; the initial size of 4 is only a capacity hint for the libGDX
	 * Array.
	 */
	private Array<BeehiveTree.Beehive> beehives;
	/**
	 * Bees from "nest_producer" entries, matched later to beehives by home id.
	 */
	private Array<Bee> bees;
	
	/**
	 * Mastery data for the user's world, keyed by model id; each value is an object carrying a
	 * "tier" field.
	 */
	private JsonObject userMachineMasteryRawData;
	/**
	 * Mastery data for a friend's world, keyed by model id, where each value is a plain number
	 * rather than an object.
	 */
	private JsonObject friendMachineMasteryRawData;
	
	public ServerJsonDigester(MedievalFarmGame game)
	{
		this.game = game;
		this.ranchAnimalBuffer = new LinkedList<RanchAnimal>();
		this.petBuffer = new LinkedList<Pet>();
		this.beehives = new Array<BeehiveTree.Beehive>(4);
		this.bees = new Array<Bee>(12);
	}

	/**
	 * Returns the mastery tier for a machine model, reading whichever of the two formats matches
	 * isUser. For example, user data {"m":{"tier":3}} gives 3 for model "m". A model absent from
	 * the data gives 0, as does a missing data object for that side.
	 */
	private int extractMachineLevel(boolean isUser, String world_object_model_id)
	{
		if(isUser && userMachineMasteryRawData != null)
		{
			JsonElement object = userMachineMasteryRawData.get(world_object_model_id);
			
			if(object != null)
			{
				// In the user's format an entry must be an object containing "tier".
				return object.getAsJsonObject().get("tier").getAsInt();
			}
			
			else
			{
				return 0;
			}
		}
		
		else if(!isUser && friendMachineMasteryRawData != null)
		{
			JsonElement object = friendMachineMasteryRawData.get(world_object_model_id);
			
			if(object != null)
			{
				return object.getAsInt();
			}
			
			else
			{
				return 0;
			}
		}
		
		// Reached when the mastery object for the requested side was never set, for example when a
		// friend reply had no "mastery_teir".
		return 0;
	}
	
	/**
	 * Attaches the buffered characters to homes created during the parsing loop. Homes are found
	 * by looking up the reference list for the character's home model id, then matching
	 * world_object_id against the character's home_id. This must run after the loop, because a
	 * character may appear in the JSON before its home.
	 */
	private void lateAddAnimals(World world)
	{
		for(RanchAnimal animal : ranchAnimalBuffer)
		{
			// A ranch animal whose home model has no reference list, or whose home_id matches
			// nothing, is not added anywhere.
			LinkedList<WorldObject> list = world.getWorldObjectReferenceList(animal.get_home_model_id());
			
			if(list != null)
			for(WorldObject obj : list)
			{
				// Each object in the list is cast to OccupyObject, and a matching object is cast
				// to Ranch.
				if(((OccupyObject) obj).getWorldObjectData().world_object_id.equals(animal.getProducerData().home_id))
				{
					((Ranch) obj).addAnimal(animal);
				}
			}
		}

		for(Pet pet : petBuffer)
		{
			LinkedList<WorldObject> list = world.getWorldObjectReferenceList(pet.get_home_model_id());
			
			if(list != null)
			for(WorldObject obj : list)
			{
				if(((OccupyObject) obj).getWorldObjectData().world_object_id.equals(pet.getExperienceProducerData().home_id))
				{
					// Flying pets are added with false and then moved to their home point; all
					// other pets are added with true.
					if(pet instanceof FlyPet)
					{
						((PetHouse) obj).addPet(pet, false);
						
						((FlyPet) pet).setToHomePoint();
					}
					
					else
					{
						((PetHouse) obj).addPet(pet, true);
					}
				}
			}
			
			// Each pet is added to layer 1 of the world whether or not a home was found.
			world.addWorldObject(pet, 1, false);
		}
		
		// All buffered beehives go to the first beehive tree only; if no tree exists, the beehives
		// and bees are dropped when the buffers are cleared below.
		LinkedList<WorldObject> beehiveTrees = world.getWorldObjectReferenceList("productionbuilding-beehivetree");
		if(beehiveTrees != null && beehiveTrees.size() > 0)
		{
			BeehiveTree tree = (BeehiveTree) beehiveTrees.getFirst();
			
			//add beehives
			for(int i = 0, n = beehives.size; i < n; i++)
			{
				tree.addBeehive(beehives.get(i));
			}
			// The tree level is the beehive count minus one; for example, three beehives give
			// level 2.
			tree.setLevel(beehives.size-1);
			
			//add bees
			for(int i = 0, n = beehives.size; i < n; i++)
			{
				BeehiveTree.Beehive beehive = beehives.get(i);
				
				// Each bee is compared with each beehive. A bee joins the hive whose world object
				// id equals its home id and is placed on layer 2; bees that match no hive are not
				// added.
				for(int k = 0; k < bees.size; k++)
				{
					Bee bee = bees.get(k);
					
					if(bee.getHomeID().equals(beehive.getWorldObjectId()))
					{
						beehive.addBee(bee, true);
						
						world.addWorldObject(bee, 2, false);
					}
				}
			}
		}
		
		// Clearing here keeps characters from one load out of the next.
		ranchAnimalBuffer.clear();
		petBuffer.clear();
		beehives.clear();
		bees.clear();
	}
	
	/**
	 * Marks which default obstacles still stand and which expansion edges are open, then creates
	 * the standing obstacles. In each row of mapDefaultObstacles, column 0 is the number passed to
	 * createObstacle, columns 2 and 3 are row and column, and column 4 is the visibility flag (1
	 * shown, -1 removed). The array is written in place.
	 */
	public void setObstacleFromJson(JsonObject jsonObject, int[][] mapDefaultObstacles, ExpansionManager expansionManager, World world, boolean isUser)
	{
		//decide which edge is break
		boolean[] breakEdge = new boolean[48];
		for(int i = 0; i < 48; i++)
		{
			breakEdge[i] = false;
		}
		
		//**set all obstacle will appear on the world by default**
		for(int i = 0, n = mapDefaultObstacles.length; i < n; i++)
		{
			mapDefaultObstacles[i][4] = 1;
		}
		
		//**- disable obstacles which have been hit (using the server data)**
		JsonArray destructionArray = (JsonArray) ((JsonObject) jsonObject.get("data")).get("destructions");
		for(JsonElement element: destructionArray)
		{
			JsonObject obj = element.getAsJsonObject();
			int kind = obj.get("object_id").getAsInt();
			
			// Ids below 900 index obstacle rows; ids of 900 and above map to edges, so 905 opens
			// edge 5.
			if(kind < 900)
			{
				mapDefaultObstacles[kind][4] = -1;
			}
			else
			{
				breakEdge[kind-900] = true; //edge ids start at 900
			}
		}
		
		int adjustR = 0;
		int adjustC = 0;

		// These row and column offsets are applied only to the first 245 default objects, not to
		// the extra rows of map version 2.
		MapVersionControl mapver = game.getMapVersionControl();
		adjustR = mapver.getNonUserWorldObjectAdjustR();
		adjustC = mapver.getNonUserWorldObjectAdjustC();
			
		
		// **build obstacle objects using the data in mapDefaultObstacle[][]**
		//set x, y, uniqueNo
		int farmDefaultObjectNum = 245;
		for(int i = 0; i < farmDefaultObjectNum; i++)
		{
			if(mapDefaultObstacles[i][4] != -1)
			{
				OccupyObject obj = game.getWorldObjectBuilder().createObstacle(mapDefaultObstacles[i][0]);
				
				if(obj != null)
				{
					ObstacleData data = new ObstacleData();
					data.x = mapDefaultObstacles[i][2] + adjustR;
					data.y = mapDefaultObstacles[i][3] + adjustC;
					data.uniqueNo = mapDefaultObstacles[i][0];
					// The row index becomes the object id, the same number the server sends back
					// as "object_id" in destructions.
					data.world_object_id = Integer.toString(i);
					
					obj.setWorldObjectData(data);
					obj.setPivotRowAndColumn(data.x, data.y);
					world.addWorldObject(obj, 1, true);
				}
			}
		}
		
		//**generate additional objects of the new map**
		if(MapVersionControl.mapVersion == 2)
		{
			for(int i = farmDefaultObjectNum; i < mapDefaultObstacles.length; i++)
			{
				if(mapDefaultObstacles[i][4] != -1)
				{
					OccupyObject obj = game.getWorldObjectBuilder().createObstacle(mapDefaultObstacles[i][0]);
					
					if(obj != null)
					{
						ObstacleData data = new ObstacleData();
						data.x = mapDefaultObstacles[i][2];
						data.y = mapDefaultObstacles[i][3];
						data.uniqueNo = mapDefaultObstacles[i][0];
						data.world_object_id = Integer.toString(i);
												
						obj.setWorldObjectData(data);
						obj.setPivotRowAndColumn(data.x, data.y);
						world.addWorldObject(obj, 1, true);
					}
				}
			}
		}
				
		// For the user's world, the edge flags are copied element by element into the array held
		// by the world manager, updating it in place.
		if(isUser)
		{
			boolean[] dataBase = game.getWorldManager().getuserExpansionDatas();
			for(int i = 0; i < 48; i++)
			{
				dataBase[i] = breakEdge[i];
			}
		}
		
		// The expansion manager receives the edge flags for both the user's and a friend's world.
		expansionManager.setBoundingEdge(breakEdge);
	}
	
	/**
	 * Rebuilds every world object listed under data.world_object. Each entry's "object" is
	 * deserialized with Gson into the data class for its sub_class. Server x and y are converted
	 * through MapVersionControl before the pivot is set. When isUser is true, per-model object
	 * counts are rebuilt.
	 */
	public void setWorldObjectFromJson(JsonObject jsonObject, World world, boolean isUser)
	{
		Gson gson = game.getGson();
		JsonObject worldArray = jsonObject.get("data").getAsJsonObject();
		JsonArray worldObjectArray = (JsonArray) worldArray.get("world_object");
		
		// One four-slot array is shared by all fruit trees in this call and cleared before each
		// tree is read.
		Production[] productionCache = new Production[4];
		DecoratorStorageManager storageManager = game.getDataManager().getDynamicDataManager().getDecoratorStorageManager();
		DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();
		
		// Only the user's own load clears object references and resets counts; a friend's load
		// leaves them alone.
		if(isUser)
		{
			world.clearOwnObjectReference();	
			dynamicDataManager.resetWorldObjectNum();
		}

		MapVersionControl mapver = game.getMapVersionControl();
		
		Tile[][] worldTiles = world.getTiles();

		// Both mastery objects are reset so data from an earlier load cannot be used for this one.
		userMachineMasteryRawData = null;
		friendMachineMasteryRawData = null;
		
		if(isUser)
		{
			userMachineMasteryRawData = game.getServerResponseHandler().getServerJsonData().machineExtraDataJson;
		}
		else
		{
			// The key is read exactly as "mastery_teir".
			JsonElement element = worldArray.get("mastery_teir");
			if(element != null)
			{
				friendMachineMasteryRawData = element.getAsJsonObject();
			}
		}
		
		// The facility flags start false and are set again below only when a matching building
		// entry is found.
		world.setHasMine(false);
		world.setHasPier(false);
		world.setHasFishPondPier(false);
		world.setHasDiamondMine(false);
		
		for(JsonElement object: worldObjectArray)
		{

			JsonObject jsonWorldObject = (JsonObject) object;
			JsonElement sub_class = jsonWorldObject.get("sub_class");

			if(sub_class.getAsString().equals("production_building"))
			{
				JsonElement innerObject = jsonWorldObject.get("object");
				ProductionBuildingData data = gson.fromJson(innerObject, ProductionBuildingData.class);

				// The model's unique number decides which of the three building paths below is
				// taken.
				int uniqueNo = dynamicDataManager.getWorldObjectUniqueNo(data.world_object_model_id);

				OccupyObject building = null;
				ConstructionSite site = null;
				// Launched buildings become machines, and numbers 119 and 72 are built as machines
				// even when not launched. Number 100 becomes a farm plot, and anything else
				// becomes a construction site.
				if(data.is_launched == 1 || uniqueNo == 119 || uniqueNo == 72)
				{
					//gen the building
					building = game.getWorldObjectBuilder().createMachine(data.world_object_model_id, uniqueNo);

					if(building != null)
					{
						building.setWorldObjectData(data);

						building.setFlip(data.rotated == 1);

						int[] rcSinceLoading = mapver.getUserWorldObjectRC(data.x, data.y);

						building.setPivotRowAndColumn(rcSinceLoading[0], rcSinceLoading[1]);
						// The object is registered under its model id so that later lookups, such
						// as those in lateAddAnimals and the gem mine check, can find it.
						world.addWorldObject(building, 1, true);

						world.addWorldObjectReference(data.world_object_model_id, building);

						//add production data of the machine
						JsonElement p_j = ((JsonObject) innerObject).get("productions");

						if(p_j != null)
						{
							// Every production entry is passed to the machine, in the order the
							// JSON object iterates them.
							Iterator<Map.Entry<String, JsonElement>> it = ((JsonObject) p_j).entrySet().iterator();
							while(it.hasNext())
							{
								Map.Entry<String, JsonElement> entry = it.next();
								Production production = gson.fromJson(entry.getValue(), Production.class);
								((Machine) building).digestProductionData(production);
							}
						}

						((Machine) building).updateProductGraphic();
						((Machine) building).setAppearanceLevel(extractMachineLevel(isUser, data.world_object_model_id)); //get the mastery level and change the machine's appearance
					}
				}
				else if(uniqueNo == 100)
				{
					//create the farm plot
					building = (FarmPlot) game.getWorldObjectBuilder().createBuilding(data.world_object_model_id, uniqueNo);
					if(building != null)
					{
						building.setWorldObjectData(data);

						building.setFlip(data.rotated == 1);

						int[] rcSinceLoading = mapver.getUserWorldObjectRC(data.x, data.y);
						building.setPivotRowAndColumn(rcSinceLoading[0], rcSinceLoading[1]);
						// A farm plot is added to layer 0 as well as layer 1; only its first
						// production entry is read.
						world.addWorldObject(building, 0, false);
						world.addWorldObject(building, 1, true);

						world.addWorldObjectReference(data.world_object_model_id, building);

					
						//add production data of the farm plot
						JsonElement p_j = ((JsonObject) innerObject).get("productions");

						if(p_j != null)
						{
							Iterator<Map.Entry<String, JsonElement>> it = ((JsonObject) p_j).entrySet().iterator();
							if(it.hasNext())
							{
								Map.Entry<String, JsonElement> entry = it.next();
								Production production = gson.fromJson(entry.getValue(), Production.class);

								((FarmPlot) building).digestProductionData(production);
							}
						}
					}
				}
				else
				{
					// For a building that is not finished, the converted row and column are
					// written back into data.x and data.y before setConstructionData, so the site
					// holds converted coordinates.
					site = game.getWorldObjectBuilder().createConstructionSite(data.world_object_model_id);

					if(site != null)
					{	
						int[] rcSinceLoading = mapver.getUserWorldObjectRC(data.x, data.y);
						site.setPivotRowAndColumn(rcSinceLoading[0], rcSinceLoading[1]);
						data.x = rcSinceLoading[0];
						data.y = rcSinceLoading[1];
						site.setConstructionData(data, data.finish_time);
						// The site is added to the world manager's current world, not to the world
						// parameter.
						game.getWorldManager().getWorld().addWorldObject(site, 1, true);
						game.getWorldManager().getWorld().addWorldObjectReference("construction-site", site);

						//mine, dock and dock 2 cannot be moved
						if(uniqueNo == 62 || uniqueNo == 65 || uniqueNo == 71)
						{
							site.setCanMove(false);
						}
					}
				}

				// The count is added even when no object could be created for the model.
				if(isUser)
				{
					dynamicDataManager.addWorldObjectAmount(data.world_object_model_id);
				}

				//mark user's world has mine here
				if(uniqueNo == 62)
				{
					world.setHasMine(true);
				}
				else if(uniqueNo == 65) //dock
				{
					world.setHasPier(true);
				}
				else if(uniqueNo == 71) //dock 2
				{
					world.setHasFishPondPier(true);
				}
				else if(uniqueNo == 72)
				{
					world.setHasDiamondMine(true);
				}
			}

			else if(sub_class.getAsString().equals("ranch_building"))
			{
				JsonElement innerObject = jsonWorldObject.get("object");
				RanchBuildingData data = gson.fromJson(innerObject, RanchBuildingData.class);

				OccupyObject building = game.getWorldObjectBuilder().createAnimalHouse(data.world_object_model_id);
				if(building != null)
				{
					building.setWorldObjectData(data);

					building.setFlip(data.rotated == 1);

					int[] rcSinceLoading = mapver.getUserWorldObjectRC(data.x, data.y);

					building.setPivotRowAndColumn(rcSinceLoading[0], rcSinceLoading[1]);

					// Ranches also go on layer 0; other animal houses go only on layer 1.
					if(building instanceof Ranch)
					{
						world.addWorldObject(building, 0, false);
					}

					world.addWorldObject(building, 1, true);

					world.addWorldObjectReference(data.world_object_model_id, building);
				}

				if(isUser)
				{
					dynamicDataManager.addWorldObjectAmount(data.world_object_model_id);
				}
			}

			else if(sub_class.getAsString().equals("plant"))
			{
				JsonElement innerObject = jsonWorldObject.get("object");
				PlantData data = gson.fromJson(innerObject, PlantData.class);

				// Model "plant-07" is built as a Nectar; every other plant model is built as a
				// fruit tree.
				if(data.world_object_model_id.equals("plant-07"))
				{
					Nectar nectar = (Nectar) game.getWorldObjectBuilder().createBuilding(data.world_object_model_id);
					if(nectar != null)
					{
						nectar.setWorldObjectData(data);

						nectar.setFlip(data.rotated == 1);

						int[] rcSinceLoading = mapver.getUserWorldObjectRC(data.x, data.y);

						nectar.setPivotRowAndColumn(rcSinceLoading[0], rcSinceLoading[1]);
						nectar.disgestServerData(isUser);

						// A plant goes on the marked-help list when it is marked and its helper_id
						// is empty.
						if(data.marked == 1 && data.helper_id.equals(""))
						{
							world.addMarkedHelpPlant(nectar);
						}

						world.addWorldObject(nectar, 1, true);

						world.addWorldObjectReference(data.world_object_model_id, nectar);
					}

					if(isUser)
					{
						dynamicDataManager.addWorldObjectAmount(data.world_object_model_id);
					}
				}
				else
				{
					FruitTree plant = game.getWorldObjectBuilder().createFruitTree(data.world_object_model_id);
					if(plant != null)
					{
						plant.setWorldObjectData(data);
						
						plant.setFlip(data.rotated == 1);

						int[] rcSinceLoading = mapver.getUserWorldObjectRC(data.x, data.y);
						plant.setPivotRowAndColumn(rcSinceLoading[0], rcSinceLoading[1]);



						//get fruittree production data (which stage it is)
						for(int i = 0; i < 4; i++)
						{
							productionCache[i] = null;
						}

						JsonElement p_j = ((JsonObject) innerObject).get("productions");
						int number_of_productions = 0;
						boolean hasproduct = false;
						if(p_j != null)
						{
							Iterator<Map.Entry<String, JsonElement>> it = ((JsonObject) p_j).entrySet().iterator();
							while(it.hasNext())
							{
								Map.Entry<String, JsonElement> entry = it.next();

								// Up to four productions are kept. A fifth entry sends an error
								// report containing the whole "productions" JSON and stops
								// reading. Any exception from the report is swallowed so that
								// loading continues.
								if(number_of_productions < 4)
								{
									productionCache[number_of_productions] = gson.fromJson(entry.getValue(), Production.class);
									number_of_productions++;
									hasproduct = true;
								}
								else
								{
									//the number of production is larger than 4
									try
									{
										String j_string = gson.toJson(p_j);
										game.getInsertActionHelper().insertReportErrorAction(96, j_string, "tree_data");
									}
									catch(Exception e)
									{

									}
									break;
								}
							}
						}

						// Stage rules: capacity 2 gives 0 and capacity 3 gives 1. Otherwise, with
						// products, marked 1 gives 4 and marked 0 gives 2. Without products,
						// revived 0 gives 3 and anything else gives 5. For example, capacity 1
						// with two productions and marked 0 gives stage 2.
						int stage = 5;

						if(data.capacity == 2)
						{
							stage = 0;
						}
						else if(data.capacity == 3)
						{
							stage = 1;
						}
						else if(hasproduct)
						{
							if(data.marked == 1)
							{
								stage = 4;
							}
							else if(data.marked == 0)
							{
								stage = 2;
							}
						}
						else
						{
							if(data.revived == 0)
							{
								stage = 3;
							}
							else
							{
								stage = 5;
							}
						}

						// The cache is passed only when at least one production was read; the same
						// array is refilled for the next tree.
						if(hasproduct)
						{
							plant.setFruitTreeStage(stage, productionCache);
						}
						else
						{
							plant.setFruitTreeStage(stage, null);
						}

						plant.disgestServerData(isUser);

						if(data.marked == 1 && data.helper_id.equals(""))
						{
							world.addMarkedHelpPlant(plant);
						}

						world.addWorldObject(plant, 1, true);
					}

					if(isUser)
					{
						dynamicDataManager.addWorldObjectAmount(data.world_object_model_id);
					}
				}
			}

			else if(sub_class.getAsString().equals("decoration"))
			{
				JsonElement innerObject = jsonWorldObject.get("object");
				DecorationData data = gson.fromJson(innerObject, DecorationData.class);

				int[] rcSinceLoading = mapver.getUserWorldObjectRC(data.x, data.y);

				// A decoration goes to storage if x or y is 0 or if its converted tile is
				// occupied. The zero check comes first, so the tile array is not indexed in that
				// case. On a friend's world, such decorations are simply not shown.
				if(data.x == 0 || data.y == 0 || !worldTiles[rcSinceLoading[0]][rcSinceLoading[1]].isEmpty())
				{
					//decorations that cannot be placed go to the storage
					if(isUser)
					{
						int uniqueNo = game.getDataManager().getDynamicDataManager().getWorldObjectUniqueNo(data.world_object_model_id);
						storageManager.getDecoratorHolder(data.world_object_model_id, uniqueNo).addDecorator(data.world_object_id);
					}
				}
				else
				{
					Decorator decorator = game.getWorldObjectBuilder().createDecorator(data.world_object_model_id);
					if(decorator != null)
					{
						decorator.setWorldObjectData(data);

						decorator.setFlip(data.rotated == 1);

						decorator.setPivotRowAndColumn(rcSinceLoading[0], rcSinceLoading[1]);
						// The decorator adds itself to the world.
						decorator.autoAddToWorld(world);
					}
				}

				if(isUser)
				{
					dynamicDataManager.addWorldObjectAmount(data.world_object_model_id);
				}
			}

			else if(sub_class.getAsString().equals("producer"))
			{
				JsonElement innerObject = jsonWorldObject.get("object");
				// Animals are only buffered here; only their first production entry is applied.
				ProducerData data = gson.fromJson(innerObject, ProducerData.class);

				MCharacter animal = game.getWorldObjectBuilder().createAnimal(data.world_object_model_id);
				if(animal != null)
				{
					((RanchAnimal) animal).setProducerData(data);
					ranchAnimalBuffer.add((RanchAnimal) animal);


					//add production data of the animal
					JsonElement p_j = ((JsonObject) innerObject).get("productions");

					if(p_j != null)
					{
						Iterator<Map.Entry<String, JsonElement>> it = ((JsonObject) p_j).entrySet().iterator();
						if(it.hasNext())
						{
							Map.Entry<String, JsonElement> entry = it.next();
							Production production = gson.fromJson(entry.getValue(), Production.class);
							((RanchAnimal) animal).digestProductionData(production);
						}
					}
				}

				if(isUser)
				{
					dynamicDataManager.addWorldObjectAmount(data.world_object_model_id);
				}
			}

			else if(sub_class.getAsString().equals("experience_producer"))
			{
				JsonElement innerObject = jsonWorldObject.get("object");
				// Pets are buffered like ranch animals; only their first production entry is
				// applied.
				ExperienceProducerData data = gson.fromJson(innerObject, ExperienceProducerData.class);

				MCharacter animal = game.getWorldObjectBuilder().createAnimal(data.world_object_model_id);
				if(animal != null)
				{
					((Pet) animal).setExperienceProducerData(data);
					petBuffer.add((Pet) animal);


					//add production data of the animal
					JsonElement p_j = ((JsonObject) innerObject).get("productions");

					if(p_j != null)
					{
						Iterator<Map.Entry<String, JsonElement>> it = ((JsonObject) p_j).entrySet().iterator();
						if(it.hasNext())
						{
							Map.Entry<String, JsonElement> entry = it.next();
							Production production = gson.fromJson(entry.getValue(), Production.class);
							((Pet) animal).digestProductionData(production);
						}
					}
				}

				if(isUser)
				{
					dynamicDataManager.addWorldObjectAmount(data.world_object_model_id);
				}
			}

			else if(sub_class.getAsString().equals("storage"))
			{	
				JsonElement innerObject = jsonWorldObject.get("object");
				StorageData data = gson.fromJson(innerObject, StorageData.class);

				// For storage buildings, capacity sets the Barn or Silo level; storage entries do
				// not add to the object counts.
				OccupyObject building = game.getWorldObjectBuilder().createBuilding(data.world_object_model_id);
				building.setWorldObjectData(data);

				building.setFlip(data.rotated == 1);

				int[] rcSinceLoading = mapver.getUserWorldObjectRC(data.x, data.y);
				building.setPivotRowAndColumn(rcSinceLoading[0], rcSinceLoading[1]);

				if(building instanceof Barn)
				{
					((Barn) building).updateBuildingLevel(data.capacity);
				}
				else if(building instanceof Silo)
				{
					((Silo) building).updateBuildingLevel(data.capacity);
				}

				world.addWorldObject(building, 1, true);

				world.addWorldObjectReference(data.world_object_model_id, building);
			}
			
			else if(sub_class.getAsString().equals("nest"))
			{
				// Beehives are created directly rather than through the world object builder, and
				// are only buffered until lateAddAnimals hands them to the beehive tree.
				JsonElement innerObject = jsonWorldObject.get("object");
				RanchBuildingData data = gson.fromJson(innerObject, RanchBuildingData.class);
				
				//create beehive
				BeehiveTree.Beehive beehive = new BeehiveTree.Beehive(game);
				
				beehive.setWorldObjectData(data);
				beehives.add(beehive);
			}
			
			else if(sub_class.getAsString().equals("nest_producer"))
			{
				JsonElement innerObject = jsonWorldObject.get("object");
				// Bees are buffered and placed in lateAddAnimals once every beehive has been read.
				NestProducerData data = gson.fromJson(innerObject, NestProducerData.class);
				
				//create the bees and save them temporarily
				Bee bee = (Bee) game.getWorldObjectBuilder().createAnimal(data.world_object_model_id);
				
				if(bee != null)
				{
					bee.setNestProducerData(data);
					bees.add(bee);
				}

				if(isUser)
				{
					dynamicDataManager.addWorldObjectAmount(data.world_object_model_id);
				}
			}
		}


		//animals, pets and bees are added to their homes after the whole json has been read
		lateAddAnimals(world);




		//create a default gem mine if the user has none


		LinkedList<WorldObject> gemMineList = game.getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-gemmine");

		// A default gem mine is created only for the user's own world, and only when no
		// "productionbuilding-gemmine" was loaded.
		if(isUser && (gemMineList == null || gemMineList.size() == 0))
		{
			//remove a broken mine
			LinkedList<WorldObject> brokenList = game.getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-broken-gemmine");
			// Only the first broken mine is removed, from both layer 1 and its reference list.
			if(brokenList != null && brokenList.size() > 0)
			{

				WorldObject mine = brokenList.getFirst();

				game.getWorldManager().getWorld().removeWorldObject(mine, 1, false);
				brokenList.removeFirst();
			}



			//create the mine
			ProductionBuildingData data = new ProductionBuildingData();

			// The default mine's ids are built from GameSetting.user_id with fixed suffixes.
			data.world_object_model_id = "productionbuilding-gemmine";
			data.sub_class = "production_building";
			data.finish_time = 0;
			data.world_object_id = GameSetting.user_id + "-gemmine";
			data.world_id = GameSetting.user_id + "-farm";
			data.capacity = 0;
			data.is_launched = 0;


			// Unique number 72 is the same number the loading loop builds as a machine even when
			// not launched.
			DiamondMine gemMine=  (DiamondMine) game.getWorldObjectBuilder().createMachine(data.world_object_model_id, 72);

			gemMine.setWorldObjectData(data);

			// The fixed pivot is used as given and is not passed through the map version
			// conversion.
			gemMine.setPivotRowAndColumn(44, 15);

			game.getWorldManager().getWorld().addWorldObjectReference(data.world_object_model_id, gemMine);
			game.getWorldManager().getWorld().addWorldObject(gemMine, 1, false);
			Production gemProduct = new Production();

			gemProduct.production_id = GameSetting.user_id + "-gemmine1";
			gemProduct.finish_time = 0;
			gemProduct.duration = 0;
			gemProduct.world_object_id = data.world_object_id;

			// The mine gets two productions, a gem item and a supply item, each with zero duration
			// and finish time.
			gemProduct.item_id = "premium-coin:5";
			gemMine.digestProductionData(gemProduct);

			Production mineWearProduct = new Production();
			mineWearProduct.production_id = GameSetting.user_id + "-gemmine2";
			mineWearProduct.finish_time = 0;
			mineWearProduct.duration = 0;
			mineWearProduct.world_object_id = data.world_object_id;

			mineWearProduct.item_id = "supply-01-a";
			gemMine.digestProductionData(mineWearProduct);

			gemMine.updateProductGraphic();


			world.setHasDiamondMine(true);

			// The creation of the default mine is recorded as an action and then pushed.
			game.getInsertActionHelper().insertCreateDefaultDiamondMineAction();
			game.getInsertActionHelper().pushGeneralAction();
		}

	}
}
