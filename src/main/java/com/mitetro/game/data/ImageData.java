/*
 * Plain holder of twelve public fields (nine ints, two strings and one boolean) with no methods or
 * validation.
 */
package com.mitetro.game.data;

public class ImageData {
	public int h;
	public int w;
	public int cn;
	public String rgn;
	public String al;
	public int rn;
	public int shY;
	public int r;
	public int x;
	public int y;
	public int c;
	public boolean rt;
}
