/*
 * Runs a farm pet that belongs to a slot in a PetHouse. A gdx-ai DefaultStateMachine of PetState
 * values, ticked from update, picks its behaviour, while an ExperienceProducerData record and a
 * Production hold its feeding and output state. setExperienceProducerData must come before
 * setHome, because setHome calls autoSetAIState, which reads that record, creates a missing
 * Production and chooses SLEEP or STAND. Feeding clears have_feed and sets is_fed. A tap on a
 * sleeping pet calls tryHarvest, which, once the finish time has passed, reports the harvest,
 * drops the production and starts a new cycle. Movement pops tiles from currentPath into targetXY
 * and steps toward them each frame.
 */
package com.mitetro.game.world.worldObject.character.animal;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;

import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.Production;
import com.mitetro.game.server.worldObjectData.ExperienceProducerData;
import com.mitetro.game.world.MCTouchListener;
import com.mitetro.game.world.MCharacter;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.WorldObjectUtil;
import com.mitetro.game.world.worldObject.animalHouse.PetHouse;

import java.util.LinkedList;

public abstract class Pet extends MCharacter {
    /**
     * One production cycle in seconds; autoSetAIState multiplies it by 1000L, so a cycle finishes
     * 21,600,000 ms (6 hours) after it is created.
     */
    protected static final int productionDurationInS = 21600;

    /**
     * Created only by setDefaultPet, so it stays null when the constructor gets false, and update,
     * goHome and autoSetAIState would then have no machine to use.
     */
    private DefaultStateMachine<Pet, PetState> AIFSM;

    protected ExperienceProducerData experienceProducerData;
    protected PetHouse home;
    /**
     * Slot of this pet inside its house; it is passed to controlFoodCanDisplay to pick which food
     * display changes.
     */
    protected int homePetIndex;
    protected Production production;
    protected String home_model_id;

    /**
     * Seconds added in update; states reset it on entry and compare it with an animation length or
     * a fixed limit as a fallback exit.
     */
    protected float timer = 0;

    /**
     * Extra plays still owed for the current animation; setAnimation sets it and
     * isCurrentAnimationFinish counts it down.
     */
    protected int aniLoopCount = 0;

    //===【AI relative】===
    protected LinkedList<Tile> currentPath = new LinkedList<>();
    /**
     * Pixel point the pet walks toward; move treats an x of 0 as having no target, which is why
     * pool resets only index 0.
     */
    protected int[] targetXY = new int[2];

    public static final int ANI_STAND = 0;
    public static final int ANI_RAN_MOVE = 1;
    public static final int ANI_RAN_RUN = 2;
    public static final int ANI_RUN_HOME = 3;
    public static final int ANI_EAT = 4;
    public static final int ANI_SLEEP = 5;

    public Pet(MedievalFarmGame game, boolean createDefaultPetData){
        super(game);

        // Walking speed; setSpeedToWalk restores these values and setSpeedToRun doubles them.
        xSpeed = 50;
        ySpeed = 25;

        if(createDefaultPetData){
            setDefaultPet();
        }
    }

    @Override
    public void update(float delta, int viewW) {
        super.update(delta, viewW);

        // The current state's update may move, feed or re-state the pet before the timer advances,
        // so states see last frame's timer.
        AIFSM.update();

        timer += delta;
    }

    public abstract void setAnimation(int index, boolean loop, int loopCount);

    private void setDefaultPet(){
        // Building the machine with an initial state does not call STAND's enter; the first
        // animation comes from the changeState in autoSetAIState through setHome.
        AIFSM = new DefaultStateMachine<>(this, PetState.STAND);

        setTouchListener(new MCTouchListener(game,this) {
            @Override
            public void click() {
                // A tap on a sleeping pet tries to collect its experience, and a tap in any other
                // state except EAT sends it running on a random path, so eating is not cut short.
                if(AIFSM.getCurrentState()==PetState.SLEEP){
                    tryHarvest();
                }else if(AIFSM.getCurrentState()!=PetState.EAT){
                    AIFSM.changeState(PetState.RAN_RUN);
                }
            }
        });
    }

    public boolean canFeed(){
        // Needs waiting food and a production that has already finished, e.g. have_feed 1 with a
        // finish_time one hour ago; a null production blocks feeding.
        return experienceProducerData.have_feed >= 1 && production != null
                && production.finish_time < MedievalFarmGame.currentTimeMillis();
    }

