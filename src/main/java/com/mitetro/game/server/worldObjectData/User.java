package com.mitetro.game.server.worldObjectData;

/**
 * User account row; every counter, including facebook_id, is a plain int.
 */
public class User {

  public int user_id;

  public int mission_capacity;

  public int ticket;

  public int coin;

  public int primeum_coin;

  public int exp;

  public int facebook_id;

  public int user_level;

}
