/*
 * Builds, caches and delivers a special-sale offer that pairs a premium-coin package SKU with
 * bonus items. setData decides whether the event runs, based on the store setting, a remote-config
 * flag, a prediction switch, the last purchased SKU, the user level and a cooldown. It then either
 * reloads the SKU and item list saved in shared preferences or picks the next SKU from skuMap and
 * rebuilds the items with generatePackageItem. generatePackageItem spends a diamond budget on the
 * user's missing upgrade parts and puts what is left into removal supplies. resultItems is the
 * shared result that getResultItemsInString and paymentSuccessCallback read; a payment marks the
 * sale consumed, so the next setData builds a fresh offer.
 */
package com.mitetro.game.medievalFarm.gameManager;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;
import com.mitetro.game.data.EventUserProperty;
import com.mitetro.game.data.PaymentData;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.data.dataManager.StaticDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.Manager;
import com.mitetro.game.tool.effectTool.TweenEffectTool;

import java.util.HashMap;

public class SpecialSalePackageManager implements Manager {
	private MedievalFarmGame game;
	
	/**
	 * All three expansion parts are topped up toward the same per-part need reported by the
	 * expansion manager.
	 */
	private String[] expansionItemIds = new String[] {"expansionparts-01", "expansionparts-02", "expansionparts-03"};
	private String[] barnUpgradeItemIds = new String[] {"parts-a-01", "parts-a-02", "parts-a-03"};
	private String[] siloUpgradeItemIds = new String[] {"parts-b-01", "parts-b-02", "parts-b-03"};
	private String[] removeItemIds = new String[] {"supply-01-b", "supply-01-a", "supply-02-a", "supply-02-b", "supply-02-c"};
	
	/**
	 * generatePackageItem overwrites this with the budget for the current SKU, then with whatever
	 * that budget leaves after the parts are bought.
	 */
	private int diamondValue = 374;
	private final String premiumCoinId = "premium-coin";
	
	/**
	 * requireItems first holds each part's shortfall, then the quantity the budget pays for;
	 * resultItems holds the final offer; tempList is scratch space for getResultItemsInString.
	 */
	private Array<BonusItemData> requireItems;
	private Array<BonusItemData> resultItems;
	private Array<BonusItemData> tempList;
	
	private StringBuilder strBuilder;
	/**
	 * Maps the SKU a user last paid for to the package SKU offered next; for example, a plain
	 * coin_c purchase leads to the coin_d package with items.
	 */
	private HashMap<String, String> skuMap;
	
	/**
	 * A cached SKU is reused only if it is one of these item-package SKUs.
	 */
	private ObjectSet<String> itemPackageSkuSet;
	private final String defaultSku;
	
	private String currentSku;
	
	private boolean isStartEvent = false;
	
	/**
	 * Minimum user level for the event, and also for the storage-part and removal-supply parts of
	 * the package.
	 */
	public static final int unlockLevel = 5;
	
