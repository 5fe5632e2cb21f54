/*
 * An abstract popup that shows six purchase tiles for either coins or diamonds, arranged in a grid
 * of three columns by two rows. The type value picks the title text and the art of every tile.
 * Each tile is built by PaymentHolder.createPaymentHolder from the type and its index. The tiles
 * sit in a protected array so that subclasses can set their price and amount texts.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;

import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public abstract class PaymentMenu extends PopupMenu {

    /**
     * These values double as indexes into PaymentHolder.gBaseNames, so COIN selects "coin_icon_"
     * and DIAMOND selects "dm_icon_". Any type other than DIAMOND gets the coin title.
     */
    public static int DIAMOND = 1;
    public static int COIN = 0;

    protected PaymentHolder[] paymentHolders;

    public PaymentMenu(MedievalFarmGame game, int type) {
        super(game);
        setSize(1210.0F, 810.0F);
        setScale(tapMenuScaleUp);

        GraphicUIObject base = new GraphicUIObject(game);
        base.setGraphic(UIUtil.createMenuBaseA(game, 0, 1210, 805 - 69));
        base.setPosition(0.0F, 0.0F);
        TitleBoard titleBoard = new TitleBoard(game);
        titleBoard.setPosition(UIUtil.getCentralX(titleBoard.getWidth(), (int)getWidth()), 680.0F);
        if(type == DIAMOND){
            titleBoard.setTitle(game.getResourceBundleManager().getString("normalPhase.moreDiamond"));
        }else{
            titleBoard.setTitle(game.getResourceBundleManager().getString("normalPhase.moreMoney"));
        }
        UIObject closeButton = createStandarCloseBt();
        closeButton.setPosition(1010.0F + 70, 630.0F);

        paymentHolders = new PaymentHolder[6];
        int line = 0;
        int row = 0;
        // line is the column and row is the row: tile i goes to x = 90 + 350 × column and y = 370
        // − 300 × row. For example, i = 4 gives column 1 and row 1, which places it at (440, 70).
        for (int i = 0; i < 6; i++) {
            paymentHolders[i] = PaymentHolder.createPaymentHolder(game, type, i);
            paymentHolders[i].setPosition(90 + line * 350, 370 - row * 300);
            line++;
            if(line >= 3){
                line = 0;
                row++;
            }
        }

        addUIObject(base);
        addUIObject(titleBoard);
        for (int i = 0; i < 6; i++){
            addUIObject(paymentHolders[i]);
        }
        addUIObject(closeButton);

        UIUtil.fitMenuToUIVP(game, this);
        UIUtil.setMenuCentralToVP(game, this);
        matchUIGraphicPart();
    }

    /**
     * A single tile made of a base image, a green strip along the top, a red strip centred at the
     * bottom, a currency icon over the red strip and two text labels. The labels are not placed
     * until their setters are called.
     */
    public static class PaymentHolder extends ButtonHolder{

        private static final String gBaseNames[] = {
                "coin_icon_",
                "dm_icon_"
        };

        /**
         * Indexed by the tile level, so levels 0 to 5 map to the letters a to f; a level outside
         * that range makes the array lookup throw.
         */
        private static final String gSubNames[] = {
                "a",
                "b",
                "c",
                "d",
                "e",
                "f"
        };

        private GraphicUIObject greenBg;
        private GraphicUIObject redBg;
        private CLabel labels[]; // 0 為現實幣值， 1 為虛擬幣值

        private PaymentHolder(MedievalFarmGame game, GraphicUIObject base, GraphicUIObject icon) {
            super(game);
            setSize(326, 283);
            setBackground(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(29).createSprite("bg")));
            // getCentralX is used with the heights as well, so the base is centred on both axes.
            base.setPosition(UIUtil.getCentralX(base.getWidth(), getWidth()), UIUtil.getCentralX(base.getHeight(), getHeight()));

            greenBg = new GraphicUIObject(game);
            greenBg.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(29).createSprite("text_bg-a")));
            greenBg.setPosition(0.0F, height - greenBg.getHeight());
            redBg = new GraphicUIObject(game);
            redBg.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(29).createSprite("text_bg-b")));
            redBg.setPosition(UIUtil.getCentralX(redBg.getWidth(), width), 0.0F);

            labels = new CLabel[2];
            labels[0] = new CLabel(game, 32, Color.WHITE, true);
            labels[0].setLabelAlignment(1);
            labels[1] = new CLabel(game, 32, Color.WHITE, true);
            labels[1].setLabelAlignment(8);
            // The icon is offset from the red strip, so it must be placed after redBg has its
            // position.
            icon.setPosition(redBg.getX() + 50.0F, redBg.getY() + 45.0F);

            addUIObject(base);
            addUIObject(greenBg);
            addUIObject(redBg);
            addUIObject(icon);
            addUIObject(labels[0]);
            addUIObject(labels[1]);
        }

        public static PaymentHolder createPaymentHolder(MedievalFarmGame game, int type, int level){
            // base
            GraphicUIObject base = new GraphicUIObject(game);
            // The sprite name joins the type prefix and the level letter; for example, diamond
            // type at level 2 gives "dm_icon_c".
            base.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(29)
                    .createSprite(gBaseNames[type] + gSubNames[level])));
            // icon
            GraphicUIObject icon = new GraphicUIObject(game);
            if(type == COIN){
                icon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(29).createSprite("coin_icon")));
            }else{
                icon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(29).createSprite("diamond-icon")));
            }
            // Shrinks the icon to 80% of its sprite size, with the result truncated to whole
            // pixels.
            icon.setSize((int)(icon.getWidth() * 0.8f), (int)(icon.getHeight() * 0.8f));

            return new PaymentHolder(game, base, icon);
        }

        /**
         * The text is set before positioning because the label's width depends on it; the label is
         * then centred horizontally within the green strip.
         */
        public void setRealMoneyText(String text){
            labels[0].setText(text);
            labels[0].setPosition(greenBg.getX() + UIUtil.getCentralX(labels[0].getWidth(), greenBg.getWidth()), greenBg.getY() + 30.0F);
            labels[0].matchUIGraphicPart();
        }

        /**
         * The price-in-currency label uses a fixed x instead of being centred.
         */
        public void setVirtualVText(String text){
            labels[1].setText(text);
            labels[1].setPosition(120.0F, redBg.getY() + 35.0F);
            labels[1].matchUIGraphicPart();
        }

    }
}
