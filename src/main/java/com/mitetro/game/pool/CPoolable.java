/*
 * Declares one pool operation, with no arguments and no result, for implementing classes to
 * provide.
 */
package com.mitetro.game.pool;

public interface CPoolable {
	public void pool();
}
