package com.mitetro.game.medievalFarm.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.medievalFarm.androidAPI.AndroidAdUtil;
import com.mitetro.game.medievalFarm.androidAPI.AndroidAppleSignInUtil;
import com.mitetro.game.medievalFarm.androidAPI.AndroidDataTrackAmplitude;
import com.mitetro.game.medievalFarm.androidAPI.AndroidFacebookUtil;
import com.mitetro.game.medievalFarm.androidAPI.AndroidFileUtil;
import com.mitetro.game.medievalFarm.androidAPI.AndroidGoogleSignInUtil;
import com.mitetro.game.medievalFarm.androidAPI.AndroidIAPUtil;
import com.mitetro.game.medievalFarm.androidAPI.AndroidMixFuncUtil;
import com.mitetro.game.medievalFarm.androidAPI.AndroidRemoteConfig;
import com.mitetro.game.medievalFarm.androidAPI.AndroidSharePreferenceUtil;
import com.mitetro.game.medievalFarm.androidAPI.CombinedDataTrackAndroid;
import com.mitetro.game.medievalFarm.androidAPI.FirebaseDataTrack;
import com.selnerel.AmazonPurchasingManager;
import com.selnerel.CGoogleBillingManager;

import java.util.Locale;

/**
 * The program's start: builds the game and its platform utils, hands them to the game before
 * libGDX creates it, and forwards what only the activity receives (back key, activity results,
 * resume and pause).
 */
public class AndroidLauncher extends AndroidApplication {

	private MedievalFarmGame game;
	private AndroidMixFuncUtil mixFuncUtil;
	private AndroidFileUtil fileUtil;
	private AndroidFacebookUtil facebookUtil;
	private AndroidIAPUtil iapUtil;
	private AndroidAdUtil adUtil;
	private AndroidGoogleSignInUtil googleSignInUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Settings the game reads but never sets. The system property game.server.url overrides
		// the server address in res/values/strings.xml.
		GameSetting.STORE = GameSetting.GOOGLE;
		GameSetting.storeName = "google";
		GameSetting.HTTP_USER_AGENT = GameSetting.android_google_agent;
		GameSetting.domain = System.getProperty("game.server.url", getString(R.string.game_server_url));
		GameSetting.packageName = getPackageName();
		GameSetting.localeLan = Locale.getDefault().getLanguage();
		GameSetting.localeZone = Locale.getDefault().getCountry();
		String storageState = Environment.getExternalStorageState();
		GameSetting.externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(storageState)
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState);
		GameSetting.externalStorageWriteable = Environment.MEDIA_MOUNTED.equals(storageState);
		GameSetting.deviceInch = UniqueIdTool.getDiagonalInch(this);
		GameSetting.screenType = "screen_small".equals(UniqueIdTool.getScreenTypeInPrefs(this))
				? GameSetting.SCREEN_SMALL : GameSetting.SCREEN_LARGE;
		GameSetting.android_id = UniqueIdTool.getAndroidId(this);
		GameSetting.user_id = UniqueIdTool.getUniqueInstallID(this);
		GameSetting.unique_id_base = GameSetting.user_id;

		game = new MedievalFarmGame();

		FirebaseApp.initializeApp(this);
		fileUtil = new AndroidFileUtil(this);
		mixFuncUtil = new AndroidMixFuncUtil(this, game);
		facebookUtil = new AndroidFacebookUtil();
		googleSignInUtil = new AndroidGoogleSignInUtil(this);
		if (GameSetting.STORE == GameSetting.AMAZON) {
			AmazonPurchasingManager amazonPurchasingManager = new AmazonPurchasingManager(this);
			amazonPurchasingManager.setPurchaseObserver();
			iapUtil = new AndroidIAPUtil(this, null, amazonPurchasingManager);
		} else {
			iapUtil = new AndroidIAPUtil(this, new CGoogleBillingManager(this), null);
		}
		adUtil = new AndroidAdUtil(this, game);
		CombinedDataTrackAndroid dataTrackUtil = new CombinedDataTrackAndroid(
				new FirebaseDataTrack(FirebaseAnalytics.getInstance(this)), new AndroidDataTrackAmplitude(this));

		game.setAPIReference(mixFuncUtil, fileUtil, facebookUtil, new AndroidSharePreferenceUtil(this), iapUtil,
				dataTrackUtil, adUtil, new AndroidRemoteConfig(this), new AndroidAppleSignInUtil(), googleSignInUtil);

		// TimerService is the game clock: nothing else advances the game time.
		mixFuncUtil.startTimerService();
		// The game needs no runtime permission to run: the external files it keeps are in the
		// app's own folder from API 29 on, and are guarded by the storage flags below that.
		game.setPlatformPermissionsGranted(true);

		initialize(game, new AndroidApplicationConfiguration());
	}

	@Override
	public void onBackPressed() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				game.onBackPress();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		googleSignInUtil.onActivityResult(requestCode, resultCode, data);
		iapUtil.handleActivityResult(requestCode, resultCode, data);
		if (requestCode == AndroidMixFuncUtil.accountSettingCode) {
			// Back from the account deletion pages: load the account again.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					game.reconnect();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The notifications were scheduled for while the game is away.
		mixFuncUtil.stopNotificationService();
		iapUtil.updateUserData();
		adUtil.onResume();
	}

	@Override
	protected void onPause() {
		adUtil.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adUtil.onDestory();
		iapUtil.dispose();
		fileUtil.releaseReference();
		facebookUtil.releaseRefence();
		mixFuncUtil.releaseReference();
	}
}
