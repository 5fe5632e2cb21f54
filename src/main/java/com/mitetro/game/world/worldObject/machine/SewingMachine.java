/*
 * Defines a 2 by 2 machine whose tool menu shows tool list 36 through the single-anchor overload,
 * with no four-slot shift. It sets no boundingHeight, so the inherited value stands, and it
 * overrides animation so requests for animation 1 or 2 follow the production state.
 */
package com.mitetro.game.world.worldObject.machine;

import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class SewingMachine extends Machine{
    public static final int base[] = {2, 2};

    public SewingMachine(MedievalFarmGame game) {
        super(game);
        this.baseSize[0] = base[0];
        this.baseSize[1] = base[1];
    }

    @Override
    public void openToolMenu() {
        // Only one anchor is passed: the midpoint of corners 0 and 2 at corner 0's y.
        game.getUIManager().getProductionMenu().openToolSlotUI(this, game.getDataManager().getStaticDataManager().getProductionToolList(36),
                (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f)), locationPoints[0][1]);
    }

    @Override
    public void setMachineAnimation(int anim) {
        // Animations 1 and 2 are picked by whether anything is in production
        if (anim == 2 || anim == 1) {
            if (machineData.hasProduction()) {
                anim = 2;
            } else {
                anim = 1;
            }
        }
        super.setMachineAnimation(anim);
    }
}
