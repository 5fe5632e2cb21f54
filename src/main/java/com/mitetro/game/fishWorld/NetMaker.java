/*
 * Runs a fishing-net machine through its build lifecycle before it behaves as a normal Machine.
 * First it is an old, unconstructed model, then a timed construction, then a two-stage launch,
 * then a launched machine. The single field machineConstState decides which graphic is drawn,
 * updated and hit-tested, and what a tap does. A click goes from the touch listener into
 * handleTouchUp, which opens the unlock dialog, the construction bar or the tool menu. Because
 * machineConstState starts at UNCONSTRUCT, setConstructionState needs to run before draw, update
 * or detectTouch, which use oldMakerSpine. Ingredient checks send premium-coin costs through a
 * confirm menu before the parent check runs.
 */
package com.mitetro.game.fishWorld;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.menu.ConfirmMenu;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Ingredient;
import com.mitetro.game.server.worldObjectData.ProductionBuildingData;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.WorldObjectUtil;
import com.mitetro.game.world.worldObject.building.ConstructionSpine;
import com.mitetro.game.world.worldObject.machine.Machine;
import com.mitetro.game.world.worldObject.machine.MachineState;

public class NetMaker extends Machine {
    private String normalFilename; //補網機正常
    private String oldFilename; //補網機舊的
    /**
     * Values of machineConstState; a launch goes through LAUNCHINGA, with only the construction
     * spine shown, and then LAUNCHINGB, with the machine and the construction spine together,
     * before LAUNCHED.
     */
    private static final int UNCONSTRUCT = 0;
    private static final int CONSTRUCTING = 1;
    private static final int LAUNCHED = 2;
    private static final int LAUNCHINGA = 3;
    private static final int LAUNCHINGB = 4;
    /**
     * Current lifecycle stage, 0 (UNCONSTRUCT) until setConstructionState assigns one.
     */
    private int machineConstState;
    /**
     * Graphic for the unconstructed stage; created only by setConstructionState when finishTime is
     * 0.
     */
    private WorldObjectSpine oldMakerSpine;
    /**
     * Construction graphic used from CONSTRUCTING through both launching stages; set back to null
     * when the launch callback reports state 1.
     */
    private ConstructionSpine constructionSpine;
    /**
     * Tapping the unconstructed maker below this user level shows a warning instead of the build
     * dialog.
     */
    private final int unlockLevel = 30;
    /**
     * One-shot listener fired after the next click and then cleared.
     */
    private TutorialAction tutorialTouchListener;

    /**
     * Built on the first openConfirmMenu call and reused afterwards, together with its label,
     * strings and callback.
     */
    private ConfirmMenu confirmMenu = null;
    private String tileStr;
    private String messageStr;
    private ConfirmMenu.ButtonCallback diaConfirmCallback = null;
    private CLabel diaPriceLabel = null;
    /**
     * Model id read by the shared diamond confirm callback; replaced on each openConfirmMenu call.
     */
    private String confirmModelId = null;
    /**
     * Build confirmation callback, created once by showConstructConDialog and reused.
     */
    private ConfirmMenu.ButtonCallback confirmCallback;

