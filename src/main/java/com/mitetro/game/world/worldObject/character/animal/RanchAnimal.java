/*
 * Shared behaviour of animals that live in a ranch building. The player drags the matching feed
 * item onto an animal, which spends ingredients and starts a timed production. Once the timer
 * passes, the player drags the collect tool onto it to harvest one product. The production field
 * alone gives the status: null means hungry, a finish time at or before the game clock means
 * finished, and anything else means producing. A gdx-ai state machine, driven from update, reads
 * that status every frame to choose animations and wander inside the home's base area, so home
 * must be set before the animal is clicked or walks. Subclasses supply the item ids, sound,
 * tracking slot and the mapping from animation codes to graphic animations.
 */
package com.mitetro.game.world.worldObject.character.animal;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.UI.menu.NotEnoughMenu;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.platformAPI.DataTrackUtilHelper;
import com.mitetro.game.server.worldItemData.Ingredient;
import com.mitetro.game.server.worldItemData.Production;
import com.mitetro.game.server.worldObjectData.ProducerData;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tool.effectTool.TweenEffectTool;
import com.mitetro.game.world.MCTouchListener;
import com.mitetro.game.world.MCharacter;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.WorldObjectUtil;
import com.mitetro.game.world.worldObject.animalHouse.Ranch;

/** The basic functions for all the ranchAnimals (the ones that comes from the buildings and need to collect the products), like cow, sheep, ...etc. */

public abstract class RanchAnimal extends MCharacter {

    /**
     * While true, STAND never switches to WALK_AROUND, so the animal stays still while its home is
     * being moved.
     */
    private boolean isHomeInMoveMode = false;

    /**
     * Filled in by each subclass constructor; feedId and collectToolId are matched against the
     * dragged item's id in handleInteractDrag, and rawProductId is what feeding produces.
     */
    protected String home_model_id;
    protected String collectToolId;
    protected String rawProductId;
    protected String feedId;

    /**
     * Owning ranch; it supplies the base size, occupy zone and pivot used for wandering, and its
     * tool menu is opened on click.
     */
    private Ranch home;
    protected ProducerData producerData;
    /**
     * Current production, or null when the animal is hungry; its finish_time is compared with
     * MedievalFarmGame.currentTimeMillis() to tell finished from producing.
     */
    protected Production production;

    /**
     * Animation codes passed to setAnimation; each subclass maps them to its own graphic animation
     * indices.
     */
    public static final int ANI_HUNGRY = 0;
    public static final int ANI_WALK_AROUND = 1;
    public static final int ANI_STAND = 2;
    public static final int ANI_FINISH = 3;
    public static final int ANI_COLLECTING = 4;
    public static final int ANI_ACTIVE = 5;

    /**
     * Slot in DataTrackUtilHelper.ranchAnimalEventCounts that produce and collect increment; slot
     * i is later reported as rawproduct- plus i + 1, padded to two digits.
     */
    protected int itemIndex = 0;        //for DataTrackUtil
    /**
     * Static, so it is shared by every ranch animal: the not-enough menu is offered only until the
     * first successful produce of any animal sets it to false.
     */
    public static boolean isFirstTimeToProduce = true;

    /** Some tools for moving around. */
    protected int[] targetXY = new int[2];

    /** This is a Finite state machine of its interior animation and move. */
    private DefaultStateMachine<RanchAnimal, RanchAnimalState> AIFSM;

