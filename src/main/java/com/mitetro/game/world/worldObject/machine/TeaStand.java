/*
 * Defines a 2 by 2 machine built with the four-argument Machine constructor and bounding height
 * 350. It opens tool list 60 in the production menu, anchored at the midpoint of corners 0 and 2,
 * with the first x alone shifted 150 for a four-slot list.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class TeaStand extends Machine {
    public static final int base[] = {2, 2};

    public TeaStand(MedievalFarmGame game) {
        super(game, true, 250, 270);
        this.baseSize[0] = base[0];
        this.baseSize[1] = base[1];
        this.boundingHeight = 350;
    }

    @Override
    public void openToolMenu() {
        Array objectSlotSet = game.getDataManager().getStaticDataManager().getProductionToolList(60);

        // For corner x values 400 and 600 this gives 500, or 650 after the shift.
        int toolUIX = (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f));
        if (objectSlotSet.size == 4) {
            toolUIX += 150;
        }

        // Both anchors use corner 0's y; only the first x carries the shift.
        game.getUIManager().getProductionMenu().openToolSlotUI(this, objectSlotSet, toolUIX, locationPoints[0][1],
                (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f)),
                locationPoints[0][1]);
    }
}
