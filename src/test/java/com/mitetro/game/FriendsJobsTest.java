/*
 * Drives a whole game session on a simulated device as a player would, with taps on the HUD, menus
 * and world objects, the back key and typed text, then checks game state read from fields by name
 * and the parameters of actions the game logs for the server. Each test calls start first, which
 * makes a level-20 player, applies that test's changes to the starting player JSON and launches.
 * close shuts the session after each test. Helpers turn UI or world points into screen taps, wait
 * in frames until a given world type is loaded and the game loop runs, and filter logged action
 * lines by type. In these tests world type 0 is the home farm, 1 a friend's farm and 2 the NPC
 * farm reached from a friend's shop.
 */
package com.mitetro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIHolder.complicatedCP.PhotoButton;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.UI.menu.FriendBookMenu;
import com.mitetro.game.UI.menu.FriendMenu;
import com.mitetro.game.UI.menu.LeaderBoardMenu;
import com.mitetro.game.UI.menu.TrainOrderMenu;
import com.mitetro.game.data.FriendBookMenuEntryData;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.GameState;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.WorldObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Friends and visits, played through the device: visiting farms and coming home, helping a
 * friend, following, the friend book, the leaderboard and the Facebook switch.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {

    /**
     * A train pier as a production building at tile 39,44, launched with no productions; the
     * leaderboard test appends it to the new player's world objects so that the farm has a pier
     * whose board can be tapped.
     */
    private static final String PIER = "{\"sub_class\":\"production_building\",\"object\":{\"world_object_id\":\"{uid}-pier\","
            + "\"world_object_model_id\":\"productionbuilding-train\",\"x\":39,\"y\":44,\"finish_time\":0,\"capacity\":0,"
            + "\"is_launched\":1,\"productions\":{},\"world_id\":\"{uid}-farm\",\"rotated\":0,\"sub_class\":\"production_building\"}}";

    /**
     * Set by start and shut by close; it stays null in a test that fails before start runs.
     */
    private FarmSession session;

    @After
    public void close() {
        // Skips the shutdown when start never made a session.
        if (session != null) {
            session.close();
        }
    }

    /** A player at level 20 (past the tutorial), with the given changes to the starting farm. */
    private void start(Consumer<JsonObject> change) throws IOException {
        // The level is written before the test's change runs, so a change can still override
        // user_level.
        session = FarmSession.onTheFarm(newPlayer -> {
            newPlayer.getAsJsonObject("user").addProperty("user_level", 20);
            change.accept(newPlayer);
        });
    }

    private DynamicDataManager data() {
        return session.game().getDataManager().getDynamicDataManager();
    }

    private String visitedId() {
        // Reads the user data at index 1, which the tests compare with the owner of the farm just
        // visited.
        return data().getUserData(1).user_id;
    }

    private void untilInWorld(int worldType) {
        // Both conditions are needed: the world type can change while the game is not yet back in
        // its loop. The wait gives up after 2000 frames, and 20 more frames pass before the caller
        // taps anything.
        session.device.framesUntil(() -> data().getCurrentWorldType() == worldType && session.state() == GameState.GAME_LOOP, 2000);
        session.device.frames(20);
    }

    /** Taps an object of the HUD, which lies on the user interface itself and in no menu. */
    private void tapHud(UIObject object) {
        // Starts from the object's centre in its own coordinates, and the loop adds the offset of
        // the object and of each parent to reach stage coordinates. For example, a 100×40 button
        // at (10,20) inside a parent at (300,0) gives (50+10+300, 20+20+0) = (360,40) before the
        // stage maps it to the screen.
        Vector2 point = new Vector2(object.getWidth() * 0.5f, object.getHeight() * 0.5f);
        for (UIObject o = object; o != null; o = o.getParent()) {
            point.add(o.getX(), o.getY());
        }
        session.game().getMainScreen().getUiStage().stageToScreenCoordinates(point);
        session.device.tap(Math.round(point.x), Math.round(point.y));
    }

    /** The keyboard: taps the text field, then types the text into it. */
    private void type(Actor textField, String text) {
        // The text field is a stage actor, so its centre maps to the stage directly and its own
        // stage maps it to the screen.
        Vector2 point = textField.localToStageCoordinates(new Vector2(textField.getWidth() * 0.5f, textField.getHeight() * 0.5f));
        textField.getStage().stageToScreenCoordinates(point);
        session.device.tap(Math.round(point.x), Math.round(point.y));
        // Moving to the end and then pressing delete 20 times clears up to 20 characters of
        // earlier text before the new text is typed.
        session.device.key(KeyEvent.KEYCODE_MOVE_END);
        for (int i = 0; i < 20; i++) {
            session.device.key(KeyEvent.KEYCODE_DEL);
        }
        session.device.type(text);
        session.device.frames(3);
    }

    private FriendMenu openFriendMenu() {
        FriendMenu menu = session.game().getUIManager().getFriendMenu();
        // Taps the menu's friendBt field; the 40 frames let the friend menu open before its list
        // is read.
        session.tap(FarmSession.<UIObject>field(menu, "friendBt"));
        session.device.frames(40);
        return menu;
    }

    private PhotoButton photoOf(FriendMenu menu, String userId) {
        // Returns the first PhotoButton in the current list whose friend data has the given user
        // id, or null when no shown button matches.
        for (UIObject o : FarmSession.<List<UIObject>>field(menu, "curMenuList")) {
            if (o instanceof PhotoButton && ((PhotoButton) o).getFriendData() != null
                    && userId.equals(((PhotoButton) o).getFriendData().user_id)) {
                return (PhotoButton) o;
            }
        }
        return null;
    }

    /** Visits a farm from the friend menu's friend list and closes the farm's shop that opens. */
    private void visitFromFriendList(String userId) {
        // A friend's shop opens on arrival at their farm, so the back key closes it before the
        // test goes on.
        session.tap(photoOf(openFriendMenu(), userId));
        untilInWorld(1);
        session.device.back();
        session.device.frames(10);
    }

    private void goHome() {
        // The home button lies on the main UI, not in a menu, so it is tapped through tapHud; the
        // wait then expects world type 0.
        tapHud(FarmSession.<UIObject>field(session.game().getUIManager().getMainUI(), "backHomeBt"));
        untilInWorld(0);
    }

    /** Drags the farm with a finger until the world point lies near the middle of the screen. */
    private void bringIntoView(int worldX, int worldY) {
        // Each round measures where the world point lands on screen and stops once it is within
        // 300 px horizontally and 200 px vertically of the centre, for at most 8 drags.
        int cx = FarmSession.WIDTH / 2;
        int cy = FarmSession.HEIGHT / 2;
        for (int i = 0; i < 8; i++) {
            int[] xy = session.worldToScreen(worldX, worldY);
            if (Math.abs(xy[0] - cx) < 300 && Math.abs(xy[1] - cy) < 200) {
                return;
            }
            // The drag is the distance to the centre, clamped to ±500 px in x and ±300 px in y. A
            // point 800 px right of centre gives dx = -500, so the finger moves from cx+250 to
            // cx-250, centred on the screen.
            int dx = Math.max(-500, Math.min(500, cx - xy[0]));
            int dy = Math.max(-300, Math.min(300, cy - xy[1]));
            session.device.touchDown(cx - dx / 2, cy - dy / 2);
            // Ten drag steps, one frame apart, move the finger a tenth of the distance each time
            // instead of jumping.
            for (int step = 1; step <= 10; step++) {
                session.device.frames(1);
                session.device.touchDrag(cx - dx / 2 + dx * step / 10, cy - dy / 2 + dy * step / 10);
            }
            session.device.frames(5);
            // The 30 frames after lifting the finger let the view settle before the next
            // measurement.
            session.device.touchUp(cx + dx / 2, cy + dy / 2);
            session.device.frames(30);
        }
    }

    /** Taps the middle of one drawn part of a world object (the pier's ship dock is 1, its board 2). */
    private void tapPart(WorldObject object, int part) {
        // Takes the chosen sprite from the object's graphic part list and uses its centre, in
        // world coordinates, as the tap point.
        Sprite sprite = FarmSession.<Sprite[]>field(FarmSession.field(object, "worldObjectGraphicPart"), "graphicList")[part];
        int x = Math.round(sprite.getX() + sprite.getWidth() / 2);
        int y = Math.round(sprite.getY() + sprite.getHeight() / 2);
        bringIntoView(x, y);
        session.tapWorld(x, y);
        session.device.frames(10);
    }

    /** Taps the middle of a world object's bounding box. */
    private void tapMiddle(WorldObject object) {
        // Uses the midpoint of the bounding box, averaging entries 0 and 2 for x and entries 1 and
        // 3 for y. A box of {10,20,50,60} gives (30,40).
        int[] box = FarmSession.field(object, "boundingBox");
        bringIntoView((box[0] + box[2]) / 2, (box[1] + box[3]) / 2);
        session.tapWorld((box[0] + box[2]) / 2, (box[1] + box[3]) / 2);
        session.device.frames(10);
    }

    private WorldObject pier() {
        // The first object of the train model in the current world, so on a friend's farm it is
        // that friend's pier.
        return session.game().getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-train").getFirst();
    }



    /** The logged actions of one type, their parameters only. */
    private List<String> logged(String type) {
        try {
            // Each action line is tab separated. Lines whose type sits between two tabs are kept,
            // and only the text after the last tab is returned, so "…\tfollow\t{…}" yields "{…}".
            return session.actions().stream().filter(line -> line.contains("\t" + type + "\t"))
                    .map(line -> line.substring(line.lastIndexOf('\t') + 1)).collect(Collectors.toList());
        } catch (IOException e) {
            // Wrapped unchecked so that logged can run inside the frame-wait lambda of
            // untilLogged.
            throw new UncheckedIOException(e);
        }
    }

    /** The game sends its queued actions about every 38 s. */
    private void untilLogged(String type, int count) {
        // Waits up to 3000 frames for at least the given number of actions of that type.
        session.device.framesUntil(() -> logged(type).size() >= count, 3000);
    }

    @Test
    public void visitAFriendFromTheFriendMenuGoOnToPetersFarmByTheShopArrowAndComeBackHome() throws Exception {
        start(newPlayer -> {
        });
        // The player's barn id is taken before leaving, to prove later that the home world was
        // loaded again.
        String barnId = GameSetting.user_id + "-barn";

        session.tap(photoOf(openFriendMenu(), "friend-01"));
        untilInWorld(1);
        assertEquals("friend-01", visitedId());
        // The pier's id carries the friend's prefix, which shows that the friend's world replaced
        // the player's.
        assertEquals("friend-01-pier", ((OccupyObject) pier()).getWorldObjectData().world_object_id);
        Object titleBar = FarmSession.field(session.game().getUIManager().getMainUI(), "friendTitleBar");
        assertTrue(((UIObject) titleBar).isVisible());
        assertEquals("Willow Farm", FarmSession.<Label>field(FarmSession.field(titleBar, "farmNameLabel"), "label").getText().toString());

        // The friend's shop opens by itself; its right arrow goes on to the NPC's farm.
        assertTrue(session.game().getUIManager().getRoadSideShopMenu().isVisible());
        // Index 1 of the shop's visit buttons is the one that leads on to the NPC farm.
        session.tap(FarmSession.<UIObject[]>field(session.game().getUIManager().getRoadSideShopMenu(), "visitMarketBts")[1]);
        untilInWorld(2);
        assertEquals("default-npc-peter", visitedId());

        goHome();
        // The same title bar object hides once the player is home again.
        assertFalse(((UIObject) titleBar).isVisible());
        assertEquals(barnId, ((OccupyObject) session.game().getWorldManager().getWorld().getWorldObjectReferenceList("storage-a")
                .getFirst()).getWorldObjectData().world_object_id);
    }

    @Test
    public void helpAFriendReviveTheirMarkedTreeAndFillTheirShipsCargoBoxesWithWhatTheBarnHolds() throws Exception {
        // The friend's ship wants 4 crop-01, 2 product-01-01 and 3 rawproduct-01; the player has
        // no product-01-01.
        start(newPlayer -> newPlayer.getAsJsonObject("stocks").addProperty("rawproduct-01", 3));
        // The player starts with exactly the 4 crop-01 that the first cargo box asks for, so
        // filling that box brings the stock to 0.
        assertEquals(4, data().getItemAmount("crop-01"));
        visitFromFriendList("friend-01");

        // The friend's fields are not the visitor's to tend: a tap on one opens nothing.
        tapMiddle(session.game().getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-farm").getFirst());
        assertFalse(session.game().getUIManager().getProductionMenu().isVisible());

        // The world keeps a list of plants marked for help, and the first one is the tree tapped
        // here. Afterwards it can no longer be helped and its tree level reads 4.
        List<WorldObject> marked = FarmSession.field(session.game().getWorldManager().getWorld(), "markedHelpPlants");
        WorldObject tree = marked.get(0);
        tapPart(tree, 0);
        assertFalse(FarmSession.<Boolean>field(tree, "canHelp"));
        assertEquals(4, (int) FarmSession.<Integer>field(tree, "treeLevel"));

        tapPart(pier(), 1);
        TrainOrderMenu orders = session.game().getUIManager().getTrainOrderMenu();
        assertTrue(orders.isVisible());
        UIObject fill = null;
        // The loop keeps the last SimpleButton in the box info holder, which the test uses as the
        // fill button.
        for (Object o : FarmSession.<Iterable<?>>field(FarmSession.field(orders, "boxInfoHolder"), "uiObjects")) {
            if (o instanceof SimpleButton) {
                fill = (UIObject) o;
            }
        }
        // A box is chosen first and then filled; the helper id on that friend cargo becomes the
        // player's id.
        session.tap(orders.getTrainObx(0));
        session.tap(fill);
        session.device.frames(10);
        assertEquals(0, data().getItemAmount("crop-01"));
        assertEquals(GameSetting.user_id, data().getTrainDataManager().getFriendTrainOderData().get(0).helper_id);

        // Without the goods, the box is not filled: the instant-buy offer shows instead.
        session.tap(orders.getTrainObx(1));
        session.tap(fill);
        session.device.frames(10);
        assertTrue(session.game().getUIManager().getNotEnoughMenu().isVisible());
        assertEquals("", data().getTrainDataManager().getFriendTrainOderData().get(1).helper_id);
        // Back closes the not-enough offer. The pier's dock is then tapped again to bring the
        // order menu back before box 2 is filled.
        session.device.back();
        session.device.frames(10);
        assertFalse(session.game().getUIManager().getNotEnoughMenu().isVisible());
        tapPart(pier(), 1);
        session.tap(orders.getTrainObx(2));
        session.tap(fill);
        session.device.frames(10);
        assertEquals(0, data().getItemAmount("rawproduct-01"));

        session.device.back();
        session.device.frames(10);
        goHome();
        // Actions go out in batches, so the test waits until both cargo completions arrive. Only
        // boxes 0 and 2 were filled, so only cargo1 and cargo3 appear.
        untilLogged("complete-cargo", 2);
        List<String> revive = logged("revive");
        assertEquals(1, revive.size());
        // The revive parameters must name the friend's apple tree, the player as helper and the
        // friend's farm world.
        assertTrue(revive.get(0), revive.get(0).contains("\"world_object_id\":\"friend-01-apple\"")
                && revive.get(0).contains("\"helper_id\":\"" + GameSetting.user_id + "\"") && revive.get(0).contains("\"world_id\":\"friend-01-farm\""));
        List<String> cargos = logged("complete-cargo");
        assertEquals(2, cargos.size());
        assertTrue(cargos.get(0), cargos.get(0).contains("\"cargo_id\":\"friend-01-cargo1\""));
        assertTrue(cargos.get(1), cargos.get(1).contains("\"cargo_id\":\"friend-01-cargo3\""));
    }

    @Test
    public void followAndUnfollowTheVisitedPlayerFromTheirTitleBar() throws Exception {
        start(newPlayer -> {
        });
        FriendMenu menu = openFriendMenu();
        // The followers tab lists friend-02, who follows the player.
        Array<UIObject> tabs = FarmSession.field(FarmSession.field(menu, "fSelectBar"), "selectButtons");
        // The followers tab is picked by its FriendMenu index among the select bar's buttons.
        session.tap(tabs.get(FriendMenu.FOLLOWERS));
        session.device.frames(5);
        session.tap(photoOf(menu, "friend-02"));
        untilInWorld(1);
        assertEquals("friend-02", visitedId());
        session.device.back();
        session.device.frames(10);

        UIObject followBt = FarmSession.field(FarmSession.field(session.game().getUIManager().getMainUI(), "friendTitleBar"), "followBt");
        assertTrue(followBt.isVisible());
        assertFalse(menu.isFollowTo("friend-02"));
        // The follow button toggles: the first tap follows friend-02 and the second unfollows,
        // each checked in the menu and then in the logged action.
        tapHud(followBt);
        session.device.frames(5);
        assertTrue(menu.isFollowTo("friend-02"));
        untilLogged("follow", 1);
        assertTrue(logged("follow").get(0).contains("\"followed_by\":\"friend-02\""));

        tapHud(followBt);
        session.device.frames(5);
        assertFalse(menu.isFollowTo("friend-02"));
        untilLogged("unfollow", 1);
        assertTrue(logged("unfollow").get(0).contains("\"followed_by\":\"friend-02\""));
    }

    @Test
    public void aFullFriendBookRefusesSearchesAndAFullFollowListRefusesAnotherFollow() throws Exception {
        start(newPlayer -> {
            JsonObject playerData = newPlayer.getAsJsonObject("player_data");
            JsonArray friends = new JsonArray();
            JsonArray followed = new JsonArray();
            // Builds 30 friends, and the first 6 are also copied into followed_by, which fills
            // both lists for this test.
            for (int i = 1; i <= 30; i++) {
                JsonObject friend = new JsonObject();
                friend.addProperty("user_id", "farm-" + i);
                friend.addProperty("name", "Farm " + i);
                friend.addProperty("user_level", 10);
                friends.add(friend);
                if (i <= 6) {
                    // The copy keeps the added facebook_id off the entry already placed in the
                    // friends array.
                    friend = friend.deepCopy();
                    friend.addProperty("facebook_id", "");
                    followed.add(friend);
                }
            }
            playerData.add("friends", friends);
            playerData.add("followed_by", followed);
        });
        FriendMenu menu = openFriendMenu();
        session.tap(FarmSession.<UIObject>field(menu, "addFriendBt"));
        session.device.frames(30);
        FriendBookMenu book = session.game().getUIManager().getFriendBookMenu();
        type(FarmSession.field(book, "farmNameTextField"), "HIL009");
        session.tap(FarmSession.<UIObject>field(book, "searchButton"));
        session.device.frames(10);
        // With the book full, the search only raises the friend-limit warning and no found entry
        // shows.
        assertEquals(session.text("ui.friendbook.exceedFriendLimit"), session.lastWarning());
        assertFalse(FarmSession.<UIObject>field(book, "askingEntry").isVisible());
        session.device.back();
        session.device.frames(10);

        menu = openFriendMenu();
        Array<UIObject> tabs = FarmSession.field(FarmSession.field(menu, "fSelectBar"), "selectButtons");
        session.tap(tabs.get(FriendMenu.FOLLOWERS));
        session.device.frames(5);
        session.tap(photoOf(menu, "friend-02"));
        untilInWorld(1);
        session.device.back();
        session.device.frames(10);
        // Tapping follow on friend-02's title bar leaves them unfollowed, and no follow action
        // shows in the log.
        tapHud(FarmSession.field(FarmSession.field(session.game().getUIManager().getMainUI(), "friendTitleBar"), "followBt"));
        session.device.frames(5);
        assertFalse(menu.isFollowTo("friend-02"));
        goHome();
        assertEquals(List.of(), logged("follow"));
    }

    @Test
    public void friendBookSearchesByCodeSendsAcceptsAndRejectsRequestsAndUnfriends() throws Exception {
        start(newPlayer -> {
            JsonObject request = new JsonObject();
            request.addProperty("user_id", "friend-04");
            request.addProperty("user_name", "Moor Farm");
            request.addProperty("user_level", 5);
            newPlayer.getAsJsonObject("player_data").getAsJsonArray("friend_requests").add(request);
        });
        session.tap(FarmSession.<UIObject>field(openFriendMenu(), "addFriendBt"));
        session.device.frames(30);
        FriendBookMenu book = session.game().getUIManager().getFriendBookMenu();
        assertTrue(book.isVisible());
        Actor codeField = FarmSession.field(book, "farmNameTextField");
        UIObject search = FarmSession.field(book, "searchButton");
        UIObject found = FarmSession.field(book, "askingEntry");

        // The player's own code and an unknown code are refused with their messages.
        type(codeField, data().getFriendCode());
        session.tap(search);
        session.device.frames(10);
        assertEquals(session.text("ui.friendbook.cannotAddYourself"), session.lastWarning());
        type(codeField, "NONE00");
        session.tap(search);
        // The field stays locked while a search is out, so waiting for the unlock waits for the
        // server's answer.
        session.device.framesUntil(() -> !FarmSession.<Boolean>field(book, "isLockEdit"), 300);
        assertEquals(session.text("ui.friendbook.noUser"), session.lastWarning());
        assertFalse(found.isVisible());

        // A friend already in the book is found but not asked again.
        type(codeField, "WLW018");
        session.tap(search);
        session.device.framesUntil(() -> found.isVisible(), 300);
        session.tap(FarmSession.<UIObject>field(found, "requestButton"));
        session.device.frames(5);
        assertEquals(session.text("ui.friendbook.friendIsAdded"), session.lastWarning());

        // Another player's code finds them, and the request goes out once.
        type(codeField, "HIL009");
        session.tap(search);
        // The wait also checks the user id, because the found entry is already visible from the
        // earlier search.
        session.device.framesUntil(() -> found.isVisible() && "friend-02".equals(FarmSession.<FriendBookMenuEntryData>field(found, "entryData").userId), 300);
        assertEquals(9, FarmSession.<FriendBookMenuEntryData>field(found, "entryData").level);
        session.tap(FarmSession.<UIObject>field(found, "requestButton"));
        session.device.frames(5);
        // A sent request hides the found entry. Searching again and asking a second time only
        // gives the already-requested warning.
        assertFalse(found.isVisible());
        untilLogged("create-friend-request", 1);
        assertTrue(logged("create-friend-request").get(0).contains("\"user_id\":\"friend-02\""));
        session.tap(search);
        session.device.framesUntil(() -> found.isVisible(), 300);
        session.tap(FarmSession.<UIObject>field(found, "requestButton"));
        session.device.frames(5);
        assertEquals(session.text("ui.friendbook.requestIsAdded"), session.lastWarning());

        // The request tab: accept friend-03, reject friend-04.
        session.tap(FarmSession.<UIObject>field(book, "pendingRequestButton"));
        session.device.frames(5);
        // entry finds each request row by user id; tick accepts friend-03 and reject refuses
        // friend-04, which empties the request list.
        session.tap(FarmSession.<UIObject>field(entry(book, "requestScrollPaneInterface", "friend-03"), "tickButton"));
        session.device.frames(5);
        session.tap(FarmSession.<UIObject>field(entry(book, "requestScrollPaneInterface", "friend-04"), "rejectButton"));
        session.device.frames(5);
        assertEquals(0, session.game().getFriendBookManager().getFriendRequests().size);
        assertTrue(session.game().getFriendBookManager().isFriend("friend-03"));
        assertFalse(session.game().getFriendBookManager().isFriend("friend-04"));

        // The friend tab: remove friend-01, visit friend-03.
        session.tap(FarmSession.<UIObject>field(book, "friendButton"));
        session.device.frames(5);
        session.tap(FarmSession.<UIObject>field(entry(book, "friendScrollPaneInterface", "friend-01"), "removeButton"));
        session.device.frames(5);
        assertFalse(session.game().getFriendBookManager().isFriend("friend-01"));
        untilLogged("unfriend", 1);
        String me = GameSetting.user_id;
        // The accept and reject parameters name the requester as user_id and the player as
        // target_id, while unfriend names the player and then friend_id.
        assertTrue(logged("accept-friend-request").get(0).contains("\"user_id\":\"friend-03\",\"target_id\":\"" + me + "\""));
        assertTrue(logged("reject-friend-request").get(0).contains("\"user_id\":\"friend-04\",\"target_id\":\"" + me + "\""));
        assertTrue(logged("unfriend").get(0).contains("\"user_id\":\"" + me + "\",\"friend_id\":\"friend-01\""));

        // The accepted friend's row now has a visit button that loads their farm.
        session.tap(FarmSession.<UIObject>field(entry(book, "friendScrollPaneInterface", "friend-03"), "visitButton"));
        untilInWorld(1);
        assertEquals("friend-03", visitedId());
    }

    private UIObject entry(FriendBookMenu book, String list, String userId) {
        // Scans the rows of the named scroll pane and returns the first visible one whose entry
        // data has the user id. Hidden rows are skipped, and a miss fails the test with the list's
        // name.
        for (UIObject e : FarmSession.<Array<UIObject>>field(FarmSession.field(book, list), "entrys")) {
            FriendBookMenuEntryData d = FarmSession.field(e, "entryData");
            if (e.isVisible() && d != null && userId.equals(d.userId)) {
                return e;
            }
        }
        throw new AssertionError("No entry for " + userId + " in " + list);
    }

    @Test
    public void theLeaderboardAtThePierRanksFarmsByShipScoreAndARowVisitsThatFarm() throws Exception {
        start(newPlayer -> newPlayer.getAsJsonObject("world").getAsJsonArray("world_object").add(JsonParser.parseString(PIER)));
        // Part 2 of the pier is its board, which opens the leaderboard.
        tapPart(pier(), 2);
        LeaderBoardMenu board = session.game().getUIManager().getLeaderBoardMenu();
        assertTrue(board.isVisible());
        // Rows are read only after the board reports that its data is set.
        session.device.framesUntil(() -> FarmSession.<Boolean>field(board, "hasDataSet"), 300);
        Array<UIObject> rows = FarmSession.field(FarmSession.field(board, "scrollPaneInterface"), "entrys");
        // The expected ranking from the top; a tap on row 2, friend-03, then visits that farm.
        String[] expected = {"default-npc-peter", "friend-01", "friend-03", "friend-02"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], FarmSession.field(rows.get(i), "userId"));
        }

        session.tap(rows.get(2));
        untilInWorld(1);
        assertEquals("friend-03", visitedId());
    }

    @Test
    public void facebookStaysOffUnlessTheServersSwitchTurnsItOn() throws Exception {
        start(newPlayer -> {
        });
        FriendMenu menu = openFriendMenu();
        // While the switch is off, the friends controller's login button is not part of the shown
        // friend list, and the settings login button is hidden.
        Object loginBt = FarmSession.field(FarmSession.field(menu, "friendsController"), "loginBt");
        List<UIObject> friends = FarmSession.field(menu, "curMenuList");
        assertFalse(friends.contains(loginBt));
        assertFalse(FarmSession.<UIObject>field(session.game().getUIManager().getSettingMenu(), "fbLoginButton").isVisible());

        // The server's switch turned on: the same player starts again.
        session.closeApp();
        session.server.stop();
        Path parameterFile = FarmSession.<Path>field(session, "dataDir").resolve("game_parameter.json");
        JsonObject parameters = JsonParser.parseString(Files.readString(parameterFile)).getAsJsonObject();
        // Setting the switch value to facebook is the only change made to the parameters.
        parameters.getAsJsonObject("SWITCH_FACEBOOK_GOOGLE_APPLE").addProperty("value", "facebook");
        Files.writeString(parameterFile, parameters.toString());
        session.restartServer();
        session.launch();
        session.untilState(GameState.GAME_LOOP, 3000);
        menu = openFriendMenu();
        loginBt = FarmSession.field(FarmSession.field(menu, "friendsController"), "loginBt");
        friends = FarmSession.field(menu, "curMenuList");
        // With the switch on, the login button heads the friend list and the settings button
        // shows.
        assertEquals(loginBt, friends.get(0));
        assertTrue(FarmSession.<UIObject>field(session.game().getUIManager().getSettingMenu(), "fbLoginButton").isVisible());
        // Facebook itself is not on this device: a tap on the login button leaves the player out.
        session.tap((UIObject) loginBt);
        session.device.frames(10);
        // The tap does not connect the player, so the connected flag stays false.
        assertFalse(GameSetting.isFacebookConnected);
    }
}
