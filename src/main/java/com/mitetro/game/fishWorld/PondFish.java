/*
 * Simulates one pond fish. A gdx-ai state machine over PondFishState picks the behaviour. Each
 * state drives the fish through private helpers that set speed, depthRange and flip, then step the
 * position and depth. update adds the frame delta to time, which the states compare with their
 * timeouts, and then runs the machine; the movement helpers instead step by
 * GameSetting.cFrameTime, or by the Gdx frame delta in escape. Depth doubles as the spine alpha
 * and is clamped to depthRange, so raising or lowering it fades the fish in or out, and a hidden
 * fish skips drawing and has its depth pinned to depthRange[0].
 */
package com.mitetro.game.fishWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.AABBBoundingBox;
import com.mitetro.game.tool.BoundingBox;
import com.mitetro.game.world.VisibleGameObject;
import com.mitetro.game.world.WorldObjectSpine;

/**
 * Pond fish driven by PondFishState. speed.x, speed.y and speed.z are added to x, y and depth each
 * step, scaled by the frame time. setFishZone must be called before the first update, because SWIM
 * reads fishZone; setCurrentLure must be called before CHASE_LURE.
 */
public class PondFish extends VisibleGameObject {
    /**
     * PASSIVE and ACTIVE are the two values escape stores in state to pick its behaviour for the
     * current action period.
     */
    private static final int PASSIVE = 1;
    private static final int ACTIVE = 0;
    private static final float ACTIVE_WEIGHT = 50;
    private static final float PASSIVE_WEIGHT = 35;
    private static final float STANDARD_WEIGHT = 20;

    private MedievalFarmGame game;
    private WorldObjectSpine worldObjectSpine;
    private DefaultStateMachine<PondFish, PondFishState> pondFishFSM;

    /**
     * Serves as the movement box for move, moveBack and isInFishZone, the centre target for
     * calculateMoveBackSpeed and the fish id source for jump; each of these dereferences it.
     */
    private FishZone fishZone;
    /**
     * Seconds since the last setTime(0), advanced by update; the states read it for their 5, 2 and
     * 1 second timeouts.
     */
    private float time;
    private float x, y;
    /**
     * Lower and upper bound that setDepth clamps depth into; each speed helper re-rolls both.
     */
    private float[] depthRange;
    private float depth;
    /**
     * x and y are world units per second, z is the change in depth per second.
     */
    private Vector3 speed;

    // lure
    private PhysicRope.Lure currentLure;
    /**
     * False hides the fish in draw and pins depth to depthRange[0] in setDepth.
     */
    private boolean isVisible;
    private boolean isAllowJump;

