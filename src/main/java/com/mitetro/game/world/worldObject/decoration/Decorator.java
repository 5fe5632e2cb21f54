/*
 * Base for placeable decorations: it stores the item's uniqueNo and tile footprint, defaults to
 * movable and flippable, and sends clicks to showTouchAnimation. Subclasses choose how they enter
 * and leave the world and what a touch plays. Update and draw just forward to the current graphic
 * part.
 */
package com.mitetro.game.world.worldObject.decoration;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.World;

public abstract class Decorator extends OccupyObject {
    /**
     * Shared footprint constants; the constructor copies the two values, so baseSize never aliases
     * these arrays.
     */
    public static final int[] base_1X1 = {1, 1};
    public static final int[] base_1X2 = {1, 2};
    public static final int[] base_2X2 = {2, 2};
    public static final int[] base_2X1 = {2, 1};
    public static final int[] base_3X3 = {3, 3};
    public static final int[] base_3X2 = {3, 2};
    public static final int[] base_2X3 = {2, 3};

    /**
     * Identifies the item kind; boundary decorations compare it to decide which neighbours join.
     */
    protected int uniqueNo;


    public Decorator(MedievalFarmGame g, int uNo, int[] bSize) {
        super(g);
        uniqueNo = uNo;

        baseSize[0] = bSize[0];
        baseSize[1] = bSize[1];

        canMove = true;
        canFlip = true;

        // Default touch handling, which subclasses such as BatHouse may replace with their own
        // listener.
        setTouchListener(new OOTouchListener(g, this) {
            @Override
            public void click(int touch_x, int touch_y) {
                showTouchAnimation();
            }
        });
    }


    public abstract void autoAddToWorld(World w);
    public abstract void autoRemoveFromWorld(World w);


    @Override
    public void backup() {
        game.getWorldManager().getWorldObjectDataBPHolder().backup_decorator(worldObjectData);
    }

    @Override
    public void draw(Batch b, float dt, int scom) {
        worldObjectGraphicPart.draw(b, dt);
    }


    public int getUniqueNo() {
        return uniqueNo;
    }


    @Override
    public void pool() {
        // Returned to the object pool only in world type 0; otherwise nothing happens here. The
        // flip is reset so a reused object starts unflipped.
        if (game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 0) {
            game.getWorldObjectBuilder().getWorldObjectPool().put(get_world_object_model_id(), this);

            worldObjectGraphicPart.setFlip(false);
            isFliped = false;
        }
    }

    @Override
    public void update(float dt, int scom) {
        worldObjectGraphicPart.update(dt);
    }

    protected abstract void showTouchAnimation();
}
