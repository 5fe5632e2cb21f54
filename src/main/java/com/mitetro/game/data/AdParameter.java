/*
 * Ad dialog texts plus a three-entry provider list. Providers start at -1, curIndex at 0, and
 * every string starts non-null.
 */
package com.mitetro.game.data;

public class AdParameter {
	/* objects */
	public String title;
	public String body;
	public String closeBtText;
	public String keetpWatchBtText;
	public int[] adProviderList;
	public int curIndex;
	public AdParameter() {
		this.title = "";
		this.body = "";
		this.closeBtText = "";
		this.keetpWatchBtText = "";
		this.adProviderList = new int[] {-1, -1, -1};
		this.curIndex = 0;
	}
}
