/*
 * Tap-versus-pan detection for touch targets with no visual feedback. Touch-down records the
 * camera position; while no pan is detected, drag events compare the current camera position
 * against it, scaled by zoom, and switch to PASS beyond 50 units. Touch-up on a tap calls click
 * with the release point and stops the screen's auto-move, and a cancelled touch also stops that
 * auto-move.
 */
package com.mitetro.game.world;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchListener;

public class SimpleTouchListener implements TouchListener {
	
	/** Touch states: INITIAL while a tap is still possible, PASS once the camera was dragged too far **/
	private static final byte INITIAL = 0, PASS = 1;
	/**
	 * Reset to INITIAL on each touch-down; once PASS, later drags in the same touch skip the
	 * distance check.
	 */
	private byte touchSituation;
	
	private MedievalFarmGame game;
	private int[] initialPoint;
	
	public SimpleTouchListener( MedievalFarmGame game ){
		this.game = game;
		this.initialPoint = new int[ 2 ];
	}
	
	/**
	 * Hook for a tap, given the release coordinates; subclasses can override it.
	 */
	public void click( int touchX, int touchY ){
		
	}
	
// ================================================================================
// Interface implementation
// ================================================================================
	
	@Override
	public boolean handleTouchDown( int x, int y ){
		//	Mark current position of camera because we need it to detect touch dragging
		this.touchSituation = INITIAL;
		this.initialPoint[ 0 ] = (int)game.getMainScreen().getCameraX();
		this.initialPoint[ 1 ] = (int)game.getMainScreen().getCameraY();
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
			// At zoom 2 the camera must move over 100 units before PASS, at zoom 0.5 only over 25.
			if( ( distance / game.getMainScreen().getCurrentWorldCamZoom() ) > 50 ){
				this.touchSituation = PASS;
			}
		}
		return false;
	}

	@Override
	public boolean handleTouchUp( int x, int y ){
		if( this.touchSituation != PASS ){
			click( x, y );
			game.getMainScreen().cancelCuScreenAutoMove();
		}
		return false;
	}

	@Override
	public boolean handleInteractUp( int x, int y ){
		return false;
	}

	@Override
	public void cancelInput(){
		// A cancelled touch never calls click.
		game.getMainScreen().cancelCuScreenAutoMove();
	}
}
