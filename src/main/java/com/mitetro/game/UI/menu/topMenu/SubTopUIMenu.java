/*
 * A menu layer that shows a single bobbing arrow pointing at a world position, drawn in UI
 * coordinates. setPointingArrow converts the world point to UI space, stores the world point in
 * the arrow and shows it. When the viewport moves, updateVPLowerLeftPoint converts the saved world
 * point again, so the arrow stays over the same spot in the world. The layer stays visible and
 * never claims a touch. The arrow only moves and animates while it is shown.
 */
package com.mitetro.game.UI.menu.topMenu;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.menu.Menu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;

public class SubTopUIMenu extends Menu {

    /* objects */
    private PointingArrow pointingArrow;

    /* constructor */
    public SubTopUIMenu(MedievalFarmGame g) {
        super(g);
        this.keepReferToVP = false;
        this.setVisible(true);

        pointingArrow = new PointingArrow(g);
        addUIObject(pointingArrow);
    }

    /* setters */
    public void cancelPointingArrow() {
        this.pointingArrow.setIsVisible(false);
    }
    public void setPointingArrow(int worldX, int worldY) {
        // The arrow's world point is saved as well, because the UI position goes stale whenever
        // the viewport moves.
        int[] position = game.getMainScreen().convertWorldToUI(worldX, worldY);
        pointingArrow.setPosition(position[0], position[1]);
        pointingArrow.saveWorldXY(worldX, worldY);
        pointingArrow.setIsVisible(true);
    }

    /* system */
    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch spriteBatch, float parentAlpha) {
        super.draw(spriteBatch, parentAlpha);
    }
    @Override
    public void updateVPLowerLeftPoint(int x, int y) {
        super.updateVPLowerLeftPoint(x, y);
        pointingArrow.updateVPLowerLeftPoint(x, y);
    }
    @Override
    public TouchAble detectTouch(int x, int y, int pointer, int button) {
        // Returning null means this layer never claims a touch, even where the arrow is drawn.
        return null;
    }

    /* class */
    private static class PointingArrow extends GraphicUIObject {
        /* objects */
        private Sprite arrowG;

        /* primitives */
        private int direction = 1;
        /**
         * diffY is the bob height in UI units and bobRange the seconds for one half-cycle. With
         * these values, bobTime 0.25 gives an offset of 100 * (0.25 / 0.5) = 50.
         */
        private float bobTime, diffY = 100, bobRange = 0.5f;
        private int worldX, worldY;
        private float currentZoom;

        public PointingArrow(MedievalFarmGame g) {
            super(g);
            arrowG = g.getGraphicManager().getUITextureAtlas(8).createSprite("tutorial-arrow");
            this.setGraphic(new SimpleUIGraphic(arrowG));
            this.isVisible = false;
        }
        public void saveWorldXY(int x, int y) {
            this.worldX = x;
            this.worldY = y;
        }

        /* setter */
        @Override
        public void setPosition(float x, float y) {
            this.x = x;
            this.y = y;
            // A hidden arrow skips update, so its sprite is placed here. While shown, update
            // repositions the sprite every frame from x and y plus the bob offset.
            if(!this.isVisible) {
                arrowG.setPosition(x, y);
            }
        }

        /* system */
        @Override
        public void update(float delta) {
            // A hidden arrow keeps its bobTime and direction, so the bob resumes from the same
            // phase when shown again.
            if(!this.isVisible) return;
            bobTime += delta * direction;
            if(direction == 1) {
                // Clamping at the turning points keeps bobTime / bobRange within 0 to 1, so the
                // offset never exceeds diffY or drops below zero.
                if(bobTime >= bobRange) {
                    //change direction
                    bobTime = bobRange;
                    direction = -1;
                }
            }
            else if(bobTime <= 0) {
                //change direction
                bobTime = 0;
                direction = 1;
            }
            arrowG.setPosition(getX(), getY() + diffY * (bobTime / bobRange));
        }
        @Override
        public void updateVPLowerLeftPoint(int x, int y) {
            //assume last saved worldXY,just recalculate uiPos
            if(!this.isVisible) return;
            // Only a shown arrow is recomputed here. A hidden one gets a fresh position from
            // setPointingArrow before it is shown again.
            int[] position = game.getMainScreen().convertWorldToUI(worldX, worldY);
            setPosition(position[0], position[1]);
        }
    }
}
