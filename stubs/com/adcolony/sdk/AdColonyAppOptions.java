// Stand-in for AdColony: AdColonyAppOptions. Options change nothing, as no ad is ever shown.
package com.adcolony.sdk;

public class AdColonyAppOptions
{
	public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn)
	{
		return this;
	}
}
