/*
 * Shows a building under construction and turns it into the finished building. Each update
 * compares finishTime with the game clock and, once that time has passed, switches to the ready
 * animation. A tap then starts the launch sequence; while the site is still building, a tap
 * instead opens the production bar with the remaining time. The launch sequence plays the open
 * animation, adds the real machine or ranch to the world with effects, rewards and server actions
 * after 0.6 seconds, then removes the site when the animation ends. Paying diamonds moves
 * finishTime to now, so the next update marks the site ready.
 */
package com.mitetro.game.world.worldObject.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.mitetro.game.UI.menu.subMenuPart.ProductionBar;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldObjectData.ProductionBuildingData;
import com.mitetro.game.server.worldObjectData.RanchBuildingData;
import com.mitetro.game.server.worldObjectData.WorldObjectData;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.WorldObjectUtil;
import com.mitetro.game.world.worldObject.animalHouse.Ranch;
import com.mitetro.game.world.worldObject.character.naturalAnimal.ButterflyManager;

public class ConstructionSite extends OccupyObject {

    /**
     * Key of the reference list that holds construction sites; updateLaunching removes this site
     * from that list.
     */
    public static final String world_object_model_id = "construction-site";
    /**
     * Animation indices given to the graphic part: working while building, push on a tap, ready
     * once finished, open during launch.
     */
    public static final int WORKING = 0;
    public static final int PUSH = 1;
    public static final int READY = 2;
    public static final int OPEN = 3;

    /**
     * isLaunching is set once by a tap on a ready site and never cleared, so the launch sequence
     * runs once; launchTimer grows only while launching.
     */
    private boolean isLaunching = false;
    private boolean isReady = false;
    private int launchStep = 0;
    private float launchTimer = 0;

    /**
     * duration is looked up per model id in setConstructionData; finishTime is an absolute
     * millisecond time compared with MedievalFarmGame.currentTimeMillis().
     */
    private int duration;
    private long finishTime;

    /**
     * Tutorial hook: while set, the production bar highlights the instant-finish button, and
     * launchBuilding calls the hook once and then clears it.
     */
    private TutorialAction launchListener = null;

    public ConstructionSite(final MedievalFarmGame game) {
        super(game);

        canMove = true;

        tapOnSound = SoundManager.FarmSound.TAP_CONSTRACTIONSITE;

        boundingHeight = 480;

        final ConstructionSite self = this;
        setTouchListener(new OOTouchListener(game, this) {
            @Override
            public void click(int mouseX, int mouseY) {
                // A ready site only starts launching; taps made during the launch change nothing.
                if (isReady) {
                    if (!isLaunching) {
                        // Successfully open
                        isLaunching = true;
                        launchStep = 0;
                    }
                } else {
                    ProductionBar bar = game.getUIManager().getProductionMenu().openProductionBar(locationPoints[1][0], locationPoints[1][1], false);
                    bar.setProductionBarData(self, duration, finishTime);
                    if(launchListener != null){
                        bar.setInstantFinishBtFocus(true);
                    }

                    // Push replaces the current animation only after that animation has ended, and
                    // it is set not to loop, so it ends by itself.
                    if (worldObjectGraphicPart.isAnimationFinished()) {
                        worldObjectGraphicPart.setAnimation(PUSH);
                        worldObjectGraphicPart.setAnimationLoop(false);
                    }
                }
            }
        });
    }

