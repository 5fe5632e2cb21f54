/*
 * Public-field record with a name, a description and a non_player_character_model_id.
 */
package com.mitetro.game.server.worldObjectData;

public class CustomerCharacterModel {

  public String name;

  public String description;

  public int non_player_character_model_id;

}
