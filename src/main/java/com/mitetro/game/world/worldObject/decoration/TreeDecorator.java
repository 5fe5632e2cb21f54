/*
 * A decoration added to and removed from the world with 1 as the layer argument, playing animation
 * 1 when tapped.
 */
package com.mitetro.game.world.worldObject.decoration;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.World;

public class TreeDecorator extends Decorator {

    public TreeDecorator(MedievalFarmGame medievalFarmGame, int decoratorNo, int[] startRowAndColumn) {
        super(medievalFarmGame, decoratorNo, startRowAndColumn);
    }

    @Override
    public void autoAddToWorld(World world) {
        world.addWorldObject(this, 1, true);
    }

    @Override
    public void autoRemoveFromWorld(World world) {
        world.removeWorldObject(this, 1, true);
    }

    @Override
    protected void showTouchAnimation() {
        // Starts only once the previous animation has finished, so repeated taps don't restart it.
        if (this.worldObjectGraphicPart.isAnimationFinished()) {
            this.worldObjectGraphicPart.setAnimation(1);
        }
    }
}
