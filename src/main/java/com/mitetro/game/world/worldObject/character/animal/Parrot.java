/*
 * Specialises the flying pet as a parrot with its own home building and tap sound. It maps the
 * logical animation indices that FlyPetState requests to frames, and it swaps between frames 0 and
 * 1 by vertical direction before passing a landing point to the base class.
 */
package com.mitetro.game.world.worldObject.character.animal;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;

public class Parrot extends FlyPet {

    public Parrot(MedievalFarmGame game) {
        super(game);
        home_model_id = "ranchbuilding-10";
        tapOnSound = SoundManager.FarmSound.TAP_PARROT;
    }

    public void setAnimation(int index, boolean loop, int aniLoopCount) {
        switch (index) {
            case 0:
                setAnimationTime(0);
                // Index 0, requested by IDLE and ON_LAND, draws frame 4 to 8, since (int)(4 +
                // random*5) spans 4..8. Indices 0, 1, 4 and 5 always restart the animation time.
                worldObjectGraphicPart.setAnimation((int) (4 + Math.random() * 5));
                break;

            case 1:
                setAnimationTime(0);
                worldObjectGraphicPart.setAnimation(3);
                break;

            case 4:
                setAnimationTime(0);
                worldObjectGraphicPart.setAnimation(9);
                break;

            case 5:
                setAnimationTime(0);
                worldObjectGraphicPart.setAnimation(10);
                break;

            case 6:
                // Indices 6 to 8 restart the time only when the frame actually changes, so
                // repeating an index continues the running animation. Indices such as 2 or 3 set
                // only looping and the loop count.
                if (worldObjectGraphicPart.getAnimationIndex() != 0) {
                    setAnimationTime(0);
                }

                worldObjectGraphicPart.setAnimation(0);
                break;

            case 7:
                if (worldObjectGraphicPart.getAnimationIndex() != 1) {
                    setAnimationTime(0);
                }
                worldObjectGraphicPart.setAnimation(1);
                break;

            case 8:
                if (worldObjectGraphicPart.getAnimationIndex() != 2) {
                    setAnimationTime(0);
                }

                worldObjectGraphicPart.setAnimation(2);
                break;
        }

        worldObjectGraphicPart.setAnimationLoop(loop);
        this.aniLoopCount = aniLoopCount;
    }

    public void setHide(boolean uVisible) {
        setIsVisible(uVisible);
    }

    public void setLandPoint(float x, float y, float bodyHeight) {

        // A larger target y than poY turns frame 0 into 1, and a smaller y turns 1 back into 0,
        // without restarting the time. For example, poY 200 and y 250 on frame 0 selects frame 1.
        if (worldObjectGraphicPart.getAnimationIndex() == 0) {
            if (y > poY) {
                worldObjectGraphicPart.setAnimation(1);
            }
        } else if (worldObjectGraphicPart.getAnimationIndex() == 1) {
            if (y < poY) {
                worldObjectGraphicPart.setAnimation(0);
            }
        }

        super.setLandPoint(x, y, bodyHeight);
    }


}
