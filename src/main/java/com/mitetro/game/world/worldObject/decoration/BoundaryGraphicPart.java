/*
 * Sprite graphic for boundary decorations that draws only the sub-sprites flagged in a five-entry
 * array. The owning BoundaryDecorator gets this array and writes the flags before each draw.
 */
package com.mitetro.game.world.worldObject.decoration;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.mitetro.game.world.WorldObjectSprite;

public class BoundaryGraphicPart extends WorldObjectSprite {
    private boolean[] isSubPartsDraw;


    public BoundaryGraphicPart(Sprite[] g, int[][] lp, int fullWidth, int fullHeight) {
        super(g, lp, fullWidth, fullHeight);

        // All flags start false, so nothing shows until the owner sets them.
        isSubPartsDraw = new boolean[5];
    }


    public boolean[] getIsSubPartsDrawArray() {
        return isSubPartsDraw;
    }


    @Override
    public void draw(Batch b, float dt) {
        // Needs at least five sprites; they are drawn in index order, so later parts cover earlier
        // ones.
        for (int i = 0; i < 5; i ++)
            if (isSubPartsDraw[i]) graphicList[i].draw(b);
    }
}
