/*
 * Owns the game's feature managers and drives them from one place. The constructor creates each
 * one, and the Manager lifecycle calls (initialSetting, setData, pause, resume, dispose,
 * worldChangedUpdate) are forwarded to them, each call reaching its own subset rather than every
 * manager. update runs a two-second tick that pushes queued actions, sends them, processes server
 * replies and periodically requests market and ad data, then updates the per-frame managers. It
 * also reacts to level changes through levelUp and levelUpMenuCloseCallback. It starts visits to
 * other farms by recording the target user and world type and then switching the game state
 * machine.
 */
package com.mitetro.game.medievalFarm.gameManager;

import com.mitetro.game.UI.menu.tomMenu.TomMenuManager;
import com.mitetro.game.data.LetterData;
import com.mitetro.game.fishWorld.FishingManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.GameState;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.serverCommunication.ServerRequestHandler;
import com.mitetro.game.tool.Manager;
import com.mitetro.game.tutorial.TutorialManager;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.building.AchievementCenter;
import com.mitetro.game.world.worldObject.building.DiamondMine;
import com.mitetro.game.world.worldObject.character.naturalAnimal.BirdManager;
import com.mitetro.game.world.worldObject.character.naturalAnimal.ButterflyManager;
import com.mitetro.game.world.worldObject.character.naturalAnimal.SeagullManager;
import com.mitetro.game.world.worldObject.character.nature.NatureManager;
import com.mitetro.game.world.worldObject.character.npc.NPCManager;
import com.mitetro.game.world.worldObject.character.vehicle.VehicleManager;
import com.mitetro.game.world.worldObject.character.vehicle.WheelTruck;
import com.mitetro.game.world.worldObject.character.vehicle.WheelTruckState;

import java.util.LinkedList;

public class GameManager implements Manager {


    private MedievalFarmGame game;

    private NPCManager npcManager;
    private VehicleManager vehicleManager;
    private ButterflyManager butterflyManager;
    private BirdManager birdManager;
    private SeagullManager seagullManager;
    private TruckOrderManager truckOrderManager;
    private MissionFactory missionFactory;
    private RequestManager requestManager;
    private RequestFactory requestFactory;
    private FBPhotoManager fbPhotoManager;
    private CFacebookManager cFacebookManager;
    private TutorialManager tutorialManager;
    private RewardManager rewardManager;
    private TomMenuManager tomMenuManager;
    private TreasureManager treasureMangager;
    private NatureManager natureManager;
    private TrainOrderManager trainOrderManager;
    private BeeOperateManager beeOperateManager;
    private EventManager eventManager;
    private AdverManager adverManager;
    private FishingManager fishingManager;
    private SpecialSalePackageManager specialSalePackageManager;
    private DiamondBonusManager diamondBonusManager;


    // Timer setting.

    private float globalCounter = 2;
    /**
     * Length of one tick in seconds. Every other counter below is reduced by this amount once per
     * tick, not by the frame time.
     */
    private float globalDuration = 2;
    /**
     * With 2-second ticks, 38 first drops below zero on the 20th tick (38 − 2×20 = −2), so general
     * actions are pushed about every 40 seconds.
     */
    private float actionCounter = 38f;
    private float actionDuration = 38f;
    /**
     * 2 drops to 0 after one tick and below zero after the second, so transition actions are
     * pushed every second tick, about every 4 seconds.
     */
    private float transActionCounter = 2f;
    private float transActionDuration = 2f;
    /**
     * 120 needs 61 ticks to drop below zero, so market data is checked roughly every 122 seconds;
     * the ad counter below follows the same arithmetic.
     */
    private float getMarketDataCounter = 120f;
    private float getMarketDataDuration = 120f;
    private float getADDataCounter = 120f;
    private float getADDataDuration = 120f;


    /**
     * Written only by starVisitOtherFarm and exposed through getTargetUserId and
     * getTargetWorldType.
     */
    private String targetUserId;
    private int targetWorldType;


    public GameManager(MedievalFarmGame game) {

        this.game = game;

        npcManager = new NPCManager(game);
        vehicleManager = new VehicleManager(game);
        butterflyManager = new ButterflyManager(game);
        birdManager = new BirdManager(game);
        seagullManager = new SeagullManager(game);
        truckOrderManager = new TruckOrderManager(game);
        missionFactory = new MissionFactory(game);
        requestManager = new RequestManager(game);
        requestFactory = new RequestFactory(game);
        fbPhotoManager = new FBPhotoManager(game);
        cFacebookManager = new CFacebookManager(game);
        tutorialManager = new TutorialManager(game);
        rewardManager = new RewardManager(game);
        tomMenuManager = new TomMenuManager(game);
        treasureMangager = new TreasureManager(game);
        natureManager = new NatureManager(game);
        trainOrderManager = new TrainOrderManager(game);
        beeOperateManager = new BeeOperateManager(game);
        eventManager = new EventManager(game);
        adverManager = new AdverManager(game);
        fishingManager = new FishingManager(game);
        specialSalePackageManager = new SpecialSalePackageManager(game);
        diamondBonusManager = new DiamondBonusManager(game);
    }


