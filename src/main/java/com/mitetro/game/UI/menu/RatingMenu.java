/*
 * Builds a fixed-size popup with a background board, a title, a close button, a message label for
 * the normalPhase.storeRating string and two buttons. OK calls directToLeaveRating, and Later
 * closes the popup. Children are placed in the popup's own 1140x735 space, then the popup is
 * fitted and centred in the UI viewport.
 */
package com.mitetro.game.UI.menu;

import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;

public class RatingMenu extends PopupMenu {

    public RatingMenu(final MedievalFarmGame m){

        super(m);

        // Positions given to the children below are in this 1140x735 local space.
        setSize(1140, 735);

        // background board
        GraphicUIObject light = new GraphicUIObject(m);
        light.setGraphic(UIUtil.createMenuBaseA(m, 0, 1130, 670));
        light.setPosition(0, 0);

        // title
        TitleBoard titleBoard = new TitleBoard(m);
        // Centred horizontally from the title's own width and the popup width.
        titleBoard.setPosition(UIUtil.getCentralX(titleBoard.getWidth(), (int)getWidth()), 610);
        titleBoard.setTitle(m.getResourceBundleManager().getString("normalPhase.farmName"));

        // close button
        UIObject closeBt = createStandarCloseBt();
        closeBt.setPosition(1017, 560);


        CTextButton okBt = CTextButton.createButton(m, 1, 300);
        okBt.setText(m.getResourceBundleManager().getString("normalPhase.ok"));
        okBt.setPosition(170, 150);
        okBt.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                // This handler does not close the popup itself; only Later and the close button
                // call close.
                m.getMixFuncUtil().directToLeaveRating();
           }
        });


        CTextButton laterBt = CTextButton.createButton(m, 1, 300);
        laterBt.setText(m.getResourceBundleManager().getString("normalPhase.later"));
        laterBt.setPosition(670, 150);
        laterBt.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                RatingMenu.this.close();
            }
        });

        // text
        CLabel tLabel = new CLabel(m, 33, LabelManager.defaultColor, false);
        tLabel.setTextBounding(true, false);
        tLabel.setSize(840, 160);
        tLabel.setLabelAlignment(1);
        // Centred the same way as the title, using the label's fixed 840 width.
        tLabel.setPosition(UIUtil.getCentralX(tLabel.getWidth(), (int)getWidth()), 360);
        tLabel.setText(m.getResourceBundleManager().getString("normalPhase.storeRating"));


        // add UI object into this object
        addUIObject(light);

        addUIObject(titleBoard);
        addUIObject(closeBt);
        addUIObject(okBt);
        addUIObject(laterBt);
        addUIObject(tLabel);

        // fit to virtual viewport
        UIUtil.fitMenuToUIVP(m, this);
        // Fitting runs only after every child is added, centring follows, and matchUIGraphicPart
        // comes last, once size and position are final.
        UIUtil.setMenuCentralToVP(m, this);

        matchUIGraphicPart();

    }


}
