/*
 * Drives the farm game's shop and economy screens through a simulated device, one scenario per
 * test, each starting from a farm JSON edited before launch. Every test calls start, which opens
 * the per-test FarmSession. Steps then go through screen taps and drags found by tap helpers, so
 * touch handling is exercised along with game rules. State is read back through the game's data
 * managers and private fields. Server traffic is checked last: flushActions pushes the queued
 * actions out, and actions/action search the session's tab-separated log by action type.
 */
package com.mitetro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.android.billingclient.api.BillingClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitetro.game.UI.UIManager;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.UI.menu.DiamondPayMenu;
import com.mitetro.game.UI.menu.GiftMenu;
import com.mitetro.game.UI.menu.Newspaper;
import com.mitetro.game.UI.menu.NotEnoughMenu;
import com.mitetro.game.UI.menu.RoadSideShopMenu;
import com.mitetro.game.UI.menu.SaleMenu;
import com.mitetro.game.UI.menu.SpecialSaleConfirmMenu;
import com.mitetro.game.UI.menu.TableInterface;
import com.mitetro.game.UI.menu.TicketMenu;
import com.mitetro.game.UI.menu.WheelFortuneMenu;
import com.mitetro.game.UI.menu.subMenuPart.NewsPage;
import com.mitetro.game.UI.menu.subMenuPart.Page;
import com.mitetro.game.data.News;
import com.mitetro.game.data.SaleOrder;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.data.dataManager.GiftCardDataManager;
import com.mitetro.game.medievalFarm.GameState;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.medievalFarm.gameManager.SpecialSalePackageManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.building.GiftBox;
import com.mitetro.game.world.worldObject.building.Treasure;
import com.mitetro.game.world.worldObject.character.vehicle.WheelTruck;
import com.mitetro.game.world.worldObject.character.vehicle.WheelTruckState;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.PaymentVerifier;
import standin.server.StandInServer;

