/*
 * WorldObjectModel subclass that adds only an int capacity.
 */
package com.mitetro.game.server.worldObjectData;

public class RanchBuildingModel extends WorldObjectModel {

  public int capacity;

}
