/*
 * Plain record of one train order: item and cargo ids, quantity, marked flag, coin and exp
 * rewards, score and helper identity.
 */
package com.mitetro.game.data;

public class TrainOrderData {

	public int score;

	public int reward_coin;
	public int reward_exp;

	public String item_id;
	public String cargo_id;
	public int quantity;
	public int marked;

	public String world_id;
	public String helper_id;
	public String helper_facebook_id;
}
