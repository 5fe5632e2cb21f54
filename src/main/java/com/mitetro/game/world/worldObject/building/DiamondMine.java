/*
 * Runs a building that repeats a cycle of two timed productions that finish together: a
 * premium-coin item and a randomly chosen supply item. The capacity field of
 * ProductionBuildingData serves as its level. It picks the Spine skin, the coin count shown on
 * collect, and whether an upgrade button appears below the cap of 3. A click collects finished
 * work through tryToCollect, which reports each harvest and then starts the next cycle with
 * createAProduction. While is_launched is not 1, a click instead opens the unlock menu or shows a
 * level warning.
 */
package com.mitetro.game.world.worldObject.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.UI.menu.subMenuPart.ProductionBar;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.serverCommunication.InsertActionHelper;
import com.mitetro.game.server.worldItemData.Production;
import com.mitetro.game.server.worldObjectData.ProductionBuildingData;
import com.mitetro.game.server.worldObjectData.WorldObjectData;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.UpgradeAbleObject;
import com.mitetro.game.world.WorldObjectGraphicPart;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.worldObject.machine.Machine;
import com.mitetro.game.world.worldObject.machine.MachineState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DiamondMine extends Machine implements UpgradeAbleObject {
    /**
     * Level cap: at or above it the production bar hides its upgrade button and showUpGradeMenu
     * does nothing.
     */
    private static final int currentMaxLevel = 3;

    public static final int fixC = 15;
    public static final int fixR = 44;
    public static final String world_object_model_id = "productionbuilding-gemmine";
    public static final int[] base = {2, 2};

    private Date date = new Date(0);
    private SimpleDateFormat dateFormatWithoutHour;
    private SimpleDateFormat dateFormatWithHour;

    public DiamondMine(MedievalFarmGame gameReference) {
        super(gameReference);
        baseSize[0] = base[0];
        baseSize[1] = base[1];

        boundingHeight = 400;

        setCanMove(false);

        dateFormatWithoutHour = new SimpleDateFormat("yyyy MM dd", Locale.US);
        dateFormatWithoutHour.setTimeZone(TimeZone.getTimeZone("GMT+0800"));
        dateFormatWithHour = new SimpleDateFormat("yyyy MM dd HH:mm:ss", Locale.US);
        dateFormatWithHour.setTimeZone(TimeZone.getTimeZone("GMT+0800"));
    }

    /**
     * Maps capacity to the coin count shown in the collect menu: 0 and 1 give 1, and 2 gives 2.
     * Any other value, including 3 or a negative one, falls to the last branch and gives 3.
     */
    private int getCollectPremiumCoin(){
        int collectCount = 0;
        int capacity = ((ProductionBuildingData)worldObjectData).capacity;
        if(capacity == 0){
            collectCount = 1;
        }else if(capacity == 1){
            collectCount = 1;
        }else if(capacity == 2){
            collectCount = 2;
        }else{
            collectCount = 3;
        }
        return collectCount;
    }

    @Override
    public void backup() {
        game.getWorldManager().getWorldObjectDataBPHolder().backup_worldObject(this);
    }

    @Override
    public void pool() {

    }

    /**
     * Starts a new cycle only when both the finished and pending lists are empty, so repeated
     * clicks never stack a second cycle. The ids are the user id plus a fixed suffix, so every
     * cycle reuses the same two production ids.
     */
    public void createAProduction(boolean isShowFloatUp) {
        if(machineData.getFinishedProductions().size() > 0 || machineData.getProductions().size() > 0)return;

        String item_id1 = "premium-coin:3";
        String production_id1 = GameSetting.user_id + "-gemmine1";
        String item_id2 = null;
        String production_id2 = GameSetting.user_id + "-gemmine2";
        //Set the item.
        if(Math.random() > 0.5){
            item_id2 = "supply-01-a";
        }else{
            item_id2 = "supply-02-a";
        }
        //Set the time.
        long finishTime = MedievalFarmGame.currentTimeMillis() + 28800000;
        Production production1 = new Production();
        production1.production_id = production_id1;
        production1.duration = 28800;
        production1.finish_time = finishTime;
        production1.world_object_id = getWorldObjectData().world_object_id;
        production1.item_id = item_id1;
        Production production2 = new Production();
        production2.production_id = production_id2;
        production2.duration = 28800;
        production2.finish_time = finishTime;
        production2.world_object_id = getWorldObjectData().world_object_id;
        production2.item_id = item_id2;

        // digestProductionData rewrites item_id in place, so production1.item_id becomes
        // "premium-coin" while the local item_id1 keeps its ":3".
        digestProductionData(production1);
        digestProductionData(production2);

        if(isShowFloatUp){
            InsertActionHelper insertActionHelper = game.getInsertActionHelper();
            // The action is sent the local item_id1, still "premium-coin:3", not the trimmed id
            // stored on production1.
            insertActionHelper.insertProduceDiamondAction(
                    production1.production_id,
                    worldObjectData.sub_class,
                    worldObjectData.world_object_model_id,
                    worldObjectData.world_object_id,
                    item_id1,
                    worldObjectData.world_id,
                    GameSetting.user_id
            );

            insertActionHelper = game.getInsertActionHelper();
            insertActionHelper.insertProduceDiamondAction(
                    production2.production_id,
                    worldObjectData.sub_class,
                    worldObjectData.world_object_model_id,
                    worldObjectData.world_object_id,
                    item_id2,
                    worldObjectData.world_id,
                    GameSetting.user_id
            );
        }
    }

    @Override
    public void digestProductionData(Production productionData) {
        productionData.duration = 28800;
        //Keep only the part of the item id before ':'.
        String[] product = productionData.item_id.split(":");
        productionData.item_id = product[0];
        super.digestProductionData(productionData);
    }

    @Override
    public void draw(Batch batch, float parentAlpha, int number) {
        if(isShowWhiteBase){
            worldObjectGraphicPart.drawFocusEffect(batch);
        }
        worldObjectGraphicPart.draw(batch, parentAlpha);
        if(hasSmoke){
            if(AIFSM.getCurrentState() == MachineState.WORKING){
                smoke.draw(batch, parentAlpha);
            }
        }
        if(game.getDataManager().getDynamicDataManager().getUserLevel() >= BrokenDiamondMine.unlockLevel){
            game.getWorldManager().getWorldEffectTool().addMachineProducts(machineData.getFinishedItems());
        }
    }

    @Override
    public void onEnterGameLoop() {
        super.onEnterGameLoop();
        updateAppearance();
    }

    @Override
    protected void setDefaultTouchListener() {
        final DiamondMine self =this;
        setTouchListener(new OOTouchListener(game, this){
            @Override
            public void click(int screenX, int screenY) {
                // Only is_launched equal to 1 takes the collect-or-produce path; any other value
                // goes to the unlock branch.
                int status = ((ProductionBuildingData)worldObjectData).is_launched;
                if(status == 1){
                    //Production collect.
                    if(machineData.getFinishedProductions().size() > 0){
                        int collectCount = machineData.getFinishedProductions().size();
                        String item_id = null;
                        // Keeps the item id of the last finished production that is not premium
                        // coin; if all of them are premium coin, item_id stays null.
                        for(int i = 0; i < collectCount; i++){
                            if(!machineData.getFinishedProductions().get(i).item_id.contains("premium-coin")){
                                item_id = machineData.getFinishedProductions().get(i).item_id;
                            }
                        }

                        // The menu opens before tryToCollect, while the finished list still holds
                        // what is being collected. tryToCollect then empties the list and starts a
                        // new cycle.
                        game.getUIManager().getDiamondMineCollectMenu().openWithData(getCollectPremiumCoin(), item_id, 1);
                        tryToCollect();
                    }
                    // This check runs after collection, so it sees whatever the new cycle started
                    // inside tryToCollect left in the pending list.
                    if(machineData.getProductions().size() > 0){
                        ProductionBar productionBar = game.getUIManager().getProductionMenu().openProductionBar(locationPoints[1][0], locationPoints[1][1], false);
                        boolean hasUpGradeButton;
                        if(((ProductionBuildingData)worldObjectData).capacity < currentMaxLevel){
                            hasUpGradeButton = true;
                        }else{
                            hasUpGradeButton =  false;
                        }
                        productionBar.setUpgradeObjectData(self, game.getResourceBundleManager().getString("worldObject.diamondmine.name"), machineData.getProductions().getFirst(), hasUpGradeButton);
                    }else{
                        //No production, generate one.
                        createAProduction(true);
                    }
                }else{
                    // Below the unlock level only a warning appears, anchored at the x of
                    // locationPoints[1] and the y of locationPoints[0].
                    if(game.getDataManager().getDynamicDataManager().getUserLevel() >= BrokenDiamondMine.unlockLevel){
                        // Collection here needs the first finished production to have finish_time
                        // 0, and it shows a fixed coin count of 1. Otherwise the unlock menu opens
                        // with the current capacity.
                        if(machineData.getFinishedProductions().size() > 0 && machineData.getFinishedProductions().getFirst().finish_time == 0){
                            int collectCount = machineData.getFinishedProductions().size();
                            String item_id = null;
                            for(int i = 0; i < collectCount; i++){
                                if(!machineData.getFinishedProductions().get(i).item_id.contains("premium-coin")){
                                    item_id = machineData.getFinishedProductions().get(i).item_id;
                                }
                            }
                            game.getUIManager().getDiamondMineCollectMenu().openWithData(1, item_id, 1);
                            tryToCollect();
                        }else{
                            ProductionBuildingData data = ((ProductionBuildingData)worldObjectData);
                            game.getUIManager().getUnlockDiamondMineMenu().openWithData(data.capacity);
                        }
                    }else{
                        game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.unlock.diamondMine"),
                                locationPoints[1][0] ,locationPoints[0][1]);
                    }
                }
            }
        });
    }

    @Override
    public void setAppearanceLevel(int level) {

    }

    /**
     * Stores the capacity, then picks the skin: 1 gives lv1, 2 gives lv2, and any other value, 0
     * included, gives lv3.
     */
    public void setLevel(int newLevel) {
        WorldObjectSpine worldObjectSpine = (WorldObjectSpine)worldObjectGraphicPart;
        ProductionBuildingData productionBuildingData = (ProductionBuildingData)worldObjectData;
        productionBuildingData.capacity = newLevel;

        if(productionBuildingData.capacity == 1){
            worldObjectSpine.setSkin("lv1");
        }else if(productionBuildingData.capacity == 2){
            worldObjectSpine.setSkin("lv2");
        }else{
            worldObjectSpine.setSkin("lv3");
        }
    }

    @Override
    public void setWorldObjectData(WorldObjectData data) {
        worldObjectData = data;
        WorldObjectSpine worldObjectSpine = (WorldObjectSpine)worldObjectGraphicPart;
        int capacity = ((ProductionBuildingData)data).capacity;
        if(capacity == 0){
            worldObjectSpine.setSkin("lv1");
        }else if(capacity == 1){
            worldObjectSpine.setSkin("lv1");
        }else if(capacity == 2){
            worldObjectSpine.setSkin("lv2");
        }else if(capacity == 3){
            worldObjectSpine.setSkin("lv3");
        }
    }

    @Override
    public void setWorldObjectGraphicPart(WorldObjectGraphicPart worldObjectGraphicPart) {
        super.setWorldObjectGraphicPart(worldObjectGraphicPart);
        WorldObjectSpine worldObjectSpine = (WorldObjectSpine)worldObjectGraphicPart;
        worldObjectSpine.setSkin("lv1");
        worldObjectGraphicPart.setAnimationLoop(true);
        worldObjectGraphicPart.setAnimation(1);
    }

    @Override
    public void showUpGradeMenu() {
        ProductionBuildingData productionBuildingData = (ProductionBuildingData)worldObjectData;
        if(productionBuildingData.capacity < currentMaxLevel) {
            game.getUIManager().getUnlockDiamondMineMenu().openWithData(productionBuildingData.capacity);
        }
    }

    @Override
    public boolean tryToCollect() {
        if(machineData.getFinishedProductions().size() > 0){
            while(machineData.getFinishedProductions().size() > 0){
                Production production = machineData.collectProduction();
                game.getInsertActionHelper().insertHarvestAction(production.production_id, worldObjectData.world_object_id, production.item_id);
            }
            int slot = ((ProductionBuildingData)worldObjectData).capacity;
            game.getDataTrackUtilHelper().getDataTrackUtil().trackGemmineCollect(slot, game.getDataTrackUtilHelper().updateEventUserProperty());
            updateProductGraphic();
            game.getSoundManager().play(SoundManager.FarmSound.TAP_COLLECTPRODUCT);
            createAProduction(true);
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void update(float deltaTime, int num) {
        worldObjectGraphicPart.update(deltaTime);
        operate();
    }

    /**
     * Only a level-0 mine changes: it uses animation 0 below the unlock level and animation 1 at
     * or above it.
     */
    public void updateAppearance(){
        if(((ProductionBuildingData)worldObjectData).capacity == 0){
            if(game.getDataManager().getDynamicDataManager().getUserLevel() < BrokenDiamondMine.unlockLevel){
                worldObjectGraphicPart.setAnimation(0);
            }else{
                worldObjectGraphicPart.setAnimation(1);
            }
        }
    }
}
