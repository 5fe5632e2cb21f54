/*
 * Orders WorldObjects with a top-down merge sort whose only comparison is getFonter, which decides
 * from their location points which of two objects is in front. Whenever an object is judged in
 * front it is placed after the other, so front objects end up later in the result. The array
 * overload sorts in place through tempArray; the list overload copies into copyArrayA, sorts there
 * with copyArrayB as scratch, then refills the list. All three buffers are instance fields sized
 * by the constructor, so input longer than maxSize throws ArrayIndexOutOfBoundsException, and
 * concurrent sorts on one instance would overwrite each other's data.
 */
package com.mitetro.game.tool;

import com.mitetro.game.world.WorldObject;

import java.util.Iterator;
import java.util.LinkedList;

public class MergeSort
{
	private WorldObject[] tempArray;
	private WorldObject[] copyArrayA;
	private WorldObject[] copyArrayB;
	
	public MergeSort(int maxSize)
	{
		tempArray = new WorldObject[maxSize];
		copyArrayA = new WorldObject[maxSize];
		copyArrayB = new WorldObject[maxSize];
	}
	
	/**
	 * If objB's point 1 has a larger first coordinate than objA's, objB is in front only when its
	 * point 0 second coordinate is below objA's point 2 second coordinate. Otherwise objB is in
	 * front only when its point 2 second coordinate is below objA's point 0 second coordinate.
	 * Ties return objA.
	 */
	public WorldObject getFonter(WorldObject objA, WorldObject objB)
	{
		WorldObject fonterObject;
		if(objB.getLocationPoints()[1][0] > objA.getLocationPoints()[1][0])
		{
			if(objB.getLocationPoints()[0][1] < objA.getLocationPoints()[2][1])
			{
				fonterObject = objB;
			}
			else { fonterObject = objA; }
		}
		else
		{
			if(objB.getLocationPoints()[2][1] < objA.getLocationPoints()[0][1])
			{
				fonterObject = objB;
			}
			else { fonterObject = objA; }
		}
		return fonterObject;
	}
	
	public void mergeAndSort(WorldObject[] inputArr, int startIndex, int endIndex, int l)
	{
		// For start 0 and end 4 (l 5), mid is 2, which splits the range into 0..2 and 3..4; ranges
		// of two are ordered directly by a swap.
		int mid = (endIndex+startIndex)/2;
		if(l <= 1)
		{
			return;
		}
		else if(l == 2)
		{	
			if(inputArr[startIndex] == getFonter(inputArr[startIndex], inputArr[startIndex+1]))
			{
				WorldObject temp = inputArr[startIndex+1];
				inputArr[startIndex+1] = inputArr[startIndex];
				inputArr[startIndex] = temp;
			}
			return;
		}
		else
		{
			mergeAndSort(inputArr, startIndex, mid, mid-startIndex+1);
			mergeAndSort(inputArr, mid+1, endIndex, endIndex-mid);
		}
		
		int copyToIndex = startIndex;
		int leftIndex = startIndex;
		int rightIndex = mid+1;
		int count = 0;
		
		// Stops as soon as either half is used up, and the two loops below append the rest.
		// startIndex+l-1 equals endIndex because every call passes l as the range length.
		for(int i=0; i < l; ++i)
		{
			if(inputArr[leftIndex] == getFonter(inputArr[leftIndex], inputArr[rightIndex]))
			{
				tempArray[count] = inputArr[rightIndex];
				count += 1;
				rightIndex += 1;
				
			}
			else
			{
				tempArray[count] = inputArr[leftIndex];
				count += 1;
				leftIndex += 1;
				
			}
			
			if(leftIndex>mid || rightIndex>startIndex+l-1)
			{
				break;
			}
		}
		
		while(leftIndex <= mid)
		{
			tempArray[count] = inputArr[leftIndex];
			count += 1;
			leftIndex += 1;
			
		}
		
		while(rightIndex <= endIndex)
		{
			tempArray[count] = inputArr[rightIndex];
			count += 1;
			rightIndex += 1;
			
		}
		
		// tempArray holds exactly l merged entries from index 0, and they are copied back over
		// startIndex..endIndex.
		for(int i=0; copyToIndex<=endIndex; i+=1)
		{
			
			inputArr[copyToIndex] = tempArray[i];
			copyToIndex += 1;
		}
	}
	
	public void sort(WorldObject[] inputArr, int length)
	{
		// A length of 0 or 1 returns at once without touching the array.
		mergeAndSort(inputArr, 0, length-1, length);
	}
	
	public void sort(LinkedList<WorldObject> inputList)
	{
		int length = inputList.size();
		if(length < 2) {
			return;
		}
		
		int count = 0;
		
		Iterator<WorldObject> iter = inputList.iterator();
		while(iter.hasNext())
		{
			copyArrayA[count] = iter.next();
			count += 1;
		}
		
		mergeAndSort(0, length-1, length);
		
		// Clearing and re-adding keeps the same list object, now in sorted order.
		inputList.clear();
		
		for(int i=0; i<length; i+=1)
		{
			inputList.add(copyArrayA[i]);
		}
	}
	
	/**
	 * Same algorithm as the array overload, working on copyArrayA with copyArrayB as merge
	 * scratch.
	 */
	public void mergeAndSort(int startIndex, int endIndex, int l)
	{
		int mid = (endIndex+startIndex)/2;
		if(l <= 1)
		{
			return;
		}
		else if(l == 2)
		{	
			if(copyArrayA[startIndex] == getFonter(copyArrayA[startIndex], copyArrayA[startIndex+1]))
			{
				WorldObject temp = copyArrayA[startIndex+1];
				copyArrayA[startIndex+1] = copyArrayA[startIndex];
				copyArrayA[startIndex] = temp;
			}
			return;
		}
		else
		{
			mergeAndSort(startIndex, mid, mid-startIndex+1);
			mergeAndSort(mid+1, endIndex, endIndex-mid);
		}
		
		int copyToIndex = startIndex;
		int leftIndex = startIndex;
		int rightIndex = mid+1;
		int count = 0;
		
		for(int i=0; i < l; ++i)
		{
			if(copyArrayA[leftIndex] == getFonter(copyArrayA[leftIndex], copyArrayA[rightIndex]))
			{
				copyArrayB[count] = copyArrayA[rightIndex];
				count += 1;
				rightIndex += 1;
				
			}
			else
			{
				copyArrayB[count] = copyArrayA[leftIndex];
				count += 1;
				leftIndex += 1;
				
			}
			
			if(leftIndex>mid || rightIndex>startIndex+l-1)
			{
				break;
			}
		}
		
		while(leftIndex <= mid)
		{
			copyArrayB[count] = copyArrayA[leftIndex];
			count += 1;
			leftIndex += 1;
			
		}
		
		while(rightIndex <= endIndex)
		{
			copyArrayB[count] = copyArrayA[rightIndex];
			count += 1;
			rightIndex += 1;
			
		}
		
		for(int i=0; copyToIndex<=endIndex; i+=1)
		{
			
			copyArrayA[copyToIndex] = copyArrayB[i];
			copyToIndex += 1;
		}
	}
}