    public enum PondFishState implements State<PondFish> {
        SWIM_BACK() {
            @Override
            public void enter(PondFish pondFish) {
                pondFish.calculateMoveBackSpeed();
            }

            @Override
            public void update(PondFish pondFish) {
                // moveBack returns true while the fish is still outside the zone box, so the
                // switch to SWIM happens on the first step that lands inside.
                if (!pondFish.moveBack()) {
                    pondFish.getAIFSM().changeState(SWIM);
                }
            }
        },
        SWIM() {
            @Override
            public void enter(PondFish pondFish) {
                pondFish.setAnimation(0);
                pondFish.setTime(0);
                pondFish.randomNormalSpeed();
                pondFish.setIsVisible(true);
            }

            @Override
            public void update(PondFish pondFish) {
                // A refused step leaves the fish in place; inside the zone a new random heading is
                // tried on the next frame, while outside it the fish heads for the zone middle.
                if (!pondFish.move(true)) {
                    if (pondFish.isInFishZone()) pondFish.randomNormalSpeed();
                    else pondFish.getAIFSM().changeState(SWIM_BACK);
                }
                // Every 5 seconds the fish jumps with probability 0.7 (a random value above 0.3);
                // otherwise it only re-rolls its heading.
                if (pondFish.getTime() > 5f) {
                    pondFish.setTime(0);
                    if (Math.random() > 0.3f) pondFish.getAIFSM().changeState(JUMP);
                    else pondFish.randomNormalSpeed();
                }
            }
        },
        FORCE_JUMP() {
            @Override
            public void enter(PondFish pondFish) {
                // Unlike JUMP, this passes forcedJump = true, so the count of fish already jumping
                // is ignored; a refused jump still returns straight to SWIM.
                if (pondFish.jump(true)) pondFish.setTime(0);
                else pondFish.getAIFSM().changeState(SWIM);
            }

            @Override
            public void update(PondFish pondFish) {
                // The hidden fish keeps swimming inside the zone for 5 seconds, then SWIM.enter
                // shows it again at its new spot.
                if (pondFish.getTime() > 5f) {
                    pondFish.getAIFSM().changeState(SWIM);
                } else pondFish.move(true);
            }
        },
        JUMP() {
            @Override
            public void enter(PondFish pondFish) {
                // A refused jump (hidden fish, or another jump already counted by the manager)
                // returns to SWIM without resetting time.
                if (pondFish.jump(false)) pondFish.setTime(0);
                else pondFish.getAIFSM().changeState(SWIM);
            }

            @Override
            public void update(PondFish pondFish) {
                if (pondFish.getTime() > 5f) {
                    pondFish.getAIFSM().changeState(SWIM);
                } else pondFish.move(true);
            }
        },
        RUN_AWAY() {
            @Override
            public void enter(PondFish pondFish) {
                pondFish.calculateRunAwaySpeed();
                pondFish.setTime(0);
            }

            @Override
            public void update(PondFish pondFish) {
                pondFish.move(true);
                // After 2 seconds of darting, a selected fish goes after the lure and any other
                // fish is hidden in IDLE.
                if (pondFish.getTime() > 2f) {
                    if (pondFish.isSelected()) pondFish.getAIFSM().changeState(CHASE_LURE);
                    else pondFish.getAIFSM().changeState(IDLE);
                }

            }
        },
        CHASE_LURE() {
            @Override
            public void enter(PondFish pondFish) {
                pondFish.setIsVisible(true);
            }

            @Override
            public void update(PondFish pondFish) {
                // Speed is re-aimed at the lure every frame and the zone check is off, so the fish
                // may leave the zone while chasing.
                pondFish.updateSpeedToLure();
                pondFish.move(false);
                // Within 40 units on both axes (a square, not a circle) the first eat phase
                // starts.
                if (pondFish.isLureNearArea(40f)) {
                    pondFish.getAIFSM().changeState(EAT_LURE_PHASE1);
                }
            }
        },
        EAT_LURE_PHASE1() {
            @Override
            public void enter(PondFish pondFish) {
                pondFish.setTime(0);
                pondFish.eatLurePhaseOne();
            }

            @Override
            public void update(PondFish pondFish) {
                if (pondFish.getTime() > 1f) {
                    // After 1 second the looser 50-unit box is tested, so a lure that drifted up
                    // to 10 units farther still counts; e.g. an x offset of 45 goes on to
                    // EAT_LURE_PHASE2.
                    if (!pondFish.isLureNearArea(50f)) {
                        pondFish.getAIFSM().changeState(CHASE_LURE);
                    } else pondFish.getAIFSM().changeState(EAT_LURE_PHASE2);
                }
            }
        },
        EAT_LURE_PHASE2() {
            @Override
            public void enter(PondFish pondFish) {
                pondFish.setTime(0);
                pondFish.eatLurePhaseTwo();
            }

            @Override
            public void update(PondFish pondFish) {

            }
        },
        ESCAPE() {
            @Override
            public void enter(PondFish pondFish) {
                // Animation 1 plays only while escaping; exit restores animation 0.
                pondFish.setAnimation(1);
            }

            @Override
            public void exit(PondFish pondFish) {
                pondFish.setAnimation(0);
            }

            @Override
            public void update(PondFish pondFish) {
                pondFish.escape();
            }
        },
        IDLE() {
            @Override
            public void enter(PondFish pondFish) {
                // IDLE only hides the fish; with the empty default update the fish holds still
                // until another changeState.
                pondFish.setIsVisible(false);
            }
        };
        @Override
        public void enter(PondFish pondFish) {

        }

        @Override
        public void update(PondFish pondFish) {

        }

