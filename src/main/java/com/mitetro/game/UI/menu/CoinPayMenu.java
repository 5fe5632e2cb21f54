/*
 * Runs the coin purchase popup on top of PaymentMenu with six payment holders. Each holder is tied
 * to an SKU formed from a fixed prefix and a letter a to f. initialSetting fills price texts from
 * the in-app purchase helper and falls back to the static price. updateMoneyLabel derives coin
 * amounts from the user level, writes them into the shared PaymentData records and into the holder
 * labels. addCoin plays a flash and a coin animation at the centre of the UI viewport.
 */
package com.mitetro.game.UI.menu;

import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.data.PaymentData;
import com.mitetro.game.data.dataManager.StaticDataManager;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public class CoinPayMenu extends PaymentMenu {
    public CoinPayMenu(final MedievalFarmGame game){
        super(game, PaymentMenu.COIN);
        // Copies the loop index into a final so each anonymous listener keeps its own holder's
        // index.
        for(int i = 0; i < 6; i++){
            final int index = i;
            paymentHolders[i].setTouchListener(new ButtonTouchListener(){
                public void handleClick() {
                    handleButtonClick(index);
                }
            });
        }
    }

    private void handleButtonClick(int id){
        String[] rawPaymentId = {
                "a", "b", "c", "d", "e", "f"
        };

        // Only ids 0 to 5, which match the SKU letters, start a purchase; any other id does
        // nothing.
        if(id == 0 || id == 1 || id == 2 || id == 3 || id == 4 || id == 5){
            game.getIAPUtil().initiatePurchaseRequest("villy_com_playdaygames_coin_" + rawPaymentId[id]);
        }
    }

    public void addCoin(int coinQuantity){
        // Half the virtual viewport size plus the viewport offset gives the viewport centre in UI
        // coordinates.
        int flashLightX = (int)(game.getMainScreen().getVirtualUIVPWidth()*0.5f + game.getMainScreen().getUIVPX());
        int flashLightY = (int)(game.getMainScreen().getVirtualUIVPHeight()*0.5f + game.getMainScreen().getUIVPY());
        game.getUIManager().getTopUIMenu().showFlashLightUI(flashLightX, flashLightY);
        game.getUIManager().getTopUIMenu().getTweenEffectTool().addCoinAnimationUI(flashLightX, flashLightY, coinQuantity, 0);
    }

    public void initialSetting(){
        String[] realMoneyText = new String[6];
        String[] rawPaymentId = {
                "a", "b", "c", "d", "e", "f"
        };

        StaticDataManager staticDataManager = game.getDataManager().getStaticDataManager();

        for(int i = 0; i < realMoneyText.length; i++){
            PaymentData data = staticDataManager.getPaymentData("villy_com_playdaygames_coin_" + rawPaymentId[i]);
            realMoneyText[i] = game.getIAPUtil().getPrice(data.payment_sku_id);
            // A null or empty store price falls back to the static price, so a price of 0.99 shows
            // "US $0.99".
            if(realMoneyText[i] == null || realMoneyText[i].equals("")){
                realMoneyText[i] = "US $" + data.price;
            }

            paymentHolders[i].setRealMoneyText(realMoneyText[i]);
        }
    }

    /**
     * Reads the player's current level and refreshes the amounts for it.
     */
    public void setData(){
        int userLevel = game.getDataManager().getDynamicDataManager().getUserLevel();
        this.updateMoneyLabel(userLevel);
    }

    public void updateMoneyLabel(int userLevel){
        int[] virtualMoneyNumbers = new int[6];
        StaticDataManager staticDataManager = game.getDataManager().getStaticDataManager();

        // The base tier is NOTE_PRICING_BASE plus 1.5 times the triangular number of level - 1,
        // truncated. With a base of 100 at level 4, (3 * 4) / 2 = 6, times 1.5 is 9, giving 109.
        virtualMoneyNumbers[0] =
                (int)(staticDataManager.getGameParameter().NOTE_PRICING_BASE.getAsFloat()
                        + (userLevel - 1)*userLevel/2.0f
                        * 1.5f);

        PaymentData data = staticDataManager.getPaymentData("villy_com_playdaygames_coin_b");
        // Each higher tier is the base amount times that SKU's value, truncated. A value of 5.5 on
        // a base of 109 gives 599.
        virtualMoneyNumbers[1] = (int)(virtualMoneyNumbers[0] * data.value);

        data = staticDataManager.getPaymentData("villy_com_playdaygames_coin_c");
        virtualMoneyNumbers[2] = (int)(virtualMoneyNumbers[0] * data.value);

        data = staticDataManager.getPaymentData("villy_com_playdaygames_coin_d");
        virtualMoneyNumbers[3] = (int)(virtualMoneyNumbers[0] * data.value);

        data = staticDataManager.getPaymentData("villy_com_playdaygames_coin_e");
        virtualMoneyNumbers[4] = (int)(virtualMoneyNumbers[0] * data.value);

        data = staticDataManager.getPaymentData("villy_com_playdaygames_coin_f");
        virtualMoneyNumbers[5] = (int)(virtualMoneyNumbers[0] * data.value);

        String[] rawPaymentId = {
                "a", "b", "c", "d", "e", "f"
        };

        for(int i = 0; i < rawPaymentId.length; i++){
            PaymentData paymentData = staticDataManager.getPaymentData("villy_com_playdaygames_coin_" + rawPaymentId[i]);
            // Stores each amount on the shared PaymentData so that other readers of the record see
            // the amount shown; tier a gets the base amount.
            paymentData.itemAmount = virtualMoneyNumbers[i];
        }

        for(int i = 0; i < virtualMoneyNumbers.length; i++){
            paymentHolders[i].setVirtualVText(Integer.toString(virtualMoneyNumbers[i]));
        }
    }
}
