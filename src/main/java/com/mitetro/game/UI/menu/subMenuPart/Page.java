/*
 * Base for a page that fakes a 3D turn with a 2D matrix and routes touches to whichever face is
 * showing. setFakeRotate maps a turn amount from 0 to 2 into a horizontal scale and vertical shear
 * in mat4 and sets isFront, which stays true up to 1. setPosition puts the page origin into the
 * same matrix. Drawing must be bracketed by begin and end, which swap the batch transform in and
 * restore it. detectTouch picks and remembers a target through the subclass face lookups, and
 * later down, drag and up events are forwarded to it.
 */
package com.mitetro.game.UI.menu.subMenuPart;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;

public abstract class Page extends UIObject
{

    public static final int LEFT_DIR = 0;
    public static final int RIGHT_DIR = 1;

    private int rotateDir;
    /**
     * Turn amount clamped to 0..2: 0 is the flat front, 1 is edge-on with x scale 0, and 2 is the
     * flat back.
     */
    private float rotateValue;
    private Matrix4 mat4 = new Matrix4();
    /**
     * Shifts back-face drawing left by the page width, so the back extends from the pivot in the
     * other direction.
     */
    private Matrix4 backPageTranslateMat4 = new Matrix4();

    /**
     * Scratch matrices reused by begin and end, so no matrix is allocated per frame.
     */
    private Matrix4 tempMat4 = new Matrix4();
    private Matrix4 oldMatrix = new Matrix4();


    private boolean hasStarted = false;

    protected boolean isFront = true;

    private boolean isAutoRotate = false;

    /**
     * Set by detectTouch and used by the following down, drag and up calls.
     */
    private TouchAble currentTouchAble = null;

    protected float pageWidth, pageHeight;

    public Page(final MedievalFarmGame game, final float pageWidth, final float pageHeight)
    {
        super(game);
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;

        backPageTranslateMat4.idt();
        backPageTranslateMat4.translate(-pageWidth, 0, 0);
    }

    /**
     * Undoes only the translation, matching backPageTranslateMat4. Front coordinates are taken
     * relative to x and back ones relative to x minus pageWidth; the scale and shear are not
     * inverted.
     */
    private int inverseTransformX(final int x)
    {
        if (isFront)
        {
            return (int) (x - this.x);
        }
        else
        {
            return (int) (x - (this.x - pageWidth));
        }
    }

    private int inverseTransformY(final int y)
    {
        if (isFront)
        {
            return (int) (y - this.y);
        }
        else
        {
            return (int) (y - this.y);
        }
    }

    /**
     * Throws on a second begin without end. Multiplies the batch's current transform by mat4 and
     * then, for the back face, by the left shift, so the page matrix acts inside the batch's
     * existing space.
     */
    public void begin(Batch batch)
    {
        if (hasStarted)
        {
            throw new RuntimeException("Have not call end() after start()");
        }
        hasStarted = true;

        oldMatrix.set(batch.getTransformMatrix());
        tempMat4.set(oldMatrix);
        tempMat4.mul(mat4);

        if (!isFront)
            tempMat4.mul(backPageTranslateMat4);
        // apply this mat
        batch.setTransformMatrix(tempMat4);

    }

    public void cancelAutoRotate()
    {
        isAutoRotate = false;
    }

    @Override
    public TouchAble detectTouch(final int x, final int y, final int offsetX, final int offsetY)
    {

        // Cleared first, so a miss also stops later down, drag and up events from reaching the
        // previous target.
        currentTouchAble = null;
        int inverseX = inverseTransformX(x);
        int inverseY = inverseTransformY(y);

        if (isFront)
        {
            currentTouchAble = getFrontFaceTouchAble(inverseX, inverseY);
        }
        else
        {
            currentTouchAble = getBackFaceTouchAble(inverseX, inverseY);
        }

        return currentTouchAble;
    }

    @Override
    public void draw(Batch batch, float delta)
    {
        if (!hasStarted)
        {
            throw new RuntimeException("Have not call start()");
        }
    }


