/*
 * Records one market entry: its item, quantity, int price, seller and buyer ids, an embedded
 * SellerData profile, and times kept as strings, so nothing here parses them.
 */
package com.mitetro.game.data;

public class News {
	
	public String create_time;
	public String seller_user_id;
	public String market_id;
	public String item_id;
	public int quantity;
	public int price;
	public String market_transition_id;
	public SellerData seller;
	public String buyer_uer_id;
	
	public static class SellerData {
		public String user_id;
		public String name;
		public int user_level;
		public String facebook_id;
		public String world_id;
		public int marked_help_counter;
	}

	/**
	 * position and advertise_end_timestamp belong to News, not SellerData, even though they are
	 * declared after the nested class.
	 */
	public int position;
	public String advertise_end_timestamp;
}
