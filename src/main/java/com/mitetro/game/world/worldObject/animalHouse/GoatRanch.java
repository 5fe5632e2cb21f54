/*
 * Configures a 3x3 ranch for up to four animals of one model and sets a goat background sound.
 * Activation switches held animals into ACTIVE. The tool menu, built from list 22 after the
 * parent's setup, unlocks its second tool only while some animal has finished production.
 */
package com.mitetro.game.world.worldObject.animalHouse;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.world.worldObject.character.animal.RanchAnimalState;

public class GoatRanch extends Ranch{

    public GoatRanch(MedievalFarmGame game) {
        super(game);
        animalModelId = "productproducer-05";
        maxAnimalNum = 4;
        animalInitPos = new int[][]{ {116,20}, {288, 60}, {440, 0},
                {240,-50}, {360,-50}, {360, 56}};

        // occupyZone is not set here, so whatever the parent assigns stays in effect.
        ranchBGSound = SoundManager.FarmSound.BGM_GOAT;

        baseSize[0] = base[0];
        baseSize[1] = base[1];

    }

    final public static int[] base ={3, 3};

    @Override
    public void activateAnimal(){

        // Loops over the first animalNum animals and changes the state only for those not already
        // in ACTIVE.
        for(int i = 0; i < animalNum; i++){
            if(animals[i].getAIFSM().getCurrentState() !=
                    RanchAnimalState.ACTIVE){
                animals[i].getAIFSM().changeState(RanchAnimalState.ACTIVE);
            }
        }

    }

    @Override
    public void openToolMenu(){
        super.openToolMenu();

        Array<UIObject> toolUIComponentList = game.getDataManager()
                .getStaticDataManager().getProductionToolList(22);

        // Locks or unlocks only an item whose class is exactly MoveableItem; the list must hold at
        // least two entries for get(1) to succeed.
        if(hasAnimalFinishedPro() && toolUIComponentList.get(1).getClass() == MoveableItem.class){
            ((MoveableItem)toolUIComponentList.get(1)).setIsLock(false);
        }else if(toolUIComponentList.get(1).getClass() == MoveableItem.class){
            ((MoveableItem)toolUIComponentList.get(1)).setIsLock(true);
        }

        ProductionMenu productionMenu = game.
                getUIManager().getProductionMenu();

        productionMenu.openToolUI(this, toolUIComponentList,
                locationPoints[0][0] + 192, locationPoints[0][1]);
    }

}
