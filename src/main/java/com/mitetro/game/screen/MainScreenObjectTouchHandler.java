/*
 * Tracks the one object held by the primary finger and forwards its touch events. On touch-down
 * the object is looked for in the UI layer first, then in the world layer using the touched tile's
 * row and column, and the handler remembers which layer it came from. Drags and releases go to
 * that object in the matching coordinate space, read from arrays the caller fills before each
 * call. The boolean results tell the caller whether the event was consumed, which happens for UI
 * objects or for objects installed with drag lock.
 */
package com.mitetro.game.screen;

import com.mitetro.game.UI.UserInterface;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.ConvertXYToRCTool;
import com.mitetro.game.tool.FarmLog;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.WorldInterface;

public class MainScreenObjectTouchHandler {
	
	private MedievalFarmGame game;
	
	private TouchAble currentTouchAble;
	/**
	 * Chooses between the UI and world coordinate arrays. It is only reset in handleTouchDown when
	 * no object is held.
	 */
	private boolean toucAbleIsUI;
	private boolean isLockDragScreen;
	private int[] currentTouchUIPoint;
	/**
	 * Row and column of the touched world tile, recomputed on each touch-down.
	 */
	private int[] touchWorldTileRC;
	private int[] currentTouchWorldPoint;
	
	public MainScreenObjectTouchHandler(MedievalFarmGame game, int[] currentTouchUIPoint, int[] currentTouchWorldPoint) {
		this.toucAbleIsUI = false;
		this.isLockDragScreen = false;
		
		this.game = game;
		
		this.currentTouchUIPoint = currentTouchUIPoint;
		this.currentTouchWorldPoint = currentTouchWorldPoint;
	}
	
	public void cancelCurrentTouchAble() {
		// Lets the object abort its own interaction before the handler drops it. Does nothing if
		// no object is held.
		if (currentTouchAble != null) {
			currentTouchAble.cancelInput();
		}
		currentTouchAble = null;
	}
	
	public TouchAble getCurrentTouchAble() {
		return currentTouchAble;
	}
	
	public void handleForWOConstructor(TouchAble touchAble) {
		// Called before every drag and release, even when no object is held.
		game.getWorldManager().getWOConstructor().tryToCancelMove(touchAble);
	}
	
	public boolean handleScreenClick() {
		// A tap that is not on a held object closes the shop menu. The result is always false.
		if (currentTouchAble == null) {
			game.getUIManager().getShopMenu().close();
		}
		return false;
	}
	
	public boolean handleTouchDagged() {
		handleForWOConstructor(currentTouchAble);
		if (currentTouchAble != null) {
			if (toucAbleIsUI) {
				currentTouchAble.handleTouchDragged(currentTouchUIPoint[0], currentTouchUIPoint[1]);
			} else {
				currentTouchAble.handleTouchDragged(currentTouchWorldPoint[0], currentTouchWorldPoint[1]);
			}
			// True only when an object is held and it is UI or drag-locked, which makes the input
			// handler skip dragging the screen.
			if (toucAbleIsUI || isLockDragScreen) {
				return true;
			}
		}
		return false;
	}
	
	public boolean handleTouchDown() {
		ConvertXYToRCTool xytToRCTool = game.getConvertXYToRCTool();
		// The tile is computed before any hit test, because the world layer's detectTouch needs
		// its row and column.
		touchWorldTileRC = xytToRCTool.convertXYToRowColumnOfWorld(currentTouchWorldPoint[0], currentTouchWorldPoint[1]);
		FarmLog.log(1, "RC : " + touchWorldTileRC[0] + ", " + touchWorldTileRC[1]);
		FarmLog.log(1, "XY : " + currentTouchWorldPoint[0] + ", " + currentTouchWorldPoint[1]);
		
		// Drag lock is cleared on each touch-down and can only be turned back on through
		// setCurrentTouchAble.
		isLockDragScreen = false;
		// An object that is still held, such as one installed through setCurrentTouchAble, is kept
		// without a new hit test, and the touch is consumed only if it is UI.
		if (currentTouchAble != null && toucAbleIsUI) {
			return true;
		} else if (currentTouchAble != null && !toucAbleIsUI) {
			return false;
		}
		
		toucAbleIsUI = false;
		UserInterface uiLayer = game.getUIManager().getUserInterface();
		// The UI layer is tested first, so UI drawn over the world takes the touch. It gets 0,0 in
		// place of a tile.
		currentTouchAble = uiLayer.detectTouch(currentTouchUIPoint[0], currentTouchUIPoint[1], 0, 0);
		if (currentTouchAble != null) {
			currentTouchAble.handleTouchDown(currentTouchUIPoint[0], currentTouchUIPoint[1]);
			toucAbleIsUI = true;
			return true;
		}
		
		WorldInterface worldLayer = game.getMainScreen().getWorld();
		currentTouchAble = worldLayer.detectTouch(currentTouchWorldPoint[0], currentTouchWorldPoint[1], touchWorldTileRC[0], touchWorldTileRC[1]);
		if (currentTouchAble != null) {
			currentTouchAble.handleTouchDown(currentTouchWorldPoint[0], currentTouchWorldPoint[1]);
			toucAbleIsUI = false;
		}

		// World hits still return false, so the action handler also receives the touch-down.
		return false;
	}
	
	public boolean handleTouchUp() {
		handleForWOConstructor(currentTouchAble);
		if (currentTouchAble != null) {
			if (toucAbleIsUI) {
				currentTouchAble.handleTouchUp(currentTouchUIPoint[0], currentTouchUIPoint[1]);
			} else {
				currentTouchAble.handleTouchUp(currentTouchWorldPoint[0], currentTouchWorldPoint[1]);
			}
			// The object is released before the return is decided, but the flags still describe
			// this gesture.
			currentTouchAble = null;
			if (toucAbleIsUI || isLockDragScreen) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isCurrentTouchUI() {
		// Not cleared when handleTouchUp drops the object, so it keeps reporting the last touch
		// until a new touch-down with no held object resets it.
		return toucAbleIsUI;
	}
	
	public void setCurrentTouchAble(TouchAble currentTouchAble, boolean isUI, boolean lockDragScreen) {
		// Installs an object from outside. With lockDragScreen true, its drags and releases are
		// consumed even when it is a world object.
		this.currentTouchAble = currentTouchAble;
		this.toucAbleIsUI = isUI;
		this.isLockDragScreen = lockDragScreen;
	}
}
