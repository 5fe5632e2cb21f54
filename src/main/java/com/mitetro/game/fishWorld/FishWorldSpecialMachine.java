/*
 * Runs a multi-part pond building whose parts are bought, built over time and launched one by one,
 * and which then holds up to one timed production per launched part. A gdx-ai state machine picks
 * the spine (old, construction site or launched machine) and the animation, and update() advances
 * both a shared timer and that machine each frame. Touches go through handleTouchUp, which charges
 * coins, opens menus or moves the machine between states. Part and production data sit in parallel
 * arrays indexed by slot, and updateMachineWithData recomputes capacity and state from them after
 * every change.
 */
package com.mitetro.game.fishWorld;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.mitetro.game.UI.menu.ConfirmMenu;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.PondProduction;
import com.mitetro.game.server.worldObjectData.ProductionBuildingData;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.OOTouchListener;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.WorldObjectUtil;
import com.mitetro.game.world.worldObject.building.ConstructionSpine;

public abstract class FishWorldSpecialMachine extends OccupyObject{

    /**
     * Each state's enter picks the spine and animation; only CONST_PUSH and CONST_IDLE have update
     * logic, checked every frame through machineFSM.update().
     */
    public enum FWSpecialMachineState implements State<FishWorldSpecialMachine> {
        OLD(){
            @Override
            public void enter(FishWorldSpecialMachine machine) {
                machine.setCurrentSpine(SPINE_OLD);
                machine.setGeneralAnimation(ANI_IDLE,false);
            }
        },
        CONST_PUSH(){
            @Override
            public void enter(FishWorldSpecialMachine machine) {
                // Resets the shared timer so isAnimationFinished measures this push animation from
                // its start.
                machine.setTime(0);
                machine.setGeneralAnimation(ANI_PUSH,false);
            }

            @Override
            public void update(FishWorldSpecialMachine machine) {
                // After the push animation has played through once, control returns to CONST_IDLE.
                if(machine.isAnimationFinished()) {
                    machine.getMachineFSM().changeState(CONST_IDLE);
                }
            }
        },
        CONST_IDLE(){
            @Override
            public void enter(FishWorldSpecialMachine machine) {
                machine.setCurrentSpine(SPINE_CONST);
                machine.setGeneralAnimation(ANI_IDLE,false);
                // Marks the building as not launched while it is a construction site.
                machine.set_is_launched(0);
            }

            @Override
            public void update(FishWorldSpecialMachine machine) {
                // Moves on once finishTime, the finish time of the part being built, has passed.
                if(machine.isConstructFinish()) {
                    machine.getMachineFSM().changeState(CONST_READY);
                }
            }
        },
        CONST_READY(){
            @Override
            public void enter(FishWorldSpecialMachine machine) {
                machine.setGeneralAnimation(ANI_WORK,false);
            }
        },
        CONST_LAUNCHING(){
            @Override
            public void enter(FishWorldSpecialMachine machine) {
                // Restarts the timer for the launch animation; the particle effect is placed
                // relative to locationPoints and is added only when the graphic manager returns
                // one.
                machine.setTime(0);
                machine.setGeneralAnimation(3,false);
                MedievalFarmGame game = machine.game;
                ParticleEffectPool.PooledEffect normalParticle = game.getGraphicManager().getParticleEffect(2);
                if(normalParticle!=null) {
                    normalParticle.setPosition(machine.locationPoints[1][0] - 150, machine.locationPoints[0][1] + 150);
                    game.getFishWorldManager().getWorldEffectTool().addWorldParticleEffect(normalParticle);
                }
            }
        },
        PUSH(){
            @Override
            public void enter(FishWorldSpecialMachine machine) {
                machine.setLaunchedAnimation(ANI_PUSH,false);
            }
            @Override
            public void update(FishWorldSpecialMachine machine) {
            }
            @Override
            public void exit(FishWorldSpecialMachine machine) {
            }
        },
        IDLE(){
            @Override
            public void enter(FishWorldSpecialMachine machine) {
                machine.setCurrentSpine(SPINE_LAUNCHED);
                machine.setLaunchedAnimation(ANI_IDLE,true);
                // IDLE and WORKING both show the launched spine and mark the building launched;
                // they differ only in the looping animation.
                machine.set_is_launched(1);
            }

            @Override
            public void exit(FishWorldSpecialMachine machine) {
            }
        },
        WORKING(){
            @Override
            public void enter(FishWorldSpecialMachine machine) {
                machine.setCurrentSpine(SPINE_LAUNCHED);
                machine.setLaunchedAnimation(ANI_WORK,true);
                machine.set_is_launched(1);
            }

            @Override
            public void exit(FishWorldSpecialMachine machine) {
            }
        };
        @Override
        public void enter(FishWorldSpecialMachine machine) {

        }

