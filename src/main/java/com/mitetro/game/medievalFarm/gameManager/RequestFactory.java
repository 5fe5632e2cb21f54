/*
 * Produces NPC purchase requests: a category is picked with probability proportional to how many
 * eligible items its pool holds, an item is picked uniformly from that pool, a quantity is drawn
 * from a log-normal distribution clamped to per-category bounds, and a price comes from the item's
 * market price and NPC discount rate. setData must run first: it loads the distribution parameters
 * from the game parameters, creates the random generators and fills the four pools from static
 * data through updateItems. updateItems can be rerun later to rebuild the pools for the current
 * user level.
 */
package com.mitetro.game.medievalFarm.gameManager;

import com.mitetro.game.data.GameParameter;
import com.mitetro.game.data.NPCRequestData;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Crop;
import com.mitetro.game.server.worldItemData.Item;
import com.mitetro.game.server.worldItemData.Product;
import com.mitetro.game.server.worldItemData.Rawproduct;
import com.mitetro.game.server.worldItemData.Supply;
import com.mitetro.game.server.worldObjectData.StaticData;
import com.mitetro.game.tool.Manager;
import com.mitetro.game.world.WorldObjectUtil;

import org.apache.commons.math3.distribution.LogNormalDistribution;

import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

public class RequestFactory implements Manager {
	/**
	 * Group indices; they index the pools and the quantityMean, quantitySTD, quantityBound and
	 * randomGenerators arrays.
	 */
	public static final int CROP = 0;
	public static final int PRODUCT = 1;
	public static final int RAWPRODUCT = 2;
	public static final int SUPPLY = 3;

	private MedievalFarmGame game;
	/**
	 * Created only in setRandomGenerators, so it is null until setData has run.
	 */
	Random intRanGenerator;
	private LinkedList<String> cropPool;
	private LinkedList<String> productPool;
	private LinkedList<String> rawproductPool;
	private LinkedList<String> supplyPool;

	/**
	 * One distribution per entry of the parameter arrays; index 4 has no pool or group constant.
	 */
	private LogNormalDistribution[] randomGenerators;
	
	private int exp_reward = 0;
	//Key: crop, product, rawproduct, supply
	private float[] quantityMean = new float[]{8.110599f, 2.977169f, 1.880184f, 1.394286f, 1.128571f};
	private float[] quantitySTD = new float[]{9.768464f, 2.064205f, 0.988088f, 0.726329f, 0.335927f};
	/**
	 * Inclusive {min, max} per group, applied after sampling.
	 */
	private int[][] quantityBound = new int[][]{{1, 79}, {1, 15}, {1, 6},{1, 7},{1, 2}};
	
	public RequestFactory(MedievalFarmGame game) {
		this.game = game;
		randomGenerators = new LogNormalDistribution[5];
		cropPool = new LinkedList<String>();
		productPool = new LinkedList<String>();
		rawproductPool = new LinkedList<String>();
		supplyPool = new LinkedList<String>();

	}
	
	/**
	 * Example: a sample of 0.4 rounds to 0 and becomes 1; with the default crop bounds a sample of
	 * 120.3 rounds to 120 and is cut to 79.
	 */
	private int getReqItemQuantity(int group){
		int quantity = (int) Math.round(randomGenerators[group].sample());
		// Log-normal samples are positive, so rounding can give 0 but nothing lower; this lifts 0
		// to 1 before the bounds apply.
		if(quantity <= 0){
			quantity += 1;
		}
		if(quantity < quantityBound[group][0]){
			quantity = quantityBound[group][0];
		}else if(quantity > quantityBound[group][1]){
			quantity = quantityBound[group][1];
		}
		return quantity;
	}
	
	/**
	 * nextFloat lies in [0, 1), so the truncated product is an index from 0 to size - 1; a pool of
	 * 4 and a float of 0.9 give index 3. randomRequestGroup never picks an empty pool, so get is
	 * not reached with size 0 from there.
	 */
	private String randomItem_id(int group){
		switch(group){
			case CROP:
				return cropPool.get((int)(intRanGenerator.nextFloat() * cropPool.size()));
			case PRODUCT:
				return productPool.get((int)(intRanGenerator.nextFloat() * productPool.size()));
			case RAWPRODUCT:
				return rawproductPool.get((int)(intRanGenerator.nextFloat() * rawproductPool.size()));
			case SUPPLY:
				return supplyPool.get((int)(intRanGenerator.nextFloat() * supplyPool.size()));
			default:
				return "";
		}
	}
	
