/*
 * A tutorial step that brings a request NPC into view and waits for it. For npcNo 3 it calls the
 * postman, and a false return completes the step at once. For other numbers, an NPC already in the
 * STAY or RAN_MOVE state completes the step at once. Otherwise the NPC is sent near a stay
 * location and marked as having passed the tutorial, and callback(), reached through its callout
 * listener, completes the step.
 */
package com.mitetro.game.tutorial;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.worldObject.character.npc.RequestNPC;
import com.mitetro.game.world.worldObject.character.npc.RequestNPCState;

public class CallNpcAction extends TutorialAction {
	private int npcNo;
	private TutorialAction cameraFocusAction = null;
	
	public CallNpcAction(MedievalFarmGame game,int id, int npcNo){
		super(game, id);
		this.npcNo = npcNo;
	}
	@Override
	protected void end() {
		isFullfilled = true;
	}

	@Override
	public void update(float deltaTime) {
		
	}

	@Override
	public void show() {
		if(npcNo == 3){
			isFullfilled = !game.getGameManager().getNPCManager().callPostmanForTutorial(this);
		}else{
			RequestNPC tmpNPC = game.getGameManager().getNPCManager().callOutNPC(npcNo);
			if(tmpNPC.getAIFSM().getCurrentState() == RequestNPCState.STAY 
					|| tmpNPC.getAIFSM().getCurrentState() == RequestNPCState.RAN_MOVE){
				isFullfilled = true;
			}else {
				tmpNPC.setToNearStayLocation();
				tmpNPC.setCalloutListener(this);
				game.getGameManager().getNPCManager().setNPCIsPassTutorial(npcNo);
			}
		}
	}

	@Override
	public void callback() {
		isFullfilled = true;
	}

}
