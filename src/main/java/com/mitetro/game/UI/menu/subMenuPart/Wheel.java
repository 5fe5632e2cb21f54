/*
 * A twelve-slot fortune wheel that the user turns by dragging; a fast flick on release starts a
 * ten-second ease-out spin that stops on the slot chosen earlier. setItemDatas must run first to
 * fill itemIds and build the slot graphics, and setResultItem sets resultTriangleAngle, which the
 * touch-up handler reads. update drives autoRotate each frame and advances getAngleTime, which
 * limits how often updateAccuAngle samples the drag. The wheel reports operation states 0, 2 and 3
 * to the fortune menu and calls its callback when a spin finishes.
 */
package com.mitetro.game.UI.menu.subMenuPart;

import com.badlogic.gdx.math.Vector2;
import com.mitetro.game.UI.UIHolder.DynamicHolder;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tool.TouchListener;

public class Wheel extends DynamicHolder {
    private float triangleAngle = 360;
    private int numOfItem = 12;
    private int wheelOriginX;
    private int wheelOriginY;
    /**
     * Centre of each slot in local pixels, indexed like items and itemIds; each item's 100x100 box
     * is placed 50 px left of and below this point so it sits centred on it.
     */
    private int[][] itemPoss = new int[][]{{291, 418}, {370, 371}, {417, 293}, {417, 202}, {369, 120}, {293, 73},
            {199, 73}, {121, 121}, {73, 201}, {73, 293}, {119, 372}, {202, 417}};

    private GraphicUIObject[] items;
    private String[] itemIds;
    private int resultItemIndex = -1;
    private float resultTriangleAngle;

    private int circleArcLen;
    private int triangleArcLen;

    private float initialTouchAngle = 0;
    private float getAngleTime = 0;
    private float preAngle;
    private float postAngle;
    private float accuAngle = 0; // 從按下到離開中心點的久之中，累積旋轉的角度

    private float startRotateAngle = 0;
    private float rotateTime = 0;
    private float rotateAngle = 0;
    private boolean isRotateRight = true;

    private float angleDiffPercent = 0;
    private float cuAngle = 0;
    private float soundAngle = 0;

    private boolean canAutoRotate = false;

    protected Vector2 vector2 = new Vector2();

    public Wheel(final MedievalFarmGame game, int width, int height) {
        super(game);
        setSize(width, height);
        enableTransform(true);
        wheelOriginX = (int)(0.5f * width);
        wheelOriginY = (int)(0.5f * height);

        setBackground(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(20).createSprite("wheel_a")));

        // With twelve items each slot spans 30 degrees.
        triangleAngle = 360f / numOfItem;
        items = new GraphicUIObject[numOfItem];
        itemIds = new String[numOfItem];

        // This is the circumference of a circle whose diameter is the width, so a width of 500
        // gives 1570, and the integer division below gives 130 per slot.
        circleArcLen = (int)(width * 2 * Math.PI * 0.5);
        triangleArcLen = circleArcLen / numOfItem;
        // Starts half a 30-degree slot back, the same offset that setItemDatas restores.
        rotation = -15f;

