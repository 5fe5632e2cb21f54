/*
 * Runs the step-by-step tutorials for three worlds: the local farm (world type 0), a non-local
 * world (type 2) and a fish world (type 3). setData builds every step once into fixed slot arrays,
 * based on the highest known farm level. It then clears the steps saved as finished and moves the
 * rest into one queue per world; every empty slot is recorded as finished. update runs the queue
 * of the current world and advances when the current step reports itself fulfilled, while
 * upLevelChecking can insert a camera-focus step that pre-empts the local queue. Finished ids are
 * kept as comma-separated strings and written as JSON on pause and dispose.
 */
package com.mitetro.game.tutorial;

import com.google.gson.Gson;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldObjectData.WorldObjectData;
import com.mitetro.game.tool.FarmLog;
import com.mitetro.game.tool.Manager;
import com.mitetro.game.tool.ResourceBundleManager;
import com.mitetro.game.tool.SimpleImmeEventDispatcher;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.animalHouse.Ranch;
import com.mitetro.game.world.worldObject.building.AchievementCenter;
import com.mitetro.game.world.worldObject.building.Barn;
import com.mitetro.game.world.worldObject.building.ConstructionSite;
import com.mitetro.game.world.worldObject.building.Silo;
import com.mitetro.game.world.worldObject.character.npc.RequestNPC;
import com.mitetro.game.world.worldObject.character.npc.RequestNPCState;
import com.mitetro.game.world.worldObject.character.npc.Tom;
import com.mitetro.game.world.worldObject.character.npc.TomState;
import com.mitetro.game.world.worldObject.character.vehicle.Truck;
import com.mitetro.game.world.worldObject.character.vehicle.TruckState;

import java.util.LinkedList;

/**
 * Implements the Manager hooks: setData builds the queues, worldChangedUpdate reacts to world
 * switches, and pause and dispose save, while initialSetting and resume do nothing. Each world has
 * its own queue, current step and finished-id builder, and nothing here is synchronized.
 */
public class TutorialManager implements Manager {

    /**
     * Farm-level thresholds. TUTORIAL_LEVEL_1 gates only slot 34 and the chicken-ranch cover. Most
     * of the others decide whether a block of slots is built (farm level at most the constant) and
     * become that block's depended level.
     */
    public static final int TUTORIAL_LEVEL_1 = 1;
    public static final int TUTORIAL_LEVEL_7 = 7;
    public static final int TUTORIAL_LEVEL_13 = 13;
    public static final int TUTORIAL_LEVEL_14 = 14;
    public static final int TUTORIAL_LEVEL_16 = 16;
    public static final int TUTORIAL_LEVEL_21 = 21;
    public static final int TUTORIAL_LEVEL_23 = 23;
    /**
     * The fish world steps 21-28 are built only up to farm level 30 and wait for level 30.
     */
    public static final int TUTORIAL_LEVEL_30 = 30;
    /**
     * Passed to the honey wait as its level; the build check and the depended level for those
     * slots use the literal 39.
     */
    public static final int TUTORIAL_LEVEL_39 = 39;

    /**
     * External-storage copy of the saved finished-id JSON. getFinishActionFCombined reads it when
     * the "tutorial_combined" preference is empty, and every save rewrites it.
     */
    private static final String ext_file_link = "Android/data/com.mitetro.farm";
    private static final String file_name = "combinedTutorial.txt";

    /**
     * With a duration of 0, update runs its body on every call whose delta is positive: 0 + 0.016
     * > 0 passes and resets the timer to 0, while a delta of 0 leaves the timer at 0 and skips the
     * tick.
     */
    private float tutorialDuration = 0;
    private float tutorialTimer;

    /**
     * Gson shape of the repair progress of the three starter buildings, saved under
     * "tutorial_repair". When nothing usable is stored, getRepairBuildingData creates it with zero
     * arrays of length 6, 6 and 4.
     */
    public static class RepairBuildingDataHolder {
        public int[] homeData;
        public int[] barnData;
        public int[] siloData;
    }

    /**
     * Gson shape of the saved progress: the finished step ids of each world as decimal strings. A
     * world with no recorded ids is stored as null.
     */
    public static class CombinedFinActHolder {
        public String[] localIds;
        public String[] nonLocalIds;
        public String[] fishWorldIds;
    }

    // Tutorial Data
    private CombinedFinActHolder combinedFinActHolder = null;
    /**
     * Stays null unless the user level was at most 1 when setData ran; worldChangedUpdate and
     * saveTutorialData test it before use.
     */
    private RepairBuildingDataHolder repairBuilduingDaraHolder = null;

    /**
     * The step being run in each world; null before the first take and after the queue runs out.
     */
    private TutorialAction localCurrentAction = null;
    private TutorialAction nonLocalCurrentAction = null;

    /**
     * Camera-focus step created by upLevelChecking at levels 4 and 14. While it is set, update
     * ignores the local queue; when it is fulfilled, the local step kept in bufferLocalAction
     * becomes current again.
     */
    private TutorialAction levelDependAction = null;
    private TutorialAction bufferLocalAction = null;

    /**
     * Base slots 0 to 150 walked by the organizing loop in setupTutorialQueue; higher slots reach
     * the queues only through the insert counts below.
     */
    private final int totalTutorailActionNum = 151;
    //<editor-fold desc="Private Memeber">
    private final int chickenRanchCoverIndex = 34;
    /**
     * Base slots 111 to 117, inclusive, go to the non-local queue; all other base slots go to the
     * local queue.
     */
    private final int nonLocalTuStartIndex = 111;
    private final int nonLocalTuEndIndex = 117;
    /**
     * Slots 151 to 168, inserted ahead of slot 144 right after slots 175 to 177.
     */
    private final int extraInserTutoNum = 18;
    /**
     * Slots 169 to 174, appended after all base slots.
     */
    private final int extraInserTutoNumB = 6;
    /**
     * Slots 175 to 177, inserted first when the organizing loop reaches slot 144.
     */
    private final int extreInsertTutoNumC = 3;
    private int extraInsertHoneyTuto = 12;	// tutorial 178~189
    public int extraInsertFishPondTuto = 4;	// tutorial 190~193
    //</editor-fold>

    // Status
    private boolean hasCreateTuto = false;
    /**
     * Set after a save and cleared whenever a finished id is recorded, so repeated pause or
     * dispose calls with no new progress write nothing.
     */
    private boolean hasSaveTuto = false;

    // game reference
    private MedievalFarmGame game;
    /**
     * Shared Gson instance from the game, used for both saved JSON shapes.
     */
    private Gson gson;

    // local farm tutorial
    private LinkedList<TutorialAction> localActionQueue;
    /**
     * Queues are filled once by setupTutorialQueue and never cleared; steps are removed from the
     * head only.
     */
    private LinkedList<TutorialAction> nonLocalActionQueue;
    /**
     * Each slot index equals the action id of the step built into it. A null slot is either
     * finished or not built for this farm level, and either way the organizing loop records it as
     * finished.
     */
    private TutorialAction[] tempActionHolder;

    /**
     * Ids in the order recorded, e.g. "0,1,2"; the append methods do not remove duplicates.
     */
    private StringBuilder localFinishedActionIds;
    private StringBuilder nonLocalFinishedActionIds;

    //<editor-fold desc="Private Membe">
    // Fish World tutorial
    private LinkedList<TutorialAction> fishWorldActionQueue;
    /**
     * Runs only while the current world type is 3; worldChangedUpdate shows it again on entry to
     * that world.
     */
    private TutorialAction fishWorldCurrentAction = null;
    private StringBuilder fishWorldFinishedActionIds;
    /**
     * 42 slots, 0 to 41, indexed by fish-world action id; this numbering is separate from the farm
     * slots, so fish id 3 and farm id 3 are different steps.
     */
    private TutorialAction[] fishWorldTempActionHolder;
    private final int fishWorldTotalActionNum = 42;
    //</editor-fold>

    public TutorialManager(MedievalFarmGame game) {
        // Reference
        this.game = game;
        // The manager keeps this instance for all later serialisation.
        gson = game.getGson();

        // Prepare tutorial related objects
        localActionQueue = new LinkedList<TutorialAction>();
        nonLocalActionQueue = new LinkedList<TutorialAction>();
        // 151 + 18 + 6 + 3 + 12 + 4 = 194 slots, ids 0 to 193. setupTutorialQueue never assigns
        // slots 142 and 143, so they stay null and are recorded as finished.
        tempActionHolder = new TutorialAction[totalTutorailActionNum + extraInserTutoNum + extraInserTutoNumB
                + extreInsertTutoNumC + extraInsertHoneyTuto + extraInsertFishPondTuto];
        // 256 is only the initial capacity; the builders grow as ids are appended.
        localFinishedActionIds = new StringBuilder(256);
        nonLocalFinishedActionIds = new StringBuilder(256);

        fishWorldActionQueue = new LinkedList<TutorialAction>();
        fishWorldFinishedActionIds = new StringBuilder(256);
        // All 42 fish slots start null; setupFishWorldTutorialQueue fills them by level.
        fishWorldTempActionHolder = new TutorialAction[fishWorldTotalActionNum];
    }

