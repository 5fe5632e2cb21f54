/*
 * A 1×1 world object that, only while visible, is drawn, animated and opens the advert UI when
 * clicked. It returns itself to the pool under its model id.
 */
package com.mitetro.game.world.worldObject.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;

public class AdTicket extends OccupyObject {

    public static final String world_object_model_id = "ad_ticket";
    public static final int[] base = {1, 1};

    public AdTicket(MedievalFarmGame game) {
        super(game);
        baseSize[0] = base[0];
        baseSize[1] = base[1];

        setTouchListener(new OOTouchListener(game, this) {
            @Override
            public void click(int screenX, int screenY) {
                if (isVisible) {
                    game.getGameManager().getAdverManager().tryOpenADUI();
                }

                // The tap sound plays on every click, even when the ticket is hidden.
                playTapOnSound();
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha, int l) {
        // A hidden ticket is neither drawn nor advanced in update.
        if (isVisible) worldObjectGraphicPart.draw(batch, parentAlpha);
    }

    @Override
    public void backup() {

    }

    @Override
    public void pool() {
        game.getWorldObjectBuilder().getWorldObjectPool().put(world_object_model_id, this);
    }

    @Override
    public void update(float delta, int l) {
        if (isVisible) worldObjectGraphicPart.update(delta);
    }
}
