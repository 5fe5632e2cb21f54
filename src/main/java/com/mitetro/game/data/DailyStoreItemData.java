package com.mitetro.game.data;

/**
 * simple data structure for daily store item
 */
public class DailyStoreItemData {
    /* object */
    public String item_id;
    
    /* primitive */
    public int price, quantity;
    public boolean available;
    public int position;

    /**
     * A new item starts unavailable with an empty id; its numbers start at 0.
     */
    public DailyStoreItemData() {
        available = false;
        item_id = "";
    }

}
