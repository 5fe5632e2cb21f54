/*
 * Forwards a finished in-app purchase to the game server and applies the server's verdict on the
 * client. sendPaymentAction chooses a store-specific request by iap_id and, for SKUs in the
 * special sale set, attaches the sale's extra item amounts. handleActionResponse unlocks the
 * payment menus, grants coins, diamonds or package effects on success, and passes the purchase
 * with its final status to the IAP utility when payment data is present. Any nonzero final status
 * is then reported as an event with message type 9.
 */
package com.mitetro.game.server.serverCommunication;

import com.mitetro.game.UI.UIManager;
import com.mitetro.game.data.PaymentData;
import com.mitetro.game.data.ServerResponse;
import com.mitetro.game.data.dataManager.DiscountDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.medievalFarm.gameManager.SpecialSalePackageManager;

public class PaymentActionHelper {

	private MedievalFarmGame game;
	
	public PaymentActionHelper(MedievalFarmGame game) {
		this.game = game;
	}

	public void sendPaymentAction(String store_sku_id, int iap_id, String native_order_id, String package_name,
			String prod_id_list, int iap_transaction_id) {
		// The sale check only decides whether the request carries the extra amounts string. Both
		// branches build the same handler with message type 9 and start it at once. An iap_id
		// other than 21, 22 or 23 sends nothing.
		boolean isSKUInSAle = game.getGameManager().getSpecialSalePackageManager().isSkuInSpecialSaleSet(store_sku_id);
		if (isSKUInSAle) {
			// get extra field id and amounts from sku
			String extraAmounts = game.getGameManager().getSpecialSalePackageManager().getResultItemsInString();
			if (iap_id == 21) {
				ServerRequestHandler serverHandler = new ServerRequestHandler(game.getServerResponseHandler(),
						GameSetting.domain, GameSetting.versionCode, 9);
				serverHandler.initForGooglePayment(21, native_order_id, package_name, prod_id_list, iap_transaction_id,
						extraAmounts);
				serverHandler.start();
			} else if (iap_id == 23) {
				ServerRequestHandler serverHandler = new ServerRequestHandler(game.getServerResponseHandler(),
						GameSetting.domain, GameSetting.versionCode, 9);
				serverHandler.initForAmazonPayment(23, native_order_id, package_name, prod_id_list, iap_transaction_id,
						extraAmounts);
				serverHandler.start();
			} else if (iap_id == 22) {
				ServerRequestHandler serverHandler = new ServerRequestHandler(game.getServerResponseHandler(),
						GameSetting.domain, GameSetting.versionCode, 9);
				serverHandler.initForApplePayment(22, native_order_id, package_name, prod_id_list, iap_transaction_id,
						extraAmounts);
				serverHandler.start();
			} 

		} else {
			if (iap_id == 21) {
				ServerRequestHandler serverHandler = new ServerRequestHandler(game.getServerResponseHandler(),
						GameSetting.domain, GameSetting.versionCode, 9);
				serverHandler.initForGooglePayment(21, native_order_id, package_name, prod_id_list, iap_transaction_id);
				serverHandler.start();
			} else if (iap_id == 23) {
				ServerRequestHandler serverHandler = new ServerRequestHandler(game.getServerResponseHandler(),
						GameSetting.domain, GameSetting.versionCode, 9);
				serverHandler.initForAmazonPayment(23, native_order_id, package_name, prod_id_list, iap_transaction_id);
				serverHandler.start();
			} else if (iap_id == 22) {
				ServerRequestHandler serverHandler = new ServerRequestHandler(game.getServerResponseHandler(),
						GameSetting.domain, GameSetting.versionCode, 9);
				serverHandler.initForApplePayment(22, native_order_id, package_name, prod_id_list, iap_transaction_id);
				serverHandler.start();
			} 
		}
	}

