/*
 * Drives the farm game through simulated touches under Robolectric to check its production loops
 * from start to end. The loops covered are plots, a bakery queue, chickens, a dog house, fruit
 * trees, bees, two mines, storage upgrades and building repairs. Each test builds its starting
 * player with a FarmSession.onTheFarm callback that edits the new-player JSON (level, stocks,
 * placed world objects). It then centres the target, taps it to open its tool fan and drags a tool
 * onto it using the gesture helpers below. Assertions read game state directly: stocks, diamonds,
 * world object data, and private UI fields reached through FarmSession.field. Every test calls
 * sent(), which pauses the device so held actions go out and then polls the server's action log.
 * All helpers share the session field, which is closed after each test.
 */
package com.mitetro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.google.gson.JsonObject;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.UI.menu.LastItemMenu;
import com.mitetro.game.UI.menu.MasteryMenu;
import com.mitetro.game.UI.menu.subMenuPart.SlotUI;
import com.mitetro.game.world.worldObject.character.animal.RanchAnimal;
import com.mitetro.game.world.worldObject.machine.Machine;
import com.mitetro.game.UI.menu.NotEnoughMenu;
import com.mitetro.game.UI.menu.subMenuPart.ToolUI;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.farmPlot.FarmPlot;

import java.util.LinkedList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FarmLoopJobsTest {

    /**
     * Assigned at the start of each test. Every helper reads it, so helpers may only run after
     * onTheFarm has returned.
     */
    private FarmSession session;

    @After
    public void close() {
        // A test that failed inside onTheFarm leaves session null, so there is nothing to close.
        if (session != null) {
            session.close();
        }
    }

    private DynamicDataManager stock() {
        // The dynamic data manager is where the tests read and change item amounts, diamonds, exp
        // and storage capacity.
        return session.game().getDataManager().getDynamicDataManager();
    }

    private LinkedList<WorldObject> objects(String modelId) {
        // Callers take getFirst() of this list, which throws NoSuchElementException when no object
        // of that model is on the farm.
        return session.game().getWorldManager().getWorld().getWorldObjectReferenceList(modelId);
    }

    /** Where the middle of a world object's ground (between its left and right corners) is on the screen. */
    private int[] screenOf(WorldObject object) {
        int[][] points = object.getLocationPoints();
        // Point 0 is the left corner and point 2 is the right one. The x is their average,
        // truncated by integer division, and the y is the left corner's. Example: corners (100,
        // 40) and (181, 60) give world point (140, 40).
        return session.worldToScreen((points[0][0] + points[2][0]) / 2, points[0][1]);
    }

    /** Where a UI object's centre is on the screen, for menus of the main screen's UI stage too. */
    private int[] screenOf(UIObject object) {
        // Half the width and height give the centre in the object's own coordinates, which
        // session.screenOf turns into screen pixels.
        return session.screenOf(object, object.getWidth() * 0.5f, object.getHeight() * 0.5f);
    }

    private void tap(UIObject object) {
        tap(object, screenOf(object));
    }

    private void tap(UIObject object, int[] at) {
        session.device.tap(at[0], at[1]);
        // Five frames let the game handle the touch and update its UI before the caller asserts
        // anything.
        session.device.frames(5);
    }

    /** The item of the open tool fan that carries the given item id. */
    private MoveableItem tool(String itemId) {
        // The tool fan is private to the production menu, so it is read by reflection. It only
        // holds the wanted items once a tap on a world object has opened it, which is why every
        // caller runs tapObject first.
        ToolUI toolUI = FarmSession.field(session.game().getUIManager().getProductionMenu(), "toolUI");
        Array<UIObject> items = FarmSession.field(toolUI, "items");
        for (UIObject item : items) {
            // Each fan item is cast to MoveableItem, so any other kind of UI object in the fan
            // would throw ClassCastException here.
            if (((MoveableItem) item).getItemId().equals(itemId)) {
                return (MoveableItem) item;
            }
        }
        // Failing with the item id tells which tool the fan lacked, rather than leaving a null
        // that breaks later.
        throw new AssertionError("No " + itemId + " in the tool fan");
    }

    /** A finger presses at from, moves through each point in small steps and lifts at the last. */
    private void drag(int[] from, int[]... to) {
        session.device.touchDown(from[0], from[1]);
        // Two frames between press and first move let the press register before the drag starts.
        session.device.frames(2);
        int[] at = from;
        for (int[] point : to) {
            // Each leg is cut into 8 steps, and the integer maths puts step 8 exactly on the
            // point. Example: from x 100 to x 180, step 3 is 100 + 80 * 3 / 8 = 130. A frame after
            // each move lets the game see a steady drag rather than a jump.
            for (int step = 1; step <= 8; step++) {
                session.device.touchDrag(at[0] + (point[0] - at[0]) * step / 8, at[1] + (point[1] - at[1]) * step / 8);
                session.device.frames(1);
            }
            // The next leg starts where this one ended, so the points form one continuous path.
            at = point;
        }
        // With no points given, the finger lifts where it pressed, which is just a press and
        // release.
        session.device.touchUp(at[0], at[1]);
        session.device.frames(2);
    }

    /** Pans the camera as a player does, dragging the object's point to the middle of the screen. */
    private int[] centre(WorldObject object) {
        drag(screenOf(object), new int[] {FarmSession.WIDTH / 2, FarmSession.HEIGHT / 2});
        // Thirty frames let the camera settle, and the position is then read again because the pan
        // moved the object on the screen.
        session.device.frames(30);
        return screenOf(object);
    }

    /** Drags from a point onto a moving target, following it, and lifts there. */
    private void dragOnto(int[] from, java.util.function.Supplier<int[]> target) {
        session.device.touchDown(from[0], from[1]);
        session.device.frames(2);
        // The target is read again on every step because it moves (a walking chicken). The factor
        // f is capped at 8, so steps 1 to 8 close in on the target and steps 9 to 12 stay on it.
        // Example: step 4 is halfway from the start to where the target is now, and step 10 is on
        // the target.
        for (int step = 1; step <= 12; step++) {
            int[] to = target.get();
            int f = Math.min(step, 8);
            session.device.touchDrag(from[0] + (to[0] - from[0]) * f / 8, from[1] + (to[1] - from[1]) * f / 8);
            session.device.frames(1);
        }
        int[] to = target.get();
        // The finger lifts at the target's newest position, not at the last drag point.
        session.device.touchUp(to[0], to[1]);
        session.device.frames(2);
    }

    /** Drags from a point over the whole of a world object (its bounding box, row by row) and lifts there. */
    private void sweep(int[] from, WorldObject object) {
        // The private bounding box is read as an int array. Indices 0 and 2 are used as the x
        // edges and 1 and 3 as the y edges.
        int[] box = FarmSession.field(object, "boundingBox");
        java.util.List<int[]> points = new java.util.ArrayList<>();
        // Seven rows spread evenly from one y edge to the other. Example: y from 100 to 160 gives
        // rows at 100, 110 and so on up to 160.
        for (int row = 0; row <= 6; row++) {
            int y = box[1] + (box[3] - box[1]) * row / 6;
            // Even rows run from x edge 0 to x edge 2 and odd rows run back, so the path zigzags
            // without long diagonal jumps. That makes 14 points, each reached in 8 drag steps.
            points.add(session.worldToScreen(row % 2 == 0 ? box[0] : box[2], y));
            points.add(session.worldToScreen(row % 2 == 0 ? box[2] : box[0], y));
        }
        drag(from, points.toArray(new int[0][]));
    }

    /** Where a character's body is on the screen: a little above its feet. */
    private int[] screenOf(com.mitetro.game.world.MCharacter character) {
        // The 30 is added in world units before conversion, so it lifts the point off the
        // character's feet whatever the camera does.
        return session.worldToScreen(character.getPoX(), character.getPoY() + 30);
    }

    private long logged(String actionType) throws Exception {
        // The tabs on both sides make the type match a whole field. So "harvest" does not count
        // "harvest-nest" lines, and "produce" does not count "produce-mine" lines.
        return session.actions().stream().filter(line -> line.contains("\t" + actionType + "\t")).count();
    }

    /** Sends what the game holds back (it sends on pause) and waits until the server logged the actions. */
    private void sent(String... actionTypes) throws Exception {
        // Pausing is what makes the game send its held actions, so the log is only polled after
        // this.
        session.device.pause();
        // The 20 second deadline is computed once and shared by all types, so later types get only
        // the time the earlier ones left over.
        long end = System.currentTimeMillis() + 20000;
        for (String type : actionTypes) {
            // Polls every 100 ms until at least one line of this type shows up or the deadline
            // passes.
            while (logged(type) == 0 && System.currentTimeMillis() < end) {
                session.device.waitMillis(100);
            }
        }
        // The device resumes before the assertions, so a failing assertion still leaves the game
        // running for the After method's close.
        session.device.resume();
        session.device.frames(5);
        for (String type : actionTypes) {
            // A timeout is reported here, naming the type that never reached the log.
            assertTrue(type + " is logged", logged(type) > 0);
        }
    }

    private static void level(JsonObject newPlayer, int level) {
        // Sets user.user_level in the new-player JSON before the game loads it. The tests use
        // levels 10, 16, 25 and 40.
        newPlayer.getAsJsonObject("user").addProperty("user_level", level);
    }

    private static void stock(JsonObject newPlayer, String itemId, int amount) {
        // addProperty replaces an existing member, so this sets the amount outright rather than
        // adding to the starting stock. For example, stock(p, "crop-01", 10) means exactly 10.
        newPlayer.getAsJsonObject("stocks").addProperty(itemId, amount);
    }

    /** Puts a world object of the given sub class on the starting farm, its id made from its model id. */
    private static void place(JsonObject newPlayer, String subClass, String modelId, int x, int y, Object... fields) {
        // The model id is passed twice, once as the model and once for the id. Callers such as
        // chickens and appleTree add a world_object_id pair in fields, and later find their
        // objects by the end of that id.
        FarmSession.place(newPlayer, subClass, modelId, modelId, x, y, fields);
    }

    /** A bakery at work on the starting farm, with one bread finished. */
    private static void bakery(JsonObject newPlayer) {
        JsonObject bread = new JsonObject();
        // The production is keyed by its own production_id in the productions map, and its
        // world_object_id matches the id that place gives the bakery.
        bread.addProperty("production_id", "{uid}-bread");
        bread.addProperty("world_object_id", "{uid}-productionbuilding-01");
        bread.addProperty("item_id", "product-01-01");
        bread.addProperty("duration", 20);
        // A finish_time of 0 is what the javadoc calls one bread finished. The first tap on the
        // bakery collects it.
        bread.addProperty("finish_time", 0);
        JsonObject productions = new JsonObject();
        productions.add("{uid}-bread", bread);
        // Capacity 2 gives two queue slots. The full-queue test depends on that, and the buy-slot
        // test expects it to reach 3.
        place(newPlayer, "production_building", "productionbuilding-01", 34, 19, "finish_time", 0, "capacity", 2,
                "is_launched", 1, "productions", productions);
    }

    /** Empties the starting farm plots, so no wheat is growing. */
    private static void emptyPlots(JsonObject newPlayer) {
        for (com.google.gson.JsonElement entry : newPlayer.getAsJsonObject("world").getAsJsonArray("world_object")) {
            JsonObject object = entry.getAsJsonObject().getAsJsonObject("object");
            // Only the plots (productionbuilding-farm) lose their productions, and every plot on
            // the starting farm is cleared, not just the first.
            if (object.get("world_object_model_id").getAsString().equals("productionbuilding-farm")) {
                object.add("productions", new JsonObject());
            }
        }
    }

    /** The UI object of the given class that a menu holds last. */
    private <T extends UIObject> T last(Object menu, Class<T> type) {
        // The menu's children sit in a private tableInterface, which is read by reflection.
        LinkedList<UIObject> children = FarmSession.field(FarmSession.field(menu, "tableInterface"), "uiObjects");
        T found = null;
        for (UIObject child : children) {
            if (type.isInstance(child)) {
                // Each match overwrites found, so the last matching child in the list wins. Tests
                // use this to pick the text button laid out last.
                found = type.cast(child);
            }
        }
        // The result is null when nothing matches, and a tap on it would then fail with a
        // NullPointerException.
        return found;
    }

    /** The world object on the farm's tiles whose id ends so, or null. */
    private WorldObject onFarm(String id) {
        // Every tile is scanned in row order. Empty tiles and objects that are not OccupyObjects
        // are skipped.
        for (com.mitetro.game.world.Tile[] row : session.game().getWorldManager().getWorld().getTiles()) {
            for (com.mitetro.game.world.Tile tile : row) {
                WorldObject o = tile == null ? null : tile.getWorldObject();
                com.mitetro.game.server.worldObjectData.WorldObjectData data = o instanceof com.mitetro.game.world.OccupyObject
                        ? ((com.mitetro.game.world.OccupyObject) o).getWorldObjectData() : null;
                // The match is on the end of the id, so "dead" finds the tree with id ending
                // "-dead" but not the one ending "-helped". Tests wait for a null result to see
                // that a felled tree left the farm.
                if (data != null && data.world_object_id.endsWith(id)) {
                    return o;
                }
            }
        }
        return null;
    }

    private Machine machine(String modelId) {
        // A model whose first object is not a Machine throws ClassCastException here.
        return (Machine) objects(modelId).getFirst();
    }

    private SlotUI slotUI() {
        return session.game().getUIManager().getProductionMenu().getSlotUI();
    }

    /** Drags an item of the open tool fan onto the first slot of the machine's queue. */
    private void queue(String itemId) {
        // The slots array is private to the slot UI. The drop always goes on slot 0, whatever
        // slots are already taken.
        Object[] slots = FarmSession.field(slotUI(), "slots");
        drag(screenOf(tool(itemId)), screenOf((UIObject) slots[0]));
    }

    private void tapTwice(UIObject button) {
        // Every button that spends diamonds in these tests gets two taps, each followed by 5
        // frames.
        tap(button);
        tap(button);
    }

    /** The instant finish button of the production bar sticks out of the bar: a tap on its left part. */
    private void tapFinishNowTwice() {
        UIObject button = FarmSession.field(FarmSession.field(session.game().getUIManager().getProductionMenu(), "productionBar"), "instantFinishBt");
        // The point is computed once, 30 units in from the button's left edge at half its height,
        // so both taps land on the part that sticks out of the bar.
        int[] at = session.screenOf(button, 30, button.getHeight() * 0.5f);
        tap(button, at);
        tap(button, at);
    }

    /** Taps the object's ground and lets the menu it opens settle. */
    private void tapObject(WorldObject object) {
        int[] at = screenOf(object);
        session.device.tap(at[0], at[1]);
        // Ten frames rather than five let the menu the tap opens finish appearing before a tool is
        // looked up.
        session.device.frames(10);
    }

    @Test
    public void aRipeCropIsHarvestedWithTheSickleThenASeedIsPlantedAndFinishedWithDiamonds() throws Exception {
        // The level is the only change to the default new player here, so the starting plot
        // already holds a ripe crop.
        session = FarmSession.onTheFarm(p -> level(p, 10));
        FarmPlot plot = (FarmPlot) objects("productionbuilding-farm").getFirst();
        // Centring first keeps the plot and its tool fan on the screen for the drags that follow.
        centre(plot);

        tapObject(plot);
        drag(screenOf(tool("crop_collector")), screenOf(plot));
        assertTrue(plot.isEmpty());
        // After the harvest the crop-01 stock reads 6.
        assertEquals(6, stock().getItemAmount("crop-01"));

        tapObject(plot);
        drag(screenOf(tool("crop-01")), screenOf(plot));
        assertFalse(plot.isEmpty());
        assertFalse(plot.hasFinishCrop());
        // Planting took one crop-01 as seed, so 6 became 5.
        assertEquals(5, stock().getItemAmount("crop-01"));

        int diamonds = stock().getUserDiamond();
        tapObject(plot);
        // A tap on a growing plot shows the production bar, whose instant finish button is used
        // next.
        assertTrue(FarmSession.<UIObject>field(session.game().getUIManager().getProductionMenu(), "productionBar").isVisible());
        tapFinishNowTwice();
        session.device.frames(5);
        assertTrue(stock().getUserDiamond() < diamonds);
        // Two more frames pass before the crop is checked as finished.
        session.device.frames(2);
        assertTrue(plot.hasFinishCrop());
        sent("harvest", "produce", "instant-finish");
        // Besides the action type, the produce line must carry crop-01 as its JSON item_id.
        assertTrue(session.actions().stream().anyMatch(line -> line.contains("\tproduce\t") && line.contains("\"item_id\":\"crop-01\"")));
    }

    @Test
    public void noSeedOffersAnInstantBuyThatPlants_aFullSiloKeepsTheCrop_tooFewDiamondsOpenTheDiamondStore() throws Exception {
        session = FarmSession.onTheFarm(p -> {
            level(p, 10);
            // 49 is one short of the silo's 50, which sets up the failed harvest below. crop-02 is
            // set to 0 so that planting it has no seed.
            p.getAsJsonObject("stocks").addProperty("crop-01", 49);
            p.getAsJsonObject("stocks").addProperty("crop-02", 0);
        });
        LinkedList<WorldObject> plots = objects("productionbuilding-farm");
        FarmPlot plot = (FarmPlot) plots.getFirst();
        centre(plot);

        // The silo holds 50, so the harvest of 2 does not fit.
        tapObject(plot);
        drag(screenOf(tool("crop_collector")), screenOf(plot));
        assertEquals(session.text("warning.notEnoughCapacity"), session.warning());
        assertTrue(plot.hasFinishCrop());
        // A failed harvest leaves the crop on the plot and the stock unchanged.
        assertEquals(49, stock().getItemAmount("crop-01"));

        // Once there is room the same plot is harvested.
        session.game().getDataManager().getDynamicDataManager().addItemAmount("crop-01", -10, false);
        tapObject(plot);
        drag(screenOf(tool("crop_collector")), screenOf(plot));
        assertTrue(plot.isEmpty());

        tapObject(plot);
        drag(screenOf(tool("crop-02")), screenOf(plot));
        // Dragging a seed with none in stock opens the not-enough menu and plants nothing.
        NotEnoughMenu notEnough = session.game().getUIManager().getNotEnoughMenu();
        assertTrue(notEnough.isVisible());
        assertTrue(plot.isEmpty());
        int diamonds = stock().getUserDiamond();
        // Buying with diamonds both closes the menu and plants the seed, as the next assertions
        // check.
        tapTwice(FarmSession.field(notEnough, "diamondButton"));
        assertFalse(notEnough.isVisible());
        assertFalse(plot.isEmpty());
        assertTrue(stock().getUserDiamond() < diamonds);

        // Adjusting by the negative of the balance sets the diamonds to zero.
        stock().adjustDiamond(-stock().getUserDiamond());
        tapObject(plot);
        tapFinishNowTwice();
        // With no diamonds the instant finish opens the diamond pay menu, and the crop stays
        // unfinished.
        assertTrue(session.game().getUIManager().getDiamondPayMenu().isVisible());
        assertFalse(plot.hasFinishCrop());
        sent("instant-buy", "produce");
    }

    @Test
    public void aBakeryGivesItsFinishedBreadThenQueuesBreadFinishesItWithDiamondsAndBuysAQueueSlot() throws Exception {
        session = FarmSession.onTheFarm(p -> {
            level(p, 10);
            stock(p, "crop-01", 10);
            bakery(p);
        });
        Machine bakery = machine("productionbuilding-01");
        // The bakery from the bakery helper is placed at tile 34, 19.
        centre(bakery);

        // The first tap collects the finished bread, so the queue is empty before any new bread is
        // queued.
        tapObject(bakery);
        assertEquals(1, stock().getItemAmount("product-01-01"));
        assertEquals(0, bakery.getMachineData().getFinishedProductions().size());

        // Only the second tap opens the production menu, because the first was used to collect.
        tapObject(bakery);
        assertTrue(slotUI().isVisible());
        queue("product-01-01");
        assertEquals(1, bakery.getMachineData().getProductions().size());
        // One bread takes 3 crop-01, so 10 became 7.
        assertEquals(7, stock().getItemAmount("crop-01"));

        int diamonds = stock().getUserDiamond();
        tapTwice(FarmSession.field(slotUI(), "instantFinishBt"));
        assertTrue(stock().getUserDiamond() < diamonds);
        assertEquals(0, bakery.getMachineData().getProductions().size());
        // Finishing at once moves the queued bread to stock, so 1 became 2 and the queue is empty.
        assertEquals(2, stock().getItemAmount("product-01-01"));

        diamonds = stock().getUserDiamond();
        tapTwice(FarmSession.field(slotUI(), "buySlotBt"));
        assertTrue(stock().getUserDiamond() < diamonds);
        // Buying a slot raises the building's capacity from 2 to 3, and the slot UI's private slot
        // count follows it.
        assertEquals(3, ((com.mitetro.game.server.worldObjectData.ProductionBuildingData) bakery.getWorldObjectData()).capacity);
        assertEquals(3, (int) FarmSession.<Integer>field(slotUI(), "currentSlotNum"));

        // Four action types, one for each step of this test, must reach the log.
        sent("harvest", "produce", "instant-finish", "upgrade-production-queue");
    }

    @Test
    public void theLastWheatIsUsedAfterTheLastItemMenu_missingWheatIsBoughtWithDiamonds_aFullQueueTakesNoMore() throws Exception {
        session = FarmSession.onTheFarm(p -> {
            level(p, 10);
            stock(p, "crop-01", 5);
            // Emptying the plots means no wheat is growing, which is the condition for the last
            // item menu.
            emptyPlots(p);
            bakery(p);
        });
        Machine bakery = machine("productionbuilding-01");
        centre(bakery);
        // The first tap collects the finished bread and the second opens the production menu with
        // its tool fan.
        tapObject(bakery);
        tapObject(bakery);

        // 3 of the 5 wheat: no question.
        queue("product-01-01");
        assertEquals(1, bakery.getMachineData().getProductions().size());
        // 3 of the 5 crop-01 are used and 2 remain.
        assertEquals(2, stock().getItemAmount("crop-01"));

        // The last 2 wheat, and no wheat growing: first the last item menu, then the missing wheat for diamonds.
        queue("product-01-01");
        LastItemMenu lastItem = session.game().getUIManager().getLastItemMenu();
        assertTrue(lastItem.isVisible());
        assertEquals(1, bakery.getMachineData().getProductions().size());
        // The text button laid out last in the last item menu is the one tapped here. It leads on
        // to the not-enough menu.
        tap(last(lastItem, com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton.class));
        assertFalse(lastItem.isVisible());
        NotEnoughMenu notEnough = session.game().getUIManager().getNotEnoughMenu();
        assertTrue(notEnough.isVisible());
        // Nothing is queued until the missing wheat is paid for.
        assertEquals(1, bakery.getMachineData().getProductions().size());
        tapTwice(FarmSession.field(notEnough, "diamondButton"));
        assertFalse(notEnough.isVisible());
        assertEquals(2, bakery.getMachineData().getProductions().size());
        // The purchase queued the second bread and used the 2 crop-01 that were left.
        assertEquals(0, stock().getItemAmount("crop-01"));

        // Both slots are taken: a third bread is not queued and asks for nothing.
        tapObject(bakery);
        queue("product-01-01");
        // A third bread with both slots taken opens neither the not-enough menu nor the queue.
        assertFalse(notEnough.isVisible());
        assertEquals(2, bakery.getMachineData().getProductions().size());
        // Only the purchase is checked in the log, since the earlier produce actions are not
        // asserted here.
        sent("instant-buy");
    }

    @Test
    public void theMasteryMenuOfABakeryMastersItForDiamonds_withTooFewTheDiamondStoreOpens() throws Exception {
        session = FarmSession.onTheFarm(p -> {
            // Level 16 is used here together with a bakery.
            level(p, 16);
            bakery(p);
        });
        Machine bakery = machine("productionbuilding-01");
        centre(bakery);
        tapObject(bakery);
        tapObject(bakery);
        MasteryMenu mastery = session.game().getUIManager().getMasteryMenu();
        // The mastery button sits in the slot UI opened by the second tap.
        tap(FarmSession.<UIObject>field(slotUI(), "masteryBt"));
        assertTrue(mastery.isVisible());

        int diamonds = stock().getUserDiamond();
        tapTwice(FarmSession.field(mastery, "upgradeBt"));
        assertTrue(stock().getUserDiamond() < diamonds);
        assertEquals(1, stock().getMasterDataManager().getMachineMasterySituData("productionbuilding-01").tier);
        // The menu stays open after an upgrade, so the next upgrade taps the same upgradeBt field.
        assertTrue(mastery.isVisible());
        // The log is checked before the diamonds are cleared, while the one paid mastery is the
        // only one.
        sent("instant-mastery");

        stock().adjustDiamond(-stock().getUserDiamond());
        // With zero diamonds the upgrade opens the diamond pay menu and the tier stays at 1.
        tapTwice(FarmSession.field(mastery, "upgradeBt"));
        assertTrue(session.game().getUIManager().getDiamondPayMenu().isVisible());
        assertEquals(1, stock().getMasterDataManager().getMachineMasterySituData("productionbuilding-01").tier);
    }

    /** Two chickens in the starting chicken ranch: a hungry one and one with an egg ready. */
    private static void chickens(JsonObject newPlayer) {
        // The hungry chicken has no productions. Both chickens share tile 37, 22 and name the
        // chicken ranch as their home.
        place(newPlayer, "producer", "productproducer-01", 37, 22, "world_object_id", "{uid}-hungry-chicken",
                "home_id", "{uid}-chicken-ranch");
        JsonObject egg = new JsonObject();
        egg.addProperty("production_id", "{uid}-egg");
        egg.addProperty("world_object_id", "{uid}-laying-chicken");
        egg.addProperty("item_id", "rawproduct-01");
        egg.addProperty("duration", 20);
        // A finish_time of 0 is what makes this chicken's egg ready.
        egg.addProperty("finish_time", 0);
        JsonObject productions = new JsonObject();
        productions.add("{uid}-egg", egg);
        place(newPlayer, "producer", "productproducer-01", 37, 22, "world_object_id", "{uid}-laying-chicken",
                "home_id", "{uid}-chicken-ranch", "productions", productions);
    }

    private RanchAnimal chicken(String id) {
        // The ranch's private animals array is read by reflection. It can hold nulls, which are
        // skipped.
        for (RanchAnimal animal : FarmSession.<RanchAnimal[]>field(objects("ranchbuilding-01").getFirst(), "animals")) {
            // Matching on the end of the world_object_id finds the ids set in chickens.
            if (animal != null && animal.getProducerData().world_object_id.endsWith(id)) {
                return animal;
            }
        }
        // Failing names the chicken that was not found, rather than returning null.
        throw new AssertionError("No chicken " + id);
    }

    @Test
    public void aHungryChickenEatsTheFeedDraggedOntoItAndTheEggOfAnotherIsCollected() throws Exception {
        session = FarmSession.onTheFarm(p -> {
            level(p, 10);
            chickens(p);
        });
        WorldObject ranch = objects("ranchbuilding-01").getFirst();
        RanchAnimal hungry = chicken("hungry-chicken");
        RanchAnimal laying = chicken("laying-chicken");
        // The states are checked before any gesture, so a wrong setup fails here and not mid-drag.
        assertTrue(hungry.isHungry());
        assertTrue(laying.isFinished());
        centre(ranch);

        tapObject(ranch);
        // The target is a supplier because the chicken walks. dragOnto reads its position afresh
        // on every step.
        dragOnto(screenOf(tool("feed-01")), () -> screenOf(hungry));
        assertTrue(hungry.isInProdution());
        // Feeding used one feed-01 from the starting stock, leaving 2.
        assertEquals(2, stock().getItemAmount("feed-01"));

        tapObject(ranch);
        dragOnto(screenOf(tool("egg_collector")), () -> screenOf(laying));
        // Collecting the egg leaves the laying chicken hungry again.
        assertTrue(laying.isHungry());
        assertEquals(1, stock().getItemAmount("rawproduct-01"));
        sent("produce", "harvest");
        // The produce line must name the hungry chicken's id.
        assertTrue(session.actions().stream().anyMatch(line -> line.contains("\tproduce\t") && line.contains("hungry-chicken")));
    }

    @Test
    public void withoutFeedTheFeedIsOfferedForDiamonds_aFullBarnKeepsTheEgg() throws Exception {
        session = FarmSession.onTheFarm(p -> {
            level(p, 10);
            stock(p, "feed-01", 0);
            // 50 rawproduct-01 is what fills the barn here, so the egg cannot be taken.
            stock(p, "rawproduct-01", 50);
            chickens(p);
        });
        WorldObject ranch = objects("ranchbuilding-01").getFirst();
        RanchAnimal hungry = chicken("hungry-chicken");
        RanchAnimal laying = chicken("laying-chicken");
        centre(ranch);

        tapObject(ranch);
        dragOnto(screenOf(tool("egg_collector")), () -> screenOf(laying));
        // The failed collection keeps the egg finished and the stock at 50.
        assertEquals(session.text("warning.notEnoughCapacity"), session.warning());
        assertTrue(laying.isFinished());
        assertEquals(50, stock().getItemAmount("rawproduct-01"));

        tapObject(ranch);
        dragOnto(screenOf(tool("feed-01")), () -> screenOf(hungry));
        NotEnoughMenu notEnough = session.game().getUIManager().getNotEnoughMenu();
        assertTrue(notEnough.isVisible());
        assertTrue(hungry.isHungry());
        tapTwice(FarmSession.field(notEnough, "diamondButton"));
        // Paying with diamonds also feeds the chicken, and the bought feed is used at once, so the
        // stock stays 0.
        assertTrue(hungry.isInProdution());
        assertEquals(0, stock().getItemAmount("feed-01"));
        sent("instant-buy", "produce");
    }

    /** A dog house with a dog whose time is up: it eats when food is dropped, then sleeps until its exp is collected. */
    private static void dogHouse(JsonObject newPlayer) {
        // The house has capacity 3 and level 1, at the same tile the bakery helper uses.
        place(newPlayer, "ranch_building", "ranchbuilding-06", 34, 19, "capacity", 3, "level", 1, "finish_time", 0);
        JsonObject exp = new JsonObject();
        exp.addProperty("production_id", "{uid}-dog-exp");
        exp.addProperty("world_object_id", "{uid}-experienceproducer-01");
        exp.addProperty("item_id", "exp");
        // The production's duration is 21600 and its finish_time is 0, which is what the javadoc
        // calls the dog's time being up.
        exp.addProperty("duration", 21600);
        exp.addProperty("finish_time", 0);
        JsonObject productions = new JsonObject();
        productions.add("{uid}-dog-exp", exp);
        // have_feed and is_fed both start at 0. The home_id is the id that place gives the dog
        // house.
        place(newPlayer, "experience_producer", "experienceproducer-01", 34, 19, "home_id", "{uid}-ranchbuilding-06",
                "have_feed", 0, "is_fed", 0, "productions", productions);
    }

    private com.mitetro.game.world.worldObject.character.animal.Pet dog() {
        // Reads the house's private pets array and returns entry 0 without a null check.
        return FarmSession.<com.mitetro.game.world.worldObject.character.animal.Pet[]>field(objects("ranchbuilding-06").getFirst(), "pets")[0];
    }

    @Test
    public void theWhistleCallsTheDogHomeItEatsTheDroppedFoodAndItsExpIsCollectedWhenItSleeps() throws Exception {
        session = FarmSession.onTheFarm(p -> {
            level(p, 16);
            stock(p, "rawproduct-03", 2);
            dogHouse(p);
        });
        WorldObject house = objects("ranchbuilding-06").getFirst();
        com.mitetro.game.world.worldObject.character.animal.Pet dog = dog();
        centre(house);

        tapObject(house);
        drag(screenOf(tool("whistle")), screenOf(house));
        // The whistle puts the dog's state machine into RUN_HOME straight away.
        assertEquals(com.mitetro.game.world.worldObject.character.animal.PetState.RUN_HOME, dog.getAIFSM().getCurrentState());

        tapObject(house);
        drag(screenOf(tool("rawproduct-03")), screenOf(house));
        // Dropping food used one of the 2 rawproduct-03.
        assertEquals(1, stock().getItemAmount("rawproduct-03"));
        // Waits through frames, up to 900, for the dog to eat and fall asleep. The is_fed check
        // after it confirms that it ate.
        session.device.framesUntil(() -> dog.getAIFSM().getCurrentState() == com.mitetro.game.world.worldObject.character.animal.PetState.SLEEP, 900);
        assertEquals(1, dog.getExperienceProducerData().is_fed);

        int exp = stock().getUserExp();
        int[] at = screenOf(dog);
        session.device.tap(at[0], at[1]);
        // The tap is at the dog's body, and the wait is for any rise in exp, up to 300 frames.
        session.device.framesUntil(() -> stock().getUserExp() > exp, 300);
        // Collecting the exp resets is_fed to 0.
        assertEquals(0, dog.getExperienceProducerData().is_fed);
        sent("drop-feed", "feed", "harvest");
        // The harvest line must carry exp as its item_id.
        assertTrue(session.actions().stream().anyMatch(line -> line.contains("\tharvest\t") && line.contains("\"item_id\":\"exp\"")));
    }

    @Test
    public void withoutPetFoodItIsOfferedForDiamondsAndDroppedOnceBought() throws Exception {
        session = FarmSession.onTheFarm(p -> {
            level(p, 16);
            stock(p, "rawproduct-03", 0);
            dogHouse(p);
        });
        WorldObject house = objects("ranchbuilding-06").getFirst();
        centre(house);
        tapObject(house);
        drag(screenOf(tool("rawproduct-03")), screenOf(house));
        NotEnoughMenu notEnough = session.game().getUIManager().getNotEnoughMenu();
        assertTrue(notEnough.isVisible());
        // With no food the not-enough menu opens and nothing is dropped.
        assertFalse(dog().hasFood());
        tapTwice(FarmSession.field(notEnough, "diamondButton"));
        assertTrue(dog().hasFood());
        // The bought food is dropped at once, so the stock stays 0.
        assertEquals(0, stock().getItemAmount("rawproduct-03"));
        sent("instant-buy", "drop-feed");
    }

    /** An apple tree (plant-01, felled with a saw) at the given stage: "ripe" with one apple, "dead", or "helped" (dead, marked and helped by a friend). */
    private static void appleTree(JsonObject newPlayer, String id, int x, int y, String stage) {
        JsonObject productions = new JsonObject();
        if (stage.equals("ripe")) {
            JsonObject apple = new JsonObject();
            // Every id is built from the tree id given, so tree(id) and onFarm(id) find it by its
            // ending.
            apple.addProperty("production_id", "{uid}-" + id + "-apple");
            apple.addProperty("world_object_id", "{uid}-" + id);
            apple.addProperty("item_id", "fruit-01");
            apple.addProperty("duration", 30);
            apple.addProperty("finish_time", 0);
            productions.add("{uid}-" + id + "-apple", apple);
        }
        boolean helped = stage.equals("helped");
        // A ripe tree gets capacity 2, and any other stage gets 0. Any stage string other than
        // "ripe" or "helped" gives the same tree as "dead".
        place(newPlayer, "plant", "plant-01", x, y, "world_object_id", "{uid}-" + id, "capacity", stage.equals("ripe") ? 2 : 0,
                "marked", helped ? 1 : 0, "revived", 0, "helper_id", helped ? "friend-02" : "",
                "helper_facebook_id", "", "productions", productions);
    }

    private com.mitetro.game.world.worldObject.plant.FruitTree tree(String id) {
        return (com.mitetro.game.world.worldObject.plant.FruitTree) onFarm(id);
    }

    @Test
    public void theApplesOfARipeTreeAreHarvestedWithTheFruitCollector() throws Exception {
        session = FarmSession.onTheFarm(p -> {
            level(p, 10);
            appleTree(p, "apple", 34, 19, "ripe");
        });
        com.mitetro.game.world.worldObject.plant.FruitTree tree = tree("apple");
        // Waits up to 100 frames for the tree's state machine to reach PRODUCTING_FINISH before
        // the test touches it.
        session.device.framesUntil(() -> tree.getControlFSM().getCurrentState() == com.mitetro.game.world.worldObject.plant.FruitTreeState.PRODUCTING_FINISH, 100);
        centre(tree);
        tapObject(tree);
        // The fruit collector is swept across the tree's whole bounding box, not dragged to one
        // point.
        sweep(screenOf(tool("fruit_collector")), tree);
        assertEquals(1, stock().getItemAmount("fruit-01"));
        sent("harvest");
    }

    @Test
    public void aDeadTreeIsMarkedForHelpOrSawnDown_aHelpedOneRevivesAtATapThatAlsoThanksTheHelper() throws Exception {
        session = FarmSession.onTheFarm(p -> {
            level(p, 10);
            appleTree(p, "dead", 34, 19, "dead");
            appleTree(p, "helped", 34, 22, "helped");
        });
        com.mitetro.game.world.worldObject.plant.FruitTree dead = tree("dead");
        com.mitetro.game.world.worldObject.plant.FruitTree helped = tree("helped");
        // The dead tree is in DIE as soon as the farm loads, with no wait.
        assertEquals(com.mitetro.game.world.worldObject.plant.FruitTreeState.DIE, dead.getControlFSM().getCurrentState());
        centre(dead);

        tapObject(dead);
        drag(screenOf(tool("fruit-mark")), screenOf(dead));
        // The fruit-mark tool sets marked to 1 on the tree's plant data.
        assertEquals(1, ((com.mitetro.game.server.worldObjectData.PlantData) dead.getWorldObjectData()).marked);

        tapObject(dead);
        drag(screenOf(tool("supply-02-a")), screenOf(dead));
        // Felling used the only saw (supply-02-a), leaving 0.
        assertEquals(0, stock().getItemAmount("supply-02-a"));
        // Waits up to 600 frames for the felled tree to leave every tile.
        session.device.framesUntil(() -> onFarm("dead") == null, 600);

        tapObject(helped);
        // A single tap on the helped tree revives it into PRODUCTING and sets revived to 1.
        assertEquals(com.mitetro.game.world.worldObject.plant.FruitTreeState.PRODUCTING, helped.getControlFSM().getCurrentState());
        assertEquals(1, ((com.mitetro.game.server.worldObjectData.PlantData) helped.getWorldObjectData()).revived);
        // The same tap shows the letter-sent warning, which is the thanks to the helper.
        assertEquals(session.text("normalPhase.letterSent"), session.warning());
        sent("mark-help", "remove", "revive", "send-giftcard");
    }

    @Test
    public void withoutASawOneIsOfferedForDiamonds_aFullSiloLeavesTheApple() throws Exception {
        session = FarmSession.onTheFarm(p -> {
            level(p, 10);
            stock(p, "supply-02-a", 0);
            // 50 crop-01 fills the silo, so the apple harvest has no room.
            stock(p, "crop-01", 50);
            appleTree(p, "apple", 34, 19, "ripe");
            appleTree(p, "dead", 34, 22, "dead");
        });
        com.mitetro.game.world.worldObject.plant.FruitTree apple = tree("apple");
        com.mitetro.game.world.worldObject.plant.FruitTree dead = tree("dead");
        session.device.framesUntil(() -> apple.getControlFSM().getCurrentState() == com.mitetro.game.world.worldObject.plant.FruitTreeState.PRODUCTING_FINISH, 100);
        centre(apple);
        tapObject(apple);
        sweep(screenOf(tool("fruit_collector")), apple);
        // The check is on lastWarning here, where the other tests check warning.
        assertEquals(session.text("warning.notEnoughCapacity"), session.lastWarning());
        // The failed sweep gives no fruit.
        assertEquals(0, stock().getItemAmount("fruit-01"));

        tapObject(dead);
        drag(screenOf(tool("supply-02-a")), screenOf(dead));
        NotEnoughMenu notEnough = session.game().getUIManager().getNotEnoughMenu();
        assertTrue(notEnough.isVisible());
        tapTwice(FarmSession.field(notEnough, "diamondButton"));
        assertFalse(notEnough.isVisible());
        // After the bought saw fells the tree, it leaves the farm within 600 frames.
        session.device.framesUntil(() -> onFarm("dead") == null, 600);
        sent("instant-buy", "remove");
    }

    /**
     * A beehive tree with one hive holding the given honey, a bee at home that has just come back
     * (so it flies out while the test watches rather than being settled for time away) and a
     * flower with nectar.
     */
    private static void bees(JsonObject newPlayer, int honey) {
        // The tall tree stands where the starting chicken ranch would stand in front of its hives.
        newPlayer.getAsJsonObject("world").getAsJsonArray("world_object").remove(8);
        // The beehive tree, its hive and its bee all share tile 34, 19, and the flower stands at
        // 31, 20.
        place(newPlayer, "production_building", "productionbuilding-beehivetree", 34, 19, "finish_time", 0, "capacity", 1,
                "is_launched", 1);
        // The honey amount is stored as the hive's capacity field.
        place(newPlayer, "nest", "nest-01", 34, 19, "world_object_id", "{uid}-hive", "capacity", honey, "level", 1);
        place(newPlayer, "nest_producer", "nestproducer-01", 34, 19, "world_object_id", "{uid}-bee", "home_id", "{uid}-hive",
                "last_action_timestamp", System.currentTimeMillis());
        place(newPlayer, "plant", "plant-07", 31, 20, "world_object_id", "{uid}-flower", "capacity", 10, "marked", 0,
                "revived", 0, "helper_id", "", "helper_facebook_id", "");
    }

    @Test
    public void aBeeCarriesNectarToItsHiveAndTheFullHiveIsHarvestedForHoneycomb() throws Exception {
        session = FarmSession.onTheFarm(p -> {
            level(p, 40);
            // Starting at 99 leaves the hive one unit short of full.
            bees(p, 99);
        });
        com.mitetro.game.world.worldObject.machine.BeehiveTree tree = (com.mitetro.game.world.worldObject.machine.BeehiveTree) objects(
                "productionbuilding-beehivetree").getFirst();
        com.mitetro.game.world.worldObject.machine.BeehiveTree.Beehive hive = tree.getBeehive(0);
        assertFalse(hive.isFullHoney());
        // Waits up to 4000 frames for the bee to deliver nectar. The next assertion shows that
        // filling means 100 honey.
        session.device.framesUntil(hive::isFullHoney, 4000);
        assertEquals(100, hive.getHoneyAmount());
        centre(tree);

        tapObject(tree);
        // The honey collector is swept across the tree's whole bounding box.
        sweep(screenOf(tool("honey_collector")), tree);
        assertFalse(hive.isFullHoney());
        // Harvesting a full hive gives one rawproduct-09 and leaves the hive no longer full.
        assertEquals(1, stock().getItemAmount("rawproduct-09"));
        // Three action types must be logged: collect-honey, deliver-honey and harvest-nest.
        sent("collect-honey", "deliver-honey", "harvest-nest");
    }

    /** The mine, built and launched, in its place on the map (where the broken mine stands otherwise). */
    private static void mine(JsonObject newPlayer) {
        // The mine is placed at tile 60, 30 with capacity 1 and already launched.
        place(newPlayer, "production_building", "productionbuilding-mine", 60, 30, "finish_time", 0, "capacity", 1,
                "is_launched", 1);
    }

    @Test
    public void aSupplyDraggedOntoTheMineDigsOresThatATapCollects() throws Exception {
        session = FarmSession.onTheFarm(p -> {
            level(p, 25);
            mine(p);
        });
        Machine mine = machine("productionbuilding-mine");
        centre(mine);

        tapObject(mine);
        drag(screenOf(tool("supply-01-b")), screenOf(mine));
        // One supply-01-b was used, and 1 is left from the starting stock.
        assertEquals(1, stock().getItemAmount("supply-01-b"));
        int ores = mine.getMachineData().getFinishedProductions().size();
        // The ores are finished as soon as the supply is used. Their count is kept to compare
        // after collecting.
        assertTrue(ores > 0);

        // Which ore comes first is not fixed by the test, so its id is read from the first
        // finished production.
        String ore = mine.getMachineData().getFinishedProductions().getFirst().item_id;
        int before = stock().getItemAmount(ore);
        tapObject(mine);
        // One tap collects exactly one ore: the count drops by 1 and that ore's stock rises by 1.
        assertEquals(ores - 1, mine.getMachineData().getFinishedProductions().size());
        assertEquals(before + 1, stock().getItemAmount(ore));
        sent("produce-mine", "harvest");
    }

    @Test
    public void withoutTheSupplyItIsOfferedForDiamonds_aFullBarnKeepsTheOre() throws Exception {
        session = FarmSession.onTheFarm(p -> {
            level(p, 25);
            stock(p, "supply-02-b", 0);
            // 40 parts-a-02 is what fills the barn here, so the ore cannot be collected.
            stock(p, "parts-a-02", 40);
            mine(p);
        });
        Machine mine = machine("productionbuilding-mine");
        centre(mine);
        tapObject(mine);
        drag(screenOf(tool("supply-02-b")), screenOf(mine));
        NotEnoughMenu notEnough = session.game().getUIManager().getNotEnoughMenu();
        assertTrue(notEnough.isVisible());
        // Nothing is dug until the supply is paid for.
        assertEquals(0, mine.getMachineData().getFinishedProductions().size());
        tapTwice(FarmSession.field(notEnough, "diamondButton"));
        int ores = mine.getMachineData().getFinishedProductions().size();
        assertTrue(ores > 0);
        // The bought supply is used at once, so the stock stays 0.
        assertEquals(0, stock().getItemAmount("supply-02-b"));

        tapObject(mine);
        assertEquals(session.text("warning.notEnoughCapacity"), session.warning());
        // With the barn full the tap only warns, and every ore stays in the mine.
        assertEquals(ores, mine.getMachineData().getFinishedProductions().size());
        sent("instant-buy", "produce-mine");
    }

    private int isLaunched(Machine mine) {
        // Reads the production building data's is_launched flag: 0 for the default diamond mine
        // and 1 once it is launched.
        return ((com.mitetro.game.server.worldObjectData.ProductionBuildingData) mine.getWorldObjectData()).is_launched;
    }

    @Test
    public void theDefaultDiamondMineGivesItsGiftThenOffersItsUnlockWhichTheUnpaidStoreLeavesLocked() throws Exception {
        session = FarmSession.onTheFarm(p -> level(p, 10));
        Machine mine = machine("productionbuilding-gemmine");
        // The default farm's diamond mine starts unlaunched.
        assertEquals(0, isLaunched(mine));
        centre(mine);
        int supplies = stock().getItemAmount("supply-01-a");

        tapObject(mine);
        com.mitetro.game.UI.menu.Menu collect = session.game().getUIManager().getDiamondMineCollectMenu();
        assertTrue(collect.isVisible());
        // Thirty frames pass before the tap that closes the collect menu.
        session.device.frames(30);
        session.device.tap(FarmSession.WIDTH / 2, FarmSession.HEIGHT / 2);
        session.device.frames(5);
        assertFalse(collect.isVisible());
        // The gift is one supply-01-a on top of the starting stock.
        assertEquals(supplies + 1, stock().getItemAmount("supply-01-a"));

        com.mitetro.game.UI.menu.Menu unlock = session.game().getUIManager().getUnlockDiamondMineMenu();
        assertTrue(unlock.isVisible());
        // Tapping the unlock menu's last text button leads to the store, which the test never
        // pays.
        tap(last(unlock, com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton.class));
        // Waiting 2 seconds of real time and 10 frames gives the unpaid store time to come back
        // before the mine is checked.
        session.device.waitMillis(2000);
        session.device.frames(10);
        // The mine stays unlaunched because nothing was paid.
        assertEquals(0, isLaunched(mine));
        sent("harvest");
    }

    @Test
    public void aLaunchedDiamondMineGivesItsDiamondsAndSupplyAndStartsTheNextDig() throws Exception {
        session = FarmSession.onTheFarm(p -> {
            level(p, 10);
            JsonObject productions = new JsonObject();
            // Two productions are placed, each with the item id as it stands. Their positive
            // finish_time places them in the past, and the collect menu shows both.
            String[][] finished = {{"{uid}-gemmine1", "premium-coin:3"}, {"{uid}-gemmine2", "supply-02-a"}};
            for (String[] f : finished) {
                JsonObject production = new JsonObject();
                production.addProperty("production_id", f[0]);
                production.addProperty("world_object_id", "{uid}-productionbuilding-gemmine");
                production.addProperty("item_id", f[1]);
                production.addProperty("duration", 28800);
                production.addProperty("finish_time", 1000);
                productions.add(f[0], production);
            }
            place(p, "production_building", "productionbuilding-gemmine", 44, 15, "finish_time", 0, "capacity", 1,
                    "is_launched", 1, "productions", productions);
        });
        Machine mine = machine("productionbuilding-gemmine");
        assertEquals(1, isLaunched(mine));
        centre(mine);
        int diamonds = stock().getUserDiamond();

        tapObject(mine);
        com.mitetro.game.UI.menu.Menu collect = session.game().getUIManager().getDiamondMineCollectMenu();
        assertTrue(collect.isVisible());
        // Both productions are still held when the collect menu opens, before the tap that
        // collects.
        assertEquals(2, mine.getMachineData().getProductions().size());
        session.device.frames(30);
        session.device.tap(FarmSession.WIDTH / 2, FarmSession.HEIGHT / 2);
        session.device.frames(5);
        // A mine at level 1 (capacity 1) gives one diamond a dig.
        session.device.framesUntil(() -> stock().getUserDiamond() == diamonds + 1, 300);
        // After collecting, the supply-02-a stock reads 2.
        assertEquals(2, stock().getItemAmount("supply-02-a"));
        // The gem mine's produce action is logged as produce_gemmine, with an underscore.
        sent("harvest", "produce_gemmine");
    }

    private com.mitetro.game.UI.menu.StorageMenu storage() {
        return session.game().getUIManager().getStorageMenu();
    }

    /** Taps a button of the storage menu's upgrade view. */
    private void tapStorage(String button) {
        // The button is read from the storage menu by its field name, as the upgrade view's
        // buttons are not reachable any other way.
        tap(FarmSession.<UIObject>field(storage(), button));
    }

    @Test
    public void theSiloShowsItsStockAndTheBarnIsUpgradedWithItsParts() throws Exception {
        session = FarmSession.onTheFarm(p -> {
            level(p, 10);
            stock(p, "parts-a-02", 1);
            // One parts-a-02 and two parts-a-03 are set, and the upgrade below uses one of each.
            stock(p, "parts-a-03", 2);
        });
        WorldObject silo = objects("storage-b").getFirst();
        centre(silo);
        tapObject(silo);
        assertTrue(storage().isVisible());
        // Storage type 0 is the silo, storage-b.
        assertEquals(0, (int) FarmSession.<Integer>field(storage(), "currentStorageType"));
        // The menu shows one item per non-zero entry that the static data gives for storage 0.
        assertEquals(session.game().getDataManager().getStaticDataManager().getStorageNoZero(0).size,
                FarmSession.<LinkedList<UIObject>>field(storage(), "items").size());
        // The text is reached through three private layers: storageBar, its label and the Label
        // inside it.
        String bar = FarmSession.<Label>field(FarmSession.field(FarmSession.field(storage(), "storageBar"), "label"), "label").getText().toString();
        // The bar ends in the stored amount over the silo's capacity of 50.
        assertTrue(bar, bar.endsWith(stock().getStorageAmount(0) + "/50"));
        // Back closes the storage menu before the barn is opened.
        session.device.back();
        session.device.frames(10);
        assertFalse(storage().isVisible());

        WorldObject barn = objects("storage-a").getFirst();
        centre(barn);
        tapObject(barn);
        // Storage type 1 is the barn, storage-a.
        assertEquals(1, (int) FarmSession.<Integer>field(storage(), "currentStorageType"));
        // goUpgradeBt switches the menu to its upgrade view, and upgradeBt upgrades.
        tapStorage("goUpgradeBt");
        tapStorage("upgradeBt");
        assertFalse(storage().isVisible());
        assertEquals(75, stock().getStorageCapacity(1));
        // The capacity of 75 is set both in the data manager and in the barn's own storage data.
        assertEquals(75, ((com.mitetro.game.server.worldObjectData.StorageData) ((com.mitetro.game.world.OccupyObject) barn).getWorldObjectData()).capacity);
        assertEquals(0, stock().getItemAmount("parts-a-01"));
        assertEquals(0, stock().getItemAmount("parts-a-02"));
        // parts-a-03 went from 2 to 1 and parts-a-02 from 1 to 0.
        assertEquals(1, stock().getItemAmount("parts-a-03"));
        sent("upgrade-storage");
        // The upgrade line must name storage-a as its type.
        assertTrue(session.actions().stream().anyMatch(line -> line.contains("\tupgrade-storage\t") && line.contains("\"type\":\"storage-a\"")));
    }

    @Test
    public void missingPartsLockTheUpgradeUntilBoughtWithDiamonds_tooFewDiamondsOpenTheDiamondStore() throws Exception {
        session = FarmSession.onTheFarm(p -> level(p, 10));
        WorldObject silo = objects("storage-b").getFirst();
        centre(silo);
        tapObject(silo);
        tapStorage("goUpgradeBt");
        SimpleButton upgrade = FarmSession.field(storage(), "upgradeBt");
        // The starting player lacks the parts, so the upgrade button is locked.
        assertTrue(upgrade.isLocked());
        tap(upgrade);
        assertTrue(storage().isVisible());
        // A tap on the locked button leaves the menu open and the capacity at 50.
        assertEquals(50, stock().getStorageCapacity(0));

        UIObject[] buy = FarmSession.field(storage(), "buyUpgradeItemBts");
        // buy[0] is hidden, and buy[1] and buy[2] are used below.
        assertFalse(buy[0].isVisible());
        int diamonds = stock().getUserDiamond();
        tapTwice(buy[1]);
        assertTrue(stock().getUserDiamond() < diamonds);
        assertEquals(1, stock().getItemAmount("parts-b-02"));
        // Once its part is bought the buy button hides, but the upgrade stays locked until the
        // part from buy[2] is held too.
        assertFalse(buy[1].isVisible());
        assertTrue(upgrade.isLocked());

        stock().adjustDiamond(-stock().getUserDiamond());
        tapTwice(buy[2]);
        // With zero diamonds the buy opens the diamond pay menu and no part is added.
        assertTrue(session.game().getUIManager().getDiamondPayMenu().isVisible());
        assertEquals(0, stock().getItemAmount("parts-b-03"));
        // A single back leaves the storage menu closed.
        session.device.back();
        session.device.frames(10);
        assertFalse(storage().isVisible());

        // With diamonds again the upgrade goes on where it stopped.
        stock().adjustDiamond(diamonds);
        tapObject(silo);
        tapStorage("goUpgradeBt");
        // The part bought earlier is still held, so only the one from buy[2] is missing.
        assertEquals(1, stock().getItemAmount("parts-b-02"));
        // The buy array read before the menu closed is tapped again, so the same button objects
        // are reused on reopening.
        tapTwice(buy[2]);
        assertFalse(upgrade.isLocked());
        tap(upgrade);
        // The silo grows from 50 to 75, as the barn did.
        assertEquals(75, stock().getStorageCapacity(0));
        sent("instant-buy", "upgrade-storage");
    }

    /** Drags the repair tool of the building's tool fan through the middle of each of its broken parts. */
    private void repair(com.mitetro.game.world.worldObject.building.RepairBuilding building) {
        // On a broken building the tap opens the repair tool, not its menu, so tool() can find
        // repair-o.
        tapObject(building);
        com.esotericsoftware.spine.Skeleton skeleton = ((com.mitetro.game.world.WorldObjectSpine) building.getWorldObjectGraphicPart()).getSkeleton();
        // Each broken part is given as x and y edges at indices 0 and 2 and at 1 and 3, relative
        // to the spine skeleton's position.
        int[][] parts = FarmSession.field(building, "repairLoc");
        int[][] path = new int[parts.length][];
        for (int i = 0; i < parts.length; i++) {
            // The middle of each part is offset by the skeleton's position and then converted to
            // screen pixels. Example: part {10, 20, 50, 60} with the skeleton at (200, 100) gives
            // world point (230, 140).
            path[i] = session.worldToScreen((int) skeleton.getX() + (parts[i][0] + parts[i][2]) / 2, (int) skeleton.getY() + (parts[i][1] + parts[i][3]) / 2);
        }
        // One continuous drag passes through every part in array order.
        drag(screenOf(tool("repair-o")), path);
    }

    @Test
    public void theRepairToolMendsTheAchievementCentreTheBarnAndTheSiloInTheTutorialsOrder() throws Exception {
        session = FarmSession.onTheFarm(p -> {
            // A new player who has done the tutorial up to the repairs.
            String done = java.util.stream.IntStream.range(0, 24).mapToObj(i -> "\"" + i + "\"").collect(java.util.stream.Collectors.joining(","));
            // The record is written to the app's shared preferences with mode 0 and committed
            // synchronously.
            org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("medievalFarmGame.mitetro.com.data", 0).edit()
                    .putString("tutorial_combined", "{\"localIds\":[" + done + "]}").commit();
        });
        // The buildings are repaired in this order, the order of the tutorial: achievement centre,
        // barn, then silo.
        String[] modelIds = {"generalBuilding-04", "storage-a", "storage-b"};
        int exp = stock().getUserExp();
        for (String modelId : modelIds) {
            com.mitetro.game.world.worldObject.building.RepairBuilding building = (com.mitetro.game.world.worldObject.building.RepairBuilding) objects(modelId).getFirst();
            assertFalse(building.isRepaired());
            // Waits up to 600 frames for the building's private repairListener to be set before
            // dragging.
            session.device.framesUntil(() -> FarmSession.field(building, "repairListener") != null, 600);
            centre(building);
            repair(building);
            assertTrue(modelId, building.isRepaired());
            // A tap on the broken building opened its repair tool, not its menu.
            assertFalse(storage().isVisible());
            assertFalse(session.game().getUIManager().getAchievementMenu().isVisible());
        }
        // Waits up to 300 frames for the exp to rise by 16 in all.
        session.device.framesUntil(() -> stock().getUserExp() == exp + 16, 300);
        sent("paint");
        // The log must hold exactly 16 paint lines.
        assertEquals(16, logged("paint"));
    }
}
