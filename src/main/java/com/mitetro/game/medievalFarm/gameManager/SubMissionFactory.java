/*
 * Builds random missions of one, two or three items drawn from a caller-supplied pool, and prices
 * each item in coin and experience from its market coin value. setGameParameter loads the means,
 * deviations and bounds and then builds the log-normal quantity generators, so it has to run
 * before randMission, whose generators are otherwise unset. randMission picks the mission type,
 * draws a total quantity through getReqItemQuantity and splits it with genEachItemQuantity into
 * the shared itemQuantity array. It then draws a discount factor and a conversion rate for each
 * item by redrawing normal samples until they fall inside their ranges.
 */
package com.mitetro.game.medievalFarm.gameManager;

import com.mitetro.game.data.GameParameter;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

import org.apache.commons.math3.distribution.LogNormalDistribution;

import java.util.LinkedList;
import java.util.Random;

public class SubMissionFactory {

	/**
	 * Each type constant is also the index into the per-type arrays, and one less than the number
	 * of items a mission of that type holds.
	 */
	public static final int TYPEONE = 0, TYPETWO = 1, TYPETHREE = 2;

	private MedievalFarmGame game;
	/**
	 * Per-item quantities written by genEachItemQuantity and read by randMission; slots past the
	 * current item count keep values from earlier calls.
	 */
	private int itemQuantity[];
	/**
	 * One generator per mission type; all stay null until setRandomGenerators runs from
	 * setGameParameter.
	 */
	private LogNormalDistribution metalQuantityRandomGenerator[];
	
	private int metal_maxNumberOfItem = 3;
	private float metal_quantityMean[] = {4.232558f, 4.421052f, 4.333333f};
	private float metal_quantitySTD[] = {0.916186f, 0.507257f, 0.516398f};
	/**
	 * Inclusive min and max per mission type, applied after a sample is rounded in
	 * getReqItemQuantity.
	 */
	private int metal_quantityBound[][] = {{2, 6}, {4, 5}, {4, 5}};
	private float metal_discountFactorMean = 0.512065f;
	private float metal_discountFactorSD = 0.137474f;
	/**
	 * randMission keeps redrawing the discount factor until it lies inside this interval.
	 */
	private float metal_discountFactorRange[] = {0.234170f, 0.733959f};
	private float metal_conversionRateMean = 0.985669f;
	private float metal_conversionRateSD = 0.015487f;
	private float metal_conversionRateRange[] = {0.935f, 1.008399f};

	public SubMissionFactory(MedievalFarmGame game) {
		this.game = game;
		metalQuantityRandomGenerator = new LogNormalDistribution[3];
		itemQuantity = new int[3];
	}
	
	// splits the required quantity over one, two or three items, each getting at least one
	private void genEachItemQuantity(int index, int reqQuantity) {
		
		if(index == TYPEONE) {
			itemQuantity[0] = reqQuantity;
		}
		else if(index == TYPETWO) {
			// With reqQuantity 5 the first share is 1 to 4 and the second takes the rest, also 1
			// to 4.
			itemQuantity[0] = (int)(Math.random() * (reqQuantity - 1)) + 1;
			itemQuantity[1] = reqQuantity - itemQuantity[0];
		}
		else {
			// With reqQuantity 5 the first share is 1 to 3; if it is 3, the second is forced to 1
			// and the third gets 1, so each share stays at least 1 while reqQuantity is at least
			// 3.
			itemQuantity[0] = (int)(Math.random() * (reqQuantity - 2)) + 1;
			itemQuantity[1] = (int)(Math.random() * (reqQuantity - itemQuantity[0] - 1)) + 1;
			itemQuantity[2] = reqQuantity - itemQuantity[0] - itemQuantity[1];
		}
	}
	
	// converts mean and standard deviation into the parameters of the log normal distribution
	private void setRandomGenerators() {
		
		for(int i = 0; i < 3; i++) {
			// With the default first-type mean 4.232558 and deviation 0.916186 this gives miu of
			// about 1.420 and sigma of about 0.214.
			float miu = (float)Math.log(metal_quantityMean[i]*metal_quantityMean[i]/Math.sqrt(metal_quantityMean[i]*metal_quantityMean[i] + metal_quantitySTD[i]*metal_quantitySTD[i]));
			float sigma = (float)Math.sqrt(Math.log((metal_quantitySTD[i]*metal_quantitySTD[i])/(metal_quantityMean[i]*metal_quantityMean[i]) + 1));
			
			metalQuantityRandomGenerator[i] = new LogNormalDistribution(miu, sigma);
		}
	}
	
	private int getReqItemQuantity(int index) {
		// Log-normal samples are positive, so rounding gives 0 or more and the next check only
		// lifts 0 to 1. With the default first-type bounds, a sample of 6.7 rounds to 7 and is
		// clamped to 6, while 0.4 becomes 0, then 1, then 2.
		int reqItemQuantity = (int)Math.round(metalQuantityRandomGenerator[index].sample());
		if(reqItemQuantity <= 0) {
			reqItemQuantity += 1;
		}
		
		if(reqItemQuantity < metal_quantityBound[index][0]) {
			reqItemQuantity = metal_quantityBound[index][0];
		}
		else if(reqItemQuantity > metal_quantityBound[index][1]) {
			reqItemQuantity = metal_quantityBound[index][1];
		}
		
		return reqItemQuantity;
	}
	
	private float randSTD(float mean, float sd) {
		// A new Random on each call gives one standard normal sample, which is scaled by sd and
		// shifted by mean.
		Random random = new Random();
		return (float)(random.nextGaussian() * sd + mean);
	}
	
