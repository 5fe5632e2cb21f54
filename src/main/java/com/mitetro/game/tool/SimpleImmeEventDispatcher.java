/*
 * Routes synchronous events to listeners kept in ten numbered slots of a lazily created singleton.
 * A sender calls a send method with a slot index, and every non-null listener in that slot is
 * called in order before the method returns.
 */
package com.mitetro.game.tool;

import com.badlogic.gdx.utils.Array;

public class SimpleImmeEventDispatcher {

	public static SimpleImmeEventDispatcher instance;
	
	private Array<Array<ImmeEventListener>> listeners;
	
	public static final int MAX_INDEX = 10;
	
	public static final int HARVEST_LOBSTER_TRAP_EVENT = 0;
	
	
	private SimpleImmeEventDispatcher(){
		listeners = new Array<Array<ImmeEventListener>>(MAX_INDEX);
		for(int i = 0; i < MAX_INDEX; i ++){
			listeners.add(new Array<ImmeEventListener>(6));
		}
	}
	
	public static SimpleImmeEventDispatcher getInstance(){
		if(instance == null)	instance = new SimpleImmeEventDispatcher();
		
		return instance;
	}
	
	public void addListener(ImmeEventListener listener, int index){
		// Only the upper bound is checked, so a negative index fails in the array lookup. Adding
		// the same listener twice gives it two entries, so it then receives each event twice.
		if(index >= MAX_INDEX)	return;
		
		Array<ImmeEventListener> itemListeners = listeners.get(index);
		final int length = itemListeners.size; 
		boolean isAdd = false;
		for(int i = 0; i < length; i ++){
			// Reuses the first entry emptied by removeListener before growing the array.
			if(itemListeners.get(i) == null){
				itemListeners.set(i, listener);
				isAdd = true;
				break;
			}
		}
		
		if(!isAdd)		itemListeners.add(listener);
	}
	
	public void clearData(){
		if(listeners != null){
			final int size = listeners.size;
			for(int i = 0; i < size; i ++){
				// Empties every slot's list but keeps all ten slots.
				listeners.get(i).clear();
			}
		}
	}
	
	public void removeListener(ImmeEventListener listener, int index){
		if(index >= MAX_INDEX)	return;
		
		Array<ImmeEventListener> itemListeners = listeners.get(index);
		final int length = itemListeners.size; 
		for(int i = 0; i < length; i ++){
			if(itemListeners.get(i) == listener){
				// Nulling instead of removing keeps the array's size and positions fixed; only the
				// first match is cleared.
				itemListeners.set(i, null);
				break;
			}
		}
	}
	
	public void sendImmeEvent(int index){
		if(index >= MAX_INDEX)	return;
		
		Array<ImmeEventListener> eventListeners = listeners.get(index);
		final int size = eventListeners.size;
		for(int i = 0; i < size; i ++){
			// This variant always passes null as the event data.
			if(eventListeners.get(i) != null)		eventListeners.get(i).receEvent(null, index);
		}
	}
	
	public void sendImmeEvnet(ImmeEventObj data, int index){
		if(index >= MAX_INDEX)	return;
		
		final Array<ImmeEventListener> eventListeners = listeners.get(index);
		final int size = eventListeners.size;
		for(int i = 0; i < size; i ++){
			if(eventListeners.get(i) != null)		eventListeners.get(i).receEvent(data, index);
		}
	}
	
	public interface ImmeEventListener{
		public void receEvent(ImmeEventObj data, int index);
	}
	
	public interface ImmeEventObj{
		
	}
}
