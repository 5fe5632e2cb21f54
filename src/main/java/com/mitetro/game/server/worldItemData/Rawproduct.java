/*
 * Item subclass adding an Ingredient array and a producer model id.
 */
package com.mitetro.game.server.worldItemData;

public class Rawproduct extends Item {

  public Ingredient[] ingredients;

  public String producer_model_id;

}