    @Override
    public void setData() {
        // The guard limits building to one run per manager. The queues are never cleared, so a
        // second build would queue every step twice.
        if (!hasCreateTuto) {
            hasCreateTuto = true;
            // Repair data is loaded and applied before the queues are built; it acts only at user
            // level 1 or below.
            getRepairBuildingData();
            setupTutorialQueue();
        }
    }

    @Override
    public void initialSetting() {
        // do nothing
    }

    @Override
    public void worldChangedUpdate() {

        // The pointing arrow of the sub-top menu is cancelled on every world change, before any
        // step of the new world runs.
        game.getUIManager().getSubTopUIMenu().cancelPointingArrow();

        int currWorldType = game.getDataManager().getDynamicDataManager().getCurrentWorldType();
        // Type 0 is the local farm, 2 the non-local world and 3 the fish world, matching the
        // branches in update.
        if (currWorldType == 0) {
            if (repairBuilduingDaraHolder != null) {
                // Reapplies the held repair arrays to the three buildings; setRepairBuildingData
                // does nothing above user level 1.
                setRepairBuildingData();
            }

            // finish the pending non-local action on return to the local farm
            if (nonLocalCurrentAction != null) {
                // callback runs here and the step is dropped without end. Its id is not recorded,
                // because getNewNonLocalAction records only a non-null current step.
                nonLocalCurrentAction.callback();
                nonLocalCurrentAction = null;
            }
        } else {
			if (currWorldType == 3) {
				// Entering the fish world calls show on the current step again; the queue is not
				// advanced here.
				if (fishWorldCurrentAction != null)
					fishWorldCurrentAction.show();
			}
		}
    }

    @Override
    public void pause() {
        // pause and dispose both save. hasSaveTuto stops the second of two calls from writing
        // again when no id was added in between.
        saveTutorialData();
    }

    @Override
    public void dispose() {
        saveTutorialData();
    }

    @Override
    public void resume() {
        // do nothing
    }

    /**
     * Skips every leading step of each queue whose depended level is below the current user level.
     * Skipped local and fish-world steps get callback and then end, and skipped non-local steps
     * get only end. None of the skipped ids is added to the finished strings.
     */
    public void removeTutorialByLevel() {
        int currLv = game.getDataManager().getDynamicDataManager().getUserLevel();

        // If a world has no current step, its queue head is taken as current without show, so the
        // loops below test it too.
        if (localCurrentAction == null && localActionQueue.size() > 0)
            localCurrentAction = localActionQueue.removeFirst();

        if (nonLocalCurrentAction == null && nonLocalActionQueue.size() > 0)
            nonLocalCurrentAction = nonLocalActionQueue.removeFirst();

		if (fishWorldCurrentAction == null && fishWorldActionQueue.size() > 0)
			fishWorldCurrentAction = fishWorldActionQueue.removeFirst();

        // The loop stops at the first step whose level is not below. For example, at user level 10
        // with a queue built at farm level 1, the level-7 steps are dropped and it halts on slot
        // 175, whose depended level is 13.
        while (localCurrentAction != null && localCurrentAction.getDependedLevel() < currLv) {
            localCurrentAction.callback();
            localCurrentAction.end();

            if (localActionQueue.size() > 0)
                localCurrentAction = localActionQueue.removeFirst();
            else
                localCurrentAction = null;
        }

        // Non-local steps are ended without callback, unlike the local and fish-world loops.
        while (nonLocalCurrentAction != null && nonLocalCurrentAction.getDependedLevel() < currLv) {
            nonLocalCurrentAction.end();

            if (nonLocalActionQueue.size() > 0)
                nonLocalCurrentAction = nonLocalActionQueue.removeFirst();
            else
                nonLocalCurrentAction = null;
        }

		// Fish-world steps get no depended level in setupFishWorldTutorialQueue, so this loop
		// compares whatever TutorialAction holds by default.
		while (fishWorldCurrentAction != null && fishWorldCurrentAction.getDependedLevel() < currLv) {
			fishWorldCurrentAction.callback();
			fishWorldCurrentAction.end();

			if (fishWorldActionQueue.size() > 0)
				fishWorldCurrentAction = fishWorldActionQueue.removeFirst();
			else
				fishWorldCurrentAction = null;
		}
    }

