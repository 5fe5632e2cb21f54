/*
 * Spine skeleton graphic for characters that forwards construction to WorldObjectSpine and applies
 * flip and position straight to the skeleton. The shortest constructor defaults isSkeletonScale to
 * true.
 */
package com.mitetro.game.world;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

public class MCharacterSpine extends WorldObjectSpine {
	
	public MCharacterSpine( Skeleton skeletonData, Animation[] atlasRegions, SkeletonRenderer calculationData, int initialX, int initialY ) {
		this( skeletonData, atlasRegions, calculationData, initialX, initialY, true );
	}
	
	public MCharacterSpine( Skeleton skeletonData, Animation[] atlasRegions, SkeletonRenderer calculationData, int initialX, int initialY, boolean isSkeletonScale ){
		super( skeletonData, atlasRegions, calculationData, initialX, initialY, isSkeletonScale );	
	}
	
	public MCharacterSpine( Skeleton skeletonData, Animation[] atlasRegions, SkeletonRenderer calculationData, 
						  int initialX, int initialY, boolean isSkeletonScale, boolean isFlipped ){
		super( skeletonData, atlasRegions, calculationData, initialX, initialY, isSkeletonScale, isFlipped );	
	}

	@Override
	public void setFlip( boolean isFlipped ){
		// Flipping mirrors the skeleton along x only.
		this.skeleton.setFlipX( isFlipped );
	}

	@Override
	public void setPosition( int x, int y ){
		// The skeleton origin goes exactly to x and y with no offset, so any anchoring must
		// already be applied by the caller.
		this.skeleton.setX( x );
		this.skeleton.setY( y );
	}
}
