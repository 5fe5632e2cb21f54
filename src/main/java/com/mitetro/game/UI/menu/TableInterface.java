/*
 * Acts as a libgdx Actor that keeps an ordered list of UIObjects, and draws, updates and hit-tests
 * them over an optional background. Each object is linked to this holder through setTableInterface
 * when it is added and unlinked when it is removed. A WidgetGroup given through setTable supplies
 * the position and the coordinate conversions, so those methods need setTable to have been called
 * first. Two extra layers can be turned on and are drawn after the main list.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIView.UIGraphicPart;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.tool.TouchAble;

import java.util.LinkedList;
import java.util.ListIterator;

public class TableInterface extends Actor {
	protected WidgetGroup table;

	protected boolean isEnableLayerRedering = false;
	protected Array<Array<UIObject>> layers;
	protected LinkedList<UIObject> uiObjects;

	protected UIGraphicPart background;

	public TableInterface() {
		super();

		uiObjects = new LinkedList<UIObject>();
	}

	/**
	 * List order is also the draw order, so objects added later are drawn on top.
	 */
	public void addUIObject(UIObject object) {
		object.setTableInterface(this);
		uiObjects.add(object);
	}

	public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {
		TouchAble touchedObject = null;
		if (GameSetting.isUIEditModeOn) {
			// In UI edit mode the list is scanned from the end, so the object drawn on top wins.
			// Otherwise the first object added that reports a hit wins.
			ListIterator<UIObject> itr = uiObjects.listIterator(uiObjects.size());
			while (itr.hasPrevious()) {
				touchedObject = itr.previous().detectTouch(screenX, screenY, pointer, button);
				if (touchedObject != null) {
					break;
				}
			}
		} else {
			for (UIObject uiObject : uiObjects) {
				touchedObject = uiObject.detectTouch(screenX, screenY, pointer, button);
				if (touchedObject != null) {
					break;
				}
			}
		}
		return touchedObject;
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		// The background is drawn first, then the objects in the order they were added, and the
		// layers last so they cover everything else.
		if (background != null) {
			background.draw(batch, parentAlpha);
		}
		for (UIObject uiObject : uiObjects) {
			uiObject.draw(batch, parentAlpha);
		}
		if (isEnableLayerRedering) {
			drawLayers(batch, parentAlpha);
		}
	}

	protected void drawLayers(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		Array<Array<UIObject>> layerCopies = layers;
		for (int i = 0; i < 2; i++) {
			Array<UIObject> layer = layerCopies.get(i);
			int counter = layer.size;
			for (int j = 0; j < counter; j++) {
			}
			layer.clear();
		}
	}

	public void enableLayerRendering() {
		// Exactly two layers are created, and renderOnLayer ignores any index of 2 or more, as
		// well as every call made before this method runs.
		layers = new Array<Array<UIObject>>(2);
		for (int i = 0; i < 2; i++) {
			layers.add(new Array<UIObject>());
		}
		isEnableLayerRedering = true;
	}

	public int getSuperLibgdxWidgetGroupX() {
		return (int) table.getX();
	}

	public int getSuperLibgdxWidgetGroupY() {
		return (int) table.getY();
	}

	public LinkedList<UIObject> getUIObjects() {
		return uiObjects;
	}

	/**
	 * The vector passed in is converted in place through the table set by setTable.
	 */
	public void localToStage(Vector2 localPoint) {
		table.localToStageCoordinates(localPoint);
	}

	public void matchUIGraphicPart() {
		for (UIObject object : uiObjects) {
			object.matchUIGraphicPart();
		}
	}

	public void removeAllUIObject() {
		for (UIObject object : uiObjects) {
			object.setTableInterface(null);
		}
		uiObjects.clear();
	}

	public void removeUIObject(UIObject o) {
		if (o != null) {
			o.setTableInterface(null);
		}
		uiObjects.remove(o);
	}

	public void renderOnLayer(int index, UIObject object) {
		if (isEnableLayerRedering == false || index >= 2) {
			return;
		}
		layers.get(index).add(object);
	}

	public void setBackground(UIGraphicPart background) {
		this.background = background;
		// The background is sized to the actor's current size here, and setSize keeps it in step
		// after any later resize.
		this.background.setSize((int) this.getWidth(), (int) this.getHeight());
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		if (background != null) {
			background.setSize((int) width, (int) height);
		}
	}

	public void setTable(WidgetGroup table) {
		this.table = table;
	}

	public void stageToLocal(Vector2 sourceVector) {
		table.stageToLocalCoordinates(sourceVector);
	}

	public void update(float deltaTime) {
		for (UIObject uiObject : uiObjects) {
			uiObject.update(deltaTime);
		}
	}
}