    /**
     * Builds all slots for the farm level, drops the saved finished ones, then sorts the remaining
     * steps into the three queues in a fixed order that differs from slot order.
     */
    public void setupTutorialQueue() {
        // Get user level
        int farmLv = game.getSharePreferenceUtil().getSharePreferencesIntValue("user_level");
        int currentLv = game.getDataManager().getDynamicDataManager().getUserLevel();
        // The higher of the stored "user_level" and the live level wins. For example, stored 9
        // with live 1 gives 9, so none of slots 0 to 141 are built.
        if (currentLv > farmLv)
            farmLv = currentLv;

        // rsb resolves every message key used below. At farm level 10 the slot 0 to 141 block is
        // skipped, while the level 13, 14, 16, 21, 23, 30 and 39 blocks and both conditional
        // fish-world blocks are built.
        ResourceBundleManager rsb = game.getResourceBundleManager();

        //<editor-fold desc="Local Farm">
        if (farmLv <= TUTORIAL_LEVEL_7) {
            ////////////////////////////////////		Level 7 =============================
            //---------------- 0-141 => level 7 ----------------
            // 1. Harvest Tutorial
            tempActionHolder[0] = new ShowMessageAction(game, 0, 5, rsb.getString("tutorial.greeting.big.ben.start"));
            // Each step takes the game and its action id, which always equals its slot index; that
            // id is what gets saved once the step is replaced as finished.
            tempActionHolder[1] = new SetScareCrowAction(game, 1, null, 0);
            tempActionHolder[2] = new CameraMoveToPointAction(game, 2, 3);
            tempActionHolder[3] = new ShowTutorialAnimationAction(game, 3, 0);
            tempActionHolder[4] = new HarvestAction(game, 4, 0);
            tempActionHolder[5] = new HarvestAction(game, 5, 0);
            tempActionHolder[6] = new HarvestAction(game, 6, 0);
            tempActionHolder[7] = new HarvestAction(game, 7, 0);
            tempActionHolder[8] = new HarvestAction(game, 8, 0);
            tempActionHolder[9] = new HarvestAction(game, 9, 0);

            // 2. Production Factory Tutorial
            tempActionHolder[10] = new WaitEventAction(game, 10, 3, 3, 0);
            tempActionHolder[11] = new SetScareCrowAction(game, 11, null, 0);
            tempActionHolder[12] = new CameraMoveToPointAction(game, 12, 3);
            tempActionHolder[13] = new ShowTutorialAnimationAction(game, 13, 1);
            tempActionHolder[14] = new ProductionAction(game, 14, 0);
            tempActionHolder[15] = new ProductionAction(game, 15, 0);
            tempActionHolder[16] = new ProductionAction(game, 16, 0);
            tempActionHolder[17] = new ProductionAction(game, 17, 0);
            tempActionHolder[18] = new ProductionAction(game, 18, 0);
            tempActionHolder[19] = new ProductionAction(game, 19, 0);
            tempActionHolder[20] = new ShowMessageAction(game, 20, 5, rsb.getString("tutorial.farm.big.ben.multiply"));

            // 3. Repair Building Tutorial
            tempActionHolder[21] = new ShowTutorialAnimationAction(game, 21, 2);
            tempActionHolder[22] = new SetScareCrowAction(game, 22, null, 20);
            tempActionHolder[23] = new CameraMoveToPointAction(game, 23, 3);
            tempActionHolder[24] = new RepairAction(game, 24, 0);
            tempActionHolder[25] = new SetScareCrowAction(game, 25, null, 21);
            tempActionHolder[26] = new CameraMoveToPointAction(game, 26, 3);
            tempActionHolder[27] = new RepairAction(game, 27, 1);
            tempActionHolder[28] = new SetScareCrowAction(game, 28, null, 22);
            tempActionHolder[29] = new CameraMoveToPointAction(game, 29, 3);
            tempActionHolder[30] = new RepairAction(game, 30, 2);

            // 4. Chicken House Tutorial
            tempActionHolder[31] = new ShowMessageAction(game, 31, 5, rsb.getString("tutorial.ranch.big.ben.start"));
            tempActionHolder[32] = new SetScareCrowAction(game, 32, null, 15);
            tempActionHolder[33] = new CameraMoveToPointAction(game, 33, 3);

            // Tutorial Game Menu
            if (farmLv <= TUTORIAL_LEVEL_1)
                tempActionHolder[34] = new TouchAction(game, 34, 11);

            // Slot 34 exists only at farm level 1 or below. At levels 2 to 7 it stays null and is
            // recorded as finished, so the queue goes straight from slot 33 to slot 35.
            tempActionHolder[35] = new SetScareCrowAction(game, 35, null, 1);
            tempActionHolder[36] = new CameraMoveToPointAction(game, 36, 3);
            tempActionHolder[37] = new ShowTutorialAnimationAction(game, 37, 3);

            tempActionHolder[38] = new BuyAction(game, 38, 0, 1);
            tempActionHolder[39] = new BuyAction(game, 39, 0, 2);
            tempActionHolder[40] = new BuyAction(game, 40, 0, 3);

            // 5. Peach Sorting & Peach Juice
            tempActionHolder[41] = new ShowTutorialAnimationAction(game, 41, 4);
            tempActionHolder[42] = new ProductionAction(game, 42, 1);
            tempActionHolder[43] = new ProductionAction(game, 43, 1);
            tempActionHolder[44] = new ProductionAction(game, 44, 1);

            tempActionHolder[45] = new InstantFinishAction(game, 45, 0, 1);
            tempActionHolder[46] = new InstantFinishAction(game, 46, 0, 2);
            tempActionHolder[47] = new InstantFinishAction(game, 47, 0, 3);

            // 6.1 Chicken Nest
            tempActionHolder[48] = new ShowTutorialAnimationAction(game, 48, 5);
            tempActionHolder[49] = new SetScareCrowAction(game, 49, rsb.getString("tutorial.ranch.small.ben.collect"), 1);
            tempActionHolder[50] = new HarvestAction(game, 50, 1);
            tempActionHolder[51] = new HarvestAction(game, 51, 1);
            tempActionHolder[52] = new HarvestAction(game, 52, 1);

            // 6.2 Naming Farm
            tempActionHolder[53] = new CallNpcAction(game, 53, 0);
            tempActionHolder[54] = new SetScareCrowAction(game, 54, rsb.getString("tutorial.naming.small.ben.start"), 3);
            tempActionHolder[55] = new CameraMoveToPointAction(game, 55, 3);
            tempActionHolder[56] = new TouchAction(game, 56, 0);
            // Sends RequestNPC 0 to LEAVE only if it is in neither INIT nor LEAVE when shown. Only
            // in that branch does this show set the step fulfilled.
            tempActionHolder[57] = new CallbackAction(game, 57) {
                @Override
                public void show() {
                    // make Dickey leave
                    RequestNPC dickey = game.getGameManager().getNPCManager().getRequestNPC(0);
                    if (dickey.getAIFSM().getCurrentState() != RequestNPCState.INIT &&
                            dickey.getAIFSM().getCurrentState() != RequestNPCState.LEAVE) {
                        dickey.getAIFSM().changeState(RequestNPCState.LEAVE);
                        isFullfilled = true;
                    }
                }
            };
            tempActionHolder[58] = new ShowMessageAction(game, 58, 0
                    , rsb.getString("tutorial.naming.big.dickey.greet"));
            // This step is fulfilled only through callback, reached via the listener handed to the
            // farm-name input menu.
            tempActionHolder[59] = new CallbackAction(game, 59) {
                @Override
                public void callback() {
                    isFullfilled = true;
                }

                @Override
                public void show() {
                    game.getUIManager().getFarmNameInputMenu().openWithTutorialListener(this);
                }
            };

            // 7. Tutorial Bakery Factory
            tempActionHolder[60] = new ShowMessageAction(game, 60, 5, rsb.getString("tutorial.bakery.big.ben.start"));
            tempActionHolder[61] = new BuyAction(game, 61, 1);
            tempActionHolder[62] = new SetScareCrowAction(game, 62, rsb.getString("tutorial.bakery.small.ben.wait"), 14);
            tempActionHolder[63] = new CameraMoveToPointAction(game, 63, 3);
            tempActionHolder[64] = new InstantFinishAction(game, 64, 1, 1);
            tempActionHolder[65] = new ShowTutorialAnimationAction(game, 65, 6);
            tempActionHolder[66] = new ProductionAction(game, 66, 2);
            tempActionHolder[67] = new HarvestAction(game, 67, 2);

            // 7.1. Level Up 3
            tempActionHolder[68] = new WaitEventAction(game, 68, 4, 3, 0);
            // The level-up menu step follows the wait for level 3, so it completes when that menu
            // is closed.
            tempActionHolder[69] = addLevelUpMenuListener(69);

            // 8. Feedmill Factory
            tempActionHolder[70] = new ShowMessageAction(game, 70, 5, rsb.getString("tutorial.feedmill.big.ben.start"));
            tempActionHolder[71] = new BuyAction(game, 71, 2);

            // 9. Farm plot expansion
            tempActionHolder[72] = new ShowMessageAction(game, 72, 5, rsb.getString("tutorial.farmplot.big.ben.start"));
            tempActionHolder[73] = new SetScareCrowAction(game, 73, null, 0);
            tempActionHolder[74] = new CameraMoveToPointAction(game, 74, 3);
            tempActionHolder[75] = new BuyAction(game, 75, 4);
            tempActionHolder[76] = new ProductionAction(game, 76, 0);
            tempActionHolder[77] = new ProductionAction(game, 77, 0);
            tempActionHolder[78] = new ProductionAction(game, 78, 0);

            // 11. Request Menu
            tempActionHolder[79] = new CallNpcAction(game, 79, 1);
            tempActionHolder[80] = new SetScareCrowAction(game, 80, rsb.getString("tutorial.npcorder.small.ben.start"), 3);
            tempActionHolder[81] = new CameraMoveToPointAction(game, 81, 3);
            tempActionHolder[82] = new TouchAction(game, 82, 1);
            tempActionHolder[83] = new ShowMessageAction(game, 83, 1
                    , rsb.getString("tutorial.npcorder.big.ann.greet"));
            // The request menu opens with 1, and the step is fulfilled at once in show, so the
            // tutorial moves on at the next tick.
            tempActionHolder[84] = new CallbackAction(game, 84) {
                @Override
                public void show() {
                    game.getUIManager().getRequestMenu().openWithData(1);

                    isFullfilled = true;
                }
            };
            tempActionHolder[85] = new WaitEventAction(game, 85, 1);

            // 12. Truck Level
            tempActionHolder[86] = new ShowMessageAction(game, 86, 5, rsb.getString("tutorial.truck.big.ben.start"));
            tempActionHolder[87] = new ShowMessageAction(game, 87, 5, rsb.getString("tutorial.truck.big.ben.intro"));
            tempActionHolder[88] = new SetScareCrowAction(game, 88
                    , rsb.getString("tutorial.truck.small.ben.firstorder"), 3);

            tempActionHolder[89] = new CameraMoveToPointAction(game, 89, 3);
            tempActionHolder[90] = new TouchAction(game, 90, 3, 1);

            // show moves the scarecrow with the first-order hint and registers this step as the
            // truck's complete-order listener. Either callback from the truck or end sets the
            // flag.
            tempActionHolder[91] = new CallbackAction(game, 91) {
                @Override
                public void callback() {
                    // truck send off successfully
                    isFullfilled = true;
                }

                @Override
                public void show() {
                    SetScareCrowAction.setScareCrowTo(game
                            , game.getGameManager().getNPCManager().getScareCrow()
                            , 3
                            , game.getResourceBundleManager().getString("tutorial.truck.small.ben.firstorder")
                    );
                    game.getGameManager().getVehicleManager().getTruck().setCompleteOrderListener(this);
                }

                @Override
                public void end() {
                    isFullfilled = true;
                }
            };

            tempActionHolder[92] = new ShowMessageAction(game, 92, 5, rsb.getString("tutorial.truck.big.ben.sent"));
            tempActionHolder[93] = new SetScareCrowAction(game, 93, rsb.getString("tutorial.truck.small.ben.wait"), 3);
            tempActionHolder[94] = new WaitEventAction(game, 94, 1);
            tempActionHolder[95] = new CameraMoveToPointAction(game, 95, 3);
            tempActionHolder[96] = new TouchAction(game, 96, 4);
            tempActionHolder[97] = new TouchAction(game, 97, 3, 2);

            // Same pattern as slot 91 with the second-order hint; callback also clears the
            // scarecrow message once the truck reports the order.
            tempActionHolder[98] = new CallbackAction(game, 98) {
                @Override
                public void callback() {
                    isFullfilled = true;
                    SetScareCrowAction.setScareCrowMessage(game.getGameManager().getNPCManager().getScareCrow()
                            , null);
                }

                @Override
                public void show() {
                    SetScareCrowAction.setScareCrowTo(game
                            , game.getGameManager().getNPCManager().getScareCrow()
                            , 3
                            , game.getResourceBundleManager().getString("tutorial.truck.small.ben.secondorder")
                    );
                    game.getGameManager().getVehicleManager().getTruck().setCompleteOrderListener(this);
                }

                @Override
                public void end() {
                    isFullfilled = true;
                }
            };
            tempActionHolder[99] = new ShowMessageAction(game, 99, 5, rsb.getString("tutorial.truck.big.ben.end"));

            // 14. Level up 5
            tempActionHolder[100] = new WaitEventAction(game, 100, 4, 5, 0);

            // 15. Friend Visit
            tempActionHolder[101] = new CallNpcAction(game, 101, 2);
            tempActionHolder[102] = new SetScareCrowAction(game, 102, null, 3);
            tempActionHolder[103] = new CameraMoveToPointAction(game, 103, 3);
            tempActionHolder[104] = new TouchAction(game, 104, 2);

            // Same check as slot 57, for RequestNPC 2: the step is fulfilled only if that NPC was
            // sent to LEAVE.
            tempActionHolder[105] = new CallbackAction(game, 105) {
                @Override
                public void show() {
                    // make the request NPC leave
                    RequestNPC requestNPC = game.getGameManager().getNPCManager()
                            .getRequestNPC(2);
                    if (requestNPC.getAIFSM().getCurrentState() != RequestNPCState.INIT &&
                            requestNPC.getAIFSM().getCurrentState() != RequestNPCState.LEAVE) {
                        requestNPC.getAIFSM().changeState(RequestNPCState.LEAVE);
                        isFullfilled = true;
                    }
                }
            };
            tempActionHolder[106] = new ShowMessageAction(game, 106, 5
                    , rsb.getString("tutorial.friendvisit.big.dickey.invite"));
            tempActionHolder[107] = new SetScareCrowAction(game, 107
                    , rsb.getString("tutorial.friendvisit.small.ben.openbar"), 3);

            // If the friend menu already reports itself visible, the step is fulfilled at once.
            // Otherwise it waits for the open listener to call callback.
            tempActionHolder[108] = new CallbackAction(game, 108) {
                @Override
                public void callback() {
                    isFullfilled = true;
                }

                @Override
                public void show() {
                    if (game.getUIManager().getFriendMenu().isFakeVisible()) {
                        isFullfilled = true;
                    } else {
                        game.getUIManager().getFriendMenu().setOpenListener(this);
                    }
                }
            };
            tempActionHolder[109] = new SetScareCrowAction(game, 109
                    , rsb.getString("tutorial.friendvisit.small.ben.tapdickey"), 3);

            // Fulfilled when the friend menu calls back through its visit-NPC listener.
            tempActionHolder[110] = new CallbackAction(game, 110) {
                @Override
                public void callback() {
                    isFullfilled = true;
                }

                @Override
                public void show() {
                    game.getUIManager().getFriendMenu().setVisitNPCListener(this);
                }
            };
            // Slots 111 to 117 are the non-local steps: they are queued separately and advance
            // only while the world type is 2.
            tempActionHolder[111] = new WaitEventAction(game, 111, 5);
            tempActionHolder[112] = new ShowMessageAction(game, 112, 2
                    , rsb.getString("tutorial.friendvisit.big.dickey.welcome"));
            tempActionHolder[113] = new SetScareCrowAction(game, 113, null, 4);
            tempActionHolder[114] = new CameraMoveToPointAction(game, 114, 3);
            tempActionHolder[115] = new TouchAction(game, 115, 5);

            // Fulfilled when the roadside shop menu is closed, through the close listener set in
            // show.
            tempActionHolder[116] = new CallbackAction(game, 116) {
                @Override
                public void callback() {
                    isFullfilled = true;
                }

                @Override
                public void show() {
                    game.getUIManager().getRoadSideShopMenu().setCloseListener(this);
                }
            };
            tempActionHolder[117] = new ShowMessageAction(game, 117, 2
                    , rsb.getString("tutorial.friendvisit.big.dickey.end"));

            // 16. Level Up 6
            tempActionHolder[118] = new WaitEventAction(game, 118, 4, 6, 0);

            // 17. Cow
            tempActionHolder[119] = addLevelUpMenuListener(119);
            tempActionHolder[120] = new ShowMessageAction(game, 120, 5, rsb.getString("tutorial.cow.big.ben.start"));
            tempActionHolder[121] = new SetScareCrowAction(game, 121, null, 3);
            tempActionHolder[122] = new CameraMoveToPointAction(game, 122, 3);
            tempActionHolder[123] = new BuyAction(game, 123, 5);
            tempActionHolder[124] = new SetScareCrowAction(game, 124, null, 5);
            tempActionHolder[125] = new CameraMoveToPointAction(game, 125, 3);
            tempActionHolder[126] = new BuyAction(game, 126, 6);
            // Checks for a "ranchbuilding-02" reference once, in show. Only if one exists does it
            // move the scarecrow and become fulfilled.
            tempActionHolder[127] = new CallbackAction(game, 127) {
                @Override
                public void show() {
                    LinkedList<WorldObject> result = game.getWorldManager().getWorld()
                            .getWorldObjectReferenceList("ranchbuilding-02");
                    if (result != null && result.size() > 0) {
                        SetScareCrowAction.setScareCrowTo(game
                                , game.getGameManager().getNPCManager().getScareCrow()
                                , 5, game.getResourceBundleManager().getString("tutorial.cow.small.ben.feed"));

                        isFullfilled = true;
                    }
                }
            };
            tempActionHolder[128] = new ProductionAction(game, 128, 3);

            // 18. Level Up 7
            tempActionHolder[129] = new WaitEventAction(game, 129, 4, 7, 0);

            // 19. Roadside Store
            tempActionHolder[130] = addLevelUpMenuListener(130);
            tempActionHolder[131] = new SetScareCrowAction(game, 131, null, 4);
            tempActionHolder[132] = new CameraMoveToPointAction(game, 132, 3);
            // Slot 133 is always null, so it is recorded as finished whenever this block is built
            // and never runs.
            tempActionHolder[133] = null;

            tempActionHolder[134] = new ShowMessageAction(game, 134, 5, rsb.getString("tutorial.roadsidestore.big.ben.continue"));
            tempActionHolder[135] = new TouchAction(game, 135, 5, 2);

            // Same close-listener pattern as slot 116, used again after the roadside store touch.
            tempActionHolder[136] = new CallbackAction(game, 136) {
                @Override
                public void callback() {
                    isFullfilled = true;
                }

                @Override
                public void show() {
                    game.getUIManager().getRoadSideShopMenu().setCloseListener(this);
                }
            };
            tempActionHolder[137] = new SetScareCrowAction(game, 137, null, 6);
            tempActionHolder[138] = new CameraMoveToPointAction(game, 138, 3);
            tempActionHolder[139] = new ShowMessageAction(game, 139, 5, rsb.getString("tutorial.newspaper.big.ben.start"));
            tempActionHolder[140] = new TouchAction(game, 140, 6);
            tempActionHolder[141] = new SetScareCrowAction(game, 141, null, -1);

            // ============================================================
            if (farmLv <= TUTORIAL_LEVEL_1 && tempActionHolder[chickenRanchCoverIndex] != null) {
                // Cover chicken ranch construction animation
                LinkedList<WorldObject> chickenRanchRefList = game.getWorldManager().getWorld()
                        .getWorldObjectReferenceList("ranchbuilding-01");

                // Reached only at farm level 1 or below, since slot 34 was just built under the
                // same condition. If the first chicken ranch holds no animals, it is replaced by a
                // construction site built from the ranch's own world object data at the same pivot
                // row and column.
                if (chickenRanchRefList != null && chickenRanchRefList.size() > 0) {
                    Ranch ranch = (Ranch) chickenRanchRefList.getFirst();
                    if (ranch.getAnimalNum() == 0) {
                        WorldObjectData rawData = ((OccupyObject) chickenRanchRefList.getFirst()).getWorldObjectData();
                        String ranchId = rawData.world_object_model_id;

                        ConstructionSite site = game.getWorldObjectBuilder().createConstructionSite(ranchId);
                        site.setPivotRowAndColumn(rawData.x
                                , rawData.y);
                        site.setConstructionData(rawData, 0L);
                        site.setTapOnSound(null);

                        // Add new reference
                        game.getWorldManager().getWorld().addWorldObject(site, 1, true);
                        // The site is registered under "construction-site" so it can be looked up
                        // by that key like other world objects.
                        game.getWorldManager().getWorld().addWorldObjectReference("construction-site", site);

                        // Remove  Chicken Ranch
                        game.getWorldManager().getWorld().removeWorldObject(chickenRanchRefList.getFirst(), 0, false);
                        // Both removals and the reference removal use getFirst on the same list,
                        // so the list entry must be dropped last. Dropping it earlier would make
                        // the second call act on another entry, or throw NoSuchElementException on
                        // an empty list.
                        game.getWorldManager().getWorld().removeWorldObject(chickenRanchRefList.getFirst(), 1, true);
                        game.getWorldManager().getWorld().getWorldObjectReferenceList("ranchbuilding-01").removeFirst();
                    }
                }
            }

            // Marks every built step of slots 0 to 141 with depended level 7; null slots, such as
            // 133, are skipped.
            for (int ii = 0; ii <= 141; ii++) {
                if (tempActionHolder[ii] != null)
                    tempActionHolder[ii].setDependedLevel(TUTORIAL_LEVEL_7);
            }
        }

        // Slots 144 to 150 are built up to farm level 21. The wait asks for TUTORIAL_LEVEL_21 + 1
        // = 22, then for the level-up menu to close, then the land-expansion steps run.
        if (farmLv <= TUTORIAL_LEVEL_21) {
            ///////////////////////////////////////		Level 21 =============================
            //---------------- 144-150 => level 21 ----------------
            // Level Up 22
            tempActionHolder[144] = new WaitEventAction(game, 144, 4, TUTORIAL_LEVEL_21 + 1, 0);

            // Level Up Menu
            tempActionHolder[145] = addLevelUpMenuListener(145);

            // 19. Expansion
            tempActionHolder[146] = new SetScareCrowAction(game, 146, null, 10);
            tempActionHolder[147] = new CameraMoveToPointAction(game, 147, 3);
            tempActionHolder[148] = new ShowMessageAction(game, 148, 5, rsb.getString("tutorial.landexpansion.big.ben.start"));
            tempActionHolder[149] = new TouchAction(game, 149, 10);
            tempActionHolder[150] = new SetScareCrowAction(game, 150, null, -1);

            // ============================================================
            for (int ii = 144; ii <= 150; ii++) {
                if (tempActionHolder[ii] != null)
                    tempActionHolder[ii].setDependedLevel(TUTORIAL_LEVEL_21);
            }
        }

        // Slots 151 to 162 are built up to farm level 14 and take 14 as depended level, while
        // their wait is for TUTORIAL_LEVEL_16 - 1 = 15.
        if (farmLv <= TUTORIAL_LEVEL_14) {
            tempActionHolder[151] = new WaitEventAction(game, 151, 4, TUTORIAL_LEVEL_16 - 1, 0);
            tempActionHolder[152] = addLevelUpMenuListener(152);

            tempActionHolder[153] = new SetScareCrowAction(game, 153, null, 7);
            tempActionHolder[154] = new CameraMoveToPointAction(game, 154, 3);
            tempActionHolder[155] = new CallNpcAction(game, 155, 3);
            tempActionHolder[156] = new ShowMessageAction(game, 156, 5, rsb.getString("tutorial.postbox.big.ben.start"));
            tempActionHolder[157] = new SetScareCrowAction(game, 157, rsb.getString("tutorial.postbox.small.ben.open"), 7);
            tempActionHolder[158] = new TouchAction(game, 158, 8);

            // Fulfilled when the gift menu is closed, through the close listener set in show.
            tempActionHolder[159] = new CallbackAction(game, 159) {
                @Override
                public void callback() {
                    isFullfilled = true;
                }

                @Override
                public void show() {
                    game.getUIManager().getGiftMenu().setCloseListener(this);
                }
            };
            tempActionHolder[160] = new ShowMessageAction(game, 160, 5, rsb.getString("tutorial.postbox.big.ben.giftcard"));
            tempActionHolder[161] = new ShowTutorialAnimationAction(game, 161, 7);
            tempActionHolder[162] = new ShowMessageAction(game, 162, 5, rsb.getString("tutorial.postbox.big.ben.end"));

            // ============================================================
            for (int ii = 151; ii <= 162; ii++) {
                if (tempActionHolder[ii] != null)
                    tempActionHolder[ii].setDependedLevel(TUTORIAL_LEVEL_14);
            }
        }

        // Slots 163 to 168: built up to farm level 16, they wait for TUTORIAL_LEVEL_16 + 1 = 17.
        if (farmLv <= TUTORIAL_LEVEL_16) {
            tempActionHolder[163] = new WaitEventAction(game, 163, 4, TUTORIAL_LEVEL_16 + 1, 0);
            tempActionHolder[164] = addLevelUpMenuListener(164);

            tempActionHolder[165] = new SetScareCrowAction(game, 165, null, 8);
            tempActionHolder[166] = new CameraMoveToPointAction(game, 166, 3);
            tempActionHolder[167] = new ShowMessageAction(game, 167, 5, rsb.getString("tutorial.trainStation.big.ben.start"));
            tempActionHolder[168] = new TouchAction(game, 168, 7);

            // ============================================================
            for (int ii = 163; ii <= 168; ii++) {
                if (tempActionHolder[ii] != null)
                    tempActionHolder[ii].setDependedLevel(TUTORIAL_LEVEL_16);
            }
        }

        // Slots 169 to 174: built up to farm level 23, they wait for TUTORIAL_LEVEL_23 + 1 = 24.
        if (farmLv <= TUTORIAL_LEVEL_23) {
            tempActionHolder[169] = new WaitEventAction(game, 169, 4, TUTORIAL_LEVEL_23 + 1, 0);
            tempActionHolder[170] = addLevelUpMenuListener(170);

            tempActionHolder[171] = new SetScareCrowAction(game, 171, null, 9);
            tempActionHolder[172] = new CameraMoveToPointAction(game, 172, 3);
            tempActionHolder[173] = new ShowMessageAction(game, 173, 5, rsb.getString("tutorial.mine.big.ben.start"));
            tempActionHolder[174] = new TouchAction(game, 174, 9);

            for (int ii = 169; ii <= 174; ii++) {
                if (tempActionHolder[ii] != null)
                    tempActionHolder[ii].setDependedLevel(TUTORIAL_LEVEL_23);
            }
        }

        // Slots 175 to 177: built up to farm level 13, and the wait is for level 13 itself, not
        // 14.
        if (farmLv <= TUTORIAL_LEVEL_13) {
            tempActionHolder[175] = new WaitEventAction(game, 175, 4, TUTORIAL_LEVEL_13, 0);
            tempActionHolder[176] = addLevelUpMenuListener(176);
            tempActionHolder[177] = new ShowTutorialAnimationAction(game, 177, 8);

            for (int ii = 175; ii <= 177; ii++) {
                if (tempActionHolder[ii] != null)
                    tempActionHolder[ii].setDependedLevel(TUTORIAL_LEVEL_13);
            }
        }

        // Waits for level 39.
        if (farmLv <= 39){
        	// Slots 178 to 189 are built while farmLv is at most 39 and all get depended level 39.
        	tempActionHolder[178] = new WaitEventAction(game,178,4, TUTORIAL_LEVEL_39, 0);
        	tempActionHolder[179] = addLevelUpMenuListener(179);
        	
        	tempActionHolder[180] = new ShowMessageAction(game,180
        			,5, rsb.getString("tutorial.bee.big.ben.start"));
        	tempActionHolder[181] = new ShowMessageAction(game,181
        			, 5, rsb.getString("tutorial.bee.big.ben.intro"));
        	tempActionHolder[182] = new SetScareCrowAction(game, 182, null, 3);
        	tempActionHolder[183] = new CameraMoveToPointAction(game, 183, 3);
        	
        	tempActionHolder[184] = new BuyAction(game,184,7,1);
        	tempActionHolder[185] = new SetScareCrowAction(game, 185, null,23);
        	tempActionHolder[186] = new BuyAction(game,186,8,1);
        	tempActionHolder[187] = new BuyAction(game,187,9,1);
        	tempActionHolder[188] = new TouchAction(game,188,12);
        	
        	tempActionHolder[189] = new ShowMessageAction(game,189
        			, 5, rsb.getString("tutorial.bee.big.ben.extractor"));
        	
        	for (int ii = 178; ii <= 189; ii++) {
        		if (tempActionHolder[ii] != null)
        			tempActionHolder[ii].setDependedLevel(39);
        	}
        }
        
        // Slots 190 to 193 are built up to farm level 30 and take 30 as depended level.
        if (farmLv <= 30){
        	// Fulfilled by polling in update rather than through a listener: the flag is set on
        	// the first tick after a "productionbuilding-pond" reference exists.
        	tempActionHolder[190] = new CallbackAction(game,190){
        		@Override
        		public void update(float delta){
                	if (game.getWorldManager().getWorld().getFirstWorldObjectReference("productionbuilding-pond") != null)
                		isFullfilled = true;
        		}
        	};
        	tempActionHolder[191] = new ShowMessageAction(game,191
        			, 5, rsb.getString("tutorial.fish.big.ben.start"));
        	tempActionHolder[192] = new SetScareCrowAction(game,192, null, 25);
        	tempActionHolder[193] = new TouchAction(game, 193, 15);
        	
        	for (int ii = 190; ii <= 193; ii++) {
        		if (tempActionHolder[ii] != null)
        			tempActionHolder[ii].setDependedLevel(30);
        	}
        }
        //</editor-fold>

        // =========================== Fish Farm ===========================
        //<editor-fold desc="Fish Farm">
        setupFishWorldTutorialQueue(farmLv);
        //</editor-fold>

        getFinishActionFCombined();

        // Organize Tutorial actions into respective queues
        for (int ii = 0; ii < totalTutorailActionNum; ii++) {
            // Add Non-Local Farm Action
            if (ii >= nonLocalTuStartIndex && ii <= nonLocalTuEndIndex) {
                // Any null slot from 111 to 117, whether finished earlier or never built, is
                // recorded as a non-local finished id at once. getFinishActionFCombined has
                // already cleared the saved ids, which is why it runs after every slot is built
                // and before this loop.
                if (tempActionHolder[ii] != null)
                    nonLocalActionQueue.add(tempActionHolder[ii]);
                else
                    addNonLocalFinishedActionId(ii);
            }
            // Add Local Farm Action
            else {
                if (tempActionHolder[ii] != null) {
                    // Reaching slot 144 inserts slots 175 to 177 and then 151 to 168 ahead of it.
                    // The local order is therefore 0 to 110, 118 to 143, 175 to 177, 151 to 168,
                    // 144 to 150, then 169 to 174, 190 to 193 and 178 to 189, with null slots
                    // dropped. The insert happens only when slot 144 is non-null; otherwise this
                    // loop neither queues nor records those 21 slots.
                    if (ii == 144) {
                        // extreInsertTutoNumC is 3, so jj + 175 covers slots 175-177.
                        for (int jj = 0; jj < extreInsertTutoNumC; jj++) {
                            if (tempActionHolder[jj + 175] != null)
                                localActionQueue.add(tempActionHolder[jj + 175]);
                            else
                                addLocalFinishedActionId(jj + 175);
                        }
                        for (int jj = 0; jj < extraInserTutoNum; jj++) {
                            // jj + 151 covers slots 151 to 168.
                            if (tempActionHolder[jj + totalTutorailActionNum] != null)
                                localActionQueue.add(tempActionHolder[jj + totalTutorailActionNum]);
                            else
                                addLocalFinishedActionId(jj + totalTutorailActionNum);
                        }
                    }
                    localActionQueue.add(tempActionHolder[ii]);
                } else {
                    addLocalFinishedActionId(ii);
                }
            }
        }

		// Slots 169 to 174 follow every base slot, after slot 150.
		for (int jj = 0; jj < extraInserTutoNumB; jj++) {
			if (tempActionHolder [jj + 169] != null)
				localActionQueue.add(tempActionHolder [jj + 169]);
			else 
				addLocalFinishedActionId(jj + 169);
		}

        // The pond slots 190 to 193 are queued before the honey slots 178 to 189, so queue order
        // differs from slot order here.
        for (int jj = 0; jj < extraInsertFishPondTuto; jj++){
            if (tempActionHolder[jj + 190] != null)
                localActionQueue.add(tempActionHolder[jj + 190]);
            else
                addLocalFinishedActionId(jj + 190);
        }

        for (int jj = 0; jj < extraInsertHoneyTuto; jj++){
        	if (tempActionHolder[jj + 178] != null)
        		localActionQueue.add(tempActionHolder[jj + 178]);
        	else
        		addLocalFinishedActionId(jj + 178);
        }

        // Organize Fish World tutorial action queue
        int myLen = fishWorldTempActionHolder.length;
        // Fish-world slots are queued in index order, and each null slot is recorded as a
        // fish-world finished id.
        for (int zz = 0; zz < myLen; zz++) {
            if (fishWorldTempActionHolder[zz] != null)
                fishWorldActionQueue.add(fishWorldTempActionHolder[zz]);
            else
                addFishWorldFinishedActionId(zz);
        }
    }

