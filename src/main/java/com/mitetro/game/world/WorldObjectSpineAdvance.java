/*
 * Wraps a Spine skeleton, its AnimationState and a SkeletonRenderer as a world-object graphic. It
 * turns a tile anchor into a skeleton position and answers hit and area tests from the skeleton's
 * bounds. Animation time moves forward only inside draw, which applies the state to the skeleton
 * before rendering, so a skeleton that is not drawn keeps its pose. setPosition and setFlip both
 * derive offsets from baseSize in steps of 192 by 96, and setFlip shifts the current position
 * rather than recomputing it. Every instance shares one static SkeletonBounds, which each hit or
 * area test refreshes.
 */
package com.mitetro.game.world;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonRenderer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.mitetro.game.tool.FarmLog;
import com.mitetro.game.tool.ShaderManager;

/**
 * Graphic part driven by a skeleton. baseSize holds the footprint as {x, y}, and the two values
 * swap roles while getFlipX() is true.
 */
public class WorldObjectSpineAdvance implements WorldObjectGraphicPart
{
   protected Skeleton skeleton;
   private AnimationState animationState;
   protected SkeletonRenderer skeletonRenderer;
   protected boolean isAnimationLoop = true;
   private boolean isSpineFaceRight = true;
   private boolean isAutoResetTime = true;
   /**
    * Shared scratch for all instances: isInsideArea and isInsideGraphicPart overwrite it on each
    * call, so its contents belong to the last skeleton tested.
    */
   public static SkeletonBounds skeletonBounds = new SkeletonBounds();
   /**
    * Footprint {x, y} in tiles; setPosition and setFlip read it, and nothing in this class changes
    * it after construction.
    */
   protected int[] baseSize;

   /**
    * Defaults to a right-facing skeleton with isAutoResetTime set to true.
    */
   public WorldObjectSpineAdvance(Skeleton skeleton, AnimationState animationState, SkeletonRenderer skeletonRenderer, int baseSizeX, int baseSizeY) {
      this(skeleton, animationState, skeletonRenderer, baseSizeX, baseSizeY, true, true);
   }

   public WorldObjectSpineAdvance(Skeleton skeleton, AnimationState animationState, SkeletonRenderer skeletonRenderer, int baseSizeX, int baseSizeY, boolean isSpineFaceRight) {
      this(skeleton, animationState, skeletonRenderer, baseSizeX, baseSizeY, isSpineFaceRight, true);
   }

   public WorldObjectSpineAdvance(Skeleton skeleton, AnimationState animationState, SkeletonRenderer skeletonRenderer, int baseSizeX, int baseSizeY, boolean isSpineFaceRight, boolean isAutoResetTime) {
      this.skeleton = skeleton;
      this.animationState = animationState;
      this.skeletonRenderer = skeletonRenderer;
      this.isSpineFaceRight = isSpineFaceRight;
      this.isAutoResetTime = isAutoResetTime;
      this.baseSize = new int[2];
      this.baseSize[0] = baseSizeX;
      this.baseSize[1] = baseSizeY;
   }

   /**
    * Drawing also advances the animation by delta, because update is empty. Order matters: advance
    * the state, apply it to the skeleton, call updateWorldTransform(), then render.
    */
   public void draw(Batch batch, float delta) {
      this.animationState.update(delta);
      this.animationState.apply(this.skeleton);
      this.skeleton.updateWorldTransform();
      // The cast requires the caller to pass a PolygonSpriteBatch; any other Batch throws
      // ClassCastException.
      this.skeletonRenderer.draw((PolygonSpriteBatch)batch, this.skeleton);
   }

   /**
    * Left empty; animation time moves forward in draw instead.
    */
   public void update(float delta) {
   }

   public void setPosition(int x, int y) {
      // The skeleton origin sits in the middle of the base tile area; the used side depends on flip state.
      int size = this.baseSize[0];
      if(this.skeleton.getFlipX()) {
         size = this.baseSize[1];
      }

      // Example: size 2 places the skeleton at x + 192 and y - 96, and size 1 places it at x + 96
      // and y - 48.
      this.skeleton.setX((float)x + (float)(192 * size) * 0.5F);
      this.skeleton.setY((float)y - (float)(96 * size) * 0.5F);
   }

   public float getAnimationDuration(int index) {
      // Reads track 0 whatever index is given, and returns 0 when that track has no entry.
      return this.animationState.getCurrent(0) != null?this.animationState.getCurrent(0).getAnimationEnd():0.0F;
   }

   public float getAnimationDuration() {
      return this.animationState.getCurrent(0) != null?this.animationState.getCurrent(0).getAnimationEnd():0.0F;
   }

   public int getX() {
      return (int)this.skeleton.getX();
   }

   public int getY() {
      return (int)this.skeleton.getY();
   }

   public AnimationState getAnimationState() {
      return this.animationState;
   }

   public Skeleton getSkeleton() {
      return this.skeleton;
   }

   public boolean isAnimationFinished() {
      // True whenever track 0 holds no entry, which includes the time before any setAnimation
      // call.
      return this.animationState.getCurrent(0) == null;
   }

