/*
 * An NPC whose behaviour runs on a gdx-ai DefaultStateMachine that cycles through IDLE, FISHING
 * and MOVE. Each frame, update advances the machine and then adds the frame time to a shared
 * timer; IDLE and FISHING reset that timer on entry and compare it with their own thresholds. MOVE
 * walks to one of three fixed points, and the entry in flipAtLoc at the same index sets the
 * sprite's facing while it fishes there. A message cloud follows the NPC, and a tap outside TALK
 * opens a tutorial animation chosen by user level.
 */
package com.mitetro.game.fishWorld;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

import com.mitetro.game.UI.menu.NPCMessageMenu;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.MCTouchListener;
import com.mitetro.game.world.worldObject.character.npc.NPC;

public class Fisherman extends NPC{

    /**
     * Each constant overrides only the hooks it needs and the enum-level no-ops cover the rest;
     * onMessage returns false, so telegrams are ignored.
     */
    public enum FishermanState  implements State<Fisherman>{

        /**
         * Entering shows the looping idle animation; leaving hides the message cloud.
         */
        TALK() {

            @Override
            public void enter(Fisherman fisherman) {
                fisherman.setAnimation(Fisherman.IDLE, true);
            }

            @Override
            public void exit(Fisherman fisherman) {
                fisherman.closeMessageCloud();
            }
        },
        /**
         * The fishing animation plays without looping, so isAnimationFinished can become true and
         * let update leave the state.
         */
        FISHING() {

            @Override
            public void enter(Fisherman fisherman) {

                fisherman.setAnimation(Fisherman.FISHING,false);
                fisherman.setTimer(0);
            }

            @Override
            public void update(Fisherman fisherman) {

                // Needs both more than 10 units of frame time since entry and a finished
                // animation; then about 70% of the time the NPC walks, otherwise it rests.
                if (fisherman.getTimer()>10&&fisherman.isAnimationFinished()){
                    if (Math.random()>0.3f){
                        fisherman.getAIFSM().changeState(MOVE);
                    }else
                        fisherman.getAIFSM().changeState(IDLE);

                }
            }
        },
        MOVE() {

            @Override
            public void enter(Fisherman fisherman) {
                fisherman.setAnimation(WALK,true);
                fisherman.setRanMoveTarget();
            }

            @Override
            public void update(Fisherman fisherman) {

                // moveToTargerPoint still returns true on the arrival frame while it clears the
                // target, so the switch to IDLE happens on the following frame.
                if(!fisherman.moveToTargerPoint())
                    fisherman.getAIFSM().changeState(IDLE);
            }
        },
        IDLE() {

            @Override
            public void enter(Fisherman fisherman) {
                fisherman.setAnimation(Fisherman.IDLE, true);
                fisherman.setTimer(0);
            }

            @Override
            public void update(Fisherman fisherman) {
                // About 60% of the time the NPC goes fishing; otherwise changing to IDLE again
                // runs exit and enter, which restarts the timer for another wait of more than 5
                // units.
                if (fisherman.getTimer()>5 && fisherman.isAnimationFinished()) {
                    if (Math.random()>0.4f){
                        fisherman.getAIFSM().changeState(FISHING);
                    }else
                        fisherman.getAIFSM().changeState(IDLE);
                }
            }
        };

        @Override
        public void enter(Fisherman entity) {

        }

        @Override
        public void update(Fisherman entity) {

        }

        @Override
        public void exit(Fisherman entity) {

        }

        @Override
        public boolean onMessage(Fisherman entity, Telegram telegram) {
            return false;
        }


    }

    /**
     * Animation indices, not states; inside the enum they are written as Fisherman.IDLE and
     * Fisherman.FISHING to pick these ints over the enum constants of the same names.
     */
    private final static int IDLE = 0;
    private final static int WALK = 1;
    private final static int FISHING = 2;

    private NPCMessageMenu.MessageCloud messageCloud;
    private DefaultStateMachine<Fisherman, FishermanState> AIFSM;



    /**
     * Fixed world points, indexed together with flipAtLoc, so both arrays must keep the same
     * length.
     */
    private int[][] ranSeq = {{4304,2190},{4652,2005},{4924,2150}};

    private boolean[] flipAtLoc = {true,true,false};

    /**
     * Written by setRanLocation and setRanMoveTarget, and read by setAnimation to choose the flip
     * for the fishing pose.
     */
    private int locationIndex;

    private float timer;

