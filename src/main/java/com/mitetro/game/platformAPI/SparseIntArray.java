package com.mitetro.game.platformAPI;

import com.badlogic.gdx.utils.IntIntMap;

/**
 * Maps int keys to int values. As on Android, a key that was never put reads as 0.
 */
public class SparseIntArray {

	private final IntIntMap values = new IntIntMap();

	public void put(int key, int value) {
		values.put(key, value);
	}

	public int get(int key) {
		return values.get(key, 0);
	}
}
