/*
 * Keeps per-model stocks of stored decoration object ids. getDecoratorHolder lazily creates one
 * holder per model id. Each holder queues ids through addDecorator and hands them out oldest first
 * through getWorldObjectId. resetStorage empties every queue but keeps the holders in the map.
 */
package com.mitetro.game.data.dataManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class DecoratorStorageManager 
{
	private Map<String, DecoratorHolder> decoratorHolders;

	public DecoratorStorageManager()
	{
		decoratorHolders = new HashMap<String, DecoratorHolder>();
	}

	/**
	 * The graphic number is used only when the holder is first created. Later calls with another
	 * number return the existing holder unchanged.
	 */
	public DecoratorHolder getDecoratorHolder(String world_object_model_id, int objectGraphicNo) {
		DecoratorHolder holder = decoratorHolders.get(world_object_model_id);
		if(holder == null){
			holder = new DecoratorHolder(world_object_model_id, objectGraphicNo);
			decoratorHolders.put(world_object_model_id, holder);
		}
		return holder;
	}

	public boolean hasObjectInStorage(String world_object_model_id) {
		// Only ids whose text before the first dash is decoration are checked. For example,
		// decoration-03 goes on to the lookup, while generalBuilding-04 returns false at once.
		String type = world_object_model_id.split("-")[0];
		if(!type.equals("decoration")) {
			return false;
		}

		DecoratorHolder holder = decoratorHolders.get(world_object_model_id);

		if(holder != null) {
			if(holder.getDecoratorNum() > 0) {
				return true;
			}
		}

		return false;
	}

	public void resetStorage()
	{
		for(DecoratorHolder holder : decoratorHolders.values()) {
			holder.clear();
		}
	}


	public static class DecoratorHolder
	{
		private String world_object_model_id;
		private int objectGraphicNo;

		private LinkedList<String> worldObjectIdList;

		public DecoratorHolder(String world_object_model_id, int objectGraphicNo)
		{
			this.world_object_model_id = world_object_model_id;
			this.objectGraphicNo = objectGraphicNo;
			this.worldObjectIdList = new LinkedList<String>();
		}

		private void clear()
		{
			worldObjectIdList.clear();
		}

		public void addDecorator(String world_object_id)
		{
			worldObjectIdList.add(world_object_id);
		}

		public int getDecoratorNum()
		{
			return worldObjectIdList.size();
		}

		/**
		 * Removes and returns the oldest stored id, or null when none is left, so each call uses
		 * up one stored decoration.
		 */
		public String getWorldObjectId()
		{
			String world_object_id = null;

			if(worldObjectIdList.size() > 0) {
				world_object_id = worldObjectIdList.getFirst();
				worldObjectIdList.removeFirst(); // remove it from storage
			}

			return  world_object_id;
		}
	}
}
