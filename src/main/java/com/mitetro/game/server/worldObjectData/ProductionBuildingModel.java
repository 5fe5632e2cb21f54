/*
 * WorldObjectModel subclass adding queue_init, queue_max and a duration, all of them ints.
 */
package com.mitetro.game.server.worldObjectData;

public class ProductionBuildingModel extends WorldObjectModel {

  public int queue_init;

  public int duration;

  public int queue_max;

}
