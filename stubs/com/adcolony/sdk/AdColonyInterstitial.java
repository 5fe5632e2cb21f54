// Stand-in for AdColony: AdColonyInterstitial, a filled ad. No request is ever filled, so none is made.
package com.adcolony.sdk;

public abstract class AdColonyInterstitial
{
	public abstract boolean isExpired();

	public abstract boolean show();
}