        setTouchListener(new TouchListener() {
            @Override
            public boolean handleTouchDown(int x, int y) {
                // Pressing stops any running spin and restarts both the drag tracking and the
                // flick measurement.
                initialTouchAngle = getAngleByPoints(x, y);
                preAngle = initialTouchAngle;
                accuAngle = 0;
                canAutoRotate = false;
                return true;
            }

            @Override
            public boolean handleTouchUp(int x, int y) {
                canAutoRotate = true;
                if (Math.abs(accuAngle) > 15f) { // 壓倒性的力道 才能動起轉
                    cuAngle = 0;
                    float res;
                    // Wraps rotation so that res falls in 0..360, which lets the target be
                    // compared with the current angle in a single turn.
                    if (rotation < 0) {
                        while (rotation < -360f)
                            rotation += 360f;
                        res = rotation + 360f;
                    }
                    else {
                        while (rotation > 360f)
                            rotation -= 360f;
                        res = rotation;
                    }
                    // rotateAngle is always negative and adds seven full turns. If res is 100 and
                    // the target is 75, it is -(25 + 2520) = -2545; if res is 50, it is -(335 +
                    // 2520) = -2855. Either way start plus rotateAngle equals the target modulo
                    // 360.
                    if (res > resultTriangleAngle) rotateAngle = -((res - resultTriangleAngle) + 7f * 360f);
                    else rotateAngle = -(360f - (resultTriangleAngle - res) + 7f * 360f);

                    game.getUIManager().getWheelFortuneMenu().setOperationState(3);
                    game.getUIManager().getWheelFortuneMenu().setIsLocked(true, false);
                    soundAngle = 0;
                    game.getSoundManager().play(SoundManager.FarmSound.WHEEL_START);
                }
                else {
                    // A weak release does not spin, and autoRotate exits at once because
                    // rotateAngle is zero.
                    rotateAngle = 0;
                    canAutoRotate = false;
                    game.getUIManager().getWheelFortuneMenu().setOperationState(0);
                }
                // The ease is measured from the wrapped rotation, so the spin starts from the
                // current position.
                startRotateAngle = rotation;
                rotateTime = 0;
                return true;
            }

            @Override
            public boolean handleTouchDragged(int x, int y) {
                float angle = getAngleByPoints(x, y);
                // Turns by the change since the last drag sample; initialTouchAngle then becomes
                // the new reference.
                rotate(initialTouchAngle - angle);
                initialTouchAngle = angle;
                game.getUIManager().getWheelFortuneMenu().setOperationState(2);

                updateAccuAngle(initialTouchAngle);
                return true;
            }

            @Override
            public boolean handleInteractDrag(int x, int y) {
                return false;
            }

            @Override
            public boolean handleInteractUp(int x, int y) {
                return false;
            }

            @Override
            public void cancelInput() {

            }
        });
    }

    /**
     * Values under 0.1 count as still and values over 1 are capped. Since autoRotate divides the
     * per-frame step by 8, a 4-degree frame gives 0.5.
     */
    public float getAngleDiffPercent() {
        if (angleDiffPercent < 0.1f) return 0;
        else if (angleDiffPercent > 1f) return 1f;
        else return angleDiffPercent;
    }

    private float getAngleByPoints(int x, int y) {
        vector2.set(x, y);
        stageToLocalCoordinates(vector2);

        int p1 = (int)(vector2.x - wheelOriginX);
        int p2 = (int)(vector2.y - wheelOriginY);

        // atan2 takes (x, y) here, so the angle is measured from the +y axis toward +x: a point to
        // the right gives 90, below gives 180, and to the left gives -90, which becomes 270.
        float angle = (float)(Math.atan2(p1, p2) * 180.0 / Math.PI);
        if (angle < 0) return angle + 360f;
        else return angle;
    }

    private void updateAccuAngle(float angle) {
        // Samples at most once per 0.05 s of update time.
        if (getAngleTime < 0.05f) return;

        getAngleTime = 0;

        postAngle = preAngle;
        preAngle = angle;

        float diff = postAngle - preAngle;
        // Wraps the change into -180..180, so a move from 350 to 10 counts as -20 rather than 340.
        if (diff > 180f) diff -= 360f;
        else if (diff < -180f) diff += 360f;
        // Only samples that move more than 10 degrees add up, and any slower sample resets the
        // total, so only a sustained fast drag passes the 15-degree check on release.
        if (Math.abs(diff) > 10f) accuAngle += diff;
        else accuAngle = 0;
    }

    public void rotate(float angle) {
        this.setRotation(rotation + angle);
    }

    @Override
    public void setRotation(float degree) {
        // A decreasing angle counts as turning right.
        if (degree < rotation) isRotateRight = true;
        else isRotateRight = false;

        rotation = degree;
        // Wraps the stored field once, while the parent still receives the unwrapped degree.
        if (rotation > 360f) rotation -= 360f;
        else if (rotation < -360f) rotation += 360f;

        super.setRotation(degree);
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        getAngleTime += deltaTime;

        autoRotate(deltaTime);
    }

    private void autoRotate(float deltaTime) {
        if (!canAutoRotate) return;

        float destAngle = rotateAngle;
        if (destAngle == 0) {
            canAutoRotate = false;
            return;
        }

        // rotateTime is clamped to the interval, so the last frame lands exactly on the
        // destination.
        float rotInterval = 10f;
        rotateTime += deltaTime;
        float angle = getRotateAngle(Math.min(rotateTime, rotInterval), startRotateAngle, destAngle, rotInterval);
        // A zero cuAngle marks the first frame, so that frame's step is zero.
        if (cuAngle == 0) cuAngle = angle;
        angleDiffPercent = Math.abs(angle - cuAngle);
        angleDiffPercent /= 8f;
        cuAngle = angle;

        // Plays a click once the wheel has travelled more than 60 degrees since the last click.
        if (Math.abs(soundAngle - cuAngle) > 60f) {
            soundAngle = cuAngle;
            game.getSoundManager().play(SoundManager.FarmSound.GENERAL_HIGH);
        }

        setRotation(angle);

        if (rotateTime >= rotInterval) {
            canAutoRotate = false;
            game.getUIManager().getWheelFortuneMenu().wheelAutoRotateCallback();
            // Resetting the index blocks item touches in detectTouch until a new result is set.
            resultItemIndex = -1;
            game.getSoundManager().play(SoundManager.FarmSound.WHEEL_END);
        }
    }

    private float getRotateAngle(float rotateTime, float startAngle, float lastAngle, float interval) {
        // C * (t/d) * ((t/d)-2) + b //ease out
        float timePercent = rotateTime / interval;
        // Quadratic ease-out: it returns startAngle at the start and startAngle + lastAngle at the
        // end, with speed falling linearly to zero. At half time 0.75 of lastAngle is covered.
        return -lastAngle * timePercent * (timePercent - 2f) + startAngle;
    }

    public boolean canAutoRotate() {
        return canAutoRotate;
    }

    /**
     * datas needs at least twelve entries; each one becomes the id and graphic of the slot with
     * the same index.
     */
    public void setItemDatas(String[] datas) {
        int degree = 0;
        for (int i = 0; i < numOfItem; ++i) {
            itemIds[i] = datas[i];

            String dataType = datas[i].split("-")[0];
            if (dataType.equals("decoration")) {

            }

            // Existing slot objects are reused by swapping their texture region.
            if (items[i] == null) {
                items[i] = new GraphicUIObject(game);
                SimpleUIGraphic uiGraph = new SimpleUIGraphic(game.getGraphicManager().getItemGraphic(datas[i]));
                uiGraph.getGraphic().setOrigin(50f, 50f);
                items[i].setGraphic(uiGraph);
                items[i].setSize(100, 100);
            }
            else {
                ((SimpleUIGraphic)items[i].getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(datas[i]));
                items[i].setSize(100, 100);
            }
            items[i].setPosition(itemPoss[i][0] - 50, itemPoss[i][1] - 50);

            double thetaByRadian = Math.toRadians(degree);
            // Slot i's graphic is counter-rotated by 30 * i degrees.
            items[i].getUIGraphicPart().setRotation(-degree);
            if (datas[i].equals("jackpot"))
                items[i].setIsVisible(false);
            degree += 30;
        }

        // Children are cleared and the twelve slots re-added in order, so repeated calls do not
        // stack duplicates.
        clear();
        for (int i = 0; i < numOfItem; ++i)
            addUIObject(items[i]);

        setRotation(-15f);
        canAutoRotate = false;
        matchUIGraphicPart();
    }

    @Override
    public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {
        if (game.getUIManager().getWheelFortuneMenu().getOperationState() != 0) return null; // 不在操作中才能 點道具
        // Items can only be touched while a result index is set.
        if (resultItemIndex == -1) return null;

        return super.detectTouch(screenX, screenY, pointer, button);
    }

    public void setResultItem(String itemId) {
        // Takes the first matching id; if none matches, the previous index is kept.
        for (int i = 0; i < numOfItem; ++i) {
            if (itemIds[i].equals(itemId)) {
                resultItemIndex = i;
                break;
            }
        }
        // Targets the middle of the slot, so index 2 gives 2 * 30 + 15 = 75.
        resultTriangleAngle = resultItemIndex * triangleAngle + 0.5f * triangleAngle;
    }

    public boolean isRotateRight() { return isRotateRight; }

    @Override
    public float getRotation() {
        // Normalizes the field itself into the range -360..360 before returning it.
        if (rotation < 0) {
            while (rotation < -360f)
                rotation += 360f;
        }
        else {
            while (rotation > 360f)
                rotation -= 360f;
        }
        return rotation;
    }

    public int getCircleArcLen() { return circleArcLen; }

    public int getTriangleArcLen() { return triangleArcLen; }

}
