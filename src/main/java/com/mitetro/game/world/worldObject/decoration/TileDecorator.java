/*
 * Draws a decoration that joins up with matching decorations on the four adjacent tiles, choosing
 * one of sixteen textures by which sides hold a decorator with the same uniqueNo.
 * setPivotRowAndColumn refreshes the old neighbors, re-reads the adjacent tiles, redraws itself,
 * then has each matching new neighbor redraw with a join facing back. These steps share the
 * neighbors array, so their order matters.
 */
package com.mitetro.game.world.worldObject.decoration;

import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.World;
import com.mitetro.game.world.WorldObjectGraphicPart;

public class TileDecorator extends Decorator {
    /**
     * Maps each slot to the opposite side (down to up, right to left), so a neighbor found below
     * is told its up side is joined.
     */
    private static final int[] inverseNeighbor = {3, 2, 1, 0};

    private TileDecoratorGraphicPart tileDecoratorGraphicPart;

    /**
     * Adjacent tiles in slot order down, right, left, up; a slot is null past the world edge or
     * before the first placement.
     */
    private Tile[] neighbors;
    /**
     * One bit per slot, 1 when that side holds a decorator with the same uniqueNo; together they
     * form the texture index.
     */
    private int[] neighborBits;

    public TileDecorator(MedievalFarmGame medievalFarmGame, int decoratorNo, int[] startRowAndColumn, boolean canWalkOn) {
        super(medievalFarmGame, decoratorNo, startRowAndColumn);
        this.canFlip = false;
        this.canWalkOn = canWalkOn;
        this.neighbors = new Tile[4];
        this.neighborBits = new int[4];
    }

    /**
     * Forces the bit on the side facing this decorator in each matching new neighbor, whatever
     * that neighbor's tile reports; other object types and other uniqueNo values are skipped.
     */
    private void announceNewNeighbors() { // Call this after new pivot row and column is set
        for (int i = 0; i < 4; i++) {
            if (this.neighbors[i] == null) {
                continue;
            }

            if (this.neighbors[i].getWorldObject() instanceof TileDecorator) {
                if (((Decorator) this.neighbors[i].getWorldObject()).getUniqueNo() != this.uniqueNo) {
                    continue;
                }

                ((TileDecorator) this.neighbors[i].getWorldObject()).updateGraphic(TileDecorator.inverseNeighbor[i]);
            }
        }
    }

    /**
     * Runs while neighbors still holds the tiles around the previous spot, so those neighbors
     * recompute their bits from what their tiles now hold; on first placement every slot is null
     * and nothing happens.
     */
    private void announcePreNeighbors() { // Call this before update graphic
        for (int i = 0; i < 4; i++) {
            if (this.neighbors[i] == null) {
                continue;
            }

            if (this.neighbors[i].getWorldObject() instanceof TileDecorator) {
                if (((Decorator) this.neighbors[i].getWorldObject()).getUniqueNo() != this.uniqueNo) {
                    continue;
                }

                ((TileDecorator) this.neighbors[i].getWorldObject()).updateGraphic();
            }
        }
    }

    /**
     * pivotRowAndColumn is [row, column], so the row is the y axis; each side is bounds-checked
     * against the world size.
     */
    private void updateNeighbors() { // Call this after new pivot row and column is set
        Tile[][] tiles = this.game.getWorldManager().getWorld().getTiles();

        int pointY = this.pivotRowAndColumn[0];
        int pointX = this.pivotRowAndColumn[1];

        // Update down
        if (pointY + 1 < GameSetting.worldRowNum) {
            this.neighbors[0] = tiles[pointY + 1][pointX]; // currentPivotRow + 1, currentPivotColumn
        } else {
            this.neighbors[0] = null;
        }

        // Update right
        if (pointX + 1 < GameSetting.worldColumnNum) {
            this.neighbors[1] = tiles[pointY][pointX + 1]; // currentPivotRow, currentPivotColumn + 1
        } else {
            this.neighbors[1] = null;
        }

        // Update left
        if (pointX - 1 >= 0) {
            this.neighbors[2] = tiles[pointY][pointX - 1]; // currentPivotRow, currentPivotColumn - 1
        } else {
            this.neighbors[2] = null;
        }

        // Update up
        if (pointY - 1 >= 0) {
            this.neighbors[3] = tiles[pointY - 1][pointX]; // currentPivotRow - 1, currentPivotColumn
        } else {
            this.neighbors[3] = null;
        }
    }

    @Override
    public void autoAddToWorld(World world) {
        world.addWorldObject(this, 0, true);
    }

    @Override
    public void autoRemoveFromWorld(World world) {
        world.removeWorldObject(this, 0, true);
    }

    /**
     * Tapping a tile decoration shows no animation.
     */
    @Override
    protected void showTouchAnimation() {

    }

    /**
     * Returns this only when visible, the screen point is inside the bounding box and the tile at
     * (worldRow, worldColumn) holds this object; otherwise null.
     */
    @Override
    public TouchAble detectTouch(int screenX, int screenY, int worldRow, int worldColumn) {
        if (this.isVisible &&
                this.isInsideBoundingBox(screenX, screenY) &&
                this.game.getWorldManager().getWorld().getTiles()[worldRow][worldColumn].getWorldObject()
                        == this) {
            return this;
        }

        return null;
    }

    @Override
    public void setPivotRowAndColumn(int row, int column) {
        super.setPivotRowAndColumn(row, column);
        // Must run before updateNeighbors overwrites the old slots.
        this.announcePreNeighbors();
        this.updateNeighbors();
        this.updateGraphic();
        this.announceNewNeighbors();
    }

    @Override
    public void setWorldObjectGraphicPart(WorldObjectGraphicPart worldObjectGraphicPart) {
        super.setWorldObjectGraphicPart(worldObjectGraphicPart);
        // Must be set before any setPivotRowAndColumn call, since that redraws through this
        // reference.
        this.tileDecoratorGraphicPart = ((TileDecoratorGraphicPart) worldObjectGraphicPart);
    }

    public void updateGraphic() {
        this.updateGraphic(-1);
    }

    /**
     * addNeighbor is a slot from 0 to 3 forced to 1 after the scan, or -1 for none.
     */
    public void updateGraphic(int addNeighbor) {
        for (int i = 0; i < 4; i++) {
            if (this.neighbors[i] != null) {
                if (this.neighbors[i].getWorldObject() instanceof Decorator) {
                    if (((Decorator) this.neighbors[i].getWorldObject()).getUniqueNo() == this.uniqueNo) {
                        this.neighborBits[i] = 1;
                    } else {
                        this.neighborBits[i] = 0;
                    }
                } else {
                    this.neighborBits[i] = 0;
                }
            } else {
                this.neighborBits[i] = 0;
            }
        }

        if (addNeighbor >= 0) {
            this.neighborBits[addNeighbor] = 1;
        }

        // Down is the high bit and up the low bit, giving 0 to 15; for example joins below and to
        // the left give 8 + 2 = 10.
        int textureIndex = this.neighborBits[0] * 8 + this.neighborBits[1] * 4 + this.neighborBits[2] * 2 + this.neighborBits[3];

        this.tileDecoratorGraphicPart.updateGraphic(textureIndex);
    }
}
