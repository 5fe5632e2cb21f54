package com.mitetro.game.world;

import c.b.a.a_2;
import c.b.a.j;
import c.b.a.o;

/**
 * Spine-based graphic for characters. Flip and position are passed straight to the skeleton.
 */
public class MCharacterSpine extends WorldObjectSpine {
	
	public MCharacterSpine( j skeletonData, a_2[] atlasRegions, o calculationData, int initialX, int initialY ) {
		// Defaults isSkeletonScale to true.
		this( skeletonData, atlasRegions, calculationData, initialX, initialY, true );
	}
	
	public MCharacterSpine( j skeletonData, a_2[] atlasRegions, o calculationData, int initialX, int initialY, boolean isSkeletonScale ){
		super( skeletonData, atlasRegions, calculationData, initialX, initialY, isSkeletonScale );	
	}
	
	public MCharacterSpine( j skeletonData, a_2[] atlasRegions, o calculationData, 
						  int initialX, int initialY, boolean isSkeletonScale, boolean isFlipped ){
		super( skeletonData, atlasRegions, calculationData, initialX, initialY, isSkeletonScale, isFlipped );	
	}

	@Override
	public void setFlip( boolean isFlipped ){
		this.skeleton.a( isFlipped );
	}

	@Override
	public void setPosition( int x, int y ){
		// x and y are passed to the skeleton in two separate calls.
		this.skeleton.a( x );
		this.skeleton.b( y );
	}
}
