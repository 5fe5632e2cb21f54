/*
 * Plays the farm's order jobs end to end on a simulated device, one test per scene: visitors'
 * requests, truck orders, the ship's boxes at the pier, and hiring and sending Tom. Each test
 * builds a starting farm by editing the new-player JSON through farm, withShip and mission, then
 * opens a FarmSession that later steps read through session.game(). Those steps pan and tap the
 * world or a menu's private fields, run frames until the game reaches a state, and assert on
 * DynamicDataManager. Each test ends by checking the server actions the app logged, which sent
 * flushes by pausing and resuming the device.
 */
package com.mitetro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitetro.game.UI.UIHolder.UIHolder;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.UI.menu.NotEnoughMenu;
import com.mitetro.game.UI.menu.RequestMenu;
import com.mitetro.game.UI.menu.TrainCombinedMenu;
import com.mitetro.game.UI.menu.TrainOrderMenu;
import com.mitetro.game.UI.menu.TruckOrderMenu;
import com.mitetro.game.UI.menu.tomMenu.TomCombinedMenu;
import com.mitetro.game.UI.menu.tomMenu.TomMenuManager;
import com.mitetro.game.UI.menu.tomMenu.TomSelectMenu;
import com.mitetro.game.data.NPCRequestData;
import com.mitetro.game.data.TrainOrderData;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.gameManager.MissionFactory;
import com.mitetro.game.world.MCharacter;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.WorldObjectSprite;
import com.mitetro.game.world.worldObject.character.npc.RequestNPC;
import com.mitetro.game.world.worldObject.character.npc.RequestNPCState;
import com.mitetro.game.world.worldObject.character.npc.Tom;
import com.mitetro.game.world.worldObject.character.npc.TomState;
import com.mitetro.game.world.worldObject.character.vehicle.ShipState;
import com.mitetro.game.world.worldObject.character.vehicle.Truck;
import com.mitetro.game.world.worldObject.character.vehicle.TruckState;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The order jobs played through the device: a visitor's request, truck orders, the ship at the
 * pier and Tom the seeker.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Ten hours (10 * 3600 = 36000 seconds) past the current Unix time in seconds. withShip uses
     * it as train_expire, so the ship stays docked for the whole test.
     */
    private static final long LATER = System.currentTimeMillis() / 1000 + 10 * 3600;

    /**
     * Set by each test and closed after it, so one test's app cannot run on into the next.
     */
    private FarmSession session;

    @After
    public void close() {
        // The null check covers a test that failed before it opened its session.
        if (session != null) {
            session.close();
        }
    }

    // ---- visitor requests ----

    @Test
    public void aVisitorsRequestIsFilledForCoinsAndADeclinedVisitorLeaves() throws Exception {
        // Level 8 with two requests; the test treats slot 0 as r-a and slot 1 as r-b. Filling r-a
        // pays its price: 1000 + 20 = 1020 coins.
        session = FarmSession.onTheFarm(farm(8, world -> {
            world.getAsJsonObject("requests").add("r-a", json("{'request_id':'r-a','item_id':'crop-01','quantity':2,'price':20,'character_model_id':'npc_a'}"));
            world.getAsJsonObject("requests").add("r-b", json("{'request_id':'r-b','item_id':'crop-02','quantity':1,'price':9,'character_model_id':'npc_b'}"));
        }));
        DynamicDataManager data = data();

        openRequest(0);
        tapRequestButton(1);
        // The coins arrive a few frames after the tap, so the test waits up to 300 frames rather
        // than asserting at once.
        session.device.framesUntil(() -> data.getUserCoin() == 1020, 300);
        assertEquals(2, data.getItemAmount("crop-01"));
        assertEquals(5, data.getUserExp());
        assertNull(data.getNpcRequestDatas()[0]);
        assertEquals(RequestNPCState.LEAVE, visitor(0).getAIFSM().getCurrentState());

        // Button 2 declines. The slot empties and the visitor leaves, but the asserted crop-02
        // count shows that nothing is taken from the stock.
        openRequest(1);
        tapRequestButton(2);
        assertNull(data.getNpcRequestDatas()[1]);
        assertEquals(RequestNPCState.LEAVE, visitor(1).getAIFSM().getCurrentState());
        assertEquals(2, data.getItemAmount("crop-02"));

        // Filling and declining are logged as different actions: complete-request for r-a and
        // delete-request for r-b.
        assertTrue(sent("complete-request").get(0).contains("\"request_id\":\"r-a\""));
        assertTrue(sent("delete-request").get(0).contains("\"request_id\":\"r-b\""));
    }

    @Test
    public void goodsAVisitorWantsAndThePlayerLacksAreShownAndTheRequestWaitsUntilTheyAreBought() throws Exception {
        // The visitor asks for one product-01-01, which this farm does not have, so filling it
        // opens the not-enough menu instead.
        session = FarmSession.onTheFarm(farm(8, world -> world.getAsJsonObject("requests")
                .add("r-a", json("{'request_id':'r-a','item_id':'product-01-01','quantity':1,'price':30,'character_model_id':'npc_a'}"))));
        DynamicDataManager data = data();
        NotEnoughMenu notEnough = session.game().getUIManager().getNotEnoughMenu();

        openRequest(0);
        tapRequestButton(1);
        assertMissing(notEnough, "product-01-01", 1);
        // Closing the not-enough menu leaves the request in its slot and the coins at 1000.
        session.tap(FarmSession.<UIObject>field(notEnough, "closeBt"));
        session.device.frames(30);
        assertFalse(notEnough.isVisible());
        assertNotNull(data.getNpcRequestDatas()[0]);
        assertEquals(1000, data.getUserCoin());

        openRequest(0);
        tapRequestButton(1);
        assertMissing(notEnough, "product-01-01", 1);
        int diamonds = data.getUserDiamond();
        // The diamond button buys the missing item and fills the request. The coins go to 1000 +
        // 30 = 1030, and the item count returns to 0 because the bought piece is handed straight
        // over.
        tapUntil(FarmSession.field(notEnough, "diamondButton"), () -> !notEnough.isVisible());
        session.device.framesUntil(() -> data.getUserCoin() == 1030, 300);
        assertTrue(data.getUserDiamond() < diamonds);
        assertEquals(0, data.getItemAmount("product-01-01"));
        assertNull(data.getNpcRequestDatas()[0]);

        // The purchase is logged as instant-buy before the request is completed.
        assertTrue(sent("instant-buy").get(0).contains("product-01-01"));
        assertTrue(sent("complete-request").get(0).contains("\"request_id\":\"r-a\""));
    }

    // ---- truck orders ----

    @Test
    public void aTruckOrderIsSentTheReturnedRewardCollectedAndAnotherOrderTrashed() throws Exception {
        // Three missions are set. m0 and m1 sit at board positions 0 and 1. m9 is at position -1,
        // and the test treats it as the order the truck has already delivered.
        session = FarmSession.onTheFarm(farm(8, world -> {
            JsonObject missions = world.getAsJsonObject("missions");
            missions.add("m0", mission("m0", 0, "crop-01", 2, 30, 12));
            missions.add("m1", mission("m1", 1, "crop-02", 1, 10, 4));
            missions.add("m9", mission("m9", -1, "crop-02", 1, 40, 15));
        }));
        DynamicDataManager data = data();
        Truck truck = session.game().getGameManager().getVehicleManager().getTruck();
        TruckOrderMenu menu = session.game().getUIManager().getTruckOrderMenu();

        // The truck is back from the last order: a tap collects its reward.
        tapWorld((int) truck.getPoX(), (int) truck.getPoY() + 50);
        // Collecting m9 pays its reward: 1000 + 40 coins and 15 experience.
        session.device.framesUntil(() -> data.getUserCoin() == 1040 && data.getUserExp() == 15, 300);
        assertNull(data.getPendingTruckOrder());

        openTruckOrders();
        // Without a holder being tapped first, the info holder shows the first order, m0. Sending
        // it takes its two crop-01 from the stock and sets it as the pending order while the truck
        // drives off.
        session.tap(FarmSession.<UIObject>field(menu.getTaskInfoHolder(), "truckButton"));
        session.device.frames(5);
        assertFalse(menu.isVisible());
        assertEquals(2, data.getItemAmount("crop-01"));
        assertEquals("m0", data.getPendingTruckOrder().mission_id);
        assertTrue(truck.getAIFSM().getCurrentState() != TruckState.STANDBY);

        openTruckOrders();
        // Selecting the second holder (m1) before pressing trash makes the trash apply to slot 1,
        // which then gets a trash end time.
        session.tap(FarmSession.<UIObject[]>field(menu, "taskHolders")[1]);
        session.device.frames(5);
        session.tap(FarmSession.<UIObject>field(menu.getTaskInfoHolder(), "trashButton"));
        session.device.frames(5);
        assertTrue(data.getTruckOrderDatas()[1].trash_end_timestamp > 0);

        String collected = sent("collect-mission").get(0);
        assertTrue(collected.contains("\"mission_id\":\"m9\"") && collected.contains("\"coin\":40,\"exp\":15"));
        assertTrue(sent("submit-mission").get(0).contains("\"mission_id\":\"m0\""));
        assertTrue(sent("trash-mission").get(0).contains("\"mission_id\":\"m1\""));
    }

    @Test
    public void aTruckOrderWithoutItsGoodsShowsThemAndTheTruckWaitsForAnOrderThePlayerCanFill() throws Exception {
        // m0 needs two product-01-01, which the player lacks. m1 needs one crop-01, which the
        // player has.
        session = FarmSession.onTheFarm(farm(8, world -> {
            world.getAsJsonObject("missions").add("m0", mission("m0", 0, "product-01-01", 2, 30, 12));
            world.getAsJsonObject("missions").add("m1", mission("m1", 1, "crop-01", 1, 10, 4));
        }));
        DynamicDataManager data = data();
        Truck truck = session.game().getGameManager().getVehicleManager().getTruck();
        TruckOrderMenu menu = session.game().getUIManager().getTruckOrderMenu();
        NotEnoughMenu notEnough = session.game().getUIManager().getNotEnoughMenu();

        openTruckOrders();
        // Sending m0 shows the two missing items. The truck stays in STANDBY and m0 keeps slot 0.
        session.tap(FarmSession.<UIObject>field(menu.getTaskInfoHolder(), "truckButton"));
        assertMissing(notEnough, "product-01-01", 2);
        assertEquals(TruckState.STANDBY, truck.getAIFSM().getCurrentState());
        assertEquals("m0", data.getTruckOrderDatas()[0].mission_id);
        session.tap(FarmSession.<UIObject>field(notEnough, "closeBt"));
        session.device.frames(30);

        openTruckOrders();
        session.tap(FarmSession.<UIObject[]>field(menu, "taskHolders")[1]);
        session.device.frames(5);
        // m1 can be filled, so it goes. The crop-01 count drops by one to 3, while m0 still waits
        // in slot 0.
        session.tap(FarmSession.<UIObject>field(menu.getTaskInfoHolder(), "truckButton"));
        session.device.frames(5);
        assertEquals(3, data.getItemAmount("crop-01"));
        assertEquals("m1", data.getPendingTruckOrder().mission_id);
        assertEquals("m0", data.getTruckOrderDatas()[0].mission_id);

        // Only one submit-mission is logged, for m1, so the failed attempt on m0 sends nothing to
        // the server.
        List<String> submitted = sent("submit-mission");
        assertEquals(1, submitted.size());
        assertTrue(submitted.get(0).contains("\"mission_id\":\"m1\""));
    }

    @Test
    public void metalTruckOrdersAskAtLeastOneOfEachItemAndPayCoinsAndExperience() throws Exception {
        // Level 30 with the world left as it is; only the mission factory is used.
        session = FarmSession.onTheFarm(farm(30, world -> {
        }));
        MissionFactory factory = session.game().getGameManager().getMissionFactory();
        // randMetalMission is random, so the test samples it 300 times. The assert messages carry
        // the item, quantity or total that broke the rule.
        for (int i = 0; i < 300; i++) {
            MissionFactory.TempMission mission = factory.randMetalMission(30);
            for (MissionFactory.TempItem item : mission.getItemList()) {
                assertTrue(item.getId() + " x " + item.getQuantity(), item.getQuantity() >= 1);
            }
            assertTrue("coins " + mission.getTotalCoin(), mission.getTotalCoin() >= 1);
            assertTrue("experience " + mission.getTotalExp(), mission.getTotalExp() >= 1);
        }
    }

    // ---- the ship at the pier ----

    @Test
    public void theShipsBoxesAreFilledHelpAskedForAndTheFullShipSentForItsTicket() throws Exception {
        // A level-20 farm with the ship's nine crop-01 boxes and a stock of 12 crop-01. andThen
        // applies the stock edit to the whole new-player object after the world edit. Filling all
        // nine boxes leaves 12 − 9 = 3.
        session = FarmSession.onTheFarm(farm(20, withShip("crop-01")).andThen(p -> p.getAsJsonObject("stocks").addProperty("crop-01", 12)));
        DynamicDataManager data = data();
        TrainOrderMenu menu = session.game().getUIManager().getTrainOrderMenu();
        UIObject[] boxes = FarmSession.field(menu, "trainBoxes");
        UIHolder boxInfo = FarmSession.field(menu, "boxInfoHolder");
        // The live list of the ship's boxes. The asserts read it after each tap, and it empties
        // when the ship is sent.
        Array<TrainOrderData> cargos = data.getTrainDataManager().getUserTrainOrderDatas();

        openShipOrders();
        session.tap(boxes[0]);
        session.device.frames(3);
        // Asking for help on box 0 marks it (marked becomes 1) and logs mark-cargo for c0.
        session.tap(FarmSession.<UIObject>field(boxInfo, "askHelpBt"));
        session.device.frames(3);
        assertEquals(1, cargos.get(0).marked);
        for (int i = 0; i < 9; i++) {
            session.tap(boxes[i]);
            session.device.frames(3);
            // Object 3 of the box info holder is the fill button. A box the player fills records
            // the player's own id as its helper.
            session.tap(boxInfo.getUIObjects().get(3));
            session.device.frames(3);
            assertEquals(GameSetting.user_id, cargos.get(i).helper_id);
        }
        assertEquals(3, data.getItemAmount("crop-01"));
        // Each box pays 10 coins and 5 experience: 1000 + 9 * 10 = 1090 coins and 9 * 5 = 45
        // experience.
        session.device.framesUntil(() -> data.getUserCoin() == 1090 && data.getUserExp() == 45, 300);

        // Submitting the full ship empties the box list, sends the ship off (LEAVE) and gives one
        // ticket-03.
        session.tap(FarmSession.<UIObject>field(menu, "submitBt"));
        session.device.frames(5);
        assertFalse(menu.isVisible());
        assertEquals(0, cargos.size);
        assertEquals(ShipState.LEAVE, session.game().getGameManager().getVehicleManager().getShip().getAIFSM().getCurrentState());
        assertEquals(1, data.getItemAmount("ticket-03"));
        // The submit's experience comes later than the ticket, so the test waits for experience
        // above 45. The logged submit-train exp must equal that increase.
        session.device.framesUntil(() -> data.getUserExp() > 45, 300);

        assertTrue(sent("mark-cargo").get(0).contains("\"cargo_id\":\"c0\""));
        // One complete-cargo is logged per filled box, nine in all.
        assertEquals(9, sent("complete-cargo").size());
        String submitted = sent("submit-train").get(0);
        assertTrue(submitted.contains("\"exp\":" + (data.getUserExp() - 45) + ",") && submitted.contains("\"reward_ticket\":\"c\""));
    }

    @Test
    public void aShipBoxWithoutItsGoodsShowsThemAndAnEmptyShipLeavesOnlyWhenCastOff() throws Exception {
        // All nine boxes want product-01-01, which the player lacks.
        session = FarmSession.onTheFarm(farm(20, withShip("product-01-01")));
        DynamicDataManager data = data();
        TrainOrderMenu menu = session.game().getUIManager().getTrainOrderMenu();
        NotEnoughMenu notEnough = session.game().getUIManager().getNotEnoughMenu();
        TrainCombinedMenu castOff = session.game().getUIManager().getTrainCombinedMenu();
        UIHolder boxInfo = FarmSession.field(menu, "boxInfoHolder");

        openShipOrders();
        session.tap(FarmSession.<UIObject[]>field(menu, "trainBoxes")[0]);
        session.device.frames(3);
        // Filling box 0 hides the order menu and shows one missing item. The box's helper_id stays
        // empty because nothing was filled.
        session.tap(boxInfo.getUIObjects().get(3));
        assertMissing(notEnough, "product-01-01", 1);
        assertFalse(menu.isVisible());
        assertEquals("", data.getTrainDataManager().getUserTrainOrderDatas().get(0).helper_id);
        session.tap(FarmSession.<UIObject>field(notEnough, "closeBt"));
        session.device.frames(30);

        openShipOrders();
        // Submitting a ship with no filled box does not send it. It opens the cast-off menu, and
        // the ship stays.
        session.tap(FarmSession.<UIObject>field(menu, "submitBt"));
        session.device.framesUntil(castOff::isVisible, 60);
        assertEquals(ShipState.STAY, session.game().getGameManager().getVehicleManager().getShip().getAIFSM().getCurrentState());
        // Object 1 of the CASE_OFF part confirms. Only then does the ship leave; its boxes are
        // dropped and no ticket is given.
        UIHolder castOffPart = FarmSession.<UIHolder[]>field(castOff, "subParts")[TrainCombinedMenu.CASE_OFF];
        session.tap(castOffPart.getUIObjects().get(1));
        session.device.frames(5);
        assertEquals(ShipState.LEAVE, session.game().getGameManager().getVehicleManager().getShip().getAIFSM().getCurrentState());
        assertEquals(0, data.getTrainDataManager().getUserTrainOrderDatas().size);
        assertEquals(0, data.getItemAmount("ticket-03"));

        String submitted = sent("submit-train").get(0);
        // The empty ship's submit logs zero experience and a zero base score.
        assertTrue(submitted.contains("\"exp\":0,") && submitted.contains("\"base_score\":0"));
    }

    // ---- Tom the seeker ----

    @Test
    public void tomIsHiredSentForAnItemAndWhatHeBuysIsCollectedFromHisBox() throws Exception {
        // Level 20 with no edits. The test expects 45 diamonds after hiring.
        session = FarmSession.onTheFarm(farm(20, world -> { }));
        DynamicDataManager data = data();
        TomMenuManager tomMenus = session.game().getGameManager().getTomMenuManager();
        TomCombinedMenu tomMenu = session.game().getUIManager().getTomCombinedMenu();
        TomSelectMenu selectMenu = session.game().getUIManager().getTomSelectMenu();
        Tom tom = session.game().getGameManager().getNPCManager().getTom();

        tapCharacter(tom);
        session.device.framesUntil(tomMenu::isVisible, 60);
        UIHolder hirePart = FarmSession.<UIHolder[]>field(tomMenu, "mainParts")[TomCombinedMenu.HIRE_PART];
        // Hiring spends diamonds and sets the sale state to HIRED_AVAI. tapUntil covers the
        // confirming second tap.
        tapUntil(hirePart.getUIObjects().get(0), () -> !tomMenu.isVisible());
        assertEquals(45, data.getUserDiamond());
        assertEquals(TomMenuManager.HIRED_AVAI, tomMenus.getSaleState());

        tapCharacter(tom);
        session.device.framesUntil(selectMenu::isVisible, 60);
        // The first item offered. Its id is kept to check what Tom later brings back.
        StaticItem item = (StaticItem) FarmSession.<List<UIObject>>field(selectMenu, "items").get(0);
        String itemId = item.getItemId();
        session.tap(item);
        session.device.frames(3);
        // Closed and opened again, the item picked before is picked again and searched for.
        session.device.back();
        session.device.framesUntil(() -> !selectMenu.isVisible(), 60);
        tapCharacter(tom);
        session.device.framesUntil(selectMenu::isVisible, 60);
        session.tap(item);
        session.device.frames(3);
        // Searching closes the menu and sends Tom out (GO_OUT).
        session.tap(FarmSession.<UIObject>field(selectMenu, "searchBt"));
        session.device.frames(3);
        assertFalse(selectMenu.isVisible());
        assertEquals(TomState.GO_OUT, tom.getAIFSM().getCurrentState());

        // Tom walks off the farm and back with three offers.
        session.device.framesUntil(() -> tom.getAIFSM().getCurrentState() == TomState.SHOW_ITEM, 4000);
        tapCharacter(tom);
        session.device.framesUntil(tomMenu::isVisible, 60);
        UIObject offer = FarmSession.<UIObject[]>field(tomMenu, "saleHolders")[0];
        // Buying the first offer costs coins and records it as Tom's pending request, with the
        // item and quantity he will bring.
        tapUntil(offer, () -> !tomMenu.isVisible());
        NPCRequestData bought = data.getTomSaleData().pendingRequesData;
        assertEquals(itemId, bought.item_id);
        assertTrue(data.getUserCoin() < 1000);
        // The stock before collecting, so the box's delivery can be checked as have +
        // bought.quantity.
        int have = data.getItemAmount(itemId);

        // He fetches the goods and rests by his box, where they wait.
        session.device.framesUntil(() -> tom.getAIFSM().getCurrentState() == TomState.LIE, 4000);
        // Collecting from tom_box adds the bought quantity to the stock and clears the pending
        // request.
        tapWorldObject(session.game().getWorldManager().getWorld().getFirstWorldObjectReference("tom_box"));
        session.device.frames(3);
        assertEquals(have + bought.quantity, data.getItemAmount(itemId));
        assertNull(data.getTomSaleData().pendingRequesData);

        // The hire is logged with package a. The request is logged by its request id and item, and
        // so is the collection.
        assertTrue(sent("hire-seeker").get(0).contains("\"package\":\"a\""));
        String request = sent("create-seeker-request").get(0);
        assertTrue(request.contains("\"request_id\":\"" + bought.request_id + "\"") && request.contains("\"item_id\":\"" + itemId + "\""));
        assertTrue(sent("collect-seeker-request").get(0).contains("\"request_id\":\"" + bought.request_id + "\""));
    }

    @Test
    public void tomsGoodsWaitInHisBoxForRoomInTheSiloAndHiringHimNeedsDiamonds() throws Exception {
        // Request s1, with model seeker, becomes Tom's pending goods: three crop-02. storage-b's
        // capacity is cut to 8.
        session = FarmSession.onTheFarm(farm(20, world -> {
            world.getAsJsonObject("requests").add("s1", json("{'request_id':'s1','item_id':'crop-02','quantity':3,'price':2,'character_model_id':'seeker'}"));
            world.getAsJsonObject("requests").add("r-a", json("{'request_id':'r-a','item_id':'crop-01','quantity':2,'price':20,'character_model_id':'npc_a'}"));
            for (JsonElement o : world.getAsJsonArray("world_object")) {
                JsonObject object = o.getAsJsonObject().getAsJsonObject("object");
                if (object.get("world_object_model_id").getAsString().equals("storage-b")) {
                    object.addProperty("capacity", 8);
                }
            }
        }).andThen(p -> {
            p.getAsJsonObject("user").addProperty("premium_coin", 3);
            p.add("stocks", json("{'crop-01':6}"));
        }));
        DynamicDataManager data = data();
        WorldObject box = session.game().getWorldManager().getWorld().getFirstWorldObjectReference("tom_box");
        TomCombinedMenu tomMenu = session.game().getUIManager().getTomCombinedMenu();

        tapWorldObject(box);
        session.device.frames(3);
        // The refusal shows the notEnoughCapacity warning. The goods and the pending request are
        // left as they were.
        assertEquals(session.game().getResourceBundleManager().getString("warning.notEnoughCapacity"), session.lastWarning());
        assertEquals(0, data.getItemAmount("crop-02"));
        assertEquals("s1", data.getTomSaleData().pendingRequesData.request_id);

        // A visitor takes two crops out of the silo; then the goods fit.
        openRequest(0);
        tapRequestButton(1);
        tapWorldObject(box);
        session.device.frames(3);
        assertEquals(3, data.getItemAmount("crop-02"));
        assertNull(data.getTomSaleData().pendingRequesData);

        // His hire has run out, and three diamonds do not hire him again.
        tapCharacter(session.game().getGameManager().getNPCManager().getTom());
        session.device.framesUntil(tomMenu::isVisible, 60);
        UIHolder hirePart = FarmSession.<UIHolder[]>field(tomMenu, "mainParts")[TomCombinedMenu.HIRE_PART];
        // This save has no hire, so the hire button asks for diamonds. With only three, the
        // diamond pay menu opens instead, and nothing changes.
        session.tap(hirePart.getUIObjects().get(0));
        session.device.framesUntil(() -> session.game().getUIManager().getDiamondPayMenu().isVisible(), 60);
        assertEquals(3, data.getUserDiamond());
        assertEquals(TomMenuManager.UNHIRED, session.game().getGameManager().getTomMenuManager().getSaleState());

        assertTrue(sent("collect-seeker-request").get(0).contains("\"request_id\":\"s1\""));
        // No hire-seeker line may appear in the log; the tabs around the name match the action's
        // type field.
        assertTrue(session.actions().stream().noneMatch(line -> line.contains("\thire-seeker\t")));
    }

    // ---- the starting farm ----

    private static JsonObject json(String text) {
        // Quotes are swapped so the JSON literals can use single quotes inside Java strings. Any
        // apostrophe in a value would be swapped as well.
        return JsonParser.parseString(text.replace('\'', '"')).getAsJsonObject();
    }

    /** A starting farm at this level whose world (missions, requests, cargos, ...) the edit changes. */
    private static Consumer<JsonObject> farm(int level, Consumer<JsonObject> world) {
        // Returns an edit of the new-player JSON that sets the user level and passes the world
        // object to the given edit. Callers can chain top-level edits with andThen.
        return newPlayer -> {
            newPlayer.getAsJsonObject("user").addProperty("user_level", level);
            world.accept(newPlayer.getAsJsonObject("world"));
        };
    }

    private static JsonObject mission(String id, int position, String item, int quantity, int coin, int exp) {
        // Builds a mission with a single item. Its item rewards are 0, so the collected totals
        // come from reward_coin and reward_exp alone. The holder model and creation level are
        // fixed at 3 and 8.
        return json("{'mission_id':'" + id + "','mission_holder_model_id':3,'level_when_create':8,'position':" + position
                + ",'reward_coin':" + coin + ",'reward_exp':" + exp + ",'reward_ticket':'','trash_end_timestamp':0,"
                + "'items':[{'item_id':'" + item + "','quantity':" + quantity + ",'reward_coin':0,'reward_exp':0}]}");
    }

    /** A built pier and a docked ship with nine boxes, each for one of the item. */
    private static Consumer<JsonObject> withShip(String item) {
        return world -> {
            // The pier is added as a launched production building at x 39, y 44, so openShipOrders
            // can find it by model id.
            world.getAsJsonArray("world_object").add(json("{'sub_class':'production_building','object':{'world_object_id':'{uid}-pier',"
                    + "'world_object_model_id':'productionbuilding-train','sub_class':'production_building','world_id':'{uid}-farm',"
                    + "'x':39,'y':44,'rotated':0,'finish_time':0,'capacity':0,'is_launched':1,'productions':{}}}"));
            for (int i = 0; i < 9; i++) {
                // Boxes c0 to c8 each want one of the item and pay 10 coins, 5 experience and a
                // score of 2. They start unmarked, with no helper.
                world.getAsJsonObject("cargos").add("c" + i, json("{'cargo_id':'c" + i + "','item_id':'" + item + "','quantity':1,"
                        + "'reward_coin':10,'reward_exp':5,'score':2,'marked':0,'helper_id':'','helper_facebook_id':'','world_id':'{uid}-farm'}"));
            }
            // The expiry keeps the ship docked.
            world.addProperty("train_expire", LATER);
        };
    }

    // ---- playing ----

    private DynamicDataManager data() {
        return session.game().getDataManager().getDynamicDataManager();
    }

    private RequestNPC visitor(int npcNo) {
        return session.game().getGameManager().getNPCManager().getRequestNPC(npcNo);
    }

    /** Taps a waiting visitor until its request shows (a visitor wanders between taps). */
    private void openRequest(int npcNo) {
        // Visitors wander and can be hidden, so this taps up to ten times. Before each tap it
        // waits up to 300 frames for the visitor to stand still (STAY).
        RequestMenu menu = session.game().getUIManager().getRequestMenu();
        RequestNPC npc = visitor(npcNo);
        for (int i = 0; i < 10; i++) {
            session.device.framesUntil(() -> npc.getAIFSM().getCurrentState() == RequestNPCState.STAY, 300);
            tapCharacter(npc);
            session.device.frames(3);
            // The menu may open for another visitor whose sprite was in front. Only a match on
            // currentNPCNo counts, and the test then waits for the menu's appear animation to end.
            if (menu.isVisible() && FarmSession.<Integer>field(menu, "currentNPCNo") == npcNo) {
                session.device.framesUntil(() -> FarmSession.<Boolean>field(menu, "isAppeared"), 100);
                return;
            }
            if (menu.isVisible()) {
                // Button 3 lets the wrong visitor wait and closes the menu before the next try.
                tapRequestButton(3);
            }
            // Not a double tap, and time for the visitor to step out from behind what hides it.
            session.device.frames(25);
        }
        // Ten tries without this visitor's request is a test failure.
        throw new AssertionError("The request of visitor " + npcNo + " did not show");
    }

    /** 1 fills the request, 2 declines it, 3 lets the visitor wait. */
    private void tapRequestButton(int button) {
        RequestMenu menu = session.game().getUIManager().getRequestMenu();
        // The index picks the button within the popup holder. The request menu closes even when
        // the not-enough menu opens in its place, so the 60-frame wait serves both cases.
        session.tap(FarmSession.<UIHolder>field(menu, "popupHolder").getUIObjects().get(button));
        session.device.framesUntil(() -> !menu.isVisible(), 60);
    }

    private void openTruckOrders() {
        // The truck orders open from generalBuilding-01, the order board.
        WorldObject board = session.game().getWorldManager().getWorld().getFirstWorldObjectReference("generalBuilding-01");
        tapWorldObject(board);
        session.device.framesUntil(() -> session.game().getUIManager().getTruckOrderMenu().isVisible(), 60);
    }

    /** Taps the pier's dock, the part that opens the ship's orders. */
    private void openShipOrders() {
        OccupyObject pier = (OccupyObject) session.game().getWorldManager().getWorld().getFirstWorldObjectReference("productionbuilding-train");
        // Sprite 1 of the pier's graphics is the dock. The tap goes to its centre, because other
        // parts of the pier do not open the ship's orders.
        Sprite dock = ((WorldObjectSprite) pier.getWorldObjectGraphicPart()).getGraphicList()[1];
        tapWorld((int) (dock.getX() + dock.getWidth() / 2), (int) (dock.getY() + dock.getHeight() / 2));
        session.device.framesUntil(() -> session.game().getUIManager().getTrainOrderMenu().isVisible(), 60);
    }

    private void assertMissing(NotEnoughMenu notEnough, String item, int quantity) {
        // Only the first missing item and its count are checked. Every test here lacks a single
        // item.
        session.device.framesUntil(notEnough::isVisible, 60);
        assertEquals(item, FarmSession.<Array<String>>field(notEnough, "itemIds").get(0));
        assertEquals(quantity, (int) FarmSession.<Array<Integer>>field(notEnough, "itemReqNums").get(0));
    }

    /** Taps a button until the condition holds: a diamond button asks for a second tap when the setting says so. */
    private void tapUntil(UIObject button, BooleanSupplier condition) {
        // At most two taps, ten frames apart. It stops as soon as the condition holds, then
        // asserts it, so a button needing a third tap fails the test.
        for (int i = 0; i < 2 && !condition.getAsBoolean(); i++) {
            session.tap(button);
            session.device.frames(10);
        }
        assertTrue(condition.getAsBoolean());
    }


    /** Taps a character where it shows in front of what stands behind it. */
    private void tapCharacter(MCharacter character) {
        // It pans first so the probe points are on screen. Then it tries dy offsets 70, 110, 30
        // and 130 against dx offsets 0, −30 and 30: twelve points, in that order. The first point
        // whose detectTouch returns this character is tapped.
        panTo((int) character.getPoX(), (int) character.getPoY() + 70);
        int x = (int) character.getPoX();
        int y = (int) character.getPoY();
        for (int dy : new int[] {70, 110, 30, 130}) {
            for (int dx : new int[] {0, -30, 30}) {
                if (session.game().getMainScreen().getWorld().detectTouch(x + dx, y + dy, 0, 0) == character) {
                    tapWorld(x + dx, y + dy);
                    return;
                }
            }
        }
        // If no probe hits the character, the tap goes to the usual offset anyway, and the
        // caller's wait then decides.
        tapWorld(x, y + 70);
    }

    private void tapWorldObject(WorldObject object) {
        int[][] points = object.getLocationPoints();
        // The tap goes to the midpoint in x of location corners 0 and 2, at 40 units from corner 0
        // in y.
        tapWorld((points[0][0] + points[2][0]) / 2, points[0][1] + 40);
    }

    /** Drags the farm until the point is near the middle of the screen, then taps it. */
    private void tapWorld(int worldX, int worldY) {
        panTo(worldX, worldY);
        // The screen point is computed after panning, because panning moves the farm under the
        // screen.
        int[] at = session.worldToScreen(worldX, worldY);
        session.device.tap(at[0], at[1]);
    }

    private void panTo(int worldX, int worldY) {
        // It makes up to ten drags. Each one is capped at 500 px in x and 300 px in y, and it
        // stops once the point is within 150 px of the centre on both axes. For a point 800 px
        // right of centre, dx is −800, capped to −500; if the farm follows the finger, the next
        // pass is 300 off and a second drag brings it to the centre.
        for (int i = 0; i < 10; i++) {
            int[] at = session.worldToScreen(worldX, worldY);
            int dx = Math.max(-500, Math.min(500, FarmSession.WIDTH / 2 - at[0]));
            int dy = Math.max(-300, Math.min(300, FarmSession.HEIGHT / 2 - at[1]));
            if (Math.abs(dx) < 150 && Math.abs(dy) < 150) {
                break;
            }
            // The drag starts half its length before the centre and ends half past it, so it stays
            // on screen whatever its length.
            int x = FarmSession.WIDTH / 2 - dx / 2;
            int y = FarmSession.HEIGHT / 2 - dy / 2;
            session.device.touchDown(x, y);
            session.device.frames(1);
            // Five small moves, a frame apart, so the game reads a drag and not a tap.
            for (int step = 1; step <= 5; step++) {
                session.device.touchDrag(x + dx * step / 5, y + dy * step / 5);
                session.device.frames(1);
            }
            // Held still before it is lifted, so the farm does not glide on.
            session.device.touchDrag(x + dx, y + dy);
            session.device.frames(3);
            session.device.touchUp(x + dx, y + dy);
            session.device.frames(3);
        }
    }

    /** The logged actions of this type, once the app has sent what it holds (it does when paused). */
    private List<String> sent(String type) throws Exception {
        // The pause and resume make the app send its held actions.
        session.device.pause();
        session.device.resume();
        List<String> lines = new ArrayList<String>();
        // Polls every 100 ms, up to 50 times (about five seconds), and stops as soon as a line of
        // this type appears. The list can come back empty, and then callers that read get(0) fail.
        for (int i = 0; i < 50 && lines.isEmpty(); i++) {
            session.device.waitMillis(100);
            for (String line : session.actions()) {
                // Lines are tab-separated, so the tabs around the type keep it from matching
                // another action whose name contains it.
                if (line.contains("\t" + type + "\t")) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }
}