    private boolean isCharFaceLeft = false;

    /**
     * An x of 0 marks that there is no target, so no walk point may have x equal to 0.
     */
    private int[] targetXY;

    public Fisherman(MedievalFarmGame game) {
        super(game);

        AIFSM = new DefaultStateMachine<>(this, FishermanState.IDLE);

        messageCloud = new NPCMessageMenu.MessageCloud(game, 450, 200, 24, 1);
        messageCloud.setIsVisible(false);

        boundingSize[0] = 80;
        boundingSize[1] = 180;


        targetXY = new int[]{0,0};

        final Fisherman self = this;

        setTouchListener(new MCTouchListener(game, this) {
            @Override
            public void click() {
                if (self.getAIFSM().getCurrentState()!= FishermanState.TALK) {
                    // Users below level 44 get tutorial 9, and all others get tutorial 10.
                    if (game.getDataManager().getDynamicDataManager().getUserLevel()<44)
                        game.getUIManager().getTutorialAniMenu().openWithData(9, 0);
                    else
                        game.getUIManager().getTutorialAniMenu().openWithData(10, 0);
               }
            }
        });

    }

    private void closeMessageCloud(){
        messageCloud.setIsVisible(false);
    }


    private float getTimer() {
        return timer;
    }

    private boolean isAnimationFinished() {
        return worldObjectGraphicPart.isAnimationFinished();
    }

    private boolean moveToTargerPoint() {
        // Returning false tells MOVE to stop. When moveToPoint returns false, the target is
        // cleared, so the next call returns false.
        if (targetXY[0]==0)
            return false;
        if (!moveToPoint(targetXY[0], targetXY[1], GameSetting.cFrameTime))
            targetXY[0] = 0;

        return true;
    }

    private void setAnimation(int index, boolean loop){
        worldObjectGraphicPart.setAnimation(index);
        worldObjectGraphicPart.setAnimationLoop(loop);
        // Checks the index just applied, so the per-location flip only overrides facing for the
        // fishing pose.
        if (worldObjectGraphicPart.getAnimationIndex()==FISHING)
            worldObjectGraphicPart.setFlip(flipAtLoc[locationIndex]);
    }

    public void setRanLocation(){
        // Always uses the third point, so position and locationIndex agree before the first
        // fishing flip.
        locationIndex = 2;
        setPosition(ranSeq[locationIndex][0],ranSeq[locationIndex][1]);
    }

    private void setRanMoveTarget() {
        // Math.random is below 1, so the index is 0 to 2; for example, 0.7 times 3 is 2.1, which
        // truncates to 2.
        locationIndex = (int)(Math.random()*((double)ranSeq.length));
        targetXY[0] = ranSeq[locationIndex][0];
        targetXY[1] = ranSeq[locationIndex][1];
        // Faces the sprite toward the target: one flip value when the target lies to the right,
        // the opposite otherwise.
        if (targetXY[0]>poX)
            worldObjectGraphicPart.setFlip(isCharFaceLeft);
        else
            worldObjectGraphicPart.setFlip(!isCharFaceLeft);
    }

    private void setTimer(float setter) {
        timer = setter;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batcher, float parentAlpha, int layerIndex) {

        if (isVisible) {
            worldObjectGraphicPart.draw(batcher, parentAlpha);
            // blend: source alpha, one minus source alpha
            batcher.setBlendFunction(770, 771);

            // Drawn after the NPC so the cloud overlaps it.
            messageCloud.draw(batcher, 1);

            // blend: one, one minus source alpha
            batcher.setBlendFunction(1, 771);
        }

    }

    public DefaultStateMachine<Fisherman, FishermanState> getAIFSM() {
        return AIFSM;
    }

    public void setMessage(String str) {
        // A null or empty message hides the cloud instead of showing an empty one.
        if (str == null || str.equals("")) {
            messageCloud.setIsVisible(false);
        } else {
            messageCloud.setIsVisible(true);
            messageCloud.setMessage(str);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // The cloud stays 140 units above the NPC; matchUIGraphicPart then brings its graphic part
        // in line with the new position.
        messageCloud.setPosition(x, y+140);
        messageCloud.matchUIGraphicPart();
    }


    @Override
    public void update(float deltaTime, int layerIndex) {
        super.update(deltaTime, layerIndex);
        AIFSM.update();

        // Added after the state update, so a state that reset the timer on entry this frame
        // already holds this frame's delta.
        timer += deltaTime;
    }
}
