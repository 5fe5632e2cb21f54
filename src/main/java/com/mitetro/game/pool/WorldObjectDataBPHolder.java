/*
 * Collects saved world object data through the backup_ methods, then rebuilds live objects from it
 * into a World in resetWorldObject. Several kinds are kept in parallel arrays that grow together,
 * so one index holds the pieces of one object. Rebuilding runs in a fixed order: machines, farm
 * plots, decorators and animal houses come first, so animals can find their homes through the
 * world's model id references. Loose objects, obstacles and storage follow, then beehives and
 * bees. Afterwards every buffer is emptied.
 */
package com.mitetro.game.pool;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Production;
import com.mitetro.game.server.worldObjectData.ExperienceProducerData;
import com.mitetro.game.server.worldObjectData.ObstacleData;
import com.mitetro.game.server.worldObjectData.ProducerData;
import com.mitetro.game.server.worldObjectData.StorageData;
import com.mitetro.game.server.worldObjectData.WorldObjectData;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.World;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.animalHouse.PetHouse;
import com.mitetro.game.world.worldObject.animalHouse.Ranch;
import com.mitetro.game.world.worldObject.building.Barn;
import com.mitetro.game.world.worldObject.building.ConstructionSite;
import com.mitetro.game.world.worldObject.building.DiamondMine;
import com.mitetro.game.world.worldObject.building.FishPondPier;
import com.mitetro.game.world.worldObject.building.Mine;
import com.mitetro.game.world.worldObject.building.Pier;
import com.mitetro.game.world.worldObject.building.Silo;
import com.mitetro.game.world.worldObject.character.animal.Bee;
import com.mitetro.game.world.worldObject.character.animal.FlyPet;
import com.mitetro.game.world.worldObject.character.animal.Pet;
import com.mitetro.game.world.worldObject.character.animal.RanchAnimal;
import com.mitetro.game.world.worldObject.decoration.Decorator;
import com.mitetro.game.world.worldObject.farmPlot.FarmPlot;
import com.mitetro.game.world.worldObject.farmPlot.FarmPlotData;
import com.mitetro.game.world.worldObject.machine.BeehiveTree;
import com.mitetro.game.world.worldObject.machine.Machine;
import com.mitetro.game.world.worldObject.machine.MachineData;
import com.mitetro.game.world.worldObject.plant.Nectar;

import java.util.LinkedList;

public class WorldObjectDataBPHolder {
	
	/**
	 * Paired by index with machine_machineData; backup_machine adds one entry to each, and farm
	 * plots are paired the same way.
	 */
	private Array<WorldObjectData> machine_worldObjectData;
	private Array<MachineData> machine_machineData;
	private Array<WorldObjectData> farmPlot_worldObjectData;
	private Array<FarmPlotData> farmPlot_farmPlotData;
	private Array<WorldObjectData> decorator_worldObjectData;
	private Array<WorldObjectData> animalHouse_worldObjectData;
	/**
	 * ranchAnimal_production and ranchAnimal_producerData are paired by index; a production entry
	 * may be null, and then no production data is applied on rebuild.
	 */
	private Array<Production> ranchAnimal_production;
	private Array<ProducerData> ranchAnimal_producerData;
	/**
	 * pet_production, pet_experienceProducerData and petHomePetIndeice are parallel arrays that
	 * backup_pet fills together; the last holds each pet's slot in its home.
	 */
	private Array<Production> pet_production;
	private Array<ExperienceProducerData> pet_experienceProducerData;
	private Array<Integer> petHomePetIndeice;
	/**
	 * Objects that already exist; resetWorldObject adds them back to the world as they are instead
	 * of building new ones.
	 */
	private Array<WorldObject> worldObjects;
	private Array<ObstacleData> obstacle_obstacleData;
	private Array<StorageData> storage_worldObjectData;
	private Array<BeehiveTree.Beehive> beehives;
	private Array<Bee> bee_objects;
	
	/**
	 * Supplies the world object builder, which creates every rebuilt object from its model id or
	 * unique number.
	 */
	private MedievalFarmGame game;
	
