/*
 * Per-level settings record with the order count, level-up exp, trash order values and reward
 * items. The coin and premium_coin fields are initialised to 0.
 */
package com.mitetro.game.server.worldObjectData;

import com.mitetro.game.server.worldItemData.RewardItem;

public class LevelSettingData {

  public int number_of_order;

  public int level;

  public int level_up_exp;

  public int coin = 0;

  public int trash_order_duration;

  public int trash_order_boost_rate;

  public int premium_coin = 0;

  public RewardItem[] items;

}
