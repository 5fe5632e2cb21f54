/*
 * WorldObjectModel subclass adding a produce item id and a feed item id.
 */
package com.mitetro.game.server.worldObjectData;

public class ProductProducerModel extends WorldObjectModel {

  public String produce_item_id;

  public String feed_item_id;

}
