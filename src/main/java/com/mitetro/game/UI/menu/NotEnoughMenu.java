/*
 * A popup that offers to buy missing items instantly with diamonds. Callers fill it with addItem
 * calls and then call show with a callback. show computes each item's diamond cost, sums the costs
 * and opens the menu. On confirm, each listed item is charged and granted, then the menu closes
 * and the callback gets the total. close clears the item lists, so each use must add its items
 * again before show.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIHolder.ButtonTouchDTListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.ConsumeDiaLonButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.world.WorldObjectUtil;

public class NotEnoughMenu extends PopupMenu {

    /**
     * Caps the number of listed items; the slot arrays and pooled item widgets are all sized once
     * from it in the constructor.
     */
    private final int MAX_ITEM_NUM = 5;

    /**
     * Held from show until a successful purchase, then set to null so it fires at most once per
     * show.
     */
    private InstantBuyCallback currentCallback;

    private ConsumeDiaLonButton diamondButton;
    private CLabel descriptionLabel;

    private StaticItem[] items;

    /**
     * itemIds, itemReqNums and the first itemIds.size entries of items and itemReqDiamondNums are
     * parallel by index.
     */
    private Array<String> itemIds; // 商品id
    private Array<Integer> itemReqNums; // 商品所需数量

    /**
     * Total cost for the current show; it is recomputed there and survives close, so the callback
     * still receives it after the menu has closed.
     */
    private int reqDiamondNum = 0; // 需求鑽數
    /**
     * Only the first itemIds.size entries are filled, and only by show, so a purchase uses the
     * costs from the most recent show.
     */
    private int[] itemReqDiamondNums; // 商品需求鑽石數量

    public NotEnoughMenu(final MedievalFarmGame game) {
        super(game);
        setSize(1140.0F, 735.0F);

        GraphicUIObject base = new GraphicUIObject(game);
        base.setGraphic(UIUtil.createMenuBaseA(game, 0, 1130, 670));
        base.setPosition(0.0F, 0.0F);

        TitleBoard titleBoard = new TitleBoard(game);
        titleBoard.setPosition(UIUtil.getCentralX(titleBoard.getWidth(), (int)getWidth()), 610.0F);
        titleBoard.setTitle(game.getResourceBundleManager().getString("normalPhase.notEnoughResource") + "!");

        UIObject closeButton = createStandarCloseBt();
        closeButton.setPosition(1017.0F, 560.0F);

        descriptionLabel = new CLabel(game, 33, LabelManager.defaultColor, false);
        descriptionLabel.setLabelAlignment(1);
        descriptionLabel.setSize(880, 150);
        descriptionLabel.setTextBounding(true, false);
        descriptionLabel.setPosition(UIUtil.getCentralX(descriptionLabel.getWidth(), (int)getWidth()), 400.0F);
        descriptionLabel.setText(game.getResourceBundleManager().getString("normalPhase.instantBuy"));

        diamondButton = ConsumeDiaLonButton.createButton(game, 0, 540);
        diamondButton.setDiamondNum(10);
        diamondButton.setDescription(game.getResourceBundleManager().getString("normalPhase.confirm"));
        diamondButton.setPosition(UIUtil.getCentralX(diamondButton.getWidth(), (int)getWidth()), 100.0F);
        diamondButton.setTouchListener(new ButtonTouchDTListener(game){
            @Override
            public void handleClick() {
                // Clicks are ignored while the menu is hidden.
                if(NotEnoughMenu.this.isVisible()){
                    // The check uses the summed total, so the purchase runs for every item or for
                    // none of them.
                    if(game.getDataManager().getDynamicDataManager().isEnoughDiamond(reqDiamondNum)){
                        // Per item, diamonds are deducted by that item's own share and the
                        // required amount is granted. The setActionDebugData calls bracket these
                        // changes before the instant buy is recorded and tracked.
                        for (int i = 0; i < itemIds.size; i++) {
                            game.getInsertActionHelper().setActionDebugData(true, itemIds.get(i), true);
                            game.getDataManager().getDynamicDataManager().adjustDiamond(-itemReqDiamondNums[i]);
                            game.getDataManager().getDynamicDataManager().addItemAmount(itemIds.get(i), itemReqNums.get(i),false);
                            game.getInsertActionHelper().setActionDebugData(false, itemIds.get(i), true);
                            game.getInsertActionHelper().insertInstantBuy(WorldObjectUtil.getUniqueId(), itemIds.get(i), itemReqNums.get(i));
                            // data track
                            game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond(
                                    itemIds.get(i),
                                    "instant_buy",
                                    itemReqDiamondNums[i],
                                    game.getDataTrackUtilHelper().updateEventUserProperty()
                            );
                        }
                        // Must come after the loop, because close clears itemIds and itemReqNums,
                        // which the loop reads.
                        NotEnoughMenu.this.close();
                        if(currentCallback != null){
                            currentCallback.callback(reqDiamondNum);
                        }
                        currentCallback = null;
                    }else{
                        // Not enough diamonds: this menu stays open and the diamond purchase menu
                        // opens on top of it.
                        game.getUIManager().getDiamondPayMenu().open();
                    }
                }
            }
        });

        // Every slot widget is obtained from the pool once and reused; addItem swaps in the real
        // graphic and item id for each slot.
        itemReqDiamondNums = new int[MAX_ITEM_NUM];
        items = new StaticItem[MAX_ITEM_NUM];
        itemIds = new Array<String>(MAX_ITEM_NUM);
        itemReqNums = new Array<Integer>(MAX_ITEM_NUM);
        for (int i = 0; i < MAX_ITEM_NUM; i++) {
            items[i] = game.getItemPool().obtainStaticItem("product-01-01");
            items[i].setPosition(0.0F, 240.0F);
            items[i].setLabelType(6);
            items[i].setLabelRefPos(160, 40);
        }

        addUIObject(base);
        addUIObject(titleBoard);
        addUIObject(descriptionLabel);
        for(int i = 0; i < MAX_ITEM_NUM; i++){
            addUIObject(items[i]);
        }
        addUIObject(diamondButton);
        addUIObject(closeButton);

        UIUtil.fitMenuToUIVP(game, this);
        UIUtil.setMenuCentralToVP(game, this);
        matchUIGraphicPart();
    }

    /**
     * Fills the slot at index equal to the current count; for example, after two adds the third
     * item goes to items[2]. Once five are held, further adds are silently dropped.
     */
    public void addItem(String itemId, int reqNum){
        int keepNum = itemIds.size;
        if (keepNum >= MAX_ITEM_NUM){
            return;
        }

        itemIds.add(itemId);
        itemReqNums.add(reqNum);
        ((SimpleUIGraphic)items[keepNum].getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(itemId));
        items[keepNum].setItemId(itemId);
        items[keepNum].setIsVisible(true);
    }

    @Override
    public void close() {
        super.close();
        itemIds.clear();
        itemReqNums.clear();
    }

    /**
     * Slots beyond the added count are hidden, and each visible slot shows its required amount as
     * its label.
     */
    public void show(InstantBuyCallback callback){
        currentCallback = callback;
        int num = itemIds.size;
        for (int i = 0; i < MAX_ITEM_NUM; i++) {
            if (i < num) {
                items[i].setIsVisible(true);
                items[i].setLabelText("" + itemReqNums.get(i));
            } else {
                items[i].setIsVisible(false);
            }
        }
        reqDiamondNum = 0;
        for (int i = 0; i < num; i++){
            // Cost is the static per-unit instant-buy price times the required amount. For
            // example, a price of 3 with 4 needed gives 12; adding a second item at 5 with 2
            // needed gives a total of 22.
            itemReqDiamondNums[i] = game.getDataManager().getStaticDataManager().getInstantBuyDiamond(itemIds.get(i)) * itemReqNums.get(i);
            reqDiamondNum += itemReqDiamondNums[i];
        }

        diamondButton.setDiamondNum(reqDiamondNum);
        // The whole slot array is passed in, hidden slots included, and the graphics are
        // re-matched before opening.
        UIUtil.setComponentsToCenter(items, getWidth(), getHeight(), 0, true);
        matchUIGraphicPart();
        open();
    }

    public interface InstantBuyCallback{
        void callback(int cost);
    }

}
