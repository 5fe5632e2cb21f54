/*
 * Start-up tests run the game under Robolectric through a FarmSession and its server, then check
 * the game's state and the server's logged actions. Each test keeps its session in a field so that
 * the @After method closes it even when an assertion fails.
 */
package com.mitetro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.medievalFarm.GameState;
import com.mitetro.game.screen.ErrorMenu;
import com.mitetro.game.world.worldObject.building.Barn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartToFarmTest {

    private FarmSession session;

    /**
     * The null check covers a test that failed before it made a session.
     */
    @After
    public void close() {
        if (session != null) {
            session.close();
        }
    }

    /**
     * Counts the logged lines whose action, set off by tabs, is "register"; each registration adds
     * one line.
     */
    private long registers() throws Exception {
        return session.actions().stream().filter(line -> line.contains("\tregister\t")).count();
    }

    @Test
    public void aNewPlayerIsRegisteredAndReachesTheFarmBuiltFromTheServersWorld() throws Exception {
        session = FarmSession.onTheFarm();

        assertEquals(1, registers());
        assertTrue(session.game().getWorldManager().getWorld().getWorldObjectReferenceList(Barn.world_object_model_id).size() > 0);
        assertEquals(1000, session.game().getDataManager().getDynamicDataManager().getUserCoin());
    }

    @Test
    public void aSecondStartLogsInAsTheSamePlayerStraightToTheFarm() throws Exception {
        session = FarmSession.onTheFarm();
        session.closeApp();

        session.launch();
        session.untilState(GameState.GAME_LOOP, 3000);
        // After the restart the count is still 1, so the second start logged in without
        // registering again.
        assertEquals(1, registers());
    }

    @Test
    public void withoutTheServerTheNetworkErrorShowsAndReconnectingReachesTheFarm() throws Exception {
        session = FarmSession.newServer();
        // With the server stopped before the launch, the start cannot reach it and the game ends
        // up in WAIT_RECONNECT.
        session.server.stop();
        session.launch();
        session.untilState(GameState.WAIT_RECONNECT, 3000);
        ErrorMenu errorMenu = session.game().getLoadingScreen().getErrorMenu();
        assertTrue(errorMenu.isVisible());

        session.restartServer();
        session.tap(FarmSession.<UIObject>field(errorMenu, "confirmBt"));
        // Fails after 3000 frames unless the game gets past reconnecting to the story state.
        session.device.framesUntil(() -> session.state() == GameState.SOTYR_PRESENT, 3000);
    }

    @Test
    public void maintenanceAndForcedUpdateAnswersShowTheirMessages() throws Exception {
        session = FarmSession.newServer();
        // Each error code in turn is the server's answer to the "user" request, and its message is
        // looked up under "server.error.code-" plus the code.
        for (int code : new int[] {110, 100}) {
            session.server.setError(code, "user");
            session.launch();
            session.untilState(GameState.WAIT_RECONNECT, 3000);
            ErrorMenu errorMenu = session.game().getLoadingScreen().getErrorMenu();
            Label message = FarmSession.field(FarmSession.field(errorMenu, "messageLabel"), "label");
            String expected = session.game().getResourceBundleManager().getString("server.error.code-" + code);
            // The label need only begin with the bundle's text.
            assertTrue(message.getText().toString().startsWith(expected));
            // The app is closed so that the next code starts from a fresh launch.
            session.closeApp();
        }
    }
}
