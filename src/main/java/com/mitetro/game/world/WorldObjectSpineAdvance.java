package com.mitetro.game.world;

import c.b.a.b_2;
import c.b.a.j;
import c.b.a.l;
import c.b.a.o;

import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.graphics.glutils.q;
import com.mitetro.game.tool.FarmLog;
import com.mitetro.game.tool.ShaderManager;

/**
 * Graphic part driven by a skeleton. baseSize holds the footprint as {x, y}, and the two values
 * swap roles while d() is true.
 */
public class WorldObjectSpineAdvance implements WorldObjectGraphicPart
{
   protected j skeleton;
   private b_2 animationState;
   protected o skeletonRenderer;
   protected boolean isAnimationLoop = true;
   private boolean isSpineFaceRight = true;
   private boolean isAutoResetTime = true;
   /**
    * One bounds object is shared by all instances. Each hit test refills it before reading, so its
    * values are only valid until the next refill.
    */
   public static l skeletonBounds = new l();
   protected int[] baseSize;

   public WorldObjectSpineAdvance(j skeleton, b_2 animationState, o skeletonRenderer, int baseSizeX, int baseSizeY) {
      this(skeleton, animationState, skeletonRenderer, baseSizeX, baseSizeY, true, true);
   }

   public WorldObjectSpineAdvance(j skeleton, b_2 animationState, o skeletonRenderer, int baseSizeX, int baseSizeY, boolean isSpineFaceRight) {
      this(skeleton, animationState, skeletonRenderer, baseSizeX, baseSizeY, isSpineFaceRight, true);
   }

   public WorldObjectSpineAdvance(j skeleton, b_2 animationState, o skeletonRenderer, int baseSizeX, int baseSizeY, boolean isSpineFaceRight, boolean isAutoResetTime) {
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
    * the state, apply it to the skeleton, call m(), then render.
    */
   public void draw(a_2 batch, float delta) {
      this.animationState.a(delta);
      this.animationState.a(this.skeleton);
      this.skeleton.m();
      this.skeletonRenderer.a((m)batch, this.skeleton);
   }

   public void update(float delta) {
   }

   public void setPosition(int x, int y) {
      // The skeleton origin sits in the middle of the base tile area; the used side depends on flip state.
      int size = this.baseSize[0];
      if(this.skeleton.d()) {
         size = this.baseSize[1];
      }

      // With size 2, setPosition(100, 500) puts the skeleton at (292, 404), which is half of 192*2
      // to the right and half of 96*2 down.
      this.skeleton.a((float)x + (float)(192 * size) * 0.5F);
      this.skeleton.b((float)y - (float)(96 * size) * 0.5F);
   }

   /**
    * The index is ignored. Both overloads read track 0 and return 0 when that track has no entry.
    */
   public float getAnimationDuration(int index) {
      return this.animationState.b(0) != null?this.animationState.b(0).b():0.0F;
   }

   public float getAnimationDuration() {
      return this.animationState.b(0) != null?this.animationState.b(0).b():0.0F;
   }

   public int getX() {
      return (int)this.skeleton.g();
   }

   public int getY() {
      return (int)this.skeleton.h();
   }

   public b_2 getAnimationState() {
      return this.animationState;
   }

   public j getSkeleton() {
      return this.skeleton;
   }

   /**
    * Finished means track 0 holds no entry.
    */
   public boolean isAnimationFinished() {
      return this.animationState.b(0) == null;
   }

   public void setFlip(boolean flip) {
      if(this.skeleton.d() != flip) {
         this.skeleton.a(flip);
         // Square footprints need no shift. The shift is always half a step (96, 48), whatever the
         // size difference, and the int casts truncate.
         if(this.baseSize[0] != this.baseSize[1]) {
            int first = this.baseSize[0];
            int second = this.baseSize[1];
            if(this.skeleton.d()) {
               first = this.baseSize[1];
               second = this.baseSize[0];
            }

            byte direction = 1;
            if(first < second) {
               direction = -1;
            }

            // Shift the skeleton so a non-square footprint stays in place after flipping.
            this.skeleton.a((int)((float)this.skeleton.g() + (float)(direction * 192) * 0.5F), (int)((float)this.skeleton.h() - (float)(direction * 96) * 0.5F));
         }
      }

   }

   public void setSkin(String skinName) {
      try {
         this.skeleton.c(skinName);
      } catch (Exception e) {
         FarmLog.log("Set skin error : " + e);
      }

   }

   public void setAnimation(int index) {
   }

   public int getAnimationIndex() {
      return 0;
   }

   /**
    * The loop flag is read here, so setAnimationLoop must be called before this to take effect.
    */
   public void setAnimation(String animationName) {
      this.animationState.a(0, animationName, this.isAnimationLoop);
   }

   public void setAnimationLoop(boolean isAnimationLoop) {
      this.isAnimationLoop = isAnimationLoop;
   }

   public void setIsPreMultuplyAlpha(boolean isPreMultiplyAlpha) {
   }

   public void setRotation(float rotation) {
      this.skeleton.e().a(rotation);
   }

   public void setScale(float scaleX, float scaleY) {
      this.skeleton.e().a(scaleX, scaleY);
   }

   public void setSize(float width, float height) {
   }

   public void setColor(float r, float g, float b, float a) {
      this.skeleton.b().b(r, g, b, a);
   }

   public void setAlpha(float alpha) {
      // This resets the tint to white, dropping any colour set through setColor.
      this.skeleton.b().b(1.0F, 1.0F, 1.0F, alpha);
   }

   public boolean isGraphicFaceRight() {
      return this.isSpineFaceRight;
   }

   public void setBoundingBox(int[] box) {
   }

   public boolean isInsideArea(int areaX, int areaY, int areaWidth, int areaHeight) {
      skeletonBounds.a(this.skeleton, true);
      int minX = (int)skeletonBounds.c();
      int minY = (int)skeletonBounds.d();
      int maxX = (int)skeletonBounds.a();
      int maxY = (int)skeletonBounds.b();
      // True when any corner of the bounds lies in the area (edges inclusive), or when the bounds
      // span the area's full height or full width.
      return minX >= areaX && minX <= areaX + areaWidth && minY >= areaY && minY <= areaY + areaHeight?true:(maxX >= areaX && maxX <= areaX + areaWidth && minY >= areaY && minY <= areaY + areaHeight?true:(maxX >= areaX && maxX <= areaX + areaWidth && maxY >= areaY && maxY <= areaY + areaHeight?true:(minX >= areaX && minX <= areaX + areaWidth && maxY >= areaY && maxY <= areaY + areaHeight?true:(minY < areaY && maxY > areaY + areaHeight?true:minX < areaX && maxX > areaX + areaWidth))));
   }

   public boolean isInsideGraphicPart(int x, int y) {
      skeletonBounds.a(this.skeleton, true);
      // b() is only reached when a() passes at the point.
      return skeletonBounds.a((float)x, (float)y) && skeletonBounds.b((float)x, (float)y) != null;
   }

   public void drawFocusEffect(a_2 batch) {
      batch.a(ShaderManager.instance.getWhiteColorShader());
      // The outline pass is drawn offset by (-10, +10), then moved back by the same amount. The
      // shader is cleared afterwards.
      this.skeleton.a(this.skeleton.g() - 10.0F, this.skeleton.h() + 10.0F);
      this.skeletonRenderer.a((m)batch, this.skeleton);
      this.skeleton.a(this.skeleton.g() + 10.0F, this.skeleton.h() - 10.0F);
      batch.a((q)null);
   }
}
