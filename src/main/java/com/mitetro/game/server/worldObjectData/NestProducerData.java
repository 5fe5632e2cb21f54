/*
 * ProducerData subclass that adds a long last_action_timestamp.
 */
package com.mitetro.game.server.worldObjectData;

public class NestProducerData extends ProducerData {

  public long last_action_timestamp;

}