	public SpecialSalePackageManager(MedievalFarmGame game) {
		this.game = game;
		requireItems = new Array<BonusItemData>(20);
		resultItems = new Array<BonusItemData>(20);
		tempList = new Array<BonusItemData>(20);
		
		strBuilder = new StringBuilder(512);
		skuMap = new HashMap<String, String>(36);
		
		skuMap.put("villy_com_playdaygames_premium_coin_a", "villy_com_playdaygames_premium_coin_b_with_items");
		skuMap.put("villy_com_playdaygames_premium_coin_b", "villy_com_playdaygames_premium_coin_c_with_items");
		skuMap.put("villy_com_playdaygames_premium_coin_c", "villy_com_playdaygames_premium_coin_d_with_items");
		skuMap.put("villy_com_playdaygames_premium_coin_d", "villy_com_playdaygames_premium_coin_e_with_items");
		skuMap.put("villy_com_playdaygames_premium_coin_e", "villy_com_playdaygames_premium_coin_f_with_items");
		
		skuMap.put("villy_com_playdaygames_premium_coin_b_discount", "villy_com_playdaygames_premium_coin_b_with_items");
		skuMap.put("villy_com_playdaygames_premium_coin_c_discount", "villy_com_playdaygames_premium_coin_b_with_items");
		skuMap.put("villy_com_playdaygames_premium_coin_d_discount", "villy_com_playdaygames_premium_coin_c_with_items");
		skuMap.put("villy_com_playdaygames_premium_coin_e_discount", "villy_com_playdaygames_premium_coin_d_with_items");
		skuMap.put("villy_com_playdaygames_premium_coin_f_discount", "villy_com_playdaygames_premium_coin_e_with_items");
		
		skuMap.put("villy_com_playdaygames_premium_coin_b_with_items", "villy_com_playdaygames_premium_coin_c_with_items");
		skuMap.put("villy_com_playdaygames_premium_coin_c_with_items", "villy_com_playdaygames_premium_coin_d_with_items");
		skuMap.put("villy_com_playdaygames_premium_coin_d_with_items", "villy_com_playdaygames_premium_coin_e_with_items");
		skuMap.put("villy_com_playdaygames_premium_coin_e_with_items", "villy_com_playdaygames_premium_coin_f_with_items");
		
		//vday special sale
		skuMap.put("villy_com_playdaygames_premium_coin_2018_vday1", "villy_com_playdaygames_premium_coin_d_with_items");
		skuMap.put("villy_com_playdaygames_premium_coin_2018_vday2", "villy_com_playdaygames_premium_coin_f_with_items");
		
		itemPackageSkuSet = new ObjectSet<String>(5);
		itemPackageSkuSet.add("villy_com_playdaygames_premium_coin_b_with_items");
		itemPackageSkuSet.add("villy_com_playdaygames_premium_coin_c_with_items");
		itemPackageSkuSet.add("villy_com_playdaygames_premium_coin_d_with_items");
		itemPackageSkuSet.add("villy_com_playdaygames_premium_coin_e_with_items");
		itemPackageSkuSet.add("villy_com_playdaygames_premium_coin_f_with_items");
		
		defaultSku = "villy_com_playdaygames_premium_coin_b_with_items";
	}

