/*
 * Keeps every object of one world level in a list, plus pending add and remove queues that are
 * applied at the start of update, at finishAddObjects or at clear. Two side lists track the
 * objects that are BirdRestArea, and the subset whose exact class is Ship. Each update rebuilds a
 * reusable array of the objects inside the view bounds and sorts it with the insertion sort. Draw,
 * touch detection and the debug drawers only walk that array, so they see what the last update
 * found.
 */
package com.mitetro.game.world;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.mitetro.game.tool.InsertionSort;
import com.mitetro.game.tool.MergeSort;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.worldObject.character.animal.RanchAnimal;
import com.mitetro.game.world.worldObject.character.naturalAnimal.BirdRestArea;
import com.mitetro.game.world.worldObject.character.vehicle.Ship;
import com.mitetro.game.world.worldObject.machine.BeehiveTree;
import com.mitetro.game.world.worldObject.plant.FruitTree;

import java.util.LinkedList;

public class WorldLevel {
	// World level.
	private int worldLevel;
	
	// Sorting algorithm.
	private MergeSort mergeSort;
	/**
	 * Runs on the view array every update; the merge sort is only applied to the full list when
	 * mergeSort() is called.
	 */
	private InsertionSort insertionSort;
	
	// World objects.
	private LinkedList<WorldObject> worldObjects;
	/**
	 * Filled by postAddWorldObject and postRemoveWorldObject, so objects can be queued without
	 * changing worldObjects until the queues are applied.
	 */
	private LinkedList<WorldObject> needToAddObjects;
	private LinkedList<WorldObject> needToRemoveObjects;
	/**
	 * Every BirdRestArea currently in worldObjects.
	 */
	private LinkedList<BirdRestArea> birdRestObjects;
	/**
	 * Only objects whose class is exactly Ship, checked with getClass, so subclasses of Ship are
	 * not included.
	 */
	private LinkedList<BirdRestArea> seagullRestObjects;
	
	// Render optimization.
	private WorldObject[] worldObjectsUnderView;
	/**
	 * Only the first worldObjectsNumUnderView entries are valid; entries beyond it can hold
	 * references left from earlier frames. The capacity must be at least the largest number of
	 * objects inside the view at once, or the array store throws.
	 */
	private int worldObjectsNumUnderView;
	
	// Constructor with the default capacity of objects under view.
	public WorldLevel(int mLevel, MergeSort mMergeSort, InsertionSort mInsertionSort) {
		// Uses a default view capacity of 2000 objects.
		this(mLevel, 2000, mMergeSort, mInsertionSort);
	}
	
	// Constructor.
	public WorldLevel(int mLevel, int capacity, MergeSort mMergeSort, InsertionSort mInsertionSort) {
		worldLevel = mLevel;
		
		mergeSort = mMergeSort;
		insertionSort = mInsertionSort;
		
		worldObjects = new LinkedList<WorldObject>();
		needToAddObjects = new LinkedList<WorldObject>();
		needToRemoveObjects = new LinkedList<WorldObject>();
		birdRestObjects = new LinkedList<BirdRestArea>();
		seagullRestObjects = new LinkedList<BirdRestArea>();
		
		worldObjectsUnderView = new WorldObject[capacity];
	}
	
	// Collects the objects inside the view area and sorts them with insertion sort.
	private void unpdateWorldObjectsUnderView(int leftX, int rightX, int bottomY, int topY) {
		// The count is reset rather than the array, and the old entries are simply overwritten.
		worldObjectsNumUnderView = 0;
		
		for(WorldObject worldObject : worldObjects)
			if(worldObject.isInsideArea(leftX, rightX, bottomY, topY)) {
				worldObjectsUnderView[worldObjectsNumUnderView] = worldObject;
				worldObjectsNumUnderView++;
			}
		
		// Sorts only the valid prefix. Touch detection returns the first hit in this order, so the
		// sort decides which overlapping object wins.
		insertionSort.sort(worldObjectsUnderView, worldObjectsNumUnderView);
	}
	
	// Reset method - pool world objects.
	public void clear(boolean isSwitch) {
		WorldObject worldObject;
		
		// Applies the removal queue first. Objects not yet pooled get setCanTouch(true) before
		// pool(), so each goes back touchable. Removing from a list that lacks the object does
		// nothing.
		for(int i = 0, j = needToRemoveObjects.size(); i < j; i++) {
			worldObject = needToRemoveObjects.get(i);
			if(!worldObject.isInPool()) {
				worldObject.setCanTouch(true);
				worldObject.pool();
			}
			worldObjects.remove(worldObject);
			birdRestObjects.remove(worldObject);
			seagullRestObjects.remove(worldObject);
		}
		
		// Queued additions are merged into worldObjects first so that the next loop pools them
		// too.
		for(int i = 0, j = needToAddObjects.size(); i < j; i++) {
			worldObject = needToAddObjects.get(i);
			worldObjects.add(worldObject);
			
			if(worldObject instanceof BirdRestArea) {
				birdRestObjects.add((BirdRestArea)worldObject);
				
				if(worldObject.getClass() == Ship.class)
					seagullRestObjects.add((BirdRestArea)worldObject);
			}
		}
		
		for(int i = 0, j = worldObjects.size(); i < j; i++) {
			worldObject = worldObjects.get(i);
			
			if(!worldObject.isInPool()) {
				// When isSwitch is true, each live object's backup() runs before it is pooled.
				if(isSwitch) worldObject.backup();

				worldObject.setCanTouch(true);
				worldObject.pool();
			}
		}
		
		worldObjects.clear();
		needToAddObjects.clear();
		needToRemoveObjects.clear();
		
		birdRestObjects.clear();
		seagullRestObjects.clear();
	}