    /**
     * Builds only the launched-machine graphic from _normalFn; the old-model and construction
     * graphics are created later by setConstructionState.
     */
    public NetMaker(MedievalFarmGame _game, String _normalFn, String _oldFn){
        super(_game);
        normalFilename = _normalFn;
        oldFilename = _oldFn;
        canMove = false;
        machineBelongType = 1;
        baseSize[0] = 0;
        baseSize[1] = 0;
        boundingHeight = 400;
        worldObjectData = new ProductionBuildingData();

        set_world_object_model_id("pondproductionbuilding-02");

        SkeletonData sd = game.getGraphicManager().getSkeletonData(_normalFn);
        Skeleton skeleton = new Skeleton(sd);
        skeleton.setFlipX(true);
        // Four animation slots, with slot 2 reusing the push clip of slot 1.
        Animation[] animations = new Animation[4];
        animations[0] = sd.findAnimation("idle");
        animations[1] = sd.findAnimation("push");
        animations[2] = animations[1];
        animations[3] = sd.findAnimation("working");
        worldObjectGraphicPart = new WorldObjectSpine(skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), 0, 0);
    }

    /**
     * Calls the superclass check directly, skipping this class's override, so a confirmed diamond
     * payment does not reopen the confirm menu.
     */
    private boolean checkIngredients_parent(final String next_mc_model_id) {
        return super.checkIngredients(next_mc_model_id);
    }

    /**
     * State 0 from the spine moves to LAUNCHINGB, shows a particle effect and records the launch
     * action; state 1 drops the spine and enters LAUNCHED.
     */
    private void createConstructionCallback() {
        ConstructionSpine.LaunchedCallback launchedCallback = new ConstructionSpine.LaunchedCallback() {
            @Override
            public void callback(int constructionState) {
                if (constructionState == 0) {
                    machineConstState = LAUNCHINGB;
                    ParticleEffectPool.PooledEffect pe = game.getGraphicManager().getParticleEffect(2);
                    if(pe != null) {
                        // Placed at the x of locationPoints[1], with 150 added to the y of
                        // locationPoints[0].
                        pe.setPosition(locationPoints[1][0],
                                locationPoints[0][1] + 150);
                        game.getFishWorldManager().getWorldEffectTool().addWorldParticleEffect(pe);
                    }
                    final ProductionBuildingData d = (ProductionBuildingData) worldObjectData;
                    game.getInsertActionHelper().insertLaunchAction(d.world_object_id, GameSetting.user_id, get_world_object_model_id(), d.sub_class);

                } else if (constructionState == 1) {
                    // With the spine null, setPosition and the color methods skip it from here on.
                    constructionSpine = null;
                    machineConstState = LAUNCHED;
                }
            }
        };
        constructionSpine.setLaunchedCallback(launchedCallback);
    }

    /**
     * Tap dispatch by stage. During LAUNCHINGA and LAUNCHINGB a tap does nothing.
     */
    private void handleTouchUp() {
        if (machineConstState == LAUNCHED) {
            playTapOnSound();
            // The push animation and tool menu open only when tryToCollect returns false.
            if (!tryToCollect()) {
                AIFSM.changeState(MachineState.PUSH_OPEN);
                openToolMenu();
            }
        } else if (machineConstState == CONSTRUCTING) {
            // A tap after the timer ends starts the launch; before that it shows the
            // remaining-time bar and plays push.
            if (isConstructionFinished()) {
                lauch();

            } else {
                // Total build duration from static data; passed with finish_time so the bar can
                // show progress.
                int duration = game.getDataManager().getStaticDataManager().getObjectDuration(get_world_object_model_id());

                game.getUIManager().getProductionMenu()
                        .openProductionBar(locationPoints[1][0],
                                locationPoints[1][1],
                                false)
                        .setNetMakerConstructionBarData(
                                this,
                                game.getResourceBundleManager().getString("worldObject." + get_world_object_model_id() + ".name"),
                                duration,
                                ((ProductionBuildingData) worldObjectData).finish_time);
                constructionSpine.push();
            }

        } else if(machineConstState == UNCONSTRUCT) {
            // Level gate checked on every tap; at level 30 or above the build dialog opens.
            if(game.getDataManager().getDynamicDataManager().getUserLevel() < unlockLevel) {
                game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.unlock.netMaker"),
                        locationPoints[1][0],
                        locationPoints[0][1]);
            } else {
                showConstructConDialog();
            }

        }
    }

    /**
     * Uses a strict comparison, so at exactly finish_time the construction still counts as
     * unfinished.
     */
    private boolean isConstructionFinished() {
        return MedievalFarmGame.currentTimeMillis() > ((ProductionBuildingData)worldObjectData).finish_time;
    }

    /**
     * Stops at the first ingredient whose item id is premium-coin, opens the confirm menu priced
     * at that ingredient's quantity and returns true; returns false when there is none, including
     * an empty list.
     */
    private boolean isShowConfirmMenu(final String next_mc_model_id) {
        Ingredient[] needIngredients = game.getDataManager().getStaticDataManager().getIngredients(next_mc_model_id);
        int count = needIngredients.length;
        for(int i = 0; i < count; ++i) {
            final Ingredient ingredient = needIngredients[i];
            if (ingredient.consist_of_item_id.equals("premium-coin")) {
                openConfirmMenu(next_mc_model_id, ingredient.quantity);
                return true;
            }
        }
        return false;
    }

    /**
     * Enters LAUNCHINGA; the callback set in createConstructionCallback then moves the machine
     * through LAUNCHINGB to LAUNCHED.
     */
    private void lauch() {
        machineConstState = LAUNCHINGA;
        constructionSpine.setToLauch();
    }

    private void openConfirmMenu(String next_mc_model_id, int dia_price) {
        if(confirmMenu == null) {
            confirmMenu = new ConfirmMenu(game);
            GraphicUIObject o = new GraphicUIObject(game);
            o.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getItemGraphic("premium-coin")));
            // Coin icon centred horizontally in the menu at y 200; the price label below sits 10
            // left of it and 40 higher in y.
            o.setPosition(UIUtil.getCentralX(o.getWidth(), (int)confirmMenu.getWidth()), 200);
            confirmMenu.addUIObject(o);

            diaPriceLabel = new CLabel(game, 33, LabelManager.defaultColor, false);
            diaPriceLabel.setPosition(o.getX() - 10, o.getY() + 40);
            confirmMenu.addUIObject(diaPriceLabel);

            confirmMenu.matchUIGraphicPart();
            game.getUIManager().addMenu(confirmMenu);

            tileStr = game.getResourceBundleManager().getString("warning.diamondRing.title");
            messageStr = game.getResourceBundleManager().getString("warning.diamondRing.body");
            diaConfirmCallback = new ConfirmMenu.ButtonCallback() {
                @Override
                public void confirm() {
                    // Runs the parent check with the model id stored by the latest open.
                    checkIngredients_parent(confirmModelId);
                }
            };
        }

        // The menu, price label and confirm callback are built only on the first call; each call
        // sets the price and model id it is opened for.
        confirmModelId = next_mc_model_id;
        diaPriceLabel.setText(Integer.toString(dia_price));
        confirmMenu.openWidthData(diaConfirmCallback, null, tileStr, messageStr);
    }

    /**
     * Asks to build the maker at the coin price for level 1 of its model.
     */
    private void showConstructConDialog() {
        if(confirmCallback == null) {
            final NetMaker self = this;
            confirmCallback = new ConfirmMenu.ButtonCallback() {
                @Override
                public void confirm() {
                    // Repeats the price lookup used by the dialog and deducts it as a negative
                    // coin adjustment.
                    int num = game.getDataManager().getStaticDataManager().getReqCoin(self.get_world_object_model_id(), 1);
                    game.getDataManager().getDynamicDataManager().adjustCoin(-num);
                    game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation("coin",
                            locationPoints[0][0],
                            locationPoints[0][1],
                            -num,
                            0);

                    // Duration is multiplied by 1000 before being added to the millisecond clock;
                    // a duration of 3600 puts the finish 3,600,000 ms ahead.
                    long finishTime = game.getDataManager().getStaticDataManager().getObjectDuration(self.get_world_object_model_id()) * 1000L,
                            currentTimeMillis = MedievalFarmGame.currentTimeMillis();

                    // Enters CONSTRUCTING and writes finish_time into the current data object
                    // before the new data object below replaces it.
                    setConstructionState(false, currentTimeMillis + finishTime);

                    // Object id is the user id followed by the system clock in milliseconds.
                    final String fishPondObjectId = GameSetting.user_id + Long.toString(System.currentTimeMillis());

                    ProductionBuildingData d = new ProductionBuildingData();
                    d.capacity = 2;
                    // Reads the clock again, so this finish_time can be a few milliseconds later
                    // than the one passed to setConstructionState.
                    d.finish_time = MedievalFarmGame.currentTimeMillis() + finishTime;
                    d.is_launched = 0;
                    d.sub_class = "pond_production_building";
                    d.world_object_id = fishPondObjectId;
                    d.world_object_model_id = "pondproductionbuilding-02";
                    d.world_id = GameSetting.user_id + "-pond";
                    self.setWorldObjectData(d);

                    // Records the construct action under the new id, using sub_class from the data
                    // object just set.
                    game.getInsertActionHelper().insertConstructPondObjectAction(fishPondObjectId, self.get_world_object_model_id(), self.worldObjectData.sub_class);

                    game.getDataTrackUtilHelper().getDataTrackUtil().trackBuyBuilding(self.get_world_object_model_id(), game.getDataTrackUtilHelper().updateEventUserProperty());

                }
            };
        }

        int price = game.getDataManager().getStaticDataManager().getReqCoin(get_world_object_model_id(), 1);

        game.getUIManager().getConstructConfirmMenu().openWidthData(confirmCallback, null
                ,game.getResourceBundleManager().getString("ui.netmaker.unlockTitle")
                ,game.getResourceBundleManager().getString("ui.netmaker.unlockDescription"),
                price);
    }

    /**
     * Premium-coin items reported by WorldObjectUtil open the diamond purchase menu and fail the
     * check. Otherwise a premium-coin ingredient opens the confirm menu and fails for now, and
     * confirming later reruns the parent check. Only when there is no premium-coin cost does the
     * parent check run here.
     */
    @Override
    protected boolean checkIngredients(final String next_mc_model_id) {
        com.badlogic.gdx.utils.Array<String> items = WorldObjectUtil.checkIngredients(game, next_mc_model_id);
        int count = items.size;
        if(count > 0) {
            for (int i = 0; i < count; ++i) {
                if (((String) items.get(i)).equals("premium-coin")) {
                    game.getUIManager().getDiamondPayMenu().open();
                    return false;
                }
            }
        }
        if(isShowConfirmMenu(next_mc_model_id)) {
            return false;
        } else {
            return checkIngredients_parent(next_mc_model_id);
        }
    }

    @Override
    public TouchAble detectTouch(int x, int y, int id, int button){
        if(!isVisible)
            return null;
        if(machineConstState == LAUNCHED) {
            if(worldObjectGraphicPart.isInsideGraphicPart(x, y))
                return this;
        } else if(machineConstState == UNCONSTRUCT){
            if(oldMakerSpine.isInsideGraphicPart(x, y))
                return this;
        } else {
            if(constructionSpine.isInsideGraphicPart(x, y))
                return this;
        }
        return null;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha, final int bufferSortIndex){
        // In LAUNCHED the finished items are handed to the effect tool on every draw call.
        if (machineConstState == LAUNCHED) {
            super.draw(batch, parentAlpha, bufferSortIndex);
            if(hasSmoke && AIFSM.getCurrentState() == MachineState.WORKING)
                smoke.draw(batch, parentAlpha);

            game.getFishWorldManager().getWorldEffectTool().addMachineProducts(machineData.getFinishedItems());
        } else if (machineConstState == CONSTRUCTING) {
            constructionSpine.draw(batch, parentAlpha);
            // Switches to the ready animation once the timer has passed, and only while the spine
            // is not already in it.
            if(!constructionSpine.isInReadyAni()) {
                final ProductionBuildingData d = (ProductionBuildingData) worldObjectData;
                if (d.finish_time < MedievalFarmGame.currentTimeMillis()) {
                    constructionSpine.setToReady();
                }
            }
        } else if(machineConstState == UNCONSTRUCT) {
            oldMakerSpine.draw(batch, parentAlpha);
        } else if(machineConstState == LAUNCHINGA) {
            constructionSpine.draw(batch, parentAlpha);
        } else if(machineConstState == LAUNCHINGB) {
            // LAUNCHINGB draws the machine first, so the construction spine plays over it.
            super.draw(batch, parentAlpha, bufferSortIndex);
            constructionSpine.draw(batch, parentAlpha);
        }
    }

    /**
     * Diamond cost comes from WorldObjectUtil, using the total duration and finish_time. With
     * enough diamonds, finish_time becomes now, so later taps and draws treat the build as
     * finished. Otherwise the diamond purchase menu opens.
     */
    public void instantFinishConstruction() {
        int duration = game.getDataManager().getStaticDataManager().getObjectDuration(get_world_object_model_id());
        int diaNum = WorldObjectUtil.getInstantFinishDiaNum(game, duration, ((ProductionBuildingData)worldObjectData).finish_time);
        if(game.getDataManager().getDynamicDataManager().isEnoughDiamond(diaNum)) {
            game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation("premium-coin",
                    locationPoints[1][0],
                    locationPoints[0][1],
                    -diaNum,
                    0);

            // The debug flag is set only around the diamond deduction.
            game.getInsertActionHelper().setActionDebugData_exten(true);
            game.getDataManager().getDynamicDataManager().adjustDiamond(-diaNum);
            game.getInsertActionHelper().setActionDebugData_exten(false);

            final long currentTimeMillis = MedievalFarmGame.currentTimeMillis();
            if (worldObjectData instanceof ProductionBuildingData) {
                ((ProductionBuildingData) worldObjectData).finish_time = currentTimeMillis;
                game.getInsertActionHelper().insertInstantConstructAction(WorldObjectUtil.getUniqueId(), worldObjectData.world_object_id);
            }
            // Tracking runs even if worldObjectData is not a ProductionBuildingData and
            // finish_time was left unchanged.
            game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond(get_world_object_model_id(), "instant_finish", diaNum, game.getDataTrackUtilHelper().updateEventUserProperty());

        } else {
            game.getUIManager().getDiamondPayMenu().open();
        }
    }

    @Override
    public boolean isInsideArea(int x, int y, int areaWidth, int areaHeight){
        if(machineConstState == LAUNCHED) {
            return worldObjectGraphicPart.isInsideArea(x, y, areaWidth, areaHeight);
        } else if(machineConstState == UNCONSTRUCT){
            return oldMakerSpine.isInsideArea(x, y, areaWidth, areaHeight);
        } else {
            return constructionSpine.isInsideArea(x, y, areaWidth, areaHeight);
        }
    }


    @Override
    public void openToolMenu(){
        com.badlogic.gdx.utils.Array<UIObject> tools = game.getDataManager().getStaticDataManager().getNetMakerToolList();
        // Midpoint of the x values of locationPoints[0] and [2]; for example 100 and 300 give 200.
        int centerX = (int) (locationPoints[0][0] + (locationPoints[2][0] - locationPoints[0][0])*0.5f);
        game.getUIManager().getProductionMenu()
            .openToolSlotUI(this,
                    tools,
                    centerX + 0,
                    locationPoints[0][1] + 100,
                    centerX,
                    locationPoints[0][1] + 80);
    }

    /**
     * isConstructed true gives LAUNCHED. Otherwise finishTime 0 gives UNCONSTRUCT with a new
     * old-model spine, and any other value gives CONSTRUCTING with a new construction spine. Every
     * path ends by repositioning.
     */
    public void setConstructionState(boolean isConstructed, long finishTime){
        if(isConstructed) {
            ((ProductionBuildingData)worldObjectData).is_launched = 1;
            machineConstState = LAUNCHED;
        }
        else {
            ((ProductionBuildingData)worldObjectData).is_launched = 0;

            if(finishTime == 0) {
                machineConstState = UNCONSTRUCT;

                SkeletonData sd = game.getGraphicManager().getSkeletonData(oldFilename);
                Skeleton skeleton = new Skeleton(sd);
                skeleton.setFlipX(true);
                Animation[] animations = new Animation[2];
                animations[0] = sd.findAnimation("idle");
                animations[1] = sd.findAnimation("push");

                oldMakerSpine = new WorldObjectSpine(skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), 0, 0);
                // Animations on the old-model spine do not loop.
                oldMakerSpine.setAnimationLoop(false);
            }
            else {
                ((ProductionBuildingData)worldObjectData).finish_time = finishTime;
                machineConstState = CONSTRUCTING;
                constructionSpine = game.getFishWorldObjectSetupHelper().createConstructionSpine(2);
                constructionSpine.setAnimation(0);
                // Each new construction spine needs the launch callback attached, or lauch would
                // never advance past LAUNCHINGA.
                createConstructionCallback();

                // A finish time already in the past shows the ready animation at once.
                if(finishTime < MedievalFarmGame.currentTimeMillis()) {
                    constructionSpine.setToReady();
                }
            }
        }
        // Reapplies the stored location so that any spine created above is placed with the others.
        setPosition(locationPoints[0][0], locationPoints[0][1]);
    }

    @Override
    protected void setDefaultTouchListener(){
        final NetMaker self = this;
        setTouchListener(new OOTouchListener(game, this) {
            @Override
            public void click(int x, int y) {

                self.handleTouchUp();
                if(tutorialTouchListener != null) {
                    tutorialTouchListener.callback();
                    tutorialTouchListener = null;
                }
            }
        });
    }

    /**
     * Moves every graphic that exists, visible or not, and then recomputes locationPoints from x
     * and y.
     */
    public void setPosition(int x, int y){
        if(worldObjectGraphicPart != null)
            worldObjectGraphicPart.setPosition(x, y);
        if(oldMakerSpine != null)
            oldMakerSpine.setPosition(x, y);
        if(constructionSpine != null)
            constructionSpine.setPosition(x, y);
        setupLocationPoints(x, y);
    }

    public void setTutorialTouchListener(final TutorialAction t) {
        tutorialTouchListener = t;
    }

    @Override
    public void showTouchDownColor(){
        if(worldObjectGraphicPart != null)
            worldObjectGraphicPart.setColor(0.5f, 0.5f, 0.5f, 1.0f);
        if(oldMakerSpine != null)
            oldMakerSpine.setColor(0.5f, 0.5f, 0.5f, 1.0f);
        if(constructionSpine != null)
            constructionSpine.setColor(0.5f, 0.5f, 0.5f, 1.0f);
    }

    @Override
    public void showTouchUpColor(){
        if(worldObjectGraphicPart != null)
            worldObjectGraphicPart.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        if(oldMakerSpine != null)
            oldMakerSpine.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        if(constructionSpine != null)
            constructionSpine.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    @Override
    public void update(float deltaTime, final int bufferSortIndex){
        if(machineConstState == LAUNCHED) {
            super.update(deltaTime, bufferSortIndex);
        } else if(machineConstState == CONSTRUCTING) {

        } else if(machineConstState == UNCONSTRUCT) {
             oldMakerSpine.update(deltaTime);
        } else if(machineConstState == LAUNCHINGA) {
            constructionSpine.update(deltaTime);
        } else if(machineConstState == LAUNCHINGB) {
            super.update(deltaTime, bufferSortIndex);
            constructionSpine.update(deltaTime);
        }
    }

    /**
     * False during both launching stages as well as before and during construction.
     */
    public boolean isLaunched() {
        return machineConstState == LAUNCHED;
    }
}
