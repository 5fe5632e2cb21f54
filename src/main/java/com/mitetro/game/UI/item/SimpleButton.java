package com.mitetro.game.UI.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.UI.DefaultUITouchListener;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIView.UIGraphicPart;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tool.TouchListener;

/**
 * A simple button contain a simple UI graphic part.
 *
 * The {@link SimpleButton} has a {@link TouchListener} would check touch event on the button. It provided an override method
 * {@link #touchListenerCallback(int, int)} to let the touch listener to convey its touch state.
 */
public class SimpleButton extends SimpleUIObject implements ButtonTouchListener.ButtonStyle {
    
    // inner attribute
    protected float zoomDuration = 0.08f;
    /**
     * zoomTime is the press-zoom progress, clamped to [0, zoomDuration]. With zoomDuration = 0.08,
     * a full press-in takes 0.08 of accumulated delta.
     */
    protected float zoomTime = 0f;
    /**
     * 1 zooms in (shrinks) and -1 zooms back out.
     */
    protected int zoomDir = -1;
    protected boolean isZoom = false;

    /**
     * 0 shrinks toward 0.85 and 1 grows back to 1. This repeats while the button is focused.
     */
    private int focusState = 0;
    private boolean isFocus = false;
    protected boolean isLocked = false;
    private boolean isFreeze = false;
    
    
    
    // --------------------------------------------------
    // -----              constructor               -----
    // --------------------------------------------------
    public SimpleButton(MedievalFarmGame game) {
        super(game);
    }
   
    
    
    // --------------------------------------------------
    // -----               inner method             -----
    // --------------------------------------------------
    private void updateFocusEffect(float delta) {
        if (focusState == 0) {
            // At 0.5 per unit of delta, each half-cycle from 1 to 0.85 takes 0.3 of delta.
            if (scaleX > 0.85f) { scaleX -= delta * 0.5f; }
            else { focusState = 1; scaleX = 0.85f; }
        } else if (focusState == 1) {
            if (scaleX < 1f) { scaleX += delta * 0.5f; 
                if (scaleX > 1f) { scaleX = 1f; }
            } else { focusState = 0; scaleX = 1f; }
        }
        uiGraphicPart.setScale(scaleX, scaleX);
        // Colour follows scale, so the button also dims to 0.85 grey at its smallest.
        uiGraphicPart.setColor(scaleX, scaleX, scaleX, 1f);
    }
    
    
    protected void updateScale(float delta) {
        zoomTime += delta * zoomDir;
        
        if (zoomTime < 0f) {
            zoomTime = 0f;
            // The zoom ends only when fully released back to zoomTime = 0. Only then can the focus
            // pulse run again.
            isZoom = false;
        }
        else if (zoomTime > zoomDuration) { zoomTime = zoomDuration; }
        
        // For example, zoomTime = 0.04 with zoomDuration = 0.08 gives a scale of 0.9.
        float scale = 1f + (zoomTime / zoomDuration) * -0.2f;   // scale range [0.8f, 1f]
        uiGraphicPart.setScale(scale, scale);
    }
    
    

    // --------------------------------------------------
    // -----                    get/set              -----
    // --------------------------------------------------
    @Override
    public UIObject getSelf() { return this; }
    
    
    public boolean isFocus() { return isFocus; }

    
    public boolean isLocked() { return isLocked; }

    
    public void setIsFocus(boolean focus) {
        isFocus = focus;
        // A locked button can never become focused through this setter.
        if (isLocked) { isFocus = false; }
    }
    
    
    public void setIsFreeze(boolean freeze) { isFreeze = freeze; }


    public void setIsLock(boolean lock) { isLocked = lock; }


    @Override
    public void setTouchListener(TouchListener listener) {
        super.setTouchListener(listener);

        // The listener needs a reference back to this object to report its touch state.
        if (listener instanceof DefaultUITouchListener) { ((DefaultUITouchListener)listener).setUIObject(this); }
    }
    
    
    
    // --------------------------------------------------
    // -----             interface method            -----
    // --------------------------------------------------
    @Override
    public void touchListenerCallback(int touchState, int action) {
        isZoom = true;
        if (touchState == 0) { zoomDir = 1; }
        // This check runs after the one above, so a touch-up (action 2) with state 0 still zooms
        // back out.
        if (touchState == 1 || action == 2) { zoomDir = -1; }
    }
    
    
    // --------------------------------------------------
    // -----                    loop                 -----
    // --------------------------------------------------
    @Override
    public TouchAble detectTouch(int screenX, int screenY, int type, int button) {
        // Locked or frozen buttons ignore touches completely.
        if (isLocked || isFreeze) { return null; }
        return super.detectTouch(screenX, screenY, type, button);
    } 
    
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isLocked) {
            // The grey shader applies only to this draw. Resetting it to null restores the default
            // shader for later draws.
            batch.setShader(game.getShaderManager().getGrayColorShader());
            super.draw(batch, parentAlpha);
            batch.setShader(null);
        } else {
            super.draw(batch, parentAlpha);
        }
    }
    
    
    @Override
    public void update(float delta) {
        super.update(delta);
        
        // The press zoom takes precedence over the focus pulse, because both write the graphic's
        // scale.
        if (isZoom) { updateScale(delta); }
        else if (isFocus) { updateFocusEffect(delta); }
    }


    

}
