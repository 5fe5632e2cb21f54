/*
 * A ground pet with a fixed home model and tap sound that turns requested animation IDs into
 * graphic animation indices, picking at random among variants for some IDs.
 */
package com.mitetro.game.world.worldObject.character.animal;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;

public class Dog extends Pet {
	public Dog(MedievalFarmGame game) {
		super(game, true);
		home_model_id = "ranchbuilding-06";
		tapOnSound = SoundManager.FarmSound.TAP_DOG;
	}
	
	@Override public void setAnimation(int animationID, boolean loop, int loopCount) {		
		switch (animationID) {
		case 0:
			// Math.random()*4 truncates to 0..3, so ID 0 plays one of four variants; ID 1 below
			// picks index 4 or 5.
			worldObjectGraphicPart.setAnimation((int)(Math.random()*4));
			break; 
		case 1:
			worldObjectGraphicPart.setAnimation((int)(Math.random()*2)+4);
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
		default:
			break;
		} 
		worldObjectGraphicPart.setAnimationLoop(loop);
		aniLoopCount = loopCount;
	}
}