    /**
     * Reacts to three new levels only. Level 2 marks the three starter buildings repaired; levels
     * 4 and 14 start a camera-focus step on the truck or Tom, which update runs ahead of the local
     * queue. Each lookup casts the first reference under its key, so that list must hold at least
     * one entry.
     */
    public void upLevelChecking(int newLv) {
        if (newLv == 2) {
            // 1. repair buildings
            ((AchievementCenter) game.getWorldManager().getWorld().getWorldObjectReferenceList("generalBuilding-04").getFirst()).setToRepaired();
            ((Barn) game.getWorldManager().getWorld().getWorldObjectReferenceList("storage-a").getFirst()).setToRepaired();
            ((Silo) game.getWorldManager().getWorld().getWorldObjectReferenceList("storage-b").getFirst()).setToRepaired();
        } else if (newLv == 4) {
            // 2. truck a visit
            Truck truck = game.getGameManager().getVehicleManager().getTruck();
            truck.setIsVisible(true);
            truck.getAIFSM().changeState(TruckState.FIRST_COME);

            // The current local step is kept, not ended, and update makes it current again once
            // the focus step is fulfilled; it is not shown again at that point.
            bufferLocalAction = localCurrentAction;
            // Id -1 matches no slot, and this step never passes through the finished-id methods.
            levelDependAction = new CameraFocusAction(game, -1, truck);
            levelDependAction.show();
            // For the truck, the state change comes before show and the listener is set last; for
            // Tom, show and the listener come first and the state change last.
            truck.setCameraFocusListener(levelDependAction);
        } else if (newLv == 14) {
            // 3. Tom a visit

            bufferLocalAction = localCurrentAction;
            Tom tom = game.getGameManager().getNPCManager().getTom();

            levelDependAction = new CameraFocusAction(game, -1, tom);
            levelDependAction.show();
            tom.setCameraFocusListener(levelDependAction);
            tom.getAIFSM().changeState(TomState.FIRST_COME);
        }
    }

