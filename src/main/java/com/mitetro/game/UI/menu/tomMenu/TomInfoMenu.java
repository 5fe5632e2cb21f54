/*
 * A popup that shows a static help image for Tom over a menu background, with a centered title
 * board and the standard close button. The constructor lays everything out once, then fits and
 * centers the popup to the UI viewport. The hire part of TomCombinedMenu opens it.
 */
package com.mitetro.game.UI.menu.tomMenu;

import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.menu.PopupMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class TomInfoMenu extends PopupMenu {

    public TomInfoMenu(MedievalFarmGame game) {
        super(game);
        setSize(1226, 800);

        GraphicUIObject background = new GraphicUIObject(game);
        background.setGraphic(UIUtil.createMenuBaseA(game, 1, 1226, 740));
        background.setPosition(0, 0);

        TitleBoard titleBoard = new TitleBoard(game);
        // Centered horizontally in the 1226-wide popup near its top, at y 670.
        titleBoard.setPosition(UIUtil.getCentralX(titleBoard.getWidth(), (int)getWidth()) , 670);

        UIObject closeButton = createStandarCloseBt();
        closeButton.setPosition(1070, 640);

        GraphicUIObject helpObject = new GraphicUIObject(game);
        helpObject.setGraphic(new SimpleUIGraphic(
                game.getGraphicManager().getUITextureAtlas(26).createSprite("help_info")));
        helpObject.setSize(990, 537);
        // The help image is forced to 990 by 537 and centered horizontally above the bottom
        // margin.
        helpObject.setPosition(UIUtil.getCentralX(helpObject.getWidth(), (int)getWidth()), 100);

        addUIObject(background);
        addUIObject(titleBoard);
        addUIObject(closeButton);
        addUIObject(helpObject);

        UIUtil.fitMenuToUIVP(game, this);
        UIUtil.setMenuCentralToVP(game, this);
        matchUIGraphicPart();
    }
}
