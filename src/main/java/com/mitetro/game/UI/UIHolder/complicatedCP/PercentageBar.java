/*
 * Shows a fill bar over a background, with the fill width set from a fraction and held between a
 * minimum and a maximum width. The constructor receives the background and the bar graphic.
 * setPercentage changes only the bar's width and keeps its height. detectTouch returns null, so
 * this holder never hands back a touch target.
 */
package com.mitetro.game.UI.UIHolder.complicatedCP;

import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.UIGraphicPart;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;

public class PercentageBar extends StaticHolder
{
    private GraphicUIObject bar;
    /**
     * Lower bound on the fill width, so a small or zero value still shows a short bar.
     */
    protected int barMinWidth;
    protected int barMaxWidth;
    
    protected PercentageBar(MedievalFarmGame game, UIGraphicPart base, GraphicUIObject bar, int barMinWidth, int barMaxWidth)
    {
        super(game);
        setBackground(base);
        this.bar = bar;
        this.barMinWidth = barMinWidth;
        this.barMaxWidth = barMaxWidth;
        addUIObject(bar);
    }
    
    public static PercentageBar createLevelBar(MedievalFarmGame game, int width)
    {
        NinePatchGraphic scoreBarA = new NinePatchGraphic(new CNinePatch(
            game.getGraphicManager().getUITextureAtlas(10).findRegion("score_bar_a"), 18, 18, 0, 0));
        
        GraphicUIObject bar = new GraphicUIObject(game);
        bar.setGraphic(new NinePatchGraphic(new CNinePatch(game.getGraphicManager()
            .getUITextureAtlas(10).findRegion("score_bar_b"), 14, 14, 0, 0)));
        bar.setPosition(5, 6);
        
        // For example, width 200 gives a maximum fill of 192 and a minimum of 32, on a 200x29
        // holder with the bar offset at (5,6).
        PercentageBar levelBar = new PercentageBar(game, scoreBarA, bar, 32, width - 8);
        levelBar.setSize(width, 29);
        levelBar.setPercentage(0F);
        
        return levelBar;
    }
    
    public void setPercentage(float percentage)
    {
        if (percentage > 1)
        {
            percentage = 1;
        }
        
        // With barMaxWidth 192: 0.5 gives 96; 0.1 truncates to 19 and is raised to 32 below; 1.5
        // is capped to 1 above and gives 192. A negative value gives a negative width, which is
        // also raised to 32.
        int barWidth = (int)(barMaxWidth * percentage);
        
        if (barWidth < barMinWidth)
        {
            barWidth = barMinWidth;
        }
        
        bar.setSize(barWidth, bar.getHeight());
    }

    @Override
    public TouchAble detectTouch(int x, int y, int buttonID, int button)
    {
        return null;
    }
}
