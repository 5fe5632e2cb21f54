/*
 * Holds the in-app purchase catalog as a lazily built singleton. The private constructor fills
 * supportedSKUs with one SKUData per product: its id, its US price and whether it grants coin or
 * premium_coin. getInstance builds the catalog on first use and returns the same object until
 * clearInstance drops it. After that, the next getInstance rebuilds it from scratch.
 */
package com.mitetro.game.tool;

import com.badlogic.gdx.utils.Array;

public class IAPHelper {
	
	/**
	 * Null until the first getInstance and again after clearInstance.
	 */
	private static IAPHelper instance;
	
	/**
	 * The only SKU ids exposed as constants; both also appear in the catalog with premium_coin
	 * type.
	 */
	public static final String specialPackageSku_1 = "villy_com_playdaygames_premium_coin_2021_xmas1";
	public static final String specialPackageSku_2 = "villy_com_playdaygames_premium_coin_2021_xmas2";
	
	/**
	 * These are the only two values stored in SKUData.type, so callers comparing types must use
	 * these exact strings.
	 */
	private final String coinType = "coin";
	private final String premiumCoinType = "premium_coin";
	
	private final Array<SKUData> supportedSKUs;

	private IAPHelper(){
		// 29 entries are added, 23 of type premium_coin followed by 6 of type coin;
		// getSupportedSKUs exposes them in this insertion order.
		supportedSKUs = new Array<SKUData>(26);
		supportedSKUs.add(new SKUData("villy_com_playdaygames_premium_coin_a",1.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_premium_coin_b",4.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_premium_coin_c",9.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_premium_coin_d",19.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_premium_coin_e",39.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_premium_coin_f",99.99f,premiumCoinType));
		supportedSKUs.add(new SKUData(specialPackageSku_1,9.99f,premiumCoinType));
		supportedSKUs.add(new SKUData(specialPackageSku_2,39.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_premium_coin_gemmine1_2020",0.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_premium_coin_gemmine0_2020",4.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_premium_coin_gemmine4_2020",0.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_premium_coin_gemmine_lv2_2020",1.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_premium_coin_gemmine_lv3_2020",2.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_premium_coin_b_discount",0.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_premium_coin_c_discount",0.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_premium_coin_d_discount",0.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_premium_coin_e_discount",0.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_premium_coin_f_discount",19.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_premium_coin_b_with_items",4.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_premium_coin_c_with_items",4.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_premium_coin_d_with_items",4.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_premium_coin_e_with_items",4.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_premium_coin_f_with_items",99.99f,premiumCoinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_coin_a",0.99f,coinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_coin_b",2.99f,coinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_coin_c",7.99f,coinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_coin_d",14.99f,coinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_coin_e",29.99f,coinType));
		supportedSKUs.add(new SKUData("villy_com_playdaygames_coin_f",79.99f,coinType));	
	}
	
	/**
	 * sku and priceUS are fixed once built, while type stays assignable.
	 */
	public static class SKUData{
		public final String sku;
		public final float priceUS;
		public String type;
		
		public SKUData(String SKU,float priceUS,String type){
			this.sku = SKU;
			this.priceUS = priceUS;
			this.type = type;
		}
	}
	
	public static void clearInstance(){
		instance = null;
	}
	
	public static IAPHelper getInstance() {
		if(instance == null){
			instance = new IAPHelper();
		}
		return instance;
	}
	
	/**
	 * Returns the catalog's own Array, so a change one caller makes is seen by every later caller
	 * until clearInstance.
	 */
	public Array<SKUData> getSupportedSKUs(){
		return supportedSKUs;
	}

}
