/*
 * Forwards game analytics to Firebase Analytics. Each track method first copies the player's
 * EventUserProperty snapshot into Firebase user properties, then builds a Bundle of event
 * parameters and logs it under a fixed event name. Two flags gate the calls, and both start true:
 * isEnable is checked by every track method, and isEnableAdvanceTracking is also checked by the
 * general and custom gameplay events. Most logEvent calls sit inside try blocks that swallow any
 * exception. The FirebaseAnalytics instance comes from the constructor and is shared by all
 * methods.
 */
package com.mitetro.game.medievalFarm.androidAPI;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitetro.game.data.EventUserProperty;
import com.mitetro.game.platformAPI.DataTrackUtil;

/**
 * Implements the platform-neutral DataTrackUtil interface that game code calls, so every event
 * name and parameter key written here is exactly what Firebase records.
 */
public class FirebaseDataTrack implements DataTrackUtil{
	// ====================================数据追踪====================================
	private FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Master switch checked first by every track method; when false, no event is sent and user
	 * properties are not refreshed either.
	 */
	private boolean isEnable = true;
	/**
	 * Second gate for detailed gameplay events; level-up, silo and barn upgrades, account creation
	 * and login do not check it and depend on isEnable alone.
	 */
	private boolean isEnableAdvanceTracking = true;

