/*
 * Models one pond area of the fish world that reacts to taps and item drags and keeps its lock,
 * recovery and net state in a FishZoneData. setFishZoneData rebuilds the visuals (lock images,
 * three pond fish, pelican, trap, shining circle) from that data, and update polls the clock to
 * end recovery or mark a net as ready. A click is routed by state in a fixed priority, while
 * dragging a fishing tool either starts fishing through tryToFishing or places a net through
 * tryDropNet. A successful catch in fishingEnd starts a recovery timer, and harvestFishNetCallback
 * clears the net. setShinningEffect must run before any visibility change, because the shining
 * circle is used without a null check.
 */
package com.mitetro.game.fishWorld;

import com.badlogic.gdx.ai.fsm.State;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.UI.menu.NotEnoughMenu;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.PondAreaProduction;
import com.mitetro.game.tool.AABBBoundingBox;
import com.mitetro.game.tool.BoundingBox;
import com.mitetro.game.tool.SimpleImmeEventDispatcher;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tool.effectTool.TweenEffectTool;
import com.mitetro.game.tutorial.FishingAction;
import com.mitetro.game.world.SimpleTouchListener;
import com.mitetro.game.world.VisibleGameObject;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.WorldObjectUtil;

/**
 * A pond zone placed in the fish world; its backup and pool overrides do nothing.
 */
public class FishZone extends WorldObject {
    private MedievalFarmGame game;

    /**
     * One unit of this item is credited per successful catch in fishingEnd; it is also the product
     * id used for netType 0.
     */
    public final String fishMeatId = "rawproduct-10";

    /**
     * Zero-based zone index used for local data lookups; the server id below is built from this
     * index plus one.
     */
    private final int fishZoneId;
    private final String fishZoneServerId;

    /**
     * zoneBoundingBox alone decides touch hits, aabbBox supplies the centre point for menus,
     * effects and spawned objects, and lureBoundingBox is only handed out through its getter.
     */
    private BoundingBox zoneBoundingBox;
    private BoundingBox lureBoundingBox;
    private AABBBoundingBox aabbBox;

    /**
     * Parts of the zone that are tinted grey while a finger is down; only ImageObject entries are
     * tinted.
     */
    private Array<VisibleGameObject> componentObjects;

    /**
     * Shown only while the zone is idle and fishable; it has no null check, so it must be assigned
     * before any lock, unlock or fishing call.
     */
    private ImageObject shinningEffect;

    /**
     * Pool that getARanFishModeId draws from; it must hold at least one id before that call.
     */
    private Array<String> fishModelIds;

    private FishZoneData fishZoneData;

    /**
     * Stays null until the first unlockFishZone call, which fills exactly three fish; the fishing
     * and net code index into it without a null check.
     */
    private PondFish[] pondFishes;

    /**
     * Images shown while the zone is locked and tinted together with the components on touch.
     */
    private Array<ImageObject> lockers;

    /**
     * Non-null only while the zone is recovering after a catch; update uses it as the flag to
     * check whether recovery has ended.
     */
    private Pelican pelican;
    private String pelicanMessage = "";

    /**
     * Visual for the current net; created lazily when a net is dropped or restored and removed in
     * harvestFishNetCallback.
     */
    private Trap trap;

    /**
     * Server-backed state of a zone: isLock starts true, finishTime is the game-clock millisecond
     * when recovery ends, and pondAreaProduction is the net currently in the water, if any.
     */
    public static class FishZoneData {
        public boolean isLock = true;
        public long finishTime = 0;

        public PondAreaProduction pondAreaProduction = null;

        public FishZoneData () {
        }

        public boolean hasNet() {
            return pondAreaProduction != null;
        }

        /**
         * A net counts as finished only once its finish_time is strictly earlier than the game
         * clock, so a finish_time equal to now is not yet finished.
         */
        public boolean isNetFinished() {
            return pondAreaProduction != null
                    && pondAreaProduction.finish_time < MedievalFarmGame.currentTimeMillis();
        }

        /**
         * With the default finishTime of 0 this is false, so a zone that has never been fished, or
         * that was instantly recovered, is never waiting.
         */
        public boolean isWaitRecover() {
            return MedievalFarmGame.currentTimeMillis() < finishTime;
        }
    }

    /**
     * One-shot hook: fishingEnd calls it once after a successful catch and then clears it.
     */
    private FishingAction fishingActionListener;

