/*
 * Turns raw touch events into button behaviour. It tracks whether the touch is on the button
 * (touchState 0) or off it (1), forwards every phase to the ButtonStyle so the button can animate,
 * and fires handleClick when a touch ends on the button. setUIObject must run before any touch
 * event, since it supplies the button reference.
 */
package com.mitetro.game.UI.UIHolder;

import com.mitetro.game.UI.DefaultUITouchListener;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.tool.SoundManager;

public abstract class ButtonTouchListener extends DefaultUITouchListener {	
	protected ButtonStyle button;
	
	@Override
	public boolean handleTouchDown(int screenX, int screenY) {
		// A down event is taken to be on the button, so the state starts at inside.
		touchState = 0;
		button.touchListenerCallback(touchState, 0);
		return true;
	}
	
	@Override
	public boolean handleTouchDragged(int screenX, int screenY) {
		vector.set(screenX, screenY);
		UIObject uiObject = button.getSelf();
		// The screen point is moved into the object's local coordinates before the bounds test;
		// dragging back inside sets the state back to 0.
		uiObject.stageToLocalCoordinates(vector);
		if (vector.x >= uiObject.getX() && vector.x <= uiObject.getX() + uiObject.getWidth() &&
		   vector.y >= uiObject.getY() && vector.y <= uiObject.getY() + uiObject.getHeight()) {
			touchState = 0;
		} else {
			touchState = 1;
		}
	
		button.touchListenerCallback(touchState, 1);
		return true;
	}
	
	@Override
	public boolean handleTouchUp(int screenX, int screenY) {
		if (touchState == 0) {
			handleClick();
			SoundManager.getShareSoundManager().play(SoundManager.FarmSound.GENERAL_CLIKC);
		}
		
		button.touchListenerCallback(touchState, 2);
		return true;
	}
	
	@Override
	public void cancelInput () {
		
	}
	
	@Override
	public void setUIObject(UIObject uiObject) {
		super.setUIObject(uiObject);
		
		if (uiObject instanceof ButtonStyle) {
			button = (ButtonStyle) uiObject;
		} else {
			throw new IllegalArgumentException("ButtonTouchLister must set to UIObject that implements ButtonStyle!");
		}
	}
	
	public interface ButtonStyle {
		public void touchListenerCallback (int state, int phase);
		public UIObject getSelf ();
	}
	
	public interface ClickHandler {
		public void click ();
	}
}
