/*
 * Drives the delivery truck through its order cycle. A gdx-ai state machine of TruckState values
 * moves it between standby, loading, sending goods and returning with coins, and each frame update
 * steps that machine while Vehicle.move walks the active tile path. When a leg of a path begins,
 * findNextTargetXY picks the animation, flip and visible cargo slot from the current state and the
 * leg index. The timer, reset by setAnimation, lets LOAD_GOOD wait for a one-shot animation. Three
 * one-shot tutorial actions are fired from the touch handler and the state callbacks.
 */
package com.mitetro.game.world.worldObject.character.vehicle;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.esotericsoftware.spine.Skeleton;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.MapVersionControl;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.tutorial.TutorialAction;
import com.mitetro.game.world.MCTouchListener;
import com.mitetro.game.world.Tile;
import com.mitetro.game.world.WorldObjectSpine;

public class Truck extends Vehicle{

    /**
     * Tutorial hooks are one-shot: each is cleared right after its callback runs, so it fires at
     * most once per set call.
     */
    private TutorialAction cameraFocusListener=null;
    private TutorialAction tutorialTouchListener=null;
    private TutorialAction completeOrderListener=null;
    
    public static final int DOWN_LEFT_BOX=0;
    public static final int LEFT_BOX=1;
    public static final int UP=2;
    public static final int UP_LEFT=3;
    public static final int UP_LEFT_STOP=4;
    public static final int DOWN_LEFT_READY_BOX=5;
    /**
     * Skin indices for setSkin, matching positions in graphicNames; EMPTY (5) is one past the last
     * slot name.
     */
    public static final int GOLD_VERT=3;
    public static final int GOLD_UP=4;
    public static final int EMPTY=5;
    public static final int BOX_DOWN=0;
    public static final int BOX_HORI=1;
    public static final int BOX_UP=2;
    /**
     * Tile footprint copied into baseSize: 1 by 2.
     */
    public static final int[] base = {1,2};

    /**
     * Spine slot names toggled by setSkin; their order must stay in step with the skin index
     * constants.
     */
    private static final String[] graphicNames= {
        "box_down_l", "box_gold_l","box_up_l", "gold_up", "gold_up_l"
    };

    /**
     * Seconds since the last setAnimation call, compared with the animation duration by
     * isAnimationFinished.
     */
    protected float timer=0;

    private DefaultStateMachine<Truck, TruckState> AIFSM;

    public Truck(MedievalFarmGame game) {
        super(game);
        // DefaultStateMachine only records the initial state, so STANDBY.enter does not run here;
        // positioning happens on the first changeState.
        AIFSM=new DefaultStateMachine<Truck, TruckState>(this , TruckState.STANDBY);
        this.baseSize[0] = base[0];
        this.baseSize[1] = base[1];
        this.boundingSize[0] = 240;
        this.boundingSize[1] = 200;

        // The speeds keep a 2:1 ratio, 170 horizontally to 85 vertically.
        xSpeed = 170;
        ySpeed = 85;

        // Both layouts use the same route shape, and the second map version adds 15 to both
        // coordinates, e.g. {40,7} becomes {55,22}. Each pair indexes getTiles()[first][second].
        if(MapVersionControl.mapVersion==1){
            sendGoodPath = new int[][]{
                    {40,7},{41,6}, {62,6}
            };

            // The path ends on the standby tile, {40,20} here and {55,35} below, so
            // STANDBY.enter's repositioning lands where the drive stopped.
            backCoinPath = new int[][]{
                    {38,6},{40,8}, {40,20}
            };
        }else{
            sendGoodPath = new int[][]{
                    {55,22},{56,21}, {77,21}
            };

            backCoinPath = new int[][]{
                    {53,21},{55,23}, {55,35}
            };
        }

        setTouchListener(new MCTouchListener(game, this) {
            @Override
            public void click() {
                // Clicks are ignored while the truck is moving or loading. collectOrder is tried
                // first, and the order menu is opened only when that returns false and the menu is
                // not already showing.
                if (AIFSM.getCurrentState() == TruckState.STANDBY) {
                    if (!game.getGameManager().getTruckOrderManager().collectOrder()) {
                        if (!game.getUIManager().getTruckOrderMenu().isVisible()) {
                            game.getUIManager().getTruckOrderMenu().open();
                        }
                    }
                    // Any standby click fires the tutorial touch action, whether or not an order
                    // was collected.
                    if(tutorialTouchListener!=null){
                        tutorialTouchListener.callback();
                        tutorialTouchListener=null;
                    }
                }
            }
        });
    }

