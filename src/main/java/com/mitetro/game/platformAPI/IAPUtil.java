/*
 * Declares in-app purchase handling: setup with the game instance, purchase requests by item code,
 * and handling of earlier and pending purchases. It also covers consumption with diamond count,
 * token and receipt, and localized price lookup.
 */
package com.mitetro.game.platformAPI;

import com.mitetro.game.medievalFarm.MedievalFarmGame;

public interface IAPUtil {
	public void initPurchaseManagerManager(MedievalFarmGame game);
	public String initiatePurchaseRequest(String itemCode);
	public void checkPrePurchase();
	public void handlePendingPurchase(float lastUpdateTimeStart);
	/**
	 * Takes the diamond count together with the purchase token and receipt for the item code.
	 */
	public void consumeItem(String itemCode, int diamondCount, String token, String receipt);
	public boolean hasAdditionalOffer();

	public void dispose();

	/**
	 * 根据itemId获取指定的玩家所在地区的商品对应的限定金额
	 * @param itemCode 商品的itemId
	 * @return i18n价格字串
	 */
	public String getPrice(String itemCode);
}
