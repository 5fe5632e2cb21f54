/*
 * Callbacks with the same touch, drag, interact and cancel signatures as TouchAble, for an object
 * passed to setTouchListener.
 */
package com.mitetro.game.tool;

public interface TouchListener {

    boolean handleTouchDown(int screenX, int screenY);

    boolean handleTouchUp(int screenX, int screenY);

    boolean handleTouchDragged(int screenX, int screenY);

    boolean handleInteractDrag(int screenX, int screenY);

    boolean handleInteractUp(int screenX, int screenY);

    void cancelInput();

}
