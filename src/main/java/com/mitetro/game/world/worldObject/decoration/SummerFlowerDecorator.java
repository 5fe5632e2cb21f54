/*
 * Flower decoration whose Spine state runs on several tracks: two looping idles, and a one-shot
 * push on a third track when touched, so the push plays over the idles without stopping them.
 */
package com.mitetro.game.world.worldObject.decoration;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.WorldObjectSpineAdvance;

public class SummerFlowerDecorator extends SpineDecorator {
    public SummerFlowerDecorator(MedievalFarmGame g, int uNo, int[] bSize) {
        super(g, uNo, bSize);
    }


    @Override
    public void setWorldObjectGraphicPart(WorldObjectGraphicPart w) {
        // Sets the field without calling super, and the cast needs a WorldObjectSpineAdvance.
        worldObjectGraphicPart = w;

        WorldObjectSpineAdvance wObjectSpineAdvance = (WorldObjectSpineAdvance)worldObjectGraphicPart;
        // Tracks 0 and 1 loop together, mixing the two idle animations.
        wObjectSpineAdvance.getAnimationState().setAnimation(0, "idle_a", true);
        wObjectSpineAdvance.getAnimationState().setAnimation(1, "idle_b", true);
    }


    @Override
    protected void showTouchAnimation() {
        WorldObjectSpineAdvance wObjectSpineAdvance = (WorldObjectSpineAdvance)worldObjectGraphicPart;
        // Track 3 is separate from the idle tracks, so a tap leaves them running.
        wObjectSpineAdvance.getAnimationState().setAnimation(3, "push", false);
    }
}
