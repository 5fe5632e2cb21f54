/*
 * Extends the confirm popup with a coin cost, shown as a coin icon with a right-aligned amount to
 * its left. Confirm goes through only when the player has at least that many coins.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;

import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class ConstructConfirmMenu extends ConfirmMenu {
    private CLabel coinLabel;
    /**
     * Set on each open and checked on every confirm tap.
     */
    private int reqCoin;

    public ConstructConfirmMenu(final MedievalFarmGame game){
        super(game);

        // Replaces the base listener, so double confirm doesn't apply here. Without enough coins,
        // the coin purchase menu opens in place of this menu.
        confirmBt.setTouchListener(new ButtonTouchListener() {
            public void handleClick() {
                if(game.getDataManager().getDynamicDataManager().isEnoughCoin(reqCoin)){
                    currentAction = CONFIRM;
                    ConstructConfirmMenu.this.close();
                }
                else{
                    game.getUIManager().getCoinPayMenu().open();
                }
            }
        });

        GraphicUIObject coinUI = new GraphicUIObject(game);
        coinUI.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(1).createSprite("coin")));
        // Scales the icon to 80% of its sprite size.
        coinUI.setSize((int)(coinUI.getWidth()*0.8f), (int)(coinUI.getHeight()*0.8f));
        coinUI.setPosition(UIUtil.getCentralX(coinUI.getWidth(), (int)this.getWidth()) + 150, 200);

        coinLabel = new CLabel(game, 48, Color.WHITE, true);
        coinLabel.setLabelAlignment(Align.right);
        // Right alignment and a 10-unit gap keep the number just to the left of the icon.
        coinLabel.setPosition(coinUI.getX() - coinLabel.getWidth() - 10, coinUI.getY() + 50);

        this.addUIObject(coinUI);
        this.addUIObject(coinLabel);
        this.matchUIGraphicPart();
    }

    /**
     * Sets the cost and label, then opens with default labels and no double confirm; the replaced
     * listener ignores double confirm anyway.
     */
    public void openWidthData(final ButtonCallback confirmCallback, final ButtonCallback cancelCallback, String title, String message, int reqCoin){
        this.reqCoin = reqCoin;
        coinLabel.setText(Integer.toString(reqCoin));
        openWidthData(confirmCallback, cancelCallback, title, message);
    }
}
