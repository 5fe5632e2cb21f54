/*
 * Plain decoration placed with arguments 1 and true; a touch restarts animation 0 once it has
 * finished.
 */
package com.mitetro.game.world.worldObject.decoration;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.World;

public class GeneralDecorator extends Decorator{
    public GeneralDecorator(MedievalFarmGame g, int uNo, int[] bSize) {
        super(g, uNo, bSize);
    }

    public void autoAddToWorld(World w) {
        w.addWorldObject(this, 1, true);
    }
    public void autoRemoveFromWorld(World w) {
        w.removeWorldObject(this, 1, true);
    }


    @Override
    protected void showTouchAnimation() {
        if (worldObjectGraphicPart.isAnimationFinished())
            worldObjectGraphicPart.setAnimation(0);
    }
}
