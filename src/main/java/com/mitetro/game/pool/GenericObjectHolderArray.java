package com.mitetro.game.pool;

import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one Array per item id, created on the first add for that id.
 */
public class GenericObjectHolderArray<T> {
	private Map<String, Array<T>> worldObjects;
	
	public GenericObjectHolderArray() {
		worldObjects = new HashMap<String, Array<T>>();
	}
	
	public void addObject(String itemId, T object) {
		Array<T> objectList = worldObjects.get(itemId);
		if(objectList == null) {
			objectList = new Array<T>();
			worldObjects.put(itemId, objectList);
		}
		objectList.add(object);
	}
	
	/**
	 * Empties every list but keeps the keys, so ids stay mapped.
	 */
	public void clear() {
		for(Array<T> item : worldObjects.values()) {
			item.clear();
		}
	}
	
	/**
	 * Returns null both for an unknown id and when the list's size is not above zero.
	 */
	public T getObjectWithRemove(String itemId) {
		Array<T> objectList = worldObjects.get(itemId);
		if(objectList != null && objectList.size > 0) {
			return objectList.pop();
		}
		else {
			return null;
		}
	}
	
}
