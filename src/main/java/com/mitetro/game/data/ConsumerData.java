/*
 * Plain public-field record of a consumer's ids, name, level, score and marked-help count, with no
 * defaults set.
 */
package com.mitetro.game.data;

public class ConsumerData {

    /* objects */
    public String facebook_id;
    public String name;
    public String world_id;
    public String user_id;

    /* primitives */
    public int marked_help_counter;
    public int score;
    public int user_level;
    
}
