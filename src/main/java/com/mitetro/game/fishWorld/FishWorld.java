/*
 * Keeps five layers of game objects for a world actor, and updates, culls, draws and hit-tests
 * them layer by layer. Objects enter and leave each FishWorldLayer through pending lists. Those
 * lists are applied only at the start of that layer's update, after which every object is updated
 * and those inside the camera rectangle are copied into a per-layer render list. draw and both
 * touch searches read only that render list, so update must run before an object can be seen or
 * touched. Layers are drawn from index 0 to 4, and touch search runs in the same order, returning
 * the first hit.
 */
package com.mitetro.game.fishWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tool.effectTool.WorldEffectTool;
import com.mitetro.game.world.VisibleGameObject;
import com.mitetro.game.world.WorldInterface;
import com.mitetro.game.world.worldObject.character.naturalAnimal.BirdRestArea;

import java.util.LinkedList;

public class FishWorld extends Actor implements WorldInterface {
    public static final int UNDER_WATER = 0;
    public static final int WATER_SURFACE = 1;
    public static final int GROUND = 2;
    public static final int SKY = 3;
    private MedievalFarmGame game;
    private WorldEffectTool worldEffectTool;
    /**
     * The constructor fixes this at five entries, and every add and remove method checks its index
     * against 0-4 before indexing.
     */
    private FishWorldLayer[] fishWorldLayers;

    public FishWorld(MedievalFarmGame game, WorldEffectTool worldEffectTool) {
        this.game = game;
        this.worldEffectTool = worldEffectTool;

        fishWorldLayers = new FishWorldLayer[5];
        // Each value is the starting size of the matching layer's render list, so layer 2 begins
        // with room for 250 visible objects; the lists can still grow past it.
        int[] capacity = {100, 50, 250, 150, 100};
        for (int i = 0, n = fishWorldLayers.length; i < n; i++) {
            fishWorldLayers[i] = new FishWorldLayer(game, capacity[i]);
        }
    }

    /**
     * Only queues the object, so it is not updated, drawn or touchable until that layer's next
     * update call applies the queue.
     */
    public void addGameObject(VisibleGameObject object, int layerIndex) {
        if (layerIndex < 0 || layerIndex > 4) {
            throw new IllegalArgumentException("LayerIndex must be 0-4");
        }
        fishWorldLayers[layerIndex].addGameObject(object);

    }

    /**
     * Skips the queue, so the object is updated on the next update, but it still reaches the
     * render list only if that update's culling accepts it.
     */
    public void addGameObjectInstant(VisibleGameObject object, int layerIndex) {
        if (layerIndex < 0 || layerIndex > 4) {
            throw new IllegalArgumentException("LayerIndex must be 0-4");
        }
        fishWorldLayers[layerIndex].addGameObjectInstant(object);
    }

    @Override
    public void clear() {
        for (int i = 0, n = fishWorldLayers.length; i < n; i++) {
            fishWorldLayers[i].clear();
        }
    }

    @Override
    public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {

        TouchAble touchAble = null;

        for (int i = 0, n = fishWorldLayers.length; i < n; i++) {
            touchAble = fishWorldLayers[i].getTouchedObject(screenX, screenY);
            if (touchAble != null) {
                break;
            }
        }

        return touchAble;
    }

    @Override
    public TouchAble detectTouchSpecific(int screenX, int screenY, int pointer, int button, int touchType) {
        TouchAble touchAble = null;

        for (int i = 0, n = fishWorldLayers.length; i < n; i++) {
            touchAble = fishWorldLayers[i].detectTouchSpecific(screenX, screenY, touchType);
            if (touchAble != null) {
                break;
            }
        }

        return touchAble;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Caps the step at 0.1, so a long frame, for example 0.5 seconds after a stall, advances
        // animations by only 0.1.
        float deltaTime = Gdx.graphics.getDeltaTime();
        if(deltaTime > 0.1f){
            deltaTime = 0.1f;
        }

        // GL_ONE, GL_ONE_MINUS_SRC_ALPHA
        batch.setBlendFunction(1, 771);
        // Premultiplied mode stays on for every layer draw and is switched back before particle
        // effects, which use the ordinary alpha blend set below.
        game.getGraphicManager().getSkeletonRenderer().setPremultipliedAlpha(true);

        for (int i = 0, n = fishWorldLayers.length; i < n; i++) {
            fishWorldLayers[i].draw(batch, deltaTime);
        }

        // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
        batch.setBlendFunction(770, 771);
        game.getGraphicManager().getSkeletonRenderer().setPremultipliedAlpha(false);

        // Drawn after all layers, so particles appear above every layer.
        worldEffectTool.drawWorldParticleEffect(batch, deltaTime);
    }

