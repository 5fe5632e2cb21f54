/*
 * Turns the shared confirm menu into an upgrade prompt that shows a coin cost beside a coin icon.
 * The cost overload of openWidthData sets the coin text and then opens through the inherited
 * version. close removes every object added through addTemperyUIObject, so each opening starts
 * without the previous one's extras.
 */
package com.mitetro.game.fishWorldUI;

import com.badlogic.gdx.graphics.Color;

import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.menu.ConfirmMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class UpgradeMenu extends ConfirmMenu {
    /**
     * close removes these objects from the menu and then empties this list.
     */
    private com.badlogic.gdx.utils.Array<UIObject> temperyObjects;
    private CLabel coinLabel;
    private int reqCoin;

    public UpgradeMenu(MedievalFarmGame game) {
        super(game);

        // The message moves up 80 to make room for the coin row below it.
        messageLabel.setPosition(messageLabel.getX(), messageLabel.getY() + 80);

        temperyObjects = new com.badlogic.gdx.utils.Array<>();

        //plus icon
        GraphicUIObject plusIcon = new GraphicUIObject(game);
        plusIcon.setPosition(620f,320f);
        plusIcon.setGraphic(new SimpleUIGraphic(
                game.getGraphicManager().getUITextureAtlas(5).createSprite("plus")));
        this.addUIObject(plusIcon);

        //coin icon
        GraphicUIObject coinIcon = new GraphicUIObject(game);
        coinIcon.setGraphic(new SimpleUIGraphic(
                game.getGraphicManager().getUITextureAtlas(1).createSprite("coin")));
        // The icon is drawn at 70% of the sprite's size; the int casts drop the fraction.
        coinIcon.setSize((int)(coinIcon.getWidth() * 0.7f), (int)(coinIcon.getHeight()*0.7f));
        coinIcon.setPosition(UIUtil.getCentralX(coinIcon.getWidth(), (int)this.getWidth()) + 150,200f);

        //coin label
        coinLabel = new CLabel(game, 48, Color.WHITE,true);
        coinLabel.setLabelAlignment(16);
        // The label's right edge sits 10 left of the coin icon, raised 30 above the icon's bottom.
        coinLabel.setPosition(coinIcon.getX() - coinLabel.getWidth() - 10f,coinIcon.getY() + 30f);

        this.addUIObject(coinIcon);
        this.addUIObject(coinLabel);
    }

    public void addTemperyUIObject(UIObject obj){
        temperyObjects.add(obj);
        addUIObject(obj);
    }

    @Override
    public void close(){
        // Base close runs first, then the extras are removed and the list cleared so none is
        // removed twice.
        super.close();

        int size = temperyObjects.size;
        for(int i = 0; i<size; i++){
            removeUIObject(temperyObjects.get(i));
        }
        temperyObjects.clear();
    }

    public void openWidthData(ButtonCallback positiveCallback,
                                  ButtonCallback negativeCallback,
                                  String title,
                                  String message,
                                  int reqCoin){
        // The text is set before delegating, so the cost is in place when the inherited
        // openWidthData opens the menu.
        this.reqCoin = reqCoin;
        coinLabel.setText(Integer.toString(reqCoin));
        openWidthData(positiveCallback, negativeCallback, title, message);
    }
}
