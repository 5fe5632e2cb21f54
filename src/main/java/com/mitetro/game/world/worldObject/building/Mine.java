/*
 * A fixed mine that turns one dragged-in item into a batch of productions, which the player then
 * collects one at a time. Dropping an item on it calls tryGetProduct. That either spends the item
 * through getProduct right away or opens the not-enough menu, whose instant-buy callback also ends
 * in getProduct. getProduct queues one Production for each item the mine data manager lists for
 * that input, and tryToCollect later moves the first finished one into storage. A click collects
 * when something is finished and otherwise opens the tool menu.
 */
package com.mitetro.game.world.worldObject.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.UI.menu.NotEnoughMenu;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Production;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.WorldObjectUtil;
import com.mitetro.game.world.worldObject.machine.Machine;

public class Mine extends Machine {
    public static final String world_object_model_id = "productionbuilding-mine";

    public static final int[] base = {1, 2};

    public Mine(MedievalFarmGame game) {
        super(game);
        baseSize[0] = base[0];
        baseSize[1] = base[1];

        canMove = false;
        canFlip = false;

        // Nine x/y offset pairs for product graphics, adjusted by the loop below.
        productPos = new int[][]{
                {0, 0},
                {-40, 40},
                {40, 40},
                {-80, 70},
                {-20, 70},
                {20, 70},
                {80, 70},
                {-40, 90},
                {40, 90},
        };

        // Lowers every slot by 60 after the literal table is built, so {-40, 40} ends as {-40,
        // -20} and the first slot as {0, -60}.
        for (int y = 0, length = productPos.length; y < length; y++) {
            productPos[y][1] -= 60;
        }
    }

    /**
     * Starts production only when the player owns at least one of the item and no finished items
     * are still waiting. If either check fails, it shows the not-enough menu for one unit and
     * returns false. Both branches cancel the current input before any UI changes.
     */
    private boolean tryGetProduct(final String itemId) {
        if (game.getDataManager().getDynamicDataManager().getItemAmount(itemId) > 0 && machineData.getFinishedItems().size == 0) {
            game.getMainScreen().cancelCurrentInput();
            game.getUIManager().closeStaticUIWhileDrag();

            getProduct(itemId);
            return true;
        } else {
            game.getMainScreen().cancelCurrentInput();
            game.getUIManager().getNotEnoughMenu().addItem(itemId, 1);
            // The instant-buy callback skips the ownership and finished-item checks and calls
            // getProduct directly; the flag ID is ignored.
            game.getUIManager().getNotEnoughMenu().show(
                    new NotEnoughMenu.InstantBuyCallback() {
                        @Override
                        public void callback(int flagID) {
                            getProduct(itemId);
                        }
                    });
            return false;
        }
    }

    /**
     * Spends one unit of itemId, plays the use animation and a particle at the building, then
     * queues the mined items. The amount is decremented here without its own check, so callers
     * decide when this may run.
     */
    public void getProduct(String itemId) {
        game.getInsertActionHelper().setActionDebugData(true, itemId, false);
        game.getDataManager().getDynamicDataManager().addItemAmount(itemId, -1, false);
        game.getInsertActionHelper().setActionDebugData(false, itemId, false);

        game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation(itemId, locationPoints[0][0], locationPoints[0][1], -1, 0);

        ParticleEffectPool.PooledEffect effect = game.getGraphicManager().getParticleEffect(0);
        if (effect != null) {
            effect.setPosition(locationPoints[1][0], locationPoints[0][1]);
            game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(effect);
        }

        com.badlogic.gdx.utils.Array<String> minedProducts = game.getDataManager().getDynamicDataManager().getMineDataManager().getMineProducts(itemId);

        // An empty product list still consumes the item and still records the produce action after
        // the loop, but queues nothing.
        for (int i = 0, length = minedProducts.size; i < length; i++) {
            String itemID = minedProducts.get(i);
            // Each entry becomes its own Production with a fresh unique id, a finish_time of 0 and
            // a duration from static data, and digestProductionData takes it into the machine.
            Production p = new Production();
            p.production_id = WorldObjectUtil.getUniqueId();
            p.duration = game.getDataManager().getStaticDataManager().getItemDuration(itemID, null);
            p.finish_time = 0;
            p.world_object_id = getWorldObjectData().world_object_id;
            p.item_id = itemID;
            digestProductionData(p);

            // Every queued production is also reported individually, with the building's sub
            // class, world id and the user id.
            game.getInsertActionHelper().addMineProductData(p.production_id, worldObjectData.sub_class, worldObjectData.world_object_id, p.item_id, worldObjectData.world_id, GameSetting.user_id);
            if (itemID.equals("rawproduct-07")) {
                game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("20", 1);
            }
        }

        game.getInsertActionHelper().insertMineProduceAction(itemId);
        updateProductGraphic();
    }

