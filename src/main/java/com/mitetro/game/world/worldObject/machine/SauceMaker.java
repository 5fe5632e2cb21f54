/*
 * Defines a 3 by 3 machine built with the four-argument Machine constructor and a bounding height
 * of 450, the tallest here. Its tool menu opens tool list 44 at the midpoint of corners 0 and 2,
 * with the first x moved 150 for four slots.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class SauceMaker extends Machine {
    public static final int base[] = {3, 3};

    public SauceMaker(MedievalFarmGame game) {
        super(game, true, 200, 420);
        this.baseSize[0] = base[0];
        this.baseSize[1] = base[1];
        this.boundingHeight = 450;
    }

    @Override
    public void openToolMenu() {
        Array objectSlotSet = game.getDataManager().getStaticDataManager().getProductionToolList(44);

        // Example: x values 10 and 311 give 10 + 150.5, truncated to 160.
        int toolUIX = (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f));
        // A list of any other size, including empty, keeps the two x anchors equal.
        if (objectSlotSet.size == 4) {
            toolUIX += 150;
        }

        game.getUIManager().getProductionMenu().openToolSlotUI(this, objectSlotSet, toolUIX, locationPoints[0][1],
                (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f)),
                locationPoints[0][1]);
    }
}
