/*
 * A scene2d Actor that keeps two registries: menus and standalone UIObjects. Each draw rebuilds
 * arrays of the visible entries, and update and detectTouch work from the arrays left by the last
 * draw, so they see nothing until the first draw. Only standalone objects are drawn here. Visible
 * menus receive touches and updates but are not drawn by this class.
 */
package com.mitetro.game.UI;

import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.mitetro.game.UI.menu.Menu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;

import java.util.LinkedList;

public class UserInterface extends Actor {

	private MedievalFarmGame game;
	
	/**
	 * Filled lengths of the three snapshot arrays, set by findUIObjectUnderView.
	 */
	private int renderUIObejectSize, touchAbleSize, menuSizeUnderView;
	private UIObject[] renderUIObjects;
	private TouchAble[] touchAbles;
	private Menu[] menuUnderView;
	
	private LinkedList<Menu> menus;
	//Other UIObject that not belong to any Menu
	private LinkedList<UIObject> uiObjects;
	
	//DEBUG
	private ShapeRenderer debugRenderer;
	
	
	public UserInterface(MedievalFarmGame game) {
		this.game = game;
		
		menus = new LinkedList<Menu>();
		uiObjects = new LinkedList<UIObject>();
		
		// Each snapshot array has a fixed capacity of 150 entries.
		renderUIObjects = new UIObject[150];
		touchAbles = new TouchAble[150];
		menuUnderView = new Menu[150];
	}
	
	/**
	 * touchAbles lists visible standalone objects first and visible menus after them, in
	 * registration order.
	 */
	private void findUIObjectUnderView() {
		renderUIObejectSize = 0;
		touchAbleSize = 0;
		menuSizeUnderView = 0;
		
		for (UIObject uio : uiObjects) {
			if (uio.isVisible()) {
				renderUIObjects[renderUIObejectSize] = uio;
				renderUIObejectSize++;
				touchAbles[touchAbleSize] = uio;
				touchAbleSize++;
			}
		}
		
		for (Menu m : menus) {
			if (m.isVisible()) {
				touchAbles[touchAbleSize] = m;
				touchAbleSize++;
				menuUnderView[menuSizeUnderView] = m;
				menuSizeUnderView++;
			}
		}
	}

	public void addMenu(Menu menu) {
		menus.add(menu);
	}
	
	public void addUIObject(UIObject uiObject) {
		uiObjects.add(uiObject);
	}
	
	/** @return If not find any TouchAble then return null. */
	public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {
		TouchAble touchedTouchAble = null;
		
		// The scan runs from the end, so menus are tested before standalone objects and later
		// entries before earlier ones. The first non-null result wins.
		for (int i = touchAbleSize - 1; i >= 0; i--) {
			touchedTouchAble = touchAbles[i].detectTouch(screenX, screenY, pointer, button);
			if (touchedTouchAble != null) {
				break;
			}
		}
		
		return touchedTouchAble;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The visible set is rebuilt on every draw, so visibility changes take effect on the next
		// frame.
		findUIObjectUnderView();
		for (int i = 0; i < renderUIObejectSize; i++) {
			renderUIObjects[i].draw(batch, parentAlpha);
		}
	}

	public void removeMenu(Menu menu) {
		menus.remove(menu);
	}
	
	public void removeUIObject(UIObject uiObject) {
		uiObjects.remove(uiObject);
	}

	public void update(float delta) {		
		for (int i = 0; i < renderUIObejectSize; i++) {
			renderUIObjects[i].update(delta);
		}
		for (int i = 0; i < menuSizeUnderView; i++) {
			menuUnderView[i].update(delta);
		}
	}
	
	/**
	 * Compares by identity, not equals.
	 */
	public boolean hasAdded(Menu menu) {
		for (Menu m : menus) {
			if (m == menu)
				return true;
		}
		
		return false;
	}
	
	public boolean hasAdded(UIObject uiObject) {
		for (UIObject uio : uiObjects) {
			if (uio == uiObject)
				return true;
		}
		
		return false;
	}

	/**
	 * Forwards to every registered menu and object, visible or not.
	 */
	public void updateVPLowerLeftPoint(int oldVPLowerLeftPointX, int oldVPLowerLeftPointY) {
		for (Menu m : menus) {
			m.updateVPLowerLeftPoint(oldVPLowerLeftPointX, oldVPLowerLeftPointY);
		}
		for (UIObject uio : uiObjects) {
			uio.updateVPLowerLeftPoint(oldVPLowerLeftPointX, oldVPLowerLeftPointY);
		}
	}

}
