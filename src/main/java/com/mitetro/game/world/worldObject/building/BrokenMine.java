/*
 * A 1x2 placeholder object that stands where a mine production building can be bought. A click
 * first fires any pending tutorial action once. It then opens a confirm menu with the mine's
 * level-1 coin cost when the user level is at least 24, or shows an unlock warning otherwise.
 * Accepting charges the coins, plays the coin animation and removes the placeholder. It then adds
 * an immovable "productionbuilding-mine" construction site at (fixR, fixC) plus the map version
 * offsets, records the construct action and tracks the purchase.
 */
package com.mitetro.game.world.worldObject.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.mitetro.game.UI.menu.ConfirmMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldObjectData.ProductionBuildingData;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.WorldObjectUtil;

public class BrokenMine extends OccupyObject {

    /**
     * Footprint in rows and columns, copied into baseSize when the object is built.
     */
    public static final int[] base = new int[]{1,2};

    public static final String world_object_model_id = "productionbuilding-broken-mine";
    /**
     * Fixed site cell before map offsets; with offsets of 0 and 0 the mine site pivots at row 60,
     * column 30.
     */
    public static final int fixR = 60;
    public static final int fixC = 30;

    /**
     * Set through setTutorialTouchListener and consumed by the first click after it is set.
     */
    private TutorialAction tutorialTouchListener = null;
    private ConfirmMenu.ButtonCallback confirmCallback;

    public BrokenMine(final MedievalFarmGame game) {
        super(game);
        baseSize[0] = base[0];
        baseSize[1] = base[1];

        // Needed because inside the anonymous callback this refers to the callback, not the
        // placeholder.
        final BrokenMine self = this;

        confirmCallback = new ConfirmMenu.ButtonCallback() {
            @Override
            public void confirm() {
                // The flag wraps only the coin adjustment; it is switched off before the animation
                // and world changes.
                game.getInsertActionHelper().setActionDebugData_exten(true);
                int coinRequired = game.getDataManager().getStaticDataManager().getReqCoin("productionbuilding-mine", 1);
                // The negated cost subtracts the mine price from the user's coins.
                game.getDataManager().getDynamicDataManager().adjustCoin(-coinRequired);
                game.getInsertActionHelper().setActionDebugData_exten(false);

                game.getUIManager().getTopUIMenu().getTweenEffectTool().
                        addUseItemAnimation("coin", locationPoints[0][0], locationPoints[0][1], -coinRequired, 0);
                // The placeholder is taken out of the world before its replacement site is
                // created.
                game.getWorldManager().getWorld().removeWorldObject(self, 1, false);

                // Map version offsets added to fixR and fixC so the site cell follows the current
                // map layout.
                int worldObjectAdjustR = game.getMapVersionControl().getNonUserWorldObjectAdjustR();
                int worldObjectAdjustC = game.getMapVersionControl().getNonUserWorldObjectAdjustC();

                String objectID = WorldObjectUtil.getUniqueId();
                // The duration is scaled by 1000 and added to the millisecond clock, so a duration
                // of 600 finishes ten minutes later.
                long constructionFinishTime = MedievalFarmGame.currentTimeMillis() +
                        game.getDataManager().getStaticDataManager().getObjectDuration("productionbuilding-mine") * 1000;

                ProductionBuildingData basicData = new ProductionBuildingData();
                basicData.world_object_model_id = "productionbuilding-mine";
                basicData.sub_class = "production_building";
                basicData.finish_time = constructionFinishTime;
                // x is the row and y the column, as passed to setPivotRowAndColumn.
                basicData.x = worldObjectAdjustR + fixR;
                basicData.y = worldObjectAdjustC + fixC;
                basicData.world_object_id = objectID;
                basicData.world_id = game.getDataManager().getDynamicDataManager().getUserWorldID();

                ConstructionSite constructionObject = game.getWorldObjectBuilder().createConstructionSite("productionbuilding-mine");
                constructionObject.setPivotRowAndColumn(basicData.x, basicData.y);
                constructionObject.setConstructionData(basicData, constructionFinishTime);
                constructionObject.setCanMove(false);
                // The site joins the world and is also registered under the "construction-site"
                // reference.
                game.getWorldManager().getWorld().addWorldObject(constructionObject, 1, true);
                game.getWorldManager().getWorld().addWorldObjectReference("construction-site", constructionObject);

                // Given the same data and finish time as the site, so the recorded construction
                // matches what the player sees.
                game.getInsertActionHelper().insertConstructAction(basicData, constructionFinishTime);

                game.getDataTrackUtilHelper().getDataTrackUtil().trackBuyBuilding(basicData.world_object_model_id, game.getDataTrackUtilHelper().updateEventUserProperty());
            }
        };

        setTouchListener(new OOTouchListener(game, this) {
            @Override
            public void click(int row, int col) {
                // The tutorial callback runs before the level check, so it fires even when the
                // mine is still locked, and it is cleared so it fires only once.
                if (tutorialTouchListener != null) {
                    tutorialTouchListener.callback();
                    tutorialTouchListener = null;
                }

                // Unlock level for the mine: a level-23 user gets the warning, level 24 gets the
                // menu.
                if (game.getDataManager().getDynamicDataManager().getUserLevel() >= 24) {
                    int coinRequired = game.getDataManager().getStaticDataManager().getReqCoin("productionbuilding-mine", 1);

                    game.getUIManager().getConstructConfirmMenu().openWidthData(confirmCallback, null,
                            game.getResourceBundleManager().getString("ui.mine.unlockTitle"),
                            game.getResourceBundleManager().getString("ui.mine.unlockDescription"),
                            coinRequired);
                } else {
                    game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().
                            getString("warning.unlock.mine"), locationPoints[1][0], locationPoints[0][1]);
                }
            }
        });
    }

    /**
     * Layer is unused; drawing is forwarded to the graphic part each call.
     */
    @Override
    public void draw(Batch batch, float parentAlpha, int layer) {
        worldObjectGraphicPart.draw(batch, parentAlpha);
    }

    @Override
    public void update(float delta, int layer) {
        worldObjectGraphicPart.update(delta);
    }

    @Override
    public void pool() {
        // Puts this instance back in the pool keyed by its model id for later reuse.
        game.getWorldObjectBuilder().getWorldObjectPool().put(get_world_object_model_id(), this);
    }

    @Override
    public void backup() {}

    public void setTutorialTouchListener(TutorialAction touchListener) {
        tutorialTouchListener = touchListener;
    }
}
