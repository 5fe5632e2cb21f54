/*
 * Item subclass that adds only a storage model id.
 */
package com.mitetro.game.server.worldItemData;

public class Part extends Item {

  public String storage_model_id;

}
