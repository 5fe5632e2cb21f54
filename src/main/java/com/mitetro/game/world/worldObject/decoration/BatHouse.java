/*
 * Decides where the bats attached to a decoration rest and sends them away when the house is
 * touched. Up to MAX_BAT bats are held in a fixed slot array: a bat asks for a free slot with
 * getARestPointIndex, checks it with canLandOn, then registers with landOn. Pressing on the house
 * calls emptyLand before the normal touch handling, so every bat present flies off and all slots
 * are freed.
 */
package com.mitetro.game.world.worldObject.decoration;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.worldObject.character.naturalAnimal.BirdReq;
import com.mitetro.game.world.worldObject.character.naturalAnimal.BirdRestArea;

public class BatHouse extends SpineDecorator implements BirdRestArea {
    public static final int MAX_BAT = 10;

    private BirdReq[] batRefs;

    public BatHouse(MedievalFarmGame g, int uNo, int[] size) {
        super(g, uNo, size);
        batRefs = new BirdReq[MAX_BAT];

        // Replaces the listener set by Decorator: a click still plays the touch animation, and a
        // touch-down first scatters the bats.
        setTouchListener(new OOTouchListener(g, this) {
            @Override
            public void click(int touch_x, int touch_y) {
                showTouchAnimation();
            }


            @Override
            public boolean handleTouchDown(int touch_x, int touch_y) {
                emptyLand();
                return super.handleTouchDown(touch_x, touch_y);
            }
        });
    }

    @Override
    public boolean canLandOn(int idx) {
        // idx must be 0 to MAX_BAT-1, or the array access throws.
        return batRefs[idx] == null;
    }

    @Override
    public void emptyLand() {
        for (int i = 0; i < batRefs.length; i ++) {
            if (batRefs[i]!= null) {
                batRefs[i].flyAway();
                batRefs[i] = null;
            }
        }
    }

    @Override
    public int getARestPointIndex() {
        // Returns the lowest free slot, or -1 once all ten are taken.
        for (int i = 0; i < batRefs.length; i ++) {
            if (batRefs[i]==null) return i;
        }
        return -1;
    }

    @Override
    public int getPointX(int idx) {
        // The slot index is ignored; each call picks a new random spot around the second location
        // point, offset by -40 to 39 horizontally.
        return locationPoints[1][0] + (int)(Math.random()*80-40);
    }

    @Override
    public int getPointY(int idx) {
        // Adds a random 0 to 49 upward offset, so each bat lands at a different height.
        return locationPoints[1][1] + (int)(Math.random()*50);
    }

    @Override
    public void landOn(BirdReq b, int idx) {
        batRefs[idx] = b;
    }

    @Override
    public int getLandBodyHeight(int idx) {
        return 50;
    }

    @Override
    public int getSpecialCode() {
        return 20;
    }
}
