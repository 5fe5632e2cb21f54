/*
 * Builds the shared EventUserProperty snapshot that goes with DataTrackUtil events, and switches
 * that tracker on or off. setUserProperty decides enablement from a time threshold and the login
 * state, then pushes both flags into the DataTrackUtil. updateEventUserProperty refills one reused
 * snapshot from the game's DynamicDataManager and shop menu. The private helpers derive storage
 * fill ratios and coin shortfall for it. Ratios are formatted with the English locale, so the
 * decimal separator is always a dot.
 */
package com.mitetro.game.platformAPI;

import com.mitetro.game.data.EventUserProperty;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class DataTrackUtilHelper {
	public static int roadSideShopBuy;
	public static int roadSideShopListing;

	/**
	 * Fixed-size counter tables; valid indices are 0-19, 0-14 and 0-5, and any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int[] cropEventCounts = new int[20];
	public static int[] fruitEventCounts = new int[15];
	public static int[] ranchAnimalEventCounts = new int[6];

	private MedievalFarmGame game;
	private DataTrackUtil dataTrackUtil;
	/**
	 * Package-private result of the last setUserProperty call; it stays false until that method
	 * runs.
	 */
	boolean enable = false;
	private long enableTime;
	private NumberFormat goodNumberFormat;

	private EventUserProperty eventUserProperty;

	public DataTrackUtilHelper (MedievalFarmGame game, DataTrackUtil dataTrackUtil) {
		this.game = game;
		this.dataTrackUtil = dataTrackUtil;
		// Default threshold that setUserProperty compares against lastEnableTime; setEnableTime
		// replaces it.
		enableTime = 1507612678000L;
		eventUserProperty = new EventUserProperty();

		DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance(Locale.ENGLISH);
		// The pattern always prints two decimals, so 3.14159f becomes 3.14 and 0.5f becomes 0.50.
		goodNumberFormat = new DecimalFormat("0.00", decimalFormatSymbols);
	}

	/**
	 * The ratio helpers below use String.format, which rounds HALF_UP, while this DecimalFormat
	 * defaults to HALF_EVEN.
	 */
	public String convertFloatToString(float floatNum) {
		return goodNumberFormat.format(floatNum);
	}

	public DataTrackUtil getDataTrackUtil() {
		return dataTrackUtil;
	}

	private String getSiloRatio() {
		float siloRatio;
		int siloCapacity = getSiloCapacity();
		// Multiplying by 1.0f forces float division, so 30 stored of 50 gives 0.60; a zero
		// capacity yields Infinity or NaN rather than an exception.
		siloRatio = game.getDataManager().getDynamicDataManager().getStorageAmount(0) * 1.0f / siloCapacity;

		String result = String.format(Locale.ENGLISH, "%.02f", siloRatio);
		return result;
	}

	private String getBarnRatio() {
		float barnRatio;
		int barnCapacity = getBarnCapacity();
		barnRatio = game.getDataManager().getDynamicDataManager().getStorageAmount(1) * 1.0f / barnCapacity;

		String result = String.format(Locale.ENGLISH, "%.02f", barnRatio);
		return result;
	}

	private int getCoinDeficit() {
		DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();
		int userCoin = dynamicDataManager.getUserCoin();
		int totlaContentRequireCoin = game.getUIManager().getShopMenu().getTotlaContentRequireCoin();
		// Positive when the shop content needs more coins than the user holds: 500 required with
		// 200 held gives 300, and a surplus gives a negative number.
		int coinDeficit = totlaContentRequireCoin - userCoin;
		return coinDeficit;
	}

	private String getCoinDefictRatio() {
		DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();
		int userCoin = dynamicDataManager.getUserCoin();
		int totlaContentRequireCoin = game.getUIManager().getShopMenu().getTotlaContentRequireCoin();
		// The clamped value feeds the numerator as well: 500 required with 200 held gives 0.60,
		// and with 700 held gives -0.40.
		totlaContentRequireCoin = totlaContentRequireCoin <= 0 ? 1 : totlaContentRequireCoin;//避免除0
		float coinDeficitRatio = (totlaContentRequireCoin - userCoin) * 1.0f / totlaContentRequireCoin;

		String result = String.format(Locale.ENGLISH, "%.02f", coinDeficitRatio);
		return result;
	}

	private int getSiloCapacity() {
		DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();
		int siloCapacity = dynamicDataManager.getStorageCapacity(0);
		return siloCapacity;
	}

	private int getBarnCapacity() {
		DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();
		int barnCapacity = dynamicDataManager.getStorageCapacity(1);
		return barnCapacity;
	}

	public void setEnableTime(long time) {
		enableTime = time;
	}

	public void setUserProperty(long lastEnableTime, boolean isLoginCommandSent, boolean isBIServerConnected){
		// Both conditions must hold: with enableTime 1000, a lastEnableTime of 999 disables
		// tracking even after the login command is sent. Advanced tracking follows
		// isBIServerConnected regardless of enable.
		enable = (lastEnableTime >= enableTime) && isLoginCommandSent;
		dataTrackUtil.setIsEnable(enable);
		dataTrackUtil.setIsEnableAdvanceTracking(isBIServerConnected);
	}

	/**
	 * Overwrites and returns the same instance on every call, so a caller keeping an earlier
	 * result sees it change; values are read at call time.
	 */
	public EventUserProperty updateEventUserProperty(){
		DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();
		eventUserProperty.app_store = GameSetting.storeName;
		eventUserProperty.user_id = GameSetting.user_id;
		eventUserProperty.user_level = dynamicDataManager.getUserLevel();
		// These fields, total_spending and since_created are set to fixed literals rather than
		// derived from game state.
		eventUserProperty.user_level_ratio = "0";
		eventUserProperty.test_id = "nil";
		eventUserProperty.network = "unknown";
		eventUserProperty.silo_capacity = getSiloCapacity();
		eventUserProperty.barn_capacity = getBarnCapacity();
		eventUserProperty.silo_ratio = getSiloRatio();
		eventUserProperty.barn_ratio = getBarnRatio();
		eventUserProperty.balance_coin = dynamicDataManager.getUserCoin();
		eventUserProperty.balance_gem = dynamicDataManager.getUserDiamond();
		eventUserProperty.coin_deficit = getCoinDeficit();
		eventUserProperty.coin_deficit_ratio = getCoinDefictRatio();
		eventUserProperty.total_spending = 0.0f;
		eventUserProperty.since_created = 0;
		// Spender and churn flags are copied from static fields of EventUserProperty, so they
		// reflect whatever was last stored there.
		eventUserProperty.nonspender = EventUserProperty.current_nonspender;
		eventUserProperty.bigspender = EventUserProperty.current_bigspender;
		eventUserProperty.churn = EventUserProperty.current_churn;
		return eventUserProperty;
	}
}
