// Stand-in for AdColony: AdColony. Configuring always succeeds, but there is never an ad to fill:
// every interstitial request answers onRequestNotFilled on the main thread, as the SDK delivers it,
// so nothing ever shows and the reward listener is never called.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony
{
	private AdColony()
	{
	}

	public static boolean configure(Activity activity, AdColonyAppOptions options, String appId)
	{
		return true;
	}

	public static boolean setRewardListener(AdColonyRewardListener listener)
	{
		return true;
	}

	public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener, AdColonyAdOptions options)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.onRequestNotFilled(new AdColonyZone(zoneId));
			}
		});
		return true;
	}
}