    private void launchBuilding() {
        OccupyObject newObject;

        // Production building data becomes a machine on layer 1; any other data is treated as a
        // ranch.
        if (worldObjectData instanceof ProductionBuildingData) {
            newObject = game.getWorldObjectBuilder().createMachine(worldObjectData.world_object_model_id);
            newObject.setPivotRowAndColumn(worldObjectData.x, worldObjectData.y);
            newObject.setWorldObjectData(worldObjectData);

            game.getWorldManager().getWorld().addWorldObject(newObject, 1, true);
            game.getWorldManager().getWorld().addWorldObjectReference(worldObjectData.world_object_model_id, newObject);
        } else {
            Ranch ranch = (Ranch) game.getWorldObjectBuilder().createAnimalHouse(worldObjectData.world_object_model_id);
            ranch.setPivotRowAndColumn(worldObjectData.x, worldObjectData.y);
            ranch.setWorldObjectData(worldObjectData);

            // Ranches go on layer 0 as well as layer 1, unlike machines.
            game.getWorldManager().getWorld().addWorldObject(ranch, 0, false);
            game.getWorldManager().getWorld().addWorldObject(ranch, 1, true);
            game.getWorldManager().getWorld().addWorldObjectReference(worldObjectData.world_object_model_id, ranch);
        }

		/*play launch effect*/
        ParticleEffectPool.PooledEffect effect = game.getGraphicManager().getParticleEffect(2);
        if (effect != null) {
            // The effect is shifted by -100 in x and +150 in y from the second location point.
            effect.setPosition(locationPoints[1][0] - 100, locationPoints[1][1] + 150);
            game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(effect);
        }

		/*create launch butterfly animation*/
        ButterflyManager bfManager = game.getGameManager().getButterflyManager();
        bfManager.createBuildingLaunchBF(locationPoints[0][0], locationPoints[0][1], baseSize[0], baseSize[1]);

        // Experience, reward items, server launch actions and tracking apply only to production
        // buildings; ranches get just the particle effect and butterflies.
        if (worldObjectData instanceof ProductionBuildingData) {
            //exp effect
            int exp = game.getDataManager().getStaticDataManager().getExp(worldObjectData.world_object_model_id);
            game.getUIManager().getTopUIMenu().getTweenEffectTool().addEXPAnimation(locationPoints[1][0], locationPoints[1][1], exp, 0f);
            //try get reward item
            game.getGameManager().getRewardManager().tryGetRwardItem(exp, locationPoints[1][0], locationPoints[1][1]);

            //backup for launch building action
            if(worldObjectData.world_object_model_id.equals("productionbuilding-pond")){
                // The pond is sent through its own launch action, which takes no user id or sub
                // class.
                game.getInsertActionHelper().insertLaunchPondAction(worldObjectData.world_object_id, worldObjectData.world_object_model_id);
            }else {
                game.getInsertActionHelper().insertLaunchAction(worldObjectData.world_object_id, GameSetting.user_id, worldObjectData.world_object_model_id, worldObjectData.sub_class);
            }


            if(worldObjectData.world_object_model_id.equals("productionbuilding-pond")){
                game.getDataTrackUtilHelper().getDataTrackUtil().trackUnlockFishing(game.getDataTrackUtilHelper().updateEventUserProperty());
            }else if(worldObjectData.world_object_model_id.equals("productionbuilding-mine")){
                game.getDataTrackUtilHelper().getDataTrackUtil().trackUnlockMine(game.getDataTrackUtilHelper().updateEventUserProperty());
            }else if(worldObjectData.world_object_model_id.equals("productionbuilding-train")){
                game.getDataTrackUtilHelper().getDataTrackUtil().trackUnlockTrain(game.getDataTrackUtilHelper().updateEventUserProperty());
            }
        }

        // Called after the new building is in the world, then cleared so it cannot fire again.
        if(launchListener != null){
            launchListener.callback();
            launchListener = null;
        }
    }

    /**
     * Three stages keyed by launchStep. Stage 0 starts the open animation at once, stage 1 creates
     * the building once launchTimer exceeds 0.6, and stage 2 removes the site when the animation
     * finishes. With a delta of 0.25, the first update sets OPEN (timer 0.25), the second waits
     * (0.5), and the third launches (0.75).
     */
    private void updateLaunching(float delta) {
        launchTimer += delta;
        if (launchStep == 0) {
            // first loop: play open animation
            worldObjectGraphicPart.setAnimation(OPEN);
            launchStep = 1;
        } else if (launchStep == 1) {
            if (launchTimer > 0.6f) {
                launchStep = 2;
                launchBuilding();
            }
        } else {
            if (worldObjectGraphicPart.isAnimationFinished()) {
                // The new building was added in stage 1, so it and the site share the map until
                // the open animation ends.
                game.getWorldManager().getWorld().removeWorldObject(this, 1, false);
                game.getWorldManager().getWorld().getWorldObjectReferenceList(world_object_model_id).remove(this);
            }
        }
    }

