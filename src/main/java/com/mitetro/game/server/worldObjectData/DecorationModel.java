/*
 * WorldObjectModel subclass adding an initial price and a price_increasement value.
 */
package com.mitetro.game.server.worldObjectData;

public class DecorationModel extends WorldObjectModel {

  public int price_increasement;

  public int initial_price;

}
