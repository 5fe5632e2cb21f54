/*
 * Tracks whether a touch is still over its UI object. `handleClick` runs on release only when the
 * touch-down, or the last drag, ended inside. `setUIObject` must be called before any drag,
 * because `handleTouchDragged` converts the point through that object.
 */
package com.mitetro.game.UI;

import com.badlogic.gdx.math.Vector2;
import com.mitetro.game.tool.TouchListener;

public abstract class DefaultUITouchListener implements TouchListener{
	
	private UIObject uiObject;
	/**
	 * Only the value 0 counts as inside; a drag outside the bounds sets 1.
	 */
	protected int touchState;//0--touch down
	protected Vector2 vector=new Vector2();
	
	public void cancelInput(){}
	
	public void handleClick(){}

	public boolean handleTouchDown(int ex,int ey) {
		this.touchState=0;
		return true;
	}
	
	public boolean handleTouchDragged(int ex,int ey) {
		vector.set(ex, ey);
		uiObject.stageToLocalCoordinates(vector);
		// Edges count as inside. The comparison is against the object's `x`/`y`, which sit in the
		// same parent space that `stageToLocalCoordinates` produces.
		if(vector.x < uiObject.getX() || vector.x > uiObject.getX()+uiObject.getWidth() 
				|| vector.y < uiObject.getY() || vector.y > uiObject.getY()+uiObject.getHeight()){
			touchState=1;
		}else{
			touchState=0;
		}
		return true;
	}
	
	public boolean handleTouchUp(int ex,int ey) {
		// Dragging back inside before release restores 0, so the click still fires.
		if(touchState==0){
			handleClick();
		}
		return true;
	}
	
	public boolean handleInteractDrag(int ex, int ey) {return false;}
	public boolean handleInteractUp(int ex, int ey) {return false;}
	
	public void setUIObject(UIObject uiObject){
		this.uiObject=uiObject;
	}
}
