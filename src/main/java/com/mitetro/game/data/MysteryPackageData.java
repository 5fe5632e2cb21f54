/*
 * Holds a package id, an array of nested MsteryItem id and quantity pairs, and an int giftcard.
 */
package com.mitetro.game.data;

public class MysteryPackageData {
	public String mystery_package_id;
	public MsteryItem [] items;
	public int giftcard;
	
	public static class MsteryItem {
		public String item_id;
		public int quantity;
	}
}
