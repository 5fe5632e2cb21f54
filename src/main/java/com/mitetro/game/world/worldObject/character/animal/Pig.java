/*
 * Sets up the pig ranch animal: house model, collecting tool, raw product and feed ids, tap sound
 * and item index, all stored in fields it inherits. Its collect override counts an achievement
 * after a collect succeeds, and setAnimation maps the shared animation indices onto the pig's own
 * animation numbers.
 */
package com.mitetro.game.world.worldObject.character.animal;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;

public class Pig extends RanchAnimal {

    public Pig(MedievalFarmGame game) {
        super(game);

        home_model_id = "ranchbuilding-03";

        collectToolId = "bacon_collector";
        rawProductId = "rawproduct-03";
        feedId = "feed-03";

        tapOnSound = SoundManager.FarmSound.TAP_PIG;
        itemIndex = 2;
    }

    @Override
    protected boolean tryToCollect() {
        // Achievement counter "07" goes up by 1 only when the base collect succeeds, and the
        // result is returned unchanged.
        boolean can_harvest = super.tryToCollect();

        if(can_harvest){
            game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("07", 1);
        }

        return can_harvest;
    }

    @Override
    public void setAnimation(int index, boolean loop) {
        switch (index){
            case 4:
                worldObjectGraphicPart.setAnimation(5);
                break;
            case 5:
                worldObjectGraphicPart.setAnimation(6);
                break;
            case 3:
                worldObjectGraphicPart.setAnimation(4);
                break;
            case 2:
                // Math.random()*2 stays below 2, so the cast gives 0 or 1 and index 2 plays
                // animation 2 or 3. An index outside 0 to 5 keeps the current animation but still
                // sets loop.
                worldObjectGraphicPart.setAnimation((int)(Math.random()*2)+2);//call to random
                break;
            case 1:
                worldObjectGraphicPart.setAnimation(1);
                break;
            case 0:
                worldObjectGraphicPart.setAnimation(0);
                break;
        }

        worldObjectGraphicPart.setAnimationLoop(loop);
    }
}
