/*
 * Sets up a cow that is collected with the milk tool, with its own ids, bounding size, tap sound
 * and item index. It adds a one-shot tutorial hook fired after production and an achievement count
 * on successful collection.
 */
package com.mitetro.game.world.worldObject.character.animal;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.tutorial.TutorialAction;

public class MilkCow extends RanchAnimal {

    /**
     * Null means nothing is waiting for the next production.
     */
    private TutorialAction produceListener = null;

    public MilkCow(MedievalFarmGame game) {
        super(game);
        home_model_id = "ranchbuilding-02";
        collectToolId = "milk_collector";

        rawProductId = "rawproduct-02";
        feedId = "feed-02";
        boundingSize[0] = 120;
        boundingSize[1] = 100;
        tapOnSound = SoundManager.FarmSound.TAP_COW;
        itemIndex = 1;
    }

    public void setProduceListener(TutorialAction tutorialAction) {
        this.produceListener = tutorialAction;
    }

    protected void produce(String productId) {
        super.produce(productId);

        // The callback runs after the base produce, and then the field is cleared, so a listener
        // fires once. setProduceListener must be called again for another notice.
        if (produceListener != null) {
            produceListener.callback();
            produceListener = null;
        }
    }

    public void setAnimation(int index, boolean loop) {

        switch (index) {
            case 0:
                worldObjectGraphicPart.setAnimation(0);
                break;
            case 1:
                worldObjectGraphicPart.setAnimation(1);
                break;
            case 2:
                worldObjectGraphicPart.setAnimation((int) (2 + Math.random() * 2));
                break;
            case 3:
                // Picks frame 4 or 5 at random, just as index 2 picks frame 2 or 3.
                worldObjectGraphicPart.setAnimation((int) (4 + Math.random() * 2));
                break;
            case 4:
                worldObjectGraphicPart.setAnimation(6);
                break;
            case 5:
                worldObjectGraphicPart.setAnimation(7);
                break;

        }
        worldObjectGraphicPart.setAnimationLoop(loop);
    }

    protected boolean tryToCollect() {
        boolean uIsGet = super.tryToCollect();
        if (uIsGet) {
            // Adds one to achievement counter "06" only when the base collection succeeds.
            game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("06", 1);
        }

        return uIsGet;
    }

}
