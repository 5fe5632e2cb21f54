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

    // ---- steps 101-118: 15. Friend Visit ----

    private int visitStep() {
        TutorialAction action = FarmSession.field(tutorial(), "nonLocalCurrentAction");
        return action == null ? -1 : action.getActionId();
    }

    /** A guide's message on a visited farm, where the steps run in the non-local queue. */
    private void readVisitMessage(int id) {
        session.device.framesUntil(() -> visitStep() == id, 600);
        NPCMessageMenu message = session.game().getUIManager().getNPCMessageMenu();
        session.device.framesUntil(message::isVisible, 100);
        session.device.tap(WIDTH / 2, HEIGHT / 2);
        session.device.frames(3);
        session.device.tap(WIDTH / 2, HEIGHT / 2);
        session.device.frames(3);
        assertFalse(message.isVisible());
    }

    /** Taps the middle of a world object's bounding box, brought onto the screen first. */
    private void tapObject(WorldObject object) {
        int[] box = FarmSession.field(object, "boundingBox");
        int[] xy = bringToScreen((box[0] + box[2]) / 2, (box[1] + box[3]) / 2);
        session.device.tap(xy[0], xy[1]);
        session.device.frames(5);
    }

    /** Taps a button of the HUD, which lies on the user interface and in no menu. */
    private void tapHud(UIObject button) {
        Vector2 point = new Vector2(button.getWidth() * 0.5f, button.getHeight() * 0.5f);
        for (UIObject o = button; o != null; o = o.getParent()) {
            point.add(o.getX(), o.getY());
        }
        session.game().getMainScreen().getUiStage().stageToScreenCoordinates(point);
        session.device.tap(Math.round(point.x), Math.round(point.y));
    }

    /**
     * Taps a character where it takes the tap: the world gives a touch to the objects behind
     * first, and the home's placeholder hit area reaches over the ground the character stands on.
     */
    private void tapVisiblePart(WorldObject character) {
        int[] box = FarmSession.field(character, "boundingBox");
        for (int y = box[1] + 5; y < box[3]; y += 10) {
            for (int x = box[0] + 5; x < box[2]; x += 10) {
                if (session.game().getMainScreen().getWorld().detectTouch(x, y, 0, 0) == character) {
                    session.tapWorld(x, y);
                    session.device.frames(5);
                    return;
                }
            }
        }
        throw new AssertionError("No part of the character takes a tap");
    }

    /** A level-5 player who has done steps 0-100, with the bakery, feed mill and three plots they bought. */
    private static void levelFivePlayer(com.google.gson.JsonObject p) {
        String done = java.util.stream.IntStream.rangeClosed(0, 100).mapToObj(i -> "\"" + i + "\"").collect(java.util.stream.Collectors.joining(","));
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("medievalFarmGame.mitetro.com.data", 0).edit()
                .putString("tutorial_combined", "{\"localIds\":[" + done + "]}").commit();
        p.getAsJsonObject("user").addProperty("user_level", 5);
        // One point short of level 6.
        p.getAsJsonObject("user").addProperty("exp", 95);
        p.getAsJsonObject("user").addProperty("name", "Sunny Farm");
        String[][] bought = {{"productionbuilding-01", "34", "19"}, {"productionbuilding-02", "34", "23"}, {"productionbuilding-farm", "34", "14"},
                {"productionbuilding-farm", "34", "15"}, {"productionbuilding-farm", "34", "16"}};
        for (String[] b : bought) {
            com.google.gson.JsonObject o = com.google.gson.JsonParser.parseString("{\"sub_class\":\"production_building\",\"world_id\":\"{uid}-farm\",\"rotated\":0,"
                    + "\"finish_time\":0,\"capacity\":2,\"productions\":{}}").getAsJsonObject();
            // A plot is not a machine: it is made from an entry that is not launched.
            o.addProperty("is_launched", b[0].endsWith("farm") ? 0 : 1);
            o.addProperty("world_object_id", "{uid}-" + b[0] + "-" + b[2]);
            o.addProperty("world_object_model_id", b[0]);
            o.addProperty("x", Integer.parseInt(b[1]));
            o.addProperty("y", Integer.parseInt(b[2]));
            com.google.gson.JsonObject entry = new com.google.gson.JsonObject();
            entry.addProperty("sub_class", "production_building");
            entry.add("object", o);
            p.getAsJsonObject("world").getAsJsonArray("world_object").add(entry);
        }
    }

    @Test
    public void atLevel5TheGuideSendsThePlayerToPetersFarmThroughTheFriendBarAndToHisRoadsideShop() throws Exception {
        session = FarmSession.onTheFarm(StoryTutorialJobsTest::levelFivePlayer);
        assertEquals(1, objects("productionbuilding-01").size());
        assertEquals(1, objects("productionbuilding-02").size());
        assertEquals(9, objects("productionbuilding-farm").size());

        // NPC 2 is called in and walks to the farm; the guide points at him.
        com.mitetro.game.world.worldObject.character.npc.RequestNPC npc = session.game().getGameManager().getNPCManager().getRequestNPC(2);
        untilStep(104);
        // He takes a tap only while he stands still, and where the home he stands before does not
        // take it first.
        int[] box = FarmSession.field(npc, "boundingBox");
        bringToScreen((box[0] + box[2]) / 2, (box[1] + box[3]) / 2);
        session.device.framesUntil(() -> npc.getAIFSM().getCurrentState() == com.mitetro.game.world.worldObject.character.npc.RequestNPCState.STAY, 600);
        tapVisiblePart(npc);
        untilStep(106);
        assertEquals(com.mitetro.game.world.worldObject.character.npc.RequestNPCState.LEAVE, npc.getAIFSM().getCurrentState());
        readMessage(106);

        // The friend bar, then the NPC friend in it.
        untilStep(108);
        com.mitetro.game.UI.menu.FriendMenu friends = session.game().getUIManager().getFriendMenu();
        session.tap(FarmSession.<UIObject>field(friends, "friendBt"));
        untilStep(110);
        session.device.frames(40);
        assertTrue(friends.isVisible());
        session.tap(FarmSession.<UIObject>field(FarmSession.field(friends, "friendsController"), "npcBt"));
        session.device.framesUntil(() -> session.game().getDataManager().getDynamicDataManager().getCurrentWorldType() == 2
                && session.state() == GameState.GAME_LOOP, 2000);
        assertEquals("default-npc-peter", session.game().getDataManager().getDynamicDataManager().getUserData(1).user_id);

        // On his farm: the welcome, his roadside shop opened and closed, the goodbye.
        readVisitMessage(112);
        session.device.framesUntil(() -> visitStep() == 115, 600);
        tapObject(session.game().getWorldManager().getWorld().getFirstWorldObjectReference("generalBuilding-02"));
        assertTrue(session.game().getUIManager().getRoadSideShopMenu().isVisible());
        session.device.framesUntil(() -> visitStep() == 116, 100);
        session.device.back();
        session.device.frames(10);
        assertFalse(session.game().getUIManager().getRoadSideShopMenu().isVisible());
        readVisitMessage(117);
        session.device.framesUntil(() -> visitStep() == -1, 100);

        // Home again, the guide waits for level 6.
        tapHud(FarmSession.<UIObject>field(session.game().getUIManager().getMainUI(), "backHomeBt"));
        session.device.framesUntil(() -> session.game().getDataManager().getDynamicDataManager().getCurrentWorldType() == 0
                && session.state() == GameState.GAME_LOOP, 2000);
        untilStep(118);

        // The steps done are kept on the phone when the game pauses (its save may come a moment
        // after the pause).
        session.device.pause();
        android.content.SharedPreferences prefs = session.device.activity().getSharedPreferences("medievalFarmGame.mitetro.com.data", 0);
        for (int i = 0; i < 50 && !prefs.getString("tutorial_combined", "").contains("nonLocalIds"); i++) {
            session.device.waitMillis(100);
        }
        TutorialManager.CombinedFinActHolder saved = session.game().getGson().fromJson(prefs.getString("tutorial_combined", ""), TutorialManager.CombinedFinActHolder.class);
        assertArrayEquals(new String[] {"111", "112", "113", "114", "115", "116", "117"}, saved.nonLocalIds);
        assertTrue(java.util.Arrays.asList(saved.localIds).containsAll(java.util.Arrays.asList("101", "104", "105", "108", "110")));
        assertFalse(java.util.Arrays.asList(saved.localIds).contains("118"));

        // A ripe wheat harvested: the level up moves the guide on to the level-up menu.
        session.device.resume();
        FarmPlot ripe = null;
        for (WorldObject plot : objects("productionbuilding-farm")) {
            if (ripe == null && ((FarmPlot) plot).getFarmPlotData().hasProduction()) {
                ripe = (FarmPlot) plot;
            }
        }
        int[][] points = ripe.getLocationPoints();
        sweepTool(2, 0, new int[][] {{points[1][0], points[0][1]}});
        assertFalse(ripe.getFarmPlotData().hasProduction());
        session.device.framesUntil(() -> session.game().getDataManager().getDynamicDataManager().getUserLevel() == 6, 900);
        untilStep(119);
        com.mitetro.game.UI.menu.Menu levelUp = session.game().getUIManager().getLevelUpMenu();
        session.device.framesUntil(levelUp::isVisible, 100);
        session.tap(FarmSession.<UIObject>field(levelUp, "closeBt"));
        untilStep(120);
        session.device.pause();
        awaitLogged("level-up", 1);
    }
}
