/*
 * Declares the ad provider contract. An implementation is configured through init, asked per
 * reward type whether an ad can play before play is called, and receives lifecycle calls;
 * getAdType reports its type as an int.
 */
package com.mitetro.game.platformAPI;

import com.mitetro.game.data.AdParameter;

public interface AdUtil {
	public void init(AdParameter adParameter);
	public boolean hasAdToPlay(String rewardType);
	public void play(String rewardType, String rewardName, int amount, String scene);
	public void onPause();
	public void onResume();
	public void onStop();
	public void onDestory();
	public int getAdType();
}