    public void update(float delta) {
        // The timer counts up to tutorialDuration and is reset only when it passes it, so with
        // duration 0 every positive delta runs the body below.
        tutorialTimer += delta;
        if (tutorialTimer > tutorialDuration) {
            tutorialTimer = 0;

            int currType = game.getDataManager().getDynamicDataManager().getCurrentWorldType();
            if (currType == 0) {
                // special action case
                if (levelDependAction == null) {
                    // A null or fulfilled step makes getNewLocalAction end and record it and show
                    // the next. The new step gets its first update on the following tick.
                    if (localCurrentAction == null || localCurrentAction.isFullfilled())
                        getNewLocalAction();
                    else if (localCurrentAction != null)
                        localCurrentAction.update(delta);
                } else {
                    // When the focus step is done, it is cleared and the buffered step is
                    // restored, whatever happened to it meanwhile.
                    if (levelDependAction.isFullfilled()) {
                        levelDependAction = null;
                        localCurrentAction = bufferLocalAction;
                    } else {
                        levelDependAction.update(delta);
                    }
                }
            } else if (currType == 2) {
                // Same advance-or-update rule as the local farm, on the non-local queue.
                if (nonLocalCurrentAction == null || nonLocalCurrentAction.isFullfilled())
                    getNewNonLocalAction();
                else if (nonLocalCurrentAction != null)
                    nonLocalCurrentAction.update(delta);
            } else if (currType == 3) {
                // Reads the isFullfilled field directly instead of the method used for the other
                // two worlds.
                if (fishWorldCurrentAction == null || fishWorldCurrentAction.isFullfilled)
                    getNewFishWorldAction();
                else if (fishWorldCurrentAction != null)
                    fishWorldCurrentAction.update(delta);
            }
        }
    }

