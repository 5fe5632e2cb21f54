/*
 * Sets up a 2x2 pet house fed with "rawproduct-02", with two pet model ids and three start
 * offsets, and opens its production tool menu from tool list 28.
 */
package com.mitetro.game.world.worldObject.animalHouse;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class BearHouse extends PetHouse {

    public BearHouse(MedievalFarmGame game) {
        super(game);
        petFoodId = "rawproduct-02";

        // Copies the footprint into the inherited baseSize value by value, so the static base
        // array is not shared with the instance.
        baseSize[0] = base[0];
        baseSize[1] = base[1];

        boundingHeight = 250;

        animalInitPos = new int[][]{ {-92, -48}, {0,  -92}, {92, -140}};

        petModelIds = new String[]{"experienceproducer-16", "experienceproducer-17"};
    }

    final public static int[] base ={2, 2};

    @Override
    public void openToolMenu(){
        ProductionMenu productionMenu = game.getUIManager().
                getProductionMenu();

        Array<UIObject> toolUIComponentList = game.getDataManager()
                .getStaticDataManager().getProductionToolList(28);

        // The menu is anchored 192 units to the right of the first location point, at the same
        // vertical position.
        productionMenu.openToolUI(this, toolUIComponentList,
                locationPoints[0][0] + 192, locationPoints[0][1]);
    }
}
