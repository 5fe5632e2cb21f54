/*
 * Manages random item drops and level-up rewards. setData loads the current level's drop rate and
 * drop cap from static data, the stored drop count from dynamic data, and a drop list parsed from
 * the server's player data. tryGetRwardItem rolls a chance and grants the next item from that
 * list. setLevelReward resets the drop state, fills parallel id and count arrays for display and
 * may credit the rewards. setData or updateDropItemData must run before drops can happen, since
 * dropItemData starts as null.
 */
package com.mitetro.game.medievalFarm.gameManager;

import com.google.gson.JsonObject;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.data.LevelData;
import com.mitetro.game.data.dataManager.StaticDataManager;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.Manager;

import java.util.Random;

public class RewardManager implements Manager {

	private MedievalFarmGame game;
	private Random intGenerator;
	/**
	 * reward_unlockLevel is the lowest user level at which tryGetRwardItem can drop anything.
	 */
	public static final int
		reward_unlockLevel = 5,
		threshold_reward_unlockLevel = 15;

	private double currentDropRate;
	private int currentMaxDropCount, currentDropCount;
	/**
	 * itemIds and itemNums are parallel, so index i pairs an id with its count. tempItemIds holds
	 * only the paid rewards, so unlock lists can be checked against them. newItems is refilled by
	 * each static data lookup.
	 */
	private Array<String> itemIds, newItems,
		tempItemIds;
	private Array<Integer> itemNums,
		tempItemNums;
	/**
	 * Stays null until setData or updateDropItemData runs, and levelUpCallback sets it back to
	 * null, which blocks drops until a new list arrives.
	 */
	private DropItemData dropItemData = null;
	
	public RewardManager(MedievalFarmGame g) {
		game = g;
		intGenerator = new Random(System.currentTimeMillis());
		itemIds = new Array<String>();
		itemNums = new Array<Integer>();
		newItems = new Array<String>();
		tempItemIds = new Array<String>();
		tempItemNums = new Array<Integer>();
	}

	/**
	 * Compares rate with a uniform float in [0,1), so a rate of 0 never drops and a rate of 1 or
	 * more always does. For example, a rate of 0.3 succeeds about 30% of the time.
	 */
	private boolean canDrop(double rate) {
		float i = intGenerator.nextFloat();
		if(rate != 0 && rate > i)
			return true;
		else
			return false;
	}

	/**
	 * Loads the new level's rate and cap and zeroes both the in-memory and the stored drop count.
	 */
	private void levelUpCallback(int level) {
		currentDropRate = game.getDataManager().getStaticDataManager().getDropConversionRate(level);
		currentMaxDropCount = game.getDataManager().getStaticDataManager().getMaxDropItemCount(level);
		game.getDataManager().getDynamicDataManager().setDropCount(0);
		currentDropCount = 0;
		dropItemData = null;
	}
	public Array<String> getLevelUpItemIds() {
		return itemIds;
	}
	public Array<Integer> getlevelUpItemNums() {
		return itemNums;
	}
	@Override
	public void initialSetting() {

	}
	@Override
	public void setData() {
		int level = game.getDataManager().getDynamicDataManager().getUserLevel();
		currentDropRate = game.getDataManager().getStaticDataManager().getDropConversionRate(level);
		currentMaxDropCount = game.getDataManager().getStaticDataManager().getMaxDropItemCount(level);
		currentDropCount = game.getDataManager().getDynamicDataManager().getCurrentDropCount();
		JsonObject _d = game.getServerResponseHandler().getServerJsonData().playerDataJson.get("data").getAsJsonObject();
		JsonObject _r = _d.get("drop_item_data").getAsJsonObject();
		dropItemData = game.getGson().fromJson(_r, DropItemData.class);
	}
	@Override
	public void worldChangedUpdate() {

	}

