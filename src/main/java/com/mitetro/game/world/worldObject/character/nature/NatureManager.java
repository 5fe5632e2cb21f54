/*
 * Builds the animated sea and drives its shared wave timers. setData and worldChangedUpdate both
 * call setSeaWater. It adds diagonal rows of LongSeaWaterA and LongSeaWaterB strips, ShortSeaWater
 * objects at listed points, and one SeaToucher that shows a water spray where the sea is touched.
 * Positions and counts depend on the map version. update must run each frame to advance the wave
 * timers.
 */
package com.mitetro.game.world.worldObject.character.nature;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.BoundingBox;
import com.mitetro.game.tool.Manager;
import com.mitetro.game.tool.MapVersionControl;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tool.TouchListener;
import com.mitetro.game.world.WorldObject;

public class NatureManager implements Manager {
	private MedievalFarmGame game;
	private SeaToucher seaToucher;
	
	/**
	 * Short wave points for map version 1; setSeaWater adds xFix and yFix to each.
	 */
	private int[][] shortSeaWaterPos_mv1 = { {10219, 4820}, {9041, 4922}, {9593, 4615}, 
											{9342, 4356}, {9842, 4320}, {1297, 4093}, 
											{10285, 3603}, {8500, 4617}, {10267, 3923}, 
											{7653, 4878}, {10380, 4367}, {8368, 4775}};
	
	/**
	 * Repeats the first twelve map version 1 points and adds seven more, before the 1440 shift in
	 * setSeaWater.
	 */
	private int[][] shortSeaWaterPos_mv2 = { {10219, 4820}, {9041, 4922}, {9593, 4615}, 
											{9342, 4356}, {9842, 4320}, {1297, 4093}, 
											{10285, 3603}, {8500, 4617}, {10267, 3923}, 
											{7653, 4878}, {10380, 4367}, {8368, 4775},
											{10896, 3770}, {11182, 3209}, {11817, 2713},
											{12040, 3418}, {11076, 4500}, {11954, 4579},
											{11684, 4190}};
	
	public NatureManager(MedievalFarmGame ga) {
		game = ga;
	}
	
	/**
	 * Touch target for the sea area: a touch inside its bounding box shows a water spray from a
	 * pool of twenty.
	 */
	public static class SeaToucher extends WorldObject {
		private Array<WaterSpray> waterSprays;
		private BoundingBox boundingBox;
		
		public SeaToucher(MedievalFarmGame ga) {
			super(ga);
		}

		@Override
		public void pool() {
		}

		@Override
		public boolean isInsideArea(int x, int y, int width, int height) {
			// Reports true for every area, so area tests never exclude it.
			return true;
		}

		@Override
		public boolean isInsideBoundingBox(int x, int y) {
			return boundingBox.isInBoundBox(x, y);
		}
		
		@Override
		public TouchAble detectTouch(int x, int y, int pointer, int button) {
			if(isVisible == true) {
				if(isInsideBoundingBox(x, y) == true) {
					return this;
				}
			}
			return null;
		}
		
		@Override
		public void backup() {
		}
		
		private void showWaterSpray(int x, int y) {
			// Uses the first idle spray; if all twenty are busy, the touch shows nothing.
			for(int i=0, n=waterSprays.size ; i<n ; i++) {
				if(waterSprays.get(i).isIdle() == true) {
					waterSprays.get(i).show(x, y);
					break;
				}
			}
		}
		
		public void autoAddToWorld() {
			game.getWorldManager().getWorld().addWorldObject(this, 0, false);
		}
		
