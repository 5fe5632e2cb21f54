package com.mitetro.game;

import com.badlogic.gdx.math.Vector2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.menu.TableInterface;
import com.mitetro.game.medievalFarm.GameState;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.medievalFarm.android.AndroidLauncher;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import standin.device.Device;
import standin.server.StandInServer;

/**
 * The program as the tests start it: the stand-in server with a log of its own, then the
 * launcher on the device stand-in (hidden window), pointed at that server.
 */
public final class FarmSession {

    public static final int WIDTH = 1280;
    public static final int HEIGHT = 800;

    public StandInServer server;
    public Device device;
    private final Path dataDir;

    private FarmSession(StandInServer server, Path dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** A server with no players yet. */
    public static FarmSession newServer() throws IOException {
        Path log = Files.createTempDirectory("stand-in-server").resolve("actions.log");
        Path data = Paths.get(StandInServer.DEFAULT_DATA);
        return new FarmSession(StandInServer.start(0, data, log), data);
    }

    /** A new player on a new server, on the farm. */
    public static FarmSession onTheFarm() throws IOException {
        return onTheFarm(newPlayer -> {
        });
    }

    /**
     * A new player on a new server whose starting farm (new_player.json: user, stocks,
     * player_data, world, ...) the given edit changes first, then on the farm. A player above
     * level 1 skips the tutorial's steps for the levels below.
     */
    public static FarmSession onTheFarm(Consumer<JsonObject> startingFarm) throws IOException {
        Path data = Files.createTempDirectory("stand-in-data");
        try (Stream<Path> files = Files.list(Paths.get(StandInServer.DEFAULT_DATA))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(file.getFileName()));
            }
        }
        Path newPlayerFile = data.resolve("new_player.json");
        JsonObject newPlayer = JsonParser.parseString(Files.readString(newPlayerFile)).getAsJsonObject();
        startingFarm.accept(newPlayer);
        Files.writeString(newPlayerFile, newPlayer.toString());
        Path log = Files.createTempDirectory("stand-in-server").resolve("actions.log");
        FarmSession session = new FarmSession(StandInServer.start(0, data, log), data);
        session.launch();
        session.device.framesUntil(() -> session.state() == GameState.SOTYR_PRESENT || session.state() == GameState.GAME_LOOP, 3000);
        // A new player sees the story first; each tap skips to its next part.
        while (session.state() == GameState.SOTYR_PRESENT) {
            session.device.tap(WIDTH / 2, HEIGHT / 2);
            session.device.frames(20);
        }
        session.untilState(GameState.GAME_LOOP, 3000);
        return session;
    }

    /** Starts the server again, on its port, with its data and log. */
    public void restartServer() throws IOException {
        server = StandInServer.start(server.getPort(), dataDir, server.getLogFile());
    }

    public void launch() {
        System.setProperty("game.server.url", "http://127.0.0.1:" + server.getPort());
        device = Device.launch(WIDTH, HEIGHT, false);
    }

    public MedievalFarmGame game() {
        return (MedievalFarmGame) ((AndroidLauncher) device.activity()).getApplicationListener();
    }

    /** The game's state, or null before libGDX has created the game. */
    public GameState state() {
        return game().getGameFSM() == null ? null : game().getGameFSM().getCurrentState();
    }

    public void untilState(GameState state, int maxFrames) {
        try {
            device.framesUntil(() -> state() == state, maxFrames);
        } catch (AssertionError e) {
            throw new AssertionError("The game is in " + state() + ", not " + state, e);
        }
    }

    /** Where a UI object's centre is on the screen (y down). */
    public int[] screenOf(UIObject object) {
        Vector2 point = new Vector2(object.getWidth() * 0.5f, object.getHeight() * 0.5f);
        for (UIObject o = object; o != null; o = o.getParent()) {
            point.add(o.getX(), o.getY());
        }
        TableInterface table = (TableInterface) call(object, UIObject.class, "getTableInterface");
        table.localToStage(point);
        // Menus the loading screen draws itself are in no stage but are laid out in its stage's.
        Stage stage = table.getStage() != null ? table.getStage() : field(game().getLoadingScreen(), "loadingStage");
        stage.stageToScreenCoordinates(point);
        return new int[] {Math.round(point.x), Math.round(point.y)};
    }

    /** Where a point of a UI object is on the screen, for one laid out in a menu or one of the world's bars. */
    public int[] screenOf(UIObject object, float localX, float localY) {
        for (UIObject o = object; o != null; o = o.getParent()) {
            if (field(o, "tableInterface") != null) {
                int[] centre = screenOf(object);
                return new int[] {centre[0] + Math.round(localX - object.getWidth() * 0.5f), centre[1] - Math.round(localY - object.getHeight() * 0.5f)};
            }
        }
        Vector2 point = object.toUIStageCoordinates(new Vector2(localX, localY));
        game().getMainScreen().getUiStage().stageToScreenCoordinates(point);
        return new int[] {Math.round(point.x), Math.round(point.y)};
    }

    public void tap(UIObject object) {
        int[] xy = screenOf(object);
        device.tap(xy[0], xy[1]);
    }

    /** Where a point of the world is on the screen (y down). */
    public int[] worldToScreen(int worldX, int worldY) {
        int[] ui = game().getMainScreen().convertWorldToUI(worldX, worldY);
        Stage uiStage = game().getMainScreen().getUiStage();
        Vector2 point = uiStage.stageToScreenCoordinates(new Vector2(ui[0], ui[1]));
        return new int[] {Math.round(point.x), Math.round(point.y)};
    }

    public void tapWorld(int worldX, int worldY) {
        int[] xy = worldToScreen(worldX, worldY);
        device.tap(xy[0], xy[1]);
    }

    /** Puts a world object on the starting farm: sub class, model id, id, tile, then "name", value pairs. */
    public static void place(JsonObject newPlayer, String subClass, String modelId, String id, int x, int y, Object... fields) {
        JsonObject object = new JsonObject();
        object.addProperty("world_object_id", "{uid}-" + id);
        object.addProperty("world_object_model_id", modelId);
        object.addProperty("sub_class", subClass);
        object.addProperty("world_id", "{uid}-farm");
        object.addProperty("x", x);
        object.addProperty("y", y);
        object.addProperty("rotated", 0);
        for (int i = 0; i < fields.length; i += 2) {
            object.add((String) fields[i], new Gson().toJsonTree(fields[i + 1]));
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("sub_class", subClass);
        entry.add("object", object);
        newPlayer.getAsJsonObject("world").getAsJsonArray("world_object").add(entry);
    }

    /** A field the game keeps to itself, read for a test's check. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + owner.getClass());
    }

    private static Object call(Object owner, Class<?> declaring, String name) {
        try {
            Method m = declaring.getDeclaredMethod(name);
            m.setAccessible(true);
            return m.invoke(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The actions the server has logged, one line each: time, user, batch type, action, data. */
    public List<String> actions() throws IOException {
        Path log = server.getLogFile();
        return Files.exists(log) ? Files.readAllLines(log) : List.of();
    }

    public void closeApp() {
        if (device != null) {
            device.close();
            device = null;
        }
    }

    public void close() {
        closeApp();
        server.stop();
    }

    /** A text of the game's language files. */
    public String text(String key) {
        return game().getResourceBundleManager().getString(key);
    }

    /** The last warning that floated up the screen, even once it has faded. */
    public String lastWarning() {
        Object label = field(game().getUIManager().getTopUIMenu(), "warningLabel");
        return FarmSession.<com.badlogic.gdx.scenes.scene2d.ui.Label>field(label, "label").getText().toString();
    }

    /** The warning that floats up the screen, or null. */
    public String warning() {
        UIObject label = field(game().getUIManager().getTopUIMenu(), "warningLabel");
        return label.isVisible() ? lastWarning() : null;
    }
}
