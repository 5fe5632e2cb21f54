package com.mitetro.game.data;

/**
 * Data transfer object for friend data
 */
public class FriendData {
	/**
	 * Holds the same fields as ConsumerData except world_id.
	 */
	public String user_id;
	public String name;
	public String facebook_id; 
	public int user_level;
	public int score;
	public int marked_help_counter;
}
