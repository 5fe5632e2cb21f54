package com.mitetro.game.server.worldObjectData;

/**
 * User account row; every counter is a plain int, and facebook_id is a String, as elsewhere.
 */
public class User {

  public int user_id;

  public int mission_capacity;

  public int ticket;

  public int coin;

  public int primeum_coin;

  public int exp;

  public String facebook_id;

  public int user_level;

}
