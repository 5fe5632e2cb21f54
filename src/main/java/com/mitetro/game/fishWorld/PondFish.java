package com.mitetro.game.fishWorld;

import c.a.a.g;
import c.a.a.q.j.a_2;
import c.a.a.q.j.b_2;
import c.a.a.q.k.c_2;

import com.badlogic.gdx.math.m;
import com.badlogic.gdx.math.n;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.AABBBoundingBox;
import com.mitetro.game.tool.BoundingBox;
import com.mitetro.game.world.VisibleGameObject;
import com.mitetro.game.world.WorldObjectSpine;

/**
 * Pond fish driven by PondFishState. speed.l, speed.m and speed.n are added to x, y and depth each
 * step, scaled by the frame time. setFishZone must be called before the first update, because SWIM
 * reads fishZone; setCurrentLure must be called before CHASE_LURE.
 */
public class PondFish extends VisibleGameObject {
    /**
     * Values of state; escape() picks one each time actionTimer runs out.
     */
    private static final int PASSIVE = 1;
    private static final int ACTIVE = 0;
    private static final float ACTIVE_WEIGHT = 50;
    private static final float PASSIVE_WEIGHT = 35;
    private static final float STANDARD_WEIGHT = 20;

    private MedievalFarmGame game;
    private WorldObjectSpine worldObjectSpine;
    private a_2<PondFish, PondFishState> pondFishFSM;

    private FishZone fishZone;
    private float time;
    private float x, y;
    private float[] depthRange;
    private float depth;
    private n speed;

    // lure
    private PhysicRope.Lure currentLure;
    private boolean isVisible;
    private boolean isAllowJump;

