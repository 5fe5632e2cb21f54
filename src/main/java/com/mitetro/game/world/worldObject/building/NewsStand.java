/*
 * A 2x2 building that opens the newspaper when clicked once the player reaches level 7, and plays
 * a randomly picked animation whenever the current one ends. A tutorial step can register a
 * one-shot callback that the next click runs before anything else.
 */
package com.mitetro.game.world.worldObject.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;

public class NewsStand extends OccupyObject {
    public static final String world_object_model_id = "generalBuilding-03";
    public static final int[] base = {2, 2};

    private TutorialAction tutorialTouchListener = null;

    public NewsStand(MedievalFarmGame game) {
        super(game);
        baseSize[0] = base[0];
        baseSize[1] = base[1];

        setTouchListener(new OOTouchListener(game, this) {
            @Override
            public void click(int screenX, int screenY) {
                // The tutorial callback runs even while the newspaper is still locked, and is
                // cleared so it fires at most once.
                if (tutorialTouchListener != null) {
                    tutorialTouchListener.callback();
                    tutorialTouchListener = null;
                }
                // A level 6 player gets only the unlock warning; from level 7 the newspaper opens
                // unless it is already visible.
                if (game.getDataManager().getDynamicDataManager().getUserLevel() < 7) {
                    game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.unlock.newspaper"), NewsStand.this.locationPoints[1][0], NewsStand.this.locationPoints[0][1]);
                }
                else {
                    if (!game.getUIManager().getNewspaper().isVisible())
                        game.getUIManager().getNewspaper().open();
                    // The login encouragement menu is considered only while Facebook is not turned
                    // off in settings.
                    if (!GameSetting.isTurnOffFacebook() && game.getGameManager().getCFacebookManager().isEncorageFBLogin())
                        game.getUIManager().getFBEncorageMenu().openWithData(1);
                }
            }
        });
    }

    @Override
    public void backup() {
    }

    @Override
    public void draw(Batch spriteBatch, float parentAlpha, int batchType) {
        worldObjectGraphicPart.draw(spriteBatch, parentAlpha);
        // Math.random() * 3 truncated to int picks animation 0, 1 or 2.
        if (worldObjectGraphicPart.isAnimationFinished())
            worldObjectGraphicPart.setAnimation((int) (Math.random() * 3));
    }

    @Override
    public void pool() {
        // Returns this object to the pool under its model id and clears the tutorial callback, so
        // a reused stand does not fire a stale one.
        game.getWorldObjectBuilder().getWorldObjectPool().put(get_world_object_model_id(), this);
        tutorialTouchListener = null;
    }

    public void setTutorialTouchListener(TutorialAction callback) {
        tutorialTouchListener = callback;
    }

    @Override
    public void update(float delta, int batchType) {
        worldObjectGraphicPart.update(delta);
    }
}