	/**
	 * Runs after the server answers a payment request, whether it succeeded or failed.
	 */
	public void handleActionResponse(ServerResponse serverResponse, PaymentData data,
			String purchase_token, String signedData) {
		
		int statusCode = serverResponse.code;
		
		UIManager uiManager = game.getUIManager();
		
		// Menus are unlocked before the status is checked, so they are released on failures too.
		uiManager.getTopUIMenu().setShowLoadingIcon(false);
		uiManager.getCoinPayMenu().setIsLocked(false, false);
		uiManager.getDiamondPayMenu().setIsLocked(false, false);
		uiManager.getDiscountMenu().setIsLocked(false, false);
		uiManager.getUnlockDiamondMineMenu().setIsLocked(false, false);//unlock diamond mine
		// These two menus may not exist yet, so each is null-checked before it is unlocked.
		if (uiManager.getSpecialSalePackageMenu(false) != null) {
			uiManager.getSpecialSalePackageMenu(false).setIsLocked(false, false);
		}
		if (uiManager.getEventDecSalePopupMenu() != null) {
				uiManager.getEventDecSalePopupMenu().setIsLocked(false, false);
			}
				
		// Both 200 and 0 count as success. If data is null, the received code is kept. A 200
		// without data therefore stays 200 and is passed to sendEventMsg below.
		if (statusCode == 200 || statusCode == 0) {// success
			if (data != null) {
				// Only the exact type "coin" grants coins. Every other type takes the SKU-based
				// branches.
				if (data.type.equals("coin")) {
					game.getUIManager().getCoinPayMenu().addCoin(data.itemAmount);
				} else {
					DiscountDataManager discountDataManager = game.getDataManager().getDynamicDataManager()
							.getDiscountDataManager();
					SpecialSalePackageManager specialSalePackageManager = game.getGameManager()
							.getSpecialSalePackageManager();

					// Branch order matters. A SKU containing "gemmine" is treated as a diamond
					// mine even if it is also in the discount or sale set.
					if (data.payment_sku_id.contains("gemmine")) { // custom
																	// special
																	// logic for
																	// diamond
																	// mine
						game.getUIManager().getUnlockDiamondMineMenu().unlockDiamondMine(data.payment_sku_id);
						game.getUIManager().getMainUI().setDiamondMineDiscountButtonVisible(false);
					} else if (discountDataManager.isSkuInDiscountSkuSet(data.payment_sku_id)) { // add
																									// to
																									// discount
																									// item
						game.getUIManager().getMainUI().setDiscountVisible(false);
						// A discount SKU both notifies the discount manager and grants diamonds.
						// The sale-package branch grants nothing here directly and leaves that to
						// the manager's callback.
						discountDataManager.paymentSuccessCallback(data.payment_sku_id);
						game.getUIManager().getDiamondPayMenu().addDiamond(data.itemAmount, serverResponse.world_object_model_id,
								serverResponse.world_object_id);
						// close after that
						game.getUIManager().getDiscountMenu().close();

					} else if (specialSalePackageManager.isSkuInSpecialSaleSet(data.payment_sku_id)) {
						game.getUIManager().getMainUI().setSpecialSaleButtonVisible(false);
						game.getGameManager().getSpecialSalePackageManager()
								.paymentSuccessCallback(data.payment_sku_id);
						if (game.getUIManager().getSpecialSalePackageMenu(false) != null) {
							game.getUIManager().getSpecialSalePackageMenu(false).close();
						}
					} else {// add diamond
						game.getUIManager().getDiamondPayMenu().addDiamond(data.itemAmount, serverResponse.world_object_model_id,
								serverResponse.world_object_id);
					}
				}
				// Success is normalised to 0 so consumeItem receives 0 and the error report below
				// is skipped.
				statusCode = 0;
			}
		}

		// Consumption also runs on failure, with the failing status passed along.
		if (data != null)
			game.getIAPUtil().consumeItem(data.payment_sku_id, statusCode, purchase_token, signedData);

		if (statusCode != 0) {// error handler
			game.getServerResponseHandler().sendEventMsg(statusCode, 9);
		}
	}

}
