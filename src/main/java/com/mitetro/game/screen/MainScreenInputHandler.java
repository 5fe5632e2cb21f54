/*
 * Routes touch and scroll input for the main screen, handling only the primary pointer for taps
 * and drags. Each touch event's screen position is turned into UI-stage and world coordinates,
 * written into the arrays given to the constructor. The event is offered to the object touch
 * handler first, and is passed to the action handler for camera-style handling only when that
 * handler returns false. Taps and double taps are detected on release from distance and timing. A
 * lock flag blocks input. Pinch zoom uses the latest raw positions of pointers 0 and 1.
 */
package com.mitetro.game.screen;

import com.badlogic.gdx.InputProcessor;

public class MainScreenInputHandler implements InputProcessor {
	
	private MainScreen mainScreen;
	private MainScreenActionHandler actionHandler;
	private MainScreenObjectTouchHandler touchAbleHandler;
	
	private boolean isLockControl;
	private boolean isCurrentInputCancel;
	
	private long previousClickTime;
	/**
	 * Raw screen position of the current touch-down, compared with the release point in touchUp to
	 * decide whether the gesture was a tap.
	 */
	private int[] currentScreenTouchPoint;
	/**
	 * Touch-down position of the previous tap, used to require that a double tap lands near the
	 * first tap.
	 */
	private int[] preScreenTouchPoint;
	/**
	 * Caller-supplied arrays filled in place by calulateTouchPointReferToStages, so any other
	 * holder of the same arrays sees the latest converted point.
	 */
	private int[] currentTouchUIPoint;
	private int[] currentTouchWorldPoint;
	
	/**
	 * Raw screen positions (y down) of the first two pointers, recorded before the lock check so
	 * zoomWithHand always has current finger positions.
	 */
	private float[] firstFingerPoint;
	private float[] secondFingerPoint;
	private float[] fingerPoint;
	
	public MainScreenInputHandler(MainScreen mainScreen, MainScreenActionHandler actionHandler, MainScreenObjectTouchHandler touchAbleHandler, int[] currentTouchUIPoint, int[] currentTouchWorldPoint) {
		firstFingerPoint = new float[2];
		secondFingerPoint = new float[2];
		fingerPoint = new float[2];
		previousClickTime = 0;
		isLockControl = false;
		
		this.mainScreen = mainScreen;
		this.actionHandler = actionHandler;
		this.touchAbleHandler = touchAbleHandler;
		currentScreenTouchPoint = new int[2];
		preScreenTouchPoint = new int[2];
		isCurrentInputCancel = false;
		this.currentTouchUIPoint = currentTouchUIPoint;
		this.currentTouchWorldPoint = currentTouchWorldPoint;
	}
	
	// Maps a screen touch point to UI-stage and world coordinates.
	private void calulateTouchPointReferToStages(int screenX, int screenY) {
		int virtualScreenW = mainScreen.getScreenWidth();
		int virtualScreenH = mainScreen.getScreenHeight();
		
		int virtualUIW = mainScreen.getVirtualUIVPWidth();
		int virtualUIH = mainScreen.getVirtualUIVPHeight();
		
		int virtualWorldW = mainScreen.getVirtualWorldVPWidth();
		int virtualWorldH = mainScreen.getVirtualWorldVPHeight();
		
		// Y is inverted because screen Y grows downward, e.g. height 1000 and screenY 250 give
		// percentY 0.75.
		float percentX = (float) screenX / (float) virtualScreenW;
		double percentY = (double)(virtualScreenH - screenY) / (double)virtualScreenH;
		
		// Camera centre minus half the viewport plus the touched fraction of it, e.g. UI width
		// 1920, percentX 0.25 and camera x 960 give 960 - (960 - 480) = 480.
		currentTouchUIPoint[0] = (int) (mainScreen.getUiStage().getCamera().position.x - (virtualUIW * 0.5f - (int) (virtualUIW * percentX)));
		currentTouchUIPoint[1] = (int) (mainScreen.getUiStage().getCamera().position.y - (virtualUIH * 0.5f - (int) (virtualUIH * percentY)));
		currentTouchWorldPoint[0] = (int) (mainScreen.getCameraX() - (virtualWorldW * 0.5f - (int) (virtualWorldW * percentX)));
		currentTouchWorldPoint[1] = (int) (mainScreen.getCameraY() - (virtualWorldH * 0.5f - (int) (virtualWorldH * percentY)));
	}
	
	private void doubleClick(int screenX, int screenY, int pointer) {
		if (isLockControl) return;
		
		// Only the primary pointer counts, so a second finger never triggers a double tap.
		if (pointer <= 0) {
			actionHandler.handleScreenDoubleClick();
		}
	}
	
	public void cancelCurrentInput() {
		// Sends a synthetic release for pointer 0 at the origin so the held object is let go, then
		// sets the flag that makes touchDragged ignore the rest of this gesture until the next
		// touch-down clears it.
		touchUp(0, 0, 0, 0);
		isCurrentInputCancel = true;
	}
	
