/*
 * Public-field record of one production with its finish time, object id, item and duration.
 */
package com.mitetro.game.server.worldItemData;

public class Production {

  public long finish_time;

  public String world_object_id;

  public String production_id;

  public int duration;

  public String item_id;

}
