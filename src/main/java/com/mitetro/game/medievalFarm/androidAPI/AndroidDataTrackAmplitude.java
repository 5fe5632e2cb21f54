/*
 * Implements DataTrackUtil with every method empty, so game code can report any event on Android
 * without effect. Nothing is sent, stored or returned, and the enable flags change nothing. The
 * constructor takes the launcher but keeps no reference, so the object holds no state and its
 * methods can be called in any order.
 */
package com.mitetro.game.medievalFarm.androidAPI;

import com.mitetro.game.data.EventUserProperty;
import com.mitetro.game.medievalFarm.android.AndroidLauncher;
import com.mitetro.game.platformAPI.DataTrackUtil;

public class AndroidDataTrackAmplitude implements DataTrackUtil
{
	
	/**
	 * The launcher is accepted only to match the construction call and is not stored.
	 */
	public AndroidDataTrackAmplitude (AndroidLauncher activity)
	{
	}

	/**
	 * The advanced-tracking choice is discarded, and every track call stays a no-op either way.
	 */
	@Override
	public void setIsEnableAdvanceTracking(boolean enable) {

	}

	@Override
	public void trackAccountCreation() {

	}
	
	@Override
	public void trackDecoRotate(String name, EventUserProperty eventUserProperty)
	{
		
	}
	
	@Override
	public void trackDecoMove(String name, EventUserProperty eventUserProperty)
	{
		
	}
	
	@Override
	public void trackUnlockTrain(EventUserProperty eventUserProperty)
	{
		
	}
	
	@Override
	public void trackUnlockFishing(EventUserProperty eventUserProperty)
	{
		
	}

	@Override
	public void trackUnlockMine(EventUserProperty eventUserProperty)
	{
		
	}
	
	/**
	 * Amounts, counts and levels passed to these methods are ignored, and no range check is done.
	 */
	@Override
	public void trackGemmineCollect(int amount, EventUserProperty eventUserProperty)
	{

	}

	@Override
	public void trackVisitOthers(int level, int type, EventUserProperty eventUserProperty)
	{

	}

	@Override
	public void trackHireTom(int amount, EventUserProperty eventUserProperty)
	{
		
	}

	@Override
	public void trackClaimBonusDiamond(int index, EventUserProperty eventUserProperty)
	{

	}


	/**
	 * The order count and item count are dropped, just as in the truck and big-train order
	 * methods.
	 */
	@Override
	public void trackSubmitSmallTrainOrder(int count, int numOfItem, EventUserProperty eventUserProperty)
	{

	}
	
	@Override
	public void trackOpenWheels(EventUserProperty eventUserProperty)
	{
		
	}
	
	@Override
	public void trackNeedGem(int count, EventUserProperty eventUserProperty)
	{
		
	}
	
	@Override
	public void trackNeedCoin(int count, EventUserProperty eventUserProperty)
	{
		
	}
	
	@Override
	public void trackLevelUp(int level, EventUserProperty eventUserProperty)
	{
		
	}
	
	@Override
	public void trackExpandLand(String id, EventUserProperty eventUserProperty)
	{
		
	}

	@Override
	public void trackSubmitTruckOrder(int order, int numOfItem, EventUserProperty eventUserProperty)
	{

	}

	@Override
	public void trackSubmitBigTrainOrder(String id, EventUserProperty eventUserProperty)
	{

	}

	@Override
	public void trackSubmitNpcOrder(String id, int type, int price, EventUserProperty eventUserProperty)
	{
		
	}
	
	/**
	 * Crop, fruit, animal and machine start and collect events all pass an id plus optional
	 * numbers that are never read.
	 */
	@Override
	public void trackCropsStart(String id, int growTime, EventUserProperty eventUserProperty)
	{
		
	}
	
	@Override
	public void trackCropsCollect(String id, int sellingPrice, EventUserProperty eventUserProperty)
	{
		
	}
	
	@Override
	public void trackFruitStart(String id, EventUserProperty eventUserProperty)
	{
		
	}
	
	@Override
	public void trackFruitCut(String id, EventUserProperty eventUserProperty)
	{
		
	}
	
	@Override
	public void trackFruitCollect(String id, EventUserProperty eventUserProperty)
	{
		
	}
	
	@Override
	public void trackAnimalStart(String id, int sellingPrice, EventUserProperty eventUserProperty)
	{
		
	}
	
	@Override
	public void trackAnimalCollect(String id, int sellingPrice, EventUserProperty eventUserProperty)
	{
		
	}
	
	@Override
	public void trackMachineStart(String id, EventUserProperty eventUserProperty)
	{
		
	}
	
	@Override
	public void trackMachineCollect(String id, EventUserProperty eventUserProperty)
	{
		
	}
	
	@Override
	public void trackUpgradeBarn(int level, EventUserProperty eventUserProperty)
	{
		
	}
	
	@Override
	public void trackUpgradeSilo(int level, EventUserProperty eventUserProperty)
	{
		
	}
	
	@Override
	public void trackNeedBarn(EventUserProperty eventUserProperty)
	{
		
	}
	
	@Override
	public void trackNeedSilo(EventUserProperty eventUserProperty)
	{
		
	}

	/**
	 * The diamond spend details are ignored, so quantity may be any value, including zero or
	 * negative.
	 */
	@Override
	public void trackConsumeDiamond(String itemId, String productType, int quantity, EventUserProperty eventUserProperty)
	{

	}

	@Override
	public void trackEXP25(int level, EventUserProperty eventUserProperty)
	{

	}

	@Override
	public void trackEXP50(int level, EventUserProperty eventUserProperty)
	{

	}

	@Override
	public void trackEXP75(int level, EventUserProperty eventUserProperty)
	{

	}

	/**
	 * Market list, buy and sell calls drop the transaction id, so repeated ids have no effect.
	 */
	@Override
	public void trackMarketList(String transactionId, int level, int numOfItem, EventUserProperty eventUserProperty)
	{
	}

	@Override
	public void trackMarketBuy(String transactionId, int level, int numOfItem, EventUserProperty eventUserProperty)
	{

	}

	@Override
	public void trackMarketSell(String transactionId, int level, int numOfItem, EventUserProperty eventUserProperty)
	{

	}

	@Override
	public void trackOpenChest(EventUserProperty eventUserProperty)
	{

	}

	@Override
	public void trackFeedPet(String id, EventUserProperty eventUserProperty)
	{

	}

	@Override
	public void trackBuyPet( String id, EventUserProperty eventUserProperty)
	{

	}

	@Override
	public void trackRemoveObstacle(String id, EventUserProperty eventUserProperty)
	{

	}

	@Override
	public void trackBuyBuilding( String id, EventUserProperty eventUserProperty)
	{

	}

	@Override
	public void trackBuyDeco( String id, EventUserProperty eventUserProperty)
	{

	}
	@Override
	public void trackLogin( EventUserProperty eventUserProperty)
	{

	}
	/**
	 * Revenue details, including the order id, signature and price, are dropped without any check.
	 */
	@Override
	public void trackRevenue(String productID, String productPrices, String orderID, String signature, float price, EventUserProperty eventUserProperty) {

	}
	/**
	 * Any event name, including null, is accepted and ignored.
	 */
	@Override
	public void trackGeneralEvent( String eventName, EventUserProperty eventUserProperty) {

	}

	/**
	 * Stores nothing, so events are no-ops whether tracking is enabled or not.
	 */
	@Override
	public void setIsEnable(boolean isEnable)
	{
		
	}
}
