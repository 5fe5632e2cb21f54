/*
 * Shows a timed popup after a fish is caught: a spine frame and water animation, the fish's head
 * over a spot background, a weight bar with a pointer, a rank icon in a circle and the fish's
 * name. show fills in the data and resets the animators. update then plays the sequence from frame
 * deltas once the show delay has run out: fade in, bar growth and pointer travel, then a circle
 * pop with a single particle burst. At 4 seconds the closing spine animations start with a
 * fade-out, and at 5.5 seconds the popup hides itself and calls back the fish zone. The
 * constructor runs setupAnimation so that the animators exist before resetUI or update touch them.
 */
package com.mitetro.game.fishWorldUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.DynamicHolder;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UISpineGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.fishWorld.FishAnimationEffectManager;
import com.mitetro.game.fishWorld.FishZone;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.Animator;
import com.mitetro.game.tool.SoundManager;

public class FishingSucPopup extends DynamicHolder {
    private GraphicUIObject popupObj;
    private GraphicUIObject waterObj;
    private CLabel weightLabel;
    private CLabel fishNameLabel;
    private GraphicUIObject bar;
    private GraphicUIObject circle;
    private GraphicUIObject fishIcon;
    private GraphicUIObject pointer;
    private GraphicUIObject fishBigHead;
    private GraphicUIObject newIcon;

    /**
     * Set by show so the opening sound plays once, on the first visible update after the delay;
     * update clears it.
     */
    private boolean isPlaySound;
    /**
     * Seconds since the delay ran out; update compares it with 4 to start closing and with 5.5 to
     * close.
     */
    private float timer;
    /**
     * Where the caught weight sits between the minimum and maximum, as a fraction; show sets it.
     */
    private float pointerMoveRatio = 1.0f;
    /**
     * Full bar height for the current fish, 330 times the move ratio; update multiplies it by the
     * bar animator's scale.
     */
    private float barMoveHeight = 320f;
    /**
     * Scale applied to the fish head texture size and offsets in show; set to 1.43 in the
     * constructor.
     */
    private float frameScaleRatio;

    private Animator fadeInAnimator;
    private Animator fadeOutAnimator;
    private Animator barAnimator;
    private Animator pointerAnimator;
    private MoveByAction pointerMoveByAction;
    private Animator circleAnimator;

    /**
     * Seconds left before the popup starts; while positive, update only counts it down and draw
     * renders nothing.
     */
    private float delayShowTime;

    private ParticleEffectPool particleEffectPool;

    /**
     * Lets the particle burst fire once per show, when the circle has grown to full size.
     */
    private boolean isShowParticleEffect;

    /**
     * Zone passed to show; it is called back when the popup closes itself.
     */
    private FishZone currentFishZone;

    /**
     * False during the opening sequence; once the timer passes 4 seconds it switches update to the
     * fade-out branch and the closing spine animations.
     */
    private boolean isStartedDrop;

