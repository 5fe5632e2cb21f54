/*
 * Declares what a touchable object offers: down, up and drag handlers with screen coordinates, an
 * interact drag/up pair, input cancelling, a detectTouch lookup returning a TouchAble, and a
 * TouchListener setter.
 */
package com.mitetro.game.tool;

public interface TouchAble {

	boolean handleTouchDown(int screenX, int screenY);
	boolean handleTouchUp(int screenX, int screenY);
	boolean handleTouchDragged(int screenX, int screenY);
	boolean handleInteractDrag(int screenX, int screenY);
	boolean handleInteractUp(int screenX, int screenY);
	void cancelInput();
	TouchAble detectTouch(int x, int y, int pointer, int button); 
	void setTouchListener(TouchListener listener);
	
}