	/**
	 * Needs currentSku to be set first, because the payment data for it supplies the budget.
	 */
	private void generatePackageItem() {
		DynamicDataManager dynamicData = game.getDataManager().getDynamicDataManager();
		int userLevel = dynamicData.getUserLevel();
		
		PaymentData data = game.getDataManager().getStaticDataManager().getPaymentData(currentSku);
		// The bonus budget is 15% of the package's coin amount, truncated; for example, 1000 coins
		// gives 150 diamonds.
		diamondValue = (int) (data.itemAmount * 0.15f);
		
		//require item computation
		requireItems.clear();
		
		//lv to get expansion item
		if (userLevel >= 22) {
			int minExpansionPart = game.getWorldManager().getExpansionManager().getLeastExpansionItemNeed();
			
			if (minExpansionPart > 0) {
				int itemAmount;
				for (int i=0; i<expansionItemIds.length; i++) {
					itemAmount = dynamicData.getItemAmount(expansionItemIds[i]);
					
					// Only parts the user holds fewer of than needed are added, each with quantity
					// equal to the shortfall.
					if (itemAmount < minExpansionPart) {
						BonusItemData itemData = new BonusItemData();
						itemData.itemId = expansionItemIds[i];
						itemData.requireQuantity = minExpansionPart - itemAmount;
						requireItems.add(itemData);
					}
				}
			}
		}

		//barn upgrade
		int amount;
		if (userLevel >= unlockLevel) {//lv for unlock
			// Type 1 is used for the barn parts and type 0 for the silo parts; each part of a kind
			// must reach the same count.
			amount = findStorageUpgradeItemNum(1);
			
			int itemAmount;
			for (int i=0; i<barnUpgradeItemIds.length; i++) {
				itemAmount = dynamicData.getItemAmount(barnUpgradeItemIds[i]);
				
				if (itemAmount < amount) {
					BonusItemData itemData = new BonusItemData();
					itemData.itemId = barnUpgradeItemIds[i];
					itemData.requireQuantity = amount - itemAmount;
					requireItems.add(itemData);
				}
			}
			
			//silo upgrade
			amount = findStorageUpgradeItemNum(0);
			
			for (int i=0; i<siloUpgradeItemIds.length; i++) {
				itemAmount = dynamicData.getItemAmount(siloUpgradeItemIds[i]);
				
				if (itemAmount < amount) {
					BonusItemData itemData = new BonusItemData();
					itemData.itemId = siloUpgradeItemIds[i];
					itemData.requireQuantity = amount - itemAmount;
					requireItems.add(itemData);
				}
			}
		}
		
		// The coin entry always comes first and carries the package's full coin amount.
		resultItems.clear();
		BonusItemData bonusData = new BonusItemData();
		bonusData.itemId = premiumCoinId;
		bonusData.requireQuantity = data.itemAmount;
		resultItems.add(bonusData);
		
		StaticDataManager staticData = game.getDataManager().getStaticDataManager();
		//bonus item computation
		if (requireItems.size > 0) {
			int[] ratio = new int[requireItems.size];
			float[] requirePercent = new float[requireItems.size];
			int[] resultValue = new int[requireItems.size];
			int total = 0;
			
			// ratio holds running totals used for a weighted pick; for example, shortfalls 4, 2, 6
			// give ratio 4, 6, 12 and total 12.
			for (int i=0; i<ratio.length; i++) {
				total += requireItems.get(i).requireQuantity;
				ratio[i] = total;
			}
			
			for (int i=0; i<requirePercent.length; i++) {
				requirePercent[i] = requireItems.get(i).requireQuantity * 1.0f / total;
			}
			
			int tempDiamond = diamondValue;
			int tempAmount;
			for (int i=0; i<requireItems.size; i++) {
				tempAmount = staticData.getInstantBuyDiamond(requireItems.get(i).itemId);
				// Each part gets its share of the budget rounded down to whole units; with budget
				// 150, share 4/12 and unit price 20, 150*0.333/20 = 2.5 becomes 2 units, or 40
				// diamonds.
				resultValue[i] = (int) (diamondValue * requirePercent[i] / tempAmount) * tempAmount;
				tempDiamond -= resultValue[i];
			}
			
			int randomIndex;
			boolean isEnough = false;
			
			// Spends the leftover one unit at a time on a part picked with odds weighted by
			// shortfall. The loop ends at the first pick whose unit price is more than what
			// remains, or when the leftover reaches zero.
			while (tempDiamond > 0) {
				randomIndex = (int) (total * Math.random());
				
				for (int i=0; i<ratio.length; i++) {
					if (randomIndex <= ratio[i]) {
						tempAmount = staticData.getInstantBuyDiamond(requireItems.get(i).itemId);
						
						if (tempAmount > tempDiamond) {
							isEnough = true;
						} else {
							resultValue[i] += tempAmount;
							tempDiamond -= tempAmount;
						}
						
						break;
					}
				}
				
				if (isEnough) {
					break;
				}
			}
			
			// The diamonds that are still unspent become the budget for the removal supplies
			// below.
			diamondValue = tempDiamond;
			
			for (int i=0; i<requireItems.size; i++) {
				if (resultValue[i] > 0) {
					tempAmount = staticData.getInstantBuyDiamond(requireItems.get(i).itemId);
					// Diamond values are turned back into unit counts, and parts that end with
					// zero units are left out of the offer.
					requireItems.get(i).requireQuantity = resultValue[i] / tempAmount;
				} else {
					requireItems.get(i).requireQuantity = 0;
				}
				
				if (requireItems.get(i).requireQuantity > 0) {
					resultItems.add(requireItems.get(i));
				}
			}
		}
		
		//split the remaining to remove units
		if (userLevel >= unlockLevel) {//lv for unlock
			// The five removal supplies each get an equal fifth of the leftover budget.
			float[] perE = new float[removeItemIds.length];//average percent
			for (int i=0; i<perE.length; i++) {
				perE[i] = 1.0f / perE.length;
			}
			
			int[] resultE =  new int[removeItemIds.length];
			int tempDiamond = diamondValue;
			int tempAmount;
			
			for (int i=0; i<perE.length; i++) {
				tempAmount = staticData.getInstantBuyDiamond(removeItemIds[i]);
				resultE[i] = (int) (diamondValue * perE[i] / tempAmount) * tempAmount;
				tempDiamond -= resultE[i];
			}
			
			// Whole units of the first removal supply soak up the remainder; for example, 30 left
			// at price 12 adds 2 units, and 6 diamonds go unused.
			tempAmount = staticData.getInstantBuyDiamond(removeItemIds[0]);
			amount = tempDiamond / tempAmount;
			resultE[0] += amount * tempAmount;
			
			for (int i=0; i<perE.length; i++) {
				if (resultE[i] > 0) {
					tempAmount = staticData.getInstantBuyDiamond(removeItemIds[i]);
					bonusData = new BonusItemData();
					bonusData.itemId = removeItemIds[i];
					bonusData.requireQuantity = resultE[i] / tempAmount;
					resultItems.add(bonusData);
				}
			}
		}
	}
	
