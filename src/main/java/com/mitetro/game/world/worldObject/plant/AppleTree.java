/*
 * Sets up an apple tree on a 1 by 1 base that cannot flip, with product fruit-01, its feed image
 * and fruit index 0. Each stage change builds a new graphic for sub-class 1500, reapplies the
 * pivot to it, then passes on to FruitTree.
 */
package com.mitetro.game.world.worldObject.plant;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Production;

/**
 * Product:     apple
 * Product id:  fruit-01
 * */
public class AppleTree extends FruitTree{

    public static final int[] base = new int[]{1, 1};

    public AppleTree(MedievalFarmGame game) {
        super(game);

        canFlip = false;
        baseSize[0] = base[0];
        baseSize[1] = base[1];

        productId = "fruit-01";
        treeType = 1;
        feedImageName = "product-fruit-apple.png";
        fruitIndex = 0;
    }

    @Override
    public void setFruitTreeStage(int stage, Production[] productions) {
        int subClassId = 1500;
        setWorldObjectGraphicPart(FruitTreeGraphicSetupHelper.createFruitGraphicPart(
                game, subClassId, stage));
        // The pivot is set on the freshly created graphic part before the base class handles the
        // stage.
        setPivotRowAndColumn(pivotRowAndColumn[0], pivotRowAndColumn[1]);
        super.setFruitTreeStage(stage, productions);
    }
}
