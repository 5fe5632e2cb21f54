package com.mitetro.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitetro.game.UI.UIHolder.UIHolder;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.menu.ExitMenu;
import com.mitetro.game.UI.menu.FarmNameInputMenu;
import com.mitetro.game.UI.menu.GamePromoMenu;
import com.mitetro.game.UI.menu.Menu;
import com.mitetro.game.UI.menu.RatingMenu;
import com.mitetro.game.UI.menu.SettingMenu;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.GameState;
import com.mitetro.game.medievalFarm.android.NotificationService;
import com.mitetro.game.screen.ErrorMenu;
import com.mitetro.game.tool.MusicManager;
import com.mitetro.game.tool.ResourceBundleManager;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.farmPlot.FarmPlot;

import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * The settings menu, the farm's name, the back key, the Google account and the account page,
 * notifications while the game is away, the rating prompt and the error screen, each played
 * through the device from the farm.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAccountJobsTest {

    private FarmSession session;

    @After
    public void close() {
        if (session != null) {
            session.close();
        }
        // A new process starts with no Google connection and the device's language, on a device
        // with no Google account.
        GameSetting.isGoogleConnected = false;
        GameSetting.language = "";
        System.clearProperty("device.googleAccount");
    }

    /** A player past the level-7 tutorial, so no guided step holds the screen. */
    private static FarmSession atLevel(int level, Consumer<JsonObject> more) throws Exception {
        return FarmSession.onTheFarm(newPlayer -> {
            newPlayer.getAsJsonObject("user").addProperty("user_level", level);
            more.accept(newPlayer);
        });
    }

    private SettingMenu settingMenu() {
        return session.game().getUIManager().getSettingMenu();
    }

    /** The settings button, at the top left of the HUD. */
    private void openSettings() {
        session.device.tap(48, 48);
        session.device.frames(5);
        assertTrue(settingMenu().isVisible());
    }

    /** A button of the settings menu's main part: 1 rename, 2 more settings, 3 language, 4 Google, 5 about. */
    private void tapSettingsButton(int index) {
        UIHolder main = FarmSession.<UIHolder[]>field(settingMenu(), "subParts")[0];
        session.tap(main.getUIObjects().get(index));
        session.device.frames(5);
    }

    private void tapSettingsClose() {
        session.tap(FarmSession.<UIObject>field(settingMenu(), "closeBt"));
        session.device.frames(5);
    }

    /** What the on-screen keyboard sends: a key, or a committed text. */
    private void key(int keyCode) {
        session.device.key(keyCode);
        session.device.frames(1);
    }

    private void type(String text) {
        session.device.type(text);
        session.device.frames(2);
    }

    private long logged(String action) throws Exception {
        return session.actions().stream().filter(line -> line.contains("\t" + action + "\t")).count();
    }

    /** Waits (real time) until the server has logged the action. */
    private String awaitLogged(String action) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (String line : session.actions()) {
                if (line.contains("\t" + action + "\t")) {
                    return line;
                }
            }
            session.device.waitMillis(100);
        }
        throw new AssertionError("The server logged no " + action);
    }

    private void rename(String name) {
        typeName(name);
        session.tap(FarmSession.<UIObject>field(session.game().getUIManager().getFarmNameInputMenu(), "confirmBt"));
        session.device.frames(5);
    }

    private void typeName(String name) {
        openSettings();
        tapSettingsButton(1);
        FarmNameInputMenu nameMenu = session.game().getUIManager().getFarmNameInputMenu();
        assertTrue(nameMenu.isVisible());
        com.badlogic.gdx.scenes.scene2d.ui.TextField field = FarmSession.field(nameMenu, "farmNameTextField");
        assertEquals(session.game().getDataManager().getDynamicDataManager().getUserData(0).name, field.getText());
        // The cursor to the end of the old name, then erase it.
        int[] xy = session.screenOf(FarmSession.<UIObject>field(nameMenu, "confirmBt"));
        session.device.tap(xy[0] + 220, xy[1] - 100);
        for (int i = 0; i < 40 && !field.getText().isEmpty(); i++) {
            int length = field.getText().length();
            key(KeyEvent.KEYCODE_DEL);
            if (field.getText().length() == length) {
                // The field had no focus or the cursor no text before it: a tap at its end again.
                session.device.tap(xy[0] + 220, xy[1] - 100);
            }
        }
        assertEquals("", field.getText());
        type(name);
    }

    @Test
    public void settingsChosenInTheMenuAreKeptAfterARestart() throws Exception {
        session = atLevel(8, newPlayer -> {
        });
        MusicManager music = session.game().getMusicManager();
        openSettings();

        session.tap(FarmSession.<UIObject>field(settingMenu(), "musicBt"));
        session.tap(FarmSession.<UIObject>field(settingMenu(), "soundBt"));
        session.device.frames(2);
        assertFalse(GameSetting.isMusicEnable);
        assertFalse(GameSetting.isSoundEnable);
        assertFalse(((MusicManager.FarmMusic) FarmSession.field(music, "bgMusicA")).getMusicResource().isPlaying());
        assertFalse(((MusicManager.FarmMusic) FarmSession.field(music, "bgMusicB")).getMusicResource().isPlaying());
        // Big UI: the small screen type, applied at the next start.
        session.tap(FarmSession.<UIObject>field(settingMenu(), "smallScreenBt"));

        // More settings: crop notifications off, then (further down) the diamond double-check.
        tapSettingsButton(2);
        UIObject[] toggles = FarmSession.field(settingMenu(), "notiBt");
        session.tap(toggles[GameSetting.cropFuncIndex]);
        session.device.touchDown(640, 550);
        for (int y = 500; y >= 200; y -= 100) {
            session.device.frames(1);
            session.device.touchDrag(640, y);
        }
        session.device.touchUp(640, 200);
        session.device.frames(40);
        session.tap(toggles[4]);
        assertArrayEquals(new boolean[] {false, true, true, true, false, true}, GameSetting.isFunctionEnable);
        // Closing a part goes back to the main part; the language part, then Deutsch.
        tapSettingsClose();
        tapSettingsButton(3);
        // The scroll pane glides back to the top of the new part first.
        session.device.frames(60);
        session.tap(FarmSession.<java.util.Map<String, UIObject>>field(settingMenu(), "languageBts").get("de"));
        assertEquals("de", GameSetting.localeLan);
        tapSettingsClose();
        tapSettingsClose();
        assertFalse(settingMenu().isVisible());

        // The phone takes the game away and ends it; a new process starts from the defaults.
        session.device.pause();
        session.closeApp();
        GameSetting.isMusicEnable = true;
        GameSetting.isSoundEnable = true;
        java.util.Arrays.fill(GameSetting.isFunctionEnable, true);
        session.launch();
        session.untilState(GameState.GAME_LOOP, 3000);

        assertFalse(GameSetting.isMusicEnable);
        assertFalse(GameSetting.isSoundEnable);
        assertArrayEquals(new boolean[] {false, true, true, true, false, true}, GameSetting.isFunctionEnable);
        assertEquals(GameSetting.SCREEN_SMALL, GameSetting.screenType);
        assertEquals("de", GameSetting.localeLan);
        assertEquals(ResourceBundleManager.DEUTSCH, GameSetting.languageType);
        assertNull(FarmSession.field(session.game().getMusicManager(), "bgMusicA"));
    }

    @Test
    public void theFarmIsRenamedInTheNameMenuButAnEmptyNameCannotBeConfirmed() throws Exception {
        session = atLevel(8, newPlayer -> {
        });
        FarmNameInputMenu nameMenu = session.game().getUIManager().getFarmNameInputMenu();
        typeName("");
        // An empty name locks the confirm button: a tap keeps the menu open.
        session.tap(FarmSession.<UIObject>field(nameMenu, "confirmBt"));
        session.device.frames(5);
        assertTrue(nameMenu.isVisible());

        type("Green Acres");
        session.tap(FarmSession.<UIObject>field(nameMenu, "confirmBt"));
        session.device.frames(5);
        assertFalse(nameMenu.isVisible());
        assertEquals("Green Acres", session.game().getDataManager().getDynamicDataManager().getUserData(0).name);
        session.device.pause();
        assertTrue(awaitLogged("rename").contains("\"name\":\"Green Acres\""));
        assertEquals(1, logged("rename"));
    }

    @Test
    public void theBackKeyClosesTheTopMenuOrAsksToExit() throws Exception {
        session = atLevel(8, newPlayer -> {
        });
        ExitMenu exitMenu = session.game().getUIManager().getExitMenu();
        openSettings();
        session.device.back();
        session.device.frames(3);
        assertFalse(settingMenu().isVisible());
        assertFalse(exitMenu.isVisible());

        session.device.back();
        session.device.frames(3);
        assertTrue(exitMenu.isVisible());
        session.device.back();
        session.device.frames(3);
        assertFalse(exitMenu.isVisible());

        // Cancel stays in the game; a back press also sends what the game holds (here a rename).
        rename("Back Key Farm");
        session.device.back();
        session.device.frames(3);
        assertTrue(awaitLogged("rename").contains("Back Key Farm"));
        List<UIObject> buttons = exitMenu.getTableInterface().getUIObjects();
        session.tap(buttons.get(4));
        session.device.frames(3);
        assertFalse(exitMenu.isVisible());
        assertFalse(session.device.activity().isFinishing());

        session.device.back();
        session.device.frames(3);
        session.tap(buttons.get(3));
        session.device.frames(3);
        assertTrue(session.device.activity().isFinishing());
    }

    @Test
    public void googleSignInThatTheDeviceRefusesLeavesTheGameAndTheAccountPageReconnects() throws Exception {
        session = atLevel(8, newPlayer -> {
        });
        ShadowActivity device = Shadows.shadowOf(session.device.activity());
        openSettings();
        tapSettingsButton(4);
        // The menu closes and the Google sign-in page opens; on a device with no Google account it
        // comes back with none.
        assertFalse(settingMenu().isVisible());
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", device.getNextStartedActivity().getComponent().getClassName());
        session.device.frames(10);
        assertFalse(GameSetting.isGoogleConnected);
        assertFalse(GameSetting.isRegisteringGoogleId);
        assertEquals(GameState.GAME_LOOP, session.state());
        openSettings();
        assertEquals(session.game().getResourceBundleManager().getString("ui.settingMenu.mainPanel.googleCon"),
                FarmSession.<com.badlogic.gdx.scenes.scene2d.ui.Label>field(FarmSession.field(settingMenu(), "googleLoginLabel"), "label").getText().toString());

        // About, then delete account: the account page of this player opens, and the game loads
        // the account again when the player comes back.
        tapSettingsButton(5);
        long logins = logged("post_private_key");
        UIHolder about = FarmSession.<UIHolder[]>field(settingMenu(), "subParts")[3];
        session.tap(about.getUIObjects().get(0));
        Intent page = device.getNextStartedActivity();
        assertEquals(session.server.getPort(), page.getData().getPort());
        assertEquals("/do-account-deletion.html", page.getData().getPath());
        assertEquals(GameSetting.user_id, page.getData().getQueryParameter("user_id"));
        assertEquals(GameSetting.privateKey, page.getData().getQueryParameter("private_key"));
        session.device.frames(2);
        assertTrue(session.state() != GameState.GAME_LOOP);
        session.untilState(GameState.GAME_LOOP, 3000);
        assertEquals(logins + 1, logged("post_private_key"));
        assertEquals(0, logged("register-googleId"));
    }

    /** Where a UI object that sits in no menu table (a tool of the radial menu) is on the screen. */
    private int[] uiToScreen(UIObject object) {
        Vector2 point = new Vector2(object.getWidth() * 0.5f, object.getHeight() * 0.5f);
        for (UIObject o = object; o != null; o = o.getParent()) {
            point.add(o.getX(), o.getY());
        }
        session.game().getMainScreen().getUiStage().stageToScreenCoordinates(point);
        return new int[] {Math.round(point.x), Math.round(point.y)};
    }

    /** The first farm plot on the screen: the world is dragged (slowly, with no fling) until it is. */
    private int[] firstPlotOnScreen() {
        WorldObject plot = session.game().getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-farm").getFirst();
        int[][] points = plot.getLocationPoints();
        for (int i = 0; i < 8; i++) {
            int[] xy = session.worldToScreen(points[1][0], points[0][1]);
            if (xy[0] > 300 && xy[0] < 980 && xy[1] > 250 && xy[1] < 600) {
                return xy;
            }
            int dx = Math.max(-400, Math.min(400, 640 - xy[0]));
            int dy = Math.max(-250, Math.min(250, 420 - xy[1]));
            drag(new int[] {640 - dx / 2, 400 - dy / 2}, new int[] {640 + dx / 2, 400 + dy / 2});
            session.device.frames(60);
        }
        throw new AssertionError("The farm plot is not on the screen");
    }

    private void drag(int[] from, int[] to) {
        session.device.touchDown(from[0], from[1]);
        for (int step = 1; step <= 5; step++) {
            session.device.frames(1);
            session.device.touchDrag(from[0] + (to[0] - from[0]) * step / 5, from[1] + (to[1] - from[1]) * step / 5);
        }
        session.device.frames(3);
        session.device.touchUp(to[0], to[1]);
        session.device.frames(2);
    }

    /** A tap on the first plot opens the radial menu; one of its tools is dragged onto the plot. */
    private void useToolOnFirstPlot(int toolList, int tool) {
        int[] plot = firstPlotOnScreen();
        session.device.tap(plot[0], plot[1]);
        session.device.frames(5);
        drag(uiToScreen((UIObject) session.game().getDataManager().getStaticDataManager().getProductionToolList(toolList).get(tool)), plot);
        session.device.frames(5);
    }

    private FarmPlot firstPlot() {
        return (FarmPlot) session.game().getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-farm").getFirst();
    }

    @Test
    public void wheatPlantedBeforeLeavingIsNotifiedWhenReadyUnlessCropNotificationsAreOff() throws Exception {
        // Empty fields.
        session = atLevel(8, newPlayer -> {
            for (JsonElement o : newPlayer.getAsJsonObject("world").getAsJsonArray("world_object")) {
                JsonObject object = o.getAsJsonObject().getAsJsonObject("object");
                if (object.has("productions")) {
                    object.add("productions", new JsonObject());
                }
            }
        });
        NotificationManager notifications = (NotificationManager) session.device.activity().getSystemService(Context.NOTIFICATION_SERVICE);
        int crop = NotificationService.FARM_HARVEST_NOTIFICATION;
        openSettings();
        tapSettingsButton(2);
        UIObject cropToggle = FarmSession.<UIObject[]>field(settingMenu(), "notiBt")[GameSetting.cropFuncIndex];
        session.tap(cropToggle);
        tapSettingsClose();
        tapSettingsClose();

        // Wheat (the first seed) on the first plot: ready in 20 s.
        useToolOnFirstPlot(1, 0);
        assertTrue(firstPlot().getFarmPlotData().hasProduction());
        long ready = firstPlot().getFarmPlotData().getProduction().finish_time;

        // Crop notifications off: the game has nothing to tell, and starts no notification service.
        session.device.pause();
        assertFalse(FarmSession.<java.util.Map<String, ?>>field(session.device, "services").containsKey(NotificationService.class.getName()));
        session.device.resume();
        openSettings();
        tapSettingsButton(2);
        session.tap(cropToggle);
        tapSettingsClose();
        tapSettingsClose();
        session.device.pause();
        assertTrue(com.mitetro.game.medievalFarm.MedievalFarmGame.currentTimeMillis() < ready);
        assertNull(Shadows.shadowOf(notifications).getNotification(crop));
        for (int i = 0; i < 400 && Shadows.shadowOf(notifications).getNotification(crop) == null; i++) {
            session.device.waitMillis(100);
        }
        assertTrue(com.mitetro.game.medievalFarm.MedievalFarmGame.currentTimeMillis() >= ready);
        Notification posted = Shadows.shadowOf(notifications).getNotification(crop);
        assertEquals(session.game().getResourceBundleManager().getString("notification.cropReady"),
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Back in the game, the notifications are taken down.
        session.device.resume();
        assertTrue(Shadows.shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void theRatingPromptOpensWhenTheLevelUpTo10IsClosedAndLeadsToTheStore() throws Exception {
        session = atLevel(9, newPlayer -> newPlayer.getAsJsonObject("user").addProperty("exp", 203));
        // The sickle (the first harvest tool) over the ripe wheat: one more experience point.
        useToolOnFirstPlot(2, 0);
        assertFalse(firstPlot().getFarmPlotData().hasProduction());
        // The experience star flies to the level bar first.
        session.device.framesUntil(() -> session.game().getDataManager().getDynamicDataManager().getUserLevel() == 10, 900);
        Menu levelUp = session.game().getUIManager().getLevelUpMenu();
        session.device.framesUntil(levelUp::isVisible, 100);
        RatingMenu rating = session.game().getUIManager().getRatingMenu();
        assertFalse(rating.isVisible());
        session.tap(FarmSession.<UIObject>field(levelUp, "closeBt"));
        session.device.frames(5);
        assertTrue(rating.isVisible());

        // OK: the store's page of the game.
        session.tap(rating.getTableInterface().getUIObjects().get(3));
        session.device.frames(3);
        Intent store = Shadows.shadowOf(session.device.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + session.device.activity().getPackageName(), store.getDataString());
        // Later closes the prompt.
        session.tap(rating.getTableInterface().getUIObjects().get(4));
        session.device.frames(3);
        assertFalse(rating.isVisible());
        session.device.pause();
        awaitLogged("level-up");
    }

    @Test
    public void theCrossPromotionOpensByItselfWhenTheServerPromotesAGameAndLeadsToItsStorePage() throws Exception {
        session = atLevel(8, newPlayer -> {
        });
        // The server now promotes a game to English-speaking players of the Google store.
        java.nio.file.Path file = FarmSession.<java.nio.file.Path>field(session, "dataDir").resolve("game_parameter.json");
        JsonObject parameters = com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(file)).getAsJsonObject();
        parameters.getAsJsonObject("PROMO_GOOGLE_EN").addProperty("value", "1");
        parameters.getAsJsonObject("PROMO_GOOGLE_APP_STORE_URL").addProperty("value", "market://details?id=promoted.game");
        java.nio.file.Files.writeString(file, parameters.toString());
        session.closeApp();
        session.server.stop();
        session.restartServer();
        session.launch();
        session.untilState(GameState.GAME_LOOP, 3000);
        // The language the game names for an English device (LanguageHelper keeps its names hidden).
        GameSetting.language = "en";
        GamePromoMenu promo = session.game().getUIManager().getGamePromoMenu();
        session.device.framesUntil(promo::isVisible, 400);
        List<UIObject> parts = promo.getTableInterface().getUIObjects();
        assertTrue(parts.get(4).isVisible());

        // Find out more: the promoted game's store page.
        session.tap(parts.get(9));
        session.device.frames(3);
        Intent store = Shadows.shadowOf(session.device.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=promoted.game", store.getDataString());
        session.tap(parts.get(2));
        session.device.frames(3);
        assertFalse(promo.isVisible());
    }

    @Test
    public void aLostConnectionShowsTheErrorScreenAndReconnectingResumesTheGame() throws Exception {
        session = atLevel(8, newPlayer -> {
        });
        // The server goes away while the player names the farm; the back key sends what the game
        // holds.
        typeName("Offline Farm");
        session.server.stop();
        session.tap(FarmSession.<UIObject>field(session.game().getUIManager().getFarmNameInputMenu(), "confirmBt"));
        session.device.back();
        session.untilState(GameState.WAIT_RECONNECT, 600);
        ErrorMenu errorMenu = session.game().getLoadingScreen().getErrorMenu();
        assertTrue(errorMenu.isVisible());
        assertEquals(session.game().getResourceBundleManager().getString("normalPhase.reconnect"),
                FarmSession.<com.badlogic.gdx.scenes.scene2d.ui.Label>field(FarmSession.field(FarmSession.field(errorMenu, "confirmBt"), "textLable"), "label").getText().toString());

        // Reconnect while the server is still away: the error stays.
        session.tap(FarmSession.<UIObject>field(errorMenu, "confirmBt"));
        session.untilState(GameState.WAIT_RECONNECT, 600);
        session.restartServer();
        session.tap(FarmSession.<UIObject>field(errorMenu, "confirmBt"));
        session.untilState(GameState.GAME_LOOP, 3000);
        // The farm comes back as the server has it, and the game sends again.
        assertEquals("My Farm", session.game().getDataManager().getDynamicDataManager().getUserData(0).name);
        session.game().getUIManager().closeTopOpeningMenu();
        session.device.frames(3);
        rename("Online Farm");
        session.device.pause();
        assertTrue(awaitLogged("rename").contains("Online Farm"));
        assertEquals(1, logged("rename"));
    }

    /** Settings, Google: the sign-in page answers with this Google account. */
    private void signInWithGoogle(String googleId) throws Exception {
        System.setProperty("device.googleAccount", googleId);
        openSettings();
        tapSettingsButton(4);
        session.device.frames(5);
    }

    /** What removing the app from the phone leaves: no preferences, no files of its own. */
    private static void deleteAppData() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        app.deleteSharedPreferences("medievalFarmGame.mitetro.com.data");
        for (java.io.File dir : new java.io.File[] {app.getFilesDir(), app.getExternalFilesDir(null)}) {
            try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(dir.toPath())) {
                files.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(java.io.File::delete);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void aGoogleAccountThatAnotherFarmHoldsMovesThisPhoneToThatFarmOnlyWhenConfirmed() throws Exception {
        session = atLevel(8, newPlayer -> {
        });
        String firstFarm = GameSetting.user_id;
        signInWithGoogle("google-player-1");
        session.device.framesUntil(() -> GameSetting.isGoogleConnected, 600);
        assertTrue(awaitLogged("register-googleId").contains("google-player-1"));

        // The game on a new phone: a new player (at level 8 too), who signs in with the same
        // account.
        session.closeApp();
        deleteAppData();
        GameSetting.isGoogleConnected = false;
        session.launch();
        session.device.framesUntil(() -> session.state() == GameState.SOTYR_PRESENT, 3000);
        while (session.state() == GameState.SOTYR_PRESENT) {
            session.device.tap(FarmSession.WIDTH / 2, FarmSession.HEIGHT / 2);
            session.device.frames(20);
        }
        session.untilState(GameState.GAME_LOOP, 3000);
        String secondFarm = GameSetting.user_id;
        assertFalse(firstFarm.equals(secondFarm));
        signInWithGoogle("google-player-1");
        com.mitetro.game.UI.menu.ConfirmMenu confirm = session.game().getUIManager().getConfirmMenu();
        session.device.framesUntil(confirm::isVisible, 600);
        List<String> registers = session.actions().stream().filter(line -> line.contains("\tregister-googleId\t")).collect(java.util.stream.Collectors.toList());
        assertEquals(2, registers.size());
        assertTrue(registers.get(1).contains(secondFarm));

        // Moving a farm asks twice: one tap only warns.
        UIObject yes = FarmSession.field(confirm, "confirmBt");
        session.tap(yes);
        session.device.frames(3);
        assertTrue(confirm.isVisible());
        session.tap(yes);
        session.device.frames(3);
        // The game loads the farm the account belongs to. (Its migrate action is dropped with the
        // unsent actions when the game reconnects, so the server never logs one.)
        session.untilState(GameState.GAME_LOOP, 3000);
        assertEquals(firstFarm, GameSetting.user_id);
        assertEquals(2, logged("register-googleId"));
    }
}
