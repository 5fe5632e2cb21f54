/*
 * Defines a 3 by 3 machine using the four-argument Machine constructor, with bounding height 350,
 * whose tool menu reads tool list 9. Opening the menu passes two anchors: a midpoint x shifted 150
 * for four slots, and the same midpoint unshifted.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class PieOven extends Machine {
    public static final int base[] = {3, 3};

    public PieOven(MedievalFarmGame game) {
        super(game, true, 250, 270);
        this.baseSize[0] = base[0];
        this.baseSize[1] = base[1];
        this.boundingHeight = 350;
    }

    @Override
    public void openToolMenu() {
        Array objectSlotSet = game.getDataManager().getStaticDataManager().getProductionToolList(9);

        // Midpoint of corner points 0 and 2; for x values 0 and 300 this is 150.
        int toolUIX = (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f));
        // Only a four-slot list moves this first anchor; any other count leaves it at the
        // midpoint.
        if (objectSlotSet.size == 4) {
            toolUIX += 150;
        }

        game.getUIManager().getProductionMenu().openToolSlotUI(this, objectSlotSet, toolUIX, locationPoints[0][1],
                (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f)),
                locationPoints[0][1]);
    }
}
