/*
 * Public-field record of an item's static values, such as id, price, premium price, duration,
 * unlock level, exp and train settings. It inherits StaticData, which adds nothing beyond a
 * constructor.
 */
package com.mitetro.game.server.worldItemData;

import com.mitetro.game.server.worldObjectData.StaticData;

public class Item extends StaticData {

  public String item_id;

  public float price;

  public int duration;

  public int unlock_level;

  public String sub_class;

  public float train_coin_discount;

  public int premium_price;

  public int exp;

  public float discount_rate;

  public int train_score_min;

  public float train_ratio;

  public int train_quantity_min;

  public int train_score_max;

  public int train_quantity_max;

}
