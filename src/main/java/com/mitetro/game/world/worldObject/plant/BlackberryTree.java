/*
 * Sets up a blackberry tree on a 1 by 2 base with product fruit-04, treeType 0 and fruit index 3,
 * leaving canFlip as FruitTree sets it. Each stage change builds a graphic for sub-class 1501,
 * reapplies the pivot, then defers to FruitTree.
 */
package com.mitetro.game.world.worldObject.plant;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Production;

/**
 * Product:     blackberry
 * Product id:  fruit-04
 * */
public class BlackberryTree extends FruitTree{

    public static final int[] base = new int[]{1, 2};

    public BlackberryTree(MedievalFarmGame game) {
        super(game);

        // The 1 by 2 base makes this the only one of these trees with an uneven footprint, which
        // matters when it is flipped.
        baseSize[0] = base[0];
        baseSize[1] = base[1];

        productId = "fruit-04";
        treeType = 0;
        feedImageName = "product-fruit-blackberry.png";
        fruitIndex = 3;
    }

    @Override
    public void setFruitTreeStage(int stage, Production[] productions) {
        int subClassId = 1501;
        setWorldObjectGraphicPart(FruitTreeGraphicSetupHelper.createFruitGraphicPart(
                game, subClassId, stage));
        setPivotRowAndColumn(pivotRowAndColumn[0], pivotRowAndColumn[1]);
        super.setFruitTreeStage(stage, productions);
    }
}
