/*
 * Declares one backup operation, with no arguments and no result, for implementing classes to
 * provide.
 */
package com.mitetro.game.pool;

public interface Backupable {
	public void backup();
}
