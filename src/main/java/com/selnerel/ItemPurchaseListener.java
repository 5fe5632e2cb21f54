/*
 * Receives the Amazon Appstore's asynchronous callbacks for AmazonPurchasingManager. It stores the
 * Amazon user id that purchases depend on, writes localized prices into the table the manager
 * passes through setPaymentData, and turns each non-canceled consumable receipt, from a new
 * purchase or from purchase updates, into a pending record before handing it back to the manager
 * to send to the server. Records are shared between callback threads and the game under a lock on
 * the list, and a record blocks buying the same SKU again until removeRecord reports fulfillment.
 */
package com.selnerel;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.mitetro.game.data.PaymentData;
import com.mitetro.game.medievalFarm.android.AndroidLauncher;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ItemPurchaseListener implements PurchasingListener {
    private AndroidLauncher androidLauncher;
    private AmazonPurchasingManager purchasingManager;

    private Object amazonUsedIdLock = new Object();
    private String amazonUserId = null;

    private HashMap<String, PaymentData> paymentDatas;

    private boolean hasGetPreviousRecord = false;
    private LinkedList<AmazonPaymentRecord> paymentRecords;

    public ItemPurchaseListener(AndroidLauncher androidLauncher, AmazonPurchasingManager purchasingManager){
        this.androidLauncher = androidLauncher;
        this.purchasingManager = purchasingManager;
        paymentRecords = new LinkedList<>();
    }

    /**
     * Keeps the SKU and receipt id that removeRecord later needs for notifyFulfillment.
     */
    private void addPaymentRecord(Receipt receipt, String userId){
        AmazonPaymentRecord record = new AmazonPaymentRecord();
        record.SKU = receipt.getSku();
        record.receiptId = receipt.getReceiptId();
        record.amazonUserId = userId;

        synchronized (paymentRecords){
            paymentRecords.add(record);
        }
    }

    /**
     * Only non-canceled consumables are recorded and sent; canceled receipts and other product
     * types are dropped without a record.
     */
    private void handleReceipt(Receipt receipt, String userId){
        switch (receipt.getProductType())
        {
            case CONSUMABLE:
                /* Consumable receipts are kept as records until the item has been consumed in game,
                 * then they are marked FULFILLED in removeRecord.
                 */
                if (!receipt.isCanceled())
                {
                    addPaymentRecord(receipt, userId);
                    purchasingManager.sendPayment_amazon(userId, receipt.getReceiptId(), receipt.getSku());
                }
                
                break;
            default:
                // Ignore.
                break;
        }
    }

    /**
     * True once a successful user data response has stored an id; the manager refuses purchases
     * before then.
     */
    public boolean hasValidUsedData(){
        synchronized (amazonUsedIdLock){
            return amazonUserId != null;
        }
    }

    /**
     * Linear scan; true when any record with this SKU still waits for fulfillment.
     */
    public boolean isPenddingItem(String sku){
        synchronized (paymentRecords) {
            for(AmazonPaymentRecord record : paymentRecords){
                if(record.SKU.equals(sku)){
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public void onProductDataResponse(ProductDataResponse productDataResponse) {
        ProductDataResponse.RequestStatus status = productDataResponse.getRequestStatus();
        switch (status)
        {
            case SUCCESSFUL:
                final Map<String, Product> productData = productDataResponse.getProductData();

                // The table is null until the manager's initPurchasingManager passes it in, so an
                // earlier response changes nothing. Each known SKU takes the store's price, or an
                // empty string when the store returned no product for it: with SKUs a and b and
                // data only for a, b's price becomes empty.
                if(paymentDatas != null) {
                    synchronized (paymentDatas) {
                        for (String key : paymentDatas.keySet()) {
                            Product product = productData.get(key);
                            PaymentData paymentData = paymentDatas.get(key);
                            if (product != null) {
                                paymentData.price = product.getPrice();
                            } else {
                                paymentData.price = "";
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
        switch (purchaseResponse.getRequestStatus()){
            case SUCCESSFUL:
                Receipt receipt = purchaseResponse.getReceipt();
                handleReceipt(receipt, purchaseResponse.getUserData().getUserId());
                break;
            default:
                break;
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
        PurchaseUpdatesResponse.RequestStatus status = purchaseUpdatesResponse.getRequestStatus();
        switch (status)
        {
            case SUCCESSFUL:
                final List<Receipt> receipts = purchaseUpdatesResponse.getReceipts();
                for (final Receipt receipt : receipts){
                    handleReceipt(receipt, purchaseUpdatesResponse.getUserData().getUserId());
                }

                // Results can come in pages; another request with false follows while hasMore is
                // true, and each page goes through handleReceipt.
                if (purchaseUpdatesResponse.hasMore())
                {
                    PurchasingService.getPurchaseUpdates(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only a successful response sets the user id; a failure leaves any earlier value in place.
     */
    @Override
    public void onUserDataResponse(UserDataResponse userDataResponse) {
        final UserDataResponse.RequestStatus status = userDataResponse.getRequestStatus();
        switch (status)
        {
            case SUCCESSFUL:
                amazonUserId = userDataResponse.getUserData().getUserId();
                break;
            default:
                break;
        }
    }

    /**
     * Only the first record with the SKU is fulfilled and removed, so with two pending receipts
     * for one SKU a second call is needed for the other; the notify call runs while the list is
     * locked.
     */
    public void removeRecord(final String SKU){
        synchronized (paymentRecords){
            AmazonPaymentRecord targetRecord = null;
            for(AmazonPaymentRecord record : paymentRecords){
                if(record.SKU.equals(SKU)){
                    targetRecord = record;
                    break;
                }
            }
            if(targetRecord != null){
                // Tell the Appstore that the purchase has been fulfilled.
                PurchasingService.notifyFulfillment(targetRecord.receiptId, FulfillmentResult.FULFILLED);
                paymentRecords.remove(targetRecord);
            }

        }
    }

    public void setPaymentData(HashMap<String, PaymentData> paymentDatas){
        this.paymentDatas = paymentDatas;
    }

    public void releaseResource(){

    }


    /**
     * One pending consumable receipt: the SKU to match on, the receipt id to report fulfillment
     * with, and the buyer's Amazon user id.
     */
    private static class AmazonPaymentRecord{
        public String SKU;
        public String receiptId;
        public String amazonUserId;
    }
}
