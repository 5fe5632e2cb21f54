/*
 * Boundary decoration that players can walk on, added and removed with 0 instead of the parent's
 * 1.
 */
package com.mitetro.game.world.worldObject.decoration;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.World;

public class GroundBoundaryDecorator extends BoundaryDecorator {
    public GroundBoundaryDecorator(MedievalFarmGame g, int uNo, int[] bSize) {
        super(g, uNo, bSize);
        canWalkOn = true;
    }


    @Override
    public void autoAddToWorld(World w) {
        w.addWorldObject(this, 0, true);
    }
    @Override
    public void autoRemoveFromWorld(World w) {
        w.removeWorldObject(this, 0, true);
    }
}
