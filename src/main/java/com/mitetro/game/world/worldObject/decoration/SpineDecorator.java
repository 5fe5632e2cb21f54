/*
 * Spine decoration that plays animation 1 once when touched and then returns to looping animation
 * 0.
 */
package com.mitetro.game.world.worldObject.decoration;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class SpineDecorator extends GeneralDecorator {
    public SpineDecorator(MedievalFarmGame g, int uNo, int[] bSize) {
        super(g, uNo, bSize);
    }

    @Override
    public void draw(Batch b, float dt, int scom) {
        // Checked on every draw, so the switch back happens on the first frame after the one-shot
        // ends.
        if (worldObjectGraphicPart.getAnimationIndex() == 1 &&
            worldObjectGraphicPart.isAnimationFinished()) {
            worldObjectGraphicPart.setAnimation(0);
            worldObjectGraphicPart.setAnimationLoop(true);
        }
        worldObjectGraphicPart.draw(b, dt);
    }


    @Override
    protected void showTouchAnimation() {
        // Each tap restarts the one-shot, even while it is still playing.
        worldObjectGraphicPart.setAnimation(1);
        worldObjectGraphicPart.setAnimationLoop(false);
    }

}