	public void click(int screenX, int screenY, int pointer) {
		if (isLockControl) return;
		
		if (pointer <= 0) {
			touchAbleHandler.handleScreenClick();
		}
	}
	
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}
	
	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
	
	@Override
	public boolean scrolled(float amountX, float amountY) {
		// Each scroll unit changes world zoom by 0.15, and the event is still reported as
		// unhandled.
		mainScreen.zoomWorld(mainScreen.getCurrentWorldCamZoom() + amountY * 0.15f);
		return false;
	}
	
	public void setLockControl(boolean lock) {
		if (lock) {
			// The cancel must run before the flag is set, because touchUp returns early once
			// control is locked and would not release the held object.
			cancelCurrentInput();
		}
		isLockControl = lock;
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (pointer == 0) {
			firstFingerPoint[0] = screenX;
			firstFingerPoint[1] = screenY;
		} else if (pointer == 1) {
			secondFingerPoint[0] = screenX;
			secondFingerPoint[1] = screenY;
		}
		
		// A locked screen consumes the event, but only after the finger positions above are
		// stored.
		if (isLockControl) return true;
		
		if (pointer <= 0) {
			// Camera clearing and coordinate conversion come first, because handleTouchDown reads
			// the converted points from the shared arrays.
			actionHandler.clearClearWeakCameraAction();
			isCurrentInputCancel = false;
			calulateTouchPointReferToStages(screenX, screenY);
			if (!touchAbleHandler.handleTouchDown()) {
				// The action handler works with bottom-up Y, so screenY is flipped against the
				// screen height.
				actionHandler.touchDown(screenX, mainScreen.getScreenHeight() - screenY);
				if (pointer >= 1) {
					actionHandler.cancelAutoAction();
				}
			}
			// Stored for the tap test in touchUp.
			currentScreenTouchPoint[0] = screenX;
			currentScreenTouchPoint[1] = screenY;
			return false;
		}
		return true;
	}
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (pointer == 0) {
			firstFingerPoint[0] = screenX;
			firstFingerPoint[1] = screenY;
		} else if (pointer == 1) {
			secondFingerPoint[0] = screenX;
			secondFingerPoint[1] = screenY;
		}
		
		if (isLockControl) return true;
		
		// Drags after cancelCurrentInput are ignored until a new touch-down resets the cancel
		// flag.
		if (pointer <= 0 && !isCurrentInputCancel) {
			calulateTouchPointReferToStages(screenX, screenY);
			// A false result means no object consumed the drag, such as no object being held or a
			// world object without drag lock, so the action handler moves the screen instead.
			if (!touchAbleHandler.handleTouchDagged()) {
				actionHandler.touchDragged(screenX, mainScreen.getScreenHeight() - screenY);
			}
		}
		return false;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (isLockControl) return true;
		
		if (pointer > 0) return false;
		
		// A release within 20 px of the touch-down on each axis counts as a tap, e.g. down at
		// (100,200) and up at (115,190).
		if (Math.abs(currentScreenTouchPoint[0] - screenX) < 20 && Math.abs(currentScreenTouchPoint[1] - screenY) < 20) {
			click(screenX, screenY, pointer);
			long currentTime = System.currentTimeMillis();
			// The tap is also a double tap when it follows the previous tap by under 500 ms and
			// its touch-down is within 20 px of that tap's touch-down.
			if (currentTime - previousClickTime < 500 
					&& Math.abs(currentScreenTouchPoint[0] - preScreenTouchPoint[0]) < 20
					&& Math.abs(currentScreenTouchPoint[1] - preScreenTouchPoint[1]) < 20) 
			{
				doubleClick(screenX, screenY, pointer);
			}
			// Updated after every tap, so a third quick tap pairs with the second and fires
			// another double tap.
			previousClickTime = currentTime;
			preScreenTouchPoint[0] = currentScreenTouchPoint[0];
			preScreenTouchPoint[1] = currentScreenTouchPoint[1];
		}
		
		boolean finishTouchAbleAction;
		// Recomputed for the release point, because handleTouchUp hands the object these
		// coordinates.
		calulateTouchPointReferToStages(screenX, screenY);
		finishTouchAbleAction = touchAbleHandler.handleTouchUp();
		// The action handler gets the release only when no object consumed it; otherwise the
		// camera action is cleared.
		if (!finishTouchAbleAction) {
			actionHandler.touchUp(screenX, mainScreen.getScreenHeight() - screenY);
		}
		if (finishTouchAbleAction) {
			actionHandler.clearClearWeakCameraAction();
		}
		
		return false;
	}
	
	/**
	 * The same synthetic release as cancelCurrentInput, but without setting the cancel flag, so
	 * later drags still go through.
	 */
	public void touchUpCurrentObject() {
		touchUp(0, 0, 0, 0);
	}
	
	public void zoom(int amount) {
		// Zoom is skipped while the last touched object is UI; otherwise the held object is
		// cancelled and the zoom has no focus point.
		if (!touchAbleHandler.isCurrentTouchUI()) {
			touchAbleHandler.cancelCurrentTouchAble();
			actionHandler.zoomWorldByVPWidth(amount, null);
		}
	}
	
	public void zoomWithHand(int amount) {
		if (!touchAbleHandler.isCurrentTouchUI()) {
			// Midpoint of the two fingers with Y flipped, scaled to world viewport units, e.g.
			// screen 1000x500, fingers (200,100) and (400,300), world viewport 2000x1000 give a
			// midpoint of (300,300), then fractions (0.3,0.6), then (600,600).
			float finger1Y = mainScreen.getScreenHeight() - firstFingerPoint[1];
			float finger2Y = mainScreen.getScreenHeight() - secondFingerPoint[1];
			fingerPoint[0] = (firstFingerPoint[0] + secondFingerPoint[0]) * 0.5f;
			fingerPoint[1] = (finger1Y + finger2Y) * 0.5f;
			
			fingerPoint[0] /= mainScreen.getScreenWidth();
			fingerPoint[0] *= mainScreen.getVirtualWorldVPWidth();
			fingerPoint[1] /= mainScreen.getScreenHeight();
			fingerPoint[1] *= mainScreen.getVirtualWorldVPHeight();
			
			touchAbleHandler.cancelCurrentTouchAble();
			actionHandler.zoomWorldByVPWidth(amount, fingerPoint);
		}
	}
}
