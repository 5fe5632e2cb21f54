/*
 * Generates delivery missions for the farm game: random truck missions, train orders, fixed
 * scripted missions, and metal missions that are handed to a sub-factory. setData loads tuning
 * values from GameParameter, builds the log-normal quantity samplers and the Random, then refills
 * the per-type item pools from static data for the player's level. It must run before
 * randTrunkMission, randTrainMission or getNextTrainThreeItems, because they read those pools and
 * generators. A truck mission flows through setItemList, getReqItemQuantity, getCombination, and
 * then a pricing loop that draws a discount and a conversion rate for each item. Train orders keep
 * three "next" item ids between calls. saveNextTrainThreeItem and dispose write them to shared
 * preferences, and initialSetting restores them.
 */
package com.mitetro.game.medievalFarm.gameManager;

import com.google.gson.JsonElement;

import com.mitetro.game.data.GameParameter;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Crop;
import com.mitetro.game.server.worldItemData.Fruit;
import com.mitetro.game.server.worldItemData.Item;
import com.mitetro.game.server.worldItemData.Product;
import com.mitetro.game.server.worldItemData.Rawproduct;
import com.mitetro.game.server.worldObjectData.StaticData;
import com.mitetro.game.tool.FarmLog;
import com.mitetro.game.tool.Manager;

