/*
 * Plays building and layout jobs through a simulated device under Robolectric and checks both the
 * game's state and the actions the server logged. Each test first calls farm, which opens a
 * FarmSession on a new player's JSON, edited to set the level, coins, diamonds and any extra stock
 * or objects. The test then drives the game only by taps, drags and frames, and reads private
 * state through FarmSession.field. The helpers share the finger position in lastX and lastY:
 * touchDown sets it, dragTo and placeOnFreeLand move it, and the next release or drag starts from
 * it. sent pauses and resumes the app so that held actions go out, then polls the server log, and
 * of picks one action type from it.
 */
package com.mitetro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.UI.menu.AchievementMenu;
import com.mitetro.game.UI.menu.CScrollPane;
import com.mitetro.game.UI.menu.ConstructConfirmMenu;
import com.mitetro.game.UI.menu.ExpansionMenu;
import com.mitetro.game.UI.menu.GeneralTool;
import com.mitetro.game.UI.menu.LevelInfoMenu;
import com.mitetro.game.UI.menu.LevelUpMenu;
import com.mitetro.game.UI.menu.Menu;
import com.mitetro.game.UI.menu.NotEnoughMenu;
import com.mitetro.game.UI.menu.ShopMenu;
import com.mitetro.game.UI.menu.subMenuPart.ShopItemHolder;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldObjectData.ProductionBuildingData;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.expansion.ExpansionRegion;
import com.mitetro.game.world.worldObject.building.AchievementCenter;
import com.mitetro.game.world.worldObject.building.ConstructionSite;
import com.mitetro.game.world.worldObject.building.FishPondPier;
import com.mitetro.game.world.worldObject.building.Mine;
import com.mitetro.game.world.worldObject.building.WOConstructor;
import com.mitetro.game.world.worldObject.decoration.Decorator;
import com.mitetro.game.world.worldObject.obstacle.Obstacle;
import com.mitetro.game.world.worldObject.obstacle.ObstaclePond;
import com.mitetro.game.world.worldObject.obstacle.ObstacleSmallStone;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Building and the farm layout, played through the device: buying from the shop, construction
 * sites and the broken mine, moving and storing a decoration, clearing an obstacle, expanding the
 * farm, levelling up and claiming an achievement.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildingJobsTest {

    /**
     * Set by farm, which every test calls first, and closed after each test.
     */
    private FarmSession session;

    /**
     * Runs after every test, including a failing one; the null check covers a test that failed
     * before farm opened a session.
     */
    @After
    public void close() {
        if (session != null) {
            session.close();
        }
    }

    @Test
    public void aHouseAndAMachineBoughtInTheShopArePlacedAndADeerSpawnsInItsHouse() throws Exception {
        // Level 34, 5000 coins and 10 diamonds, with nothing else added to the new player.
        farm(34, 5000, 10, newPlayer -> {
        });
        // Read after farm's settling frames, so the purchases below are measured from this amount.
        int coins = dynamic().getUserCoin();

        dragOutOfShop(ShopMenu.RANCH, "ranchbuilding-12");
        // placeOnFreeLand moves the carried house until it fits, then releases it there.
        assertTrue(placeOnFreeLand());
        // The house stands as itself at once, while the machine placed next becomes a construction
        // site.
        WorldObject house = world().getWorldObjectReferenceList("ranchbuilding-12").getFirst();
        // The shop opens again after a purchase, for the next one.
        dragOutOfShop(ShopMenu.MACHINE, "productionbuilding-31");
        // Taken just before the machine is placed, so its logged finish time must lie at least one
        // build duration later.
        long placed = MedievalFarmGame.currentTimeMillis();
        assertTrue(placeOnFreeLand());
        assertEquals(1, world().getWorldObjectReferenceList("construction-site").size());
        // price is the level-1 coin cost from the static data, so this is the total paid for both
        // buildings.
        int spent = price("ranchbuilding-12") + price("productionbuilding-31");
        assertEquals(coins - spent, dynamic().getUserCoin());

        dragOutOfShop(ShopMenu.ANIMAL, "experienceproducer-19");
        // pointOn is used instead of aimAt because the finger is still down carrying the deer, and
        // panning would need the finger.
        int[] to = pointOn(house);
        dragTo(to[0], to[1]);
        session.device.touchUp(to[0], to[1]);
        session.device.frames(5);
        assertEquals(coins - spent - price("experienceproducer-19"), dynamic().getUserCoin());
        assertEquals(1, world().getWorldObjectReferenceList("experienceproducer-19").size());

        // Waits until a spawn appears in the log; the two construct actions were logged before it.
        List<String[]> actions = sent("spawn");
        List<String> constructs = of(actions, "construct");
        // The construct actions are logged in purchase order, which is why the house comes before
        // the machine.
        assertEquals(2, constructs.size());
        assertTrue(constructs.get(0).contains("\"world_object_model_id\":\"ranchbuilding-12\""));
        assertTrue(constructs.get(1).contains("\"world_object_model_id\":\"productionbuilding-31\""));
        // Its construction ends its build duration (in seconds) after it was placed.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        // The logged finish_time is parsed as wall-clock text in GMT+0800 with no milliseconds.
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+0800"));
        // The regular expression replaces the whole parameter string with the captured finish_time
        // value.
        long finish = format.parse(constructs.get(1).replaceAll(".*\"finish_time\":\"([^\"]*)\".*", "$1")).getTime();
        // The second taken off allows for the logged time dropping its milliseconds. For example,
        // with a placement at 12:00:00.700 and a 60 s duration, the finish is logged as 12:01:00,
        // which is 700 ms under the exact sum but inside the one-second allowance.
        assertTrue(finish >= placed + game().getDataManager().getStaticDataManager().getObjectDuration("productionbuilding-31") * 1000L - 1000);
        // The machine's own data, which a reload builds the site from, ends at that time too.
        ConstructionSite site = (ConstructionSite) world().getWorldObjectReferenceList("construction-site").getFirst();
        // The site's own data holds the full time, so it is at least the truncated logged value.
        assertTrue(((ProductionBuildingData) site.getWorldObjectData()).finish_time >= finish);
        String spawn = of(actions, "spawn").get(0);
        // The spawn names the house that was placed first as the deer's home.
        assertTrue(spawn.contains("\"home_id\":\"" + house.get_world_object_id() + "\""));
        assertTrue(spawn.contains("\"world_object_model_id\":\"experienceproducer-19\""));
    }

    @Test
    public void theShopRefusesAPurchaseWithoutCoinsRoomOrHomeAndOpensAgain() throws Exception {
        // With only 50 coins, the machine below is refused for its price.
        farm(34, 50, 10, newPlayer -> {
        });

        dragOutOfShop(ShopMenu.MACHINE, "productionbuilding-31");
        assertTrue(placeOnFreeLand());
        assertEquals(session.text("warning.notEnough.coin"), session.warning());
        // No site is made and no coins are taken for a refused purchase.
        assertNull(world().getWorldObjectReferenceList("construction-site"));
        assertEquals(50, dynamic().getUserCoin());

        // A house dropped on the barn finds no room.
        dragOutOfShop(ShopMenu.RANCH, "ranchbuilding-12");
        // The barn's own point is found while the finger still carries the house.
        int[] to = pointOn(world().getWorldObjectReferenceList("storage-a").getFirst());
        dragTo(to[0], to[1]);
        session.device.touchUp(to[0], to[1]);
        session.device.frames(3);
        assertEquals(session.text("warning.notEnoughSpace"), session.warning());
        assertNull(world().getWorldObjectReferenceList("ranchbuilding-12"));

        // A deer needs a deer house.
        dragOutOfShop(ShopMenu.ANIMAL, "experienceproducer-19");
        // The farm has no deer house, so the drop is refused with the full-ranch warning.
        assertTrue(placeOnFreeLand());
        assertEquals(session.text("warning.ranchFull"), session.warning());
        assertNull(world().getWorldObjectReferenceList("experienceproducer-19"));
        assertEquals(50, dynamic().getUserCoin());
        // After each refusal the shop returns to its open state; this waits up to 300 frames for
        // it.
        session.device.framesUntil(this::shopIsOpen, 300);

        // With no awaited types, sent returns after its first one-second wait.
        List<String[]> actions = sent();
        assertTrue(of(actions, "construct").isEmpty());
        assertTrue(of(actions, "spawn").isEmpty());
    }

    @Test
    public void theBrokenMineIsBoughtFinishedAtOnceAndLaunched() throws Exception {
        // Level 30 opens the broken mine; the level-20 test below is refused it.
        farm(30, 5000, 10, newPlayer -> {
        });

        tapOn(world().getWorldObjectReferenceList("productionbuilding-broken-mine").getFirst());
        ConstructConfirmMenu confirm = game().getUIManager().getConstructConfirmMenu();
        assertTrue(confirm.isVisible());
        // The confirm button is a private field of the menu, read by name.
        tap(FarmSession.<UIObject>field(confirm, "confirmBt"));
        assertEquals(5000 - price("productionbuilding-mine"), dynamic().getUserCoin());

        ConstructionSite site = (ConstructionSite) world().getWorldObjectReferenceList("construction-site").getFirst();
        // isReady stays false while the site is still building.
        assertFalse(FarmSession.<Boolean>field(site, "isReady"));
        tapOn(site);
        // Speeding up asks for a second tap to confirm the diamonds.
        UIObject speedUp = FarmSession.field(FarmSession.field(game().getUIManager().getProductionMenu(), "productionBar"), "instantFinishBt");
        tap(speedUp);
        tap(speedUp);
        assertTrue(FarmSession.<Boolean>field(site, "isReady"));
        // Any drop below the starting 10 shows that diamonds were spent, without relying on the
        // exact price.
        assertTrue(dynamic().getUserDiamond() < 10);
        tapOn(site);
        // Launching first adds the mine and then removes the site, so both changes are awaited.
        session.device.framesUntil(() -> world().getWorldObjectReferenceList("productionbuilding-mine") != null, 300);
        session.device.framesUntil(() -> world().getWorldObjectReferenceList("construction-site").isEmpty(), 300);
        assertTrue(world().getWorldObjectReferenceList("productionbuilding-mine").getFirst() instanceof Mine);

        // Awaits launch, the last of the three actions, so construct and instant-construct are
        // already in the list.
        List<String[]> actions = sent("launch");
        String construct = of(actions, "construct").get(0);
        assertTrue(construct.contains("\"world_object_model_id\":\"productionbuilding-mine\""));
        // The site keeps one world_object_id through construct, instant-construct and launch.
        String id = site.getWorldObjectData().world_object_id;
        assertTrue(of(actions, "instant-construct").get(0).contains("\"world_object_id\":\"" + id + "\""));
        assertTrue(of(actions, "launch").get(0).contains("\"world_object_id\":\"" + id + "\""));
    }

    @Test
    public void aBrokenBuildingAndNewLandWaitForTheirLevelAndABuildingForItsCoins() throws Exception {
        // Level 20 with 500 coins and 5 of each expansion part: enough parts, too low a level for
        // the land.
        farm(20, 500, 10, newPlayer -> parts(newPlayer, 5));

        // The same tile that the expansion tests buy at level 22 is refused at level 20 with the
        // unlock warning, and no menu opens.
        tapTile(23, 16);
        assertEquals(session.text("warning.unlock.expansion"), session.warning());
        assertFalse(game().getUIManager().getExpansionMenu().isVisible());

        tapOn(world().getWorldObjectReferenceList("productionbuilding-broken-mine").getFirst());
        // The mine is still locked at this level, so its confirm menu stays hidden.
        assertEquals(session.text("warning.unlock.mine"), session.warning());
        ConstructConfirmMenu confirm = game().getUIManager().getConstructConfirmMenu();
        assertFalse(confirm.isVisible());

        // The train station is open at this level, but costs more coins than the player has.
        tapOn(world().getWorldObjectReferenceList("productionbuilding-broken-train").getFirst());
        assertTrue(confirm.isVisible());
        tap(FarmSession.<UIObject>field(confirm, "confirmBt"));
        // The coin shop opens in its place.
        assertTrue(game().getUIManager().getCoinPayMenu().isVisible());
        assertEquals(500, dynamic().getUserCoin());
        assertNull(world().getWorldObjectReferenceList("construction-site"));
        // Nothing was built or cleared, so neither construct nor destruct reaches the server.
        List<String[]> actions = sent();
        assertTrue(of(actions, "construct").isEmpty());
        assertTrue(of(actions, "destruct").isEmpty());
    }

    @Test
    public void theFishPondPierIsBuiltAndLaunchedOnceItsTimeIsUpWhenDiamondsAreShort() throws Exception {
        // No diamonds, so the instant finish cannot be paid.
        farm(27, 5000, 0, newPlayer -> {
        });

        tapOn(world().getWorldObjectReferenceList("productionbuilding-broken-pond").getFirst());
        tap(FarmSession.<UIObject>field(game().getUIManager().getConstructConfirmMenu(), "confirmBt"));
        assertEquals(5000 - price("productionbuilding-pond"), dynamic().getUserCoin());
        ConstructionSite site = (ConstructionSite) world().getWorldObjectReferenceList("construction-site").getFirst();

        // Without diamonds, finishing now opens the diamond shop and the site keeps building.
        tapOn(site);
        UIObject speedUp = FarmSession.field(FarmSession.field(game().getUIManager().getProductionMenu(), "productionBar"), "instantFinishBt");
        tap(speedUp);
        tap(speedUp);
        assertTrue(game().getUIManager().getDiamondPayMenu().isVisible());
        assertFalse(FarmSession.<Boolean>field(site, "isReady"));
        // Closing the diamond shop leaves the site building on its own clock.
        session.tap(FarmSession.<UIObject>field(game().getUIManager().getDiamondPayMenu(), "closeBt"));
        // Waits up to 2400 frames for the build time to run out on its own.
        session.device.framesUntil(() -> FarmSession.<Boolean>field(site, "isReady"), 60 * 40);
        assertTrue(FarmSession.<Boolean>field(site, "isReady"));
        tapOn(site);
        session.device.framesUntil(() -> world().getWorldObjectReferenceList("construction-site").isEmpty(), 300);
        assertTrue(world().getWorldObjectReferenceList("productionbuilding-pond").getFirst() instanceof FishPondPier);

        List<String[]> actions = sent("launch-pond");
        String id = site.getWorldObjectData().world_object_id;
        assertTrue(of(actions, "construct").get(0).contains("\"world_object_model_id\":\"productionbuilding-pond\""));
        // The site finished by waiting, so no instant-construct was sent.
        assertTrue(of(actions, "instant-construct").isEmpty());
        assertTrue(of(actions, "launch-pond").get(0).contains("\"world_object_id\":\"" + id + "\""));
    }

    @Test
    public void aDecorationIsMovedFlippedStoredAndPlacedAgainFromStorage() throws Exception {
        // A decoration-000 is added at row 35, column 20 before the game loads.
        farm(10, 1000, 10, newPlayer -> addDecoration(newPlayer, 35, 20));
        Decorator decoration = (Decorator) world().getTiles()[35][20].getWorldObject();
        WOConstructor constructor = game().getWorldManager().getWOConstructor();

        // A long press picks the decoration up; it follows the finger to free land.
        int[] at = aimAt(decoration);
        // The finger stays down; touchDown also records the start point for dragTo.
        touchDown(at[0], at[1]);
        // The constructor enters its moving procedure only after the press has been held, so
        // frames are run until it does.
        session.device.framesUntil(() -> FarmSession.<Boolean>field(constructor, "inMovingProcedure"), 300);
        // Moves the picked-up decoration 200 pixels across and 100 down on the screen.
        dragTo(at[0] + 200, at[1] + 100);
        assertTrue(FarmSession.<Boolean>field(constructor, "canObjectCreateInArea"));
        // Released where dragTo ended.
        session.device.touchUp(lastX, lastY);
        session.device.frames(5);
        // A copy of the new pivot, kept for the checks after the decoration is stored.
        int[] moved = decoration.getPivotRowAndColumn().clone();
        // The decoration is now at a different tile and is registered on it.
        assertFalse(moved[0] == 35 && moved[1] == 20);
        assertSame(decoration, world().getTiles()[moved[0]][moved[1]].getWorldObject());

        GeneralTool tool = game().getUIManager().getGeneralTool();
        assertTrue(tool.isVisible());
        tap(FarmSession.<UIObject>field(tool, "flipBt"));
        assertTrue(decoration.isFliped());
        // The flip goes with the next batch sent (held until then, a flip and the store's turn
        // back cancel out).
        List<String> rotates = of(sent("rotate"), "rotate");
        // Exactly one rotate has been sent so far, and it names this decoration.
        assertEquals(1, rotates.size());
        assertTrue(rotates.get(0).contains(decoration.getWorldObjectData().world_object_id));
        assertTrue(tool.isVisible());
        tap(FarmSession.<UIObject>field(tool, "storeBt"));
        assertFalse(tool.isVisible());
        // Storing frees the tile and puts one decoration-000 into storage.
        assertTrue(world().getTiles()[moved[0]][moved[1]].isEmpty());
        assertEquals(1, stored("decoration-000"));

        // In the shop the stored decoration is placed for free.
        int coins = dynamic().getUserCoin();
        dragOutOfShop(ShopMenu.DECORATION, "decoration-000");
        assertTrue(placeOnFreeLand());
        // Placing it from storage empties the storage count and costs no coins.
        assertEquals(0, stored("decoration-000"));
        assertEquals(coins, dynamic().getUserCoin());

        // Awaits the last move, which is the placement from storage.
        List<String[]> actions = sent("move");
        // Stored, the decoration is turned back.
        assertEquals(2, of(actions, "rotate").size());
        List<String> moves = of(actions, "move");
        // Three moves in order: to the dragged position, to 0,0 when stored, and to the new land
        // when placed from storage.
        assertEquals(3, moves.size());
        assertTrue(moves.get(0).contains("\"x\":" + moved[0] + ",\"y\":" + moved[1] + ","));
        assertTrue(moves.get(1).contains("\"x\":0,\"y\":0,"));
        assertTrue(moves.get(2).contains(decoration.getWorldObjectData().world_object_id));
        // The last move goes to real land, not to the stored position.
        assertFalse(moves.get(2).contains("\"x\":0,"));
    }

    @Test
    public void aDecorationDroppedWhereThereIsNoRoomGoesBack() throws Exception {
        // Same farm as above: the decoration starts at row 35, column 20.
        farm(10, 1000, 10, newPlayer -> addDecoration(newPlayer, 35, 20));
        Decorator decoration = (Decorator) world().getTiles()[35][20].getWorldObject();
        WOConstructor constructor = game().getWorldManager().getWOConstructor();

        int[] at = aimAt(decoration);
        touchDown(at[0], at[1]);
        session.device.framesUntil(() -> FarmSession.<Boolean>field(constructor, "inMovingProcedure"), 300);
        // The middle of the barn's ground.
        int[] barn = world().getWorldObjectReferenceList("storage-a").getFirst().getLocationPoints()[1];
        // The world point is converted to a screen point after aimAt has already panned the view.
        int[] to = session.worldToScreen(barn[0], barn[1] + 200);
        dragTo(to[0], to[1]);
        session.device.touchUp(to[0], to[1]);
        session.device.frames(3);

        assertEquals(session.text("warning.notEnoughSpace"), session.warning());
        // A refused drop puts the decoration back on its old pivot and tile.
        assertEquals(35, decoration.getPivotRowAndColumn()[0]);
        assertEquals(20, decoration.getPivotRowAndColumn()[1]);
        assertSame(decoration, world().getTiles()[35][20].getWorldObject());
        // A move that was given back is never sent.
        assertTrue(of(sent(), "move").isEmpty());
    }

    /** The saw, pickaxe and spade that clear a large tree, a small stone and a pond. */
    private static final String[] TOOLS = {"supply-02-a", "supply-01-b", "supply-02-c"};

    @Test
    public void aTreeAStoneAndAPondAreClearedEachWithItsTool() throws Exception {
        // One of each tool is put into the new player's stock.
        farm(10, 1000, 10, newPlayer -> {
            for (String tool : TOOLS) {
                newPlayer.getAsJsonObject("stocks").addProperty(tool, 1);
            }
        });
        // The first of the farm's obstacles, a large tree, is cleared with a saw; the nearest
        // small stone with a pickaxe, the nearest pond with a spade.
        Obstacle tree = (Obstacle) world().getTiles()[42][11].getWorldObject();
        // Chosen by distance from the tree's tile, so the three obstacles lie close together.
        Obstacle stone = nearest(ObstacleSmallStone.class);
        Obstacle pond = nearest(ObstaclePond.class);
        int exp = dynamic().getUserExp();

        List<Obstacle> obstacles = List.of(tree, stone, pond);
        // Tiles are taken before clearing, because the obstacles leave them.
        List<Tile> tiles = obstacles.stream().map(o -> world().getTiles()[o.getPivotRowAndColumn()[0]][o.getPivotRowAndColumn()[1]])
                .collect(Collectors.toList());
        for (int i = 0; i < 3; i++) {
            // Tapping an obstacle opens the tool fan that dragToolOnto takes the tool from.
            tapOn(obstacles.get(i));
            dragToolOnto(TOOLS[i], obstacles.get(i));
            // Removal starts on the drop and uses up the single tool.
            assertTrue(FarmSession.<Boolean>field(obstacles.get(i), "isRemoving"));
            assertEquals(0, dynamic().getItemAmount(TOOLS[i]));
        }
        // Each leaves free land once its removal has played.
        for (Tile tile : tiles) {
            // Each tile gets up to 600 frames to become empty.
            session.device.framesUntil(tile::isEmpty, 600);
        }
        // The exp reward arrives after the removal.
        session.device.framesUntil(() -> dynamic().getUserExp() > exp, 300);

        List<String> destructs = of(sent("destruct"), "destruct");
        assertEquals(3, destructs.size());
        // The tree is the obstacle with object_id 0; the destructs are logged in tap order, each
        // with its own tool.
        assertTrue(destructs.get(0).contains("\"object_id\":\"0\""));
        assertTrue(destructs.get(0).contains("\"item_id\":\"supply-02-a\""));
        assertTrue(destructs.get(1).contains("\"item_id\":\"supply-01-b\""));
        assertTrue(destructs.get(2).contains("\"item_id\":\"supply-02-c\""));
    }

    @Test
    public void withoutTheToolTheTreeOffersToBuyIt() throws Exception {
        // The saw is present in stock but at 0, so dropping it onto the tree cannot clear it.
        farm(10, 1000, 10, newPlayer -> newPlayer.getAsJsonObject("stocks").addProperty("supply-02-a", 0));
        Obstacle tree = (Obstacle) world().getTiles()[42][11].getWorldObject();

        tapOn(tree);
        dragToolOnto("supply-02-a", tree);
        NotEnoughMenu notEnough = game().getUIManager().getNotEnoughMenu();
        // The not-enough menu opens, and the tree is not being removed.
        assertTrue(notEnough.isVisible());
        assertFalse(FarmSession.<Boolean>field(tree, "isRemoving"));

        UIObject buy = FarmSession.field(notEnough, "diamondButton");
        // The first tap asks, the second confirms the diamond purchase.
        tap(buy);
        tap(buy);
        assertTrue(FarmSession.<Boolean>field(tree, "isRemoving"));
        assertTrue(dynamic().getUserDiamond() < 10);
        List<String[]> actions = sent("destruct");
        // The bought saw is logged as an instant-buy, followed by the tree's destruct.
        assertTrue(of(actions, "instant-buy").get(0).contains("supply-02-a"));
        assertTrue(of(actions, "destruct").get(0).contains("\"object_id\":\"0\""));
    }

    @Test
    public void landNextToTheFarmIsBoughtWithExpansionParts() throws Exception {
        // Level 22 with 5 of each part, enough to buy the land next to the farm.
        farm(22, 1000, 10, newPlayer -> parts(newPlayer, 5));
        // Region 1 is the one that holds tile 23,16, tapped below.
        ExpansionRegion region = regions().get(1);

        tapTile(23, 16);
        ExpansionMenu menu = game().getUIManager().getExpansionMenu();
        assertTrue(menu.isVisible());
        tap(FarmSession.<UIObject>field(menu, "unlockBt"));

        assertTrue(region.isUnlocked());
        assertFalse(menu.isVisible());
        // Starting from 5 each, parts 01 and 03 end at 0 after the unlock.
        assertEquals(0, dynamic().getItemAmount("expansionparts-01"));
        assertEquals(0, dynamic().getItemAmount("expansionparts-03"));
        // A land purchase is sent as a destruct whose object_id is the region's id.
        assertTrue(of(sent("destruct"), "destruct").get(0).contains("\"object_id\":\"" + region.getRegionId() + "\""));
    }

    @Test
    public void landMustTouchTheFarmAndMissingPartsAreBoughtWithDiamonds() throws Exception {
        // Only 3 of each part, and 100 diamonds to buy the rest.
        farm(22, 1000, 100, newPlayer -> parts(newPlayer, 3));

        // Land behind other locked land is not for sale yet.
        ExpansionRegion far = regions().get(9);
        // The region's sample tile, used to tap the region.
        int[] sample = {far.getReionSimpleRow(), far.getReionSimpleColumn()};
        tapTile(sample[0], sample[1]);
        assertEquals(session.text("warning.landNeedConnect"), session.warning());
        ExpansionMenu menu = game().getUIManager().getExpansionMenu();
        assertFalse(menu.isVisible());

        tapTile(23, 16);
        assertTrue(menu.isVisible());
        SimpleButton unlock = FarmSession.field(menu, "unlockBt");
        // With too few parts the unlock button is locked, and tapping it unlocks nothing.
        assertTrue(unlock.isLocked());
        tap(unlock);
        assertFalse(regions().get(1).isUnlocked());
        // Each instant-buy button is tapped twice, to ask and then to confirm.
        for (UIObject buy : FarmSession.<UIObject[]>field(menu, "instantBuyBts")) {
            tap(buy);
            tap(buy);
        }
        // The buying tops part 02 up from 3 to 5, and this unlocks the button.
        assertEquals(5, dynamic().getItemAmount("expansionparts-02"));
        assertTrue(dynamic().getUserDiamond() < 100);
        assertFalse(unlock.isLocked());
        tap(unlock);
        assertTrue(regions().get(1).isUnlocked());

        List<String[]> actions = sent("destruct");
        // One instant-buy is sent per button, and one destruct for the land.
        assertEquals(3, of(actions, "instant-buy").size());
        assertEquals(1, of(actions, "destruct").size());
    }

    @Test
    public void levellingUpShowsTheRewardsAndTheLevelInfoShowsTheNextOnes() throws Exception {
        // The player starts two exp under this value; the 5 exp of the claimed achievement, as the
        // achievement test shows, takes them past it.
        int levelUpExp = 614;
        farm(19, 1000, 10, newPlayer -> {
            newPlayer.getAsJsonObject("user").addProperty("exp", levelUpExp - 2);
            claimable(newPlayer);
        });

        // Counted before the level-up reward adds one more part.
        int parts = dynamic().getItemAmount("expansionparts-01");
        // The exp of a claimed achievement takes the player over the level.
        claimAchievement();
        session.device.framesUntil(() -> dynamic().getUserLevel() == 20, 300);
        LevelUpMenu levelUp = game().getUIManager().getLevelUpMenu();
        session.device.framesUntil(levelUp::isVisible, 100);
        // The level-up reward adds 400 coins to the starting 1000.
        assertEquals(1000 + 400, dynamic().getUserCoin());
        assertEquals(parts + 1, dynamic().getItemAmount("expansionparts-01"));
        // The level-up menu's button 183 wide; tapping it hides the menu.
        tap(button(levelUp, 183));
        assertFalse(levelUp.isVisible());

        // The first UI object in the main UI's level bar opens the level info.
        tap(FarmSession.<List<UIObject>>field(FarmSession.field(game().getUIManager().getMainUI(), "levelBar"), "uiObjects").get(0));
        LevelInfoMenu info = game().getUIManager().getLevelInfoMenu();
        assertTrue(info.isVisible());
        Object rewards = FarmSession.field(info, "levelUpRewardHolder");
        // The info refers to level 20, the new level, and shows its rewards.
        assertEquals(20, (int) FarmSession.<Integer>field(rewards, "currentReferLevel"));
        assertTrue(rewardsShown(rewards).containsAll(List.of("supply-01-a", "coin")));

        assertEquals(1, of(sent("level-up"), "level-up").size());
    }

    @Test
    public void anAchievementRewardIsClaimedAtTheAchievementCentre() throws Exception {
        // The new player gets achievement-01 at count 5, tier 1, not yet claimed.
        farm(10, 1000, 10, BuildingJobsTest::claimable);
        AchievementCenter centre = (AchievementCenter) world().getWorldObjectReferenceList("generalBuilding-04").getFirst();
        // The centre shows its icon while a reward is waiting.
        assertTrue(FarmSession.<Boolean>field(centre, "isShowIcon"));
        int exp = dynamic().getUserExp();

        claimAchievement();
        // The claim adds one diamond to the starting 10 and moves the achievement to tier 2.
        session.device.framesUntil(() -> dynamic().getUserDiamond() == 11, 200);
        assertEquals(2, dynamic().getAchievementDataManager().getAchiSituationData("achievement-01").tier);
        // The exp reward arrives separately, 5 more, and the icon then goes away.
        session.device.framesUntil(() -> dynamic().getUserExp() == exp + 5, 200);
        assertFalse(FarmSession.<Boolean>field(centre, "isShowIcon"));

        assertTrue(of(sent("claim-achievement"), "claim-achievement").get(0).contains("\"achievement_model_id\":\"achievement-01\""));
    }

    // ------------------------------------------------------------------------------------------

    private void farm(int level, int coins, int diamonds, Consumer<JsonObject> more) throws Exception {
        // onTheFarm lets the new player's JSON be edited before the game loads it; the level,
        // coins and diamonds are set first, then the test's own changes.
        session = FarmSession.onTheFarm(newPlayer -> {
            JsonObject user = newPlayer.getAsJsonObject("user");
            user.addProperty("user_level", level);
            user.addProperty("coin", coins);
            user.addProperty("premium_coin", diamonds);
            more.accept(newPlayer);
        });
        // Let the farm settle: the events of the first seconds (the shop's special decorations).
        session.device.frames(60);
    }

    private MedievalFarmGame game() {
        return session.game();
    }

    private DynamicDataManager dynamic() {
        return game().getDataManager().getDynamicDataManager();
    }

    private com.mitetro.game.world.World world() {
        return game().getWorldManager().getWorld();
    }


    /**
     * The coin cost at level 1 in the static data.
     */
    private int price(String modelId) {
        return game().getDataManager().getStaticDataManager().getReqCoin(modelId, 1);
    }


    /**
     * The actions the server logged (time, user, batch, type, parameters), once the awaited types
     * are there. The app goes to the background and back first, which sends what it holds, as on a
     * phone.
     */
    private List<String[]> sent(String... awaited) throws Exception {
        // Going to the background and back makes the game send the actions it holds.
        session.device.pause();
        session.device.resume();
        // Polls the log once a second, 21 times at most (i from 0 to 20), then returns whatever is
        // there even if an awaited type is missing.
        for (int i = 0; ; i++) {
            session.device.waitMillis(1000);
            // Each log line is split on tabs: part 3 is the action type and part 4 its parameters.
            List<String[]> actions = session.actions().stream().map(line -> line.split("\t")).collect(Collectors.toList());
            // With no awaited types allMatch is true, so the first poll returns; sent("launch")
            // returns on the first poll that holds a launch.
            if (i == 20 || Arrays.stream(awaited).allMatch(type -> !of(actions, type).isEmpty())) {
                return actions;
            }
        }
    }

    private static List<String> of(List<String[]> actions, String type) {
        // Lines with fewer than five parts are skipped, and the parameters come back in log order.
        return actions.stream().filter(part -> part.length > 4 && part[3].equals(type)).map(part -> part[4])
                .collect(Collectors.toList());
    }

    /**
     * Where a UI object is on the screen. Those not laid out in a menu (the HUD's, the tool fan's)
     * are found where the UI layer's own hit test answers with them, near their drawn place.
     */
    private int[] screenOf(UIObject object) {
        try {
            // The table interface is reached by reflection; an object that has one is laid out in
            // a menu, and the session locates it.
            Method table = UIObject.class.getDeclaredMethod("getTableInterface");
            table.setAccessible(true);
            if (table.invoke(object) != null) {
                return session.screenOf(object);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Starts from the object's centre and adds each parent's offset up the chain to reach UI
        // stage coordinates.
        Vector2 near = new Vector2(object.getWidth() * 0.5f, object.getHeight() * 0.5f);
        for (UIObject o = object; o != null; o = o.getParent()) {
            near.add(o.getX(), o.getY());
        }
        // Converts the stage point to screen coordinates.
        game().getMainScreen().getUiStage().stageToScreenCoordinates(near);
        // Searches square rings 10 pixels apart, out to a radius of 390; only points on a ring's
        // edge, where the larger offset equals r, are tried, so no point is tested twice, and r of
        // 0 tests the centre itself.
        for (int r = 0; r < 400; r += 10) {
            for (int dx = -r; dx <= r; dx += 10) {
                for (int dy = -r; dy <= r; dy += 10) {
                    if (Math.max(Math.abs(dx), Math.abs(dy)) == r && hits(object, (int) near.x + dx, (int) near.y + dy)) {
                        return new int[] {(int) near.x + dx, (int) near.y + dy};
                    }
                }
            }
        }
        throw new AssertionError("Nothing on the screen answers as " + object);
    }

    private boolean hits(UIObject object, int x, int y) {
        // Converts the screen point back to stage coordinates and asks the UI's own hit test; an
        // object that covers the target makes the point fail.
        Vector2 ui = game().getMainScreen().getUiStage().screenToStageCoordinates(new Vector2(x, y));
        return game().getUIManager().getUserInterface().detectTouch((int) ui.x, (int) ui.y, 0, 0) == object;
    }

    private void tap(UIObject object) {
        int[] xy = screenOf(object);
        session.device.tap(xy[0], xy[1]);
        // Ten frames let the tap's effect show before the next check.
        session.device.frames(10);
    }

    /** A finger drawn from where it is to the point in small steps, resting there at the end. */
    private void dragTo(int x, int y) {
        // Three even steps with integer division: from y 80 to 700 the finger passes 286 and 493
        // before reaching 700.
        for (int step = 1; step <= 3; step++) {
            session.device.touchDrag(lastX + (x - lastX) * step / 3, lastY + (y - lastY) * step / 3);
            session.device.frames(1);
        }
        // The target becomes the finger's position only after the last step.
        lastX = x;
        lastY = y;
    }

    private int lastX;
    private int lastY;

    private void touchDown(int x, int y) {
        lastX = x;
        lastY = y;
        session.device.touchDown(x, y);
        session.device.frames(2);
    }

    /** Drags the farm until the world point is in the middle of the screen. */
    private void pan(int worldX, int worldY) {
        // At most 15 drags; the loop stops once the point is within 120 pixels across and 100
        // pixels up or down of the screen's centre.
        for (int i = 0; i < 15; i++) {
            int[] p = session.worldToScreen(worldX, worldY);
            int dx = FarmSession.WIDTH / 2 - p[0];
            int dy = FarmSession.HEIGHT / 2 - p[1];
            if (Math.abs(dx) < 120 && Math.abs(dy) < 100) {
                return;
            }
            // Each drag is capped at 400 across and 250 up or down.
            dx = Math.max(-400, Math.min(400, dx));
            dy = Math.max(-250, Math.min(250, dy));
            // The drag starts half its length before the centre and ends half past it; with dx 400
            // it runs from WIDTH/2-200 to WIDTH/2+200.
            touchDown(FarmSession.WIDTH / 2 - dx / 2, FarmSession.HEIGHT / 2 - dy / 2);
            dragTo(lastX + dx, lastY + dy);
            session.device.frames(3);
            session.device.touchUp(lastX, lastY);
            session.device.frames(5);
        }
    }

    /** Brings the world point into view and taps it. */
    private void tapWorld(int worldX, int worldY) {
        // Panning moves the point on screen, so its screen position is worked out again
        // afterwards.
        pan(worldX, worldY);
        int[] xy = session.worldToScreen(worldX, worldY);
        session.device.tap(xy[0], xy[1]);
        session.device.frames(15);
    }

    private boolean shopIsOpen() {
        return FarmSession.<Integer>field(game().getUIManager().getShopMenu(), "menuState") == 1;
    }

    /**
     * Opens the shop on a tab (a decoration's sub-list that holds it), scrolls the item into view
     * and drags it out of the list: the finger stays down, carrying the new object.
     */
    private void dragOutOfShop(int type, String id) {
        ShopMenu shop = game().getUIManager().getShopMenu();
        // Closed or closing (0, 3): the shop button slides it open (2), then it is open (1).
        if (FarmSession.<Integer>field(shop, "menuState") % 3 == 0) {
            tap(FarmSession.<UIObject>field(shop, "shopBt"));
        }
        // Waits for the shop to open, then 30 more frames before tapping its tabs.
        session.device.framesUntil(this::shopIsOpen, 300);
        session.device.frames(30);
        Object selectBar = FarmSession.field(shop, "selectBar");
        // The tab buttons are indexed by the ShopMenu type constant.
        tap(FarmSession.<com.badlogic.gdx.utils.Array<UIObject>>field(selectBar, "selectButtons").get(type));
        session.device.frames(30);
        ShopItemHolder holder = null;
        // Tries up to eight turns of the sub-lists, searching the shown list each time.
        for (int turn = 0; holder == null && turn < 8; turn++) {
            for (UIObject o : FarmSession.<List<UIObject>>field(shownList(shop).getScrollPaneInterface(), "uiObjects")) {
                // Every object in the shop list is taken to be a ShopItemHolder.
                if (((ShopItemHolder) o).getItemId().equals(id)) {
                    holder = (ShopItemHolder) o;
                }
            }
            if (holder == null) {
                // The decoration sub-lists go round with the arrows.
                tap(FarmSession.<UIObject>field(shop, "rightBt"));
                session.device.frames(20);
            }
        }
        assertNotNull(id + " is in the shop", holder);
        // Up to 20 scrolls, until the item's screen y is between 200 and 700.
        for (int i = 0; i < 20; i++) {
            int y = screenOf(holder.getShopItem())[1];
            if (y > 200 && y < 700) {
                break;
            }
            // The list scrolls with the finger; resting before letting go stops it there.
            int by = Math.max(-620, Math.min(620, 400 - y));
            // Starts at 720 for an upward scroll and at 80 for a downward one, so a full 620-pixel
            // drag ends on screen, at 100 or 700.
            touchDown(100, by < 0 ? 720 : 80);
            dragTo(100, lastY + by);
            session.device.waitMillis(300);
            session.device.touchDrag(lastX, lastY);
            session.device.frames(1);
            session.device.touchUp(lastX, lastY);
            session.device.frames(10);
        }
        // The item is pressed and drawn 300 pixels sideways out of the list, then to the screen's
        // centre, and the finger stays down.
        int[] xy = screenOf(holder.getShopItem());
        touchDown(xy[0], xy[1]);
        dragTo(xy[0] + 300, xy[1]);
        dragTo(FarmSession.WIDTH / 2, FarmSession.HEIGHT / 2);
    }

    private CScrollPane shownList(ShopMenu shop) {
        return FarmSession.<CScrollPane>field(shop, "scrollPane");
    }

    /** Moves the carried object over the land until it shows it fits, and lets it go there. */
    private boolean placeOnFreeLand() {
        WOConstructor constructor = game().getWorldManager().getWOConstructor();
        // Tries five rows, y 250 to 650, by six columns, x 500 to 1100, which makes 30 points.
        for (int y = 250; y <= 650; y += 100) {
            for (int x = 500; x <= 1100; x += 120) {
                session.device.touchDrag(x, y);
                session.device.frames(2);
                lastX = x;
                lastY = y;
                // The constructor's flag tells whether the carried object fits at the current
                // point.
                if (FarmSession.<Boolean>field(constructor, "canObjectCreateInArea")) {
                    session.device.touchUp(x, y);
                    session.device.frames(5);
                    return true;
                }
            }
        }
        // When nothing fits, the finger is lifted at the last point tried and false is returned.
        session.device.touchUp(lastX, lastY);
        return false;
    }

    private static void addDecoration(JsonObject newPlayer, int row, int column) {
        JsonObject object = JsonParser.parseString("{\"world_object_id\":\"{uid}-deco1\",\"world_object_model_id\":\"decoration-000\","
                + "\"sub_class\":\"decoration\",\"world_id\":\"{uid}-farm\",\"rotated\":0}").getAsJsonObject();
        // x holds the row and y the column, as the checks on tiles[35][20] show.
        object.addProperty("x", row);
        object.addProperty("y", column);
        JsonObject entry = new JsonObject();
        entry.addProperty("sub_class", "decoration");
        entry.add("object", object);
        // Appended to the world's world_object array, wrapped with its sub_class.
        newPlayer.getAsJsonObject("world").getAsJsonArray("world_object").add(entry);
    }

    private static void parts(JsonObject newPlayer, int each) {
        for (String part : new String[] {"expansionparts-01", "expansionparts-02", "expansionparts-03"}) {
            // Gives the same amount of each of the three expansion parts.
            newPlayer.getAsJsonObject("stocks").addProperty(part, each);
        }
    }

    /** The first achievement with its first goal reached and not yet claimed. */
    private static void claimable(JsonObject newPlayer) {
        newPlayer.getAsJsonObject("player_data").add("achievements",
                JsonParser.parseString("{\"achievement-01\":{\"count\":5,\"tier\":1,\"is_claimed\":0}}"));
    }

    private int stored(String modelId) {
        // Storage is looked up by model id together with its unique number.
        int uniqueNo = dynamic().getWorldObjectUniqueNo(modelId);
        return dynamic().getDecoratorStorageManager().getDecoratorHolder(modelId, uniqueNo).getDecoratorNum();
    }

    /** The removable obstacle of the kind nearest to the first tree. */
    private Obstacle nearest(Class<? extends Obstacle> kind) {
        Obstacle found = null;
        int best = Integer.MAX_VALUE;
        Tile[][] tiles = world().getTiles();
        for (int row = 0; row < tiles.length; row++) {
            for (int column = 0; column < tiles[row].length; column++) {
                WorldObject o = tiles[row][column].getWorldObject();
                // Counts rows plus columns away from the tree's tile at 42,11.
                int distance = Math.abs(row - 42) + Math.abs(column - 11);
                // Only removable obstacles count; the strict less-than keeps the first one found,
                // in row order, when two are at the same distance.
                if (kind.isInstance(o) && ((Obstacle) o).isRemovable() && distance < best) {
                    found = (Obstacle) o;
                    best = distance;
                }
            }
        }
        assertNotNull(kind.getSimpleName() + " on the farm", found);
        return found;
    }

    private List<ExpansionRegion> regions() {
        // The expansion regions list is a private field, read by name.
        return FarmSession.field(game().getWorldManager().getExpansionManager().getExpansionRegionObject(), "expansionRegions");
    }

    private void tapTile(int row, int column) {
        Tile tile = world().getTiles()[row][column];
        // Taps the world point at a fixed offset from the tile's origin.
        tapWorld(tile.getPoX() + 96, tile.getPoY() + 48);
    }

    /** A point on the screen where the farm answers a touch with the object (brought into view). */
    private int[] aimAt(WorldObject object) {
        int[][] points = object.getLocationPoints();
        // Pans to a point 150 further along world y than the object's base point, location point
        // 1.
        pan(points[1][0], points[1][1] + 150);
        return pointOn(object);
    }

    /** The same for an object in view, while the finger is busy. */
    private int[] pointOn(WorldObject object) {
        int[][] points = object.getLocationPoints();
        // Tries points above the base point, 40 to 560 in steps of 40, and takes the first one
        // where the world's hit test returns this object.
        for (int up = 40; up < 600; up += 40) {
            int x = points[1][0];
            int y = points[1][1] + up;
            // The world's hit test takes the row and column as well as the point.
            int[] rc = game().getConvertXYToRCTool().convertXYToRowColumnOfWorld(x, y);
            if (game().getMainScreen().getWorld().detectTouch(x, y, rc[0], rc[1]) == object) {
                return session.worldToScreen(x, y);
            }
        }
        // A small graphic off its tiles (the broken fish-pond pier's) takes a touch in its middle.
        int[] box = FarmSession.field(object, "boundingBox");
        int x = (box[0] + box[2]) / 2;
        int y = (box[1] + box[3]) / 2;
        int[] rc = game().getConvertXYToRCTool().convertXYToRowColumnOfWorld(x, y);
        if (game().getMainScreen().getWorld().detectTouch(x, y, rc[0], rc[1]) == object) {
            return session.worldToScreen(x, y);
        }
        throw new AssertionError("No point of " + object + " takes a touch");
    }

    private void tapOn(WorldObject object) {
        int[] xy = aimAt(object);
        session.device.tap(xy[0], xy[1]);
        session.device.frames(15);
    }

    /** Drags the tool out of the tool fan that is open and over the object, and lets it go. */
    private void dragToolOnto(String toolId, WorldObject object) {
        UIObject tool = null;
        // If more than one moveable item carries the id, the last one in the fan is used.
        for (UIObject item : FarmSession.<com.badlogic.gdx.utils.Array<UIObject>>field(game().getUIManager().getProductionMenu(), "cToolList")) {
            if (item instanceof MoveableItem && ((MoveableItem) item).getItemId().equals(toolId)) {
                tool = item;
            }
        }
        assertNotNull(toolId + " is in the tool fan", tool);
        int[] from = screenOf(tool);
        int[] to = pointOn(object);
        // The tool is pressed where it lies in the fan, drawn over the object and released there.
        touchDown(from[0], from[1]);
        dragTo(to[0], to[1]);
        session.device.touchUp(to[0], to[1]);
        session.device.frames(10);
    }

    private void claimAchievement() {
        tapOn(world().getWorldObjectReferenceList("generalBuilding-04").getFirst());
        AchievementMenu menu = game().getUIManager().getAchievementMenu();
        assertTrue(menu.isVisible());
        // The holder at index 1 of the menu's list carries the claim button.
        Object holder = FarmSession.<com.badlogic.gdx.utils.Array<Object>>field(menu, "achiHolders").get(1);
        tap(FarmSession.<UIObject>field(holder, "claimBt"));
    }

    /** The menu's button of the given width (one that has no field of its own). */
    private UIObject button(Menu menu, int width) {
        for (UIObject o : FarmSession.<List<UIObject>>field(menu.getTableInterface(), "uiObjects")) {
            // Matches the width exactly and returns the first SimpleButton that has it.
            if (o instanceof SimpleButton && o.getWidth() == width) {
                return o;
            }
        }
        throw new AssertionError("No button " + width + " wide");
    }

    private static List<String> rewardsShown(Object holder) {
        // Keeps only the StaticItems shown and returns their item ids.
        return FarmSession.<List<UIObject>>field(holder, "uiObjects").stream().filter(o -> o instanceof StaticItem)
                .map(o -> ((StaticItem) o).getItemId()).collect(Collectors.toList());
    }
}