/**
 * The shop and economy jobs, played through the device: the roadside shop, buying at a friend's
 * shop and the NPC store, the newspaper, gifts, treasure, the wheel, instant buys, real-money
 * purchases, video ads and the diamond bonus.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopEconomyJobsTest {

    /**
     * Built afresh by start in each test and closed after it; null only when a test failed before
     * start finished.
     */
    private FarmSession session;

    @After
    public void close() {
        // Guards tests that threw before start assigned a session, so the real failure is not
        // hidden by a NullPointerException here.
        if (session != null) {
            session.close();
        }
    }

    // ----------------------------------------------------------------------------- roadside shop

    @Test
    public void theRoadsideShopListsGoodsCollectsTheCoinsOfASoldSlotAndBuysANewSlot() throws Exception {
        // Ten crops are seeded so that the listing below, which takes half the stock, has a known
        // size.
        start(farm -> {
            level(farm, 8);
            farm.getAsJsonObject("stocks").addProperty("crop-01", 10);
        });
        tapObject(building("generalBuilding-02"));
        RoadSideShopMenu shop = ui().getRoadSideShopMenu();
        assertTrue(shop.isVisible());
        Array<UIObject> slots = FarmSession.field(shop, "saleHolders");

        // The first sale slot opens the SaleMenu, where the crop is picked and then listed with
        // saleBt.
        session.tap(slots.get(0));
        SaleMenu sale = ui().getSaleMenu();
        assertTrue(sale.isVisible());
        session.tap(storageItem(sale, "crop-01"));
        session.tap(FarmSession.<UIObject>field(sale, "saleBt"));
        assertFalse(sale.isVisible());
        // Half the stock at half its value: 5 crops for 5 coins.
        assertEquals(5, data().getItemAmount("crop-01"));
        // The listing stays as slot 0 of the user's sale orders until its coins are collected; the
        // same object is watched below as the NPC buys it.
        SaleOrder order = data().getRNTDataManager().getUserSaleOrder().get(0);
        assertEquals("crop-01", order.item_id);
        assertEquals(5, order.quantity);
        assertEquals(5, order.price);

        // The first listing is bought by an NPC buyer a few seconds later.
        session.device.waitMillis(5000);
        session.device.framesUntil(() -> "npc-01".equals(order.buyer_user_id), 300);
        // Tapping a sold slot collects its coins: 1000 starting coins plus the 5 paid gives 1005,
        // and the slot's order becomes null.
        session.tap(slots.get(0));
        session.device.framesUntil(() -> data().getUserCoin() == 1005, 300);
        assertNull(data().getRNTDataManager().getUserSaleOrder().get(0));

        // A new slot costs 5 diamonds, confirmed with a second tap.
        tapTwice(FarmSession.<UIObject>field(shop, "buySaleHolderBt"));
        // Capacity rises from 6 to 7 and diamonds drop from 50 to 45, the 5-diamond price.
        assertEquals(7, data().getRNTDataManager().getUserMarketCapacity());
        assertEquals(45, data().getUserDiamond());

        // Waiting for upgrade-market-slot only marks that the flush went out; action then requires
        // each listed type to have been logged exactly once.
        flushActions("upgrade-market-slot");
        String posted = action("post-transition");
        assertTrue(posted, posted.contains("\"item_id\":\"crop-01\"") && posted.contains("\"price\":5") && posted.contains("\"quantity\":5"));
        assertTrue(action("complete-transition").contains("\"buyer_user_id\":\"npc-01\""));
        assertTrue(action("collect-transition").contains(order.market_transition_id));
    }

    /**
     * Three diamonds are fewer than the 5 a slot costs, so the confirmed tap sends the player to
     * the diamond shop, and capacity (6) and diamonds (3) stay unchanged.
     */
    @Test
    public void withTooFewDiamondsANewSlotOpensTheDiamondShopAndTheRoadsideShopWorksAfterIt() throws Exception {
        start(farm -> {
            level(farm, 8);
            farm.getAsJsonObject("user").addProperty("premium_coin", 3);
        });
        tapObject(building("generalBuilding-02"));
        RoadSideShopMenu shop = ui().getRoadSideShopMenu();
        tapTwice(FarmSession.<UIObject>field(shop, "buySaleHolderBt"));
        assertTrue(ui().getDiamondPayMenu().isVisible());
        assertEquals(6, data().getRNTDataManager().getUserMarketCapacity());
        assertEquals(3, data().getUserDiamond());

        // The diamond shop took the roadside shop's place; the shop opens again after it.
        session.tap(FarmSession.<UIObject>field(ui().getDiamondPayMenu(), "closeBt"));
        assertFalse(ui().getDiamondPayMenu().isVisible());
        // Reopening from the building, not from the closed diamond menu, checks that the roadside
        // shop and its slots still respond.
        tapObject(building("generalBuilding-02"));
        assertTrue(shop.isVisible());
        Array<UIObject> slots = FarmSession.field(shop, "saleHolders");
        session.tap(slots.get(0));
        assertTrue(ui().getSaleMenu().isVisible());
    }

    // ------------------------------------------------------------- a friend's shop, the NPC store

    @Test
    public void theVisitArrowsLeadToTheNpcStoreAndAFollowedFarmWhoseShopsSell() throws Exception {
        // At level 8 the roadside shop shows the arrows that lead to other markets.
        start(farm -> level(farm, 8));
        tapObject(building("generalBuilding-02"));
        RoadSideShopMenu shop = ui().getRoadSideShopMenu();
        // The same arrow field is reused after each visit; the menu object and its slot holders
        // are also reused in the visited worlds.
        UIObject[] arrows = FarmSession.field(shop, "visitMarketBts");

        // The first arrow leads to Peter's farm, whose daily store sells 5 crops for 10 coins.
        session.tap(arrows[0]);
        // World type 2 is the store that the first arrow reaches; world type 1 is a visited farm,
        // as untilWorld(1) is used below after the second arrow and in visitFromTheNewspaper.
        untilWorld(2);
        tapObject(building("generalBuilding-02"));
        Array<UIObject> slots = FarmSession.field(shop, "saleHolders");
        session.tap(slots.get(0));
        // 1000 coins minus the 10-coin price gives 990, and the slot's order is cleared at once.
        assertEquals(990, data().getUserCoin());
        assertEquals(9, data().getItemAmount("crop-01"));
        assertNull(FarmSession.field(slots.get(0), "saleOrder"));

        // Next it leads to the farm the player follows; its shop opens on arrival.
        session.tap(arrows[0]);
        untilWorld(1);
        // The friend's market id on the loaded sale orders shows the farm that opened.
        assertEquals("m-friend-01", data().getRNTDataManager().getFriendSaleOrder().get(0).market_id);
        session.device.framesUntil(shop::isVisible, 100);
        SaleOrder friendOrder = FarmSession.field(slots.get(0), "saleOrder");
        session.tap(slots.get(0));
        // The friend's listing costs 15: 990 becomes 975 at the tap, while the 5 crops arrive only
        // after the server answer, hence the long wait.
        assertEquals(975, data().getUserCoin());
        // The goods arrive once the server confirms the purchase.
        session.device.framesUntil(() -> data().getItemAmount("crop-01") == 14, 1200);
        // The buyer id on the friend's order must be the player's own user id once the purchase is
        // done.
        assertEquals(data().getUserData(0).user_id, friendOrder.buyer_user_id);

        flushActions("consume-dailystore");
        // The daily store purchase reports the slot position it bought from, here 0.
        assertTrue(action("consume-dailystore").contains("\"position\":0"));
        assertTrue(action("complete-transition").contains("\"market_transition_id\":\"friend-01-t1\""));
    }

    /**
     * With 30 coins and 45 crops, slot 0's goods overflow the silo while slot 1's 25-coin feed
     * fits; this checks that one refused purchase does not block the next.
     */
    @Test
    public void atAFriendsShopAFullSiloOrTooFewCoinsStopAPurchaseAndOthersGoOn() throws Exception {
        start(farm -> {
            level(farm, 8);
            // Sets coins low enough that a second purchase must fail on coins.
            farm.getAsJsonObject("user").addProperty("coin", 30);
            // Replaces the whole stocks object, so only these 45 crops occupy storage.
            JsonObject stocks = new JsonObject();
            stocks.addProperty("crop-01", 45);
            farm.add("stocks", stocks);
        });
        visitFromTheNewspaper("friend-02");
        RoadSideShopMenu shop = ui().getRoadSideShopMenu();
        Array<UIObject> slots = FarmSession.field(shop, "saleHolders");

        // 6 more crops do not fit into the silo's 50 places.
        session.tap(slots.get(0));
        // A refused purchase leaves the coins untouched.
        assertEquals(session.text("warning.notEnoughCapacity"), session.warning());
        assertEquals(30, data().getUserCoin());

        session.tap(slots.get(1));
        // 30 minus 25 leaves 5 coins; the 3 feed arrive only after the server answers.
        assertEquals(5, data().getUserCoin());
        session.device.framesUntil(() -> data().getItemAmount("feed-01") == 3, 1200);

        session.tap(slots.get(0));
        // With 5 coins left, slot 0 now fails on coins, and nothing of crop-02 was added.
        assertEquals(session.text("warning.notEnough.coin"), session.warning());
        assertEquals(5, data().getUserCoin());
        assertEquals(0, data().getItemAmount("crop-02"));
    }

    // --------------------------------------------------------------------------------- newspaper

    @Test
    public void theNewspaperSellsItsHeadlineAndItsNewsLeadToTheSellersFarm() throws Exception {
        // generalBuilding-03 opens the newspaper; its second page object on page 1 is the headline
        // offer.
        start(farm -> level(farm, 8));
        tapObject(building("generalBuilding-03"));
        Newspaper paper = ui().getNewspaper();
        assertTrue(paper.isVisible());

        // The headline: 2 breads for 3 diamonds.
        tapInBook(paper, paper.getUIObjects(1)[1]);
        SpecialSaleConfirmMenu confirm = ui().getSpecialSaleConfirmMenu();
        assertTrue(confirm.isVisible());
        // 50 diamonds minus 3 gives 47, and the 2 breads go straight into storage.
        tapTwice(FarmSession.<UIObject>field(confirm, "diamondButton"));
        assertFalse(confirm.isVisible());
        assertEquals(47, data().getUserDiamond());
        assertEquals(2, data().getItemAmount("product-01-01"));
        // Sold out, its place in the paper carries news now.
        assertTrue(paper.getUIObjects(1)[1] instanceof NewsPage.NewsHolder);

        // After the sale, the seller's news card is still there and leads to that seller's farm
        // and shop.
        visitFromTheNewspaper("friend-02");
        assertEquals("m-friend-02", data().getRNTDataManager().getFriendSaleOrder().get(0).market_id);

        flushActions("consume-headline");
        // The headline quantity is matched as a quoted string, so this check depends on the exact
        // serialized form of the action.
        assertTrue(action("consume-headline").contains("\"item_id\":\"product-01-01\",\"quantity\":\"2\""));
    }

    /**
     * 49 breads plus the headline's 2 exceed 50 places, so the confirmed buy is refused: the
     * confirm menu stays open and diamonds and stock stay as they were.
     */
    @Test
    public void aHeadlineThatDoesNotFitIntoTheBarnIsNotSold() throws Exception {
        start(farm -> {
            level(farm, 8);
            farm.getAsJsonObject("stocks").addProperty("product-01-01", 49);
        });
        tapObject(building("generalBuilding-03"));
        tapInBook(ui().getNewspaper(), ui().getNewspaper().getUIObjects(1)[1]);
        SpecialSaleConfirmMenu confirm = ui().getSpecialSaleConfirmMenu();
        tapTwice(FarmSession.<UIObject>field(confirm, "diamondButton"));
        assertEquals(session.text("warning.notEnoughCapacity"), session.warning());
        assertTrue(confirm.isVisible());
        assertEquals(50, data().getUserDiamond());
        assertEquals(49, data().getItemAmount("product-01-01"));
    }

    /**
     * Changing only the headline's item to tickets shows that items without storage skip the
     * capacity check.
     */
    @Test
    public void aHeadlineOfTicketsThatTakeNoStorageIsSold() throws Exception {
        start(farm -> {
            level(farm, 8);
            farm.getAsJsonObject("headline").addProperty("item_id", "ticket-01");
        });
        // Read before any tap, so the check below holds whatever the starting ticket count is.
        int tickets = data().getItemAmount("ticket-01");
        tapObject(building("generalBuilding-03"));
        tapInBook(ui().getNewspaper(), ui().getNewspaper().getUIObjects(1)[1]);
        SpecialSaleConfirmMenu confirm = ui().getSpecialSaleConfirmMenu();
        tapTwice(FarmSession.<UIObject>field(confirm, "diamondButton"));
        assertFalse(confirm.isVisible());
        assertEquals(47, data().getUserDiamond());
        assertEquals(tickets + 2, data().getItemAmount("ticket-01"));
    }

    // --------------------------------------------------------------------- gift stand, gift box

    @Test
    public void thePostmanBringsLettersWhoseGiftCardsAreCollectedAtTheGiftStand() throws Exception {
        // At level 18 the gift stand is present and one postman letter is pending at start.
        start(farm -> level(farm, 18));
        GiftCardDataManager gifts = data().getGiftCardDataManager();
        assertEquals(1, gifts.getPendingLetters().size);
        WorldObject stand = building("generalBuilding-gift-stand");
        // The postman delivers only while the stand is on screen, so its second location point is
        // brought into view.
        int[][] points = stand.getLocationPoints();
        bringIntoView(points[1][0], points[1][1]);
        session.device.framesUntil(() -> gifts.getPendingLetters().size == 0, 4000);
        // Two letters count as delivered once the pending one arrives.
        assertEquals(2, gifts.getDeliveredLetterNum());

        tapObject(stand);
        GiftMenu menu = ui().getGiftMenu();
        assertTrue(menu.isVisible());
        // The letters lie beside the cover: once the book has opened, its first page is turned back.
        Array<Page> turned = FarmSession.field(FarmSession.field(menu, "book"), "leftStack");
        session.device.framesUntil(() -> turned.size > 0 && turned.peek().getRotateValue() == 2, 200);
        // A 500-pixel rightward drag in ten 50-pixel steps, one frame apart, turns the page back
        // toward the letters.
        session.device.touchDown(300, 400);
        for (int k = 1; k <= 10; k++) {
            session.device.frames(1);
            session.device.touchDrag(300 + k * 50, 400);
        }
        session.device.touchUp(800, 400);
        session.device.frames(60);
        // The collect button lies inside the letter holder, so it is found on screen with the
        // menu's own hit test.
        tapOn((x, y) -> menu.detectTouch(x, y, 0, 0), FarmSession.field(FarmSession.field(menu, "letterHolder"), "collectButton"));
        // Collecting takes both delivered letters: 2 gift cards and no delivered letters left.
        session.device.framesUntil(() -> data().getItemAmount("giftcard") == 2, 300);
        assertEquals(0, gifts.getDeliveredLetterNum());

        flushActions("collect-giftcard");
        action("deliver-letter");
    }

    /**
     * Starts with 2 gift cards, an empty gift card list and one world request whose character
     * model is "gift", which puts a gift box in the world.
     */
    @Test
    public void giftCardsBuyAMysteryPackageOnceTheGiftBoxIsCollected() throws Exception {
        start(farm -> {
            level(farm, 18);
            farm.getAsJsonObject("stocks").addProperty("giftcard", 2);
            farm.getAsJsonObject("player_data").add("gift_card", new JsonArray());
            JsonObject requests = new JsonObject();
            requests.add("gift-1", JsonParser.parseString("{\"request_id\":\"gift-1\",\"item_id\":\"supply-01-a\","
                    + "\"quantity\":1,\"price\":0,\"character_model_id\":\"gift\"}"));
            farm.getAsJsonObject("world").add("requests", requests);
        });
        WorldObject stand = building("generalBuilding-gift-stand");
        GiftMenu menu = ui().getGiftMenu();
        UIObject[][] packages = FarmSession.field(menu, "giftHolders");

        tapObject(stand);
        // The first package is refused with a warning while an uncollected gift box is in the
        // world, and no cards are spent.
        tapInBook(menu, packages[1][0]);
        assertEquals(session.text("warning.collectGift"), session.warning());
        assertEquals(2, data().getItemAmount("giftcard"));
        session.device.back();
        session.device.frames(30);

        // find is used because the gift box is not in the world's reference list by model id.
        tapObject(find(GiftBox.class));
        assertTrue(ui().getGiftCombinedMenu().isVisible());
        // The gift is taken when its window closes.
        session.device.back();
        session.device.framesUntil(() -> find(GiftBox.class) == null, 300);
        // The world request's 1 supply is added, giving 3 in all.
        assertEquals(3, data().getItemAmount("supply-01-a"));

        // Small gift: 2 cards; the postman brings it.
        tapObject(stand);
        tapInBook(menu, packages[1][0]);
        // Buying closes the menu, spends both cards and queues one pending gift for the postman.
        assertFalse(menu.isVisible());
        assertEquals(0, data().getItemAmount("giftcard"));
        assertEquals(1, data().getGiftCardDataManager().getPendingGifts().size);
        session.device.framesUntil(() -> game().getGameManager().getNPCManager().isPostmanWorking(), 300);
        tapObject(stand);
        // A second package is refused while the postman is out with the first.
        tapInBook(menu, packages[1][1]);
        assertEquals(session.text("ui.gift.wait"), session.warning());

        flushActions("claim-mystery-package");
        assertTrue(action("claim-mystery-package").contains("mystery_package_a"));
        // The earlier gift box collection is reported with the request id it came from.
        assertTrue(action("collect-gift").contains("\"request_id\":\"gift-1\""));
    }

    // ---------------------------------------------------------------------------------- treasure

    @Test
    public void aTreasureChestOpensForFreeTheFirstTimeAndItsRewardIsClaimed() throws Exception {
        // Level 8 places a treasure chest in the world; the first opening costs nothing.
        start(farm -> level(farm, 8));
        Treasure chest = find(Treasure.class);
        assertNotNull(chest);
        tapObject(chest);
        session.device.framesUntil(ui().getTreasureCombinedMenu()::isVisible, 600);
        // The reward is taken when its window closes.
        session.device.tap(100, 400);
        session.device.framesUntil(() -> find(Treasure.class) == null, 300);
        assertEquals(3, data().getItemAmount("supply-01-a"));
        // The chest disappears once claimed, and the treasure count becomes 1.
        assertEquals(1, data().getTreasureData().treasure_count);

        flushActions("claim-treasure");
        assertTrue(action("claim-treasure").contains("\"item_id\":\"supply-01-a\""));
    }

    // ---------------------------------------------------------------------------- wheel of fortune

    @Test
    public void theWheelOfFortuneSpinsOnceForFreeAndAsksForDiamondsForTheNextSpin() throws Exception {
        // With no diamonds, the paid second spin must lead to the diamond shop.
        start(farm -> {
            level(farm, 8);
            farm.getAsJsonObject("user").addProperty("premium_coin", 0);
        });
        WheelTruck truck = game().getGameManager().getVehicleManager().getWheelTruck();
        // The truck can be tapped only once it has parked in the STAY state.
        session.device.framesUntil(() -> truck.getAIFSM().getCurrentState() == WheelTruckState.STAY, 4000);
        int[] box = FarmSession.field(truck, "boundingBox");
        // The tap aims at the middle of the truck's bounding box, whose entries are used as two
        // corners in world coordinates.
        tapAt((box[0] + box[2]) / 2, (box[1] + box[3]) / 2);
        WheelFortuneMenu wheel = ui().getWheelFortuneMenu();
        assertTrue(wheel.isVisible());

        spin(FarmSession.field(wheel, "wheel"));
        // A swipe fast enough starts the automatic rotation; the result is applied when the wheel
        // stops and waits for diamonds.
        assertEquals(WheelFortuneMenu.AUTOROTATE_STATE, wheel.getOperationState());
        session.device.framesUntil(() -> wheel.getOperationState() == WheelFortuneMenu.WAITDIAMOND_STATE, 4000);
        // The first result the server drew is a crop.
        assertEquals(5, data().getItemAmount("crop-01"));

        session.tap(FarmSession.<UIObject>field(wheel, "playAgainBt"));
        assertTrue(ui().getDiamondPayMenu().isVisible());

        flushActions("spin");
        action("spin");
    }

    // ------------------------------------------------------------------------------ instant buy

    @Test
    public void diamondsBuyWhatIsMissingAndTicketsUntilTheyRunShort() throws Exception {
        // 16 diamonds cover the two missing gift cards (10) and one ticket purchase, but not a
        // second.
        start(farm -> {
            level(farm, 18);
            farm.getAsJsonObject("user").addProperty("premium_coin", 16);
            farm.getAsJsonObject("player_data").add("gift_card", new JsonArray());
        });
        // The small gift needs 2 gift cards: the missing ones cost 5 diamonds each.
        tapObject(building("generalBuilding-gift-stand"));
        tapInBook(ui().getGiftMenu(), FarmSession.<UIObject[][]>field(ui().getGiftMenu(), "giftHolders")[1][0]);
        NotEnoughMenu notEnough = ui().getNotEnoughMenu();
        assertTrue(notEnough.isVisible());
        tapTwice(FarmSession.<UIObject>field(notEnough, "diamondButton"));
        assertFalse(notEnough.isVisible());
        // 2 missing cards at 5 each: 16 minus 10 leaves 6, and the cards are spent at once on the
        // gift.
        assertEquals(6, data().getUserDiamond());
        assertEquals(0, data().getItemAmount("giftcard"));
        assertEquals(1, data().getGiftCardDataManager().getPendingGifts().size);

        tapHud("ticketButton");
        TicketMenu tickets = ui().getTicketMenu();
        assertTrue(tickets.isVisible());
        UIObject[] buy = FarmSession.field(tickets, "instantBuyBts");
        tapTwice(buy[0]);
        assertEquals(3, data().getItemAmount("ticket-01"));
        // One ticket costs 5 here: 6 becomes 1, and the next buy opens the diamond shop instead,
        // with tickets left at 3.
        assertEquals(1, data().getUserDiamond());
        tapTwice(buy[0]);
        assertTrue(ui().getDiamondPayMenu().isVisible());
        assertEquals(3, data().getItemAmount("ticket-01"));

        flushActions("claim-mystery-package");
        List<String> bought = actions("instant-buy");
        // Both instant buys are logged, the cards first and then the single ticket.
        assertEquals(2, bought.size());
        assertTrue(bought.get(0).contains("\"item_id\":\"giftcard\",\"quantity\":2"));
        assertTrue(bought.get(1).contains("\"item_id\":\"ticket-01\",\"quantity\":1"));
    }

    // ---------------------------------------------------------------------- real-money purchases

    @Test
    public void diamondAndCoinPacksAreGrantedOnlyWhenTheServerConfirmsThePayment() throws Exception {
        // Both switches below start off: the billing client answers unpaid and the server refuses
        // payments.
        start(farm -> level(farm, 8));
        tapHud("diamondButton");
        DiamondPayMenu diamondShop = ui().getDiamondPayMenu();
        assertTrue(diamondShop.isVisible());
        UIObject[] diamondPacks = FarmSession.field(diamondShop, "paymentHolders");
        // The store answers unpaid: nothing is granted and no payment reaches the server.
        session.tap(diamondPacks[2]);
        session.device.waitMillis(1000);
        session.device.frames(30);
        assertEquals(50, data().getUserDiamond());
        // Neither a diamond grant nor a payment action follows an unpaid answer.
        assertTrue(session.actions().stream().noneMatch(line -> line.contains("\tpayment\t")));

        // Static switches are shared by all tests, so the finally block below turns them back off
        // even when a step fails.
        BillingClient.paidForTests = true;
        StandInServer.paymentVerifier = (store, form) -> true;
        try {
            session.tap(diamondPacks[2]);
            // Pack 2 adds 10 diamonds: 50 becomes 60 once the server confirms.
            session.device.framesUntil(() -> data().getUserDiamond() == 60, 600);
            session.device.back();
            session.device.frames(30);

            tapHud("coinButton");
            UIObject[] coinPacks = FarmSession.field(ui().getCoinPayMenu(), "paymentHolders");
            session.tap(coinPacks[0]);
            session.device.framesUntil(() -> data().getUserCoin() > 1000, 600);
        } finally {
            BillingClient.paidForTests = false;
            StandInServer.paymentVerifier = PaymentVerifier.REFUSE;
        }
        // Exactly one payment action per confirmed pack, in purchase order.
        List<String> payments = session.actions().stream().filter(line -> line.contains("\tpayment\t")).collect(Collectors.toList());
        assertEquals(2, payments.size());
        // The diamond pack's product id carries premium_coin; the coin pack's product id carries
        // coin.
        assertTrue(payments.get(0).contains("villy_com_playdaygames_premium_coin_a"));
        assertTrue(payments.get(1).contains("villy_com_playdaygames_coin_a"));
    }

    // --------------------------------------------------------------------------------- video ads

    @Test
    public void withNoAdReadyTheAdTicketStaysAwayAndATapThereOpensNothing() throws Exception {
        // Level 8 has an ad ticket building, but no ad is ever ready here.
        start(farm -> level(farm, 8));
        WorldObject ticket = building("ad_ticket");
        // The ad manager looks for a ready ad every 5 seconds.
        session.device.waitMillis(6000);
        // Six seconds covers one 5-second check, after which the ticket is still hidden.
        assertFalse(ticket.isVisible());
        tapObject(ticket);
        assertFalse(ui().getAdvertiseMenu().isVisible());
        flushActions("pre_batch_data");
        // No video ad is logged; pre_batch_data only marks the flush finishing.
        assertTrue(actions("log-video-ad").isEmpty());
    }

    // ----------------------------------------------------------------------------- diamond bonus

    @Test
    public void theDiamondBonusOpensWhenRemoteConfigTurnsItOnAndItsClaimSendsTheDiamonds() throws Exception {
        // The property is set before start so the remote config value is present when the game
        // starts; it is cleared in finally so later tests see the default.
        System.setProperty("firebase.remoteconfig.googleplay_village_churn_2020", "true");
        try {
            start(farm -> level(farm, 8));
            // getDiamondBonusMenu(false) returns null until the menu exists, so null is checked
            // before isVisible.
            session.device.framesUntil(() -> ui().getDiamondBonusMenu(false) != null && ui().getDiamondBonusMenu(false).isVisible(), 300);
            TableInterface bonus = FarmSession.field(ui().getDiamondBonusMenu(false), "tableInterface");
            session.tap(bonus.getUIObjects().stream().filter(o -> o instanceof CTextButton).findFirst().get());
            // The claim adds 5 diamonds, 50 becoming 55, and closes the bonus menu.
            session.device.framesUntil(() -> data().getUserDiamond() == 55, 600);
            assertFalse(ui().getDiamondBonusMenu(false).isVisible());
            flushActions("claim-churn");
        } finally {
            System.clearProperty("firebase.remoteconfig.googleplay_village_churn_2020");
        }
    }

    @Test
    public void remoteConfigStartsTheDiscountOfferWhosePackIsGrantedWhenThePaymentIsConfirmed() throws Exception {
        // The offer and the payment switches are all turned on before start and all reset in
        // finally.
        System.setProperty("firebase.remoteconfig.googleplay_village_nonspender_2020", "true");
        BillingClient.paidForTests = true;
        StandInServer.paymentVerifier = (store, form) -> true;
        try {
            start(farm -> level(farm, 8));
            UIObject offer = FarmSession.field(ui().getMainUI(), "discountBt");
            session.device.framesUntil(offer::isVisible, 300);
            tapHud("discountBt");
            TableInterface menu = FarmSession.field(ui().getDiscountMenu(), "tableInterface");
            session.device.framesUntil(ui().getDiscountMenu()::isVisible, 60);
            // The first CTextButton in the table is the buy button.
            session.tap(menu.getUIObjects().stream().filter(o -> o instanceof CTextButton).findFirst().get());
            session.device.framesUntil(() -> data().getUserDiamond() > 50, 600);
        } finally {
            System.clearProperty("firebase.remoteconfig.googleplay_village_nonspender_2020");
            BillingClient.paidForTests = false;
            StandInServer.paymentVerifier = PaymentVerifier.REFUSE;
        }
        // The discount purchase logs a payment whose product id ends in _discount.
        assertTrue(session.actions().stream().anyMatch(line -> line.contains("\tpayment\t") && line.contains("_discount")));
    }

    @Test
    public void remoteConfigStartsTheSpecialSalePackageWhoseItemsAreGrantedWhenThePaymentIsConfirmed() throws Exception {
        System.setProperty("firebase.remoteconfig.googleplay_village_bigspender_2020", "true");
        BillingClient.paidForTests = true;
        StandInServer.paymentVerifier = (store, form) -> true;
        // Holds each result item's stock before the purchase, so the grant is checked as a
        // difference.
        java.util.Map<String, Integer> before = new java.util.HashMap<>();
        try {
            start(farm -> level(farm, 8));
            UIObject offer = FarmSession.field(ui().getMainUI(), "specialSaleButton");
            session.device.framesUntil(offer::isVisible, 300);
            tapHud("specialSaleButton");
            session.device.framesUntil(ui().getSpecialSalePackageMenu(false)::isVisible, 60);
            TableInterface menu = FarmSession.field(ui().getSpecialSalePackageMenu(false), "tableInterface");
            // The package's result items are read from the manager after the menu shows them, the
            // same list checked at the end.
            for (SpecialSalePackageManager.BonusItemData item : game().getGameManager().getSpecialSalePackageManager().getResultItems()) {
                before.put(item.itemId, data().getItemAmount(item.itemId));
            }
            session.tap(menu.getUIObjects().stream().filter(o -> o instanceof CTextButton).findFirst().get());
            session.device.framesUntil(() -> data().getUserDiamond() > 50, 600);
        } finally {
            System.clearProperty("firebase.remoteconfig.googleplay_village_bigspender_2020");
            BillingClient.paidForTests = false;
            StandInServer.paymentVerifier = PaymentVerifier.REFUSE;
        }
        String payment = session.actions().stream().filter(line -> line.contains("\tpayment\t")).findFirst().get();
        // The package's product id carries _with_items, and its items travel inside the payment
        // action.
        assertTrue(payment.contains("_with_items"));
        for (SpecialSalePackageManager.BonusItemData item : game().getGameManager().getSpecialSalePackageManager().getResultItems()) {
            // premium-coin is diamonds, not stock, so it has no item amount to compare.
            if (!item.itemId.equals("premium-coin")) {
                // The items sit as JSON text inside the logged line, hence the escaped quotes.
                assertTrue(payment.contains("\\\"item_id\\\":\\\"" + item.itemId + "\\\""));
                // Each item ends at its earlier amount plus its required quantity; the item id is
                // the failure message.
                assertEquals(item.itemId, before.get(item.itemId) + item.requireQuantity, data().getItemAmount(item.itemId));
            }
        }
    }

    /**
     * The diamond bonus, the discount offer and the special-sale package are turned on by remote
     * config alone, with the app's own defaults ("false"): all three stay off.
     */
    @Test
    public void theDiamondBonusAndTheRemoteConfigOffersStayOffWithTheInAppDefaults() throws Exception {
        // No remote config property is set, so only the app's defaults apply.
        start(farm -> level(farm, 8));
        assertNull(ui().getDiamondBonusMenu(false));
        assertFalse(FarmSession.<UIObject>field(ui().getMainUI(), "discountBt").isVisible());
        assertFalse(FarmSession.<UIObject>field(ui().getMainUI(), "specialSaleButton").isVisible());
        // The diamond bonus was not claimed: diamonds stay at the starting 50, and no claim-churn
        // action is logged.
        assertEquals(50, data().getUserDiamond());
        flushActions("pre_batch_data");
        assertTrue(actions("claim-churn").isEmpty());
    }

    // ------------------------------------------------------------------------------ helpers

    private void start(Consumer<JsonObject> startingFarm) throws Exception {
        // Passes the edit to FarmSession, which applies it to the starting farm JSON before the
        // game loads; 30 frames then let the first screen settle.
        session = FarmSession.onTheFarm(startingFarm);
        session.device.frames(30);
    }

    private static void level(JsonObject farm, int level) {
        // Only the user's level changes; the rest of the starting farm is left as it is.
        farm.getAsJsonObject("user").addProperty("user_level", level);
    }

    private MedievalFarmGame game() {
        // Read through the session each time, so it always returns the running game.
        return session.game();
    }

    /** A quick swipe around the wheel, which sets it spinning. */
    private void spin(UIObject wheel) {
        // Screen centre of the wheel; the swipe starts straight above it at radius 150.
        int[] c = session.screenOf(wheel);
        int r = 150;
        session.device.touchDown(c[0], c[1] - r);
        // 41 steps of 25 degrees sweep 1025 degrees, almost three turns clockwise on screen; each
        // move comes 20 ms and one frame after the last, and the last step lifts the finger at 305
        // degrees.
        for (int k = 1; k <= 41; k++) {
            double a = Math.toRadians(k * 25);
            int x = c[0] + (int) (r * Math.sin(a));
            int y = c[1] - (int) (r * Math.cos(a));
            session.device.waitMillis(20);
            if (k < 41) {
                session.device.touchDrag(x, y);
            } else {
                session.device.touchUp(x, y);
            }
            session.device.frames(1);
        }
    }

    private UIManager ui() {
        // Each call reads the manager anew from the running game rather than caching it.
        return session.game().getUIManager();
    }

    private DynamicDataManager data() {
        // The per-user data (coins, diamonds, stocks, sale orders) the tests assert on.
        return session.game().getDataManager().getDynamicDataManager();
    }


    private WorldObject building(String modelId) {
        // Returns the first world object with this model id; every test building here has one.
        return session.game().getWorldManager().getWorld().getFirstWorldObjectReference(modelId);
    }

    /** A world object the world keeps no reference list for, found among its objects. */
    private <T> T find(Class<T> type) {
        // Walks every world level's object list and returns the first instance of the type; null
        // means none is left, which tests use to see that a chest or box was removed.
        Object[] levels = FarmSession.field(session.game().getWorldManager().getWorld(), "worldLevels");
        for (Object level : levels) {
            for (Object o : FarmSession.<List<?>>field(level, "worldObjects")) {
                if (type.isInstance(o)) {
                    return type.cast(o);
                }
            }
        }
        return null;
    }

    /** Drags the ground until the world point is well inside the screen; returns where it is. */
    private int[] bringIntoView(int worldX, int worldY) {
        // At most 8 drags; the point counts as in view inside x 200..1080 and y 200..600.
        for (int i = 0; i < 8; i++) {
            int[] s = session.worldToScreen(worldX, worldY);
            if (s[0] > 200 && s[0] < 1080 && s[1] > 200 && s[1] < 600) {
                return s;
            }
            // Each drag moves the point toward screen (640, 400), clamped to 400 across and 250
            // down per drag: a point at (1500, 100) gives dx -400 and dy 250.
            int dx = Math.max(-400, Math.min(400, 640 - s[0]));
            int dy = Math.max(-250, Math.min(250, 400 - s[1]));
            // Starting half the move before the centre keeps the drag on screen: for dx -400 and
            // dy 250 it runs from (840, 275) to (440, 525).
            int x0 = 640 - dx / 2;
            int y0 = 400 - dy / 2;
            session.device.touchDown(x0, y0);
            for (int k = 1; k <= 10; k++) {
                session.device.frames(1);
                session.device.touchDrag(x0 + dx * k / 10, y0 + dy * k / 10);
            }
            session.device.frames(1);
            session.device.touchUp(x0 + dx, y0 + dy);
            // Sixty frames let the camera settle before the next position check.
            session.device.frames(60);
        }
        // After 8 drags the last position is returned even if still outside the view box.
        return session.worldToScreen(worldX, worldY);
    }

    private void tapAt(int worldX, int worldY) {
        // Brings the point on screen first; the 30 frames afterwards let the tap's effect appear.
        int[] s = bringIntoView(worldX, worldY);
        session.device.tap(s[0], s[1]);
        session.device.frames(30);
    }

    /** A tap on a building, above its front corner. */
    private void tapObject(WorldObject object) {
        int[][] points = object.getLocationPoints();
        // Uses the middle of corner points 0 and 2 across, and 60 above point 1's height as the
        // first helper's point.
        tapAt((points[0][0] + points[2][0]) / 2, points[1][1] + 60);
    }

    /** A screen point where the detector finds the target (for parts of books and the HUD), once a page has turned. */
    private int[] findOnScreen(BiFunction<Integer, Integer, Object> detector, Object target) {
        // Scans a 15-pixel grid, converting each screen point to stage coordinates, and retries
        // each frame for up to 200 frames while a page turns in.
        for (int frame = 0; frame < 200; frame++) {
            for (int y = 10; y < FarmSession.HEIGHT; y += 15) {
                for (int x = 10; x < FarmSession.WIDTH; x += 15) {
                    Vector2 v = session.game().getMainScreen().getUiStage().screenToStageCoordinates(new Vector2(x, y));
                    // Compares by identity, so the detector must return the very target object.
                    if (detector.apply((int) v.x, (int) v.y) == target) {
                        // The tap lands 10 pixels in from the first matching grid point, away from
                        // the edge of the target.
                        return new int[] {x + 10, y + 10};
                    }
                }
            }
            session.device.frames(1);
        }
        // Fails the test when the target never shows in 200 frames.
        throw new AssertionError("Not on the screen: " + target);
    }

    private void tapOn(BiFunction<Integer, Integer, Object> detector, Object target) {
        int[] xy = findOnScreen(detector, target);
        // Taps the point found and lets 30 frames run for the result.
        session.device.tap(xy[0], xy[1]);
        session.device.frames(30);
    }

    private void tapHud(String button) {
        // The HUD button object is read from the main UI field and matched by the user interface's
        // hit test.
        tapOn((x, y) -> ui().getUserInterface().detectTouch(x, y, 0, 0), FarmSession.field(ui().getMainUI(), button));
    }

    private void tapInBook(Object menu, Object target) {
        // Book-based menus keep their pages in a field named book, which does the hit test.
        TouchAble book = FarmSession.field(menu, "book");
        tapOn((x, y) -> book.detectTouch(x, y, 0, 0), target);
    }

    /** Diamond buttons ask for a second tap to confirm. */
    private void tapTwice(UIObject button) {
        // The first tap only arms the button; 5 frames later the double-click warning must be
        // showing.
        session.tap(button);
        session.device.frames(5);
        assertEquals(session.text("warning.doubleClick"), session.warning());
        // The second tap confirms; 30 frames let the purchase and any following menu appear.
        session.tap(button);
        session.device.frames(30);
    }

    private UIObject storageItem(SaleMenu sale, String itemId) {
        for (UIObject o : FarmSession.<List<UIObject>>field(sale, "items")) {
            // Every entry in the sale menu's items list is treated as a StaticItem and matched by
            // item id.
            if (((StaticItem) o).getItemId().equals(itemId)) {
                return o;
            }
        }
        // Fails clearly when the storage list lacks the item.
        throw new AssertionError(itemId + " is not in the storage list");
    }


    private void untilWorld(int worldType) {
        // Waits for both the world type and the main game loop, since a world switch passes
        // through loading states; 30 frames then let it settle.
        session.device.framesUntil(() -> data().getCurrentWorldType() == worldType && session.state() == GameState.GAME_LOOP, 3000);
        session.device.frames(30);
    }

    private void visitFromTheNewspaper(String seller) {
        tapObject(building("generalBuilding-03"));
        UIObject[] page = ui().getNewspaper().getUIObjects(1);
        // Only NewsHolder cards carry news; the headline slot is skipped until it sells out.
        for (UIObject card : page) {
            News news = card instanceof NewsPage.NewsHolder ? FarmSession.field(card, "news") : null;
            if (news != null && news.seller_user_id.equals(seller)) {
                tapInBook(ui().getNewspaper(), card);
                untilWorld(1);
                // The visited farm opens its roadside shop on arrival; this waits for it.
                session.device.framesUntil(ui().getRoadSideShopMenu()::isVisible, 100);
                return;
            }
        }
        // Fails when no news card in the newspaper names this seller.
        throw new AssertionError("No news of " + seller);
    }

    /** Sends the queued actions, as the game does when it goes to the background. */
    private void flushActions(String waitFor) throws Exception {
        // Pausing and resuming the device sends the queued actions; the loop then waits up to 300
        // frames for the named type to be logged.
        session.device.pause();
        session.device.resume();
        session.device.framesUntil(() -> !actions(waitFor).isEmpty(), 300);
    }

    private List<String> actions(String type) {
        try {
            // Types are matched between tabs, so one type name cannot match inside another.
            return session.actions().stream().filter(line -> line.contains("\t" + type + "\t")).collect(Collectors.toList());
        } catch (java.io.IOException e) {
            // Rethrown unchecked because this is called from lambdas such as framesUntil
            // conditions, which cannot throw checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    /** The parameters of the one logged action of this type. */
    private String action(String type) {
        List<String> lines = actions(type);
        // More than one matching line fails as well as none, so duplicated actions are caught.
        assertEquals(type + " logged once", 1, lines.size());
        return lines.get(0);
    }
}
