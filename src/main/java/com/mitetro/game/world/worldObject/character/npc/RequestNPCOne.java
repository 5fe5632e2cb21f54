/*
 * The first request NPC, with npcNo 0, a four-point appear path, its own three wander tiles and
 * speeds of 80 and 40; it keeps the default leave path.
 */
package com.mitetro.game.world.worldObject.character.npc;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.MapVersionControl;

public class RequestNPCOne extends RequestNPC 
{
	public RequestNPCOne(MedievalFarmGame game) 
	{
		super(game);
		
		npcNo = 0;
		
		if (MapVersionControl.mapVersion == 1) {
			appearPathData = new int[][] { {53, 7}, {42, 7}, {41, 7}, {41, 25} };
			moveAreaData = new int[][] { {41, 25}, {41, 24}, {40, 23} };
		} else {
			appearPathData = new int[][] { {68, 22}, {57, 22}, {56, 22}, {56, 40} };
			moveAreaData = new int[][] { {56, 40}, {56, 39}, {55, 38} };
		}
		xSpeed = 80;
		ySpeed = 40;
	}
	
	@Override
	public void setAnimation(int animation, boolean isLoop)
	{
		if(animation == ANIMATION_IDLE) {
			// Math.random() * 3 + 1 truncates to 1, 2 or 3, so each STAY entry picks one of three
			// idle animations; animation 0 is walking.
			worldObjectGraphicPart.setAnimation((int)(Math.random() * 3 + 1));
			worldObjectGraphicPart.setAnimationLoop(isLoop);
		} else if (animation == ANIMATION_MOVE) {
			worldObjectGraphicPart.setAnimation(0);
			worldObjectGraphicPart.setAnimationLoop(isLoop);
		}
	}
}
