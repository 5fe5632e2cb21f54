/*
 * Centre-aligned label that can draw a UI graphic behind its text. The background is optional:
 * drawing, positioning and resizing each check it for null. Once set, it is kept at the label's
 * top-level position and at its width and height.
 */
package com.mitetro.game.UI.item;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.UI.UIView.UIGraphicPart;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class BGLabel extends CLabel {
    private UIGraphicPart background;

    public BGLabel(MedievalFarmGame game, int fontType) {
        this(game, fontType, defaultColor, false);
    }

    public BGLabel(MedievalFarmGame game, int fontType, Color fontColor, boolean isOutLine) {
        super(game, fontType, fontColor, isOutLine);
        setLabelAlignment(1); // centre
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isVisible) {
            // The background is drawn first so the label text lands on top of it.
            if (background != null) background.draw(batch, parentAlpha);
            label.draw(batch, parentAlpha);
        }
    }

    @Override
    public void matchUIGraphicPart() {
        super.matchUIGraphicPart();
        // The superclass has just filled localCoors with this label's top-level position, so the
        // background is moved to that same corner.
        if (background != null) background.setPosition((int) localCoors.x, (int) localCoors.y);
    }


    public void setBackground(UIGraphicPart background) {
        this.background = background;
        // The background takes the current size at once; later setSize calls keep it in step.
        this.background.setSize(width, height);
    }

    @Override
    public void setSize(int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;

        if (background != null) this.background.setSize(width, height);
    }
}
