/*
 * Keeps the world stocked with butterflies and releases swarms of them on request. Each `update`
 * adds time, and every 30 seconds in world type 0 one butterfly is added until 15 are tracked
 * under the "general_butterfly" reference list. `createBuildingLaunchBF` sends 30 butterflies
 * outward from a point, recycling tracked ones once the list holds 30. Both paths reuse a pooled
 * object when one is returned and otherwise build one with a randomly chosen Spine skeleton.
 */
package com.mitetro.game.world.worldObject.character.naturalAnimal;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.WorldObjectSpine;

import java.util.LinkedList;

public class ButterflyManager {
	/**
	 * Skeleton names; `createButterfly` picks one with a literal factor of 3, so that factor must
	 * change if entries are added.
	 */
	private String[] butterFlyGName = {"character/butterflyOne",
	                                   "character/butterflyTwo",
	                                   "character/butterflyThree"};
	
	private final int maxButterflyNum = 30;
	/**
	 * Cap for the timed top-up in `tryAddButterfly`.
	 */
	private final int normalButterflyNum = 15;
	/**
	 * Number of butterflies launched per burst, and the list size at which a burst recycles
	 * tracked butterflies instead of adding new ones.
	 */
	private final int bLBurrerflyNum = 30;
	
	/**
	 * Each row is {minX, maxX, minY, maxY}; truncation makes the upper bound exclusive, so row 0
	 * gives x 5..14 and y 10..43.
	 */
	private int[][] flyingZones = {{ 5, 15, 10, 44},
	                               {48, 58, 15, 45},
	                               { 5, 55,  5, 15},
	                               { 5, 55, 33, 44}};
	
	/**
	 * Starts equal to the interval, so the first update with a positive delta already spawns.
	 */
	private float elapsedTime = 30.0f;
	private float spawnInterval = 30.0f;

	private MedievalFarmGame game;

	public ButterflyManager(MedievalFarmGame game) {
		this.game = game;
	}
	
	private Butterfly createButterfly() {
		Butterfly butterfly = new Butterfly(game, flyingZones, 0);
		SkeletonData skeletonData = game.getGraphicManager().getSkeletonData(butterFlyGName[(int)(Math.random() * 3)]);
		Animation[] animations = new Animation[2];
		animations[0] = skeletonData.findAnimation("fly_A");
		animations[1] = skeletonData.findAnimation("fly_B");
		WorldObjectSpine worldObjectGraphicPart = new WorldObjectSpine(new Skeleton(skeletonData),
				                     animations, game.getGraphicManager().getSkeletonRenderer(), 0, 0);
		butterfly.setWorldObjectGraphicPart(worldObjectGraphicPart);
		
		// This id is also the pool key and the reference-list key used to count and recycle
		// butterflies.
		butterfly.set_world_object_model_id("general_butterfly");
		return butterfly;
	}
	
	private void tryAddButterfly() {
		LinkedList<WorldObject> butterflyList = game.getWorldManager().getWorld().getWorldObjectReferenceList("general_butterfly");
		
		// A null list means none are registered yet; at most one is added per call, so reaching 15
		// takes 15 intervals, about 450 seconds.
		if (butterflyList == null || butterflyList.size() < normalButterflyNum) {
			Butterfly butterfly = null;
			WorldObject worldObject = game.getWorldObjectBuilder().
					 getWorldObjectPool().obtain("general_butterfly");
			// The pool may return null, in which case a new butterfly is built.
			if (worldObject != null) {
				butterfly = (Butterfly)worldObject;
			}
			if (butterfly == null) {
				butterfly = createButterfly();
			}
			
			// Example: r = 2 and randoms 0.5 and 0.5 give x = (int)(5 + 25) = 30 and y = (int)(5 +
			// 5) = 10.
			int r = (int)(Math.random() * flyingZones.length);
			butterfly.setZoneIndex(r);
			int x = (int)(flyingZones[r][0] + (Math.random() * (flyingZones[r][1] - flyingZones[r][0])));
			int y = (int)(flyingZones[r][2] + (Math.random() * (flyingZones[r][3] - flyingZones[r][2])));
			butterfly.setPositionByRC(x, y);
			// Lifetime is (int)(120 + random * 120) seconds, so 120 to 239, converted to
			// milliseconds.
			butterfly.setLifeEndTime(System.currentTimeMillis() + (int)(120 + Math.random() * 120) * 1000 );
			
			// The butterfly is registered in the reference list as well, so the next size check
			// counts it.
			game.getWorldManager().getWorld().addWorldObject(butterfly, 1, false);
			game.getWorldManager().getWorld().addWorldObjectReference("general_butterfly", butterfly);
		}
	}
	
	public void createBuildingLaunchBF(int rsX, int rsY, int fBlockSize, int fBlockSize2) {
		// Multiplication happens before integer division; block sizes 2 and 2 give offsets of 192
		// and 96, and y then ends 204 above `rsY`.
		int mapX = rsX + (fBlockSize + fBlockSize2) * 192 / 4;
		int mapY = rsY + (fBlockSize + fBlockSize2) * 96 / 4;
		mapY -= 300;
		
		LinkedList<WorldObject> butterflyList = game.getWorldManager().getWorld().getWorldObjectReferenceList("general_butterfly");
		boolean isNewBorn = false;
		
		// The list was fetched once before this loop; if it was null, every pass takes the
		// new-butterfly branch.
		for (int i = 0; i < bLBurrerflyNum; i++) {
			
			Butterfly butterfly = null;
			
			// Rotating the head to the tail makes successive passes cycle through the tracked
			// butterflies; these are already in the world, so they are not added again.
			if (butterflyList != null && butterflyList.size() >= bLBurrerflyNum) {
				isNewBorn = false;
				butterfly = (Butterfly)butterflyList.getFirst();
				butterflyList.removeFirst();
				butterflyList.addLast(butterfly);
			}
			else {
				isNewBorn = true;
				WorldObject worldObject = game.getWorldObjectBuilder().
						 getWorldObjectPool().obtain("general_butterfly");
				if (worldObject != null) {
					butterfly = (Butterfly)worldObject;
				}
				if (butterfly == null) {
					butterfly = createButterfly();
				}
			}
			
			// The angle is in [0, 3.14) radians, so sin is non-negative and every target lies on a
			// half circle of radius 600 with y at or beyond `mapY`.
			float targetAngle = ((float)Math.random() * 3.14f);
			
			butterfly.setZoneIndex((int)(Math.random() * flyingZones.length));
			butterfly.setLifeEndTime(System.currentTimeMillis() + (int)(120 + Math.random() * 120) * 1000 );
			// Start points are spread over a 100 by 100 box from the centre.
			butterfly.setPosition((int)(mapX + Math.random() * 100), (int)(mapY + Math.random() * 100) );
			 
			int targetDistance = 600;
			butterfly.setTargetPosition((int)(mapX + targetDistance * Math.cos(targetAngle)), 
								(int)(mapY + targetDistance * Math.sin(targetAngle)) );
			
			if (isNewBorn) {
				game.getWorldManager().getWorld().addWorldObject(butterfly, 1, false);
				game.getWorldManager().getWorld().addWorldObjectReference("general_butterfly", butterfly);
			}
		}
	}
	
	public void update(float delta) {
		elapsedTime += delta;
		if (elapsedTime > spawnInterval){
			elapsedTime = 0;
			boolean isMain = false;
			
			// Timed spawning runs only in world type 0; the timer still resets in other worlds.
			if (game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 0)
				isMain = true;
				
			if (isMain) {
				tryAddButterfly();
			}
		}
	}
}
