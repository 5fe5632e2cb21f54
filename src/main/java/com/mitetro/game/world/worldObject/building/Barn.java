/*
 * A movable, flippable repairable storage building. While it is unrepaired, a click opens the
 * repair tool list, and dragging an item whose id starts with "repair" onto it calls tryToRepair.
 * Once it is repaired, a click opens the storage menu. updateBuildingLevel turns a capacity into
 * one of three looks, where controlBuildingLevel sets slot alphas from a table and chooses the
 * animation, and then stores the capacity in the StorageData. pool clears the flip and marks the
 * barn repaired.
 */
package com.mitetro.game.world.worldObject.building;

import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldObjectData.StorageData;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.WorldObjectSpine;

public class Barn extends RepairBuilding {

    public static final String world_object_model_id = "storage-a";

    public static final int[] base = {3, 3};

    private static final String[] graphicPartsName = {"old_body1", "old_body2", "old_body3", "old_body4", "old_body5",
            "old_body6", "box_a", "box_a_shadow", "box_b", "box_b_shadow", "lv1_body_top", "lv2_body_top", "lv2_body_top_b", "lv3_body_a", "lv3_body_b", "cloud"};

    /**
     * Rows are levels 0 to 3, and columns follow graphicPartsName by index, with each value used
     * as slot alpha. Row 0 shows only the old parts and lv1_body_top.
     */
    private static final byte[][] graphisPartsVisibility = {{1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0},
                                                            {0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0, 1},
                                                            {0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 1, 1, 0, 0, 1},
                                                            {0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1}};

    public Barn(MedievalFarmGame game) {
        super(game);
        baseSize[0] = base[0];
        baseSize[1] = base[1];
        canMove = true;
        canFlip = true;

        boundingHeight = 550;

        repairPartName = new String[] {"old_body4", "old_body3", "old_body2", "old_body1", "old_body5", "old_body6"};
        repairLoc = new int[][] {{-89, 78, -22, 183},
                {-130, 62, 13, 225},
                {-116, 225, -16, 315},
                {-45, 274, 148, 398},
                {19, 165, 180, 208},
                {41, 56, 141, 148}};

        // Captured so the anonymous listener can pass the barn, not itself, to openToolUI.
        final Barn self = this;

        setTouchListener(new OOTouchListener(game, this) {
            @Override
            public void click(int screenX, int screenY) {
                if (isRepaired) {
                    if (!game.getUIManager().getStorageMenu().isVisible()) {
                        // Opens the storage menu with data 1, and only if it is not already
                        // visible.
                        game.getUIManager().getStorageMenu().openWithData(1);
                    }
                } else {
                    game.getUIManager().getProductionMenu().openToolUI(self, game.getDataManager().getStaticDataManager().getProductionToolList(19), locationPoints[0][0]+200, locationPoints[0][1]);
                }
            }

            @Override
            public boolean handleInteractDrag(int x, int y) {
                // Dragging only has an effect while the barn is unrepaired, and only for a
                // MoveableItem whose id starts with "repair".
                if (!isRepaired) {
                    TouchAble drop = game.getMainScreen().getCurrentTouchAble();
                    if (drop instanceof MoveableItem) {
                        String[] temp = ((MoveableItem)drop).getItemId().split("-");
                        if (temp[0].equals("repair")) tryToRepair(x, y);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha, int l) {
        worldObjectGraphicPart.draw(batch, parentAlpha);
    }

    @Override
    public void backup() {
        // Relies on worldObjectData holding a StorageData, the same cast that updateBuildingLevel
        // makes.
        game.getWorldManager().getWorldObjectDataBPHolder().backup_storage((StorageData) worldObjectData);
    }

    @Override
    public void pool() {
        isRepaired = true;
        game.getWorldObjectBuilder().getWorldObjectPool().put(world_object_model_id, this);
        // The flip is cleared so that a reused instance starts unflipped.
        worldObjectGraphicPart.setFlip(false);
        isFliped = false;
    }

    public void showUpgradeEffect() {
        ParticleEffectPool.PooledEffect upgradeEffect = game.getGraphicManager().getParticleEffect(2);
        // When no particle effect is returned, the effect is skipped.
        if (upgradeEffect != null) {
            upgradeEffect.setPosition(locationPoints[1][0], locationPoints[1][1]+150);
            game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(upgradeEffect);
        }
    }

    @Override
    public void update(float delta, int l) {
        worldObjectGraphicPart.update(delta);
    }

    @Override
    public void controlBuildingLevel(int state) {

        if (state > graphisPartsVisibility.length) return;

        WorldObjectSpine part = (WorldObjectSpine) worldObjectGraphicPart;

        if (part != null) {

            int size = graphicPartsName.length;
            Skeleton skeleton = part.getSkeleton();

            for (int i=0; i<size; i++) {
                skeleton.findSlot(graphicPartsName[i]).getColor().set(1f, 1f, 1f, graphisPartsVisibility[state][i]);
            }

            // Animation 1 starts from level 2, while levels 0 and 1 use animation 0.
            if (state >= 2 && worldObjectGraphicPart != null) {
                worldObjectGraphicPart.setAnimation(1);
            } else {
                worldObjectGraphicPart.setAnimation(0);
            }
        }
    }

    /**
     * A capacity up to 50 gives level 1, 51 to 75 gives level 2, and anything above gives level 3;
     * for example, 60 leads to level 2. Level 0, the old look, is never chosen here.
     */
    public void updateBuildingLevel(int storageCapacity) {
        if (storageCapacity <= 50) {
            controlBuildingLevel(1);
        } else if (storageCapacity <= 75) {
            controlBuildingLevel(2);
        } else {
            controlBuildingLevel(3);
        }
        ((StorageData)worldObjectData).capacity = storageCapacity;
    }
}
