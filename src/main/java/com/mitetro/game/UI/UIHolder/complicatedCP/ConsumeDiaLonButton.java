/*
 * Builds a fixed-height button that shows a diamond cost (icon plus number) beside a description,
 * on a green or blue nine-patch background. The constructor gives every part a fixed size and y
 * offset. The createButton factories set the height to 99 and can widen the description box.
 * setDescription and setDiamondNum each re-run UIUtil.setComponentsToCenter, so the row is laid
 * out again whenever either text changes.
 */
package com.mitetro.game.UI.UIHolder.complicatedCP;

import com.badlogic.gdx.graphics.Color;

import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class ConsumeDiaLonButton extends ButtonHolder
{
    private CLabel diamondNumLabel;
    private CLabel descriptionLabel;
    
    // buttonType 0 gives the green background, any other value the blue one
    private ConsumeDiaLonButton(MedievalFarmGame game, int buttonType)
    {
        super(game);
        if (buttonType == 0)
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
        
        GraphicUIObject diamondIcon = new GraphicUIObject(game);
        diamondIcon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("icon_diamond_small")));
        // The icon sits 5 px higher than the two labels, which both use y 25.
        diamondIcon.setY(30);
        
        diamondNumLabel = new CLabel(game, 32, Color.WHITE, true);
        diamondNumLabel.setLabelAlignment(8);
        diamondNumLabel.setSize(60, 60);
        diamondNumLabel.setY(25);
        
        descriptionLabel = new CLabel(game, 32, Color.WHITE, true);
        descriptionLabel.setSize(200, 60);
        descriptionLabel.setTextBounding(true, true);
        descriptionLabel.setLabelAlignment(1);
        descriptionLabel.setY(25);
        
        addUIObject(diamondNumLabel);
        addUIObject(diamondIcon);
        addUIObject(descriptionLabel);
    }
    
    /**
     * Leaves the description box at the 200 px set in the constructor.
     */
    public static ConsumeDiaLonButton createButton(MedievalFarmGame game, int buttonType, int width)
    {
        ConsumeDiaLonButton button = new ConsumeDiaLonButton(game, buttonType);
        button.setSize(width, 99);
        return button;
    }

    public static ConsumeDiaLonButton createButton(MedievalFarmGame game, int buttonType, int width, int descriptionWidth)
    {
        ConsumeDiaLonButton button = new ConsumeDiaLonButton(game, buttonType);
        button.setSize(width, 99);
        // This is applied after setSize; this class does not override setSize, so the button width
        // never resizes the description box. For example, width 400 with descriptionWidth 280
        // gives a 400x99 button and a 280x60 description.
        button.descriptionLabel.setSize(descriptionWidth, 60);
        return button;
    }

    
    public void setDescription(String text)
    {
        descriptionLabel.setText(text);
        UIUtil.setComponentsToCenter(this, 10, true);
    }
    
    public void setDiamondNum(int diamondNum)
    {
        diamondNumLabel.setText(""+diamondNum);
        // Fitting the label to its text before re-centering lets the layout use the width of the
        // current number instead of the initial 60 px.
        diamondNumLabel.setWidthToTextBounding();
        UIUtil.setComponentsToCenter(this, 10, true);
    }
    
}
