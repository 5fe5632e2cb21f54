/*
 * Pond area production record whose item ids are held both as one String and as a String array.
 */
package com.mitetro.game.server.worldItemData;

public class PondAreaProduction {

  public long finish_time;

  public String pond_area_production_id;

  public String pond_id;

  public int netType;

  public String pond_area_id;

  public String item_ids;
  public String[] item_ids_array;
}
