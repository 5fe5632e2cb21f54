package com.mitetro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.mitetro.game.UI.item.MoveableItem;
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

    private FarmSession session;

    @After
    public void close() {
        if (session != null) {
            session.close();
        }
    }

    private DynamicDataManager stock() {
        return session.game().getDataManager().getDynamicDataManager();
    }

    private LinkedList<WorldObject> objects(String modelId) {
        return session.game().getWorldManager().getWorld().getWorldObjectReferenceList(modelId);
    }

    /** Where the middle of a world object's ground (between its left and right corners) is on the screen. */
    private int[] screenOf(WorldObject object) {
        int[][] points = object.getLocationPoints();
        return session.worldToScreen((points[0][0] + points[2][0]) / 2, points[0][1]);
    }

    /** Where a UI object's centre is on the screen, for menus of the main screen's UI stage too. */
    private int[] screenOf(UIObject object) {
        return screenOf(object, object.getWidth() * 0.5f, object.getHeight() * 0.5f);
    }

    private int[] screenOf(UIObject object, float localX, float localY) {
        for (UIObject o = object; o != null; o = o.getParent()) {
            if (FarmSession.field(o, "tableInterface") != null) {
                int[] centre = session.screenOf(object);
                return new int[] {centre[0] + Math.round(localX - object.getWidth() * 0.5f), centre[1] - Math.round(localY - object.getHeight() * 0.5f)};
            }
        }
        Vector2 point = object.toUIStageCoordinates(new Vector2(localX, localY));
        session.game().getMainScreen().getUiStage().stageToScreenCoordinates(point);
        return new int[] {Math.round(point.x), Math.round(point.y)};
    }

    private void tap(UIObject object) {
        tap(object, screenOf(object));
    }

    private void tap(UIObject object, int[] at) {
        session.device.touchDown(at[0], at[1]);
        session.device.frames(1);
        System.out.println("UITAP " + java.util.Arrays.toString(at) + " " + object + " on " + session.game().getMainScreen().getCurrentTouchAble());
        session.device.touchUp(at[0], at[1]);
        session.device.frames(5);
    }

    /** The item of the open tool fan that carries the given item id. */
    private MoveableItem tool(String itemId) {
        ToolUI toolUI = FarmSession.field(session.game().getUIManager().getProductionMenu(), "toolUI");
        Array<UIObject> items = FarmSession.field(toolUI, "items");
        for (UIObject item : items) {
            if (((MoveableItem) item).getItemId().equals(itemId)) {
                return (MoveableItem) item;
            }
        }
        throw new AssertionError("No " + itemId + " in the tool fan");
    }

    /** A finger presses at from, moves through each point in small steps and lifts at the last. */
    private void drag(int[] from, int[]... to) {
        session.device.touchDown(from[0], from[1]);
        session.device.frames(2);
        int[] at = from;
        for (int[] point : to) {
            for (int step = 1; step <= 8; step++) {
                session.device.touchDrag(at[0] + (point[0] - at[0]) * step / 8, at[1] + (point[1] - at[1]) * step / 8);
                session.device.frames(1);
            }
            at = point;
        }
        session.device.touchUp(at[0], at[1]);
        session.device.frames(2);
    }

    /** Pans the camera as a player does, dragging the object's point to the middle of the screen. */
    private int[] centre(WorldObject object) {
        drag(screenOf(object), new int[] {FarmSession.WIDTH / 2, FarmSession.HEIGHT / 2});
        session.device.frames(30);
        return screenOf(object);
    }

    private long logged(String actionType) throws Exception {
        return session.actions().stream().filter(line -> line.contains("\t" + actionType + "\t")).count();
    }

    /** Sends what the game holds back (it sends on pause) and waits until the server logged the actions. */
    private void sent(String... actionTypes) throws Exception {
        session.device.pause();
        long end = System.currentTimeMillis() + 20000;
        for (String type : actionTypes) {
            while (logged(type) == 0 && System.currentTimeMillis() < end) {
                session.device.waitMillis(100);
            }
        }
        session.device.resume();
        session.device.frames(5);
        for (String type : actionTypes) {
            assertTrue(type + " is logged", logged(type) > 0);
        }
    }

    private static void level(com.google.gson.JsonObject newPlayer, int level) {
        newPlayer.getAsJsonObject("user").addProperty("user_level", level);
    }

    /** The warning text on screen, or null. */
    private String warning() {
        UIObject label = FarmSession.field(session.game().getUIManager().getTopUIMenu(), "warningLabel");
        return label.isVisible() ? FarmSession.<Label>field(label, "label").getText().toString() : null;
    }

    private String text(String key) {
        return session.game().getResourceBundleManager().getString(key);
    }

    private void tapTwice(UIObject button) {
        tap(button);
        tap(button);
    }

    /** The instant finish button of the production bar sticks out of the bar: a tap on its left part. */
    private void tapFinishNowTwice() {
        UIObject button = FarmSession.field(FarmSession.field(session.game().getUIManager().getProductionMenu(), "productionBar"), "instantFinishBt");
        int[] at = screenOf(button, 30, button.getHeight() * 0.5f);
        tap(button, at);
        tap(button, at);
    }

    /** Taps the object's ground and lets the menu it opens settle. */
    private void tapObject(WorldObject object) {
        int[] at = screenOf(object);
        session.device.touchDown(at[0], at[1]);
        session.device.frames(1);
        System.out.println("TAP " + java.util.Arrays.toString(at) + " on " + session.game().getMainScreen().getCurrentTouchAble());
        session.device.touchUp(at[0], at[1]);
        session.device.frames(10);
        System.out.println("MENU " + session.game().getUIManager().getProductionMenu().isVisible() + " bar " + FarmSession.<UIObject>field(session.game().getUIManager().getProductionMenu(), "productionBar").isVisible());
    }

    @Test
    public void aRipeCropIsHarvestedWithTheSickleThenASeedIsPlantedAndFinishedWithDiamonds() throws Exception {
        session = FarmSession.onTheFarm(p -> level(p, 10));
        FarmPlot plot = (FarmPlot) objects("productionbuilding-farm").getFirst();
        centre(plot);

        tapObject(plot);
        drag(screenOf(tool("crop_collector")), screenOf(plot));
        assertTrue(plot.isEmpty());
        assertEquals(6, stock().getItemAmount("crop-01"));

        tapObject(plot);
        drag(screenOf(tool("crop-01")), screenOf(plot));
        assertFalse(plot.isEmpty());
        assertFalse(plot.hasFinishCrop());
        assertEquals(5, stock().getItemAmount("crop-01"));

        int diamonds = stock().getUserDiamond();
        tapObject(plot);
        assertTrue(FarmSession.<UIObject>field(session.game().getUIManager().getProductionMenu(), "productionBar").isVisible());
        tapFinishNowTwice();
        session.device.frames(5);
        assertTrue(stock().getUserDiamond() < diamonds);
        session.device.frames(2);
        assertTrue(plot.hasFinishCrop());
        sent("harvest", "produce", "instant-finish");
        assertTrue(session.actions().stream().anyMatch(line -> line.contains("\tproduce\t") && line.contains("\"item_id\":\"crop-01\"")));
    }

    @Test
    public void noSeedOffersAnInstantBuyThatPlants_aFullSiloKeepsTheCrop_tooFewDiamondsOpenTheDiamondStore() throws Exception {
        session = FarmSession.onTheFarm(p -> {
            level(p, 10);
            p.getAsJsonObject("stocks").addProperty("crop-01", 49);
            p.getAsJsonObject("stocks").addProperty("crop-02", 0);
        });
        LinkedList<WorldObject> plots = objects("productionbuilding-farm");
        FarmPlot plot = (FarmPlot) plots.getFirst();
        centre(plot);

        // The silo holds 50, so the harvest of 2 does not fit.
        tapObject(plot);
        drag(screenOf(tool("crop_collector")), screenOf(plot));
        assertEquals(text("warning.notEnoughCapacity"), warning());
        assertTrue(plot.hasFinishCrop());
        assertEquals(49, stock().getItemAmount("crop-01"));

        // Once there is room the same plot is harvested.
        session.game().getDataManager().getDynamicDataManager().addItemAmount("crop-01", -10, false);
        tapObject(plot);
        drag(screenOf(tool("crop_collector")), screenOf(plot));
        assertTrue(plot.isEmpty());

        tapObject(plot);
        drag(screenOf(tool("crop-02")), screenOf(plot));
        NotEnoughMenu notEnough = session.game().getUIManager().getNotEnoughMenu();
        assertTrue(notEnough.isVisible());
        assertTrue(plot.isEmpty());
        int diamonds = stock().getUserDiamond();
        tapTwice(FarmSession.field(notEnough, "diamondButton"));
        assertFalse(notEnough.isVisible());
        assertFalse(plot.isEmpty());
        assertTrue(stock().getUserDiamond() < diamonds);

        stock().adjustDiamond(-stock().getUserDiamond());
        tapObject(plot);
        tapFinishNowTwice();
        assertTrue(session.game().getUIManager().getDiamondPayMenu().isVisible());
        assertFalse(plot.hasFinishCrop());
        sent("instant-buy", "produce");
    }
}
