/*
 * Light fence that joins with matching neighbours like BoundaryDecorator, but draws through a
 * ChristmasLightGraphicPart that mixes sprites with a Spine animation. The neighbour checks in
 * draw repeat the parent's logic, and the flag array is taken from the compound graphic part
 * instead of BoundaryGraphicPart.
 */
package com.mitetro.game.world.worldObject.decoration;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.World;
import com.mitetro.game.world.WorldObjectGraphicPart;

public class ChristmasLightFence extends BoundaryDecorator {
    private ChristmasLightGraphicPart christmasLightGraphicPart;


    public ChristmasLightFence(MedievalFarmGame g, int uNo, int[] bSize) {
        super(g, uNo, bSize);
    }


    @Override
    public void autoAddToWorld(World w) {
        w.addWorldObject(this, 1, true);
    }
    @Override
    public void autoRemoveFromWorld(World w) {
        w.removeWorldObject(this, 1, true);
    }


    @Override
    public void draw(Batch b, float dt, int scom) {
        // A neighbour only has to be any BoundaryDecorator with the same uniqueNo, so the subclass
        // type of that decorator does not matter.
        if (neighbors[1] != null &&
            neighbors[1].getWorldObject() instanceof BoundaryDecorator &&
            ((Decorator)neighbors[1].getWorldObject()).getUniqueNo() == uniqueNo)
            isSubPartsDraw[1] = true;
        else
            isSubPartsDraw[1] = false;
        if (neighbors[3] != null &&
            neighbors[3].getWorldObject() instanceof BoundaryDecorator &&
            ((Decorator)neighbors[3].getWorldObject()).getUniqueNo() == uniqueNo)
            isSubPartsDraw[4] = true;
        else
            isSubPartsDraw[4] = false;
        if (isDrawExternPart) {
            if (neighbors[0] != null &&
                neighbors[0].getWorldObject() instanceof BoundaryDecorator &&
                ((Decorator)neighbors[0].getWorldObject()).getUniqueNo() == uniqueNo)
                isSubPartsDraw[0] = true;
            else
                isSubPartsDraw[0] = false;
            if (neighbors[2] != null &&
                neighbors[2].getWorldObject() instanceof BoundaryDecorator &&
                ((Decorator)neighbors[2].getWorldObject()).getUniqueNo() == uniqueNo)
                isSubPartsDraw[3] = true;
            else
                isSubPartsDraw[3] = false;
        }
        // Uses the compound part instead of the parent's boundaryGraphicPart, which stays null for
        // this class.
        christmasLightGraphicPart.update(dt);
        christmasLightGraphicPart.draw(b, dt);
    }


    @Override
    public void setWorldObjectGraphicPart(WorldObjectGraphicPart w) {
        // Stores w in the inherited field directly instead of calling the parent's version, whose
        // BoundaryGraphicPart cast would fail for this part type.
        worldObjectGraphicPart = w;
        christmasLightGraphicPart = (ChristmasLightGraphicPart)w;
        isSubPartsDraw = christmasLightGraphicPart.getIsSubPartsDrawArray();
        // The centre slot is set for consistency with the parent, but the compound draw uses the
        // Spine in that place and never reads it.
        isSubPartsDraw[2] = true;
    }
}
