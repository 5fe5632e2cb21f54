/*
 * Public-field record of one cost entry: amount, model id, unlock level and cost.
 */
package com.mitetro.game.server.worldObjectData;

public class CostObject {

  public int amount;

  public String world_object_model_id;

  public int unlock_level;

  public int cost;

}
