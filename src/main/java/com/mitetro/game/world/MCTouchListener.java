/*
 * Tells a tap on a character apart from a camera drag and gives the character visual and sound
 * feedback. Touch-down darkens the character and records where the camera is; while no drag has
 * been detected, each drag event measures how far the camera has moved since then. Touch-up
 * restores the colour and, unless the camera moved too far, calls click and plays the tap sound.
 * The recorded point and the state byte carry over between these calls, so handleTouchDown must
 * run first for each touch.
 */
package com.mitetro.game.world;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchListener;

public class MCTouchListener implements TouchListener {
	
	/** Touch states: INITIAL while a tap is still possible, PASS once the camera was dragged too far **/
	private static final byte INITIAL = 0, PASS = 1;
	/**
	 * Set to INITIAL on every touch-down and only moves to PASS; once PASS, drag checks stop until
	 * the next touch-down.
	 */
	private byte touchSituation;
	
	private MedievalFarmGame game;
	private MCharacter mcharacter;
	/**
	 * Camera x and y at touch-down, truncated to int.
	 */
	private int[] initialPoint;
	
	public MCTouchListener( MedievalFarmGame game, MCharacter mcharacter ){
		this.game = game;
		this.mcharacter = mcharacter;
		this.initialPoint = new int[ 2 ];
	}
	
	public void click(){
		
	}
	
// ================================================================================
// Interface implementation
// ================================================================================
	
	@Override
	public boolean handleTouchDown( int x, int y ){
		mcharacter.showTouchDownColor();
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
			// Camera travel is divided by zoom before the 100 threshold: a move of 60 by 80 is 100
			// units, which stays a tap at zoom 1 but counts as 200 at zoom 0.5 and becomes PASS.
			if( ( distance / game.getMainScreen().getCurrentWorldCamZoom() ) > 100 ){
				this.touchSituation = PASS;
			}
		}
		return false;
	}

	@Override
	public boolean handleTouchUp( int x, int y ){
		mcharacter.showTouchUpColor();
		// A touch with no drag, or with a drag too short to reach PASS, still counts as a tap.
		if( this.touchSituation != PASS ){
			click();
			mcharacter.playTapOnSound();
		}
		return false;
	}

	@Override
	public boolean handleInteractUp( int x, int y ){
		return false;
	}

	@Override
	public void cancelInput(){
		// Restores the normal colour but neither clicks nor plays a sound.
		mcharacter.showTouchUpColor();
	}
}
