/*
 * Renders a fruit tree from a Spine skeleton and maps touches and area checks onto it. The
 * constructor picks a growth stage, which fixes the slot and bounding-box names
 * ("stageN_productM") that the visibility and touch methods rebuild later. Skins product1,
 * product2 and product3 are switched as flowers and fruits are shown, and slot alpha hides each
 * product. Each draw call advances the animation, poses the skeleton and renders it, then draws
 * the optional mark sprite. Position and flip offset the skeleton from the tile origin by the base
 * footprint, and hit tests use a fixed 350×400 box anchored at the skeleton's bottom centre.
 */
package com.mitetro.game.world.worldObject.plant;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.tool.FarmLog;
import com.mitetro.game.world.WorldObjectGraphicPart;

public class FruitTreeGraphicSpinePart implements WorldObjectGraphicPart, FruitTreeDelegate {
    protected SkeletonRenderer skeletonRenderer;
    private Skeleton skeleton;
    private AnimationState animationState;

    private int stageIndex;
    private int fruitNum;
    private float time;
    private boolean isShowMark;
    private Sprite mark;

    protected boolean isAnimationLoop = true;
    /**
     * Shared by every instance and refilled from this skeleton at the start of each touch test, so
     * results never carry over between trees.
     */
    public static SkeletonBounds skeletonBounds = new SkeletonBounds();
    /**
     * Filled only in the constructor, in product order, so a list position equals the fruit index
     * passed to setFruitVisible.
     */
    private Array<BoundingBoxAttachment> fruitBoundingBoxes = new Array<BoundingBoxAttachment>(4);
    private int[] fruitLocation = new int[2];

    /**
     * Width and height of the hit box: centred horizontally on the skeleton x and rising upward
     * from the skeleton y.
     */
    private int[] boundingBox = new int[]{350, 400};
    protected int[] baseSize;

    public FruitTreeGraphicSpinePart(Skeleton skeleton, AnimationState state, SkeletonRenderer skeletonRenderer, int w, int h, int growthLevel, Sprite mark) {
        this.skeleton = skeleton;
        this.animationState = state;
        this.skeletonRenderer = skeletonRenderer;

        this.mark = mark;

        this.baseSize = new int[2];
        this.baseSize[0] = w;
        this.baseSize[1] = h;

        // These defaults survive only into the final else branch, so levels 3, 5 and any other
        // unlisted value get 2 fruits at stage 4, while level 4 repeats level 2.
        fruitNum = 2;
        stageIndex = 1;
        if (growthLevel == 0) {
            fruitNum = 2;
            stageIndex = 1;
        } else if (growthLevel == 1) {
            fruitNum = 3;
            stageIndex = 2;
        } else if (growthLevel == 2) {
            fruitNum = 4;
            stageIndex = 3;
        } else if (growthLevel == 4) {
            fruitNum = 4;
            stageIndex = 3;
        } else {
            stageIndex = 4;
        }

        // Growth levels 3 and 5 have no touchable fruit boxes
        if (growthLevel != 3 && growthLevel != 5) {
            for (int i = 0; i < fruitNum; i++) {
                String fruitBoxName = "stage" + stageIndex + "_product" + (i + 1) + "_box";
                // Each box is fetched with the same string as slot name and attachment name, so
                // the skeleton data must name them alike.
                fruitBoundingBoxes.add((BoundingBoxAttachment) skeleton.getAttachment(fruitBoxName, fruitBoxName));
            }
        }

        // Track 0 loops the stage idle; setAnimation(int) later queues the click animation on this
        // same track.
        state.setAnimation(0, "stage" + stageIndex + "_idle", true);

        skeleton.setSkin("product1");
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        // The incoming value is used as the time step for the animation and is also summed into
        // time, which setAnimation(String) resets.
        time += parentAlpha;
        animationState.update(parentAlpha);
        animationState.apply(skeleton);

        skeleton.updateWorldTransform();
        skeletonRenderer.draw((PolygonSpriteBatch) batch, skeleton);

        if (isShowMark && mark != null)
            mark.draw(batch);
    }

    @Override
    public void update(float dt) {

    }

