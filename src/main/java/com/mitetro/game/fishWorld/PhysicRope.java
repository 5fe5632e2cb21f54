/*
 * Simulates a fishing line as a chain of Box2D circle bodies in its own zero-gravity world and
 * draws it together with its lure. startPhysicFishing places the chain at the touch point, drops
 * the lure spine on the fish zone's centre and starts stepping. Dragging then moves the kinematic
 * first body and the rest follow through revolute joints, while releasing the touch ends fishing
 * as failed. Lure alternates between pinning its body to a spine bone during scripted animations
 * and following that body, and calls passToPhaseTwo when the second eat animation ends. Physics
 * positions are pixel offsets from the viewport's minimum corner, scaled by 0.001.
 */
package com.mitetro.game.fishWorld;

import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.screen.MainScreen;
import com.mitetro.game.tool.AABBBoundingBox;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.world.SimpleTouchListener;
import com.mitetro.game.world.VisibleGameObject;
import com.mitetro.game.world.WorldObjectSpine;

public class PhysicRope extends VisibleGameObject {

    /**
     * Pixels to physics units: multiply by this going in, divide going out, so 50 pixels becomes
     * 0.05 units.
     */
    private static final float unitToPixelRatio = 0.001f;

    private MedievalFarmGame game;
    private World physicWorld;
    private Array<Body> physicBodies;
    private Body ropeHandle;
    /**
     * Physics-unit positions, one row per body, rebuilt by setRopePosition before bodies are moved
     * there.
     */
    private float[][] circlePos; //physic position
    /**
     * World coordinates of the viewport's minimum corner, set in startPhysicFishing; every
     * pixel/physics conversion subtracts or adds it.
     */
    private int[] ropeSpaceTransformXY; //for location convert;
    private Lure lure;
    private Rope rope;
    private Vector2 inputPoint = new Vector2(); //world position
    private FishZone currentFishZone;
    /**
     * How long the current string sound has played, accumulated in update; stopStringSound(false)
     * waits until it exceeds 1.
     */
    private float playSoundTime;

    /**
     * One kinematic handle plus 14 dynamic bodies, the last of which is wrapped by the lure.
     */
    private final int bodyNum = 15;
    private final float circleRadius = 10; //in pixels
    private final float circleGap = 0; //like circleRadius
    private boolean isOperating = false;
    /**
     * -1 means no string sound is playing; playStringSound only starts one while it is -1.
     */
    private long stringSoundId = -1;
    private AABBBoundingBox aabbBox;

    /*** Start Constructor & Init Methods ***/
    public PhysicRope(MedievalFarmGame game, ShapeRenderer shapeRenderer) {
        this.game = game;
        physicBodies = new Array<Body>(bodyNum);
        ropeSpaceTransformXY = new int[2];
        setupRope(shapeRenderer);
        setTouchListener(new SimpleTouchListener(game) {
            @Override
            public boolean handleTouchDown(int screenX, int screenY) {
                super.handleTouchDown(screenX, screenY);
                inputPoint.set(screenX, screenY);
                return false;
            }

            @Override
            public boolean handleTouchDragged(int screenX, int screenY) {
                super.handleInteractDrag(screenX, screenY);
                inputPoint.set(screenX, screenY);
                // The drag point is converted to physics units relative to ropeSpaceTransformXY
                // and the handle is teleported there; the jointed bodies follow on later steps.
                int xDis = screenX - ropeSpaceTransformXY[0];
                int yDis = screenY - ropeSpaceTransformXY[1];
                ropeHandle.setTransform(xDis * unitToPixelRatio, yDis * unitToPixelRatio,
                        ropeHandle.getAngle());

                return false;
            }

            @Override
            public boolean handleTouchUp(int screenX, int screenY) {
                super.handleInteractUp(screenX, screenY);
                // Lifting the finger during this phase ends fishing as a failure; fail relies on
                // currentFishZone having been set by startPhysicFishing.
                fail();
                return false;
            }
        });
    }

