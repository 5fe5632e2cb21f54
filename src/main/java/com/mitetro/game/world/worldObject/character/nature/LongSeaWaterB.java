/*
 * A long sea wave strip like LongSeaWaterA, but its static timer runs forward to 6 and then back
 * to 0, so the motion swings back and forth instead of jumping. NatureManager.update calls
 * staticUpdate each frame to advance the shared time and direction and to compute alpha. Each
 * instance's update then moves itself relative to its fixed point and applies that alpha as tint
 * and transparency. Instances ignore touches and go back to the world object pool under a fixed
 * model id.
 */
package com.mitetro.game.world.worldObject.character.nature;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.MCharacter;

public class LongSeaWaterB extends MCharacter {
	public static String world_object_model_id = "long_sea_water_b";
//===construct variable===
	public static final int[] base = {1, 4};
	
//===constructor=====
	public LongSeaWaterB(MedievalFarmGame ga) {
		super(ga);
		baseSize[0] = base[0];
		baseSize[1] = base[1];
		initalFixPos = new int[2];
	}

//===variable=====
	private static float aniTime = 0;
	private static float duration = 6;
	private static float alpha = 0;
	private static int[] changeValue = {-200, -100};
	private static int direction = 1;
	private int[] initalFixPos;
	
//===static function===
	public static void staticUpdate(float dt) {
		// Clamping at either end and flipping the shared direction turns the cycle into a
		// ping-pong: for example 0 to 6 and back to 0.
		aniTime += dt*direction;
		if(aniTime>=duration) {
			aniTime = duration;
			direction = -1;
		}
		else if(aniTime<=0) {
			aniTime = 0;
			direction = 1;
		}
		
		// Alpha fades during the first and the last unit of the range whichever way time runs;
		// aniTime 5.25 gives alpha 0.75.
		if(aniTime<1){
			alpha = aniTime;
		}
		else if(aniTime<duration-1) {
			alpha = 1;
		}
		else {
			alpha = duration-aniTime;
		}
	}
	
	private void updateSeaWater() {
		// Offset (-200,-100) is half that of LongSeaWaterA, applied with the shared time so every
		// strip moves in step.
		moveToPoint(initalFixPos, changeValue, aniTime, duration);
		worldObjectGraphicPart.setColor(alpha*1, alpha*1, alpha*1, alpha);
	}
	
//===override function===
	@Override
	public void draw(Batch batch,  float alpha, int mode) {
		if(isVisible == true) {
			worldObjectGraphicPart.draw(batch, alpha);
		}
	}

	@Override
	protected void updateBoundingBox() {
		if(worldObjectGraphicPart!=null) {
			(worldObjectGraphicPart).setBoundingBox(boundingBox);
		}
	}

	@Override
	public void backup() {
	}

	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		return null;
	}

	@Override
	public void pool() {
		game.getWorldObjectBuilder().getWorldObjectPool().put(world_object_model_id, this);
	}
	
	@Override
	public void update(float dt, int mode) {
		super.update(dt, mode);
		updateSeaWater();
	}
	
	/**
	 * Stores the fixed origin used by the motion and also places the object there at once.
	 */
	public void setInitialFixPos(int x, int y) {
		initalFixPos[0] = x;
		initalFixPos[1] = y;
		setPosition(x, y);
	}
}
