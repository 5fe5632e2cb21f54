package com.mitetro.game.medievalFarm;

import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tool.TouchListener;

/**
 * Base of every UI object and visible world object. Touches reach the attached TouchListener;
 * with none attached, or while canTouch is false (a visited farm's objects), they are not handled.
 * canTouch starts true.
 */
public abstract class GameObject implements TouchAble {

	protected boolean canTouch = true;

	private TouchListener touchListener;

	public void setCanTouch(boolean canTouch) {
		this.canTouch = canTouch;
	}

	@Override
	public void setTouchListener(TouchListener listener) {
		touchListener = listener;
	}

	public TouchListener getTouchListener() {
		return touchListener;
	}

	/**
	 * Nothing is hit unless a subclass tests its own bounds.
	 */
	@Override
	public TouchAble detectTouch(int x, int y, int pointer, int button) {
		return null;
	}

	@Override
	public boolean handleTouchDown(int x, int y) {
		return canTouch && touchListener != null && touchListener.handleTouchDown(x, y);
	}

	@Override
	public boolean handleTouchUp(int x, int y) {
		return canTouch && touchListener != null && touchListener.handleTouchUp(x, y);
	}

	@Override
	public boolean handleTouchDragged(int x, int y) {
		return canTouch && touchListener != null && touchListener.handleTouchDragged(x, y);
	}

	@Override
	public boolean handleInteractDrag(int x, int y) {
		return canTouch && touchListener != null && touchListener.handleInteractDrag(x, y);
	}

	@Override
	public boolean handleInteractUp(int x, int y) {
		return canTouch && touchListener != null && touchListener.handleInteractUp(x, y);
	}

	@Override
	public void cancelInput() {
		if (touchListener != null) {
			touchListener.cancelInput();
		}
	}
}
