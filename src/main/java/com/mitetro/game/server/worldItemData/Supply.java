/*
 * Item subclass that adds only a float drop rate.
 */
package com.mitetro.game.server.worldItemData;

public class Supply extends Item {

  public float drop_rate;

}
