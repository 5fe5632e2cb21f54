/*
 * Keeps spare world objects per model id and uses each object's in-pool flag, so putting an object
 * that is already flagged adds nothing.
 */
package com.mitetro.game.pool;

import com.mitetro.game.world.WorldObject;

public class WorldObjectPool {
	private GenericObjectHolderArray<WorldObject> worldObjectPool;
	
	public WorldObjectPool() {
		worldObjectPool = new GenericObjectHolderArray<WorldObject>();
	}
	
	/**
	 * Returns null when nothing is pooled for the id; otherwise removes the most recently stored
	 * object and clears its flag.
	 */
	public WorldObject obtain(String modelId) {
		WorldObject item = worldObjectPool.getObjectWithRemove(modelId);
		if(item != null) {
			item.setIsInPool(false);
		}
		return item;
	}
	
	public void put(String modelId, WorldObject item) {
		if(!item.isInPool()) {
			item.setIsInPool(true);
			worldObjectPool.addObject(modelId, item);
		}
	}
}
