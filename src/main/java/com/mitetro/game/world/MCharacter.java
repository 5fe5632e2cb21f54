/*
 * Base for characters that walk on the tile world, keeping a bottom-middle anchor point (poX, poY)
 * from which the draw location, the graphic part position and a 60 by 60 bounding box are all
 * derived. setPosition is the one method that recomputes these, and each movement helper ends in
 * it. One moveToPoint steps at a fixed speed per frame; the other interpolates between two points
 * over a set duration. A touch hits the character when it falls inside the bounding box, and
 * drawing and updating go to the graphic part only while visible.
 */
package com.mitetro.game.world;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;

public abstract class MCharacter extends WorldObject{
	
// ================================================================================
// Constants
// ================================================================================
	public static final int[] defaultBase = { 1, 1 };
	
// ================================================================================
// Data
// ================================================================================
	
	protected int[] boundingSize;
	/**
	 * Units per second along each axis, multiplied by the frame delta in the stepping moveToPoint.
	 */
	protected int xSpeed, ySpeed;
	protected float poX, poY;	//	x and y of bottom-middle point of character
	protected WorldObjectGraphicPart worldObjectGraphicPart;
	
	
// ================================================================================
// Construction
// ================================================================================
	
	public MCharacter( MedievalFarmGame game ){
		super( game );
		this.baseSize[ 0 ] = defaultBase[ 0 ];
		this.baseSize[ 1 ] = defaultBase[ 1 ];
		this.xSpeed = 100;
		this.ySpeed = 50;
		// Width and height of the touch box around the anchor, used by updateBoundingBox.
		this.boundingSize = new int[]{ 60, 60 };
	}
	
// ================================================================================
// Implementation
// ================================================================================
	
	@Override
	public TouchAble detectTouch( int x, int y, int tileWidth, int tileHeight ){
		// Tile size arguments are ignored; only the bounding box decides.
		if( this.isInsideBoundingBox( x, y ) ){
			return this;
		}
		return null;
	}

	@Override
	public void draw( Batch batch, float parentAlpha, int cullPort ){
		// While visible, a graphic part must already be set, as it is used without a null check.
		if( this.isVisible == true ){
			this.worldObjectGraphicPart.draw( batch, parentAlpha );
		}
	}

	public int getPoX(){
		return (int)this.poX;
	}
	
	public int getPoY(){
		return (int)this.poY;
	}

	public WorldObjectGraphicPart getWorldObjectGraphicPart(){
		return this.worldObjectGraphicPart;
	}
	
	protected boolean isReached( int x, int y ) {
		// Both axes use an inclusive tolerance of 10, so this is a 21 by 21 square around the
		// target, not a circle.
		if( this.poX >= ( x - 10 ) && this.poX <= ( x + 10 ) ){
			if( this.poY >= ( y - 10 ) && this.poY <= ( y + 10 ) ){
				return true;
			}
		}
		return false;
	}
	
	/** Step toward x, y by speed and time delta; returns true while still moving **/
	protected boolean moveToPoint( int x, int y, float delta ){
		// Each axis moves independently, one unit of direction at a time, so diagonal paths happen
		// whenever both axes are outside the tolerance.
		int xDir = ( this.poX > x ) ? -1 : 1, yDir = ( this.poY > y ) ? -1 : 1;
		// Inside the same ±10 window as isReached, that axis stops; once both stop, the position
		// is set unchanged and false is returned.
		if( this.poX >= ( x - 10 ) && this.poX <= ( x + 10 ) ) xDir = 0;
		if( this.poY >= ( y - 10 ) && this.poY <= ( y + 10 ) ) yDir = 0;
		
		// With poX 0, target 100, xSpeed 100 and delta 0.5, poX becomes 50 this frame.
		this.setPosition( ( this.poX + ( this.xSpeed * xDir * delta ) ), 
						  ( this.poY + ( this.ySpeed * yDir * delta ) ) );
		if( xDir != 0 || yDir != 0 ){
			return true;
		}
		return false;
	}
	
