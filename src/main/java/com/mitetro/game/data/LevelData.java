/*
 * Holds per-level values as public ints, plus an items array of BonusItem entries that stays null
 * until assigned.
 */
package com.mitetro.game.data;

public class LevelData {
	public int level_up_exp;
	public int premium_coin;
	public int coin;
	public int number_of_order;
	public int number_of_drop_item_a;
	public int number_of_drop_item_b;
	public int number_of_drop_item_c;
	public int number_of_drop_item_d;
	public int trash_order_duration;
	public int trash_order_boost_premium_coin;
	public BonusItem [] items;
	
	/**
	 * Nested static class, so a BonusItem can be created without a LevelData; each one carries its
	 * own item id, quantity and level.
	 */
	public static class BonusItem {
		public String item_id;
		public int quantity;
		public int level;
	}
}
