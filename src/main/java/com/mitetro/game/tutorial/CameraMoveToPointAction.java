/*
 * Scrolls the camera toward a point and completes when the queued camera move reports back. The
 * point is either given directly or, for SCARE_CROW, read from the scarecrow's position. If either
 * coordinate is 0, show() completes the step at once without moving.
 */
package com.mitetro.game.tutorial;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.screen.MainScreenActionHandler;
import com.mitetro.game.world.MCharacter;

public class CameraMoveToPointAction extends TutorialAction{
	/**
	 * The only NPC value that yields a target; with any other value the targets stay 0 and show()
	 * completes immediately.
	 */
	public static final int SCARE_CROW = 3; 
	
	/**
	 * -1 marks an action built from explicit coordinates.
	 */
	private int NPC = -1;
	private int targetX = 0;
	private int targetY = 0;
	public CameraMoveToPointAction(MedievalFarmGame game,int id,int target_x,int target_y){
		super(game, id);
		this.targetX = target_x;
		this.targetY = target_y;
	}
	public CameraMoveToPointAction(MedievalFarmGame game,int id,int NPC ){
		super(game, id);
		this.NPC = NPC;
	}
	@Override
	protected void end() {

	}

	@Override
	public void update(float deltaTime) {

	}

	@Override
	public void show() {
		if(NPC != -1){
			if(NPC == SCARE_CROW){
				MCharacter scareCrow = game.getGameManager().getNPCManager().getScareCrow();
			    targetX = scareCrow.getPoX();
			    targetY = scareCrow.getPoY();
			}
		}
		if (targetX != 0 &&  targetY != 0){
			int x = (int)game.getMainScreen().getUiStage().getCamera().position.x;
			int y = (int)game.getMainScreen().getUiStage().getCamera().position.y;
			// fixed offset added to the target position
			int destX = targetX +200;
			int destY = targetY +100;
			// For example, with target (500,300) and the UI camera at (400,240), the destination
			// is (700,400) and the move is (300,160).
			int moveX = destX - x;
			int moveY = destY - y;

			MainScreenActionHandler.CameraMoveAction cameraMoveAction = game.getMainScreen().getCameraMoveAction();
			cameraMoveAction.set(moveX, moveY, 1);
			cameraMoveAction.setCallback(new MainScreenActionHandler.CameraActionCallback() {
				@Override
				public void callback() {
					isFullfilled = true;
				}
			});
			game.getMainScreen().addCameraAction(cameraMoveAction);
		}else{
			isFullfilled = true;
		}
	}

	@Override
	public void callback() {
		
	}

}
