/*
 * Defines a 2 by 2 machine with bounding height 350 whose tool menu shows tool list 51. The menu
 * gets two anchors built from the midpoint of corner points 0 and 2: the first moved 150 right
 * when the list holds four entries, the second always the plain midpoint.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class SmoothieMixer extends Machine {
    public static final int base[] = {2, 2};

    public SmoothieMixer(MedievalFarmGame game) {
        super(game);
        this.baseSize[0] = base[0];
        this.baseSize[1] = base[1];
        this.boundingHeight = 350;
    }

    @Override
    public void openToolMenu() {
        Array objectSlotSet = game.getDataManager().getStaticDataManager().getProductionToolList(51);

        // Example: corner x values 300 and 700 give 300 + 200 = 500.
        int toolUIX = (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f));
        // If objectSlotSet.size is 4 this anchor alone moves 150 right.
        if (objectSlotSet.size == 4) {
            toolUIX += 150;
        }

        // In the example, four slots give anchors 650 and 500; any other count gives 500 and 500.
        game.getUIManager().getProductionMenu().openToolSlotUI(this, objectSlotSet, toolUIX, locationPoints[0][1],
                (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f)),
                locationPoints[0][1]);
    }
}
