/*
 * Picks a Sprite frame from elapsed time by dividing stateTime by a per-frame duration. The three
 * getters wrap, clamp or reverse, and each one stores its index for getFrameIndex.
 */
package com.mitetro.game.tool;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class CAnimation {	  
	 private Sprite[] frames;	  
	 private int frameSize;	  
	 private float frameDuration;	
	 private int frameIndex=0;
	 
	 public CAnimation(Sprite[] frames,float animationDuration) {   	     
		   this.frames = frames;   	  
		   frameSize = frames.length;  	
		   // Although it is named animationDuration, this value is used as the time per frame.
		   this.frameDuration=animationDuration;	
	 }
	  
	 public int getFrameIndex(){
		 return frameIndex;
	 }
	 
	 public Sprite getKeyFrame (float stateTime) { 
			 frameIndex = (int)(stateTime / frameDuration);
		 if (frameIndex >= frameSize) {
			 // Example: with 4 frames of 0.1 each, a stateTime of 0.55 gives 5, which wraps to
			 // frame 1.
			 frameIndex = frameIndex % frameSize;
		 }
		 return frames[frameIndex]; 
	 }
	  
	  public Sprite getKeyFrameBackward (float stateTime,boolean LOOP) { 
		   
		   frameIndex = (int)(stateTime / frameDuration);
		   // Reverses the order, so a stateTime of 0 gives the last frame and later times clamp at
		   // frame 0.
		   frameIndex = frameSize-frameIndex-1;
		 if (frameIndex < 0) {
			 frameIndex = 0;
		 }
		 
		  return frames[frameIndex]; 
	  }
	  
	  public Sprite getKeyFrameForward (float stateTime,boolean LOOP) { 
		   
		  frameIndex = (int)(stateTime / frameDuration);
		   
		 if (frameIndex >= frameSize) {
			 frameIndex = frameSize-1;
		 }
		 return frames[frameIndex];	
	  } 
}
