/*
 * Serves as the scrolled content of a CScrollPane and keeps its UIObjects in coordinates offset by
 * its own position. When scrolling moves this table, update or updatePreviousPosition shifts every
 * object by the change since previousX/previousY and then resyncs the graphics. Both methods share
 * that recorded position, so whichever runs first applies a move and the other then sees none. The
 * nested Horizontal and Vertical variants draw only the objects that overlap the pane's visible
 * extent along one axis.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.UI.UIObject;

import java.util.LinkedList;

public class CScrollPaneInterface extends TableInterface {
    /**
     * Extra height added above the objects when the size is computed from them.
     */
    private float  gapOnTop = 25;
    /**
     * The table position already applied to the objects; each move is measured against it.
     */
    protected float previousX = 0;
    protected float previousY = 0;

    public void addUIObject(UIObject uiObject){
        // Adds the table's current position, so the object's coordinates are taken as relative to
        // this table.
        uiObject.setPosition(uiObject.getX() + this.getX(), uiObject.getY() + this.getY());
        uiObject.setTableInterface(this);
        uiObjects.add(uiObject);
    }

    public int getSuperLibgdxWidgetGroupX(){
        return ((CScrollPane)table).getSuperLibgdxWidgetGroupX();
    }

    public int getSuperLibgdxWidgetGroupY(){
        return ((CScrollPane)table).getSuperLibgdxWidgetGroupY();
    }

    /**
     * Only the first and last objects are read, so the list must be ordered with the extremes at
     * its ends. For a first object at (0,0) and a last at (0,600) that is 100 high, the height is
     * 600 + 100 + 25 = 725. An empty list takes the owning pane's size, so the pane must already
     * be set.
     */
    public void setSizeByUIObjects(){
        if(uiObjects.size() > 0){
            UIObject lastObject = uiObjects.getLast();
            UIObject firstObject = uiObjects.getFirst();

            this.setWidth(Math.abs(lastObject.getX() - firstObject.getX()) + lastObject.getWidth());
            this.setHeight(Math.abs(lastObject.getY() - firstObject.getY()) + lastObject.getHeight() + gapOnTop);
        }else{
            this.setSize(table.getWidth(), table.getHeight());
        }
    }

    public void setUIObjects(LinkedList<UIObject> uiObjects){
        // Keeps the caller's list itself, so later changes to that list change this table's
        // contents.
        this.uiObjects = uiObjects;
        for(UIObject uiObject: uiObjects){
            uiObject.setPosition(uiObject.getX() + this.getX(), uiObject.getY() + this.getY());
            uiObject.setTableInterface(this);
        }
    }

    public void update(float delta){
        // Moving from previousX 0 to x -120 gives xMoved -120, and every object shifts left by
        // 120.
        if(previousX != this.getX() || previousY != this.getY()){
            float xMoved = this.getX() - previousX;
            float yMoved = this.getY() - previousY;

            for(UIObject uiObject: uiObjects){
                uiObject.setPosition(uiObject.getX() + xMoved, uiObject.getY() + yMoved);
            }
            previousX = this.getX();
            previousY = this.getY();

            this.matchUIGraphicPart();
        }

        // Objects are updated every call, whether or not the table moved.
        for(UIObject uiObject: uiObjects){
            uiObject.update(delta);
        }
    }

    /**
     * Applies the same shift as update, without the per-object update.
     */
    public void updatePreviousPosition(){
        if(previousX != this.getX() || previousY != this.getY()){
            float xMoved = this.getX() - previousX;
            float yMoved = this.getY() - previousY;

            for(UIObject uiObject: uiObjects){
                uiObject.setPosition(uiObject.getX() + xMoved, uiObject.getY() + yMoved);
            }
            previousX = this.getX();
            previousY = this.getY();

            this.matchUIGraphicPart();
        }
    }

    public static class HorizontalInterface extends CScrollPaneInterface{
        public void draw(Batch batch, float parentAlpha){
            if(background != null){
                background.draw(batch, parentAlpha);
            }

            for(UIObject uiObject: uiObjects){
                // An object is drawn when its horizontal span overlaps 0 to the pane width. With a
                // width of 800, an object at x -50 that is 100 wide is drawn, and one at x 800 is
                // skipped.
                if(uiObject.getX() < this.table.getWidth() && uiObject.getX() + uiObject.getWidth() > 0){
                    uiObject.draw(batch, parentAlpha);
                }
            }

            // Layers are drawn after the objects, so they appear on top.
            if(isEnableLayerRedering){
                drawLayers(batch, parentAlpha);
            }
        }
    }

    public static class VerticalInterface extends CScrollPaneInterface{
        public void draw(Batch batch, float parentAlpha){
            if(background != null){
                background.draw(batch, parentAlpha);
            }

            for(UIObject uiObject: uiObjects){
                // An object is drawn when its vertical span overlaps 0 to the pane height, the
                // same test as the horizontal variant on the other axis.
                if(uiObject.getY() < this.table.getHeight() && uiObject.getY() + uiObject.getHeight() > 0){
                    uiObject.draw(batch, parentAlpha);
                }
            }

            if(isEnableLayerRedering){
                drawLayers(batch, parentAlpha);
            }
        }
    }
}
