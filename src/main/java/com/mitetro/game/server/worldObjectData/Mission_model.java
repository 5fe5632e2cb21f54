/*
 * Public-field record of a mission model: id, reward sum, name and description.
 */
package com.mitetro.game.server.worldObjectData;

public class Mission_model {

  public int mission_model_id;

  public int reward_sum;

  public String name;

  public String description;

}