    private void setupRope(ShapeRenderer shapeRenderer) {

        physicWorld = new World(new Vector2(0, 0), true);

        //physics part
        //set physic body Init XLoc
        circlePos = new float[bodyNum][2];
        // Bodies are stacked upward 2*10*0.001 = 0.02 units apart from (0.4, 0.05);
        // startPhysicFishing repositions them before any session.
        float initX = 0.4f;
        float initY = 0.05f;
        circlePos[0][0] = initX;
        circlePos[0][1] = initY;
        for(int i = 1; i < bodyNum; i++) {
            circlePos[i][0] = circlePos[i - 1][0];
            circlePos[i][1] = circlePos[i - 1][1] + 2 * circleRadius * unitToPixelRatio + circleGap * unitToPixelRatio;
        }

        //temp variable
        Body body;
        com.badlogic.gdx.physics.box2d.BodyDef bodyDef = new com.badlogic.gdx.physics.box2d.BodyDef();
        FixtureDef fixtureDef = new FixtureDef();

        //body definition
        Shape circleShape = new CircleShape();
        circleShape.setRadius(0.1f);

        fixtureDef.shape = circleShape;
        fixtureDef.density = 0.1f;
        fixtureDef.restitution = 0f;
        fixtureDef.friction = 0f;
        fixtureDef.filter.groupIndex = -1; //negative group: rope parts never collide with each other

        //rope handle body is kinematic
        bodyDef.type = com.badlogic.gdx.physics.box2d.BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(circlePos[0][0], circlePos[0][1]);
        // bodyDef is reused for the segments, so every body in the chain has sleeping disabled,
        // not only the handle.
        bodyDef.allowSleep = false;

        ropeHandle = physicWorld.createBody(bodyDef);
        ropeHandle.createFixture(fixtureDef);
        physicBodies.add(ropeHandle);

        //all other bodies are dynamic rope segment
        bodyDef.type = com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody;

        Body previousBody = ropeHandle;
        RevoluteJointDef ropeJoint = new RevoluteJointDef();
        //make the rope, each segment joined to the one before
        for(int i = 1; i < bodyNum; i++) {
            bodyDef.position.set(circlePos[i][0], circlePos[i][1]);
            // Only the last body gets density 3 instead of 0.1, making the lure end heavy; the
            // loop ends right after, so no other fixture uses it.
            if(i == bodyNum - 1) {
                fixtureDef.density = 3f;
            }
            body = physicWorld.createBody(bodyDef);
            body.createFixture(fixtureDef);
            physicBodies.add(body);

            ropeJoint.bodyA = previousBody;
            ropeJoint.bodyB = body;
            // Each joint links a point 0.005 units above the previous body's centre to the next
            // body's centre.
            ropeJoint.localAnchorA.set(new Vector2(0.0f,0.005f));
            ropeJoint.localAnchorB.set(new Vector2(0.0f, 0.0f));

            physicWorld.createJoint(ropeJoint);

            if(i == bodyNum - 1) {
                lure = new Lure(game, this, body);
            }
            previousBody = body;
        }
        // The shape can be disposed here because libGDX copies it into each fixture on creation.
        circleShape.dispose();

        rope = new Rope(shapeRenderer, physicBodies);
    }
    /*** End Constructor & Init Methods ***/

    /*** Start Private Methods ***/
    private void passToPhaseTwo() {
        isOperating = false;

        // Touch input moves to the FishingRope, which starts from the last touch point; with
        // isOperating false this rope stops stepping and drawing.
        FishingRope fishingRope = game.getGameManager().getFishingManager().getFishingRope();
        game.getMainScreen().setCurrentTouchAble(fishingRope, true, true);

        fishingRope.startFishing(currentFishZone, inputPoint.x, inputPoint.y);
        stopStringSound(true);
    }