    private void controlAchiCenterLevel(int inputLevel) {

        // World type 3 is skipped. Every other world must hold at least one object under this key,
        // because getFirst throws on an empty list and the cast expects an AchievementCenter.
        if (game.getDataManager().getDynamicDataManager().getCurrentWorldType() != 3) {

            // Achievement center

            ((AchievementCenter) game.getWorldManager().getWorld().getWorldObjectReferenceList("generalBuilding-04").getFirst()).updateBuildingLevel(inputLevel);
        }
    }


    // Public manager method.


    public void addDelayToGeneralActionTimer(int input) {

        // The counter drops by 2 per tick, so adding 10 postpones the next general push by five
        // ticks, about 10 seconds.
        actionCounter = actionCounter + input;
    }


    @Override
    public void dispose() {

        vehicleManager.dispose();
        npcManager.dispose();
        missionFactory.dispose();
        requestFactory.dispose();
        fbPhotoManager.dispose();
        tutorialManager.dispose();
        rewardManager.dispose();
        tomMenuManager.dispose();
        cFacebookManager.dispose();
        treasureMangager.dispose();
        natureManager.dispose();
        truckOrderManager.dispose();
        seagullManager.dispose();
        beeOperateManager.dispose();
        adverManager.dispose();
        specialSalePackageManager.dispose();
        diamondBonusManager.dispose();
    }

    public AdverManager getAdverManager() {

        return adverManager;
    }

    public BeeOperateManager getBeeOperateManager() {

        return beeOperateManager;
    }

    public BirdManager getBirdManager() {

        return birdManager;
    }

    public ButterflyManager getButterflyManager() {

        return butterflyManager;
    }

    public CFacebookManager getCFacebookManager() {

        return cFacebookManager;
    }

    public DiamondBonusManager getDiamondBonusManager() {

        return diamondBonusManager;
    }

    public FBPhotoManager getFBPhotoManager() {

        return fbPhotoManager;
    }

    public FishingManager getFishingManager() {

        return fishingManager;
    }

    public MissionFactory getMissionFactory() {

        return missionFactory;
    }

    public NPCManager getNPCManager() {

        return npcManager;
    }

    public RequestFactory getRequestFactory() {

        return requestFactory;
    }

    public RequestManager getRequestManager() {

        return requestManager;
    }

    public RewardManager getRewardManager() {

        return rewardManager;
    }

    public SeagullManager getSeagullManager() {

        return seagullManager;
    }

    public SpecialSalePackageManager getSpecialSalePackageManager() {

        return specialSalePackageManager;
    }

    public String getTargetUserId() {

        return targetUserId;
    }

    public int getTargetWorldType() {

        return targetWorldType;
    }

    public TomMenuManager getTomMenuManager() {

        return tomMenuManager;
    }

    public TrainOrderManager getTrainOrderManager() {

        return trainOrderManager;
    }

    public TreasureManager getTreasureManager() {

        return treasureMangager;
    }

    public TruckOrderManager getTruckOrderManager() {

        return truckOrderManager;
    }

    public TutorialManager getTutorialManager() {

        return tutorialManager;
    }

    public VehicleManager getVehicleManager() {

        return vehicleManager;
    }


    public void handleRedisPendingMessage() {

        // Does the same as the call update makes on every tick, but runs at once whenever it is
        // called.
        game.getServerResponseHandler().handlePendingResponses();
    }


    @Override
    public void initialSetting() {

        vehicleManager.initialSetting();
        npcManager.initialSetting();
        missionFactory.initialSetting();
        requestFactory.initialSetting();
        fbPhotoManager.initialSetting();
        tutorialManager.initialSetting();
        rewardManager.initialSetting();
        tomMenuManager.initialSetting();
        cFacebookManager.initialSetting();
        treasureMangager.initialSetting();
        natureManager.initialSetting();
        truckOrderManager.initialSetting();
        seagullManager.initialSetting();
        beeOperateManager.initialSetting();
        eventManager.initialSetting();
        adverManager.initialSetting();
        specialSalePackageManager.initialSetting();
        diamondBonusManager.initialSetting();
    }

