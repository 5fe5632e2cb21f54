/*
 * Maps trap states to spine animations. States 0, 1 and 3 play animations 0, 1 and 2, while state
 * 2 changes no animation and only calls setTime(99). The loop flag is applied in every case.
 */
package com.mitetro.game.fishWorld;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObjectSpine;

public class LobsterTrap extends Trap {
    public LobsterTrap(MedievalFarmGame game, WorldObjectSpine spine) {
        super(game, spine);
    }

    @Override
    protected void setAnimation(int state, boolean loop) {
        switch (state) {
            case 0: {
                spine.setAnimation(0);
                break;
            }
            case 1: {
                spine.setAnimation(1);
                break;
            }
            case 2: {
                setTime(99);
                break;
            }
            case 3: {
                spine.setAnimation(2);
                break;
            }

        }
        spine.setAnimationLoop(loop);
    }
}
