/*
 * Public-field record that pairs an item id with a level and a quantity.
 */
package com.mitetro.game.server.worldItemData;

public class RewardItem {

  public int level;

  public int quantity;

  public String item_id;

}