    /**
     * Unlike the add and remove methods, this does not range-check layerIndex, so a value outside
     * 0-4 throws ArrayIndexOutOfBoundsException. The list returned is the layer's live list.
     */
    public LinkedList<BirdRestArea> getSeagullRestObjects(int layerIndex) {
        return fishWorldLayers[layerIndex].getSeagullRestObjects();
    }

    /**
     * Only queued, so the object stays updated, drawn and touchable until the layer's next update
     * applies the removal.
     */
    public void removeGameObject(VisibleGameObject object, int layerIndex) {
        if (layerIndex < 0 || layerIndex > 4) {
            throw new IllegalArgumentException("LayerIndex must be 0-4");
        }
        fishWorldLayers[layerIndex].removeGameObject(object);
    }

    public void fixUpdate() {
    }

    /**
     * Each layer applies its queued changes and rebuilds its render list from the same view
     * rectangle.
     */
    public void update(float deltaTime, int viewX, int viewY, int viewWidth, int viewHeight) {
        for (int i = 0, n = fishWorldLayers.length; i < n; i++) {
            fishWorldLayers[i].update(deltaTime, viewX, viewY, viewWidth, viewHeight);
        }
    }

    /**
     * gameObjects is the full set updated each frame, renderObjects is the visible subset rebuilt
     * on each update, and seagullRestObjects mirrors every BirdRestArea added to gameObjects.
     */
    public static class FishWorldLayer {

        private MedievalFarmGame game;
        private LinkedList<VisibleGameObject> gameObjects;
        private com.badlogic.gdx.utils.Array<VisibleGameObject> willAddObjects;
        private com.badlogic.gdx.utils.Array<VisibleGameObject> willRemoveObjects;
        private com.badlogic.gdx.utils.Array<VisibleGameObject> renderObjects;
        private LinkedList<BirdRestArea> seagullRestObjects;

        public FishWorldLayer(MedievalFarmGame game, int maxVisibleCapacity) {
            this.game = game;

            gameObjects = new LinkedList<>();
            willAddObjects = new com.badlogic.gdx.utils.Array<>();
            willRemoveObjects = new com.badlogic.gdx.utils.Array<>();
            renderObjects = new com.badlogic.gdx.utils.Array<>(maxVisibleCapacity);

            seagullRestObjects = new LinkedList<>();
        }

        private void debug() {
            System.out.println("Fish layer object sizse : " + gameObjects.size());
        }

        /**
         * Moves queued objects into gameObjects and also registers any BirdRestArea as a rest
         * spot; queuing the same object twice leaves two entries.
         */
        private void finishAddObjects() {
            for (int i = 0, n = willAddObjects.size; i < n; i++) {
                gameObjects.add(willAddObjects.get(i));

                if (willAddObjects.get(i) instanceof BirdRestArea) {
                    seagullRestObjects.add((BirdRestArea) willAddObjects.get(i));
                }
            }
            willAddObjects.clear();
        }

        /**
         * LinkedList.remove drops only the first equal entry, and removing an object that was
         * never a BirdRestArea from seagullRestObjects has no effect.
         */
        private void finishRemoveObjects() {
            for (int i = 0, n = willRemoveObjects.size; i < n; i++) {
                gameObjects.remove(willRemoveObjects.get(i));

                seagullRestObjects.remove(willRemoveObjects.get(i));
            }
            willRemoveObjects.clear();
        }

        /**
         * Rebuilds renderObjects from scratch, keeping only objects whose isInsideArea accepts the
         * view rectangle; objects outside it are still updated but cannot be drawn or touched.
         */
        private void unpdateWorldObjectsUnderView(int cameraPositionX, int cameraPositionY, int viewWidth, int viewHeight) {
            com.badlogic.gdx.utils.Array<VisibleGameObject> ptr_RenderObjects = renderObjects;
            LinkedList<VisibleGameObject> ptr_GameObjects = gameObjects;

            ptr_RenderObjects.clear();

            for (VisibleGameObject gameObject : ptr_GameObjects) {
                if (gameObject.isInsideArea(cameraPositionX, cameraPositionY, viewWidth, viewHeight)) {
                    ptr_RenderObjects.add(gameObject);
                }
            }
        }

