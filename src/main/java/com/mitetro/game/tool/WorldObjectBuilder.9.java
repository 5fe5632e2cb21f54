package com.mitetro.game.tool;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.pool.WorldObjectPool;
import com.mitetro.game.world.worldObject.building.DiamondMine;
import com.mitetro.game.world.worldObject.building.FishPondPier;
import com.mitetro.game.world.worldObject.building.Mine;
import com.mitetro.game.world.worldObject.building.Pier;
import com.mitetro.game.world.worldObject.machine.BBQGrill;
import com.mitetro.game.world.worldObject.machine.Bakery;
import com.mitetro.game.world.worldObject.machine.BeehiveTree;
import com.mitetro.game.world.worldObject.machine.CakeOven;
import com.mitetro.game.world.worldObject.machine.CandleMaker;
import com.mitetro.game.world.worldObject.machine.CandyMachine;
import com.mitetro.game.world.worldObject.machine.CoffeeHouse;
import com.mitetro.game.world.worldObject.machine.Dairy;
import com.mitetro.game.world.worldObject.machine.FeedMill;
import com.mitetro.game.world.worldObject.machine.HatMaker;
import com.mitetro.game.world.worldObject.machine.HoneyExtractor;
import com.mitetro.game.world.worldObject.machine.HotDogStand;
import com.mitetro.game.world.worldObject.machine.IceCreamMaker;
import com.mitetro.game.world.worldObject.machine.JamMaker;
import com.mitetro.game.world.worldObject.machine.JewelerHouse;
import com.mitetro.game.world.worldObject.machine.JuicePress;
import com.mitetro.game.world.worldObject.machine.Loom;
import com.mitetro.game.world.worldObject.machine.Machine;
import com.mitetro.game.world.worldObject.machine.PastaKitchen;
import com.mitetro.game.world.worldObject.machine.PastaMaker;
import com.mitetro.game.world.worldObject.machine.PieOven;
import com.mitetro.game.world.worldObject.machine.PopcornPot;
import com.mitetro.game.world.worldObject.machine.SaladBar;
import com.mitetro.game.world.worldObject.machine.SandwichBar;
import com.mitetro.game.world.worldObject.machine.SauceMaker;
import com.mitetro.game.world.worldObject.machine.SewingMachine;
import com.mitetro.game.world.worldObject.machine.Smelter;
import com.mitetro.game.world.worldObject.machine.SmoothieMixer;
import com.mitetro.game.world.worldObject.machine.SoupKitchen;
import com.mitetro.game.world.worldObject.machine.SugarMill;
import com.mitetro.game.world.worldObject.machine.SushiBar;
import com.mitetro.game.world.worldObject.machine.TacoKitchen;
import com.mitetro.game.world.worldObject.machine.TeaStand;
import com.mitetro.game.world.worldObject.plant.AppleTree;
import com.mitetro.game.world.worldObject.plant.BananaTree;
import com.mitetro.game.world.worldObject.plant.BlackberryTree;
import com.mitetro.game.world.worldObject.plant.CacaoTree;
import com.mitetro.game.world.worldObject.plant.CherryTree;
import com.mitetro.game.world.worldObject.plant.CoffeeTree;
import com.mitetro.game.world.worldObject.plant.FruitTree;
import com.mitetro.game.world.worldObject.plant.LemonTree;
import com.mitetro.game.world.worldObject.plant.OliveTree;
import com.mitetro.game.world.worldObject.plant.OrangeTree;
import com.mitetro.game.world.worldObject.plant.PeachTree;
import com.mitetro.game.world.worldObject.plant.RaspberryTree;

/**
 * Turns numeric type ids into concrete world objects, each built with the shared game instance.
 */
public class WorldObjectBuilder {
	private MedievalFarmGame game;
	private WorldObjectPool worldObjectPool;
	
