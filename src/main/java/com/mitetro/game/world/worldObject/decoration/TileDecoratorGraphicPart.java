/*
 * Swaps the single sprite of a tile decoration to one of a set of prepared sprites and its draw
 * offset, chosen by index.
 */
package com.mitetro.game.world.worldObject.decoration;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.world.WorldObjectSprite;

public class TileDecoratorGraphicPart extends WorldObjectSprite {
    /**
     * Indexed by texture index; TileDecorator sends 0 to 15, so sixteen entries are needed here
     * and in pointXYDiffLists.
     */
    private Array<Sprite> textureRegions;
    private Array<int[]> pointXYDiffLists;

    public TileDecoratorGraphicPart(Sprite[] graphicList,
                                    int[][] pointXYDiffList,
                                    int drawX,
                                    int drawY,
                                    Array<Sprite> textureRegionList,
                                    Array<int[]> xyDiffList) {
        super(graphicList, pointXYDiffList, drawX, drawY);
        this.textureRegions = textureRegionList;
        this.pointXYDiffLists = xyDiffList;
    }

    /**
     * Copies region, size and horizontal flip (vertical flip is always cleared) plus the matching
     * offset, then calls setPosition with the current x and y so the new offset is applied.
     */
    public void updateGraphic(int textureIndex) {
        Sprite textureRegion = this.textureRegions.get(textureIndex);

        this.graphicList[0].setRegion((TextureRegion) textureRegion);
        this.graphicList[0].setSize(textureRegion.getWidth(), textureRegion.getHeight());
        this.graphicList[0].setFlip(textureRegion.isFlipX(), false);
        this.pointXYDiffList[0][0] = this.pointXYDiffLists.get(textureIndex)[0];
        this.pointXYDiffList[0][1] = this.pointXYDiffLists.get(textureIndex)[1];

        this.setPosition(this.x, this.y);
    }
}