	/**
	 * When isReward is false the arrays are only filled for display and nothing is credited. Coin
	 * and premium-coin are appended only when their amount is nonzero.
	 */
	public void setLevelReward(int levelup, boolean isReward) {
		levelUpCallback(levelup);
		StaticDataManager sdm = game.getDataManager().getStaticDataManager();
		LevelData levelData = sdm.getLevelData(levelup);
		boolean isNew = true;
		itemIds.clear();
		itemNums.clear();
		tempItemIds.clear();
		tempItemNums.clear();

		for(LevelData.BonusItem bonusItem : levelData.items) {
			tempItemIds.add(bonusItem.item_id);
			tempItemNums.add(bonusItem.quantity);
			if(isReward)
				game.getDataManager().getDynamicDataManager().addItemAmount(bonusItem.item_id, bonusItem.quantity, false);
		}
		if(levelData.coin != 0) {
			tempItemIds.add("coin");
			tempItemNums.add(levelData.coin);
			if(isReward)
				game.getDataManager().getDynamicDataManager().adjustCoin(levelData.coin);
		}
		if(levelData.premium_coin != 0) {
			tempItemIds.add("premium-coin");
			tempItemNums.add(levelData.premium_coin);
			if(isReward)
				game.getDataManager().getDynamicDataManager().adjustDiamond(levelData.premium_coin);
		}

		// Copies the paid rewards first, so itemIds lists them ahead of the unlocks in the same
		// order.
		for(int i = 0; i < tempItemIds.size; i++) {
			itemIds.add(tempItemIds.get(i));
			itemNums.add(tempItemNums.get(i));
		}

		// newly unlocked world objects that are not already rewarded are listed with a count of 0
		sdm.getNewWorldObject(levelup, newItems);
		for(int i = 0; i < newItems.size; i++) {
			isNew = true;
			for(int j = 0; j < tempItemIds.size; j++) {
				if(tempItemIds.get(j).equals(newItems.get(i))) {
					isNew = false;
					break;
				}
			}
			if(isNew) {
				itemIds.add(newItems.get(i));
				itemNums.add(0);
			}
		}

		// same for newly unlocked products
		sdm.getNewProducts(levelup, newItems);
		for(int i = 0; i < newItems.size; i++) {
			isNew = true;
			for(int j = 0; j < tempItemIds.size; j++) {
				if(tempItemIds.get(j).equals(newItems.get(i))) {
					isNew = false;
					break;
				}
			}
			if(isNew) {
				itemIds.add(newItems.get(i));
				itemNums.add(0);
			}
		}
	}

	/**
	 * Returns without dropping if the level is below reward_unlockLevel, the cap is reached, the
	 * list is used up or the slot is null. The chance scales with num, so num 3 at a rate of 0.1
	 * gives 0.3.
	 */
	public void tryGetRwardItem(int num, int x, int y) {
		int level = game.getDataManager().getDynamicDataManager().getUserLevel();
		if(level < reward_unlockLevel || currentDropCount >= currentMaxDropCount)
			return;		
		if(dropItemData == null || dropItemData.pointer >= dropItemData.data.length)
			return;

		double finalRate = num * currentDropRate;
		String itemId = dropItemData.data[dropItemData.pointer];

		if(itemId == null)
			return;

		if(canDrop(finalRate)) {
			// If storage is full the pointer does not move, so the same item is tried again on the
			// next call.
			if(game.getDataManager().getDynamicDataManager().isStorageExcess(itemId, 1))
				return;
			
			// The pointer and both counters advance only after a drop succeeds, which keeps the
			// list position, the cap check and the stored count in step.
			dropItemData.pointer++;
			currentDropCount++;
			game.getDataManager().getDynamicDataManager().addDropCount(1);
			
			// These debug flags are set before the item is added and cleared right after it.
			game.getInsertActionHelper().setActionDebugData(true, itemId, false);
			game.getDataManager().getDynamicDataManager().addItemAmount(itemId, 1, true);
			game.getInsertActionHelper().setActionDebugData(false, itemId, false);
			
			game.getUIManager().getTopUIMenu().getTweenEffectTool().addProductAnimationWithScale(itemId, x, y, 1, 2.5f, 0);
			// Each particle effect is placed only if the pool returned one.
			ParticleEffectPool.PooledEffect pe1, pe2;
			pe1 = game.getGraphicManager().getParticleEffect(4);
			if(pe1 != null) {
				pe1.setPosition(x, y);
				game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(pe1);
			}
			pe2 = game.getGraphicManager().getParticleEffect(5);
			if(pe2 != null) {
				pe2.setPosition(x, y);
				game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(pe2);
			}
			game.getInsertActionHelper().insertDropItemAction(itemId);
		}
	}

	/**
	 * Swaps in a new list, starting at its own pointer, and zeroes the count so the cap starts
	 * over.
	 */
	public void updateDropItemData(DropItemData recData) {
		 dropItemData = recData;
		 game.getDataManager().getDynamicDataManager().setDropCount(0);
		 currentDropCount = 0;
	}

	@Override
	public void pause() {

	}
	@Override
	public void resume() {

	}
	@Override
	public void dispose() {

	}
	
	/**
	 * Holds the ordered drop item ids and the index of the next one to grant. Gson fills it from
	 * "drop_item_data".
	 */
	public static class DropItemData {
		public String[] data;
		public int pointer;
	}
}
