/*
 * Handles Amazon in-app purchasing callbacks for the game. A successful purchase is added to a
 * pending list and sent to the server through AmazonPurchasingManager. The list is stored as JSON
 * in shared preferences: checkPendingRecord reads it back and resends the oldest entry,
 * removeRecord drops an entry by SKU, and savePaymentPenndingRecord writes the list again. Item
 * data responses fill the shared PaymentData array with SKU ids and prices. Callbacks pass their
 * work to AsyncTasks, and both the list and the price array are locked while in use.
 */
package com.selnerel;

import android.os.AsyncTask;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.badlogic.gdx.utils.Array;
import com.google.gson.Gson;
import com.mitetro.game.data.PaymentData;
import com.mitetro.game.medievalFarm.android.AndroidLauncher;
import com.mitetro.game.medievalFarm.androidAPI.AndroidSharePreferenceUtil;
import com.mitetro.game.tool.FarmLog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class ItemPurchaseObserver extends BasePurchasingObserver{

	private AmazonPurchasingManager purchasingManager;
	private Array<PaymentData> priceDatas;
	private AndroidLauncher androidLauncher;

	//permanent record
	private final String preferenceKey = "amazon-payment";
	/**
	 * Created lazily by checkPendingRecord or savePaymentPenndingRecord, whichever runs first,
	 * using the launcher as context.
	 */
	private AndroidSharePreferenceUtil sharePref = null;

	//paid but server not confirmed purchased yet.
	private Gson gson;
	/**
	 * Guarded by synchronizing on the list itself, because PurchaseAsyncTask adds to it from a
	 * background thread while the public methods may run on other threads.
	 */
	private LinkedList<AmazonPaymentRecord> paymentRecord;  
	
	private Object amazonUsedIdLock = new Object();
	private String amazonUserId = null;
	/**
	 * Set only by checkPendingRecord. Until then savePaymentPenndingRecord writes nothing, so
	 * stored records cannot be overwritten before they have been read back.
	 */
	private boolean hasGetPreviousRecord = false;
	
	public ItemPurchaseObserver(AndroidLauncher androidLauncher, 
			AmazonPurchasingManager purchasingManager) {
		super(androidLauncher);

		this.androidLauncher = androidLauncher;		
		this.purchasingManager = purchasingManager;		
		gson = new Gson();
		paymentRecord = new LinkedList<ItemPurchaseObserver.AmazonPaymentRecord>();
	}
	
	@Override
	public void onSdkAvailable(boolean isSandboxMode) {
		//service SDK available.
		FarmLog.log("Amazon sandboxMode : " + isSandboxMode);
	}
	
	@Override
	public void onGetUserIdResponse(GetUserIdResponse response) {	
		//amazon service get user response.
		if(response.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL){
			// On any other status the id stays null, so hasValidUsedData keeps returning false.
			amazonUserId = response.getUserId();
		}		
	}	

	public boolean hasValidUsedData(){
		synchronized (amazonUsedIdLock) {
			return amazonUserId != null;
		}
	}
	
	public void setPaymentData(Array<PaymentData> priceDatas){
		this.priceDatas = priceDatas;
	}
	
	/**
	 * Gson maps these field names to JSON keys, so renaming a field would stop earlier saved
	 * records from being read back.
	 */
	private static class AmazonPaymentRecord{
		public String amazonUserId;
		public String receiptId;
		public String SKU;
	}
	
	/**
	 * Wraps the records in an array so the list is stored as one JSON object with a records field.
	 */
	private static class AmazonPaymentHolder{
		public AmazonPaymentRecord[] records;
	}
	
	public void checkPendingRecord(){
		if(sharePref == null){
			sharePref = new AndroidSharePreferenceUtil(androidLauncher);
		}
		
		synchronized (paymentRecord) {
			String recordBuffer = sharePref.getSharePreferencesStringValue(preferenceKey);
			if(recordBuffer != null){
				if(recordBuffer.equals("") == false){
					try {
						AmazonPaymentHolder recordHolder = gson.fromJson(recordBuffer, AmazonPaymentHolder.class);
						// At most 13 records are restored, in stored order. For example, 20 stored
						// records become the first 13.
						int maxCount = 13;
						int addCount = 0;
						paymentRecord.clear();
						for(AmazonPaymentRecord r : recordHolder.records){
							paymentRecord.add(r);
							addCount++;
							if(addCount >= maxCount){
								break;
							}
						}
					} catch (Exception e) {
						
						// Malformed JSON, or a null records array (which throws in the loop),
						// leaves the list empty rather than partly filled.
						paymentRecord.clear();
					}					
				}
			}
			
			// Only the oldest pending record is resent here; the others stay in the list.
			if(paymentRecord.size() > 0){
				AmazonPaymentRecord record = paymentRecord.get(0);
				purchasingManager.sendPayment_amazon(record.amazonUserId, 
						record.receiptId, record.SKU);
			}
			hasGetPreviousRecord = true;
		}
	}
	
	/**
	 * Matches on SKU alone, so any pending purchase of that SKU makes this return true.
	 */
	public boolean isPenddingItem(String SKU){
		synchronized (paymentRecord) {
			Iterator<AmazonPaymentRecord> itor = paymentRecord.iterator();
			while(itor.hasNext()){
				AmazonPaymentRecord r = itor.next();
				if(r.SKU.equals(SKU)){
					return true;
				}
			}			
		}
		return false;		
	}
	
	/**
	 * Removes only the first record with this SKU, so duplicates remain. Nothing is stored until
	 * savePaymentPenndingRecord runs.
	 */
	public void removeRecord(String SKU){
		synchronized (paymentRecord) {
			Iterator<AmazonPaymentRecord> itor = paymentRecord.iterator();
			AmazonPaymentRecord itemRecord = null;
			while(itor.hasNext()){
				AmazonPaymentRecord r = itor.next();
				if(r.SKU.equals(SKU)){
					itemRecord = r;
					break;
				}
			}						
			if(itemRecord != null){
				paymentRecord.remove(itemRecord);
			}
		}
	}
	
	public void savePaymentPenndingRecord(){
		if(sharePref == null){
			sharePref = new AndroidSharePreferenceUtil(androidLauncher);
		}
	
		synchronized (paymentRecord) {
			if(hasGetPreviousRecord){
				if(paymentRecord.size() > 0){
					//put purchase history on permanent record.
					AmazonPaymentHolder recordHolder = new AmazonPaymentHolder();
					// Records are copied in list order, so reloading keeps the same order and the
					// same oldest-first resend.
					recordHolder.records = new AmazonPaymentRecord[paymentRecord.size()];
					int index = 0;
					Iterator<AmazonPaymentRecord> itor = paymentRecord.iterator();
					while(itor.hasNext()){
						recordHolder.records[index++] = itor.next();						
					}
					sharePref.editSharePreferences(preferenceKey, gson.toJson(recordHolder));
				}
				else{
					// An empty value is skipped by checkPendingRecord, so this clears the stored
					// list.
					sharePref.editSharePreferences(preferenceKey, "");
				}
			}
		}
	}
	
	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
		// The response is handled on a background thread rather than on the callback's thread.
		new PurchaseAsyncTask().execute(response);
	}

	@Override
	public void onItemDataResponse(ItemDataResponse response) {		
		new ItemDataAsyncTask().execute(response);
	}

	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
		switch(response.getPurchaseUpdatesRequestStatus()){
		case SUCCESSFUL:		
			break;
		case FAILED:
			break;
		}
	}
		
	//sends the payment in an AsyncTask.
	private class PurchaseAsyncTask extends AsyncTask<PurchaseResponse, Void, Boolean>{

		@Override
		protected Boolean doInBackground(PurchaseResponse... arg0) {
			PurchaseResponse purchaseResponse = arg0[0];
			
			switch (purchaseResponse.getPurchaseRequestStatus()) {
			case SUCCESSFUL:
				// The record is queued before sending so that it stays pending and can be saved
				// and resent later.
				AmazonPaymentRecord record = new AmazonPaymentRecord();
				record.SKU = purchaseResponse.getReceipt().getSku();
				record.receiptId = purchaseResponse.getReceipt().getPurchaseToken();
				record.amazonUserId = purchaseResponse.getUserId();
				
				synchronized (paymentRecord) {
					paymentRecord.add(record);				
				}
				
				purchasingManager.sendPayment_amazon(purchaseResponse.getUserId(),
						purchaseResponse.getReceipt().getPurchaseToken(),
						purchaseResponse.getReceipt().getSku());
				
				break;		
			case FAILED:
				FarmLog.log("purchasing : failed!");
				break;
			case INVALID_SKU:
				FarmLog.log("purchasing : invalid sku!");
				break;
			}
			// The result is always false.
			return false;
		}		
	}
	
	//updates sku ids and prices in an AsyncTask.
	private class ItemDataAsyncTask extends AsyncTask<ItemDataResponse, Void, Void>{
		@Override
		protected Void doInBackground(ItemDataResponse... arg0) {
			ItemDataResponse response = arg0[0];
			switch (response.getItemDataRequestStatus()) {
			case SUCCESSFUL:

				final Map<String, Item> itemData = response.getItemData();						
				// Entries are filled by position: the diamond SKUs come first, then the money
				// SKUs. With three diamond SKUs, for example, the first money SKU goes to index 3.
				synchronized (priceDatas) {
					
					int index = 0;
					//set diamond sku id and price for libgdx.
					for(String skuId : AmazonPurchasingManager.diamondSkus){
						Item item = itemData.get(skuId);
						if(priceDatas != null){
							priceDatas.get(index).payment_sku_id = item.getSku();
						}
						if(priceDatas != null){
							priceDatas.get(index).price = item.getPrice();
						}
						
						index++;
					}
					
					//set money sku id and price for libgdx.
					for(String skuId : AmazonPurchasingManager.moneySkus){

						Item item = itemData.get(skuId);
						if(priceDatas != null){
							priceDatas.get(index).payment_sku_id = item.getSku();
						}
						if(priceDatas != null){
							priceDatas.get(index).price = item.getPrice();
						}
						
						index++;
					}
				}
				break;
			case FAILED:
				break;
			default:
				break;			
			}			
			return null;
		}	
	}

	public void releaseResource(){
		gson  = null;
	}
}
