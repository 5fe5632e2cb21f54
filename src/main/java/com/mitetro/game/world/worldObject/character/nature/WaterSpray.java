/*
 * Plays a one-shot spray animation at a point. show adds the object to world layer 1 once,
 * positions it and starts animation 0 without looping. update removes it from the world when that
 * animation ends. isInWorld is cleared only by pool, so after the spray removes itself, isIdle
 * stays false until it is pooled.
 */
package com.mitetro.game.world.worldObject.character.nature;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.MCharacter;

public class WaterSpray extends MCharacter{

	public static String world_object_model_id = "water_spray";
	
	private boolean isInWorld = false;
	private boolean isLive = false;
	
	public WaterSpray(MedievalFarmGame game){
		super(game);
	}
	
	
	private boolean autoAddToWorld(){
		if(!isInWorld){
			game.getWorldManager().getWorld().addWorldObject(this, 1, false);
			isInWorld = true;
		}
		
		// Returns true both when this call adds the object and when it is already in the world, so
		// show also restarts a spray that is still playing.
		return isInWorld;
	}
	
	private void autoRemoveFromWorld(){
		game.getWorldManager().getWorld().removeWorldObject(this, 1, false);
	}
	
	public boolean isIdle(){
		return !isInWorld;
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		
		return null;
	}

	@Override
	public void pool() {
		isInWorld = false;
		isLive = false;
	}
	
	public void show(int x, int y){
		if(autoAddToWorld()){
			setPosition(x, y);
			
			worldObjectGraphicPart.setAnimation(0);
			worldObjectGraphicPart.setAnimationLoop(false);
			
			isLive = true;
		}
	}
	
	@Override
	public void update(float parentAlpha, int boundingX) {
		super.update(parentAlpha, boundingX);
		
		// isLive guards the removal so that autoRemoveFromWorld runs once per show, not on every
		// frame after the animation finishes.
		if(isLive && worldObjectGraphicPart.isAnimationFinished()){
			isLive = false;
			
			autoRemoveFromWorld();
		}
	}
	
	@Override
	public void backup() {
		
	}
}