	public void setPosition( float x, float y ){
		this.poX = x;
		this.poY = y;
		// The draw point sits half the base width to the left of the anchor, taking a base column
		// as 192 wide: with base 1 and poX 500 it is 404.
		int drawX = (int)( this.poX - ( this.baseSize[ 0 ] * 192 * 0.5f ) );
		int drawY = (int)y;
		this.setupLocationPoints( drawX, drawY );
		
		if( this.worldObjectGraphicPart != null ){
			// The graphic part gets the anchor x itself, not drawX.
			this.worldObjectGraphicPart.setPosition( (int)x, drawY );
		}
		this.updateBoundingBox();
	}
	
	public void setPositionByRC( int row, int column ){
		//	Retrieve workable Tile instance
		Tile tile = game.getWorldManager().getWorld().getTiles()[ row ][ column ];
		// Adding 96, half the 192 width used in setPosition, and 48 places the anchor at that
		// offset from the tile's origin.
		this.setPosition( tile.getPoX() + 96.0f, tile.getPoY() + 48.0f );
	}
	
	public void setSpecificColor( float r, float g, float b, float a ){
		if( this.worldObjectGraphicPart != null ){
			this.worldObjectGraphicPart.setColor( r, g, b, a );
		}
	}
	
	public void setSpeed( int xSpeed, int ySpeed ){
		this.xSpeed = xSpeed;
		this.ySpeed = ySpeed;
	}
	
	public void setWorldObjectGraphicPart( WorldObjectGraphicPart part ){
		this.worldObjectGraphicPart = part;
	}
	
	public void showTouchDownColor(){
		if( this.worldObjectGraphicPart != null ){
			// Half-grey while pressed; showTouchUpColor restores full white.
			this.worldObjectGraphicPart.setColor( 0.5f, 0.5f, 0.5f, 1.0f );
		}
	}
	
	public void showTouchUpColor(){
		if( this.worldObjectGraphicPart != null ){
			this.worldObjectGraphicPart.setColor( 1.0f, 1.0f, 1.0f, 1.0f );
		}
	}

	@Override
	public void update( float delta, int cullPort ){
		if( this.isVisible == true ){
			// Same visible-only rule and graphic part requirement as draw.
			this.worldObjectGraphicPart.update( delta );
		}
	}

	@Override
	protected void updateBoundingBox(){
		// Box is stored as left, bottom, right, top, centred on poX and rising from poY: anchor
		// (200, 100) gives 170, 100, 230, 160.
		this.boundingBox[ 0 ] = (int)( this.poX - ( this.boundingSize[ 0 ] * 0.5f ) );
		this.boundingBox[ 1 ] = (int)this.poY;
		this.boundingBox[ 2 ] = (int)( this.poX + ( this.boundingSize[ 0 ] * 0.5f ) );	
		this.boundingBox[ 3 ] = (int)( this.poY + this.boundingSize[ 1 ] );
	}
	
	
	/**	Move slowly to another point with delta time and study time
	 * Return: false indicates reaching to destination */
	protected boolean moveToPoint( int[] startPoint, int[] distanceXY, float delta, float studyDuration ){
		
		// Here delta is total time since the move began, not a frame delta; clamping it makes the
		// last call land exactly on start plus distance.
		if( delta > studyDuration ){
			delta = studyDuration;
		}
		
		// With start (0, 0), distance (100, 50), delta 0.5 and duration 2, the fraction is 0.25
		// and the truncated result is (25, 12).
		this.poX = ( startPoint[ 0 ] + (int)( distanceXY[ 0 ] * ( delta / studyDuration ) ) );
		this.poY = ( startPoint[ 1 ] + (int)( distanceXY[ 1 ] * ( delta / studyDuration ) ) );
		
		this.setPosition( this.poX, this.poY );
		
		// Stays true until elapsed time reaches the duration, then false.
		if( delta < studyDuration ){			
			return true;
		}
		
		return false;				
	}
}
