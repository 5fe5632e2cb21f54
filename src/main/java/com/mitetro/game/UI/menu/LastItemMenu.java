/*
 * A popup that shows up to five item icons with a description and a confirm button. Callers queue
 * item ids with addItem, then call show with a callback; show makes only the queued slots visible,
 * recentres them and opens the menu. Pressing confirm closes the menu and runs the callback once,
 * and close empties the queue so the next round starts from slot 0.
 */
package com.mitetro.game.UI.menu;

import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.LabelManager;

public class LastItemMenu extends PopupMenu {

    private com.badlogic.gdx.utils.Array<String> itemIds;
    /**
     * A fixed set of five icons is created once; each slot starts with a placeholder item and gets
     * its real graphic in addItem.
     */
    private StaticItem[] items;
    private LastItemCallback currentCallback;

    private final int MAX_ITEM_NUM = 5;

    public LastItemMenu(MedievalFarmGame game) {
        super(game);
        this.setSize(1140, 735);
        GraphicUIObject base = new GraphicUIObject(game);
        base.setGraphic(UIUtil.createMenuBaseA(game, 0, 1130, 670));
        base.setPosition(0, 0);

        TitleBoard title = new TitleBoard(game);
        title.setPosition(UIUtil.getCentralX(title.getWidth(), (int) getWidth()), 610);
        title.setTitle(game.getResourceBundleManager().getString("ui.lastSeed.title"));
        UIObject closeBt = createStandarCloseBt();
        closeBt.setPosition(1017, 560);

        CLabel description = new CLabel(game, 33, LabelManager.defaultColor, false);
        description.setLabelAlignment(1);
        description.setSize(880, 150);
        description.setTextBounding(true, false);
        description.setPosition(
          UIUtil.getCentralX(description.getWidth(), (int) getWidth()), 400
        );
        description.setText(game.getResourceBundleManager().getString("normalPhase.lastItem"));

        itemIds = new com.badlogic.gdx.utils.Array<>(5);
        items = new StaticItem[MAX_ITEM_NUM];
        // All icons share y 260; their x is set when show centres them.
        for (int i = 0; i < MAX_ITEM_NUM; i++) {
            items[i] = game.getItemPool().obtainStaticItem("product-01-01");
            items[i].setPosition(0, 260);
            items[i].setLabelType(1);
            items[i].setLabelRefPos(60, 0);
        }

        CTextButton ok = CTextButton.createButton(game, 1, 500);
        ok.setPosition(
          UIUtil.getCentralX(ok.getWidth(), (int) getWidth()), 10
        );
        ok.setText(game.getResourceBundleManager().getString("normalPhase.confirm"));
        ok.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
               // The callback is taken and cleared before it runs, so a callback that calls show
               // again keeps the new callback it registers.
               LastItemMenu.this.close();
               LastItemCallback cb = currentCallback;
               currentCallback = null;
               if (cb != null) {
                   cb.callback();
               }
            }
        });

        this.addUIObject(base);
        this.addUIObject(title);
        this.addUIObject(description);
        for (int i = 0; i < MAX_ITEM_NUM; i++) {
            this.addUIObject(items[i]);
        }
        this.addUIObject(closeBt);
        this.addUIObject(ok);

        UIUtil.fitMenuToUIVP(game, this);
        UIUtil.setMenuCentralToVP(game, this);
        matchUIGraphicPart();
    }

    public void addItem(String itemId) {
        // Ids past the fifth are dropped without notice.
        if (this.itemIds.size >= MAX_ITEM_NUM) {
            return;
        }

        itemIds.add(itemId);
        // The new id's slot is its index in the queue, so the third id goes into items[2]. The
        // cast needs the pooled item's graphic part to be a SimpleUIGraphic.
        int idx = itemIds.size - 1;
        ((SimpleUIGraphic) items[idx].getUIGraphicPart()).getGraphic().setRegion(
          game.getGraphicManager().getItemGraphic_TR(itemId)
        );
        items[idx].setItemId(itemId);
        items[idx].setIsVisible(true);
    }

    @Override
    public void close() {
        super.close();
        // Clearing the ids lets addItem fill slots from 0 again; icon graphics remain until they
        // are overwritten.
        itemIds.clear();
    }

    public void show(final LastItemCallback callback) {
        currentCallback = callback;

        // Slots below the queue size are shown and the rest hidden; for example, two ids leave
        // items[2] to items[4] hidden.
        int idx = itemIds.size;
        for (int i = 0; i < MAX_ITEM_NUM; i++) {
            if (i < idx) {
                items[i].setIsVisible(true);
            } else {
                items[i].setIsVisible(false);
            }
        }

        // Positions and graphics are refreshed before open, so the menu appears with the final
        // layout.
        UIUtil.setComponentsToCenter(items, getWidth(), getHeight(), 0, true);
        matchUIGraphicPart();
        open();
    }

    public interface LastItemCallback {
        void callback();
    }
}
