/*
 * Pet with a 120 by 120 bounding box, a faster run speed and its own state-to-clip table.
 */
package com.mitetro.game.world.worldObject.character.animal;

import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class Deer extends Pet {

	public Deer(MedievalFarmGame game) {
		super(game, true);
		home_model_id = "ranchbuilding"+"-"+"12";

		// Graphic dimension
		boundingSize[0] = 120;
		boundingSize[1] = 120;
	}

	@Override
	public void setAnimation(int state, boolean autoUpdate, int repeatCount) {
		switch(state){
		case 0:
			worldObjectGraphicPart.setAnimation(0 + (int)(Math.random()*5));
			break;

		case 1:
			// Math.random()*1 is below 1 and truncates to 0, so state 1 always plays clip 5.
			worldObjectGraphicPart.setAnimation(5 + (int)(Math.random()*1));
			break;

		case 2:
			worldObjectGraphicPart.setAnimation(6);
			break;

		case 3:
			worldObjectGraphicPart.setAnimation(6);
			break;

		case 4:
			worldObjectGraphicPart.setAnimation(7);
			break;

		case 5:
			worldObjectGraphicPart.setAnimation(8);
			break;
		}

		worldObjectGraphicPart.setAnimationLoop(autoUpdate);
		aniLoopCount = repeatCount;
	}

	@Override
    public void setSpeedToRun(){
        // Faster than the bear's 110 and 55; both keep the x speed at twice the y speed.
        xSpeed = 180;
        ySpeed = 90;
    }

}
