/*
 * WorldObjectData subclass adding int have_feed and is_fed values and a home id.
 */
package com.mitetro.game.server.worldObjectData;

public class ExperienceProducerData extends WorldObjectData {

  public int have_feed;

  public int is_fed;

  public String home_id;

}
