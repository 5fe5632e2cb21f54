/*
 * Item subclass that adds an array of Ingredient entries and holds data only.
 */
package com.mitetro.game.server.worldItemData;

public class Crop extends Item {

  public Ingredient[] ingredients;

}
