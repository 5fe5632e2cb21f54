/*
 * Public-field record that pairs item ids with an int quantity and has no behavior.
 */
package com.mitetro.game.server.worldItemData;

public class Ingredient {

  public String consist_of_item_id;

  public int quantity;

  public String item_id;

  public String ingredient_id;

}
