/*
 * Base for UI objects drawn by a single UIGraphicPart. Size and scale set on the object are stored
 * in its own fields and passed on to the graphic whenever one is attached. matchUIGraphicPart
 * moves the graphic to the object's origin in top-level coordinates. Touches are tested against
 * the object's own unscaled rectangle.
 */
package com.mitetro.game.UI.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIView.UIGraphicPart;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;

/**
 * A simple UIObject, only {@link UIGraphicPart} to draw picture.
 */
public abstract class SimpleUIObject extends UIObject {

    // inner attribute
    protected UIGraphicPart uiGraphicPart;
    
    
    // --------------------------------------------------
    // -----               constructor              -----
    // --------------------------------------------------
    public SimpleUIObject(MedievalFarmGame game) {
        super(game);
    }
    

    // --------------------------------------------------
    // -----                 get/set                 -----
    // --------------------------------------------------
    public UIGraphicPart getUIGraphicPart() { return uiGraphicPart; }

    
    public void setGraphic(UIGraphicPart graphic) {
        uiGraphicPart = graphic;
        // Re-applies the stored size, so a newly attached graphic takes the object's current width
        // and height.
        setSize(this.width, this.height);
    }

    
    @Override
    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        // The fields are updated even with no graphic, so a graphic attached later can still be
        // given them.
        if (uiGraphicPart != null) { uiGraphicPart.setScale(scaleX, scaleY); }
    }

    
    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (uiGraphicPart != null) { uiGraphicPart.setSize(width, height); }
    }
    
    
    
    // --------------------------------------------------
    // -----               inner method             -----
    // --------------------------------------------------    
    @Override
    public void matchUIGraphicPart() {
        if (this.uiGraphicPart != null) {
            // The shared localCoors is reset to the local origin before conversion. After this
            // call it holds the top-level position, which StaticItem.draw reads to place its text.
            localCoors.set(0.0F, 0.0F);
            toTopTransformCoordinates(localCoors);
            Vector2 coors = localCoors;
            // Coordinates are truncated toward zero, e.g. 12.7 becomes 12.
            this.uiGraphicPart.setPosition((int)coors.x, (int)coors.y);
        }
    }


    
    // --------------------------------------------------
    // -----                    loop                 -----
    // --------------------------------------------------  
    @Override
    public TouchAble detectTouch(int screenX, int screenY, int type, int button) {
        if (!isVisible) { return null; }
        
        // Both edges are inclusive and scale is ignored. With x = 10 and width = 20, any screenX
        // from 10 to 30 hits.
        if (screenX >= x && screenX <= x + width && screenY >= y && screenY <= y + height) {
            return this;
        }
        return null;
    }
    
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!isVisible) { return; }
        
        // setGraphic must have supplied a graphic before the object becomes visible.
        uiGraphicPart.draw(batch, parentAlpha);
    }
    


    
}
