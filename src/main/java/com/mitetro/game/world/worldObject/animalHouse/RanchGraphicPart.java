/*
 * Splits a ranch's sprite list into ground, back and front layers so animals can be drawn between
 * them: index 0 is the ground, indices 1 to frontIndex-1 are the back, and frontIndex onward is
 * the front.
 */
package com.mitetro.game.world.worldObject.animalHouse;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.mitetro.game.world.WorldObjectSprite;

public class RanchGraphicPart extends WorldObjectSprite {
	
	/**
	 * Until setFrontIndex runs this is 0, so drawBack draws nothing and drawFront starts at the
	 * ground sprite.
	 */
	private int frontIndex;
	
	public RanchGraphicPart(Sprite[] inGraphicList, int[][] inTileLayoutInfo, int inUnitHeight, int inUnitLength){
		super(inGraphicList, inTileLayoutInfo, inUnitHeight, inUnitLength);
	}
	
	public void drawGround(Batch inBatch) {
		graphicList[0].draw(inBatch);
	}
	
	public void drawBack(Batch inBatch) {
		// With 5 sprites and frontIndex 3, the back draws sprites 1 and 2 and the front draws 3
		// and 4.
		for(int i = 1; i < frontIndex; ++i) {
			graphicList[i].draw(inBatch);
		}
	}
	
	public void drawFront(Batch inBatch) {
		for(int i = frontIndex; i < graphicList.length; ++i) {
			graphicList[i].draw(inBatch);
		}
	}
	
	public void setFrontIndex(int inIndex) {
		frontIndex = inIndex;
	}
}