	// Render - debug - world object.
	public void debugWorldObject(Batch batch, ShapeRenderer sr, com.badlogic.gdx.graphics.Camera camera) {
		// The batch is ended because libGDX needs one renderer ended before another begins. The
		// caller must have the batch begun, and it is begun again at the end.
		batch.end();
		sr.setProjectionMatrix(camera.combined);
		
		sr.setColor(1.0f, 0.0f, 0.0f, 1.0f);
		sr.begin(ShapeRenderer.ShapeType.Line);
		
		for(int i = 0; i < worldObjectsNumUnderView; i++)
			worldObjectsUnderView[i].debugLineDraw(batch, sr);

		sr.end();
		batch.begin();
	}
	
	// Touch detection.
	public TouchAble detectTouch(int pointerX, int pointerY, int looperID, int eventType) {
		TouchAble touchObject = null;
		
		// Returns the first non-null hit in sorted view order. Returns null if nothing is hit, or
		// if update has not yet filled the array.
		for(int i = 0; i < worldObjectsNumUnderView; i++)
			if((touchObject = worldObjectsUnderView[i].detectTouch(pointerX, pointerY, looperID, eventType)) != null)
				return touchObject;
		
		return touchObject;
	}
	
	// Touch detection - specific situation, selected by mode:
	// 1 fruit tree with touched fruit, 2 beehive tree,
	// 3 hungry ranch animal, 4 ranch animal with finished product.
	public TouchAble detectTouchSpecific(int pointerX, int pointerY, int looperID, int eventType, int mode) {
		TouchAble touchObject = null;
		
		int i = 0;
		
		// Mode 1 only accepts a hit that is a FruitTree and reports a fruit at the pointer. Any
		// other mode value returns null.
		if(mode == 1) {
			while(i < worldObjectsNumUnderView) {
				// Fruit tree with touched fruit.
				if((touchObject = worldObjectsUnderView[i].detectTouch(pointerX, pointerY, looperID, eventType)) != null &&
				   touchObject instanceof FruitTree &&
				   ((FruitTree)touchObject).hasTouchFruit(pointerX, pointerY))
					break;
				// Cleared so that a hit which failed the filter is not returned when the loop runs
				// out.
				touchObject = null;

				i++;
			}
		} else if(mode == 2) {
			// The exact class is tested first, so detectTouch is only called on BeehiveTree
			// objects. A null result leaves touchObject null.
			while(i < worldObjectsNumUnderView) {
				// Beehive tree.
				if(worldObjectsUnderView[i].getClass() == BeehiveTree.class &&
				   (touchObject = worldObjectsUnderView[i].detectTouch(pointerX, pointerY, looperID, eventType)) != null)
					break;

				i++;
			}
		} else if(mode == 3) {
			// Hungry animal.
			while(i < worldObjectsNumUnderView) {
				// Modes 3 and 4 differ only in the RanchAnimal test: isHungry for mode 3,
				// isFinished for mode 4.
				touchObject = worldObjectsUnderView[i].detectTouch(pointerX, pointerY, looperID, eventType);
				if(touchObject != null && touchObject instanceof RanchAnimal &&
				   ((RanchAnimal)touchObject).isHungry())
					break;
				touchObject = null;

				i++;
			}
		} else if(mode == 4) {
			// Animal product finished.
			while(i < worldObjectsNumUnderView) {
				touchObject = worldObjectsUnderView[i].detectTouch(pointerX, pointerY, looperID, eventType);
				if(touchObject != null && touchObject instanceof RanchAnimal &&
				   ((RanchAnimal)touchObject).isFinished())
					break;
				touchObject = null;

				i++;
			}
		}
		
		return touchObject;
	}
	
	public void onEnterGameLoop() {
		for(WorldObject worldObject : worldObjects)
			worldObject.onEnterGameLoop();
	}
	
	public void mergeSort() {
		mergeSort.sort(worldObjects);
	}
	
