/*
 * Item subclass holding a producer model id and an Ingredient array.
 */
package com.mitetro.game.server.worldItemData;

public class Feed extends Item {

  public String producer_model_id;

  public Ingredient[] ingredients;

}
