package com.mitetro.game.tool;
import c.b.a.j;

import com.badlogic.gdx.graphics.g2d.n;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.pool.WorldObjectPool;
import com.mitetro.game.world.MCharacter;
import com.mitetro.game.world.MCharacterSpine;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.WorldObjectSprite;
import com.mitetro.game.world.worldObject.animalHouse.BearHouse;
import com.mitetro.game.world.worldObject.animalHouse.CatHouse;
import com.mitetro.game.world.worldObject.animalHouse.ChickenRanch;
import com.mitetro.game.world.worldObject.animalHouse.DeerHouse;
import com.mitetro.game.world.worldObject.animalHouse.DogHouse;
import com.mitetro.game.world.worldObject.animalHouse.GoatRanch;
import com.mitetro.game.world.worldObject.animalHouse.HorseHouse;
import com.mitetro.game.world.worldObject.animalHouse.MilkCowRanch;
import com.mitetro.game.world.worldObject.animalHouse.ParrotHouse;
import com.mitetro.game.world.worldObject.animalHouse.PigRanch;
import com.mitetro.game.world.worldObject.animalHouse.RabbitHouse;
import com.mitetro.game.world.worldObject.animalHouse.SheepRanch;
import com.mitetro.game.world.worldObject.building.AchievementCenter;
import com.mitetro.game.world.worldObject.building.AdTicket;
import com.mitetro.game.world.worldObject.building.Barn;
import com.mitetro.game.world.worldObject.building.BrokenDiamondMine;
import com.mitetro.game.world.worldObject.building.BrokenFishPondPier;
import com.mitetro.game.world.worldObject.building.BrokenMine;
import com.mitetro.game.world.worldObject.building.BrokenPier;
import com.mitetro.game.world.worldObject.building.ConstructionSite;
import com.mitetro.game.world.worldObject.building.GiftBox;
import com.mitetro.game.world.worldObject.building.GiftStand;
import com.mitetro.game.world.worldObject.building.NewsStand;
import com.mitetro.game.world.worldObject.building.RoadSideShop;
import com.mitetro.game.world.worldObject.building.Silo;
import com.mitetro.game.world.worldObject.building.TomBox;
import com.mitetro.game.world.worldObject.building.Treasure;
import com.mitetro.game.world.worldObject.building.TruckOrderBoard;
import com.mitetro.game.world.worldObject.character.animal.Bear;
import com.mitetro.game.world.worldObject.character.animal.Bee;
import com.mitetro.game.world.worldObject.character.animal.Cat;
import com.mitetro.game.world.worldObject.character.animal.Chicken;
import com.mitetro.game.world.worldObject.character.animal.Deer;
import com.mitetro.game.world.worldObject.character.animal.Dog;
import com.mitetro.game.world.worldObject.character.animal.Goat;
import com.mitetro.game.world.worldObject.character.animal.Horse;
import com.mitetro.game.world.worldObject.character.animal.MilkCow;
import com.mitetro.game.world.worldObject.character.animal.Parrot;
import com.mitetro.game.world.worldObject.character.animal.Pig;
import com.mitetro.game.world.worldObject.character.animal.Rabbit;
import com.mitetro.game.world.worldObject.character.animal.Sheep;
import com.mitetro.game.world.worldObject.character.nature.FlowingThing;
import com.mitetro.game.world.worldObject.character.nature.LongSeaWaterA;
import com.mitetro.game.world.worldObject.character.nature.LongSeaWaterB;
import com.mitetro.game.world.worldObject.character.nature.NatureObject;
import com.mitetro.game.world.worldObject.character.nature.ShortSeaWater;
import com.mitetro.game.world.worldObject.character.nature.WaterSpray;
import com.mitetro.game.world.worldObject.character.npc.NPC;
import com.mitetro.game.world.worldObject.character.npc.Postman;
import com.mitetro.game.world.worldObject.character.npc.RequestNPCOne;
import com.mitetro.game.world.worldObject.character.npc.RequestNPCThree;
import com.mitetro.game.world.worldObject.character.npc.RequestNPCTwo;
import com.mitetro.game.world.worldObject.character.npc.ScareCrow;
import com.mitetro.game.world.worldObject.character.npc.Tom;
import com.mitetro.game.world.worldObject.character.vehicle.Ship;
import com.mitetro.game.world.worldObject.character.vehicle.Truck;
import com.mitetro.game.world.worldObject.character.vehicle.Vehicle;
import com.mitetro.game.world.worldObject.character.vehicle.WheelTruck;
import com.mitetro.game.world.worldObject.decoration.Decorator;
import com.mitetro.game.world.worldObject.farmPlot.FarmPlot;
import com.mitetro.game.world.worldObject.machine.Machine;
import com.mitetro.game.world.worldObject.obstacle.Obstacle;
import com.mitetro.game.world.worldObject.obstacle.ObstacleLargeStone;
import com.mitetro.game.world.worldObject.obstacle.ObstaclePond;
import com.mitetro.game.world.worldObject.obstacle.ObstacleSmallStone;
import com.mitetro.game.world.worldObject.obstacle.ObstacleTree;
import com.mitetro.game.world.worldObject.plant.FruitTree;
import com.mitetro.game.world.worldObject.plant.Nectar;