        @Override
        public void update(FishWorldSpecialMachine machine) {

        }
        @Override
        public void exit(FishWorldSpecialMachine machine) {

        }
        @Override
        public boolean onMessage(FishWorldSpecialMachine machine, Telegram telegram) {
            return false;
        }
    }

    /**
     * Offset pair with both values zero; nothing in this class reads it.
     */
    public static final int[] base = {0,0};

    /**
     * Indices into a spine's animation array; createOldSpine fills the old spine's array in this
     * order.
     */
    protected static final int ANI_IDLE = 0;
    protected static final int ANI_PUSH = 1;
    protected static final int ANI_WORK = 2;

    /**
     * Spine choices for setCurrentSpine; the value is also stored in situation.
     */
    protected static final int SPINE_OLD = 0;
    protected static final int SPINE_CONST = 1;
    protected static final int SPINE_LAUNCHED = 2;

    /**
     * Upper bound on parts and production slots; every per-slot array is sized to it.
     */
    public static final int MAX_ANIMAL_NUM = 6;
    /**
     * Number of leading part slots that are both finished and launched, recomputed in
     * updateMachineWithData; it limits which production slots can be used.
     */
    protected int capacity = 0;

    protected DefaultStateMachine<FishWorldSpecialMachine,FWSpecialMachineState> machineFSM;
    private TutorialAction tutorialTouchListener;

    protected String normalFilename;
    protected String oldFilename;
    protected WorldObjectSpine machineSpine;
    protected WorldObjectSpine oldMachineSpine;
    protected ConstructionSpine constructionSpine;
    protected WorldObjectSpine currentSpine;
    private String sub_class = "pond_production_building";
    protected String productId;
    protected int productDuration;
    protected int levelReq;

    /**
     * One production per part slot; null marks an empty slot.
     */
    protected PondProduction[] productions;

    protected String partObjectIdBase;
    /**
     * Parallel per-part arrays: id, construction finish time in milliseconds and launch flag share
     * one slot index, and slots are filled from index 0 with no gaps.
     */
    protected String[] partObjectIds;
    protected long[] partFinishTimes;
    /**
     * Finish time of the first part that is not yet finished and launched, as set by
     * updateMachineWithData.
     */
    protected long finishTime;
    protected int currentTimeBarIndex;
    protected boolean[] partLauncheds;
    /**
     * Kept as 0 or 1 by the states; isLaunched compares it with 1.
     */
    protected int is_launched;

    /**
     * Accumulated from update's delta and cleared by setTime(0) when an animated state is entered.
     */
    private float time;
    private int situation;

    public abstract void digestProduction(PondProduction production,int index);
    protected abstract void setLaunchedAnimation(int animationIndex,boolean islooping);

    public FishWorldSpecialMachine(MedievalFarmGame farmGame,String filename,String oldFilename){
        super(farmGame);
        this.normalFilename = filename;
        this.oldFilename = oldFilename;
        // Starts in IDLE; updateMachineWithData switches to the state the part data calls for.
        machineFSM = new DefaultStateMachine<>(this,FWSpecialMachineState.IDLE);
        canMove = false;
        productions = new PondProduction[MAX_ANIMAL_NUM];
        partObjectIds = new String[MAX_ANIMAL_NUM];
        partFinishTimes = new long[MAX_ANIMAL_NUM];
        partLauncheds = new boolean[MAX_ANIMAL_NUM];
        final FishWorldSpecialMachine self = this;
        // On click the touch is handled first, then any pending tutorial action runs once and is
        // cleared, so later clicks do not repeat it.
        setTouchListener(new OOTouchListener(farmGame,self) {
            @Override
            public void click(int screenX, int screenY) {
                self.handleTouchUp();
                if(tutorialTouchListener!=null) {
                    tutorialTouchListener.callback();
                    tutorialTouchListener = null;
                }
            }
        });
    }

