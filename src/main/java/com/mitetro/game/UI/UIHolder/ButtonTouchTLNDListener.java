/*
 * Applies both the double-tap confirmation and the 50-unit drag limit before a release counts as a
 * click.
 */
package com.mitetro.game.UI.UIHolder;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;

/**
 * Combine ButtonTouchNDListener and ButtonTouchDTListener
 */
public class ButtonTouchTLNDListener extends ButtonTouchDTListener {
	private int x, y;
	private boolean isExcessLimit = false;
	
	public ButtonTouchTLNDListener (MedievalFarmGame game) {
		super(game);
	}
	
	@Override
	public boolean handleTouchDown(int screenX, int screenY) {
		x = screenX;
		y = screenY;
		isExcessLimit = false;
		return super.handleTouchDown(screenX, screenY);
	}
	
	@Override
	public boolean handleTouchDragged(int screenX, int screenY) {
		double distance = Math.sqrt(Math.pow((double)Math.abs(x - screenX), 2) +
									Math.pow((double)Math.abs(y - screenY), 2));
		// Once set, the flag holds for the rest of this touch.
		if (distance > 50) {
			isExcessLimit = true;
		}
		return super.handleTouchDragged(screenX, screenY);
	}
	
	@Override
	public boolean handleTouchUp(int screenX, int screenY) {
		// isCanClick runs before the drag check, so a release on the button after a long drag can
		// still arm it, or use up an armed second tap, without clicking.
		if (touchState == 0 && isCanClick(game, button) && !isExcessLimit) {
			handleClick();
			SoundManager.getShareSoundManager().play(SoundManager.FarmSound.GENERAL_CLIKC);
		}
		
		button.touchListenerCallback(touchState, 2);
		return true;
	}
}