    //<editor-fold desc="Private Member: Save Tutorial">
    private void saveTutorialData() {
        // Skips saving when neither the local nor the non-local string holds an id (fish-world ids
        // alone do not count), or when no id was recorded since the last save.
        if ((localFinishedActionIds.length() == 0 && nonLocalFinishedActionIds.length() == 0) || hasSaveTuto)
            return;
        hasSaveTuto = true;

        CombinedFinActHolder finActHolder = new CombinedFinActHolder();
        if (localFinishedActionIds.length() > 0)
            finActHolder.localIds = localFinishedActionIds.toString().split(",");
        else finActHolder.localIds = null;

        if (nonLocalFinishedActionIds.length() > 0)
            finActHolder.nonLocalIds = nonLocalFinishedActionIds.toString().split(",");
        else finActHolder.nonLocalIds = null;

        if (fishWorldFinishedActionIds.length() > 0)
            finActHolder.fishWorldIds = fishWorldFinishedActionIds.toString().split(",");
        else finActHolder.fishWorldIds = null;

        // The same JSON text goes to the "tutorial_combined" preference and to the external file,
        // and getFinishActionFCombined reads the preference first.
        String result = gson.toJson(finActHolder);
        game.getSharePreferenceUtil().editSharePreferences("tutorial_combined", result);
        game.getFileUtil().writeExtFile(ext_file_link, file_name, result);

        // Repair data is saved only when the holder was created, that is, when the user level was
        // at most 1 at setData.
        if (repairBuilduingDaraHolder != null) {
            String repairData = gson.toJson(repairBuilduingDaraHolder);
            game.getSharePreferenceUtil().editSharePreferences("tutorial_repair", repairData);
        }

        //user level
        try {
            // setupTutorialQueue reads this value back as the stored farm level; any exception
            // here is caught and ignored, after the tutorial data has already been written.
            game.getSharePreferenceUtil().editSharePreferences("user_level"
                    , game.getDataManager().getDynamicDataManager().getUserLevel());
        } catch (Exception e) {
        }
    }

