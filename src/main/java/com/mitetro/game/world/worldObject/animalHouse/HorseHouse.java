/*
 * Sets up a 3x2 pet house fed with "crop-05", with four pet model ids and three start offsets, and
 * opens its production tool menu from tool list 37.
 */
package com.mitetro.game.world.worldObject.animalHouse;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class HorseHouse extends PetHouse {

    public HorseHouse(MedievalFarmGame game) {
        super(game);
        petFoodId = "crop-05";

        // boundingHeight is not set here, unlike the other pet houses, so the value inherited from
        // PetHouse stays in effect.
        baseSize[0] = base[0];
        baseSize[1] = base[1];

        animalInitPos = new int[][]{ {-92, -48}, {0,  -92}, {92, -140}};

        petModelIds = new String[]{"experienceproducer-05", "experienceproducer-08",
                "experienceproducer-09", "experienceproducer-11"};

    }

    final public static int[] base ={3, 2};

    @Override
    public void openToolMenu(){
        ProductionMenu productionMenu = game.getUIManager().
                getProductionMenu();

        Array<UIObject> toolUIComponentList = game.getDataManager()
                .getStaticDataManager().getProductionToolList(37);

        // The menu is anchored 192 units to the right of the first location point, at the same
        // height.
        productionMenu.openToolUI(this, toolUIComponentList,
                locationPoints[0][0] + 192, locationPoints[0][1]);
    }
}