        public void addGameObject(VisibleGameObject object) {
            willAddObjects.add(object);
        }

        public void addGameObjectInstant(VisibleGameObject object) {
            gameObjects.add(object);

            if (object instanceof BirdRestArea) {
                seagullRestObjects.add((BirdRestArea) object);
            }
        }

        /**
         * Also drops queued adds and removes, so nothing queued before clear reappears on the next
         * update.
         */
        public void clear() {
            gameObjects.clear();
            willAddObjects.clear();
            willRemoveObjects.clear();
            renderObjects.clear();
            seagullRestObjects.clear();
        }

        /**
         * touchType 5 accepts only a Lobster whose state machine is in READY_IDLE, and 6 accepts
         * only a Duck in READY. Hits on anything else are skipped and the search continues, and
         * any other touchType returns null.
         */
        public TouchAble detectTouchSpecific(int screenX, int screenY, int touchType) {
            com.badlogic.gdx.utils.Array<VisibleGameObject> ptr_RenderObjects = this.renderObjects;
            for (int i = 0, n = ptr_RenderObjects.size; i < n; i++) {
                if (touchType == 5) {
                    TouchAble touchAble = ptr_RenderObjects.get(i).detectTouch(screenX, screenY, 0, 0);
                    if (touchAble != null) {
                        if (touchAble instanceof Lobster) {
                            if (((Lobster) touchAble).getAIFSM().getCurrentState() == Lobster.LobsterState.READY_IDLE) {
                                return touchAble;
                            }
                        }
                    }
                } else if (touchType == 6) {
                    TouchAble touchAble = ptr_RenderObjects.get(i).detectTouch(screenX, screenY, 0, 0);
                    if (touchAble != null) {
                        if (touchAble instanceof Duck) {
                            if (((Duck) touchAble).getAIFSM().getCurrentState() == Duck.DuckState.READY) {
                                return touchAble;
                            }
                        }
                    }
                }
            }

            return null;
        }

        /**
         * Draws in render-list order, which follows the order of gameObjects, so objects added
         * later are drawn over earlier ones.
         */
        public void draw(Batch batch, float frameGap) {
            com.badlogic.gdx.utils.Array<VisibleGameObject> ptr_RenderObjects = this.renderObjects;
            for (int i = 0, n = ptr_RenderObjects.size; i < n; i++) {
                ptr_RenderObjects.get(i).draw(batch, frameGap, 0);
            }
        }

        public void fixUpdate() {

        }

        public LinkedList<BirdRestArea> getSeagullRestObjects() {
            return seagullRestObjects;
        }

        /**
         * Returns the first render-list object whose detectTouch is non-null; because that object
         * is the earliest drawn, the bottom-most object wins where objects overlap.
         */
        public TouchAble getTouchedObject(int screenX, int screenY) {
            com.badlogic.gdx.utils.Array<VisibleGameObject> ptr_RenderObjects = this.renderObjects;

            for (int i = 0, n = ptr_RenderObjects.size; i < n; i++) {
                TouchAble touchAble = ptr_RenderObjects.get(i).detectTouch(screenX, screenY, 0, 0);
                if (touchAble != null) {
                    return touchAble;
                }
            }

            return null;
        }

        public void removeGameObject(VisibleGameObject object) {
            willRemoveObjects.add(object);
        }

        /**
         * Adds are applied before removes, so an object queued for both in one frame ends up
         * removed; culling runs last, so the render list reflects positions after this frame's
         * update.
         */
        public void update(float deltaTime, int cameraPositionX, int cameraPositionY, int viewWidth, int viewHeight) {
            finishAddObjects();
            finishRemoveObjects();

            for (VisibleGameObject gameObject : gameObjects) {
                gameObject.update(deltaTime, 0);
            }

            unpdateWorldObjectsUnderView(cameraPositionX, cameraPositionY, viewWidth, viewHeight);
        }
    }

}
