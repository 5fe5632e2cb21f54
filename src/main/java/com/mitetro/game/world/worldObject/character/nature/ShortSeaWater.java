/*
 * Shows a sea-water strip that loops over six time units, fading in, holding at full opacity, then
 * fading out, while sliding away from a fixed start point. draw renders the graphic and then
 * advances the loop, so the motion runs only while the object is visible. setInitialFixPos must be
 * called before drawing so that moveToPoint has a start position. pool returns the instance to the
 * shared world-object pool under its model id.
 */
package com.mitetro.game.world.worldObject.character.nature;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.MCharacter;

public class ShortSeaWater extends MCharacter{
	
	public static String world_object_model_id = "short_sea_water";
	
	public static final int[] base = {2, 1};
	
	/**
	 * Offset in x and y that moveToPoint spreads over the loop, starting from initalFixPos.
	 */
	private int[] changeValue = {-400, -200};
	private int[] initalFixPos;
	
	private float duration = 6;
	private float aniTime;
	private float alpha = 0;
	
	public ShortSeaWater(MedievalFarmGame game){
		super(game);
		
		baseSize[0] = base[0];
		baseSize[1] = base[1];
		
		initalFixPos = new int[2];
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha, int boundingX){
		if(isVisible){
			worldObjectGraphicPart.draw(batch, parentAlpha);
			
			updateSeaWater(parentAlpha);
			
		}
		
	}
	
	private void updateSeaWater(float parentAlpha){
		// parentAlpha is added as elapsed time and wraps to 0 at duration. Example: 0.5 gives
		// alpha 0.5, 3 gives 1, and 5.5 gives 6 - 5.5 = 0.5, so opacity ramps up over the first
		// unit and down over the last.
		aniTime += parentAlpha;
		if(aniTime >= duration){
			aniTime = 0;
		}
		
		if(aniTime < 1){
			alpha = aniTime; 
		}
		else if(aniTime < 5){
			alpha = 1;
		}
		else{
			alpha = duration - aniTime;
		}
		
		moveToPoint(initalFixPos, changeValue, aniTime, duration);
		worldObjectGraphicPart.setColor(1, 1, 1, alpha);
	}
	
	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button){
		
		return null;
	}
	
	@Override
	protected void updateBoundingBox(){
		if(worldObjectGraphicPart != null){
			worldObjectGraphicPart.setBoundingBox(boundingBox);		
		}
	}
	
	@Override
	public void pool(){
		game.getWorldObjectBuilder().getWorldObjectPool().put(world_object_model_id, this);
	}
	
	/**
	 * Stores the loop's start point and also moves the object there, so the first frame starts
	 * from it.
	 */
	public void setInitialFixPos(int fixX, int fixY){
		initalFixPos[0] = fixX;
		initalFixPos[1] = fixY;
		setPosition(fixX, fixY);
	}
	
	@Override
	public void backup(){
		
	}
	
}