    @Override
    public void update(float deltaTime, int groundHeight) {
        super.update(deltaTime, groundHeight);
        // The state machine runs after the base update and before the timer advances, so on the
        // first frame after setAnimation isAnimationFinished still sees 0.
        AIFSM.update();

        timer+=deltaTime;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float deltaTime, int groundHeight) {
        if (isVisible) {
            // The graphic part is advanced by 1.25 times the frame delta, so animations play a
            // quarter faster than real time.
            worldObjectGraphicPart.draw(batch, deltaTime*1.25f);
        }
    }

    @Override
    protected void updateBoundingBox() {
        // Fixed box 400 wide and 300 tall around the position: 200 to each side, 100 below and 200
        // above. boundingSize is not read here.
        boundingBox[0]=(int) (poX-200);
        boundingBox[1]=(int) (poY-100);
        boundingBox[2]=(int) (poX+200);
        boundingBox[3]=(int) (poY+200);
    }

    public void playTruckSound(SoundManager.FarmSound sound){
        // The sound is played with the main screen's inverse zoom ratio as its second argument.
        game.getSoundManager().play(sound, game.getMainScreen().getInverseZoomRatio());
    }

    public void collectCoinCallback(){
        if(tutorialTouchListener!=null){
            tutorialTouchListener.callback();
            tutorialTouchListener=null;
        }
    }

    public void firstComeCallback(){
        if(cameraFocusListener!=null){
            cameraFocusListener.callback();
            cameraFocusListener=null;
        }
    }

    public void sendGoodCallback(){
        if(completeOrderListener!=null){
            completeOrderListener.callback();
            completeOrderListener=null;
        }
    }

    /**
     * Resetting pathIndex to -1 and x to 0 makes the next move() call fetch waypoint 0, because 0
     * in targetXY[0] means no current target.
     */
    public void initBackCoinPath(){
        currentPath = backCoinPath;
        pathIndex = -1;
        targetXY[0]=0;
        targetXY[1]=0;
    }

    public void initSendGoodPath(){
        currentPath = sendGoodPath;
        pathIndex = -1;
        targetXY[0]=0;
        targetXY[1]=0;
    }

    private int[][] sendGoodPath;
    private int[][] backCoinPath;


