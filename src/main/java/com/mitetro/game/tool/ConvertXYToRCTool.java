/*
 * Maps a world point to the {row, column} of a tile grid bounded by lines of slope 0.5 and -0.5.
 * init derives the length of each map edge and the intercept of the row edge from the tile counts
 * and height. The converter projects the point along both slopes onto the map's edges and scales
 * the distance travelled into a tile index. Scratch values live in fields, and init must run
 * before any conversion.
 */
package com.mitetro.game.tool;

public class ConvertXYToRCTool {

	private int privotPointY;
	private int tileHeight;
	
	private int tileRowNum;
	private int tileColumnNum;
	
	private float mapRowEdgeLength;
	private float mapColumnEdgeLength;
	
	
	private float tempX;
	private float tempX2;
	private float tempY;
	private float tempY2;
	private float line1Yintercspt;
	private float line2YIntercspt;
	
	private int[] rowAndColumn;

	/**
	 * Converts world coordinates to the tile's {row, column}, clamped to the map.
	 * The returned array is reused between calls.
	 */
	public int[] convertXYToRowColumnOfWorld(int worldX , int worldY){

		tempX = worldX;
		// Shifts y so that the column edge y = -0.5x passes through the new origin.
		tempY = worldY - (privotPointY + (tileHeight/2)*tileRowNum);
		line2YIntercspt = tempY - 0.5f*tempX;	//y = 0.5x + b
		tempX2 = line2YIntercspt / -1f;			//Intersection of Line-2 with y = -0.5x
		tempY2 = 0.5f*tempX2 + line2YIntercspt;	//Point on Line-2
		if(tempX < tempX2)	//The tile is on the edge
		{
			rowAndColumn[1] = 0;
		}else{
			// Example after init(4, 4, w, 32): edge length is sqrt(64^2 + 128^2) ≈ 143.1; point
			// (40, 64) gives tempY 0, intercept -20, foot (20, -10), distance sqrt(500) ≈ 22.4,
			// and 22.4 / 143.1 * 4 = 0.625, so column 0.
			rowAndColumn[1] = (int) (Math.sqrt((tempX - tempX2)*(tempX - tempX2)
					+ (tempY - tempY2)*(tempY - tempY2))
					/mapColumnEdgeLength*tileColumnNum);	//Column-index

		}

		line2YIntercspt = tempY - -0.5f*tempX;	//y = -0.5x + b
		// Foot on the row edge y = 0.5x + line1Yintercspt; for the same point it is (148, -54),
		// distance ≈ 120.7, and 120.7 / 143.1 * 4 = 3.375, so row 3.
		tempX2 = (line2YIntercspt - line1Yintercspt)/1f;
		tempY2 = -0.5f*tempX2 + line2YIntercspt;
		if(tempX > tempX2)
		{
			rowAndColumn[0] = 0;
		}else{

			rowAndColumn[0] = (int) (Math.sqrt((tempX - tempX2)*(tempX - tempX2)
					+ (tempY - tempY2)*(tempY - tempY2))
					/mapRowEdgeLength*tileRowNum);	//Row-index
		}
		
		// Clamping keeps both indices in [0, count - 1], so points off the map snap to the nearest
		// border tile.
		if(rowAndColumn[0] < 0)
			rowAndColumn[0] = 0;
		else if(rowAndColumn[0] >= tileRowNum)
			rowAndColumn[0] = tileRowNum - 1;
		if(rowAndColumn[1] < 0)
			rowAndColumn[1] = 0;
		else if(rowAndColumn[1] >= tileColumnNum)
			rowAndColumn[1] = tileColumnNum - 1;

		return rowAndColumn;
	}
	
	public void init(int tileRowNum,int tileColumnNum,int tileWidth,int tileHeight){
		this.privotPointY = 0;
		this.tileHeight = tileHeight;
		
		this.tileRowNum = tileRowNum;
		this.tileColumnNum = tileColumnNum;
		// tileHeight/2 is integer division, so an odd height drops its half pixel here.
		mapRowEdgeLength = (float) Math.sqrt((tileHeight/2)*tileRowNum*(tileHeight/2)*tileRowNum
				+ tileHeight*tileRowNum*tileRowNum*tileHeight);
		mapColumnEdgeLength = (float) Math.sqrt((tileHeight/2)*tileColumnNum*(tileHeight/2)*tileColumnNum
				+ tileHeight*tileColumnNum*tileColumnNum*tileHeight);
		
		// With 4 rows of height 32 this is -128.
		line1Yintercspt = -(tileRowNum*2*tileHeight*0.5f);
		rowAndColumn = new int[2];
		
	}
	
	
}