    public RanchAnimal(final MedievalFarmGame game) {
        super(game);

        // Starts in HUNGRY, matching the null production of a new animal.
        AIFSM = new DefaultStateMachine<>(this, RanchAnimalState.HUNGRY);

        setTouchListener(new MCTouchListener(game, this) {
            @Override
            public void click() {
                // When the character is clicked and a ranch is selected.
                home.openToolMenu();
                // Relies on home having been set through setHome beforehand.
                handleProductionBarOpen();
            }
            @Override
            public boolean handleInteractDrag(int windowX, int windowY) {
                TouchAble touchAble = game.getMainScreen().getCurrentTouchAble();

                if (touchAble instanceof MoveableItem) {
                    MoveableItem touchable = (MoveableItem) touchAble;
                    // Keeps the text before the first dash, so feed-04 gives feed; an id with no
                    // dash, such as a tool id, is kept whole.
                    String touchableId = touchable.getItemId().split("-")[0];

                    // Both checks are needed: the prefix says the item is a feed at all, and the
                    // full id must equal this animal's own feedId.
                    if (touchableId.equals("feed") && touchable.getItemId().equals(feedId)) {
                        if(isHungry()) {
                            // Feeding only acts on a hungry animal; even when the ingredient check
                            // fails, the bar is closed and true is returned.
                            tryToProduce(rawProductId);
                            game.getUIManager().getProductionMenu().closeProductionBar();
                            return true;
                        }
                    } else if (touchableId.equals(collectToolId)) {
                        // Collecting only happens once the timer has passed; this branch falls
                        // through to false even after a successful collect.
                        if(isFinished()) {
                            tryToCollect();
                            game.getUIManager().getProductionMenu().closeProductionBar();
                        }
                    }
                }
                return false;
            }
        });
    }

    /** Hook Methods */
    public abstract void setAnimation(int index, boolean isLoop);

    @Override
    public String get_world_object_id() {
        // Requires producerData to be set.
        return producerData.world_object_id;
    }

    /**
     * Every new production passes through here, which moves the state machine to STAND; STAND
     * switches to FINISH on its next update if the finish time has already passed.
     */
    public void digestProductionData(Production production) {
        this.production = production;
        AIFSM.changeState(RanchAnimalState.STAND);
    }

    public void updatePosForHomeMove(int offset_x, int offset_y, int o_x, int o_y) {
        // Keeps the animal's offset from the home's old origin o_x, o_y and applies it to the new
        // origin: poX 500, o_x 400 and offset_x 600 give x 700.
        this.setPosition(offset_x + (poX - o_x), offset_y + (poY - o_y));

        // Zeroing the target drops any walk toward a tile at the old location, so the next move()
        // returns false.
        targetXY[0] = 0;
        targetXY[1] = 0;
    }

    /**
     * A targetXY[0] of 0 means no target. When moveToPoint reports the move is over, the target is
     * cleared but this call still returns true; the following call returns false, which
     * WALK_AROUND uses to fall back to STAND.
     */
    public boolean move() {
        if (targetXY[0] == 0) return false;

        if (moveToPoint(targetXY[0], targetXY[1], GameSetting.cFrameTime) == false)
            targetXY[0] = 0;

        return true;
    }

    //find a new place to move, and make sure the target will not conflict with other world object in the area
    public boolean findNextTargetXY() {

        //Find a row and col near the pivot point
        double rand = Math.random();
        // Picks a row from 0 to the base's row count minus one: with 4 rows and rand 0.6, row is
        // 2. The column is picked the same way.
        int row = (int)(rand * home.getBaseSize()[0]);

        rand = Math.random();
        int col = (int)(rand * home.getBaseSize()[1]);

        int[][] worldObjectBaseZone = home.getOccupyZone();

        // A pick that lands on a cell of the home's occupy zone gives up for this round instead of
        // retrying.
        if (worldObjectBaseZone != null) {
            for(int tileIndex = 0; tileIndex < worldObjectBaseZone.length; ++tileIndex) {
                if (row == worldObjectBaseZone[tileIndex][0] && col == worldObjectBaseZone[tileIndex][1]){
                    targetXY[0] = 0;    //this will stop the character moving
                    return false;
                }
            }
        }

        Tile[][] tiles = game.getWorldManager().getWorld().getTiles();
        // The tile is counted up from the pivot row and right from the pivot column by the picked
        // offsets.
        Tile t = tiles[home.getPivotRowAndColumn()[0] - row][home.getPivotRowAndColumn()[1] + col];
        // The target is the tile's position shifted by 96 in x and 48 in y.
        targetXY[0] = (int) (t.getPoX() + 96);
        targetXY[1] = (int) (t.getPoY() + 48);

        //set flip
        if (poX < targetXY[0]){
            // The flip value depends on both the walk direction and isGraphicFaceRight, so sprites
            // drawn facing either way turn consistently.
            worldObjectGraphicPart.setFlip(!worldObjectGraphicPart.isGraphicFaceRight());
        }else{
            worldObjectGraphicPart.setFlip(worldObjectGraphicPart.isGraphicFaceRight());
        }
        return true;
    }

