/*
 * Base for world objects that occupy one or more tiles, holding their placement data, graphic part
 * and the flags the touch listener and constructor read for flipping and moving.
 * setPivotRowAndColumn is how an object is placed: it derives location points from the pivot tile,
 * moves the graphic, rebuilds the bounding box and writes the row and column into the data record.
 * setFlip swaps the base width and height and re-registers the footprint in the world so tiles
 * match the new shape. Touches hit only when the object is visible and the point is inside both
 * the bounding box and the drawn graphic.
 */
package com.mitetro.game.world;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldObjectData.WorldObjectData;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.tool.TouchAble;

public abstract class OccupyObject extends WorldObject {
	
// ================================================================================
// Constants
// ================================================================================
	public static final int[] defaultBase = { 1, 1 };
	
// ================================================================================
// Data
// ================================================================================
	
	/** Whether this object may be flipped **/
	protected boolean canFlip = false;
	protected boolean isFliped = false;
	/**
	 * Read by OOTouchListener to decide whether touches drive the constructor's move.
	 */
	protected boolean canMove = false;
	/** Whether this object is in moving mode **/
	protected boolean inMovingMode = false;
	
	protected boolean isMoving = false;
	protected boolean isOnWOConstructor = false;
	/**
	 * Returned as the same array, so callers that write into it change this object's pivot.
	 */
	private int[] toolMenuPivotPoint;

	protected WorldObjectGraphicPart worldObjectGraphicPart;
	protected WorldObjectData worldObjectData;
	
// ================================================================================
// Construction
// ================================================================================
	
	public OccupyObject( MedievalFarmGame game ){
		super( game );
		// Every occupy object starts with the general low tap sound; subclasses may replace it.
		this.tapOnSound = SoundManager.FarmSound.GENERAL_LOW;
		this.baseSize[ 0 ] = defaultBase[ 0 ];
		this.baseSize[ 1 ] = defaultBase[ 1 ];
		this.toolMenuPivotPoint = new int[ 2 ];
	}
	
// ================================================================================
// Implementation
// ================================================================================
	
	public boolean canFlip(){
		return this.canFlip;
	}
	
	public boolean canMove(){
		return this.canMove;
	}
	
	@Override
	public TouchAble detectTouch( int x, int y, int tileWidth, int tileHeight ){
		// The checks short-circuit, so the graphic part is only consulted for visible objects hit
		// inside the box, but it must be set then.
		if( this.isVisible == true && this.isInsideBoundingBox( x, y ) == true 
				&& this.worldObjectGraphicPart.isInsideGraphicPart( x, y ) == true ){
			return this;
		}
		return null;
	}
	
	/** Flip the graphic */
	public void flip(){
		this.setFlip( !this.isFliped );
	}
	
	public int[] getToolMenuPivotPoint(){
		return this.toolMenuPivotPoint;
	}
	
	public WorldObjectData getWorldObjectData(){
		return this.worldObjectData;
	}
	
	public WorldObjectGraphicPart getWorldObjectGraphicPart(){
		return this.worldObjectGraphicPart;
	}
	
	@Override
	public String get_world_object_id(){
		// Requires the data record to be set.
		return this.worldObjectData.world_object_id;
	}
	
	public boolean inMovingMode(){
		return this.inMovingMode;
	}
	
	public boolean isFliped(){
		return this.isFliped;
	}
	
	public boolean isMoving(){
		return this.isMoving;
	}
	
	public boolean isOnWOConstructor(){
		return this.isOnWOConstructor;
	}
	
	public void setCanMove( boolean flag ){
		this.canMove = flag;
	}

	public void setFlip( boolean flip ){
		// Returning early when the state already matches keeps repeated calls from swapping the
		// base twice.
		if( !this.canFlip || this.isFliped == flip ) return;
		this.isFliped = flip;

		//	First, clear space
		if( this.baseSize[ 0 ] != this.baseSize[ 1 ] ){
			this.game.getWorldManager().getWorld().setSpace( null, this.baseSize, this.pivotRowAndColumn[ 0 ], this.pivotRowAndColumn[ 1 ] );
		}
		//	Do rotation for base shape
		int temp = this.baseSize[ 0 ];
		this.baseSize[ 0 ] = this.baseSize[ 1 ];
		this.baseSize[ 1 ] = temp;
		//	Occupy space with the rotated base shape
		if( this.baseSize[ 0 ] != this.baseSize[ 1 ] ){
			this.game.getWorldManager().getWorld().setSpace( this, this.baseSize, this.pivotRowAndColumn[ 0 ], this.pivotRowAndColumn[ 1 ] );
		}
		if( this.worldObjectGraphicPart != null ){
			this.worldObjectGraphicPart.setFlip( this.isFliped );
		}
		
		//	Store rotation info in the object's data
		if( this.isFliped == false ){
			this.worldObjectData.rotated = 0;
		}
		else{
			this.worldObjectData.rotated = 1;
		}
	}
	
	public void setInMovingMode( boolean flag ){
		this.inMovingMode = flag;
		// Entering or leaving moving mode always resets the tint to plain white.
		this.setSpecificColor( 1, 1, 1, 1 );
	}
	
	public void setIsMoving( boolean flag ){
		this.isMoving = flag;
	}
	
	public void setIsOnWOConstructor( boolean flag ){
		this.isOnWOConstructor = flag;
	}
	
	/*	Set pivot row column AND update visual part of occupy object */
	public void setPivotRowAndColumn( int row, int column ){
		this.pivotRowAndColumn[ 0 ] = row;
		this.pivotRowAndColumn[ 1 ] = column;
		Tile tile = this.game.getWorldManager().getWorld().getTiles()[ row ][ column ];
		// The object's location starts at the tile origin raised by 48, and the graphic is placed
		// at the first location point.
		this.setupLocationPoints( tile.getPoX(), tile.getPoY() + 48 );
		//	Update graphic position
		if( this.worldObjectGraphicPart != null ){
			this.worldObjectGraphicPart.setPosition( this.locationPoints[ 0 ][ 0 ], this.locationPoints[ 0 ][ 1 ] );
		}
		this.updateBoundingBox();
		//	Update data
		if( this.worldObjectData != null ){
			// The data stores row in x and column in y.
			this.worldObjectData.x = row;
			this.worldObjectData.y = column;
		}
	}
	
	public void setSpecificColor( float r, float g, float b, float a ){
		if( this.worldObjectGraphicPart != null ){
			this.worldObjectGraphicPart.setColor( r, g, b, a );
		}
	}
	
	public void setWorldObjectData( WorldObjectData data ){
		this.worldObjectData = data;
	}
	
	public void setWorldObjectGraphicPart( WorldObjectGraphicPart part ){
		this.worldObjectGraphicPart = part;
	}
	
	public void showTouchDownColor(){
		if( this.worldObjectGraphicPart != null ){
			this.worldObjectGraphicPart.setColor( 0.5f, 0.5f, 0.5f, 1.0f );
		}
	}
	
	public void showTouchUpColor(){
		if( this.worldObjectGraphicPart != null ){
			this.worldObjectGraphicPart.setColor( 1.0f, 1.0f, 1.0f, 1.0f );
		}
	}
	
	@Override
	protected void updateBoundingBox(){
		// After the shared box is rebuilt, the same array is handed to the graphic part for its
		// own hit tests.
		super.updateBoundingBox();
		if( this.worldObjectGraphicPart != null ){
			this.worldObjectGraphicPart.setBoundingBox( this.boundingBox );
		}
	}
}
