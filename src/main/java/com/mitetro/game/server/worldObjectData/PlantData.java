/*
 * WorldObjectData subclass adding helper ids, a capacity and int revived and marked values.
 */
package com.mitetro.game.server.worldObjectData;

public class PlantData extends WorldObjectData {

  public String helper_id;

  public int revived;

  public int capacity;

  public int marked;

  public String helper_facebook_id;

}
