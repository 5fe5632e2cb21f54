/*
 * Sets up a 3x3 machine that opens the production menu with tool list 32 near the midpoint of its
 * first and third location points. It also rewrites animation states 1 and 2 to match whether its
 * machine data has a production.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class IceCreamMaker extends Machine {

    public static final int base[] = {3, 3};

    public IceCreamMaker (MedievalFarmGame game) {
        super(game, true, 385, 240);
        baseSize[0] = base[0];
        baseSize[1] = base[1];
        boundingHeight = 370;
    }

    @Override
    public void openToolMenu() {
        Array toolSlotUI = game.getDataManager().getStaticDataManager().getProductionToolList(32);
        int centerX = (int)( locationPoints[0][0] + (locationPoints[2][0] - locationPoints[0][0]) * 0.5f);
        int screenX = centerX;
        // Four tools need the menu shifted to the right
        if(toolSlotUI.size == 4){
            screenX += 150;
        }
        ProductionMenu menu = game.getUIManager().getProductionMenu();
        menu.openToolSlotUI(this, toolSlotUI, screenX, locationPoints[0][1],
                centerX, locationPoints[0][1]);
    }

    @Override
    public void setMachineAnimation(int state){
        // Working and idle states follow whether a production is running
        if(state == 2 || state == 1){
            // A requested 2 with no production becomes 1, and a requested 1 during production
            // becomes 2; any other state passes through unchanged.
            if(machineData.hasProduction())
                state = 2;
            else
                state = 1;
        }
        super.setMachineAnimation(state);
    }
}
