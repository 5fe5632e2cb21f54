/*
 * Defines a 3 by 3 machine built through the four-argument Machine constructor, with bounding
 * height 350. Its tool menu shows tool list 8, anchored at the midpoint between corner points 0
 * and 2, and the first anchor moves 150 right when the list holds four entries.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class PopcornPot extends Machine {
    public static final int base[] = {3, 3};

    public PopcornPot(MedievalFarmGame game) {
        super(game, true, 200, 220);
        this.baseSize[0] = base[0];
        this.baseSize[1] = base[1];
        this.boundingHeight = 350;
    }

    @Override
    public void openToolMenu() {
        Array objectSlotSet = game.getDataManager().getStaticDataManager().getProductionToolList(8);

        // Example: x values 40 and 440 give 40 + 200 = 240, then 390 with four slots.
        int toolUIX = (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f));
        if (objectSlotSet.size == 4) {
            toolUIX += 150;
        }

        // The second x is computed afresh, so the 150 shift never reaches it.
        game.getUIManager().getProductionMenu().openToolSlotUI(this, objectSlotSet, toolUIX, locationPoints[0][1],
                (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f)),
                locationPoints[0][1]);
    }
}
