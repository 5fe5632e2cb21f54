/*
 * Loads and shows a Google Mobile Ads rewarded ad. initAdMob runs MobileAds initialization on a
 * background thread, and its completion, moved to the UI thread, sets hasInitSuccess and starts
 * the first load. A loaded ad is kept in rAd and marked in isVideoLoaded, and play attaches a
 * full-screen callback before showing it and reports an earned reward through the AdViewCallback.
 * After a dismissal or a failed show, rAd is cleared and the next load begins, while a failed load
 * asks AndroidAdUtil to try its next provider.
 */
package com.mitetro.game.medievalFarm.androidAPI;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.mitetro.game.platformAPI.AdViewCallback;

/**
 * Rewarded-video provider used when AndroidAdUtil's current type is ADMOB_VIDEO. rAd holds at most
 * one loaded ad, and isVideoLoaded mirrors whether it is ready.
 */
public class AdMobVideoManager {
	RewardedAd rAd;
	/**
	 * Set true only in the initialization completion on the UI thread, and reset by
	 * releaseResource.
	 */
	boolean hasInitSuccess = false;

	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	
	private Activity activity;
	private AdViewCallback callback;
	private AndroidAdUtil adUtil;
	private Object isVideoLoadedLock = new Object();
	private boolean isVideoLoaded = false;

	final void loadRewardedVideoAd() {

		if (!hasInitSuccess) return;
		// Returns while an ad is still held, so a shown ad is replaced only after its callback
		// clears rAd.
		if (rAd != null) return;

		try {
			// Cleared before the request so hasAdToPlay reports false while the load is pending.
			setIsVideoLoaded(false);

			AdRequest adRequest = new AdRequest.Builder().build();

			RewardedAd.load(activity,
					AD_UNIT_ID,
					adRequest,
					new RewardedAdLoadCallback() {
						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							rAd = null;
							setIsVideoLoaded(false);

							try {
								// A failed load hands control to AndroidAdUtil's provider
								// fallback, which may create and initialize a different manager.
								if(adUtil!= null)adUtil.tryNextAdProvider();
							} catch (Exception e) {

							}
						}

						@Override
						public void onAdLoaded(RewardedAd ad) {
							rAd = ad;
							setIsVideoLoaded(true);
						}
					});
		}
		catch (Exception e) {
			// Covers a synchronous failure while building or submitting the request, and this path
			// does not try the next provider.
			rAd = null;
			setIsVideoLoaded(false);
		}
	}
	
	private void setIsVideoLoaded(boolean isVideoLoaded)
	{
		synchronized (isVideoLoadedLock) {
			this.isVideoLoaded = isVideoLoaded;
		}
	}
	
	/**
	 * Has no init check, unlike the AdColony manager, and relies on isVideoLoaded staying false
	 * until a load succeeds.
	 */
	public boolean hasAdToPlay() {
		synchronized (isVideoLoadedLock) {
			return isVideoLoaded;
		}
	}
	
	public void initAdMob(Activity activity, final AndroidAdUtil adUtil)
	{
		this.activity = activity;
		this.adUtil =adUtil;
		try{
			// The completion listener moves to the UI thread before touching rAd and starting the
			// load.
			Thread thread = new Thread(() -> {
				MobileAds.initialize(
						activity,
						initializationStatus -> activity.runOnUiThread( new Runnable() {
															@Override
															public void run() {
																rAd = null;
																hasInitSuccess = true;
																loadRewardedVideoAd();
															}
														}
								));
			});
			thread.start();
		}catch (Exception e) {
			// Only failures in creating or starting the thread land here, and errors inside the
			// thread are not caught by this block.
			hasInitSuccess = false;
		}
	}

	public void initData(AdViewCallback callback)
	{
		this.callback = callback;
	}
	
	public void play(String userId, String itemId, int apperanceIndex) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

					// These checks run when the runnable executes, so a release that comes before
					// it turns play into a no-op.
					if (!hasInitSuccess) return;
					if (rAd == null) return;

					// Installed before show so that both dismissal and a show failure clear rAd,
					// which lets loadRewardedVideoAd pass its null check.
					rAd.setFullScreenContentCallback(new FullScreenContentCallback() {
						@Override
						public void onAdDismissedFullScreenContent() {
							rAd = null;
							setIsVideoLoaded(false);
							loadRewardedVideoAd();
						}

						@Override
						public void onAdFailedToShowFullScreenContent(AdError adError) {
							rAd = null;
							setIsVideoLoaded(false);
							loadRewardedVideoAd();
						}

						@Override
						public void onAdShowedFullScreenContent() {
						}
					});

					rAd.show(activity, new OnUserEarnedRewardListener() {
						@Override
						public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
							// The reward is reported when earned, before dismissal, and rAd stays
							// set until the dismissal callback clears it and reloads.
							if (callback != null) callback.onVideoView(true);
							setIsVideoLoaded(false);
						}
					});

			}
		});
	}
	
	/**
	 * With hasInitSuccess false, later loads and plays return early.
	 */
	public void releaseResource() {
		activity = null;
		rAd = null;
		callback = null;
		hasInitSuccess = false;
	}
	
	/**
	 * Empty hooks that AndroidAdUtil forwards lifecycle events to.
	 */
	public void onPause() {
		
	}
	
	public void onResume() {
		
	}
}
