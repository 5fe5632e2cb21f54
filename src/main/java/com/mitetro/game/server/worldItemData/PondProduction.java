/*
 * Public-field record of one pond production with its finish time, ids, item and duration.
 */
package com.mitetro.game.server.worldItemData;

public class PondProduction {

  public long finish_time;

  public String pond_object_id;

  public String pond_production_id;

  public String item_id;

  public int duration;

}
