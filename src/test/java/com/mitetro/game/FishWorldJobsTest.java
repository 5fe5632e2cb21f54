/*
 * Drives the fish world through simulated touches on a Robolectric device, checking the game's
 * state and the actions the server logs. Each test builds a Consumer that edits the starting farm
 * JSON. player() and tutorialPlayer() also write tutorial progress into shared preferences at
 * once, before FarmSession.onTheFarm launches the game, so the game reads it on start. Test steps
 * go through a small input layer: settle waits for the camera to stop, lookAt pans the world,
 * pointOn and uiPointOn scan the screen for a point whose touch reaches the wanted object, and tap
 * or drag helpers send the touch. logged forces a flush by pausing the app and then polls the
 * server's action log; count only reads the log. The session field is shared by every helper, and
 * close tears it down after each test.
 */
package com.mitetro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.fishWorld.FishWorldManager;
import com.mitetro.game.fishWorld.FishZone;
import com.mitetro.game.medievalFarm.GameState;
import com.mitetro.game.screen.MainScreen;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.WorldObject;

import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fish world's jobs, played with touches from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FishWorldJobsTest {

    /**
     * Assigned by each test; stays null if the test throws before onTheFarm returns, which close()
     * checks for.
     */
    private FarmSession session;
    /** Where the finger is while it stays down. */
    private int[] finger;

    /**
     * Runs after every test, passed or failed, so the server and device from one test never carry
     * over to the next.
     */
    @After
    public void close() {
        // The null check covers a test that failed inside onTheFarm, before session was assigned.
        if (session != null) {
            session.close();
        }
    }

    // ---- jobs -------------------------------------------------------------------------------

    @Test
    public void aBuiltPierTakesThePlayerToTheFishWorldAndTheBoatBringsHimHome() throws Exception {
        // Level 27 is not above 27, so farm() places no built pier and the farm keeps its broken
        // pond to build; 5000 coins less the 1500 cost should leave 3500.
        session = FarmSession.onTheFarm(player(27, 5000, 50));
        // Looked up by model id; farmObject gives the first world object of that model.
        WorldObject broken = farmObject("productionbuilding-broken-pond");
        build(broken);
        session.device.frames(20);
        assertEquals(5000 - 1500, dynamic().getUserCoin());
        // logged pauses and resumes the app to force the batch out, so the construct action shows
        // up within its 15 s poll.
        assertEquals(1, logged("construct", "productionbuilding-pond"));

        // The pond is built in 30 s; a tap then opens it.
        session.device.waitMillis(31000);
        // After the 31 s wait the 30 s build is done, and tapping the site turns it into the pond
        // model; the wait gives up to 600 frames for that swap.
        tapWorldObject(farmObject("construction-site"));
        session.device.framesUntil(() -> farmObject("productionbuilding-pond") != null, 600);
        // Returns quietly when no guide message appears within 300 frames.
        dismissMessages();
        tapWorldObject(farmObject("productionbuilding-pond"));
        // Type 3 is the world type enterFishWorld waits for; 0 is the farm.
        untilWorldType(3);
        assertEquals(1, logged("launch-pond", "productionbuilding-pond"));

        // Taps a fixed world point of the fish world; untilWorldType(0) fails unless that tap
        // returns the player to the farm.
        tapWorld(session.game().getFishWorldManager().getFishWorld(), 4050, 2950);
        untilWorldType(0);
        // The farm still holds the built pond after the return.
        assertTrue(farmObject("productionbuilding-pond") != null);
    }

    @Test
    public void aRodCastAtAFishZoneLandsAFishAndTheZoneThenRecovers() throws Exception {
        // Two rods in stock, so the cast should leave 2 - 1 = 1.
        session = FarmSession.onTheFarm(player(30, 1000, 50, "fishingtool-01-01", 2));
        enterFishWorld();
        FishZone zone = fish().getFishZone(0);
        openZoneTools(zone);
        // Released false keeps the finger down, because playTheRope steers with that same finger
        // and lifts it itself.
        dragToolOnto("fishingtool-01-01", zone, false);
        playTheRope();
        // Frames for the catch to reach stock and the popup to show.
        session.device.frames(30);

        // One fish of rawproduct-10 lands.
        assertEquals(1, dynamic().getItemAmount("rawproduct-10"));
        assertEquals(1, dynamic().getItemAmount("fishingtool-01-01"));
        assertTrue(session.game().getUIManager().getFishingSucPopup().isVisible());
        // The zone used for fishing now waits to recover before it can be fished again.
        assertTrue(zone.isWaitRecover());
        // The fishing action is matched by the zone's server id in the log line.
        assertEquals(1, logged("fishing", zone.getFishZoneServerId()));
    }

    @Test
    public void withoutLuresTheRodIsOfferedForDiamonds() throws Exception {
        // No items are given, so the stock holds no rods.
        session = FarmSession.onTheFarm(player(30, 1000, 50));
        enterFishWorld();
        FishZone zone = fish().getFishZone(0);
        openZoneTools(zone);
        // Released at once: with no rod in stock the drop should open the not-enough menu instead
        // of casting.
        dragToolOnto("fishingtool-01-01", zone, true);
        assertTrue(session.game().getUIManager().getNotEnoughMenu().isVisible());
        assertFalse(session.game().getGameManager().getFishingManager().isFishing());
        // An empty text matches every line, so this asserts that no fishing action at all was
        // logged; logged waits its full 15 s before returning 0.
        assertEquals(0, logged("fishing", ""));
    }

    @Test
    public void aNetIsSetFinishedWithDiamondsAndHarvestedAndARecoveringZoneIsReadiedWithDiamonds() throws Exception {
        // Sets finish_time of the second pond object to two minutes from now; the test later
        // expects zone 1 to be recovering.
        session = FarmSession.onTheFarm(and(player(30, 1000, 50, "fishingtool-02-01", 1),
                pond -> pond.get(1).getAsJsonObject().addProperty("finish_time", System.currentTimeMillis() + 120000)));
        enterFishWorld();
        FishZone zone = fish().getFishZone(0);
        openZoneTools(zone);
        // Dropping the single net sets it on the zone and takes it from stock (1 -> 0).
        dragToolOnto("fishingtool-02-01", zone, true);
        assertTrue(zone.getFishZoneData().hasNet());
        assertEquals(0, dynamic().getItemAmount("fishingtool-02-01"));

        // Tapping a zone that holds an unfinished net opens the production menu, whose bar carries
        // the instant-finish button.
        tapFishZone(zone);
        tapDiamondButton(FarmSession.field(session.game().getUIManager().getProductionMenu(), "productionBar"), "instantFinishBt");
        session.device.frames(10);
        assertTrue(zone.getFishZoneData().isNetFinished());
        // Kept to check that readying the recovering zone later costs more diamonds.
        int diamondsLeft = dynamic().getUserDiamond();
        // Finishing with diamonds spends some of the 50 the player started with.
        assertTrue(diamondsLeft < 50);
        // A second tap on the finished net opens the net UI instead of the production menu.
        tapFishZone(zone);
        assertTrue(session.game().getUIManager().getFishNetUI().isVisible());
        // The net takes its taps once it has opened.
        Object net = session.game().getUIManager().getFishNetUI();
        // Polls the net UI's private timer for up to 300 frames until it passes 0.8.
        session.device.framesUntil(() -> FarmSession.<Float>field(net, "timer") > 0.8f, 300);
        session.tap(FarmSession.<UIObject>field(net, "fishNet"));
        session.device.frames(10);
        // The net's harvest brings rawproduct-10 to 3 in stock.
        assertEquals(3, dynamic().getItemAmount("rawproduct-10"));
        assertFalse(zone.getFishZoneData().hasNet());

        // Zone 1 is the one whose finish time the starting farm pushed two minutes ahead.
        FishZone recovering = fish().getFishZone(1);
        assertTrue(recovering.isWaitRecover());
        tapFishZone(recovering);
        // The same instant-finish button on the production bar readies a recovering zone.
        tapDiamondButton(FarmSession.field(session.game().getUIManager().getProductionMenu(), "productionBar"), "instantFinishBt");
        session.device.frames(10);
        assertFalse(recovering.isWaitRecover());
        // Compared with diamondsLeft, so this measures only the readying cost.
        assertTrue(dynamic().getUserDiamond() < diamondsLeft);

        // Only the first check uses logged; it forces the flush, and the following checks read the
        // same log with count.
        assertEquals(1, logged("net-fish", zone.getFishZoneServerId()));
        assertEquals(1, count("instant-finish-net", zone.getFishZoneServerId()));
        assertEquals(1, count("harvest-net", zone.getFishZoneServerId()));
        assertEquals(1, count("instant-ready-pond", recovering.getFishZoneServerId()));
    }

    @Test
    public void aFishZoneNextToAnOpenOneIsUnlockedWithExpansionPartsAndAFarOneIsNot() throws Exception {
        // Eight of each of the first two kinds of expansion parts and none of the third; 100
        // diamonds to buy what is missing.
        session = FarmSession.onTheFarm(player(30, 1000, 100, "expansionparts-01", 8, "expansionparts-02", 8));
        enterFishWorld();
        // Zone 7 is taken as far from the open zones; tapping it must not open the expansion menu.
        FishZone far = fish().getFishZone(7);
        tapFishZone(far);
        assertFalse(session.game().getUIManager().getExpansionMenu().isVisible());

        // Zone 2 is taken as next to an open zone.
        FishZone next = fish().getFishZone(2);
        tapFishZone(next);
        Object menu = session.game().getUIManager().getExpansionMenu();
        assertTrue(session.game().getUIManager().getExpansionMenu().isVisible());
        // Without any third-kind part the unlock must fail.
        session.tap(FarmSession.<UIObject>field(menu, "unlockBt"));
        session.device.frames(10);
        assertFalse(next.hasUnlocked());

        // The third kind of part is bought with diamonds, then the zone opens.
        tapDiamondButton(FarmSession.<Object[]>field(menu, "instantBuyBts")[2], null);
        session.tap(FarmSession.<UIObject>field(menu, "unlockBt"));
        // Twenty frames for the zone to open after the unlock.
        session.device.frames(20);
        assertTrue(next.hasUnlocked());
        assertFalse(far.hasUnlocked());
        // The parts of the first kind are used up, and so is the third-kind part bought with
        // diamonds.
        assertEquals(0, dynamic().getItemAmount("expansionparts-01"));
        assertEquals(0, dynamic().getItemAmount("expansionparts-03"));
        // logged flushes once; the instant-buy check after it only reads the log.
        assertEquals(1, logged("construct-pond-object", next.getFishZoneServerId()));
        assertEquals(1, count("instant-buy", "expansionparts-03"));
    }

    @Test
    public void theLureMakerMakesALureFromCropsAndTheNetMakerIsBuiltLaunchedAndMakesANet() throws Exception {
        // One rawproduct-04 is the only net material in stock, so the net made later should use it
        // up.
        session = FarmSession.onTheFarm(player(30, 2000, 50, "rawproduct-04", 1));
        enterFishWorld();
        tapWorldObject(fish().getLureMaker());
        // A lure whose ingredients are missing should open the not-enough menu; closeMenus clears
        // it before the next try.
        dragTool("fishingtool-01-03", slot(0), true);
        assertTrue(session.game().getUIManager().getNotEnoughMenu().isVisible());
        closeMenus();

        tapWorldObject(fish().getLureMaker());
        // Dropping the first lure on queue slot 0 starts it and spends crops from the starting
        // stock, leaving 2 crop-01.
        dragTool("fishingtool-01-01", slot(0), true);
        assertEquals(2, dynamic().getItemAmount("crop-01"));
        // A 26 s wait lets the lure finish before the tap that collects it.
        session.device.waitMillis(26000);
        tapWorldObject(fish().getLureMaker());
        session.device.frames(20);
        // The collected lure is the only one in stock.
        assertEquals(1, dynamic().getItemAmount("fishingtool-01-01"));

        // The net maker is built for coins, then launched with a tap once its 20 s are up.
        build(fish().getNetMaker());
        session.device.frames(10);
        // Building costs 800 coins: 2000 - 800 = 1200.
        assertEquals(2000 - 800, dynamic().getUserCoin());
        // A 21 s wait covers the 20 s build.
        session.device.waitMillis(21000);
        tapWorldObject(fish().getNetMaker());
        // Waits up to 600 frames for the net maker's private machineConstState to reach 2, then 60
        // more frames before the tap that opens its menu.
        session.device.framesUntil(() -> FarmSession.<Integer>field(fish().getNetMaker(), "machineConstState") == 2, 600);
        session.device.frames(60);
        tapWorldObject(fish().getNetMaker());
        dragTool("fishingtool-02-01", slot(0), true);
        // Making one net spends the single rawproduct-04.
        assertEquals(0, dynamic().getItemAmount("rawproduct-04"));

        assertEquals(1, logged("produce-pond-production", "fishingtool-01-01"));
        // An empty text counts a harvest action of any item.
        assertEquals(1, count("harvest-pond-production", ""));
        assertEquals(1, count("construct-pond-object", "pondproductionbuilding-02"));
        assertEquals(1, count("launch", "pondproductionbuilding-02"));
        assertEquals(1, count("produce-pond-production", "fishingtool-02-01"));
    }

    @Test
    public void theFishBookShowsACaughtFishAndPaysItsMedalOnce() throws Exception {
        // Records for fish-001 through fish-036, each with a bronze count of 1, so any photo shown
        // on the open pages has a bronze medal waiting.
        session = FarmSession.onTheFarm(player(30, 1000, 50).andThen(newPlayer -> {
            JsonObject records = newPlayer.getAsJsonObject("pond").getAsJsonObject("fishing_record");
            for (int i = 1; i <= 36; i++) {
                JsonObject record = new JsonObject();
                record.addProperty("fish_id", String.format("fish-%03d", i));
                record.addProperty("max_weight", 2500);
                record.addProperty("bronze", 1);
                record.addProperty("silver", 0);
                record.addProperty("gold", 0);
                records.add(String.format("fish-%03d", i), record);
            }
        }));
        enterFishWorld();
        tapWorldObject(fish().getFishCenter());
        assertTrue(session.game().getUIManager().getFishBook().isVisible());
        // The book opens on its first pages.
        session.device.frames(120);
        // The player taps the photo of a fish on the open pages: its bronze medal is paid.
        com.badlogic.gdx.utils.ObjectMap<String, Object> frames = FarmSession.field(session.game().getUIManager().getFishBook(), "fishPhotoFrames");
        // The game's own records, read again after the tap to see bronze change.
        com.badlogic.gdx.utils.ObjectMap<String, com.mitetro.game.fishWorld.FishWorldDataManager.FishRecordData> records =
                session.game().getDataManager().getFishWorldDataManager().getFishRecordDatas();
        // Maps each photo object back to its fish key, so what the book's hit test returns can be
        // looked up.
        java.util.Map<Object, String> photos = new java.util.HashMap<>();
        for (com.badlogic.gdx.utils.ObjectMap.Entry<String, Object> frame : frames) {
            photos.put(FarmSession.field(frame.value, "fishPhoto"), frame.key);
        }
        // The book's hit test gives the object a touch at a stage point reaches.
        TouchAble book = FarmSession.field(session.game().getUIManager().getFishBook(), "book");
        String shown = null;
        int[] at = null;
        // Scans the screen on a 15 px grid, row by row from the top left, and stops at the first
        // point whose touch reaches a photo with bronze 1; keys stay null for hits that are not
        // photos.
        for (int y = 10; y < FarmSession.HEIGHT && shown == null; y += 15) {
            for (int x = 10; x < FarmSession.WIDTH && shown == null; x += 15) {
                Vector2 v = session.game().getMainScreen().getUiStage().screenToStageCoordinates(new Vector2(x, y));
                String key = photos.get(book.detectTouch((int) v.x, (int) v.y, 0, 0));
                if (key != null && records.get(key).bronze == 1) {
                    shown = key;
                    at = new int[] {x, y};
                }
            }
        }
        // Fails when no photo with a bronze medal was reachable anywhere on the screen.
        assertTrue(shown != null);
        session.device.tap(at[0], at[1]);
        session.device.frames(20);
        // The tap raised that fish's bronze from 1 to 2.
        assertEquals(2, records.get(shown).bronze);
        // A second tap pays nothing more.
        session.device.tap(at[0], at[1]);
        session.device.frames(20);
        // The diamond flies to the counter.
        session.device.framesUntil(() -> dynamic().getUserDiamond() != 50, 600);
        session.device.frames(60);
        // Exactly one diamond despite two taps: 50 + 1 = 51.
        assertEquals(51, dynamic().getUserDiamond());
        assertEquals(1, logged("claim-fish-reward", shown));
    }

    @Test
    public void theTackleBoxShowsTheFishingToolsAndTheFishermanShowsHowToFish() throws Exception {
        // Three rods and two nets in stock.
        session = FarmSession.onTheFarm(player(30, 1000, 50, "fishingtool-01-01", 3, "fishingtool-02-01", 2));
        enterFishWorld();
        // The tackle box is reached through the manager's getStoragetFT getter.
        tapWorldObject(fish().getStoragetFT());
        com.mitetro.game.UI.menu.StorageMenu storage = session.game().getUIManager().getStorageMenu();
        assertTrue(storage.isVisible());
        // The tools make up storage type 2: 3 + 2 = 5.
        assertEquals(5, dynamic().getStorageAmount(2));
        closeMenus();

        com.mitetro.game.fishWorld.Fisherman fisherman = fish().getFisherman();
        // The fisherman is panned to by his position, then found by a touch scan.
        lookAt(fisherman.getPoX(), fisherman.getPoY());
        tapOn(fisherman);
        // Tapping him opens the tutorial animation menu.
        assertTrue(session.game().getUIManager().getTutorialAniMenu().isVisible());
    }

    @Test
    public void theLobsterPoolIsBuiltLaunchedFedFromATrapHarvestedAndExpanded() throws Exception {
        // Level 44 with one lobster trap; 3000 coins and 200 diamonds cover building and
        // expanding.
        session = FarmSession.onTheFarm(player(44, 3000, 200, "fishingtool-02-03", 1));
        enterFishWorld();
        com.mitetro.game.fishWorld.LobsterPool pool = fish().getLobsterPool();
        build(pool);
        session.device.frames(10);
        // The pool costs 500 coins: 3000 - 500 = 2500.
        assertEquals(3000 - 500, dynamic().getUserCoin());
        tapWorldObject(pool);
        // The pool's build is finished with diamonds, not waited for.
        tapDiamondButton(FarmSession.field(session.game().getUIManager().getProductionMenu(), "productionBar"), "instantFinishBt");
        session.device.frames(30);
        tapWorldObject(pool);
        // Waits up to 600 frames for the second tap's launch to take effect.
        session.device.framesUntil(pool::isLaunched, 600);
        // A newly launched pool holds one animal.
        assertEquals(1, pool.getCapacity());

        // A lobster trap's catch goes to the pool, grows there and is collected.
        FishZone zone = fish().getFishZone(0);
        openZoneTools(zone);
        dragToolOnto("fishingtool-02-03", zone, true);
        tapFishZone(zone);
        tapDiamondButton(FarmSession.field(session.game().getUIManager().getProductionMenu(), "productionBar"), "instantFinishBt");
        session.device.frames(10);
        tapFishZone(zone);
        session.device.frames(30);
        // The trap's catch went into the pool.
        assertEquals(1, pool.getCurrentAnimalNum());
        tapWorldObject(pool);
        tapDiamondButton(FarmSession.field(session.game().getUIManager().getProductionMenu(), "productionBar"), "instantFinishBt");
        // The first lobster from the pool's private array is the one watched.
        com.mitetro.game.fishWorld.Lobster lobster = FarmSession.<com.mitetro.game.fishWorld.Lobster[]>field(pool, "lobsters")[0];
        // Up to 900 frames for that lobster to reach READY_IDLE after the instant finish.
        session.device.framesUntil(() -> lobster.getAIFSM().getCurrentState() == com.mitetro.game.fishWorld.Lobster.LobsterState.READY_IDLE, 900);
        tapWorldObject(pool);
        // No target point is given, so the collector is dropped where pointOn finds the lobster.
        dragTool("lobster_collector", null, lobster, true);
        session.device.frames(30);
        assertEquals(1, dynamic().getItemAmount("rawproduct-11"));

        // The pool is expanded by a second part.
        tapWorldObject(pool);
        // The upgrade button sits in the production menu's tool fan, so it is pressed through the
        // UI hit scan.
        press(FarmSession.field(FarmSession.field(session.game().getUIManager().getProductionMenu(), "toolUI"), "upgradeButton"));
        session.device.frames(10);
        session.tap(FarmSession.<UIObject>field(session.game().getUIManager().getUpgradeMenu(), "confirmBt"));
        session.device.frames(10);
        // The expansion costs 1000 more: 3000 - 500 - 1000 = 1500.
        assertEquals(3000 - 500 - 1000, dynamic().getUserCoin());

        assertEquals(1, logged("construct-pond-object", "pondproductionbuilding-03-01"));
        assertEquals(1, count("launch", "pondproductionbuilding-03-01"));
        assertEquals(1, count("harvest-net", zone.getFishZoneServerId()));
        assertEquals(1, count("harvest-pond-production", ""));
        // The expansion is logged as a second part of the pool model, with the -02 suffix.
        assertEquals(1, count("construct-pond-object", "pondproductionbuilding-03-02"));
    }

    @Test
    public void theDuckSalonIsBuiltLaunchedFedFromATrapAndHarvested() throws Exception {
        // Level 50 with one duck trap.
        session = FarmSession.onTheFarm(player(50, 3000, 200, "fishingtool-02-04", 1));
        enterFishWorld();
        com.mitetro.game.fishWorld.DuckSalon salon = fish().getDuckSalon();
        build(salon);
        session.device.frames(10);
        // A 21 s wait covers the salon's build before the tap that finishes it.
        session.device.waitMillis(21000);
        tapWorldObject(salon);
        session.device.frames(30);
        tapWorldObject(salon);
        // Waits up to 600 frames for the launch.
        session.device.framesUntil(salon::isLaunched, 600);

        // Zone 1 is used here, not zone 0.
        FishZone zone = fish().getFishZone(1);
        openZoneTools(zone);
        dragToolOnto("fishingtool-02-04", zone, true);
        tapFishZone(zone);
        tapDiamondButton(FarmSession.field(session.game().getUIManager().getProductionMenu(), "productionBar"), "instantFinishBt");
        session.device.frames(10);
        tapFishZone(zone);
        session.device.frames(30);
        // The trap's catch went into the salon.
        assertEquals(1, salon.getCurrentAnimalNum());
        tapWorldObject(salon);
        tapDiamondButton(FarmSession.field(session.game().getUIManager().getProductionMenu(), "productionBar"), "instantFinishBt");
        // The first duck from the salon's private array is the one watched.
        com.mitetro.game.fishWorld.Duck duck = FarmSession.<com.mitetro.game.fishWorld.Duck[]>field(salon, "ducks")[0];
        // Up to 900 frames for that duck to become READY.
        session.device.framesUntil(() -> duck.getAIFSM().getCurrentState() == com.mitetro.game.fishWorld.Duck.DuckState.READY, 900);
        tapWorldObject(salon);
        // Dropped where pointOn finds the duck.
        dragTool("duck_collector", null, duck, true);
        session.device.frames(30);
        assertEquals(1, dynamic().getItemAmount("rawproduct-12"));

        assertEquals(1, logged("construct-pond-object", "pondproductionbuilding-04-01"));
        assertEquals(1, count("launch", "pondproductionbuilding-04-01"));
        assertEquals(1, count("harvest-pond-production", ""));
    }

    // ---- the player's farm ------------------------------------------------------------------

    /**
     * A player at the given level (above 27 with a built pier and its lesson done), who has been to
     * the fish world before on this phone (its tutorial is done), holding the given items (id,
     * amount, ...).
     */
    private static Consumer<JsonObject> player(int level, int coins, int diamonds, Object... items) {
        // Runs as soon as player() is called, which is before onTheFarm starts the game; 42 marks
        // fish steps 0 to 41 as done, and 41 is the last step the tutorial tests reach.
        savedTutorial(level, 42);
        return farm(level, coins, diamonds, items);
    }

    /**
     * The tutorial's progress as this phone saved it: the pier's lesson (local steps 190-193) once
     * the pier is built, above level 27, and the fish world's steps below the given one.
     */
    private static void savedTutorial(int level, int fishStepsDone) {
        // Builds the quoted id list, e.g. fishStepsDone 3 gives "0","1","2" and 0 gives an empty
        // list.
        String fishIds = java.util.stream.IntStream.range(0, fishStepsDone).mapToObj(i -> "\"" + i + "\"").collect(java.util.stream.Collectors.joining(","));
        // Level 28 or more writes local ids 190-193, level 27 or less an empty list; commit()
        // writes synchronously, so the values are stored before the game starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("medievalFarmGame.mitetro.com.data", 0).edit()
                .putString("tutorial_combined", "{\"localIds\":[" + (level > 27 ? "\"190\",\"191\",\"192\",\"193\"" : "") + "],\"fishWorldIds\":[" + fishIds + "]}").commit();
    }

    /** The starting farm at the given level (above 27 with a built pier), holding the given items. */
    private static Consumer<JsonObject> farm(int level, int coins, int diamonds, Object... items) {
        // onTheFarm applies this edit to new_player.json before the server starts.
        return newPlayer -> {
            JsonObject user = newPlayer.getAsJsonObject("user");
            user.addProperty("user_level", level);
            user.addProperty("coin", coins);
            user.addProperty("premium_coin", diamonds);
            // Items come as id, amount pairs; each amount must be an Integer, and an odd-length
            // list runs past the end of the array.
            for (int i = 0; i < items.length; i += 2) {
                newPlayer.getAsJsonObject("stocks").addProperty((String) items[i], (Integer) items[i + 1]);
            }
            // Above level 27 a launched pier with the id "pond" is placed at tile 34, 45, with
            // finish_time 0 and no productions.
            if (level > 27) {
                FarmSession.place(newPlayer, "production_building", "productionbuilding-pond", "pond", 34, 45, "finish_time", 0,
                        "capacity", 0, "is_launched", 1, "productions", new JsonObject());
            }
        };
    }

    /**
     * Runs the farm edit first, then hands the pond's pond_object array to the second edit.
     */
    private static Consumer<JsonObject> and(Consumer<JsonObject> farm, Consumer<JsonArray> pondObjects) {
        // The pond key and its pond_object array must already be in the starting farm file.
        return farm.andThen(newPlayer -> pondObjects.accept(newPlayer.getAsJsonObject("pond").getAsJsonArray("pond_object")));
    }

    // ---- playing ----------------------------------------------------------------------------

    private DynamicDataManager dynamic() {
        // Coin, diamond, stock and world type counters the tests assert on.
        return session.game().getDataManager().getDynamicDataManager();
    }

    private FishWorldManager fish() {
        return session.game().getFishWorldManager();
    }

    private WorldObject farmObject(String modelId) {
        // The tests compare this with null to see whether an object of that model exists yet.
        return session.game().getWorldManager().getWorld().getFirstWorldObjectReference(modelId);
    }

    /**
     * The game sends its actions in batches (every 38 s, and when the app goes to the background):
     * the player leaves the app for a moment, then the actions of that type the server has logged
     * whose parameters mention the given text are counted.
     */
    private long logged(String type, String text) throws Exception {
        // The pause and resume make the game send the actions it is holding.
        session.device.pause();
        session.device.resume();
        // Polls every 300 ms for up to 15 s until a matching line appears; it returns the count
        // either way, so an expected 0 costs the full 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (count(type, text) == 0 && System.currentTimeMillis() < end) {
            session.device.waitMillis(300);
        }
        return count(type, text);
    }

    /** Actions of that type the server logged whose parameters mention the given text. */
    private long count(String type, String text) throws Exception {
        // The type must stand between tabs, but the text may match anywhere in the line, and an
        // empty text matches every line of that type.
        return session.actions().stream().filter(line -> line.contains("\t" + type + "\t") && line.contains(text)).count();
    }

    private void untilWorldType(int type) {
        // Also requires GAME_LOOP, so a world type seen during a loading state does not count; up
        // to 3000 frames, then settle.
        session.device.framesUntil(() -> session.state() == GameState.GAME_LOOP && dynamic().getCurrentWorldType() == type, 3000);
        settle();
    }

    /**
     * Taps the pier (again, once any menu it opened is closed, if a passer-by took the tap) and
     * waits for the fish world.
     */
    private void enterFishWorld() {
        // At most five taps, and only while the game is on the farm; the loop ends as soon as a
        // tap works.
        for (int i = 0; i < 5 && session.state() == GameState.GAME_LOOP && dynamic().getCurrentWorldType() == 0; i++) {
            tapWorldObject(farmObject("productionbuilding-pond"));
            try {
                // 120 frames per tap; the timeout's AssertionError is how a missed tap shows.
                session.device.framesUntil(() -> session.state() != GameState.GAME_LOOP || dynamic().getCurrentWorldType() == 3, 120);
            } catch (AssertionError tapMissed) {
                // The player closes what the tap opened and taps again.
                closeMenus();
            }
        }
        // Fails here if all five taps missed.
        untilWorldType(3);
    }

    /** Taps away the guide's messages, as a player reads them. */
    private void dismissMessages() {
        // No message within 300 frames means nothing to dismiss.
        try {
            session.device.framesUntil(() -> session.game().getUIManager().getNPCMessageMenu().isVisible(), 300);
        } catch (AssertionError noMessage) {
            return;
        }
        // Taps the screen centre (640, 400) at most five times, 30 frames apart, until the message
        // menu hides.
        for (int i = 0; i < 5 && session.game().getUIManager().getNPCMessageMenu().isVisible(); i++) {
            session.device.tap(640, 400);
            session.device.frames(30);
        }
    }

    /** Taps a broken building (again, once any menu it opened is closed, if a passer-by took the tap) and confirms its construction. */
    private void build(WorldObject broken) {
        com.mitetro.game.UI.menu.ConstructConfirmMenu confirm = session.game().getUIManager().getConstructConfirmMenu();
        // Up to five taps until the confirm menu shows; menus opened by the earlier taps are
        // closed before each retry.
        for (int i = 0; i < 5 && !confirm.isVisible(); i++) {
            if (i > 0) {
                closeMenus();
            }
            tapWorldObject(broken);
        }
        // The confirm button is tapped after the loop whether or not the menu ever became visible.
        session.tap(FarmSession.<UIObject>field(confirm, "confirmBt"));
    }

    private void tapWorldObject(WorldObject object) {
        // Pans first to a point worked out from the object's location points, because pointOn only
        // scans the inner part of the screen.
        int[][] points = object.getLocationPoints();
        lookAt(points[1][0], points[0][1] + 100);
        tapOn(object);
    }

    /** Pans the view to a point of the world, then taps what the finger finds there. */
    private void tapWorld(Object world, int worldX, int worldY) {
        // Pans first so worldToScreen gives a point inside the screen; the world argument is not
        // read.
        lookAt(worldX, worldY);
        int[] xy = session.worldToScreen(worldX, worldY);
        session.device.tap(xy[0], xy[1]);
        session.device.frames(10);
    }

    /** Taps a button of the tool fan or the production bar, which float over the world. */
    private void press(TouchAble button) {
        // The hit scan finds where a touch reaches the button even when it is partly covered.
        int[] at = uiPointOn(button);
        session.device.tap(at[0], at[1]);
    }

    /** A diamond button asks for a second tap unless the player turned that off. */
    private void tapDiamondButton(Object owner, String field) {
        // With a null field the owner is the button itself, as for the expansion menu's
        // instant-buy buttons.
        UIObject button = field == null ? (UIObject) owner : FarmSession.<UIObject>field(owner, field);
        // Both taps hit the same screen point, 5 frames apart.
        int[] at = uiPointOn((TouchAble) button);
        session.device.tap(at[0], at[1]);
        session.device.frames(5);
        session.device.tap(at[0], at[1]);
        session.device.frames(5);
    }

    private void tapFishZone(FishZone zone) {
        // Pans to the middle of the zone's bounding box before the touch scan.
        lookAt(zone.getAABBBoundingBox().getMiddleX(), zone.getAABBBoundingBox().getMiddleY());
        tapOn(zone);
    }

    /**
     * Opens the zone's tool fan and lets the camera stop, so dragTool sees the fan where it will
     * stay.
     */
    private void openZoneTools(FishZone zone) {
        tapFishZone(zone);
        session.device.frames(20);
        settle();
    }

    /**
     * Drags a tool from the open tool fan onto the zone, turning its pages as needed; the finger
     * stays down unless release is set.
     */
    private void dragToolOnto(String itemId, FishZone zone, boolean release) {
        // Passes no target point, so dragTool finds the drop point with pointOn on the zone.
        dragTool(itemId, null, zone, release);
    }

    private void dragTool(String itemId, int[] to, boolean release) {
        // Passes no object, so the given screen point is the drop point.
        dragTool(itemId, to, null, release);
    }

    /** The screen point of a machine's queue slot. */
    private int[] slot(int index) {
        // The production menu's private slots array holds the queue slots; the point is found with
        // the UI hit scan.
        Object slotUI = session.game().getUIManager().getProductionMenu().getSlotUI();
        return uiPointOn(FarmSession.<TouchAble[]>field(slotUI, "slots")[index]);
    }

    private void closeMenus() {
        // Up to five back presses, 20 frames apart, while any menu is open.
        for (int i = 0; i < 5 && session.game().getUIManager().hasOpenedMenu(); i++) {
            session.device.back();
            session.device.frames(20);
        }
    }

    /**
     * Drops on target when it is given, otherwise on a point where a touch reaches onto.
     */
    private void dragTool(String itemId, int[] target, TouchAble onto, boolean release) {
        settle();
        UIObject toolUI = FarmSession.field(session.game().getUIManager().getProductionMenu(), "toolUI");
        MoveableItem item = null;
        // Looks through up to four pages of the fan, pressing its page button after each page
        // where the item is missing; among visible matches the last one in the list wins.
        for (int page = 0; page < 4 && item == null; page++) {
            Array<UIObject> items = FarmSession.field(toolUI, "items");
            for (UIObject o : items) {
                if (o instanceof MoveableItem && ((MoveableItem) o).getItemId().equals(itemId) && o.isVisible()) {
                    item = (MoveableItem) o;
                }
            }
            if (item == null) {
                press(FarmSession.field(toolUI, "changePageBt"));
                session.device.frames(10);
            }
        }
        // The item's grab point comes from the UI hit scan, so a part of it covered by something
        // else is not used.
        int[] from = uiPointOn(item);
        int[] to = target != null ? target : pointOn(onto);
        // A few frames between down and the first move let the press register before the drag.
        session.device.touchDown(from[0], from[1]);
        session.device.frames(2);
        // Twelve evenly spaced moves in integer steps, e.g. from (100, 700) to (640, 400) the
        // sixth move is at (370, 550).
        for (int k = 1; k <= 12; k++) {
            session.device.touchDrag(from[0] + (to[0] - from[0]) * k / 12, from[1] + (to[1] - from[1]) * k / 12);
            session.device.frames(1);
        }
        // Kept so playTheRope can release the finger where it is if it never moves it.
        finger = to;
        if (release) {
            session.device.touchUp(to[0], to[1]);
            session.device.frames(20);
        }
    }

    /**
     * With the rod cast and the finger down: waits for a fish to take the lure, then keeps the
     * fish inside the closing ring, pulling against where it swims, until it is landed.
     */
    private void playTheRope() {
        Object rope = session.game().getGameManager().getFishingManager().getFishingRope();
        // Waits up to 1500 frames for a bite.
        session.device.framesUntil(() -> FarmSession.<Boolean>field(rope, "isOperating"), 1500);
        Object circle = FarmSession.field(rope, "fishingCircle");
        // Each frame puts the finger on the side of the ring opposite the fish, at three times its
        // offset: ring at (1000, 1000) and fish at (1010, 990) give world point (970, 1030).
        while (FarmSession.<Boolean>field(rope, "isOperating")) {
            com.mitetro.game.fishWorld.PondFish fish = FarmSession.field(rope, "currentFish");
            float cx = FarmSession.field(circle, "x");
            float cy = FarmSession.field(circle, "y");
            // The world point becomes a screen point before the drag.
            finger = session.worldToScreen((int) (cx + 3 * (cx - fish.getX())), (int) (cy + 3 * (cy - fish.getY())));
            session.device.touchDrag(finger[0], finger[1]);
            session.device.frames(1);
        }
        // Lifts at the last finger point, which is the drag's end point if the loop never ran.
        session.device.touchUp(finger[0], finger[1]);
        session.device.frames(5);
    }

    // ---- the finger and the view ------------------------------------------------------------

    /** Pans the view with finger drags until the world point is well inside the screen. */
    private void lookAt(int worldX, int worldY) {
        // Camera drift would make screen points stale, so the view is settled first.
        settle();
        // At most 20 pans; each one measures again where the point lies on screen.
        for (int i = 0; i < 20; i++) {
            int[] s = session.worldToScreen(worldX, worldY);
            int dx = FarmSession.WIDTH / 2 - s[0];
            int dy = FarmSession.HEIGHT / 2 - s[1];
            // Close enough once within 200 px across and 150 px down of the centre.
            if (Math.abs(dx) < 200 && Math.abs(dy) < 150) {
                return;
            }
            // Pans are capped at 400 by 300 px: point at (1100, 200) gives dx -460, capped to
            // -400, and dy 200.
            dx = Math.max(-400, Math.min(400, dx));
            dy = Math.max(-300, Math.min(300, dy));
            // The drag starts half a pan before the centre, so it runs across the middle; that
            // example starts near (840, 300) and ends near (440, 500).
            int[] start = freePoint(FarmSession.WIDTH / 2 - dx / 2, FarmSession.HEIGHT / 2 - dy / 2, dx, dy);
            session.device.touchDown(start[0], start[1]);
            session.device.frames(1);
            // Eight move steps, one frame apart.
            for (int k = 1; k <= 8; k++) {
                session.device.touchDrag(start[0] + dx * k / 8, start[1] + dy * k / 8);
                session.device.frames(1);
            }
            session.device.touchUp(start[0] + dx, start[1] + dy);
            settle();
        }
    }

    /** Lets the view come to rest after a pan or a zoom. */
    private void settle() {
        MainScreen screen = session.game().getMainScreen();
        float x;
        float y;
        float zoom;
        int n = 0;
        // Samples the camera's x, y and zoom, runs 3 frames and samples again; stops once nothing
        // changed or after 200 rounds (600 frames).
        do {
            x = screen.getCameraX();
            y = screen.getCameraY();
            zoom = screen.getCurrentWorldCamZoom();
            session.device.frames(3);
        } while (++n < 200 && (x != screen.getCameraX() || y != screen.getCameraY() || zoom != screen.getCurrentWorldCamZoom()));
    }

    private TouchAble uiAt(int x, int y) {
        // Screen points are y-down; the UI stage converts them before the hit test.
        Vector2 v = session.game().getMainScreen().getUiStage().screenToStageCoordinates(new Vector2(x, y));
        // The row and column passed to the UI's hit test are 0.
        return session.game().getUIManager().getUserInterface().detectTouch((int) v.x, (int) v.y, 0, 0);
    }

    private boolean onUI(int x, int y) {
        return uiAt(x, y) != null;
    }

    /** A point of the screen where a finger's touch reaches the given part of a menu. */
    private int[] uiPointOn(TouchAble target) {
        // Scans an 8 px grid from (4, 4) row by row, up to 160 x 100 probes on 1280 x 800, and
        // returns the first point that reaches the target.
        for (int y = 4; y < FarmSession.HEIGHT; y += 8) {
            for (int x = 4; x < FarmSession.WIDTH; x += 8) {
                if (uiAt(x, y) == target) {
                    return new int[] {x, y};
                }
            }
        }
        // Fails when no point of the screen reaches the target.
        throw new AssertionError("Nothing on the screen reaches " + target);
    }

    /** A point near the wanted one from which a drag by dx, dy starts and ends off the menus. */
    private int[] freePoint(int x0, int y0, int dx, int dy) {
        // Searches rings of radius 0 to 380 in 20 px steps, eight directions 45 degrees apart;
        // radius 0 tries the wanted point itself first.
        for (int r = 0; r < 400; r += 20) {
            for (int k = 0; k < 8; k++) {
                int x = x0 + (int) (r * Math.cos(k * Math.PI / 4));
                int y = y0 + (int) (r * Math.sin(k * Math.PI / 4));
                // Both ends of the drag must lie inside the screen, and the start must not be on
                // the UI.
                if (Math.min(Math.min(x, x + dx), Math.min(y, y + dy)) >= 0 && Math.max(x, x + dx) < FarmSession.WIDTH
                        && Math.max(y, y + dy) < FarmSession.HEIGHT && !onUI(x, y)) {
                    return new int[] {x, y};
                }
            }
        }
        // If no ring point qualifies, the wanted point is used as it is.
        return new int[] {x0, y0};
    }

    /** A point of the screen where a finger's touch reaches the given world object. */
    private int[] pointOn(TouchAble target) {
        MainScreen screen = session.game().getMainScreen();
        // Scans a 12 px grid inside margins of 140 px left and right, 100 px top and 80 px bottom,
        // skipping points on the UI.
        for (int y = 100; y < FarmSession.HEIGHT - 80; y += 12) {
            for (int x = 140; x < FarmSession.WIDTH - 140; x += 12) {
                if (onUI(x, y)) {
                    continue;
                }
                // Screen to UI stage, then to world coordinates, then to row and column, because
                // the world's hit test takes all four.
                Vector2 v = screen.getUiStage().screenToStageCoordinates(new Vector2(x, y));
                int[] w = screen.covertUIToWorld((int) v.x, (int) v.y).clone();
                int[] rc = session.game().getConvertXYToRCTool().convertXYToRowColumnOfWorld(w[0], w[1]).clone();
                // Accepts only points where the world's own hit test returns this exact object, so
                // a passer-by in front of it is not taken.
                if (screen.getWorld().detectTouch(w[0], w[1], rc[0], rc[1]) == target) {
                    return new int[] {x, y};
                }
            }
        }
        // Fails when the object cannot be reached anywhere in the scanned area.
        throw new AssertionError("Nothing on the screen reaches " + target);
    }

    private void tapOn(TouchAble target) {
        // Settles first so the point found is still right when the tap lands.
        settle();
        int[] xy = pointOn(target);
        session.device.tap(xy[0], xy[1]);
        session.device.frames(10);
    }

    // ---- the fish world's tutorial ----------------------------------------------------------

    @Test
    public void onAFirstVisitTheFishermanTeachesFishingThenShowsTheFishBookAndTheLureMaker() throws Exception {
        // No fish steps saved as done, so the fish tutorial starts from its first step; level 28
        // places the pier; one rod to cast.
        session = FarmSession.onTheFarm(tutorialPlayer(28, 0, "fishingtool-01-01", 1));
        enterFishWorld();
        // Each helper first waits for its step, then handles the message or animation shown there.
        readFishMessage(3);
        watchFishAnimation(6);
        // The arrow points at the first zone: a rod cast there lands a fish.
        untilFishStep(8);
        FishZone zone = fish().getFishZone(0);
        openZoneTools(zone);
        dragToolOnto("fishingtool-01-01", zone, false);
        playTheRope();
        assertEquals(1, dynamic().getItemAmount("rawproduct-10"));
        // The tutorial's cast used the only rod: 1 -> 0.
        assertEquals(0, dynamic().getItemAmount("fishingtool-01-01"));

        // Then the fish center: its book opens, and once closed the lure maker is shown.
        untilFishStep(13);
        // Step 13 leads to the fish center, whose book then opens.
        tapWorldObject(fish().getFishCenter());
        assertTrue(session.game().getUIManager().getFishBook().isVisible());
        untilFishStep(14);
        // Closing the book moves the lesson on toward the lure maker.
        closeMenus();
        untilFishStep(17);
        tapWorldObject(fish().getLureMaker());
        readFishMessage(20);
        // The net maker's lesson waits for level 30.
        untilFishStep(21);
        // The fisherman's x position is checked against a fixed value once the lesson stops at
        // step 21.
        assertEquals(4370, fish().getFisherman().getPoX());
        assertEquals(1, logged("fishing", zone.getFishZoneServerId()));
        // Exactly steps 0 to 20, in that order, must be saved as done.
        assertEquals(java.util.stream.IntStream.rangeClosed(0, 20).mapToObj(String::valueOf).collect(java.util.stream.Collectors.toList()),
                java.util.Arrays.asList(savedTutorial().fishWorldIds));
    }

    @Test
    public void atLevel30TheFishermanHasTheNetMakerBuiltAndLaunched() throws Exception {
        // Steps 0 to 20 are saved as done, and 21 is not above 28, so no net maker is added; the
        // lesson builds it.
        session = FarmSession.onTheFarm(tutorialPlayer(30, 21));
        enterFishWorld();
        readFishMessage(22);
        untilFishStep(25);
        build(fish().getNetMaker());
        session.device.frames(10);
        // The net maker costs 800: 3000 - 800 = 2200.
        assertEquals(3000 - 800, dynamic().getUserCoin());
        // The lesson waits for the net maker's launch: it is built in 20 s, then a tap launches it.
        untilFishStep(27);
        // A 21 s wait covers the 20 s build before the launching tap.
        session.device.waitMillis(21000);
        tapWorldObject(fish().getNetMaker());
        readFishMessage(28);
        // The lobster pool's lesson waits for level 44.
        untilFishStep(29);
        // Steps 28 and 29 come only after the launch.
        assertTrue(fish().getNetMaker().isLaunched());
        assertEquals(1, logged("construct-pond-object", "pondproductionbuilding-02"));
        assertEquals(1, count("launch", "pondproductionbuilding-02"));
    }

    @Test
    public void atLevel44TheFishermanHasTheLobsterPoolBuiltAndFedFromATrap() throws Exception {
        // With 29 steps done, tutorialPlayer adds the launched net maker to the pond's objects.
        session = FarmSession.onTheFarm(tutorialPlayer(44, 29, "fishingtool-02-03", 1));
        enterFishWorld();
        readFishMessage(30);
        untilFishStep(33);
        com.mitetro.game.fishWorld.LobsterPool pool = fish().getLobsterPool();
        build(pool);
        session.device.frames(10);
        // The pool costs 500: 3000 - 500 = 2500.
        assertEquals(3000 - 500, dynamic().getUserCoin());
        // The lesson waits for the pool's launch: it is finished with diamonds, then launched.
        untilFishStep(35);
        tapWorldObject(pool);
        tapDiamondButton(FarmSession.field(session.game().getUIManager().getProductionMenu(), "productionBar"), "instantFinishBt");
        session.device.frames(30);
        tapWorldObject(pool);
        // The second tap launches the pool, which brings up the animation of step 36.
        watchFishAnimation(36);
        readFishMessage(37);

        // A lobster trap's catch, sent to the pool, moves the lesson on to the pool itself.
        untilFishStep(38);
        FishZone zone = fish().getFishZone(0);
        openZoneTools(zone);
        // The trap is released on the zone at once; the production menu then finishes it with
        // diamonds.
        dragToolOnto("fishingtool-02-03", zone, true);
        tapFishZone(zone);
        tapDiamondButton(FarmSession.field(session.game().getUIManager().getProductionMenu(), "productionBar"), "instantFinishBt");
        session.device.frames(10);
        tapFishZone(zone);
        // The trap's catch went into the pool.
        assertEquals(1, pool.getCurrentAnimalNum());
        untilFishStep(41);
        tapWorldObject(pool);
        // That was the fish world's last step.
        untilFishStep(-1);
        assertTrue(pool.isLaunched());
        String[] done = savedTutorial().fishWorldIds;
        // The last saved id is 41, which matches the 42 steps player() saves for non-tutorial
        // tests.
        assertEquals("41", done[done.length - 1]);
        assertEquals(1, logged("construct-pond-object", "pondproductionbuilding-03-01"));
        assertEquals(1, count("launch", "pondproductionbuilding-03-01"));
        assertEquals(1, count("harvest-net", zone.getFishZoneServerId()));
    }

    /** The fish world's current tutorial step, or -1. */
    private int fishStep() {
        com.mitetro.game.tutorial.TutorialAction action = FarmSession.field(session.game().getGameManager().getTutorialManager(), "fishWorldCurrentAction");
        // The id of the manager's private current action, or -1 when it holds none.
        return action == null ? -1 : action.getActionId();
    }

    /** The tutorial steps the game has saved as done (it saves when the app goes to the background). */
    private com.mitetro.game.tutorial.TutorialManager.CombinedFinActHolder savedTutorial() {
        // The pause makes the game save its progress; two frames follow the resume before the
        // preferences are read.
        session.device.pause();
        session.device.resume();
        session.device.frames(2);
        // Same preferences file and key that savedTutorial(level, fishStepsDone) writes.
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("medievalFarmGame.mitetro.com.data", 0).getString("tutorial_combined", "");
        return new com.google.gson.Gson().fromJson(saved, com.mitetro.game.tutorial.TutorialManager.CombinedFinActHolder.class);
    }

    private void watchFishAnimation(int id) {
        untilFishStep(id);
        com.mitetro.game.tutorial.TutorialAniMenu animation = session.game().getUIManager().getTutorialAniMenu();
        UIObject tick = FarmSession.field(animation, "tickBt");
        // Up to 1200 frames for the animation's tick button to appear.
        session.device.framesUntil(tick::isVisible, 1200);
        session.tap(tick);
        session.device.frames(3);
        // Tapping the tick closes the animation.
        assertFalse(animation.isVisible());
    }

    private void untilFishStep(int id) {
        try {
            // Up to 900 frames; on timeout the error reports the step the tutorial is at.
            session.device.framesUntil(() -> fishStep() == id, 900);
        } catch (AssertionError e) {
            throw new AssertionError("The fish world's tutorial is at step " + fishStep() + ", not " + id, e);
        }
    }

    /** The guide's message: the first tap is taken as the menu appears, the second closes it. */
    private void readFishMessage(int id) {
        untilFishStep(id);
        com.mitetro.game.UI.menu.NPCMessageMenu message = session.game().getUIManager().getNPCMessageMenu();
        // Up to 100 frames for the message to show.
        session.device.framesUntil(message::isVisible, 100);
        session.device.tap(FarmSession.WIDTH / 2, FarmSession.HEIGHT / 2);
        session.device.frames(3);
        session.device.tap(FarmSession.WIDTH / 2, FarmSession.HEIGHT / 2);
        session.device.frames(3);
        // The two taps must have closed the message.
        assertFalse(message.isVisible());
    }

    /**
     * A player at the given level who has built the pier and been led to it on the farm (local
     * steps 190-193), and has done the fish world's steps below the given one.
     */
    private static Consumer<JsonObject> tutorialPlayer(int level, int fishStepsDone, Object... items) {
        // Writes the tutorial progress right away, before the returned edit runs.
        savedTutorial(level, fishStepsDone);
        Consumer<JsonObject> farm = farm(level, 3000, 200, items);
        // Above 28 steps done the net maker lesson is over, so the net maker it had built is added
        // to the pond.
        if (fishStepsDone <= 28) {
            return farm;
        }
        // The net maker the level-30 lesson had built.
        return and(farm, pond -> {
            JsonObject netMaker = new JsonObject();
            netMaker.addProperty("sub_class", "pond_production_building");
            // Uses the same "{uid}-" id form that place() gives its objects.
            netMaker.addProperty("pond_production_building_id", "{uid}-net-maker");
            netMaker.addProperty("world_object_model_id", "pondproductionbuilding-02");
            // Points at "{uid}-pond", the id place() gives the pier in farm().
            netMaker.addProperty("pond_id", "{uid}-pond");
            // Capacity 2 and is_launched 1 give the net maker as a finished lesson would have left
            // it.
            netMaker.addProperty("capacity", 2);
            netMaker.addProperty("is_launched", 1);
            netMaker.addProperty("finish_time", 0);
            netMaker.add("productions", new JsonObject());
            pond.add(netMaker);
        });
    }
}
