/*
 * Holds the callback given to initData and exposes init, resume, pause, release and play entry
 * points for an Activity-based rewarded ad; hasAdToPlay returns true unconditionally.
 */
package com.mitetro.game.medievalFarm.androidAPI;

import android.app.Activity;

import com.mitetro.game.platformAPI.AdViewCallback;

public class VungleAdManager {
	private String placementId = "VUNGLE_PLACEMENT_ID";

	private static long initTime;// 初始化时间

	private Activity activity;
	private AndroidAdUtil adUtil;// 广告Util

	private AdViewCallback callback;
	// 初始化数据
	public void initData(AdViewCallback callback, String appleId, String androidId, String testDevices, String placementId) {
		// Only the callback is kept; the id arguments and the placementId argument are not stored,
		// so the field keeps its declared default.
		this.callback = callback;
	}

	public void initVungle(final Activity activity, AndroidAdUtil adUtil){
	}
	public void releaseResource(){
	}
	public void onResume(){

	}

	public void onPause(){

	}

	public boolean hasAdToPlay() {
		return true;
	}

	public void play(String hintMsg, String hintConfirm, int rewardType, String rewardAmount) {
	}

	private void loadRewardedVideoAd() {
	}
}