    public void end(Batch batch)
    {
        if (!hasStarted)
        {
            throw new RuntimeException("Have not call start()");
        }
        hasStarted = false;
        batch.setTransformMatrix(oldMatrix);
    }

    public void fakeRotateBy(final float val)
    {
        setFakeRotate(rotateValue + val);
    }

    public float getPageWidth()
    {
        return pageWidth;
    }

    public float getRotateValue()
    {
        return rotateValue;
    }

    @Override
    public boolean handleTouchDown(int x, int y)
    {
        int inverseX = inverseTransformX(x);
        int inverseY = inverseTransformY(y);

        if (currentTouchAble != null)
        {
            return currentTouchAble.handleTouchDown(inverseX, inverseY);
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean handleTouchDragged(int x, int y)
    {

        int inverseX = inverseTransformX(x);
        int inverseY = inverseTransformY(y);

        if (currentTouchAble != null)
        {
            return currentTouchAble.handleTouchDragged(inverseX, inverseY);
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean handleTouchUp(int x, int y)
    {

        int inverseX = inverseTransformX(x);
        int inverseY = inverseTransformY(y);

        if (currentTouchAble != null)
        {
            return currentTouchAble.handleTouchUp(inverseX, inverseY);
        }
        else
        {
            return false;
        }
    }

    public void setAutoRotate(int dir)
    {
        this.isAutoRotate = true;
        this.rotateDir = dir;
    }

    public void setFakeRotate(final float val)
    {
        rotateValue = val;

        if (rotateValue < 0)
        {
            rotateValue = 0;
        }
        else if (rotateValue > 2)
        {
            rotateValue = 2;
        }


        // Worked values: at 0.5 on the front the scale is 0.5 and the shear is 0.4*sqrt(1-0.25),
        // about 0.346. At 1.5 on the back the scale is again 0.5 and the shear is -0.346, so the
        // back leans the other way. At 0 and 2 the shear is 0 and the scale 1; at 1 the scale is 0
        // and the shear 0.4.
        final float[] values = mat4.getValues();

        // index 0 scales x, index 1 shears y by x
        if (rotateValue > 1)
        {// is back

            isFront = false;
            values[0] = rotateValue - 1;
            values[1] = rotateValue - 1;
            values[1] = (float) Math.sqrt(1 - values[1] * values[1]);
            values[1] = -1 * values[1];
            values[1] = 0.4f * values[1];


        }
        else
        {// is front

            isFront = true;


            values[0] = 1 - rotateValue;
            values[1] = rotateValue;
            values[1] = 1 - values[1];
            values[1] = (float) Math.sqrt(1 - values[1] * values[1]);
            values[1] = 0.4f * values[1];
        }
    }

    @Override
    public void setPosition(float x, float y)
    {
        this.x = x;
        this.y = y;

        // translation part of the matrix
        final float[] values = mat4.getValues();
        // setFakeRotate writes only elements 0 and 1, so this translation survives later turn
        // changes.
        values[12] = x;
        values[13] = y;
    }

    @Override
    public void update(float delta)
    {
        // Moves 1.5 turn units per second, so a full turn from 0 to 2 takes about 1.33 s. LEFT_DIR
        // turns toward the back, and any other value turns toward the front. The flag clears on
        // the first update after the clamp has reached the end.
        if (isAutoRotate)
        {
            if (rotateDir == LEFT_DIR)
            {

                if (rotateValue < 2)
                {
                    float val = rotateValue + delta * 1.5f;
                    setFakeRotate(val);
                }
                else
                {
                    isAutoRotate = false;
                }
            }
            else
            {
                if (rotateValue > 0)
                {
                    float val = rotateValue - delta * 1.5f;
                    setFakeRotate(val);
                }
                else
                {
                    isAutoRotate = false;
                }
            }
        }
    }

    protected abstract TouchAble getBackFaceTouchAble(final int x, final int y);

    protected abstract TouchAble getFrontFaceTouchAble(final int x, final int y);
}
