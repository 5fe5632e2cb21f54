// Stand-in for Google Play Billing (served by no registry this build reaches): BillingClient.
// There is no Play Store, and billing answers unpaid. The connection is set up, product queries
// return details with a price for each product the store sells (the game's own US price list),
// and no purchase is ever made: the purchase flow reports USER_CANCELED and purchase queries find
// none. Every answer comes on the main thread, as the library delivers it. Only test code sets
// paidForTests, and then a launched flow reports a purchased Purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.tool.IAPHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class BillingClient {
    /**
     * Set by test code alone, never by the game. While true, a launched purchase flow completes
     * as paid.
     */
    public static boolean paidForTests = false;

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;

    private final String packageName;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        packageName = context.getPackageName();
        purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(OK));
            }
        });
    }

    /**
     * Products that the store does not sell are left out of the list, as the library does.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> detailsList = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            String price = formattedPrice(product.getProductId());
            if (price != null) {
                detailsList.add(new ProductDetails(product.getProductId(), price));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(new BillingResult(OK), detailsList);
            }
        });
    }

    /**
     * No purchase is ever owned.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(new BillingResult(OK), new ArrayList<Purchase>());
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(new BillingResult(OK), params.getPurchaseToken());
            }
        });
    }

    /**
     * The flow "opens" (OK is returned) and closes unpaid: the listener gets USER_CANCELED and no
     * purchases. With paidForTests it gets OK and one purchased Purchase of the first product.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult result;
        final List<Purchase> purchases;
        if (paidForTests) {
            result = new BillingResult(OK);
            purchases = Collections.singletonList(newPurchase(params.getProductDetailsParamsList().get(0).getProductDetails()));
        } else {
            result = new BillingResult(USER_CANCELED);
            purchases = null;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(result, purchases);
            }
        });
        return new BillingResult(OK);
    }

    /**
     * JSON purchaseState 0 is "purchased". There is no store key, so the signature is empty.
     */
    private Purchase newPurchase(ProductDetails productDetails) {
        String token = UUID.randomUUID().toString();
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + token);
            json.put("packageName", packageName);
            json.put("productId", productDetails.getProductId());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", token);
            json.put("quantity", 1);
            json.put("acknowledged", false);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The store's price for a product, or null when it does not sell it.
     */
    private static String formattedPrice(String productId) {
        Array<IAPHelper.SKUData> skuDatas = IAPHelper.getInstance().getSupportedSKUs();
        for (int i = 0; i < skuDatas.size; i++) {
            if (skuDatas.get(i).sku.equals(productId)) {
                return String.format(Locale.US, "$%.2f", skuDatas.get(i).priceUS);
            }
        }
        return null;
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
