/*
 * Sheep ranch animal: the constructor fills in the ids, sound and tracking slot the base class
 * works with, setAnimation maps animation codes to the sheep's animation indices, and a successful
 * collect also adds to an achievement count.
 */
package com.mitetro.game.world.worldObject.character.animal;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;

public class Sheep extends RanchAnimal {
    public Sheep(MedievalFarmGame game) {
        super(game);
        home_model_id = "ranchbuilding-04";
        collectToolId = "wool_collector";
        rawProductId = "rawproduct-04";
        feedId = "feed-04";
        tapOnSound = SoundManager.FarmSound.TAP_SHEEP;
        // Slot 3 is reported as rawproduct-04, the same id as rawProductId.
        itemIndex = 3;
    }

    @Override
    public void setAnimation(int index, boolean isLoop) {
        switch (index) {
            case RanchAnimal.ANI_HUNGRY:
                worldObjectGraphicPart.setAnimation(0);
                break;
            case RanchAnimal.ANI_STAND:
                // Picks one of three stand animations, 2 to 4; the finish case picks 5 or 6.
                worldObjectGraphicPart.setAnimation((int) (Math.random() * 3) + 2);
                break;
            case RanchAnimal.ANI_WALK_AROUND:
                worldObjectGraphicPart.setAnimation(1);
                break;
            case RanchAnimal.ANI_FINISH:
                worldObjectGraphicPart.setAnimation((int)(Math.random() * 2) + 5);
                break;
            case RanchAnimal.ANI_COLLECTING:
                worldObjectGraphicPart.setAnimation(7);
                break;
            case RanchAnimal.ANI_ACTIVE:
                worldObjectGraphicPart.setAnimation(8);
                break;
            default:
                break;
        }
        // The loop flag is applied even for an unknown code, which leaves the animation unchanged.
        worldObjectGraphicPart.setAnimationLoop(isLoop);
    }


    @Override
    protected boolean tryToCollect() {
        boolean successful_result = super.tryToCollect();
        if (successful_result) {
            // Counted only when the base collect succeeded.
            game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("08", 1);
        }
        return successful_result;
    }
}
