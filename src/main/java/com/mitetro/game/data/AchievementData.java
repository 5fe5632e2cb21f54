/*
 * Achievement record made of per-tier sub-records. The constructor only allocates a three-slot
 * array, and each slot starts null.
 */
package com.mitetro.game.data;

public class AchievementData {
    public static class SubAchievementData {
        public int tier;
        public int is_persistent;
        public int exp;
        public int amount;
        public int reward_coin;
        public int reward_premium_coin;
        public int sort_order;
    }
    /* objects */
    public SubAchievementData[] subAchievementDatas;

    /* constructor */
    public AchievementData() {
        subAchievementDatas = new SubAchievementData[3];
    }

}
