/*
 * Builds a world-object graphic from several libGDX sprites, each placed at its own offset from an
 * anchor that setPosition derives from the tile footprint in baseSize. graphicList and
 * pointXYDiffList are parallel arrays matched by index. Flipping mirrors the stored offsets in
 * place and then places the sprites again from the saved anchor. A touch animation is handed to
 * TouchEffectTool, which reports back through animationFinished. Hit tests use the sprites'
 * rectangles, and area tests share one static scratch box across instances.
 */
package com.mitetro.game.world;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.mitetro.game.tool.ShaderManager;
import com.mitetro.game.tool.effectTool.TouchEffectTool;

public class WorldObjectSprite implements WorldObjectGraphicPart {
   /**
    * Drawn in array order, so later entries appear over earlier ones; its length must match
    * pointXYDiffList, since setPosition and flip each index one array while looping over the
    * other.
    */
   protected Sprite[] graphicList;
   protected int x;
   protected int y;
   /**
    * Per-sprite {x, y} offsets from the anchor; flip rewrites the x values in place, so the arrays
    * passed to the constructor change too.
    */
   protected int[][] pointXYDiffList;
   protected boolean isShowingAnimation = false;
   protected final int[] baseSize;
   private int animationIndex;
   protected boolean fliped = false;
   public static final int GENERAL_BUILDING_TOUCH = 0;
   public static final int TREE_TOUCH = 1;
   /**
    * Scratch box shared by every instance and overwritten by each isInsideArea call.
    */
   private static final int[] boundingBox = new int[4];

   public WorldObjectSprite(Sprite[] graphicList, int[][] pointXYDiffList, int baseSizeX, int baseSizeY) {
      this.graphicList = graphicList;
      this.pointXYDiffList = pointXYDiffList;
      this.baseSize = new int[2];
      this.baseSize[0] = baseSizeX;
      this.baseSize[1] = baseSizeY;
   }

   public void animationFinished() {
      this.isShowingAnimation = false;
   }

   /**
    * delta is unused; sprites are drawn in array order at the positions last set.
    */
   public void draw(Batch batch, float delta) {
      Sprite[] list = this.graphicList;
      int count = list.length;

      for(int index = 0; index < count; ++index) {
         Sprite sprite = list[index];
         sprite.draw(batch);
      }

   }

   public void update(float delta) {
   }

   public void setPosition(int x, int y) {
      int size = this.baseSize[0];
      if(this.fliped) {
         size = this.baseSize[1];
      }

      // Example: y 500 with size 2 gives baseY 404; a sprite with offset {10, 20} and x 300 then
      // lands at (310, 424).
      int baseY = (int)((float)y - (float)(96 * size) * 0.5F);
      int index = 0;
      Sprite[] list = this.graphicList;
      int count = list.length;

      for(int i = 0; i < count; ++i) {
         Sprite sprite = list[i];
         int[] offset = this.pointXYDiffList[index];
         sprite.setPosition((float)(offset[0] + x), (float)(offset[1] + baseY));
         ++index;
      }

      // The unadjusted anchor is kept so setFlip can place the sprites again after their offsets
      // change.
      this.x = x;
      this.y = y;
   }

   public float getAnimationDuration(int index) {
      return 0.0F;
   }

   public float getAnimationDuration() {
      return 0.0F;
   }

   public int getX() {
      return this.x;
   }

   public int getY() {
      return this.y;
   }

   // Mirrors each sprite's x offset across the footprint width and flips the sprite itself.
   protected void flip(int sizeA, int sizeB) {
      // Example: sizes 2 and 1 give totalWidth 288, and a 100-wide sprite at offset x 0 moves to
      // 188; applying the same mirror again returns it to 0. setFlip passes the sizes in either
      // order, but their sum, and so totalWidth, is the same both ways.
      int totalWidth = (int)(0.5F * (float)((sizeA + sizeB) * 192));
      int index = 0;
      int[][] offsets = this.pointXYDiffList;
      int count = offsets.length;

      for(int i = 0; i < count; ++i) {
         int[] offset = offsets[i];
         offset[0] = (int)((float)(totalWidth - offset[0]) - this.graphicList[index].getWidth());
         // Uses the already updated fliped flag, which is why setFlip assigns it before calling
         // flip.
         this.graphicList[index].setFlip(this.fliped, false);
         ++index;
      }

   }

