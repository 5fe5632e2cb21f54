/*
 * Sets up a 2x2 machine through the four-argument Machine constructor. Opening it shows the
 * production menu with tool list 40, centred between its first and third location points, and
 * shifted 150 right for exactly four tools.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class HoneyExtractor extends Machine {

    public static final int base[] = {2, 2};

    public HoneyExtractor (MedievalFarmGame game) {
        super(game, true, 100, 180);
        baseSize[0] = base[0];
        baseSize[1] = base[1];
    }

    @Override
    public void openToolMenu() {
        Array toolSlotUI = game.getDataManager().getStaticDataManager().getProductionToolList(40);
        int centerX = (int)( locationPoints[0][0] + (locationPoints[2][0] - locationPoints[0][0]) * 0.5f);
        int screenX = centerX;
        // Four tools need the menu shifted to the right
        if(toolSlotUI.size == 4){
            screenX += 150;
        }
        ProductionMenu menu = game.getUIManager().getProductionMenu();
        // Passes the menu x and the unshifted centerX separately, both at the y of location point
        // 0.
        menu.openToolSlotUI(this, toolSlotUI, screenX, locationPoints[0][1],
                centerX, locationPoints[0][1]);
    }

}