	/**
	 * Returns -1 when all four pools are empty, because then no bound is above tmpNext.
	 */
	private int randomRequestGroup(){
		int randomGroup = -1;
		int groupNum = 0;
		if(cropPool.size() != 0) groupNum++;
		if(productPool.size() != 0) groupNum++;
		if(rawproductPool.size() != 0) groupNum++;
		if(supplyPool.size() != 0) groupNum++;
		
		int[] groupItemNum = new int[]{cropPool.size(), productPool.size(), rawproductPool.size(),  supplyPool.size()};
		int[] filterNumGroup =  new int[groupNum];
		int[] filterGroup =  new int[groupNum];
		// Cumulative item counts of the non-empty groups, weighted by pool size
		int sumItemNum = 0;
		int curIndex = 0;
		for(int i = 0 ; i < 4; i++){
			sumItemNum += groupItemNum[i];
			if(groupItemNum[i] != 0){
				filterNumGroup[curIndex] = sumItemNum;
				filterGroup[curIndex] = i;
				curIndex++;
			}
		}
		// Example: pool sizes 3, 0, 2, 5 give filterNumGroup {3, 5, 10}, filterGroup {0, 2, 3},
		// and tmpNext in 0..9; tmpNext 2 maps to crop, 3 to rawproduct.
		int tmpNext = (int)(sumItemNum *intRanGenerator.nextFloat());
		for(int i = 0 ; i < curIndex; i++){
			if(tmpNext < filterNumGroup[i]){
				randomGroup = filterGroup[i];
				break;
			}
		}
		return randomGroup;
	}
	
	/**
	 * Mean, SD and bounds must be in place before setRandomGenerators turns them into
	 * distributions; the experience reward is the float parameter truncated to int.
	 */
	private void setGameParameter(GameParameter gameParameter){
		setLogNormalData(gameParameter);
		exp_reward = (int) gameParameter.NPC_EXP_REWARD.getAsFloat();
		setRandomGenerators();
	}
	
	private void setLogNormalData(GameParameter gameParameter){
		quantityMean[RequestFactory.CROP] = gameParameter.NPC_CROP_MEAN.getAsFloat();
		quantityMean[RequestFactory.PRODUCT] = gameParameter.NPC_PRODUCT_MEAN.getAsFloat();
		quantityMean[RequestFactory.RAWPRODUCT] = gameParameter.NPC_RAW_PRODUCT_MEAN.getAsFloat();
		quantityMean[RequestFactory.SUPPLY] = gameParameter.NPC_SUPPLY_MEAN.getAsFloat();
		quantitySTD[RequestFactory.CROP] = gameParameter.NPC_CROP_SD.getAsFloat();
		quantitySTD[RequestFactory.PRODUCT] = gameParameter.NPC_PRODUCT_SD.getAsFloat();
		quantitySTD[RequestFactory.RAWPRODUCT] = gameParameter.NPC_RAW_PRODUCT_SD.getAsFloat();
		quantitySTD[RequestFactory.SUPPLY] = gameParameter.NPC_SUPPLY_SD.getAsFloat();

		// Bounds are read as floats and truncated toward zero, so 7.9 becomes 7.
		quantityBound[RequestFactory.CROP][0] = (int) gameParameter.NPC_CROP_MIN.getAsFloat();
		quantityBound[RequestFactory.CROP][1] = (int) gameParameter.NPC_CROP_MAX.getAsFloat();
		quantityBound[RequestFactory.PRODUCT][0] = (int) gameParameter.NPC_PRODUCT_MIN.getAsFloat();
		quantityBound[RequestFactory.PRODUCT][1] = (int) gameParameter.NPC_PRODUCT_MAX.getAsFloat();
		quantityBound[RequestFactory.RAWPRODUCT][0] = (int) gameParameter.NPC_RAW_PRODUCT_MIN.getAsFloat();
		quantityBound[RequestFactory.RAWPRODUCT][1] = (int) gameParameter.NPC_RAW_PRODUCT_MAX.getAsFloat();
		quantityBound[RequestFactory.SUPPLY][0] = (int) gameParameter.NPC_SUPPLY_MIN.getAsFloat();
		quantityBound[RequestFactory.SUPPLY][1] = (int) gameParameter.NPC_SUPPLY_MAX.getAsFloat();
	}
	
	private void setRandomGenerators(){
		for(int i = 0; i < 5; i++){
			// Converts the wanted mean m and SD s of the quantity into parameters of the
			// underlying normal: mu = ln(m² / sqrt(s² + m²)) and sigma = sqrt(ln(s²/m² + 1)); the
			// index-4 defaults m ≈ 1.1286 and s ≈ 0.3359 give mu ≈ 0.0785 and sigma ≈ 0.291.
			float _mu = (float) (Math.log(quantityMean[i]* quantityMean[i] / 
							Math.sqrt(quantitySTD[i] * quantitySTD[i] + quantityMean[i] * quantityMean[i] )));
			float _sigma = (float)(Math.sqrt(Math.log(quantitySTD[i]*quantitySTD[i] / (quantityMean[i]*quantityMean[i]) +1)));
			randomGenerators[i] =  new LogNormalDistribution(_mu, _sigma);

		}
		
		// Reseeded from the clock at each setup, so group and item choices differ between runs.
		intRanGenerator  =  new Random(System.currentTimeMillis());
	}
	
