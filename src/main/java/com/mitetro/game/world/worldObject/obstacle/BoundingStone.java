/*
 * A fixed one-by-one world object that occupies grid cells but never reacts to the player:
 * detectTouch always returns null, backup and pool do nothing, and draw and update only forward to
 * the inherited graphic part.
 */
package com.mitetro.game.world.worldObject.obstacle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.WorldObjectGraphicPart;

public class BoundingStone extends OccupyObject
{
    /**
     * Footprint in grid cells, rows then columns; the constructor does not copy it into baseSize.
     */
    public static final int[] base = new int[] {1, 1};
    public BoundingStone(MedievalFarmGame game)
    {
        super(game);
    }

    @Override
    public void backup()
    {

    }

    @Override
    public TouchAble detectTouch(int x, int y, int mouseGridRow, int mouseGridCol)
    {
        return null;
    }

    @Override
    public void draw(Batch batch, float deltaTime, int imageShader)
    {
        worldObjectGraphicPart.draw(batch, deltaTime);
    }

    @Override
    public void pool()
    {
        // Do nothing. This object will not be pooled.
    }

    public void setPivotXY(int pivotX, int pivotY)
    {
        // The world row and column go into the inherited pivot array, while the location points
        // are rebuilt from the same pixel pivot; the graphic part moves to the first location
        // point only when one exists, and the bounding box is refreshed last so it matches the new
        // points.
        int[] rowAndColumn = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld(pivotX, pivotY);
        pivotRowAndColumn[0] = rowAndColumn[0];
        pivotRowAndColumn[1] = rowAndColumn[1];
        setupLocationPoints(pivotX, pivotY);

        if(worldObjectGraphicPart != null)
        {
            worldObjectGraphicPart.setPosition(locationPoints[0][0], locationPoints[0][1]);
        }
        updateBoundingBox();
    }

    @Override
    public void update(float deltaTime, int currentTickCount)
    {
        worldObjectGraphicPart.update(deltaTime);
    }
}