/**
 * Maps a world object's unique number to its class and graphic. Poolable kinds are taken from the
 * pool first, and each method returns null for numbers it does not handle.
 */
public class WorldObjectBuilder {
	private MedievalFarmGame game;
	private WorldObjectPool worldObjectPool;
	
	/**
	 * Returns null when the model ID maps to -1. The same size list is passed both to build the
	 * graphic and to the site itself.
	 */
	public ConstructionSite createConstructionSite(String modelID) {
		ConstructionSite worldObject = null;
		int uniqueNo = game.getDataManager().getDynamicDataManager().getWorldObjectUniqueNo(modelID);
		if (uniqueNo != -1) {
			worldObject = new ConstructionSite(game);
			int[]  valueList = getObjectBaseSize(uniqueNo);
			// these objects use the simple construction site graphic
			if (uniqueNo == 0 || uniqueNo == 62 || uniqueNo == 65) {
				worldObject.setWorldObjectGraphicPart(createSConstructionSiteGraphic(uniqueNo), valueList);
			}
			else {
				worldObject.setWorldObjectGraphicPart(createConstructionSiteGraphic(uniqueNo, valueList), valueList);
			}
		}
		return worldObject;
	}

	public Decorator createDecorator(String modelID) {
		// There is no -1 check here, unlike createConstructionSite. The overload receives whatever
		// the lookup returned.
		int uniqueNo = game.getDataManager().getDynamicDataManager().getWorldObjectUniqueNo(modelID);
		return createDecorator(modelID, uniqueNo);
	}

	public FruitTree createFruitTree(String modelID) {
		int uniqueNo = game.getDataManager().getDynamicDataManager().getWorldObjectUniqueNo(modelID);
		return createFruitTree(modelID, uniqueNo);
	}
	
	public Machine createMachine(String modelID) {
		int uniqueNo = game.getDataManager().getDynamicDataManager().getWorldObjectUniqueNo(modelID);
		return createMachine(modelID, uniqueNo);
	}

