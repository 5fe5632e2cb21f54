/*
 * Sets up a ranch animal that is collected with the milk tool, giving it its home building,
 * product and feed ids, tap sound and item index. It maps logical animation indices to frames,
 * uses its own default speed, and counts successful collections toward an achievement.
 */
package com.mitetro.game.world.worldObject.character.animal;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;

public class Goat extends RanchAnimal {

    public Goat(MedievalFarmGame game) {
        super(game);
        home_model_id = "ranchbuilding-05";
        collectToolId = "milk_collector";

        rawProductId = "rawproduct-05";
        feedId = "feed-05";
        tapOnSound = SoundManager.FarmSound.TAP_SHEEP;
        itemIndex = 4;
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
                // (int)(2 + random*2) yields frame 2 or 3. An index outside 0–5 leaves the frame
                // unchanged but still sets looping.
                worldObjectGraphicPart.setAnimation((int) (2 + Math.random() * 2));
                break;

            case 3:
                worldObjectGraphicPart.setAnimation(4);
                break;

            case 4:
                worldObjectGraphicPart.setAnimation(5);
                break;

            case 5:
                worldObjectGraphicPart.setAnimation(6);
                break;

        }

        worldObjectGraphicPart.setAnimationLoop(loop);
    }

    public void setSpeedToDefault() {
        xSpeed = 24;
        ySpeed = 12;
    }

    protected boolean tryToCollect() {
        boolean uIsGet = super.tryToCollect();
        if (uIsGet) {
            // The achievement counter "09" rises by one only when the base collection succeeds.
            game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("09", 1);
        }

        return uIsGet;
    }


}
