/*
 * Runs a fishing session. init creates a shared ShapeRenderer and both rope objects, which must
 * exist before the phase methods add them to layer 3 of the fish world. Phase one adds the physics
 * rope; phase two swaps it for the reel rope and starts fishing music with a looping sound, and
 * removeObjFishingEnd takes both ropes out and restores pond music. setupFishing rolls the fish,
 * weight and tier from the data manager's current random values, and reuses the last roll while
 * data pointer, zone and lure are unchanged.
 */
package com.mitetro.game.fishWorld;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.data.GameParameter;
import com.mitetro.game.data.dataManager.StaticDataManager;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Ingredient;
import com.mitetro.game.tool.SoundManager;

public class FishingManager {
	private MedievalFarmGame game;
	private FishingRope fishingRope;
	private PhysicRope physicRope;
	private boolean isFishing = false;
	
	private ShapeRenderer shapeRenderer;

	/**
	 * Set back to -1 by clearResource, so the next setupFishing call normally rolls again.
	 */
	private int currentDataPointer = -1;
	private int currentFishZoneId = 0;
	private String lureId = "fishingtool-01-01";
	private String fishId = "fish-001";
	private float fishWeight = 4f;
	private int fishWeightInInteger;
	private int fishTier;
	/**
	 * Handle from the looping play in phase two; stopping needs it to end exactly that sound
	 * instance.
	 */
	private long fishingSoundId;
	
	public FishingManager(MedievalFarmGame game) {
		this.game = game;
	}

	/**
	 * Sums each ingredient's instant-buy diamond price times its quantity; for example, 2 of a
	 * 3-diamond part plus 1 of a 5-diamond part costs 11. With no ingredients, the game parameter
	 * price is used instead.
	 */
	private int getLureDiamondCost(String itemId) {
		GameParameter gameParameter = game.getDataManager().getStaticDataManager().getGameParameter();
		StaticDataManager staticDataManager = game.getDataManager().getStaticDataManager();

		Ingredient[] parts = staticDataManager.getIngredients(itemId);
		int requireDiamond = 0;
		for(Ingredient part : parts){
			requireDiamond += staticDataManager.getInstantBuyDiamond(part.consist_of_item_id) * part.quantity;
		}

		if(parts.length == 0){
			requireDiamond = gameParameter.FISHING_WEIGHT_RED_LURES_COST.getAsInt();
		}
		return requireDiamond;
	}

	public void addObjForFishingPhaseOne() {
		isFishing = true;
		game.getFishWorldManager().getFishWorld().addGameObject(physicRope, 3);
	}
	
	public void addObjForFishingPhaseTwo() {
		game.getFishWorldManager().getFishWorld().removeGameObject(physicRope, 3);
		game.getFishWorldManager().getFishWorld().addGameObject(fishingRope, 3);
		
		game.getMusicManager().playFishingMusic();
		fishingSoundId = game.getSoundManager().play(SoundManager.FarmSound.FISHING, 0.5f, true);
	}
	
	public void clearResource() {
		shapeRenderer = null;
		
		if (physicRope != null)
			physicRope.dispose();
		physicRope = null;
		fishingRope = null;

		currentDataPointer = -1;
		isFishing = false;
	}
	
	public String getCurrentFishId() {
		return fishId;
	}
	
	public int getCurrentFishTier() {
		return fishTier;
	}
	
	public float getCurrentFishWeight() {
		return fishWeight;
	}
	
	public int getCurrentFishWeightInIteger() {
		return fishWeightInInteger;
	}
	
	public String getCurrentLureId() {
		return lureId;
	}
	
	public FishingRope getFishingRope() {
		return fishingRope;
	}

	public PhysicRope getPhysicRope() {
		return physicRope;
	}

	public void init() {
		shapeRenderer = new ShapeRenderer();

		physicRope = new PhysicRope(game, shapeRenderer);
		fishingRope = new FishingRope(game, shapeRenderer);
	}
	
	public boolean isFishing() {
		return isFishing;
	}
	
	public void removeObjFishingEnd() {
		isFishing = false;
		game.getFishWorldManager().getFishWorld().removeGameObject(physicRope, 3);
		game.getFishWorldManager().getFishWorld().removeGameObject(fishingRope, 3);
		
		game.getMusicManager().playFishPondMusic();
		game.getSoundManager().stop(SoundManager.FarmSound.FISHING, fishingSoundId);
	}
	
	public void setupFishing(int fishZoneId, String lureId) {
		FishWorldDataManager fishWorldDataManager = game.getDataManager().getFishWorldDataManager();

		int fishingDataPointer = fishWorldDataManager.getFishingDataPointer();
		// Same pointer, zone and lure mean the same attempt, so the earlier result is kept.
		if (fishingDataPointer == currentDataPointer && currentFishZoneId == fishZoneId && lureId.equals(this.lureId)) {
			return;
		}

		currentDataPointer = fishingDataPointer;
		this.lureId = lureId;
		currentFishZoneId = fishZoneId;
		int randomInt = fishWorldDataManager.getCurrentRandomInteger();
		Array<String> validFishesId = fishWorldDataManager.getIntersetFishIds(fishZoneId, lureId);
		// The random integer is reduced modulo the list size; for example, 17 with 5 valid fish
		// picks index 2. An empty list makes the modulo throw ArithmeticException.
		fishId = validFishesId.get(randomInt%validFishesId.size);

		GameParameter gameParameter = game.getDataManager().getStaticDataManager().getGameParameter();
		FishWorldDataManager.FishData fishData = fishWorldDataManager.getFishData(fishId);

		float rate = fishWorldDataManager.getCurrentRandomDecimal();
		int fishWeightMinInt = fishData.min_weight;
		int fishWeightMaxInt = fishData.max_weight;
		int fishWeightRangeInt = fishWeightMaxInt - fishWeightMinInt;
		
		// Tier thresholds sit at a parameter fraction of the range above the minimum; for example,
		// a factor of 0.5 with a minimum of 2 and a maximum of 6 gives 4.
		float fishBronzeWeightRange = gameParameter.FISHING_WEIGHT_BRONZE_FACTOR.getAsFloat() * fishWeightRangeInt + fishWeightMinInt;
		float fishSilverWeightRange = gameParameter.FISHING_WEIGHT_SILVER_FACTOR.getAsFloat() * fishWeightRangeInt + fishWeightMinInt;

		double addOnValue;

		if (fishData.lure_02 == null)
			addOnValue = 1f * (fishWeightRangeInt * rate);
		else {
			int a = getLureDiamondCost(fishData.lure_01);
			int b = getLureDiamondCost(fishData.lure_02);
			
			// Example: minimum 2, maximum 6, rate 0.5, chosen lure costing 4 diamonds and the
			// dearer lure costing 8 give an add-on of 4 × 0.5 × 0.5 = 1, so the weight is 3.0.
			int maxValue = (a > b) ? a : b;
			// scale the extra weight by the chosen lure's cost relative to the dearer of the fish's two lures
			addOnValue = fishWeightRangeInt * rate * (getLureDiamondCost(lureId) * 1f / maxValue);
		}
		
		// Truncates to thousandths: 3.14159 becomes 3141, and so 3.141.
		fishWeightInInteger = (int) ((fishWeightMinInt + addOnValue)*1000);
		fishWeight = fishWeightInInteger / 1000f;
		// Tier 2 at or above the silver threshold, 1 at or above bronze, otherwise 0.
		fishTier = 0;
		if (fishWeight >= fishSilverWeightRange)
			fishTier = 2;
		else if (fishWeight >= fishBronzeWeightRange)
			fishTier = 1;

	}
}
