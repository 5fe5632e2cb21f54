/*
 * Plain record of spin state: count, result and item arrays, spin_jacpok_count and a pointer.
 */
package com.mitetro.game.data;

public class SpinData {
    public int spin_count;
    public String[] spin_result;
    public String[] spin_item;
    public int spin_jacpok_count;
    public int spin_pointer;
}
