package com.mitetro.game.world.worldObject.animalHouse;

import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.n;
import com.mitetro.game.world.WorldObjectSprite;

/**
 * Element 0 is the ground, elements 1 to frontIndex-1 are drawn behind the animals, and the rest
 * are drawn in front.
 */
public class RanchGraphicPart extends WorldObjectSprite {
	
	private int frontIndex;
	
	public RanchGraphicPart(n[] inGraphicList, int[][] inTileLayoutInfo, int inUnitHeight, int inUnitLength){
		super(inGraphicList, inTileLayoutInfo, inUnitHeight, inUnitLength);
	}
	
	public void drawGround(a_2 inBatch) {
		graphicList[0].a(inBatch);
	}
	
	public void drawBack(a_2 inBatch) {
		for(int i = 1; i < frontIndex; ++i) {
			graphicList[i].a(inBatch);
		}
	}
	
	public void drawFront(a_2 inBatch) {
		for(int i = frontIndex; i < graphicList.length; ++i) {
			graphicList[i].a(inBatch);
		}
	}
	
	/**
	 * frontIndex starts at 0. Until it is set to at least 1, drawBack draws nothing and drawFront
	 * draws the ground again.
	 */
	public void setFrontIndex(int inIndex) {
		frontIndex = inIndex;
	}
}
