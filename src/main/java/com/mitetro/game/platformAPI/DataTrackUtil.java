/*
 * Declares the analytics sink for game events. Two switches control whether tracking and advanced
 * tracking run, and each remaining method reports one kind of event. Every track method except
 * trackAccountCreation takes an EventUserProperty as its last argument.
 * DataTrackUtilHelper.updateEventUserProperty fills that snapshot, and
 * DataTrackUtilHelper.setUserProperty drives both switches.
 */
package com.mitetro.game.platformAPI;

import com.mitetro.game.data.EventUserProperty;

public interface DataTrackUtil {
	/**
	 * DataTrackUtilHelper.setUserProperty passes true only when the last enable time reaches its
	 * threshold and the login command was sent.
	 */
	public void setIsEnable(boolean isEnable);

	/**
	 * DataTrackUtilHelper.setUserProperty sets this from the BI server connection flag,
	 * independently of setIsEnable.
	 */
	public void setIsEnableAdvanceTracking(boolean isEnable);

	//Tracking
	public void trackAccountCreation();

	public void trackExpandLand(String iapId, EventUserProperty eventUserProperty);

	public void trackNeedSilo(EventUserProperty eventUserProperty);
	public void trackNeedBarn(EventUserProperty eventUserProperty);
	public void trackNeedCoin(int needCoin, EventUserProperty eventUserProperty);
	public void trackNeedGem(int needGem, EventUserProperty eventUserProperty);

	public void trackEXP25(int exp25, EventUserProperty eventUserProperty);
	public void trackEXP50(int exp50, EventUserProperty eventUserProperty);
	public void trackEXP75(int exp75, EventUserProperty eventUserProperty);

	public void trackConsumeDiamond(String itemType, String itemId, int price,EventUserProperty eventUserProperty);

	public void trackUnlockMine(EventUserProperty eventUserProperty);
	public void trackUnlockTrain(EventUserProperty eventUserProperty);
	public void trackUnlockFishing(EventUserProperty eventUserProperty);

	/**
	 * Identifies the animal by an int livestockId, while trackAnimalStart and trackAnimalCollect
	 * take String ids.
	 */
	public void trackHireTom(int livestockId, EventUserProperty eventUserProperty);

	public void trackOpenWheels(EventUserProperty eventUserProperty);

	/**
	 * Order id types differ by order kind: NPC and big train orders use String ids, while small
	 * train and truck orders use int ids.
	 */
	public void trackSubmitNpcOrder(String orderId, int orderType, int orderLevel, EventUserProperty eventUserProperty);

	public void trackOpenChest(EventUserProperty eventUserProperty);

	public void trackClaimBonusDiamond(int amount, EventUserProperty eventUserProperty);

	public void trackSubmitSmallTrainOrder(int orderId, int orderType, EventUserProperty eventUserProperty);

	public void trackSubmitTruckOrder(int orderId, int orderType, EventUserProperty eventUserProperty);
	public void trackSubmitBigTrainOrder(String orderId, EventUserProperty eventUserProperty);

	public void trackBuyPet(String petId, EventUserProperty eventUserProperty);
	public void trackFeedPet(String petId, EventUserProperty eventUserProperty);

	public void trackCropsCollect(String cropsId, int amount, EventUserProperty eventUserProperty);
	public void trackCropsStart(String cropsId, int amount, EventUserProperty eventUserProperty);

	public void trackAnimalCollect(String animalId, int amount, EventUserProperty eventUserProperty);
	public void trackAnimalStart(String animalId, int amount, EventUserProperty eventUserProperty);

	public void trackMachineCollect(String itemId, EventUserProperty eventUserProperty);
	public void trackMachineStart(String machineId, EventUserProperty eventUserProperty);

	public void trackGemmineCollect(int amount, EventUserProperty eventUserProperty);

	public void trackFruitCollect(String fruitId, EventUserProperty eventUserProperty);
	public void trackFruitStart(String fruitId, EventUserProperty eventUserProperty);
	public void trackFruitCut(String fruitId, EventUserProperty eventUserProperty);

	/**
	 * Takes a free-form message string rather than the typed fields the other events use.
	 */
	public void trackGeneralEvent(String message, EventUserProperty eventUserProperty);

	public void trackBuyBuilding(String buildingSystemId, EventUserProperty eventUserProperty);
	public void trackBuyDeco(String decoType, EventUserProperty eventUserProperty);
	public void trackRemoveObstacle(String obstacleType, EventUserProperty eventUserProperty);
	public void trackDecoMove(String decoSystemId, EventUserProperty eventUserProperty);
	public void trackDecoRotate(String decoSystemId, EventUserProperty eventUserProperty);

	public void trackVisitOthers(int friendUserId, int farmLevel, EventUserProperty eventUserProperty);

	/**
	 * Here iapId and price are Strings and come with a currency code, while the market methods
	 * take an int iapId and an int price.
	 */
	public void trackRevenue(String orderId, String iapId, String currencyCode, String price, float amountRatio, EventUserProperty eventUserProperty);

	public void trackLevelUp(int user_level, EventUserProperty eventUserProperty);
	/**
	 * All three market methods share one parameter list, so only the method name tells buy, sell
	 * and listing apart.
	 */
	public void trackMarketBuy(String playerUserId, int iapId, int price, EventUserProperty eventUserProperty);
	public void trackMarketSell(String playerUserId, int iapId, int price, EventUserProperty eventUserProperty);
	public void trackMarketList(String playerUserId, int iapId, int price, EventUserProperty eventUserProperty);
	public void trackLogin(EventUserProperty eventUserProperty);
	public void trackUpgradeSilo(int level, EventUserProperty eventUserProperty);
	public void trackUpgradeBarn(int level, EventUserProperty eventUserProperty);
}