import org.apache.commons.math3.distribution.LogNormalDistribution;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MissionFactory implements Manager{
	
	/**
	 * Type codes double as indices into every per-type array and as the value stored by
	 * TempItem.setType. Codes 0 to 3 are crop, raw product, fruit and product. Code 4 is the pool
	 * that updateItems fills with the product keys it sets aside.
	 */
	public static final int CROP = 0;
	public static final int RAWPRODUCT = 1;
	public static final int FRUIT = 2;
	public static final int PRODUCT = 3;
	public static final int METAL = 4;
	public static final int ALL = 4;
	

	private MedievalFarmGame game;
	/**
	 * One sampler per number of item types in a mission, so index 0 serves one-type missions.
	 * setRandomGenerators builds them from quantityMean and quantitySTD.
	 */
	private LogNormalDistribution[] randomGenerators;
	
	// random generator
	private Random intRanGenerator;
	
	/* basic random generation data */
	private int[] listSize = new int[5]; // 0: crop	1: raw product	2: fruit	3: product	4: metal
	/**
	 * Starts at 5 only to size selectedItems in the constructor. randTrunkMission then overwrites
	 * it with the number of unlocked type counts, which never exceeds 5, so selectedItems always
	 * has room.
	 */
	private int maxNumberOfItem = 5;
	
	// mean and SD of quantity
	private TempItem[] selectedItems;
	/**
	 * Defaults indexed by number of item types minus one. setLogNormalData overwrites them, and
	 * setRandomGenerators turns them into samplers.
	 */
	private float[] quantityMean = new float[]{8.110599f,2.977169f,1.880184f,1.394286f,1.128571f};
	private float[] quantitySTD = new float[]{9.768464f,2.064205f,0.988088f,0.726329f,0.335927f};
	private float[] quantityMedian = new float[]{5,2,2,1,1};
	/**
	 * Inclusive [min, max] clamp for a sampled quantity, again indexed by number of types minus
	 * one. setLogNormalData replaces these values.
	 */
	private int[][] quantityBound = new int[][]{{1,79},{1,15},{1,6},{1,7},{1,2}};
	
	// unlock level 
	private int[] typeUnlockLevel = new int[]{6,6,6,11,16};
	
	// item list
	private LinkedList<TempItem> cropPool = new LinkedList<TempItem>();
	/**
	 * The pools hold every unlocked item per type and are rebuilt by updateItems. trainProductPool
	 * receives only the products added with isAll set.
	 */
	private LinkedList<TempItem> rawproductPool = new LinkedList<TempItem>();
	private LinkedList<TempItem> fruitPool = new LinkedList<TempItem>();
	private LinkedList<TempItem> productPool = new LinkedList<TempItem>();
	private LinkedList<TempItem> metalPool = new LinkedList<TempItem>();
	private LinkedList<TempItem> trainProductPool = new LinkedList<TempItem>();
	
	/**
	 * Working copies of the pools for a single truck mission. getRanItem removes each pick, so one
	 * mission never names the same item twice.
	 */
	private LinkedList<TempItem> crops = new LinkedList<TempItem>();
	private LinkedList<TempItem> rawproducts = new LinkedList<TempItem>();
	private LinkedList<TempItem> fruits = new LinkedList<TempItem>();
	private LinkedList<TempItem> products = new LinkedList<TempItem>();
	private LinkedList<TempItem> metals = new LinkedList<TempItem>();
	private LinkedList<TempItem> trainItems = new LinkedList<TempItem>();
	
	/**
	 * combinationData[n-1][type] is the [min, max] range of per-item quantity for which that type
	 * is allowed when n item types are requested. Slot 4 is the "other" range.
	 */
	private float[][][] combinationData = new float[5][5][2];  // number, (crop/raw/fruit/product/other), (min/max)
	/**
	 * Item counts per type, captured when a truck mission starts. They serve as the selection
	 * weights in getRanItemGroup and are not reduced as items are drawn.
	 */
	private int[] itemTypeNum = new int[5]; // 0: crop, 1: raw, 2: fruit, 3: product, 4: other 
	/**
	 * Each row holds a candidate type and its weight. Only the first `loop` rows filled by
	 * getCombination are read by getRanItemGroup.
	 */
	private int[][] itemTypeData = new int[5][2]; // type index, num
	/**
	 * Holds 1 when the requested quantity lies inside that type's range for the current number of
	 * types, and -1 otherwise.
	 */
	private int[] selectedCombinations = new int[5];
	
	// discount factor data
	// index: type,  [0]:mean , [1]:std
	private float[] discountFactorMeans = new float[5]; 
	private float[] discountFactorSTDs = new float[5]; 
	// [0]:min ,[1]:max
	private float[][] discountFactorRange = new float[5][2]; 
	
	// conversion rate data
	private float[] conversionRateMeans = new float[5]; 
	private float[] conversionRateSTDs = new float[5];
	 // [0]:min ,[1]:max
	private float[][] conversionRateRange = new float[5][2];
	
	// ==== fixed missions ===
	// metal trunk data
	private String[][] items_4 = new String[][]{ {"rawproduct-01",""}, {"rawproduct-01","crop-01"},  {"crop-01","crop-02"} };
	/**
	 * Scripted mission tables have one row per step. Each row gives two item ids, where an empty
	 * string means there is no second item, the matching quantities, and a reward of {coin, exp}.
	 */
	private int[][] itemsNum_4 = new int[][]{ {2,0},{1,4},{3,2}};
	private int[][] reward_4 = new int[][]{{16,14},{16,11},{10,7}};
	private String[][] items_5 = new String[][]{ {"product-01-01",""}, {"crop-01",""}, {"rawproduct-01",""} , {"product-01-01","crop-02"} };
	private int[][] itemsNum_5 = new int[][]{ {1,0},{7,0},{3,0},{1,2}};
	private int[][] reward_5 = new int[][]{{11,11},{14,7},{24,21},{15,15}};
	/**
	 * Progress pointers into the scripted tables. Each getFakeSetMission call advances one, and
	 * dispose persists them under the truck_tu_ptr keys.
	 */
	private int mission_4_ptr = 0;
	private int mission_5_ptr = 0;
	// train trunk data
	private String[][] items_6 = new String[][]{ {"crop-01","crop-02"},  {"product-01-01",""}, {"rawproduct-01",""},  {"rawproduct-02",""} };
	private int[][] itemsNum_6 = new int[][]{ {1,1},{1,0},{1,0},{1,0}};
	private int[][] reward_6 = new int[][]{{4,4},{12,10},{8,8},{12,15}};
	private int mission_6_ptr = 0;
	// train data
	private int trainMissionExp = 0;
	private int trainMissionScore = 0;
	
	// sub mission factory
	private SubMissionFactory subMissionfactory;
	
	/**
	 * Ids of the items the next train order will ask for. A slot stays null until it is drawn or
	 * restored by initialSetting.
	 */
	private String[] nextTrainThreeItems = new String[3];
	
	/**
	 * Restores scripted-mission progress written by dispose. typeUnlockLevel is replaced by a
	 * zero-filled array here, so every unlock level reads 0 until setCombinationData runs.
	 */
	public MissionFactory(MedievalFarmGame game){
		this.game = game;
		randomGenerators = new LogNormalDistribution[5];
		selectedItems = new TempItem[maxNumberOfItem];
		typeUnlockLevel = new int[5];
		
		mission_4_ptr = game.getSharePreferenceUtil().getSharePreferencesIntValue("truck_tu_ptr4");
		mission_5_ptr = game.getSharePreferenceUtil().getSharePreferencesIntValue("truck_tu_ptr5");
		mission_6_ptr = game.getSharePreferenceUtil().getSharePreferencesIntValue("truck_tu_ptr6");
		subMissionfactory = new SubMissionFactory(game);
		for(int i = 0 ; i < 3 ; i++ ) this.nextTrainThreeItems[i] = null;
	}
	
	/**
	 * Wraps an id, price and type code in a TempItem and appends it to that type's pool. isAll
	 * matters only for type 3, where it also places the item in trainProductPool. A type outside 0
	 * to 4 adds nothing.
	 */
	private void addItem(String item_id , float price ,int type , boolean isAll ){
		TempItem tmp = new TempItem();
		tmp.setId(item_id);
		tmp.setMarketCoin(price);
		tmp.setType(type);
		switch(type){
		case 0: 
			cropPool.add(tmp);
			break;
		case 1: 
			rawproductPool.add(tmp);
			break;
		case 2: 
			fruitPool.add(tmp);
			break;			
		case 3: 
			productPool.add(tmp);
			if(isAll){
				trainProductPool.add(tmp);
			}
			break;
		case 4: 
			metalPool.add(tmp);
			break;
		}
	}
	
	/**
	 * Empties only the pools. The working lists keep their contents until setItemList or
	 * setTrainItemList copies the pools again.
	 */
	private void clear(){
		cropPool.clear();
		rawproductPool.clear();
		fruitPool.clear();
		productPool.clear();
		metalPool.clear();
		trainProductPool.clear();
	}
	
	
	// for trunk mission
	private void getCombination(TempItem[] items , int numberOfItem , int quantity ){
		
		// Fills items[0..numberOfItem-1] with distinct items, one slot at a time, choosing each
		// slot's type by weighted random among the candidates allowed for that slot. index selects
		// the combinationData row for this many item types.
		int index = numberOfItem - 1;
		
		for(int i = 0 ; i < 5 ; i++ ) this.selectedCombinations[i] = -1;
		
		// search possible combination for the given quantity and type number
		float q = quantity;
		// For example, with two types requested, a crop range of 1 to 20, a product range of 1 to
		// 3, and quantity 6, crop is marked 1 and product -1.
		if(q >= combinationData[index][0][0] && q <= combinationData[index][0][1]) this.selectedCombinations[0] = 1;
		if(q >= combinationData[index][1][0] && q <= combinationData[index][1][1]) this.selectedCombinations[1] = 1;
		if(q >= combinationData[index][2][0] && q <= combinationData[index][2][1]) this.selectedCombinations[2] = 1;
		if(q >= combinationData[index][3][0] && q <= combinationData[index][3][1]) this.selectedCombinations[3] = 1;
		if(q >= combinationData[index][4][0] && q <= combinationData[index][4][1]) this.selectedCombinations[4] = 1;
		
		// ramdomly choices
		resetItemTypeData();
		// pre is the type picked for the previous slot. eq stays true while every earlier slot has
		// had the same type.
		int pre = -1;
		boolean eq = true;
		int loop = 0;
		for(int i = 0 ; i < numberOfItem ; i++){
			
			if( i == numberOfItem-1 ){
				
				// In a single-item mission the candidates are only the types 0 to 3 whose one-type
				// range contains the quantity and that still have items left.
				if( i == 0 ){
					loop = 0 ;
					for(int j = 0 ; j < 4 ; j++){
						if( this.selectedCombinations[j] == 1 ){
							if( this.listSize[j] > 0){
								this.itemTypeData[loop][0] = j;
								this.itemTypeData[loop][1] = this.itemTypeNum[j];
								loop++;
							}
						}
					}
				}
				else{
					if(eq){ 
						// previous 1 2 3 item are all same -> all the type can be maximum value
						if(this.selectedCombinations[pre] == 1 && this.selectedCombinations[4] == 1){
							loop = 0 ;
							for(int j = 0 ; j < 4 ; j++){
								if( this.listSize[j] > 0){
									this.itemTypeData[loop][0] = j;
									this.itemTypeData[loop][1] = this.itemTypeNum[j];
									loop ++;
								}
							}
						}
						else if(this.selectedCombinations[pre] == 1 && this.selectedCombinations[4] == -1){
							this.itemTypeData[0][0] = pre;
							this.itemTypeData[0][1] = this.itemTypeNum[pre];
							loop = 1;
						}
						else if(this.selectedCombinations[pre] == -1){
							loop = 0 ;
							for(int j = 0 ; j < 4 ; j++){
								if( j == pre )
									continue;
								if( this.listSize[j] > 0){
									this.itemTypeData[loop][0] = j;
									this.itemTypeData[loop][1] = this.itemTypeNum[j];
									loop ++;
								}
							}
						}
							
					}
					else{
						// When the earlier picks already mix types, the last slot may be any type
						// with items remaining.
						loop = 0 ;
						for(int j = 0 ; j < 4 ; j++){
							if( this.listSize[j] > 0){
								this.itemTypeData[loop][0] = j;
								this.itemTypeData[loop][1] = this.itemTypeNum[j];
								loop ++;
						    }
						}
					}
				}
				
				
				// choose the last item
				int lastItemType = getRanItemGroup(loop);
				TempItem lastItem = this.getRanItem(lastItemType);
				items[i] = lastItem;	
				
			}else{
				
				// Applies only to the first slot of a two-item mission. The last slot is handled
				// by the branch above.
				if( numberOfItem == 2 ){
					// compare two combination max
					
					//  crop is unlocked, we must have available crop
					if( quantity > this.combinationData[1][4][1] ){
						this.itemTypeData[0][0] = 0;
						this.itemTypeData[0][1] = this.itemTypeNum[0];
						loop = 1 ;
					}
					else{
						loop = 0 ;
						for(int j = 0 ; j < 4 ; j++){
							if( this.listSize[j] > 0){
								this.itemTypeData[loop][0] = j;
								this.itemTypeData[loop][1] = this.itemTypeNum[j];
								loop ++;
							}
						}
					}
					// choose the item
					int lastItemType = getRanItemGroup(loop);
					
					TempItem lastItem = this.getRanItem(lastItemType);
					
					items[i] = lastItem;	
					
					// once two chosen types differ, they are no longer all the same
					if(pre != -1 && pre != lastItemType) eq = false;
					pre = lastItemType;
				}
				else{
					// For missions of three or more items, every slot before the last may be any
					// type that still has items.
					loop = 0 ;
					for(int j = 0 ; j < 4 ; j++){
						if( this.listSize[j] > 0){
							this.itemTypeData[loop][0] = j;
							this.itemTypeData[loop][1] = this.itemTypeNum[j];
							loop ++;
					    }
					}
					
					// choose the item
					int lastItemType = getRanItemGroup(loop);
					
					TempItem lastItem = this.getRanItem(lastItemType);
					
					items[i] = lastItem;
					if(pre != -1 && pre != lastItemType) eq = false;
					pre = lastItemType;
				}
				
			}
		}
		
		
	}
	
	/**
	 * Picks a uniformly random item of the given type, removes it from the working list, and
	 * records the new size in listSize. nextFloat lies in [0, 1), so (int)(ran*n) is 0 to n-1; for
	 * example, n = 4 and ran = 0.6 give index 2. Types other than 0 to 3 return null.
	 */
	private TempItem getRanItem(int type){
		
		TempItem ite = null;
		float ran;
		int n;
		switch (type) {
		case 0: // crop
			n = crops.size();
			ran = intRanGenerator.nextFloat();
			ite = crops.get( (int)(ran*n) );
			crops.remove(ite);
			this.listSize[0] = crops.size();
			break;
		case 1: // rawproduct
			n = rawproducts.size();
			ran = intRanGenerator.nextFloat();
			ite = rawproducts.get( (int)(ran*n) );
			rawproducts.remove(ite);
			this.listSize[1] = rawproducts.size();
			break;
		case 2: // fruit
			n = fruits.size();
			ran = intRanGenerator.nextFloat();
			ite = fruits.get( (int)(ran*n) );
			fruits.remove(ite);
			this.listSize[2] = fruits.size();
			break;
		case 3: // product
			n = products.size();
			ran = intRanGenerator.nextFloat();
			ite = products.get( (int)(ran*n) );
			products.remove(ite);
			this.listSize[3] = products.size();
			break;
		default:
			break;
		}
		return ite;
	}
	
	// weighted random choice of a type from itemTypeData
	private int getRanItemGroup(int s){
		
		// cumulative_n[i] is the running sum of the weights in rows 0..i of itemTypeData.
		int[] cumulative_n = new int[s];
		int i , count = 0;
		for(i = 0 ; i < s; i ++ ){
			count += this.itemTypeData[i][1];
			cumulative_n[i] = count;
		}
		// r lies in [0, count), and the first entry whose running total exceeds r wins. Weights 3,
		// 0, 2 give totals 3, 3, 5, so r from 0 to 2 picks the first type and r = 3 or 4 the third.
		// With s = 0 nothing matches and crop (0) is returned.
		int r = (int)(intRanGenerator.nextFloat()*count);
		int type = 0;
		for(i = 0 ; i < s ; i++){
			if( r <  cumulative_n[i]) {
				 type = this.itemTypeData[i][0];
				break;
			}
		}
		return type;
	}
	
	/**
	 * Samples the log-normal for this number of types and rounds to the nearest integer. A result
	 * of 0 is raised to 1, then the value is clamped to quantityBound. For example, a sample of
	 * 0.4 rounds to 0 and becomes 1, and 120.6 under the bound {1, 79} becomes 79.
	 */
	private int getReqItemQuantity(int index){
		
		int randomNumber = (int) Math.round(this.randomGenerators[index].sample());
		
		// bound 
		if(randomNumber<=0) randomNumber++; // bounded
		
		// cut off
		if(randomNumber < this.quantityBound[index][0]) randomNumber = this.quantityBound[index][0];
		else if(randomNumber > this.quantityBound[index][1]) randomNumber = this.quantityBound[index][1];
		return randomNumber;
		
	}
	
	/**
	 * Same rounding and clamping as the other overload, but it builds a fresh
	 * LogNormalDistribution from the given mean and SD on each call instead of using the prepared
	 * samplers.
	 */
	private int getReqItemQuantity(int index, float mean, float std, float median){
		// convert normal generator parameters to lognormal parameters
		float meanSquare = mean * mean;
		float stdSquare = std * std;
		// These formulas pick mu and sigma for the underlying normal so that the log-normal has
		// mean `mean` and standard deviation `std`. For example, mean 2 and SD 2 give mu ≈ 0.347
		// and sigma ≈ 0.833.
		float us = (float) Math.log(meanSquare / Math.sqrt(stdSquare + meanSquare));
		float vs = (float) Math.sqrt(Math.log(stdSquare / meanSquare + 1));
		int randomNumber = (int) Math.round(new LogNormalDistribution(us, vs).sample());
		
		if(randomNumber<=0) randomNumber++;
		
		if(randomNumber < this.quantityBound[index][0]) randomNumber = this.quantityBound[index][0];
		else if(randomNumber > this.quantityBound[index][1]) randomNumber = this.quantityBound[index][1];
		return randomNumber;
	}
	
	/**
	 * Returns an integer in [min, max] inclusive. With min 2 and max 4, Math.random()*3 truncates
	 * to 0, 1 or 2, giving 2, 3 or 4.
	 */
	public static int randInt(int min, int max) { 
		return min + (int)(Math.random() * ((max - min) + 1)); 
	}
	
	/**
	 * Returns one normal draw with mean m and SD s, using a new Random for each call.
	 */
	private double randSTD(float m , float s){
		Random rand = new Random();
		return rand.nextGaussian()*s + m;
	}
	
	/**
	 * Sets rows 0 to 3 to type i with its starting count as weight. Row 4 is left as it was.
	 */
	private void resetItemTypeData(){
		int i;
		for(i = 0 ; i < 4 ; i++){
			this.itemTypeData[i][0] = i;
			this.itemTypeData[i][1] = this.itemTypeNum[i];
		}
	}
	
	
	/**
	 * Joins the three ids with commas. A null slot becomes the text "null", which randTrainMission
	 * treats the same as an empty slot.
	 */
	private void saveNextTrainThreeItem(){
		String value = this.nextTrainThreeItems[0] + "," + this.nextTrainThreeItems[1] + "," + this.nextTrainThreeItems[2];
		game.getSharePreferenceUtil().editSharePreferences("train_order_next_items", value);
	}
	
	/**
	 * typeUnlockLevel[k] is the region value at which missions with k+1 item types become
	 * possible. The later blocks fill combinationData rows 0 to 4 for one to five types.
	 */
	private void setCombinationData(GameParameter gameParameter){
		
		this.typeUnlockLevel[0] = (int) gameParameter.ONE_TYPE_UNLOCK_LEVEL.getAsFloat();
		this.typeUnlockLevel[1] = (int) gameParameter.TWO_TYPE_UNLOCK_LEVEL.getAsFloat();
		this.typeUnlockLevel[2] = (int) gameParameter.THREE_TYPE_UNLOCK_LEVEL.getAsFloat();
		this.typeUnlockLevel[3] = (int) gameParameter.FOUR_TYPE_UNLOCK_LEVEL.getAsFloat();
		this.typeUnlockLevel[4] = (int) gameParameter.FIVE_TYPE_UNLOCK_LEVEL.getAsFloat();
		
		this.combinationData[0][0][0] = gameParameter.ONE_TYPE_CROP_QUANTITY_MIN.getAsFloat();  // crop
		this.combinationData[0][0][1] = gameParameter.ONE_TYPE_CROP_QUANTITY_MAX.getAsFloat(); 
		this.combinationData[0][1][0] = gameParameter.ONE_TYPE_RAW_PRODUCT_QUANTITY_MIN.getAsFloat();   // rawproduct
		this.combinationData[0][1][1] = gameParameter.ONE_TYPE_RAW_PRODUCT_QUANTITY_MAX.getAsFloat(); 
		this.combinationData[0][2][0] = gameParameter.ONE_TYPE_FRUIT_QUANTITY_MIN.getAsFloat();   // fruit
		this.combinationData[0][2][1] = gameParameter.ONE_TYPE_FRUIT_QUANTITY_MAX.getAsFloat(); 
		this.combinationData[0][3][0] = gameParameter.ONE_TYPE_PRODUCT_QUANTITY_MIN.getAsFloat();   // product
		this.combinationData[0][3][1] = gameParameter.ONE_TYPE_PRODUCT_QUANTITY_MAX.getAsFloat(); 
		// The one-type row has no "other" range. The single-item path in getCombination reads only
		// types 0 to 3, so this slot is not consulted there.
		this.combinationData[0][4][0] = 0;
		this.combinationData[0][4][1] = 0;
		
		this.combinationData[1][0][0] = gameParameter.TWO_TYPE_CROP_QUANTITY_MIN.getAsFloat();  // crop
		this.combinationData[1][0][1] = gameParameter.TWO_TYPE_CROP_QUANTITY_MAX.getAsFloat(); 
		this.combinationData[1][1][0] = gameParameter.TWO_TYPE_RAW_PRODUCT_QUANTITY_MIN.getAsFloat();   // rawproduct
		this.combinationData[1][1][1] = gameParameter.TWO_TYPE_RAW_PRODUCT_QUANTITY_MAX.getAsFloat(); 
		this.combinationData[1][2][0] = gameParameter.TWO_TYPE_FRUIT_QUANTITY_MIN.getAsFloat();   // fruit
		this.combinationData[1][2][1] = gameParameter.TWO_TYPE_FRUIT_QUANTITY_MAX.getAsFloat(); 
		this.combinationData[1][3][0] = gameParameter.TWO_TYPE_PRODUCT_QUANTITY_MIN.getAsFloat();   // product
		this.combinationData[1][3][1] = gameParameter.TWO_TYPE_PRODUCT_QUANTITY_MAX.getAsFloat(); 
		this.combinationData[1][4][0] = gameParameter.TWO_TYPE_OTHER_QUANTITY_MIN.getAsFloat();   // other
		this.combinationData[1][4][1] = gameParameter.TWO_TYPE_OTHER_QUANTITY_MAX.getAsFloat(); 
		
		this.combinationData[2][0][0] = gameParameter.THREE_TYPE_CROP_QUANTITY_MIN.getAsFloat();  // crop
		this.combinationData[2][0][1] = gameParameter.THREE_TYPE_CROP_QUANTITY_MAX.getAsFloat(); 
		this.combinationData[2][1][0] = gameParameter.THREE_TYPE_RAW_PRODUCT_QUANTITY_MIN.getAsFloat();   // rawproduct
		this.combinationData[2][1][1] = gameParameter.THREE_TYPE_RAW_PRODUCT_QUANTITY_MAX.getAsFloat(); 
		this.combinationData[2][2][0] = gameParameter.THREE_TYPE_FRUIT_QUANTITY_MIN.getAsFloat();   // fruit
		this.combinationData[2][2][1] = gameParameter.THREE_TYPE_FRUIT_QUANTITY_MAX.getAsFloat(); 
		this.combinationData[2][3][0] = gameParameter.THREE_TYPE_PRODUCT_QUANTITY_MIN.getAsFloat();   // product
		this.combinationData[2][3][1] = gameParameter.THREE_TYPE_PRODUCT_QUANTITY_MAX.getAsFloat(); 
		this.combinationData[2][4][0] = gameParameter.THREE_TYPE_OTHER_QUANTITY_MIN.getAsFloat();   // other
		this.combinationData[2][4][1] = gameParameter.THREE_TYPE_OTHER_QUANTITY_MAX.getAsFloat(); 
		
		this.combinationData[3][0][0] = gameParameter.FOUR_TYPE_CROP_QUANTITY_MIN.getAsFloat();  // crop
		this.combinationData[3][0][1] = gameParameter.FOUR_TYPE_CROP_QUANTITY_MAX.getAsFloat(); 
		this.combinationData[3][1][0] = gameParameter.FOUR_TYPE_RAW_PRODUCT_QUANTITY_MIN.getAsFloat();   // rawproduct
		this.combinationData[3][1][1] = gameParameter.FOUR_TYPE_RAW_PRODUCT_QUANTITY_MAX.getAsFloat(); 
		this.combinationData[3][2][0] = gameParameter.FOUR_TYPE_FRUIT_QUANTITY_MIN.getAsFloat();   // fruit
		this.combinationData[3][2][1] = gameParameter.FOUR_TYPE_FRUIT_QUANTITY_MAX.getAsFloat(); 
		this.combinationData[3][3][0] = gameParameter.FOUR_TYPE_PRODUCT_QUANTITY_MIN.getAsFloat();   // product
		this.combinationData[3][3][1] = gameParameter.FOUR_TYPE_PRODUCT_QUANTITY_MAX.getAsFloat(); 
		this.combinationData[3][4][0] = gameParameter.FOUR_TYPE_OTHER_QUANTITY_MIN.getAsFloat();   // other
		this.combinationData[3][4][1] = gameParameter.FOUR_TYPE_OTHER_QUANTITY_MAX.getAsFloat(); 
		
		this.combinationData[4][0][0] = gameParameter.FIVE_TYPE_CROP_QUANTITY_MIN.getAsFloat();  // crop
		this.combinationData[4][0][1] = gameParameter.FIVE_TYPE_CROP_QUANTITY_MAX.getAsFloat(); 
		this.combinationData[4][1][0] = gameParameter.FIVE_TYPE_RAW_PRODUCT_QUANTITY_MIN.getAsFloat();   // rawproduct
		this.combinationData[4][1][1] = gameParameter.FIVE_TYPE_RAW_PRODUCT_QUANTITY_MAX.getAsFloat(); 
		this.combinationData[4][2][0] = gameParameter.FIVE_TYPE_FRUIT_QUANTITY_MIN.getAsFloat();   // fruit
		this.combinationData[4][2][1] = gameParameter.FIVE_TYPE_FRUIT_QUANTITY_MAX.getAsFloat(); 
		this.combinationData[4][3][0] = gameParameter.FIVE_TYPE_PRODUCT_QUANTITY_MIN.getAsFloat();   // product
		this.combinationData[4][3][1] = gameParameter.FIVE_TYPE_PRODUCT_QUANTITY_MAX.getAsFloat(); 
		this.combinationData[4][4][0] = gameParameter.FIVE_TYPE_OTHER_QUANTITY_MIN.getAsFloat();   // other
		this.combinationData[4][4][1] = gameParameter.FIVE_TYPE_OTHER_QUANTITY_MAX.getAsFloat(); 
		
	}
	
	/**
	 * The setter replaces the array by reference. The samplers change only when
	 * setRandomGenerators runs again, and setLogNormalData writes into whatever array was set
	 * here.
	 */
	public void setQuantityMean(float[] in){
		this.quantityMean = in;
	}
	
	public void setQuantitySTD(float[] in){
		this.quantitySTD = in;
	}
	
	public void setQuantityMedian(float[] in){
		this.quantityMedian = in;
	}
	
	/**
	 * Loads the per-type mean, SD and [min, max] of the truck discount. Fruit (2) and type 4 reuse
	 * the raw product values.
	 */
	private void setDiscountFactor(GameParameter gameParameter){
		
		this.discountFactorMeans[0] = gameParameter.CROP_DISCOUNT_MEAN.getAsFloat();
		this.discountFactorMeans[1] = gameParameter.RAW_PRODUCT_DISCOUNT_MEAN.getAsFloat();
		this.discountFactorMeans[2] = this.discountFactorMeans[1];
		this.discountFactorMeans[3] = gameParameter.PRODUCT_DISCOUNT_MEAN.getAsFloat();
		this.discountFactorMeans[4] = this.discountFactorMeans[1];
		
		this.discountFactorSTDs[0] = gameParameter.CROP_DISCOUNT_SD.getAsFloat();
		this.discountFactorSTDs[1] = gameParameter.RAW_PRODUCT_DISCOUNT_SD.getAsFloat();
		this.discountFactorSTDs[2] = this.discountFactorSTDs[1];
		this.discountFactorSTDs[3] = gameParameter.PRODUCT_DISCOUNT_SD.getAsFloat();
		this.discountFactorSTDs[4] = this.discountFactorSTDs[1];
		
		this.discountFactorRange[0][0] = gameParameter.CROP_DISCOUNT_MIN.getAsFloat();
		this.discountFactorRange[0][1] = gameParameter.CROP_DISCOUNT_MAX.getAsFloat();
		this.discountFactorRange[1][0] = gameParameter.RAW_PRODUCT_DISCOUNT_MIN.getAsFloat();
		this.discountFactorRange[1][1] = gameParameter.RAW_PRODUCT_DISCOUNT_MAX.getAsFloat();
		this.discountFactorRange[2][0] = this.discountFactorRange[1][0];
		this.discountFactorRange[2][1] = this.discountFactorRange[1][1];
		this.discountFactorRange[3][0] = gameParameter.PRODUCT_DISCOUNT_MIN.getAsFloat();
		this.discountFactorRange[3][1] = gameParameter.PRODUCT_DISCOUNT_MAX.getAsFloat();
		this.discountFactorRange[4][0] = this.discountFactorRange[1][0];
		this.discountFactorRange[4][1] = this.discountFactorRange[1][1];
	}
	
	/**
	 * Loads the per-type mean, SD and [min, max] of the rate that divides the discount value into
	 * exp in randTrunkMission.
	 */
	private void setConversionRate(GameParameter gameParameter){
		
		this.conversionRateMeans[0] = gameParameter.CROP_XP_MEAN.getAsFloat();
		this.conversionRateMeans[1] = gameParameter.RAW_PRODUCT_XP_MEAN.getAsFloat();
		// we don't have conversion rate of fruit , use raw product one instead
		this.conversionRateMeans[2] = this.conversionRateMeans[1];
		this.conversionRateMeans[3] = gameParameter.PRODUCT_XP_MEAN.getAsFloat();
		this.conversionRateMeans[4] = this.conversionRateMeans[1];
	
		this.conversionRateSTDs[0] = gameParameter.CROP_XP_SD.getAsFloat();
		this.conversionRateSTDs[1] = gameParameter.RAW_PRODUCT_XP_SD.getAsFloat();
		this.conversionRateSTDs[2] = this.conversionRateSTDs[1];
		this.conversionRateSTDs[3] = gameParameter.PRODUCT_XP_SD.getAsFloat();
		this.conversionRateSTDs[4] = this.conversionRateSTDs[1];
		
		this.conversionRateRange[0][0] = gameParameter.CROP_XP_MIN.getAsFloat();
		this.conversionRateRange[0][1] = gameParameter.CROP_XP_MAX.getAsFloat();
		this.conversionRateRange[1][0] = gameParameter.RAW_PRODUCT_XP_MIN.getAsFloat();
		this.conversionRateRange[1][1] = gameParameter.RAW_PRODUCT_XP_MAX.getAsFloat();
		this.conversionRateRange[2][0] = this.conversionRateRange[1][0];
		this.conversionRateRange[2][1] = this.conversionRateRange[1][1];
		this.conversionRateRange[3][0] = gameParameter.PRODUCT_XP_MIN.getAsFloat();
		this.conversionRateRange[3][1] = gameParameter.PRODUCT_XP_MAX.getAsFloat();
		this.conversionRateRange[4][0] = this.conversionRateRange[1][0];
		this.conversionRateRange[4][1] = this.conversionRateRange[1][1];
	}
	
	/**
	 * Writes each scripted pointer only when it is non-zero. Train ids are saved only when the
	 * first slot is set, and the exp and score only when they are non-zero, so zero values never
	 * overwrite what is already stored.
	 */
	@Override
	public void dispose(){
		
		if(mission_4_ptr != 0)game.getSharePreferenceUtil().editSharePreferences("truck_tu_ptr4",mission_4_ptr );
		if(mission_5_ptr != 0)game.getSharePreferenceUtil().editSharePreferences("truck_tu_ptr5",mission_5_ptr );
		if(mission_6_ptr != 0)game.getSharePreferenceUtil().editSharePreferences("truck_tu_ptr6",mission_6_ptr );
		
		if(nextTrainThreeItems[0]!=null){
			
			String previousItem = nextTrainThreeItems[0] + "," +nextTrainThreeItems[1] + "," + nextTrainThreeItems[2];
			game.getSharePreferenceUtil().editSharePreferences("train_order_next_items", previousItem);
		}
		
		if(trainMissionExp != 0) game.getSharePreferenceUtil().editSharePreferences("train_order_next_exp", trainMissionExp);
		if(trainMissionScore != 0) game.getSharePreferenceUtil().editSharePreferences("train_order_next_score", trainMissionScore);
		
	}
	
	/**
	 * The (int) casts truncate the bounds; for example, a configured 79.9 becomes 79.
	 */
	private void setLogNormalData(GameParameter gameParameter){
		// mean and SD of quantity
		quantityMean[0] = gameParameter.ONE_TYPE_LOGNORMAL_MEAN.getAsFloat(); 
		quantityMean[1] = gameParameter.TWO_TYPE_LOGNORMAL_MEAN.getAsFloat(); 
		quantityMean[2] = gameParameter.THREE_TYPE_LOGNORMAL_MEAN.getAsFloat(); 
		quantityMean[3] = gameParameter.FOUR_TYPE_LOGNORMAL_MEAN.getAsFloat(); 
		quantityMean[4] = gameParameter.FIVE_TYPE_LOGNORMAL_MEAN.getAsFloat(); 
		quantitySTD[0] = gameParameter.ONE_TYPE_LOGNORMAL_SD.getAsFloat(); 
		quantitySTD[1] = gameParameter.TWO_TYPE_LOGNORMAL_SD.getAsFloat(); 
		quantitySTD[2] = gameParameter.THREE_TYPE_LOGNORMAL_SD.getAsFloat(); 
		quantitySTD[3] = gameParameter.FOUR_TYPE_LOGNORMAL_SD.getAsFloat(); 
		quantitySTD[4] = gameParameter.FIVE_TYPE_LOGNORMAL_SD.getAsFloat(); 
		
		quantityBound[0][0] = (int) gameParameter.ONE_TYPE_LOGNORMAL_MIN.getAsFloat(); 
		quantityBound[0][1] = (int) gameParameter.ONE_TYPE_LOGNORMAL_MAX.getAsFloat(); 
		quantityBound[1][0] = (int) gameParameter.TWO_TYPE_LOGNORMAL_MIN.getAsFloat(); 
		quantityBound[1][1] = (int) gameParameter.TWO_TYPE_LOGNORMAL_MAX.getAsFloat(); 
		quantityBound[2][0] = (int) gameParameter.THREE_TYPE_LOGNORMAL_MIN.getAsFloat(); 
		quantityBound[2][1] = (int) gameParameter.THREE_TYPE_LOGNORMAL_MAX.getAsFloat(); 
		quantityBound[3][0] = (int) gameParameter.FOUR_TYPE_LOGNORMAL_MIN.getAsFloat(); 
		quantityBound[3][1] = (int) gameParameter.FOUR_TYPE_LOGNORMAL_MAX.getAsFloat(); 
		quantityBound[4][0] = (int) gameParameter.FIVE_TYPE_LOGNORMAL_MIN.getAsFloat(); 
		quantityBound[4][1] = (int) gameParameter.FIVE_TYPE_LOGNORMAL_MAX.getAsFloat(); 
	}
	
	
	
	/**
	 * Requires quantityMean and quantitySTD to be loaded first; setData calls setLogNormalData
	 * before this. intRanGenerator is created only here, so no truck mission can be generated
	 * before setData.
	 */
	private void setRandomGenerators(){
		// quantity of each number
		for(int i = 0 ; i < 5 ; i++){
			// converte normal generators parameters to lognormal parameters
			float us = (float) Math.log((quantityMean[i] * quantityMean[i]) / 
					Math.sqrt(quantitySTD[i] * quantitySTD[i] + quantityMean[i] * quantityMean[i])); 
			// The same moment conversion as the explicit overload. For example, mean 8.11 and SD
			// 9.77 give sigma ≈ 0.95 and mu ≈ 1.64.
			float vs = (float)Math.sqrt(Math.log ((quantitySTD[i] * quantitySTD[i]) / (quantityMean[i] * quantityMean[i]) + 1));
			randomGenerators[i] = new LogNormalDistribution(us,vs);
		}
		intRanGenerator = new Random(System.currentTimeMillis());
	}
	
	// only for trunk
	private void setItemList() {
		// Copies every pool into the working lists so a new truck mission can draw without
		// replacement, and records each list's size in listSize as it is filled.
		crops.clear();
		rawproducts.clear();
		fruits.clear();
		products.clear();
		metals.clear();
		
		for( TempItem ite:cropPool){
			crops.add(ite);
			listSize[0] = crops.size();
		}
		for( TempItem ite:rawproductPool){
			rawproducts.add(ite);
			listSize[1] = rawproducts.size();
		}
		for( TempItem ite:fruitPool){
			fruits.add(ite);
			listSize[2] = fruits.size();
		}
		for( TempItem ite:productPool){
			products.add(ite);
			listSize[3] = products.size();
		}
		for( TempItem ite:metalPool){
			metals.add(ite);
			listSize[4] = metals.size();
		}
		
	}
	
	/**
	 * Train orders draw from crops, raw products, fruits, and only the products flagged for train
	 * use. updateItems pools only crops whose train_ratio is non-zero.
	 */
	private void setTrainItemList() {
		trainItems.clear();
		for( TempItem ite:cropPool) trainItems.add(ite);
		for( TempItem ite:rawproductPool)  trainItems.add(ite);
		for( TempItem ite:fruitPool)  trainItems.add(ite);
		for( TempItem ite:trainProductPool)  trainItems.add(ite);
	}
	
	// for the fake mission of metal , trunk, train order
	public boolean canGenFakeMission(int missionType){
		// Types 4 and 5 always return true, because getFakeSetMission repeats their last row after
		// the table ends. Type 6 returns true only until its table is used up, and every other
		// type returns false.
		if(missionType==4 || missionType==5)
			return true;
		else if(missionType==6 && mission_6_ptr <  itemsNum_6.length)
			return true;
		else
			return false;
	}
	
	/**
	 * Draws one quantity with the explicit-parameter overload for index 4 and discards the result.
	 */
	public void debug(){
		getReqItemQuantity(4 , 8.110599f, 9.768436f, 5f);
	}
	
	/**
	 * Reads the current pointer for the chosen table and then advances it. Any type other than 4
	 * or 5 uses table 6. A pointer past the end reuses the last row; for example, table 5 has four
	 * rows, so pointer 6 reads row 3.
	 */
	public TempMission getFakeSetMission(int missionType){
		
		TempMission m = new TempMission();
		int[][] itemsNum = null;
		String[][] items = null;
		int[][] reward = null;
		int ptr = 0;
		int current_index = 0;
		
		if(missionType==4){
			itemsNum = this.itemsNum_4;
			items = this.items_4;
			reward = this.reward_4;
			ptr = this.mission_4_ptr;
			this.mission_4_ptr++;
		}
		else if(missionType==5){
			itemsNum = this.itemsNum_5;
			items = this.items_5;
			reward = this.reward_5;
			ptr = this.mission_5_ptr;
			this.mission_5_ptr++;
		}
		else{
			itemsNum = this.itemsNum_6;
			items = this.items_6;
			reward = this.reward_6;
			ptr = this.mission_6_ptr;
			this.mission_6_ptr++;
		}
		
		if(ptr >= itemsNum.length)
			ptr = itemsNum.length-1;
		current_index = ptr; 
		
		int num = 0;
		for(int i = 0 ; i < 2 ; i++){
			// An empty id skips that slot. For example, the row {"rawproduct-01", ""} yields one
			// item, and numberOfItem becomes 1.
			if( !items[current_index][i].equals("") ){
				TempItem t = new TempItem();
				t.setId(items[current_index][i]);
				t.setQuantity(itemsNum[current_index][i]);
				m.getItemList().add(t);
				num++;
			}
		}
		m.setTotalCoin(reward[current_index][0]);
		m.setTotalExp(reward[current_index][1]);
		m.setNumberOfItem(num);
		
		return m;
	}
	
	/**
	 * Returns the stored ids when the first one exists in static data. Otherwise it rebuilds the
	 * train list and draws three distinct entries, removing each one after it is drawn.
	 */
	public String[] getNextTrainThreeItems(){
		// pick new items when none are stored or the stored one is unknown
		if( this.nextTrainThreeItems[0] == null
				|| game.getDataManager().getStaticDataManager().getStaticData().get(this.nextTrainThreeItems[0]) == null ){
			setTrainItemList();
			for(int i = 0 ; i < 3 ; i++){
				TempItem t = trainItems.get((int)(trainItems.size()*Math.random()));
				trainItems.remove(t);
				this.nextTrainThreeItems[i] = t.getId();
			}
		}
		return this.nextTrainThreeItems;
	}
	
	/**
	 * Draws lazily on first use: (int)(Math.random()*300) is 0 to 299, so the result is 200 to
	 * 499.
	 */
	public int getTrainMissionExp(){
		if(trainMissionExp == 0){
			trainMissionExp = (int)(Math.random()*300)+200;
		}
		return trainMissionExp;
	}
	
	/**
	 * (int)(Math.random()*3) is 0, 1 or 2, so the score is 14, 16 or 18.
	 */
	public int getTrainMissionScore(){
		if(trainMissionScore == 0){
			trainMissionScore = (int)(Math.random()*3)*2+14;
		}
		return trainMissionScore;
	}
	
	/**
	 * Builds three single-item train orders. For each slot, the item is the stored next id when
	 * there is one, and a new next id is drawn in its place. With no stored id, two entries are
	 * drawn: one for the order now and one for the next order. Draws remove entries from the train
	 * list, so no two draws in one call repeat an entry.
	 */
	public TempMission[] randTrainMission(int regionType){
		setTrainItemList();
		TempMission[] m = new TempMission[3];
		for(int i = 0 ; i < 3 ; i++) m[i] = new TempMission();
		
		int pick = 0;
		for(int i = 0 ; i < 3 ; i++){
			TempItem t;
			// if the order items are saved
			if( this.nextTrainThreeItems[i] != null && ! this.nextTrainThreeItems[i].equals("") && !this.nextTrainThreeItems[i].equals("null")){
				t = new TempItem();
				t.setId(new String(this.nextTrainThreeItems[i]) );
				pick = (int)(Math.random()*trainItems.size()); 
				TempItem next = trainItems.get(pick);
				trainItems.remove(next);
				this.nextTrainThreeItems[i] = next.getId();
				// if the item id not in static data , change it to choose another
				if(game.getDataManager().getStaticDataManager().getStaticData().get(t.getId()) == null ){
					t.setId(new String(this.nextTrainThreeItems[i]));     
				}
			}
			else{
				pick = (int)(Math.random()*trainItems.size()); 
				t = trainItems.get(pick);
				trainItems.remove(t);
				pick = (int)(Math.random()*trainItems.size()); 
				TempItem tmp = trainItems.get(pick);
				trainItems.remove(tmp);
				this.nextTrainThreeItems[i] = tmp.getId();
			}
			// Quantity is uniform in [train_quantity_min, train_quantity_max]. Per unit, exp value
			// = train_ratio * price and coin = that value * train_coin_discount. Totals are
			// quantity * coin and quantity * (value - coin). For example, price 10, ratio 2,
			// discount 0.25 and quantity 3 give coin 15 and exp 45.
			Item staticItem = (Item) this.game.getDataManager().getStaticDataManager().getStaticData().get(t.getId());
			t.setMarketCoin(staticItem.price);
			t.setValueSet(staticItem.train_ratio,staticItem.train_coin_discount,staticItem.train_quantity_min, staticItem.train_quantity_max);
			int quantity = (int)(Math.random()*(t.get_quantity_max()-t.get_quantity_min()+1))+t.get_quantity_min();
			t.setQuantity(quantity);
			m[i].getItemList().add(t);
			float exp = t.get_ratio()*t.getMarketCoin();
			float coin = exp*t.get_coin_ratio();
			int score = (int)(Math.random()*(staticItem.train_score_max-staticItem.train_score_min+1))+staticItem.train_score_min;
			m[i].setTotalCoin(t.getQuantity()*coin);
			m[i].setTotalExp(t.getQuantity()*(exp-coin));
			m[i].setScore(score);
		}
		// Redraws the exp for the next order and persists the new next ids.
		trainMissionExp = (int)(Math.random()*300)+200;
		saveNextTrainThreeItem();
		return m;
	}
	
	
	/**
	 * Builds one truck mission in which every requested item has the same quantity. Each item's
	 * payment is discounted from its market price, and its exp comes from that discount.
	 */
	public TempMission randTrunkMission(int regionType){
		
		// set all user harvestable items 
		setItemList();  
		
		// item type num
		itemTypeNum[0] = crops.size();
		itemTypeNum[1] = rawproducts.size();
		itemTypeNum[2] = fruits.size();
		itemTypeNum[3] = products.size();

		
		TempMission m = new TempMission();
			
		// get number of item  type - by unlock level
		this.maxNumberOfItem = 0;
		// maxNumberOfItem becomes the largest k whose unlock level is at or below regionType. For
		// example, levels {6, 6, 6, 11, 16} and region 12 give 4.
		for(int i = 0; i < 5 ; i++){
			if( regionType >= this.typeUnlockLevel[i] ) this.maxNumberOfItem = i+1;
		}
		// ramdomly choice the  number of item
		int numberOfItem = (int)(this.intRanGenerator.nextFloat()*this.maxNumberOfItem)+1;
		// calculate the fram slot of a user , use the regionType
		int userFarmSlotNum = (int) (3+Math.ceil(regionType/2)*3);
		m.setNumberOfItem(numberOfItem );
		m.setUserFarmSlotNum(userFarmSlotNum);
		// generate the number of each item type using a log-normal distribution 
		int reqItemQuantity = getReqItemQuantity(numberOfItem-1);
		m.setQuantityPerType(reqItemQuantity);
		getCombination(this.selectedItems , numberOfItem, reqItemQuantity);

		// generate mission request
		m.setQuantityPerType(reqItemQuantity);
		for(int i = 0 ; i < numberOfItem; i ++){
			
			// The entries in selectedItems are the pool's own TempItem objects, not copies.
			// Setting quantity, coin and exp writes into the pooled object that any earlier
			// mission holding it also sees.
			this.selectedItems[i].setQuantity(reqItemQuantity);
			m.getItemList().add(this.selectedItems[i]);
			
			// generate discount factor
			double _discountFactor;
			// Rejection sampling: the absolute value of a normal draw is repeated until it falls
			// inside this type's [min, max] discount range.
			do{
				 _discountFactor = randSTD(this.discountFactorMeans[this.selectedItems[i].getType()],
						 this.discountFactorSTDs[this.selectedItems[i].getType()]);
				_discountFactor = Math.abs(_discountFactor);
			}while(_discountFactor > this.discountFactorRange[this.selectedItems[i].getType()][1] || 
					_discountFactor < this.discountFactorRange[this.selectedItems[i].getType()][0]);
			// calculate pay coin 
			this.selectedItems[i].setCoin((float) ((1-_discountFactor)*this.selectedItems[i].getMarketCoin()));
			m.setTotalCoin(m.getTotalCoin()+this.selectedItems[i].getCoin()* this.selectedItems[i].getQuantity());
			
			// ganerate exp factor / conversion rate
			double _conversionRate;
			do{
				_conversionRate = randSTD(this.conversionRateMeans[this.selectedItems[i].getType()],
						this.conversionRateSTDs[this.selectedItems[i].getType()]);
				_conversionRate = Math.abs(_conversionRate);
			}while(_conversionRate>this.conversionRateRange[this.selectedItems[i].getType()][1] ||
					_conversionRate<this.conversionRateRange[this.selectedItems[i].getType()][0]);
			// Per-unit exp is the discounted value divided by the conversion rate; for example,
			// discount 0.3 on price 10 with rate 0.5 gives 6.
			float _exp = (float) (Math.abs(_discountFactor*this.selectedItems[i].getMarketCoin())/_conversionRate);
			this.selectedItems[i].setExp(_exp);
			m.setTotalExp(m.getTotalExp()+this.selectedItems[i].getExp()* this.selectedItems[i].getQuantity());
		}
		
		// Only the totals are rounded to whole numbers. Each item keeps its fractional coin and
		// exp.
		m.setTotalCoin(Math.round( m.getTotalCoin()));
		m.setTotalExp(Math.round( m.getTotalExp()));
		return m;
		
	}
	
	/**
	 * Refreshes the working lists so metals matches the current type-4 pool, then lets the
	 * sub-factory build the mission from it.
	 */
	public TempMission randMetalMission(int regionType){
		// get all user harvestable metal items
		setItemList();  
		
		return subMissionfactory.randMission(this.metals);
	}
	
	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
		
	}

	@Override
	public void worldChangedUpdate() {
		

	}
	
	/**
	 * Takes the next train ids from the server's cargo_items first. Any exception, such as a
	 * missing key or a non-string element, is logged and the code falls through. An array longer
	 * than three throws inside the try after the first three slots are filled.
	 */
	@Override
	public void initialSetting() {
		
		// get train order items from server, else from local
		try {
			Iterator<JsonElement> cargo_items = this.game.getServerResponseHandler().getServerJsonData().worldObjectDataJson
					.get("data").getAsJsonObject().get("cargo_items").getAsJsonArray().iterator();
			int k = 0;
			while (cargo_items.hasNext()) {
				JsonElement element = cargo_items.next();
				this.nextTrainThreeItems[k] = element.getAsString();
				k++;
			}
		} catch (Exception e1) {
			FarmLog.log("MissionFactory get share data error :" + e1);
		}

		try {
			if ( this.nextTrainThreeItems[0] == null
					|| this.nextTrainThreeItems[1] == null
					|| this.nextTrainThreeItems[2] == null) {
				// using local stored
				String previousItem = game.getSharePreferenceUtil()
						.getSharePreferencesStringValue("train_order_next_items");
				// Local fallback that splits the stored value on commas. Fewer than three parts
				// throws here, and because the exp and score reads share this try, they are
				// skipped as well.
				if (previousItem != null && !previousItem.equals("")) {
					String[] parts = previousItem.split(",");
					for (int i = 0; i < 3; i++)
						this.nextTrainThreeItems[i] = parts[i];
				}
			}

			trainMissionExp = this.game.getSharePreferenceUtil().getSharePreferencesIntValue("train_order_next_exp");
			trainMissionScore = this.game.getSharePreferenceUtil().getSharePreferencesIntValue("train_order_next_score");
		} catch (Exception e1) {
			FarmLog.log("MissionFactory get share data error :" + e1);
		}

	}
	
	/**
	 * setLogNormalData must run before setRandomGenerators, which reads the quantity means and
	 * SDs. updateItems runs last so the pools reflect the current user level.
	 */
	@Override
	public void setData() {
		
		GameParameter gameParameter = this.game.getDataManager().getStaticDataManager().getGameParameter();
		
		setLogNormalData(gameParameter);
		setCombinationData(gameParameter);
		setDiscountFactor(gameParameter);
		setConversionRate(gameParameter);
		setRandomGenerators();
		subMissionfactory.setGameParameter(gameParameter);
		
		updateItems();
	}
	
	/**
	 * Rebuilds every pool from static data, keeping only items whose unlock_level is at or below
	 * the user level. The key prefix before the first '-' picks the pool, and Item keys with any
	 * other prefix are ignored.
	 */
	public void updateItems(){
		// get user level
		int userlevel = this.game.getDataManager().getDynamicDataManager().getUserLevel();
		// read static data to set up item pools
		Map<String,StaticData> staticData = this.game.getDataManager().getStaticDataManager().getStaticData();
		this.clear();
		for( String key :staticData.keySet() ){
			StaticData data = staticData.get(key);
			if ( data instanceof Item ){
				Item tmp = (Item)data;
				if( tmp.unlock_level <= userlevel ){
					String[] type = key.split("-");
					if( type[0].equals("product") ){
						// Product keys whose second segment is 10 or 14 go to pool 4. isAll has no
						// effect for type 4, so they never enter trainProductPool.
						if(type[1].equals("10")||type[1].equals("14")){
							addItem(key , ((Product)data).price , 4 ,true );
							continue; 
						}
						Product pTmp = (Product)data;
						// Other products always join the product pool, and they join the train
						// pool only when train_ratio is non-zero.
						addItem(key , pTmp.price ,3 ,(tmp.train_ratio)!=0 );
					}
					else if( type[0].equals("rawproduct")){
						// Raw products numbered 6 to 10 are left out. Integer.parseInt throws if
						// the second segment is not numeric.
						int index = Integer.parseInt(type[1]);
						if (index >= 6 && index <= 10)
							continue;
						addItem(key , ((Rawproduct)data).price ,1 ,true );
					}else if( type[0].equals("fruit")){
						addItem(key , ((Fruit)data).price ,2 ,true );
					}else if( type[0].equals("crop")){
						// Crops are pooled only when train_ratio is non-zero, which also limits
						// the crop choices for truck missions.
						if((tmp.train_ratio)!=0 ){
							// if this crop can be train order material
							addItem(key , ((Crop)data).price ,0, true );
						}
					}
				}
				
			}
		}
	}

	
	
	
	/**
	 * Per-item mission data. Truck missions fill quantity, coin and exp, while train orders also
	 * set the ratio fields through setValueSet. Type uses the factory's codes 0 to 4.
	 */
	public static class TempItem {
		
		private int type;
		private String item_id;
		private int quantity;
		private float exp;
		private float coin;
		private float marketCoin;
		// for train order, same product will have different ratio and coin
		private float ratio;
		private float coin_ratio;
		private int quantity_min;
		private int quantity_max;
		
		public void setType(int t){
			this.type = t;
		}
		
		public int getType(){
			return type;
		}
		
		public String getId() {
			return item_id;
		}

		public void setId(String id) {
			this.item_id = id;
		}
		
		public int getQuantity() {
			return quantity;
		}

		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}

		public float getExp() {
			return exp;
		}

		public void setExp(float exp) {
			this.exp = exp;
		}

		public float getCoin() {
			return coin;
		}

		public void setCoin(float coin) {
			this.coin = coin;
		}
		
		public float getMarketCoin() {
			return marketCoin;
		}

		public void setMarketCoin(float m) {
			this.marketCoin = m;
		}

		public float get_ratio() {
			return ratio;
		}
		
		public float get_coin_ratio(){
			return coin_ratio;
		}

		public int get_quantity_min() {
			return quantity_min;
		}

		public int get_quantity_max() {
			return quantity_max;
		}

		
		public void setValueSet(float producedRatio,float reduceCoin,int min_q,int max_q){
			
			ratio = producedRatio;
			coin_ratio = reduceCoin;
			quantity_min = min_q;
			quantity_max = max_q;
		}
		
	}
	
	
	/**
	 * A generated mission: its items plus reward totals, kept as doubles until the factory rounds
	 * them. numberOfItem defaults to 1, and the totals and score default to 0.
	 */
	public static class TempMission {
		
		private int numberOfItem;
		private double discountFactor;
		private double totalExp;
		private double totalCoin;
		private int quantityPerType;
		private int userFarmSlotNum;
		private int score;
		
		private List<TempItem> itemList = new LinkedList<TempItem>();
		
		public TempMission(){
			numberOfItem = 1;
			totalCoin = 0;
			totalExp = 0;
			quantityPerType = 0;
			score = 0;
		}
		
		public int getNumberOfItem() {
			return numberOfItem;
		}

		public void setNumberOfItem(int numberOfItem) {
			this.numberOfItem = numberOfItem;
		}

		public double getDiscountFactor() {
			return discountFactor;
		}

		public void setDiscountFactor(double discountFactor) {
			this.discountFactor = discountFactor;
		}

		public double getTotalCoin() {
			return totalCoin;
		}

		public void setTotalCoin(double totalCoin) {
			this.totalCoin = totalCoin;
		}

		public double getTotalExp() {
			return totalExp;
		}

		public void setTotalExp(double totalExp) {
			this.totalExp = totalExp;
		}

		public void setQuantityPerType(int quantityPerType) {
			this.quantityPerType = quantityPerType;
		}

		public void setUserFarmSlotNum(int _userFarmSlotNum){
			this.userFarmSlotNum = _userFarmSlotNum;
		}
		
		public int getUserFarmSlotNum(){
			return userFarmSlotNum;
		}
		
		public List<TempItem> getItemList(){
			return itemList;
		}
		
		/**
		 * Rejects a mission whose combined reward (coin plus exp) strays too far from the items'
		 * market value, whose coin share is outside [0.17, 0.89], or whose single item needs more
		 * than twice the farm slots. For example, market 100 with coin 70 and exp 10 gives a loss
		 * of 0.25 and a coin share of 0.875, so it passes.
		 */
		public boolean isGoodMission(){
			
			boolean result = true;
			// profit  // value lost
			
			float marketCoin = this.getTotalMarketCoin();
			float rewardExp = (float) (this.totalCoin+this.totalExp);
			float valueLost = 0;
			// The loss is measured against the reward and the gain against the market value. The
			// limits are 0.822 for loss (inclusive) and 0.173 for gain.
			if(marketCoin > rewardExp){
				valueLost = (marketCoin - rewardExp)/rewardExp;
				if ( valueLost >= 0.822 ){
					result =false;
				}
			}else if ( rewardExp > marketCoin ) {
				valueLost = (rewardExp- marketCoin)/marketCoin;
				if ( valueLost > 0.173){
					result = false;
				}
			}
			
			double coinRewardRatio = this.totalCoin/rewardExp;
			if ( coinRewardRatio > 0.89  ){
				result = false;
			}else if ( coinRewardRatio <  0.17 ){
				result = false;
			}
			
			// This limit applies only to single-type missions. With 9 slots, any quantity above 18
			// fails.
			if(this.numberOfItem == 1 && this.quantityPerType > (userFarmSlotNum*2))
			{
				result = false;
			}
			
			return result;
		}
		
		public int getScore(){
			return score;
		}
		
		public void setScore(int s){
			score = s;
		}
		
		/**
		 * Sums market price times quantity over all items.
		 */
		private float getTotalMarketCoin(){
			float coin = 0;
			for(TempItem it:this.itemList){
				coin += it.getMarketCoin()*it.getQuantity();
			}
			return  coin;
		}
	}

}