    /**
     * Left empty here; subclasses can override it, and it is called when a launched machine is
     * touched and after an instant finish.
     */
    protected void openToolMenu() {
    }

    /*********************************** construction ******************************************/

    private void createOldSpine(){
        // Builds the old spine with just two animations, idle at index 0 and push at index 1, and
        // without looping.
        SkeletonData oldSkeletonData = game.getGraphicManager().getSkeletonData(oldFilename);
        Skeleton oldSpine = new Skeleton(oldSkeletonData);
        com.esotericsoftware.spine.Animation[] tempAnis = new com.esotericsoftware.spine.Animation[2];
        tempAnis[ANI_IDLE] = oldSkeletonData.findAnimation("idle");
        tempAnis[ANI_PUSH] = oldSkeletonData.findAnimation("push");
        oldMachineSpine = new WorldObjectSpine(
                oldSpine,tempAnis, game.getGraphicManager().getSkeletonRenderer(),0,0);
        oldMachineSpine.setAnimationLoop(false);
    }
    private void createConstructSite(){
        // After the site spine is built, it is set to ready at once when the current part's finish
        // time has already passed, so a part finished while away shows as ready.
        constructionSpine = game.getFishWorldObjectSetupHelper().createConstructionSpine(3);
        constructionSpine.setAnimation(0);
        createConstructionCallback();
        if(finishTime<MedievalFarmGame.currentTimeMillis()){
            constructionSpine.setToReady();
        }
    }
    /**
     * When the site reports target state 0, the first built part that is not launched is marked
     * launched and recorded. The experience animation plays only when that part's model gives
     * positive experience. The machine state is then recomputed.
     */
    private void createConstructionCallback(){
        ConstructionSpine.LaunchedCallback o = new ConstructionSpine.LaunchedCallback() {
            @Override
            public void callback(int targetState) {
                if(targetState==0){
                    int index = getCurrentConstIndex();
                    if(index!=-1){
                        partLauncheds[index] = true;
                        game.getInsertActionHelper().insertLaunchAction(partObjectIds[index],GameSetting.user_id
                                ,getPartObjectModelId(index),sub_class);
                        int exp = game.getDataManager().getStaticDataManager().getExp(getPartObjectModelId(index));
                        if(exp>0){
                            game.getUIManager().getTopUIMenu().getTweenEffectTool().
                                    addEXPAnimation(constructionSpine.getX(),constructionSpine.getY(),exp,0);
                        }
                    }
                    updateMachineWithData();
                }
            }
        };
        constructionSpine.setLaunchedCallback(o);
    }

    /*********************************** game data maintain ******************************************/

    private void updateMachineWithData(){
        // Walks the filled part slots in order and counts those finished and launched, stopping at
        // the first one that is not. Example: parts 0 and 1 launched and done, part 2 due later,
        // gives capacity 2 and finishTime set to part 2's time, so the state becomes CONST_IDLE.
        int tempCapacity = 0; //check capacity
        long currentTime = MedievalFarmGame.currentTimeMillis();
        boolean launched = false;
        for(int i=0;i<MAX_ANIMAL_NUM&&partObjectIds[i]!=null;i++){
            long finishTime = partFinishTimes[i];
            launched = partLauncheds[i];
            // A part that is finished but not yet launched also ends the count here.
            if(finishTime<=currentTime&&launched){
                tempCapacity++;
            }else{
                this.finishTime = partFinishTimes[i];
                break;
            }
        }
        // launched holds the flag of the last slot checked, so with no parts at all it stays false
        // and the machine goes to CONST_IDLE. When every listed part is done, the loop leaves
        // this.finishTime at its previous value.
        if(this.finishTime<=currentTime&&launched){
            if(hasProduction()){
                machineFSM.changeState(FWSpecialMachineState.WORKING);
            }else{
                machineFSM.changeState(FWSpecialMachineState.IDLE);
            }
        }else{
            machineFSM.changeState(FWSpecialMachineState.CONST_IDLE);
        }
        // capacity is assigned before setLevel, so the skin change inside setLevel is skipped only
        // when no part counts.
        capacity = tempCapacity;
        setLevel(tempCapacity);
    }

