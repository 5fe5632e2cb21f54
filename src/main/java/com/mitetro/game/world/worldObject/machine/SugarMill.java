/*
 * Defines a 2 by 2 machine with bounding height 350 that opens tool list 7 through the
 * single-anchor overload, placed at the midpoint of corners 0 and 2.
 */
package com.mitetro.game.world.worldObject.machine;

import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class SugarMill extends Machine {
    public static final int base[] = {2, 2};

    public SugarMill(MedievalFarmGame game) {
        super(game);
        this.baseSize[0] = base[0];
        this.baseSize[1] = base[1];
        this.boundingHeight = 350;
    }

    @Override
    public void openToolMenu() {
        // No slot-count shift: for corner x values 100 and 300 the anchor is always 200.
        game.getUIManager().getProductionMenu().openToolSlotUI(this, game.getDataManager().getStaticDataManager().getProductionToolList(7),
                (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f)), locationPoints[0][1]);
    }
}
