// Stand-in for AdColony: AdColonyInterstitialListener, the answer to AdColony.requestInterstitial.
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener
{
	public abstract void onRequestFilled(AdColonyInterstitial ad);

	public void onRequestNotFilled(AdColonyZone zone)
	{
	}

	public void onExpiring(AdColonyInterstitial ad)
	{
	}

	public void onOpened(AdColonyInterstitial ad)
	{
	}

	public void onClosed(AdColonyInterstitial ad)
	{
	}
}
