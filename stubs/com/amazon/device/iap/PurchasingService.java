// Stand-in for Amazon In-App Purchasing v2 (served by no registry this build reaches):
// PurchasingService. There is no Appstore, and it answers unpaid. Requests are answered through
// the registered listener on the main thread, as the SDK does: user data and product data (a price
// for each SKU the store sells: the game's own US price list) succeed, a purchase fails, and
// purchase updates hold no receipts. Only test code sets paidForTests, and then a purchase succeeds
// with a consumable receipt.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.tool.IAPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PurchasingService {
    /**
     * Set by test code alone, never by the game. While true, a purchase succeeds.
     */
    public static boolean paidForTests = false;

    private static PurchasingListener listener;
    private static Handler mainHandler;
    /**
     * The Appstore user of this install, made once per process.
     */
    private static final UserData userData = new UserData(UUID.randomUUID().toString());

    private PurchasingService() {
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static RequestId getUserData() {
        final RequestId requestId = newRequest();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUserDataResponse(new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL, userData));
            }
        });
        return requestId;
    }

    /**
     * SKUs that the store does not sell are left out of the product data.
     */
    public static RequestId getProductData(Set<String> skus) {
        final RequestId requestId = newRequest();
        final Map<String, Product> productData = new HashMap<>();
        Array<IAPHelper.SKUData> skuDatas = IAPHelper.getInstance().getSupportedSKUs();
        for (int i = 0; i < skuDatas.size; i++) {
            if (skus.contains(skuDatas.get(i).sku)) {
                productData.put(skuDatas.get(i).sku, new Product(String.format(Locale.US, "$%.2f", skuDatas.get(i).priceUS)));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, productData));
            }
        });
        return requestId;
    }

    /**
     * No receipts: nothing was ever bought.
     */
    public static RequestId getPurchaseUpdates(boolean reset) {
        final RequestId requestId = newRequest();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, userData, new ArrayList<Receipt>(), false));
            }
        });
        return requestId;
    }

    /**
     * FAILED with no receipt, as when the customer does not buy. With paidForTests, SUCCESSFUL with
     * a consumable receipt for the SKU.
     */
    public static RequestId purchase(String sku) {
        final RequestId requestId = newRequest();
        final PurchaseResponse response;
        if (paidForTests) {
            Receipt receipt = new Receipt(UUID.randomUUID().toString(), sku, ProductType.CONSUMABLE, false);
            response = new PurchaseResponse(PurchaseResponse.RequestStatus.SUCCESSFUL, userData, receipt);
        } else {
            response = new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED, userData, null);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseResponse(response);
            }
        });
        return requestId;
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult fulfillmentResult) {
    }

    private static RequestId newRequest() {
        if (listener == null) {
            throw new IllegalStateException("You must register a PurchasingListener before invoking this operation");
        }
        return new RequestId();
    }
}
