/*
 * Pet that maps the pet's numbered state to an animation clip, with a random variant only for
 * state 0.
 */
package com.mitetro.game.world.worldObject.character.animal;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;

public class Cat extends Pet {

	public Cat(MedievalFarmGame game) {
		super(game, true);
		home_model_id = "ranchbuilding"+"-"+"07";

		tapOnSound = SoundManager.FarmSound.TAP_CAT;
	}

	@Override
	public void setAnimation(int state, boolean autoUpdate, int repeatCount) {
		switch(state){
		case 0:
			// A random value in [0,1) times 3 truncates to 0, 1 or 2; states 2 and 3 below share
			// clip 4.
			worldObjectGraphicPart.setAnimation(0 + (int)(Math.random()*3));
			break;

		case 1:
			worldObjectGraphicPart.setAnimation(3);
			break;

		case 2:
			worldObjectGraphicPart.setAnimation(4);
			break;

		case 3:
			worldObjectGraphicPart.setAnimation(4);
			break;

		case 4:
			worldObjectGraphicPart.setAnimation(5);
			break;

		case 5:
			worldObjectGraphicPart.setAnimation(6);
			break;
		}

		worldObjectGraphicPart.setAnimationLoop(autoUpdate);
		aniLoopCount = repeatCount;
	}
}
