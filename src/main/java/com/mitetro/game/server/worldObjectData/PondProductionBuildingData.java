/*
 * Standalone public-field record, not a WorldObjectData subclass, holding a finish time, capacity,
 * int is_launched, pond id and model id.
 */
package com.mitetro.game.server.worldObjectData;

public class PondProductionBuildingData {

  public long finish_time;

  public String sub_class;

  public int capacity;

  public String pond_production_building_id;

  public String world_object_model_id;

  public int is_launched;

  public String pond_id;

}