	/**
	 * Takes a FirebaseAnalytics instance the caller has already obtained; this class never creates
	 * one itself.
	 */
	public FirebaseDataTrack(FirebaseAnalytics mFirebaseAnalytics) {
		this.mFirebaseAnalytics = mFirebaseAnalytics;
	}
	/**
	 * Pushes the whole snapshot as Firebase user properties, which are attached to events logged
	 * afterwards; this is why each track method calls it before logEvent. setUserProperty takes
	 * only strings, so non-string fields are converted by string concatenation, for example a
	 * user_level of 12 is stored as "12".
	 */
	private void setUserProperty(EventUserProperty userProperty){
		// A null snapshot returns without touching Firebase, so properties set by an earlier call
		// stay in place.
		if(userProperty == null){
			return;
		}

		// An exception part way through skips the remaining properties but keeps those already
		// set, and it is swallowed so the caller still goes on to log its event.
		try {
			mFirebaseAnalytics.setUserProperty("app_store",userProperty.app_store);
			mFirebaseAnalytics.setUserProperty("user_level", ""+userProperty.user_level);
			// The ratio fields are passed through unconverted, so they must already be strings;
			// user_level 12 with a ratio of "0.4" ends up as "12" and "0.4".
			mFirebaseAnalytics.setUserProperty("user_level_ratio",userProperty.user_level_ratio);
			mFirebaseAnalytics.setUserProperty("silo_capacity", ""+userProperty.silo_capacity);
			mFirebaseAnalytics.setUserProperty("barn_capacity", ""+userProperty.barn_capacity);
			mFirebaseAnalytics.setUserProperty("silo_ratio", userProperty.silo_ratio);
			mFirebaseAnalytics.setUserProperty("barn_ratio", userProperty.barn_ratio);
			mFirebaseAnalytics.setUserProperty("balance_coin",""+userProperty.balance_coin);
			mFirebaseAnalytics.setUserProperty("balance_gem", ""+userProperty.balance_gem);
			mFirebaseAnalytics.setUserProperty("coin_deficit", ""+userProperty.coin_deficit);
			mFirebaseAnalytics.setUserProperty("coin_deficit_ratio", userProperty.coin_deficit_ratio);
			mFirebaseAnalytics.setUserProperty("total_spending", ""+userProperty.total_spending);
			mFirebaseAnalytics.setUserProperty("since_created", ""+userProperty.since_created);

			// The three segment fields are converted to their text form in the same way as the
			// counts above.
			mFirebaseAnalytics.setUserProperty("nonspender", ""+userProperty.nonspender);
			mFirebaseAnalytics.setUserProperty("bigspender", ""+userProperty.bigspender);
			mFirebaseAnalytics.setUserProperty("churn", ""+userProperty.churn);
		} catch (Exception e) {}
	}
	/**
	 * Logs level_up with the level argument rather than the snapshot's user_level, so the
	 * parameter follows the argument even when the two differ.
	 */
	@Override
	public void trackLevelUp(int level, EventUserProperty userProperty){
		if(!isEnable) return;

		// Runs outside the try, but setUserProperty catches its own exceptions. The bundle reads
		// only the argument, so this event is still logged when userProperty is null.
		setUserProperty(userProperty);
		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", level);
			mFirebaseAnalytics.logEvent("level_up", bundle);
		} catch (Exception e) {}
	}
	/**
	 * Logs expand_silo with the new capacity and the snapshot's level. A null userProperty makes
	 * the user_level read throw inside the try, so nothing is logged and nothing reaches the
	 * caller.
	 */
	@Override
	public void trackUpgradeSilo(int capacity, EventUserProperty userProperty){
		if(!isEnable) return;

		setUserProperty(userProperty);
		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putInt("capacity", capacity);
			mFirebaseAnalytics.logEvent("expand_silo", bundle);
		} catch (Exception e) {}
	}

	/**
	 * Same shape as the silo method under the event name expand_barn; both use the keys user_level
	 * and capacity.
	 */
	@Override
	public void trackUpgradeBarn(int capacity, EventUserProperty userProperty){
		if(!isEnable) return;

		setUserProperty(userProperty);
		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putInt("capacity", capacity);
			mFirebaseAnalytics.logEvent("expand_barn", bundle);
		} catch (Exception e) {}
	}

	/**
	 * Sends account_create with no parameters and without refreshing user properties, because no
	 * snapshot is passed; this logEvent call has no surrounding try.
	 */
	@Override
	public void trackAccountCreation(){
		if(!isEnable) return;

		mFirebaseAnalytics.logEvent("account_create",new Bundle());
	}

	/**
	 * Refreshes the properties before logging so the login event is recorded against the current
	 * snapshot. The empty Bundle means the event carries no parameters of its own, and this
	 * logEvent call is not wrapped either.
	 */
	@Override
	public void trackLogin(EventUserProperty userProperty){
		if(!isEnable) return;

		setUserProperty(userProperty);
		mFirebaseAnalytics.logEvent("login",new Bundle());
	}

	/**
	 * Logs an event named by the caller with an empty Bundle; any exception raised while logging
	 * it is swallowed.
	 */
	@Override
	public void trackGeneralEvent(String eventName, EventUserProperty userProperty){
		if(!isEnable) return;
		// The advanced gate is checked after isEnable, so turning off either flag skips both the
		// property refresh and the event.
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			mFirebaseAnalytics.logEvent(eventName, bundle);
		} catch (Exception e) {}
	}
	//Custom events
	@Override
	public void trackCropsStart(String parent_id, int quantity, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			// From here on, each custom event puts the snapshot's user_level first. A null
			// userProperty therefore throws on this read and the event is skipped without any
			// error reaching the caller.
			bundle.putInt("user_level", userProperty.user_level);
			// The caller's parent_id goes under objectID, the key that the object-related events
			// below share.
			bundle.putString("objectID", parent_id);
			bundle.putInt("quantity", quantity);
			mFirebaseAnalytics.logEvent("crops_start", bundle);
		} catch (Exception e) {}
	}
	/**
	 * Like crops_start without quantity: the level and objectID are sent under fruit_start.
	 */
	@Override
	public void trackFruitStart(String parent_id, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("objectID", parent_id);
			mFirebaseAnalytics.logEvent("fruit_start", bundle);
		} catch (Exception e) {}
	}
	/**
	 * Sends the same two parameters as fruit_start under fruit_cut.
	 */
	@Override
	public void trackFruitCut(String parent_id, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("objectID", parent_id);
			mFirebaseAnalytics.logEvent("fruit_cut", bundle);
		} catch (Exception e) {}
	}
	/**
	 * Records only the level and objectID under animal_start; the bundle holds no quantity key.
	 */
	@Override
	public void trackAnimalStart(String parent_id, int quantity, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("objectID", parent_id);
			mFirebaseAnalytics.logEvent("animal_start", bundle);
		} catch (Exception e) {}
	}
	/**
	 * Level and objectID under machine_start, in the same form as fruit_start.
	 */
	@Override
	public void trackMachineStart(String parent_id, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("objectID", parent_id);
			mFirebaseAnalytics.logEvent("machine_start", bundle);
		} catch (Exception e) {}
	}
	/**
	 * Uses the same three keys as crops_start (user_level, objectID, quantity) under the name
	 * crops_collect.
	 */
	@Override
	public void trackCropsCollect(String parent_id, int quantity, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("objectID", parent_id);
			bundle.putInt("quantity", quantity);
			mFirebaseAnalytics.logEvent("crops_collect", bundle);
		} catch (Exception e) {}
	}
	@Override
	public void trackFruitCollect(String parent_id, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("objectID", parent_id);
			mFirebaseAnalytics.logEvent("fruit_collect", bundle);
		} catch (Exception e) {}
	}
	/**
	 * Like animal_start, the bundle carries only user_level and objectID, here under
	 * animal_collect.
	 */
	@Override
	public void trackAnimalCollect(String parent_id, int quantity, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("objectID", parent_id);
			mFirebaseAnalytics.logEvent("animal_collect", bundle);
		} catch (Exception e) {}
	}
	@Override
	public void trackMachineCollect(String parent_id, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("objectID", parent_id);
			mFirebaseAnalytics.logEvent("machine_collect", bundle);
		} catch (Exception e) {}
	}
	/**
	 * Events with no data of their own, such as open_wheels, send only user_level, so the event
	 * name alone identifies the action.
	 */
	@Override
	public void trackOpenWheels(EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			mFirebaseAnalytics.logEvent("open_wheels", bundle);
		} catch (Exception e) {}
	}
	@Override
	public void trackUnlockMine(EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			mFirebaseAnalytics.logEvent("unlock_mine", bundle);
		} catch (Exception e) {}
	}
	/**
	 * The event is named collect_gemmine, in a different word order from the method; Firebase
	 * records the string, not the method name, so rename with care.
	 */
	@Override
	public void trackGemmineCollect(int mine_level, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putInt("mine_level", mine_level);
			mFirebaseAnalytics.logEvent("collect_gemmine", bundle);
		} catch (Exception e) {}
	}
	/**
	 * The period argument is sent under the key days.
	 */
	@Override
	public void trackHireTom(int period, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putInt("days", period);
			mFirebaseAnalytics.logEvent("hire_tom", bundle);
		} catch (Exception e) {}
	}
	/**
	 * The claimed amount goes under quantity, alongside the level.
	 */
	@Override
	public void trackClaimBonusDiamond(int quantity, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putInt("quantity", quantity);
			mFirebaseAnalytics.logEvent("claim_bonus_diamond", bundle);
		} catch (Exception e) {}
	}
	@Override
	public void trackUnlockTrain(EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			mFirebaseAnalytics.logEvent("unlock_train", bundle);
		} catch (Exception e) {}
	}
	/**
	 * coins_earned and xp_earned are sent as ints. trackSubmitTruckOrder uses the same keys, so
	 * the two events differ only by name (order_train_small_done versus order_truck).
	 */
	@Override
	public void trackSubmitSmallTrainOrder(int coin_earned, int xp_earned, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putInt("coins_earned", coin_earned);
			bundle.putInt("xp_earned", xp_earned);
			mFirebaseAnalytics.logEvent("order_train_small_done", bundle);
		} catch (Exception e) {}
	}
	/**
	 * The remaining time is forwarded as the caller's string without parsing, so its format is
	 * whatever the caller produced.
	 */
	@Override
	public void trackSubmitBigTrainOrder(String remaining_time, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("time_remaining", remaining_time);
			mFirebaseAnalytics.logEvent("order_train_big_done", bundle);
		} catch (Exception e) {}
	}
	/**
	 * Same parameters as the small train order, logged as order_truck.
	 */
	@Override
	public void trackSubmitTruckOrder(int coin_earned, int xp_earned, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putInt("coins_earned", coin_earned);
			bundle.putInt("xp_earned", xp_earned);
			mFirebaseAnalytics.logEvent("order_truck", bundle);
		} catch (Exception e) {}
	}
	@Override
	public void trackUnlockFishing(EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			mFirebaseAnalytics.logEvent("unlock_fishing", bundle);
		} catch (Exception e) {}
	}
	/**
	 * Event names here put the noun first (buildings_buy, deco_buy, pet_buy), while the method
	 * names put the verb first.
	 */
	@Override
	public void trackBuyBuilding(String parent_id, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("objectID", parent_id);
			mFirebaseAnalytics.logEvent("buildings_buy", bundle);
		} catch (Exception e) {}
	}
	@Override
	public void trackRemoveObstacle(String parent_id, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("objectID", parent_id);
			mFirebaseAnalytics.logEvent("remove_obstacle", bundle);
		} catch (Exception e) {}
	}
	/**
	 * The only event that sends its identifier under landID instead of objectID.
	 */
	@Override
	public void trackExpandLand(String land_id, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("landID", land_id);
			mFirebaseAnalytics.logEvent("expand_land", bundle);
		} catch (Exception e) {}
	}
	@Override
	public void trackBuyDeco(String parent_id, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("objectID", parent_id);
			mFirebaseAnalytics.logEvent("deco_buy", bundle);
		} catch (Exception e) {}
	}
	/**
	 * Takes a child_id rather than a parent_id, but the value still goes under objectID, so
	 * pet_buy and pet_feed share one key.
	 */
	@Override
	public void trackBuyPet(String child_id, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("objectID", child_id);
			mFirebaseAnalytics.logEvent("pet_buy", bundle);
		} catch (Exception e) {}
	}
	@Override
	public void trackFeedPet(String parent_id, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("objectID", parent_id);
			mFirebaseAnalytics.logEvent("pet_feed", bundle);
		} catch (Exception e) {}
	}
	/**
	 * trackDecoMove and trackDecoRotate send identical parameters and differ only in the event
	 * name, deco_move or deco_rotate.
	 */
	@Override
	public void trackDecoMove(String parent_id, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("objectID", parent_id);
			mFirebaseAnalytics.logEvent("deco_move", bundle);
		} catch (Exception e) {}
	}
	@Override
	public void trackDecoRotate(String parent_id, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("objectID", parent_id);
			mFirebaseAnalytics.logEvent("deco_rotate", bundle);
		} catch (Exception e) {}
	}
	/**
	 * The widest bundle in this class, with four parameters: level, objectID, coins_earned and
	 * quantity.
	 */
	@Override
	public void trackSubmitNpcOrder(String parent_id, int coin_earned, int quantity, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("objectID", parent_id);
			bundle.putInt("coins_earned", coin_earned);
			bundle.putInt("quantity", quantity);
			mFirebaseAnalytics.logEvent("order_npc", bundle);
		} catch (Exception e) {}
	}
	/**
	 * land_list is sent as listing and land_buy as buy, both ints.
	 */
	@Override
	public void trackVisitOthers(int land_list, int land_buy, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putInt("listing", land_list);
			bundle.putInt("buy", land_buy);
			mFirebaseAnalytics.logEvent("visit_others", bundle);
		} catch (Exception e) {}
	}
	/**
	 * Level only, under open_chest.
	 */
	@Override
	public void trackOpenChest(EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			mFirebaseAnalytics.logEvent("open_chest", bundle);
		} catch (Exception e) {}
	}
	/**
	 * The three xp events log the level argument rather than the snapshot's, so they still log
	 * when userProperty is null; only the name changes between xp_25, xp_50 and xp_75.
	 */
	@Override
	public void trackEXP25(int user_level, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", user_level);
			mFirebaseAnalytics.logEvent("xp_25", bundle);
		} catch (Exception e) {}
	}

	@Override
	public void trackEXP50(int user_level, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", user_level);
			mFirebaseAnalytics.logEvent("xp_50", bundle);
		} catch (Exception e) {}
	}

	@Override
	public void trackEXP75(int user_level, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", user_level);
			mFirebaseAnalytics.logEvent("xp_75", bundle);
		} catch (Exception e) {}
	}
	/**
	 * coin goes under coins and the xp argument under quantity. market_buy and market_list use the
	 * same mapping, so readers of these events find that value in quantity.
	 */
	@Override
	public void trackMarketSell(String item, int coin, int xp, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("objectID", item);
			bundle.putInt("coins", coin);
			bundle.putInt("quantity", xp);
			mFirebaseAnalytics.logEvent("market_sell", bundle);
		} catch (Exception e) {}
	}

	@Override
	public void trackMarketBuy(String item, int coin, int xp, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("objectID", item);
			bundle.putInt("coins", coin);
			bundle.putInt("quantity", xp);
			mFirebaseAnalytics.logEvent("market_buy", bundle);
		} catch (Exception e) {}
	}
	@Override
	public void trackMarketList(String item, int coin, int xp, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("objectID", item);
			bundle.putInt("coins", coin);
			bundle.putInt("quantity", xp);
			mFirebaseAnalytics.logEvent("market_list", bundle);
		} catch (Exception e) {}
	}
	/**
	 * Only three arguments reach the bundle: packageType as packageID, price under type, and
	 * revenue as a float under usDollars. orderID and currency are accepted but not put into it.
	 */
	@Override
	public void trackRevenue(String packageType, String price, String orderID, String currency, float revenue, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("packageID", packageType);
			bundle.putString("type", price);
			bundle.putFloat("usDollars", revenue);
			mFirebaseAnalytics.logEvent("payment", bundle);
		} catch (Exception e) {}
	}
	/**
	 * objectID and type come from the caller's strings, and the diamond count goes under gem, all
	 * under the event name gem_consume.
	 */
	@Override
	public void trackConsumeDiamond(String parent_id, String type, int diamond, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putString("objectID", parent_id);
			bundle.putString("type", type);
			bundle.putInt("gem", diamond);
			mFirebaseAnalytics.logEvent("gem_consume", bundle);
		} catch (Exception e) {}
	}
	/**
	 * The int parameter named type is sent under the key amount; trackNeedGem does the same under
	 * need_gem.
	 */
	@Override
	public void trackNeedCoin(int type, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putInt("amount", type);
			mFirebaseAnalytics.logEvent("need_coin", bundle);
		} catch (Exception e) {}
	}
	@Override
	public void trackNeedGem(int type, EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			bundle.putInt("amount", type);
			mFirebaseAnalytics.logEvent("need_gem", bundle);
		} catch (Exception e) {}
	}
	/**
	 * need_silo and need_barn carry only the level, so the event name says which storage was
	 * short.
	 */
	@Override
	public void trackNeedSilo(EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			mFirebaseAnalytics.logEvent("need_silo", bundle);
		} catch (Exception e) {}
	}
	@Override
	public void trackNeedBarn(EventUserProperty userProperty){
		if(!isEnable) return;
		if(!isEnableAdvanceTracking) return;
		setUserProperty(userProperty);

		try {
			Bundle bundle = new Bundle();
			bundle.putInt("user_level", userProperty.user_level);
			mFirebaseAnalytics.logEvent("need_barn", bundle);
		} catch (Exception e) {}
	}


	@Override
	public void setIsEnable(boolean isEnable) {

	}

	@Override
	public void setIsEnableAdvanceTracking(boolean isEnableAdvanceTracking) {

	}

	// ====================================数据追踪====================================
}
