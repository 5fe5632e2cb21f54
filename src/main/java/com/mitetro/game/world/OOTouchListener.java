/*
 * Touch handling for world objects that occupy tiles, combining tap detection with the
 * drag-to-move workflow of the world's object constructor. Touch-down darkens the object, records
 * the camera position, informs the constructor and, for movable objects, asks it to start a move.
 * Camera travel past the threshold turns the touch into a pan and cancels any pending move.
 * Touch-up restores the colour, calls click, plays the sound and stops screen auto-move for a tap,
 * then always cancels the move for movable objects.
 */
package com.mitetro.game.world;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchListener;

public abstract class OOTouchListener implements TouchListener {
	
	/** Touch states: INITIAL while a tap is still possible, PASS once the camera was dragged too far **/
	private static final byte INITIAL = 0, PASS = 1;
	private byte touchSituation;
	
	private MedievalFarmGame game;
	private OccupyObject occupyObject;
	private int[] initialPoint;
	
	public OOTouchListener( MedievalFarmGame game, OccupyObject occupyObject ){
		this.game = game;
		this.occupyObject = occupyObject;
		this.initialPoint = new int[ 2 ];
	}
	
	/**
	 * Subclasses can override this to react to a tap; it receives the release coordinates.
	 */
	public void click( int touchX, int touchY ){
		
	}
	
// ================================================================================
// Interface implementation
// ================================================================================
	
	@Override
	public boolean handleTouchDown( int x, int y ){
		this.occupyObject.showTouchDownColor();
		//	Mark current position of camera because we need it to detect touch dragging
		this.touchSituation = INITIAL;
		this.initialPoint[ 0 ] = (int)game.getMainScreen().getCameraX();
		this.initialPoint[ 1 ] = (int)game.getMainScreen().getCameraY();
		
		//	Handle WObject Data Constructor
		game.getWorldManager().getWOConstructor().handleTouchDown( x, y );
		
		//	Handle touch behavior for dragging
		if( this.occupyObject.canMove() && !this.occupyObject.inMovingMode() ){
			game.getWorldManager().getWOConstructor().tryToStartMove( this.occupyObject );
		}
		else if( this.occupyObject.canMove() && this.occupyObject.inMovingMode() ){
			game.getWorldManager().getWOConstructor().startMove( this.occupyObject );
		}
		
		return false;
	}

	@Override
	public boolean handleInteractDrag( int x, int y ){
		return false;
	}

	@Override
	public boolean handleTouchDragged( int x, int y ){
		if( this.touchSituation != PASS ){
			int currentX = (int)game.getMainScreen().getCameraX();
			int currentY = (int)game.getMainScreen().getCameraY();
			double distance = Math.sqrt( ( ( this.initialPoint[ 0 ] - currentX ) * ( this.initialPoint[ 0 ] - currentX ) ) +
							 ( ( this.initialPoint[ 1 ] - currentY ) * ( this.initialPoint[ 1 ] - currentY ) ) );
			// The threshold is 50 rather than the character's 100, so panning the camera over a
			// building cancels its move sooner.
			if( ( distance / game.getMainScreen().getCurrentWorldCamZoom() ) > 50 ){
				this.touchSituation = PASS;
				if( this.occupyObject.canMove() ) game.getWorldManager().getWOConstructor().cancelMove();
			}
		}
		return false;
	}

	@Override
	public boolean handleTouchUp( int x, int y ){
		this.occupyObject.showTouchUpColor();
		if( this.touchSituation != PASS ){
			click( x, y );
			this.occupyObject.playTapOnSound();
			game.getMainScreen().cancelCuScreenAutoMove();
		}
		// Runs for taps and pans alike, so a move never outlives the touch that began it.
		if( this.occupyObject.canMove() ) game.getWorldManager().getWOConstructor().cancelMove();
		return false;
	}

	@Override
	public boolean handleInteractUp( int x, int y ){
		return false;
	}

	@Override
	public void cancelInput(){
		this.occupyObject.showTouchUpColor();
		game.getMainScreen().cancelCuScreenAutoMove();
		// An interrupted touch undoes all three effects, but does not click.
		if( this.occupyObject.canMove() ) game.getWorldManager().getWOConstructor().cancelMove();
	}
}