		public void init(){
			// Initial capacity 4 grows as the twenty sprays are added.
			waterSprays = new Array<WaterSpray>(4);
			for(int i=0 ; i<20 ; i++) {
				waterSprays.add((WaterSpray)game.getWorldObjectBuilder().
						createNatureObject(WaterSpray.world_object_model_id, 1203));
			}
			boundingBox = new BoundingBox();
			// The touch region's points depend on the map version.
			if(MapVersionControl.mapVersion == 1) {
				boundingBox.addPoint(10678, 2543);
				boundingBox.addPoint(5671, 4998);
				boundingBox.addPoint(10538, 4916);
			}
			else {
				boundingBox.addPoint(13680, 3121);
				boundingBox.addPoint(6962, 6520);
				boundingBox.addPoint(13562, 6412);
			}
			setTouchListener(new TouchListener() {
				
				@Override
				public boolean handleTouchDown(int x, int y) {
					NatureManager.SeaToucher.this.showWaterSpray(x, y);
					return false;
				}

				@Override
				public void cancelInput() {
				}

				@Override
				public boolean handleInteractDrag(int x, int y) {
					return false;
				}

				@Override
				public boolean handleInteractUp(int x, int y) {
					return false;
				}

				@Override
				public boolean handleTouchDragged(int x, int y) {
					return false;
				}

				@Override
				public boolean handleTouchUp(int x, int y) {
					return false;
				}
			});
		}
		
	}
	
	
	private void setFog(){
		int xPos, yPos;
		if(MapVersionControl.mapVersion == 1) {
			xPos = -1500;
			yPos = 2750;
		}
		else {
			xPos = 0;
			yPos = 4080;
		}
		for(int i=0 ; i<55 ; i++) {
			// Fog pieces step 288 in x and 144 in y per index; i = 20 gives (xPos+5760,
			// yPos+2880).
			int initialX = (int)(xPos+(i/20f)*5760);
			int initialY = (int)(yPos+(i/20f)*2880);
			FlowingThing newWhiteFog = (FlowingThing)
					game.getWorldObjectBuilder().createNatureObject(FlowingThing.whiteFogModelId, 1205);
			newWhiteFog.setInitialPosition(initialX, initialY);
			// Each fog piece travels +8160 in x and -4080 in y over 480 time units.
			newWhiteFog.setTargetPosition(initialX+8160, initialY-4080);
			// A random start time of 0..479 keeps the fog pieces out of step with each other.
			newWhiteFog.setTime((int)(Math.random()*480));
			newWhiteFog.setDuration(480);
			game.getWorldManager().getWorld().addWorldObject(newWhiteFog, 2, false);
		}
	}
	
	private void setSeaWater(){
		int[][] shortPositon;
		
		int yFix = 0;
		int xFix = 0;
		int number;
		
		if(MapVersionControl.mapVersion == 1) {
			shortPositon = shortSeaWaterPos_mv1;
			yFix = 0;
			xFix = 0;
			// Strips per row: 13 for map version 1 and 15 otherwise, with everything shifted by
			// 1440 on both axes.
			number = 13;
		}
		else {
			shortPositon = shortSeaWaterPos_mv2;
			yFix = 1440;
			xFix = 1440;
			number = 15;
		}
		
		for(int i=0 ; i<number ; i++) {
			LongSeaWaterA newSeaWaterA = (LongSeaWaterA)
					game.getWorldObjectBuilder().
						createNatureObject(LongSeaWaterA.world_object_model_id, 1200);
			// Strips step 454 in x and -228 in y per index; for map version 1, i = 2 puts the A
			// strip at (6776, 4652).
			int initialFixX = 5868+i*454+xFix;
			int initialFixY = 5108-i*228+yFix;
			newSeaWaterA.setInitialFixPos(initialFixX, initialFixY);
			game.getWorldManager().getWorld().addWorldObject(newSeaWaterA, 0, false);
		}
		
		for(int i=0 ; i<number ; i++) {
			LongSeaWaterB newSeaWaterB = (LongSeaWaterB)
					game.getWorldObjectBuilder().
						createNatureObject(LongSeaWaterB.world_object_model_id, 1201);
			// B strips use the same step but start 224 less in x and 164 less in y than the A
			// strips.
			int initialFixX = 5644+i*454+xFix;
			int initialFixY = 4944-i*228+yFix;
			newSeaWaterB.setInitialFixPos(initialFixX, initialFixY);
			game.getWorldManager().getWorld().addWorldObject(newSeaWaterB, 0, false);
		}
		
		for(int i=0, n=shortPositon.length ; i<n ; i++) {
			ShortSeaWater newShortSeaWater = (ShortSeaWater)
					game.getWorldObjectBuilder().
						createNatureObject(ShortSeaWater.world_object_model_id, 1202);
			newShortSeaWater.setInitialFixPos(shortPositon[i][0]+xFix, shortPositon[i][1]+yFix);
			game.getWorldManager().getWorld().addWorldObject(newShortSeaWater, 0, false);
		}
		
		// The SeaToucher and its sprays are built once; each world change adds the same object to
		// the world again.
		if(seaToucher==null) {
			seaToucher = new SeaToucher(game);
			seaToucher.init();
		}
		seaToucher.autoAddToWorld();
	}
	
	@Override
	public void setData() {
		setSeaWater();
	}

	@Override
	public void worldChangedUpdate() {
		setSeaWater();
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
	
	/**
	 * Advances both shared wave timers; each call moves every strip's animation, so call it once
	 * per frame.
	 */
	public void update(float dt) {
		LongSeaWaterA.staticUpdate(dt);
		LongSeaWaterB.staticUpdate(dt);
	}
}
