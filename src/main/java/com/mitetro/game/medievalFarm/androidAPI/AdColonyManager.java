/*
 * Keeps one AdColony rewarded interstitial loaded and shows it when asked. initAdColony configures
 * the SDK, installs a global reward listener and an interstitial listener, sets isInited, then
 * requests the first ad. Listener callbacks store a filled ad in curAd and set isVideoLoaded under
 * a lock, and hasAdToPlay reads that flag. A reward or close drops curAd and requests a
 * replacement, while an unfilled request hands control back to AndroidAdUtil.tryNextAdProvider.
 * initData supplies the callback that carries the reward to the game, and releaseResource drops
 * the references so later requests and plays return early.
 */
package com.mitetro.game.medievalFarm.androidAPI;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.platformAPI.AdViewCallback;

public class AdColonyManager
{
	
	
	private Activity activity;
	private AdViewCallback callback;
	private AndroidAdUtil androidAdUtil;
	/**
	 * Becomes true only after configure and both listeners are built without throwing, and
	 * loading, hasAdToPlay and play all return early until then.
	 */
	private boolean isInited = false;
	/**
	 * Set by onRequestFilled, and cleared on reward, on close of the same ad and on release.
	 */
	private AdColonyInterstitial curAd;
	private AdColonyInterstitialListener listener;
	private AdColonyAdOptions adOptions;
	
	/**
	 * Guards isVideoLoaded, which SDK callbacks write and hasAdToPlay reads, possibly from
	 * different threads.
	 */
	private Object isVideoLoadedLock = new Object();
	private boolean isVideoLoaded = false;
	
	private void loadRewardedVideoAd()
	{
		try
		{
			// Before init, listener and adOptions are still null, so this return stops a request
			// that has no listener.
			if (!isInited) return;
			// Returns at once, and the outcome arrives later through onRequestFilled or
			// onRequestNotFilled.
			AdColony.requestInterstitial(GameSetting.adcolonyZoneId, listener, adOptions);
		}
		catch (Exception e) {}
	}
	
	private void setIsVideoLoaded(boolean isVideoLoaded)
	{
		synchronized (isVideoLoadedLock) {
			this.isVideoLoaded = isVideoLoaded;
		}
	}
	
	public boolean hasAdToPlay()
	{
		if (!isInited) return false;
		synchronized (isVideoLoadedLock) {
			return isVideoLoaded;
		}
	}
	
	public void initAdColony(Activity activity, final AndroidAdUtil androidAdUtil)
	{
		this.activity = activity;
		this.androidAdUtil = androidAdUtil;
		try
		{
			AdColonyAppOptions appOptions = new AdColonyAppOptions();
			appOptions.setKeepScreenOn(true);
			AdColony.configure(activity, appOptions, GameSetting.adcolonyAppId);
			
			adOptions = new AdColonyAdOptions();
			
			AdColony.setRewardListener(new AdColonyRewardListener()
       		{
         		@Override
         		public void onReward(AdColonyReward reward)
         		{
         			// Clearing curAd here makes the later onClosed check curAd != ad true, so a
         			// rewarded ad triggers only one replacement request, the one below.
         			setIsVideoLoaded(false);
         			
         			curAd = null;
         			if (callback != null) callback.onVideoView(true);
         			
         			loadRewardedVideoAd();
         		}
     		});
			
			listener = new AdColonyInterstitialListener()
       		{
        		@Override
         		public void onRequestFilled(AdColonyInterstitial ad)
         		{
         			curAd = ad;
         			setIsVideoLoaded(true);
         		}
         		
         		@Override
         		public void onRequestNotFilled(AdColonyZone zone)
         		{
         			setIsVideoLoaded(false);
         			
					try
					{
						// An unfilled zone makes AndroidAdUtil advance to its next provider, and
						// any exception from that switch is swallowed inside the SDK callback.
						if (AdColonyManager.this.androidAdUtil != null) AdColonyManager.this.androidAdUtil.tryNextAdProvider();
					}
					catch (Exception e) {}         		
         		}
         		
    			@Override
    			public void onExpiring(AdColonyInterstitial ad)
    			{
    				// curAd is kept, but play's isExpired check stops it from being shown while
    				// the new request is pending.
    				setIsVideoLoaded(false);
    				loadRewardedVideoAd();
    			}
    			
				@Override
    			public void onOpened(AdColonyInterstitial ad)
    			{
    				
    			}
    			
    			// A closed ad that the reward handler has not already dropped is dropped here and
    			// a replacement is requested.
    			@Override
    			public void onClosed(AdColonyInterstitial ad)
    			{
    				if (curAd != ad) return;
    				setIsVideoLoaded(false);
    				curAd = null;
    				loadRewardedVideoAd();
    			}
    		};
			
			// Set last, so an exception anywhere above leaves the manager inert.
			isInited = true;
		}
		catch (Exception e) {}
		
		
		// Outside the try, so it runs even after a failed configure, but then it returns at the
		// isInited check.
		loadRewardedVideoAd();
	}
	
	public void initData(AdViewCallback callback)
	{
		// Replaced on each AndroidAdUtil.init, and until it is set a reward clears the ad without
		// reaching the game.
		this.callback = callback;
	}
	
	/**
	 * The user, item, index and log id are not used here. curAd.show() is called on the UI thread
	 * only when an ad is held and curAd.isExpired() is false.
	 */
	public void play(String userId, String itemId, int apperanceIndex, String logId)
	{
		try
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (!isInited) return;
					if (curAd != null && !curAd.isExpired()) curAd.show();
				}
			});
		}
		catch (Exception e) {}
	}
	
	/**
	 * Resetting isInited makes hasAdToPlay return false and play do nothing, even though
	 * isVideoLoaded keeps its last value.
	 */
	public void releaseResource()
	{
		activity = null;
		callback = null;
		curAd = null;
		listener = null;
		adOptions = null;
		isInited = false;
		
	}
	
	/**
	 * Empty hooks that AndroidAdUtil forwards lifecycle events to.
	 */
	public void onPause()
	{
		
	}
	
	public void onResume()
	{
	
	}
}