	private String getSkuFromCache(boolean hasTimeLimit) {
		// When hasTimeLimit is true, an SKU saved more than 86400000 ms (24 hours) ago counts as
		// expired and comes back as an empty string.
		String sku = game.getSharePreferenceUtil().getSharePreferencesStringValue("special-sale-sku");
		
		if (hasTimeLimit) {
			long time = game.getSharePreferenceUtil().getSharePreferencesLongValue("special-sale-sku-time");
			
			if (MedievalFarmGame.currentTimeMillis() - time > 86400000) {
				sku = "";
			}
		}
		
		return sku;
	}
	
	private void saveSku(String sku, boolean useTime) {
		// The time stamp is what getSkuFromCache checks for the 24-hour expiry.
		game.getSharePreferenceUtil().editSharePreferences("special-sale-sku", sku);
		
		if (useTime) {
			game.getSharePreferenceUtil().editSharePreferences("special-sale-sku-time", MedievalFarmGame.currentTimeMillis());
		}
	}
	
	/**
	 * Returns how many of each upgrade part the next storage upgrade needs, based on the capacity
	 * that upgrade would reach.
	 */
	public int findStorageUpgradeItemNum(int type) {
		int originCapacity = game.getDataManager().getDynamicDataManager().getStorageCapacity(type);
		
		// Type 2 grows by 5 per upgrade; the other types grow by 25 below 1000 capacity and by 50
		// from 1000 up.
		if (type == 2) {//item upgrade +=5
			originCapacity += 5;
		} else {
			if (originCapacity < 1000) {//item upgrade +=25
				originCapacity += 25;
			} else {
				originCapacity += 50;
			}
		}

		int itemAmount;
		// Type 1 at capacity 200 goes to 225, so (225-50)/25*3 = 21, and 21/3 gives 7 parts;
		// capacity 1100 goes to 1150, so 950/25*3 = 114 plus 150/50*3 = 9, and 123/3 gives 41
		// parts.
		if (originCapacity <= 1000) {
			itemAmount = originCapacity - 50;
			itemAmount = (int) (itemAmount * 1.0f / 25 * 3);
		} else {
			itemAmount = 950;
			itemAmount = (int) (itemAmount * 1.0f / 25 * 3);
			
			int moreItem = originCapacity - 1000;
			itemAmount += (int) (moreItem * 1.0f / 50 * 3);
		}
		
		return itemAmount / 3;
	}
	
	public String getCurrentSku() {
		return currentSku;
	}
	
	public boolean getHasConsumeCurrentSpecialSale() {
		return game.getSharePreferenceUtil().getSharePreferenceBooleanValue("special-sale-consume", false);
	}
	
	/**
	 * Rebuilds resultItems from the two parallel comma lists written by saveResultList; currentSku
	 * must already be set, because it is used for the value check.
	 */
	public void getPackageItemFromCache() {
		resultItems.clear();
		
		String itemIds = game.getSharePreferenceUtil().getSharePreferencesStringValue("special-sale-item-ids");
		String values = game.getSharePreferenceUtil().getSharePreferencesStringValue("special-sale-item-quantitys");
		
		if (itemIds == null || itemIds.equals("")) return;
		
		try {
			// The lists are stored with a trailing comma, and split drops the trailing empty
			// piece.
			String[] idList = itemIds.split(",");
			String[] qtyList = values.split(",");
			
			String itemName;
			int quantity;
			for (int i=0; i<idList.length; i++) {
				itemName = idList[i].replaceAll(",", "");
				quantity = Integer.parseInt(qtyList[i].replaceAll(",", ""));
				
				BonusItemData itemData = new BonusItemData();
				itemData.itemId = itemName;
				itemData.requireQuantity = quantity;
				resultItems.add(itemData);
			}
		} catch (Exception e) {
		}
			
		if (resultItems.size > 0) {
			StaticDataManager staticData = game.getDataManager().getStaticDataManager();
			
			PaymentData payData = staticData.getPaymentData(currentSku);
			// Sums price times quantity for every cached entry, the coin entry included; if the
			// total is over the current SKU's 15% budget, the list is cleared so setData builds a
			// new one.
			int lastDiamondValue = (int) (payData.itemAmount * 0.15f);
			int diamondValue = 0;
			
			for (int i=0; i<resultItems.size; i++) {
				diamondValue += staticData.getInstantBuyDiamond(resultItems.get(i).itemId) * resultItems.get(i).requireQuantity;
			}
			
			if (diamondValue > lastDiamondValue) {
				resultItems.clear();
			}
		}
	}
	
