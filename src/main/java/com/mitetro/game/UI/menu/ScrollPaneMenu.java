/*
 * Layers a menu as a bottom table interface, any number of scroll panes, and a top table
 * interface, and keeps the top one last among the actors so it is drawn over the panes.
 * detectTouch checks the same layers from the top down and returns the menu itself when nothing
 * inside its bounds is hit. update and matchUIGraphicPart pass through to every layer.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.mitetro.game.UI.UIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;

import java.util.LinkedList;

public abstract class ScrollPaneMenu extends Menu {
    /**
     * Panes are touch-tested in insertion order, so an earlier pane wins where two overlap.
     */
    protected LinkedList<CScrollPane> scrollPanes= new LinkedList<CScrollPane>();
    protected TableInterface topTableInterface;

    public ScrollPaneMenu(MedievalFarmGame game) {
        this(game, new TableInterface(),new TableInterface());
    }
    public ScrollPaneMenu(final MedievalFarmGame game, TableInterface  down, TableInterface top){
        super(game,down);
        this.topTableInterface=top;

        top.setTable(this);
        // Disabled for scene2d hit testing; detectTouch still queries it directly.
        top.setTouchable(Touchable.disabled);

        addActor(top);
    }

    public void addScrollPane(CScrollPane sp) {
        // Removing and re-adding the top interface puts it after the new pane in the child order,
        // so it is still drawn last.
        removeActor(topTableInterface);
        scrollPanes.add(sp);
        addActor(sp);
        addActor(topTableInterface);
    }

    public void addTopUIObject(UIObject object){
        topTableInterface.addUIObject(object);
    }

    @Override
    public TouchAble detectTouch(int screenX, int screenY, int pointer, int button) {
        if (isLockEdit) return null;

        coor.set(screenX, screenY);
        parentToLocalCoordinates(coor);

        float x = coor.x;
        if (x < 0 || x > getWidth()) {
            return null;
        }

        float y = coor.y;
        if (y < 0 || y > getHeight()) {
            return null;
        }

        TouchAble touchedObject = topTableInterface.detectTouch((int)coor.x, (int)coor.y, pointer, button);
        if (touchedObject != null) {
            return touchedObject;
        }
        else {
            for (CScrollPane sp : scrollPanes) {
                touchedObject = sp.detectTouch((int)coor.x, (int)coor.y, pointer, button);
                if (touchedObject!=null) return touchedObject;
            }
            touchedObject = tableInterface.detectTouch((int)coor.x, (int)coor.y, pointer, button);
            if (touchedObject == null) {
                // A touch inside the bounds that hits no layer returns the menu itself rather than
                // null.
                return this;
            }
            else {
                return touchedObject;
            }
        }
    }

    @Override
    public void matchUIGraphicPart() {
        tableInterface.matchUIGraphicPart();
        topTableInterface.matchUIGraphicPart();
        for (CScrollPane sp:scrollPanes){
            sp.matchUIGraphicPart();
        }
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width,height);

        // Scroll panes are not resized here; only the two table interfaces follow the menu size.
        tableInterface.setSize(width,height);
        topTableInterface.setSize(width,height);
    }

    /**
     * Does not call super.update; only the two interfaces and the scroll panes are updated.
     */
    @Override public void update(float delta) {
        tableInterface.update(delta);
        topTableInterface.update(delta);

        for (CScrollPane sp : scrollPanes) {
            sp.update(delta);
        }
    }
}
