/*
 * Configures a 3x3 ranch for up to six animals of one model, each with its own start offset, and
 * sets a chicken background sound. Activation moves every held animal into ACTIVE_MOVE. Buying an
 * animal can fire a one-shot tutorial callback. The tool menu unlocks its second tool only while
 * some animal has finished production.
 */
package com.mitetro.game.world.worldObject.animalHouse;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.worldObject.character.animal.RanchAnimal;
import com.mitetro.game.world.worldObject.character.animal.RanchAnimalState;

public class ChickenRanch extends Ranch{

    public ChickenRanch(MedievalFarmGame game) {
        super(game);
        animalModelId = "productproducer-01";
        maxAnimalNum = 6;
        animalInitPos = new int[][]{ {116,20}, {288, 0}, {480, 0},
                {220,-50}, {360,-50}, {360, 56}};
        occupyZone = new int[][]{{0,1},{0,2}};

        ranchBGSound = SoundManager.FarmSound.BGM_CHICKEN;

        baseSize[0] = base[0];
        baseSize[1] = base[1];

    }

    final public static int[] base ={3, 3};

    @Override
    public void activateAnimal(){

        // Visits only the first animalNum slots and changes an animal's state only when it
        // differs, so an animal already in ACTIVE_MOVE is not switched into it again.
        for(int i = 0; i < animalNum; i++){
            if(animals[i].getAIFSM().getCurrentState() != RanchAnimalState.ACTIVE_MOVE){
                animals[i].getAIFSM().changeState(RanchAnimalState.ACTIVE_MOVE);
            }
        }
    }

    /**
     * One-shot: cleared after it fires, so later addAnimal calls do nothing until a new listener
     * is set.
     */
    private TutorialAction buyListener = null;
    public void setBuyListener(TutorialAction buyListener){
        this.buyListener = buyListener;
    }

    @Override
    public void addAnimal(RanchAnimal animal){
        super.addAnimal(animal);

        if(buyListener != null){
            buyListener.callback();
            buyListener = null;
        }
    }

    @Override
    public void openToolMenu(){
        super.openToolMenu();

        Array<UIObject> toolUIComponentList = game.getDataManager()
                .getStaticDataManager().getProductionToolList(10);

        // The exact class check leaves items of any other class, including subclasses of
        // MoveableItem, untouched; list 10 must hold at least two entries, since get(1) on a
        // shorter libGDX Array throws.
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
