/*
 * Holds the active map layout in the static mapVersion and answers size and offset queries for it.
 * Version 2 gives an 85 by 65 grid and offsets of 15 rows, 15 columns and 1440 on Y; version 1
 * gives 70 by 60 and no offsets. setMapVersion is the only method here that changes shared state:
 * it writes the world size into GameSetting and reinitialises the coordinate converter.
 */
package com.mitetro.game.tool;

import com.mitetro.game.medievalFarm.GameSetting;

public class MapVersionControl
{
	public static int mapVersion = 1;
	
	private ConvertXYToRCTool convertXYToRCTool;
	
	/** user world rc location */
	private int userWorldObjectRC[] = new int[2];
	
	public static final int VSERION_OFFSET = 1000000;
	
	public MapVersionControl(ConvertXYToRCTool convertXYToRCTool)
	{
		this.convertXYToRCTool = convertXYToRCTool;
	}
	
	/**
	 * Returns the same internal two-element array every time, so a caller must copy it before
	 * calling again. In version 2, values above 1000000 keep only their last three digits, so
	 * (1000005, 3) becomes (5, 3), while other values shift by 15, so (4, 7) becomes (19, 22).
	 */
	public int[] getUserWorldObjectRC(int calculatorR, int calculatorC)
	{
		if(mapVersion == 1)
		{
			userWorldObjectRC[0] = calculatorR;
			userWorldObjectRC[1] = calculatorC;
		}
		else
		{
			if(calculatorR > VSERION_OFFSET || calculatorC > VSERION_OFFSET)
			{
				userWorldObjectRC[0] = calculatorR % 1000;
				userWorldObjectRC[1] = calculatorC % 1000;
			}
			else
			{
				userWorldObjectRC[0] = calculatorR + 15;
				userWorldObjectRC[1] = calculatorC + 15;
			}
		}
		return userWorldObjectRC;
	}
	
	
	public int getNonUserWorldObjectAdjustR()
	{
		if(mapVersion == 2) return 15;
		else return 0;
	}
	
	public int getNonUserWorldObjectAdjustC()
	{
		if(mapVersion == 2) return 15;
		else return 0;
	}
	
	public int getMapRowNum()
	{
		if(mapVersion == 2) return 85;
		else return 70;
	}
	
	public int getMapColumnNum()
	{
		if(mapVersion == 2) return 65;
		else return 60;
	}
	
	public void setMapVersion(int version)
	{
		// Any value other than 1 takes the larger grid here.
		mapVersion = version;
		
		if(mapVersion == 1)
		{
			GameSetting.worldRowNum = 70;
			GameSetting.worldColumnNum = 60;
		}
		else
		{
			GameSetting.worldRowNum = 85;
			GameSetting.worldColumnNum = 65;
		}
		
		convertXYToRCTool.init(GameSetting.worldRowNum, GameSetting.worldColumnNum, 192, 96);
	}
	
	/** Position adjustment for non-UserWorldObject objects on the version 2 map. */
	public int getNonUserWorldObjectAdjustX()
	{
		if(mapVersion == 1) return 0;
		else return 0;
	}

	
	public int getNonUserWorldObjectAdjustY()
	{
		if(mapVersion == 2) return 1440;
		else return 0;
	}
}