    @Override
    public void setFlip(boolean isFlip) {
        if (skeleton.getFlipX() != isFlip) {
            skeleton.setFlipX(isFlip);

            // Square footprints look the same when mirrored, so only non-square ones need a shift.
            // For base {1,2} turning flipped, factor becomes {2,1}, sign stays 1, and the skeleton
            // moves +96 in x and −48 in y.
            if (!(baseSize[0] == baseSize[1])) {
                int factor[] = {baseSize[0], baseSize[1]};
                if (skeleton.getFlipX()) {
                    factor[0] = baseSize[1];
                    factor[1] = baseSize[0];
                }

                int sign = 1;
                if (factor[0] < factor[1]) {
                    sign = -1;
                }

                skeleton.setPosition((int) (skeleton.getX() + (sign * 192 * 0.5f)), (int) (skeleton.getY() - (sign * 96 * 0.5f)));
            }
        }
    }

    @Override
    public void setFlowersVisible(boolean isVisible) {
        // Alpha is 1 or 0 per product slot; the skin moves to product2 only when flowers are
        // shown.
        for (int i = 0; i < fruitNum; i++) {
            String flowerName = "stage" + stageIndex + "_product" + (i + 1);
            skeleton.findSlot(flowerName).getColor()
                    .set(1, 1, 1, isVisible ? 1 : 0);
        }

        if (isVisible) {
            skeleton.setSkin("product2");
        }
    }

    @Override
    public void setFruitsVisible(boolean isVisible) {
        // The skin switch runs before the alpha test, so showing fruits always gives alpha 1. When
        // hiding, slots stay visible only while the skin is still product1.
        if (isVisible) {
            skeleton.setSkin("product3");
        }

        for (int i = 0; i < fruitNum; i++) {
            String flowerName = "stage" + stageIndex + "_product" + (i + 1);
            skeleton.findSlot(flowerName).getColor()
                    .set(1, 1, 1, isVisible || skeleton.getSkin().getName().equals("product1") ? 1 : 0);
        }
    }

    @Override
    public void setFruitVisible(int index, boolean isVisible) {
        // Indexes at or past fruitNum are ignored, which lets FruitTreeState loop over four slots
        // on trees with fewer fruits.
        if (index >= fruitNum)
            return;

        if (isVisible) {
            skeleton.setSkin("product3");
        }

        String flowerName = "stage" + stageIndex + "_product" + (index + 1);
        skeleton.findSlot(flowerName).getColor().set(1, 1, 1, isVisible || skeleton.getSkin().getName().equals("product1") ? 1 : 0);
    }

    @Override
    public void setPosition(int x, int y) {
        // The offset uses the footprint width, or the height when flipped. For base {2,3}
        // unflipped and input (100,200), the skeleton goes to (292,104), while the mark stays at
        // the raw (100,200).
        int offset = (int) (baseSize[0]);
        if (skeleton.getFlipX()) {
            offset = (int) (baseSize[1]);
        }


        skeleton.setX(x + (float) (offset * (0.5f * 192)));
        skeleton.setY(y - (float) (offset * (0.5f * 96)));

        if (mark != null) {
            mark.setPosition(x, y);
        }
    }

    @Override
    public void setMarkVisible(boolean isShowMark) {
        // A mark can only be shown when a sprite was supplied; hiding is always accepted.
        if (mark == null && isShowMark)
            return;

        this.isShowMark = isShowMark;
    }

    @Override
    public void setSkin(String skinName) {
        // Skin lookup failures are logged instead of propagated to the caller.
        try {
            skeleton.setSkin(skinName);
        } catch (Exception e) {
            FarmLog.log("Set skin error : " + e);
        }
    }

    @Override
    public void drawFocusEffect(com.badlogic.gdx.graphics.g2d.Batch batch) {

    }

    @Override
    public int getAnimationIndex() {
        return 0;
    }

    @Override
    public float getAnimationDuration(int index) {
        // Returns the length of whatever track 0 is playing, or 0 when the track is empty.
        if (animationState.getCurrent(0) != null) {
            return animationState.getCurrent(0).getAnimation().getDuration();
        }

        return 0;
    }

    @Override
    public boolean isAnimationFinished() {
        return true;
    }

