/*
 * WorldObjectData subclass that adds an int level and an int capacity.
 */
package com.mitetro.game.server.worldObjectData;

public class StorageData extends WorldObjectData {

  public int level;

  public int capacity;

}
