/*
 * Sells one-time Google Play products through a BillingClient and passes each purchase to the game
 * server before consuming it. init connects the client; a successful setup flags billing usable
 * and queries product details, which fill the localized prices and cache the ProductDetails that
 * initiatePurchaseRequest needs. Purchased items from onPurchasesUpdated or checkInventory go into
 * a FIFO queue, and a single purchase at a time is sent to the server, guarded by the handling
 * flag, after which it waits in a map until consumePurchase consumes it and clears the flag.
 * handlePendingPurchase, fed frame deltas, drains the queue when no purchase is in flight.
 */
package com.selnerel;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIManager;
import com.mitetro.game.data.PaymentData;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.medievalFarm.android.AndroidLauncher;
import com.mitetro.game.tool.IAPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CGoogleBillingManager implements PurchasesUpdatedListener{
    private AndroidLauncher mainActivity;
    private MedievalFarmGame game;
    private HashMap<String, PaymentData> paymentDatas;
    private HashMap<String, ProductDetails> skuDetailMap;
    private BillingClient billingClient;

    /**
     * Each flag has its own lock object, so billing callback threads and the game thread read and
     * write the current value.
     */
    private Object canUseBillingLock = new Object();
    private boolean canUseBilling = false;

    /**
     * Set from the moment a purchase is handed to the server until consumePurchase runs; while
     * set, no other queued purchase is sent.
     */
    private Object isHandingPurchaseLock = new Object();
    private boolean isHandingPurchase = false;

    /**
     * Purchases already sent to the server wait here, keyed by their first product id, until
     * consumePurchase; pendingPurchases holds purchased items not yet sent, oldest first.
     */
    private HashMap<String, Purchase> pendingConsumePurchases;
    private LinkedList<Purchase> pendingPurchases;

    public CGoogleBillingManager(final AndroidLauncher androidLauncher){
        mainActivity = androidLauncher;
        Array<IAPHelper.SKUData> skuDatas = IAPHelper.getInstance().getSupportedSKUs();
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

        skuDetailMap = new HashMap<String, ProductDetails>();

        pendingConsumePurchases = new HashMap<String, Purchase>();
        pendingPurchases = new LinkedList<Purchase>();
    }

    /**
     * The key is the product id, so a later purchase of the same product replaces the earlier
     * entry.
     */
    private void AddPendingConsumePurchase(Purchase purchase){
        synchronized (pendingConsumePurchases){
            pendingConsumePurchases.put(purchase.getProducts().get(0), purchase);
        }
    }

    private void AddPendingPurchases(Purchase purchase){
        synchronized (pendingPurchases){
            pendingPurchases.add(purchase);
        }
    }

    /**
     * Sends the oldest queued purchase at once when nothing is in flight; otherwise it stays
     * queued for handlePendingPurchase.
     */
    private void HandlePendingPurchaseInstant()
    {
        if(!isHandlingPurchase())
        {
            synchronized (pendingPurchases){
                if(pendingPurchases.size() > 0){
                    Purchase purchase = pendingPurchases.removeFirst();
                    sendPaymentToServer(purchase);
                }
            }
        }
    }

    private boolean canUseBilling(){
        synchronized (canUseBillingLock){
            return canUseBilling;
        }
    }

    /**
     * US price from the SKU table, 0 for an unknown SKU; only used for tracking in
     * consumePurchase.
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

    private boolean isHandlingPurchase(){
        synchronized (isHandingPurchaseLock){
            return isHandingPurchase;
        }
    }

    /**
     * The handling flag is set before posting to the UI thread, so a poll running in between
     * cannot send a second purchase. The runnable stores the purchase for consumption, locks the
     * payment menus, and passes code 21 with the purchase's original JSON and signature to the
     * payment helper.
     */
    private void sendPaymentToServer(final Purchase purchase){
        setIsHandlingPurchase(true);
        final String data = purchase.getOriginalJson();
        final String signature = purchase.getSignature();
        final String sku = purchase.getProducts().get(0);
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PaymentData paymentData = game.getDataManager().getStaticDataManager().getPaymentData(sku);
                // Lock the UI instantly
                game.getDataManager().getDynamicDataManager().setCurrentPaymentData(paymentData, data, signature);
                AddPendingConsumePurchase(purchase);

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

                game.getPaymentActionHelper().sendPaymentAction(sku, 21, GameSetting.user_id, data, signature, paymentData.itemAmount);
            }
        });

    }

    private void setCanUseBilling(boolean canUse){
        synchronized (canUseBillingLock){
            canUseBilling = canUse;
        }
    }

    private void setIsHandlingPurchase(boolean isHandling){
        synchronized (isHandingPurchaseLock){
            isHandingPurchase = isHandling;
        }
    }


    /**
     * Does nothing unless setup succeeded; it asks for one-time ("inapp") product details for
     * every SKU in the table, copying the keys under the lock before building the query.
     */
    private void setPaymentData(){
        if(canUseBilling()){

            List<String>skuList = new ArrayList<String>();

            synchronized (paymentDatas){
                for(String key : paymentDatas.keySet()){
                    skuList.add(key);
                }
            }
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for(String product : skuList){
                QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
                productBuilder.setProductId(product);
                productBuilder.setProductType("inapp");
                productList.add(productBuilder.build());
            }

            QueryProductDetailsParams.Builder flowBuilder = QueryProductDetailsParams.newBuilder();
            flowBuilder.setProductList(productList);

            QueryProductDetailsParams flowParams = flowBuilder.build();
            billingClient.queryProductDetailsAsync(flowParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
                    // Prices are cleared before the response code is checked, so a failed query
                    // leaves every getPrice result empty rather than old.
                    synchronized (paymentDatas) {
                        for (String key : paymentDatas.keySet()) {
                            PaymentData paymentData = paymentDatas.get(key);
                            paymentData.price = "";
                        }

                    }

                    int responseCode = result.getResponseCode();
                    switch (responseCode){
                        // Code 0 is the billing library's OK; a returned product with no table
                        // entry still goes into skuDetailMap but sets no price.
                        case 0:
                            if(list != null) {
                                synchronized (paymentDatas) {
                                    for (int i = 0, size = list.size(); i < size; i++) {
                                        ProductDetails skuDetails = list.get(i);
                                        PaymentData paymentData = paymentDatas.get(skuDetails.getProductId());
                                        if (paymentData != null) {
                                            paymentData.price = skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                        }
                                    }
                                }

                                // Rebuilt from scratch, so initiatePurchaseRequest can only launch
                                // products returned by the latest successful query.
                                synchronized (skuDetailMap) {
                                    skuDetailMap.clear();
                                    for (int i = 0, size = list.size(); i < size; i++) {
                                        ProductDetails skuDetails = list.get(i);
                                        skuDetailMap.put(skuDetails.getProductId(), skuDetails);
                                    }
                                }
                            }

                            break;
                    }
                }
            });
        }
    }

    /**
     * Queues owned purchases in the purchased state without sending them; handlePendingPurchase
     * picks them up on a later tick.
     */
    public void checkInventory(){
        if(canUseBilling()) {
            BillingClient billingClient = this.billingClient;
            QueryPurchasesParams.Builder queryPurchaseBuilder = QueryPurchasesParams.newBuilder();
            queryPurchaseBuilder.setProductType("inapp");
            billingClient.queryPurchasesAsync(queryPurchaseBuilder.build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult result, List<Purchase> list) {
                    int responseCode = result.getResponseCode();
                    switch (responseCode) {
                        case 0:
                            if (list != null) {

                                for (Purchase purchase : list) {
                                    // 1 = purchased
                                    if(purchase.getPurchaseState() == 1){
                                        AddPendingPurchases(purchase);
                                    }
                                }
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Clears the handling flag first, even when no purchase is stored for the SKU, so the queue
     * moves on either way. The stored purchase is removed, tracked when type is 0 with its JSON
     * and signature, then consumed by its token; the consume result is ignored.
     */
    public void consumePurchase(final String SKU, int type){
        setIsHandlingPurchase(false);

        final Purchase purchase;

        synchronized (pendingConsumePurchases){
            purchase = pendingConsumePurchases.get(SKU);
            if(purchase != null){
                pendingConsumePurchases.remove(SKU);
            }
        }

        if(purchase != null){

            if(canUseBilling()){

                ConsumeParams.Builder consumeParamBuilder = ConsumeParams.newBuilder();
                consumeParamBuilder.setPurchaseToken(purchase.getPurchaseToken());
                ConsumeParams consumeParams = consumeParamBuilder.build();
                ConsumeResponseListener consumeResponse = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult result, String s) {
                    }
                };

                if(type == 0){
                    String sku = purchase.getProducts().get(0);
                    game.trackPaymentData(sku, getPrice_US(sku), purchase.getOriginalJson(), purchase.getSignature());
                }

                billingClient.consumeAsync(consumeParams, consumeResponse);
            }

        }

    }

    /**
     * Formatted local price, or an empty string for an unknown SKU or before a successful product
     * details query.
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

    /**
     * Seconds built up since the last poll of the pending queue.
     */
    private float time = 0;
    /**
     * Once more than 2 seconds have built up it resets the timer, dropping any overshoot, and
     * sends at most one queued purchase if none is in flight. At 0.016 seconds a frame the check
     * passes on about the 126th call.
     */
    public void handlePendingPurchase(float delta){
        time += delta;
        if(time > 2){
            time = 0;
            if(!isHandlingPurchase())
            {
                synchronized (pendingPurchases){
                    if(pendingPurchases.size() > 0){
                        Purchase purchase = pendingPurchases.removeFirst();
                        sendPaymentToServer(purchase);
                    }
                }
            }
        }
    }

    /**
     * Must run before any call that reaches billingClient or game. Billing becomes usable only
     * when setup reports code 0, which also loads product details; after a disconnect the flag
     * stays false, since only this setup callback sets it true.
     */
    public void init(MedievalFarmGame game){
        this.game = game;
        BillingClient.Builder clientBuilder = BillingClient.newBuilder(mainActivity);
        clientBuilder.setListener(this);
        clientBuilder.enablePendingPurchases();
        billingClient = clientBuilder.build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                setCanUseBilling(false);
            }

            @Override
            public void onBillingSetupFinished(BillingResult result) {
                int responseCode = result.getResponseCode();
                switch (responseCode){
                    case 0:
                        setCanUseBilling(true);
                        setPaymentData();
                        break;
                    default:
                        setCanUseBilling(false);
                        break;
                }
            }
        });
    }

    /**
     * Launches the purchase sheet only for a SKU whose ProductDetails are cached, and otherwise
     * returns silently; the launch response code is discarded and the outcome arrives in
     * onPurchasesUpdated.
     */
    public void initiatePurchaseRequest(String SKU){
        if(canUseBilling()){
            ProductDetails skuDetail = skuDetailMap.get(SKU);
            if(skuDetail != null){

                List<BillingFlowParams.ProductDetailsParams> productList = new ArrayList<>();

                BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                paramsBuilder.setProductDetails(skuDetail);

                productList.add(paramsBuilder.build());

                BillingFlowParams.Builder billingFlowParamBuilder = BillingFlowParams.newBuilder();
                billingFlowParamBuilder.setProductDetailsParamsList(productList);

                BillingFlowParams flowParams = billingFlowParamBuilder.build();
                billingClient.launchBillingFlow(mainActivity, flowParams).getResponseCode();
            }

        }
    }

    /**
     * On OK, purchased items are queued and the first is sent at once if nothing is in flight.
     * Code 7, the library's item-already-owned response, is only reported as a tracking event.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
        int responseCode = result.getResponseCode();
        switch (responseCode){
            case 0:
                if(list != null){

                    for (Purchase purchase : list) {
                        // 1 = purchased
                        if(purchase.getPurchaseState() == 1){
                            AddPendingPurchases(purchase);
                        }
                    }

                    HandlePendingPurchaseInstant();

                }
                break;
        }

        if(result.getResponseCode() == 7){
            game.getDataTrackUtilHelper().getDataTrackUtil().trackGeneralEvent("Billing_Error_07", game.getDataTrackUtilHelper().updateEventUserProperty());
        }
    }

    public void dispose(){

    }
}
