/*
 * The second request NPC, with npcNo 1, which keeps the default appear and leave paths and speeds
 * and only narrows wandering to two tiles.
 */
package com.mitetro.game.world.worldObject.character.npc;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.MapVersionControl;

public class RequestNPCTwo extends RequestNPC 
{
	public RequestNPCTwo(MedievalFarmGame game) 
	{
		super(game);
		
		npcNo = 1;
		
		if (MapVersionControl.mapVersion == 1) {
			moveAreaData = new int[][] { {40, 24}, {39, 24} };
		} else {
			moveAreaData = new int[][] { {55, 39}, {54, 39} };
		}
	}
	
	@Override
	public void setAnimation(int animation, boolean isLoop)
	{
		if(animation == ANIMATION_IDLE) {
			// Math.random() * 4 + 1 gives 1 to 4, one idle animation more than the other request
			// NPCs.
			worldObjectGraphicPart.setAnimation((int)(Math.random() * 4 + 1));
			worldObjectGraphicPart.setAnimationLoop(isLoop);
		} else if (animation == ANIMATION_MOVE) {
			worldObjectGraphicPart.setAnimation(0);
			worldObjectGraphicPart.setAnimationLoop(isLoop);
		}
	}
}
