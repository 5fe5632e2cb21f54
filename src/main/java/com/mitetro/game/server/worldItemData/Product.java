/*
 * Item subclass adding an Ingredient array and a factory building model id.
 */
package com.mitetro.game.server.worldItemData;

public class Product extends Item {

  public Ingredient[] ingredients;

  public String factory_building_model_id;

}
