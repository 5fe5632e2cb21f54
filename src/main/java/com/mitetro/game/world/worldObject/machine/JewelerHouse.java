/*
 * Sets up a 2x2 machine whose ingredient check handles premium-coin recipes before Machine's own
 * check. A missing premium coin opens the diamond pay menu. A recipe that only lists premium coin
 * opens a confirm menu, built once, whose callback later runs the inherited check for the stored
 * item id. Its tool menu uses list 34 at the midpoint of location points 0 and 2.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.menu.ConfirmMenu;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Ingredient;
import com.mitetro.game.world.WorldObjectUtil;

public class JewelerHouse extends Machine {

    public static final int base[] = {2, 2};

    /**
     * Built on first use and then reused; the callback, quantity label and both texts are created
     * together with it.
     */
    private ConfirmMenu confirmMenu = null;
    private ConfirmMenu.ButtonCallback confirmCallback = null;
    private String tileStr, messageStr;
    private CLabel quantityLabel = null;
    /**
     * Item id that the confirm callback acts on, overwritten on each open so the callback uses the
     * latest request.
     */
    private String confirmItemId = null;

    public JewelerHouse (MedievalFarmGame game) {
        super(game, true, 290, 230);
        baseSize[0] = base[0];
        baseSize[1] = base[1];
        boundingHeight = 350;
    }

    // For confirm menu callback
    private boolean checkIngredients_parent(String itemId){
        return super.checkIngredients(itemId);
    }

    private boolean isShowConfirmMenu(final String itemId){
        Ingredient[] ingredients =  game.getDataManager().getStaticDataManager().getIngredients(itemId);
        // Stops at the first premium-coin ingredient, so its quantity is the one shown; an empty
        // ingredient array returns false.
        for(Ingredient i : ingredients){
            if(i.consist_of_item_id.equals("premium-coin")){
                openConfirmMenu(itemId, i.quantity);
                return true;
            }
        }
        return false;
    }

    private void openConfirmMenu(String itemId, int quantity){
        if(confirmMenu == null){
            confirmMenu = new ConfirmMenu(game);

            // Premium coin graphic
            GraphicUIObject diamondGraphic = new GraphicUIObject(game);
            diamondGraphic.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getItemGraphic("premium-coin")));
            diamondGraphic.setPosition(
                    UIUtil.getCentralX(diamondGraphic.getWidth(), (int)confirmMenu.getWidth()), 200);
            confirmMenu.addUIObject(diamondGraphic);
            // Quantity
            quantityLabel = new CLabel(game, 33, Color.WHITE, true);
            quantityLabel.setText(Integer.toString(quantity));
            quantityLabel.setPosition(diamondGraphic.getX() - 10, diamondGraphic.getY() + 40);
            confirmMenu.addUIObject(quantityLabel);

            confirmMenu.matchUIGraphicPart();
            // Registered with the UI manager only when first created; later opens reuse this
            // instance.
            game.getUIManager().addMenu(confirmMenu);

            // Texts
            tileStr = game.getResourceBundleManager().getString("warning.diamondRing.title");
            messageStr = game.getResourceBundleManager().getString("warning.diamondRing.body");

            final JewelerHouse self = this;

            confirmCallback = new ConfirmMenu.ButtonCallback() {

                @Override
                public void confirm(){
                    self.checkIngredients_parent(self.confirmItemId);
                }
            };
        }
        // Stored before opening so that the callback, which reads it only at confirm time, acts on
        // this item.
        confirmItemId = itemId;
        quantityLabel.setText(Integer.toString(quantity));
        confirmMenu.openWidthData(confirmCallback, null, tileStr, messageStr);
    }

    @Override
    protected boolean checkIngredients(String itemId){

        // Missing premium coins open the diamond pay menu
        Array<String> missingIds = WorldObjectUtil.checkIngredients(game, itemId);
        if(missingIds.size > 0){
            for(int i=0, count=missingIds.size; i<count; i++){
                // A missing premium coin takes priority over the confirm menu, and production is
                // refused.
                if(missingIds.get(i).equals("premium-coin")){
                    game.getUIManager().getDiamondPayMenu().open();
                    return false;
                }
            }
        }

        // Returns false while the confirm menu is pending; the inherited check then runs only when
        // the confirm callback fires.
        if(isShowConfirmMenu(itemId))
            return false;
        else
            return checkIngredients_parent(itemId);
    }

    @Override
    public void openToolMenu() {
        ProductionMenu menu = game.getUIManager().getProductionMenu();
        Array<UIObject> toolSlotUI = game.getDataManager().getStaticDataManager().getProductionToolList(34);
        menu.openToolSlotUI(this, toolSlotUI,
                (int)( locationPoints[0][0] + (locationPoints[2][0] - locationPoints[0][0]) * 0.5f),
                locationPoints[0][1]);
    }
}
