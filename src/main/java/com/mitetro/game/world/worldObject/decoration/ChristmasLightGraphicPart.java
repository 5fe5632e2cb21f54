/*
 * Combines a sprite set and a Spine animation for the light fence. The owner sets five flags, and
 * the sprites they select are drawn around the Spine layer.
 */
package com.mitetro.game.world.worldObject.decoration;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.mitetro.game.world.WorldObjectCompoundGraphicPart;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.WorldObjectSprite;

public class ChristmasLightGraphicPart extends WorldObjectCompoundGraphicPart {
    private boolean[] isSubPartsDraw;


    public ChristmasLightGraphicPart(WorldObjectSprite ws, WorldObjectSpine ww) {
        super(ws, ww);

        isSubPartsDraw = new boolean[5];
    }

    public boolean[] getIsSubPartsDrawArray() {
        return isSubPartsDraw;
    }

    @Override
    public void draw(Batch b, float dt) {
        // The sprite list comes from the wrapped sprite part and must hold at least five entries.
        Sprite[] graphicList = worldObjectSprite.getGraphicList();
        // Parts 0 and 1 go under the Spine animation.
        for (int i = 0; i < 2; i ++)
            if (isSubPartsDraw[i]) graphicList[i].draw(b);

        // The animation takes the place of centre part 2, so flag 2 is never checked.
        worldObjectSpine.draw(b, dt);

        // Parts 3 and 4 go on top of the animation.
        for (int i = 3; i < 5; i ++)
            if (isSubPartsDraw[i]) graphicList[i].draw(b);
    }

}