   public void setFlip(boolean flip) {
      // Does nothing when the flip state is unchanged, so the shift below happens once per real
      // change.
      if(this.skeleton.getFlipX() != flip) {
         this.skeleton.setFlipX(flip);
         if(this.baseSize[0] != this.baseSize[1]) {
            int first = this.baseSize[0];
            int second = this.baseSize[1];
            if(this.skeleton.getFlipX()) {
               first = this.baseSize[1];
               second = this.baseSize[0];
            }

            // Example: baseSize {2, 1} flipping to true gives first 1, second 2 and direction -1,
            // so the skeleton moves by -96 in x and +48 in y; flipping back gives direction 1 and
            // undoes the move. The new position is truncated to int.
            byte direction = 1;
            if(first < second) {
               direction = -1;
            }

            // Shift the skeleton so a non-square footprint stays in place after flipping.
            this.skeleton.setPosition((int)((float)this.skeleton.getX() + (float)(direction * 192) * 0.5F), (int)((float)this.skeleton.getY() - (float)(direction * 96) * 0.5F));
         }
      }

   }

   public void setSkin(String skinName) {
      try {
         // Any exception from the runtime is logged rather than passed to the caller.
         this.skeleton.setSkin(skinName);
      } catch (Exception e) {
         FarmLog.log("Set skin error : " + e);
      }

   }

   /**
    * Does nothing; animations are chosen by name through setAnimation(String).
    */
   public void setAnimation(int index) {
   }

   public int getAnimationIndex() {
      return 0;
   }

   public void setAnimation(String animationName) {
      // Replaces whatever is on track 0; the loop flag is read now, so setAnimationLoop only
      // affects later calls.
      this.animationState.setAnimation(0, animationName, this.isAnimationLoop);
   }

   public void setAnimationLoop(boolean isAnimationLoop) {
      this.isAnimationLoop = isAnimationLoop;
   }

   public void setIsPreMultuplyAlpha(boolean isPreMultiplyAlpha) {
   }

   public void setRotation(float rotation) {
      // Rotation and scale act on the root bone and show after the next updateWorldTransform,
      // which draw and both hit tests call.
      this.skeleton.getRootBone().setRotation(rotation);
   }

   public void setScale(float scaleX, float scaleY) {
      this.skeleton.getRootBone().setScale(scaleX, scaleY);
   }

   public void setSize(float width, float height) {
   }

   public void setColor(float r, float g, float b, float a) {
      this.skeleton.getColor().set(r, g, b, a);
   }

   public void setAlpha(float alpha) {
      // Resets the tint to white while setting alpha, so an earlier setColor tint is lost.
      this.skeleton.getColor().set(1.0F, 1.0F, 1.0F, alpha);
   }

   public boolean isGraphicFaceRight() {
      // Fixed at construction; setFlip does not change it.
      return this.isSpineFaceRight;
   }

   public void setBoundingBox(int[] box) {
   }

   public boolean isInsideArea(int areaX, int areaY, int areaWidth, int areaHeight) {
      // Refreshing the transform and bounds first lets the test see the current position, flip,
      // rotation and scale even when draw has not run since they changed; the true argument also
      // recomputes the axis-aligned box read below, whose values are truncated to int.
      this.skeleton.updateWorldTransform();
      skeletonBounds.update(this.skeleton, true);
      int minX = (int)skeletonBounds.getMinX();
      int minY = (int)skeletonBounds.getMinY();
      int maxX = (int)skeletonBounds.getMaxX();
      int maxY = (int)skeletonBounds.getMaxY();
      // True when any corner of the bounds lies in the area (edges inclusive), or when the bounds
      // span the area's full height or full width and overlap it on the other axis.
      return minX >= areaX && minX <= areaX + areaWidth && minY >= areaY && minY <= areaY + areaHeight?true:(maxX >= areaX && maxX <= areaX + areaWidth && minY >= areaY && minY <= areaY + areaHeight?true:(maxX >= areaX && maxX <= areaX + areaWidth && maxY >= areaY && maxY <= areaY + areaHeight?true:(minX >= areaX && minX <= areaX + areaWidth && maxY >= areaY && maxY <= areaY + areaHeight?true:(minY < areaY && maxY > areaY + areaHeight && maxX >= areaX && minX <= areaX + areaWidth?true:minX < areaX && maxX > areaX + areaWidth && maxY >= areaY && minY <= areaY + areaHeight))));
   }

   public boolean isInsideGraphicPart(int x, int y) {
      this.skeleton.updateWorldTransform();
      skeletonBounds.update(this.skeleton, true);
      // containsPoint() is only reached when aabbContainsPoint() passes at the point.
      return skeletonBounds.aabbContainsPoint((float)x, (float)y) && skeletonBounds.containsPoint((float)x, (float)y) != null;
   }

   public void drawFocusEffect(Batch batch) {
      // Draws the current pose, without advancing the animation, in one white-shaded pass moved by
      // -10 in x and +10 in y, then moves the skeleton back and returns the batch to its default
      // shader.
      batch.setShader(ShaderManager.instance.getWhiteColorShader());
      this.skeleton.setPosition(this.skeleton.getX() - 10.0F, this.skeleton.getY() + 10.0F);
      this.skeletonRenderer.draw((PolygonSpriteBatch)batch, this.skeleton);
      this.skeleton.setPosition(this.skeleton.getX() + 10.0F, this.skeleton.getY() - 10.0F);
      batch.setShader(null);
   }
}
