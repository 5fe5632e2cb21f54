/*
 * Plain record of a player's account and progress: identity fields, coin and premium_coin
 * balances, exp and level, payment counts, account link flags, friend code, cooldown and ad
 * timestamps as longs, train score and drop count.
 */
package com.mitetro.game.data;

public class UserData 
{
	public String user_id;
	public String facebook_id;
	public String name;
	public String email;
	public String last_payment_sku;
	public String register_timestamp;
	
	public int premium_coin; 
	public int coin; 
	public int exp;
	public int consumed_offer; 
	public int user_level;
	public int payment_count;
	public long daily_store_expire; 
	
	public boolean hasGoogleId; 
	public boolean hasAppleId; 
	public boolean has_private_key; 
	public String friend_code; 
	public long spend_cooldown; 
	public long no_spend_cooldown; 
	public long churn_cooldown; 
	public long latest_free_ad_timestamp; 
	public int train_score;
	public int drop_count;
}