	/**
	 * Group values other than 0 to 3 are ignored; duplicates are kept, which raises that item's
	 * chance and its group's weight.
	 */
	public void addItem(String item_id, int group){
		switch(group){
			case CROP:
				cropPool.add(item_id);
				break;
			case PRODUCT:
				productPool.add(item_id);
				break;
			case RAWPRODUCT:
				rawproductPool.add(item_id);
				break;
			case SUPPLY:
				supplyPool.add(item_id);
				break;
			default:
				break;
		}
		
	}

	public void clear(){
		cropPool.clear();
		productPool.clear();
		rawproductPool.clear();
		supplyPool.clear();
	}
	
	/**
	 * Price is market price × (1 − NPC discount rate) × quantity, truncated to int: a price of 10,
	 * rate 0.2 and quantity 3 give 24.
	 */
	public NPCRequestData createRequest(String item_id, int quantity ,String character_model_id){
		int price = (int)(game.getDataManager().getStaticDataManager().getItemMarketPrice(item_id)*
				(1-game.getDataManager().getStaticDataManager().getItemNpcDiscountRate(item_id))*quantity);
		NPCRequestData npcRequestData = new NPCRequestData();
		npcRequestData.request_id = WorldObjectUtil.getUniqueId();
		npcRequestData.item_id = item_id;
		npcRequestData.price = price;
		npcRequestData.quantity = quantity;
		npcRequestData.character_model_id = character_model_id;
		return npcRequestData;
	}
	
	public NPCRequestData randomRequest(int player_level ,String character_model_id){
		// Group, item and quantity are drawn in that order from the shared generators; the price
		// uses the same formula as createRequest.
		int numGroup = randomRequestGroup();
		String t = randomItem_id(numGroup);
		float marketPrice = game.getDataManager().getStaticDataManager().getItemMarketPrice(t);
		float npcDiscountRate = game.getDataManager().getStaticDataManager().getItemNpcDiscountRate(t);
		int quantity = getReqItemQuantity(numGroup);
		NPCRequestData npcRequestData = new NPCRequestData();
		npcRequestData.request_id = WorldObjectUtil.getUniqueId();
		npcRequestData.item_id = t;
		npcRequestData.price = (int)(marketPrice * (1-npcDiscountRate) * quantity );
		npcRequestData.quantity = quantity;
		npcRequestData.character_model_id = character_model_id;
		return npcRequestData;
	}

	@Override
	public void setData() {
		// Loads parameters and generators, then rebuilds the pools; randomRequest needs both.
		setGameParameter(game.getDataManager().getStaticDataManager().getGameParameter());
		updateItems();
	}
	
	public void updateItems(){
		// Only items whose unlock_level is at most the user's level enter a pool.
		int userLevel = game.getDataManager().getDynamicDataManager().getUserLevel();
		Map<String, StaticData> staticData = game.getDataManager().getStaticDataManager().getStaticData();
		// Pools are rebuilt from scratch, so items added earlier through addItem are dropped as
		// well.
		this.clear();
		for(String key : staticData.keySet()){
			StaticData item = staticData.get(key);
			if(item instanceof Item){
				if(((Item) item).unlock_level <= userLevel){
					// The text before the first hyphen selects the group; keys with any other
					// prefix go into no pool.
					String[] sKeys = key.split("-");
					if(sKeys[0].equals("crop")){
						Crop crop = (Crop) item;
						// A discount rate of exactly 1 would make the createRequest price 0; such
						// items are left out of every pool.
						if(crop.discount_rate != 1){
							addItem(key, CROP);
						}
					}else if(sKeys[0].equals("supply")){
						Supply supply =  (Supply) item;
						if(supply.discount_rate != 1){
							addItem(key, SUPPLY);
						}
					}else if(sKeys[0].equals("rawproduct")){
						// The second key segment must parse as an integer; ids 6 to 8 are
						// excluded, so "rawproduct-7" is skipped while "rawproduct-9" qualifies.
						int numId = Integer.parseInt(sKeys[1]);
						Rawproduct rawproduct = (Rawproduct) item;
						if(rawproduct.discount_rate != 1 && (numId < 6 || numId > 8)){
							addItem(key, RAWPRODUCT);
						}
					}else if(sKeys[0].equals("product")){
						Product product = (Product) item;
						// Product ids are compared as text, so only the exact segments "10" and
						// "14" are excluded.
						if(product.discount_rate != 1 && !sKeys[1].equals("10")  && !sKeys[1].equals("14")) {
							addItem(key, PRODUCT);
						}
					}
				}
			}
		}
	}

	/**
	 * The remaining Manager callbacks do nothing; pool and parameter state change only through
	 * setData, updateItems, addItem and clear.
	 */
	@Override
	public void worldChangedUpdate() {
		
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

	@Override
	public void initialSetting() {
		
	}

	
}
