/*
 * Orders WorldObjects so each one judged in front of another ends up after it, sorting in place
 * with insertion sort.
 */
package com.mitetro.game.tool;

import com.mitetro.game.world.WorldObject;

public class InsertionSort {
	
	public WorldObject getFonter(WorldObject newInserter,WorldObject oldInserter){
		// Example: old [1][0] = 10 and new [1][0] = 5 make isLeftSide true; then old [0][1] = 3 <
		// new [2][1] = 7, so old is returned.
		boolean isLeftSide = oldInserter.getLocationPoints()[1][0] > newInserter.getLocationPoints()[1][0];
		
		boolean isUpFront = false;
		if(isLeftSide){
			if(oldInserter.getLocationPoints()[0][1] < newInserter.getLocationPoints()[2][1])
				isUpFront = true;
		}else{
			if(oldInserter.getLocationPoints()[2][1] <= newInserter.getLocationPoints()[0][1])
				isUpFront = true;
		}
		if(isUpFront)
			return oldInserter;
		else
			return newInserter;
	}
	
	public void sort(WorldObject[] worldObjs,int length){
        for(int firstUnsorted = 1; firstUnsorted < length; firstUnsorted++){
            for(int i = firstUnsorted; i >= 1; i--){
                // Identity test; the inner loop stops at the first predecessor not in front,
                // because the prefix is already ordered.
                if(worldObjs[i - 1] == getFonter(worldObjs[i],worldObjs[i - 1])){
                	WorldObject temp = worldObjs[i - 1];
                	worldObjs[i - 1] = worldObjs[i];
                	worldObjs[i] = temp;
                }else{
                	break;
                }
            }
        }
	}

}