	public WorldObjectDataBPHolder(MedievalFarmGame game){
		this.game = game;
		
		machine_worldObjectData = new Array<WorldObjectData>();
		machine_machineData = new Array<MachineData>();
		// These numbers are only starting capacities; the arrays grow past them.
		farmPlot_worldObjectData = new Array<WorldObjectData>(30);
		farmPlot_farmPlotData = new Array<FarmPlotData>(30);
		decorator_worldObjectData = new Array<WorldObjectData>(60);
		animalHouse_worldObjectData = new Array<WorldObjectData>();
		ranchAnimal_production = new Array<Production>();
		ranchAnimal_producerData = new Array<ProducerData>();
		pet_production = new Array<Production>();
		pet_experienceProducerData = new Array<ExperienceProducerData>();
		petHomePetIndeice = new Array<Integer>();
		worldObjects = new Array<WorldObject>();
		obstacle_obstacleData = new Array<ObstacleData>();
		storage_worldObjectData = new Array<StorageData>(4);
		beehives = new Array<BeehiveTree.Beehive>(4);
		bee_objects = new Array<Bee>(12);
	}
	
	public void backup_animalHouse(WorldObjectData wo) {
		animalHouse_worldObjectData.add(wo);
	}
	
	public void backup_bee(Bee bee) {
		bee_objects.add(bee);
	}
	
	public void backup_beehive(BeehiveTree.Beehive beehive) {
		beehives.add(beehive);
	}
	
	public void backup_decorator(WorldObjectData wo) {
		decorator_worldObjectData.add(wo);
	}
	
	public void backup_farmPlot(WorldObjectData wo, FarmPlotData fpd) {
		farmPlot_worldObjectData.add(wo);
		farmPlot_farmPlotData.add(fpd);
	}
	
	public void backup_machine(WorldObjectData wo, MachineData md) {
		machine_worldObjectData.add(wo);
		machine_machineData.add(md);
	}
	
	public void backup_obstacle(ObstacleData obsData) {
		obstacle_obstacleData.add(obsData);
	}
	
	/**
	 * All three arrays get one entry per call, which keeps the index pairing that resetWorldObject
	 * depends on.
	 */
	public void backup_pet(Production prod, ExperienceProducerData epd, int slotInHome) {
		pet_production.add(prod);
		pet_experienceProducerData.add(epd);
		petHomePetIndeice.add(slotInHome);
	}
	
	public void backup_ranchAnimal(Production prod, ProducerData pd) {
		ranchAnimal_production.add(prod);
		ranchAnimal_producerData.add(pd);
	}
	
	public void backup_storage(StorageData storage) {
		storage_worldObjectData.add(storage);
	}
	
	public void backup_worldObject(WorldObject wo) {
		worldObjects.add(wo);
	}
	
	/**
	 * Empties every buffer without touching the world; resetWorldObject calls it as its last step.
	 */
	public void clear() {
		machine_worldObjectData.clear();
		machine_machineData.clear();
		farmPlot_worldObjectData.clear();
		farmPlot_farmPlotData.clear();
		decorator_worldObjectData.clear();
		animalHouse_worldObjectData.clear();
		ranchAnimal_production.clear();
		ranchAnimal_producerData.clear();
		pet_production.clear();
		pet_experienceProducerData.clear();
		petHomePetIndeice.clear();
		worldObjects.clear();
		obstacle_obstacleData.clear();
		storage_worldObjectData.clear();
		beehives.clear();
		bee_objects.clear();
	}
	
