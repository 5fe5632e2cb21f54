/*
 * Defines a 2 by 2 machine built through the four-argument Machine constructor, with bounding
 * height 350. Its tool menu opens tool list 59 at two anchors built from the midpoint of corners 0
 * and 2, the first moved 150 right when the list has four entries.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class TacoKitchen extends Machine {
    public static final int base[] = {2, 2};

    public TacoKitchen(MedievalFarmGame game) {
        super(game, true, 250, 270);
        this.baseSize[0] = base[0];
        this.baseSize[1] = base[1];
        this.boundingHeight = 350;
    }

    @Override
    public void openToolMenu() {
        Array objectSlotSet = game.getDataManager().getStaticDataManager().getProductionToolList(59);

        // Example: corner x values 50 and 251 give 50 + 100.5, truncated to 150.
        int toolUIX = (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f));
        // Only an objectSlotSet.size of 4 shifts the first anchor, by 150.
        if (objectSlotSet.size == 4) {
            toolUIX += 150;
        }

        // The second x is recomputed from the corners, so it stays at the unshifted midpoint, 150
        // in the example.
        game.getUIManager().getProductionMenu().openToolSlotUI(this, objectSlotSet, toolUIX, locationPoints[0][1],
                (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f)),
                locationPoints[0][1]);
    }
}