    /**
     * Kept so show can swap the rank icon region from the same atlas.
     */
    private TextureAtlas photoPopupAtlas;
    public FishingSucPopup(MedievalFarmGame game) {
        super(game);
        this.setSize(725, 580);
        this.isVisible = false;
        frameScaleRatio = 1.43f;

        //photo_popup
        SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("fish_ui/photo_popup");
        Skeleton skeleton = new Skeleton(skeletonData);

        Animation openAnimation = skeletonData.findAnimation("open");
        Animation closeAnimation = skeletonData.findAnimation("close");
        // Index 0 plays on show through resetUI and index 1 when closing begins, so the order here
        // matters.
        Animation[] animationArray = new Animation[]{
                openAnimation,
                closeAnimation,
        };

        skeleton.setFlipX(false);

        UISpineGraphic spineGraphic = new UISpineGraphic(skeleton, animationArray, game.getGraphicManager().getSkeletonRenderer());
        spineGraphic.setIsAnimationLoop(false);

        popupObj = new GraphicUIObject(game);
        popupObj.setGraphic(spineGraphic);
        // Placed at the popup's center point, 362.5 by 290 for the 725 by 580 size.
        popupObj.setPosition(this.getWidth() * 0.5f, this.getHeight() * 0.5f);
        this.addUIObject(popupObj);

        //water
        SkeletonData waterSkeletonData = game.getGraphicManager().getSkeletonData("fish_ui/popup-water");
        Skeleton waterSkeleton = new Skeleton(waterSkeletonData);

        Animation idleAnimation = waterSkeletonData.findAnimation("idle");
        Animation moveoutAnimation = waterSkeletonData.findAnimation("moveout");
        // Same index order as the frame: idle plays on show, moveout when closing begins.
        Animation[] waterAnimationArray = new Animation[]{
                idleAnimation,
                moveoutAnimation,
        };

        UISpineGraphic waterSpineGraphic = new UISpineGraphic(waterSkeleton, waterAnimationArray, game.getGraphicManager().getSkeletonRenderer());
        waterSpineGraphic.setIsAnimationLoop(false);

        waterObj = new GraphicUIObject(game);
        waterObj.setGraphic(waterSpineGraphic);
        waterObj.setPosition(this.getWidth() * 0.5f, this.getHeight() * 0.5f);
        this.addUIObject(waterObj);

        //weight label
        weightLabel = new CLabel(game, 33, Color.WHITE, false);

        this.addUIObject(weightLabel);

        fishNameLabel = new CLabel(game, 33, Color.WHITE,true);
        fishNameLabel.setTextBounding(true, true);
        fishNameLabel.setLabelAlignment(1);
        fishNameLabel.setSize(500, 80);
        fishNameLabel.setText("? ? ?");
        fishNameLabel.setPosition(135, 45f);
        this.addUIObject(fishNameLabel);

        TextureAtlas uiAtlas = new TextureAtlas("fish_ui/photo_popup.txt");
        photoPopupAtlas = uiAtlas;

        //bar
        bar = new GraphicUIObject(game);
        // Its height is set every frame in update from barMoveHeight; the width stays at 22.
        bar.setGraphic(new NinePatchGraphic(new CNinePatch(uiAtlas.findRegion("weight_bar"), 0, 0, 10, 10)));
        bar.setPosition(87, 60);
        this.addUIObject(bar);

        //circle
        circle = new GraphicUIObject(game);
        circle.setGraphic(new SimpleUIGraphic(uiAtlas.createSprite("big-size")));
        circle.setSize(115, 117);
        circle.setPosition(35f, 430f);
        this.addUIObject(circle);

        fishIcon = new GraphicUIObject(game);
        fishIcon.setGraphic(new SimpleUIGraphic(uiAtlas.createSprite("fish_icon_b")));
        fishIcon.setSize(83, 87);
        // Centers the icon inside the circle using both sizes set above.
        fishIcon.setPosition(circle.getX() + UIUtil.getCentralX(fishIcon.getWidth(), circle.getWidth()),
                circle.getY() + UIUtil.getCentralY(fishIcon.getHeight(), circle.getHeight()));
        this.addUIObject(fishIcon);

        //pointer
        pointer = new GraphicUIObject(game);
        pointer.setGraphic(new SimpleUIGraphic(uiAtlas.createSprite("weight_arrow")));
        pointer.setSize(126, 100);
        // No position here; update copies the pointer animator's position onto it every frame.
        this.addUIObject(pointer);

        fishBigHead = new GraphicUIObject(game);
        // This region is replaced in show by the caught fish's head texture, which also sets its
        // size and position.
        fishBigHead.setGraphic(new SimpleUIGraphic(uiAtlas.createSprite("weight_arrow")));
        this.addUIObject(fishBigHead);

        //particle effect
        ParticleEffect texture = game.getAssetManager().get("particle/fish_photo_effect", ParticleEffect.class);
        // The pool starts with one effect and holds at most one.
        particleEffectPool = new ParticleEffectPool(texture, 1, 1);

        //new icon
        newIcon = new GraphicUIObject(game);
        newIcon.setGraphic(new SimpleUIGraphic(uiAtlas.createSprite("new_icon")));
        newIcon.setSize(148, 144);
        newIcon.setPosition(470f, 320f);
        this.addUIObject(newIcon);

        setupAnimation();
    }