	/**
	 * Returns null for any uniqueNo outside 1200 to 1205.
	 */
	public WorldObjectGraphicPart createNOGraphicPart(int uniqueNo) {
		WorldObjectGraphicPart worldObjectPart = null;
		GraphicManager graphicManager = game.getGraphicManager();
		float factor = 1.58f;
		n[] imgList;
		int[][] offsetList;
		switch (uniqueNo) {
		// 1200 and 1201 share one sprite and both use LongSeaWaterA's base, even though
		// createNatureObject builds different classes for them.
		case 1200: case 1201:
			imgList = new n[1];
			imgList[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_C).a("sea_move_effect_b");
			// Both values from r() and m() are multiplied by 1.58 before d is called. For example,
			// 100 and 60 become 158 and 94.8.
			imgList[0].d(imgList[0].r() * factor, imgList[0].m() * factor);
			offsetList = new int[1][2];
			offsetList[0][0] = 0;
			offsetList[0][1] = 0;
			worldObjectPart = new WorldObjectSprite(imgList, offsetList, LongSeaWaterA.base[0], LongSeaWaterA.base[1]);
			break;
		case 1202:
			imgList = new n[1];
			imgList[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.ENVIRONMENT_C).a("sea_move_effect");
			imgList[0].d(imgList[0].r() * factor, imgList[0].m() * factor);
			offsetList = new int[1][2];
			offsetList[0][0] = 0;
			offsetList[0][1] = 0;
			worldObjectPart = new WorldObjectSprite(imgList, offsetList, ShortSeaWater.base[0], ShortSeaWater.base[1]);
			break;
		case 1203:
			j skeleton;
			// A new skeleton is built on every call, so each object animates on its own instance.
			skeleton = new j(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.WATER_SPRAY));
			worldObjectPart = new MCharacterSpine(skeleton, graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.WATER_SPRAY), game.getGraphicManager().getSkeletonRenderer(), 1, 1);
			// The water spray plays once instead of looping.
			worldObjectPart.setAnimationLoop(false);
			break;
		case 1204:
			skeleton = new j(graphicManager.getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.SEA_STONE));
			worldObjectPart = new MCharacterSpine(skeleton, graphicManager.getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.SEA_STONE), game.getGraphicManager().getSkeletonRenderer(), 1, 1);
			break;
		case 1205:
			n[] fogImg = new n[1];
			fogImg[0] = graphicManager.getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.FOG).a("fog_image");
			// The fog uses fixed values, 972 and 588, instead of the factor applied to the sea
			// sprites.
			fogImg[0].d(972, 588);
			offsetList = new int[1][2];
			offsetList[0][0] = 0;
			offsetList[0][1] = 0;
			worldObjectPart = new WorldObjectSprite(fogImg, offsetList, 0, 0);
			break;
		}
		return worldObjectPart;
	}
	
	/**
	 * NPCs are always built new and never taken from the pool. There is no case for 1003, so it
	 * returns null like any unknown number.
	 */
	public NPC createNPC(int uniqueNo) {
		NPC npc = null;
		switch (uniqueNo) {
		case 1000:
			npc = new RequestNPCOne(game);
			break;
		case 1001:
			npc = new RequestNPCTwo(game);
			break;
		case 1002:
			npc = new RequestNPCThree(game);
			break;
		case 1004:
			npc = new Tom(game);
			break;
		case 1005:
			npc = new Postman(game);
			break;
		case 1006:
			npc = new ScareCrow(game);
			break;
		}
		// The graphic is only attached when a known number produced an NPC, which keeps
		// createNPCGraphic from being called for unknown numbers.
		if (npc != null) {
			npc.setWorldObjectGraphicPart(createNPCGraphic(uniqueNo));
		}
		return npc;
	}

	public MCharacter createNatureObject(String modelID, int uniqueNo) {
		MCharacter natureObject = (MCharacter)worldObjectPool.obtain(modelID);
		// A pooled object is returned as it is. The graphic part and model ID are set only on
		// newly built objects, so a pooled object keeps whatever it was given when first built.
		if (natureObject != null) {
			return natureObject;
		}
		switch (uniqueNo) {
		case 1200:
			natureObject = new LongSeaWaterA(game);
			break;
		case 1201:
			natureObject = new LongSeaWaterB(game);
			break;
		case 1202:
			natureObject = new ShortSeaWater(game);
			break;
		case 1203:
			natureObject = new WaterSpray(game);
			break;
		case 1204:
			natureObject = new NatureObject(game);
			break;
		case 1205:
			natureObject = new FlowingThing(game);
			break;
		}
		if (natureObject != null) {
			natureObject.setWorldObjectGraphicPart(createNOGraphicPart(uniqueNo));
			natureObject.set_world_object_model_id(modelID);
		}
		return natureObject;
	}
	
	public Obstacle createObstacle(int uniqueNo) {
		// The pool key here is the decimal text of uniqueNo, for example "400", not the model ID
		// set below ("obstacle-01-a"). Objects returned to the pool must be keyed the same way or
		// they will never be reused.
		Obstacle obstacle = (Obstacle)worldObjectPool.obtain("" + uniqueNo);
		if (obstacle != null) {
			return obstacle;
		}
		String modelId = null;
		switch (uniqueNo) {
		// 400 and 402 share one model ID but keep their own uniqueNo for the constructor and
		// graphic. The same holds for 401 and 403.
		case 400: case 402:
			obstacle = new ObstacleTree(game, uniqueNo);
			modelId = "obstacle-01-a";
			break;
		case 401: case 403:
			obstacle = new ObstacleTree(game, uniqueNo);
			modelId = "obstacle-02-a";
			break;
		case 404:
			obstacle = new ObstacleSmallStone(game, uniqueNo);
			modelId = "obstacle-01-b";
			break;
		case 405:
			obstacle = new ObstacleLargeStone(game, uniqueNo);
			modelId = "obstacle-02-b";
			break;
		case 406:
			obstacle = new ObstaclePond(game, uniqueNo);
			modelId = "obstacle-02-c";
			break;
		}
		// An unknown uniqueNo leaves both the obstacle and modelId null, so nothing is set and
		// null is returned.
		if (obstacle != null) {
			obstacle.setWorldObjectGraphicPart(createObstacleGraphicPart(uniqueNo));
			obstacle.set_world_object_model_id(modelId);
		}
		return obstacle;
	}
	
	/**
	 * Vehicles bypass the pool and are built new on every call. Unknown numbers return null.
	 */
	public Vehicle createVehicle(int uniqueNo) {
		Vehicle vehicle = null;
		switch (uniqueNo) {
		case 1100:
			vehicle = new Truck(game);
			break;
		case 1101:
			vehicle = new WheelTruck(game);
			break;
		case 1102:
			vehicle = new Ship(game);
			break;
		}
		if (vehicle != null) {
			vehicle.setWorldObjectGraphicPart(createVehicleGraphicPart(uniqueNo));
		}
		return vehicle;
	}

	public WorldObjectPool getWorldObjectPool() {
		return worldObjectPool;
	}

	public MCharacter createAnimal(String modelID, int uniqueNo) {
		// The pool key is the model ID, while uniqueNo only selects the class and graphic for new
		// animals.
		MCharacter animal = (MCharacter)worldObjectPool.obtain(modelID);
		if (animal != null) {
			((WorldObjectSpine) animal.getWorldObjectGraphicPart()).setAnimationTime((float)(Math.random() * 2f));
			return animal;
		}
		switch (uniqueNo) {
		case 500:
			animal = new Chicken(game);
			break;
		case 501:
			animal = new MilkCow(game);
			break;
		case 502:
			animal = new Pig(game);
			break;
		case 503:
			animal = new Sheep(game);
			break;
		case 504:
			animal = new Goat(game);
			break;
		// Several numbers map to one class and differ only in the graphic chosen by uniqueNo. 527
		// and 528 sit outside their neighbours' ranges but still belong to Horse and Rabbit.
		case 505: case 506: case 507:
			animal = new Dog(game);
			break;
		case 508: case 509: case 510:
			animal = new Cat(game);
			break;
		case 511: case 512: case 513: case 514: case 527:
			animal = new Horse(game);
			break;
		case 515: case 516: case 517:
			animal = new Parrot(game);
			((Parrot) animal).setShadwoGraphicPart(createAddiAnimalGraphic(uniqueNo));
			break;
		case 518: case 519: case 528:
			animal = new Rabbit(game);
			break;
		case 520: 
			animal = new Bee(game);
			break;
		case 521: case 522: case 523:
			animal = new Bear(game);
			break;
		case 524: case 525: case 526:
			animal = new Deer(game);
			break;
		}
		if (animal != null) {
			animal.setWorldObjectGraphicPart(createAnimalGraphicPart(uniqueNo));
			animal.set_world_object_model_id(modelID);
			((WorldObjectSpine) animal.getWorldObjectGraphicPart()).setAnimationTime((float)(Math.random() * 2f));
		}
		return animal;
	}
	
	public OccupyObject createAnimalHouse(String modelID, int uniqueNo) {
		OccupyObject animalHouse = (OccupyObject)worldObjectPool.obtain(modelID);
		if (animalHouse != null) {
			return animalHouse;
		}
		// Numbers 8 and 9 have no case here and return null. 9 is handled by createBuilding
		// instead.
		switch (uniqueNo) {
		case 0:
			animalHouse = new ChickenRanch(game);
			break;
		case 1:
			animalHouse = new MilkCowRanch(game);
			break;
		case 2:
			animalHouse = new PigRanch(game);
			break;
		case 3:
			animalHouse = new SheepRanch(game);
			break;
		case 4:
			animalHouse = new GoatRanch(game);
			break;
		case 5:
			animalHouse = new DogHouse(game);
			break;
		case 6:
			animalHouse = new CatHouse(game);
			break;
		case 7:
			animalHouse = new HorseHouse(game);
			break;
		case 10:
			animalHouse = new RabbitHouse(game);
			break;
		case 11:
			animalHouse = new ParrotHouse(game);
			break;
		case 12:
			animalHouse = new BearHouse(game);
			break;
		case 13:
			animalHouse = new DeerHouse(game);
			break;
		}
		if (animalHouse != null) {
			animalHouse.setWorldObjectGraphicPart(createAnimalHouseGraphicPart(uniqueNo));
			animalHouse.set_world_object_model_id(modelID);
		}
		return animalHouse;
	}
	
	public OccupyObject createBuilding(String modelID, int uniqueNo) {
		OccupyObject building = (OccupyObject)worldObjectPool.obtain(modelID);
		if (building != null) {
			return building;
		}
		// Cases are matched by value, not order. 100 and 1506 share this method with the low
		// building numbers, so each number must appear in only one of the create methods.
		switch (uniqueNo) {
		case 9:
			building = new AchievementCenter(game);
			break;
		case 100:
			building = new FarmPlot(game);
			break;
		case 50:
			building = new Barn(game);
			break;
		case 51:
			building = new Silo(game);
			break;
		case 52:
			building = new TruckOrderBoard(game);
			break;
		case 1506:
			building = new Nectar(game);
			break;
		case 69:
			building = new AdTicket(game);
			break;
		case 68:
			building = new GiftBox(game);
			break;
		case 59:
			building = new NewsStand(game);
			break;
		case 67:
			building = new GiftStand(game);
			break;
		case 70:
			building = new BrokenFishPondPier(game);
			break;
		case 101:
			building = new Treasure(game);
			break;
		case 66:
			building = new BrokenPier(game);
			break;
		case 73:
			building = new BrokenDiamondMine(game);
			break;
		case 63:
			building = new BrokenMine(game);
			break;
		case 58:
			building = new RoadSideShop(game);
			break;
		case 64:
			building = new TomBox(game);
			break;
		}
		// Only a newly built building gets its graphic and model ID. Unknown numbers return null.
		if (building != null) {
			building.setWorldObjectGraphicPart(createBuildingGraphicPart(uniqueNo));
			building.set_world_object_model_id(modelID);
		}
		return building;
	}

}
