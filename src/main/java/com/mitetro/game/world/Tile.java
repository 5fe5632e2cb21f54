/*
 * One cell of the world grid: its drawing origin, up to two decoration layers, the object
 * occupying it, and scratch fields for pathfinding. The occupant and the empty flag are normally
 * kept together by setWorldObject, though setIsEmpty can change the flag alone.
 */
package com.mitetro.game.world;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Tile {
	
// ================================================================================
// Data
// ================================================================================
	
	/* World's information */
	private TextureRegion[] skinTexRegions = null;
	/**
	 * Drawing origin of the tile; also used as the base for placing characters and objects.
	 */
	private int poX, poY;
	public int row, column;

	private boolean isEmpty = true;
	private WorldObject worldObject = null;
	
	/* AI Pathfinding information*/
	public float fCost, gCost;
	public Tile comeFrom = null;
	public boolean inOpenset = false, inCloseset = false;
	
// ================================================================================
// Construction
// ================================================================================
	
	public Tile( int poX, int poY, int row, int column ){
		this.poX = poX;
		this.poY = poY;
		this.row = row;
		this.column = column;
	}
	
// ================================================================================
// Implementation
// ================================================================================
	
	public void draw( Batch batch, float parentAlpha ){
		if( this.skinTexRegions != null ){
			//	Draw skin
			for( int i = 0; i < 2; ++i ){
				if( this.skinTexRegions[ i ] != null ){
					batch.draw( this.skinTexRegions[ i ], this.poX, this.poY );
				}
			}
		}
	}
	
	public int getPoX(){
		return this.poX;
	}
	
	public int getPoY(){
		return this.poY;
	}
	
	public WorldObject getWorldObject(){
		return this.worldObject;
	}
	
	public boolean isEmpty(){
		return this.isEmpty;
	}
	
	public void setIsEmpty( boolean isEmpty ){
		this.isEmpty = isEmpty;
	}
	
	/** Set decoration skin at the given layer index **/
	public void setSkin( int index, TextureRegion skinTexRegion ){
		// Indexes of 2 or more are ignored, while a negative index throws.
		if( index >= 2 ){
			return;
		}
		
		// The layer array is created on first use, so tiles without skins have none.
		if( this.skinTexRegions == null ){
			this.skinTexRegions = new TextureRegion[ 2 ];
		}
		
		this.skinTexRegions[ index ] = skinTexRegion;
	}
	
	public void setWorldObject( WorldObject ob ){
		this.worldObject = ob;
		// Setting null empties the tile; any non-null occupant marks it filled.
		if( this.worldObject != null ){
			this.isEmpty = false;
		}
		else
		{
			this.isEmpty = true;
		}
	}
}
