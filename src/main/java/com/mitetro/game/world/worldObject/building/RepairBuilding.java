/*
 * An abstract building that starts damaged when any part is unrepaired and is fixed by tapping
 * each broken part. repairDatas, repairLoc and repairPartName are parallel arrays indexed by part,
 * where 0 means broken and 1 repaired. Subclasses provide the rectangles, the slot names and
 * controlBuildingLevel. setRepairData must run before tryToRepair, which switches to level 1,
 * plays a particle and fires the one-shot listener once no part is left at 0.
 */
package com.mitetro.game.world.worldObject.building;

import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.WorldObjectSpine;

public abstract class RepairBuilding extends OccupyObject {
    protected int[] repairDatas;
    protected boolean isRepaired = true;

    protected int[][] repairLoc;
    protected String[] repairPartName;

    private TutorialAction repairListener = null;

    public RepairBuilding(MedievalFarmGame game) {
        super(game);
    }

    private void controlGraphicPartsVisibility(String partName, int alpha) {
        Skeleton skeleton = ((WorldObjectSpine) worldObjectGraphicPart).getSkeleton();
        // alpha is an int, so 0 hides the slot and 1 shows it fully.
        skeleton.findSlot(partName).getColor().set(1, 1, 1, alpha);
    }

    public abstract void controlBuildingLevel(int level);

    public boolean isRepaired() {
        return isRepaired;
    }

    public void setRepairData(int[] repairData) {
        this.repairDatas = repairData;
        // isRepaired is only ever cleared here; when every part is 1 or the array is empty, the
        // state and the graphics are left as they were.
        for (int n : repairData) {
            if (n == 0) {
                isRepaired = false;
                break;
            }
        }

        if (!isRepaired) {
            controlBuildingLevel(0);
            // Parts already marked 1 have their slots hidden.
            for (int i = 0, length = repairData.length; i < length; i++) {
                if (repairData[i] == 1) {
                    controlGraphicPartsVisibility(repairPartName[i], 0);
                }
            }
        }
    }

    public void setRepairListener(TutorialAction repairListener) {
        this.repairListener = repairListener;
    }

    public void setToRepaired() {
        isRepaired = true;
        if (repairListener != null) {
            repairListener.callback();
            repairListener = null;
        }
        controlBuildingLevel(1);
    }

    protected void tryToRepair(int screenX, int screenY) {
        Skeleton skeleton = ((WorldObjectSpine) worldObjectGraphicPart).getSkeleton();
        int x = (int) skeleton.getX();
        int y = (int) skeleton.getY();

        boolean isAllRepair = true;
        for (int i = 0, length = repairDatas.length; i < length; i++) {
            if (repairDatas[i] == 0) {
                // Each rectangle is {left, bottom, right, top}, relative to the skeleton position,
                // with inclusive bounds. With the skeleton at (500, 300) and {10, 20, 60, 80}, a
                // tap with x in 510..560 and y in 320..380 repairs the part.
                if (screenX >= x + repairLoc[i][0] && screenX <= x + repairLoc[i][2] && screenY >= y + repairLoc[i][1] && screenY <= y + repairLoc[i][3]) {
                    repairDatas[i] = 1;
                    controlGraphicPartsVisibility(repairPartName[i], 0);
                    game.getUIManager().getTopUIMenu().getTweenEffectTool().addEXPAnimation(screenX, screenY, 1, 0);
                    game.getInsertActionHelper().insertPaintAction(1);
                }
            }

            // Checked after the tap is applied, so the tap that fixes the last part completes the
            // repair within this same call.
            if (repairDatas[i] == 0)
                isAllRepair = false;
        }

        if (isAllRepair) {
            isRepaired = true;
            controlBuildingLevel(1);
            ParticleEffectPool.PooledEffect particle = game.getGraphicManager().getParticleEffect(2);
            if (particle != null) {
                particle.setPosition(locationPoints[1][0], locationPoints[1][1] + 150);
                game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(particle);
            }
            if (repairListener != null) {
                repairListener.callback();
                repairListener = null;
            }
        }
    }
}
