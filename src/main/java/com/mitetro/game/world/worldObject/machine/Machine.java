/*
 * Runs a production building from order to collection. An order passes through tryToProduce,
 * checkMaxProductNum, checkLastItem, checkIngredients and produce; each step can stop to show a
 * menu, and produce runs from the menu's callback. A produced order enters the MachineData queue
 * with a finish time that chains after the previous one. Each frame, update ticks the MachineState
 * machine and operate moves a due production into the finished list, which updateProductGraphic
 * lays out above the building. A tap collects the oldest finished product, and instant finish pays
 * diamonds to end the head of the queue and pull every later order forward by the same amount.
 */
package com.mitetro.game.world.worldObject.machine;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.item.ProductItem;
import com.mitetro.game.UI.menu.LastItemMenu;
import com.mitetro.game.UI.menu.NotEnoughMenu;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Ingredient;
import com.mitetro.game.server.worldItemData.Production;
import com.mitetro.game.server.worldObjectData.ProductionBuildingData;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.tool.effectTool.TweenEffectTool;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.WorldObjectUtil;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class Machine extends OccupyObject {
    public static final int FARMWORLD = 0;
    public static final int FISHWORLD = 1;

    public static final int ANI_STATIC = 0;
    public static final int ANI_PUSH_OPEN = 1;
    public static final int ANI_PUSH_CLOSE = 2;
    public static final int ANI_WORK = 3;

    /**
     * FARMWORLD selects the farm produce and harvest server actions; any other value selects the
     * fish pond actions.
     */
    protected int machineBelongType = FARMWORLD;

    /** How many item in one production */
    protected int itemPerProduction = 1;

    /**
     * When true, draw paints the focus effect under the building before the building itself.
     */
    protected boolean isShowWhiteBase = false;

    protected boolean hasSmoke = false;
    protected MachineSmoke smoke;
    /**
     * Particle smoke drawn at an offset from the building's anchor point. The offset is stored so
     * that flipping can mirror it and moving can reapply it.
     */
    public static class MachineSmoke {
        private ParticleEffect particleEffect = null;
        private boolean isFliped = false;
        private int[] refPos;

        public MachineSmoke(ParticleEffect particleEffect) {
            this.particleEffect = particleEffect;
            refPos = new int[]{0, 0};
        }
        /**
         * Restarts the effect each time it completes, so the smoke loops for as long as draw keeps
         * being called.
         */
        public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float delta) {
            particleEffect.draw(batch, delta);
            if (particleEffect.isComplete())
                particleEffect.start();
        }
        public void setFlip(boolean isFlip, int bwidth, int bheight, int x, int y) {
            // Flipping twice restores the offset. For example, with a base of 3 by 3, the width
            // term is 0.5 * 6 * 192 = 576, so an offset of 100 becomes 476 and then 100 again.
            if (isFliped == isFlip)
                return;
            isFliped = isFlip;
            // Mirror the smoke offset across the building's base width
            refPos[0] = (int)(0.5f * (bwidth + bheight) * 192) - refPos[0];
            setPosition(x, y);
        }

        public void setPosition(int x, int y) {
            // The effect is placed at the anchor plus the stored offset, so it needs to be called
            // again after any change to the offset.
            particleEffect.setPosition(x + refPos[0], y + refPos[1]);
        }

        public void setRefPos(int x, int y) {
            refPos[0] = x;
            refPos[1] = y;
        }
    }

    protected MachineData machineData = new MachineData();

    /**
     * Offsets from locationPoints[1] for the first nine finished products. The first product sits
     * at the anchor, and later ones fan out in rows below it.
     */
    private static final int[][] defaultProductPos = {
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

    /**
     * Scale per slot, matched by index to the position table. Its nine entries mean that a
     * replacement productPos must not be longer than nine, because updateProductGraphic indexes
     * both arrays with the same i.
     */
    private static final float[] productScale = {
            1.0f,
            0.8f,
            0.8f,
            0.7f,
            0.7f,
            0.7f,
            0.7f,
            0.6f,
            0.6f
    };

    protected int[][] productPos = defaultProductPos;
    /**
     * A single highlight base shared by all finished products. updateProductGraphic gives it only
     * to the first finished item.
     */
    private ProductItem.ShingBase shingBase = new ProductItem.ShingBase(game);

    /**
     * The state machine starts in STATIC, and update ticks it once per frame.
     */
    protected DefaultStateMachine<Machine, MachineState> AIFSM = new DefaultStateMachine<>(this, MachineState.STATIC);
    public DefaultStateMachine<Machine, MachineState> getAIFSM() {
        return AIFSM;
    }

    public Machine(MedievalFarmGame game) {
        this(game, false, 0, 0);
    }

    /**
     * Smoke is created only when particle effect 7 can be obtained. Otherwise hasSmoke is cleared,
     * so draw, setFlip and setupLocationPoints never touch a null smoke.
     */
    public Machine(MedievalFarmGame game, boolean hasSmoke, int smokeX, int smokeY) {
        super(game);

        canMove = true;
        canFlip = true;

        this.hasSmoke = hasSmoke;
        if (hasSmoke) {
            ParticleEffect particleEffect = game.getGraphicManager().getParticleEffect(7);
            if (particleEffect != null) {
                // Keeps the emitters from resetting the batch blend function after they draw.
                particleEffect.setEmittersCleanUpBlendFunction(false);
                smoke = new MachineSmoke(particleEffect);
                smoke.setRefPos(smokeX, smokeY);
            } else {
                this.hasSmoke = false;
            }
        }

        setDefaultTouchListener();
    }

    protected void setDefaultTouchListener() {
        setTouchListener(new OOTouchListener(game, this) {
            @Override
            public void click(int clickCount, int pointer) {
                // A tap first tries to collect. The open animation and tool menu appear only when
                // nothing was collected, which happens when there is no finished product or when
                // storage is full.
                if (!tryToCollect()) {
                    AIFSM.changeState(MachineState.PUSH_OPEN);
                    openToolMenu();
                }
            }
        });
    }

    public void openToolMenu() {}
    public int getBelongType() { return machineBelongType; }

    public void addOneCapacity() {
        // Needs worldObjectData to be a ProductionBuildingData, or the cast throws.
        ProductionBuildingData productionBuildingData = (ProductionBuildingData)worldObjectData;
        productionBuildingData.capacity++;
    }

    @Override
    public void backup() {
        // Both the world object data and this machine's production data are handed to the backup
        // holder.
        game.getWorldManager().getWorldObjectDataBPHolder().backup_machine(worldObjectData, machineData);
    }

    public MachineData getMachineData() { return machineData; }
    public boolean isAnimationFinished() { return worldObjectGraphicPart.isAnimationFinished(); }

    public void setIsShowWhiteBase(boolean isShow) { this.isShowWhiteBase = isShow; }

    /**
     * Items that are short are added to the not-enough menu with the needed count at the same
     * index. In that case produce runs only from the instant-buy callback, and diamondPaid is not
     * used. The method returns true on both paths.
     */
    protected boolean checkIngredients(final String item_id) {
        final com.badlogic.gdx.utils.Array<String> notEnoughItems = WorldObjectUtil.checkIngredients(game, item_id);
        if (notEnoughItems.size > 0) {
            com.badlogic.gdx.utils.Array<Integer> needNumList = WorldObjectUtil.getIngredientsNeedNums();
            int len = notEnoughItems.size;
            for (int i = 0; i < len; i++) {
                game.getUIManager().getNotEnoughMenu().addItem(notEnoughItems.get(i), needNumList.get(i));
            }
            // Production is deferred until the player confirms the instant buy. If the menu is
            // closed without buying, nothing is produced.
            game.getUIManager().getNotEnoughMenu().show(new NotEnoughMenu.InstantBuyCallback() {
                @Override
                public void callback(int diamondPaid) {
                    produce(item_id);
                }
            });
        } else {
            produce(item_id);
        }

        return true;
    }

    /**
     * This is the middle step of the order chain. When lacking last items are listed, the
     * ingredient check waits for the menu's confirmation callback.
     */
    private boolean checkLastItem(final String item_id) {
        final com.badlogic.gdx.utils.Array<String> lackLastItem = WorldObjectUtil.checkMachineLastItem(game, item_id);
        int len = lackLastItem.size;
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                game.getUIManager().getLastItemMenu().addItem(lackLastItem.get(i));
            }
            game.getUIManager().getLastItemMenu().show(new LastItemMenu.LastItemCallback() {
                @Override
                public void callback() {
                    checkIngredients(item_id);
                }
            });
        } else {
            checkIngredients(item_id);
        }

        return true;
    }

    private boolean checkMaxProductNum(String item_id) {
        // Queued and finished productions together must stay under 30. For example, 25 queued plus
        // 4 finished is 29, which is accepted, while 30 shows the bound warning and returns false.
        if (machineData.getFinishedProductions().size() + machineData.getProductions().size() < 30) {
            checkLastItem(item_id);
            return true;
        } else {
            game.getUIManager().getTopUIMenu().setShowWarning(game.getResourceBundleManager().getString("warning.production.boundExcess"));
        }
        return false;
    }



    /**
     * Try to produce an item through machine.
     * @param item_id: The item id we want to produce.
     * @return false if the item can't be produced in the current world*/
    public boolean tryToProduce(String item_id) {
        if (game.getDataManager().getDynamicDataManager().getCurrentWorldType() != 3) { // Not in FishLand
            if (item_id.startsWith("fishingtool")) { // But needs FishProduct
                return false;
            }
        }
        // The result of the bound check is ignored, so true here only means that the item is
        // allowed in the current world.
        checkMaxProductNum(item_id);
        return true;
    }

    protected void produce(String item_id) {
        Production production = new Production();
        production.production_id = WorldObjectUtil.getUniqueId();
        production.duration = game.getDataManager().getStaticDataManager().getItemDuration(item_id, worldObjectData.world_object_model_id);
        // Orders run one after another. With a 30-second duration and the last queued order
        // finishing at time T, the new one finishes at T + 30000 ms. On an empty queue,
        // getLastItemFinishTime returns now, so it finishes 30 s from now.
        production.finish_time = production.duration * 1000 + machineData.getLastItemFinishTime();
        production.world_object_id = getWorldObjectData().world_object_id;
        production.item_id = item_id;
        // A finish time in the future queues the production. A zero duration gives a finish time
        // equal to now, which is not later than now, so the production goes straight to the
        // finished list.
        digestProductionData(production);

        /* 更新RawMaterial Tracking Animation */
        Ingredient[] ingredients = game.getDataManager().getStaticDataManager().getIngredients(item_id);
        TweenEffectTool tweenEffectTool = game.getUIManager().getTopUIMenu().getTweenEffectTool();
        for (int i = 0, length = ingredients.length; i < length; i++) {
            String rawMaterialId = ingredients[i].consist_of_item_id;
            // Each ingredient floats from the midpoint between location points 0 and 2, and each
            // one starts 0.5 s after the previous one.
            tweenEffectTool.addUseItemAnimation(rawMaterialId, locationPoints[0][0] + (int)((locationPoints[2][0] - locationPoints[0][0]) * 0.5f), locationPoints[0][1], -ingredients[i].quantity, 0.5f * i);
        }

        /* Server Action */
        game.getInsertActionHelper().setActionDebugData(true, ingredients, false);
        // The ingredient deductions are bracketed by the two setActionDebugData calls.
        // Premium-coin ingredients are taken from the diamond balance and tracked as a diamond
        // spend, while all others reduce the item amount.
        for (Ingredient ingredient : ingredients) {
            if (ingredient.consist_of_item_id.equals("premium-coin")) {
                game.getDataManager().getDynamicDataManager().adjustDiamond(-ingredient.quantity);
                game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond(item_id, "ring_produce", ingredient.quantity, game.getDataTrackUtilHelper().updateEventUserProperty());
            } else {
                game.getDataManager().getDynamicDataManager().addItemAmount(ingredient.consist_of_item_id, -ingredient.quantity, false);
            }
        }
        game.getInsertActionHelper().setActionDebugData(false, ingredients, false);

        // The belong type decides which server action records the new production.
        if (machineBelongType == FARMWORLD) {
            game.getInsertActionHelper().insertProduceAction(production.production_id, worldObjectData.sub_class, worldObjectData.world_object_model_id, worldObjectData.world_object_id, item_id, worldObjectData.world_id, GameSetting.user_id);
        } else {
            game.getInsertActionHelper().insertFishPondProductionAction(production.production_id, worldObjectData.world_object_id, worldObjectData.world_object_model_id, item_id);
        }

        /* Data Track */
        game.getDataTrackUtilHelper().getDataTrackUtil().trackMachineStart(item_id, game.getDataTrackUtilHelper().updateEventUserProperty());
    }

    /**
     * Works only on the head of the queue. It returns false when nothing is queued or when
     * diamonds are short, and in the second case it opens the diamond pay menu.
     */
    public boolean tryToInstantFinish() {
        if (machineData.hasProduction()) {
            Production production = machineData.getProductions().getFirst();

            int orgDuration = game.getDataManager().getStaticDataManager().getItemDuration(production.item_id, null);
            // The diamond cost is worked out from the item's base duration and the head's finish
            // time.
            int instantFinishDiaNum = WorldObjectUtil.getInstantFinishDiaNum(game, orgDuration, production.finish_time);

            if (game.getDataManager().getDynamicDataManager().isEnoughDiamond(instantFinishDiaNum)) {
                /* Pay for instantFinishing (Adjust diamond) */
                game.getInsertActionHelper().setActionDebugData_exten(true);
                game.getDataManager().getDynamicDataManager().adjustDiamond(-instantFinishDiaNum);
                game.getInsertActionHelper().setActionDebugData_exten(false);
                TweenEffectTool tweenEffectTool = game.getUIManager().getTopUIMenu().getTweenEffectTool();
                tweenEffectTool.addUseItemAnimation("premium-coin", locationPoints[1][0], locationPoints[0][1], -instantFinishDiaNum, 0);

                int i = 0;
                LinkedList<Production> productions = machineData.getProductions();
                // timeDiff is how much time remains on the head. The head is set to finish at 0,
                // and every later order moves earlier by timeDiff. For example, with the head due
                // in 60 s and the next due in 120 s, the next becomes due in 60 s.
                long timeDiff = production.finish_time - MedievalFarmGame.currentTimeMillis();
                for (Production p : productions) {
                    if (i == 0) {
                        production.finish_time = 0;
                    } else {
                        p.finish_time -= timeDiff;
                    }
                    i++;
                }
                // With the head's finish time at 0, operate moves it to the finished list right
                // away, so that the tryToCollect below has something to collect.
                operate();

                String action_id = WorldObjectUtil.getUniqueId();
                game.getInsertActionHelper().insertInstantFinishAction(action_id, production.production_id, worldObjectData.world_object_id);
                // Collection can still fail if storage is full, in which case the product stays in
                // the finished list.
                tryToCollect(); // Finish immediately
                game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond(production.item_id, "instant_finish", instantFinishDiaNum, game.getDataTrackUtilHelper().updateEventUserProperty());
                return true;
            } else {
                game.getUIManager().getDiamondPayMenu().open();
            }
        }
        return false;
    }

    public void setAppearanceLevel(int lv) {
        if (worldObjectGraphicPart != null) {
            // Levels 3 and above use the lv3 skin and lower levels use lv1. The level is stored
            // only when a graphic part exists.
            if (lv >= 3) {
                worldObjectGraphicPart.setSkin("lv3");
            } else {
                worldObjectGraphicPart.setSkin("lv1");
            }
            machineData.setLevel(lv);
        }
    }

    @Override
    public void setFlip(boolean flip) {
        super.setFlip(flip);

        // The smoke is mirrored around location point 0, and only on machines that both have smoke
        // and allow flipping.
        if (hasSmoke && canFlip) {
            smoke.setFlip(flip, baseSize[0], baseSize[1], locationPoints[0][0], locationPoints[0][1]);
        }
    }

    public void setMachineData(MachineData machineData) {
        this.machineData = machineData;
    }

    @Override
    protected void setupLocationPoints(int x, int y) {
        super.setupLocationPoints(x, y);

        /* productItem relocating */
        updateProductGraphic();

        // After the superclass recomputes the location points, the products are laid out again
        // from them and the smoke is moved to the new x and y.
        if (hasSmoke) {
            smoke.setPosition(x, y);
        }
    }

    /**
     * The open and close animations play once, so isAnimationFinished can end those states. Static
     * and work loop. An unknown mode leaves the current animation unchanged.
     */
    public void setMachineAnimation(int aniMode) {
        switch (aniMode) {
            case ANI_STATIC:
                worldObjectGraphicPart.setAnimation(0);
                worldObjectGraphicPart.setAnimationLoop(true);
                break;
            case ANI_PUSH_OPEN:
                worldObjectGraphicPart.setAnimation(1);
                worldObjectGraphicPart.setAnimationLoop(false);
                break;
            case ANI_PUSH_CLOSE:
                worldObjectGraphicPart.setAnimation(2);
                worldObjectGraphicPart.setAnimationLoop(false);
                break;
            case ANI_WORK:
                worldObjectGraphicPart.setAnimation(3);
                worldObjectGraphicPart.setAnimationLoop(true);
                break;
        }
    }

    /**
     * Try to collect finshed product.
     * @return boolean value says collect successed or not.
     * */
    public boolean tryToCollect() {
        if (machineData.getFinishedProductions().size() > 0) {
            Production production = machineData.getFinishedProductions().getFirst();
            // Only the oldest finished product is collected. If adding itemPerProduction of it
            // would exceed storage, a warning is shown at the building and nothing is removed.
            if (game.getDataManager().getDynamicDataManager().isStorageExcess(production.item_id, itemPerProduction)) { // Exceed storage
                game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.notEnoughCapacity"), locationPoints[0][0], locationPoints[0][1]);
                return false;
            } else {
                // Removes the head production and its item together, which keeps the finished list
                // and the item array aligned.
                machineData.collectProduction();

                game.getInsertActionHelper().setActionDebugData(true, production.item_id, false);
                // Items and experience are granted before the effects, the production time credit
                // and the server harvest action.
                game.getDataManager().getDynamicDataManager().addItemAmount(production.item_id, itemPerProduction, true);
                /* + productExp to Player */
                int productExp = game.getDataManager().getStaticDataManager().getExp(production.item_id);

                TweenEffectTool tweenEffectTool = game.getUIManager().getTopUIMenu().getTweenEffectTool();
                tweenEffectTool.addProductExpAnimation(production.item_id, locationPoints[1][0], locationPoints[0][1], itemPerProduction, productExp, 0);
                game.getInsertActionHelper().setActionDebugData(false, production.item_id, false);

                // Each collect effect is added only when the graphic manager can provide it, and a
                // missing effect is skipped.
                com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect particleEffect = game.getGraphicManager().getParticleEffect(4);
                if (particleEffect != null) {
                    particleEffect.setPosition(locationPoints[1][0], locationPoints[0][1]);
                    game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(particleEffect);
                }
                particleEffect = game.getGraphicManager().getParticleEffect(5);
                if (particleEffect != null) {
                    particleEffect.setPosition(locationPoints[1][0], locationPoints[0][1]);
                    game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(particleEffect);
                }
                game.getUIManager().getTopUIMenu().showFlashLightWorld(locationPoints[1][0], locationPoints[0][1]);

                // The production's duration is credited to this machine's model.
                game.getDataManager().getDynamicDataManager().getMasterDataManager().addProductionTime(this, worldObjectData.world_object_model_id, production.duration);

                if (machineBelongType == FARMWORLD) {
                    game.getInsertActionHelper().insertHarvestAction(production.production_id, worldObjectData.world_object_id, production.item_id);
                } else {
                    game.getInsertActionHelper().insertFishPondHarvestAction(production.production_id, worldObjectData.world_object_id);
                }

                /* Data Track */
                game.getDataTrackUtilHelper().getDataTrackUtil().trackMachineCollect(production.item_id, game.getDataTrackUtilHelper().updateEventUserProperty());

                // The remaining finished products shift forward one slot, and the shared highlight
                // moves to the new first item.
                updateProductGraphic();
                game.getSoundManager().play(SoundManager.FarmSound.TAP_COLLECTPRODUCT);

                game.getGameManager().getRewardManager().tryGetRwardItem(productExp, locationPoints[1][0], locationPoints[0][1]);

                return true;
            }
        }
        return false;
    }

    public void updateProductGraphic() {
        com.badlogic.gdx.utils.Array<UIObject> products = machineData.getFinishedItems();
        int len = products.size;
        // The first nine items take the slot positions and a size of 128 times the slot scale; for
        // example, slot 3 gives (int)(128 * 0.7) = 89. Items past the table keep their previous
        // placement. Every placed item loses the highlight, and then item 0 gets it back.
        if (len > 0) {
            int divX, divY;
            for (int i = 0; i < len; i++) {
                ProductItem productItem = (ProductItem) products.get(i);
                if (i < productPos.length) {
                    divX = productPos[i][0];
                    divY = productPos[i][1];
                    productItem.setPosition(locationPoints[1][0] + divX, locationPoints[1][1] + divY);
                    productItem.setSize((int)(128 * productScale[i]), (int)(128 * productScale[i]));
                    productItem.matchUIGraphicPart();
                    productItem.setShingBase(null);
                }
            }
            ((ProductItem) products.get(0)).setShingBase(shingBase);
        }
    }

    public void digestProductionData(com.badlogic.gdx.utils.Array<Production> productions) {
        Iterator<Production> iterator = productions.iterator();
        while (iterator.hasNext()) {
            digestProductionData(iterator.next());
        }
    }

    public void digestProductionData(Production production) {
        // Productions must be fed in finish order, because operate only ever checks the head of
        // the queue. Due ones get a pooled product item right away.
        if (production.finish_time > MedievalFarmGame.currentTimeMillis()) {
            machineData.addProduction(production);
        } else {
            ProductItem productItem = game.getItemPool().obtainProductItem(production.item_id);
            machineData.addFinishedProduction(production, productItem);
        }
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha, int tick) {
        if (isShowWhiteBase) {
            worldObjectGraphicPart.drawFocusEffect(batch);
        }

        worldObjectGraphicPart.draw(batch, parentAlpha);

        // Smoke is drawn only while the state machine is in WORKING.
        if (hasSmoke && AIFSM.getCurrentState() == MachineState.WORKING) {
            smoke.draw(batch, parentAlpha);
        }

        // Finished items are handed to the world effect tool on every draw rather than drawn here.
        game.getWorldManager().getWorldEffectTool().addMachineProducts(machineData.getFinishedItems());
    }

    @Override
    public void update(float deltaTime, int tick) {
        // The state machine is ticked before operate, so a production that finishes this frame is
        // seen by the state only on the next tick.
        AIFSM.update();
        worldObjectGraphicPart.update(deltaTime);

        operate();
    }

    protected void operate() {
        if (machineData.hasProduction()) {
            Production production = machineData.getProductions().getFirst();
            // At most one production moves per frame. If two are due, the first moves this frame
            // and the second on the next.
            if (production.finish_time < MedievalFarmGame.currentTimeMillis()) {
                machineData.getProductions().removeFirst();
                ProductItem productItem = game.getItemPool().obtainProductItem(production.item_id);
                machineData.addFinishedProduction(production, productItem);

                updateProductGraphic();
            }
        }
    }

    @Override
    public void pool() {
        isShowWhiteBase = false;
        // The machine is reset before it returns to the pool under its model id, so a reused
        // instance starts with no productions, no focus effect and no flip.
        machineData = new MachineData();
        game.getWorldObjectBuilder().getWorldObjectPool().put(get_world_object_model_id(), this);
        worldObjectGraphicPart.setFlip(false);
        isFliped = false;
    }
}
