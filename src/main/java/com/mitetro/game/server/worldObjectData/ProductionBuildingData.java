/*
 * WorldObjectData subclass adding a long finish time, a capacity and an int is_launched.
 */
package com.mitetro.game.server.worldObjectData;

public class ProductionBuildingData extends WorldObjectData {

  public long finish_time;

  public int capacity;

  public int is_launched;

}
