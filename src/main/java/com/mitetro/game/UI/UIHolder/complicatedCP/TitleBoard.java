/*
 * Builds a header that takes no touches, made of a title-bar graphic with a title label over it.
 * The base graphic must be set up before the label is positioned and the board is sized, because
 * both read the base's width and height. setTitle changes only the text; the label keeps its fixed
 * 450x50 box.
 */
package com.mitetro.game.UI.UIHolder.complicatedCP;

import com.badlogic.gdx.graphics.Color;

import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;

public class TitleBoard extends StaticHolder
{
    private GraphicUIObject base;
    private CLabel titleLabel;
    
    public TitleBoard(MedievalFarmGame game)
    {
        // The default label is white at size 38.
        this(game, new CLabel(game, 38, Color.WHITE, true));
    }

    public void setTitle(String title)
    {
        titleLabel.setText(title);
    }
    
    public TitleBoard(MedievalFarmGame game, CLabel titleLabel)
    {
        super(game);
        
        base = new GraphicUIObject(game);
        
        UIUtil.setTitleBarG(game, base, 1);
        this.titleLabel = titleLabel;
        titleLabel.setTextBounding(true, true);
        titleLabel.setLabelAlignment(1);
        titleLabel.setSize(450, 50);
        // The x comes from getCentralX against the base's width; the y is fixed at 30.
        titleLabel.setPosition(base.getX() + UIUtil.getCentralX(titleLabel.getWidth(),
            base.getWidth()), 30);
        addUIObject(base);
        addUIObject(titleLabel);
        
        // The board takes the base's size, so its bounds follow whatever setTitleBarG produced.
        setSize(base.getWidth(), base.getHeight());
    }

    @Override
    public TouchAble detectTouch(int x, int y, int id, int button)
    {
        return null;
    }
}
