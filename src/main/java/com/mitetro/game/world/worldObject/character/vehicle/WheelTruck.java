/*
 * Drives the wheel-of-fortune truck. A gdx-ai machine of WheelTruckState moves it along a
 * one-waypoint come or leave path through Vehicle.move, and a click while it is stopped opens the
 * wheel fortune menu.
 */
package com.mitetro.game.world.worldObject.character.vehicle;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.MapVersionControl;
import com.mitetro.game.world.MCTouchListener;
import com.mitetro.game.world.Tile;

public class WheelTruck extends Vehicle{

    public static final int START_ANI=0;
    public static final int STOP_ANI=1;

    private DefaultStateMachine<WheelTruck, WheelTruckState> AIFSM;
    private int[][] comePath;
    private int[][] leavePath;

    /**
     * Tile footprint copied into baseSize: 2 by 1.
     */
    public static final int[] base = {2,1};

    public WheelTruck(MedievalFarmGame game) {
        super(game);

        this.baseSize[0] = base[0];
        this.baseSize[1] = base[1];

        this.boundingSize[0] = 500;
        this.boundingSize[1] = 200;

        // As with Truck, the initial STAY is recorded without running its enter.
        AIFSM = new DefaultStateMachine<WheelTruck, WheelTruckState>(this, WheelTruckState.STAY);

        // Each path is a single waypoint. The second map version adds 15 to the first coordinate
        // and 16 to the second, e.g. {46,3} becomes {61,19}.
        if(MapVersionControl.mapVersion==1) {
            comePath = new int[][]{
                    {46,3}
            };
            leavePath = new int[][]{
                    {66,3}
            };
        }else{
            comePath = new int[][]{
                    {61,19}
            };
            leavePath = new int[][]{
                    {81,19}
            };
        }

        setTouchListener(new MCTouchListener(game, this) {
            @Override
            public void click() {
                // Clicks count only in STAY, the state that COME and LEAVE both end in, so a
                // moving truck ignores them.
                if (AIFSM.getCurrentState() == WheelTruckState.STAY) {
                    if (!game.getUIManager().getWheelFortuneMenu().isVisible())
                        game.getUIManager().getWheelFortuneMenu().open();
                }
            }
        });
    }

    @Override
    public void update(float deltaTime, int groundHeight) {
        super.update(deltaTime, groundHeight);
        AIFSM.update();
    }

    @Override
    protected void updateBoundingBox() {
        // The box spans half of boundingSize[0] to each side (250 for 500), from 100 below the
        // position to boundingSize[1] (200) above it.
        boundingBox[0]=(int) (poX-boundingSize[0]*0.5f);
        boundingBox[1]=(int) (poY-100);
        boundingBox[2]=(int) (poX+boundingSize[0]*0.5f);
        boundingBox[3]=(int) (poY+boundingSize[1]);
    }

    /**
     * Advances pathIndex and, once past the end, clears the x target and returns false; otherwise
     * it targets the waypoint tile's position offset by 96 and 48.
     */
    protected boolean findNextTargetXY(){
        pathIndex++;
        if(pathIndex>=currentPath.length){
            targetXY[0] = 0;
            return false;
        }
        Tile temp = game.getWorldManager().getWorld().getTiles()[currentPath[pathIndex][0]][currentPath[pathIndex][1]];
        targetXY[0] = temp.getPoX()+96;
        targetXY[1] = temp.getPoY()+48;
        return true;
    }

    public DefaultStateMachine<WheelTruck, WheelTruckState> getAIFSM() {
        return AIFSM;
    }

    /**
     * Only pathIndex is reset. move fetches waypoint 0 only once targetXY[0] is 0.
     */
    public void initComePath(){
        currentPath = comePath;
        pathIndex = -1;
    }

    public void initLeavePath(){
        currentPath = leavePath;
        pathIndex = -1;
    }

    public void setAnimation(int index, boolean loop) {
        // Requesting the animation already playing does nothing, so it is not restarted and its
        // loop flag is not changed.
        if (worldObjectGraphicPart.getAnimationIndex()==index) {
            return;
        }
        worldObjectGraphicPart.setAnimation(index);
        worldObjectGraphicPart.setAnimationLoop(loop);
    }

    public void setGraphicPartFlip(boolean isLeft){
        worldObjectGraphicPart.setFlip(isLeft);
    }
}