    public void feed(){
        experienceProducerData.have_feed = 0;
        experienceProducerData.is_fed = 1;

        // The feed action is sent only in world type 0, while the food display and tracking below
        // run in every world.
        boolean isFarmOwner = (game.getDataManager().getDynamicDataManager().getCurrentWorldType()== 0);
        if(isFarmOwner){
            game.getInsertActionHelper().insertFeedAction(experienceProducerData.world_object_id);
        }

        home.controlFoodCanDisplay(homePetIndex, false, false);

        game.getDataTrackUtilHelper().
                getDataTrackUtil().trackFeedPet(experienceProducerData.world_object_model_id,
                game.getDataTrackUtilHelper().updateEventUserProperty());
    }

    protected boolean tryHarvest(){
        // A harvest needs a fed pet and a production whose finish_time is past; otherwise it
        // returns false and changes nothing.
        if(experienceProducerData.is_fed >= 1 && production!=null){
            if(production.finish_time < MedievalFarmGame.currentTimeMillis()){
                // The setActionDebugData_exten flag is on only around the EXP animation call and
                // is off again before the harvest action is inserted.
                game.getInsertActionHelper().setActionDebugData_exten(true);

                game.getUIManager().getTopUIMenu().getTweenEffectTool().addEXPAnimation((int)poX, (int)poY,
                                                         game.getDataManager().getStaticDataManager().getPetExpReward(experienceProducerData.world_object_model_id),0);

                game.getInsertActionHelper().setActionDebugData_exten(false);

                game.getInsertActionHelper().insertHarvestAction(production.production_id,
                        experienceProducerData.world_object_id,
                        "exp");
                // With production null and is_fed 0, autoSetAIState creates a Production finishing
                // 21600 s later and chooses STAND, because the new one cannot be finished yet.
                production = null;

                //清除喂食狀態 (所以說 harvest 後又要進入 autoSetAI, 來決定 pet 的行為)
                experienceProducerData.is_fed = 0;
                autoSetAIState();
                return true;
            }
        }
        return false;
    }

    public void setExperienceProducerData(ExperienceProducerData experienceProducerData) {
        this.experienceProducerData = experienceProducerData;
    }

    public ExperienceProducerData getExperienceProducerData() {
        return experienceProducerData;
    }

    /**
     * Binds the pet to a house slot and derives its state at once, so the data record must already
     * be set and home must not be null.
     */
    public void setHome(PetHouse home, int homeIndex){
        this.home = home;
        this.homePetIndex = homeIndex;
        autoSetAIState();
    }

    public PetHouse getHome() {
        return home;
    }

    public int getHomeIndex() {
        return homePetIndex;
    }

    /**
     * 由資料來決定要讓動物是什麼狀態，
     * 也可由外面強行改變狀態。(像是做餵食的 animation)
     *
     * (這方法也同時負責製造 Production 資料。)
     */
    protected void autoSetAIState(){
        //A. 計算production
        boolean produceOnFirstEnterScreen = false;

        // Only a missing production is built here; one given through digestProductionData keeps
        // its own finish_time.
        if(production == null){
            production = new Production();
            production.production_id = WorldObjectUtil.getUniqueId();
            production.finish_time = MedievalFarmGame.currentTimeMillis()+(productionDurationInS*1000L);
            production.duration = productionDurationInS;
            production.world_object_id = experienceProducerData.world_object_id;
            production.item_id = "exp";

            // The produce action is reported only in world type 0; in other worlds the Production
            // exists only locally.
            produceOnFirstEnterScreen = game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 0;
            if(produceOnFirstEnterScreen){
                //====跟server回報====//
                game.getInsertActionHelper().insertProduceActionNoFData(production.production_id,
                        experienceProducerData.sub_class,
                        experienceProducerData.world_object_model_id,
                        experienceProducerData.world_object_id,
                        production.item_id, GameSetting.user_id + "-farm", GameSetting.user_id);
            }
        }
        //B. 決定 AI 行為
        boolean canFeed = experienceProducerData.is_fed >=1 && production.finish_time < MedievalFarmGame.currentTimeMillis();
        if(canFeed){
            AIFSM.changeState(PetState.SLEEP);
        }else{
            AIFSM.changeState(PetState.STAND);
        }

        // Writes have_feed back through setHasFood so the house's food display matches the stored
        // value.
        setHasFood(experienceProducerData.have_feed);
    }

    /**
     * 設定 Food 狀態並且控制顯示食物
     */
    public void setHasFood(int food_status) {
        experienceProducerData.have_feed = food_status;
        // The food graphic shows when food_status is at least 1: 0 hides it and 2 shows it.
        home.controlFoodCanDisplay(homePetIndex,true, food_status >= 1);
    }

    public boolean hasFood(){
        return experienceProducerData.have_feed >= 1;
    }

    public float getTimer() {
        return timer;
    }

    public float getCurrentAnimationDuration(){
        return worldObjectGraphicPart.getAnimationDuration();
    }

    public void setTimer(float timer) {
        this.timer = timer;
    }