    public enum PondFishState implements b_2<PondFish> {
        SWIM_BACK() {
            @Override
            public void enter(PondFish pondFish) {
                pondFish.calculateMoveBackSpeed();
            }

            @Override
            public void update(PondFish pondFish) {
                // moveBack() returns true while the fish is still outside the zone, so SWIM
                // resumes on the first step that lands inside.
                if (!pondFish.moveBack()) {
                    pondFish.getAIFSM().a(SWIM);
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
                // move(true) refuses a step that leaves the zone. Inside the zone a new heading is
                // rolled; outside it, for example after a jump's 182 px shift, the fish heads
                // back.
                if (!pondFish.move(true)) {
                    if (pondFish.isInFishZone()) pondFish.randomNormalSpeed();
                    else pondFish.getAIFSM().a(SWIM_BACK);
                }
                // Every 5 s of swimming there is about a 70% chance of a jump; otherwise the
                // heading is re-rolled.
                if (pondFish.getTime() > 5f) {
                    pondFish.setTime(0);
                    if (Math.random() > 0.3f) pondFish.getAIFSM().a(JUMP);
                    else pondFish.randomNormalSpeed();
                }
            }
        },
        FORCE_JUMP() {
            @Override
            public void enter(PondFish pondFish) {
                // A forced jump ignores the one-jump-at-a-time limit, but still needs the fish
                // visible and jumps allowed. If it is refused, the fish returns to SWIM at once.
                if (pondFish.jump(true)) pondFish.setTime(0);
                else pondFish.getAIFSM().a(SWIM);
            }

            @Override
            public void update(PondFish pondFish) {
                // The fish stays hidden and keeps moving for 5 s after a jump; SWIM's enter makes
                // it visible again.
                if (pondFish.getTime() > 5f) {
                    pondFish.getAIFSM().a(SWIM);
                } else pondFish.move(true);
            }
        },
        JUMP() {
            @Override
            public void enter(PondFish pondFish) {
                if (pondFish.jump(false)) pondFish.setTime(0);
                else pondFish.getAIFSM().a(SWIM);
            }

            @Override
            public void update(PondFish pondFish) {
                if (pondFish.getTime() > 5f) {
                    pondFish.getAIFSM().a(SWIM);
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
                // The result is ignored, so the fish stops at the zone edge instead of turning.
                pondFish.move(true);
                // After 2 s a selected fish goes for the lure; any other fish is hidden in IDLE.
                if (pondFish.getTime() > 2f) {
                    if (pondFish.isSelected()) pondFish.getAIFSM().a(CHASE_LURE);
                    else pondFish.getAIFSM().a(IDLE);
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
                pondFish.updateSpeedToLure();
                // Zone checks are off while chasing, so the fish can follow the lure outside the
                // zone.
                pondFish.move(false);
                if (pondFish.isLureNearArea(40f)) {
                    pondFish.getAIFSM().a(EAT_LURE_PHASE1);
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
                // After 1 s the lure is tested against a 50 half-width, wider than the 40 that
                // started the bite, so a small drift still leads to phase two.
                if (pondFish.getTime() > 1f) {
                    if (!pondFish.isLureNearArea(50f)) {
                        pondFish.getAIFSM().a(CHASE_LURE);
                    } else pondFish.getAIFSM().a(EAT_LURE_PHASE2);
                }
            }
        },
        EAT_LURE_PHASE2() {
            @Override
            public void enter(PondFish pondFish) {
                pondFish.setTime(0);
                pondFish.eatLurePhaseTwo();
            }

            // Nothing here changes state, so the fish holds in phase two.
            @Override
            public void update(PondFish pondFish) {

            }
        },
        ESCAPE() {
            @Override
            public void enter(PondFish pondFish) {
                pondFish.setAnimation(1);
            }

            @Override
            public void exit(PondFish pondFish) {
                // Restores the animation that enter replaced.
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
                // IDLE has no update, so the fish stays hidden in it.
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
        public boolean onMessage(PondFish pondFish, c_2 telegram) {
            return false;
        }
    }

    private void setAnimation(int id) {
        worldObjectSpine.setAnimation(id);
    }

    public PondFish(MedievalFarmGame game, WorldObjectSpine worldObjectSpine) {
        speed = new n();
        // setup depth
        depth = 0;
        // This 0..1 range is narrowed at once by randomNormalSpeed below.
        depthRange = new float[2];
        depthRange[0] = 0;
        depthRange[1] = 1f;

        isVisible = true;
        isAllowJump = true;
        // weight is final and is assigned only here.
        weight = 30;
        time = 0;

        this.game = game;
        this.worldObjectSpine = worldObjectSpine;
        this.pondFishFSM = new a_2<PondFish, PondFishState>(this, PondFishState.SWIM);
        randomNormalSpeed();
    }

    public a_2<PondFish, PondFishState> getAIFSM() {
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
     * Ranges: l in [-30, 30), m in [-15, 15), n in [-0.25, 0.25). Depth is kept in [0.05, 0.25) to
     * [0.3, 0.45), so the lower bound always stays below the upper.
     */
    private void randomNormalSpeed() {
        speed.l = (float) (Math.random() * 60 - 30);
        speed.m = (float) (Math.random() * 30 - 15);
        speed.n = (float) (Math.random() * 0.5f - 0.25f);
        depthRange[0] = (float) (Math.random() * 0.2f + 0.05f);
        depthRange[1] = (float) (Math.random() * 0.15f + 0.3f);

        // Flip follows the sign of l, because l drives x.
        if (speed.l > 0) worldObjectSpine.setFlip(true);
        else worldObjectSpine.setFlip(false);
    }

    private void calculateMoveBackSpeed() {
        AABBBoundingBox aabbBoundingBox = fishZone.getAABBBoundingBox();

        speed.l = aabbBoundingBox.getMiddleX() - x;
        speed.m = aabbBoundingBox.getMiddleY() - y;
        // n is cleared before speed.c() and re-rolled after it, so only the x/y offset to the zone
        // middle goes into that call.
        speed.n = 0;
        speed.c();
        speed.l *= 60f;
        speed.m *= 60f;

        speed.n = (float) (Math.random() * 1f - 0.5f);
        depthRange[0] = (float) (Math.random() * 0.2f + 0.1f);
        depthRange[1] = (float) (Math.random() * 0.15f + 0.3f);

        if (speed.l > 0) worldObjectSpine.setFlip(true);
        else worldObjectSpine.setFlip(false);
    }

    private void calculateRunAwaySpeed() {

        speed.l = (float) (Math.random() * 2 - 1);
        // keep only the random direction
        speed.l /= Math.abs(speed.l);
        // l becomes ±250, so the fish always darts sideways at full speed.
        speed.l *= 250;
        speed.m = (float) (Math.random() * 100) - 50;
        // A negative n sinks depth, and therefore alpha, towards depthRange[0] = 0, fading the
        // fish out.
        speed.n = -0.15f;

        depthRange[0] = 0;
        depthRange[1] = (float) (Math.random() * 0.15f + 0.35f);

        if (speed.l > 0) worldObjectSpine.setFlip(true);
        else worldObjectSpine.setFlip(false);
    }

    private boolean moveBack() {
        float delta = GameSetting.cFrameTime;
        float nextX = speed.l * delta + x;
        float nextY = speed.m * delta + y;
        setDepth(depth + speed.n * delta);
        setPosition(nextX, nextY);

        return !fishZone.getFishZoneBoundingBox().isInBoundBox((int) x, (int) y);
    }

    private float actionTimer;
    private int state;

    private m fishingPoint = new m();


    private void escape() {
        float delta = g.b.a();
        // A new action is picked only after the timer has run out. Until then the previous speed
        // keeps applying.
        if (actionTimer > 0) {
            actionTimer -= delta;
        } else if (actionTimer <= 0) {
            // PASSIVE has a 45% chance, ACTIVE 55%.
            if (Math.random() < 0.45f) {
                state = PASSIVE;
            } else {
                state = ACTIVE;
            }
            if (state == PASSIVE) {
                // passive
                actionTimer = (float) Math.random() * (1.2f / 1.4f);
                speed.d(fishingPoint.l - x, fishingPoint.m - y, 0.5f);
                speed.a(1 / 3f);
            } else {
                // active
                actionTimer = (float) Math.random() * 0.6f;
                speed.d(fishingPoint.l - x, fishingPoint.m - y, 0.5f);
                float pCurrent = speed.a();
                speed.c();
                speed.a((float) (Math.random() * 180.0f - 90), 0, 0, 1);
                speed.a(-(float) (Math.random() * 30f * 1.5f + 45));
                float tCurrent = speed.a();
                if (tCurrent > 120) {
                    speed.a(0.2f);
                    tCurrent = speed.a();
                }
                if (pCurrent > tCurrent) {
                    // The ratio is floored at 0.5. For example, tCurrent 60 against pCurrent 200
                    // gives 0.3, which is raised to 0.5.
                    float scale = tCurrent / pCurrent;
                    if (scale < 0.5f) scale = 0.5f;
                    speed.a(scale);
                }
            }
        }
        // Each axis is capped at ±120 separately, so the diagonal speed can reach about 170.
        if (Math.abs(speed.l) > 120) {
            speed.l = speed.l < 0 ? -120 : 120;
        }
        if (Math.abs(speed.m) > 120) {
            speed.m = speed.m < 0 ? -120 : 120;
        }

        setPosition(speed.l * delta + x, speed.m * delta + y);
        setDepth(depth + speed.n * delta);
        if (speed.l > 0) worldObjectSpine.setFlip(true);
        else worldObjectSpine.setFlip(false);
    }

    /**
     * Returns false only when checkZone is set and the next point is outside the zone. In that
     * case the position is left unchanged.
     */
    private boolean move(boolean checkZone) {
        float delta = GameSetting.cFrameTime;
        float nextX = speed.l * delta + x;
        float nextY = speed.m * delta + y;
        // Depth changes even when the step is refused.
        setDepth(depth + speed.n * delta);

        BoundingBox boundingBox = fishZone.getFishZoneBoundingBox();
        if (checkZone && boundingBox.isInBoundBox((int) nextX, (int) nextY)) setPosition(nextX, nextY);
        else if (!checkZone) setPosition(nextX, nextY);
        else return false;

        return true;
    }

    private boolean jump(boolean forcedJump) {
        // Unless forced, a jump is allowed only while the effect manager reports no jumping fish.
        if (isVisible && isAllowJump && (game.getFishAnimationEffectManager().getCurrentJumpFishCount() < 1 || forcedJump)) {
            setIsVisible(false);
            // Visibility is cleared first, so setDepth pins depth to depthRange[0] and not to 0.
            setDepth(0);
            boolean flip = false;
            if (Math.random() > 0.5f) flip = true;
            game.getFishAnimationEffectManager().addWorldFishAnimationEffect(fishZone.getARanFishModeId(), (int) this.x, (int) this.y, flip, 1);
            // The effect starts at the old point. The fish is moved 182 px toward the side given
            // by flip.
            setPosition(flip ? this.x + 182f : this.x - 182f, this.y);

            return true;
        } else return false;
    }

    private boolean isInFishZone() {
        return fishZone.getFishZoneBoundingBox().isInBoundBox((int) x, (int) y);
    }

    public void update(float delta, int zIndex) {
        time += delta;
        pondFishFSM.c();
    }

    public void draw(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha, int zIndex) {
        // A hidden fish also skips the spine update, so its animation is frozen while hidden.
        if (!isVisible) return;

        worldObjectSpine.update(parentAlpha);
        worldObjectSpine.draw(batch, parentAlpha);
    }

    @Override
    public boolean isInsideArea(int xPad, int yPad, int width, int height) {
        return true;
    }

    public void setPosition(float x, float y) {
        // Float x/y are kept so that sub-pixel steps add up. Only the spine gets truncated ints; a
        // speed of 15 at a small frame time moves less than one pixel per step.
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

    public void setDepth(float depth) {
        // Depth doubles as the spine alpha. It is clamped to depthRange, so a request of 0.6
        // within [0.1, 0.4] gives 0.4. While hidden, it is always depthRange[0].
        if (!isVisible) depth = depthRange[0];
        else if (depth < depthRange[0]) depth = depthRange[0];
        else if (depth > depthRange[1]) depth = depthRange[1];
        this.depth = depth;

        worldObjectSpine.setAlpha(this.depth);
    }

    private void updateSpeedToLure() {
        speed.d(currentLure.getX() - x, currentLure.getY() - y, 0);
        speed.c().c(60f, 60f, 1);
        // A positive n raises depth toward depthRange[1], making the fish clearer as it chases.
        speed.n = 0.15f;

        if (speed.l > 0) worldObjectSpine.setFlip(true);
        else worldObjectSpine.setFlip(false);
    }

    private void eatLurePhaseOne() {
        currentLure.eatLurePhaseOne();
    }

    private void eatLurePhaseTwo() {
        currentLure.eatLurePhaseTwo();
    }

    /**
     * Square test with strict bounds: round is half the side, so 40 checks an 80×80 box around the
     * lure.
     */
    private boolean isLureNearArea(float round) {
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
     * Unlike jump(), this skips the visibility and jump-count checks, and uses the fishing
     * manager's current fish id.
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

    public void updateFishingPoint(float x, float y) {
        fishingPoint.a(x, y);
    }
}
