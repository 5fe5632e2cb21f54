/*
 * Runs short tap animations on sprites: hops that move the sprite up and back, a stretch of its
 * top edge, a squeeze of its width, and a sink-and-widen sway. addGraphicAnimation records the
 * sprite's starting geometry in a pooled TouchObject and queues it. Each update counts down the
 * object's delay and then steps its animation through states 0, 1 and 2 to -1. On the update after
 * an object reaches -1, its WorldObjectSprite gets animationFinished and the object goes back to
 * the pool. One shared instance is created lazily and dropped by resetStaticVariable.
 */
package com.mitetro.game.tool.effectTool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.world.WorldObjectSprite;

import java.util.LinkedList;

public class TouchEffectTool {
	private static TouchEffectTool shareInstance;
	
	/**
	 * Values for aniType. Any other value matches no case, so the object never reaches -1 and
	 * stays in the list.
	 */
	public static final int BUILDINGJUMP = 0;
	public static final int BUILDINGELASTIC = 1;
	public static final int BUILDINGJUMPB = 2;
	public static final int TREESHAKNING = 3;
	
	private TouchObjectPool touchObjectPool;
	private LinkedList<TouchObject> aniTouchObjects;
	/**
	 * Objects finished in this update. They are removed only after the loop, because removing from
	 * aniTouchObjects while iterating it would throw ConcurrentModificationException.
	 */
	private Array<TouchObject> removedTouchObjects;
	
	private TouchEffectTool() {
		touchObjectPool = new TouchObjectPool();
		aniTouchObjects = new LinkedList<TouchObject>();
		removedTouchObjects = new Array<TouchObject>();
	}
	
	public static TouchEffectTool getShareInstance() {
		if(shareInstance==null) shareInstance = new TouchEffectTool();
		return shareInstance;
	}
	
	public static void resetStaticVariable() {
		if(shareInstance!=null) shareInstance.clear();
		shareInstance = null;
	}
	
	/**
	 * Captures position, size and rotation now, so the animation returns the sprite there; x, y,
	 * width and height are truncated to int. delay uses the same units as update's delta. A null
	 * worldObjectSprite just means no finish callback is sent.
	 */
	public void addGraphicAnimation(WorldObjectSprite worldObjectSprite, Sprite graphic, int aniType, float delay) {
		TouchObject touchObject = touchObjectPool.obtain();
		touchObject.aniType = aniType;
		touchObject.delay = delay;
		touchObject.graphic = graphic;
		touchObject.initialX = (int)graphic.getX();
		touchObject.initialY = (int)graphic.getY();
		touchObject.initialWidth = (int) graphic.getWidth();
		touchObject.initialHeight = (int) graphic.getHeight();
		touchObject.initialRotation = graphic.getRotation();
		touchObject.worldObjectSprite = worldObjectSprite;
		aniTouchObjects.add(touchObject);
	}
	
	/**
	 * Drops running animations without calling animationFinished or pooling them, and leaves their
	 * sprites wherever the last step put them.
	 */
	public void clear() {
		aniTouchObjects.clear();
		removedTouchObjects.clear();
	}
	
	public void update(float delta) {
		for(TouchObject touchObject : aniTouchObjects) {
			// The last step of each animation sets state to -1, and the callback fires one update
			// later.
			if(touchObject.state==-1) {
				if(touchObject.worldObjectSprite!=null) {
					touchObject.worldObjectSprite.animationFinished();
				}
				removedTouchObjects.add(touchObject);
				continue;
			}
			
			// The frame in which delay drops to zero or below is still skipped, so the animation
			// starts on the next frame.
			if(touchObject.delay>0) {
				touchObject.delay -= delta;
				continue;
			}
			
			switch (touchObject.aniType) {
				case BUILDINGJUMP:
					showBuildingJump(touchObject, delta);
					break;
				case BUILDINGELASTIC:
					showBuildingElastic(touchObject, delta);
					break;
				case BUILDINGJUMPB:
					showBuildingJumpB(touchObject, delta);
					break;
				case TREESHAKNING:
					showTreeShaking(touchObject, delta);
					break;
				default:
					break;
			}
		}
		
		for(TouchObject touchObject : removedTouchObjects) {
			aniTouchObjects.remove(touchObject);
			touchObjectPool.add(touchObject);
		}
		
		removedTouchObjects.clear();
	}
	
