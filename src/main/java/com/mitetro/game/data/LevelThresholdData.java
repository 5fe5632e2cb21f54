/*
 * Plain holder of item_id, quantity and threshold, all public and mutable, with no validation.
 */
package com.mitetro.game.data;

public class LevelThresholdData {
	public String item_id;
	public int quantity;
	public int threshold;
}
