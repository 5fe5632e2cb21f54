/*
 * Renders a Spine skeleton by stepping time manually. draw applies the current animation from
 * lastTime to time, renders, and only then adds delta, so progress depends on draw calls and
 * update does nothing. The base row and column counts shift the skeleton away from the given
 * point, and the two are swapped while flipped. setPosition and setFlip use the same offsets so
 * the skeleton stays anchored to the base. Hit tests share one static SkeletonBounds and refresh
 * it on every call.
 */
package com.mitetro.game.world;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Animation.MixDirection;
import com.esotericsoftware.spine.Animation.MixPose;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.mitetro.game.tool.FarmLog;
import com.mitetro.game.tool.ShaderManager;

public class WorldObjectSpine implements WorldObjectGraphicPart {
	
	/**
	 * One instance shared by all objects; each hit test overwrites it before reading, so no result
	 * carries over between calls or objects.
	 */
	public static SkeletonBounds skeletonBounds = new SkeletonBounds();
	
	protected Skeleton skeleton;
	
	private Animation[] animations;
	protected SkeletonRenderer skeletonRenderer;
	
	protected float time = 0;
	protected float lastTime = 0;
	protected int animationIndex = 0;
	protected boolean isAnimationLoop = true;
	
	private boolean isSpineFaceRight = true;
	private boolean isAutoResetTime = true;
	
	// Row and column size of the base, used for flip offsets.
	protected int[] baseSize;
	