	public Array<BonusItemData> getResultItems() {
		return resultItems;
	}
	
	/**
	 * Gives JSON such as {"data":[{"item_id":"x","quantity":"3"}]} for the non-coin entries only,
	 * with each quantity written as a string.
	 */
	public String getResultItemsInString() {
		tempList.clear();
		
		for (int i=0; i<resultItems.size; i++) {
			if (resultItems.get(i).itemId.equals(premiumCoinId)) {
				continue;
			} else {
				tempList.add(resultItems.get(i));
			}
		}
		
		// strBuilder is shared with saveResultList, so it is cleared before reuse.
		strBuilder.setLength(0);
		strBuilder.append("{");
		
		strBuilder.append("\"data\":[");
		
		for (int i=0; i<tempList.size; i++) {
			strBuilder.append("{");
			
			strBuilder.append("\"item_id\":\""+tempList.get(i).itemId+"\",");
			strBuilder.append("\"quantity\":\""+tempList.get(i).requireQuantity+"\"");
			
			strBuilder.append("}");
			
			if (i+1 < tempList.size) {
				strBuilder.append(",");
			}
		}
		
		strBuilder.append("]");
		strBuilder.append("}");
		
		return strBuilder.toString();
	}
	
	public String getSkuFromServer() {
		// Offers the package that follows the last paid SKU; an empty or unknown SKU falls back to
		// defaultSku.
		String lastSku = game.getDataManager().getDynamicDataManager().getUserData(0).last_payment_sku;
		
		if (lastSku == null || lastSku.equals("")) {
			return defaultSku;
		} else {
			if (skuMap.containsKey(lastSku)) {
				return skuMap.get(lastSku);
			} else {
				return defaultSku;
			}
		}
	}
	
	public boolean isSkuInSpecialSaleSet(String sku) {
		return itemPackageSkuSet.contains(sku);
	}
	
	public boolean isStartEvent() {
		return isStartEvent;
	}
	
