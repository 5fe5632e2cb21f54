/*
 * Sets up a horse pet with its home building, a 120 by 140 bounding size and a tap sound. It maps
 * logical animation indices to frames and sets run and walk speeds.
 */
package com.mitetro.game.world.worldObject.character.animal;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;

public class Horse extends Pet {

    public Horse(MedievalFarmGame game) {
        super(game, true);
        home_model_id = "ranchbuilding-08";
        boundingSize[0] = 120;
        boundingSize[1] = 140;
        tapOnSound = SoundManager.FarmSound.TAP_HORSE;
    }

    public void setAnimation(int index, boolean loop, int aniLoopCount) {

        switch (index) {
            case 0:
                // Index 0 picks one of frames 0 to 5 at random, and indices 2 and 3 share frame 7.
                // The loop count is stored for any index.
                worldObjectGraphicPart.setAnimation((int) (Math.random() * 6));
                break;

            case 1:
                worldObjectGraphicPart.setAnimation(6);
                break;

            case 2:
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

        worldObjectGraphicPart.setAnimationLoop(loop);

        this.aniLoopCount = aniLoopCount;
    }

    public void setSpeedToRun() {
        // Running is three times walking, and in both speeds x is twice y.
        xSpeed = 150;
        ySpeed = 75;
    }

    public void setSpeedToWalk() {
        xSpeed = 50;
        ySpeed = 25;
    }

}
