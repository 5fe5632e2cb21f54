/*
 * Drives a two-page book page-turn from touch input. A touch on the right or left half picks a
 * turn direction and moves a page number by 2, and dragging sets a scroll fraction that shears and
 * narrows the page. Once that fraction reaches 0.5, or the finger lifts, isAutoScroll hands
 * control to scroll(delta). scroll(delta) runs state 0 up to 1.0 and then state 1 back down to 0,
 * and at the end adds 2 to one page number. setPageNo is called whenever page numbers change.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

public abstract class PaperMenu extends Menu{

	/**
	 * Values for scrollDir: LEFT is set when the right half is touched, RIGHT when the left half
	 * is touched.
	 */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	
	
	
	protected int pageWidth;
	protected int pageHeight;

	protected int scrollDir;
	protected float scrollPercentage;
	protected boolean isScrolling;
	protected boolean isAutoScroll;

	/**
	 * Derived in setScrollValue from scrollPercentage; reset to 0 and 1 when a turn ends.
	 */
	protected float shearY;
	protected float scaleX;
	protected float maxShearY;
	protected float maxScaleX;
	protected boolean isScrollOnLeft;

	protected int state;		// -1: idle, 0: scroll in, 1: scroll out
	
	protected int currentLeftPageNo;
	protected int currentRightPageNo;
	/**
	 * Set on touch down; 0 means no page is held, which handleTouchDragged checks before moving
	 * the page.
	 */
	protected int holdedPageNo;
	
	protected boolean isTouchOnLeft;
	
	protected int touchPointX;
	
	protected Matrix4 transformMatrix;
	protected Matrix4 oldTransformMatrix;
	
	protected Vector3[] vectors;
	
	public PaperMenu(MedievalFarmGame game) {
		super(game);
		
		pageWidth = pageHeight = 0;

		scrollPercentage = 0;
		isScrolling = false;
		isAutoScroll = false;
		
		scaleX = 1.0f;
		maxShearY = 0.5f;
		maxScaleX = 1.0f;
		isScrollOnLeft = false;
		
		state = -1;
		currentLeftPageNo = 0;
		currentRightPageNo = 10;
		
		isTouchOnLeft = false;
		touchPointX = 0;
		
		transformMatrix = new Matrix4();
		oldTransformMatrix = new Matrix4();
		vectors = new Vector3[4];
		
		
		vectors[0] = new Vector3(1,0,0);
		vectors[1] = new Vector3(0,1,0);
		vectors[2] = new Vector3(0,0,1);
		vectors[3] = new Vector3(0,0,0);
	}

	
		
	@Override
	public boolean handleTouchDown(int x, int y) {		
		if(!isAutoScroll){
			// A touch past the left page's width counts as the right half.
			if(x > getX() + pageWidth){			// turn to next page
				isTouchOnLeft = false;
				isScrollOnLeft = false;
				scrollDir = LEFT;

				// With no page left on this side, state -1 and holdedPageNo 0 leave dragging and
				// scroll() inert.
				if(currentRightPageNo <= 0){
					holdedPageNo = 0;
					state = -1;
					return true;
				}else{
					holdedPageNo = currentLeftPageNo + 2;
					currentRightPageNo -= 2;
					setPageNo();
				}
			}else{		// turn to pre page
				isTouchOnLeft = true;
				isScrollOnLeft = true;
				scrollDir = RIGHT;

				if(currentLeftPageNo <= 0){
					holdedPageNo = 0;
					state = -1;
					return true;
				}else{
					holdedPageNo = currentLeftPageNo;
					currentLeftPageNo -= 2;
					setPageNo();
				}
			}
			
			// state 0 marks a turn in progress, which handleTouchUp checks.
			isScrolling = true;
			touchPointX = x;
			
			state = 0;
		}
		
		return true;
	}
	
	@Override
	public boolean handleTouchDragged(int x, int y){
		
		if(state != -1){
		
			if (isTouchOnLeft && x > touchPointX  && !isAutoScroll && holdedPageNo > 0) {
				// Example: pageWidth 400, touch at 100 dragged to 260 gives 0.4; at 300 it gives
				// 0.5, which starts auto-complete.
				setScrollPercentage((x*1.0f - touchPointX)/pageWidth);
				
				if(scrollPercentage >= 0.5f){
					isAutoScroll = true;
				}
	
			} else if (!isTouchOnLeft && x < touchPointX  && !isAutoScroll && holdedPageNo > 0) {
				setScrollPercentage((touchPointX*1.0f - x)/pageWidth);
				
				if(scrollPercentage >= 0.5f){	// if scroll percentage over 0.5, then auto complete scroll animation 
					isAutoScroll = true;
				}
			}
		}
		return true;
	}
	
	@Override
	public boolean handleTouchUp (int x, int y) {
		
		// Release before halfway cancels the turn: state 1 winds back to 0, and the reversed
		// scrollDir makes the final +2 restore the page number that touch down took 2 from.
		if(!isAutoScroll && state == 0){
			if(isTouchOnLeft){
				state = 1;
				scrollDir = LEFT;
				isScrollOnLeft = true;
				isAutoScroll = true;
			}else{
				state = 1;
				scrollDir = RIGHT;			
				isScrollOnLeft = false;
				isAutoScroll = true;
			}
		}

		
		return true;
	}

	
	protected abstract void setPageNo();
	
	private void setScrollPercentage(float percentage){
		
		if(scrollPercentage >= 0.8f){
			scrollPercentage = 0.8f;
		}else if(scrollPercentage < 0.0f){
			scrollPercentage = 0.0f;
		}
		
		
		scrollPercentage = percentage;
		setScrollValue();
		
	}
	
	private void setScrollValue(){
		// Example with the default maxima at p = 0.5: shearY = 0.5*sin 45° ≈ 0.354 and scaleX = 1
		// - 0.5 = 0.5.
		shearY = (float) (maxShearY*Math.sin(Math.toRadians(90.0f*scrollPercentage)));

		scaleX = 1.0f - maxScaleX*scrollPercentage;
	}
	
	protected void scroll(float delta){
		
		if(state == 0){		// scroll in
			
			// isScrollOnLeft is flipped between phases, so the page shows on the opposite side
			// while it returns.
			if(scrollDir == LEFT){
				isScrollOnLeft = false;
			}else{
				isScrollOnLeft = true;
			}
			
			// The fraction moves 1.5 per unit of delta, e.g. delta 0.1 adds 0.15.
			scrollPercentage +=  1.5f*delta;
			setScrollValue();
			
			if(scrollPercentage >= 1.0f){
				state = 1;
			}
			
		}else if(state == 1){		// scroll out
			
			if(scrollDir == LEFT){
				isScrollOnLeft = true;
			}else{
				isScrollOnLeft = false;
			}
			
			scrollPercentage -=  1.5f*delta;
			
			setScrollValue();
					
			// The turn ends here, and the page number change for scrollDir is committed before
			// setPageNo refreshes the pages.
			if(scrollPercentage <= 0.0f){
				state = -1;
				isAutoScroll = false;
				
				shearY = 0.0f;
				scaleX = 1.0f;
				
				if (scrollDir == LEFT) {
					currentLeftPageNo += 2;
				} else {
					currentRightPageNo += 2;
				}
				
				holdedPageNo = 0;
				
				setPageNo();
				
				isScrolling = false;
				
			}
		}
	}
}
