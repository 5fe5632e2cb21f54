/*
 * Plays a three-stage, repeating lobster tutorial built from Spine skeletons. Each stage has a
 * main skeleton, a list of UI objects, and an Animator with its own AlphaAction that fades that
 * list. The stage index 0, 1 or 2 selects the entry in all four per-stage arrays. Events keyed
 * into each main skeleton's timeline drive everything: they start fades, place the clock, play the
 * trap, water and lobster sub-animations, and on "end" pass control to the next stage in the cycle
 * 0, 1, 2, 0. update() fades only the stage held in currentIndex.
 */
package com.mitetro.game.tutorial;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UIAdSpineGraphic;
import com.mitetro.game.UI.UIView.UISpineGraphic;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.Animator;

public class LobsterTutorialAnimationHolder extends StaticHolder {
    /**
     * One main skeleton per stage; turnOnOff sets the chosen one to non-looping animation 0,
     * whether the stage is being shown or hidden.
     */
    private UIAdSpineGraphic[] mainGraphics;
    /**
     * Per-stage objects that turnOnOff shows or hides and update fades; the trap, water, lobster
     * and clock are added to the holder but kept out of these lists.
     */
    private Array<Array<UIObject>> components;
    private AlphaAction[] alphaActions;
    private Animator[] animators;
    /**
     * Stage whose animator update() advances; only turnOnOff(which, true) changes it, so it starts
     * at 0 and reset() leaves it at 0.
     */
    private int currentIndex = 0;

    /**
     * Stage-1 overlay, made visible and animated only by events from the lobster-pool_b skeleton.
     */
    private GraphicUIObject lobsterTrap;
    private UISpineGraphic lobsterTrapSpine;

    /**
     * Stage-2 overlay, driven only by events from the lobster-pool_c skeleton.
     */
    private GraphicUIObject lobster;
    private UISpineGraphic lobsterSpine;

    private GraphicUIObject trapWater;
    private UISpineGraphic trapWaterSpine;

    /**
     * One clock shared by all stages; each stage's clock events move it to that stage's spot.
     */
    private GraphicUIObject clock;
    private UISpineGraphic clockSpine;


