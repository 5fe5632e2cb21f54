package com.mitetro.game.tool;

import c.c.d.g;
import c.c.d.j;
import c.c.d.m;

import com.mitetro.game.medievalFarm.MedievalFarmGame;

import java.util.HashMap;
import java.util.Map;

public class GraphicLoadHelper {

	private MedievalFarmGame game;
	private Map<String, String> combinedMap;
	

	public GraphicLoadHelper(MedievalFarmGame game) {
		super();
		this.game = game;
		combinedMap = new HashMap<String, String>();

		// Needs game's file util and JSON parser ready at construction.
		setMapData();
	}
	
	/**
	 * Maps each world object model id to a combined asset name that must exactly match a
	 * GraphicManager enum constant.
	 */
	private void setMapData(){
		String rawAssetMap = game.getFileUtil().readAssets("gameData/assetMapData.txt");
  		m mapJson= (m) game.getJsonParser().a(rawAssetMap);
  		j _mapJson = mapJson.a("CombinedData");
  		
  		for (Map.Entry<String, j> item : _mapJson.j().r()) {
  			combinedMap.put(item.getKey().toString(), item.getValue().m());
		}

	}

	
	/**
	 * Needs the server world object data already received. Sub classes not handled below are
	 * skipped.
	 */
	public void setPreLoadAsset(){
		
  		j worldObjectJson = game.getServerResponseHandler().getServerJsonData().worldObjectDataJson.a("data").j().a("world_object");
  		g worldObjectItems = worldObjectJson.i();			

  		CAssetManager assetManager = game.getAssetManager();
  		for (j item : worldObjectItems) {
			String subCalss = item.j().a("sub_class").m();
			
			if(subCalss.equals("production_building")){
				String buildingMapID = item.j().a("object").j().a("world_object_model_id").m();
		
				String combinedID = combinedMap.get(buildingMapID);
				if(combinedID != null){
					// valueOf throws IllegalArgumentException for any name that is not a constant,
					// so bad map data stops the whole preload.
					GraphicManager.MachineSpine spineMachine = GraphicManager.MachineSpine.valueOf(combinedID);
					if(spineMachine != null && 
							!assetManager.isLoaded(spineMachine.getFilePath())){
						spineMachine.setAssetLoader(assetManager);
					}
					// Removing the entry handles each model id once, even when many objects share
					// it and across repeated calls.
					combinedMap.remove(buildingMapID);
				}
			}else if(subCalss.equals("producer") || subCalss.equals("experience_producer")){
				
				String animalMapID = item.j().a("object").j().a("world_object_model_id").m();
				String combinedID = combinedMap.get(animalMapID);
				if(combinedID != null){
					GraphicManager.AnimalSpine spineAnimal = GraphicManager.AnimalSpine.valueOf(combinedID);
					if(spineAnimal != null && 
							!assetManager.isLoaded(spineAnimal.getFilePath())){
						spineAnimal.setAssetLoader(assetManager);
					}
					combinedMap.remove(animalMapID);
				}
				
			}else if(subCalss.equals("decoration")){
				String buildingMapID = item.j().a("object").j().a("world_object_model_id").m();
				
				String combinedID = combinedMap.get(buildingMapID);
				if(combinedID != null){
					// Decoration names ending in "U" are UI atlases; all others are decoration
					// spines.
					if(combinedID.endsWith("U")){
						GraphicManager.UITextureAtlas uiAtlas = GraphicManager.UITextureAtlas.valueOf(combinedID);
						if(uiAtlas != null &&
							!assetManager.isLoaded(uiAtlas.getFilePath())){
							uiAtlas.setAssetLoader(assetManager);
						}
					}else{
						GraphicManager.DecorationSpine spineDeco = GraphicManager.DecorationSpine.valueOf(combinedID);
						if(spineDeco != null &&
								!assetManager.isLoaded(spineDeco.getFilePath())){
								spineDeco.setAssetLoader(assetManager);
						}
					}
					
					combinedMap.remove(buildingMapID);
				}
				
			}else if(subCalss.equals("ranch_building")){
				String buildingMapID = item.j().a("object").j().a("world_object_model_id").m();
				
				String combinedID = combinedMap.get(buildingMapID);
				if(combinedID != null){
					GraphicManager.GeneralBuildingSpine spine = GraphicManager.GeneralBuildingSpine.valueOf(combinedID);
					if(spine != null &&
							!assetManager.isLoaded(spine.getFilePath())){
						spine.setAssetLoader(assetManager);
					}
					combinedMap.remove(buildingMapID);
				}
				
			}else if(subCalss.equals("plant")){
				String buildingMapID = item.j().a("object").j().a("world_object_model_id").m();

				String combinedID = combinedMap.get(buildingMapID);
				if(combinedID != null){
					// Plant names ending in "SPINE" use GeneralBuildingSpine; all others are world
					// texture atlases.
					if(combinedID.endsWith("SPINE")){
						GraphicManager.GeneralBuildingSpine spine = GraphicManager.GeneralBuildingSpine.valueOf(combinedID);
						if(spine != null &&
								!assetManager.isLoaded(spine.getFilePath())){
							spine.setAssetLoader(assetManager);
						}
						combinedMap.remove(buildingMapID);
					}else{
						GraphicManager.WorldTextureAtlas atlas = GraphicManager.WorldTextureAtlas.valueOf(combinedID);
						if(atlas != null &&
								!assetManager.isLoaded(atlas.getFilePath())){
								atlas.setAssetLoader(assetManager);
						}
						combinedMap.remove(buildingMapID);
					}
					
				}
				
			}
		}
	}
	
}
