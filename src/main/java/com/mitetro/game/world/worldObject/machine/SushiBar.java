/*
 * Defines a 2 by 2 machine with bounding height 350 whose tool menu reads tool list 48. Its first
 * anchor is the midpoint of corner points 0 and 2 shifted 150 for four slots, and its second is
 * that midpoint recomputed unshifted.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class SushiBar extends Machine {
    public static final int base[] = {2, 2};

    public SushiBar(MedievalFarmGame game) {
        super(game);
        this.baseSize[0] = base[0];
        this.baseSize[1] = base[1];
        this.boundingHeight = 350;
    }

    @Override
    public void openToolMenu() {
        Array objectSlotSet = game.getDataManager().getStaticDataManager().getProductionToolList(48);

        // Example: corner x values 80 and 280 give 80 + 100 = 180.
        int toolUIX = (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f));
        // Only exactly four slots shift it, to 330 in the example; other sizes leave it at 180.
        if (objectSlotSet.size == 4) {
            toolUIX += 150;
        }

        game.getUIManager().getProductionMenu().openToolSlotUI(this, objectSlotSet, toolUIX, locationPoints[0][1],
                (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f)),
                locationPoints[0][1]);
    }
}
