/*
 * Cuts a texture region into up to nine sprites along the given border sizes, then moves, tints,
 * rotates, resizes and draws them as one box. The constructor derives the middle sizes from the
 * region and creates only pieces with positive size. It shifts pieces into other slots when
 * leading sections are empty. `setSize` stretches only middle-row and middle-column pieces, then
 * calls `setPosition` again from the stored lower-left corner, so the two share `poX`, `poY` and
 * the middle sizes.
 */
package com.mitetro.game.UI;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class CNinePatch {
	
	/**
	 * Slot indexes run row by row from the top, and `setPosition` places the top row highest.
	 */
	public final static int TOP_LEFT = 0;
	public final static int TOP_CENTER = 1;
	public final static int TOP_RIGHT = 2;
	
	public final static int MIDDLE_LEFT = 3;
	public final static int MIDDLE_CENTER = 4;
	public final static int MIDDLE_RIGHT = 5;
	
	public final static int BOTTOM_LEFT = 6;
	public final static int BOTTOM_CENTER = 7;
	public final static int BOTTOM_RIGHT = 8;
	
	private int poX=0;
	private int poY=0;
	
	private int leftWidth;
	private int rightWidth;
	private int middleWidth;
	
	private int topHeight;
	private int bottomHeight;
	private int middleHeight;
	
	private int totalHeight;
	private int totalWidth;
	
	private Sprite[] patches;
	
	/**
	 * 
	 * @param region
	 * @param leftWidth 左边分割的宽度
	 * @param rightWidth 右边分割的宽度
	 * @param topHeight 上面分割的高度
	 * @param bottomHeight 下面分割的高度
	 */
	public CNinePatch (TextureRegion region, int leftWidth, int rightWidth, int topHeight,
		 int bottomHeight){
		if (region == null) throw new IllegalArgumentException("region cannot be null.");
		// Middle sizes are what remains after the borders. For example, a 30x20 region with left
		// 10, right 5, top 4 and bottom 6 gives middleWidth 15 and middleHeight 10.
		middleWidth = region.getRegionWidth() - leftWidth - rightWidth;
		middleHeight = region.getRegionHeight() - topHeight - bottomHeight;
		this.leftWidth=leftWidth;
		this.rightWidth=rightWidth;
		this.topHeight=topHeight;
		this.bottomHeight=bottomHeight;
		patches = new Sprite[9];
		// A slot whose width or height is not positive stays null, and `draw` and every setter
		// skip null slots.
		for(int i=0;i<9;i++)patches[i]=null;
		
		if (topHeight > 0) {
			// Cut offsets are measured from the region's top-left corner. The x offset sums the
			// widths to the left, and the y offset sums the heights above.
			if (leftWidth > 0) patches[TOP_LEFT] = new Sprite(region, 0, 0, leftWidth, topHeight);
			if (middleWidth > 0) patches[TOP_CENTER] = new Sprite(region, leftWidth, 0, middleWidth, topHeight);
			if (rightWidth > 0) patches[TOP_RIGHT] = new Sprite(region, leftWidth + middleWidth, 0, rightWidth, topHeight);
		}
		if (middleHeight > 0) {
			if (leftWidth > 0) patches[MIDDLE_LEFT] = new Sprite(region, 0, topHeight, leftWidth, middleHeight);
			if (middleWidth > 0) patches[MIDDLE_CENTER] = new Sprite(region, leftWidth, topHeight, middleWidth, middleHeight);
			if (rightWidth > 0) patches[MIDDLE_RIGHT] = new Sprite(region, leftWidth + middleWidth, topHeight, rightWidth,
				middleHeight);
		}
		if (bottomHeight > 0) {
			if (leftWidth > 0) patches[BOTTOM_LEFT] = new Sprite(region, 0, topHeight + middleHeight, leftWidth, bottomHeight);
			if (middleWidth > 0) patches[BOTTOM_CENTER] = new Sprite(region, leftWidth, topHeight + middleHeight,
				middleWidth, bottomHeight);
			if (rightWidth > 0) patches[BOTTOM_RIGHT] = new Sprite(region, leftWidth + middleWidth, topHeight + middleHeight,
				rightWidth, bottomHeight);
		}

		// Handles some edge cases where the middle or left/right side images do not exist.
		if (leftWidth == 0 && middleWidth == 0) {
			patches[1] = patches[2];
			patches[4] = patches[5];
			patches[7] = patches[8];
			patches[2] = null;
			patches[5] = null;
			patches[8] = null;
		}
		// When only the bottom row exists, its pieces move into the middle-row slots.
		// `setPosition` and `setSize` then handle them as middle pieces.
		if (topHeight == 0 && middleHeight == 0) {
			patches[3] = patches[6];
			patches[4] = patches[7];
			patches[5] = patches[8];
			patches[6] = null;
			patches[7] = null;
			patches[8] = null;
		}
		
		// Totals use the computed middle sizes, so they add back to region.getRegionWidth() and region.getRegionHeight().
		totalHeight=middleHeight+topHeight+bottomHeight;
		totalWidth=middleWidth+leftWidth+rightWidth;
	}
	
	/**
	 * Each non-null piece is drawn where `setPosition` last placed it.
	 */
	public void draw(Batch ba){
		for(int i=0;i<9;i++){
			if(patches[i]!=null)patches[i].draw(ba);
		}
	}
	
	public int getHeight(){
		return totalHeight;
	}
	public int getWidth(){
		return totalWidth;
	}
	
	public int getX(){
		return poX;
	}
	public int getY(){
		return poY;
	}
	
	public void setColor (float r, float g, float b, float a) {
		// Color is set on each existing sprite on its own. Pieces created later would not inherit
		// it, but none are created after construction.
		if (patches[TOP_LEFT] != null) patches[TOP_LEFT].setColor(r, g, b, a);
		if (patches[MIDDLE_LEFT] != null) patches[MIDDLE_LEFT].setColor(r, g, b, a);
		if (patches[BOTTOM_LEFT] != null) patches[BOTTOM_LEFT].setColor(r, g, b, a);
		if (patches[TOP_CENTER] != null) patches[TOP_CENTER].setColor(r, g, b, a);
		if (patches[MIDDLE_CENTER] != null) patches[MIDDLE_CENTER].setColor(r, g, b, a);
		if (patches[BOTTOM_CENTER] != null) patches[BOTTOM_CENTER].setColor(r, g, b, a);
		if (patches[TOP_RIGHT] != null) patches[TOP_RIGHT].setColor(r, g, b, a);
		if (patches[MIDDLE_RIGHT] != null) patches[MIDDLE_RIGHT].setColor(r, g, b, a);
		if (patches[BOTTOM_RIGHT] != null) patches[BOTTOM_RIGHT].setColor(r, g, b, a);
	}
	
	/**九宫格的坐标以左下为基准
	 */
	public void setPosition(int x,int y){
		// The corner is kept so that `setSize` can lay the pieces out again at the same spot.
		poX=x;
		poY=y;
		// Rows stack upward from `y`. With the 30x20 example at (100,50), the bottom row sits at y
		// 50, the middle row at 56 and the top row at 66. The center column starts at x 110 and
		// the right column at 125.
		if (patches[TOP_LEFT] != null) patches[TOP_LEFT].setPosition(x, y+middleHeight+bottomHeight);
		if (patches[MIDDLE_LEFT] != null) patches[MIDDLE_LEFT].setPosition(x, y+bottomHeight);
		if (patches[BOTTOM_LEFT] != null) patches[BOTTOM_LEFT].setPosition(x, y);
		
		if (patches[TOP_CENTER] != null) patches[TOP_CENTER].setPosition(x+leftWidth, y+middleHeight+bottomHeight);
		if (patches[MIDDLE_CENTER] != null) patches[MIDDLE_CENTER].setPosition(x+leftWidth, y+bottomHeight);
		if (patches[BOTTOM_CENTER] != null) patches[BOTTOM_CENTER].setPosition(x+leftWidth, y);
		
		if (patches[TOP_RIGHT] != null) patches[TOP_RIGHT].setPosition(x+middleWidth+leftWidth, y+middleHeight+bottomHeight);
		if (patches[MIDDLE_RIGHT] != null) patches[MIDDLE_RIGHT].setPosition(x+middleWidth+leftWidth, y+bottomHeight);
		if (patches[BOTTOM_RIGHT] != null) patches[BOTTOM_RIGHT].setPosition(x+middleWidth+leftWidth, y);
	}
	
	/**
	 * Each sprite turns about its own origin, and positions are not recomputed here.
	 */
	public void setRoatation(float a){
		if (patches[TOP_LEFT] != null) patches[TOP_LEFT].setRotation(a);
		if (patches[MIDDLE_LEFT] != null) patches[MIDDLE_LEFT].setRotation(a);
		if (patches[BOTTOM_LEFT] != null) patches[BOTTOM_LEFT].setRotation(a);
		
		if (patches[TOP_CENTER] != null) patches[TOP_CENTER].setRotation(a);
		if (patches[MIDDLE_CENTER] != null) patches[MIDDLE_CENTER].setRotation(a);
		if (patches[BOTTOM_CENTER] != null) patches[BOTTOM_CENTER].setRotation(a);
		
		if (patches[TOP_RIGHT] != null) patches[TOP_RIGHT].setRotation(a);
		if (patches[MIDDLE_RIGHT] != null) patches[MIDDLE_RIGHT].setRotation(a);
		if (patches[BOTTOM_RIGHT] != null) patches[BOTTOM_RIGHT].setRotation(a);
	}
	
	/**
	 * Corners keep their cut size, and only the center pieces and the middle row and column
	 * stretch. For example, `setSize(60,40)` with the borders above gives middleWidth 45 and
	 * middleHeight 30.
	 */
	public void setSize(int w,int h){
		totalWidth=w;
		totalHeight=h;
		middleWidth=w - leftWidth - rightWidth;
		middleHeight=h - topHeight - bottomHeight;
		if (patches[TOP_CENTER] != null) patches[TOP_CENTER].setSize(middleWidth, patches[TOP_CENTER].getHeight());
		if (patches[MIDDLE_CENTER] != null) patches[MIDDLE_CENTER].setSize(middleWidth, middleHeight);
		if (patches[BOTTOM_CENTER] != null) patches[BOTTOM_CENTER].setSize(middleWidth, patches[BOTTOM_CENTER].getHeight());
		if (patches[MIDDLE_LEFT] != null) patches[MIDDLE_LEFT].setSize(patches[MIDDLE_LEFT].getWidth(), middleHeight);
		if (patches[MIDDLE_RIGHT] != null) patches[MIDDLE_RIGHT].setSize(patches[MIDDLE_RIGHT].getWidth(), middleHeight);
		// This call is needed because the right column and top row offsets depend on the middle
		// sizes, which just changed.
		setPosition(poX,poY);
	}
}
