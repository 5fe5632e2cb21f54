/*
 * Configures a 4x4 ranch for up to five animals of one model, with a cow background sound and a
 * single occupyZone entry. Its tool menu, built from list 11 after the parent's setup, unlocks the
 * second tool only while an animal has finished production. Buying an animal can fire a one-shot
 * tutorial callback.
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

public class MilkCowRanch extends Ranch{

    public MilkCowRanch(MedievalFarmGame game) {
        super(game);
        animalModelId = "productproducer-02";
        maxAnimalNum = 5;

        animalInitPos = new int[][]{ {186,30}, {378,30}, {570,30},
                 {260,-70}, {400,-70} , {380,76}};

        occupyZone = new int[][]{{1,3}};

        ranchBGSound = SoundManager.FarmSound.BGM_COW;

        baseSize[0] = base[0];
        baseSize[1] = base[1];
    }

    final public static int[] base ={4, 4};

    @Override
    public void openToolMenu(){
        super.openToolMenu();

        Array<UIObject> toolUIComponentList = game.getDataManager()
                .getStaticDataManager().getProductionToolList(11);

        // Both branches set the flag explicitly, so a lock state left over from an earlier opening
        // is overwritten each time.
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

    /**
     * Fired and cleared at the first addAnimal after it is set; later additions do nothing until a
     * listener is set again.
     */
    private TutorialAction buyListener = null;
    public void setBuyListener(TutorialAction buyListener){
        this.buyListener = buyListener;
    }

    @Override
    public void addAnimal(RanchAnimal animal){
        super.addAnimal(animal);

        // Runs only after the parent has added the animal.
        if(buyListener != null){
            buyListener.callback();
            buyListener = null;
        }
    }

}
