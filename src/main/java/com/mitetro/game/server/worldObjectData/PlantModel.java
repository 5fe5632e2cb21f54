/*
 * WorldObjectModel subclass adding a produce item id and a destruct supply id.
 */
package com.mitetro.game.server.worldObjectData;

public class PlantModel extends WorldObjectModel {

  public String produce_item_id;

  public String destruct_supply_id;

}
