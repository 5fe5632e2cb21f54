/*
 * WorldObjectData subclass that adds an int uniqueNo.
 */
package com.mitetro.game.server.worldObjectData;

public class ObstacleData extends WorldObjectData {

  public int uniqueNo;

}
