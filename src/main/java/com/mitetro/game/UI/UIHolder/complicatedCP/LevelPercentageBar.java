/*
 * Extends the percentage bar with marker lines for the intermediate experience thresholds inside
 * the user's current level. The constructor creates ten lines once, all hidden. updateMidLevelUI
 * reads the user's level, that level's threshold list and its level-up experience from the data
 * managers. It then hides every line and shows one per threshold, at the matching fraction of the
 * bar's maximum width.
 */
package com.mitetro.game.UI.UIHolder.complicatedCP;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UIGraphicPart;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.data.LevelThresholdData;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class LevelPercentageBar extends PercentageBar
{
    /**
     * A fixed pool of ten lines. updateMidLevelUI uses line i for threshold i, so it assumes a
     * level has at most ten thresholds.
     */
    private GraphicUIObject[] midLines = new GraphicUIObject[10];
    
    protected LevelPercentageBar(MedievalFarmGame game, UIGraphicPart base, GraphicUIObject bar,
            int barMinWidth, int barMaxWidth)
    {
        super(game, base, bar, barMinWidth, barMaxWidth);
        
        TextureAtlas midLineTex = game.getGraphicManager().getUITextureAtlas(10);
        
        for (int i=0;i<midLines.length; i++)
        {
            midLines[i] = new GraphicUIObject(game);
            midLines[i].setGraphic(new SimpleUIGraphic(midLineTex.createSprite("mid-level_line")));
            midLines[i].setIsVisible(false);
            midLines[i].setY(5);
            addUIObject(midLines[i]);
        }
    }
    
    
    /**
     * Uses the same parts and sizes as PercentageBar.createLevelBar, but returns this subclass so
     * the marker lines exist.
     */
    public static LevelPercentageBar createLevelBar(MedievalFarmGame game, int width)
    {
        NinePatchGraphic scoreBarA = new NinePatchGraphic(new CNinePatch(
            game.getGraphicManager().getUITextureAtlas(10).findRegion("score_bar_a"), 18, 18, 0, 0));
        
        GraphicUIObject bar = new GraphicUIObject(game);
        bar.setGraphic(new NinePatchGraphic(new CNinePatch(game.getGraphicManager()
            .getUITextureAtlas(10).findRegion("score_bar_b"), 14, 14, 0, 0)));
        bar.setPosition(5, 6);
        
        LevelPercentageBar levelBar = new LevelPercentageBar(game, scoreBarA, bar, 32, width - 8);
        levelBar.setSize(width, 29);
        levelBar.setPercentage(0F);
        
        return levelBar;
    }
    
    public GraphicUIObject[] getMidLines()
    {
        // Returns the pool itself, not a copy, so a caller's changes affect the bar.
        return midLines;
    }
    
    public void updateMidLevelUI()
    {
        DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();
        int userLevel = dynamicDataManager.getUserLevel();
        Array thresholdDatas  = dynamicDataManager.getLevelThresholdData(userLevel);
        if (thresholdDatas == null)
        {   
            // Returning here skips the hiding loop, so markers from an earlier call stay as they
            // were.
            return;
        }
        int levelUpExp = game.getDataManager().getStaticDataManager().getLevelData(userLevel).level_up_exp;
        int length = midLines.length;
        for (int i = 0; i<length; i++)
        {
            midLines[i].setIsVisible(false);
        }
        length = thresholdDatas.size;
        for (int i = 0; i<length; i++)
        {
            // For example, a threshold of 300 against 1000 level-up exp gives 0.3; with
            // barMaxWidth 192 the marker lands at x 57.6. The casts keep this a float division.
            float percentage = (float)((LevelThresholdData)thresholdDatas.get(i)).threshold * 1.0F / (float)levelUpExp;
            float xPosition = barMaxWidth * percentage;
            // The x is measured from the holder's origin, not from the fill bar's 5 px offset.
            midLines[i].setX(xPosition);
            midLines[i].setIsVisible(true);
        }
        matchUIGraphicPart();
    }

}