    @Override
    protected boolean findNextTargetXY(){
        // Same waypoint rule as Vehicle, plus per-leg visuals. On a three-point path, successive
        // calls give legs 0, 1 and 2, then pathIndex 3 returns false.
        pathIndex++;
        if (pathIndex >= currentPath.length) {
            targetXY[0] = 0;
            return false;
        }
        Tile temp = game.getWorldManager().getWorld().getTiles()[currentPath[pathIndex][0]][currentPath[pathIndex][1]];

        targetXY[0] = temp.getPoX()+96;
        targetXY[1] = temp.getPoY()+48;


        // When sending, leg 0 uses animation 0 with box_down_l, leg 1 uses animation 1 with
        // box_gold_l, and later legs use animation 3 with box_up_l.
        if (AIFSM.getCurrentState() == TruckState.SNED_GOOD) {
            if (pathIndex == 0) {
                setAnimation(0, true);
                setGraphicPartFlip(false);
                setSkin(0);
            }
            else if (pathIndex == 1) {
                setAnimation(1, true);
                setGraphicPartFlip(false);
                setSkin(1);
            }
            else {
                setAnimation(3, true);
                setGraphicPartFlip(false);
                setSkin(2);
            }
        }
        else if (AIFSM.getCurrentState() == TruckState.BACK_COIN || AIFSM.getCurrentState() == TruckState.FIRST_COME) {
            if (pathIndex == 0) {
                setAnimation(3, true);
                setGraphicPartFlip(false);
                if(AIFSM.getCurrentState() == TruckState.BACK_COIN){
                    setSkin(4);
                }
            }
            else if (pathIndex == 1) {
                setAnimation(2, true);
                setGraphicPartFlip(false);
                if(AIFSM.getCurrentState() == TruckState.BACK_COIN) {
                    setSkin(3);
                }
            }
            else {
                setAnimation(3, true);
                setGraphicPartFlip(true);
                if(AIFSM.getCurrentState() == TruckState.BACK_COIN) {
                    setSkin(4);
                }
            }
        }

        return true;

    }

    public DefaultStateMachine<Truck, TruckState> getAIFSM() {
        return  AIFSM;
    }

    /**
     * Switching to animation 3 before the requested one means a request for the current index
     * still goes through a change. Resetting timer restarts the isAnimationFinished clock.
     */
    public void setAnimation(int index, boolean loop) {
        worldObjectGraphicPart.setAnimation(3);
        worldObjectGraphicPart.setAnimation(index);
        worldObjectGraphicPart.setAnimationLoop(loop);
        timer=0;
    }

    public void setGraphicPartFlip(boolean isLeft){
        worldObjectGraphicPart.setFlip(isLeft);
    }

    // EMPTY hides every cargo slot; any other index shows only that slot
    public void setSkin(int index){
        // The graphic part must be a WorldObjectSpine for this cast. A slot is hidden by setting
        // its colour alpha to 0 and shown by setting it to 1. For example, setSkin(4) shows only
        // gold_up_l, and an index such as 6 matches no slot and hides all five.
        Skeleton skeleton=((WorldObjectSpine) worldObjectGraphicPart).getSkeleton();
        if (index==5) {
            for (int i=0; i<graphicNames.length; i++) {
                skeleton.findSlot(graphicNames[i]).getColor().set(1,1,1,0);
            }
        }
        else {
            for (int i=0; i<5; i++) {
                if (i!=index) {
                    skeleton.findSlot(graphicNames[i]).getColor().set(1,1,1,0);
                }
                else {
                    skeleton.findSlot(graphicNames[i]).getColor().set(1,1,1,1);
                }
            }
        }
    }

    public boolean isAnimationFinished() {
        // Elapsed seconds are compared with the current animation's duration, so a looping
        // animation also reports finished once one duration has passed.
        int animationIndex=worldObjectGraphicPart.getAnimationIndex();
        if (timer>=worldObjectGraphicPart.getAnimationDuration(animationIndex)) {
            return true;
        }
        return false;
    }

    public void onStandBy() {
        // Re-enables the truck button in the order menu whenever STANDBY is entered.
        game.getUIManager().getTruckOrderMenu().getTaskInfoHolder().setIsLockTruckButton(false);
    }

    public void showGoldWithStandBy() {
        // changeState runs STANDBY.enter, which repositions the truck and sets its animation but
        // not its skin, so the gold slot is shown afterwards. The path reset makes the next move
        // start from waypoint 0.
        AIFSM.changeState(TruckState.STANDBY);
        setSkin(4);

        pathIndex = -1;
        targetXY[0] = 0;
        targetXY[1] = 0;
    }

    public void setTutorialTouchListener(TutorialAction action){
        tutorialTouchListener = action;
    }

    public void setCameraFocusListener(TutorialAction action){
        cameraFocusListener=action;
    }

    public void setCompleteOrderListener(TutorialAction action){
        completeOrderListener = action;
    }
}