    @Override
    public void backup() {
        game.getWorldManager().getWorldObjectDataBPHolder().backup_worldObject(this);
    }


    @Override
    public TouchAble detectTouch(int mouseX, int mouseY, int pointer, int button) {
        // The bounding box test comes first; only points inside it reach the graphic part's own
        // shape test.
        if (!isInsideBoundingBox(mouseX, mouseY)) {
            return null;
        }

        if (worldObjectGraphicPart.isInsideGraphicPart(mouseX, mouseY)) {
            return this;
        }

        return null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha, int layer) {
        // The layer argument is ignored, so every layer draws the same graphic.
        worldObjectGraphicPart.draw(batch, parentAlpha);
    }

    /**
     * The data holds the model id of the building being built, not the site's own id, so both
     * getters return the target building's id.
     */
    public String getConstructionBuildingId() {
        return worldObjectData.world_object_model_id;
    }

    public String getCurrentBuildingModelId() {
        return worldObjectData.world_object_model_id;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void instantFinishConstruction() {
        // The diamond cost is derived by WorldObjectUtil from the full duration and the time left
        // until finishTime.
        int cost = WorldObjectUtil.getInstantFinishDiaNum(game, duration, finishTime);
        if (game.getDataManager().getDynamicDataManager().isEnoughDiamond(cost)) {
            //play animation
            game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation("premium-coin", locationPoints[1][0], locationPoints[0][1], -cost, 0);

            // old diamond
            game.getInsertActionHelper().setActionDebugData_exten(true);

            game.getDataManager().getDynamicDataManager().adjustDiamond(-cost);

            // new diamond
            game.getInsertActionHelper().setActionDebugData_exten(false);

            // Finish time becomes now in both the data and the field, so update flips to ready
            // once the clock moves past it. Only production buildings also send an
            // instant-construct action.
            long finish_time = MedievalFarmGame.currentTimeMillis();
            if(worldObjectData instanceof ProductionBuildingData){
                ((ProductionBuildingData)worldObjectData).finish_time = finish_time;
                game.getInsertActionHelper().insertInstantConstructAction(WorldObjectUtil.getUniqueId(), worldObjectData.world_object_id);
            }else if(worldObjectData instanceof RanchBuildingData){
                ((RanchBuildingData)worldObjectData).finish_time = finish_time;
            }
            finishTime = finish_time;

            //track
            game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond(worldObjectData.world_object_model_id, "instant_finish",
            								cost, game.getDataTrackUtilHelper().updateEventUserProperty());
        } else {
            // With too few diamonds the pay menu opens and the site is left unchanged.
            game.getUIManager().getDiamondPayMenu().open();
        }
    }

    @Override
    public void pool() {

    }

    /**
     * The duration is read from static data using the model id of the data just set, so
     * setWorldObjectData must run first.
     */
    public void setConstructionData(WorldObjectData worldObjectData, long finishTime) {
        setWorldObjectData(worldObjectData);

        duration = game.getDataManager().getStaticDataManager().getObjectDuration(worldObjectData.world_object_model_id);
        this.finishTime = finishTime;
    }

    public void setLaunchListener(TutorialAction listener){
        launchListener = listener;
    }

    /**
     * Copies the size values into this object's own array, later used for the butterfly area, and
     * starts the working animation.
     */
    public void setWorldObjectGraphicPart(WorldObjectGraphicPart graphicPart, int[] baseSize) {
        super.setWorldObjectGraphicPart(graphicPart);
        this.baseSize[0] = baseSize[0];
        this.baseSize[1] = baseSize[1];
        graphicPart.setAnimation(WORKING);
    }

    @Override
    public void update(float delta, int layer) {
        worldObjectGraphicPart.update(delta);
        // Runs on every update until it flips once, independent of taps; the check is strict, so
        // it needs a clock value later than finishTime.
        if(!isReady && finishTime < MedievalFarmGame.currentTimeMillis()){
            isReady = true;
            worldObjectGraphicPart.setAnimation(READY);
        }

        if (isLaunching) {
            updateLaunching(delta);
        }
    }
}
