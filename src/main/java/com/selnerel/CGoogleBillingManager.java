package com.selnerel;

import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;
import com.android.billingclient.api.p;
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

/**
 * Purchases reported by the store are queued and sent to the game server one at a time. Each one
 * is consumed only when consumePurchase is called for its SKU.
 */
public class CGoogleBillingManager implements n{
    private AndroidLauncher mainActivity;
    private MedievalFarmGame game;
    private HashMap<String, PaymentData> paymentDatas;
    private HashMap<String, j> skuDetailMap;
    private c_2 billingClient;

    /**
     * Each flag is read and written only under its own lock object.
     */
    private Object canUseBillingLock = new Object();
    private boolean canUseBilling = false;

    private Object isHandingPurchaseLock = new Object();
    /**
     * True from sendPaymentToServer until consumePurchase. While it is true, no other queued
     * purchase is sent.
     */
    private boolean isHandingPurchase = false;

    /**
     * Keyed by the first SKU of a purchase. A second purchase of the same SKU replaces the first
     * one still waiting to be consumed.
     */
    private HashMap<String, l> pendingConsumePurchases;
    /**
     * FIFO queue with no de-duplication. A purchase reported by both checkInventory and
     * onPurchasesUpdated is queued twice.
     */
    private LinkedList<l> pendingPurchases;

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

        skuDetailMap = new HashMap<String, j>();

