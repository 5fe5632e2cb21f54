/*
 * Single-method callback that receives a boolean telling whether a video view finished.
 */
package com.mitetro.game.platformAPI;

public interface AdViewCallback {
	public void onVideoView(boolean isFinished);
}
