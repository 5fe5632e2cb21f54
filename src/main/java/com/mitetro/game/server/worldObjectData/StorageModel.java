/*
 * WorldObjectModel subclass that adds only a String type.
 */
package com.mitetro.game.server.worldObjectData;

public class StorageModel extends WorldObjectModel {

  public String type;

}
