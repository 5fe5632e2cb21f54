/*
 * Builds a fixed-height text button on a green or blue nine-patch background, holding one label
 * whose width follows the button's width. Instances come only from createButton, which builds the
 * parts first and then sizes the button. setSize and setText each re-run
 * UIUtil.setComponentsToCenter, so the label is laid out again after either change.
 */
package com.mitetro.game.UI.UIHolder.complicatedCP;

import com.badlogic.gdx.graphics.Color;

import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class CTextButton extends ButtonHolder
{
    public static final int BLUE = 0;
    public static final int GREEN = 1;
    
    private CLabel textLable;
    
    /**
     * Any buttonType other than GREEN, including BLUE, selects the blue region.
     */
    private CTextButton(MedievalFarmGame game, int buttonType)
    {
        super(game);
        if (buttonType == GREEN)
        {
            NinePatchGraphic buttonBackground = new NinePatchGraphic(new CNinePatch(
                game.getGraphicManager().getUITextureAtlas(5).findRegion("button_color-green"), 60, 60, 0, 0));
            setBackground(buttonBackground);
        } else
        {
            NinePatchGraphic buttonBackground = new NinePatchGraphic(new CNinePatch(
                game.getGraphicManager().getUITextureAtlas(5).findRegion("button_color-blue"), 60, 60, 0, 0));
            setBackground(buttonBackground);
        }
        
        textLable = new CLabel(game, 32, Color.WHITE, true);
        textLable.setTextBounding(true, true);
        textLable.setLabelAlignment(1);
        textLable.setY(25);
        
        addUIObject(textLable);
    }
    
    /**
     * The height is always 99. For example, width 300 gives a 300x99 button whose label box is
     * 230x60 (see setSize).
     */
    public static CTextButton createButton(MedievalFarmGame game, int buttonType, int width)
    {
        CTextButton button = new CTextButton(game, buttonType);
        button.setSize(width, 99);
        return button;
    }

    @Override
    public void setSize(int width, int height)
    {
        super.setSize(width, height);
        
        // The label is kept 70 px narrower than the button and 60 px high, whatever height is
        // passed.
        textLable.setSize(width - 70, 60);
        UIUtil.setComponentsToCenter(this, 10, true);
    }
    
    public void setText(String text)
    {
        textLable.setText(text);
        UIUtil.setComponentsToCenter(this, 10, true);
        matchUIGraphicPart();
    }
}
