/*
 * Adds flowers, fruits and a mark on top of the swaying tree. Flowers and fruits slide sideways as
 * whole sprites by the tree's current swing offset. setComponents supplies the component sprites
 * and their offsets; setPosition then places them relative to a point below the tree's position.
 * Visibility flags per flower and fruit gate both drawing and hit-testing. When the tree is in
 * animation 1, only visible components are handed to TouchEffectTool with it.
 */
package com.mitetro.game.world.worldObject.plant;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.mitetro.game.tool.effectTool.TouchEffectTool;
import com.mitetro.game.world.worldObject.obstacle.ObstacleTreeGraphicPart;

/**
 * A Fruit Tree has three extra components compare to obstacle tree:
 * 1. flowers
 * 2. fruits
 * 3. mark
 * */
public class FruitTreeGraphicPart extends ObstacleTreeGraphicPart implements FruitTreeDelegate{

    /**
     * Offsets of each component from x and the shifted y computed in setPosition, matched to the
     * sprite arrays by index.
     */
    private int[][] flowerXYPointDiff;
    private Sprite[] flowers;
    /**
     * Created by setComponents with every entry true.
     */
    private boolean[] isShowFlowers;

    private int[][] fruitXYPointDiff;
    private Sprite[] fruits;
    private boolean[] isShowFruits;
    private Sprite mark;

    private boolean isSwing = true;
    private boolean isShowMark;

    public FruitTreeGraphicPart(Sprite[] graphicList, int[][] pointList, Sprite[] swingParts, int pivotRow, int pivotColumn, Sprite mark) {
        super(graphicList, pointList, swingParts, pivotRow, pivotColumn);
        this.mark = mark;

        // Fruit trees sway at 4 instead of the default 2.5.
        setSwingSpeed(4);
    }