	/**
	 * Builds each saved object, places it at its saved row and column, and registers it with the
	 * given world.
	 */
	public void resetWorldObject(World world) {
		int i, len;
		
		len = machine_worldObjectData.size;
		for(i = 0; i < len; i ++) {
			WorldObjectData wo = machine_worldObjectData.get(i);
			Machine machine = game.getWorldObjectBuilder().createMachine(wo.world_object_model_id);
			machine.setWorldObjectData(wo);
			// Only a rotated value of 1 flips the object; any other value leaves it unflipped.
			machine.setFlip(wo.rotated == 1? true: false);
			machine.setMachineData(machine_machineData.get(i));
			machine.setPivotRowAndColumn(wo.x, wo.y);
			machine.setAppearanceLevel(machine_machineData.get(i).getLevel());
			
			// Besides adding it to the world, the machine is indexed by model id so later lookups
			// by that id can find it.
			world.addWorldObject(machine, 1, true);
			world.addWorldObjectReference(wo.world_object_model_id, machine);
		}
		len = farmPlot_worldObjectData.size;
		for(i = 0; i < len; i ++) {
			WorldObjectData wo = farmPlot_worldObjectData.get(i);
			FarmPlot farmPlot = (FarmPlot)(game.getWorldObjectBuilder().createBuilding(wo.world_object_model_id));
			farmPlot.setWorldObjectData(wo);
			farmPlot.setFlip(wo.rotated == 1? true: false);
			farmPlot.setFarmPlotData(farmPlot_farmPlotData.get(i));
			farmPlot.setPivotRowAndColumn(wo.x, wo.y);
			
			// Farm plots are added twice, once with 0, false and once with 1, true, while machines
			// use only the second form.
			world.addWorldObject(farmPlot, 0, false);
			world.addWorldObject(farmPlot, 1, true);
			world.addWorldObjectReference(wo.world_object_model_id, farmPlot);
		}
		len = decorator_worldObjectData.size;
		for(i = 0; i < len; i ++) {
			WorldObjectData wo = decorator_worldObjectData.get(i);
			Decorator decorator = game.getWorldObjectBuilder().createDecorator(wo.world_object_model_id);
			decorator.setWorldObjectData(wo);
			decorator.setFlip(wo.rotated == 1? true: false);
			decorator.setPivotRowAndColumn(wo.x, wo.y);
			
			// Decorators add themselves through autoAddToWorld and get no model id reference here.
			decorator.autoAddToWorld(world);
		}
		len = animalHouse_worldObjectData.size;
		for(i = 0; i < len; i ++) {
			WorldObjectData wo = animalHouse_worldObjectData.get(i);
			OccupyObject animalHouse = game.getWorldObjectBuilder().createAnimalHouse(wo.world_object_model_id);
			animalHouse.setWorldObjectData(wo);
			animalHouse.setFlip(wo.rotated == 1? true: false);
			animalHouse.setPivotRowAndColumn(wo.x, wo.y);
			
			// Only a Ranch also gets the 0, false registration; every animal house gets 1, true
			// and a model id reference.
			if( animalHouse instanceof Ranch) {
				world.addWorldObject(animalHouse, 0, false);
			}
			world.addWorldObject(animalHouse, 1, true);
			
			world.addWorldObjectReference(wo.world_object_model_id, animalHouse);
		}
		// Runs after the animal houses are registered, because each animal looks for its home in
		// the references for its home model id and matches it by world object id.
		len = ranchAnimal_producerData.size;
		for(i = 0; i < len; i ++) {
			ProducerData pd = ranchAnimal_producerData.get(i);
			RanchAnimal ranchAnimal = (RanchAnimal)(game.getWorldObjectBuilder().createAnimal(pd.world_object_model_id));
			ranchAnimal.setProducerData(pd);
			Production prod = ranchAnimal_production.get(i);
			if(prod != null) {
				ranchAnimal.digestProductionData(prod);
			}
			// The loop does not stop at a match, so the animal is added to every house in the list
			// whose id equals pd.home_id.
			for(WorldObject houseObject: world.getWorldObjectReferenceList(ranchAnimal.get_home_model_id())) {
				if( ((OccupyObject)houseObject).getWorldObjectData().world_object_id.equals(pd.home_id) ) {
					((Ranch)houseObject).addAnimal(ranchAnimal);
				}
			}
		}
		len = pet_experienceProducerData.size;
		for(i = 0; i < len; i ++) {
			ExperienceProducerData epd = pet_experienceProducerData.get(i);
			int slotIndexInHome = petHomePetIndeice.get(i);
			Pet pet = (Pet)(game.getWorldObjectBuilder().createAnimal(epd.world_object_model_id));
			pet.setExperienceProducerData(epd);
			Production prod = pet_production.get(i);
			if(prod != null) {
				pet.digestProductionData(prod);
			}
			// Stops at the first matching house; the pet is added to the world further down
			// whether or not a home matched.
			for(WorldObject houseObject: world.getWorldObjectReferenceList(pet.get_home_model_id())) {
				if(((OccupyObject)houseObject).getWorldObjectData().world_object_id.equals(epd.home_id) ) {
					((PetHouse)houseObject).addPet(slotIndexInHome, pet, false);
					
					// Flying pets are placed at their home's point; other pets go to the saved row
					// and column.
					if(pet instanceof FlyPet) {
						((FlyPet)pet).setToHomePoint();
					}
					else {
						pet.setPositionByRC(epd.x, epd.y);
					}
					
					break;
				}
			}
			world.addWorldObject(pet, 1, false);
		}
		// The flags are cleared first and then set again from the objects below, so a world with
		// none of these buildings ends with all four false.
		world.setHasMine(false);
		world.setHasPier(false);
		world.setHasFishPondPier(false);
		world.setHasDiamondMine(false);
		len = worldObjects.size;
		for(i = 0; i < len; i ++) {
			WorldObject wo = worldObjects.get(i);
			world.addWorldObject(wo, 1, true);
			// getClass() comparisons match exact classes only, so a subclass takes the else branch
			// and sets no flag; only the instanceof Machine test below also covers subclasses.
			if(wo.getClass() == ConstructionSite.class) {
				ConstructionSite site = (ConstructionSite)wo;
				// A site still under construction already sets the flag for the building it will
				// become, found from its building id.
				if(site.getConstructionBuildingId().equals("productionbuilding-mine")) {
					world.setHasMine(true);
				}
				else if(site.getConstructionBuildingId().equals("productionbuilding-train")) {
					world.setHasPier(true);
				}
				else if(site.getConstructionBuildingId().equals("productionbuilding-pond")) {
					world.setHasFishPondPier(true);
				}
				else if(site.getConstructionBuildingId().equals("productionbuilding-gemmine")) {
					world.setHasDiamondMine(true);
				}
			}
			else if(wo.getClass() == Nectar.class) {
				world.addWorldObjectReference(wo.get_world_object_model_id(), wo);
			}
			else {
				if(wo.getClass() == Mine.class) {
					world.setHasMine(true);
				}
				else if(wo.getClass() == Pier.class) {
					world.setHasPier(true);
				}
				else if(wo.getClass() == FishPondPier.class) {
					world.setHasFishPondPier(true);
				}
				else if(wo.getClass() == DiamondMine.class) {
					world.setHasDiamondMine(true);
				}
				
				if(wo instanceof Machine) {
					world.addWorldObjectReference(wo.get_world_object_model_id(), wo);
				}
			}
		}
		len = obstacle_obstacleData.size;
		for(i = 0; i < len; i ++) {
			ObstacleData osd = obstacle_obstacleData.get(i);
			// Obstacles are built from their unique number and are never flipped.
			OccupyObject obstacle = game.getWorldObjectBuilder().createObstacle(osd.uniqueNo);
			obstacle.setWorldObjectData(osd);
			obstacle.setPivotRowAndColumn(osd.x, osd.y);
			
			world.addWorldObject(obstacle, 1, true);
		}
		len = storage_worldObjectData.size;
		for(i = 0; i < len; i ++) {
			StorageData wo = storage_worldObjectData.get(i);
			OccupyObject storage = game.getWorldObjectBuilder().createBuilding(wo.world_object_model_id);
			storage.setWorldObjectData(wo);
			storage.setFlip(wo.rotated == 1? true: false);
			storage.setPivotRowAndColumn(wo.x, wo.y);
			// Barn and Silo take their building level from the saved capacity.
			if(storage instanceof Barn) {
				((Barn)storage).updateBuildingLevel(wo.capacity);
			}
			else if(storage instanceof Silo) {
				((Silo)storage).updateBuildingLevel(wo.capacity);
			}
			
			world.addWorldObject(storage, 1, true);
			world.addWorldObjectReference(wo.world_object_model_id, storage);
		}
		len = beehives.size;
		// The tree is found by this model id, so it must already be registered by the steps above.
		// Only the first tree in the list receives beehives. When no tree is registered, no
		// beehive is attached and no level is set.
		LinkedList<WorldObject> beehiveTreeList = world.getWorldObjectReferenceList("productionbuilding-beehivetree");
		if(beehiveTreeList != null && beehiveTreeList.size() > 0)  {
			BeehiveTree beehiveTree = (BeehiveTree)beehiveTreeList.getFirst();
			
			len = beehives.size;
			for(i = 0; i < len; i ++) {
				beehiveTree.addBeehive(beehives.get(i));
			}
			
			// The level is one below size; with size of 3 the level becomes 2.
			beehiveTree.setLevel(beehives.size - 1);
		}
		// Each bee is matched to beehives by home id. There is no break, so a bee is added, and
		// placed in the world with 2, false, once for each beehive that matches. Bees are matched
		// even when no tree was found above.
		len = bee_objects.size;
		for(i = 0; i < len; i ++) {
			Bee bee = bee_objects.get(i);
			int j, len2;
			len2 = beehives.size;
			for(j = 0; j < len2; j ++) {
				BeehiveTree.Beehive beehive = beehives.get(j);
				
				if(bee.getHomeID().equals(beehive.getWorldObjectId())) {
					beehive.addBee(bee, true);
					
					world.addWorldObject(bee, 2, false);
				}
			}
		}
		
		// Empties every buffer so that a later rebuild does not create these objects a second
		// time.
		clear();
	}
}
