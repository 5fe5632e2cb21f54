/*
 * Base class for placed traps. A gdx-ai state machine over TrapState plays DROP once and then
 * settles into a looping IDLE, and TO_READY likewise plays once before a looping READY. update
 * adds the frame delta to time and runs the machine. Every state's enter resets time and picks an
 * animation through the subclass's setAnimation, so isAnimationFinished measures time spent in the
 * current state against the duration of the current animation. autoAdd and autoRemove put the trap
 * into and out of the fish world.
 */
package com.mitetro.game.fishWorld;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.VisibleGameObject;
import com.mitetro.game.world.WorldObjectSpine;

public abstract class Trap extends VisibleGameObject {
    /**
     * Animation ids that the states hand to setAnimation; each subclass decides how an id maps
     * onto its spine.
     */
    protected final static int ANI_DROP = 0;
    protected final static int ANI_IDLE = 1;
    protected final static int ANI_TO_READY = 2;
    protected final static int ANI_READY = 3;

    protected MedievalFarmGame game;
    protected WorldObjectSpine spine;
    protected com.badlogic.gdx.ai.fsm.DefaultStateMachine<Trap, TrapState> trapFSM;

    public enum TrapState implements State<Trap> {
        DROP() {
            @Override
            public void enter(Trap trap) {
                trap.setTime(0);
                // Time is reset before the animation starts, so the duration check in update
                // counts from the start of this state.
                trap.setAnimation(ANI_DROP, false);
            }

            @Override
            public void update(Trap trap) {
                // Once the non-looping drop animation has run its full duration, the trap idles.
                if (trap.isAnimationFinished()) trap.getFSM().changeState(IDLE);
            }
        },
        IDLE() {
            @Override
            public void enter(Trap trap) {
                trap.setTime(0);
                trap.setAnimation(ANI_IDLE, true);
            }
        },
        TO_READY() {
            @Override
            public void enter(Trap trap) {
                trap.setTime(0);
                trap.setAnimation(ANI_TO_READY, false);
            }

            @Override
            public void update(Trap trap) {
                // No transition here enters TO_READY; it takes a changeState call on getFSM(), and
                // it ends in the looping READY.
                if (trap.isAnimationFinished()) trap.getFSM().changeState(READY);
            }
        },
        READY() {
            @Override
            public void enter(Trap trap) {
                trap.setTime(0);
                trap.setAnimation(ANI_READY, true);
            }
        };

        @Override
        public void enter(Trap trap) {

        }

        @Override
        public void update(Trap trap) {

        }

        @Override
        public void exit(Trap trap) {

        }

        @Override
        public boolean onMessage(Trap trap, Telegram telegram) {
            return false;
        }
    }

    /**
     * Implementations must make id the spine's current animation, because isAnimationFinished then
     * reads that animation's duration.
     */
    protected abstract void setAnimation(int id, boolean isLoop);

    public Trap(MedievalFarmGame game, WorldObjectSpine spine) {
        this.game = game;
        this.spine = spine;
        this.trapFSM = new DefaultStateMachine<Trap, TrapState>(this, TrapState.DROP);
    }

    public DefaultStateMachine<Trap, TrapState> getFSM() {
        return trapFSM;
    }

    private float time;

    @Override
    public void update(float delta, int zIndex) {
        time += delta;
        trapFSM.update();
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha, int zIndex) {
        spine.update(parentAlpha);
        spine.draw(batch, parentAlpha);
    }

    @Override
    public boolean isInsideArea(int x, int y, int width, int height) {
        return spine.isInsideArea(x, y, width, height);
    }

    private boolean isAnimationFinished() {
        // e.g. a 1.5 second drop animation counts as finished on the first update where the time
        // since DROP.enter reaches 1.5.
        return time >= spine.getCurrentAnimationDuration();
    }

    protected void setTime(float time) {
        this.time = time;
    }

    public void setPosition(int x, int y) {
        spine.setPosition(x, y);
    }

    public void autoAdd(int x, int y) {
        // Index 2 must match the one in autoRemove, so the trap is removed from the same place it
        // was added.
        game.getFishWorldManager().getFishWorld().addGameObject(this, 2);
        setPosition(x, y);
    }

    public void autoRemove() {
        game.getFishWorldManager().getFishWorld().removeGameObject(this, 2);
    }
}
