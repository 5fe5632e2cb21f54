/*
 * Builds a compact button that pairs an icon graphic with a boxed diamond count, laid out either
 * side by side or stacked. The four factories differ only in the icon sprite, and each wraps it
 * with a new DiamondBoundBox. Layout is computed only when setDiamondNum runs: the inner box first
 * sizes itself to the new number, then fixStructure places the icon and the box against each other
 * and sizes the holder to their bounds. A button therefore needs setDiamondNum before its layout
 * is meaningful.
 */
package com.mitetro.game.UI.UIHolder.complicatedCP;

import com.badlogic.gdx.graphics.Color;

import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class ComsumeDiaSpeButton extends ButtonHolder
{
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * Holds HORIZONTAL or VERTICAL; any value other than VERTICAL is laid out horizontally.
     */
    private int direction;
    private GraphicUIObject addBt;
    private DiamondBoundBox diamondBoundBox;
    
    private ComsumeDiaSpeButton(MedievalFarmGame game, int direction, GraphicUIObject addBt, DiamondBoundBox diamondBoundBox)
    {
        super(game);
        this.direction = direction;
        this.addBt = addBt;
        this.diamondBoundBox = diamondBoundBox;
        addUIObject(diamondBoundBox);
        addUIObject(addBt);
    }
    
    public static ComsumeDiaSpeButton createBuyAdvButton(MedievalFarmGame game, int direction)
    {
        GraphicUIObject button = new GraphicUIObject(game);
        button.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("button_news_off")));
        DiamondBoundBox diamondBox = new DiamondBoundBox(game);
        return new ComsumeDiaSpeButton(game, direction, button, diamondBox);
    }
    
    public static ComsumeDiaSpeButton createDeleteButton(MedievalFarmGame game, int direction)
    {
        GraphicUIObject button = new GraphicUIObject(game);
        button.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("button_trash")));
        DiamondBoundBox diamondBox = new DiamondBoundBox(game);
        return new ComsumeDiaSpeButton(game, direction, button, diamondBox);
    }
    
    public static ComsumeDiaSpeButton createIncreaseButton(MedievalFarmGame game, int direction)
    {
        GraphicUIObject button = new GraphicUIObject(game);
        button.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("button_add")));
        DiamondBoundBox diamondBox = new DiamondBoundBox(game);
        return new ComsumeDiaSpeButton(game, direction, button, diamondBox);
    }
    
    public static ComsumeDiaSpeButton createInstantFinishButton(MedievalFarmGame game, int direction)
    {
        GraphicUIObject button = new GraphicUIObject(game);
        button.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("button_speedup")));
        DiamondBoundBox diamondBox = new DiamondBoundBox(game);
        return new ComsumeDiaSpeButton(game, direction, button, diamondBox);
    }
    
    private void fixStructure()
    {
        if (direction == VERTICAL)
        {
            // The icon's y is the box height minus 7, so it overlaps the box's top edge by 7 px.
            // Its x comes from getCentralX against the box width.
            addBt.setPosition(UIUtil.getCentralX(addBt.getWidth(), diamondBoundBox.getWidth()), diamondBoundBox.getHeight() - 7);
        } else
        {
            // The box starts 2 px left of the icon's right edge, so the two overlap slightly. Its
            // y comes from getCentralY against the icon height.
            diamondBoundBox.setPosition(addBt.getWidth() - 2, UIUtil.getCentralY(diamondBoundBox.getHeight(), addBt.getHeight()));
        }
        // Runs after positioning so that the holder's size covers the children where they now are.
        UIUtil.setHolderSizeToBounding(this);
    }
    
    public void setDiamondNum(int diamondNum)
    {
        // The order matters: the box must resize to the new text before fixStructure reads its
        // width and height.
        diamondBoundBox.setDiamondNum(""+diamondNum);
        fixStructure();
        matchUIGraphicPart();
    }
    
    /**
     * A rounded panel holding a diamond icon and a number label. Its width tracks the text, while
     * its height is fixed at 60.
     */
    private static class DiamondBoundBox extends StaticHolder
    {
        private CLabel diamondNumLabel;
        
        public DiamondBoundBox(MedievalFarmGame game)
        {
            super(game);
            NinePatchGraphic diamondBoundBox = new NinePatchGraphic(new CNinePatch(
                game.getGraphicManager().getUITextureAtlas(5).findRegion("popup_b"), 18, 18, 18, 18));
            setBackground(diamondBoundBox);
            
            GraphicUIObject diamondIcon = new GraphicUIObject(game);
            diamondIcon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("icon_diamond_small")));
            
            diamondNumLabel = new CLabel(game, 32, Color.WHITE, true);
            diamondNumLabel.setLabelAlignment(8);
            
            addUIObject(diamondNumLabel);
            addUIObject(diamondIcon);
        }
        
        public void setDiamondNum(String text)
        {
            diamondNumLabel.setText(text);
            // The label is narrowed to its text first, so the total width below reflects the
            // current number.
            diamondNumLabel.setWidthToTextBounding();
            // The width is the children's total width plus 30. For example, an icon 40 wide and a
            // label 30 wide give a 100x60 box.
            setSize(UIUtil.getTotalComponentWidth(this) + 30, 60);
            UIUtil.setComponentsToCenter(this, 10, false);
        }
    }
}
