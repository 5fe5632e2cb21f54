/*
 * Acts as one touchable world object covering all expansion regions, routing a touch to the region
 * whose sub-region contains the tapped tile and remembering it in currentTouchedRegion. While the
 * touch is held, that region's overlay is drawn. A click shows a warning or opens the expansion
 * menu, and unlockCurrentRegion later unlocks the remembered region, spends the parts and records
 * the event. detectTouch must have found a region before click or getCurrentRegionCenterXY is
 * called, since both read it without a null check.
 */
package com.mitetro.game.world.expansion;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.WorldObjectUtil;

import java.util.LinkedList;

public class ExpansionRegionObject extends OccupyObject {

    private ExpansionRegion currentTouchedRegion = null;
    private LinkedList<ExpansionRegion> expansionRegions;
    private boolean isDrawOverlay = false;

    /**
     * Reused buffer: each getCurrentRegionCenterXY call overwrites and returns the same array.
     */
    private int[] currentRegionCenterXY;

    private int touchX , touchY; // 記錄點擊的位置

    /**
     * One-shot tutorial hook, cleared after the first click calls it.
     */
    private TutorialAction tutorialTouchListener = null;
    public void setTutorialTouchListener(TutorialAction tutorialTouchListener) {
        this.tutorialTouchListener = tutorialTouchListener;
    }

    public ExpansionRegionObject(final MedievalFarmGame game, LinkedList<ExpansionRegion> expansionRegions) {
        super(game);
        final ExpansionRegionObject self = this;

        this.expansionRegions = expansionRegions;

        this.setTouchListener(new OOTouchListener(game, self) {
            @Override
            public void click(int poX, int poY) {
                // Checks run in order: player level below 22 first, then a region with no unlocked
                // neighbour. Only when both pass does the menu open, with the region's part count.
                if (game.getDataManager().getDynamicDataManager().getUserLevel() < 22) {
                    game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.unlock.expansion"), self.touchX, self.touchY);
                } else if (!self.currentTouchedRegion.isRegionConnectFarm(self.expansionRegions)) {
                    game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.landNeedConnect"), self.touchX, self.touchY);
                } else {
                    game.getUIManager().getExpansionMenu().openWidthData(0, self.currentTouchedRegion.getUnlockPartsNum());
                }

                if (self.tutorialTouchListener != null) {
                    self.tutorialTouchListener.callback();
                    self.tutorialTouchListener = null;
                }
            }
        });

        Tile[][] polygon = game.getWorldManager().getWorld().getTiles();
        // Uses the region at list index 5, so the list needs at least six regions; all three
        // location points get that region's first tile position.
        int row = expansionRegions.get(5).getReionSimpleRow();
        int col = expansionRegions.get(5).getReionSimpleColumn();
        for (int i = 0; i < 3; i++) {
            locationPoints[i][0] = polygon[row][col].getPoX();
            locationPoints[i][1] = polygon[row][col].getPoY();
        }

        currentRegionCenterXY = new int[2];
    }

    public void cancelOverlay() {
        isDrawOverlay = false;
    }

    @Override
    public TouchAble detectTouch(int poX, int poY, int row, int col) {
        // Only tiles at or before the pivot row and at or after the pivot column are searched; a
        // touch elsewhere returns null and leaves the stored region unchanged.
        if (row <= pivotRowAndColumn[0] && col >= pivotRowAndColumn[1]) {
            touchX = poX;
            touchY = poY;

            // Cleared before the search, so a miss inside the area leaves no stale region.
            currentTouchedRegion = null;
            for (ExpansionRegion region : expansionRegions) {
                ExpansionRegion r = null;
                if ((r = region.detectTouch(poX, poY, row, col)) != null) {
                    currentTouchedRegion = r;
                    return this;
                }
            }
        }
        return null;
    }

    @Override
    public void backup() {

    }

    @Override
    public void draw(Batch spriteBatch, float deltaTime, int layerIndex) {
        if (isDrawOverlay) {
            if (currentTouchedRegion != null) currentTouchedRegion.drawOverlay(spriteBatch);
        }
    }

    @Override
    public void pool() {

    }

    public int[] getCurrentRegionCenterXY() {
        int row = currentTouchedRegion.getReionSimpleRow();
        int col = currentTouchedRegion.getReionSimpleColumn();

        Tile[][] polygon = game.getWorldManager().getWorld().getTiles();

        currentRegionCenterXY[0] = polygon[row][col].getPoX();
        // The Y value is raised 300 above the region's first tile and serves as the origin for the
        // unlock animations and particles.
        currentRegionCenterXY[1] = polygon[row][col].getPoY() + 300;
        return currentRegionCenterXY;
    }

    @Override
    public boolean handleTouchDown(int poX, int poY) {
        // The overlay shows only between touch down and touch up.
        isDrawOverlay = true;
        return super.handleTouchDown(poX, poY);
    }

    @Override
    public boolean handleTouchUp(int poX, int poY) {
        isDrawOverlay = false;
        return super.handleTouchUp(poX, poY);
    }

    @Override
    public boolean isInsideArea(int r1, int c1, int r2, int c2) {
        // Always true, so any area query counts this object as inside.
        return true;
    }

    @Override
    public void setPivotRowAndColumn(int pivotRow, int pivotCol) {
        pivotRowAndColumn[0] = pivotRow;
        pivotRowAndColumn[1] = pivotCol;
    }

    public void unlockCurrentRegion() {
        // Only the neighbour rule from canUnlock is checked here; the level check lives in click.
        if (currentTouchedRegion != null && currentTouchedRegion.canUnlock(expansionRegions)) {
            currentTouchedRegion.unlock(expansionRegions);
            int[] regionCenterXY = getCurrentRegionCenterXY();

            // 使用碎片
            String[] item = new String[]{"expansionparts-01", "expansionparts-02", "expansionparts-03"};
            int unlockPartsNum = this.currentTouchedRegion.getUnlockPartsNum();

            // Each of the three part items loses unlockPartsNum, so 4 parts removes 4 of each, and
            // their animations start with delays of 0, 0.5 and 1.0.
            for (int i = 0; i < 3; i++) {
                game.getDataManager().getDynamicDataManager().addItemAmount(item[i], -unlockPartsNum, false);
                game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation(item[i], regionCenterXY[0], regionCenterXY[1], (-unlockPartsNum), i*0.5f);
            }

            ParticleEffectPool.PooledEffect particleEffect = game.getGraphicManager().getParticleEffect(2);
            // The pool may return no effect, and the unlock still proceeds without it.
            if (particleEffect != null) {
                particleEffect.setPosition(regionCenterXY[0], regionCenterXY[1]);
                game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(particleEffect);
            }

            // Per-user flag array indexed by region index.
            game.getWorldManager().getuserExpansionDatas()[this.currentTouchedRegion.getRegionIndex()] = true;

            // The region id is sent as a string, so index 3 becomes "903".
            game.getInsertActionHelper().insertDestructAction(WorldObjectUtil.getUniqueId(),
                    this.currentTouchedRegion.getRegionId() + "",
                    "None",
                    game.getDataManager().getDynamicDataManager().getCurrentWorldID(),
                    "None");

            game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("25", 1);

            game.getDataTrackUtilHelper().getDataTrackUtil().trackExpandLand(
                    this.currentTouchedRegion.getRegionId() + "",
                    game.getDataTrackUtilHelper().updateEventUserProperty());
        }
    }
}
