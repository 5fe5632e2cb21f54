/*
 * Pet that picks an animation clip from the pet's numbered state, with random variants for states
 * 0 and 1, and sets its own run speed.
 */
package com.mitetro.game.world.worldObject.character.animal;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;

public class Bear extends Pet {

    public Bear(MedievalFarmGame game) {
		super(game, true);
		home_model_id = "ranchbuilding"+"-"+"11";

		tapOnSound = SoundManager.FarmSound.TAP_BEAR;
	}
    
    @Override
	public void setAnimation(int state, boolean autoUpdate, int repeatCount) {
    	switch(state){
    	case 0:
    		// Math.random() is below 1, so this picks one of clips 0 to 4; state 1 likewise picks
    		// clip 5 or 6.
    		worldObjectGraphicPart.setAnimation(0 + (int)(Math.random()*5));
    		break;
    		
    	case 1:
    		worldObjectGraphicPart.setAnimation(5 + (int)(Math.random()*2));
    		break;
    		
    	case 2:
    		worldObjectGraphicPart.setAnimation(7);
    		break;
    		
    	case 3:
    		worldObjectGraphicPart.setAnimation(7);
    		break;
    		
    	case 4:
    		worldObjectGraphicPart.setAnimation(8);
    		break;
    		
    	case 5:
    		worldObjectGraphicPart.setAnimation(9);
    		break;
    	}
		
		// A state outside 0 to 5 keeps the current clip but still updates looping and the repeat
		// count.
		worldObjectGraphicPart.setAnimationLoop(autoUpdate);
		aniLoopCount = repeatCount;
	}

    @Override
    public void setSpeedToRun(){
        xSpeed = 110;
        ySpeed = 55;
    }

}
