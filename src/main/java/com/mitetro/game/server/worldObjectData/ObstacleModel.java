/*
 * WorldObjectModel subclass adding a size, a String type and a destruct supply id.
 */
package com.mitetro.game.server.worldObjectData;

public class ObstacleModel extends WorldObjectModel {

  public int size;

  public String type;

  public String destruct_supply_id;

}
