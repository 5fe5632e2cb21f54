/*
 * Sets up a cacao tree on a 1 by 1 base that cannot flip, with product fruit-05, treeType 1 and
 * fruit index 4. Each stage change builds a graphic for sub-class 1504, reapplies the pivot to it,
 * then passes on to FruitTree.
 */
package com.mitetro.game.world.worldObject.plant;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Production;

/**
 * Produces:    cacao
 * Product id:  fruit-05
 * */
public class CacaoTree extends FruitTree{

    public static final int[] base = new int[]{1, 1};

    public CacaoTree(MedievalFarmGame game) {
        super(game);

        canFlip = false;
        baseSize[0] = base[0];
        baseSize[1] = base[1];

        productId = "fruit-05";
        treeType = 1;
        feedImageName = "product-fruit-cacao.png";
        fruitIndex = 4;
    }

    @Override
    public void setFruitTreeStage(int stage, Production[] productions) {
        int subClassId = 1504;
        setWorldObjectGraphicPart(FruitTreeGraphicSetupHelper.createFruitGraphicPart(
                game, subClassId, stage));
        // The pivot is set on the newly assigned graphic part before the base class stage logic
        // runs.
        setPivotRowAndColumn(pivotRowAndColumn[0], pivotRowAndColumn[1]);
        super.setFruitTreeStage(stage, productions);
    }
}