    /**
     * Puts every animator back to its starting value and restarts the frame and water spine
     * animations at index 0; show calls it before making the popup visible.
     */
    private void resetUI(){
        fadeInAnimator.setColor(1,1,1,0);
        fadeInAnimator.resetActionInBuffer();

        barAnimator.setScale(0.2f);
        barAnimator.resetActionInBuffer();

        // The pointer starts 25 left of the origin and then moves by the amount show set on
        // pointerMoveByAction.
        pointerAnimator.setPosition(-25f, 0);
        pointerAnimator.resetActionInBuffer();

        // Circle and icon start at scale 0 and pop to 1 at the end of the opening sequence.
        circleAnimator.setScale(0);
        circleAnimator.resetActionInBuffer();

        fadeOutAnimator.setColor(1,1,1,1);
        fadeOutAnimator.resetActionInBuffer();

        //spinegraphic
        UISpineGraphic spineGraphic = (UISpineGraphic) popupObj.getUIGraphicPart();
        spineGraphic.setAnimation(0);

        UISpineGraphic waterGraphic = (UISpineGraphic) waterObj.getUIGraphicPart();
        waterGraphic.setAnimation(0);
    }

    /**
     * Builds the timeline, measured from the end of the show delay: alpha reaches 1 at 0.96 s
     * (0.76 wait plus 0.2), bar and pointer animate from 0.96 to 1.46 s, and the circle scales
     * from 1.46 to 1.59 s, so each step starts as the one before ends.
     */
    private void setupAnimation(){
        fadeInAnimator = new Animator();
        com.badlogic.gdx.scenes.scene2d.actions.AlphaAction fadeInViewAction = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
        fadeInViewAction.setAlpha(1f);
        fadeInViewAction.setDuration(0.2f);

        com.badlogic.gdx.scenes.scene2d.actions.DelayAction fadeInAnimation = new com.badlogic.gdx.scenes.scene2d.actions.DelayAction();
        fadeInAnimation.setDuration(0.76f);
        fadeInAnimation.setAction(fadeInViewAction);

        fadeInAnimator.addActonWithBuffer(fadeInAnimation);

        barAnimator =new Animator();
        com.badlogic.gdx.scenes.scene2d.actions.DelayAction barSequence = new com.badlogic.gdx.scenes.scene2d.actions.DelayAction();
        barSequence.setDuration(0.96f);
        com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction barScaleAction = new com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction();
        barScaleAction.setDuration(0.5f);
        barScaleAction.setScale(1f);
        barSequence.setAction(barScaleAction);
        barAnimator.addActonWithBuffer(barSequence);

        pointerAnimator = new Animator();
        com.badlogic.gdx.scenes.scene2d.actions.DelayAction moveSequence = new com.badlogic.gdx.scenes.scene2d.actions.DelayAction();
        moveSequence.setDuration(0.96f);
        pointerMoveByAction = new MoveByAction();
        pointerMoveByAction.setDuration(0.5f);
        // show overwrites this amount from the weight ratio on each call.
        pointerMoveByAction.setAmount(0f, 330f);
        moveSequence.setAction(pointerMoveByAction);
        pointerAnimator.addActonWithBuffer(moveSequence);

        circleAnimator = new Animator();
        com.badlogic.gdx.scenes.scene2d.actions.DelayAction circleSequence = new com.badlogic.gdx.scenes.scene2d.actions.DelayAction();
        circleSequence.setDuration(1.46f);
        com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction circleScaleToAction = new com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction();
        circleScaleToAction.setScale(1f);
        circleScaleToAction.setDuration(0.13f);
        circleSequence.setAction(circleScaleToAction);
        circleAnimator.addActonWithBuffer(circleSequence);

        fadeOutAnimator = new Animator();
        // No target alpha is set, so the AlphaAction fades toward its default of 0 from the alpha
        // of 1 that resetUI sets.
        TemporalAction fadeOutViewAction = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
        fadeOutViewAction.setDuration(0.5f);
        fadeOutAnimator.addActonWithBuffer(fadeOutViewAction);
    }

    /**
     * Only hides the popup; the animators and timers stay as they are until the next show resets
     * them.
     */
    public void close(){
        this.isVisible = false;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha){
        // Nothing is drawn, not even the frame, until update has counted the show delay down to
        // zero.
        if(delayShowTime > 0)
            return;

        super.draw(batch,parentAlpha);
    }

