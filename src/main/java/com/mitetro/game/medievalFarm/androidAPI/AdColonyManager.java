package com.mitetro.game.medievalFarm.androidAPI;

import android.app.Activity;

import com.adcolony.sdk.a_2;
import com.adcolony.sdk.b_2;
import com.adcolony.sdk.f;
import com.adcolony.sdk.j;
import com.adcolony.sdk.k;
import com.adcolony.sdk.l;
import com.adcolony.sdk.m;
import com.adcolony.sdk.n;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.platformAPI.AdViewCallback;

/**
 * Rewarded-video provider that AndroidAdUtil creates when its current type is VUNGLE. Holds at
 * most one filled ad in curAd and mirrors its availability in isVideoLoaded.
 */
public class AdColonyManager
{
	
	
	private Activity activity;
	private AdViewCallback callback;
	private AndroidAdUtil androidAdUtil;
	private boolean isInited = false;
	private j curAd;
	private k listener;
	private b_2 adOptions;
	
	/**
	 * isVideoLoaded is written from SDK callbacks and read by hasAdToPlay, so both sides go
	 * through this lock.
	 */
	private Object isVideoLoadedLock = new Object();
	private boolean isVideoLoaded = false;
	
	/**
	 * Asks for an ad in GameSetting.adcolonyZoneId, with the result arriving in listener. Does
	 * nothing before init has finished, while listener and adOptions are still null.
	 */
	private void loadRewardedVideoAd()
	{
		try
		{
			if (!isInited) return;
			a_2.a(GameSetting.adcolonyZoneId, listener, adOptions);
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
	
	/**
	 * If any setup step throws, isInited stays false and every later call does nothing.
	 */
	public void initAdColony(Activity activity, final AndroidAdUtil androidAdUtil)
	{
		this.activity = activity;
		this.androidAdUtil = androidAdUtil;
		try
		{
			f appOptions = new f();
			appOptions.a(true);
			a_2.a(activity, appOptions, GameSetting.adcolonyAppId);
			
			adOptions = new b_2();
			
			// The reward handler drops the used ad, reports a completed view, then preloads the
			// next one.
			a_2.a(new m()
       		{
         		@Override
         		public void onReward(l reward)
         		{
         			setIsVideoLoaded(false);
         			
         			curAd = null;
         			if (callback != null) callback.onVideoView(true);
         			
         			loadRewardedVideoAd();
         		}
     		});
			
			listener = new k()
       		{
        		@Override
         		public void onRequestFilled(j ad)
         		{
         			curAd = ad;
         			setIsVideoLoaded(true);
         		}
         		
         		// With no fill, AndroidAdUtil moves on to the next provider in its list.
         		@Override
         		public void onRequestNotFilled(n zone)
         		{
         			setIsVideoLoaded(false);
         			
					try
					{
						if (AdColonyManager.this.androidAdUtil != null) AdColonyManager.this.androidAdUtil.tryNextAdProvider();
					}
					catch (Exception e) {}         		
         		}
         		
    			// An expiring ad is marked unavailable and a replacement is requested.
    			@Override
    			public void onExpiring(j ad)
    			{
    				setIsVideoLoaded(false);
    				loadRewardedVideoAd();
    			}
    			
				@Override
    			public void onOpened(j ad)
    			{
    				
    			}
    		};
			
			// Set only after listener and adOptions exist, so the load below can use them.
			isInited = true;
		}
		catch (Exception e) {}
		
		
		loadRewardedVideoAd();
	}
	
	public void initData(AdViewCallback callback)
	{
		this.callback = callback;
	}
	
	/**
	 * The user, item, index and log id are not used here. curAd.x() is called on the UI thread
	 * only when an ad is held and curAd.n() is false.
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
					if (curAd != null && !curAd.n()) curAd.x();
				}
			});
		}
		catch (Exception e) {}
	}
	
	/**
	 * With isInited false, play, loads and hasAdToPlay do nothing until initAdColony runs again.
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
	
	public void onPause()
	{
		
	}
	
	public void onResume()
	{
	
	}
}
