/*
 * Queues graphic assets by matching the objects in the player's world against a model-to-asset
 * table. The constructor reads gameData/assetMapData.txt and copies its CombinedData object into
 * combinedMap, model id to enum constant name. setPreLoadAsset walks the server's world_object
 * list, picks a GraphicManager enum family from each item's sub_class, and hands that asset to the
 * CAssetManager unless it is already loaded.
 */
package com.mitetro.game.tool;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

		setMapData();
	}
	
	private void setMapData(){
		// The file must hold a JSON object with a CombinedData object whose values are JSON
		// strings; Gson's getAsString throws for arrays or objects.
		String rawAssetMap = game.getFileUtil().readAssets("gameData/assetMapData.txt");
  		JsonObject mapJson= (JsonObject) game.getJsonParser().parse(rawAssetMap);
  		JsonElement _mapJson = mapJson.get("CombinedData");
  		
  		for (Map.Entry<String, JsonElement> item : _mapJson.getAsJsonObject().entrySet()) {
  			combinedMap.put(item.getKey().toString(), item.getValue().getAsString());
		}

	}

	
	public void setPreLoadAsset(){
		
  		// Needs the world-object server response already stored; Gson's get returns null for a
  		// missing key, which breaks this chain.
  		JsonElement worldObjectJson = game.getServerResponseHandler().getServerJsonData().worldObjectDataJson.get("data").getAsJsonObject().get("world_object");
  		JsonArray worldObjectItems = worldObjectJson.getAsJsonArray();			

  		CAssetManager assetManager = game.getAssetManager();
  		for (JsonElement item : worldObjectItems) {
			String subCalss = item.getAsJsonObject().get("sub_class").getAsString();
			
			// Items with any other sub_class value are skipped.
			if(subCalss.equals("production_building")){
				String buildingMapID = item.getAsJsonObject().get("object").getAsJsonObject().get("world_object_model_id").getAsString();
		
				String combinedID = combinedMap.get(buildingMapID);
				if(combinedID != null){
					// Enum.valueOf throws IllegalArgumentException for an unknown name, so each
					// mapped value reached here must exactly match a MachineSpine constant.
					GraphicManager.MachineSpine spineMachine = GraphicManager.MachineSpine.valueOf(combinedID);
					if(spineMachine != null && 
							!assetManager.isLoaded(spineMachine.getFilePath())){
						spineMachine.setAssetLoader(assetManager);
					}
					// Removing the mapping stops later objects of the same model from repeating
					// the lookup, and a second call to setPreLoadAsset will not register this
					// asset again.
					combinedMap.remove(buildingMapID);
				}
			}else if(subCalss.equals("producer") || subCalss.equals("experience_producer")){
				
				String animalMapID = item.getAsJsonObject().get("object").getAsJsonObject().get("world_object_model_id").getAsString();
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
				String buildingMapID = item.getAsJsonObject().get("object").getAsJsonObject().get("world_object_model_id").getAsString();
				
				String combinedID = combinedMap.get(buildingMapID);
				if(combinedID != null){
					// Decoration ids ending in U name UI atlases; all others are treated as
					// decoration spines.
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
				String buildingMapID = item.getAsJsonObject().get("object").getAsJsonObject().get("world_object_model_id").getAsString();
				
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
				String buildingMapID = item.getAsJsonObject().get("object").getAsJsonObject().get("world_object_model_id").getAsString();

				String combinedID = combinedMap.get(buildingMapID);
				if(combinedID != null){
					// Plants map to a spine when the id ends with SPINE, otherwise to a world
					// texture atlas; both branches drop the mapping afterwards.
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
