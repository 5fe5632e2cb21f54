package com.mitetro.game.pool;

import com.badlogic.gdx.utils.a_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one a_2 per item id, created on the first add for that id.
 */
public class GenericObjectHolderArray<T> {
	private Map<String, a_2<T>> worldObjects;
	
	public GenericObjectHolderArray() {
		worldObjects = new HashMap<String, a_2<T>>();
	}
	
	public void addObject(String itemId, T object) {
		a_2<T> objectList = worldObjects.get(itemId);
		if(objectList == null) {
			objectList = new a_2<T>();
			worldObjects.put(itemId, objectList);
		}
		objectList.add(object);
	}
	
	/**
	 * Empties every list but keeps the keys, so ids stay mapped.
	 */
	public void clear() {
		for(a_2<T> item : worldObjects.values()) {
			item.clear();
		}
	}
	
	/**
	 * Returns null both for an unknown id and when the list's m is not above zero.
	 */
	public T getObjectWithRemove(String itemId) {
		a_2<T> objectList = worldObjects.get(itemId);
		if(objectList != null && objectList.m > 0) {
			return objectList.g();
		}
		else {
			return null;
		}
	}
	
}