    /**
     * Hungry, finished and producing come only from production and the clock, so exactly one holds
     * at a time; finished includes a finish time exactly equal to now.
     */
    public boolean isHungry() { return production == null; }
    public boolean isFinished() {
        return ((production != null) && (production.finish_time <= MedievalFarmGame.currentTimeMillis()));
    }
    public boolean isInProdution() { return !isHungry() && !isFinished(); }
    /**
     * Returns 0 when there is no production.
     */
    public long getFinishTime() {
        if (production != null)
            return production.finish_time;
        else
            return 0;
    }
    public String get_home_model_id() { return home_model_id; }
    public ProducerData getProducerData() { return producerData; }
    public boolean isCurrentAnimationFinish() {
        return worldObjectGraphicPart.isAnimationFinished();
    }
    public Ranch getHome() { return home; }
    public boolean isHomeInMoveMode() { return isHomeInMoveMode; }
    public DefaultStateMachine<RanchAnimal, RanchAnimalState> getAIFSM() { return AIFSM; }

    /**
     * Leaving WALK_AROUND at once stops a walk in progress, and STAND will not pick a new walk
     * while the flag stays true.
     */
    public void setIsHomeInMoveMode(boolean is) {
        isHomeInMoveMode = is;

        if (AIFSM.getCurrentState() == RanchAnimalState.WALK_AROUND)
            AIFSM.changeState(RanchAnimalState.STAND); //stand immediately
    }
    public void setHome(Ranch home) { this.home = home; }
    public void setProducerData(ProducerData data) { this.producerData = data; }
    public void setSpeedToDefault() {
        // Walking speed; ACTIVE_MOVE raises it to 150 and 75, and WALK_AROUND restores these
        // values on entry.
        this.xSpeed = 50;
        this.ySpeed = 25;
    }

    public void handleProductionBarOpen(){
        // Opens the bar at the animal's current position and fills it with this animal and its
        // production, which may be null.
        game.getUIManager().getProductionMenu().openProductionBar((int)poX, (int)poY, true)
                .setProductionBarData(this, production);
    }

    /** Tring to check the ingredients and call produce() to produce a new product.*/
    private boolean tryToProduce(final String item_id) {
        // Holds the ids of the missing ingredients for the item, and is empty when everything is
        // in stock.
        Array<String> missing_ingredients = WorldObjectUtil.checkIngredients(game, item_id);
        if (missing_ingredients.size > 0) {
            // The not-enough menu is offered only while no animal has produced yet; after that, a
            // missing ingredient just returns false.
            if (isFirstTimeToProduce) {
                game.getMainScreen().cancelCurrentInput();
                // The needed quantities are read from WorldObjectUtil right after checkIngredients
                // and paired by index with the missing ids.
                Array<Integer> need_quantity = WorldObjectUtil.getIngredientsNeedNums();
                for (int i = 0; i < missing_ingredients.size; i++) {
                    game.getUIManager().getNotEnoughMenu().addItem(missing_ingredients.get(i), need_quantity.get(i));
                }
                game.getUIManager().getNotEnoughMenu().show(new NotEnoughMenu.InstantBuyCallback() {
                    @Override
                    public void callback(int res) {

                        // When the menu's callback fires, the item is produced directly, with no
                        // second ingredient check.
                        produce(item_id);

                        // Sends every non-zero tracking counter as an event, so slot 2 goes out as
                        // rawproduct-03 and slot 9 as rawproduct-10. Each slot is then reset to 0
                        // so the same counts are not sent twice.
                        int len = DataTrackUtilHelper.ranchAnimalEventCounts.length;
                        for(int i = 0; i < len; i++){
                            if (DataTrackUtilHelper.ranchAnimalEventCounts[i] != 0){
                                String id = Integer.toString(i + 1);
                                if (i + 1 < 10){
                                    id = "0" + id;
                                }
                                game.getDataTrackUtilHelper().getDataTrackUtil()
                                        .trackAnimalStart("rawproduct-" + id, DataTrackUtilHelper.ranchAnimalEventCounts[i],
                                                game.getDataTrackUtilHelper().updateEventUserProperty());
                                DataTrackUtilHelper.ranchAnimalEventCounts[i] = 0;
                            }
                        }
                    }
                });
            }
            return false;
        } else {
            // With all ingredients present, the item is produced and the first-time flag is
            // cleared for every animal.
            produce(item_id);
            isFirstTimeToProduce = false;
            return true;
        }
    }

