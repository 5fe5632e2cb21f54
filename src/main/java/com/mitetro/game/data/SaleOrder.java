/*
 * Plain record of one market sale order, holding buyer and seller ids, item, quantity, price,
 * position, advertise end timestamp and creation time.
 */
package com.mitetro.game.data;

public class SaleOrder {
    public String market_id;
    public String buyer_user_id;
    public String buyer_facebook_id;
    public String item_id;
    public int quantity;
    public int price;
    public int position;
    public long advertise_end_timestamp;
    public String create_time;

    public String seller_user_id;
    public String market_transition_id;
}
