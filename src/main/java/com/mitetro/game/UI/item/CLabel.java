/*
 * UI text element that wraps a ShadowLabel built by the game's label manager. Text set through
 * setText can either be laid out at the object's size, or shrunk to fit its height (wrapped) or
 * its width (single row). After each text or size change, matchUIGraphicPart converts the local
 * origin to top-level coordinates and places the label there with the chosen alignment. Touch is
 * off unless UI edit mode is on, and a debug flag draws the label's box.
 */
package com.mitetro.game.UI.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.debug.DebugUIEventHandler;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.ShadowLabel;
import com.mitetro.game.tool.TouchAble;

public class CLabel extends UIObject {
    /**
     * Shared by every instance and created lazily, the first time a label draws its debug box.
     */
    protected static ShapeRenderer shapeRenderer;

    /**
     * Opaque black.
     */
    public static final Color defaultColor = new Color(0f, 0f, 0f, 1f);

    /**
     * Both flags are set together through setTextBounding and are read by setText.
     */
    protected boolean isTextBoundBySize = false;

    protected boolean isSingleRow = false;

    /**
     * The label's scale as created; the fit methods reset to it before measuring, so repeated
     * setText calls do not keep shrinking the text.
     */
    private float initialFontScale = 1f;

    /** left, right, middle */
    protected int labelAlign = 8;
    /**
     * The values follow libGDX Align, where 8 is left and 1 is center.
     */
    protected int lineAlign = 8;

    protected ShadowLabel label;

    /**
     * Adopts a ready-made label; unlike the other constructors, it sets no size, touch state or
     * initial scale.
     */
    public CLabel(MedievalFarmGame game, ShadowLabel label, int fontType) {
        super(game);
        this.label = label;
    }

    public CLabel(MedievalFarmGame game, int fontType) {
        this(game, fontType, defaultColor, false);
    }

    public CLabel(MedievalFarmGame game, int fontType, Color fontColor, boolean isOutLine) {
        this(game, fontType, fontColor, isOutLine, false);
    }

    public CLabel(MedievalFarmGame game, int fontType, Color fontColor, boolean isOutLine, boolean useShadow) {
        this(game, fontType, fontColor, isOutLine, useShadow, false);
    }

    public CLabel(MedievalFarmGame game, int fontType, Color fontColor, boolean isOutLine, boolean useShadow, boolean isCJK) {
        super(game);

        // The font family depends on isCJK, and the label style on whether an outline or a shadow
        // is wanted; both outline and shadow use the outline label.
        if (isCJK) {
            if (isOutLine || useShadow) {
                label = game.getLabelManager().createCombinedFontOutlineLabel(fontType, fontColor);
            } else {
                label = game.getLabelManager().createCombinedFontLabel(fontType, fontColor);
            }
        } else {
            if (isOutLine || useShadow) {
                label = game.getLabelManager().createOutlineLabel(fontType, fontColor);
            } else {
                label = game.getLabelManager().createLabel(fontType, fontColor);
            }
        }
        // The default 100x60 size is applied before the label's starting font scale is recorded.
        setSize(100, 60);
        initialFontScale = label.getFontScaleX();

        canTouch = false;

        if (GameSetting.isUIEditModeOn) {
            setTouchListener(DebugUIEventHandler.getGraphicItemDragPosHandler(this));
            canTouch = true;
        }
    }

    /**
     * Wraps the text at the label's width and, if the preferred height exceeds the bound, scales
     * the font down in proportion. For example, a height of 90 against a bound of 60 gives 2/3 of
     * the scale. A bound of zero or less skips shrinking.
     */
    private void fitTextToContainer(Label textLabel, float heightBound, String text) {
        textLabel.setWrap(true);
        textLabel.setFontScale(initialFontScale);

        textLabel.setText(text);

        float textHeight = textLabel.getPrefHeight();
        if (textHeight > heightBound && heightBound > 0) {
            textLabel.setFontScale(textLabel.getFontScaleY() * (heightBound / textHeight));
        }
    }

