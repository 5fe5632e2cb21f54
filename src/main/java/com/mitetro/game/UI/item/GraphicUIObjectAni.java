package com.mitetro.game.UI.item;

import com.mitetro.game.medievalFarm.MedievalFarmGame;

/**
 * Adds an elastic jump and a focus pulse. When both are on, the jump runs and the pulse waits.
 */
public class GraphicUIObjectAni extends GraphicUIObject {
	// duration of the elastic jump
    private float jumpDuration = 0.9f;
    private float elapsedTime;
    
    private boolean isElasticJump = false;

	/** fields for the focus effect */
	private int focusState = 0; // 0 smaller, 1 bigger
	
	/** fields for is focus or not*/
	private boolean isFocus = false;

	public GraphicUIObjectAni(MedievalFarmGame game) {
		super(game);
	}

	public void setIsFocus(boolean isFocus) {
		this.isFocus = isFocus;
		// Turning focus off leaves the graphic at the current scaleX, with its colour dimmed by
		// the same factor.
		if(!this.isFocus) {
			uiGraphicPart.setScale(scaleX, scaleX);
			uiGraphicPart.setColor(scaleX, scaleX, scaleX, 1);
		}
	}

	private void updateElasticJump(float dt) {
        elapsedTime += dt;

        if (elapsedTime > 0) {
            // clamp at the end of the animation
            if (elapsedTime > jumpDuration) elapsedTime = jumpDuration;
            
            // normalize time to range [0, 1]
            float scaleFactor, elapseTime = elapsedTime / jumpDuration;
            // The offset in px follows normalized time: it rises to +20 at 0.3, falls to -10 at
            // 0.7 and returns to 0 at 1.0.
            if (elapseTime < 0.3f) {
                scaleFactor = (elapseTime / 0.3f) * 20; // grow by up to 20 px
            } else if (elapseTime < 0.7f) {
                scaleFactor = 20 + ((elapseTime - 0.3f) / 0.4f) * -30; // shrink to 10 px below the width
            } else {
                scaleFactor = -10 + ((elapseTime - 0.7f) / 0.3f) * 10; // return to the original width
            }
            // The offset becomes a scale. With a width of 100, +20 px gives 1.2 and -10 px gives
            // 0.9.
            scaleFactor =  (width + scaleFactor) / width;
            uiGraphicPart.setScale(scaleFactor, scaleFactor);

            // Reset animation if jump is complete
            if (elapseTime >= 1.0f) {
                elapsedTime = 0;
                isElasticJump = false;
            }
        }
    }
	
	/**
	 * This is the same pulse as in BuildingIcon: 0.85 to 1.0 at 0.5 per second, with the colour
	 * following the scale.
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
		uiGraphicPart.setColor(scaleX, scaleX, scaleX, 1);
	}

	public void setShowElasticJump(boolean isShowElasticJump) {
		this.isElasticJump = isShowElasticJump;
		// Stopping the jump puts back the scale and colour that scaleX holds.
		if(!this.isElasticJump) {
			uiGraphicPart.setScale(scaleX, scaleX);
			uiGraphicPart.setColor(scaleX, scaleX, scaleX, 1);
		}
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		if (isElasticJump) {
			updateElasticJump(dt);
		} else if(isFocus) {
			updateFocusEffect(dt);
		}
	}
}
