/*
 * StaticData subclass holding costs, exp, premium coin, unlock level and ids; several Model
 * classes here extend it.
 */
package com.mitetro.game.server.worldObjectData;

public class WorldObjectModel extends StaticData {

  public int premium_coin;

  public String sub_class;

  public CostObject[] costs;

  public int exp;

  public String world_object_model_id;

  public int unlock_level;

}
