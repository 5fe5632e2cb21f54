/*
 * WorldObjectData subclass adding only a home id; NestProducerData extends it.
 */
package com.mitetro.game.server.worldObjectData;

public class ProducerData extends WorldObjectData {

  public String home_id;

}
