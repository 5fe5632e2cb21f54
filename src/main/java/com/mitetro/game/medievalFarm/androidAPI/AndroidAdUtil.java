/*
 * Picks a rewarded-video provider from AdParameter's ordered adProviderList and forwards
 * availability checks and play requests to it. init selects the entry at curIndex, or VUNGLE when
 * GameSetting.isForceToAdColonyOnly is set, creates the matching manager once on the UI thread,
 * and hands it a callback that posts the view result to the libGDX thread. VUNGLE is served by
 * AdColonyManager and ADMOB_VIDEO by AdMobVideoManager. The managers are static, so they live
 * until onDestory rather than with one instance. A manager whose load fails calls
 * tryNextAdProvider, which advances curIndex and runs init again.
 */
package com.mitetro.game.medievalFarm.androidAPI;

import android.app.Activity;

import com.badlogic.gdx.Gdx;

import com.mitetro.game.data.AdParameter;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.platformAPI.AdUtil;
import com.mitetro.game.platformAPI.AdViewCallback;

public class AndroidAdUtil implements AdUtil
{
	/**
	 * These four texts are copied from adParameter on each init that passes its checks.
	 */
	private String title = "";
	private String body = "";
	private String closeBtText = "";
	private String keetpWatchBtText = "";

	/**
	 * Codes stored in adProviderList, and only VUNGLE and ADMOB_VIDEO have a branch in
	 * hasAdToPlay, init and play.
	 */
	public static final int VUNGLE = 0;
	public static final int ADCOLONY = 1;
	public static final int ADMOB_VIDEO = 2;
	
	/**
	 * Defaults to 0, which is VUNGLE, until init selects an entry.
	 */
	private int curAdType;
	
	/**
	 * Static and built once, so a later init for the same type only swaps the callback.
	 */
	private static AdColonyManager adColonyManager;
	private static AdMobVideoManager adMobVideoManager;
	
	private Activity activity;
	private MedievalFarmGame game;
	private AdParameter adParameter;
	
	public AndroidAdUtil (Activity activity, MedievalFarmGame game)
	{
		this.activity = activity;
		this.game = game;
	}
	
	@Override
	public boolean hasAdToPlay(String zoneId)
	{
		// zoneId is ignored, and the answer depends only on curAdType and whether its manager
		// exists.
		if (curAdType == VUNGLE && adColonyManager != null) return adColonyManager.hasAdToPlay();
		else if (curAdType == ADMOB_VIDEO && adMobVideoManager != null) return adMobVideoManager.hasAdToPlay();
		
		return false;
	}
	
	@Override
	public int getAdType()
	{
		return curAdType;
	}
	
	/**
	 * Nothing changes unless activity and game are set, curIndex is inside adProviderList, and the
	 * entry there is not -1. For example, the list {2, 0} with curIndex 0 selects ADMOB_VIDEO.
	 */
	@Override
	public void init(AdParameter adParameter)
	{
		if(activity == null) return;
		if(game == null)return;
		if(adParameter.curIndex >= adParameter.adProviderList.length)return;
		if(adParameter.adProviderList[adParameter.curIndex] == -1 )return;
		this.adParameter = adParameter;
		curAdType = adParameter.adProviderList[adParameter.curIndex];
		
		// The override applies after validation, so adParameter and curIndex still reflect the
		// list choice.
		if (GameSetting.isForceToAdColonyOnly) curAdType = VUNGLE;

		title = adParameter.title;
		body = adParameter.body;
		closeBtText = adParameter.closeBtText;
		keetpWatchBtText = adParameter.keetpWatchBtText;
		// Providers call this from SDK callbacks. The result reaches the game through
		// Gdx.app.postRunnable rather than being applied directly.
		AdViewCallback adViewCallback = new AdViewCallback()
		{
			@Override
			public void onVideoView(final boolean isCompletedView)
			{
				// postRunnable runs viewResult on the libGDX render thread instead of the SDK
				// callback thread.
				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						game.getGameManager().getAdverManager().viewResult(isCompletedView);
					}
				});
			}
		};
		
		// Passed to the managers so their load failures can call tryNextAdProvider on this
		// instance.
		final AndroidAdUtil self = this;
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (curAdType == VUNGLE)
				{
					if(adColonyManager == null)
					{
						adColonyManager = new AdColonyManager();
						adColonyManager.initAdColony(activity, self);
					}
					adColonyManager.initData(adViewCallback);
					
				}else if (curAdType == ADMOB_VIDEO){
					if (adMobVideoManager == null)
					{
						adMobVideoManager = new AdMobVideoManager();
						adMobVideoManager.initAdMob(activity, self);
					}
					adMobVideoManager.initData(adViewCallback);
				}
				
			}
		});
	}
	
	@Override
	public void onDestory()
	{
		// The statics are released and then nulled, so the next init builds fresh managers.
		if (adColonyManager != null) adColonyManager.releaseResource();
		if (adMobVideoManager != null) adMobVideoManager.releaseResource();
		adColonyManager = null;
		adMobVideoManager = null;
		game = null;
		activity = null;
	}

	@Override
	public void onPause()
	{
		if(adColonyManager!= null)adColonyManager.onPause();
		if(adMobVideoManager!= null)adMobVideoManager.onPause();
		
	}

	@Override
	public void onResume()
	{
		if(adColonyManager!= null)adColonyManager.onResume();
		if(adMobVideoManager!= null)adMobVideoManager.onResume();

	}
	
	@Override
	public void onStop()
	{
		
		
	}
	
	@Override
	public void play(final String userId, final String itemId, final int apperanceIndex, final String log_id)
	{
		
		// Each manager's play also posts to the UI thread itself, so the show runs two posts
		// later.
		if (curAdType == VUNGLE && adColonyManager != null)
		{
			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					adColonyManager.play(userId, itemId, apperanceIndex, log_id);
				}
			});
		}else if (curAdType == ADMOB_VIDEO && adMobVideoManager != null)
		{
			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					adMobVideoManager.play(userId, itemId, apperanceIndex);
				}
			});
		}
		
	}

	public void tryNextAdProvider()
	{
		if(adParameter == null)return;
		// For example, with a list of length 3 and curIndex 1, curIndex becomes 2 and init reruns,
		// and at curIndex 2 nothing happens, so the last provider stays selected.
		if(adParameter.curIndex < adParameter.adProviderList.length -1 ){
			adParameter.curIndex++;
			// curIndex has already advanced even if init then returns early, and the previous
			// manager is kept rather than released.
			init(this.adParameter);
		}
	}
}
