package com.mitetro.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.menu.NPCMessageMenu;
import com.mitetro.game.UI.menu.TruckOrderMenu;
import com.mitetro.game.data.TruckOrderData;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.medievalFarm.GameState;
import com.mitetro.game.screen.StoryDrawer;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.tutorial.TutorialAniMenu;
import com.mitetro.game.tutorial.TutorialManager;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.building.RepairBuilding;
import com.mitetro.game.world.worldObject.character.vehicle.Truck;
import com.mitetro.game.world.worldObject.character.vehicle.TruckState;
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

    // ---- steps 86-100: the truck ----

    private void untilStep(int id, int maxFrames) {
        session.device.framesUntil(() -> step() == id, maxFrames);
    }

    /** A message the next one follows at once, in the same menu: read until its step is done. */
    private void readMessage(int id, int next) {
        untilStep(id);
        session.device.framesUntil(session.game().getUIManager().getNPCMessageMenu()::isVisible, 100);
        session.device.tap(WIDTH / 2, HEIGHT / 2);
        session.device.frames(3);
        session.device.tap(WIDTH / 2, HEIGHT / 2);
        untilStep(next);
    }

    /** Taps a world object a little above its front corner, where its picture stands. */
    private void tapObject(WorldObject object) {
        int[][] points = object.getLocationPoints();
        int[] xy = bringToScreen((points[0][0] + points[2][0]) / 2, points[0][1] + 40);
        session.device.tap(xy[0], xy[1]);
        session.device.frames(5);
    }

    private void tapTruck(Truck truck) {
        int[] xy = bringToScreen((int) truck.getPoX(), (int) truck.getPoY() + 50);
        session.device.tap(xy[0], xy[1]);
        session.device.frames(5);
    }

    /** What the scarecrow's cloud says, or null while it is hidden. */
    private String scareCrowSays() {
        UIObject cloud = FarmSession.field(FarmSession.field(session.game().getGameManager().getNPCManager(), "scareCrow"), "messageCloud");
        Object label = FarmSession.field(cloud, "messageLabel");
        return cloud.isVisible() ? FarmSession.<com.badlogic.gdx.scenes.scene2d.ui.Label>field(label, "label").getText().toString() : null;
    }

    /** A world object on the starting farm; fields are "name", value pairs. */
    private static void place(JsonObject newPlayer, String subClass, String id, String modelId, int x, int y, Object... fields) {
        JsonObject object = JsonParser.parseString("{'world_object_id':'{uid}-" + id + "','world_object_model_id':'" + modelId
                + "','sub_class':'" + subClass + "','world_id':'{uid}-farm','x':" + x + ",'y':" + y + ",'rotated':0}").getAsJsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            object.add((String) fields[i], new com.google.gson.Gson().toJsonTree(fields[i + 1]));
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("sub_class", subClass);
        entry.add("object", object);
        newPlayer.getAsJsonObject("world").getAsJsonArray("world_object").add(entry);
    }

    /**
     * A level-4 player who has done steps 0-85: three chickens, the bakery, the feed mill and nine
     * plots built, 20 experience short of level 5, with the eggs the first truck order asks for.
     */
    private static void atTheTruck(JsonObject newPlayer) {
        String done = java.util.stream.IntStream.rangeClosed(0, 85).mapToObj(i -> "\"" + i + "\"").collect(java.util.stream.Collectors.joining(","));
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("medievalFarmGame.mitetro.com.data", 0).edit()
                .putString("tutorial_combined", "{\"localIds\":[" + done + "]}").commit();
        newPlayer.getAsJsonObject("user").addProperty("user_level", 4);
        newPlayer.getAsJsonObject("user").addProperty("exp", 54);
        newPlayer.getAsJsonObject("stocks").addProperty("rawproduct-01", 3);
        for (int i = 0; i < 3; i++) {
            place(newPlayer, "producer", "chicken" + i, "productproducer-01", 37, 22, "home_id", "{uid}-chicken-ranch");
            place(newPlayer, "production_building", "plot" + (7 + i), "productionbuilding-farm", 31, 14 + i,
                    "finish_time", 0, "capacity", 0, "is_launched", 0, "productions", new JsonObject());
        }
        place(newPlayer, "production_building", "bakery", "productionbuilding-01", 34, 19,
                "finish_time", 0, "capacity", 2, "is_launched", 1, "productions", new JsonObject());
        place(newPlayer, "production_building", "feedmill", "productionbuilding-02", 34, 25,
                "finish_time", 0, "capacity", 2, "is_launched", 1, "productions", new JsonObject());
    }

    @Test
    public void theTruckTakesTheFirstOrderBringsItsRewardAndTakesTheSecondThenTheGuideWaitsForLevel5() throws Exception {
        session = FarmSession.onTheFarm(StoryTutorialJobsTest::atTheTruck);
        DynamicDataManager data = session.game().getDataManager().getDynamicDataManager();
        Truck truck = session.game().getGameManager().getVehicleManager().getTruck();
        TruckOrderMenu menu = session.game().getUIManager().getTruckOrderMenu();
        WorldObject board = session.game().getWorldManager().getWorld().getFirstWorldObjectReference("generalBuilding-01");
        UIObject go = FarmSession.field(menu.getTaskInfoHolder(), "truckButton");

        readMessage(86, 87);
        readMessage(87);
        untilStep(90);
        tapObject(board);
        assertTrue(menu.isVisible());
        // The first order asks for two eggs: the truck is loaded and leaves.
        untilStep(91);
        assertEquals(session.text("tutorial.truck.small.ben.firstorder"), scareCrowSays());
        TruckOrderData first = data.getTruckOrderDatas()[0];
        assertEquals("rawproduct-01", first.items[0].item_id);
        session.tap(go);
        session.device.framesUntil(() -> truck.getAIFSM().getCurrentState() == TruckState.SNED_GOOD, 300);
        assertFalse(menu.isVisible());
        assertEquals(1, data.getItemAmount("rawproduct-01"));
        assertEquals(first, data.getPendingTruckOrder());
        readMessage(92);

        // The wait (step 94) ends as the truck is back: a tap on it takes its reward.
        untilStep(96, 6000);
        assertEquals(TruckState.STANDBY, truck.getAIFSM().getCurrentState());
        int coins = data.getUserCoin();
        tapTruck(truck);
        untilStep(97);
        assertNull(data.getPendingTruckOrder());
        session.device.framesUntil(() -> data.getUserCoin() == coins + 16 && data.getUserExp() == 68, 300);

        // The board again, and the order it selects now is sent too.
        tapObject(board);
        assertTrue(menu.isVisible());
        untilStep(98);
        assertEquals(session.text("tutorial.truck.small.ben.secondorder"), scareCrowSays());
        TruckOrderData second = data.getTruckOrderDatas()[0];
        session.tap(go);
        session.device.framesUntil(() -> truck.getAIFSM().getCurrentState() == TruckState.SNED_GOOD, 300);
        untilStep(99);
        assertNull(scareCrowSays());
        assertEquals(second, data.getPendingTruckOrder());
        readMessage(99);

        // The guide waits for level 5: the first reward left the player 6 points short of it.
        untilStep(100);
        session.device.frames(60);
        assertEquals(100, step());
        assertEquals(4, data.getUserLevel());

        session.device.pause();
        awaitLogged("submit-mission", 2);
        awaitLogged("collect-mission", 1);
        assertTrue(session.actions().stream().anyMatch(line -> line.contains("\tsubmit-mission\t") && line.contains(first.mission_id)));
        assertTrue(session.actions().stream().anyMatch(line -> line.contains("\tsubmit-mission\t") && line.contains(second.mission_id)));
    }
}