	/**
	 * value is the upward speed in px/s and slows by 300 each second. Starting at 100, the sprite
	 * rises for 1/3 s to about 16.7 px and lands after about 0.67 s. The second hop from 60 rises
	 * about 6 px and lasts 0.4 s. State 0 only sets the speed, so nothing moves on the first
	 * frame.
	 */
	private void showBuildingJump(TouchObject touchObject, float delta) {
		if(touchObject.state==0) {
			touchObject.state = 1;
			touchObject.value = 100;
		}else if(touchObject.state==1) {
			float x = touchObject.graphic.getX();
			float y = touchObject.graphic.getY() + touchObject.value * delta;
			
			touchObject.graphic.setPosition(x, y);
			touchObject.value -= delta * 300;
			if(y < touchObject.initialY) {
				touchObject.graphic.setPosition(x, touchObject.initialY);
				touchObject.value = 60;
				touchObject.state = 2;
			}
		}else if(touchObject.state==2) {
			float x = touchObject.graphic.getX();
			float y = touchObject.graphic.getY() + touchObject.value * delta;
			
			touchObject.graphic.setPosition(x, y);
			touchObject.value -= delta * 300;
			if(y < touchObject.initialY) {
				touchObject.graphic.setPosition(x, touchObject.initialY);
				// Restores x as well, then marks the object finished.
				touchObject.graphic.setPosition(touchObject.initialX, touchObject.initialY);
				touchObject.state = -1;
			}
		}
	}
	
	private void showBuildingJumpB(TouchObject touchObject, float delta) {
		// libGDX sprites keep 20 floats, five per corner. Indices 6 and 11 are the y of the
		// top-left and top-right corners, so only the top edge moves and the sprite stretches
		// upward.
		float vertices[] = touchObject.graphic.getVertices();
		
		if(touchObject.state==0) {
			touchObject.state = 1;
			touchObject.value = 100;
		}else if(touchObject.state==1) {
			vertices[6] += delta * touchObject.value;
			vertices[11] += delta * touchObject.value;
			// Slows by 350 px/s each second. The first stretch from 100 peaks about 14 px above
			// the top after 0.29 s and settles after about 0.57 s.
			touchObject.value -= delta * 350;
			if(vertices[6] < touchObject.initialY + touchObject.initialHeight) {
				vertices[6] = touchObject.initialY + touchObject.initialHeight;
				vertices[11] = touchObject.initialY + touchObject.initialHeight;
				touchObject.value = 60;
				touchObject.state = 2;
			}
		}else if(touchObject.state==2) {
			vertices[6] += delta * touchObject.value;
			vertices[11] += delta * touchObject.value;
			touchObject.value -= delta * 350;
			if(vertices[6] < touchObject.initialY + touchObject.initialHeight) {
				vertices[6] = touchObject.initialY + touchObject.initialHeight;
				vertices[11] = touchObject.initialY + touchObject.initialHeight;
				touchObject.state = -1;
			}
		}
	}
	
	private void showBuildingElastic(TouchObject touchObject, float delta) {
		// Width is read as bottom-right x minus bottom-left x (indices 15 and 0).
		float vertices[] = touchObject.graphic.getVertices();
		if(touchObject.state==0) {
			// Each side moves in at 100 px/s, so width shrinks 200 px/s, while the top rises 100
			// px/s and the bottom drops 20 px/s. A 100 px wide sprite reaches 90 px after 0.05 s.
			if(vertices[15] - vertices[0] > touchObject.initialWidth*0.9) {
				vertices[0] += 100*delta;
				vertices[5] += 100*delta;
				vertices[10] -= 100*delta;
				vertices[15] -= 100*delta;
				vertices[1] -= 20*delta;
				vertices[6] += 100*delta;
				vertices[11] += 100*delta;
				vertices[16] -= 20*delta;
			}else {
				touchObject.state = 1;
			}
		}else if(touchObject.state==1) {
			// Reverses those moves until width is back to initialWidth. It then snaps all eight
			// corner coordinates to the recorded rectangle, removing any overshoot from the last
			// frame.
			if(vertices[15] - vertices[0] < touchObject.initialWidth) {
				vertices[0] -= 100*delta;
				vertices[5] -= 100*delta;
				vertices[10] += 100*delta;
				vertices[15] += 100*delta;
				vertices[1] += 20*delta;
				vertices[6] -= 100*delta;
				vertices[11] -= 100*delta;
				vertices[16] += 20*delta;
			}else {
				vertices[0] = touchObject.initialX;
				vertices[5] = touchObject.initialX;
				vertices[10] = touchObject.initialX + touchObject.initialWidth;
				vertices[15] = touchObject.initialX + touchObject.initialWidth;
				vertices[1] = touchObject.initialY;
				vertices[16] = touchObject.initialY;
				vertices[6] = touchObject.initialY + touchObject.initialHeight;
				vertices[11] = touchObject.initialY + touchObject.initialHeight;
				touchObject.state = -1;
			}
		}
	}
	