    protected boolean hasProduction(){
        for(int i=0;i<MAX_ANIMAL_NUM;i++){
            if(productions[i]!=null){
                return true;
            }
        }
        return false;
    }

    /**
     * True when any slot holds a production whose finish time is already in the past.
     */
    protected boolean hasFinishedProduction(){
        for(int i=0;i<MAX_ANIMAL_NUM;i++){
            if(productions[i]!=null&&productions[i].finish_time<MedievalFarmGame.currentTimeMillis()){
                return true;
            }
        }
        return false;
    }

    /**
     * Only slots below capacity are searched, so slots for parts that are not finished and
     * launched are never given a production; returns -1 when all are full.
     */
    protected int getEmptyProductionIndex(){
        for(int i=0;i<capacity;i++){
            if(productions[i]==null){
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts filled production slots across all six, not only those below capacity.
     */
    public int getProductionNum(){
        return getCurrentAnimalNum();
    }

    public int getCurrentAnimalNum(){
        int currentNum = 0;
        for(int i=0;i<MAX_ANIMAL_NUM;i++){
            if(productions[i]!=null){
                currentNum++;
            }
        }
        return currentNum;
    }

    /**
     * Returns the first part that exists but is not launched, or -1, which the launch callback
     * uses to skip marking a part.
     */
    private int getCurrentConstIndex(){
        for(int i=0;i<MAX_ANIMAL_NUM;i++){
            if(partObjectIds[i]!=null&&!partLauncheds[i]){
                return i;
            }
        }
        return -1;
    }

    /**
     * Expects a production in the slot. It records the harvest, adds one unit of productId,
     * empties the slot and then recomputes the state, which can drop WORKING to IDLE.
     */
    public void harvest(int index){
        PondProduction production = productions[index];
        game.getInsertActionHelper().insertFishPondHarvestAction(production.pond_production_id,partObjectIds[index]);
        game.getDataManager().getDynamicDataManager().addItemAmount(productId,1,true);
        productions[index] =null;
        updateMachineWithData();
    }

    /**
     * Does nothing when no slot below capacity is empty. Finish time is now plus duration in
     * milliseconds, so a duration of 60 gives a finish 60000 ms later. The new production is
     * passed to the subclass through digestProduction.
     */
    public void tryToProduce(String pond_production_id) {
        int index = getEmptyProductionIndex();
        if(index!=-1){
            PondProduction production = new PondProduction();
            production.pond_production_id = pond_production_id;
            production.item_id = productId;
            production.duration = productDuration;
            production.finish_time = MedievalFarmGame.currentTimeMillis()+production.duration*1000;
            production.pond_object_id = partObjectIds[index];
            digestProduction(production,index);
        }
    }

    public String getPartObjectId(int index){
        return partObjectIds[index];
    }
    public String getPartObjectModelId(int index){
        // Part model ids add a two-digit suffix from the slot: slot 0 gives "-01" and slot 5 gives
        // "-06".
        return get_world_object_model_id()+"-0"+Integer.toString(index+1);
    }
    public DefaultStateMachine<FishWorldSpecialMachine, FWSpecialMachineState> getMachineFSM() {
        return machineFSM;
    }
    public void set_is_launched(int is_launched) {
        this.is_launched = is_launched;
    }
    public boolean isLaunched(){
        return is_launched==1;
    }


    /************************ ui *********************************/
    private void handleTouchUp() {
        // Below the required user level a warning is shown and no state changes. The LobsterPool
        // class picks the message, and every other class shows the other one.
        if(game.getDataManager().getDynamicDataManager().getUserLevel()<levelReq){
            if(getClass()==LobsterPool.class){
                game.getUIManager().getTopUIMenu().setShowWarningWorld(
                        game.getResourceBundleManager().getString("warning.unlock.lobsterPool")
                        ,locationPoints[0][0]-300,locationPoints[0][1]);
            }else{
                game.getUIManager().getTopUIMenu().setShowWarningWorld(
                        game.getResourceBundleManager().getString("warning.unlock.duckSalon")
                        ,locationPoints[0][0]-300,locationPoints[0][1]);
            }
            return;
        }
        FWSpecialMachineState state = getMachineFSM().getCurrentState();
        if(state==FWSpecialMachineState.OLD){
            showConstructConDialog();
        }else if(state==FWSpecialMachineState.CONST_IDLE||state==FWSpecialMachineState.CONST_PUSH){
            if(state!=FWSpecialMachineState.CONST_PUSH)
                machineFSM.changeState(FWSpecialMachineState.CONST_PUSH);
            int tempCapacity = capacity;
            String temp_world_object_model_id = get_world_object_model_id()+"-0"+Integer.toString(tempCapacity+1);
            int duration = game.getDataManager().getStaticDataManager().getObjectDuration(temp_world_object_model_id);
            game.getUIManager().getProductionMenu().openProductionBar(locationPoints[1][0]-50
                    ,locationPoints[1][1]+100,false)
                    .setFWSMConstructionBarData(
                            this,game.getResourceBundleManager().getString(
                            "worldObject."+get_world_object_model_id()+".name")
                            ,duration,finishTime);
        }else if(state==FWSpecialMachineState.CONST_READY){
            // Touching a ready site starts the launch animation.
            machineFSM.changeState(FWSpecialMachineState.CONST_LAUNCHING);
        }else if(state==FWSpecialMachineState.IDLE||state==FWSpecialMachineState.WORKING){
            openToolMenu();
        }
    }

    protected void showConstructConDialog(){
    }
    public void showUpgradeDialog(){
    }

    /**
     * On confirm, with enough coins, the building's data is created on first purchase with zero
     * capacity and an id made from the user id and the current time. A new part is then added.
     * Without enough coins the coin purchase menu opens.
     */
    protected ConfirmMenu.ButtonCallback getConstUpgradeEventHandler(final int reqCoin){
        final FishWorldSpecialMachine self = this;
        return new ConfirmMenu.ButtonCallback() {
            @Override
            public void confirm() {
                if (game.getDataManager().getDynamicDataManager().isEnoughCoin(reqCoin)) {
                    if(self.worldObjectData==null){
                        String temp_world_object_id = GameSetting.user_id + System.currentTimeMillis();
                        ProductionBuildingData productionBuildingData = new ProductionBuildingData();
                        productionBuildingData.capacity = 0;
                        productionBuildingData.finish_time = 0;
                        productionBuildingData.is_launched = 0;
                        productionBuildingData.sub_class = sub_class;
                        productionBuildingData.world_object_id = temp_world_object_id;
                        productionBuildingData.world_object_model_id = get_world_object_model_id();
                        productionBuildingData.world_id = GameSetting.user_id+"-pond";
                        self.setWorldObjectData(productionBuildingData);
                    }
                    addPartObject();
                } else {
                    game.getUIManager().getCoinPayMenu().open();
                }
            }
        };
    }

    /************************* graphic ****************************/
    protected void setCurrentSpine(int place){
        // Old and construction spines are created lazily on first use. The construction spine is
        // reset every time it is chosen. The launched case uses machineSpine as is, since this
        // method never creates it.
        switch (place){
            case SPINE_OLD:
                if(oldMachineSpine==null){
                    createOldSpine();
                }
                currentSpine = oldMachineSpine;
                break;
            case SPINE_CONST:
                if(constructionSpine==null){
                    createConstructSite();
                }
                constructionSpine.resset();
                currentSpine = constructionSpine;
                break;
            case SPINE_LAUNCHED:
                currentSpine = machineSpine;
                break;
        }
        situation = place;
        // Moves the chosen spine to locationPoints[0], because spines not yet current may not have
        // been placed.
        setGraphicPosition();
    }

    protected void setGeneralAnimation(int animationIndex, boolean isLoop) {
        currentSpine.setAnimation(animationIndex);
        currentSpine.setAnimationLoop(isLoop);
    }

    /**
     * Does nothing while the stored capacity is zero. Otherwise it applies the matching skin on
     * the launched spine, so capacity 3 selects "lv3".
     */
    protected void setLevel(int capacity){
        if(this.capacity==0){
            return;
        }
        this.capacity = capacity;
        machineSpine.getSkeleton().setSkin("lv"+Integer.toString(capacity));
    }

    public float getWorldX(){
        return currentSpine.getSkeleton().getX();
    }
    public float getWorldY(){
        return currentSpine.getSkeleton().getY();
    }

    private void setTime(float t) {
        this.time = t;
    }
    /**
     * Compares the timer with the current spine's animation length, so it holds only if setTime(0)
     * ran when the animation started.
     */
    private boolean isAnimationFinished(){
        return time>=currentSpine.getCurrentAnimationDuration();
    }
    private boolean isConstructFinish(){
        return finishTime<MedievalFarmGame.currentTimeMillis();
    }
    @Override
    public void showTouchDownColor(){
        if(currentSpine!=null)
            currentSpine.setColor(0.5f,0.5f,0.5f,1);
    }

    @Override
    public void showTouchUpColor(){
        if(currentSpine!=null)
            currentSpine.setColor(1,1,1,1);
    }

    /**
     * Moves whichever spines exist and recomputes locationPoints; a spine chosen later is placed
     * from those points by setGraphicPosition.
     */
    public void setPosition(int mapX, int mapY) {
        if(worldObjectGraphicPart!=null)
            worldObjectGraphicPart.setPosition(mapX, mapY);
        if(oldMachineSpine!=null){
            oldMachineSpine.setPosition(mapX,mapY);
        }
        if(constructionSpine!=null){
            constructionSpine.setPosition(mapX,mapY);
        }
        setupLocationPoints(mapX, mapY);
    }

    protected void setGraphicPosition(){
        if(currentSpine!=null){
            currentSpine.setPosition(locationPoints[0][0], locationPoints[0][1]);
        }
    }

    @Override
    public void pool() {
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha, int order) {
        // The current spine is updated with parentAlpha before each draw.
        currentSpine.update(parentAlpha);
        currentSpine.draw(batch,parentAlpha);
    }

    @Override
    public void update(float delta, int order) {
        // The timer advances before the state machine updates, so animation-finished checks see
        // this frame's time.
        time += delta;
        machineFSM.update();
    }

    @Override
    public void backup() {
    }

    @Override
    public TouchAble detectTouch(int screenX, int screenY, int pointer, int button){
        // Hit-testing uses only the spine currently shown.
        if(!currentSpine.isInsideGraphicPart(screenX,screenY)){
            return null;
        }
        return this;
    }

    @Override
    public boolean isInsideArea(int x, int y, int i, int i1) {
        return true;
    }

    /**
     * Stores loaded part data in slot index, then recomputes capacity and state.
     */
    public void insertPartObject(String temp_world_object_id,long finish_time,boolean is_launched,int index){
        partObjectIds[index] = temp_world_object_id;
        partFinishTimes[index] = finish_time;
        partLauncheds[index] = is_launched;
        updateMachineWithData();
    }

    /**
     * The new part takes slot capacity, the first slot not counted. It returns with no charge once
     * all six slots count. The coin cost and build duration come from the next part's model id,
     * and the finish time is now plus that duration in milliseconds.
     */
    protected void addPartObject(){
        int tempCapacity = capacity;
        if(tempCapacity>=MAX_ANIMAL_NUM){
            return;
        }
        String temp_world_object_model_id = get_world_object_model_id()+"-0"+Integer.toString(tempCapacity+1);
        int coin = game.getDataManager().getStaticDataManager().getReqCoin(temp_world_object_model_id,1);
        game.getDataManager().getDynamicDataManager().adjustCoin(-coin);
        game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation(
                "coin",locationPoints[0][0],locationPoints[0][1],coin,0);

        long duration = game.getDataManager().getStaticDataManager().getObjectDuration(temp_world_object_model_id);
        partObjectIds[tempCapacity] = GameSetting.user_id+partObjectIdBase+Integer.toString(tempCapacity+1);
        partFinishTimes[tempCapacity] = System.currentTimeMillis()+(duration*1000);
        game.getInsertActionHelper().insertConstructPondObjectAction(partObjectIds[tempCapacity],
                temp_world_object_model_id,worldObjectData.sub_class );

        game.getDataTrackUtilHelper().getDataTrackUtil().trackBuyBuilding(
                temp_world_object_model_id,
                game.getDataTrackUtilHelper().updateEventUserProperty()
        );


        // The new part is unfinished, so this sets finishTime to it and enters CONST_IDLE.
        updateMachineWithData();
    }

    public void instantFinishConstructCallback(){
        // Slot capacity is the part being built, since capacity counts only the finished launched
        // parts before it.
        int index=capacity;
        String temp_world_object_model_id = get_world_object_model_id()+"-0"+Integer.toString(index+1);
        int duration = game.getDataManager().getStaticDataManager().getObjectDuration(temp_world_object_model_id);
        //calculate dia
        int dia = WorldObjectUtil.getInstantFinishDiaNum(game,duration,finishTime);
        finishTime = MedievalFarmGame.currentTimeMillis();
        partFinishTimes[capacity] = finishTime;
        // Horizontal midpoint between two location points; for x values of 100 and 300 it gives
        // 200.
        int centerX = locationPoints[0][0]+(int)((locationPoints[2][0]-locationPoints[0][0])*0.5f);
        int centerY = locationPoints[0][1];
        game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation(
                "premium-coin",centerX,centerY,-dia,0);
        // The diamond change runs with the action helper's extended debug flag set, and the flag
        // is cleared right after.
        game.getInsertActionHelper().setActionDebugData_exten(true);
        game.getDataManager().getDynamicDataManager().adjustDiamond(-dia);
        game.getInsertActionHelper().setActionDebugData_exten(false);
        game.getInsertActionHelper().insertInstantConstructAction(GameSetting.user_id+System.currentTimeMillis(),
                partObjectIds[index]);

        game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond(
                temp_world_object_model_id,
                "instant_finish",
                dia,
                game.getDataTrackUtilHelper().updateEventUserProperty()
        );
    }

    public void instantFishAnimalCallback(){
        // Speeds up the production in slot currentTimeBarIndex, whose slot must hold a production.
        // The base diamond cost is scaled by the share of time left and rounded up. With
        // productDuration 100, a base of 8 and 30000 ms left: 30000/100000*8 = 2.4, which charges
        // 3.
        PondProduction production = productions[currentTimeBarIndex];
        float leftTime = (float)(productDuration*1000.0f);
        float delta = production.finish_time-MedievalFarmGame.currentTimeMillis() ;
        int dia = game.getDataManager().getStaticDataManager().getInstantFinishDiamond(productDuration);
        dia = (int)Math.ceil(delta/(leftTime*1.0f)*dia);
        game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation(
                "premium-coin",locationPoints[0][0],locationPoints[0][1]+200,dia,0);
        game.getInsertActionHelper().setActionDebugData_exten(true);
        // Setting the finish time to now makes hasFinishedProduction treat the production as done
        // from the next millisecond on.
        productions[currentTimeBarIndex].finish_time = MedievalFarmGame.currentTimeMillis();
        game.getDataManager().getDynamicDataManager().adjustDiamond(-dia);
        game.getInsertActionHelper().setActionDebugData_exten(false);
        game.getInsertActionHelper().insertInstantFinishAction(GameSetting.user_id+System.currentTimeMillis(),
                production.pond_production_id,partObjectIds[currentTimeBarIndex]);
        game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond(
                production.item_id,
                "instant_finish",
                dia,
                game.getDataTrackUtilHelper().updateEventUserProperty()
        );

        openToolMenu();
    }

    /**
     * True while fewer than six parts count toward capacity.
     */
    public boolean canUpgradeMachine(){
        return capacity<MAX_ANIMAL_NUM;
    }

    public int getCapacity(){
        return capacity;
    }

    public void setTutorialTouchListener(TutorialAction tutorialTouchListener) {
        this.tutorialTouchListener = tutorialTouchListener;
    }
}