    public void levelUp(int inputLevel) {

        // Trigger insert action helper

        game.getInsertActionHelper().insertLevelUpAction(GameSetting.user_id);
        game.getDataTrackUtilHelper().getDataTrackUtil().trackLevelUp(inputLevel, game.getDataTrackUtilHelper().updateEventUserProperty());

        // Update missions.

        missionFactory.updateItems();
        requestFactory.updateItems();

        // Close shop menu and level up shop menu.

        game.getUIManager().getShopMenu().close();
        game.getUIManager().getShopMenu().levelUpUpdate(inputLevel);

        // Update level up.

        game.getUIManager().getMainUI().updateLevelUI();
        game.getMainScreen().switchBoungingRange(inputLevel);

        // Show level reward.

        rewardManager.setLevelReward(inputLevel, true);
        game.getUIManager().getLevelUpMenu().openWithData(inputLevel, rewardManager.getLevelUpItemIds(), rewardManager.getlevelUpItemNums());

        // If level 14, then open tom menu.

        if (inputLevel == 14) {

            // Runs only when inputLevel is exactly 14.
            tomMenuManager.takeATry();
        }

        // Unlike the achievement center, the gem mine lookup is guarded: a null or empty list just
        // skips the appearance update.
        LinkedList<WorldObject> diamondMine = game.getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-gemmine");
        if (diamondMine != null && diamondMine.size() > 0) {
            ((DiamondMine) diamondMine.getFirst()).updateAppearance();
        }
    }

    public void levelUpMenuCloseCallback() {

        // Called when level up menu close.

        int userLevel = game.getDataManager().getDynamicDataManager().getUserLevel();

        tutorialManager.upLevelChecking(userLevel);

        // Re-applies the achievement center level for the new user level, except in world type 3.
        controlAchiCenterLevel(userLevel);

        // Levels 8, 10 and 15 each trigger their own unlock; other levels get only the tutorial
        // check and the achievement center update above.
        switch(userLevel) {

            case 8:

                // Variables declaration.

                WheelTruck wheelTruck = game.getGameManager().getVehicleManager().getWheelTruck();

                // Set out truck appear.

                wheelTruck.setIsVisible(true);
                // Making the truck visible and moving its AI to COME brings it into the world, and
                // the discount marker is shown with it.
                wheelTruck.getAIFSM().changeState(WheelTruckState.COME);

                // Enable the discount id on main UI.

                game.getUIManager().getMainUI().setDiscountVisible(true);

                break;

            case 10:

                // Open rating menu for user. (Level 10 only)

                game.getUIManager().getRatingMenu().open();

                break;

            case 15:

                // Assign special gift card.

                LetterData letterData = new LetterData();
                // A pending letter with a card and an empty sender id is queued, and the gift
                // stand is shown only if the world contains one.
                letterData.have_card = 1;
                letterData.is_pending = 1;
                letterData.sender_facebook_id = "";

                game.getDataManager().getDynamicDataManager().getGiftCardDataManager().getPendingLetters().add(letterData);

                // Turn on gift stand.

                WorldObject target = game.getWorldManager().getWorld().getFirstWorldObjectReference("generalBuilding-gift-stand");

                if (target != null) {
                    target.setIsVisible(true);
                }

                break;
        }
    }

    @Override
    public void pause() {

        // pause reaches fewer managers than setData, and resume below wakes only the bee manager.
        vehicleManager.pause();
        npcManager.pause();
        missionFactory.pause();
        requestFactory.pause();
        fbPhotoManager.pause();
        tutorialManager.pause();
        rewardManager.pause();
        tomMenuManager.pause();
        cFacebookManager.pause();
        treasureMangager.pause();
        natureManager.pause();
        truckOrderManager.pause();
        seagullManager.pause();
        beeOperateManager.pause();
    }

    @Override
    public void resume() {

        beeOperateManager.resume();
    }

    @Override
    public void setData() {

        // Calls the same 18 managers as initialSetting, in the same order, then sets the
        // achievement center level from the saved user level.
        vehicleManager.setData();
        npcManager.setData();
        missionFactory.setData();
        requestFactory.setData();
        fbPhotoManager.setData();
        tutorialManager.setData();
        rewardManager.setData();
        tomMenuManager.setData();
        cFacebookManager.setData();
        treasureMangager.setData();
        natureManager.setData();
        truckOrderManager.setData();
        seagullManager.setData();
        beeOperateManager.setData();
        eventManager.setData();
        adverManager.setData();
        specialSalePackageManager.setData();
        diamondBonusManager.setData();

        // Controller achievement center by level.

        controlAchiCenterLevel(game.getDataManager().getDynamicDataManager().getUserLevel());
    }


    public void starVisitOtherFarm(String inputNpcId) {

        // Set target target user id.

        if (inputNpcId != null && !GameSetting.user_id.equals(inputNpcId)) {

            // Set target user id and target world type.

            if (inputNpcId.equals("default-npc-peter")) {

                targetWorldType = 2;
            }
            else {

                targetWorldType = 1;
            }

            targetUserId = inputNpcId;

            // The state change comes after both target fields are written, so anything that reads
            // them through the getters once VISIT_INIT starts sees this visit's values.
            game.getGameFSM().changeState(GameState.VISIT_INIT);
        }
    }


