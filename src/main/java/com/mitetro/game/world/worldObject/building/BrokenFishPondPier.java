/*
 * A 2x2 placeholder object that stands where a pond production building can be bought. Clicking it
 * opens a construct confirm menu priced at the pond's level-1 coin requirement when the user is at
 * level 27 or higher, and shows an unlock warning in the world otherwise. Confirming deducts the
 * coins and plays a coin animation. It then swaps this object for an immovable
 * "productionbuilding-pond" construction site at the fixed cell (fixR, fixC), shifted by the map
 * version offsets. Finally it records the construct action and tracks the purchase.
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

public class BrokenFishPondPier extends OccupyObject {

    /**
     * Footprint in rows and columns, copied into baseSize by the constructor.
     */
    public static final int[] base = new int[]{2,2};

    public static final String world_object_model_id = "productionbuilding-broken-pond";
    /**
     * Compared with >= in click: at level 26 the warning shows, at 27 the confirm menu opens.
     */
    public static final int fishPondUnlockLevel = 27;
    /**
     * Fixed site row and column, added to the map version offsets; for example, a row offset of 2
     * gives x = 36.
     */
    public static final int fixR = 34;
    public static final int fixC = 45;

    private TutorialAction tutorialTouchListener = null;
    private ConfirmMenu.ButtonCallback confirmCallback;

    public BrokenFishPondPier(final MedievalFarmGame game) {
        super(game);
        baseSize[0] = base[0];
        baseSize[1] = base[1];

        // Captured so the anonymous callback can hand this object to removeWorldObject, where a
        // bare this would mean the callback.
        final BrokenFishPondPier self = this;

        confirmCallback = new ConfirmMenu.ButtonCallback() {
            @Override
            public void confirm() {
                // The flag is true only around the coin deduction and reset right after, so
                // nothing else in confirm runs with it set.
                game.getInsertActionHelper().setActionDebugData_exten(true);
                // The cost is looked up again here rather than carried over from click, so it
                // always matches the current level-1 data.
                int cost = game.getDataManager().getStaticDataManager().getReqCoin("productionbuilding-pond", 1);
                game.getDataManager().getDynamicDataManager().adjustCoin(-cost);
                game.getInsertActionHelper().setActionDebugData_exten(false);

                game.getUIManager().getTopUIMenu().getTweenEffectTool().
                        addUseItemAnimation("coin", locationPoints[0][0], locationPoints[0][1], -cost, 0);
                // The placeholder leaves the world before the construction site is built and
                // added.
                game.getWorldManager().getWorld().removeWorldObject(self, 1, false);

                String objectID = WorldObjectUtil.getUniqueId();
                // The duration is multiplied by 1000 and added to the millisecond clock, so a
                // duration of 3600 ends the build one hour from now.
                long constructionFinishTime = MedievalFarmGame.currentTimeMillis() +
                        game.getDataManager().getStaticDataManager().getObjectDuration("productionbuilding-pond") * 1000;

                int worldObjectAdjustR = game.getMapVersionControl().getNonUserWorldObjectAdjustR();
                int worldObjectAdjustC = game.getMapVersionControl().getNonUserWorldObjectAdjustC();

                ProductionBuildingData constructionData = new ProductionBuildingData();
                constructionData.world_object_model_id = "productionbuilding-pond";
                constructionData.sub_class = "production_building";
                constructionData.finish_time = constructionFinishTime;
                // x carries the row and y the column, matching the argument order of
                // setPivotRowAndColumn below.
                constructionData.x = worldObjectAdjustR + fixR;
                constructionData.y = worldObjectAdjustC + fixC;
                constructionData.world_object_id = objectID;
                constructionData.world_id = game.getDataManager().getDynamicDataManager().getUserWorldID();

                ConstructionSite constructionObject = game.getWorldObjectBuilder().createConstructionSite("productionbuilding-pond");
                constructionObject.setPivotRowAndColumn(constructionData.x, constructionData.y);
                constructionObject.setConstructionData(constructionData, constructionFinishTime);
                // The site is fixed in place, unlike freely placed buildings.
                constructionObject.setCanMove(false);
                game.getWorldManager().getWorld().addWorldObject(constructionObject, 1, true);
                game.getWorldManager().getWorld().addWorldObjectReference("construction-site", constructionObject);

                // The action gets the same data and finish time as the site, keeping the recorded
                // build in step with the one shown.
                game.getInsertActionHelper().insertConstructAction(constructionData, constructionFinishTime);

                game.getDataTrackUtilHelper().getDataTrackUtil().trackBuyBuilding(constructionData.world_object_model_id, game.getDataTrackUtilHelper().updateEventUserProperty());
            }
        };

        setTouchListener(new OOTouchListener(game, this) {
            @Override
            public void click(int row, int col) {
                if (tutorialTouchListener != null) {
                    tutorialTouchListener.callback();
                    tutorialTouchListener = null;
                }

                if (game.getDataManager().getDynamicDataManager().getUserLevel() >= fishPondUnlockLevel) {
                    int costCoin = game.getDataManager().getStaticDataManager().getReqCoin("productionbuilding-pond", 1);

                    // The confirm menu keeps confirmCallback and runs it only if the player
                    // accepts; costCoin is only displayed here.
                    game.getUIManager().getConstructConfirmMenu().openWidthData(confirmCallback, null,
                            game.getResourceBundleManager().getString("ui.fishexpansion.title"),
                            game.getResourceBundleManager().getString("ui.fishexpansion.description"),
                            costCoin);
                } else {
                    game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().
                            getString("warning.unlock.fishWorld"), locationPoints[1][0], locationPoints[0][1]);
                }
            }
        });

    }

    /**
     * The layer argument is ignored; the graphic part draws on every call.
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
        // Returns this instance to the pool under its model id, so the builder can reuse it later.
        game.getWorldObjectBuilder().getWorldObjectPool().put(get_world_object_model_id(), this);
    }

    @Override
    public void backup() {}
}