    protected void produce(String raw_product_id) {
        //prepare production
        Production new_production = new Production();
        // Each production gets a fresh unique id, which later harvest and instant-finish actions
        // refer to.
        new_production.production_id = WorldObjectUtil.getUniqueId();
        new_production.duration = game.getDataManager().getStaticDataManager().getItemDuration(raw_product_id, null);
        // Duration is multiplied by 1000 to match the millisecond clock, so a duration of 300
        // finishes 300000 ms, five minutes, after now.
        new_production.finish_time = new_production.duration * 1000 + MedievalFarmGame.currentTimeMillis();
        new_production.world_object_id = producerData.world_object_id;
        new_production.item_id = raw_product_id;

        // Stored before any ingredients are spent; this also switches the animal to STAND.
        digestProductionData(new_production);

        TweenEffectTool tweenEffect = game.getUIManager().getTopUIMenu().getTweenEffectTool();

        Ingredient[] ingredients = game.getDataManager().getStaticDataManager().getIngredients(new_production.item_id);
        for (int i = 0; i < ingredients.length; i++) {
            // Each ingredient's animation starts at the midpoint between location points 0 and 2,
            // so x values of 100 and 300 give 200. The last argument grows by 0.5 for each further
            // ingredient.
            tweenEffect.addUseItemAnimation(ingredients[i].consist_of_item_id,
                    locationPoints[0][0] + (int)((locationPoints[2][0] - locationPoints[0][0]) * 0.5f),
                    locationPoints[0][1], -ingredients[i].quantity, i * 0.5f);
        }
        //set debug data before dynamic data change
        game.getInsertActionHelper().setActionDebugData(true, ingredients, false);

        //delete ingredients
        for (Ingredient i : ingredients) {
            // Ingredients are subtracted between the before and after debug-data calls, so that
            // pair records the inventory on both sides of the change.
            game.getDataManager().getDynamicDataManager().addItemAmount(i.consist_of_item_id, - (i.quantity), false);
        }

        //after dynamic data change
        game.getInsertActionHelper().setActionDebugData(false, ingredients, false);

        //insert to communication holder
        game.getInsertActionHelper().insertProduceAction(new_production.production_id, producerData.sub_class,
                producerData.world_object_model_id, producerData.world_object_id, new_production.item_id, producerData.world_id, GameSetting.user_id);

        //sound
        playTapOnSound();

        // Counts this produce in the animal's tracking slot; the counts are sent from the
        // not-enough callback.
        DataTrackUtilHelper.ranchAnimalEventCounts[itemIndex]++;

    }