	/**
	 * All values in skuMap are non-empty, so a mapped SKU returns false and an SKU absent from the
	 * map returns true; with no purchase at all it returns false.
	 */
	public boolean isUserHasBroughtHighestSku() {
		String lastSku = game.getDataManager().getDynamicDataManager().getUserData(0).last_payment_sku;
		
		if (lastSku == null || lastSku.equals("")) {
			return false;
		} else {
			if (skuMap.containsKey(lastSku)) {
				String newSku = skuMap.get(lastSku);
				
				if (newSku == null || newSku.equals("")) {
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}
		}
	}
	
	public void paymentSuccessCallback(String sku) {
		// Animations start from the centre of the virtual UI viewport.
		int uiVirtualPositionX = (int) (game.getMainScreen().getVirtualUIVPWidth()*0.5f + game.getMainScreen().getUIVPX());
		int uiVirtualPositionY = (int) (game.getMainScreen().getVirtualUIVPHeight()*0.5f + game.getMainScreen().getUIVPY());
		
		TweenEffectTool tween = game.getUIManager().getTopUIMenu().getTweenEffectTool();
		float delay = 0;
		
		for (int i=0; i<resultItems.size; i++) {
			// Item animations start 0.5 seconds apart in list order; the coin animation gets no
			// delay.
			delay = i*0.5f;
			
			if (resultItems.get(i).itemId.equals(premiumCoinId)) {
				tween.addDiamondAnimationUI(uiVirtualPositionX, uiVirtualPositionY, resultItems.get(i).requireQuantity, 0);
			} else {
				// Only non-coin entries are added to the user's inventory here; the coin entry
				// only gets a diamond animation.
				tween.addProductAnimationUI(resultItems.get(i).itemId, uiVirtualPositionX, uiVirtualPositionY, resultItems.get(i).requireQuantity, delay);
				game.getDataManager().getDynamicDataManager().addItemAmount(resultItems.get(i).itemId, resultItems.get(i).requireQuantity, true);
			}
		}
		
		// Marking the sale consumed makes the next setData call pick a new SKU and build a new
		// package.
		saveHasConsumeCurrentSpecialSale(true);
	}
	
	public void saveHasConsumeCurrentSpecialSale(boolean status) {
		game.getSharePreferenceUtil().editSharePreferences("special-sale-consume", status);
	}
	
	/**
	 * Writes ids and quantities as two comma-terminated lists in the same order, the format
	 * getPackageItemFromCache reads.
	 */
	public void saveResultList() {
		strBuilder.setLength(0);
		
		for (int i=0; i<resultItems.size; i++) {
			strBuilder.append(resultItems.get(i).itemId + ",");
		}
		
		game.getSharePreferenceUtil().editSharePreferences("special-sale-item-ids", strBuilder.toString());
		
		strBuilder.setLength(0);
		
		for (int i=0; i<resultItems.size; i++) {
			strBuilder.append(resultItems.get(i).requireQuantity + ",");
		}
		
		game.getSharePreferenceUtil().editSharePreferences("special-sale-item-quantitys", strBuilder.toString());
	}
	
	@Override
	public void initialSetting() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void pause() {
	}
	
	@Override
	public void setData() {
		// With store setting 2, the method returns before isStartEvent or the item lists are
		// reset.
		if (GameSetting.STORE == 2) return;
		
		isStartEvent = false;
		
		DynamicDataManager dynamicData = game.getDataManager().getDynamicDataManager();
		int currentLevel = dynamicData.getUserLevel();
		
		boolean enableForecastSystem = false;
		
		if (game.getDataManager().getStaticDataManager().getGameParameter().SWITCH_PREDICTION_FEATURE.getAsInt() == 1) {
			enableForecastSystem = true;
		}
		
		String getConfig = game.getRemoteConfigUtil().getString("village_bigspender_2020");
		boolean enable = false;
		
		if (getConfig != null && getConfig.equals("true")) {
			if (enableForecastSystem) {
				if (!isUserHasBroughtHighestSku()) {
					enable = true;
				}
			}	
		}
		
		// This user property follows the remote flag alone, whether or not the event is enabled.
		EventUserProperty.current_bigspender = (getConfig != null && getConfig.equals("true")) ? true : false;
		
		requireItems.clear();
		resultItems.clear();
		
		if (enable && currentLevel >= unlockLevel) {
			long cooldown = dynamicData.getUserData(0).spend_cooldown;
			
			// No package is built or loaded while the cooldown is still running, so isStartEvent
			// stays false.
			if (MedievalFarmGame.currentTimeMillis() > cooldown) {
				// After a consumed sale, the next SKU and a fresh package are built and the
				// consumed flag is cleared.
				if (getHasConsumeCurrentSpecialSale()) {
					currentSku = getSkuFromServer();
					saveSku(currentSku, true);
					generatePackageItem();
					
					if (resultItems.size > 0) {
						saveResultList();
					}
					
					saveHasConsumeCurrentSpecialSale(false);
				} else {
					currentSku = getSkuFromCache(true);
					// The cache is ignored when the saved SKU is missing, older than 24 hours, or
					// not an item-package SKU.
					boolean hasReset = (currentSku == null || currentSku.equals("") || !isSkuInSpecialSaleSet(currentSku)) ? true : false;
					
					if (!hasReset) {
						getPackageItemFromCache();
					}
					
					// Regenerates the package when the cache gave no items or its value check
					// cleared them.
					if (resultItems.size <= 0) {
						currentSku = getSkuFromServer();
						saveSku(currentSku, true);
						generatePackageItem();
						
						if (resultItems.size > 0) {
							saveResultList();
						}
						
						saveHasConsumeCurrentSpecialSale(false);
					}
				}
			}
			
			if (resultItems.size > 0) {
				isStartEvent = true;
			}
		}
	}

	@Override
	public void worldChangedUpdate() {
		
	}
	
	//member class
	public static class BonusItemData {
		public String itemId;
		public int requireQuantity;
	}

	@Override
	public void dispose() {
	}
}
