/*
 * Draws fence-like decorations that join visually with matching neighbours. When the pivot tile is
 * set, references to the four adjacent tiles are cached. On each draw the object on each of those
 * tiles is checked again, and sub-part flags are set for sides where a BoundaryDecorator with the
 * same uniqueNo stands. The flag array belongs to the BoundaryGraphicPart and is shared by
 * reference, so setWorldObjectGraphicPart must run before draw or setIsDrawExternPart.
 */
package com.mitetro.game.world.worldObject.decoration;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.World;
import com.mitetro.game.world.WorldObjectGraphicPart;

public class BoundaryDecorator extends Decorator {
    private BoundaryGraphicPart boundaryGraphicPart;
    /**
     * The same array as the graphic part's; index 2 is the centre piece and always on, and indices
     * 0, 1, 3 and 4 are the side joins.
     */
    protected boolean[] isSubPartsDraw;
    /**
     * When false, the row+1 and row-1 joins (parts 0 and 3) are not drawn.
     */
    protected boolean isDrawExternPart = false;
    /**
     * Order: 0 is row+1, 1 is col+1, 2 is col-1, 3 is row-1; null past the world edge.
     */
    protected Tile[] neighbors = new Tile[4];


    public BoundaryDecorator(MedievalFarmGame g, int uNo, int[] bSize) {
        super(g, uNo, bSize);
        canFlip = false;
    }

    public void autoAddToWorld(World w) {
        w.addWorldObject(this, 1, true);
    }
    public void autoRemoveFromWorld(World w) {
        w.removeWorldObject(this, 1, true);
    }


    public void draw(Batch b, float dt, int scom) {
        // Example: fences with the same uniqueNo at (5,5) and (5,6) make neighbors[1] match, so
        // part 1 is drawn; a different uniqueNo or an empty tile turns it off. Neighbour 1 drives
        // part 1 and neighbour 3 drives part 4.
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
        // Neighbour 0 drives part 0 and neighbour 2 drives part 3, and only while extern parts are
        // enabled.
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
        boundaryGraphicPart.update(dt);
        boundaryGraphicPart.draw(b, dt);
    }


    public void setIsDrawExternPart(boolean b) {
        isDrawExternPart = b;
        // Draw stops updating parts 0 and 3 while this is off, so they are cleared here or they
        // would keep their last value.
        if (!isDrawExternPart) {
            isSubPartsDraw[0] = false;
            isSubPartsDraw[3] = false;
        }
    }


    @Override
    public void setPivotRowAndColumn(int row, int col) {
        super.setPivotRowAndColumn(row, col);

        //lookup around
        Tile[][] tiles = game.getWorldManager().getWorld().getTiles();

        // Tiles are cached as references, so objects placed on them later are still picked up in
        // draw; only moving this object needs the cache rebuilt.
        int tr = row+1;
        if (tr < GameSetting.worldRowNum)
            neighbors[0] = tiles[tr][col];
        else
            neighbors[0] = null;

        int tc = col+1;
        if (tc < GameSetting.worldColumnNum)
            neighbors[1] = tiles[row][tc];
        else
            neighbors[1] = null;

        tc = col-1;
        if (tc >= 0)
            neighbors[2] = tiles[row][tc];
        else
            neighbors[2] = null;

        tr = row-1;
        if (tr >= 0)
            neighbors[3] = tiles[tr][col];
        else
            neighbors[3] = null;
    }


    @Override
    public void setWorldObjectGraphicPart(WorldObjectGraphicPart w) {
        super.setWorldObjectGraphicPart(w);
        boundaryGraphicPart = (BoundaryGraphicPart)w;
        isSubPartsDraw = boundaryGraphicPart.getIsSubPartsDrawArray();
        // The centre piece has no neighbour test and stays on for good.
        isSubPartsDraw[2] = true;
    }


    @Override
    protected void showTouchAnimation() {
        // Restarts animation 0 only after the previous run has finished, so repeated taps don't
        // cut it short.
        if (worldObjectGraphicPart.isAnimationFinished())
            worldObjectGraphicPart.setAnimation(0);
    }
}
