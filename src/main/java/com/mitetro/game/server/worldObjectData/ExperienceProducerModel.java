/*
 * WorldObjectModel subclass adding a type, a duration, an exp reward and a feed item id.
 */
package com.mitetro.game.server.worldObjectData;

public class ExperienceProducerModel extends WorldObjectModel {

  public int type;

  public int duration;

  public int exp_reward;

  public String feed_item_id;

}