    /**
     * Like the container fit, but without wrapping and measured on width. For example, text 200
     * wide in a 150-wide bound is drawn at 0.75 of the starting scale.
     */
    private void fitTextToSingleRow(Label textLabel, float widthBound, String text) {
        textLabel.setWrap(false);
        textLabel.setFontScale(initialFontScale);
        textLabel.setText(text);

        float textWidth = textLabel.getPrefWidth();
        if (textWidth > widthBound) {
            textLabel.setFontScale(textLabel.getFontScaleX() * (widthBound / textWidth));
        }
    }

    @Override
    public TouchAble detectTouch(int x, int y, int pointer, int button) {
        // Edges count as hits; the test uses this object's position and size.
        if (canTouch && x >= getX() && x <= getX() + getWidth() && y >= getY() && y <= getY() + getHeight()) {
            return this;
        }
        return null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isVisible) {
            label.draw(batch, parentAlpha);
        }

        if (GameSetting.isLabelDebug) {
            if (shapeRenderer == null) shapeRenderer = new ShapeRenderer();
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.setTransformMatrix(batch.getTransformMatrix());
            // The batch is ended before the ShapeRenderer begins and restarted afterwards, because
            // the two cannot draw at the same time.
            batch.end();
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(Color.BLUE);

            // The box is drawn from the label's position but with this object's width and height.
            shapeRenderer.line(label.getX(), label.getY(), label.getX() + getWidth(), label.getY());
            shapeRenderer.line(label.getX(), label.getY(), label.getX(), label.getY() + getHeight());
            shapeRenderer.line(label.getX(), label.getY() + getHeight(), label.getX() + getWidth(), label.getY() + getHeight());
            shapeRenderer.line(label.getX() + getWidth(), label.getY(), label.getX() + getWidth(), label.getY() + getHeight());

            shapeRenderer.end();
            batch.begin();
        }
    }

    @Override
    public void matchUIGraphicPart() {
        // The local origin (0,0) is converted to top-level coordinates and then used as the
        // label's position.
        localCoors.set(0f, 0f);
        toTopTransformCoordinates(localCoors);
        label.setAlignment(labelAlign, lineAlign);
        label.setPosition(localCoors.x, localCoors.y);
    }

    @Override
    public void setAlpha(float alpha) {
        label.setAlpha(alpha);
    }

    public void setColor(Color color) {
        label.setColor(color);
    }

    public void setFontScale(float scale) {
        label.setFontScale(scale);
    }

    public void setLabelAlignment(int labelAlign) {
        this.labelAlign = labelAlign;
        this.lineAlign = labelAlign;
    }

    /**
     * Resizes the object to the label's current text bounds, then places the label again.
     */
    public void setSizeToTextBounding() {
        setSize((int) label.getTextBoundWidth(), (int) label.getTextBoundHeight());
        matchUIGraphicPart();
    }

    public void setText(String newText) {
        if (isTextBoundBySize) {
            // The label is sized to this object first, so fitting measures against the current
            // width and height.
            label.setSize(width, height);
            if (isSingleRow) {
                fitTextToSingleRow(label, label.getWidth(), newText);
            } else {
                fitTextToContainer(label, label.getHeight(), newText);
            }

        } else {
            label.setSize(width, height);
            label.setText(newText);
        }

        // Repositions the label after every text change.
        matchUIGraphicPart();
    }

    public void setTextBounding(boolean isTextBound, boolean isSingleRow) {
        isTextBoundBySize = isTextBound;
        if (isTextBound) {
            this.isSingleRow = isSingleRow;
        } else {
            // Turning bounding off always clears isSingleRow as well.
            this.isSingleRow = isTextBound;
        }
    }

    public void setWidthToTextBounding() {
        setSize((int) label.getTextBoundWidth(), getHeight());
        matchUIGraphicPart();
    }

}
