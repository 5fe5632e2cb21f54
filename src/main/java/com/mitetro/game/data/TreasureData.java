/*
 * Plain record of player and NPC treasure counts plus the next treasure string.
 */
package com.mitetro.game.data;

public class TreasureData {
    public int treasure_count;
    public int npc_treasure_count;
    public String next_treasure;
}