        @Override
        public void exit(PondFish pondFish) {

        }

        @Override
        public boolean onMessage(PondFish pondFish, Telegram telegram) {
            return false;
        }
    }

    private void setAnimation(int id) {
        worldObjectSpine.setAnimation(id);
    }

    public PondFish(MedievalFarmGame game, WorldObjectSpine worldObjectSpine) {
        speed = new Vector3();
        // setup depth
        depth = 0;
        // Starts at [0, 1] until the first speed helper narrows it.
        depthRange = new float[2];
        depthRange[0] = 0;
        depthRange[1] = 1f;

        isVisible = true;
        isAllowJump = true;
        weight = 30;
        time = 0;

        this.game = game;
        this.worldObjectSpine = worldObjectSpine;
        // The machine starts with SWIM as its current state without running SWIM.enter, so
        // randomNormalSpeed below supplies the first heading; it must follow the worldObjectSpine
        // assignment because it sets the flip.
        this.pondFishFSM = new DefaultStateMachine<PondFish, PondFishState>(this, PondFishState.SWIM);
        randomNormalSpeed();
    }

    public DefaultStateMachine<PondFish, PondFishState> getAIFSM() {
        return pondFishFSM;
    }

    public float getTime() {
        return time;
    }

    public boolean isSelected() {
        return isSelected;
    }

    private boolean isSelected;
    private final float weight;

    /**
     * Ranges: x in [-30, 30), y in [-15, 15), z in [-0.25, 0.25). Depth is kept in [0.05, 0.25) to
     * [0.3, 0.45), so the lower bound always stays below the upper.
     */
    private void randomNormalSpeed() {
        speed.x = (float) (Math.random() * 60 - 30);
        speed.y = (float) (Math.random() * 30 - 15);
        speed.z = (float) (Math.random() * 0.5f - 0.25f);
        depthRange[0] = (float) (Math.random() * 0.2f + 0.05f);
        depthRange[1] = (float) (Math.random() * 0.15f + 0.3f);

        // Flip follows the sign of speed.x, because speed.x drives x.
        if (speed.x > 0) worldObjectSpine.setFlip(true);
        else worldObjectSpine.setFlip(false);
    }

    private void calculateMoveBackSpeed() {
        AABBBoundingBox aabbBoundingBox = fishZone.getAABBBoundingBox();

        speed.x = aabbBoundingBox.getMiddleX() - x;
        speed.y = aabbBoundingBox.getMiddleY() - y;
        // z is cleared before speed.nor() and re-rolled after it, so only the x/y offset to the zone
        // middle goes into that call.
        speed.z = 0;
        speed.nor();
        // Unit direction times 60: a fish at (100, 0) with the zone middle at (0, 0) gets speed
        // (-60, 0).
        speed.x *= 60f;
        speed.y *= 60f;

        // The z re-roll spans [-0.5, 0.5), twice the SWIM range, and depthRange[0] starts at 0.1
        // instead of 0.05.
        speed.z = (float) (Math.random() * 1f - 0.5f);
        depthRange[0] = (float) (Math.random() * 0.2f + 0.1f);
        depthRange[1] = (float) (Math.random() * 0.15f + 0.3f);

        if (speed.x > 0) worldObjectSpine.setFlip(true);
        else worldObjectSpine.setFlip(false);
    }

    private void calculateRunAwaySpeed() {

        speed.x = (float) (Math.random() * 2 - 1);
        // keep only the random direction
        speed.x /= Math.abs(speed.x);
        // x becomes ±250, so the fish always darts sideways at full speed.
        speed.x *= 250;
        // y is drawn from [-50, 50), a small drift next to the 250 on x.
        speed.y = (float) (Math.random() * 100) - 50;
        // A negative z sinks depth, and therefore alpha, towards depthRange[0] = 0, fading the
        // fish out.
        speed.z = -0.15f;

        depthRange[0] = 0;
        depthRange[1] = (float) (Math.random() * 0.15f + 0.35f);

        if (speed.x > 0) worldObjectSpine.setFlip(true);
        else worldObjectSpine.setFlip(false);
    }

