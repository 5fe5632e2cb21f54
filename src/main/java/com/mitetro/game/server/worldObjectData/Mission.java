/*
 * Public-field record linking a user id, a mission id and a mission model id.
 */
package com.mitetro.game.server.worldObjectData;

public class Mission {

  public int user_id;

  public int mission_id;

  public int mission_model_id;

}
