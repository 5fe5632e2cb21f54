/*
 * Holds children drawn without any transform. A fixed-capacity variant remembers each child's
 * position at insertion so resetPos can put them back.
 */
package com.mitetro.game.UI.UIHolder;

import com.mitetro.game.UI.UIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

/**
 * Rendering a list of UIObjects w/o transforming them
 */
public class StaticHolder extends UIHolder {
	
	public StaticHolder(MedievalFarmGame game) {
		super(game);
	}
	
	/**
	 * Holder made to have a fix capacity
	 */
	public static class ConsPosStaticHolder extends StaticHolder {
		private final int fixCapacity;
		private int[][] uiObjectPos;
		private boolean[] isAllowResetPos;
		
		public ConsPosStaticHolder (MedievalFarmGame game, int maxUIObjectCapa) {
			super(game);
			
			fixCapacity = maxUIObjectCapa;
			uiObjectPos = new int[fixCapacity][2];
			isAllowResetPos = new boolean[fixCapacity];
		}
		
		@Override
		public void addUIObject (UIObject uiObject) {
			addUIObject(uiObject, true);
		}
		
		@Override
		public void addUIObjectAt (int index, UIObject uiObject) {
			// Additions beyond the capacity are silently dropped.
			if (uiObjects.size() >= fixCapacity) {
				return;
			}
			
			uiObject.setParent(this);
			uiObjects.add(index, uiObject);
			
			// Stored positions shift right to stay aligned with the list. Example: list A,B, then
			// inserting C at 0 gives C,A,B; slot 2 takes B's entry, slot 1 takes A's, and slot 0
			// takes C's.
			for (int i = uiObjects.size() - 1; i > index; i--) {
				uiObjectPos[i][0] = uiObjectPos[i - 1][0];
				uiObjectPos[i][1] = uiObjectPos[i - 1][1];
				isAllowResetPos[i] = isAllowResetPos[i - 1];
			}
			
			uiObjectPos[index][0] = (int)uiObject.getX();
			uiObjectPos[index][1] = (int)uiObject.getY();
			isAllowResetPos[index] = true;
		}
		
		/**
		 * Children whose flag is false keep wherever they have been moved.
		 */
		public void resetPos () {
			int index = 0;
			for (UIObject uiObject: uiObjects) {
				if (isAllowResetPos[index]) {
					uiObject.setPosition(uiObjectPos[index][0], uiObjectPos[index][1]);
				}
				index++;
			}
		}
		
		public void addUIObject (UIObject uiObject, boolean isAllowPositionReset) {
			if (uiObjects.size() >= fixCapacity) {
				return;
			}
			
			// The remembered position is the child's x and y at the moment it is added.
			int index = uiObjects.size();
			uiObjectPos[index][0] = (int)uiObject.getX();
			uiObjectPos[index][1] = (int)uiObject.getY();
			isAllowResetPos[index] = isAllowPositionReset;
			
			uiObject.setParent(this);
			uiObjects.add(uiObject);
		}
		
		// Do Nothing here
		@Override
		public void removeUIObject (UIObject uiObject) {
			
		}	
		
		// Clearing is disabled for this holder
		@Override
		public void clear () {
			
		}
	}
	
}
