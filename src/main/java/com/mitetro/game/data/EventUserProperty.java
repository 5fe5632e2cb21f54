/*
 * Plain record of one user's properties: ids, store, network, balances, spending, storage
 * capacities, ratios kept as strings, account age and level.
 */
package com.mitetro.game.data;

public class EventUserProperty {
    /**
     * These three flags are static, so every instance shares one value, unlike the per-instance
     * flags below.
     */
    public static boolean current_churn;
    public static boolean current_bigspender;
    public static boolean current_nonspender;
    public String user_id;
    public String test_id;
    public String app_store;
    public String network;
    public int balance_coin;
    public int balance_gem;
    public boolean churn;
    public boolean bigspender;
    public boolean nonspender;
    public float total_spending;
    public int silo_capacity;
    public int barn_capacity;
    public int coin_deficit;
    public String silo_ratio;
    public String barn_ratio;
    public String coin_deficit_ratio;
    public String user_level_ratio;
    public int since_created;
    public int user_level;
}