    public LobsterTutorialAnimationHolder(MedievalFarmGame game) {
        super(game);
        setSize(890, 650);

        // Each per-stage array has length 3, one slot per stage; each animator gets its
        // AlphaAction once here, and setAlphaAction later reconfigures that same action instead of
        // creating a new one.
        mainGraphics = new UIAdSpineGraphic[3];
        components = new Array<Array<UIObject>>(3);
        alphaActions = new AlphaAction[3];
        animators = new Animator[3];
        for(int i = 0; i < 3; i++){
            components.add(new Array<UIObject>(6));
            alphaActions[i] = new AlphaAction();
            animators[i] = new Animator();
            animators[i].addActonWithBuffer(alphaActions[i]);
        }

        // Stage 0's component list holds only this main skeleton's object, placed at (100, 0).
        UIAdSpineGraphic graphic = createMainComponentSpine("tutorial/lobster-pool_a");
        graphic.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void start(AnimationState.TrackEntry entry) {}

            @Override
            public void end(AnimationState.TrackEntry entry) {}

            @Override
            public void complete(AnimationState.TrackEntry entry) {}

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                // The event name picks the reaction, and unknown names are ignored. For fades, the
                // event's getFloat() value becomes the fade duration.
                String eventName = event.getString();
                if(eventName.equals("fade_in")){
                    setAlphaAction(0, 0.0f, 1.0f,event.getFloat());
                } else if(eventName.equals("fade_out")){
                    setAlphaAction(0,1.0f, 0.0f, event.getFloat());
                } else if(eventName.equals("end")){
                    turnOnOff(0, false);
                    turnOnOff(1, true);
                } else if(eventName.equals("clock.skel_animation")){
                    setClockOnOff(true, 445, 325);
                } else if(eventName.equals("clock.skel_end")){
                    setClockOnOff(false, 0, 0);
                }
            }
        });
        GraphicUIObject object = new GraphicUIObject(game);
        object.setGraphic(graphic);
        object.setPosition(100.0f, 0.0f);
        this.addUIObject(object);
        mainGraphics[0] = graphic;
        components.get(0).add(object);

        graphic = createMainComponentSpine("tutorial/lobster-pool_b");
        graphic.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void start(AnimationState.TrackEntry entry) {}

            @Override
            public void end(AnimationState.TrackEntry entry) {}

            @Override
            public void complete(AnimationState.TrackEntry entry) {}

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                String eventName = event.getString();
                if(eventName.equals("fade_in")){
                    setAlphaAction(1,0.0f, 1.0f,event.getFloat());
                } else if(eventName.equals("fade_out")){
                    setAlphaAction(1,1.0f, 0.0f, event.getFloat());
                } else if(eventName.equals("end")){
                    turnOnOff(1, false);
                    turnOnOff(2, true);
                } else if(eventName.equals("lobsterTrap.skel_trap_empty_drop")){
                    lobsterTrap.setIsVisible(true);
                    lobsterTrapSpine.setAnimationNoResetPose(0);
                    lobsterTrapSpine.setIsAnimationLoop(false);
                    trapWater.setIsVisible(true);
                    trapWaterSpine.setAnimationNoResetPose(0);
                    trapWaterSpine.setIsAnimationLoop(false);
                } else if(eventName.equals("lobsterTrap.skel_trap_empty_full")){
                    lobsterTrapSpine.setAnimationNoResetPose(1);
                    lobsterTrapSpine.setIsAnimationLoop(false);
                } else if(eventName.equals("lobsterTrap.skel_end")){
                    lobsterTrap.setIsVisible(false);
                    trapWater.setIsVisible(false);
                } else if(eventName.equals("clock.skel_animation")){
                    setClockOnOff(true, 445, 150);
                } else if(eventName.equals("clock.skel_end")){
                    setClockOnOff(false, 0, 0);
                }
            }
        });

        // Stage 1's main object gets its position only further down, after the trap has been
        // placed using its coordinates.
        GraphicUIObject poolObject = new GraphicUIObject(game);
        poolObject.setGraphic(graphic);
        mainGraphics[1] = graphic;

        com.badlogic.gdx.graphics.g2d.Sprite region = new com.badlogic.gdx.graphics.g2d.Sprite(new TextureRegion(game.getAssetManager().get("tutorial/bg.png", Texture.class)));
        GraphicUIObject poolBG = new GraphicUIObject(game);
        poolBG.setGraphic(new SimpleUIGraphic(region));
        poolBG.setSize(844,456);

        // Bone read from the newly built skeleton, before any animation has been applied to it.
        Bone trapBone = graphic.getSkeleton().findBone("lobstertrap_skel");
        createLobsterTrapSpine();
        lobsterTrap = new GraphicUIObject(game);
        lobsterTrap.setGraphic(lobsterTrapSpine);
        lobsterTrap.setIsVisible(false);
        // The cast below requires the spray object's graphic part to be a UISpineGraphic.
        trapWater = game.getFishWorldObjectSetupHelper().createUIGraphicObject("fish/fish-spray-effect", true);
        trapWaterSpine = (UISpineGraphic) trapWater.getUIGraphicPart();
        trapWater.setIsVisible(false);

        // Stage 1's list holds the background at (20, 70) and then the pool skeleton; the trap and
        // water are added to the holder between them but left out of the list.
        poolBG.setPosition(20.0f, 70.0f);
        this.addUIObject(poolBG);
        components.get(1).add(poolBG);
        // Trap x = bone x + poolObject x, truncated, + 80; y = bone y + poolObject y, truncated, +
        // 50. poolObject's coordinates here are those it has before its setPosition below; e.g.
        // bone (100, 40) with the pool at (0, 0) gives (180, 90).
        lobsterTrap.setPosition((int)(trapBone.getX() + poolObject.getX()) + 80, (int)(trapBone.getY() + poolObject.getY()) + 50);
        this.addUIObject(lobsterTrap);
        // The spray sits exactly on the trap's truncated position.
        trapWater.setPosition((int)lobsterTrap.getX(), (int)lobsterTrap.getY());
        this.addUIObject(trapWater);
        poolObject.setPosition(80.0f, 50.0f);
        this.addUIObject(poolObject);
        components.get(1).add(poolObject);

        graphic = createMainComponentSpine("tutorial/lobster-pool_c");
        graphic.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void start(AnimationState.TrackEntry entry) {}

            @Override
            public void end(AnimationState.TrackEntry entry) {}

            @Override
            public void complete(AnimationState.TrackEntry entry) {}

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                String eventName = event.getString();
                if(eventName.equals("fade_in")){
                    setAlphaAction(2,0.0f, 1.0f,event.getFloat());
                } else if(eventName.equals("fade_out")){
                    setAlphaAction(2,1.0f, 0.0f, event.getFloat());
                } else if(eventName.equals("end")){
                    // After stage 2 ends, stage 0 is shown again, so the three stages repeat in a
                    // cycle.
                    turnOnOff(2, false);
                    turnOnOff(0, true);
                } else if(eventName.equals("lobster.skel_surface")){
                    lobster.setIsVisible(true);
                    lobsterSpine.setAnimationNoResetPose(0);
                    lobsterSpine.setIsAnimationLoop(false);
                } else if(eventName.equals("lobster.skel_idle_1")){
                    lobsterSpine.setAnimationNoResetPose(1);
                    lobsterSpine.setIsAnimationLoop(false);
                } else if(eventName.equals("lobster.skel_ready_idle_1")){
                    lobsterSpine.setAnimationNoResetPose(2);
                    lobsterSpine.setIsAnimationLoop(false);
                } else if(eventName.equals("lobster.skel_end")){
                    lobster.setIsVisible(false);
                } else if(eventName.equals("clock.skel_animation")){
                    setClockOnOff(true, 445, 425);
                } else if(eventName.equals("clock.skel_end")){
                    setClockOnOff(false, 0, 0);
                }
            }
        });

        GraphicUIObject lobsterPool = new GraphicUIObject(game);
        lobsterPool.setGraphic(graphic);
        mainGraphics[2] = graphic;

        region = new com.badlogic.gdx.graphics.g2d.Sprite(new TextureRegion(game.getAssetManager().get("tutorial/lobster_pool_cut.png", Texture.class)));
        GraphicUIObject lobsterPoolBG = new GraphicUIObject(game);
        lobsterPoolBG.setGraphic(new SimpleUIGraphic(region));
        lobsterPoolBG.setSize(796,470);

        // Stage 2's list holds the cut-out background at (50, 70) and the pool skeleton; the
        // lobster is added to the holder between them but left out of the list.
        lobsterPoolBG.setPosition(50.0f, 70.0f);
        this.addUIObject(lobsterPoolBG);
        components.get(2).add(lobsterPoolBG);

        Bone lobsterBone = graphic.getSkeleton().findBone("lobster_skel");
        createLobsterSpine();
        lobster = new GraphicUIObject(game);
        lobster.setGraphic(lobsterSpine);
        lobster.setIsVisible(false);

        // Same placement rule as the trap, with +70 on x inside the truncation and +50 on y after
        // it, using lobsterPool's coordinates from before it is set to (70, 50).
        lobster.setPosition((int)(lobsterBone.getX() + lobsterPool.getX() + 70), (int)(lobsterBone.getY() + lobsterPool.getY()) + 50);
        this.addUIObject(lobster);

        lobsterPool.setPosition(70.0f, 50.0f);
        this.addUIObject(lobsterPool);
        components.get(2).add(lobsterPool);

        // The clock has one looping animation; it is added last and kept out of every stage list,
        // so only setClockOnOff shows or hides it.
        SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("tutorial/clock");
        Skeleton skeleton = new Skeleton(skeletonData);
        Animation[] animations = new Animation[1];
        animations[0] = skeletonData.findAnimation("animation");
        clockSpine = new UISpineGraphic(skeleton, animations, game.getGraphicManager().getSkeletonRenderer());
        clock = new GraphicUIObject(game);
        clock.setGraphic(clockSpine);
        this.addUIObject(clock);

        // Must run last: reset() touches lobsterTrap, trapWater, lobster and clock, which are all
        // null until they are built above.
        reset();
    }

    /**
     * The array order is the index that stage-2 events pass to lobsterSpine; the root bone is
     * scaled to 1.5.
     */
    private void createLobsterSpine(){
        SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("fishWorld/lobster");
        Skeleton skeleton = new Skeleton(skeletonData);

        skeleton.getRootBone().setScale(1.5f);
        Animation[] animations = new Animation[3];
        animations[0] = skeletonData.findAnimation("surface");
        animations[1] = skeletonData.findAnimation("idle_1");
        animations[2] = skeletonData.findAnimation("ready_idle_1");
        lobsterSpine = new UISpineGraphic(skeleton, animations, game.getGraphicManager().getSkeletonRenderer());
        lobsterSpine.setIsPreMultuplyAlpha(true);
    }

    /**
     * Index 0 is trap_empty_drop and index 1 is trap_full_idle, matching the stage-1 events; the
     * root bone is scaled to 1.5.
     */
    private void createLobsterTrapSpine(){
        SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("fishWorld/lobsterTrap");
        Skeleton skeleton = new Skeleton(skeletonData);

        skeleton.getRootBone().setScale(1.5f);
        Animation[] animations = new Animation[2];
        animations[0] = skeletonData.findAnimation("trap_empty_drop");
        animations[1] = skeletonData.findAnimation("trap_full_idle");
        lobsterTrapSpine = new UISpineGraphic(skeleton, animations, game.getGraphicManager().getSkeletonRenderer());
        lobsterTrapSpine.setIsPreMultuplyAlpha(true);
    }

    /**
     * Builds a stage skeleton with its own AnimationState, whose listener receives the timeline
     * events; the single animation named "animation" is both the one played and the one named in
     * the touch array.
     */
    private UIAdSpineGraphic createMainComponentSpine(String name){
        SkeletonData skeletonData = game.getGraphicManager().getSkeletonData(name);
        Skeleton skeleton = new Skeleton(skeletonData);

        AnimationStateData data = new AnimationStateData(skeletonData);
        AnimationState state = new AnimationState(data);

        String[] animationTouch = new String[1];
        animationTouch[0] = "animation";

        Animation[] animations = new Animation[1];
        animations[0] = skeletonData.findAnimation(animationTouch[0]);

        return new UIAdSpineGraphic(skeleton, animations, game.getGraphicManager().getSkeletonRenderer(), animationTouch, state);
    }

    /**
     * Sets the animator's colour alpha to start, aims this stage's AlphaAction at end over
     * duration, then resets the buffered action; e.g. fade_out with a float of 0.5 gives start 1,
     * target 0, duration 0.5.
     */
    private void setAlphaAction(int which, float start, float end, float duration){
        animators[which].setColor(1.0f, 1.0f, 1.0f, start);
        alphaActions[which].setAlpha(end);
        alphaActions[which].setDuration(duration);

        animators[which].resetActionInBuffer();
    }

    /**
     * Position and graphic matching run even when hiding, so callers pass (0, 0) to switch off;
     * the animation is set to looping index 0 only when turning on.
     */
    private void setClockOnOff(boolean isOn, int x, int y){
        clock.setIsVisible(isOn);
        if(isOn){
            clockSpine.setAnimation(0);
            clockSpine.setIsAnimationLoop(true);
        }
        clock.setPosition(x, y);
        clock.matchUIGraphicPart();
    }

    /**
     * Every component of the stage gets this visibility and alpha 0. A shown stage also gets a
     * zero-length action aimed at 0 and animator alpha 0, so update() keeps writing 0 until the
     * stage's fade_in event.
     */
    private void turnOnOff(int which, boolean isOn){
        Array<UIObject> object = components.get(which);
        for(int i = 0, j = object.size; i < j; i++){
            object.get(i).setIsVisible(isOn);
            object.get(i).setAlpha(0.0f);
        }

        if(isOn){
            alphaActions[which].setAlpha(0.0f);
            alphaActions[which].setDuration(0.0f);
            animators[which].setColor(1.0f, 1.0f, 1.0f, 0.0f);
        }
        // Runs for both on and off, so a hidden stage's main skeleton is also set back to
        // non-looping animation 0.
        mainGraphics[which].setIsAnimationLoop(false);
        mainGraphics[which].setAnimation(0);

        if(isOn){
            currentIndex = which;
        }
    }

    /**
     * Leaves stage 0 current and hides the clock, trap, water and lobster.
     */
    public void reset(){
        turnOnOff(0, true);
        turnOnOff(1, false);
        turnOnOff(2, false);

        setClockOnOff(false, 0, 0);

        // These overlays belong to no stage list, so the turnOnOff calls above do not hide them.
        lobsterTrap.setIsVisible(false);
        trapWater.setIsVisible(false);
        lobster.setIsVisible(false);
    }

    @Override
    public void update(float delta){
        super.update(delta);
        // Only the current stage's animator advances. Each frame, its colour's a value is copied
        // as alpha to every component of that stage, overriding the 0 set by turnOnOff.
        animators[currentIndex].act(delta);

        Array<UIObject> object = components.get(currentIndex);
        for(int i = 0, j = object.size; i < j; i++){
            object.get(i).setAlpha(animators[currentIndex].getColor().a);
        }
    }
}
