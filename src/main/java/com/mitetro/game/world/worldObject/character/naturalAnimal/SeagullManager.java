/*
 * Creates seagull characters from a Spine skeleton plus a shadow sprite, and puts a fixed set of
 * them into the world. setData and worldChangedUpdate check the current world type and then call
 * addSeagullToWorld. That method builds only the missing slots through createSeagull and reuses
 * the rest. Each seagull gets a random start position that depends on the map version and is put
 * into random flight before it is added to the world.
 */
package com.mitetro.game.world.worldObject.character.naturalAnimal;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;
import com.mitetro.game.tool.Manager;
import com.mitetro.game.tool.MapVersionControl;
import com.mitetro.game.world.MCharacterSpine;
import com.mitetro.game.world.World;
import com.mitetro.game.world.WorldObjectSprite;

public class SeagullManager implements Manager {
	/**
	 * Five-slot array whose length sets how many seagulls each world gets; slots are filled lazily
	 * and kept across world changes.
	 */
	private Seagull[] farmWorldSeagull;
	private MedievalFarmGame game;
	
	public SeagullManager(MedievalFarmGame ga) {
		game = ga;
		farmWorldSeagull = new Seagull[5];
	}
	
	private void addSeagullToWorld() {
		World world = game.getWorldManager().getWorld();
		int mapVersion = MapVersionControl.mapVersion;
		for(int i=0 ; i<farmWorldSeagull.length ; i++) {
			if(farmWorldSeagull[i] == null) {
				// Built once per slot, so repeated world setups reuse the same seagull objects
				// instead of allocating new ones.
				farmWorldSeagull[i] = createSeagull(1);
			}
			// The slot index doubles as the default rest point index, so slot 0 uses rest point 0,
			// slot 1 uses rest point 1, and so on.
			farmWorldSeagull[i].setDefaultRestPointIndex(i);
			if(mapVersion == 1) {
				// Random point in a 300 by 300 square: for map version 1, x falls in 8547..8846
				// and y in 4573..4872, since (int)(Math.random()*300) gives 0..299.
				farmWorldSeagull[i].setPosition(
						8547+(int)(Math.random()*300), 4573+(int)(Math.random()*300));
			}
			else {
				farmWorldSeagull[i].setPosition(
						10547+(int)(Math.random()*300), 6573+(int)(Math.random()*300));
			}
			// Entering SKY_RAN_MOVE picks a random flight path and releases any rest point the
			// reused seagull still held.
			farmWorldSeagull[i].getAIFSM().changeState(SeagullState.SKY_RAN_MOVE);
			world.addWorldObject(farmWorldSeagull[i], 2, false);
		}
	}	
	
	/**
	 * size scales the root bone, so 1 keeps the skeleton at its data size.
	 */
	public Seagull createSeagull(float size) {
		Seagull newSeagull = new Seagull(game);
		
		SkeletonData skeletonData = 
				game.getGraphicManager().getAnimalSkeletonData(GraphicManager.AnimalSpine.ANIMAL_SEAGULL_SPINE);
		Skeleton skeleton = new Skeleton(skeletonData);
		skeleton.getRootBone().setScale(size);
		Animation[] animations = 
				game.getGraphicManager().getAnimalAnimation(GraphicManager.AnimalSpine.ANIMAL_SEAGULL_SPINE);
		MCharacterSpine cSpine = 
				new MCharacterSpine(skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), 1, 1, false, false);
		
		Sprite[] shadowTextureRegion = new Sprite[1];
		shadowTextureRegion[0] = game.getGraphicManager().
										getAnimalTextureAtlas(GraphicManager.AnimalSpine.ANIMAL_SEAGULL_SPINE).createSprite("Shadow");	
		// The shadow is drawn at 1.7 times the atlas sprite's size.
		shadowTextureRegion[0].setSize(shadowTextureRegion[0].getWidth()*1.7f, shadowTextureRegion[0].getHeight()*1.7f);	
		
		// A single shadow sprite, offset by (-35, 30).
		int[][] shadowOffset = new int[1][2];
		shadowOffset[0][0] = -35;
		shadowOffset[0][1] = 30;
		WorldObjectSprite newWorldObjectSprite = 
				new WorldObjectSprite(shadowTextureRegion, shadowOffset, 1, 1);
			
		newSeagull.setWorldObjectGraphicPart(cSpine);
		newSeagull.setShadwoGraphicPart(newWorldObjectSprite);
		newSeagull.set_world_object_model_id("general_seagull");
		return newSeagull;
	}

	@Override
	public void setData() {
		// On setData seagulls are added only for world type 0, while worldChangedUpdate accepts
		// types 0 and 1.
		if(game.getDataManager().getDynamicDataManager().getCurrentWorldType()==0) {
			addSeagullToWorld();
		}
	}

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

	@Override
	public void worldChangedUpdate() {
		int worldType = game.getDataManager().getDynamicDataManager().getCurrentWorldType();
		if(worldType==0 || worldType==1) {
			addSeagullToWorld();
		}
		
	}
}
