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

    // ---- steps 70-85: feed mill, farm plots, Ann's request ----

    /** Puts a world object on the starting farm: sub class, model id, id, tile, then "name", value pairs. */
    private static void place(com.google.gson.JsonObject newPlayer, String subClass, String modelId, String id, int x, int y, Object... fields) {
        com.google.gson.JsonObject object = new com.google.gson.JsonObject();
        object.addProperty("world_object_id", "{uid}-" + id);
        object.addProperty("world_object_model_id", modelId);
        object.addProperty("sub_class", subClass);
        object.addProperty("world_id", "{uid}-farm");
        object.addProperty("x", x);
        object.addProperty("y", y);
        object.addProperty("rotated", 0);
        for (int i = 0; i < fields.length; i += 2) {
            object.add((String) fields[i], new com.google.gson.Gson().toJsonTree(fields[i + 1]));
        }
        com.google.gson.JsonObject entry = new com.google.gson.JsonObject();
        entry.addProperty("sub_class", subClass);
        entry.add("object", object);
        newPlayer.getAsJsonObject("world").getAsJsonArray("world_object").add(entry);
    }

    /** A level-3 player who has done steps 0-69: three chickens in the ranch and a bakery. */
    private static void atLevel3(com.google.gson.JsonObject p) {
        String done = java.util.stream.IntStream.range(0, 70).mapToObj(i -> "\"" + i + "\"").collect(java.util.stream.Collectors.joining(","));
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("medievalFarmGame.mitetro.com.data", 0).edit()
                .putString("tutorial_combined", "{\"localIds\":[" + done + "]}").commit();
        p.getAsJsonObject("user").addProperty("user_level", 3);
        p.getAsJsonObject("user").addProperty("exp", 50);
        p.getAsJsonObject("user").addProperty("coin", 500);
        p.getAsJsonObject("stocks").addProperty("crop-01", 6);
        for (int i = 1; i <= 3; i++) {
            place(p, "producer", "productproducer-01", "chicken" + i, 37, 22, "home_id", "{uid}-chicken-ranch");
        }
        place(p, "production_building", "productionbuilding-01", "bakery", 34, 19, "finish_time", 0, "capacity", 2,
                "is_launched", 1, "productions", new com.google.gson.JsonObject());
    }

    /** The shop the step opened: the item is dragged out of it onto the first free land. */
    private void buyFromShop(String modelId) {
        com.mitetro.game.UI.menu.ShopMenu shop = session.game().getUIManager().getShopMenu();
        session.device.framesUntil(() -> FarmSession.<Integer>field(shop, "menuState") == 1, 300);
        session.device.frames(30);
        com.mitetro.game.UI.menu.subMenuPart.ShopItemHolder holder = null;
        for (UIObject o : FarmSession.<java.util.List<UIObject>>field(FarmSession.<com.mitetro.game.UI.menu.CScrollPane>field(shop, "scrollPane").getScrollPaneInterface(), "uiObjects")) {
            if (((com.mitetro.game.UI.menu.subMenuPart.ShopItemHolder) o).getItemId().equals(modelId)) {
                holder = (com.mitetro.game.UI.menu.subMenuPart.ShopItemHolder) o;
            }
        }
        int[] xy = session.screenOf(holder.getShopItem());
        session.device.touchDown(xy[0], xy[1]);
        session.device.frames(2);
        int[][] path = {{xy[0] + 100, xy[1]}, {xy[0] + 300, xy[1]}, {WIDTH / 2, HEIGHT / 2}};
        for (int[] to : path) {
            session.device.touchDrag(to[0], to[1]);
            session.device.frames(2);
        }
        com.mitetro.game.world.worldObject.building.WOConstructor constructor = session.game().getWorldManager().getWOConstructor();
        for (int y = 250; y <= 650; y += 50) {
            for (int x = 450; x <= 1100; x += 60) {
                session.device.touchDrag(x, y);
                session.device.frames(2);
                if (FarmSession.<Boolean>field(constructor, "canObjectCreateInArea")) {
                    session.device.touchUp(x, y);
                    session.device.frames(5);
                    return;
                }
            }
        }
        throw new AssertionError("No free land for " + modelId);
    }

    @Test
    public void theGuideHasTheFeedMillAndThreePlotsBoughtThePlotsSownAndAnnsRequestShown() throws Exception {
        session = FarmSession.onTheFarm(StoryTutorialJobsTest::atLevel3);
        com.mitetro.game.data.dataManager.DynamicDataManager data = session.game().getDataManager().getDynamicDataManager();
        readMessage(70);
        untilStep(71);
        buyFromShop("productionbuilding-02");
        assertEquals(1, objects("construction-site").size());
        assertEquals(500 - 130, data.getUserCoin());

        // Three plots next to the six sown ones; the first bought ends step 75.
        readMessage(72);
        untilStep(75);
        for (int i = 0; i < 3; i++) {
            buyFromShop("productionbuilding-farm");
        }
        assertEquals(9, objects("productionbuilding-farm").size());
        assertEquals(500 - 130 - 30, data.getUserCoin());
        com.mitetro.game.UI.menu.ShopMenu shop = session.game().getUIManager().getShopMenu();
        session.device.framesUntil(() -> FarmSession.<Integer>field(shop, "menuState") == 1, 300);
        session.tap(FarmSession.<UIObject>field(shop, "shopBt"));
        session.device.frames(30);
        // Each sowing step points at the first empty plot; wheat goes there.
        for (int id = 76; id <= 78; id++) {
            untilStep(id);
            FarmPlot empty = (FarmPlot) objects("productionbuilding-farm").stream().filter(plot -> ((FarmPlot) plot).isEmpty()).findFirst().get();
            int[][] points = empty.getLocationPoints();
            sweepTool(1, 0, new int[][] {{points[1][0], points[0][1]}});
            assertEquals("crop-01", empty.getFarmPlotData().getProduction().item_id);
        }
        assertEquals(3, data.getItemAmount("crop-01"));

        // Ann comes to her place; a tap on her brings her greeting, then her request.
        untilStep(82);
        com.mitetro.game.world.worldObject.character.npc.RequestNPC ann = session.game().getGameManager().getNPCManager().getRequestNPC(1);
        // She wanders now and then; only a tap while she stands counts.
        for (int i = 0; i < 10 && step() == 82; i++) {
            session.device.framesUntil(() -> ann.getAIFSM().getCurrentState() == com.mitetro.game.world.worldObject.character.npc.RequestNPCState.STAY, 300);
            int[] at = bringToScreen((int) ann.getPoX(), (int) ann.getPoY() + 60);
            session.device.tap(at[0], at[1]);
            session.device.frames(5);
        }
        readMessage(83);
        untilStep(85);
        com.mitetro.game.UI.menu.RequestMenu request = session.game().getUIManager().getRequestMenu();
        session.device.framesUntil(() -> FarmSession.<Boolean>field(request, "isAppeared"), 100);
        assertTrue(request.isVisible());
        assertEquals("crop-01", data.getNpcRequestDatas()[1].item_id);

        // Step 85 waits for the truck, which comes at level 4: Ann's 3 wheat bring the last 5 points.
        session.tap(FarmSession.<com.mitetro.game.UI.UIHolder.UIHolder>field(request, "popupHolder").getUIObjects().get(1));
        session.device.framesUntil(() -> data.getUserLevel() == 4, 300);
        assertEquals(0, data.getItemAmount("crop-01"));
        // The truck sets out once the level-up menu is closed with its done button.
        com.mitetro.game.UI.menu.LevelUpMenu levelUp = session.game().getUIManager().getLevelUpMenu();
        session.device.framesUntil(levelUp::isVisible, 100);
        assertEquals(85, step());
        for (UIObject o : FarmSession.<java.util.List<UIObject>>field(levelUp.getTableInterface(), "uiObjects")) {
            if (o instanceof com.mitetro.game.UI.item.SimpleButton && o.getWidth() == 183) {
                session.tap(o);
            }
        }
        session.device.frames(5);
        assertFalse(levelUp.isVisible());
        untilStep(86);
        assertEquals(com.mitetro.game.world.worldObject.character.vehicle.TruckState.STANDBY,
                session.game().getGameManager().getVehicleManager().getTruck().getAIFSM().getCurrentState());
        session.device.pause();
        awaitLogged("construct", 4);
        awaitLogged("produce", 3);
        awaitLogged("complete-request", 1);
        awaitLogged("level-up", 1);
    }
}