    protected boolean tryToCollect() {
        if(production != null) {
            // Collects only if storage has room for one more unit; otherwise a capacity warning
            // appears at the animal and the production is left as it is.
            if(!game.getDataManager().getDynamicDataManager().isStorageExcess(production.item_id, 1)){
                //add item
                game.getInsertActionHelper().setActionDebugData(true, production.item_id, false);
                // One unit is collected each time, and the item's exp value drives both the
                // animation and the reward roll below.
                game.getDataManager().getDynamicDataManager().addItemAmount(this.production.item_id, 1, true);
                int exp_num = game.getDataManager().getStaticDataManager().getExp(production.item_id);
                game.getUIManager().getTopUIMenu().getTweenEffectTool()
                        .addProductExpAnimation(production.item_id, (int)poX, (int)poY, 1, exp_num, 0);
                game.getInsertActionHelper().setActionDebugData(false, production.item_id, false);
                game.getInsertActionHelper().insertHarvestAction(production.production_id, producerData.world_object_id, production.item_id);
                // Clearing production makes the animal hungry; COLLECTING plays its animation and
                // then returns the state machine to HUNGRY.
                production = null;

                AIFSM.changeState(RanchAnimalState.COLLECTING);
                playTapOnSound();

                game.getGameManager().getRewardManager().tryGetRwardItem(exp_num, locationPoints[0][0], locationPoints[0][1]);

                DataTrackUtilHelper.ranchAnimalEventCounts[itemIndex]++;
                return true;
            }else {
                game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.notEnoughCapacity"), (int) poX, (int) poY);
            }
        }
        return false;
    }

    public boolean tryToInstantFinish() {
        if(production != null){
            // The diamond price depends on the production's duration and finish time.
            int dia_num = WorldObjectUtil.getInstantFinishDiaNum(game, production.duration, production.finish_time);

            if(game.getDataManager().getDynamicDataManager().isEnoughDiamond(dia_num)){
                game.getInsertActionHelper().setActionDebugData_exten(true);
                // Diamonds are spent between the debug-data calls. finish_time is then set to now,
                // so isFinished turns true and STAND or WALK_AROUND switches to FINISH on the next
                // update.
                game.getDataManager().getDynamicDataManager().adjustDiamond(-dia_num);
                game.getInsertActionHelper().setActionDebugData_exten(false);
                game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation("premium-coin", locationPoints[1][0], locationPoints[0][1], -dia_num, 0);

                // Each effect is added only when the graphic manager returns one.
                ParticleEffectPool.PooledEffect chimney_fire = game.getGraphicManager().getParticleEffect(4);
                if(chimney_fire != null){
                    chimney_fire.setPosition(locationPoints[1][0], locationPoints[0][1]);
                    game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(chimney_fire);
                }
                ParticleEffectPool.PooledEffect chimney_smoke = game.getGraphicManager().getParticleEffect(5);
                if(chimney_smoke != null){
                    chimney_smoke.setPosition(locationPoints[1][0], locationPoints[0][1]);
                    game.getWorldManager().getWorldEffectTool().addWorldParticleEffect(chimney_smoke);
                }

                //change local data
                production.finish_time = MedievalFarmGame.currentTimeMillis();

                //insert to communication holder
                game.getInsertActionHelper().insertInstantFinishAction(WorldObjectUtil.getUniqueId(), production.production_id,
                        producerData.world_object_id);

                ///refresh bar icon
                RanchAnimal this_animal = home.getAProducingAnimal();
                // Reopens the production bar for whichever producing animal the home returns, if
                // any, so the bar's display is refreshed.
                if(this_animal != null){
                    this_animal.handleProductionBarOpen();
                }

                //data tracking
                game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond(production.item_id, "instant_finish", dia_num,
                        game.getDataTrackUtilHelper().updateEventUserProperty());

                return true;
            }else {
                // Without enough diamonds, the pay menu opens and false is returned.
                game.getUIManager().getDiamondPayMenu().open();
            }

        }
        return false;
    }

    @Override
    public void update(float dt, int frame) {
        super.update(dt, frame);
        // State logic runs after the base class update every frame.
        AIFSM.update();
    }

    @Override
    public void backup() {
        // Hands the current production, which may be null, and the producer data to the world's
        // backup holder.
        game.getWorldManager().getWorldObjectDataBPHolder().backup_ranchAnimal(production, this.producerData);
    }

    @Override
    public void pool() {
        // References are dropped and the state is reset to HUNGRY before the object returns to the
        // pool keyed by its model id, so a reused animal starts as a new one would.
        home = null;
        production = null;
        producerData = null;
        isHomeInMoveMode = false;

        AIFSM.changeState(RanchAnimalState.HUNGRY);

        game.getWorldObjectBuilder().getWorldObjectPool().put(get_world_object_model_id(), this);
    }
}