	/**
	 * value is the top edge's vertical speed. The left corners move by the same amount and the
	 * right corners by the opposite, so while value is negative the top sinks and the sprite
	 * widens. Speed rises 900 px/s each second, so the first sway from -180 sinks at most 18 px
	 * and ends after 0.4 s; the second, from -120, takes about 0.27 s.
	 */
	private void showTreeShaking(TouchObject touchObject, float delta) {
		float vertices[] = touchObject.graphic.getVertices();
		
		if(touchObject.state==0) {
			touchObject.state = 1;
			touchObject.value = -180;
			// Rotation is zeroed for the sway and restored from initialRotation when it ends.
			touchObject.graphic.setRotation(0);
		}else if(touchObject.state==1) {
			vertices[6] += delta * touchObject.value;
			vertices[11] += delta * touchObject.value;
			vertices[0] += delta * touchObject.value;
			vertices[5] += delta * touchObject.value;
			vertices[10] -= delta * touchObject.value;
			vertices[15] -= delta * touchObject.value;
			touchObject.value += delta * 900;
			// This phase ends on >= and state 2 ends on >; in both cases the corners are snapped
			// back exactly before the next phase.
			if(vertices[6] >= touchObject.initialY + touchObject.initialHeight) {
				vertices[6] = touchObject.initialY + touchObject.initialHeight;
				vertices[11] = touchObject.initialY + touchObject.initialHeight;
				vertices[0] = touchObject.initialX;
				vertices[5] = touchObject.initialX;
				vertices[10] = touchObject.initialX + touchObject.initialWidth;
				vertices[15] = touchObject.initialX + touchObject.initialWidth;
				
				touchObject.value = -120;
				touchObject.state = 2;
			}
		}else if(touchObject.state==2) {
			vertices[6] += delta * touchObject.value;
			vertices[11] += delta * touchObject.value;
			vertices[0] += delta * touchObject.value;
			vertices[5] += delta * touchObject.value;
			vertices[10] -= delta * touchObject.value;
			vertices[15] -= delta * touchObject.value;
			touchObject.value += delta * 900;
			if(vertices[6] > touchObject.initialY + touchObject.initialHeight) {
				vertices[6] = touchObject.initialY + touchObject.initialHeight;
				vertices[11] = touchObject.initialY + touchObject.initialHeight;
				vertices[0] = touchObject.initialX;
				vertices[5] = touchObject.initialX;
				vertices[10] = touchObject.initialX + touchObject.initialWidth;
				vertices[15] = touchObject.initialX + touchObject.initialWidth;
				touchObject.graphic.setRotation(touchObject.initialRotation);
				touchObject.state = -1;
			}
		}
	}
	
	/**
	 * Stack of finished TouchObjects. add resets them, but aniType and the initial* fields keep
	 * their old values until addGraphicAnimation overwrites them.
	 */
	private static class TouchObjectPool {
		private Array<TouchObject> touchObjects;
		
		public TouchObjectPool() {
			touchObjects = new Array<TouchObject>();
		}
		
		public void add(TouchObject touchObject) {
			touchObject.reset();
			touchObjects.add(touchObject);
		}
		
		public TouchObject obtain() {
			if(touchObjects.size>0) return touchObjects.pop();
			else return new TouchObject();
			
		}
	}
	
	/**
	 * Per-animation record: state is the step (0 start, 1 and 2 phases, -1 finished), value is the
	 * current speed, and the initial* fields are the sprite's geometry when it was queued.
	 */
	public static class TouchObject {
		public int aniType;
		public int state;
		public WorldObjectSprite worldObjectSprite;
		public Sprite graphic;
		public float delay;
		public float value;
		
		public int initialX;
		public int initialY;
		public int initialWidth;
		public int initialHeight;
		public float initialRotation;
		
		public TouchObject() {
			state = 0;
			initialRotation = 0;
		}
		
		public void reset() {
			this.state = 0;
			this.worldObjectSprite = null;
			this.graphic = null;
			this.delay = 0;
			this.value = 0;
			this.initialRotation = 0;
		}
	}
}
