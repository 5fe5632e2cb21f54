package com.mitetro.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.menu.NPCMessageMenu;
import com.mitetro.game.medievalFarm.GameState;
import com.mitetro.game.screen.StoryDrawer;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.tutorial.TutorialAniMenu;
import com.mitetro.game.tutorial.TutorialManager;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.building.RepairBuilding;
import com.mitetro.game.world.worldObject.farmPlot.FarmPlot;

import java.util.LinkedList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A new player's story, then the guided tutorial, played through the device as the guide asks.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryTutorialJobsTest {

    private static final int WIDTH = FarmSession.WIDTH;
    private static final int HEIGHT = FarmSession.HEIGHT;

    private FarmSession session;

    @After
    public void close() {
        if (session != null) {
            session.close();
        }
    }

    private TutorialManager tutorial() {
        return session.game().getGameManager().getTutorialManager();
    }

    private int step() {
        TutorialAction action = FarmSession.field(tutorial(), "localCurrentAction");
        return action == null ? -1 : action.getActionId();
    }

    private void untilStep(int id) {
        try {
            session.device.framesUntil(() -> step() == id, 600);
        } catch (AssertionError e) {
            throw new AssertionError("The tutorial is at step " + step() + ", not " + id, e);
        }
    }

    /** The guide's message: the first tap is taken as the menu appears, the second closes it. */
    private void readMessage(int id) {
        untilStep(id);
        NPCMessageMenu message = session.game().getUIManager().getNPCMessageMenu();
        session.device.framesUntil(message::isVisible, 100);
        session.device.tap(WIDTH / 2, HEIGHT / 2);
        session.device.frames(3);
        session.device.tap(WIDTH / 2, HEIGHT / 2);
        session.device.frames(3);
        assertFalse(message.isVisible());
    }

    /** The tutorial animation: its tick shows when the animation has played. */
    private void watchAnimation(int id) {
        untilStep(id);
        TutorialAniMenu animation = session.game().getUIManager().getTutorialAniMenu();
        UIObject tick = FarmSession.field(animation, "tickBt");
        session.device.framesUntil(tick::isVisible, 600);
        session.tap(tick);
        session.device.frames(3);
        assertFalse(animation.isVisible());
    }

    private LinkedList<WorldObject> objects(String modelId) {
        return session.game().getWorldManager().getWorld().getWorldObjectReferenceList(modelId);
    }

    /** The world dragged (slowly, with no fling) until the point is well inside the screen. */
    private int[] bringToScreen(int worldX, int worldY) {
        for (int i = 0; i < 8; i++) {
            int[] xy = session.worldToScreen(worldX, worldY);
            if (xy[0] > 300 && xy[0] < 980 && xy[1] > 250 && xy[1] < 600) {
                return xy;
            }
            int dx = Math.max(-400, Math.min(400, 640 - xy[0]));
            int dy = Math.max(-250, Math.min(250, 420 - xy[1]));
            drag(new int[][] {{640 - dx / 2, 400 - dy / 2}, {640 + dx / 2, 400 + dy / 2}});
            session.device.frames(60);
        }
        throw new AssertionError("The point is not on the screen");
    }

    private void drag(int[][] path) {
        session.device.touchDown(path[0][0], path[0][1]);
        for (int p = 1; p < path.length; p++) {
            for (int s = 1; s <= 3; s++) {
                session.device.frames(1);
                session.device.touchDrag(path[p - 1][0] + (path[p][0] - path[p - 1][0]) * s / 3,
                        path[p - 1][1] + (path[p][1] - path[p - 1][1]) * s / 3);
            }
        }
        session.device.frames(3);
        session.device.touchUp(path[path.length - 1][0], path[path.length - 1][1]);
        session.device.frames(2);
    }

    /** Where a tool of the radial menu (it sits in no menu table) is on the screen. */
    private int[] toolOnScreen(int toolList, int tool) {
        UIObject item = (UIObject) session.game().getDataManager().getStaticDataManager().getProductionToolList(toolList).get(tool);
        Vector2 point = new Vector2(item.getWidth() * 0.5f, item.getHeight() * 0.5f);
        for (UIObject o = item; o != null; o = o.getParent()) {
            point.add(o.getX(), o.getY());
        }
        session.game().getMainScreen().getUiStage().stageToScreenCoordinates(point);
        return new int[] {Math.round(point.x), Math.round(point.y)};
    }

    /**
     * A tap on the first of the world points opens the radial menu; the tool is then dragged over
     * every point.
     */
    private void sweepTool(int toolList, int tool, int[][] worldPoints) {
        int[] first = bringToScreen(worldPoints[0][0], worldPoints[0][1]);
        session.device.tap(first[0], first[1]);
        session.device.frames(5);
        int[][] path = new int[worldPoints.length + 1][];
        path[0] = toolOnScreen(toolList, tool);
        for (int i = 0; i < worldPoints.length; i++) {
            path[i + 1] = session.worldToScreen(worldPoints[i][0], worldPoints[i][1]);
        }
        drag(path);
        session.device.frames(5);
    }

    private int[][] plotCentres() {
        LinkedList<WorldObject> plots = objects("productionbuilding-farm");
        int[][] centres = new int[plots.size()][];
        for (int i = 0; i < centres.length; i++) {
            int[][] points = plots.get(i).getLocationPoints();
            centres[i] = new int[] {points[1][0], points[0][1]};
        }
        return centres;
    }

    /** The parts of a building to repaint, by the building's own hit areas. */
    private void paint(String modelId) {
        RepairBuilding building = (RepairBuilding) objects(modelId).getFirst();
        com.esotericsoftware.spine.Skeleton skeleton = ((com.mitetro.game.world.WorldObjectSpine) building.getWorldObjectGraphicPart()).getSkeleton();
        int[][] areas = FarmSession.field(building, "repairLoc");
        int[][] parts = new int[areas.length + 1][];
        int[][] points = building.getLocationPoints();
        parts[0] = new int[] {points[1][0], points[0][1]};
        for (int i = 0; i < areas.length; i++) {
            parts[i + 1] = new int[] {(int) skeleton.getX() + (areas[i][0] + areas[i][2]) / 2, (int) skeleton.getY() + (areas[i][1] + areas[i][3]) / 2};
        }
        sweepTool(19, 0, parts);
        assertTrue(building.isRepaired());
    }

    private long logged(String action) throws Exception {
        return session.actions().stream().filter(line -> line.contains("\t" + action + "\t")).count();
    }

    /** Waits (real time) until the server has logged the action that many times. */
    private void awaitLogged(String action, long times) throws Exception {
        for (int i = 0; i < 100 && logged(action) < times; i++) {
            session.device.waitMillis(100);
        }
        assertEquals(action, times, logged(action));
    }

    /** The harvest lesson: the guide's greeting, the animation, then the six ripe plots. */
    private void harvestLesson() {
        readMessage(0);
        watchAnimation(3);
        untilStep(4);
        sweepTool(2, 0, plotCentres());
        for (WorldObject plot : objects("productionbuilding-farm")) {
            assertFalse(((FarmPlot) plot).getFarmPlotData().hasProduction());
        }
    }

    @Test
    public void theStoryPlaysPartByPartThenTheGuideTeachesHarvestSowingAndPaintingUpToLevel2() throws Exception {
        session = FarmSession.newServer();
        session.launch();
        session.untilState(GameState.SOTYR_PRESENT, 3000);
        StoryDrawer story = FarmSession.field(session.game().getLoadingScreen(), "storyDrawer");
        // Each tap moves the story on to its next part; after the last the player is registered.
        for (int part = 1; part <= 8; part++) {
            session.device.tap(WIDTH / 2, HEIGHT / 2);
            session.device.frames(3);
            assertEquals(part, (int) FarmSession.<Integer>field(story, "animationIndex"));
        }
        while (session.state() == GameState.SOTYR_PRESENT) {
            session.device.tap(WIDTH / 2, HEIGHT / 2);
            session.device.frames(20);
        }
        session.untilState(GameState.GAME_LOOP, 3000);
        assertEquals(1, logged("register"));

        harvestLesson();

        // Sowing: wheat, the first seed, over the six empty plots.
        watchAnimation(13);
        untilStep(14);
        sweepTool(1, 0, plotCentres());
        for (WorldObject plot : objects("productionbuilding-farm")) {
            assertEquals("crop-01", ((FarmPlot) plot).getFarmPlotData().getProduction().item_id);
        }
        readMessage(20);

        // Painting the home, the barn and the silo, one part at a time: level 2.
        watchAnimation(21);
        untilStep(24);
        paint("generalBuilding-04");
        untilStep(27);
        paint("storage-a");
        untilStep(30);
        paint("storage-b");
        // The experience flies to the level bar: 6 + 16 points pass the 20 of level 1.
        session.device.framesUntil(() -> session.game().getDataManager().getDynamicDataManager().getUserLevel() == 2, 300);
        untilStep(34);
        session.device.pause();
        awaitLogged("harvest", 6);
        awaitLogged("produce", 6);
        awaitLogged("paint", 16);
        awaitLogged("level-up", 1);
    }

    @Test
    public void aRestartedGameGoesOnFromTheFirstStepNotYetDone() throws Exception {
        session = FarmSession.onTheFarm();
        harvestLesson();
        untilStep(13);

        session.device.pause();
        session.closeApp();
        session.launch();
        session.untilState(GameState.GAME_LOOP, 3000);
        session.device.frames(5);
        // Not the greeting again, but the sowing lesson's animation.
        assertEquals(13, step());
        assertFalse(session.game().getUIManager().getNPCMessageMenu().isVisible());
        assertTrue(session.game().getUIManager().getTutorialAniMenu().isVisible());
    }

    // ---- steps 144-193: the later lessons, each behind a level up ----

    /** The local steps in the order the tutorial queues them (its later blocks are not in slot order). */
    private static final int[][] QUEUED = {{0, 143}, {175, 177}, {151, 168}, {144, 150}, {169, 174}, {190, 193}, {178, 189}};

    /**
     * A player at the level, one experience point short of the next (levelUpExp is the level's),
     * who has done every step queued before the lesson's first step.
     */
    private void playerBefore(int firstStep, int level, int levelUpExp, java.util.function.Consumer<com.google.gson.JsonObject> farm) throws Exception {
        StringBuilder done = new StringBuilder();
        for (int[] block : QUEUED) {
            for (int id = block[0]; id <= block[1] && id != firstStep; id++) {
                done.append(done.length() == 0 ? "\"" : ",\"").append(id).append('"');
            }
            if (firstStep >= block[0] && firstStep <= block[1]) {
                break;
            }
        }
        session = FarmSession.onTheFarm(p -> {
            org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("medievalFarmGame.mitetro.com.data", 0).edit()
                    .putString("tutorial_combined", "{\"localIds\":[" + done + "]}").commit();
            p.getAsJsonObject("user").addProperty("user_level", level);
            p.getAsJsonObject("user").addProperty("exp", levelUpExp - 1);
            farm.accept(p);
        });
    }

    /** The sickle over the first ripe plot: the last experience point; then the level-up menu is closed. */
    private void levelUpThroughTheGame(int waitStep, int menuStep) {
        untilStep(waitStep);
        int level = session.game().getDataManager().getDynamicDataManager().getUserLevel();
        lookAt(plotCentres()[0]);
        sweepTool(2, 0, new int[][] {plotCentres()[0]});
        session.device.framesUntil(() -> session.game().getDataManager().getDynamicDataManager().getUserLevel() == level + 1, 900);
        untilStep(menuStep);
        com.mitetro.game.UI.menu.Menu levelUp = session.game().getUIManager().getLevelUpMenu();
        session.device.framesUntil(levelUp::isVisible, 100);
        session.tap(FarmSession.<UIObject>field(levelUp, "closeBt"));
        session.device.frames(5);
        assertFalse(levelUp.isVisible());
    }

    /** The world point brought into view, from afar (or while the farm's first events pass) in two goes. */
    private void lookAt(int[] worldPoint) {
        try {
            bringToScreen(worldPoint[0], worldPoint[1]);
        } catch (AssertionError e) {
            session.device.frames(60);
            bringToScreen(worldPoint[0], worldPoint[1]);
        }
    }

    /** Taps the world object (brought into view) where a finger's touch reaches it and no menu. */
    private void tapObject(WorldObject object) {
        int[][] points = object.getLocationPoints();
        try {
            bringToScreen(points[1][0], points[1][1] + 150);
        } catch (AssertionError e) {
            // At the map's edge the camera stops short; the object is in view all the same.
        }
        com.mitetro.game.screen.MainScreen screen = session.game().getMainScreen();
        float cameraX;
        do {
            cameraX = screen.getCameraX();
            session.device.frames(3);
        } while (cameraX != screen.getCameraX());
        for (int y = 4; y < HEIGHT; y += 8) {
            for (int x = 4; x < WIDTH; x += 8) {
                Vector2 ui = screen.getUiStage().screenToStageCoordinates(new Vector2(x, y));
                if (session.game().getUIManager().getUserInterface().detectTouch((int) ui.x, (int) ui.y, 0, 0) != null) {
                    continue;
                }
                int[] w = screen.covertUIToWorld((int) ui.x, (int) ui.y).clone();
                int[] rc = session.game().getConvertXYToRCTool().convertXYToRowColumnOfWorld(w[0], w[1]).clone();
                if (screen.getWorld().detectTouch(w[0], w[1], rc[0], rc[1]) == object) {
                    session.device.tap(x, y);
                    session.device.frames(15);
                    return;
                }
            }
        }
        throw new AssertionError("Nothing on the screen reaches " + object);
    }

    /** A broken building's lesson: the guide points at it; a tap opens its purchase, confirmed. */
    private void buildTheBrokenBuilding(int messageStep, int touchStep, String brokenModelId, String modelId, int nextStep) throws Exception {
        readMessage(messageStep);
        untilStep(touchStep);
        int coins = session.game().getDataManager().getDynamicDataManager().getUserCoin();
        tapObject(session.game().getWorldManager().getWorld().getFirstWorldObjectReference(brokenModelId));
        untilStep(nextStep);
        com.mitetro.game.UI.menu.ConstructConfirmMenu confirm = session.game().getUIManager().getConstructConfirmMenu();
        assertTrue(confirm.isVisible());
        session.tap(FarmSession.<UIObject>field(confirm, "confirmBt"));
        session.device.frames(5);
        int price = session.game().getDataManager().getStaticDataManager().getReqCoin(modelId, 1);
        assertEquals(coins - price, session.game().getDataManager().getDynamicDataManager().getUserCoin());
        assertTrue(objects("construction-site").stream().anyMatch(site -> ((com.mitetro.game.world.worldObject.building.ConstructionSite) site).getCurrentBuildingWorldObjectId().equals(modelId)));
        session.device.pause();
        awaitLogged("level-up", 1);
        awaitLogged("construct", 1);
        assertTrue(session.actions().stream().anyMatch(line -> line.contains("\tconstruct\t") && line.contains(modelId)));
    }

    @Test
    public void atLevel15ThePostmanBringsAGiftCardToThePostbox() throws Exception {
        playerBefore(151, 14, 384, p -> {
        });
        com.mitetro.game.data.dataManager.GiftCardDataManager letters = session.game().getDataManager().getDynamicDataManager().getGiftCardDataManager();
        int held = letters.getPendingLetters().size + letters.getDeliveredLetterNum();
        levelUpThroughTheGame(151, 152);
        // The postman walks to the gift stand with the level's letter.
        untilStep(156);
        readMessage(156);
        untilStep(158);
        WorldObject stand = session.game().getWorldManager().getWorld().getFirstWorldObjectReference("generalBuilding-gift-stand");
        assertTrue(stand.isVisible());
        tapObject(stand);
        untilStep(159);
        com.mitetro.game.UI.menu.Menu gifts = session.game().getUIManager().getGiftMenu();
        assertTrue(gifts.isVisible());
        // The postman has left the level's letter and those waiting in the postbox.
        assertEquals(0, letters.getPendingLetters().size);
        assertEquals(held + 1, letters.getDeliveredLetterNum());
        session.device.back();
        session.device.frames(5);
        readMessage(160);
        watchAnimation(161);
        readMessage(162);
        // The next lesson, the train station's, waits for level 17.
        untilStep(163);
        session.device.pause();
        awaitLogged("level-up", 1);
        awaitLogged("deliver-letter", 1);
    }

    // ---- steps 163-168: the train station, at level 17 ----

    @Test
    public void atLevel17TheGuideShowsTheBrokenTrainStationAndItIsBuilt() throws Exception {
        playerBefore(163, 16, 470, p -> p.getAsJsonObject("user").addProperty("coin", 2000));
        levelUpThroughTheGame(163, 164);
        // Then the land expansion's lesson waits for level 22.
        buildTheBrokenBuilding(167, 168, "productionbuilding-broken-train", "productionbuilding-train", 144);
    }

    // ---- steps 144-150: land expansion, at level 22 ----

    @Test
    public void atLevel22TheGuideShowsTheLandAndItIsBoughtWithExpansionParts() throws Exception {
        playerBefore(144, 21, 720, p -> {
            for (String part : new String[] {"expansionparts-01", "expansionparts-02", "expansionparts-03"}) {
                p.getAsJsonObject("stocks").addProperty(part, 5);
            }
        });
        levelUpThroughTheGame(144, 145);
        readMessage(148);
        untilStep(149);
        // The land next to the farm (its sample tile).
        java.util.List<com.mitetro.game.world.expansion.ExpansionRegion> regions = FarmSession.field(
                session.game().getWorldManager().getExpansionManager().getExpansionRegionObject(), "expansionRegions");
        com.mitetro.game.world.Tile tile = session.game().getWorldManager().getWorld().getTiles()[23][16];
        int[] land = {tile.getPoX() + 96, tile.getPoY() + 48};
        lookAt(land);
        int[] xy = session.worldToScreen(land[0], land[1]);
        session.device.tap(xy[0], xy[1]);
        session.device.frames(15);
        // The guide steps aside; the mine's lesson waits for level 24.
        untilStep(169);
        com.mitetro.game.UI.menu.ExpansionMenu menu = session.game().getUIManager().getExpansionMenu();
        assertTrue(menu.isVisible());
        session.tap(FarmSession.<UIObject>field(menu, "unlockBt"));
        session.device.frames(5);
        assertTrue(regions.get(1).isUnlocked());
        assertEquals(0, session.game().getDataManager().getDynamicDataManager().getItemAmount("expansionparts-01"));
        session.device.pause();
        awaitLogged("level-up", 1);
        awaitLogged("destruct", 1);
    }

    // ---- steps 169-174: the mine, at level 24 ----

    @Test
    public void atLevel24TheGuideShowsTheBrokenMineAndItIsBuilt() throws Exception {
        playerBefore(169, 23, 834, p -> p.getAsJsonObject("user").addProperty("coin", 2000));
        levelUpThroughTheGame(169, 170);
        // Then the fish pond's lesson waits for a pond.
        buildTheBrokenBuilding(173, 174, "productionbuilding-broken-mine", "productionbuilding-mine", 190);
    }

    // ---- steps 175-177: the animation at level 13 ----

    @Test
    public void atLevel13TheGuidePlaysItsAnimationToAPlayerWhoPlayedOnFromLevel7() throws Exception {
        // Steps 175-177 have no depended level: a game started at level 8-12 drops them, so they
        // come to a player who levels up from 7 in one game. This one has the roadside lesson's last
        // step to go and six levels' experience banked (146 + 174 + 204 + 236 + 270 + 306).
        playerBefore(141, 7, 1336, p -> {
        });
        untilStep(175);
        // Each harvested plot's experience takes the player one level up.
        sweepTool(2, 0, plotCentres());
        session.device.framesUntil(() -> session.game().getDataManager().getDynamicDataManager().getUserLevel() == 13, 1200);
        untilStep(176);
        com.mitetro.game.UI.menu.Menu rating = session.game().getUIManager().getRatingMenu();
        if (rating.isVisible()) {
            session.tap(rating.getTableInterface().getUIObjects().get(4));
            session.device.frames(5);
        }
        com.mitetro.game.UI.menu.Menu levelUp = session.game().getUIManager().getLevelUpMenu();
        session.device.framesUntil(levelUp::isVisible, 100);
        session.tap(FarmSession.<UIObject>field(levelUp, "closeBt"));
        session.device.frames(5);
        watchAnimation(177);
        // Then the postbox's lesson waits for level 15.
        untilStep(151);
        session.device.pause();
        awaitLogged("level-up", 6);
    }

    // ---- steps 190-193: the fish pond, once it is built (from level 27) ----

    @Test
    public void theFishPondLessonFollowsTheMinesOnceThePondIsBuilt() throws Exception {
        // Steps 190-193 have no depended level: a game started after the mine's lesson drops them,
        // so they come to a player who plays on from it. This one has four levels' experience
        // banked (834 + 894 + 956 + 1020) and builds the pond once the mine's lesson is done.
        playerBefore(169, 23, 3704, p -> {
            p.getAsJsonObject("user").addProperty("coin", 5000);
        });
        // Four harvested plots: four levels up, to 27, which opens the pond.
        untilStep(169);
        lookAt(plotCentres()[0]);
        sweepTool(2, 0, java.util.Arrays.copyOfRange(plotCentres(), 0, 4));
        session.device.framesUntil(() -> session.game().getDataManager().getDynamicDataManager().getUserLevel() == 27, 900);
        com.mitetro.game.UI.menu.Menu levelUp = session.game().getUIManager().getLevelUpMenu();
        session.device.framesUntil(levelUp::isVisible, 100);
        session.tap(FarmSession.<UIObject>field(levelUp, "closeBt"));
        session.device.frames(5);
        readMessage(173);
        untilStep(174);
        tapObject(session.game().getWorldManager().getWorld().getFirstWorldObjectReference("productionbuilding-broken-mine"));
        session.device.back();
        session.device.frames(5);
        // The lesson waits for a pond.
        untilStep(190);

        tapObject(objects("productionbuilding-broken-pond").getFirst());
        session.tap(FarmSession.<UIObject>field(session.game().getUIManager().getConstructConfirmMenu(), "confirmBt"));
        session.device.frames(5);
        WorldObject site = objects("construction-site").getFirst();
        // Built in its time (30 seconds), then launched with a tap.
        session.device.framesUntil(() -> FarmSession.<Boolean>field(site, "isReady"), 60 * 40);
        tapObject(site);
        session.device.framesUntil(() -> objects("productionbuilding-pond") != null && !objects("productionbuilding-pond").isEmpty(), 300);

        readMessage(191);
        untilStep(193);
        TutorialAction touchPier = FarmSession.field(tutorial(), "localCurrentAction");
        // Again if a passer-by took the tap.
        for (int i = 0; i < 3 && !touchPier.isFullfilled(); i++) {
            tapObject(objects("productionbuilding-pond").getFirst());
        }
        assertTrue(touchPier.isFullfilled());
        // The tap takes the player to the fish pond: the lesson is done (the bees' lesson, next,
        // waits for level 39 on the farm).
        session.device.framesUntil(() -> session.state() == GameState.GAME_LOOP
                && session.game().getDataManager().getDynamicDataManager().getCurrentWorldType() == 3, 3000);
        assertEquals(193, step());
        session.device.pause();
        awaitLogged("level-up", 4);
        awaitLogged("launch-pond", 1);
        assertTrue(session.actions().stream().anyMatch(line -> line.contains("\tconstruct\t") && line.contains("productionbuilding-pond")));
    }
}
