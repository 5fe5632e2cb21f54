/*
 * Public-field record of a character's int x, y position and its id.
 */
package com.mitetro.game.server.worldObjectData;

public class Character {

  public int x;

  public int y;

  public int character_id;

}