	/**
	 * Fruit trees never come from the pool, so every call builds a new instance. The typeId picks
	 * the concrete tree class.
	 */
	public FruitTree createFruitTree(String modelId, int typeId) {
		FruitTree fruitTree = null;

		// Ids without a case, such as 1506, leave fruitTree null, and the method returns null.
		switch (typeId) {
		case 1500: {fruitTree = new AppleTree(game); break;}
		case 1501: {fruitTree = new BlackberryTree(game); break;}
		case 1502: {fruitTree = new CherryTree(game); break;}
		case 1503: {fruitTree = new RaspberryTree(game); break;}
		case 1504: {fruitTree = new CacaoTree(game); break;}
		case 1505: {fruitTree = new CoffeeTree(game); break;}
		case 1507: {fruitTree = new OliveTree(game); break;}
		case 1508: {fruitTree = new LemonTree(game); break;}
		case 1509: {fruitTree = new OrangeTree(game); break;}
		case 1510: {fruitTree = new PeachTree(game); break;}
		case 1511: {fruitTree = new BananaTree(game); break;}
		}

		// The model id is set only when a tree was built, so an unknown typeId returns null rather
		// than throwing.
		if(fruitTree != null)
		{
			fruitTree.set_world_object_model_id(modelId);
		}

		return fruitTree;
	}

	/**
	 * Returns a pooled machine for modelId when there is one. Otherwise it builds one from typeId
	 * and returns null for an unknown id.
	 */
	public Machine createMachine(String modelId, int typeId) {
		Machine machine = null;

		// A pooled object is returned as it is, so typeId is not checked and no graphic is
		// attached or model id set on a hit. The cast throws ClassCastException if the pool holds
		// a non-Machine under this modelId.
		machine = (Machine)worldObjectPool.obtain(modelId);
		if(machine != null)
		{
			return machine;
		}

		// Any typeId without a case, such as 116 or 118, leaves machine null, and null is returned
		// to the caller.
		switch (typeId) {
		case 62: {machine = new Mine(game); break;}
		case 65: {machine = new Pier(game); break;}
		case 71: {machine = new FishPondPier(game); break;}
		case 72: {machine = new DiamondMine(game); break;}
		case 101: {machine = new Bakery(game); break;}
		case 102: {machine = new FeedMill(game); break;}
		case 103: {machine = new Dairy(game); break;}
		case 104: {machine = new SugarMill(game); break;}
		case 105: {machine = new PopcornPot(game); break;}
		case 106: {machine = new BBQGrill(game); break;}
		case 107: {machine = new PieOven(game); break;}
		case 108: {machine = new Loom(game); break;}
		case 109: {machine = new CakeOven(game); break;}
		case 110: {machine = new Smelter(game); break;}
		case 111: {machine = new JuicePress(game); break;}
		case 112: {machine = new IceCreamMaker(game); break;}
		case 113: {machine = new JamMaker(game); break;}
		case 114: {machine = new JewelerHouse(game); break;}
		case 115: {machine = new CoffeeHouse(game); break;}
		case 117: {machine = new SewingMachine(game); break;}
		case 119: {machine = new BeehiveTree(game); break;}
		case 120: {machine = new HoneyExtractor(game); break;}
		case 121: {machine = new SoupKitchen(game); break;}
		case 122: {machine = new CandleMaker(game); break;}
		case 123: {machine = new CandyMachine(game); break;}
		case 124: {machine = new SauceMaker(game); break;}
		case 125: {machine = new SushiBar(game); break;}
		case 126: {machine = new SaladBar(game); break;}
		case 127: {machine = new SandwichBar(game); break;}
		case 128: {machine = new SmoothieMixer(game); break;}
		case 129: {machine = new PastaMaker(game); break;}
		case 130: {machine = new HatMaker(game); break;}
		case 131: {machine = new PastaKitchen(game); break;}
		case 132: {machine = new HotDogStand(game); break;}
		case 133: {machine = new TacoKitchen(game); break;}
		case 134: {machine = new TeaStand(game); break;}
	
		}

		if(machine != null)
		{
			// The graphic is built from typeId, not modelId, so every fresh machine of one type
			// gets the same kind of graphic part.
			machine.setWorldObjectGraphicPart(createMachineGraphic(typeId));
			machine.set_world_object_model_id(modelId);
		}
	

		return machine;
	}

}
