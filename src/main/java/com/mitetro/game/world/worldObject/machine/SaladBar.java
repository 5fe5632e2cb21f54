/*
 * Defines a 3 by 3 machine with bounding height 350 that opens tool list 49 in the production
 * menu. Both menu anchors start from the midpoint of corners 0 and 2 at corner 0's y; only the
 * first is moved 150 right when the list has four entries.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class SaladBar extends Machine {
    public static final int base[] = {3, 3};

    public SaladBar(MedievalFarmGame game) {
        super(game);
        this.baseSize[0] = base[0];
        this.baseSize[1] = base[1];
        this.boundingHeight = 350;
    }

    @Override
    public void openToolMenu() {
        Array objectSlotSet = game.getDataManager().getStaticDataManager().getProductionToolList(49);

        // For corner x values 120 and 480 this gives 120 + 360 * 0.5 = 300.
        int toolUIX = (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f));
        if (objectSlotSet.size == 4) {
            toolUIX += 150;
        }

        // With four slots the anchors are 450 and 300 in the example above; otherwise both are
        // 300.
        game.getUIManager().getProductionMenu().openToolSlotUI(this, objectSlotSet, toolUIX, locationPoints[0][1],
                (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f)),
                locationPoints[0][1]);
    }
}
