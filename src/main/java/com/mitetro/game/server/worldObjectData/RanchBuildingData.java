/*
 * WorldObjectData subclass with a capacity, a level and a finish time initialised to 0.
 */
package com.mitetro.game.server.worldObjectData;

public class RanchBuildingData extends WorldObjectData {

  public int capacity;

  public int level;

  public long finish_time = 0;

}
