/*
 * Holds one shared set of sale offers in static fields: genItemData fills three tiers of quantity,
 * discount factor and sale price from a base price, and the item id and number are set and read
 * separately. The getters return the arrays themselves, so a caller holding one sees the results
 * of the next genItemData call.
 */
package com.mitetro.game.medievalFarm.gameManager;

public class TomSaleGenerator {

	private static String currentItemId;
	private static int currentItemNo;

	private static int[] itemsQuantity			= {0, 0, 0};
	private static float[] itemsDiscountFactor	= {0f, 0f, 0f};
	private static float[] salePrice			= {0f, 0f, 0f};

	public static void genItemData(int itemBasePrice){
		// Tier quantities are 1–2, 4–5 and 7–9. Each factor lies in [0.28, 0.36), so a base price
		// of 100 with factor 0.3 gives a sale price of 30.
		itemsQuantity[0] 			= 1 + (int)(Math.random()*2);
		itemsQuantity[1] 			= 4 + (int)(Math.random()*2);
		itemsQuantity[2] 			= 7 + (int)(Math.random()*3);
		for (int i=0;i<3;i++){
			itemsDiscountFactor[i] 	= 0.28f + (float)(Math.random()*(0.36f - 0.28f));
			salePrice[i]			= itemsDiscountFactor[i]*itemBasePrice;
		}
	}

	public static String getItemId() { return currentItemId; }
	public static int getItemNo() { return currentItemNo; }
	public static float[] getItemsDiscountFactor() { return itemsDiscountFactor; }
	public static int[] getItemsQuantity() { return itemsQuantity; }
	public static float[] getSalePrice() { return salePrice; }

	public static void setItemId(String id) { currentItemId = id; }
	public static void setItemNo(int no) { currentItemNo = no; }

}
