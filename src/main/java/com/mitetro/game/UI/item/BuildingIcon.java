/*
 * Building icon that, while focused, pulses in a loop between full size and 85% and darkens as it
 * shrinks. The effect is driven once per frame from update after the superclass update.
 */
package com.mitetro.game.UI.item;

import com.mitetro.game.UI.UIView.UIGraphicPart;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class BuildingIcon extends SimpleUIObject {

	/** fields for the focus effect */
	private int focusState = 0; // 0 smaller, 1 bigger
	
	/** fields for is focus or not*/
	private boolean isFocus = false;
	
	public BuildingIcon(MedievalFarmGame game) {
		super(game);
	}

	public boolean isFocus() {
		return isFocus;
	}

	public void setIsFocus(boolean isFocus) {
		this.isFocus = isFocus;
	}
	
	/**
	 * Each pass moves scaleX by 0.5 per second toward its target, then flips direction. For
	 * example, going from 1 to 0.85 takes 0.3 s, and returning takes another 0.3 s.
	 */
	private void updateFocusEffect(float dt) {
		if (focusState == 0) { 
			if (scaleX > 0.85f) {
				scaleX -= dt * 0.5f;
			} else {
				focusState = 1;
				scaleX = 0.85f;
			}
		} else if (focusState == 1) { 
			if (scaleX < 1f) {
				scaleX += dt * 0.5f;
				if (scaleX > 1f) scaleX = 1f;
			} else {
				focusState = 0;
				scaleX = 1f;
			}
		}
		uiGraphicPart.setScale(scaleX, scaleX);
		// The scale value is also used as the RGB tint, so at 0.85 the graphic is drawn at 85%
		// brightness.
		uiGraphicPart.setColor(scaleX, scaleX, scaleX, 1);
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		
		if (isFocus) {
			updateFocusEffect(dt);
		}
	}
}