    public void show(FishZone context, String fishName, float minWeight, float maxWeight, float detectWeight, int rank,
                     float delayShowTime, boolean isNew){
        currentFishZone = context;
        this.delayShowTime = delayShowTime;
        // Clearing these lets a popup shown again restart its opening sequence from the beginning.
        isStartedDrop = false;
        timer = 0f;

        //setup data
        FishAnimationEffectManager.FishGraphicData fishData =
                game.getFishAnimationEffectManager().getFishGraphicData(fishName);
        String photoSpotName = fishData.bgName;
        // The spot atlas path and the region name both come from the fish's background name.
        TextureAtlas uiAtlas =
                game.getGraphicManager().getTextureAtlas("fish_ui/spotAtlas" + photoSpotName + ".txt");

        //setup bg
        UISpineGraphic spineGraphic = (UISpineGraphic) popupObj.getUIGraphicPart();
        ((com.esotericsoftware.spine.attachments.RegionAttachment) spineGraphic.getSkeleton().findSlot("photo_bg@70%").getAttachment()).setRegion(uiAtlas.findRegion("Spot" + photoSpotName));

        //setup fish head
        String fishHeadName = fishData.fhName;
        // Example: a 200 by 100 texture with fhX 10 and fhY 20 gives a 286 by 143 head placed at
        // 174.3, 78.6.
        com.badlogic.gdx.graphics.Texture headTexture = game.getGraphicManager().getFishBigHead(fishHeadName);
        SimpleUIGraphic graphicPart = (SimpleUIGraphic)fishBigHead.getUIGraphicPart();
        graphicPart.getGraphic().setRegion(headTexture);
        fishBigHead.setSize((int)(headTexture.getWidth() * frameScaleRatio), (int)(headTexture.getHeight() * frameScaleRatio));
        fishBigHead.setX(fishData.fhX * frameScaleRatio + 160f);
        fishBigHead.setY(fishData.fhY * frameScaleRatio + 50f);
        fishBigHead.matchUIGraphicPart();

        // The raw float is shown as is, so 2.5 gives the text 2.5.
        weightLabel.setText(Float.toString(detectWeight));

        // Example: min 1, max 5, caught 3 gives 0.5, so the pointer moves by -5, 165 and the bar's
        // full height is 165. A weight outside the range gives a ratio below 0 or above 1, and
        // equal min and max make the division yield NaN or infinity, which passes on unchanged.
        pointerMoveRatio = (detectWeight - minWeight) / (maxWeight - minWeight);

        // The pointer drifts left by up to 10 while it rises by up to 330, ending at -25 - 10 ×
        // ratio, 330 × ratio from its reset position.
        pointerMoveByAction.setAmount(-10f * pointerMoveRatio, 330f * pointerMoveRatio);
        barMoveHeight =  330f * pointerMoveRatio;

        TextureAtlas altas = photoPopupAtlas;
        // Rank 0 uses fish_icon_b, 1 uses fish_icon_c, and any other value, negative included,
        // uses fish_icon_d.
        if(rank == 0){
            ((SimpleUIGraphic)fishIcon.getUIGraphicPart()).getGraphic().setRegion(altas.findRegion("fish_icon_b"));
        }else if(rank ==1){
            ((SimpleUIGraphic)fishIcon.getUIGraphicPart()).getGraphic().setRegion(altas.findRegion("fish_icon_c"));
        }else{
            ((SimpleUIGraphic)fishIcon.getUIGraphicPart()).getGraphic().setRegion(altas.findRegion("fish_icon_d"));
        }

        // The name comes from the resource bundle key uiObject.<fishName>.name and replaces the ?
        // ? ? set in the constructor.
        fishNameLabel.setText(game.getResourceBundleManager().getString("uiObject." + fishName + ".name"));

        newIcon.setIsVisible(isNew);

        resetUI();
        isVisible = true;
        isPlaySound = true;
        isShowParticleEffect = true;
        timer = 0;
    }