    /**
     * Unlike the tree parts, all four corner x values move by the same amount, so each component
     * slides without shearing.
     */
    private void swingComponents(Sprite[] graphicPart) {
        float[] vertices;
        float topXPos;
        float bottomXPos;

        for(int i = 0; i < graphicPart.length; i++) {
            vertices = graphicPart[i].getVertices();
            topXPos = graphicPart[i].getX();
            bottomXPos = topXPos + graphicPart[i].getWidth();

            // the whole component moves with the swing
            vertices[0] = topXPos + currentSwingValue;
            vertices[5] = topXPos + currentSwingValue;

            vertices[10] = bottomXPos + currentSwingValue;
            vertices[15] = bottomXPos + currentSwingValue;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // super.draw is not called, so this method repeats the swing and drop-down dispatch
        // itself; drawing order puts the tree under flowers, then fruits, then the mark.
        for(Sprite graphic: graphicList) {
            graphic.draw(batch);
        }

        if (flowers != null) {
            for(int i = 0; i < flowers.length; i++) {
                if (isShowFlowers[i]) {
                    flowers[i].draw(batch);
                }
            }
        }

        if (fruits != null) {
            for(int i = 0; i < fruits.length; i++) {
                if (isShowFruits[i]) {
                    fruits[i].draw(batch);
                }
            }
        }

        if (isShowMark && mark != null) {
            mark.draw(batch);
        }

        // With swing turned off, or during any non-swing animation, only a drop-down animation
        // keeps advancing.
        if (!isSwing || animationIndex != SWING_AIN) {
            if (animationIndex == DROP_DOWN_ANI){
                dropDown(parentAlpha);
            }
            return;
        }
        // The offset is updated after drawing, so the new vertices show on the next frame.
        swing(parentAlpha);

        if (flowers != null) {
            swingComponents(flowers);
        }

        if (fruits != null) {
            swingComponents(fruits);
        }
    }

    @Override
    protected void flip(int columnIndex, int rowIndex) {
        super.flip(columnIndex, rowIndex);

        // Half of 192 per column plus row; for columns 1 and rows 2 this is 288. Each x offset is
        // mirrored as baseWidth minus offset minus width, so 50 with width 40 becomes 198, and
        // flipping twice restores it.
        int baseWidth = (int) (192 * (columnIndex + rowIndex) * 0.5f);

        if (fruits != null) {
            for(int i = 0, animationLength = fruits.length; i < animationLength; i++) {
                fruitXYPointDiff[i][0] = (int) (baseWidth - fruitXYPointDiff[i][0] - fruits[i].getWidth());
            }
        }

        if (flowers != null) {
            int j = 0;
            for(int[] ints: flowerXYPointDiff) {
                ints[0] = (int) (baseWidth - ints[0] - flowers[j].getWidth());
                // Flowers are also mirrored as images, while fruits only move.
                flowers[j++].flip(fliped, false);
            }
        }
    }

    @Override
    public int[] getFruitLocation(int fruitIndex) {
        // Returns the stored array itself, so changes made by the caller alter this fruit's
        // offset.
        return fruitXYPointDiff[fruitIndex];
    }

    @Override
    public void setAnimation(int animationIndex) {
        super.setAnimation(animationIndex);

        if (animationIndex != 1){
            for(int i = 2; i < graphicList.length; i++) {
                graphicList[i].setRotation(0);
            }

            this.animationIndex = animationIndex;
            animationTime = 0;
            animationDuration = 2;
            return;
        }

        for(int i = 0; i < swingParts.length - 1; i++) {
            TouchEffectTool.getShareInstance().addGraphicAnimation(null, swingParts[i], SWING_AIN, 0);
        }
        TouchEffectTool.getShareInstance().
                addGraphicAnimation(this, swingParts[swingParts.length - 1], SWING_AIN, 0);

        // Only flowers and fruits that are currently shown are handed to the touch effect.
        if (flowers != null) {
            for(int i = 0; i < flowers.length; i++) {
                if(isShowFlowers[i])
                    TouchEffectTool.getShareInstance().addGraphicAnimation(null, flowers[i], SWING_AIN, 0);
            }
        }

        if (fruits != null) {
            for(int i = 0; i < fruits.length; i++) {
                if(isShowFruits[i])
                    TouchEffectTool.getShareInstance().addGraphicAnimation(null, fruits[i], SWING_AIN, 0);
            }
        }

        this.animationIndex = 1;
    }

    @Override
    public void setComponents(Sprite[] fruitPart, int[][] fruitPointsDiff, Sprite[] flowerPart, int[][] flowerPointsDiff) {
        // The arrays are kept as given, and each call resets every flower and fruit to visible.
        this.fruits = fruitPart;
        this.fruitXYPointDiff = fruitPointsDiff;
        this.flowers = flowerPart;
        this.flowerXYPointDiff = flowerPointsDiff;

        /**If there are flowers or fruits, set their visible status as true*/
        if (fruits != null) {
            isShowFruits = new boolean[fruitPart.length];
            for(int i = 0; i < isShowFruits.length; i++) {
                isShowFruits[i] = true;
            }
        }
        if (flowers != null) {
            isShowFlowers = new boolean[flowerPart.length];
            for(int i = 0; i < isShowFlowers.length; i++) {
                isShowFlowers[i] = true;
            }
        }
    }

    @Override
    public void setFlowersVisible(boolean isShow) {
        if (isShowFlowers != null) {
            for(int i = 0; i < isShowFlowers.length; i++) {
                isShowFlowers[i] = isShow;
            }
        }

    }

    @Override
    public void setFruitVisible(int index, boolean isShow) {
        // Indices outside the range, or calls before any fruits are set, are ignored.
        if (isShowFruits != null && index >= 0 && index < isShowFruits.length) {
            isShowFruits[index] = isShow;
        }
    }

    @Override
    public void setFruitsVisible(boolean isShow) {
        if (isShowFruits != null) {
            for(int i = 0; i < isShowFruits.length; i++) {
                isShowFruits[i] = isShow;
            }
        }
    }

    @Override
    public void setIsSwing(boolean isSwing) {
        this.isSwing = isSwing;
    }

    @Override
    public void setMarkVisible(boolean isVisible) {
        // The mark can be shown only if one exists, while hiding is always accepted.
        if (mark != null || !isVisible) {
            isShowMark = isVisible;
        }
    }

    @Override
    public void setPosition(int x, int y) {
        super.setPosition(x, y);

        /**
         * Components are placed relative to a point shifted down by half the base size*/
        int yPos = fliped ?
                (int) (y - baseSize[1] * 96 * 0.5f) :
                (int) (y - baseSize[0] * 96 * 0.5f);

        if (flowers != null) {
            int i = 0;
            for(Sprite graphic: flowers) {
                graphic.setPosition(flowerXYPointDiff[i][0] + x,
                        flowerXYPointDiff[i++][1] + yPos);
            }
        }

        if (fruits != null) {
            int i = 0;
            for(Sprite graphic: fruits) {
                graphic.setPosition(fruitXYPointDiff[i][0] + x,
                        fruitXYPointDiff[i++][1] + yPos);
            }
        }

        if (mark != null) {
            mark.setPosition(x, yPos);
        }
    }

    @Override
    public void setSpeed(float speed) {
        super.setSwingSpeed(speed);
    }

    /**
     * Returns the first visible fruit whose bounds contain the point, edges included, so lower
     * indices win where fruits overlap. It expects setComponents to have supplied a fruit array.
     */
    @Override
    public int touchFruitIndex(int x, int y) {
        for(int i = 0, length = fruits.length; i < length; i++) {
            if (!isShowFruits[i]) {
                continue;
            }
            if (x < fruits[i].getX() || x > fruits[i].getX() + fruits[i].getWidth()) {
                continue;
            }

            if (y < fruits[i].getY() || y > fruits[i].getY() + fruits[i].getHeight()) {
                continue;
            }

            return i;
        }

        return -1;
    }
}