    /**
     * Unlike move, every step is committed; the boolean is true while the new position is still
     * outside the zone box.
     */
    private boolean moveBack() {
        float delta = GameSetting.cFrameTime;
        float nextX = speed.x * delta + x;
        float nextY = speed.y * delta + y;
        setDepth(depth + speed.z * delta);
        setPosition(nextX, nextY);

        return !fishZone.getFishZoneBoundingBox().isInBoundBox((int) x, (int) y);
    }

    private float actionTimer;
    private int state;

    private Vector2 fishingPoint = new Vector2();


    /**
     * Runs timed action periods: when actionTimer runs out, a new period is chosen, passive with
     * probability 0.45 and active otherwise, and its speed is then held until the timer expires
     * again.
     */
    private void escape() {
        // Uses the Gdx frame delta, not the GameSetting.cFrameTime used by the other movement
        // helpers.
        float delta = Gdx.graphics.getDeltaTime();
        if (actionTimer > 0) {
            actionTimer -= delta;
        } else if (actionTimer <= 0) {
            if (Math.random() < 0.45f) {
                state = PASSIVE;
            } else {
                state = ACTIVE;
            }
            if (state == PASSIVE) {
                // passive
                actionTimer = (float) Math.random() * (1.2f / 1.4f);
                // Passive: speed is a third of the offset to fishingPoint, so an x offset of 300
                // gives speed.x 100, and z is 0.5 / 3, which raises depth.
                speed.set(fishingPoint.x - x, fishingPoint.y - y, 0.5f);
                speed.scl(1 / 3f);
            } else {
                // active
                actionTimer = (float) Math.random() * 0.6f;
                speed.set(fishingPoint.x - x, fishingPoint.y - y, 0.5f);
                float pCurrent = speed.len();
                speed.nor();
                // Active: the unit direction to fishingPoint is turned by up to 90 degrees either
                // way about the z axis, then scaled by a negative factor in [45, 90), so the fish
                // pulls away from the point within a half-circle and depth falls.
                speed.rotate((float) (Math.random() * 180.0f - 90), 0, 0, 1);
                speed.scl(-(float) (Math.random() * 30f * 1.5f + 45));
                float tCurrent = speed.len();
                if (tCurrent > 120) {
                    speed.scl(0.2f);
                    tCurrent = speed.len();
                }
                // When the distance pCurrent exceeds the new speed, speed is scaled by their ratio
                // but never below 0.5; e.g. pCurrent 200 and tCurrent 60 give 0.3, raised to 0.5,
                // so the speed becomes 30.
                if (pCurrent > tCurrent) {
                    float scale = tCurrent / pCurrent;
                    if (scale < 0.5f) scale = 0.5f;
                    speed.scl(scale);
                }
            }
        }
        // Each axis is clamped to ±120 separately; e.g. a passive offset of 600 gives speed.x 200,
        // which is cut to 120.
        if (Math.abs(speed.x) > 120) {
            speed.x = speed.x < 0 ? -120 : 120;
        }
        if (Math.abs(speed.y) > 120) {
            speed.y = speed.y < 0 ? -120 : 120;
        }

        setPosition(speed.x * delta + x, speed.y * delta + y);
        setDepth(depth + speed.z * delta);
        if (speed.x > 0) worldObjectSpine.setFlip(true);
        else worldObjectSpine.setFlip(false);
    }

    /**
     * Depth is stepped even when the move is refused, so fading continues; with checkZone the
     * position is kept only if the next point, cast to int, lies in the zone box, and false tells
     * the caller the step was refused.
     */
    private boolean move(boolean checkZone) {
        float delta = GameSetting.cFrameTime;
        float nextX = speed.x * delta + x;
        float nextY = speed.y * delta + y;
        setDepth(depth + speed.z * delta);

        BoundingBox boundingBox = fishZone.getFishZoneBoundingBox();
        if (checkZone && boundingBox.isInBoundBox((int) nextX, (int) nextY)) setPosition(nextX, nextY);
        else if (!checkZone) setPosition(nextX, nextY);
        else return false;

        return true;
    }

