/*
 * Pans the world camera onto a world object while player control is locked, then holds the camera
 * there. show() must run before update(), because it fetches the camera that update() reads and
 * locks control. Either end() or callback() unlocks control and fulfils the step.
 */
package com.mitetro.game.tutorial;

import com.badlogic.gdx.graphics.Camera;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObject;

public class CameraFocusAction extends TutorialAction {
	private WorldObject worldObject;
	private Camera worldStageCamera;
	private int offsetX;
	private int offsetY;
	private boolean isCapture = false;
	private int adjustValue = 3;
	public CameraFocusAction(MedievalFarmGame game,int id, WorldObject worldObject){
		super(game, id);
		this.worldObject = worldObject;
	}
	@Override
	protected void end() {
		game.getMainScreen().setLockControl(false);
		isFullfilled = true;
	}

	@Override
	public void update(float deltaTime) {		
		// Row 1 of the object's location points is the point the camera follows.
		int finalX = worldObject.getLocationPoints()[1][0];
		int finalY = worldObject.getLocationPoints()[1][1];
		if(!isCapture){
			// Each frame the camera moves by the remaining distance times deltaTime times
			// adjustValue. For example, 600 units at deltaTime 0.016 gives a move of
			// (int)(600×0.016×3) = 28.
			game.getMainScreen().moveCameraBy((int)((finalX-worldStageCamera.position.x)*deltaTime*adjustValue), 
					(int)((finalY-worldStageCamera.position.y)*deltaTime*adjustValue));
			// lock onto the object once the camera is within 100 units of it
			if(worldStageCamera.position.x >= ((int)finalX-100) 
					&& worldStageCamera.position.x <= ((int)finalX+100) 
					&& worldStageCamera.position.y >= ((int)finalY-100)
					&& worldStageCamera.position.y <= ((int)finalY+100)){
				// Keeping the leftover offset lets the camera switch to direct positioning without
				// a jump, and it then follows the object if the object moves.
				offsetX = (int)(finalX-worldStageCamera.position.x);
				offsetY = (int)(finalY-worldStageCamera.position.y);
				isCapture = true;
			}
		}else{
			game.getMainScreen().setCameraPos((int)finalX-offsetX, (int)finalY-offsetY);
		}
	}

	@Override
	public void show() {
		worldStageCamera = game.getMainScreen().getWorldCamera();
		game.getMainScreen().setLockControl(true);
	}

	@Override
	public void callback() {
		game.getMainScreen().setLockControl(false);
		isFullfilled = true;
	}
}
