/*
 * Makes a transformable holder act as a button. Touch listeners report each press, drag and
 * release through touchListenerCallback, and update turns that into a shrink animation. A separate
 * focus pulse runs when no press animation is active. Scale changes go through
 * DynamicHolder.setScale, which is why the constructor enables transforms. A locked button refuses
 * touches, cannot be focused and is drawn with a gray shader.
 */
package com.mitetro.game.UI.UIHolder;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.UI.DefaultUITouchListener;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tool.TouchListener;

public class ButtonHolder extends DynamicHolder implements ButtonTouchListener.ButtonStyle {
	// zoom duration
	protected float zoomDuration = 0.08f;
	// current zoom time
	protected float zoomTime = 0;
	/**
	 * +1 while the touch is on the button, so it shrinks; -1 when the touch leaves or lifts, so it
	 * grows back.
	 */
	protected int zoomDir = -1;
	protected boolean isZoom = false;
		
	/**
	 * 0 while the focus pulse shrinks toward 0.85, and 1 while it grows back to 1.
	 */
	protected int focusState = 0;
	protected boolean isFocus = false;
	protected boolean isLocked = false;
		
	public ButtonHolder(MedievalFarmGame game) {
		super(game);
			
		enableTransform(true);
	}
	
	/**
	 * This is called when ButtonHolder is focused
	 */
	private void updateFocusEffect(float deltaTime) {
		// At 0.5 per second the pulse takes 0.3 s to go from 1 to 0.85 and 0.3 s to come back, a
		// 0.6 s cycle; reaching a bound flips focusState on the following frame.
		if (focusState == 0) {
			if (scaleX > 0.85f) {
				scaleX -= 0.5f * deltaTime;
			} else {
				focusState = 1;
				scaleX = 0.85f;
			}
		} else if (focusState == 1) {
			if (scaleX < 1f) {
				scaleX += 0.5f * deltaTime;
				if (scaleX > 1f) {
					scaleX = 1;
				}
			} else {
				focusState = 0;
				scaleX = 1;
			}
		}

		setScale(scaleX, scaleX);
	}

	@Override
	public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {
		// Returning null lets the parent holder keep searching its other children, or claim the
		// touch itself.
		if (isLocked) {
			return null;
		}
		
		// The whole rectangle, edges included, belongs to the button itself; its children are
		// never asked, so they cannot take the touch from it.
		if (isVisible && screenX >= x && screenX <= x + width
					  && screenY >= y && screenY <= y + height) {
			return this;
		}
		return null;
	}
	
	@Override
	public void draw (Batch batch, float deltaTime) {
		if (isLocked) {
			batch.setShader(game.getShaderManager().getGrayColorShader());
			super.draw(batch, deltaTime);
			
			// Restores the batch's default shader so objects drawn after this button are not gray.
			batch.setShader(null);
		} else {
			super.draw(batch, deltaTime);
		}
	}
	
	public boolean isFocus () {
		return isFocus;
	}
	
	public boolean isLocked () {
		return isLocked;
	}
	
	public void setIsFocus (boolean isFocus) {
		this.isFocus = isFocus;
		// A locked button can never hold focus, whatever was requested.
		if (isLocked) {
			this.isFocus = false;
		}
		
		if (!this.isFocus) {
			// Dropping focus clears any half-pulsed scale; with no rotation this also switches the
			// transform off.
			scaleX = 1;
			setScale(scaleX, scaleX);
		}
	}
	
	public void setIsLock (boolean isLock) {
		this.isLocked = isLock;
	}
	
	/**
	 * Set ui as a button. The input listener expected is an instance of DefaultUITouchListener
	 */
	@Override
	public void setTouchListener(TouchListener input) {
		super.setTouchListener(input);
		
		if (input instanceof DefaultUITouchListener) {
			((DefaultUITouchListener) input).setUIObject(this);
		}
	}
	
	/**
	 * For default zoom effect
	 * @param state 0 = touch on button, 1 = touch out of button
	 * @param phase 0 = down, 1 = dragged, 2 = up
	 */
	@Override
	public void touchListenerCallback (int state, int phase) {
		// Every callback restarts the animation; updateScale clears isZoom only once zoomTime
		// falls below zero.
		isZoom = true;
		if (state == 0) {
			zoomDir = 1;
		}
		if (state == 1 || phase == 2) {
			zoomDir = -1;
		}
	}
	
	@Override
	public void update (float deltaTime) {
		super.update(deltaTime);
		
		// The press animation takes priority, so the focus pulse pauses while a touch is being
		// animated.
		if (isZoom) {
			updateScale(deltaTime);
		} else if (isFocus) {
			updateFocusEffect(deltaTime);
		}
	}
	
	protected void updateScale (float deltaTime) {
		// zoomTime stays within [0, zoomDuration]. s = 1 - 0.2 * zoomTime / zoomDuration, so with
		// zoomDuration = 0.08 the scale goes from 1 to 0.8 in 0.08 s of holding.
		zoomTime += deltaTime * zoomDir;
		// Once shrunk back past zero the animation stops; s then works out to exactly 1, which
		// switches the transform off.
		if (zoomTime < 0) {
			zoomTime = 0;
			isZoom = false;
		} else if (zoomTime > zoomDuration) {
			zoomTime = zoomDuration;
		}
		
		float s = -0.2f * (zoomTime / zoomDuration) + 1;
		setScale(s, s);
	}
	
	@Override
	public UIObject getSelf () {
		return this;
	}
}