    /**
     * Acts only at user level 1 or below. It loads the arrays saved under "tutorial_repair", or
     * builds zero-filled arrays of length 6, 6 and 4 when the data is missing, empty or
     * unparsable, then applies them. Above level 1 the holder stays null.
     */
    private void getRepairBuildingData() {
        if (game.getDataManager().getDynamicDataManager().getUserLevel() <= 1) {
            String repairData = game.getSharePreferenceUtil().getSharePreferencesStringValue("tutorial_repair");

            repairBuilduingDaraHolder = null;
            if (repairData != null && !repairData.equals("")) {
                try {
                    repairBuilduingDaraHolder = gson.fromJson(repairData, RepairBuildingDataHolder.class);
                } catch (Exception e) {
                    repairBuilduingDaraHolder = null;
                }
            }

            // Set to unrepaired mode
            if (repairBuilduingDaraHolder == null) {
                repairBuilduingDaraHolder = new RepairBuildingDataHolder();
                repairBuilduingDaraHolder.homeData = new int[6];
                repairBuilduingDaraHolder.barnData = new int[6];
                repairBuilduingDaraHolder.siloData = new int[4];
            }

            setRepairBuildingData();
        }
    }

    /**
     * Applies only at user level 1 or below, so from level 2 on the held arrays no longer reach
     * the buildings. Each building is the first reference under its key, cast to its class.
     */
    private void setRepairBuildingData() {
        if (game.getDataManager().getDynamicDataManager().getUserLevel() <= 1) {
            ((AchievementCenter) game.getWorldManager().getWorld().getWorldObjectReferenceList("generalBuilding-04").getFirst()).setRepairData(repairBuilduingDaraHolder.homeData);
            ((Barn) game.getWorldManager().getWorld().getWorldObjectReferenceList("storage-a").getFirst()).setRepairData(repairBuilduingDaraHolder.barnData);
            ((Silo) game.getWorldManager().getWorld().getWorldObjectReferenceList("storage-b").getFirst()).setRepairData(repairBuilduingDaraHolder.siloData);
        }
    }

    /**
     * Loads saved finished ids, from the preference or else the external file, and clears the
     * matching slots so the organizing loop records them instead of queuing them. It returns false
     * only when both sources are empty; setupTutorialQueue ignores the result.
     */
    private boolean getFinishActionFCombined() {
        String finishedResult = game.getSharePreferenceUtil().getSharePreferencesStringValue("tutorial_combined");
        if (finishedResult == null || finishedResult.equals("")) {
            finishedResult = game.getFileUtil().readExtFile(ext_file_link, file_name);
        }

        if (finishedResult == null || finishedResult.equals("")) {
            FarmLog.log("Tutorial(combinedData) finish action : no data!");
            return false;
        } else {
            FarmLog.log("Tutorial(combinedData) finish action : " + finishedResult);

            if (!finishedResult.equals("")) {
                try {
                    // On a parse failure the holder is null, no slot is cleared, and true is still
                    // returned.
                    combinedFinActHolder = gson.fromJson(finishedResult, CombinedFinActHolder.class);
                } catch (Exception e) {
                    combinedFinActHolder = null;
                    FarmLog.log("Parse combined tutorial error : " + e);
                }
            }

            // 194, the length of the farm slot array; a saved local id of 200, for example, fails
            // the test below and is ignored.
            int unfinishedNum = tempActionHolder.length;
            if (combinedFinActHolder != null) {
                String[] toRemoveIds = combinedFinActHolder.localIds;
                if (toRemoveIds != null) {
                    for (String removeId : toRemoveIds) {
                        int intRemoveId = Integer.parseInt(removeId);

                        if (intRemoveId < unfinishedNum) {
                            tempActionHolder[intRemoveId] = null;
                        }
                    }
                }
            }

            if (combinedFinActHolder != null) {
                // Non-local ids index the same farm slot array, so they clear slots among 111 to
                // 117.
                String[] toRemoveIds = combinedFinActHolder.nonLocalIds;
                if (toRemoveIds != null) {
                    for (String removeId_Non : toRemoveIds) {
                        int intRemoveId_Non = Integer.parseInt(removeId_Non);

                        if (intRemoveId_Non < unfinishedNum) {
                            tempActionHolder[intRemoveId_Non] = null;
                        }
                    }
                }
            }

            //<editor-fold desc="Remove Completed Action : Fish World">
            if (combinedFinActHolder != null) {
                // Fish-world ids clear slots of the 42-slot fish-world array, not the farm array.
                String[] toRemoveIds = combinedFinActHolder.fishWorldIds;
                if (toRemoveIds != null) {
                    int myTEmpLen = toRemoveIds.length;
                    for (int zz = 0; zz < myTEmpLen; zz++) {
                        int intRemoveIdFW = Integer.parseInt(toRemoveIds[zz]);
                        if (intRemoveIdFW < unfinishedNum)
                            fishWorldTempActionHolder[intRemoveIdFW] = null;
                    }
                }
            }
            //</editor-fold>

            return true;
        }
    }

    /**
     * Appends with a comma separator, e.g. "3" then "3,4", ignores negative ids, and clears
     * hasSaveTuto so the next pause or dispose writes again.
     */
    private void addLocalFinishedActionId(int actionId) {
        if (actionId >= 0) {
            if (localFinishedActionIds.length() == 0) {
                localFinishedActionIds.append(actionId);
            } else {
                localFinishedActionIds.append("," + actionId);
            }
            hasSaveTuto = false;
        }
    }

    /**
     * Same format and flag handling as the local builder, for non-local ids.
     */
    private void addNonLocalFinishedActionId(int actionId) {
        if (actionId >= 0) {
            if (nonLocalFinishedActionIds.length() == 0) {
                nonLocalFinishedActionIds.append(actionId);
            } else {
                nonLocalFinishedActionIds.append("," + actionId);
            }
            hasSaveTuto = false;
        }
    }

    /**
     * Same format and flag handling as the local builder, for fish-world ids.
     */
    private void addFishWorldFinishedActionId(int fwActionIndex) {
        if (fwActionIndex >= 0) {
            if (0 == fishWorldFinishedActionIds.length())
                fishWorldFinishedActionIds.append(fwActionIndex);
            else
                fishWorldFinishedActionIds.append("," + fwActionIndex);

            hasSaveTuto = false;
        }
    }