    /**
     * 這方法只是用來檢查狀態而已
     */
    public boolean isCurrentAnimationFinish() {
        // With no extra loops owed, the graphic's own finished flag is the answer.
        if(aniLoopCount == 0){
            return worldObjectGraphicPart.isAnimationFinished();
        }

        //假如又還要再播放
        if(worldObjectGraphicPart.isAnimationFinished()){           //剛好作完了。
            // A finished play with loops owed uses one up and rewinds the Spine animation,
            // reporting unfinished; loopCount 3 therefore gives four plays before true. The cast
            // needs a WorldObjectSpine graphic.
            aniLoopCount--;
            ((WorldObjectSpine) worldObjectGraphicPart).setAnimationTime(0);
        }
        return false;
    }

    @Override
    public String get_world_object_id() {
        return experienceProducerData.world_object_id;
    }

    public void digestProductionData(Production newProduction) {
        production = newProduction;
    }

    @Override
    public void backup() {
        // Saves the pet's current row and column, taken from its pixel position, into the record
        // before passing production, record and slot index to the backup holder.
        int[] rc = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int)poX, (int)poY);
        experienceProducerData.x = rc[0];
        experienceProducerData.y = rc[1];

        game.getWorldManager().getWorldObjectDataBPHolder().backup_pet(production, experienceProducerData, homePetIndex);
    }

    public DefaultStateMachine<Pet, PetState> getAIFSM() {
        return AIFSM;
    }

    public String get_home_model_id() {
        return home_model_id;
    }

    public void goHome() {
        AIFSM.changeState(PetState.RUN_HOME);
    }

    @Override
    public void pool() {
        // Drops references and the path before returning the object to the pool under its model
        // id; AIFSM and the touch listener stay attached for reuse.
        home = null;
        production = null;
        experienceProducerData = null;
        currentPath.clear();
        targetXY[0] = 0;
        game.getWorldObjectBuilder().getWorldObjectPool().put(get_world_object_model_id(), this);
    }


    //====【AI Movement】====

    public void setSpeedToRun(){
        // Running is double the walking speed, and the y speed stays half the x speed.
        xSpeed = 100;
        ySpeed = 50;
    }

    public void setSpeedToWalk(){
        xSpeed = 50;
        ySpeed = 25;
    }

    public void findRandomPath(int maxLength){
        int[] rc = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int)poX, (int)poY);
        // Rebuilds currentPath from the pet's current row and column, passing maxLength to the
        // path finder.
        game.getAStarPathFinder().findARandomPath(currentPath, rc[0], rc[1], maxLength);
    }

    public void findHomePath(){
        // Aims at the house pivot's row and the column just before it, passing the house along to
        // the path finder.
        findPath(home.getPivotRowAndColumn()[0], home.getPivotRowAndColumn()[1]-1, home);
    }

    private void findPath(int rStart, int cStart, WorldObject worldObject){
        //先找目前所在的 row and col. 後面在執行路徑規劃
        int[] rc = game.getConvertXYToRCTool().convertXYToRowColumnOfWorld((int)poX, (int)poY);

        game.getAStarPathFinder().findPathA(currentPath, rc[0], rc[1], rStart, cStart, worldObject);
    }

    /**
     * @return false if my path is empty.( mean cant move )
     */
    public boolean move(){
        // A nonzero target x is kept, otherwise the next tile is popped. When moveToPoint returns
        // false, the target is cleared and the next tile is stepped toward in the same frame.
        // False comes back only when there was no target and the path was empty.
        if( targetXY[0]!=0 || findNextTargetXY()){
            if(!moveToPoint(targetXY[0], targetXY[1], GameSetting.cFrameTime)){
                targetXY[0] = 0;
                if(findNextTargetXY()){
                    moveToPoint(targetXY[0], targetXY[1], GameSetting.cFrameTime);
                }
            }
            return true;
        }else{
            return false;
        }
    }

    private boolean findNextTargetXY(){
        if(currentPath.size() == 0){
            return false;
        }

        // Tiles are used front to back, and each becomes a point 96 and 48 pixels past the tile's
        // position.
        Tile nextTile = currentPath.getFirst();
        currentPath.removeFirst();

        targetXY[0] = nextTile.getPoX()+96;
        targetXY[1] = nextTile.getPoY()+48;

        /** 若目標在我的右邊，則應該往右邊走
         * 左則反之。
         */
        if(poX < targetXY[0]){
            // The flip depends on which way the art faces: heading right flips only when the
            // graphic faces left, and heading left flips only when it faces right.
            worldObjectGraphicPart.setFlip(!worldObjectGraphicPart.isGraphicFaceRight());
        }else{
            worldObjectGraphicPart.setFlip(worldObjectGraphicPart.isGraphicFaceRight());
        }

        return true;
    }
}
