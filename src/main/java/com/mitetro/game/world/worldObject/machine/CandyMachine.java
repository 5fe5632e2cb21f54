/*
 * Sets up a 3x3 machine through the four-argument Machine constructor. Opening it shows the
 * production menu with tool list 43, centred between its first and third location points. The menu
 * moves 150 to the right when exactly four tools come back.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class CandyMachine extends Machine {

    public static final int base[] = {3, 3};

    public CandyMachine (MedievalFarmGame game) {
        super(game,true, 200, 180);
        baseSize[0] = base[0];
        baseSize[1] = base[1];
    }

    @Override
    public void openToolMenu() {
        Array toolSlotUI = game.getDataManager().getStaticDataManager().getProductionToolList(43);
        int centerX = (int)( locationPoints[0][0] + (locationPoints[2][0] - locationPoints[0][0]) * 0.5f);
        int screenX = centerX;
        // Four tools need the menu shifted to the right
        if(toolSlotUI.size == 4){
            screenX += 150;
        }
        ProductionMenu menu = game.getUIManager().getProductionMenu();
        // screenX places the menu, and the unshifted centerX is passed as a second x, both at the
        // y of location point 0.
        menu.openToolSlotUI(this, toolSlotUI, screenX, locationPoints[0][1],
                centerX, locationPoints[0][1]);
    }
}
