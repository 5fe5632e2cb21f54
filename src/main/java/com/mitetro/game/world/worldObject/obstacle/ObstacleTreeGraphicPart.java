/*
 * Draws a tree whose swing sprites sway from side to side, and which can play a drop-down
 * animation that rotates every sprite from index 2 on about the top of the trunk. Each draw call
 * runs the parent drawing, then advances either swing or dropDown, chosen by animationIndex.
 * parentAlpha is passed to both as their time step. setPosition sets the rotation origins that
 * dropDown relies on. setAnimation(1) hands the swing parts to TouchEffectTool and marks the tree
 * as being in neither of its own animations.
 */
package com.mitetro.game.world.worldObject.obstacle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.mitetro.game.tool.effectTool.TouchEffectTool;
import com.mitetro.game.world.WorldObjectSprite;

/**
 * Tree graphic whose swing parts sway from side to side.
 * Sprites from index 2 on are rotated around the trunk (index 1) when dropping down.
 * */
public class ObstacleTreeGraphicPart extends WorldObjectSprite{

    /**
     * Values stored in animationIndex; draw advances only these two, and index 1 means the sway is
     * being driven through TouchEffectTool instead.
     */
    public static final int SWING_AIN = 3;
    public static final int DROP_DOWN_ANI = 4;

    public static final float default_swing_speed = 2.5f;
    public static final float remove_swing_speed = 50;

    protected float swingSpeed = default_swing_speed;
    /**
     * Largest horizontal offset the sway reaches either way, in sprite x units.
     */
    private int swingMaxRange = 8;
    /**
     * 0 means the offset is growing; any other value means it is shrinking.
     */
    private int swingDirection = 0;
    protected float currentSwingValue = 0;

    protected int animationIndex = SWING_AIN;
    protected float animationTime;
    protected float animationDuration;

    protected Sprite[] swingParts;

    public ObstacleTreeGraphicPart(Sprite[] sprites, int[][] locationPoints, Sprite[] swingParts, int pivotRow, int pivotColumn) {
        super(sprites, locationPoints, pivotRow, pivotColumn);
        this.swingParts = swingParts;

        // Starts at a random whole number in [0, 8), since swingMaxRange is still 8 here; later
        // setSwingMaxRange calls do not change this start.
        currentSwingValue = (int) (Math.random() * swingMaxRange);
        // Random 0 or 1, so the first sway goes either way.
        swingDirection = (int) (Math.random() * 2);
    }

    @Override
    public void animationFinished() {
        isShowingAnimation = false;
        animationIndex = SWING_AIN;

        // Restarts the sway from the centre rather than from where it stopped.
        currentSwingValue = 0;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (animationIndex == SWING_AIN) {
            swing(parentAlpha);
        } else if (animationIndex == DROP_DOWN_ANI){
            dropDown(parentAlpha);
        }
    }

    /**
     * Cubic ease-in clamped at 2 time units; for example animationTime 1 gives ratio 0.5 and 0.125
     * * 120 = 15 degrees, and reaching 2 gives the full 120.
     */
    protected void dropDown(float delta) {
        animationTime += delta;
        if (animationTime >= 2) {
            animationTime = 2;
        }

        float ratio = animationTime / 2;
        float move = (float)Math.pow(ratio, 3) * 120;

        for(int i = 2; i < graphicList.length; i++) {
            graphicList[i].setRotation(move);
        }
    }

    @Override
    public boolean isAnimationFinished() {
        // animationDuration is 0 until setAnimation first runs, so before that this reports
        // finished.
        return animationTime >= animationDuration;
    }

    @Override
    public void setAnimation(int animationIndex) {
        super.setAnimation(animationIndex);

        // Any index other than 1 clears the drop-down rotations and restarts the timer with a
        // duration of 2.
        if (animationIndex != 1){
            for(int i = 2; i < graphicList.length; i++) {
                graphicList[i].setRotation(0);
            }

            this.animationIndex = animationIndex;
            animationTime = 0;
            animationDuration = 2;
            return;
        }

        // Only the last swing part is passed with this object; the others go with null.
        for(int i = 0; i < swingParts.length - 1; i++) {
            TouchEffectTool.getShareInstance().addGraphicAnimation(null, swingParts[i], SWING_AIN, 0);
        }
        TouchEffectTool.getShareInstance().
                addGraphicAnimation(this, swingParts[swingParts.length - 1], SWING_AIN, 0);

        this.animationIndex = 1;
    }

    @Override
    public void setPosition(int x, int y) {
        super.setPosition(x, y);

        Sprite trunkGraphic = graphicList[1];
        // Pivot is 10 units left of the trunk's current origin x, at the trunk's top edge;
        // graphicList needs at least two sprites.
        trunkGraphic.setOrigin(trunkGraphic.getOriginX() - 10, trunkGraphic.getHeight());

        for(int i = 2; i < graphicList.length; i++) {
            // Each sprite's origin is offset so it lands on the trunk's pivot. For example, trunk
            // originX 40 and a sprite 30 units right of the trunk gives originX 10, so all rotate
            // about one shared point.
            graphicList[i].setOrigin(
                    trunkGraphic.getOriginX() - (graphicList[i].getX() - trunkGraphic.getX()),
                    trunkGraphic.getOriginY() - (graphicList[i].getY() - trunkGraphic.getY()));
        }
    }

    public void setSwingMaxRange(int swingMaxRange) {
        this.swingMaxRange = swingMaxRange;
    }

    public void setSwingSpeed(float swingSpeed) {
        this.swingSpeed = swingSpeed;
    }
    protected void swing(float delta) {
        if (swingDirection == 0) {
            currentSwingValue += swingSpeed * delta;
            // Overshoot is clamped and reverses direction: range 8, value 7, speed 2.5 and delta
            // 0.5 give 8.25, which is set to 8 with direction 1.
            if (currentSwingValue > swingMaxRange) {
                swingDirection = 1;
                currentSwingValue = swingMaxRange;
            }
        } else {
            currentSwingValue -= swingSpeed * delta;
            if (currentSwingValue < -swingMaxRange) {
               swingDirection = 0;
               currentSwingValue = -swingMaxRange;
            }
        }

        float[] vertices;
        float topXPos;
        float bottomXPos;
        float bottomXDiff = 0;
        float topXDiff;

        // Indices 0 and 15 are the x values of the bottom corners and 5 and 10 the top corners in
        // the libGDX Sprite vertex array. Each part's top edge is shifted one more
        // currentSwingValue than its bottom edge. With value 4 and three parts, the tops sit 4, 8
        // and 12 units over, shearing the stack into a bend.
        for(int i = 0; i < swingParts.length; i++) {
            vertices = swingParts[i].getVertices();
            topXPos = swingParts[i].getX();
            bottomXPos = topXPos + swingParts[i].getWidth();

            topXDiff = currentSwingValue + bottomXDiff;

            vertices[0] = topXPos + bottomXDiff;
            vertices[15] = bottomXPos + bottomXDiff;

            vertices[5] = topXPos + topXDiff;
            vertices[10] = bottomXPos + topXDiff;

            // each part continues from the shifted edge of the previous one
            bottomXDiff = topXDiff;
        }
    }
}