	public WorldObjectSpine(Skeleton i, Animation[] a, SkeletonRenderer s, int baseWidth, int baseHeight) {
		// Defaults to facing right and to resetting time whenever setAnimation(int) is called.
		this(i, a, s, baseWidth, baseHeight, true, true);
	}
	
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float delta) {
		Animation animation = animations[animationIndex];
		
		// Applying the span from lastTime to time at full weight (alpha 1) makes keys in that
		// interval take effect; no event list is passed, so events are not collected.
		animation.apply(skeleton, lastTime, time, isAnimationLoop, null, 1, MixPose.current, MixDirection.in);
        skeleton.updateWorldTransform();
        skeleton.update(delta);
		skeletonRenderer.draw((PolygonSpriteBatch)batch, skeleton);
		
		// Time advances after rendering, so the first draw after a reset applies the span 0 to 0,
		// which is the first frame.
		lastTime = time;
		time += delta;
	}
	
	@Override
	public void drawFocusEffect(com.badlogic.gdx.graphics.g2d.Batch batch) {
		// Draws a white-shaded copy offset by (-10, +10), then restores the position and clears
		// the shader. A normal draw made after this call therefore uses the original position and
		// the default shader.
		batch.setShader(ShaderManager.instance.getWhiteColorShader());
		skeleton.setPosition(skeleton.getX() - 10, skeleton.getY() + 10);
		skeletonRenderer.draw((PolygonSpriteBatch)batch, skeleton);
		skeleton.setPosition(skeleton.getX() + 10, skeleton.getY() - 10);
		batch.setShader(null);
	}
	
	@Override
	public float getAnimationDuration(int i) {
		return animations[i].getDuration();
	}
	
	@Override
	public int getAnimationIndex() {
		return animationIndex;
	}
	
	public float getCurrentAnimationDuration() {
		return animations[animationIndex].getDuration();
	}
	
	public Skeleton getSkeleton() {
		return skeleton;
	}
	
	@Override
	public int getX() {
		return (int)skeleton.getX();
	}
	
	@Override
	public int getY() {
		return (int)skeleton.getY();
	}
	
	public boolean isAnimationFinished() {
		// Compares elapsed time only and ignores looping, so a looping animation reports finished
		// once its first duration has passed and keeps reporting it.
		return (time >= animations[animationIndex].getDuration());
	}
	
	/**
	 * True once the internal time has reached the given time, for example to wait for a moment
	 * partway through the animation.
	 */
	public boolean isAnmationPass(float time) {
		return (this.time >= time);
	}
	
	@Override
	public boolean isGraphicFaceRight() {
		return isSpineFaceRight;
	}
	
	@Override
	public boolean isInsideArea(int x, int y, int width, int height) {
		// Checks each of the four corners of the bounds against the area with inclusive edges,
		// then checks whether the bounds span the area. The bones' world positions hold the
		// skeleton's position only after an update, which a skeleton never drawn has not had.
		skeleton.updateWorldTransform();
		// Bounds come from the skeleton's bounding-box attachments, and the world-transform update
		// before it keeps them current even if the skeleton has not been drawn yet.
		skeletonBounds.update(skeleton, true);
		// upRightX and upRightY take the minimum of the bounds, and downLeftX and downLeftY take
		// the maximum.
		int upRightX = (int)skeletonBounds.getMinX();
		int upRightY = (int)skeletonBounds.getMinY();
		int downLeftX = (int)skeletonBounds.getMaxX();
		int downLeftY = (int)skeletonBounds.getMaxY();
		
		// 1.
		if (upRightX >= x && upRightX <= (x + width) && upRightY >= y && upRightY <= (y + height)) {
			return true;
		}
		
		// 2.
		if (downLeftX >= x && downLeftX <= (x + width) && upRightY >= y && upRightY <= (y + height)) {
			return true;
		}
		
		// 3.
		if (downLeftX >= x && downLeftX <= (x + width) && downLeftY >= y && downLeftY <= (y + height)) {
			return true;
		}
		
		// 4.
		if (upRightX >= x && upRightX <= (x + width) && downLeftY >= y && downLeftY <= (y + height)) {
			return true;
		}
		
		// 5. Bounds span the area vertically.
		if (upRightY < y && downLeftY > (y + height) && upRightX <= (x + width) && downLeftX >= x) {
			return true;
		}
		
		// 6. Bounds span the area horizontally.
		if (upRightX < x && downLeftX > (x + width) && upRightY <= (y + height) && downLeftY >= y) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean isInsideGraphicPart(int x, int y) {
		skeleton.updateWorldTransform();
		skeletonBounds.update(skeleton, true);
		// The cheap axis-aligned test rejects most points first; containsPoint returns null when
		// no bounding-box polygon contains the point.
		boolean inside = skeletonBounds.aabbContainsPoint(x, y);
		if (!inside) return false;
		
		if (skeletonBounds.containsPoint(x, y) == null)
			return false;
		return true;
	}
	
	public void resetAttachment() {
		// Only lastTime is cleared, so the next draw applies keys from 0 up to the current time
		// again.
		lastTime = 0;
	}
	
	@Override
	public void setAlpha(float pa) {
		skeleton.getColor().set(1f, 1f, 1f, pa);
	}
	
	@Override
	public void setAnimation(int i) {
		// An index at or past the end is ignored, leaving the current animation, time and pose
		// unchanged.
		if (i < animations.length) {
			if (isAutoResetTime) {
				time = 0;
				lastTime = 0;
			}
			animationIndex = i;
			// Bones go back to the setup pose so values keyed by the previous animation but not by
			// the new one do not carry over.
			skeleton.setBonesToSetupPose();
			skeleton.updateWorldTransform();
		}
	}
	
	@Override
	public void setAnimationLoop(boolean isLoop) {
		isAnimationLoop = isLoop;
	}
	
	public void setAnimationNoResetTime(int i) {
		if (i < animations.length) {
			// time is kept, so the new animation starts at the old one's elapsed time.
			this.animationIndex = i;
		}
	}
	
	public void setAnimationTime(float t) {
		time = t;
		// Setting lastTime to 0 makes the next draw apply keys from 0 up to t.
		lastTime = 0;
	}
	
	@Override
	public void setBoundingBox(int[] p) {

	}
	
	@Override
	public void setColor(float r, float g, float b, float a) {
		skeleton.getColor().set(r, g, b, a);
	}
	
	@Override
	public void setFlip(boolean flip) {
		if (skeleton.getFlipX() != flip) {
	        skeleton.setFlipX(flip);
	        
	        // The position changes only when row and column counts differ. It moves one cell step
	        // each time: with baseSize {2,3}, flipping moves the skeleton by (+96, -48) and
	        // unflipping by (-96, +48), matching the change in setPosition's offset.
	        if (baseSize[0] != baseSize[1]) {
	        	int sourceSize = baseSize[0];
	        	int targetSize = baseSize[1];
	        	if (skeleton.getFlipX()) {
	        		sourceSize = baseSize[1];
	        		targetSize = baseSize[0];
	        	}
	        	
	        	int sign = 1;
	        	if (sourceSize < targetSize) {
	        		sign = -1;
	        	}
				skeleton.setPosition((int)(skeleton.getX() + (sign * 192 * 0.5f)), 
						(int)(skeleton.getY() - (sign * 96 * 0.5f)));
	        }
		}
	}
	
	@Override
	public void setIsPreMultuplyAlpha(boolean isPreMultiplyAlpha) {

	}
	
	// Transform from source point to pivot point.
	@Override
	public void setPosition(int x, int y) {
		// The pivot is offset from the given point by the row count, or by the column count while
		// flipped. With baseSize {2,3}, unflipped, the point (100,500) puts the skeleton at
		// (292,404).
		int size = baseSize[0];
		if (skeleton.getFlipX())
			size = baseSize[1];
		skeleton.setX(x + (size * 192 * 0.5f));
		skeleton.setY(y - (size * 96 * 0.5f));
	}
	
	@Override
	public void setRotation(float angel) {
        // Takes effect on the root bone only once world transforms are next updated, for example
        // in draw.
        skeleton.getRootBone().setRotation(angel);
	}
	
	@Override
	public void setScale(float x, float y) {
        skeleton.getRootBone().setScale(x, y);
	}
	
	@Override
	public void setSize(float i, float j) {
		
	}
	
	@Override
	public void setSkin(String s) {
		try {
			// Any exception is logged and swallowed, so a bad skin name does not stop the caller.
			skeleton.setSkin(s);
		} catch (Exception e) {
			FarmLog.log("Set skin error : " + e);
		}
	}
	
	
	public void setToSetupPose() {
		skeleton.setToSetupPose();
	}

	public WorldObjectSpine(Skeleton i, Animation[] a, SkeletonRenderer s,
							int baseWidth, int baseHeight,
							boolean isFaceRight) {
		this(i, a, s, baseWidth, baseHeight, isFaceRight, true);
	}
	
	@Override
	public void setAnimation(String s) {
		
	}
	
	@Override
	public float getAnimationDuration() {
		return animations[animationIndex].getDuration();
	}
	
	public WorldObjectSpine(Skeleton i, Animation[] a, SkeletonRenderer s,
							int baseWidth, int baseHeight,
							boolean isFaceRight,
							boolean isAutoResetTime) {
		// Stores the given skeleton, animations and renderer as they are. baseWidth becomes the
		// row count and baseHeight the column count used by the flip and position offsets.
		skeleton = i;
		animations = a;
		skeletonRenderer = s;
		
		isSpineFaceRight = isFaceRight;
		
		this.isAutoResetTime = isAutoResetTime;
		
		baseSize = new int[2];
		
		baseSize[0] = baseWidth; // Row
		baseSize[1] = baseHeight; // Column(Col)
	}
	
	@Override
	public void update(float delta) {
		
	}
	
}
