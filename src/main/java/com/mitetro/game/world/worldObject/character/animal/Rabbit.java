/*
 * Rabbit pet housed in ranchbuilding-09, mapping Pet's animation indices onto its own graphic
 * animations.
 */
package com.mitetro.game.world.worldObject.character.animal;

import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class Rabbit extends Pet {
    public Rabbit(MedievalFarmGame game) {
        super(game, true);
        home_model_id = "ranchbuilding-09";
    }

    @Override
    public void setAnimation(int index, boolean loop, int loopCount) {
        switch (index){
            case ANI_EAT:
                worldObjectGraphicPart.setAnimation(8);
                break;
            case ANI_SLEEP:
                worldObjectGraphicPart.setAnimation(9);
                break;
            case ANI_RUN_HOME:
            case ANI_RAN_RUN:
                // Running home and random running share animation 7.
                worldObjectGraphicPart.setAnimation(7);
                break;
            case ANI_RAN_MOVE:
                worldObjectGraphicPart.setAnimation(6);
                break;
            case ANI_STAND:
                // Standing picks one of animations 0 to 5 at random each time STAND is entered.
                worldObjectGraphicPart.setAnimation((int)(Math.random()*6));//call to random
                break;
        }

        worldObjectGraphicPart.setAnimationLoop(loop);
        // Stored for isCurrentAnimationFinish, which replays the animation this many extra times.
        aniLoopCount = loopCount;
    }
}
