/*
 * Lemon variant of FruitTree with a 1×1 footprint, flipping disabled and its own product, feed
 * image and fruit index.
 */
package com.mitetro.game.world.worldObject.plant;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Production;
import com.mitetro.game.world.WorldObjectGraphicPart;

public class LemonTree extends FruitTree {
    public final static int[] base = new int[]{1, 1};

    public LemonTree(MedievalFarmGame game) {
        super(game);

        this.canFlip = false;

        this.baseSize[0] = base[0];
        this.baseSize[1] = base[1];

        this.productId = "fruit-09";
        this.treeType = 1;
        this.feedImageName = "product-fruit-lemon.png";

        fruitIndex = 8;
    }

    @Override
    public void setFruitTreeStage(int growthLevel, Production[] productions) {
        // The new graphic part is installed first, so the pivot call and the base-class stage
        // setup that follow run against it.
        WorldObjectGraphicPart graphicPart = FruitTreeGraphicSetupHelper.createFruitGraphicPart(game, 1508, growthLevel);
        setWorldObjectGraphicPart(graphicPart);
        setPivotRowAndColumn(pivotRowAndColumn[0], pivotRowAndColumn[1]);

        super.setFruitTreeStage(growthLevel, productions);
    }
}