	public MissionFactory.TempMission randMission(LinkedList<MissionFactory.TempItem> itemList) {
		
		MissionFactory.TempMission mission = new MissionFactory.TempMission();
		
		// The thresholds are cumulative: below 0.75 gives one item, below 0.95 two items,
		// otherwise three.
		float prob = (float)Math.random();
		
		// log normal
		int index;
		
		// 0.75
		if(prob < 0.75f) { // TYPEONE
			index = TYPEONE;
		}
		// 0.20
		else if(prob < (0.75f + 0.20f)) { // TYPETWO
			index = TYPETWO;
		}
		// 0.05
		else { // TYPETHREE
			index = TYPETHREE;
		}
		
		int reqQuantity = getReqItemQuantity(index);
		
		genEachItemQuantity(index, reqQuantity);
		
		for(int i = 0; i < index + 1; i++) {
			// Each picked item is removed from itemList, so the caller's list shrinks and must
			// hold at least index + 1 entries; the same object then receives its quantity, coin
			// and experience and goes into the mission.
			int pick = (int)(Math.random() * itemList.size());
			MissionFactory.TempItem baseItem = itemList.get(pick);
			itemList.remove(baseItem);
			
			MissionFactory.TempItem tempItem = baseItem;
			tempItem.setQuantity(itemQuantity[i]);
			mission.getItemList().add(tempItem);
			
			// random discount factor
			float discountFactor;
			do {
				// Math.abs turns negative draws positive before the range check.
				discountFactor = Math.abs(randSTD(metal_discountFactorMean, metal_discountFactorSD));
			} while(discountFactor > metal_discountFactorRange[1] || discountFactor < metal_discountFactorRange[0]);
			
			// calculate coin
			tempItem.setCoin((1 - discountFactor) * tempItem.getMarketCoin());
			// The coin set above is the market coin times one minus the discount, so market 100
			// and factor 0.5 give 50 per unit, and a quantity of 4 adds 200 to the total.
			mission.setTotalCoin(mission.getTotalCoin() + tempItem.getCoin()*tempItem.getQuantity());
			
			// random conversion rate
			float conversionRate;
			do {
				conversionRate = Math.abs(randSTD(metal_conversionRateMean, metal_conversionRateSD));
			} while(conversionRate > metal_conversionRateRange[1] || conversionRate < metal_conversionRateRange[0]);
			
			// calculate experience
			tempItem.setExp(Math.abs(discountFactor*tempItem.getMarketCoin()) / conversionRate);
			// The experience set above is the discounted share divided by the conversion rate:
			// factor 0.5, market 100 and rate 0.98 give about 51.02 per unit, which is then
			// multiplied by the quantity into the total.
			mission.setTotalExp(mission.getTotalExp() + tempItem.getExp()*tempItem.getQuantity());
		}
		
		mission.setNumberOfItem(index + 1);
		
		// Totals build up as floats across items and are rounded only once here, so per-item
		// fractions count until the end.
		mission.setTotalCoin(Math.round(mission.getTotalCoin()));
		
		mission.setTotalExp(Math.round(mission.getTotalExp()));
		
		return mission;
	}
	
	public void setGameParameter(GameParameter parameter) {
		metal_quantityMean[0] = parameter.ONE_TYPE_METAL_LOGNORMAL_MEAN.getAsFloat();
		metal_quantityMean[1] = parameter.TWO_TYPE_METAL_LOGNORMAL_MEAN.getAsFloat();
		metal_quantityMean[2] = parameter.THREE_TYPE_METAL_LOGNORMAL_MEAN.getAsFloat();
		
		metal_quantitySTD[0] = parameter.ONE_TYPE_METAL_LOGNORMAL_SD.getAsFloat();
		metal_quantitySTD[1] = parameter.TWO_TYPE_METAL_LOGNORMAL_SD.getAsFloat();
		metal_quantitySTD[2] = parameter.THREE_TYPE_METAL_LOGNORMAL_SD.getAsFloat();
		
		// Bounds arrive as floats and the cast truncates them, so 4.9 becomes 4.
		metal_quantityBound[0][0] = (int)parameter.ONE_TYPE_METAL_LOGNORMAL_MIN.getAsFloat();
		metal_quantityBound[0][1] = (int)parameter.ONE_TYPE_METAL_LOGNORMAL_MAX.getAsFloat();
		
		metal_quantityBound[1][0] = (int)parameter.TWO_TYPE_METAL_LOGNORMAL_MIN.getAsFloat();
		metal_quantityBound[1][1] = (int)parameter.TWO_TYPE_METAL_LOGNORMAL_MAX.getAsFloat();
		
		metal_quantityBound[2][0] = (int)parameter.THREE_TYPE_METAL_LOGNORMAL_MIN.getAsFloat();
		metal_quantityBound[2][1] = (int)parameter.THREE_TYPE_METAL_LOGNORMAL_MAX.getAsFloat();
		
		metal_discountFactorMean = parameter.METAL_DISCOUNT_MEAN.getAsFloat();
		metal_discountFactorSD = parameter.METAL_DISCOUNT_SD.getAsFloat();
		metal_discountFactorRange[0] = parameter.METAL_DISCOUNT_MIN.getAsFloat();
		metal_discountFactorRange[1] = parameter.METAL_DISCOUNT_MAX.getAsFloat();
		
		metal_conversionRateMean = parameter.METAL_XP_MEAN.getAsFloat();
		metal_conversionRateSD = parameter.METAL_XP_SD.getAsFloat();
		metal_conversionRateRange[0] = parameter.METAL_XP_MIN.getAsFloat();
		metal_conversionRateRange[1] = parameter.METAL_XP_MAX.getAsFloat();
		
		// The generators are rebuilt last so that they use the means and deviations just loaded.
		setRandomGenerators();
	}
}
