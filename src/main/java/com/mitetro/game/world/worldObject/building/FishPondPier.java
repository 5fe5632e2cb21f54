/*
 * Shows a fixed pier with a separate boat Spine placed 500 units right of the pier's first
 * location point. Touch detection, press tinting and drawing each cover both graphics, and the
 * bounding box is widened past the pier. A click fires any pending tutorial callback once and
 * switches the game state to POND_VISIT_INIT. The pier runs no production logic of its own.
 */
package com.mitetro.game.world.worldObject.building;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.mitetro.game.medievalFarm.GameState;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.worldObject.machine.Machine;

public class FishPondPier extends Machine{
    public static final int[] base = {2, 2};
    public static final String world_object_model_id = "productionbuilding-pond";

    private TutorialAction tutorialTouchListener = null;
    private WorldObjectSpine boatSpine;

    public FishPondPier(MedievalFarmGame gameReference){
        super(gameReference);
        baseSize[0] = base[0];
        baseSize[1] = base[1];

        canMove = false;
        canFlip = false;

        // The boat skeleton is built once here: scaled to 0.8, flipped, and set to animation 1
        // without resetting its time.
        SkeletonData skeletonData = game.getGraphicManager().getGenBuildingSkeletonData(GraphicManager.GeneralBuildingSpine.PIER_BOAT_SPINE);
        Skeleton skeleton = new Skeleton(skeletonData);
        skeleton.getRootBone().setScale(0.8f);
        Animation animation[] = game.getGraphicManager().getGenBuildingAnimation(GraphicManager.GeneralBuildingSpine.PIER_BOAT_SPINE);
        boatSpine = new WorldObjectSpine(skeleton, animation, game.getGraphicManager().getSkeletonRenderer(), 0, 0);
        boatSpine.setIsPreMultuplyAlpha(true);
        boatSpine.setAnimationNoResetTime(1);
        boatSpine.setFlip(true);
    }

    @Override
    public void backup() {
        game.getWorldManager().getWorldObjectDataBPHolder().backup_worldObject(this);
    }

    @Override
    public void pool() {

    }

    @Override
    public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {
        if(!isVisible){
            return null;
        }
        if(isInsideBoundingBox(screenX, screenY)){
            if(worldObjectGraphicPart.isInsideGraphicPart(screenX, screenY)){
                return this;
            }else{
                if(boatSpine != null && boatSpine.isInsideGraphicPart(screenX, screenY)){
                    return this;
                }
            }
        }
        return null;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha, int num) {
        // The boat is drawn first so the pier renders over it.
        boatSpine.draw(batch, parentAlpha);
        worldObjectGraphicPart.draw(batch, parentAlpha);
    }

    @Override
    protected void setDefaultTouchListener() {
        setTouchListener(new OOTouchListener(game, this) {
            @Override
            public void click(int x, int y) {
                if (tutorialTouchListener != null) {
                    // Clearing the listener after its callback makes the tutorial step fire only
                    // on the first click.
                    tutorialTouchListener.callback();
                    tutorialTouchListener = null;
                }
                game.getGameFSM().changeState(GameState.POND_VISIT_INIT);
            }
        });
    }

    @Override
    public void setPivotRowAndColumn(int row, int column){
        // Runs after the inherited call has recomputed locationPoints, so the boat follows the
        // pier to its new row and column.
        super.setPivotRowAndColumn(row, column);
        boatSpine.setPosition(locationPoints[0][0] + 500, locationPoints[0][1]);
    }

    public void setTutorialTouchListener(TutorialAction tutorialTouchListener) {
        this.tutorialTouchListener = tutorialTouchListener;
    }

    @Override
    public void showTouchDownColor() {
        if(worldObjectGraphicPart != null)worldObjectGraphicPart.setColor(0.5f, 0.5f, 0.5f, 1f);
        if(boatSpine != null)boatSpine.setColor(0.5f, 0.5f, 0.5f, 1f);
    }

    @Override
    public void showTouchUpColor() {
        if(worldObjectGraphicPart != null)worldObjectGraphicPart.setColor(1f, 1f, 1f, 1f);
        if(boatSpine != null)boatSpine.setColor(1f, 1f, 1f, 1f);
    }

    @Override
    public void update(float deltaTime, int num) {
        // Only the pier's graphic is advanced here; boatSpine is not updated.
        worldObjectGraphicPart.update(deltaTime);
    }

    @Override
    protected void updateBoundingBox() {
        // Index 2 is pushed 200 past locationPoints[2][0], and index 3 sits boundingHeight above
        // index 1. The hit area therefore reaches beyond the pier's own points.
        boundingBox[0] = locationPoints[0][0];
        boundingBox[1] = locationPoints[1][1];
        boundingBox[2] = locationPoints[2][0] + 200;
        boundingBox[3] = locationPoints[1][1] + boundingHeight;
    }
}
