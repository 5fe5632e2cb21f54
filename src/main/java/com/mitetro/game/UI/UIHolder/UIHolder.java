/*
 * Base container that owns an ordered list of child UI objects and an optional background. It
 * forwards draw, update and graphic-position syncing to each child in list order. detectTouch
 * hit-tests the holder's rectangle, then offers the touch to children in local coordinates,
 * falling back to the holder itself.
 */
package com.mitetro.game.UI.UIHolder;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIView.UIGraphicPart;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;

import java.util.LinkedList;

public abstract class UIHolder extends UIObject {
	protected LinkedList<UIObject> uiObjects;
	protected UIGraphicPart background;
	
	public UIHolder (MedievalFarmGame game) {
		super(game);
		uiObjects = new LinkedList<UIObject>();
	}
	
	public void addAtFirst (UIObject uiObject) {
		uiObject.setParent(this);
		uiObjects.addFirst(uiObject);
	}
	
	public void addAtLast (UIObject uiObject) {
		uiObject.setParent(this);
		uiObjects.addLast(uiObject);
	}
	
	public void addUIObject (UIObject uiObject) {
		uiObject.setParent(this);
		uiObjects.add(uiObject);
	}
	
	public void addUIObjectAt (int index, UIObject uiObject) {
		uiObject.setParent(this);
		uiObjects.add(index, uiObject);
	}
	
	public void clear () {
		uiObjects.clear();
	}
	
	@Override
	public TouchAble detectTouch (int screenX, int screenY, int pointer, int button) {
		TouchAble result = null;
		
		// Example: for a holder at (100,100) sized 50x50, a touch at (120,130) is passed to the
		// children as (20,30). Edges count as inside.
		if (isVisible && screenX >= x && screenX <= x + width
				      && screenY >= y && screenY <= y + height) {
			screenX = (int)(screenX - x);
			screenY = (int)(screenY - y);
			
			// The first child returning non-null wins; later children are not asked.
			for (UIObject uiObject: uiObjects) {
				result = uiObject.detectTouch(screenX, screenY, pointer, button);
				if (result != null) {
					break;
				}
			}
			
			// A touch inside the holder that no child claims is consumed by the holder.
			if (result == null) {
				result = this;
			}
		}
		return result;
	}
	
	@Override
	public void draw (Batch batch, float deltaTime) {
		if (!isVisible) {
			return;
		}
		
		if (background != null) {
			background.draw(batch, deltaTime);
		}
		
		for (UIObject uiObject: uiObjects) {
			uiObject.draw(batch, deltaTime);
		}
	}
	
	/**
	 * Returns the live list, so changes made through it skip setParent.
	 */
	public LinkedList<UIObject> getUIObjects () {
		return uiObjects;
	}
	
	/**
	 * Positions the background at this holder's top-transform coordinates, then updates the children.
	 */
	@Override
	public void matchUIGraphicPart () {
		if (background != null) {
			localCoors.set(0, 0);
			this.toTopTransformCoordinates(localCoors);
			background.setPosition((int)localCoors.x, (int)localCoors.y);
			
		}
		for (UIObject uiObject: uiObjects) {
			uiObject.matchUIGraphicPart();
		}
	}
	
	public void removeUIObject (UIObject uiObject) {
		uiObject.setParent(null);
		uiObjects.remove(uiObject);
	}
	
	public void setBackground (UIGraphicPart background) {
		this.background = background;
		// background must not be null; it is sized to the holder's current size, and setSize keeps
		// it matched afterwards.
		this.background.setSize(width, height);
	}
	
	@Override
	public void setSize (int width, int height) {
		this.width = width;
		this.height = height;
		
		if (background != null) {
			background.setSize(width, height);
		}
	}
	
	@Override
	public void update(float deltaTime) {
		// An invisible holder also skips updating its children, so their animations pause.
		if (!isVisible) {
			return;
		}
		
		for (UIObject uiObject: uiObjects) {
			uiObject.update(deltaTime);
		}
	}
}