   public void setFlip(boolean fliped) {
      if(this.fliped != fliped) {
         this.fliped = fliped;
         if(this.fliped) {
            this.flip(this.baseSize[1], this.baseSize[0]);
         } else {
            this.flip(this.baseSize[0], this.baseSize[1]);
         }

         // Needed because flip changes only the offsets and each sprite's flip state, not the
         // sprite positions.
         this.setPosition(this.x, this.y);
      }

   }

   public void setSkin(String skinName) {
   }

   public void setAnimation(int animationIndex) {
      this.animationIndex = animationIndex;
      // Set before the switch; for index 0 it is cleared again when the effect tool calls
      // animationFinished.
      this.isShowingAnimation = true;
      int limit;
      int index;
      switch(animationIndex) {
      // Index 0 matches GENERAL_BUILDING_TOUCH; other indices queue no effect.
      case 0:
         if(this.graphicList.length == 1) {
            // With a single sprite, that sprite both animates and reports completion to this
            // object.
            TouchEffectTool.getShareInstance().addGraphicAnimation(this, this.graphicList[0], 2, 0.0F);
         } else {
            limit = this.graphicList.length - 1;

            for(index = 0; index < limit; ++index) {
               TouchEffectTool.getShareInstance().addGraphicAnimation(null, this.graphicList[index], 2, 0.0F);
            }

            // Only the last part reports back when the animation ends.
            TouchEffectTool effectTool = TouchEffectTool.getShareInstance();
            Sprite[] list = this.graphicList;
            effectTool.addGraphicAnimation(this, list[list.length - 1], 2, 0.0F);
         }
      // Falling through from case 0 reaches an empty default, so nothing more runs.
      default:
      }
   }

   public int getAnimationIndex() {
      return this.animationIndex;
   }

   // An animation runs from setAnimation until the effect tool calls animationFinished.
   public boolean isAnimationFinished() {
      return !this.isShowingAnimation;
   }

   public Sprite[] getGraphicList() {
      return this.graphicList;
   }

   public void setAnimation(String animationName) {
   }

   public void setAnimationLoop(boolean isAnimationLoop) {
   }

   public void setIsPreMultuplyAlpha(boolean isPreMultiplyAlpha) {
   }

   public void setRotation(float rotation) {
   }

   public void setScale(float scaleX, float scaleY) {
   }

   public void setSize(float width, float height) {
   }

   public void setColor(float r, float g, float b, float a) {
      Sprite[] list = this.graphicList;
      int count = list.length;

      for(int index = 0; index < count; ++index) {
         Sprite sprite = list[index];
         sprite.setColor(r, g, b, a);
      }

   }

   public void setColor(int index, float r, float g, float b, float a) {
      // Tints a single sprite, with index following graphicList order.
      this.graphicList[index].setColor(r, g, b, a);
   }

   public void setAlpha(float alpha) {
      Sprite[] list = this.graphicList;
      int count = list.length;

      for(int index = 0; index < count; ++index) {
         Sprite sprite = list[index];
         // Resets each tint to white while setting alpha, so an earlier setColor tint is lost.
         sprite.setColor(1.0F, 1.0F, 1.0F, alpha);
      }

   }

   public boolean isGraphicFaceRight() {
      // Sprite graphics always report facing right, whatever the flip state.
      return true;
   }

