package com.mitetro.game.world;

import com.mitetro.game.tool.TouchAble;

public interface WorldInterface {
	// Interface for all object can be touched and processed
	/**
	 * 
	 * @param x - render x location
	 * @param y - render y location
	 * @param renderX - framebuffer render x location
	 * @param renderY - framebuffer render y location
	 * @return null - no object under touch
	 */
	public TouchAble detectTouch(int x, int y, int renderX, int renderY);
	/**
	 * Same contract as detectTouch, with cTouchAble passed to the check. Returns null when nothing
	 * is hit.
	 */
	public TouchAble detectTouchSpecific(int x, int y, int renderX, int renderY, int cTouchAble);
}
