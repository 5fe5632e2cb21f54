/*
 * Cancels the click when the finger wanders more than 50 units from where it went down, even if it
 * is lifted on the button.
 */
package com.mitetro.game.UI.UIHolder;

/**
 * A ButtonTouchListener that only clicks when the touch is released within a limited drag range.
 */
public class ButtonTouchNDListener extends ButtonTouchListener {
	private int x, y;
	private boolean isExcessLimit = false;
	
	@Override
	public boolean handleTouchDown(int screenX, int screenY) {
		x = screenX;
		y = screenY;
		isExcessLimit = false;
		return super.handleTouchDown(screenX, screenY);
	}
	
	@Override
	public boolean handleTouchDragged(int screenX, int screenY) {
		// Example: down at (100,100) and a drag to (130,145) gives sqrt(900 + 2025), about 54.1,
		// which is over 50. The flag stays set until the next down, even if the finger comes back.
		double distance = Math.sqrt(Math.pow((double)Math.abs(x - screenX), 2) +
									Math.pow((double)Math.abs(y - screenY), 2));
		if (distance > 50) {
			isExcessLimit = true;
		}
		return super.handleTouchDragged(screenX, screenY);
	}
	
	@Override
	public boolean handleTouchUp(int screenX, int screenY) {
		if (touchState == 0 && !isExcessLimit) {
			handleClick();
		}
		
		button.touchListenerCallback(touchState, 2);
		return true;
	}
}