    /**
     * A step's id is recorded when the step is ended and replaced here, not at the moment it
     * becomes fulfilled. The next step is then taken and shown, or the current step becomes null
     * when the queue is empty.
     */
    private void getNewLocalAction() {
        if (localCurrentAction != null) {
            localCurrentAction.end();
            // add to finished action set
            addLocalFinishedActionId(localCurrentAction.getActionId());
        }

        if (localActionQueue.size() == 0) {
            localCurrentAction = null;
        } else {
            localCurrentAction = localActionQueue.getFirst();
            localActionQueue.removeFirst();
            localCurrentAction.show();
        }
    }

    /**
     * Same end-record-show sequence as getNewLocalAction, on the non-local queue.
     */
    private void getNewNonLocalAction() {
        if (nonLocalCurrentAction != null) {
            nonLocalCurrentAction.end();
            // add to finished action set
            addNonLocalFinishedActionId(nonLocalCurrentAction.getActionId());
        }

        if (nonLocalActionQueue.size() == 0) {
            nonLocalCurrentAction = null;
        } else {
            nonLocalCurrentAction = nonLocalActionQueue.getFirst();
            nonLocalActionQueue.removeFirst();
            nonLocalCurrentAction.show();
        }
    }

    /**
     * Same end-record-show sequence as getNewLocalAction, on the fish-world queue.
     */
    private void getNewFishWorldAction() {
        if (fishWorldCurrentAction != null) {
            fishWorldCurrentAction.end();

            // add to finished action set
            addFishWorldFinishedActionId(fishWorldCurrentAction.getActionId());
        }

        if (0 == fishWorldActionQueue.size()) {
            fishWorldCurrentAction = null;
        } else {
            fishWorldCurrentAction = fishWorldActionQueue.getFirst();
            fishWorldActionQueue.removeFirst();
            fishWorldCurrentAction.show();
        }
    }
    //</editor-fold>

    //<editor-fold desc="Private Member: Fish World Tutorial Setup">
    private void setupFishWorldTutorialQueue(int farmLvF) {
        // Slots 0 to 20 are always built, whatever the level. Slots 29 to 41 need farmLvF of at
        // most 44, while the Javadoc on TUTORIAL_LEVEL_30 covers 21 to 28. None of these steps
        // gets a depended level here.
        ResourceBundleManager rsbf = game.getResourceBundleManager();

        fishWorldTempActionHolder[0] = new WaitEventAction(game, 0, 3, 2, 0);
        // The fisherman placement and the camera move that follows use the same coordinate pair,
        // e.g. 5464, 2214 for slots 1 and 2.
        fishWorldTempActionHolder[1] = new SetFishermanAction(game, 1, "", 5464, 2214);
        fishWorldTempActionHolder[2] = new CameraMoveToPointAction(game, 2, 5464, 2214);
        fishWorldTempActionHolder[3] = new ShowMessageAction(game, 3, 3
                , rsbf.getString("tutorial.fish.big.fisherman.start"));
        fishWorldTempActionHolder[4] = new SetFishermanAction(game, 4, "", 3740, 2540);
        fishWorldTempActionHolder[5] = new CameraMoveToPointAction(game, 5, 3740, 2540);
        fishWorldTempActionHolder[6] = new ShowTutorialAnimationAction(game, 6, 9, 14.0f);
        fishWorldTempActionHolder[7] = new SetFishermanAction(game, 7
                , rsbf.getString("tutorial.fish.small.fisherman.intro"), 3740, 2540);
        fishWorldTempActionHolder[8] = new FishingAction(game, 8);
        fishWorldTempActionHolder[9] = new SetFishermanAction(game, 9, "", 3740, 2540);
        fishWorldTempActionHolder[10] = new WaitEventAction(game, 10, 3, 6, 0);
        fishWorldTempActionHolder[11] = new SetFishermanAction(game, 11
                , rsbf.getString("tutorial.fish.small.fisherman.continue"), 3740, 2540);
        fishWorldTempActionHolder[12] = new CameraMoveToPointAction(game, 12, 3740, 2540);

        fishWorldTempActionHolder[13] = new TouchAction(game, 13, 13);

        // Fulfilled when the fish book is closed, through the close listener set in show.
        fishWorldTempActionHolder[14] = new CallbackAction(game, 14) {
            @Override
            public void callback() {
                isFullfilled = true;
            }

            @Override
            public void show() {
                game.getUIManager().getFishBook().setCloseListener(this);
            }
        };
        fishWorldTempActionHolder[15] = new SetFishermanAction(game, 15
                , rsbf.getString("tutorial.fish.small.fisherman.workbench"), 4370, 2400);
        fishWorldTempActionHolder[16] = new CameraMoveToPointAction(game, 16, 4370, 2400);
        fishWorldTempActionHolder[17] = new TouchAction(game, 17, 14);
        fishWorldTempActionHolder[18] = new SetFishermanAction(game, 18, "", 4370, 2400);
        fishWorldTempActionHolder[19] = new WaitEventAction(game, 19, 3, 1, 0);

        fishWorldTempActionHolder[20] = new ShowMessageAction(game, 20, 3
                , rsbf.getString("tutorial.fish.big.fisherman.end"));

        if (farmLvF <= TUTORIAL_LEVEL_30) {
            fishWorldTempActionHolder[21] = new WaitEventAction(game, 21, 4, TUTORIAL_LEVEL_30, 0);
            fishWorldTempActionHolder[22] = new ShowMessageAction(game, 22, 3
                    , rsbf.getString("tutorial.fish.big.netmaker.start"));
            fishWorldTempActionHolder[23] = new SetFishermanAction(game, 23
                    , rsbf.getString("tutorial.fish.small.netmaker.intro"), 5280, 2564);
            fishWorldTempActionHolder[24] = new CameraMoveToPointAction(game, 24, 5280, 2564);
            fishWorldTempActionHolder[25] = new TouchAction(game, 25, 16, 1);
            fishWorldTempActionHolder[26] = new SetFishermanAction(game, 26, null, 5280, 2564);
            fishWorldTempActionHolder[27] = new WaitEventAction(game, 27, 6);

            fishWorldTempActionHolder[28] = new ShowMessageAction(game, 28, 3
                    , rsbf.getString("tutorial.fish.small.netmaker.built"));
        }

        if (farmLvF <= 44) {
            fishWorldTempActionHolder[29] = new WaitEventAction(game, 29, 4, 44, 0);
            fishWorldTempActionHolder[30] = new ShowMessageAction(game, 30, 3
                    , rsbf.getString("tutorial.fish.big.lobsterpool.start"));
            fishWorldTempActionHolder[31] = new SetFishermanAction(game, 31
                    , rsbf.getString("tutorial.fish.small.lobsterpool.intro"), 5693, 2229);
            fishWorldTempActionHolder[32] = new CameraMoveToPointAction(game, 32, 5693, 2229);
            fishWorldTempActionHolder[33] = new TouchAction(game, 33, 17, 1);
            fishWorldTempActionHolder[34] = new SetFishermanAction(game, 34, null, 5693, 2229);
            fishWorldTempActionHolder[35] = new WaitEventAction(game, 35, 7);
            fishWorldTempActionHolder[36] = new ShowTutorialAnimationAction(game, 36, 11, 15.3f);
            fishWorldTempActionHolder[37] = new ShowMessageAction(game, 37, 3
                    , rsbf.getString("tutorial.fish.small.lobsterpool.built"));
            // show registers this step with the dispatcher under 0. The first event delivered to
            // receEvent fulfills it, whatever its content or type.
            fishWorldTempActionHolder[38] = new CallbackAction(game,38){
                @Override
                public void receEvent(SimpleImmeEventDispatcher.ImmeEventObj event, int eType){
                    isFullfilled = true;
                }
                
                @Override
                public void show (){
                    SimpleImmeEventDispatcher.getInstance().addListener(this, 0);
                }
            };
            fishWorldTempActionHolder[39] = new SetFishermanAction(game, 39
                    , rsbf.getString("tutorial.fish.small.lobstercatch.intro"), 5693, 2229);
            fishWorldTempActionHolder[40] = new CameraMoveToPointAction(game, 40, 5693, 2229);
            fishWorldTempActionHolder[41] = new TouchAction(game, 41, 18, 1);
        }
    }
    //</editor-fold>

    // A step that is fulfilled when the level-up menu closes.
    private TutorialAction addLevelUpMenuListener(int id) {
        // Fills slots 69, 119, 130, 145, 152, 164, 170, 176 and 179; each call returns a new step
        // with the given id.
        return new CallbackAction(game, id) {
            @Override
            public void callback() {
                isFullfilled = true;
            }

            @Override
            public void show() {
                game.getUIManager().getLevelUpMenu().setCloseListener(this);
            }
        };
    }
}
