package com.mitetro.game;

import static com.mitetro.game.FarmSession.place;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.menu.CScrollPane;
import com.mitetro.game.UI.menu.NPCMessageMenu;
import com.mitetro.game.UI.menu.ShopMenu;
import com.mitetro.game.UI.menu.TruckOrderMenu;
import com.mitetro.game.UI.menu.subMenuPart.ShopItemHolder;
import com.mitetro.game.data.TruckOrderData;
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

    /** Waits until the camera has come to rest (a fling or a move of the guide's has ended). */
    private void cameraAtRest() {
        com.mitetro.game.screen.MainScreen screen = session.game().getMainScreen();
        float cameraX;
        float cameraY;
        do {
            cameraX = screen.getCameraX();
            cameraY = screen.getCameraY();
            session.device.frames(3);
        } while (cameraX != screen.getCameraX() || cameraY != screen.getCameraY());
    }

    /** The world dragged (slowly, with no fling) until the point is well inside the screen. */
    private int[] bringToScreen(int worldX, int worldY) {
        for (int i = 0; i < 12; i++) {
            cameraAtRest();
            int[] xy = session.worldToScreen(worldX, worldY);
            if (xy[0] > 300 && xy[0] < 980 && xy[1] > 250 && xy[1] < 600) {
                return xy;
            }
            int dx = Math.max(-400, Math.min(400, 640 - xy[0]));
            int dy = Math.max(-250, Math.min(250, 420 - xy[1]));
            drag(new int[][] {{640 - dx / 2, 400 - dy / 2}, {640 + dx / 2, 400 + dy / 2}});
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
        // The finger rests at the end, so that the drag's last samples are still and no fling follows.
        for (int s = 0; s < 3; s++) {
            session.device.touchDrag(path[path.length - 1][0], path[path.length - 1][1]);
            session.device.frames(2);
        }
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
        cameraAtRest();
        int[][] path = new int[worldPoints.length + 1][];
        path[0] = toolOnScreen(toolList, tool);
        for (int i = 0; i < worldPoints.length; i++) {
            path[i + 1] = session.worldToScreen(worldPoints[i][0], worldPoints[i][1]);
        }
        drag(path);
        session.device.frames(5);
    }

    /** Drags the item out of the list the guide opened the shop at; the finger stays down. */
    private void dragOutOfGuidedShop(String id) {
        com.mitetro.game.UI.menu.ShopMenu shop = session.game().getUIManager().getShopMenu();
        session.device.framesUntil(() -> FarmSession.<Integer>field(shop, "menuState") == 1, 300);
        session.device.frames(30);
        Object list = FarmSession.<com.mitetro.game.UI.menu.CScrollPane>field(shop, "scrollPane").getScrollPaneInterface();
        for (UIObject o : FarmSession.<java.util.List<UIObject>>field(list, "uiObjects")) {
            if (((com.mitetro.game.UI.menu.subMenuPart.ShopItemHolder) o).getItemId().equals(id)) {
                int[] xy = session.screenOf(((com.mitetro.game.UI.menu.subMenuPart.ShopItemHolder) o).getShopItem());
                session.device.touchDown(xy[0], xy[1]);
                for (int s = 1; s <= 6; s++) {
                    session.device.frames(1);
                    session.device.touchDrag(xy[0] + (WIDTH / 2 - xy[0]) * s / 6, xy[1] + (HEIGHT / 2 - xy[1]) * s / 6);
                }
                session.device.frames(3);
                return;
            }
        }
        throw new AssertionError(id + " is not in the shop");
    }

    /** Moves the carried building over the land until it fits, and lets it go there. */
    private void dropOnFreeLand() {
        Object constructor = session.game().getWorldManager().getWOConstructor();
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
        throw new AssertionError("No free land on the screen");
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

    /** The step ids from-to (inclusive pairs) as the tutorial saves them. */
    private static String stepIds(int... ranges) {
        StringBuilder ids = new StringBuilder();
        for (int r = 0; r < ranges.length; r += 2) {
            for (int i = ranges[r]; i <= ranges[r + 1]; i++) {
                ids.append(ids.length() == 0 ? "\"" : ",\"").append(i).append('"');
            }
        }
        return ids.toString();
    }

    /** The tutorial's progress as this phone saved it: the finished local and non-local steps. */
    private static void savedProgress(String localIds, String nonLocalIds) {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("medievalFarmGame.mitetro.com.data", 0).edit()
                .putString("tutorial_combined", "{\"localIds\":[" + localIds + "],\"nonLocalIds\":[" + nonLocalIds + "]}").commit();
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
            savedProgress(stepIds(0, 27), "");
            org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("medievalFarmGame.mitetro.com.data", 0).edit()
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
        assertEquals("ranchbuilding-01", site.getCurrentBuildingModelId());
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
        assertEquals(0, ((ChickenRanch) ranch).getAnimalNum());
        assertEquals(coins, stock().getUserCoin());
        buyChicken(38, inRanch);
        buyChicken(39, inRanch);
        buyChicken(40, inRanch);
        watchAnimation(41);
        assertEquals(3, ((ChickenRanch) ranch).getAnimalNum());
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

    // ---- steps 53-69: naming the farm, then the bakery ----

    /** Taps a character where it shows in front of what stands behind it. */
    private void tapCharacter(com.mitetro.game.world.MCharacter character) {
        int x = (int) character.getPoX();
        int y = (int) character.getPoY();
        bringToScreen(x, y + 70);
        for (int dy : new int[] {70, 110, 30, 130}) {
            for (int dx : new int[] {0, -30, 30}) {
                if (session.game().getMainScreen().getWorld().detectTouch(x + dx, y + dy, 0, 0) == character) {
                    int[] at = session.worldToScreen(x + dx, y + dy);
                    session.device.tap(at[0], at[1]);
                    session.device.frames(5);
                    return;
                }
            }
        }
        throw new AssertionError("The character does not answer a tap");
    }

    /** A diamond button asks for a second tap when the setting says so: taps until the diamonds are spent. */
    private void payDiamonds(UIObject button, float localX) {
        int diamonds = session.game().getDataManager().getDynamicDataManager().getUserDiamond();
        for (int i = 0; i < 2 && session.game().getDataManager().getDynamicDataManager().getUserDiamond() == diamonds; i++) {
            int[] at = session.screenOf(button, localX, button.getHeight() * 0.5f);
            session.device.tap(at[0], at[1]);
            session.device.frames(10);
        }
        assertTrue(session.game().getDataManager().getDynamicDataManager().getUserDiamond() < diamonds);
    }

    @Test
    public void dickeyAsksTheFarmsNameThenTheGuideTeachesTheBakeryUpToLevel3() throws Exception {
        session = FarmSession.onTheFarm(p -> {
            // Steps 0-52 done: level 2, three chickens in the ranch, their eggs collected. 27 exp: the
            // bakery's 7 and the bread's 2 then fill the 36 of level 2.
            savedProgress(stepIds(0, 52), "");
            p.getAsJsonObject("user").addProperty("user_level", 2);
            p.getAsJsonObject("user").addProperty("exp", 27);
            p.getAsJsonObject("stocks").addProperty("feed-01", 0);
            p.getAsJsonObject("stocks").addProperty("rawproduct-01", 3);
            for (int i = 1; i <= 3; i++) {
                place(p, "producer", "productproducer-01", "chicken" + i, 37, 22, "home_id", "{uid}-chicken-ranch");
            }
        });
        com.mitetro.game.data.dataManager.DynamicDataManager data = session.game().getDataManager().getDynamicDataManager();
        com.mitetro.game.world.worldObject.character.npc.RequestNPC dickey = session.game().getGameManager().getNPCManager().getRequestNPC(0);

        // Dickey is called to the farm; a tap on him, where he stays (he wanders now and then), makes him greet and leave.
        untilStep(56);
        for (int i = 0; i < 10 && step() == 56; i++) {
            session.device.framesUntil(() -> dickey.getAIFSM().getCurrentState() == com.mitetro.game.world.worldObject.character.npc.RequestNPCState.STAY, 300);
            tapCharacter(dickey);
            session.device.frames(25);
        }
        readMessage(58);
        // He walks off (or is gone already).
        assertTrue(dickey.getAIFSM().isInState(com.mitetro.game.world.worldObject.character.npc.RequestNPCState.LEAVE)
                || dickey.getAIFSM().isInState(com.mitetro.game.world.worldObject.character.npc.RequestNPCState.END));

        // The farm is named: a tap at the end of the given name, the name erased, the new one typed and confirmed.
        untilStep(59);
        com.mitetro.game.UI.menu.FarmNameInputMenu nameMenu = session.game().getUIManager().getFarmNameInputMenu();
        session.device.framesUntil(nameMenu::isVisible, 100);
        session.device.frames(30);
        com.badlogic.gdx.scenes.scene2d.ui.TextField field = FarmSession.field(nameMenu, "farmNameTextField");
        int[] confirm = session.screenOf(FarmSession.<UIObject>field(nameMenu, "confirmBt"));
        for (int i = 0; i < 40 && !field.getText().isEmpty(); i++) {
            if (i % 10 == 0) {
                session.device.tap(confirm[0] + 220, confirm[1] - 100);
            }
            session.device.key(android.view.KeyEvent.KEYCODE_DEL);
            session.device.frames(4);
        }
        // No name, no confirming: the menu stays, and so does the step.
        session.tap(FarmSession.<UIObject>field(nameMenu, "confirmBt"));
        session.device.frames(5);
        assertTrue(nameMenu.isVisible());
        assertEquals(59, step());
        session.device.type("Hill Farm");
        session.device.frames(2);
        session.tap(FarmSession.<UIObject>field(nameMenu, "confirmBt"));
        session.device.frames(5);
        assertFalse(nameMenu.isVisible());
        assertEquals("Hill Farm", data.getUserData(0).name);

        // The bakery, bought out of the shop the step opens, its building finished with diamonds and opened.
        readMessage(60);
        untilStep(61);
        int coins = data.getUserCoin();
        dragOutOfGuidedShop("productionbuilding-01");
        dropOnFreeLand();
        assertEquals(coins - 90, data.getUserCoin());
        untilStep(64);
        com.mitetro.game.world.worldObject.building.ConstructionSite site = (com.mitetro.game.world.worldObject.building.ConstructionSite) objects("construction-site").getLast();
        assertEquals("productionbuilding-01", site.getCurrentBuildingModelId());
        int[][] points = site.getLocationPoints();
        int[] at = bringToScreen(points[1][0], points[0][1] + 60);
        session.device.tap(at[0], at[1]);
        session.device.frames(10);
        // The finish button sticks out of the production bar: a tap on its left part.
        payDiamonds(FarmSession.field(FarmSession.field(session.game().getUIManager().getProductionMenu(), "productionBar"), "instantFinishBt"), 30);
        at = session.worldToScreen(points[1][0], points[0][1] + 60);
        session.device.tap(at[0], at[1]);
        watchAnimation(65);
        com.mitetro.game.world.worldObject.machine.Bakery bakery = (com.mitetro.game.world.worldObject.machine.Bakery) objects("productionbuilding-01").getFirst();
        assertEquals(34, data.getUserExp());

        // Bread: the bakery's tool fan, bread dragged onto its queue, finished with diamonds and collected.
        untilStep(66);
        points = bakery.getLocationPoints();
        at = bringToScreen((points[0][0] + points[2][0]) / 2, points[0][1]);
        session.device.tap(at[0], at[1]);
        session.device.frames(10);
        UIObject bread = null;
        for (UIObject o : FarmSession.<com.badlogic.gdx.utils.Array<UIObject>>field(FarmSession.field(session.game().getUIManager().getProductionMenu(), "toolUI"), "items")) {
            if (((com.mitetro.game.UI.item.MoveableItem) o).getItemId().equals("product-01-01")) {
                bread = o;
            }
        }
        com.mitetro.game.UI.menu.subMenuPart.SlotUI slots = session.game().getUIManager().getProductionMenu().getSlotUI();
        UIObject slot = (UIObject) FarmSession.<Object[]>field(slots, "slots")[0];
        drag(new int[][] {session.screenOf(bread, bread.getWidth() * 0.5f, bread.getHeight() * 0.5f), session.screenOf(slot, slot.getWidth() * 0.5f, slot.getHeight() * 0.5f)});
        assertEquals("product-01-01", bakery.getMachineData().getProductions().getFirst().item_id);
        assertEquals(1, data.getItemAmount("crop-01"));
        untilStep(67);
        UIObject speedUp = FarmSession.field(slots, "instantFinishBt");
        payDiamonds(speedUp, speedUp.getWidth() * 0.5f);
        assertTrue(bakery.getMachineData().getProductions().isEmpty());
        assertEquals(1, data.getItemAmount("product-01-01"));

        // The bread's experience fills level 2: the level up moves the guide on, and closing its menu ends the chapter.
        untilStep(68);
        session.device.framesUntil(() -> data.getUserLevel() == 3, 300);
        untilStep(69);
        com.mitetro.game.UI.menu.LevelUpMenu levelUp = session.game().getUIManager().getLevelUpMenu();
        session.device.framesUntil(levelUp::isVisible, 100);
        session.tap(FarmSession.<UIObject>field(levelUp, "closeBt"));
        untilStep(70);

        session.device.pause();
        for (String action : new String[] {"rename", "construct", "instant-construct", "launch", "produce", "instant-finish", "harvest", "level-up"}) {
            awaitLogged(action, 1);
        }
        assertTrue(session.actions().stream().anyMatch(line -> line.contains("\trename\t") && line.contains("\"name\":\"Hill Farm\"")));
        assertTrue(session.actions().stream().anyMatch(line -> line.contains("\tconstruct\t") && line.contains("\"world_object_model_id\":\"productionbuilding-01\"")));
        assertTrue(session.actions().stream().anyMatch(line -> line.contains("\tproduce\t") && line.contains("\"item_id\":\"product-01-01\"")));
    }

    // ---- steps 70-85: feed mill, farm plots, Ann's request ----

    /** A level-3 player who has done steps 0-69: three chickens in the ranch and a bakery. */
    private static void atLevel3(com.google.gson.JsonObject p) {
        savedProgress(stepIds(0, 69), "");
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

    @Test
    public void theGuideHasTheFeedMillAndThreePlotsBoughtThePlotsSownAndAnnsRequestShown() throws Exception {
        session = FarmSession.onTheFarm(StoryTutorialJobsTest::atLevel3);
        com.mitetro.game.data.dataManager.DynamicDataManager data = session.game().getDataManager().getDynamicDataManager();
        readMessage(70);
        untilStep(71);
        dragOutOfGuidedShop("productionbuilding-02");
        dropOnFreeLand();
        assertEquals(1, objects("construction-site").size());
        assertEquals(500 - 130, data.getUserCoin());

        // Three plots next to the six sown ones; the first bought ends step 75.
        readMessage(72);
        untilStep(75);
        for (int i = 0; i < 3; i++) {
            dragOutOfGuidedShop("productionbuilding-farm");
            dropOnFreeLand();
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
        // The truck drives in (some 12 seconds) and parks.
        untilStep(86, 2000);
        assertEquals(com.mitetro.game.world.worldObject.character.vehicle.TruckState.STANDBY,
                session.game().getGameManager().getVehicleManager().getTruck().getAIFSM().getCurrentState());
        session.device.pause();
        awaitLogged("construct", 4);
        awaitLogged("produce", 3);
        awaitLogged("complete-request", 1);
        awaitLogged("level-up", 1);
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

    /**
     * A level-4 player who has done steps 0-85: three chickens, the bakery, the feed mill and nine
     * plots built, 20 experience short of level 5, with the eggs the first truck order asks for.
     */
    private static void atTheTruck(JsonObject newPlayer) {
        savedProgress(stepIds(0, 85), "");
        newPlayer.getAsJsonObject("user").addProperty("user_level", 4);
        newPlayer.getAsJsonObject("user").addProperty("exp", 54);
        newPlayer.getAsJsonObject("stocks").addProperty("rawproduct-01", 3);
        for (int i = 0; i < 3; i++) {
            place(newPlayer, "producer", "productproducer-01", "chicken" + i, 37, 22, "home_id", "{uid}-chicken-ranch");
            place(newPlayer, "production_building", "productionbuilding-farm", "plot" + (7 + i), 31, 14 + i,
                    "finish_time", 0, "capacity", 0, "is_launched", 0, "productions", new JsonObject());
        }
        place(newPlayer, "production_building", "productionbuilding-01", "bakery", 34, 19,
                "finish_time", 0, "capacity", 2, "is_launched", 1, "productions", new JsonObject());
        place(newPlayer, "production_building", "productionbuilding-02", "feedmill", 34, 25,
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
        session.device.framesUntil(() -> data.getTruckOrderDatas()[0] != null, 600);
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
    private void tapBoxCentre(WorldObject object) {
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
        savedProgress(stepIds(0, 100), "");
        p.getAsJsonObject("user").addProperty("user_level", 5);
        // One point short of level 6.
        p.getAsJsonObject("user").addProperty("exp", 95);
        p.getAsJsonObject("user").addProperty("name", "Sunny Farm");
        String[][] bought = {{"productionbuilding-01", "34", "19"}, {"productionbuilding-02", "34", "23"}, {"productionbuilding-farm", "34", "14"},
                {"productionbuilding-farm", "34", "15"}, {"productionbuilding-farm", "34", "16"}};
        for (String[] b : bought) {
            // A plot is not a machine: it is made from an entry that is not launched.
            place(p, "production_building", b[0], b[0] + "-" + b[2], Integer.parseInt(b[1]), Integer.parseInt(b[2]),
                    "finish_time", 0, "capacity", 2, "is_launched", b[0].endsWith("farm") ? 0 : 1, "productions", new JsonObject());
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
        tapBoxCentre(session.game().getWorldManager().getWorld().getFirstWorldObjectReference("generalBuilding-02"));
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
        for (int i = 0; i < 50 && !prefs.getString("tutorial_combined", "").contains("\"117\""); i++) {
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

    // ---- steps 119-141: the cow, the wait for level 7, the roadside store and the newspaper ----

    /**
     * A farm at the level and exp with the tutorial's earlier steps done, its local ids given (the
     * visit to the neighbour, 111-117, is done too), and what those steps left: three chickens,
     * the bakery, the feed mill, three more plots, cow feed from the mill and, once the cows are
     * done, the cow ranch and its cow.
     */
    private static java.util.function.Consumer<com.google.gson.JsonObject> farmAfterSteps(int level, int exp, String localIds, boolean cows) {
        savedProgress(localIds, stepIds(111, 117));
        return newPlayer -> {
            newPlayer.getAsJsonObject("user").addProperty("user_level", level);
            newPlayer.getAsJsonObject("user").addProperty("exp", exp);
            newPlayer.getAsJsonObject("stocks").addProperty("feed-02", 3);
            for (int i = 1; i <= 3; i++) {
                place(newPlayer, "producer", "productproducer-01", "chicken" + i, 0, 0, "home_id", "{uid}-chicken-ranch", "productions", new JsonObject());
                place(newPlayer, "production_building", "productionbuilding-farm", "plot" + (6 + i), 31, 13 + i,
                        "finish_time", 0, "capacity", 0, "is_launched", 0, "productions", new JsonObject());
            }
            place(newPlayer, "production_building", "productionbuilding-01", "bakery", 34, 17,
                    "finish_time", 0, "capacity", 0, "is_launched", 1, "productions", new JsonObject());
            place(newPlayer, "production_building", "productionbuilding-02", "feedmill", 34, 23,
                    "finish_time", 0, "capacity", 0, "is_launched", 1, "productions", new JsonObject());
            if (cows) {
                place(newPlayer, "ranch_building", "ranchbuilding-02", "cow-ranch", 47, 28, "capacity", 5, "level", 1, "finish_time", 0);
                place(newPlayer, "producer", "productproducer-02", "cow1", 0, 0, "home_id", "{uid}-cow-ranch", "productions", new JsonObject());
            }
        };
    }

    /** A ripe wheat plot harvested: its exp takes the player up a level, to the level-up menu. */
    private void levelUpByHarvest(int level) {
        sweepTool(2, 0, new int[][] {plotCentres()[0]});
        session.device.framesUntil(() -> session.game().getDataManager().getDynamicDataManager().getUserLevel() == level, 300);
    }

    /** The level-up menu closed with its done button. */
    private void closeLevelUpMenu() {
        com.mitetro.game.UI.menu.LevelUpMenu menu = session.game().getUIManager().getLevelUpMenu();
        session.device.framesUntil(menu::isVisible, 300);
        session.device.frames(30);
        for (UIObject o : FarmSession.<java.util.List<UIObject>>field(menu.getTableInterface(), "uiObjects")) {
            if (o instanceof com.mitetro.game.UI.item.SimpleButton && o.getWidth() == 183) {
                session.tap(o);
            }
        }
        session.device.frames(5);
        assertFalse(menu.isVisible());
    }

    /** A tap where the farm answers with the object, brought into view. */
    private void tapBuilding(WorldObject object) {
        int[][] points = object.getLocationPoints();
        bringToScreen(points[1][0], points[1][1] + 150);
        for (int up = 40; up < 600; up += 40) {
            int x = points[1][0];
            int y = points[1][1] + up;
            int[] rc = session.game().getConvertXYToRCTool().convertXYToRowColumnOfWorld(x, y);
            if (session.game().getMainScreen().getWorld().detectTouch(x, y, rc[0], rc[1]) == object) {
                session.tapWorld(x, y);
                session.device.frames(10);
                return;
            }
        }
        throw new AssertionError("No point of " + object + " takes a touch");
    }

    private String firstLogged(String action) throws Exception {
        return session.actions().stream().filter(line -> line.contains("\t" + action + "\t")).findFirst().orElse("");
    }

    @Test
    public void theGuideTeachesCowsThenAtLevel7TheRoadsideStoreAndTheNewspaper() throws Exception {
        // Level 5, just short of 6, the tutorial done up to the wait for level 6.
        session = FarmSession.onTheFarm(farmAfterSteps(5, 95, stepIds(0, 110), false));
        untilStep(118);
        levelUpByHarvest(6);
        untilStep(119);
        closeLevelUpMenu();
        readMessage(120);

        // The guide opens the shop at the cow ranch, then at the cow.
        untilStep(123);
        dragOutOfGuidedShop("ranchbuilding-02");
        dropOnFreeLand();
        untilStep(126);
        com.mitetro.game.world.worldObject.animalHouse.MilkCowRanch ranch = (com.mitetro.game.world.worldObject.animalHouse.MilkCowRanch) objects("ranchbuilding-02").getFirst();
        dragOutOfGuidedShop("productproducer-02");
        int[][] points = ranch.getLocationPoints();
        int[] to = session.worldToScreen(points[1][0], points[0][1]);
        session.device.touchDrag(to[0], to[1]);
        session.device.frames(3);
        session.device.touchUp(to[0], to[1]);
        session.device.frames(5);
        assertEquals(1, ranch.getAnimalNum());

        // The cow fed with the feed tool of the ranch's tool fan.
        untilStep(128);
        WorldObject cow = ranch.getAHungryAnimal();
        int[] box = FarmSession.field(cow, "boundingBox");
        sweepTool(11, 0, new int[][] {{points[1][0], points[0][1]}, {(box[0] + box[2]) / 2, (box[1] + box[3]) / 2}});
        untilStep(129);
        assertEquals(null, ranch.getAHungryAnimal());
        assertEquals(2, session.game().getDataManager().getDynamicDataManager().getItemAmount("feed-02"));
        session.device.pause();
        awaitLogged("level-up", 1);
        awaitLogged("construct", 1);
        awaitLogged("spawn", 1);
        awaitLogged("produce", 1);
        assertTrue(firstLogged("construct").contains("\"world_object_model_id\":\"ranchbuilding-02\""));
        assertTrue(firstLogged("spawn").contains("\"home_id\":\"" + ranch.get_world_object_id() + "\""));
        assertTrue(firstLogged("produce").contains("rawproduct-02"));
        session.close();

        // A second farm at level 6, just short of 7, the cows done.
        session = FarmSession.onTheFarm(farmAfterSteps(6, 119, stepIds(0, 110, 118, 128), true));
        untilStep(129);
        levelUpByHarvest(7);
        untilStep(130);
        closeLevelUpMenu();
        readMessage(134);
        untilStep(135);
        com.mitetro.game.UI.menu.RoadSideShopMenu store = session.game().getUIManager().getRoadSideShopMenu();
        tapBuilding(objects("generalBuilding-02").getFirst());
        session.device.framesUntil(store::isVisible, 100);
        untilStep(136);
        session.device.frames(30);
        session.tap(FarmSession.<UIObject>field(store, "closeBt"));
        session.device.frames(5);
        assertFalse(store.isVisible());
        readMessage(139);
        untilStep(140);
        tapBuilding(objects("generalBuilding-03").getFirst());
        session.device.framesUntil(session.game().getUIManager().getNewspaper()::isVisible, 100);
        // The guide leaves; the next step waits for level 13.
        untilStep(175);
        com.mitetro.game.world.worldObject.character.npc.ScareCrow guide = session.game().getGameManager().getNPCManager().getScareCrow();
        assertEquals(0, guide.getPoX());
        assertEquals(0, guide.getPoY());
        assertFalse(FarmSession.<UIObject>field(guide, "messageCloud").isVisible());
        session.device.pause();
        awaitLogged("level-up", 1);
        String saved = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("medievalFarmGame.mitetro.com.data", 0).getString("tutorial_combined", "");
        assertTrue(saved, saved.contains("\"141\""));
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
        cameraAtRest();
        com.mitetro.game.screen.MainScreen screen = session.game().getMainScreen();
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

    /** Taps the world object that the step waiting for a touch asks for, again if a passer-by took the tap. */
    private void tapForStep(WorldObject object) {
        TutorialAction touch = FarmSession.field(tutorial(), "localCurrentAction");
        for (int i = 0; i < 3 && !touch.isFullfilled(); i++) {
            tapObject(object);
        }
        assertTrue(touch.isFullfilled());
    }

    /** A broken building's lesson: the guide points at it; a tap opens its purchase, confirmed. */
    private void buildTheBrokenBuilding(int messageStep, int touchStep, String brokenModelId, String modelId, int nextStep) throws Exception {
        readMessage(messageStep);
        untilStep(touchStep);
        int coins = session.game().getDataManager().getDynamicDataManager().getUserCoin();
        tapForStep(session.game().getWorldManager().getWorld().getFirstWorldObjectReference(brokenModelId));
        untilStep(nextStep);
        com.mitetro.game.UI.menu.ConstructConfirmMenu confirm = session.game().getUIManager().getConstructConfirmMenu();
        assertTrue(confirm.isVisible());
        session.tap(FarmSession.<UIObject>field(confirm, "confirmBt"));
        session.device.frames(5);
        int price = session.game().getDataManager().getStaticDataManager().getReqCoin(modelId, 1);
        assertEquals(coins - price, session.game().getDataManager().getDynamicDataManager().getUserCoin());
        assertTrue(objects("construction-site").stream().anyMatch(site -> ((com.mitetro.game.world.worldObject.building.ConstructionSite) site).getCurrentBuildingModelId().equals(modelId)));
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
        // A player who levels up from 7 in one game: the roadside lesson's last step to go and six
        // levels' experience banked (146 + 174 + 204 + 236 + 270 + 306).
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
        // A player who plays on from the mine's lesson: four levels' experience banked (834 + 894 +
        // 956 + 1020), and the pond built once the mine's lesson is done.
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
        tapForStep(session.game().getWorldManager().getWorld().getFirstWorldObjectReference("productionbuilding-broken-mine"));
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
        tapForStep(objects("productionbuilding-pond").getFirst());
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

    // ---- steps 178-189: the bees, at level 39 ----

    @Test
    public void atLevel39TheGuideHasABeehiveTreeABeeAndAHoneyPlantBoughtThenThePlantTapped() throws Exception {
        // The fish pond's lesson (190-193, queued before this one) is done: its pier is built.
        playerBefore(178, 38, 1944, p -> {
            p.getAsJsonObject("user").addProperty("coin", 3000);
            place(p, "production_building", "productionbuilding-pond", "pond", 34, 45,
                    "finish_time", 0, "capacity", 0, "is_launched", 1, "productions", new JsonObject());
        });
        levelUpThroughTheGame(178, 179);
        readMessage(180, 181);
        readMessage(181);
        DynamicDataManager data = session.game().getDataManager().getDynamicDataManager();
        int coins = data.getUserCoin();
        // The guide opens the shop at the beehive tree, then at the bee, then at the honey plant.
        untilStep(184);
        dragOutOfGuidedShop("productionbuilding-beehivetree");
        dropOnFreeLand();
        untilStep(186);
        com.mitetro.game.world.worldObject.machine.BeehiveTree tree = (com.mitetro.game.world.worldObject.machine.BeehiveTree) objects("productionbuilding-beehivetree").getFirst();
        dragOutOfGuidedShop("nestproducer-01");
        dropOnFreeLand();
        untilStep(187);
        assertTrue(tree.hasBee());
        dragOutOfGuidedShop("plant-07");
        dropOnFreeLand();
        untilStep(188);
        com.mitetro.game.data.dataManager.StaticDataManager prices = session.game().getDataManager().getStaticDataManager();
        assertEquals(coins - prices.getReqCoin("productionbuilding-beehivetree", 1) - prices.getReqCoin("nestproducer-01", 1) - prices.getReqCoin("plant-07", 1),
                data.getUserCoin());
        // A tap on the honey plant opens its bar with the honey it holds (the guide's last
        // message, as it opens, closes the bar again).
        WorldObject plant = objects("plant-07").getFirst();
        tapForStep(plant);
        Object bar = FarmSession.field(session.game().getUIManager().getProductionMenu(), "productionBar");
        assertTrue(plant == FarmSession.field(bar, "currentNectar"));
        assertEquals(250, (int) FarmSession.<Integer>field(bar, "quantity"));
        readMessage(189);
        untilStep(-1);
        session.device.pause();
        awaitLogged("level-up", 1);
        awaitLogged("construct", 2);
        awaitLogged("spawn", 1);
        assertTrue(session.actions().stream().anyMatch(line -> line.contains("\tconstruct\t") && line.contains("productionbuilding-beehivetree")));
        assertTrue(session.actions().stream().anyMatch(line -> line.contains("\tconstruct\t") && line.contains("plant-07")));
        // The bee lives in the tree's first beehive.
        String home = FarmSession.<com.mitetro.game.server.worldObjectData.RanchBuildingData>field(tree.getBeehive(0), "beehiveData").world_object_id;
        assertTrue(firstLogged("spawn").contains("\"home_id\":\"" + home + "\""));
        assertTrue(firstLogged("spawn").contains("nestproducer-01"));
    }
}
