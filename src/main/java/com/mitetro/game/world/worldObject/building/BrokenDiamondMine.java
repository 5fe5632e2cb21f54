/*
 * A fixed 2×2 broken mine that cannot be moved. From the unlock level upward a click opens the
 * unlock menu, and below it a warning appears. Its graphic is always drawn and updated, and pool()
 * returns it under the id from get_world_object_model_id().
 */
package com.mitetro.game.world.worldObject.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;

public class BrokenDiamondMine extends OccupyObject {

    public static final String world_object_model_id = "productionbuilding-broken-gemmine";
    public static final int[] base = {2, 2};

    /**
     * Static and not final, so this value is shared by every instance and can be changed at
     * runtime.
     */
    public static int unlockLevel = 6;

    public static final int fixR = 44;
    public static final int fixC = 15;

    public BrokenDiamondMine(MedievalFarmGame game) {
        super(game);
        baseSize[0] = base[0];
        baseSize[1] = base[1];

        boundingHeight = 400;

        // The mine stays where it is placed.
        setCanMove(false);

        setTouchListener(new OOTouchListener(game, this) {
            @Override
            public void click(int screenX, int screenY) {
                // At or above unlockLevel the unlock menu opens. Below it, a warning is shown at
                // the x of point 1 and the y of point 0.
                if (game.getDataManager().getDynamicDataManager().getUserLevel() >= unlockLevel) {
                    game.getUIManager().getUnlockDiamondMineMenu().openWithDefaultData();
                } else {
                    game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.unlock.diamondMine"), locationPoints[1][0], locationPoints[0][1]);
                }
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha, int l) {
        worldObjectGraphicPart.draw(batch, parentAlpha);
    }

    @Override
    public void backup() {

    }

    @Override
    public void pool() {
        // The pool key comes from get_world_object_model_id() instead of the class constant.
        game.getWorldObjectBuilder().getWorldObjectPool().put(get_world_object_model_id(), this);
    }

    @Override
    public void update(float delta, int l) {
        worldObjectGraphicPart.update(delta);
    }
}
