/*
 * Keeps a SKU-to-PaymentData table for the Amazon Appstore and starts purchases through
 * PurchasingService, whose asynchronous answers arrive in the ItemPurchaseListener that
 * setPurchaseObserver registers. setPurchaseObserver has to run before initPurchasingManager,
 * since only then is payment enabled, the shared table handed to the listener and a product data
 * request sent to fill in localized prices. A successful receipt comes back through the listener
 * to sendPayment_amazon, which locks the shop menus and forwards it to the game's payment helper.
 * consumeItem then tracks the sale and has the listener report fulfillment.
 */
package com.selnerel;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.RequestId;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIManager;
import com.mitetro.game.data.PaymentData;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.medievalFarm.android.AndroidLauncher;
import com.mitetro.game.tool.IAPHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class AmazonPurchasingManager {
    private AndroidLauncher androidLauncher;
    private MedievalFarmGame game;

    private ItemPurchaseListener itemPurchaseListener = null;
    private HashMap<String, PaymentData> paymentDatas;
    private boolean canUseAmazonPayment = false;

    public AmazonPurchasingManager(AndroidLauncher androidLauncher){
        this.androidLauncher = androidLauncher;
        Array<IAPHelper.SKUData> skuDatas = IAPHelper.getInstance().getSupportedSKUs();
        // Each supported SKU starts with an empty localized price that stays empty until a product
        // data response fills it; 36 is only the initial capacity, so more SKUs still fit.
        paymentDatas = new HashMap<String, PaymentData>(6*6);
        int size = skuDatas.size;
        for(int i=0; i<size; i++){
            PaymentData paymentData = new PaymentData();
            paymentData.price = "";
            paymentData.price_US = skuDatas.get(i).priceUS;
            paymentData.type = skuDatas.get(i).type;
            paymentData.payment_sku_id = skuDatas.get(i).sku;
            paymentDatas.put(skuDatas.get(i).sku, paymentData);
        }
    }

    /**
     * Gives the configured US price used for tracking, or 0 when the SKU is not in the table.
     */
    private float getPrice_US(String SKU){
        float result = 0;
        synchronized (paymentDatas){
            if(paymentDatas.containsKey(SKU)){
                result = paymentDatas.get(SKU).price_US;
            }
        }

        return result;
    }

    /**
     * Copies the keys into a new set and requests product data for all of them; the answer reaches
     * the listener's onProductDataResponse, which writes prices into this same map.
     */
    private void setPaymentData(){
        synchronized (this) {
            Set<String> keySet = new HashSet<String>();
            for (String key : paymentDatas.keySet()) {
                keySet.add(key);
            }
            PurchasingService.getProductData(keySet);
        }
    }


    /**
     * Does nothing until the observer is registered and initPurchasingManager has enabled payment.
     */
    public void checkInventory(){
        if(itemPurchaseListener != null && canUseAmazonPayment){
            PurchasingService.getPurchaseUpdates(false);
        }
    }

    /**
     * Type 0 is tracked with its US price; every type then has its pending record removed, which
     * notifies the Appstore of fulfillment and allows the same SKU to be bought again.
     */
    public void consumeItem(final String SKU, int type, String transactionId, String receiptId_Purchase){
        if(!canUseAmazonPayment){
            return;
        }

        if(type == 0) {
            game.trackPaymentData(SKU, getPrice_US(SKU), transactionId, receiptId_Purchase);
        }

        if(itemPurchaseListener != null) {
            itemPurchaseListener.removeRecord(SKU);
        }
    }

    /**
     * Empty for an unknown SKU, and for a known one until product data arrives or when the store
     * returned no product for it.
     */
    public String getPrice(String SKU){
        synchronized (paymentDatas) {
            String result = "";
            if (paymentDatas.containsKey(SKU)) {
                result = paymentDatas.get(SKU).price;
            }
            return result;
        }
    }

    public void initPurchasingManager(MedievalFarmGame game){
        this.game = game;
        if(itemPurchaseListener != null) {
            canUseAmazonPayment = true;
            itemPurchaseListener.setPaymentData(paymentDatas);
            setPaymentData();
        }

    }

    /**
     * Buys only when payment is enabled, the listener holds an Amazon user id and no receipt for
     * the same SKU still waits for fulfillment; returns the request id as text, or an empty string
     * when any check fails.
     */
    public String initiatePurchaseRequest(String SKU){
        RequestId requestId = null;
        if(itemPurchaseListener != null && canUseAmazonPayment && itemPurchaseListener.hasValidUsedData()
                && !itemPurchaseListener.isPenddingItem(SKU)){
            requestId = PurchasingService.purchase(SKU);
        }

        return requestId != null ? requestId.toString() : "";
    }

    /**
     * The arguments are copied into final locals for the anonymous Runnable. On the UI thread it
     * records the current payment with empty data and signature, shows the loading icon, locks the
     * coin, diamond, discount and diamond-mine menus plus the special sale and event sale menus
     * when they exist, and sends the receipt id as the token with code 23.
     */
    public void sendPayment_amazon(String amazon_user_id, String receiptId, String SKU){

        final String sku = SKU;
        final String amazon_user_id_clone = amazon_user_id;
        final String token = receiptId;
        androidLauncher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PaymentData paymentData = game.getDataManager().getStaticDataManager().getPaymentData(sku);
                // Lock the UI instantly
                game.getDataManager().getDynamicDataManager().setCurrentPaymentData(paymentData, "", "");
                UIManager uiManager = game.getUIManager();
                uiManager.getTopUIMenu().setShowLoadingIcon(true);

                //this will lock the buttons and preventing the users to click more buttons
                uiManager.getCoinPayMenu().setIsLocked(true, true);
                uiManager.getDiamondPayMenu().setIsLocked(true, true);
                uiManager.getDiscountMenu().setIsLocked(true, true);
                if(uiManager.getSpecialSalePackageMenu(false) != null) {
                    uiManager.getSpecialSalePackageMenu(false).setIsLocked(true, true);
                }
                if(game.getUIManager().getEventDecSalePopupMenu() != null) {
                    game.getUIManager().getEventDecSalePopupMenu().setIsLocked(true, true);
                }
                game.getUIManager().getUnlockDiamondMineMenu().setIsLocked(true, true);

                game.getPaymentActionHelper().sendPaymentAction(sku, 23, GameSetting.user_id, amazon_user_id_clone, token, paymentData.itemAmount);
            }
        });
    }

    public void setPurchaseObserver() {
        itemPurchaseListener = new ItemPurchaseListener(androidLauncher, this);
        PurchasingService.registerListener(androidLauncher, itemPurchaseListener);
    }

    /**
     * Requires setPurchaseObserver to have run, because the listener is dereferenced without a
     * null check.
     */
    public void unbind() {
        itemPurchaseListener.releaseResource();
        itemPurchaseListener = null;
    }

    public boolean hasAdditionalOffer(){
        return true;
    }

}
