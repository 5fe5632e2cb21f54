/*
 * Launches the Android launcher activity under Robolectric before each test and closes it after.
 * It then checks that the game it hosts holds the Android implementation of each platform util,
 * reports permissions granted, is built for the Google store, reads a remote-config value, and has
 * a game clock that moves forward in real time.
 */
package com.mitetro.game.medievalFarm.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.medievalFarm.androidAPI.AndroidAdUtil;
import com.mitetro.game.medievalFarm.androidAPI.AndroidFileUtil;
import com.mitetro.game.medievalFarm.androidAPI.AndroidGoogleSignInUtil;
import com.mitetro.game.medievalFarm.androidAPI.AndroidIAPUtil;
import com.mitetro.game.medievalFarm.androidAPI.AndroidMixFuncUtil;
import com.mitetro.game.medievalFarm.androidAPI.AndroidRemoteConfig;
import com.mitetro.game.medievalFarm.androidAPI.AndroidSharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Device;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    private Device device;

    @Before
    public void launch() {
        // A new device per test, so no activity or game state carries over between tests.
        device = Device.launch(1280, 800, false);
    }

    @After
    public void close() {
        device.close();
    }

    @Test
    public void launcherHandsItsPlatformUtilsToTheGameAndStartsTheClock() {
        // The casts fail with ClassCastException, failing the test, if the activity or its
        // listener is of another type.
        MedievalFarmGame game = (MedievalFarmGame) ((AndroidLauncher) device.activity()).getApplicationListener();

        assertTrue(game.getMixFuncUtil() instanceof AndroidMixFuncUtil);
        assertTrue(game.getFileUtil() instanceof AndroidFileUtil);
        assertTrue(game.getSharePreferenceUtil() instanceof AndroidSharePreferenceUtil);
        assertTrue(game.getIAPUtil() instanceof AndroidIAPUtil);
        assertTrue(game.getAdUtil() instanceof AndroidAdUtil);
        assertTrue(game.getRemoteConfigUtil() instanceof AndroidRemoteConfig);
        assertTrue(game.getGoogleSignInUtil() instanceof AndroidGoogleSignInUtil);
        assertTrue(game.isPlatformPermissionsGranted());
        assertEquals(GameSetting.GOOGLE, GameSetting.STORE);
        // The remote-config value for this key is expected to read as the string "false", not a
        // boolean.
        assertEquals("false", game.getRemoteConfigUtil().getString("village_churn_2020"));

        // TimerService is the game clock.
        long before = MedievalFarmGame.currentTimeMillis();
        // After 300 ms the clock must be strictly later, so a clock that is not running fails the
        // check.
        device.waitMillis(300);
        assertTrue(MedievalFarmGame.currentTimeMillis() > before);
    }
}
