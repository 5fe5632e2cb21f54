/*
 * Holds one shared static set of three sale offers for an NPC item. genItemData fills parallel
 * arrays of quantity, discount factor and price for slots 0 to 2. The getters return those same
 * arrays, so callers see every later regeneration. The current item id and number are set
 * separately and genItemData never touches them.
 */
package com.mitetro.game.data;

public class NpcSaleGood {
    private static String currentItemId;
    private static int currentItemNo;

    private static int[] itemsQuantity;
    private static float[] itemsDiscountFactor;
    private static float[] salePrice;

    static {
        //置入最物品資訊
        itemsQuantity = new int[] {0, 0, 0};
        itemsDiscountFactor = new float[] {0, 0, 0};
        salePrice = new float[] {0, 0, 0};
    }

    public static void genItemData(int price){
        //生成 隨機 物品數量與售價
        itemsQuantity[0] = 1 + (int)(Math.random() * 2);
        itemsQuantity[1] = 4 + (int)(Math.random() * 2);
        itemsQuantity[2] = 7 + (int)(Math.random() * 3);

        for(int i = 0; i < 3; i++){
            // The factor lies from 0.28 up to just under about 0.36, and each slot draws its own
            // factor.
            itemsDiscountFactor[i] = 0.28f + (float)(Math.random() * 0.08000001311302185);
            // The price is not rounded. For example, price 100 with factor 0.3 gives 30.0.
            salePrice[i] = itemsDiscountFactor[i] * price;
        }
    }


    // getter
    public static String getItemId() {
        return currentItemId;
    }
    public static int getItemNo() {
        return currentItemNo;
    }
    public static float[] getItemsDiscountFactor() {
        return itemsDiscountFactor;
    }
    public static int[] getItemsQuantity() {
        return itemsQuantity;
    }
    public static float[] getSalePrice() {
        return salePrice;
    }

    // setter
    public static void setItemId(String itemId) {
        currentItemId = itemId;
    }
    public static void setItemNo(int itemNo) {
        currentItemNo = itemNo;
    }
}
