/*
 * Sets up a banana tree on a 1 by 1 base that cannot flip, with product fruit-12, fruit index 11
 * and a removeDelay of 4. Stage changes build a graphic for sub-class 1511 before deferring to
 * FruitTree. Removal is handled here in full rather than by the base class.
 */
package com.mitetro.game.world.worldObject.plant;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Production;
import com.mitetro.game.tool.effectTool.TweenEffectTool;

/**
 * Product:     banana
 * Product id:  fruit-12
 * */
public class BananaTree extends FruitTree{

    public static final int[] base = new int[]{1, 1};

    public BananaTree(MedievalFarmGame game) {
        super(game);

        canFlip = false;
        removeDelay = 4;
        baseSize[0] = base[0];
        baseSize[1] = base[1];

        productId = "fruit-12";
        treeType = 1;
        feedImageName = "product-fruit-banana.png";
        fruitIndex = 11;
    }

    @Override
    public void setFruitTreeStage(int stage, Production[] productions) {
        int subClassId = 1511;
        setWorldObjectGraphicPart(FruitTreeGraphicSetupHelper.createFruitGraphicPart(
                game, subClassId, stage));
        setPivotRowAndColumn(pivotRowAndColumn[0], pivotRowAndColumn[1]);
        super.setFruitTreeStage(stage, productions);
    }

    @Override
    public void setToRemove() {
        // Removal spends one remove tool. It plays the tool's use animation at the first location
        // point and lowers its stock by 1. It then records a remove action for this object's id
        // and sub-class, and plays the non-looping "stage4_remove" animation before flagging the
        // tree as removing.
        String toolId = getRemoveToolId();
        TweenEffectTool tweenEffectTool = game.getUIManager().getTopUIMenu().getTweenEffectTool();
        tweenEffectTool.addUseItemAnimation(
                toolId,
                locationPoints[0][0],
                locationPoints[0][1], -1, 0);
        game.getDataManager().getDynamicDataManager().addItemAmount(toolId, -1, false);

        game.getInsertActionHelper().insertRemoveAction(
                worldObjectData.world_object_id, worldObjectData.sub_class);

        worldObjectGraphicPart.setAnimationLoop(false);
        worldObjectGraphicPart.setAnimation("stage4_remove");

        isRemoving = true;
    }
}
