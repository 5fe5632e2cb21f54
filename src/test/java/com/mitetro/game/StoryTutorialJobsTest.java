package com.mitetro.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.menu.CScrollPane;
import com.mitetro.game.UI.menu.NPCMessageMenu;
import com.mitetro.game.UI.menu.ShopMenu;
import com.mitetro.game.UI.menu.subMenuPart.ShopItemHolder;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.medievalFarm.GameState;
import com.mitetro.game.screen.StoryDrawer;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.tutorial.TutorialAniMenu;
import com.mitetro.game.tutorial.TutorialManager;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.animalHouse.ChickenRanch;
import com.mitetro.game.world.worldObject.building.ConstructionSite;
import com.mitetro.game.world.worldObject.building.RepairBuilding;
import com.mitetro.game.world.worldObject.character.animal.RanchAnimal;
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

    // ---- steps 34-52: 4. Chicken House Tutorial to 6.1 Chicken Nest ----

    private DynamicDataManager stock() {
        return session.game().getDataManager().getDynamicDataManager();
    }

    private RanchAnimal[] chickens() {
        return FarmSession.field(objects("ranchbuilding-01").getFirst(), "animals");
    }

    /** The middle of a chicken's touch box, which rises from its feet; it walks about its ranch. */
    private int[] middle(RanchAnimal chicken) {
        int[] box = FarmSession.field(chicken, "boundingBox");
        return new int[] {(box[0] + box[2]) / 2, (box[1] + box[3]) / 2};
    }

    /** The chicken of the shop the step opened, dragged out and dropped at a point of the screen. */
    private void buyChicken(int id, int[] dropAt) {
        untilStep(id);
        ShopMenu shop = session.game().getUIManager().getShopMenu();
        session.device.framesUntil(() -> FarmSession.<Integer>field(shop, "menuState") == 1, 300);
        session.device.frames(10);
        ShopItemHolder chicken = null;
        for (UIObject o : FarmSession.<java.util.List<UIObject>>field(FarmSession.<CScrollPane>field(shop, "scrollPane").getScrollPaneInterface(), "uiObjects")) {
            if (((ShopItemHolder) o).getItemId().equals("productproducer-01")) {
                chicken = (ShopItemHolder) o;
            }
        }
        int[] from = session.screenOf(chicken.getShopItem());
        drag(new int[][] {from, {from[0] + 300, from[1]}, dropAt});
    }

    /**
     * Until the tutorial passes the last step, a tap on the ranch opens its fan, and the tool is
     * dragged over every chicken that needs it.
     */
    private void overTheChickens(int tool, java.util.function.Predicate<RanchAnimal> needs, int lastStep) {
        for (int turn = 0; turn < 6 && step() <= lastStep; turn++) {
            java.util.List<int[]> path = new java.util.ArrayList<>();
            int[][] points = objects("ranchbuilding-01").getFirst().getLocationPoints();
            int[] ranch = bringToScreen((points[0][0] + points[2][0]) / 2, points[0][1]);
            session.device.tap(ranch[0], ranch[1]);
            session.device.frames(10);
            path.add(toolOnScreen(10, tool));
            for (RanchAnimal chicken : chickens()) {
                if (chicken != null && needs.test(chicken)) {
                    path.add(session.worldToScreen(middle(chicken)[0], middle(chicken)[1]));
                }
            }
            drag(path.toArray(new int[0][]));
            session.device.frames(10);
        }
    }

    /**
     * A tap on the chicken the step points at (it walks on: again if need be) opens its bar; its
     * finish-now button wants a second tap to pay.
     */
    private void finishNow(int id) {
        untilStep(id);
        RanchAnimal chicken = FarmSession.field(FarmSession.field(tutorial(), "localCurrentAction"), "worldObject");
        for (int turn = 0; turn < 3 && !chicken.isFinished(); turn++) {
            bringToScreen(middle(chicken)[0], middle(chicken)[1]);
            int[] at = session.worldToScreen(middle(chicken)[0], middle(chicken)[1]);
            session.device.tap(at[0], at[1]);
            session.device.frames(10);
            // The button sticks out of the bar: a tap on its left part.
            UIObject button = FarmSession.field(FarmSession.field(session.game().getUIManager().getProductionMenu(), "productionBar"), "instantFinishBt");
            Vector2 point = button.toUIStageCoordinates(new Vector2(30, button.getHeight() * 0.5f));
            session.game().getMainScreen().getUiStage().stageToScreenCoordinates(point);
            for (int i = 0; i < 2; i++) {
                session.device.tap(Math.round(point.x), Math.round(point.y));
                session.device.frames(5);
            }
        }
        assertTrue(chicken.isFinished());
    }

    @Test
    public void theChickenRanchIsOpenedThenThreeChickensAreBoughtFedHurriedWithDiamondsAndTheirEggsCollected() throws Exception {
        // The player has painted the home and the barn (6 + 12 of level 1's 20 points) and comes
        // back at level 1, the only level at which the ranch stands as a construction site and
        // step 34 is built; a player back at level 2 starts at step 35.
        session = FarmSession.onTheFarm(p -> {
            p.getAsJsonObject("user").addProperty("exp", 18);
            String done = java.util.stream.IntStream.range(0, 28).mapToObj(i -> "\"" + i + "\"").collect(java.util.stream.Collectors.joining(","));
            org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("medievalFarmGame.mitetro.com.data", 0).edit()
                    .putString("tutorial_combined", "{\"localIds\":[" + done + "]}")
                    .putString("tutorial_repair", "{\"homeData\":[1,1,1,1,1,1],\"barnData\":[1,1,1,1,1,1],\"siloData\":[0,0,0,0]}").commit();
        });
        untilStep(30);
        paint("storage-b");
        // Level 2: its menu takes the place of the guide's message and is closed.
        session.device.framesUntil(() -> stock().getUserLevel() == 2, 300);
        untilStep(34);
        session.tap(FarmSession.<UIObject>field(session.game().getUIManager().getLevelUpMenu(), "closeBt"));
        session.device.frames(5);

        ConstructionSite site = (ConstructionSite) objects("construction-site").getFirst();
        assertEquals("ranchbuilding-01", site.getCurrentBuildingWorldObjectId());
        int[][] points = site.getLocationPoints();
        int[] at = bringToScreen(points[1][0], points[0][1]);
        session.device.tap(at[0], at[1]);
        watchAnimation(37);
        assertTrue(objects("construction-site").isEmpty());
        WorldObject ranch = objects("ranchbuilding-01").getFirst();
        assertEquals(ChickenRanch.class, ranch.getClass());

        int coins = stock().getUserCoin();
        int[][] ranchPoints = ranch.getLocationPoints();
        int[] inRanch = session.worldToScreen(ranchPoints[1][0], ranchPoints[0][1]);
        // A chicken dropped beside the ranch is not bought; the shop opens again at it.
        buyChicken(38, new int[] {inRanch[0] + 400, inRanch[1] - 250});
        assertEquals(session.text("warning.placeAnimalRight"), session.warning());
        assertEquals(0, ((ChickenRanch) ranch).getAnimationNum());
        assertEquals(coins, stock().getUserCoin());
        buyChicken(38, inRanch);
        buyChicken(39, inRanch);
        buyChicken(40, inRanch);
        watchAnimation(41);
        assertEquals(3, ((ChickenRanch) ranch).getAnimationNum());
        assertTrue(stock().getUserCoin() < coins);

        untilStep(42);
        overTheChickens(0, RanchAnimal::isHungry, 44);
        assertEquals(0, stock().getItemAmount("feed-01"));
        int diamonds = stock().getUserDiamond();
        finishNow(45);
        finishNow(46);
        finishNow(47);
        assertTrue(stock().getUserDiamond() < diamonds);

        watchAnimation(48);
        untilStep(50);
        int exp = stock().getUserExp();
        overTheChickens(1, RanchAnimal::isFinished, 52);
        untilStep(53);
        assertEquals(3, stock().getItemAmount("rawproduct-01"));
        // Each egg's experience flies to the level bar.
        int eggExp = session.game().getDataManager().getStaticDataManager().getExp("rawproduct-01");
        session.device.framesUntil(() -> stock().getUserExp() == exp + 3 * eggExp, 300);
        for (RanchAnimal chicken : chickens()) {
            assertTrue(chicken == null || chicken.isHungry());
        }
        session.device.pause();
        awaitLogged("level-up", 1);
        awaitLogged("spawn", 3);
        awaitLogged("produce", 3);
        awaitLogged("instant-finish", 3);
        awaitLogged("harvest", 3);
    }
}