    @Override
    public int getX() {
        return (int) skeleton.getX();
    }

    @Override
    public int getY() {
        return (int) skeleton.getY();
    }

    @Override
    public boolean isInsideArea(int x, int y, int w, int h) {
        // For a skeleton at (500,100) the box is x 325–675 and y 100–500.
        int left = (int) (skeleton.getX() - boundingBox[0] * 0.5f);
        int bottom = (int) (skeleton.getY());
        int right = (int) (skeleton.getX() + boundingBox[0] * 0.5f);
        int top = (int) (skeleton.getY() + boundingBox[1]);

        // The first four checks test whether one corner of the tree box lies inside the queried
        // area.
        if (left >= x && left <= x + w && bottom >= y && bottom <= y + h)
            return true;

        if (right >= x && right <= x + w && bottom >= y && bottom <= y + h)
            return true;

        if (right >= x && right <= x + w && top >= y && top <= y + h)
            return true;

        if (left >= x && left <= x + w && top >= y && top <= y + h)
            return true;

        // Covers overlaps with no corner inside: the tree box spans the area fully in one axis
        // while overlapping it in the other.
        if ((bottom < y && top > y + h && left <= x + w && right >= x)
                || (left < x && right > x + w && bottom <= y + h && top >= y))
            return true;

        return false;
    }

    @Override
    public boolean isInsideGraphicPart(int x, int y) {
        int left = (int) (skeleton.getX() - boundingBox[0] * 0.5f);
        int bottom = (int) (skeleton.getY());
        int right = (int) (skeleton.getX() + boundingBox[0] * 0.5f);
        int top = (int) (skeleton.getY() + boundingBox[1]);

        return x >= left && x <= right && y >= bottom && y <= top;
    }

    @Override
    public boolean isGraphicFaceRight() {
        return false;
    }

    @Override
    public void setRotation(float angle) {
        skeleton.getRootBone().setRotation(angle);
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        skeleton.getColor().set(r, g, b, a);
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        skeleton.getRootBone().setScale(scaleX, scaleY);
    }

    @Override
    public void setAlpha(float alpha) {

    }

    @Override
    public void setAnimationLoop(boolean isLoop) {
        isAnimationLoop = isLoop;
    }

    @Override
    public void setAnimation(int animationIndex) {
        // Only index 1 does anything: the click animation plays once, and idle is queued right
        // after it to loop with no delay.
        if (animationIndex == 1) {
            animationState.setAnimation(0, "stage" + stageIndex + "_click", false);
            animationState.addAnimation(0, "stage" + stageIndex + "_idle", true, 0);
        }
    }

    @Override
    public float getAnimationDuration() {
        if (animationState.getCurrent(0) != null) {
            return animationState.getCurrent(0).getAnimation().getDuration();
        }

        return 0;
    }

    @Override
    public void setSpeed(float runningSpeed) {

    }

    @Override
    public void setIsSwing(boolean isSwing) {

    }

    @Override
    public void setSize(float width, float height) {

    }

    @Override
    public int[] getFruitLocation(int index) {
        return fruitLocation;
    }

    @Override
    public void setComponents(Sprite[] sections, int[][] sectionLocations, Sprite[] items, int[][] itemLocations) {

    }

    @Override
    public void setIsPreMultuplyAlpha(boolean isPre) {

    }

    @Override
    public void setBoundingBox(int[] _boundingBox) {
    }

    @Override
    public void setAnimation(String animationName) {
        // The loop flag comes from setAnimationLoop, which defaults to true.
        animationState.setAnimation(0, animationName, isAnimationLoop);
        time = 0;
    }

    @Override
    public int touchFruitIndex(int x, int y) {
        // Returns the first fruit box whose world polygon contains the point, or −1. Levels 3 and
        // 5 have no boxes, so they always return −1.
        skeletonBounds.update(skeleton, false);
        for (int i = 0, Sprite = fruitBoundingBoxes.size; i < Sprite; i++) {
            if (skeletonBounds.containsPoint(skeletonBounds.getPolygon(fruitBoundingBoxes.get(i)), x, y))
                return i;
        }

        return -1;
    }
}