    private void fail() {
        game.getMainScreen().setCurrentTouchAble(null, false, true); //force remove specific gameObj
        isOperating = false;
        // The zone is told fishing ended unsuccessfully, with zeros for the other two arguments.
        currentFishZone.fishingEnd(false, 0, 0);
        game.getGameManager().getFishingManager().removeObjFishingEnd();
        stopStringSound(true);
    }

    private void playStringSound() {
        if(stringSoundId == -1) {
            stringSoundId = game.getSoundManager().play(SoundManager.FarmSound.FISHING_ROD_STRING, 1, true);
            playSoundTime = 0;
        }
    }

    private void stopStringSound(boolean isImmediately) {
        // Without the immediate flag the sound stops only after playing more than 1 time unit, so
        // a brief slowdown doesn't cut it; resetting the id lets playStringSound start it again.
        if((stringSoundId != -1 && playSoundTime > 1) || isImmediately) {
            game.getSoundManager().stop(SoundManager.FarmSound.FISHING_ROD_STRING, stringSoundId);

            stringSoundId = -1;
        }
    }

    private void setRopePosition(float x, float y) {
        // The pixel point becomes the handle's physics position: with origin (600, 200), a point
        // (650, 300) gives (0.05, 0.1), then (0.05, 0.12), (0.05, 0.14) and so on up the chain.
        float xDis = x - ropeSpaceTransformXY[0];
        float yDis = y - ropeSpaceTransformXY[1];
        circlePos[0][0] = xDis * unitToPixelRatio; //px to physic units
        circlePos[0][1] = yDis * unitToPixelRatio;
        for(int i = 1; i < bodyNum; i++) {
            circlePos[i][0] = circlePos[i - 1][0];
            circlePos[i][1] = circlePos[i - 1][1] + (2 * circleRadius + circleGap) * unitToPixelRatio;
        }
        // Velocities are zeroed before teleporting so no motion from an earlier session carries
        // over.
        for(int i = 0; i < physicBodies.size; ++i) {
            physicBodies.get(i).setLinearVelocity(0, 0);
            physicBodies.get(i).setAngularVelocity(0);
            physicBodies.get(i).setTransform(circlePos[i][0], circlePos[i][1], 0);
        }
    }
    /*** End Private Methods ***/

