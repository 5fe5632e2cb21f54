/*
 * Lets many labels draw through one shared ShadowLabel while each instance keeps its own position,
 * text and font scale. setText and matchUIGraphicPart capture these values from the shared label.
 * draw writes them back onto the label just before drawing it. Until setShareLabel supplies the
 * label, setText only records the text and draw skips.
 */
package com.mitetro.game.UI.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.ShadowLabel;

public class ShareFontLabel extends CLabel {
    
    // inner attribute
    private float labelX, labelY;
    private float scale = 1f;
    private String text = null;
    
    
    // --------------------------------------------------
    // -----              constructor               -----
    // --------------------------------------------------
    public ShareFontLabel(MedievalFarmGame game, int type) {
        // Passes a null label to the parent, so the real label can only arrive later through
        // setShareLabel.
        super(game, null, type);
    }

    
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isVisible) {
            if (label != null) {
                // set label property, because ShareFontLabel has only one Label object
                label.setPosition(labelX, labelY);
                label.setText(text);
                label.setFontScale(scale);
                
                label.draw(batch, parentAlpha);
            }
        }
    }
    
    
    @Override
    public void setText(String text) {
        this.text = text;
        if (label == null) { return; }
        
        super.setText(text);
        // Reads back the scale and text the parent set on the shared label, so draw can restore
        // them later.
        this.scale = label.getFontScaleX();
        this.text = label.getText().toString();
    }
    
    
    @Override
    public void matchUIGraphicPart() {
        if (label == null) { return; }
        
        super.matchUIGraphicPart();
        
        // store label properties
        this.labelX = label.getX();
        // Stores the position the parent just placed the shared label at, before another instance
        // moves it.
        this.labelY = label.getY();
    }
    

    @Override
    public void setSizeToTextBounding() {}
    

    public void setShareLabel(ShadowLabel label) {
        this.label = label;
    }
    

}
