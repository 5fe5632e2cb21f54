package com.mitetro.game.world.worldObject.decoration;

import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.q;
import com.badlogic.gdx.utils.a_2;
import com.mitetro.game.world.WorldObjectSprite;

public class TileDecoratorGraphicPart extends WorldObjectSprite {
    /**
     * Both lists are indexed by the same texture index (0..15). They must be parallel and hold at
     * least 16 entries.
     */
    private a_2<n> textureRegions;
    private a_2<int[]> pointXYDiffLists;

    public TileDecoratorGraphicPart(n[] graphicList,
                                    int[][] pointXYDiffList,
                                    int drawX,
                                    int drawY,
                                    a_2<n> textureRegionList,
                                    a_2<int[]> xyDiffList) {
        super(graphicList, pointXYDiffList, drawX, drawY);
        // Stored as passed, so later changes to these lists show up here.
        this.textureRegions = textureRegionList;
        this.pointXYDiffLists = xyDiffList;
    }

    public void updateGraphic(int textureIndex) {
        n textureRegion = this.textureRegions.get(textureIndex);

        this.graphicList[0].a((q) textureRegion);
        this.graphicList[0].d(textureRegion.r(), textureRegion.m());
        this.graphicList[0].b(textureRegion.j(), false);
        // Offsets for sprite 0 change with the texture.
        this.pointXYDiffList[0][0] = this.pointXYDiffLists.get(textureIndex)[0];
        this.pointXYDiffList[0][1] = this.pointXYDiffLists.get(textureIndex)[1];

        // Reapplies the current position so the new offset takes effect.
        this.setPosition(this.x, this.y);
    }
}