    @Override
    public void update(float delta){
        // The delay counts down every frame, and nothing else, including super.update, runs until
        // it reaches zero.
        delayShowTime -= delta;
        if(delayShowTime > 0)
            return;

        super.update(delta);

        if(isVisible){
            timer += delta;

            if(!isStartedDrop){
                //fade in
                fadeInAnimator.act(delta);
                // Every element except the spine frame follows the fade-in alpha, so the frame
                // appears first while the rest stays at alpha 0 for 0.76 s.
                circle.getUIGraphicPart().setColor(1,1,1,fadeInAnimator.getColor().a);
                pointer.getUIGraphicPart().setColor(1,1,1,fadeInAnimator.getColor().a);
                fishNameLabel.setAlpha(fadeInAnimator.getColor().a);
                weightLabel.setAlpha(fadeInAnimator.getColor().a);
                bar.getUIGraphicPart().setColor(1,1,1,fadeInAnimator.getColor().a);
                waterObj.getUIGraphicPart().setColor(1,1,1,fadeInAnimator.getColor().a);
                fishBigHead.getUIGraphicPart().setColor(1,1,1,fadeInAnimator.getColor().a);
                fishIcon.getUIGraphicPart().setColor(1,1,1,fadeInAnimator.getColor().a);
                newIcon.getUIGraphicPart().setColor(1,1,1,fadeInAnimator.getColor().a);

                //barScale
                barAnimator.act(delta);
                // Example: with a full height of 165, the bar is 33 tall at the reset scale of 0.2
                // and 165 once the scale reaches 1.
                bar.setSize(22, (int)(barMoveHeight * barAnimator.getScaleX()));

                //pointer
                pointerAnimator.act(delta);
                pointer.setPosition(pointerAnimator.getX(), pointerAnimator.getY());
                // The weight label rides 50 below the pointer so the number follows it up the bar.
                weightLabel.setPosition(pointerAnimator.getX(), pointerAnimator.getY() - 50f);

                pointer.matchUIGraphicPart();
                weightLabel.matchUIGraphicPart();

                //circle
                circleAnimator.act(delta);
                // The fish icon shares the circle's scale so the two pop together.
                circle.setScale(circleAnimator.getScaleX(), circleAnimator.getScaleY());
                fishIcon.setScale(circleAnimator.getScaleX(), circleAnimator.getScaleY());
            }else{
                // The water object is left out of the fade, so it keeps its alpha while its
                // moveout animation plays.
                fadeOutAnimator.act(delta);
                circle.getUIGraphicPart().setColor(1,1,1,fadeOutAnimator.getColor().a);
                pointer.getUIGraphicPart().setColor(1,1,1,fadeOutAnimator.getColor().a);
                fishNameLabel.setAlpha(fadeOutAnimator.getColor().a);
                weightLabel.setAlpha(fadeOutAnimator.getColor().a);
                bar.getUIGraphicPart().setColor(1,1,1,fadeOutAnimator.getColor().a);
                fishBigHead.getUIGraphicPart().setColor(1,1,1,fadeOutAnimator.getColor().a);
                fishIcon.getUIGraphicPart().setColor(1,1,1,fadeOutAnimator.getColor().a);
                newIcon.getUIGraphicPart().setColor(1,1,1,fadeOutAnimator.getColor().a);
            }

            //particle
            if(isShowParticleEffect && circleAnimator.getScaleX() >= 1f){
                isShowParticleEffect = false;
                ParticleEffectPool.PooledEffect particleEffect = particleEffectPool.obtain();
                // particleEffectPool.obtain() can return null; then no effect is shown this time.
                if(particleEffect != null){
                    // The effect goes to the top menu, not this holder, so the circle's center is
                    // offset by the popup's own position as well.
                    particleEffect.setPosition(circle.getWidth() * 0.5f + circle.getX() + this.getX(), circle.getHeight() * 0.5f + circle.getY() + this.getY());
                    game.getUIManager().getTopUIMenu().addUIParticleEffect(particleEffect);
                }
            }

            //start closing animation
            if(!isStartedDrop && timer > 4f){
                // Set first so this block runs only once per show; index 1 selects the close and
                // moveout animations.
                isStartedDrop = true;
                UISpineGraphic spineGraphic = (UISpineGraphic) popupObj.getUIGraphicPart();
                spineGraphic.setAnimation(1);

                UISpineGraphic waterGraphic = (UISpineGraphic) waterObj.getUIGraphicPart();
                waterGraphic.setAnimation(1);
            }

            if(isVisible && timer > 5.5f){
                // The popup hides itself before telling the zone passed to show, so the zone's
                // callback sees it already closed.
                close();
                currentFishZone.fishingSucPopupCloseCallback();
            }

            if(isPlaySound){
                isPlaySound = false;
                // Played on the first visible frame after the delay, not when show is called.
                game.getSoundManager().play(SoundManager.FarmSound.SCROLL_OPEN, 5.0f);
            }
        }
    }

    @Override
    public void updateVPLowerLeftPoint(int vpLowerLeftX, int vpLowerLeftY){
        // Centers the popup in the virtual UI viewport, offset by the viewport's lower-left
        // corner.
        this.setPosition(vpLowerLeftX + UIUtil.getCentralX(this.width, game.getMainScreen().getVirtualUIVPWidth()),
                vpLowerLeftY + UIUtil.getCentralY(this.height, game.getMainScreen().getVirtualUIVPHeight()));
        matchUIGraphicPart();
    }
}