    /*** Start Public Methods ***/
    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha, int depCode) {
        if(isOperating) {
            lure.draw(batch, parentAlpha);
            rope.draw(batch, ropeSpaceTransformXY);
        }
    }

    @Override
    public boolean isInsideArea(int minX, int minY, int maxX, int maxY) {
        // Reports overlap with any region, whatever the rope's position.
        return true;
    }

    // Frees the native Box2D world, with its bodies and joints.
    public void dispose() {
        physicWorld.dispose();
    }

    public Lure getLure() {
        return lure;
    }

    public void startPhysicFishing(FishZone fishZone, float x, float y) {
        this.currentFishZone = fishZone;
        MainScreen mainScreen = game.getMainScreen();
        // Origin is the camera centre minus half the viewport: camera x 1000 with width 800 gives
        // 600.
        ropeSpaceTransformXY[0] = (int) (mainScreen.getCameraX() - 0.5f * mainScreen.getVirtualWorldVPWidth());
        ropeSpaceTransformXY[1] = (int) (mainScreen.getCameraY() - 0.5f * mainScreen.getVirtualWorldVPHeight());

        setRopePosition(x, y);
        float targetX = fishZone.getAABBBoundingBox().getMiddleX();
        float targetY = fishZone.getAABBBoundingBox().getMiddleY();
        // The lure lands on the middle of the zone's bounding box while the rope starts at the
        // touch point.
        lure.drop(fishZone, ropeSpaceTransformXY, targetX, targetY);

        game.getGameManager().getFishingManager().addObjForFishingPhaseOne();

        isOperating = true;

        game.getSoundManager().play(SoundManager.FarmSound.FISHING_ROD_OUT);
    }

    @Override
    public void update(float parentAlpha, int depCode) {
        if(isOperating) {
            // The world advances a fixed 0.05 per frame with 8 velocity and 3 position iterations,
            // regardless of parentAlpha, which only drives the lure and sound timers.
            physicWorld.step(0.05f, 8, 3);
            lure.update(parentAlpha, ropeSpaceTransformXY);
            playSoundTime += parentAlpha;
        }
    }
    /*** End Public Methods ***/

    /*** Start Inner Classes ***/
    public static class Lure {
        /**
         * Facing states chosen by getStateByAngle; the f-prefixed ones play the same animations
         * flipped.
         */
        private final int dg45 = 0;
        private final int dg90 = 1;
        private final int dg135 = 2;
        private final int fdg45 = 3;
        private final int fdg90 = 4;
        private final int fdg135 = 5;
        private final int dg0 = 6;
        /**
         * Spine animation indices: 4 is the drop and 6 the second eat stage, and eatLurePhaseOne
         * uses 5.
         */
        private final int DROP_ANI_INDEX = 4;
        private final int EAT2_ANI_INDEX = 6;

        private MedievalFarmGame game;
        private PhysicRope physicRope;
        private WorldObjectSpine spine;
        private FishZone fishZone;
        /**
         * Last physics position that lay inside the zone's lure box; update moves the body back
         * there when it leaves.
         */
        private Vector2 previousPhysicXY = new Vector2(); //prevent lure drag out of bound
        /**
         * True while a scripted animation positions the body from the spine; false while the spine
         * follows the body.
         */
        private boolean isBodyControlBySpine;
        private float previousAngle;
        private int state; //for change spine animation
        private Body body;
        private Vector2 previousPos = new Vector2(); //for movement direction
        private Vector2 dir = new Vector2();
        /**
         * Shared by the slow-movement fallback in update and the change limit in getStateByAngle,
         * which resets it.
         */
        private float timer = 0;
        private boolean[] isAddedWaterSpray = new boolean[] {
                false, false
        };

        public Lure(MedievalFarmGame game, PhysicRope physicRope, Body body) {
            isBodyControlBySpine = false;
            this.game = game;
            this.physicRope = physicRope;
            this.body = body;
            this.spine = game.getFishWorldObjectSetupHelper().createLureSpine();
        }

        /*** Private Methods Start ***/
        private int getStateByAngle(float physicAngle) {
            // Turns a movement direction in degrees into a facing state, snapped to the nearest
            // 45: direction 0 gives (360-0+90)%360 = 90, so dg90; direction 68 gives 22, quarter
            // 0, and 22 is not above 22, so 0 and dg0.
            float spineAngle = (360 - physicAngle + 90) % 360; //(flip)
            int quarter = (int) (spineAngle / 45);
            int marginDis = (spineAngle % 45 > 22) ? 1 : 0;
            spineAngle = (quarter + marginDis) * 45;

            //restrict how often the state may change
            if(Math.abs(spineAngle - previousAngle) > 45 || timer >= 1) {
                previousAngle = spineAngle;
                timer = 0;
            } else return state;

            if(spineAngle == 45) {
                return dg45;
            } else if(spineAngle == 90) {
                return dg90;
            } else if(spineAngle == 135) {
                return dg135;
            } else if(spineAngle == 225) {
                return fdg135;
            } else if(spineAngle == 270) {
                return fdg90;
            } else if(spineAngle == 315) {
                return fdg45;
            } else {
                return dg0;
            }
        }

        private void setLureAnimationByAngle(float physicAngle) {
            int currentState = getStateByAngle(physicAngle);
            if(state == currentState) return; //avoid unnecessary re-animating
            state = currentState;
            switch(currentState) {
                case dg45:
                    spine.setAnimationNoResetTime(1);
                    spine.setFlip(false);
                    break;

                case dg90:
                    spine.setAnimationNoResetTime(2);
                    spine.setFlip(false);
                    break;

                case dg135:
                    spine.setAnimationNoResetTime(3);
                    spine.setFlip(false);
                    break;

                case fdg45 :
                    spine.setAnimationNoResetTime(1);
                    spine.setFlip(true);
                    break;

                case fdg90 :
                    spine.setAnimationNoResetTime(2);
                    spine.setFlip(true);
                    break;

                case fdg135 :
                    spine.setAnimationNoResetTime(3);
                    spine.setFlip(true);
                    break;

                case dg0:
                default:
                    spine.setAnimationNoResetTime(0);
                    spine.setFlip(false);
                    break;
            }
            // Attachments are reset after each switch and the facing animation loops;
            // setAnimationNoResetTime keeps the playback time across switches.
            spine.resetAttachment();
            spine.setAnimationLoop(true);
        }
        /*** Private Methods End ***/

        /*** Public Methods Start ***/
        public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
            spine.draw(batch, parentAlpha);
        }

        public void drop(FishZone fishZone, int[] replacementXY, float targetX, float targetY) {
            this.fishZone = fishZone;
            spine.setPosition((int)targetX, (int)targetY);
            spine.setFlip(false);
            isAddedWaterSpray[0] = false; //prevent error play spray effect
            isAddedWaterSpray[1] = false;

            float xDis = targetX - replacementXY[0];
            float yDis = targetY - replacementXY[1];
            // The body is teleported to the same point in physics units and recorded as the last
            // in-bounds position, so the bounds check starts from a valid point.
            body.setTransform(xDis * unitToPixelRatio, yDis * unitToPixelRatio, 0);
            previousPhysicXY.set(xDis * unitToPixelRatio, yDis * unitToPixelRatio);
            isBodyControlBySpine = true;
            state = -1; //no facing state, so the next facing animation is always applied
            spine.setAnimation(DROP_ANI_INDEX);
            spine.setAnimationLoop(false);
        }

        /**
         * Animation 5 is scripted; its end only returns the body to physics.
         */
        public void eatLurePhaseOne() {
            isBodyControlBySpine = true;
            spine.setAnimation(EAT2_ANI_INDEX - 1);
            spine.setAnimationLoop(false);
        }

        /**
         * When this animation finishes, update calls passToPhaseTwo.
         */
        public void eatLurePhaseTwo() {
            isBodyControlBySpine = true;
            spine.setAnimation(EAT2_ANI_INDEX);
            spine.setAnimationLoop(false);
        }

        public int getX() {
            return (int) spine.getSkeleton().getX();
        }

        public int getY() {
            return (int) spine.getSkeleton().getY();
        }

        public void update(float parentAlpha, int[] replacementXY) {
            spine.update(parentAlpha);
            if(isBodyControlBySpine) {
                // When a scripted animation ends the body is released to physics; only the end of
                // animation 6 advances fishing.
                if(spine.isAnimationFinished()) {
                    isBodyControlBySpine = false;
                    if(spine.getAnimationIndex() == EAT2_ANI_INDEX) {
                        physicRope.passToPhaseTwo();
                    }
                }
                if(spine.getAnimationIndex() == DROP_ANI_INDEX) {
                    // Each drop spray fires once; the else-if keeps both from firing in the same
                    // frame, and the first is placed 85 pixels right of the skeleton.
                    if(spine.isAnmationPass(0.2f) && !isAddedWaterSpray[0]) {
                        isAddedWaterSpray[0] = true;
                        float sprayX = spine.getSkeleton().getX() + 85;
                        float sprayY = spine.getSkeleton().getY();
                        game.getFishAnimationEffectManager().addWorldFishSprayEffect((int) sprayX, (int) sprayY, 0f);
                    } else if(spine.isAnmationPass(0.85f) && !isAddedWaterSpray[1]) {
                        isAddedWaterSpray[1] = true;
                        float sprayX = spine.getSkeleton().getX();
                        float sprayY = spine.getSkeleton().getY();
                        game.getFishAnimationEffectManager().addWorldFishSprayEffect((int) sprayX, (int) sprayY, 0f);
                    }
                }

                Skeleton skeleton = spine.getSkeleton();
                Bone lureBone = skeleton.findBone("lure");
                // The body follows the lure bone: its offset is added to the skeleton origin, then
                // converted to physics units.
                float worldX = skeleton.getX() + lureBone.getX();
                float worldY = skeleton.getY() + lureBone.getY();
                float xDis = worldX - replacementXY[0];
                float yDis = worldY - replacementXY[1];
                body.setTransform(xDis * unitToPixelRatio, yDis * unitToPixelRatio, 0);
            } else {
                float angle;
                float speed;
                // Pixel offset of the body; its change since the last frame gives the speed in
                // pixels per update.
                int x = (int) (body.getPosition().x / unitToPixelRatio);
                int y = (int) (body.getPosition().y / unitToPixelRatio);
                dir.set(x - previousPos.x, y - previousPos.y);

                speed = dir.len();
                // Fast movement turns the lure along its direction; when slow for more than one
                // time unit it uses 90, which maps to dg0.
                if(speed > 2.5f) {
                    angle = dir.angle();
                    setLureAnimationByAngle(angle);
                } else if(timer > 1) {
                    angle = 90;
                    setLureAnimationByAngle(angle);
                }

                timer += parentAlpha;
                previousPos.set(x, y);

                spine.setPosition(replacementXY[0] + x, replacementXY[1] + y);

                //inside control
                if(fishZone != null && !fishZone.getLureBoundingBox().isInBoundBox(x + replacementXY[0], y + replacementXY[1])) {
                    body.setTransform(previousPhysicXY.x, previousPhysicXY.y, 0);
                } else {
                    previousPhysicXY.set(body.getPosition());
                }

                // The string sound runs above 1.5 pixels per update; below that,
                // stopStringSound(false) stops it only after it has played over 1 time unit.
                if(speed > 1.5f) physicRope.playStringSound();
                else physicRope.stopStringSound(false);

            }
        }
        /*** Public Methods End ***/
    }

    public static class Rope {
        private ShapeRenderer shapeRenderer;
        private Array<Body> physicBodies;

        /*** Private Methods Start ***/
        private Rope(ShapeRenderer shapeRenderer, Array<Body> physicBodies) {
            this.shapeRenderer = shapeRenderer;
            // The line colour is set once here on the renderer passed in.
            this.shapeRenderer.setColor(0.922f, 0.875f, 0.77f, 1f);
            this.physicBodies = physicBodies;
        }
        /*** Private Methods End ***/

        /*** Public Methods Start ***/
        public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, int[] replacementXY) {
            // Must be called between batch.begin and batch.end: the batch is ended so the
            // ShapeRenderer can draw with the same projection, then reopened.
            batch.end();
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

            // Draws 14 lines between the centres of consecutive bodies, converted back to world
            // pixels.
            for(int i = 0; i < physicBodies.size - 1; i++) {
                Body body1 = physicBodies.get(i);
                int x1 = (int) (body1.getPosition().x / unitToPixelRatio) + replacementXY[0];
                int y1 = (int) (body1.getPosition().y / unitToPixelRatio) + replacementXY[1];

                Body body2 = physicBodies.get(i + 1);
                int x2 = (int) (body2.getPosition().x / unitToPixelRatio) + replacementXY[0];
                int y2 = (int) (body2.getPosition().y / unitToPixelRatio) + replacementXY[1];
                shapeRenderer.line(x1, y1, x2, y2);
            }

            shapeRenderer.end();
            batch.begin();
        }
        /*** Public Methods End ***/
    }
    /*** End Inner Classes ***/
}
