/*
 * Sets up a sheep ranch by filling in the model id, animal limit, starting positions, occupied
 * zone, background sound and footprint that Ranch leaves open. It also overrides how animals are
 * woken and how the tool menu is opened.
 */
package com.mitetro.game.world.worldObject.animalHouse;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.world.worldObject.character.animal.RanchAnimalState;

public class SheepRanch extends Ranch {

    public static final int[] base = {4, 4};

    public SheepRanch(MedievalFarmGame game) {
        super(game);
        animalModelId = "productproducer-04";
        maxAnimalNum = 5;
        animalInitPos = new int[][] {{186, 30}, {378, 30}, {570, 30}, {260, -70}, {400, -70}, {380, 76}};
        occupyZone = new int[][] {{1, 3}};
        ranchBGSound = SoundManager.FarmSound.BGM_SHEEP;
        baseSize[0] = base[0];
        baseSize[1] = base[1];
    }

    @Override
    public void activateAnimal() {
        // Only the first animalNum slots of animals are visited, and an animal already in ACTIVE
        // is left alone, so its state is not re-entered.
        for (int i=0; i<animalNum; i++) {
            if (animals[i].getAIFSM().getCurrentState() != RanchAnimalState.ACTIVE) {
                animals[i].getAIFSM().changeState(RanchAnimalState.ACTIVE);
            }
        }
    }

    @Override
    public void openToolMenu() {
        super.openToolMenu();
        // The second entry of tool list 23 is unlocked only while some animal has finished
        // producing, and locked otherwise. The exact class comparison leaves entries of a
        // MoveableItem subclass unchanged.
        Array<UIObject> iconlist = game.getDataManager().getStaticDataManager().getProductionToolList(23);
        if (hasAnimalFinishedPro() && iconlist.get(1).getClass() == MoveableItem.class) {
            ((MoveableItem) iconlist.get(1)).setIsLock(false);
        } else if (iconlist.get(1).getClass() == MoveableItem.class) {
            ((MoveableItem) iconlist.get(1)).setIsLock(true);
        }
        // The menu is anchored 192 units right of the first location point.
        game.getUIManager().getProductionMenu().openToolUI(this, iconlist, locationPoints[0][0] + 192, locationPoints[0][1]);
    }
}
