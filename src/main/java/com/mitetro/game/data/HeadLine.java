/*
 * Plain mutable holder of an item id, a quantity and a premium_coin count, with no logic.
 */
package com.mitetro.game.data;

public class HeadLine {
	public String item_id;
	public int quantity;
	public int premium_coin;
}