    private boolean jump(boolean forcedJump) {
        // A jump is allowed only for a visible fish while jumps are enabled and, unless forced,
        // while the manager counts no other jumping fish.
        if (isVisible && isAllowJump && (game.getFishAnimationEffectManager().getCurrentJumpFishCount() < 1 || forcedJump)) {
            // isVisible is cleared before setDepth, so the depth stored is depthRange[0], not 0.
            setIsVisible(false);
            setDepth(0);
            boolean flip = false;
            if (Math.random() > 0.5f) flip = true;
            game.getFishAnimationEffectManager().addWorldFishAnimationEffect(fishZone.getARanFishModeId(), (int) this.x, (int) this.y, flip, 1);
            // The fish reappears 182 units right of its old spot when flip is true, and 182 units
            // left otherwise.
            setPosition(flip ? this.x + 182f : this.x - 182f, this.y);

            return true;
        } else return false;
    }

    private boolean isInFishZone() {
        return fishZone.getFishZoneBoundingBox().isInBoundBox((int) x, (int) y);
    }

    /**
     * time grows by the delta passed in, and the FSM states compare it to their timeouts in the
     * same call.
     */
    public void update(float delta, int zIndex) {
        time += delta;
        pondFishFSM.update();
    }

    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha, int zIndex) {
        if (!isVisible) return;

        worldObjectSpine.update(parentAlpha);
        worldObjectSpine.draw(batch, parentAlpha);
    }

    @Override
    public boolean isInsideArea(int xPad, int yPad, int width, int height) {
        return true;
    }

    /**
     * The spine gets the position truncated to int, while x and y keep the float value so that
     * small steps accumulate.
     */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;

        worldObjectSpine.setPosition((int) x, (int) y);
    }

    public void setTime(float time) {
        this.time = time;
    }

    public void setFishZone(FishZone pondFishMovePath) {
        this.fishZone = pondFishMovePath;
    }

    /**
     * Example with depthRange [0.1, 0.4]: 0.5 is stored as 0.4 and 0.05 as 0.1, and the stored
     * depth then becomes the spine alpha.
     */
    public void setDepth(float depth) {
        if (!isVisible) depth = depthRange[0];
        else if (depth < depthRange[0]) depth = depthRange[0];
        else if (depth > depthRange[1]) depth = depthRange[1];
        this.depth = depth;

        worldObjectSpine.setAlpha(this.depth);
    }

    private void updateSpeedToLure() {
        // A lure at (30, 40) seen from a fish at the origin gives speed (36, 48); the z left by
        // nor is 0 until it is overwritten below.
        speed.set(currentLure.getX() - x, currentLure.getY() - y, 0);
        speed.nor().scl(60f, 60f, 1);
        // A positive z raises depth toward depthRange[1], making the fish clearer as it chases.
        speed.z = 0.15f;

        if (speed.x > 0) worldObjectSpine.setFlip(true);
        else worldObjectSpine.setFlip(false);
    }

    private void eatLurePhaseOne() {
        currentLure.eatLurePhaseOne();
    }

    private void eatLurePhaseTwo() {
        currentLure.eatLurePhaseTwo();
    }

    private boolean isLureNearArea(float round) {
        // The comparisons are strict: a fish exactly round units away on either axis is not near.
        return x > currentLure.getX() - round && x < currentLure.getX() + round && y > currentLure.getY() - round && y < currentLure.getY() + round;
    }

    public void setCurrentLure(PhysicRope.Lure lure) {
        currentLure = lure;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Does the same hiding, depth reset and 182-unit shift as jump, but with no visibility or
     * jump-count check and with the fishing manager's current fish id.
     */
    public void showJumpCollect() {
        setIsVisible(false);
        setDepth(0);
        boolean flip = false;
        if (Math.random() > 0.5f) flip = true;
        String fishModelId = game.getGameManager().getFishingManager().getCurrentFishId();
        game.getFishAnimationEffectManager().addWorldFishAnimationEffect(fishModelId, (int) this.x, (int) this.y, flip, 0);
        setPosition(flip ? this.x + 182f : this.x - 182f, this.y);
    }

    /**
     * Target that escape steers toward or away from.
     */
    public void updateFishingPoint(float x, float y) {
        fishingPoint.set(x, y);
    }
}
