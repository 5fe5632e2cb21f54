/*
 * Groups objects into one LinkedList per string id, creating that list on the first add for the
 * id. Objects are added at the tail and read or removed from the head, so objects come out in the
 * order they went in.
 */
package com.mitetro.game.pool;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class GenericObjectHolderList<T> {
	private Map<String, LinkedList<T>> worldObjects;
	
	public GenericObjectHolderList() {
		worldObjects = new HashMap<String, LinkedList<T>>();
	}
	public void addObject(String itemId, T object) {
		LinkedList<T> objectList = worldObjects.get(itemId);
		if(objectList == null) {
			objectList = new LinkedList<T>();
			worldObjects.put(itemId, objectList);
		}
		objectList.add(object);
	}
	
	/**
	 * Empties each list but keeps its id, so after this getObjects returns an empty list for a
	 * known id, not null.
	 */
	public void clear() {
		for(LinkedList<T> item : worldObjects.values()) {
			item.clear();
		}
	}
	
	/**
	 * Reads the head without removing it; both an unknown id and an empty list give null.
	 */
	public T getObject(String itemId) {
		LinkedList<T> objectList = worldObjects.get(itemId);
		if(objectList != null && objectList.size() > 0) {
			return objectList.getFirst();
		}
		else {
			return null;
		}
	}
	
	public T getObjectWithRemove(String itemId) {
		LinkedList<T> objectList = worldObjects.get(itemId);
		if(objectList != null && objectList.size() > 0) {
			return objectList.pop();
		}
		else {
			return null;
		}
	}
	
	/**
	 * Returns the holder's own list, or null for an id that was never added, so changes made to it
	 * change the holder.
	 */
	public LinkedList<T> getObjects(String itemId) {
		return worldObjects.get(itemId);
	}
}
