/*
 * An item icon that zooms in while pressed, shows an item info popup while held, and can fire a
 * click callback on release. The anonymous DefaultUITouchListener forwards down, drag and up
 * events to touchListenerCallback as actions 0, 1 and 2, which set the zoom direction. update then
 * runs updateScale every frame until the zoom has shrunk back to zero. Optional text is drawn
 * through the game's LabelManager, offset from the item's position. dispose hands the instance
 * back to the item pool.
 */
package com.mitetro.game.UI.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.mitetro.game.UI.DefaultUITouchListener;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.SoundManager;

public class StaticItem extends Item {

    // inner attribute
    private boolean isShowText = false;
    /**
     * Amount of accumulated delta for a full press-in; zoomProgress is clamped to [0, zoomLimit].
     */
    private float zoomLimit = 0.08f;
    private float zoomProgress = 0f;
    /**
     * +1 makes zoomProgress grow toward zoomLimit, and -1 makes it shrink back to 0.
     */
    private int zoomDir = -1;
    private boolean isZoom = false;
    /**
     * Static, so every StaticItem shares one scratch vector, overwritten on each touch down.
     */
    private static Vector2 shareVector = new Vector2();

    /**
     * Label offset {x, y} added to the item's position. It stays null until setLabelRefPos or
     * setLabelText creates it.
     */
    private int[] textRefPos;
    
    // member property
    private int labelType;
    private String simpleText;
    private int unlockLevel;
    private int value;
    private StaticItemClickCallback callback = null;
    
    // --------------------------------------------------
    // ---------           constructor            --------
    // --------------------------------------------------
    public StaticItem(MedievalFarmGame game) { this(game, null, 0); }
    

    /**
     * Both constructors end here, so every instance gets this touch listener.
     */
    public StaticItem(MedievalFarmGame game, String id, int pivot) {
        super(game, id, pivot);
        
        // set default listener
        setTouchListener(new DefaultUITouchListener() {
            
            @Override
            public boolean handleTouchDown(int screenX, int screenY){
                super.handleTouchDown(screenX, screenY);
                // Action 0 marks a touch down.
                StaticItem.this.touchListenerCallback(this.touchState, 0);
                
                // item info holder
                shareVector.set(0.0F, 0.0F);
                // Converts the item origin to UI-stage coordinates so the info holder can be
                // placed at the item.
                StaticItem.this.toUIStageCoordinates(shareVector);
                game.getUIManager().getTopUIMenu().getItemInfoHolder().setInfo(0, StaticItem.this.getItemId());
                game.getUIManager().getTopUIMenu().getItemInfoHolder().updatePosition((int)shareVector.x, (int)shareVector.y);
                
                // play sound
                game.getSoundManager().play(SoundManager.FarmSound.TAP_MACHINEPRODUCT_ICON);
                return true;
            }
            
            @Override
            public boolean handleTouchDragged(int screenX, int screenY) {
                super.handleTouchDragged(screenX, screenY);
                // Action 1 marks a drag; a drag only reverses the zoom if the listener's
                // touchState has become 1.
                StaticItem.this.touchListenerCallback(this.touchState, 1);
                return true;
            }

            @Override
            public boolean handleTouchUp(int screenX, int screenY) {
                super.handleTouchUp(screenX, screenY);
                // Action 2 marks the release; touchListenerCallback decides whether the click
                // callback fires. After that, the info popup opened on touch down is cancelled.
                StaticItem.this.touchListenerCallback(this.touchState, 2);
                
                // item info holder
                game.getUIManager().getTopUIMenu().getItemInfoHolder().cancelInfo();
                
                return true;
            }
        });
        
    }
    
    
    // --------------------------------------------------
    // ---------           get/set                --------
    // --------------------------------------------------
    public int getUnlockLevel() { return unlockLevel; }
    

    public int getValue() { return value; }
    

    public void setCallback(StaticItemClickCallback callback) {
        this.callback = callback;
    }
    
    
    public void setLabelRefPos(int x, int y) {
        // Created only on first use, and it is the same array that setLabelText checks. Calling
        // this first keeps the custom offset rather than the default.
        if (textRefPos == null) { textRefPos = new int[2]; }
        textRefPos[0] = x; textRefPos[1] = y;
    }
    
    
    public void setLabelText(String text) {
        this.simpleText = text;
        
        if (this.simpleText == null) {
            // Null text hides the label, and draw then skips the LabelManager call.
            isShowText = false;
        } else {
            isShowText = true;
        }
        
        // default label offset
        if (textRefPos == null) {
            textRefPos = new int[2];
            textRefPos[0] = 0;
            textRefPos[1] = 1;
        }
    }
    
    
    public void setLabelType(int type) { this.labelType = type; }
    
    
    public void setUnlockLevel(int unlockLevel) {
        this.unlockLevel = unlockLevel;
    }
    
    
    public void setValue(int value) { this.value = value; }
    
    
    
    
    // --------------------------------------------------
    // ---------           inner method           --------
    // --------------------------------------------------
    private void touchListenerCallback(int touchState, int action) {
        isZoom = true;
        
        // touchState 0 starts the press-in.
        if (touchState == 0) { zoomDir = 1; }
        
        if (touchState == 1 || action == 2) { 
            zoomDir = -1;
            // The callback fires only on a release (action 2) where touchState is still 0. A
            // release with touchState 1 just zooms back without a click.
            if (touchState == 0) {
                if (callback != null) { callback.callback(this); }
            }
        }
    }
    
    
    private void updateScale(float delta) {
        zoomProgress += delta * zoomDir;
        
        // Reaching 0 clears isZoom, so update stops calling this method until the next touch
        // event.
        if (zoomProgress < 0f) {
            zoomProgress = 0f;
            isZoom = false;
        }
        else if (zoomProgress > zoomLimit) { zoomProgress = zoomLimit; }
        
        // This is a linear map. zoomProgress 0.02 with zoomLimit 0.08 gives 1 - 0.25 * 0.2 = 0.95.
        float scale = 1f + (zoomProgress / zoomLimit) * -0.2f;   // scale range [0.8f, 1f]
        uiGraphicPart.setScale(scale, scale);
    }
    
    

    // --------------------------------------------------
    // ---------           method                 --------
    // --------------------------------------------------
    @Override
    public void dispose() {
        // recycle to item pool
        game.getItemPool().recycleStaticItem(this);
    }
    
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!isVisible) { return; }
        
        uiGraphicPart.draw(batch, parentAlpha);
        if (isShowText) {
            
            LabelManager labelManager = game.getLabelManager();
            // The position comes from localCoors, which matchUIGraphicPart last set to the item's
            // top-level origin. textRefPos is non-null here because setLabelText creates it
            // whenever text is set.
            labelManager.drawStr(simpleText, batch, labelType, localCoors.x + textRefPos[0], localCoors.y + textRefPos[1]);
        }
    }
    
    
    @Override
    public void update(float delta) {
        super.update(delta);
        
        if (isZoom) {
            // The zoom is applied after super.update has run.
            updateScale(delta);
        }
    }
    
    
    
    
    public interface StaticItemClickCallback {
        
        /**
         * Called with the clicked item, and only on a release that still has touchState 0.
         */
        public void callback(StaticItem item);
    }
    
}
