/*
 * Sets up a 4x4 machine with a bounding height of 550. Opening it shows the production menu with
 * tool list 5, anchored at the midpoint between its first and third location points, with no shift
 * for list size.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class Dairy extends Machine {

    public static final int base[] = {4, 4};

    public Dairy (MedievalFarmGame game) {
        super(game, true, 390, 350);
        baseSize[0] = base[0];
        baseSize[1] = base[1];
        boundingHeight = 550;
    }

    @Override
    public void openToolMenu() {
        ProductionMenu menu = game.getUIManager().getProductionMenu();
        Array<UIObject> toolSlotUI = game.getDataManager().getStaticDataManager().getProductionToolList(5);
        // Uses the shorter openToolSlotUI overload, which takes one x and y instead of separate
        // menu and centre positions.
        menu.openToolSlotUI(this, toolSlotUI,
                (int)( locationPoints[0][0] + (locationPoints[2][0] - locationPoints[0][0]) * 0.5f),
                locationPoints[0][1]);
    }

}