    public FishZone(MedievalFarmGame game, int fishZoneId,
                    BoundingBox zoneBoundingBox,
                    BoundingBox lureBoundingBox,
                    AABBBoundingBox aabbBox) {
        super(game);
        this.game = game;

        this.fishZoneId = fishZoneId;
        // The one-based index is zero-padded to two digits: fishZoneId 0 gives user_id + "_pa-01",
        // and fishZoneId 9 gives user_id + "_pa-10".
        this.fishZoneServerId = (fishZoneId+1 < 10)? GameSetting.user_id+"_pa-0"+(fishZoneId+1) : GameSetting.user_id + "_pa-" + (fishZoneId+1);

        this.zoneBoundingBox = zoneBoundingBox;
        this.lureBoundingBox = lureBoundingBox;
        this.aabbBox = aabbBox;

        componentObjects = new Array<>();
        fishModelIds = new Array<>();
        fishZoneData = new FishZoneData();

        lockers = new Array<>(1);


        // Reference to the outer zone, used inside the anonymous listener to reach its private
        // fields.
        final FishZone zone = this;
        setTouchListener(new SimpleTouchListener(game) {
            @Override
            public void cancelInput() {
                super.cancelInput();
                changeColorUnderTouch(false);
            }

            @Override
            public void click(int screenX, int screenY) {
                // The branches run in priority order, so a zone that is still recovering shows its
                // recovery bar even if it also holds a net, and a finished net takes precedence
                // over one that is still running.
                if (fishZoneData.isLock) {//如果是上鎖狀態，開啟地圖擴張ui
                    game.getFishZoneExpansionManager().tryOpenExpansionMenu(zone.fishZoneId);
                }
                else if (fishZoneData.isWaitRecover()) {//如果正在等待恢復，彈出生產ui
                    // The total recovery time and the stored finishTime are both passed so the bar
                    // can show progress toward finishTime.
                    int recoverTime = game.getDataManager().getFishWorldDataManager().getFishZoneRecoverTime(zone.fishZoneId);
                    game.getUIManager().getProductionMenu().openProductionBar(zone.aabbBox.getMiddleX(), zone.aabbBox.getMiddleY(), false)
                            .setProductionBarData(zone, pelicanMessage, recoverTime, fishZoneData.finishTime);
                }
                else if (fishZoneData.isNetFinished()) {//如果魚陷阱已完成，收成
                    // Types 0 and 1 (plain and premium nets) open the net harvest UI with the
                    // stored item list; types 2 and 3 instead deliver one animal straight into a
                    // special machine.
                    int netType = fishZoneData.pondAreaProduction.netType;
                    if (netType == 0 || netType == 1) {
                        game.getUIManager().getFishNetUI().openWithData(zone, fishZoneData.pondAreaProduction.netType, fishZoneData.pondAreaProduction.item_ids_array);
                    }
                    else {
                        FishWorldSpecialMachine specialMachine;
                        int storageId;
                        String productId;
                        String key;
                        // netType 2 goes to the lobster pool with storage id 3; any other type
                        // here (3) goes to the duck salon with storage id 4.
                        if (netType == 2) {
                            specialMachine = game.getFishWorldManager().getLobsterPool();
                            storageId = 3;
                            productId = "lobster";
                            key = "warning.lobsterpool.full";
                        }
                        else {
                            specialMachine = game.getFishWorldManager().getDuckSalon();
                            storageId = 4;
                            productId = "duck";
                            key = "warning.ducksalon.full";
                        }
                        boolean checkLaunch = specialMachine.isLaunched();

                        if (checkLaunch) {//設施已啟用
                            // A return of -1 means every production slot is taken, which leads to
                            // the machine-full warning instead of a harvest.
                            int productPartId = specialMachine.getEmptyProductionIndex();
                            if (productPartId != -1) {
                                String productChildId = specialMachine.getPartObjectId(productPartId);

                                int capacity = specialMachine.getCapacity();
                                int currentAmount = specialMachine.getCurrentAnimalNum();

                                TweenEffectTool tweenEffectTool = game.getUIManager().getTopUIMenu().getTweenEffectTool();
                                DynamicDataManager dataManager = game.getDataManager().getDynamicDataManager();
                                tweenEffectTool.addProductAnimation(productId, zone.aabbBox.getMiddleX()-80, zone.aabbBox.getMiddleY()-80, 1, 0);
                                // The storage amount is first set to the machine's current animal
                                // count when the bar is shown, then raised by one to count the
                                // animal being harvested.
                                dataManager.setStorageCapacity(storageId, capacity);
                                dataManager.setStorageAmoung(storageId, currentAmount);
                                game.getUIManager().getTopUIMenu().getStorageInfoBar().showStorageBar(storageId);
                                dataManager.setStorageAmoung(storageId, currentAmount+1);

                                game.getInsertActionHelper().insertHarvestNetAction(fishZoneData.pondAreaProduction.pond_area_production_id,
                                        fishZoneData.pondAreaProduction.pond_area_id,
                                        "",
                                        productChildId,
                                        specialMachine.getPartObjectModelId(productPartId));

                                // The production id with "x" appended is given to the machine as
                                // the id of its new production.
                                specialMachine.tryToProduce(fishZoneData.pondAreaProduction.pond_area_production_id+"x");

                                if (netType == 2) {
                                    // Immediate event 0 is sent only for lobster harvests, not for
                                    // ducks.
                                    SimpleImmeEventDispatcher.getInstance().sendImmeEvent(0);
                                }

                                // Drops the trap and clears pondAreaProduction, so the zone no
                                // longer counts as having a net.
                                harvestFishNetCallback();
                            }
                            else {//已經沒有空格
                                game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString(key), zone.aabbBox.getMiddleX(), zone.aabbBox.getMiddleY());
                            }
                        }
                        else {//設施未啟用
                            game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.machineupgrade.nocollect"), zone.aabbBox.getMiddleX(), zone.aabbBox.getMiddleY());
                        }



                    }
                }
                else if (fishZoneData.hasNet()) {//如果魚陷阱正在生效，彈出生產ui
                    PondAreaProduction data = fishZoneData.pondAreaProduction;
                    int netType = data.netType;

                    // The premium net's duration comes from a game parameter; every other type
                    // uses the duration of the product it yields.
                    if (netType == 1) {//如果是PREMIUM網
                        int itemDuration = game.getDataManager().getStaticDataManager().getGameParameter().NET_FISH_PREMIUM_DURATION.getAsInt();
                        game.getUIManager().getProductionMenu().openProductionBar(zone.aabbBox.getMiddleX(), zone.aabbBox.getMiddleY(), false)
                                .setFishZoneTrapData(zone, game.getResourceBundleManager().getString("uiObject.fishingtool-02-02.name"), itemDuration, data.finish_time);
                    }
                    else {
                        String productId;
                        String nameId;
                        // Same netType-to-product mapping as tryDropNet: 0 gives rawproduct-10, 2
                        // gives rawproduct-11, and anything else gives rawproduct-12.
                        if (netType == 0) {
                            productId = "rawproduct-10";
                            nameId = "uiObject.fishingtool-02-01.name";
                        }
                        else if (netType == 2) {
                            productId = "rawproduct-11";
                            nameId = "uiObject.fishingtool-02-03.name";
                        }
                        else {
                            productId = "rawproduct-12";
                            nameId = "uiObject.fishingtool-02-04.name";
                        }
                        int itemDuration = game.getDataManager().getStaticDataManager().getItemDuration(productId ,null);
                        game.getUIManager().getProductionMenu().openProductionBar(zone.aabbBox.getMiddleX(), zone.aabbBox.getMiddleY(), false)
                                .setFishZoneTrapData(zone, game.getResourceBundleManager().getString(nameId), itemDuration, data.finish_time);
                    }

                }
                else {//如果沒造魚陷阱，彈出工具ui
                    handleOpenToolMenu();
                }
            }

            @Override
            public boolean handleInteractDrag(int screenX, int screenY) {
                //判斷如果正在拖曳釣竿，釣魚
                TouchAble touchAble = game.getMainScreen().getCurrentTouchAble();
                // Only dragged MoveableItems are considered. Their id is read as
                // "fishingtool-<type>-<level>"; for example "fishingtool-02-03" parses to type 2
                // and level 3, which tryDropNet turns into a lobster trap.
                if (touchAble instanceof MoveableItem) {
                    String id = ((MoveableItem)touchAble).getItemId();
                    String[] splits = id.split("-");
                    if (splits[0].equals("fishingtool")) {
                        int type = Integer.parseInt(splits[1]);
                        int level = Integer.parseInt(splits[2]);

                        if (type == 1) {//釣竿
                            tryToFishing(id, screenX, screenY);
                        }
                        else if (level <= 4) {
                            if (tryDropNet(id)) {//嘗試放網
                                game.getMainScreen().cancelCurrentInput();
                                game.getUIManager().closeStaticUIWhileDrag();
                            }
                        }
                    }
                }
                // The drag is always reported as handled, whether or not a tool was used.
                return true;
            }

            @Override
            public boolean handleTouchDown(int screenX, int screenY) {
                // Darkens the zone while it is pressed; touch-up and cancelInput both restore the
                // normal colour.
                changeColorUnderTouch(true);
                return super.handleTouchDown(screenX, screenY);
            }

            @Override
            public boolean handleTouchUp(int screenX, int screenY) {
                changeColorUnderTouch(false);
                return super.handleTouchUp(screenX, screenY);
            }
        });

    }

    public boolean isWaitRecover() {
        return fishZoneData.isWaitRecover();
    }

    /**
     * The diamond cost comes from the full recovery time and the time left until finishTime. On
     * payment, finishTime is reset to 0 so isWaitRecover turns false, and the next update calls
     * recoverFishZone while the pelican is still set. If the player cannot pay, the pay menu opens
     * and false is returned.
     */
    public boolean tryInstantRecover() {//嘗試即時恢復
        FishWorldDataManager dataManager = game.getDataManager().getFishWorldDataManager();
        int recoverTime = dataManager.getFishZoneRecoverTime(fishZoneId);
        int reqDiamondCount = WorldObjectUtil.getInstantFinishDiaNum(game, recoverTime, fishZoneData.finishTime);

        DynamicDataManager mainData = game.getDataManager().getDynamicDataManager();
        if (mainData.isEnoughDiamond(reqDiamondCount)) {
            mainData.adjustDiamond(-reqDiamondCount);
            game.getUIManager().getTopUIMenu().getTweenEffectTool()
                    .addUseItemAnimation("premium-coin", aabbBox.getMiddleX(), aabbBox.getMiddleY(), -reqDiamondCount, 0);

            game.getInsertActionHelper().insertInstantReadyPond(getFishZoneServerId());
            fishZoneData.finishTime = 0;

            game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond("fishZone_recover", "instant_finish", reqDiamondCount,
                    game.getDataTrackUtilHelper().updateEventUserProperty());
            return true;
        }
        else {
            game.getUIManager().getDiamondPayMenu().open();
            return false;
        }
    }

    public BoundingBox getFishZoneBoundingBox() {
        return zoneBoundingBox;
    }

    public BoundingBox getLureBoundingBox() {
        return lureBoundingBox;
    }

    public void addFishModelId(String modelId) {
        fishModelIds.add(modelId);
    }

    /**
     * Math.random() is in [0,1), so the index falls in [0,size); with 3 ids, a value of 0.7 gives
     * index 2.
     */
    public String getARanFishModeId() {
        return fishModelIds.get((int)(Math.random()*fishModelIds.size));
    }

    public void addZoneComponent(VisibleGameObject component) {
        componentObjects.add(component);
    }

    public void addLocker(ImageObject locker) {
        lockers.add(locker);
    }

    public void setPelicanMessage(String pelicanMessage) {
        this.pelicanMessage = pelicanMessage;
    }

    /**
     * 0.5 on each channel darkens the tint and 1 restores it; the locker images follow the same
     * rule.
     */
    public void changeColorUnderTouch(boolean changeColor) {
        int i = 0;
        while (i < componentObjects.size) {
            VisibleGameObject object = componentObjects.get(i);
            if (object instanceof ImageObject) {
                if (changeColor)
                    ((ImageObject)object).setColor(0.5f, 0.5f, 0.5f);
                else
                    ((ImageObject)object).setColor(1f, 1f, 1f);
            }
            i++;
        }

        for (ImageObject object : lockers) {
            if (changeColor)
                object.setColor(0.5f, 0.5f, 0.5f);
            else
                object.setColor(1f, 1f, 1f);
        }
    }

    public String getFishZoneServerId() {
        return fishZoneServerId;
    }

    public AABBBoundingBox getAABBBoundingBox() {
        return aabbBox;
    }

    /**
     * The effect starts hidden, with animation 0 set, until the zone state reveals it.
     */
    public void setShinningEffect(ImageObject shinningEffect) {
        this.shinningEffect = shinningEffect;

        this.shinningEffect.setIsVisible(false);
        this.shinningEffect.getWorldObjectGraphicPart().setAnimation(0);
    }

    @Override
    public void backup() {

    }

    @Override
    public void pool() {

    }

    /**
     * Only the zone bounding box decides a hit; tapCount and the detect type do not affect the
     * result.
     */
    @Override
    public TouchAble detectTouch(int screenX, int screenY, int tapCount, int worldObjectDetectType) {
        if (zoneBoundingBox.isInBoundBox(screenX, screenY)) {
            return this;
        }
        else {
            return null;
        }
    }

    public FishZoneData getFishZoneData() {
        return fishZoneData;
    }

    /**
     * Replacing the data immediately rebuilds lock, fish, pelican and trap visuals to match it.
     */
    public void setFishZoneData(FishZoneData data) {
        fishZoneData = data;
        updataWithData();
    }

    @Override
    public void update(float v, int i) {
        super.update(v, i);
        if (pelican != null) {
            // While a pelican is present, the zone stays in recovery until the clock passes
            // finishTime, and then it is restored.
            if (!fishZoneData.isWaitRecover()) {
                recoverFishZone();
            }
        }
        else if (fishZoneData.hasNet() && fishZoneData.isNetFinished() && trap != null) {
            State fsmState = trap.getFSM().getCurrentState();
            // The READY and TO_READY guard makes the change to TO_READY happen only once, not on
            // every frame after the net finishes.
            if (fsmState != Trap.TrapState.READY && fsmState != Trap.TrapState.TO_READY) {
                trap.getFSM().changeState(Trap.TrapState.TO_READY);
            }

        }
    }

    //====================otherFunction==============================================
    public boolean hasUnlocked() {
        return !fishZoneData.isLock;
    }

    private boolean hasNetOnFishZone() {
        return false;
    }

    private boolean canOperate() {
        return true;
    }

    private void handleOpenToolMenu() {
        // Zooms out fully and centres the camera on the zone before the tool menu opens at the
        // zone centre.
        game.getMainScreen().setSmallestZoom();
        game.getMainScreen().setCameraPos(aabbBox.getMiddleX(), aabbBox.getMiddleY());

        Array<UIObject> toolUIList = game.getDataManager().getStaticDataManager().getFishingToolList();
        game.getUIManager().getProductionMenu().openToolUI(this, toolUIList, aabbBox.getMiddleX(), aabbBox.getMiddleY());
    }

    @Override
    public boolean isInsideArea(int screenX, int screenY, int halfWidth, int halfHeight) {
        return aabbBox.isOverlapRegion(screenX, screenY, halfWidth, halfHeight);
    }

    //=================釣魚====================
    private void findASelectedFish(PhysicRope.Lure lure) {
        int i = 0;
        while (i < pondFishes.length) {
            pondFishes[i].setIsSelected(false);
            pondFishes[i].setCurrentLure(null);
            pondFishes[i].getAIFSM().changeState(PondFish.PondFishState.RUN_AWAY);
            i++;
        }

        pondFishes[0].setCurrentLure(lure);
        pondFishes[0].setIsSelected(true);
    }

    /**
     * Returns the first selected fish, or null when none is selected, such as after a failed
     * attempt.
     */
    public PondFish getSelectedFish() {
        for (PondFish fish : pondFishes) {
            if (fish.isSelected()) {
                return fish;
            }
        }
        return null;
    }

    /**
     * Requires at least one of the dragged rod item; nothing is deducted here, because fishingEnd
     * only subtracts the manager's current lure id on success. Input ownership passes from the
     * dragged item to the rope, so the rest of the drag steers the line.
     */
    private void tryToFishing(String itemId, float dragX, float dragY) {
        DynamicDataManager dataManager = game.getDataManager().getDynamicDataManager();
        if (dataManager.getItemAmount(itemId) >= 1) {//數量足夠進行釣魚
            FishingManager fishingManager = game.getGameManager().getFishingManager();
            PhysicRope rope = fishingManager.getPhysicRope();
            TouchAble touchAble = rope;
            game.getMainScreen().touchUpCurrentObject();
            game.getUIManager().closeStaticUIWhileDrag();
            game.getMainScreen().setCurrentTouchAble(touchAble, true, true);
            rope.startPhysicFishing(this, dragX, dragY);

            findASelectedFish(rope.getLure());

            setShiningCircleVisibility(false);
            game.getGameManager().getFishingManager().setupFishing(fishZoneId, itemId);
        }
        else {//數量不夠顯示購買介面
            game.getMainScreen().cancelCurrentInput();
            game.getUIManager().getNotEnoughMenu().addItem(itemId, 1);
            game.getUIManager().getNotEnoughMenu().show(null);
        }
    }

    /**
     * Reuses an existing pelican or spawns one at the zone centre, then sets it to state 0 after
     * the catch popup closes.
     */
    public void fishingSucPopupCloseCallback() {
        int x = aabbBox.getMiddleX();
        int y = aabbBox.getMiddleY();
        if (pelican == null) {
            pelican = new Pelican(game);
            pelican.autoAdd(x, y);
        }
        pelican.setState(0);
    }

    /**
     * On success, one lure is spent, one fish meat is granted with the fish's exp, the catch is
     * sent and recorded, and the zone starts recovering. On failure, the fish just return to
     * swimming.
     */
    public void fishingEnd(boolean isSuccess, int effectX, int fishMeatEffectY) {
        if (isSuccess) {//成功
            FishingManager fishingManager = game.getGameManager().getFishingManager();
            String fishId = fishingManager.getCurrentFishId();
            String lureId = fishingManager.getCurrentLureId();
            int tier = fishingManager.getCurrentFishTier();


            float weight = fishingManager.getCurrentFishWeight();
            int weightInt = fishingManager.getCurrentFishWeightInIteger();
            setFishesVisibility(false);
            setShiningCircleVisibility(false);


            DynamicDataManager dataManager = game.getDataManager().getDynamicDataManager();
            FishWorldDataManager fishWorldDataManager = game.getDataManager().getFishWorldDataManager();

            dataManager.addItemAmount(lureId, -1, false);

            FishWorldDataManager.FishData fishData = fishWorldDataManager.getFishData(fishId);

            dataManager.addItemAmount(fishMeatId, 1, true);
            game.getUIManager().getTopUIMenu().getTweenEffectTool().addProductExpAnimation(fishMeatId, effectX, fishMeatEffectY, 1, fishData.exp, 1f);

            boolean isBreakRecord = fishWorldDataManager.HasFishRecord(fishId);//更新紀錄前先查詢
            game.getUIManager().getFishingSucPopup().show(this, fishId, fishData.min_weight, fishData.max_weight, weight, tier, 3, isBreakRecord);//show effect

            // The action is inserted with the current random integer before
            // increaseFishDataPointer advances it, so the pair sent matches this catch.
            game.getInsertActionHelper().insertFishingAction(fishZoneServerId, lureId, fishId, fishWorldDataManager.getCurrentRandomInteger(), weightInt, tier);
            fishWorldDataManager.updateFishRecord(fishId, weight, tier);

            // The recovery time is in seconds and is converted to ms; for example, a 300 s
            // recovery puts finishTime 300000 ms after now. The pelican is not created here but in
            // fishingSucPopupCloseCallback.
            fishZoneData.finishTime = MedievalFarmGame.currentTimeMillis()+fishWorldDataManager.getFishZoneRecoverTime(fishZoneId)*1000;
            game.getFishWorldManager().tryUpdateFishZoneFinishTime(fishZoneData.finishTime);

            game.getUIManager().getFishBook().upateSpecificFishPhoto(fishId);

            fishWorldDataManager.increaseFishDataPointer();

            // Achievement 28 counts catches by one, and achievement 29 adds the integer weight of
            // the fish.
            game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("28", 1);
            game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("29", weightInt);

            // Fired once and then cleared, so a later catch does not call it again.
            if (fishingActionListener != null) {
                fishingActionListener.callback();
                fishingActionListener = null;
            }
        }
        else {//失敗
            // Every fish loses its lure and selection and swims again, and the shining circle
            // returns so the player can retry.
            int i = 0;
            while (i < pondFishes.length) {
                pondFishes[i].setIsSelected(false);
                pondFishes[i].setCurrentLure(null);
                pondFishes[i].getAIFSM().changeState(PondFish.PondFishState.SWIM);
                i++;
            }

            setShiningCircleVisibility(true);
        }
    }

    public void setFishingActionListener(FishingAction fishingActionListener) {
        this.fishingActionListener = fishingActionListener;
    }

    //-------------/fish-------------
    private void setShiningCircleVisibility(boolean visible) {
        shinningEffect.setIsVisible(visible);
    }

    /**
     * Does nothing before the fish exist; hiding puts fish into IDLE and showing puts them into
     * SWIM.
     */
    private void setFishesVisibility(boolean visible) {
        if (pondFishes != null) {
            int i = 0;
            while (i < pondFishes.length) {
                if (!visible) pondFishes[i].getAIFSM().changeState(PondFish.PondFishState.IDLE);
                else pondFishes[i].getAIFSM().changeState(PondFish.PondFishState.SWIM);

                i++;
            }
        }
    }

    //--------------------------------------
    //------------Lock--------------
    private void lock() {
        // Hides the fish and circle as well as showing the locker images, so a locked zone shows
        // only its locks.
        fishZoneData.isLock = true;
        setLockerVisibility(true);
        setFishesVisibility(false);
        setShiningCircleVisibility(false);
    }

    /**
     * createFish true means a player-driven unlock: it plays effects, makes the fish jump, spends
     * the expansion parts and sends the unlock action. false only restores visuals from loaded
     * data.
     */
    public void unlockFishZone(boolean createFish) {
        fishZoneData.isLock = false;
        setLockerVisibility(false);
        setFishesVisibility(true);

        // The fish are created once and reused across later lock and unlock calls.
        if (pondFishes == null) {
            pondFishes = new PondFish[3];

            int i = 0;
            while (i < 3) {
                WorldObjectSpine spine = game.getFishWorldObjectSetupHelper().createFishShadowSpine();
                pondFishes[i] = new PondFish(game, spine);
                // Each offset is cast from [-50,50) toward zero; for example, a random value of
                // 0.9 gives +40 px from the centre.
                pondFishes[i].setPosition(aabbBox.getMiddleX()+(int)(Math.random()*100-50),
                        aabbBox.getMiddleY()+(int)(Math.random()*100-50));
                pondFishes[i].setFishZone(this);

                game.getFishWorldManager().getFishWorld().addGameObject(pondFishes[i], 2);

                i++;
            }
        }

        setShiningCircleVisibility(true);

        // The particle effect can come back null from the graphic manager, so it is added only
        // when present.
        if (createFish) {
            ParticleEffectPool.PooledEffect pe = game.getGraphicManager().getParticleEffect(2);
            if (pe != null) {
                pe.setPosition(aabbBox.getMiddleX(), aabbBox.getMiddleY());
                game.getFishWorldManager().getWorldEffectTool().addWorldParticleEffect(pe);
            }

            int i = 0;
            while (i < 3) {
                pondFishes[i].getAIFSM().changeState(PondFish.PondFishState.FORCE_JUMP);
                i++;
            }

            // Each of the three part types is charged reqPartsNum, and the animations start at
            // delays 0, 0.5 and 1.0 so they appear one after another.
            String[] itemIds = new String[]{"expansionparts-01", "expansionparts-02", "expansionparts-03"};
            int reqPartsNum = game.getFishZoneExpansionManager().getReqExpansionParsNum(fishZoneId);
            int j = 0;
            while (j < 3) {
                game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation(itemIds[j], aabbBox.getMiddleX(), aabbBox.getMiddleY(), -reqPartsNum, 0.5f*j);
                j++;
            }

            // Achievement 30 counts zone unlocks.
            game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("30", 1);

            for (int k = 0; k < 3; k++) {
                game.getDataManager().getDynamicDataManager().addItemAmount(itemIds[k], -reqPartsNum, false);
            }

            game.getInsertActionHelper().insertUnlockPondAction(fishZoneServerId);
        }
    }

    private void setLockerVisibility(boolean visible) {
        for (ImageObject o : lockers) {
            o.setIsVisible(visible);
        }
    }

    /**
     * Lays out the visuals for the current data: a recovering zone gets a pelican, a zone without
     * a net shows fish, and a zone with a net gets a trap that is ready or idle.
     */
    private void updataWithData() {
        if (!fishZoneData.isLock) {
            // Unlocking first shows the fish and circle; the branches below may hide them again.
            unlockFishZone(false);
            int x = aabbBox.getMiddleX();
            int y = aabbBox.getMiddleY();
            boolean showFish = false;
            if (fishZoneData.isWaitRecover()) {//等待恢復中,顯示鵜鶘
                if (pelican == null) {
                    pelican = new Pelican(game);
                    pelican.autoAdd(x, y);
                }
                pelican.setState(1);
            }
            else if (!fishZoneData.hasNet()) {//沒有魚網,顯示魚
                showFish = true;
            }
            else {//有魚網
                if (trap == null) {
                    // The trap type comes from the stored netType, so a restored net keeps its
                    // kind.
                    trap = createTrap(fishZoneData.pondAreaProduction.netType);
                    trap.autoAdd(x, y);
                }

                if (fishZoneData.isNetFinished()) {
                    trap.getFSM().changeState(Trap.TrapState.READY);
                }
                else {
                    trap.getFSM().changeState(Trap.TrapState.IDLE);
                }
            }

            // Fish and the shining circle are visible only when the zone is neither recovering nor
            // holding a net.
            if (!showFish) {
                setFishesVisibility(false);
                setShiningCircleVisibility(false);
            }
            else {
                setFishesVisibility(true);
                setShiningCircleVisibility(true);
            }
        }
        else lock();
    }

    //--------------------TrapHandler-----------------------
    private void recoverFishZone() {
        // Pelican state 2 is set before the reference is dropped; once null, update stops checking
        // recovery.
        if (pelican != null) {
            pelican.setState(2);
            pelican = null;
        }
        setFishesVisibility(true);
        setShiningCircleVisibility(true);
    }

    /**
     * Requires one of the net item. The level part of the id selects the tool: 1 maps to net type
     * 0, 2 to 1, 3 to 2, and anything else to 3. Both branches build a PondAreaProduction whose id
     * is user_id followed by the current game time in ms.
     */
    private boolean tryDropNet(String itemId) {
        DynamicDataManager dataManager = game.getDataManager().getDynamicDataManager();
        if (dataManager.getItemAmount(itemId) >= 1) {
            String[] splits = itemId.split("-");
            int tool = Integer.parseInt(splits[2]);

            int x = aabbBox.getMiddleX();
            int y = aabbBox.getMiddleY();

            // An existing trap is kept and only re-dropped; a new one is created only when none
            // exists.
            if (trap == null) {
                trap = createTrap(tool == 1 ? 0 : tool == 2 ? 1 : tool == 3 ? 2 : 3);
                trap.autoAdd(x, y);
            }
            trap.getFSM().changeState(Trap.TrapState.DROP);
            setShiningCircleVisibility(false);

            if (tool == 2) {//premium網
                // The premium net's catch list comes as a comma-separated string from the fish
                // data manager and is stored both raw and split.
                String ids = game.getDataManager().getFishWorldDataManager().popANetItemData();
                PondAreaProduction production = new PondAreaProduction();
                // The duration parameter is in seconds, so multiplying by 1000 keeps finish_time
                // in game-clock milliseconds.
                long durationMS = game.getDataManager().getStaticDataManager().getGameParameter().NET_FISH_PREMIUM_DURATION.getAsLong() * 1000;
                production.pond_area_production_id = GameSetting.user_id + MedievalFarmGame.currentTimeMillis();
                production.pond_area_id = this.getFishZoneServerId();
                production.finish_time = MedievalFarmGame.currentTimeMillis()+durationMS;
                production.pond_id = this.getFishZoneServerId();
                production.item_ids = ids;
                production.netType = 1;
                production.item_ids_array = ids.split(",");

                fishZoneData.pondAreaProduction = production;
            }
            else {//其他網
                String productId;
                String splitIds;
                int netType;
                if (tool == 3) {
                    productId = "rawproduct-11";
                    splitIds = "rawproduct-11,";
                    netType = 2;
                }
                else if (tool == 4) {
                    productId = "rawproduct-12";
                    splitIds = "rawproduct-12,";
                    netType = 3;
                }
                else {
                    productId = "rawproduct-10";
                    splitIds = "rawproduct-10,";
                    netType = 0;
                }
                PondAreaProduction production = new PondAreaProduction();
                long durationMS = game.getDataManager().getStaticDataManager().getItemDuration(productId, null)*1000;
                production.pond_area_production_id = GameSetting.user_id + MedievalFarmGame.currentTimeMillis();
                production.pond_area_id = this.getFishZoneServerId();
                production.finish_time = MedievalFarmGame.currentTimeMillis()+durationMS;
                production.pond_id = this.getFishZoneServerId();
                production.item_ids = splitIds;
                production.netType = netType;
                // A tool 1 net stores three copies of its product, while lobster and duck traps
                // store one.
                if (tool == 1) {
                    production.item_ids_array = new String[3];
                    for (int i = 0; i < 3; i++) {
                        production.item_ids_array[i] = productId;
                    }
                }
                else {//其他網
                    production.item_ids_array = new String[1];
                    production.item_ids_array[0] = productId;
                }
                fishZoneData.pondAreaProduction = production;
            }

            // One net item is consumed only after the production has been stored.
            dataManager.addItemAmount(itemId, -1, false);
            TweenEffectTool tweenEffectTool = game.getUIManager().getTopUIMenu().getTweenEffectTool();
            // The animation starts at the x midpoint between location points 0 and 2 and at point
            // 0's y.
            tweenEffectTool.addUseItemAnimation(itemId, locationPoints[0][0]+(int)((locationPoints[2][0]-locationPoints[0][0])*0.5f), locationPoints[0][1], -1, 0);
            // Fish flee before being hidden by setFishesVisibility below.
            for (int i = 0; i < pondFishes.length; i++) {
                pondFishes[i].getAIFSM().changeState(PondFish.PondFishState.RUN_AWAY);
            }
            game.getFishAnimationEffectManager().addWorldFishSprayEffect(x, y, 0.6f);
            game.getInsertActionHelper().insertNetFishAction(fishZoneData.pondAreaProduction.pond_area_production_id, fishZoneServerId, itemId, fishZoneData.pondAreaProduction.item_ids);
            setFishesVisibility(false);
            setShiningCircleVisibility(false);
            return true;
        }
        else {
            // When the item is short, the buy menu opens; its callback retries tryDropNet with the
            // same item whatever isGetSuccess holds, and the retry checks the amount again.
            game.getUIManager().getNotEnoughMenu().addItem(itemId, 1);
            game.getUIManager().getNotEnoughMenu().show(new NotEnoughMenu.InstantBuyCallback() {
                @Override
                public void callback(int isGetSuccess) {
                    tryDropNet(itemId);
                }
            });
            game.getMainScreen().cancelCurrentInput();
            game.getUIManager().closeStaticUIWhileDrag();
            return false;
        }
    }

    /**
     * Types 0 and 1 both become a FishNet whose spine is chosen by type, 2 a LobsterTrap and 3 a
     * DuckTrap; any other value returns null.
     */
    private Trap createTrap(int type) {
        Trap retrap = null;
        if (type == 0 || type == 1) {
            WorldObjectSpine trapSpine = game.getFishWorldObjectSetupHelper().createFishNetSpine(type);
            retrap = new FishNet(game, trapSpine);
        }
        else if (type == 2) {
            WorldObjectSpine trapSpine = game.getFishWorldObjectSetupHelper().createLobsterTrapSpine();
            retrap = new LobsterTrap(game, trapSpine);
        }
        else if (type == 3) {
            WorldObjectSpine trapSpine = game.getFishWorldObjectSetupHelper().createDuckTrapSpine();
            retrap = new DuckTrap(game, trapSpine);
        }

        return retrap;
    }

    /**
     * Requires an active net. The full duration is picked by netType in the same way as in click,
     * and the diamond count comes from it and the time left until finish_time.
     */
    public void instantFinishNetCallback() {
        PondAreaProduction production = fishZoneData.pondAreaProduction;
        int duration;
        if (production.netType == 1) {
            duration = game.getDataManager().getStaticDataManager().getGameParameter().NET_FISH_PREMIUM_DURATION.getAsInt();
        }
        else {
            String itemId = "";
            if (production.netType == 0) {
                itemId = "rawproduct-10";
            }
            else if (production.netType == 2) {
                itemId = "rawproduct-11";
            }
            else if (production.netType == 3) {
                itemId = "rawproduct-12";
            }
            duration = game.getDataManager().getStaticDataManager().getItemDuration(itemId, null);
        }

        DynamicDataManager dataManager = game.getDataManager().getDynamicDataManager();
        int reqDiaCount = WorldObjectUtil.getInstantFinishDiaNum(game, duration, production.finish_time);
        game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation("premium-coin", this.aabbBox.getMiddleX(), this.aabbBox.getMiddleY(), reqDiaCount, 0);

        if (trap != null) {
            trap.getFSM().changeState(Trap.TrapState.TO_READY);
        }

        dataManager.adjustDiamond(-reqDiaCount);
        // Setting finish_time to now makes isNetFinished true as soon as the clock moves past it,
        // so the next click harvests.
        fishZoneData.pondAreaProduction.finish_time = MedievalFarmGame.currentTimeMillis();
        //==insert
        game.getInsertActionHelper().insertInstantFinishNetAction(GameSetting.user_id + System.currentTimeMillis(),
                fishZoneData.pondAreaProduction.pond_area_production_id,
                fishZoneData.pondAreaProduction.pond_area_id);

        game.getDataTrackUtilHelper().getDataTrackUtil()
                .trackConsumeDiamond("fish_net", "instant_finish", reqDiaCount, game.getDataTrackUtilHelper().updateEventUserProperty());
    }

    /**
     * After this, hasNet is false, so the next click opens the tool menu unless the zone is locked
     * or recovering.
     */
    public void harvestFishNetCallback() {
        if (trap != null) {
            trap.autoRemove();
        }
        trap = null;
        fishZoneData.pondAreaProduction = null;
    }

}
