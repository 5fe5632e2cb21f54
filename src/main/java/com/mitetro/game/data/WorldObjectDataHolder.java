/*
 * Pairs an object graphic number, fixed at construction, with a separately set objectNum field.
 */
package com.mitetro.game.data;

public class WorldObjectDataHolder 
{
	public int objectGraphicNo;
	public int objectNum;
	
	public WorldObjectDataHolder(int objectGraphicNo)
	{
		this.objectGraphicNo = objectGraphicNo;
	}
}
