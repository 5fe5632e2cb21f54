/*
 * A 2x4 placeholder object that stands where a "productionbuilding-train" production building can
 * be bought. A click fires and clears any pending tutorial action. It then either opens a confirm
 * menu at the building's level-1 coin cost, for users at level 17 or above, or shows an unlock
 * warning. Accepting the menu deducts the coins, animates the spend and removes this object. It
 * then places an immovable construction site at fixed cell (fixR, fixC) shifted by the map version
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

public class BrokenPier extends OccupyObject {
    /**
     * Footprint in rows and columns, copied into baseSize by the constructor.
     */
    public static final int[] base = new int[]{2,4};

    public static final String world_object_model_id = "productionbuilding-broken-train";
    /**
     * Fixed row and column of the new site before offsets; a column offset of 3 gives y = 47.
     */
    public static final int fixR = 39;
    public static final int fixC = 44;

    /**
     * Pending tutorial step, run and cleared on the next click.
     */
    private TutorialAction tutorialTouchListener = null;
    private ConfirmMenu.ButtonCallback confirmCallback;

    public BrokenPier(final MedievalFarmGame game) {
        super(game);
        baseSize[0] = base[0];
        baseSize[1] = base[1];

        // Lets the callback refer to the placeholder, since this inside it means the callback.
        final BrokenPier self = this;

        confirmCallback = new ConfirmMenu.ButtonCallback() {
            @Override
            public void confirm() {
                // True only while the coins are adjusted, then reset before anything else in
                // confirm runs.
                game.getInsertActionHelper().setActionDebugData_exten(true);
                // The price is read again at confirm time from the level-1 data, not carried over
                // from click.
                int coinCost = game.getDataManager().getStaticDataManager().getReqCoin("productionbuilding-train", 1);
                game.getDataManager().getDynamicDataManager().adjustCoin(-coinCost);
                game.getInsertActionHelper().setActionDebugData_exten(false);

                game.getUIManager().getTopUIMenu().getTweenEffectTool().
                        addUseItemAnimation("coin", locationPoints[0][0], locationPoints[0][1], -coinCost, 0);
                // The placeholder is removed first, and the construction site is built afterwards.
                game.getWorldManager().getWorld().removeWorldObject(self, 1, false);

                String objectID = WorldObjectUtil.getUniqueId();
                // Duration times 1000 plus the millisecond clock; a duration of 120 ends the build
                // two minutes from now.
                long constructionFinishTime = MedievalFarmGame.currentTimeMillis() +
                        game.getDataManager().getStaticDataManager().getObjectDuration("productionbuilding-train") * 1000;

                int worldObjectAdjustR = game.getMapVersionControl().getNonUserWorldObjectAdjustR();
                int worldObjectAdjustC = game.getMapVersionControl().getNonUserWorldObjectAdjustC();

                ProductionBuildingData basicData = new ProductionBuildingData();
                basicData.world_object_model_id = "productionbuilding-train";
                basicData.sub_class = "production_building";
                basicData.finish_time = constructionFinishTime;
                // The row goes in x and the column in y, matching setPivotRowAndColumn.
                basicData.x = worldObjectAdjustR + fixR;
                basicData.y = worldObjectAdjustC + fixC;
                basicData.world_object_id = objectID;
                basicData.world_id = game.getDataManager().getDynamicDataManager().getUserWorldID();

                ConstructionSite constructionObject = game.getWorldObjectBuilder().createConstructionSite("productionbuilding-train");
                constructionObject.setPivotRowAndColumn(basicData.x, basicData.y);
                constructionObject.setConstructionData(basicData, constructionFinishTime);
                // The player cannot move the site once it is placed.
                constructionObject.setCanMove(false);
                game.getWorldManager().getWorld().addWorldObject(constructionObject, 1, true);
                game.getWorldManager().getWorld().addWorldObjectReference("construction-site", constructionObject);

                // Uses the same data and finish time as the site, so the stored action and the
                // shown site agree.
                game.getInsertActionHelper().insertConstructAction(basicData, constructionFinishTime);

                game.getDataTrackUtilHelper().getDataTrackUtil().trackBuyBuilding(basicData.world_object_model_id, game.getDataTrackUtilHelper().updateEventUserProperty());
            }
        };

        setTouchListener(new OOTouchListener(game, this) {
            @Override
            public void click(int row, int col) {
                // This runs before the level check, so the tutorial advances on any click, locked
                // or not; nulling it keeps it to one call.
                if (tutorialTouchListener != null) {
                    tutorialTouchListener.callback();
                    tutorialTouchListener = null;
                }

                // Unlock level for this building: 16 gets the warning, 17 or more gets the confirm
                // menu.
                if (game.getDataManager().getDynamicDataManager().getUserLevel() >= 17) {
                    int costCoin = game.getDataManager().getStaticDataManager().getReqCoin("productionbuilding-train", 1);

                    game.getUIManager().getConstructConfirmMenu().openWidthData(confirmCallback, null,
                            game.getResourceBundleManager().getString("ui.train.unlockTitle"),
                            game.getResourceBundleManager().getString("ui.train.unlockDescription"),
                            costCoin);
                } else {
                    game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().
                            getString("warning.unlock.train"), locationPoints[1][0], locationPoints[0][1]);
                }
            }
        });

    }

    /**
     * Layer is ignored; the graphic part draws on every call.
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
        // Pooled under its model id so the builder can reuse this instance.
        game.getWorldObjectBuilder().getWorldObjectPool().put(get_world_object_model_id(), this);
    }

    @Override
    public void backup() {}

    public void setTutorialTouchListener(TutorialAction touchListener) {
        tutorialTouchListener = touchListener;
    }
}
