/*
 * Abstract base for pooled world objects that sit on a grid base of baseSize rows and columns. It
 * turns a start point into three base corner points and turns those into an axis-aligned bounding
 * box, which the area and point hit tests read. Subclasses must set baseSize before
 * setupLocationPoints and call that before updateBoundingBox, because each step reads the previous
 * one's output. Tap sounds go through one static field shared by every instance, so repeated taps
 * on the same object play the sound once.
 */
package com.mitetro.game.world;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.pool.Backupable;
import com.mitetro.game.pool.CPoolable;
import com.mitetro.game.tool.SoundManager;

public abstract class WorldObject extends VisibleGameObject implements CPoolable, Backupable {
	
	/**
	 * Holds the last object whose tap sound was claimed. It is shared by all instances and is
	 * cleared only by resetStaticVariable, so after a reset the same object can play its sound
	 * again.
	 */
	private static WorldObject currentTapOnObject = null;
	
	// Object pool.
	private boolean isInPool = false;
	
	// Ref to parent.
	protected MedievalFarmGame game;
	
	private String world_object_model_id = null;
	
	// Corner points of the object base.
	protected int[][] locationPoints;
	protected int[] pivotRowAndColumn; // Row, Col
	protected int[] baseSize; // Row, Col
	
	protected int[] boundingBox; // minX, minY, maxX, maxY.
	/**
	 * Vertical extent added above the lowest corner to form maxY; it is not derived from the
	 * corner points.
	 */
	protected int boundingHeight = 300;
	
	protected boolean isVisible = true;
	
	protected boolean canWalkOn;
	
	protected SoundManager.FarmSound tapOnSound = null;
	
	public WorldObject(MedievalFarmGame g) {
		game = g;
		// Three corner points, each an (x, y) pair: the start point, the corner reached along the
		// rows, and the corner reached after that along the columns.
		int[] locationPointsSize = {3, 2};
		locationPoints = new int[locationPointsSize[0]][locationPointsSize[1]];
		pivotRowAndColumn = new int[2];
		baseSize = new int[2];
		boundingBox = new int[4];
		
		canWalkOn = false;
	}
	
	public static void resetStaticVariable() {
		currentTapOnObject = null;
	}
	
	public boolean canWalkOn() {
		return canWalkOn;
	}
	
	// Row and column size of the object base.
	public int[] getBaseSize() {
		return baseSize;
	}
	
	public int[] getBoundingBox() {
		return boundingBox;
	}
	
	public MedievalFarmGame getGame() {
		return game;
	}
	
	public int[][] getLocationPoints() {
		return locationPoints;
	}
	
	public int[] getPivotRowAndColumn() {
		return pivotRowAndColumn;
	}
	
	public String get_world_object_id() {
		return "";
	}

	public String get_world_object_model_id() {
		return world_object_model_id;
	}

	public boolean isInPool() {
		return isInPool;
	}
	
	@Override
	public boolean isInsideArea(int x, int y, int width, int height) {
		// Overlap test with inclusive edges, so touching counts: a box (0,0,100,50) and an area at
		// x=100 with width 10 overlap.
		return ((boundingBox[2] >= x)
				&& ((x + width) >= boundingBox[0])
				&& (boundingBox[3] >= y)
				&& ((y + height) >= boundingBox[1]));
	}
	
	// Bounding box check only.
	public boolean isInsideBoundingBox(int x, int y) {
		// Inclusive on all four sides, so a point exactly on the edge is inside.
		return ((x >= boundingBox[0])
				&& (x <= boundingBox[2])
				&& (y >= boundingBox[1])
				&& (y <= boundingBox[3]));
	}
	
	public boolean isVisible() {
		return isVisible;
	}
	
	public void onEnterGameLoop() {
		
	}
	
	public void setIsInPool(boolean isIsPool) {
		isInPool = isIsPool;
	}
	
	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	public void setTapOnSound(SoundManager.FarmSound tapOnSound) {
		this.tapOnSound = tapOnSound;
	}

	public void set_world_object_model_id(String world_object_model_id) {
		this.world_object_model_id = world_object_model_id;
	}
	
	protected void setupLocationPoints(int rowIndex, int columnIndex) {
		// Invalid location points.
		if (locationPoints == null) {
			return;
		}
		
		locationPoints[0][0] = rowIndex;
		locationPoints[0][1] = columnIndex;
		
		// Each row moves x by 96 and y by -48, and each column moves x by 96 and y by +48. With
		// start (1000,500) and baseSize {2,3}, point 1 is (1192,404) and point 2 is (1480,548).
		locationPoints[1][0] = (int)(rowIndex + (baseSize[0] * 192 * 0.5f));
		locationPoints[1][1] = (int)(columnIndex - (baseSize[0] * 96 * 0.5f));
		
		locationPoints[2][0] = (int)(locationPoints[1][0] + (baseSize[1] * 192 * 0.5f));
		locationPoints[2][1] = (int)(locationPoints[1][1] + (baseSize[1] * 96 * 0.5f));
	}
	
	protected void updateBoundingBox() {
		// Worked with the corners above, the box becomes (1000, 404, 1480, 704): point 1 has the
		// lowest y, and maxY adds boundingHeight to it.
		boundingBox[0] = (int) locationPoints[0][0];
		boundingBox[1] = (int) locationPoints[1][1];
		boundingBox[2] = (int) locationPoints[2][0];
		boundingBox[3] = (int) (locationPoints[1][1] + boundingHeight);
	}
	
	public void debugLineDraw(Batch batch, ShapeRenderer shaderProgram) {
	}
	
	protected void playTapOnSound() {		
		// Already play this object's sound recently.
		if (currentTapOnObject == this) {
			return;
		}
		
		// The field is claimed even when tapOnSound is null, so tapping a silent object lets the
		// previous object play again.
		currentTapOnObject = this;
		
		if (tapOnSound != null) {
			// The main screen's inverse zoom ratio is passed to the sound manager along with the
			// sound.
			game.getSoundManager().play(tapOnSound, game.getMainScreen().getInverseZoomRatio());
		}
	}
	
}
