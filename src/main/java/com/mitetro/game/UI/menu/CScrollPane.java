/*
 * Wraps a libgdx ScrollPane around a CScrollPaneInterface content table and forwards object
 * management, sizing, updates and graphic syncing to that table. The constructor links the two
 * both ways: the table becomes the scrolled widget and gets this pane as its owner. Touches are
 * filtered here by visibility and the pane's rectangle, then converted to pane-local coordinates
 * and passed to the table. The TouchAble handlers themselves do nothing and return false.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import com.mitetro.game.UI.UIObject;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tool.TouchListener;

import java.util.LinkedList;

public class CScrollPane extends ScrollPane implements TouchAble {
    /**
     * The scrolled content, set once in the constructor; every forwarding method relies on it
     * being non-null.
     */
    private CScrollPaneInterface cScrollPaneInterface;

    public CScrollPane(){
        // Builds a plain content table and uses the linking constructor below.
        this(new CScrollPaneInterface());
    }

    public void addUIObject(UIObject uiObject){
        cScrollPaneInterface.addUIObject(uiObject);
    }

    /**
     * Sizes the content from its first and last objects, so call it after the objects have been
     * added.
     */
    public void boundScrollPaneInterface(){
        cScrollPaneInterface.setSizeByUIObjects();
    }

    public TouchAble detectTouch(int touchX, int touchY, int pointer, int button){
        if(!this.isVisible()){
            return null;
        }
        // The edges count as inside. With x 100 and width 400, touchX 100 and touchX 500 both
        // pass, and 501 is rejected.
        if(touchX < this.getX() || touchX > this.getX() + this.getWidth() || touchY < this.getY() || touchY > this.getY() + this.getHeight()){
            return null;
        }
        // Subtracting the pane's position makes (0,0) the pane's lower-left corner for the content
        // table.
        return cScrollPaneInterface.detectTouch((int)(touchX - this.getX()), (int)(touchY - this.getY()), pointer, button);
    }

    public CScrollPaneInterface getScrollPaneInterface(){
        return cScrollPaneInterface;
    }

    /**
     * Adds only the direct parent's position to this pane's own, so it reaches exactly one level
     * up.
     */
    public int getSuperLibgdxWidgetGroupX(){
        return (int)(this.getParent().getX() + this.getX());
    }

    public int getSuperLibgdxWidgetGroupY(){
        return (int)(this.getParent().getY() + this.getY());
    }

    public void matchUIGraphicPart(){
        cScrollPaneInterface.matchUIGraphicPart();
    }

    public void removeAllUIObject(){
        cScrollPaneInterface.removeAllUIObject();
    }

    public void removeUIObject(UIObject uiObject){
        cScrollPaneInterface.removeUIObject(uiObject);
    }

    public void scrollItemToMiddleHorizontal(float worldX){
        // Scroll X counts from the left of the content, as worldX does, so taking off half the
        // pane width puts the item mid-pane.
        float interfaceX = worldX - cScrollPaneInterface.getX();
        int scrollValue = (int)(interfaceX - this.getWidth()*0.5f);
        this.setScrollX(scrollValue);
    }

    /**
     * libgdx scroll Y counts down from the top of the content, while worldY counts up from the
     * bottom, so the offset is flipped using the content height. With a content height of 1000, a
     * pane height of 400 and an item 300 above the content bottom, the scroll is 1000 - 200 - 300
     * = 500.
     */
    public void scrollItemToMiddleVertical(float worldY){
        float interfaceHeight = cScrollPaneInterface.getHeight();
        float interfaceY = worldY - cScrollPaneInterface.getY();
        int scrollValue = (int)(interfaceHeight - this.getHeight()*0.5f - interfaceY);
        this.setScrollY(scrollValue);
    }

    public void setScrollPaneInterfaceSize(float width, float height){
        cScrollPaneInterface.setSize(width, height);
    }

    public void setUIObjects(LinkedList<UIObject> uiObject){
        cScrollPaneInterface.setUIObjects(uiObject);
    }

    public void update(float delta){
        cScrollPaneInterface.update(delta);
    }

    /**
     * Shifts the objects to follow a content move without calling their per-frame update.
     */
    public void updatePaneInterfacePrePosition(){
        cScrollPaneInterface.updatePreviousPosition();
    }

    public CScrollPane(CScrollPaneInterface tableInterface){
        super(tableInterface);
        cScrollPaneInterface = tableInterface;
        // Gives the table its back-reference, which its size fallback, culling and group-position
        // methods read.
        cScrollPaneInterface.setTable(this);
    }

    /**
     * The pane claims no input through these handlers, so each returns false.
     */
    @Override
    public boolean handleInteractDrag(int arg0, int arg1) {
        return false;
    }

    @Override
    public boolean handleInteractUp(int arg0, int arg1) {
        return false;
    }

    @Override
    public boolean handleTouchDown(int arg0, int arg1) {
        return false;
    }

    @Override
    public boolean handleTouchDragged(int arg0, int arg1) {
        return false;
    }

    @Override
    public boolean handleTouchUp(int arg0, int arg1) {
        return false;
    }

    @Override
    public void setTouchListener(TouchListener arg0) {
        ;
    }

    @Override
    public void cancelInput(){
        ;
    }
}
