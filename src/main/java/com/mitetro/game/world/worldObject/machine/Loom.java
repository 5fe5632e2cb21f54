/*
 * Sets up a 2x2 machine. Opening it shows the production menu with tool list 29 at the midpoint
 * between its first and third location points, shifted 200 rather than 150 when exactly four tools
 * come back.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class Loom extends Machine {

    public static final int base[] = {2, 2};

    public Loom (MedievalFarmGame game) {
        super(game);
        baseSize[0] = base[0];
        baseSize[1] = base[1];
    }

    @Override
    public void openToolMenu() {
        Array toolSlotUI = game.getDataManager().getStaticDataManager().getProductionToolList(29);
        int centerX = (int)( locationPoints[0][0] + (locationPoints[2][0] - locationPoints[0][0]) * 0.5f);
        // With points 0 and 2 at x 0 and 400 and four tools, centerX is 200 and screenX becomes
        // 400.
        int screenX = centerX;
        // Four tools need the menu shifted to the right
        if(toolSlotUI.size == 4){
            screenX += 200;
        }
        ProductionMenu menu = game.getUIManager().getProductionMenu();
        menu.openToolSlotUI(this, toolSlotUI, screenX, locationPoints[0][1],
                centerX, locationPoints[0][1]);
    }
}
