/*
 * Asks the player to confirm buying a special-sale item with diamonds. openWithData must run
 * first: it stores the item id, quantity and diamond cost that the button's click handler reads,
 * and it updates the shown price, item image and quantity. On click with enough diamonds and
 * storage room, the cost is deducted, a product animation starts from the item image, the items
 * are added, and the purchase is recorded and tracked. The special-sale news is then turned off
 * and the menu closes; with too few diamonds, the diamond purchase menu opens instead.
 */
package com.mitetro.game.UI.menu;

import com.mitetro.game.UI.UIHolder.ButtonTouchDTListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.ConsumeDiaLonButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.ResourceBundleManager;

public class SpecialSaleConfirmMenu extends PopupMenu {

    private ConsumeDiaLonButton diamondButton;
    private GraphicUIObject item;
    private CLabel descriptionLabel;
    private CLabel quantityLabel;

    /**
     * Set by openWithData and read by the click handler.
     */
    private String itemId;
    private int quantity;
    private int cost;

    public SpecialSaleConfirmMenu(final MedievalFarmGame game) {
        super(game);

        setSize(1140, 735);

        ResourceBundleManager rbm = game.getResourceBundleManager();

        //----------- background --------------//
        GraphicUIObject baseUI = new GraphicUIObject(game);
        baseUI.setGraphic(UIUtil.createMenuBaseA(game, 0, 1130, 670));
        baseUI.setPosition(0, 0);

        //--------------- top board ----------------//
        TitleBoard titleBoard = new TitleBoard(game);
        titleBoard.setPosition(UIUtil.getCentralX(titleBoard.getWidth(), (int) getWidth()), 610);
        titleBoard.setTitle(rbm.getString("ui.news.headline.title"));

        //-------------- close button ----------------//
        UIObject crossButton = createStandarCloseBt();
        crossButton.setPosition(1017, 560);

        //--------------- description -----------------//
        descriptionLabel = new CLabel(game, 33, LabelManager.defaultColor, false);
        descriptionLabel.setLabelAlignment(1);
        descriptionLabel.setSize(880, 150);
        descriptionLabel.setTextBounding(true, false);
        descriptionLabel.setPosition(UIUtil.getCentralX(descriptionLabel.getWidth(), (int) getWidth()), 430);
        descriptionLabel.setText(rbm.getString("ui.news.headline.purchase"));

        //--------------- button ----------------//
        diamondButton = ConsumeDiaLonButton.createButton(game, 0, 540);
        // Placeholder count; openWithData replaces it with the real cost.
        diamondButton.setDiamondNum(10);
        diamondButton.setDescription(rbm.getString("ui.news.headline.purchase.confirm"));
        diamondButton.setPosition(UIUtil.getCentralX(diamondButton.getWidth(), (int) getWidth()), 100);
        diamondButton.setTouchListener(new ButtonTouchDTListener(game) {
            @Override
            public void handleClick() {
                if (!isVisible()) return;
                // Diamonds are checked first, and storage is checked before anything is spent, so
                // full storage leaves the diamonds untouched and the menu open.
                if (game.getDataManager().getDynamicDataManager().isEnoughDiamond(cost)) {
                    if (game.getDataManager().getDynamicDataManager().isStorageExcess(itemId, quantity)) {
                        game.getUIManager().getTopUIMenu().setShowWarning(
                                game.getResourceBundleManager().getString("warning.notEnoughCapacity"));
                        return;
                    }
                    game.getDataManager().getDynamicDataManager().adjustDiamond(-cost);
                    // The item's local origin, converted to UI stage coordinates, is the start
                    // point of the product animation.
                    coor.set(0, 0);
                    item.toUIStageCoordinates(coor);
                    game.getUIManager().getTopUIMenu().getTweenEffectTool().addProductAnimationUI(
                            itemId, (int) coor.x, (int) coor.y, quantity, 0);
                    game.getDataManager().getDynamicDataManager().addItemAmount(itemId, quantity, true);
                    game.getInsertActionHelper().insertConsumeHeadLineAction(itemId, quantity);
                    // The special-sale news is switched off only after a successful purchase.
                    game.getUIManager().getNewspaper().turnSpecialSaleNews(false);
                    game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond(
                            itemId,
                            "special_sale",
                            cost,
                            game.getDataTrackUtilHelper().updateEventUserProperty()
                    );
                    close();
                } else {
                    // With too few diamonds nothing is spent and this menu is not closed.
                    game.getUIManager().getDiamondPayMenu().open();
                }
            }

        });

        //--------------- the item to be bought ----------------//
        item = new GraphicUIObject(game);
        // Placeholder graphic; openWithData swaps its region for the chosen item.
        item.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getItemGraphic("product-01-01")));
        item.setPosition(UIUtil.getCentralX(item.getWidth(), (int) getWidth()), 280);

        //---------------- quantity -----------------//
        quantityLabel = new CLabel(game, 33, LabelManager.defaultColor, false, false, false);
        // Centred as if the text were 40 wide, so longer quantities extend further to the right of
        // centre.
        quantityLabel.setPosition(UIUtil.getCentralX(40f, (int) getWidth()), 240);

        //----------------add to the root ---------------//
        addUIObject(baseUI);
        addUIObject(titleBoard);
        addUIObject(descriptionLabel);
        addUIObject(quantityLabel);
        addUIObject(item);
        addUIObject(diamondButton);
        addUIObject(crossButton);

        // Scales the menu to the UI viewport, then centres it there.
        UIUtil.fitMenuToUIVP(game, this);
        UIUtil.setMenuCentralToVP(game, this);
        matchUIGraphicPart();
    }

    /**
     * Must be called before the player can buy: the three values are stored for the click handler,
     * and the price, item region and quantity label are updated before open.
     */
    public void openWithData(String itemId, int quantity, int cost) {
        diamondButton.setDiamondNum(cost);
        ((SimpleUIGraphic) item.getUIGraphicPart()).getGraphic().setRegion(
                game.getGraphicManager().getItemGraphic_TR(itemId)
        );
        quantityLabel.setText(Integer.toString(quantity));
        this.itemId = itemId;
        this.quantity = quantity;
        this.cost = cost;
        open();
    }
}