   public void setBoundingBox(int[] box) {
      // The result is {minX, minY, maxX, maxY} truncated to int. The large minimum seed and zero
      // maximum seed are replaced by the first sprite, and with no sprites the box keeps these
      // seed values.
      box[0] = 9999999;
      box[1] = 9999999;
      box[2] = 0;
      box[3] = 0;
      Sprite[] list = this.graphicList;
      int count = list.length;

      for(int index = 0; index < count; ++index) {
         Sprite sprite = list[index];
         if(sprite.getX() < (float)box[0]) {
            box[0] = (int)sprite.getX();
         }

         if(sprite.getY() < (float)box[1]) {
            box[1] = (int)sprite.getY();
         }

         if(sprite.getX() + sprite.getWidth() > (float)box[2]) {
            box[2] = (int)(sprite.getX() + sprite.getWidth());
         }

         if(sprite.getY() + sprite.getHeight() > (float)box[3]) {
            box[3] = (int)(sprite.getY() + sprite.getHeight());
         }
      }

   }

   public boolean isInsideArea(int areaX, int areaY, int areaWidth, int areaHeight) {
      // Runs the same corner and span test as the skeleton graphic, on the union box of all
      // sprites, reading the shared box right after filling it.
      this.setBoundingBox(boundingBox);
      int minX = boundingBox[0];
      int minY = boundingBox[1];
      int maxX = boundingBox[2];
      int maxY = boundingBox[3];
      return minX >= areaX && minX <= areaX + areaWidth && minY >= areaY && minY <= areaY + areaHeight?true:(maxX >= areaX && maxX <= areaX + areaWidth && minY >= areaY && minY <= areaY + areaHeight?true:(maxX >= areaX && maxX <= areaX + areaWidth && maxY >= areaY && maxY <= areaY + areaHeight?true:(minX >= areaX && minX <= areaX + areaWidth && maxY >= areaY && maxY <= areaY + areaHeight?true:(minY < areaY && maxY > areaY + areaHeight && maxX >= areaX && minX <= areaX + areaWidth?true:minX < areaX && maxX > areaX + areaWidth && maxY >= areaY && minY <= areaY + areaHeight))));
   }

   public boolean isInsideGraphicPart(int x, int y) {
      Sprite[] list = this.graphicList;
      int count = list.length;

      for(int index = 0; index < count; ++index) {
         Sprite sprite = list[index];
         // True as soon as any sprite's rectangle holds the point, with edges inclusive.
         if((float)x >= sprite.getX() && (float)x <= sprite.getX() + sprite.getWidth() && (float)y >= sprite.getY() && (float)y <= sprite.getY() + sprite.getHeight()) {
            return true;
         }
      }

      return false;
   }

   public int isInsideGraphicPartIndex(int x, int y) {
      // Searches from the last sprite, which is drawn on top, so overlapping sprites return the
      // topmost index; the result is -1 when no sprite holds the point.
      for(int index = this.graphicList.length - 1; index >= 0; --index) {
         if((float)x >= this.graphicList[index].getX() && (float)x <= this.graphicList[index].getX() + this.graphicList[index].getWidth() && (float)y >= this.graphicList[index].getY() && (float)y <= this.graphicList[index].getY() + this.graphicList[index].getHeight()) {
            return index;
         }
      }

      return -1;
   }

   public void drawFocusEffect(Batch batch) {
      batch.setShader(ShaderManager.instance.getWhiteColorShader());
      Sprite[] list = this.graphicList;
      int count = list.length;

      for(int index = 0; index < count; ++index) {
         Sprite sprite = list[index];
         // Draw an enlarged copy, then restore the original size and position.
         sprite.setSize(sprite.getWidth() + 30.0F, sprite.getHeight() + 15.0F);
         sprite.setPosition(sprite.getX() - 15.0F, sprite.getY() - 7.0F);
         sprite.draw(batch);
         sprite.setSize(sprite.getWidth() - 30.0F, sprite.getHeight() - 15.0F);
         sprite.setPosition(sprite.getX() + 15.0F, sprite.getY() + 7.0F);
      }

      // Returns the batch to its default shader for later draws.
      batch.setShader(null);
   }
}
