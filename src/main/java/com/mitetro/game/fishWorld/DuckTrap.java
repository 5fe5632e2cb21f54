/*
 * Plays the duck trap's animation for each production state and adds a spray effect when it starts
 * working.
 */
package com.mitetro.game.fishWorld;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObjectSpine;

public class DuckTrap extends Trap {

    public DuckTrap(MedievalFarmGame game, WorldObjectSpine spine) {
        super(game, spine);
    }

    /**
     * States 0 to 3 map to animation indexes 0 to 3, and state 2 also spawns a spray effect 30
     * units above the trap. Any other state keeps the current animation, but looping is still set
     * from currProductReady.
     */
    @Override
    protected void setAnimation(int prodState, boolean currProductReady)
    {
        switch (prodState) {
            case 0:
                spine.setAnimation(0);
                break;
            case 1:
                spine.setAnimation(1);
                break;
            case 2:
                spine.setAnimation(2);
                // effect
                game.getFishAnimationEffectManager().addWorldFishSprayEffect((int)spine.getSkeleton().getX(),
                                                                             (int)(spine.getSkeleton().getY() + 30), 0.5f);
                break;
            case 3:
                spine.setAnimation(3);
                break;
        }
        spine.setAnimationLoop(currProductReady);
    }
}