    public void update(float deltaTime) {

        // Frame time is counted down here. When the counter goes below zero it is reset to the
        // full 2 seconds and the overshoot is dropped, so each tick lasts slightly more than 2
        // seconds.
        globalCounter = globalCounter - deltaTime;

        if (globalCounter < 0) {

            globalCounter = globalDuration;


            // General action pulling and sending.


            actionCounter = actionCounter - globalDuration;

            if (actionCounter < 0) {

                actionCounter = actionDuration;

                game.getInsertActionHelper().pushGeneralAction();
            }


            // Transition action pulling.


            transActionCounter = transActionCounter - globalDuration;

            if (transActionCounter < 0) {

                transActionCounter = transActionDuration;

                game.getInsertActionHelper().pushTransitionAction();
            }


            // Every tick sends whatever has been queued, then handles pending server responses and
            // API callbacks, even on ticks where neither push fired.
            game.getSendActionHelper().sendData();

            game.getServerResponseHandler().handlePendingResponses();

            game.getServerResponseHandler().handlePendingAPICallback();


            // Get market data.


            getMarketDataCounter = getMarketDataCounter - globalDuration;

            if (getMarketDataCounter < 0) {

                // The counter resets whether or not a request is sent, so a player who fails the
                // conditions waits another full period before the next check.
                getMarketDataCounter = getMarketDataDuration;

                // Requested only in world type 0, at user level 7 or higher, and when the market
                // data manager reports an unsold order.
                if (game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 0 &&
                        game.getDataManager().getDynamicDataManager().getUserLevel() >= 7 &&
                        game.getDataManager().getDynamicDataManager().getRNTDataManager().hasUserOrderNonSold()) {

                    // Get user market data.

                    ServerRequestHandler handler = new ServerRequestHandler(game.getServerResponseHandler(), GameSetting.domain, GameSetting.versionCode, 10);
                    handler.initForGetMarketData(8, GameSetting.user_id,
                            game.getDataManager().getDynamicDataManager().getRNTDataManager().getUserMarketId());
                    handler.start();
                }
            }


            // Get AD data.


            getADDataCounter = getADDataCounter - globalDuration;

            if (getADDataCounter < 0) {

                getADDataCounter = getADDataDuration;

                // Ad data needs only user level 7 or higher, in any world type.
                if (game.getDataManager().getDynamicDataManager().getUserLevel() >= 7) {

                    // Get user all AD by SAR_API.

                    ServerRequestHandler handler = new ServerRequestHandler(game.getServerResponseHandler(), GameSetting.domain, GameSetting.versionCode, 10);
                    handler.initForGeneralAPI(9, GameSetting.user_id);
                    handler.start();
                }
            }
        }


        // Update manager.


        truckOrderManager.update(deltaTime);
        fbPhotoManager.update(deltaTime);
        cFacebookManager.update(deltaTime);
        npcManager.update(deltaTime);
        tutorialManager.update(deltaTime);
        natureManager.update(deltaTime);
        trainOrderManager.update(deltaTime);
        butterflyManager.update(deltaTime);
        birdManager.update(deltaTime);
        eventManager.update(deltaTime);
        adverManager.update(deltaTime);

        // Pending purchases are handled only when an IAP utility exists.
        if (game.getIAPUtil() != null) {

            game.getIAPUtil().handlePendingPurchase(deltaTime);
        }
    }


    @Override
    public void worldChangedUpdate() {

        // Called when user go to another world.

        vehicleManager.worldChangedUpdate();
        npcManager.worldChangedUpdate();
        tutorialManager.worldChangedUpdate();
        treasureMangager.worldChangedUpdate();
        natureManager.worldChangedUpdate();
        seagullManager.worldChangedUpdate();
        beeOperateManager.worldChangedUpdate();

        // Controller achievement center by level.

        int currentWorldType = game.getDataManager().getDynamicDataManager().getCurrentWorldType();

        // Type 0 uses the player's own level. Other types except 3 use the level in user data slot
        // 1, and type 3 skips the achievement center.
        if (currentWorldType == 0) {

            // AU

            controlAchiCenterLevel(game.getDataManager().getDynamicDataManager().getUserLevel());
        }
        else if (currentWorldType != 3) {

            // VU => NV or OU

            controlAchiCenterLevel(game.getDataManager().getDynamicDataManager().getUserData(1).user_level);
        }


        // Check road side shop menu show up.


        if (currentWorldType == 1) {

            game.getUIManager().getRoadSideShopMenu().open();
        }
    }


}
