/*
 * Holds an int pointer and a float array seed with no logic; seed stays null until it is assigned.
 */
package com.mitetro.game.data;

public class GemmineRandomData {
	public int pointer;
	public float[] seed;
}
