/*
 * Places a pooled one-tile gift stand. A click fires any pending tutorial callback once and opens
 * the gift menu unless it is already visible. Drawing and animation updates are skipped while the
 * stand is hidden.
 */
package com.mitetro.game.world.worldObject.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;

public class GiftStand extends OccupyObject {
    public static final String world_object_model_id = "generalBuilding-gift-stand";
    public static final int[] base = {1, 1};

    private TutorialAction tutorialTouchListener = null;

    public GiftStand(MedievalFarmGame gameReference){
        super(gameReference);
        baseSize[0] = base[0];
        baseSize[1] = base[1];
        boundingHeight = 250;

        setTouchListener(new OOTouchListener(game, this) {
            @Override
            public void click(int x, int y) {
                // Clearing the listener after its callback makes the tutorial step fire only on
                // the first click.
                if(tutorialTouchListener != null){
                    tutorialTouchListener.callback();
                    tutorialTouchListener = null;
                }
                if(!game.getUIManager().getGiftMenu().isVisible()){
                    game.getUIManager().getGiftMenu().open();
                }
            }
        });
    }

    @Override
    public void backup() {

    }

    @Override
    public void draw(Batch batch, float parentAlpha, int number) {
        if(isVisible){
            worldObjectGraphicPart.draw(batch, parentAlpha);
        }
    }

    @Override
    public void pool() {
        game.getWorldObjectBuilder().getWorldObjectPool().put(get_world_object_model_id(), this);
    }

    public void setTutorialTouchListener(TutorialAction tutorialTouchListener) {
        this.tutorialTouchListener = tutorialTouchListener;
    }

    @Override
    public void update(float deltaTime, int num) {
        if(isVisible){
            worldObjectGraphicPart.update(deltaTime);
        }
    }

    /**
     * Any positive receiveNumber selects animation 1; zero or a negative count selects animation
     * 0.
     */
    public void updateGiftStand(int receiveNumber){
        if(receiveNumber > 0){
            worldObjectGraphicPart.setAnimation(1);
        }else{
            worldObjectGraphicPart.setAnimation(0);
        }
    }
}
