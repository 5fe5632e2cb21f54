/*
 * Abstract base for placed world objects holding position, ids, sub_class and a rotated value that
 * starts at 0.
 */
package com.mitetro.game.server.worldObjectData;

public abstract class WorldObjectData {

  public int x;

  public String world_object_model_id;

  public String world_object_id;

  public String sub_class;

  public int y;

  public String world_id;

  public int rotated = 0;

}
