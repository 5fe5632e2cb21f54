/*
 * Defines a 2 by 2 machine with bounding height 400, built through the four-argument Machine
 * constructor. Its tool menu opens tool list 31 at a single midpoint anchor, and every produce
 * call also adds one to achievement counter "21".
 */
package com.mitetro.game.world.worldObject.machine;

import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class Smelter extends Machine {
    public static final int base[] = {2, 2};

    public Smelter(MedievalFarmGame game) {
        super(game, true, 250, 270);
        this.baseSize[0] = base[0];
        this.baseSize[1] = base[1];
        this.boundingHeight = 400;
    }

    @Override
    public void openToolMenu() {
        // Single-anchor overload; the slot count never shifts the x here.
        game.getUIManager().getProductionMenu().openToolSlotUI(this, game.getDataManager().getStaticDataManager().getProductionToolList(31),
                (int) (locationPoints[0][0] + ((locationPoints[2][0] - locationPoints[0][0]) * 0.5f)), locationPoints[0][1]);
    }

    @Override
    protected void produce(String itemID) {
        // The inherited production runs first; the counter is bumped after it returns, so a throw
        // in it skips the count.
        super.produce(itemID);

        // Adds 1 per call, so producing three items in three calls adds 3.
        game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("21", 1);
    }
}
