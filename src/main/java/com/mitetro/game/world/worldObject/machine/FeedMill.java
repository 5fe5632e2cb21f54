/*
 * Sets up a 3x3 machine with a bounding height of 550 that yields 3 items per production. Opening
 * it shows the production menu with tool list 4, centred between its first and third location
 * points, and shifted 150 right for exactly four tools.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class FeedMill extends Machine {

    public static final int base[] = {3, 3};

    public FeedMill (MedievalFarmGame game) {
        super(game);
        baseSize[0] = base[0];
        baseSize[1] = base[1];
        boundingHeight = 550;
        // Replaces the inherited per-production item count, for this machine type only.
        itemPerProduction = 3;
    }

    @Override
    public void openToolMenu() {
        Array toolSlotUI = game.getDataManager().getStaticDataManager().getProductionToolList(4);
        // The int cast truncates the midpoint, so x values 10 and 15 give 12.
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
}