        pendingConsumePurchases = new HashMap<String, l>();
        pendingPurchases = new LinkedList<l>();
    }

    private void AddPendingConsumePurchase(l purchase){
        synchronized (pendingConsumePurchases){
            pendingConsumePurchases.put(purchase.b().get(0), purchase);
        }
    }

    private void AddPendingPurchases(l purchase){
        synchronized (pendingPurchases){
            pendingPurchases.add(purchase);
        }
    }

    /**
     * The same step as the timer in handlePendingPurchase, but run at once. Only one purchase is
     * sent, and the rest wait for the timer.
     */
    private void HandlePendingPurchaseInstant()
    {
        if(!isHandlingPurchase())
        {
            synchronized (pendingPurchases){
                if(pendingPurchases.size() > 0){
                    l purchase = pendingPurchases.removeFirst();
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
     * Returns 0 for an unknown SKU.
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

    private void sendPaymentToServer(final l purchase){
        // The flag is set before posting to the UI thread, so the timer cannot send a second
        // purchase before this one is recorded.
        setIsHandlingPurchase(true);
        final String data = purchase.a();
        final String signature = purchase.e();
        final String sku = purchase.b().get(0);
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PaymentData paymentData = game.getDataManager().getStaticDataManager().getPaymentData(sku);
                // Lock the UI instantly
                game.getDataManager().getDynamicDataManager().setCurrentPaymentData(paymentData, data, signature);
                // Recorded before the server request so that consumePurchase can find it. A
                // consumePurchase call for this SKU that comes earlier finds nothing.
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
     * Runs only while billing is connected. Every SKU is queried with the "inapp" product type.
     */
    private void setPaymentData(){
        if(canUseBilling()){

            List<String>skuList = new ArrayList<String>();

            synchronized (paymentDatas){
                for(String key : paymentDatas.keySet()){
                    skuList.add(key);
                }
            }
            List<o.b_2> productList = new ArrayList<>();
            for(String product : skuList){
                o.b_2.a_2 productBuilder = o.b_2.c();
                productBuilder.a(product);
                productBuilder.b("inapp");
                productList.add(productBuilder.a());
            }

            o.a_2 flowBuilder = o.c();
            flowBuilder.a(productList);

            o flowParams = flowBuilder.a();
            billingClient.a(flowParams, new k() {
                @Override
                public void onProductDetailsResponse(g result, List<j> list) {
                    // All prices are cleared on every response. A failed query leaves every price
                    // empty, and SKUs missing from a successful list stay empty.
                    synchronized (paymentDatas) {
                        for (String key : paymentDatas.keySet()) {
                            PaymentData paymentData = paymentDatas.get(key);
                            paymentData.price = "";
                        }

                    }

                    int responseCode = result.b();
                    switch (responseCode){
                        case 0:
                            if(list != null) {
                                synchronized (paymentDatas) {
                                    for (int i = 0, size = list.size(); i < size; i++) {
                                        j skuDetails = list.get(i);
                                        PaymentData paymentData = paymentDatas.get(skuDetails.b());
                                        if (paymentData != null) {
                                            paymentData.price = skuDetails.a().a();
                                        }
                                    }
                                }

                                synchronized (skuDetailMap) {
                                    // Rebuilt only on success with a non-null list. Otherwise the
                                    // previous details are kept.
                                    skuDetailMap.clear();
                                    for (int i = 0, size = list.size(); i < size; i++) {
                                        j skuDetails = list.get(i);
                                        skuDetailMap.put(skuDetails.b(), skuDetails);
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
     * Queued purchases are not sent from here; handlePendingPurchase sends them on its timer.
     */
    public void checkInventory(){
        if(canUseBilling()) {
            c_2 billingClient = this.billingClient;
            p.a_2 queryPurchaseBuilder = p.b();
            queryPurchaseBuilder.a("inapp");
            billingClient.a(queryPurchaseBuilder.a(), new m() {
                @Override
                public void onQueryPurchasesResponse(g result, List<l> list) {
                    int responseCode = result.b();
                    switch (responseCode) {
                        case 0:
                            if (list != null) {

                                for (l purchase : list) {
                                    // 1 = purchased
                                    if(purchase.c() == 1){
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

    public void consumePurchase(final String SKU, int type){
        // Cleared even when no purchase is pending for this SKU, which frees the next queued
        // purchase to go out.
        setIsHandlingPurchase(false);

        final l purchase;

        synchronized (pendingConsumePurchases){
            purchase = pendingConsumePurchases.get(SKU);
            if(purchase != null){
                pendingConsumePurchases.remove(SKU);
            }
        }

        // While billing is disconnected, the purchase is still dropped from the map but is not
        // consumed or tracked.
        if(purchase != null){

            if(canUseBilling()){

                h.a_2 consumeParamBuilder = h.b();
                consumeParamBuilder.a(purchase.d());
                h consumeParams = consumeParamBuilder.a();
                // The consume result is ignored.
                i consumeResponse = new i() {
                    @Override
                    public void onConsumeResponse(g result, String s) {
                    }
                };

                if(type == 0){
                    String sku = purchase.b().get(0);
                    game.trackPaymentData(sku, getPrice_US(sku), purchase.a(), purchase.e());
                }

                billingClient.a(consumeParams, consumeResponse);
            }

        }

    }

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
     * Accumulates delta seconds and sends at most one queued purchase per check. At 60 fps, delta
     * is about 0.0167, so a check happens roughly every 121 frames.
     */
    private float time = 0;
    public void handlePendingPurchase(float delta){
        time += delta;
        if(time > 2){
            time = 0;
            if(!isHandlingPurchase())
            {
                synchronized (pendingPurchases){
                    if(pendingPurchases.size() > 0){
                        l purchase = pendingPurchases.removeFirst();
                        sendPaymentToServer(purchase);
                    }
                }
            }
        }
    }

    public void init(MedievalFarmGame game){
        this.game = game;
        c_2.a_2 clientBuilder = c_2.a(mainActivity);
        clientBuilder.a(this);
        clientBuilder.b();
        billingClient = clientBuilder.a();
        // A responseCode of 0 enables billing and loads prices. Any other code, or a disconnect,
        // disables billing.
        billingClient.a(new e_2() {
            @Override
            public void onBillingServiceDisconnected() {
                setCanUseBilling(false);
            }

            @Override
            public void onBillingSetupFinished(g result) {
                int responseCode = result.b();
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
     * Does nothing until product details for this SKU have loaded in setPaymentData. The launch
     * result is ignored.
     */
    public void initiatePurchaseRequest(String SKU){
        if(canUseBilling()){
            j skuDetail = skuDetailMap.get(SKU);
            if(skuDetail != null){

                List<f.b_2> productList = new ArrayList<>();

                f.b_2.a_2 paramsBuilder = f.b_2.c();
                paramsBuilder.a(skuDetail);

                productList.add(paramsBuilder.a());

                f.a_2 billingFlowParamBuilder = f.k();
                billingFlowParamBuilder.a(productList);

                f flowParams = billingFlowParamBuilder.a();
                billingClient.a(mainActivity, flowParams).b();
            }

        }
    }

    /**
     * New purchases are queued, and one is sent at once if none is already being handled.
     */
    @Override
    public void onPurchasesUpdated(g result, List<l> list) {
        int responseCode = result.b();
        switch (responseCode){
            case 0:
                if(list != null){

                    for (l purchase : list) {
                        // 1 = purchased
                        if(purchase.c() == 1){
                            AddPendingPurchases(purchase);
                        }
                    }

                    HandlePendingPurchaseInstant();

                }
                break;
        }

        // Checked outside the switch, so it is tracked whether or not a list came back.
        if(result.b() == 7){
            game.getDataTrackUtilHelper().getDataTrackUtil().trackGeneralEvent("Billing_Error_07", game.getDataTrackUtilHelper().updateEventUserProperty());
        }
    }

    public void dispose(){

    }
}
