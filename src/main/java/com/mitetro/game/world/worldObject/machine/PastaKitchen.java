/*
 * Defines a 3 by 3 machine with bounding height 400 whose tool menu is filled from production tool
 * list 54. The menu is anchored at the horizontal midpoint of corner points 0 and 2, at the y of
 * corner 0, and that midpoint is computed twice, once per anchor.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class PastaKitchen extends Machine {
    /**
     * Tile footprint, copied into the inherited baseSize by the constructor.
     */
    public static final int base[] = {3, 3};

    public PastaKitchen(MedievalFarmGame game) {
        super(game);
        this.baseSize[0] = base[0];
        this.baseSize[1] = base[1];
        this.boundingHeight = 400;
    }

    @Override
    public void openToolMenu() {
        Array objectSlotSet = game.getDataManager().getStaticDataManager().getProductionToolList(54);

        // Example: corner x values 100 and 500 give 100 + 400 * 0.5 = 300; the int cast drops any
        // fraction.
        int toolUIX = (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f));
        // When objectSlotSet.size is 4 this anchor shifts 150 right; the last pair below stays
        // unshifted.
        if (objectSlotSet.size == 4) {
            toolUIX += 150;
        }

        // The fifth argument recomputes the unshifted midpoint, so with four slots the two x
        // values differ by exactly 150.
        game.getUIManager().getProductionMenu().openToolSlotUI(this, objectSlotSet, toolUIX, locationPoints[0][1],
                (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f)),
                locationPoints[0][1]);
    }
}
