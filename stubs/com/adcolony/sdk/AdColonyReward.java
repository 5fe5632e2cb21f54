// Stand-in for AdColony: AdColonyReward. No reward is ever granted, so none can be made.
package com.adcolony.sdk;

public class AdColonyReward
{
	private AdColonyReward()
	{
	}
}