    @Override
    public void backup() {
        game.getWorldManager().getWorldObjectDataBPHolder().backup_worldObject(this);
    }

    @Override
    public void draw(Batch spriteBatch, float parentAlpha, int batchType) {
        worldObjectGraphicPart.draw(spriteBatch, parentAlpha);
        // Finished items are handed to the effect tool on every draw call, not only when they
        // change.
        game.getWorldManager().getWorldEffectTool().addMachineProducts(machineData.getFinishedItems());
    }

    @Override
    public void pool() {

    }

    @Override
    public void openToolMenu() {
        ProductionMenu pm = game.getUIManager().getProductionMenu();
        // Opens tool list 21, anchored 96 units to the right of the first location point.
        com.badlogic.gdx.utils.Array<UIObject> items = game.getDataManager().getStaticDataManager().getProductionToolList(21);
        pm.openToolUI(this,
                items,
                (int) (locationPoints[0][0] + 96.0F),
                locationPoints[0][1]);
    }

    @Override
    protected void setDefaultTouchListener() {
        this.setTouchListener(new OOTouchListener(game, this) {
            @Override
            public void click(int screenX, int screenY) {
                // Collecting takes priority: the tool menu opens only when tryToCollect returns
                // false, which means nothing is finished.
                if (!tryToCollect()) {
                    openToolMenu();
                }
            }

            @Override
            public boolean handleInteractDrag(int screenX, int screenY) {
                TouchAble temp = game.getMainScreen().getCurrentTouchAble();
                if (temp instanceof MoveableItem) {
                    MoveableItem item = (MoveableItem) temp;
                    // Only items whose unique number is 3621, 3622 or 3623 start mining; any other
                    // dropped item is ignored.
                    int UnionNo = game.getDataManager().getDynamicDataManager().getItemUniqueNo(item.getItemId());
                    switch (UnionNo) {
                        case 3621:
                        case 3622:
                        case 3623:
                            tryGetProduct(item.getItemId());
                            break;
                        default:
                    }
                }
                // Returns false whether or not mining started.
                return false;
            }
        });
    }

    /**
     * Collects the first entry of the finished list. Premium coins skip the storage check and are
     * not added to item amounts; they show the diamond animation instead. Other items need room
     * for itemPerProduction units and pass their exp value to the animation. Returns true whenever
     * a finished production exists, even when storage is full and only a capacity warning appears,
     * so a click then does not open the tool menu.
     */
    @Override
    public boolean tryToCollect() {
        if (machineData.getFinishedProductions().size() > 0) {
            Production p = (Production) machineData.getFinishedProductions().getFirst();
            boolean isCoin = p.item_id.equals("premium-coin");
            if (isCoin || !game.getDataManager().getDynamicDataManager().isStorageExcess(p.item_id, itemPerProduction)) {
                machineData.collectProduction();
                game.getInsertActionHelper().setActionDebugData(true, p.item_id, true);

                if (!isCoin) {
                    game.getDataManager().getDynamicDataManager().addItemAmount(p.item_id, itemPerProduction, true);
                }

                if (isCoin) {
                    game.getUIManager().getTopUIMenu().getTweenEffectTool().addDiamondAnimation(locationPoints[1][0], locationPoints[0][1], itemPerProduction, 0);
                } else {
                    int exp = game.getDataManager().getStaticDataManager().getExp(p.item_id);
                    game.getUIManager().getTopUIMenu().getTweenEffectTool().addProductExpAnimation(p.item_id, locationPoints[1][0], locationPoints[0][1], itemPerProduction, exp, 0);
                }

                game.getInsertActionHelper().setActionDebugData(false, p.item_id, true);

                ParticleEffectPool.PooledEffect effect = game.getGraphicManager().getParticleEffect(4);
                if (effect != null) {
                    effect.setPosition(locationPoints[1][0], locationPoints[0][1]);
                    game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(effect);
                }

                effect = game.getGraphicManager().getParticleEffect(5);
                if (effect != null) {
                    effect.setPosition(locationPoints[1][0], locationPoints[0][1]);
                    game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(effect);
                }

                game.getUIManager().getTopUIMenu().showFlashLightWorld(locationPoints[1][0], locationPoints[0][1]);
                game.getInsertActionHelper().insertHarvestAction(p.production_id, worldObjectData.world_object_id, p.item_id);
                updateProductGraphic();

                game.getSoundManager().play(SoundManager.FarmSound.TAP_COLLECTPRODUCT);
            } else {
                game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.notEnoughCapacity"), locationPoints[0][0], locationPoints[0][1]);
            }
            return true;
        }
        return false;
    }

    @Override
    public void update(float delta, int batchType) {
        worldObjectGraphicPart.update(delta);
    }
}
