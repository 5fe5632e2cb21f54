/*
 * Plain record of one ranking row: user identity, level, score, rank and rank change.
 */
package com.mitetro.game.data;

public class RankEntryData 
{
	public String world_id;
	public String user_id;
	public String name;
	public String facebook_id;
	public int user_level;
	public int score;
	public int rank_diff;
	public int rank;
}