	// Update.
	public void update(float deltaTime, int minBoundingEdge_Row, int maxBoundingEdge_Row, int minBoundingEdge_Column, int maxBoundingEdge_Column) {
		// Remove.
		if(needToRemoveObjects.size() > 0) {
			// Same removal step as clear. An object queued twice is pooled once, because isInPool
			// is true on the second pass.
			for(WorldObject worldObject : needToRemoveObjects) {
				if(!worldObject.isInPool()) {
					worldObject.setCanTouch(true);
					worldObject.pool();
				}
				
				worldObjects.remove(worldObject);
				birdRestObjects.remove(worldObject);
				seagullRestObjects.remove(worldObject);
			}
			
			needToRemoveObjects.clear();
		}
		
		// Add.
		if(needToAddObjects.size() > 0) {
			// An object queued twice is added twice, since the list has no duplicate check.
			for(WorldObject worldObject : needToAddObjects) {
				worldObjects.add(worldObject);
				
				if(worldObject instanceof BirdRestArea) {
					birdRestObjects.add((BirdRestArea)worldObject);
					
					if(worldObject.getClass() == Ship.class)
						seagullRestObjects.add((BirdRestArea)worldObject);
				}
			}
			
			needToAddObjects.clear();
		}
		
		// Rebuilt after the queues are applied, so objects added this frame can already be drawn
		// and touched. The row bounds fill the leftX and rightX slots, and the column bounds fill
		// bottomY and topY.
		unpdateWorldObjectsUnderView(minBoundingEdge_Row, maxBoundingEdge_Row,
				minBoundingEdge_Column, maxBoundingEdge_Column);
		
		// Every object is updated, not only those inside the view.
		for(WorldObject worldObject : worldObjects)
			worldObject.update(deltaTime, worldLevel);
	}
	
	// Post update - add.
	public void postAddWorldObject(WorldObject worldObject) {
		needToAddObjects.add(worldObject);
	}
	
	// Post update - remove.
	public void postRemoveWorldObject(WorldObject worldObject) {
		needToRemoveObjects.add(worldObject);
	}

	// Draw.
	public void draw(Batch batch, float deltaTime) {
		// Draws in the sorted view order.
		for(int i = 0; i < worldObjectsNumUnderView; i++)
			worldObjectsUnderView[i].draw(batch, deltaTime, worldLevel);
	}
	
	// Render - debug - object bounding box.
	public void drawObjectBoundingBox(Batch batch, ShapeRenderer sr, com.badlogic.gdx.graphics.Camera camera) {
		batch.end();
		sr.setProjectionMatrix(camera.combined);
		
		sr.setColor(0.0f, 1.0f, 0.0f, 1.0f);
		sr.begin(ShapeRenderer.ShapeType.Line);
		
		int[] points;
		
		for(int i = 0; i < worldObjectsNumUnderView; i++) {
			// The box is read as x at indexes 0 and 2 and y at indexes 1 and 3; the four lines
			// draw the top, right, bottom and left edges.
			points = worldObjectsUnderView[i].getBoundingBox();
			if(points != null) {
				sr.line(points[0], points[3], points[2], points[3]);
				sr.line(points[2], points[3], points[2], points[1]);
				sr.line(points[0], points[1], points[2], points[1]);
				sr.line(points[0], points[1], points[0], points[3]);
			}
		}

		sr.end();
		batch.begin();
	}

	// Render - debug - object location line.
	public void drawObjectLocationLine(Batch batch, ShapeRenderer sr, com.badlogic.gdx.graphics.Camera camera) {
		batch.end();
		sr.setProjectionMatrix(camera.combined);
		
		sr.setColor(1.0f, 0.0f, 0.0f, 1.0f);
		sr.begin(ShapeRenderer.ShapeType.Line);
		
		int[][] points;

		for(int i = 0; i < worldObjectsNumUnderView; i++) {
			points = worldObjectsUnderView[i].getLocationPoints();
			if(points == null) continue;

			// Three points are joined as a polyline from point 0 to point 1 to point 2.
			sr.line(points[0][0], points[0][1], points[1][0], points[1][1]);
			sr.line(points[1][0], points[1][1], points[2][0], points[2][1]);
		}
		
		sr.end();
		batch.begin();
	}
	
	// Getter method.
	public int getWorldObjectSize() {
		return worldObjects.size();
	}
	
	// Moves the pending objects into the world object list.
	public void finishAddObjects() {
		// Applies only the add queue; nothing is removed and the view array is not rebuilt.
		if(needToAddObjects.size() > 0) {
			for(WorldObject worldObject : needToAddObjects) {
				worldObjects.add(worldObject);
				
				if(worldObject instanceof BirdRestArea) {
					birdRestObjects.add((BirdRestArea)worldObject);
					
					if(worldObject.getClass() == Ship.class)
						seagullRestObjects.add((BirdRestArea)worldObject);
				}
			}
			
			needToAddObjects.clear();
		}
	}
	
	/**
	 * Affects only objects already in worldObjects, not those still queued.
	 */
	public void setWorldObjectCanTouch(boolean canTouch) {
		for(WorldObject worldObject : worldObjects)
			worldObject.setCanTouch(canTouch);
	}
	
	public LinkedList<BirdRestArea> getBirdRestObjects() {
		// Returns the live list, so changes through it affect this level.
		return birdRestObjects;
	}
	
	public LinkedList<BirdRestArea> getSeagullRestObjects() {
		return seagullRestObjects;
	}
}
