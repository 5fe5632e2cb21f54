package com.mitetro.game.screen;

import com.badlogic.gdx.input.GestureDetector;

/**
 * The main screen's gesture listener: a two-finger pinch zooms the world around the fingers'
 * midpoint. The new world viewport width is the width at the start of the pinch, scaled by how
 * far the fingers moved apart or together. Taps stay with MainScreenInputHandler.touchUp.
 */
public class GestureHandler extends GestureDetector.GestureAdapter {

	private MainScreen mainScreen;
	private MainScreenInputHandler inputHandler;

	/**
	 * The world viewport width when the current pinch began, or -1 between pinches.
	 */
	private int pinchStartVPWidth = -1;

	public GestureHandler(MainScreen mainScreen, MainScreenInputHandler inputHandler) {
		this.mainScreen = mainScreen;
		this.inputHandler = inputHandler;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		if (pinchStartVPWidth < 0) {
			pinchStartVPWidth = mainScreen.getVirtualWorldVPWidth();
		}
		inputHandler.zoomWithHand((int) (pinchStartVPWidth * initialDistance / distance));
		return true;
	}

	@Override
	public void pinchStop() {
		pinchStartVPWidth = -1;
	}

	public void dispose() {
		mainScreen = null;
		inputHandler = null;
	}
}
