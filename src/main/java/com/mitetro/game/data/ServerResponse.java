/*
 * Plain field holder for a server reply: success flag, code and message, plus fields for reward
 * drops, treasure, level rewards and world objects. id and action start as null.
 */
package com.mitetro.game.data;

import com.google.gson.JsonObject;

import com.mitetro.game.medievalFarm.gameManager.RewardManager;

public class ServerResponse {
	public boolean success;
	public int code;
	public String msg;
	public JsonObject partialLevelRewardJson;

	public int reg_result;
	public String id = null;
    public String action = null;
	public RewardManager.DropItemData drop_item_data;

    public String next_treasure;
    public String partial_level_reward;
    public int result;

	public int level;
	public String world_object_id;
	public String world_object_model_id;
}
