/*
 * Character subclass adding a model id; its own character_id field hides the Character field of
 * the same name.
 */
package com.mitetro.game.server.worldObjectData;

public class CustomerCharacter extends Character {

  public int customer_character_model_id;

  public int character_id;

}
