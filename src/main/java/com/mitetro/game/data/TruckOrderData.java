/*
 * Plain record of one truck order: mission and holder ids, item lines, exp, coin and ticket
 * rewards, trash end timestamp, position and world id.
 */
package com.mitetro.game.data;

public class TruckOrderData {
	public int level_when_create;
	public String mission_id;
	public int mission_holder_model_id;
	public TruckOrderItemData[] items;
	public int reward_exp;
	public int reward_coin;
    public String reward_ticket;
    public long trash_end_timestamp;
	public int position;
	public String world_id;
    public String ticketPackage;

    /**
     * One requested item line of a truck order. Its rewards are floats, while the order-level
     * rewards are ints.
     */
    public static class TruckOrderItemData
    {
        public String item_id;
        public String mission_id;
        public float reward_exp;
        public float reward_coin;
        public int quantity;
    }
}
