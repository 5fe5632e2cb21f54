// Stand-in for AdMob: RewardItem. No reward is ever granted, so none is made.
package com.google.android.gms.ads.rewarded;

public interface RewardItem
{
}
