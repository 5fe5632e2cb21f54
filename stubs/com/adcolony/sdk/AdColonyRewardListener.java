// Stand-in for AdColony: AdColonyRewardListener. No reward is ever granted, so nothing calls it.
package com.adcolony.sdk;

public interface AdColonyRewardListener
{
	void onReward(AdColonyReward reward);
}
