/*
 * Sends in-app purchase calls to one of two store managers chosen by GameSetting.STORE. A value of
 * 1 uses CGoogleBillingManager, 0 uses AmazonPurchasingManager, and any other value does nothing
 * or returns "". Inventory checks, initialisation and consumption are posted to the UI thread and
 * run asynchronously. Price lookup and purchase start run on the caller's thread.
 */
package com.mitetro.game.medievalFarm.androidAPI;

import android.content.Intent;

import com.amazon.device.iap.PurchasingService;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.medievalFarm.android.AndroidLauncher;
import com.mitetro.game.platformAPI.IAPUtil;
import com.selnerel.AmazonPurchasingManager;
import com.selnerel.CGoogleBillingManager;

public class AndroidIAPUtil implements IAPUtil {

	private AndroidLauncher activity;

	private CGoogleBillingManager googleBillingManager;

	private AmazonPurchasingManager amazonPurchasingManager;

	public AndroidIAPUtil(AndroidLauncher Activity, CGoogleBillingManager GoogleBillingManager, AmazonPurchasingManager AmazonPurchasingManager)
	{
		activity = Activity;
		googleBillingManager = GoogleBillingManager;
		amazonPurchasingManager = AmazonPurchasingManager;
	}

	public boolean hasAdditionalOffer(){return true;}

	public void initPurchaseManagerManager(final MedievalFarmGame game)
	{
		// Initialises whichever managers were supplied, skipping null ones, whatever the STORE
		// value.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (googleBillingManager != null) {
					googleBillingManager.init(game);
				}

				if (amazonPurchasingManager != null) {
					amazonPurchasingManager.initPurchasingManager(game);
				}
			}
		});
	}

	@Override
	public void checkPrePurchase(){

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if( GameSetting.STORE == 1)
				{
					// Only the manager that matches STORE is called here, with no null check.
					googleBillingManager.checkInventory();
				}
				else if( GameSetting.STORE == 0)
				{
					amazonPurchasingManager.checkInventory();
				}
			}
		});
	}


	@Override
	public String initiatePurchaseRequest(final String sku){
		if(GameSetting.STORE == 1)
		{
			// The Google path starts the flow and returns ""; only the Amazon path returns a value
			// from its manager.
			googleBillingManager.initiatePurchaseRequest(sku);
		}
		else if( GameSetting.STORE == 0)
		{
			return amazonPurchasingManager.initiatePurchaseRequest(sku);
		}
		return "";
	}

	@Override
	public String getPrice(final String sku) {
		if(GameSetting.STORE == 1)
		{
			return googleBillingManager.getPrice(sku);
		}
		else if( GameSetting.STORE == 0)
		{
			return amazonPurchasingManager.getPrice(sku);
		}

		return "";
	}

	@Override
	public void handlePendingPurchase(float PPParam) {
		// Pending purchases are handled only on the Google path, and only when its manager exists.
		if (GameSetting.STORE == 1 && googleBillingManager != null)
		{
			googleBillingManager.handlePendingPurchase(PPParam);
		}
	}

	@Override
	public void consumeItem(final String itemSKU, final int itemQty, final String amazonJsonObjString, final String amazonItemSig) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if( GameSetting.STORE == 1)
				{
					googleBillingManager.consumePurchase(itemSKU, itemQty);
				}
				else if( GameSetting.STORE == 0)
				{
					// The Amazon JSON string and signature are passed only to the Amazon manager;
					// the Google path uses just the SKU and quantity.
					amazonPurchasingManager.consumeItem(itemSKU, itemQty, amazonJsonObjString, amazonItemSig);
				}
			}
		});
	}

	public void updateUserData()
	{
		if (GameSetting.STORE == 0)
		{
			// An asynchronous request whose response goes to the registered Amazon
			// PurchasingListener instead of being returned here.
			PurchasingService.getUserData();
		}
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}



	public void dispose(){

		// Each manager that exists is released, whatever the STORE value.
		if (googleBillingManager != null ) {
			googleBillingManager.dispose();
		}

		if (amazonPurchasingManager != null ) {
			amazonPurchasingManager.unbind();
		}

	}
}
