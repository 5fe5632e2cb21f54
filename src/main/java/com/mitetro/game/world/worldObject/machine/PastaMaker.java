/*
 * Defines a 2 by 2 machine with bounding height 350 that opens its production tool menu from tool
 * list 52. The first x anchor moves 150 right only for a four-slot list; the second anchor is
 * always the plain midpoint of corners 0 and 2.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class PastaMaker extends Machine {
    public static final int base[] = {2, 2};

    public PastaMaker(MedievalFarmGame game) {
        super(game);
        this.baseSize[0] = base[0];
        this.baseSize[1] = base[1];
        this.boundingHeight = 350;
    }

    @Override
    public void openToolMenu() {
        Array objectSlotSet = game.getDataManager().getStaticDataManager().getProductionToolList(52);

        // Example: corner x values 200 and 360 give 200 + 160 * 0.5 = 280.
        int toolUIX = (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f));
        // Any size other than exactly 4, including 0, leaves both x anchors equal.
        if (objectSlotSet.size == 4) {
            toolUIX += 150;
        }

        game.getUIManager().getProductionMenu().openToolSlotUI(this, objectSlotSet, toolUIX, locationPoints[0][1],
                (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f)),
                locationPoints[0][1]);
    }
}
