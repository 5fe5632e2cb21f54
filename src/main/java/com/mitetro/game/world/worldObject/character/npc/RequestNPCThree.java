/*
 * The third request NPC, with npcNo 2, a five-point appear path ending on its own tile, three
 * wander tiles and the fastest speeds, 110 and 55; it keeps the default leave path.
 */
package com.mitetro.game.world.worldObject.character.npc;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.MapVersionControl;

public class RequestNPCThree extends RequestNPC 
{
	public RequestNPCThree(MedievalFarmGame game) 
	{
		super(game);
		
		npcNo = 2;
		
		if (MapVersionControl.mapVersion == 1) {
			appearPathData = new int[][] { {53, 7}, {42, 7}, {41, 7}, {41, 24}, {39, 25} };
			moveAreaData = new int[][] { {40, 25}, {39, 25}, {39, 23} };
		} else {
			appearPathData = new int[][] { {68, 22}, {57, 22}, {56, 22}, {56, 39}, {54, 40} };
			moveAreaData = new int[][] { {55, 40}, {54, 40}, {54, 38} };
		}
		xSpeed = 110;
		ySpeed = 55;
	}
	
	@Override
	public void setAnimation(int animation, boolean isLoop)
	{
		if(animation == ANIMATION_IDLE) {
			// The idle pick truncates to 1, 2 or 3; walking uses animation 0.
			worldObjectGraphicPart.setAnimation((int)(Math.random() * 3 + 1));
			worldObjectGraphicPart.setAnimationLoop(isLoop);
		} else if (animation == ANIMATION_MOVE) {
			worldObjectGraphicPart.setAnimation(0);
			worldObjectGraphicPart.setAnimationLoop(isLoop);
		}
	}
}
