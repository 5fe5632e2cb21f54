package com.mitetro.game.fishWorldUI;

import c.a.a.v.b_2;
import c.a.a.y.a.j.d_2;
import c.a.a.y.a.j.i;
import c.b.a.a_2;
import c.b.a.j;
import c.b.a.m;

import com.badlogic.gdx.graphics.g2d.f;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.p;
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

/**
 * Popup shown after a catch, on a timeline counted from the end of delayShowTime: fade-in and bar,
 * pointer and circle moves, then at 4s the spine close animations, and at 5.5s it closes and calls
 * back the FishZone.
 */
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

    private boolean isPlaySound;
    private float timer;
    private float pointerMoveRatio = 1.0f;
    private float barMoveHeight = 320f;
    private float frameScaleRatio;

    private Animator fadeInAnimator;
    private Animator fadeOutAnimator;
    private Animator barAnimator;
    private Animator pointerAnimator;
    private d_2 pointerMoveByAction;
    private Animator circleAnimator;

    private float delayShowTime;

    private g particleEffectPool;

    private boolean isShowParticleEffect;

    private FishZone currentFishZone;

    private boolean isStartedDrop;
    public FishingSucPopup(MedievalFarmGame game) {
        super(game);
        // popupObj and waterObj are centred on this size, at (362.5, 290).
        this.setSize(725, 580);
        this.isVisible = false;
        frameScaleRatio = 1.43f;

        //photo_popup
        m skeletonData = game.getGraphicManager().getSkeletonData("fish_ui/photo_popup");
        j skeleton = new j(skeletonData);

        a_2 openAnimation = skeletonData.a("open");
        a_2 closeAnimation = skeletonData.a("close");
        // Array order sets the indices used by setAnimation: 0 is "open", 1 is "close".
        a_2[] animationArray = new a_2[]{
                openAnimation,
                closeAnimation,
        };

        skeleton.a(false);

        UISpineGraphic spineGraphic = new UISpineGraphic(skeleton, animationArray, game.getGraphicManager().getSkeletonRenderer());
        spineGraphic.setIsAnimationLoop(false);

        popupObj = new GraphicUIObject(game);
        popupObj.setGraphic(spineGraphic);
        popupObj.setPosition(this.getWidth() * 0.5f, this.getHeight() * 0.5f);
        this.addUIObject(popupObj);

        //water
        m waterSkeletonData = game.getGraphicManager().getSkeletonData("fish_ui/popup-water");
        j waterSkeleton = new j(waterSkeletonData);

        a_2 idleAnimation = waterSkeletonData.a("idle");
        a_2 moveoutAnimation = waterSkeletonData.a("moveout");
        // Index 0 is "idle", 1 is "moveout", matching the popup's open/close indices.
        a_2[] waterAnimationArray = new a_2[]{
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
        weightLabel = new CLabel(game, 33, b_2.e, false);

        this.addUIObject(weightLabel);

        fishNameLabel = new CLabel(game, 33, b_2.e,true);
        fishNameLabel.setTextBounding(true, true);
        fishNameLabel.setLabelAlignment(1);
        fishNameLabel.setSize(500, 80);
        fishNameLabel.setText("? ? ?");
        fishNameLabel.setPosition(135, 45f);
        this.addUIObject(fishNameLabel);

        p uiAtlas = new p("fish_ui/photo_popup.txt");

        //bar
        bar = new GraphicUIObject(game);
        bar.setGraphic(new NinePatchGraphic(new CNinePatch(uiAtlas.b("weight_bar"), 0, 0, 10, 10)));
        bar.setPosition(87, 60);
        this.addUIObject(bar);

        //circle
        circle = new GraphicUIObject(game);
        circle.setGraphic(new SimpleUIGraphic(uiAtlas.a("big-size")));
        circle.setSize(115, 117);
        circle.setPosition(35f, 430f);
        this.addUIObject(circle);

        fishIcon = new GraphicUIObject(game);
        fishIcon.setGraphic(new SimpleUIGraphic(uiAtlas.a("fish_icon_b")));
        fishIcon.setSize(83, 87);
        fishIcon.setPosition(circle.getX() + UIUtil.getCentralX(fishIcon.getWidth(), circle.getWidth()),
                circle.getY() + UIUtil.getCentralY(fishIcon.getHeight(), circle.getHeight()));
        this.addUIObject(fishIcon);

        //pointer
        pointer = new GraphicUIObject(game);
        pointer.setGraphic(new SimpleUIGraphic(uiAtlas.a("weight_arrow")));
        pointer.setSize(126, 100);
        this.addUIObject(pointer);

        fishBigHead = new GraphicUIObject(game);
        // This region is replaced by the fish's head texture in show().
        fishBigHead.setGraphic(new SimpleUIGraphic(uiAtlas.a("weight_arrow")));
        this.addUIObject(fishBigHead);

        //particle effect
        f texture = game.getAssetManager().get("particle/fish_photo_effect", f.class);
        particleEffectPool = new g(texture, 1, 1);

        //new icon
        newIcon = new GraphicUIObject(game);
        newIcon.setGraphic(new SimpleUIGraphic(uiAtlas.a("new_icon")));
        newIcon.setSize(148, 144);
        newIcon.setPosition(470f, 320f);
        this.addUIObject(newIcon);

        setupAnimation();
    }

    /**
     * Rewinds every animator to its start state: alpha 0, bar scale 0.2, pointer at (-25, 0),
     * circle scale 0. It must run after show() has set the pointer move amount, so the new amount
     * is replayed.
     */
    private void resetUI(){
        fadeInAnimator.setColor(1,1,1,0);
        fadeInAnimator.resetActionInBuffer();

        barAnimator.setScale(0.2f);
        barAnimator.resetActionInBuffer();

        pointerAnimator.setPosition(-25f, 0);
        pointerAnimator.resetActionInBuffer();

        circleAnimator.setScale(0);
        circleAnimator.resetActionInBuffer();

        //spinegraphic
        UISpineGraphic spineGraphic = (UISpineGraphic) popupObj.getUIGraphicPart();
        spineGraphic.setAnimation(0);

        UISpineGraphic waterGraphic = (UISpineGraphic) waterObj.getUIGraphicPart();
        waterGraphic.setAnimation(0);
    }

    /**
     * Built once in the constructor; each show() only rewinds them through resetUI and changes the
     * pointer move amount.
     */
    private void setupAnimation(){
        fadeInAnimator = new Animator();
        c.a.a.y.a.j.a_2 fadeInViewAction = new c.a.a.y.a.j.a_2();
        fadeInViewAction.d(1f);
        fadeInViewAction.b(0.2f);

        c.a.a.y.a.j.b_2 fadeInAnimation = new c.a.a.y.a.j.b_2();
        fadeInAnimation.c(0.76f);
        fadeInAnimation.a(fadeInViewAction);

        fadeInAnimator.addActonWithBuffer(fadeInAnimation);

        barAnimator =new Animator();
        c.a.a.y.a.j.b_2 barSequence = new c.a.a.y.a.j.b_2();
        barSequence.c(0.96f);
        c.a.a.y.a.j.g barScaleAction = new c.a.a.y.a.j.g();
        barScaleAction.b(0.5f);
        barScaleAction.d(1f);
        barSequence.a(barScaleAction);
        barAnimator.addActonWithBuffer(barSequence);

        pointerAnimator = new Animator();
        c.a.a.y.a.j.b_2 moveSequence = new c.a.a.y.a.j.b_2();
        moveSequence.c(0.96f);
        pointerMoveByAction = new d_2();
        pointerMoveByAction.b(0.5f);
        pointerMoveByAction.a(0f, 330f);
        moveSequence.a(pointerMoveByAction);
        pointerAnimator.addActonWithBuffer(moveSequence);

        circleAnimator = new Animator();
        c.a.a.y.a.j.b_2 circleSequence = new c.a.a.y.a.j.b_2();
        circleSequence.c(1.46f);
        c.a.a.y.a.j.g circleScaleToAction = new c.a.a.y.a.j.g();
        circleScaleToAction.d(1f);
        circleScaleToAction.b(0.13f);
        circleSequence.a(circleScaleToAction);
        circleAnimator.addActonWithBuffer(circleSequence);

        fadeOutAnimator = new Animator();
        i fadeOutViewAction = new c.a.a.y.a.j.a_2();
        fadeOutViewAction.b(0.5f);
        fadeOutAnimator.addActonWithBuffer(fadeOutViewAction);
    }

    public void close(){
        this.isVisible = false;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.a_2 batch, float parentAlpha){
        // Nothing is drawn during the start delay; update() skips the same period.
        if(delayShowTime > 0)
            return;

        super.draw(batch,parentAlpha);
    }

    public void show(FishZone context, String fishName, float minWeight, float maxWeight, float detectWeight, int rank,
                     float delayShowTime, boolean isNew){
        currentFishZone = context;
        this.delayShowTime = delayShowTime;
        isStartedDrop = false;
        timer = 0f;

        //setup data
        FishAnimationEffectManager.FishGraphicData fishData =
                game.getFishAnimationEffectManager().getFishGraphicData(fishName);
        // For a bgName of "3", the atlas is "fish_ui/spotAtlas3.txt" and the region is "Spot3".
        String photoSpotName = fishData.bgName;
        p uiAtlas =
                game.getGraphicManager().getTextureAtlas("fish_ui/spotAtlas" + photoSpotName + ".txt");

        //setup bg
        UISpineGraphic spineGraphic = (UISpineGraphic) popupObj.getUIGraphicPart();
        ((c.b.a.s.g) spineGraphic.getSkeleton().b("photo_bg@70%").a()).a(uiAtlas.b("Spot" + photoSpotName));

        //setup fish head
        String fishHeadName = fishData.fhName;
        c.a.a.v.m headTexture = game.getGraphicManager().getFishBigHead(fishHeadName);
        SimpleUIGraphic graphicPart = (SimpleUIGraphic)fishBigHead.getUIGraphicPart();
        graphicPart.getGraphic().a(headTexture);
        // Head size scales by frameScaleRatio and is truncated to int, e.g. a 100x80 texture gives
        // 143x114.
        fishBigHead.setSize((int)(headTexture.C() * frameScaleRatio), (int)(headTexture.A() * frameScaleRatio));
        fishBigHead.setX(fishData.fhX * frameScaleRatio + 160f);
        fishBigHead.setY(fishData.fhY * frameScaleRatio + 50f);
        fishBigHead.matchUIGraphicPart();

        weightLabel.setText(Float.toString(detectWeight));

        // Fraction of the weight range reached, e.g. min 2, max 6, detect 5 gives 0.75. It is not
        // clamped, so a weight outside the range moves past the ends. Equal min and max give a
        // non-finite ratio.
        pointerMoveRatio = (detectWeight - minWeight) / (maxWeight - minWeight);

        // With ratio 0.75 the pointer moves by (-7.5, 247.5), and the bar's full height is 247.5.
        pointerMoveByAction.a(-10f * pointerMoveRatio, 330f * pointerMoveRatio);
        barMoveHeight =  330f * pointerMoveRatio;

        p altas = new p("fish_ui/photo_popup.txt");
        // Rank 0 uses fish_icon_b, rank 1 uses fish_icon_c, and any other rank uses fish_icon_d.
        if(rank == 0){
            ((SimpleUIGraphic)fishIcon.getUIGraphicPart()).getGraphic().a(altas.b("fish_icon_b"));
        }else if(rank ==1){
            ((SimpleUIGraphic)fishIcon.getUIGraphicPart()).getGraphic().a(altas.b("fish_icon_c"));
        }else{
            ((SimpleUIGraphic)fishIcon.getUIGraphicPart()).getGraphic().a(altas.b("fish_icon_d"));
        }

        // The resource key is "uiObject.<fishName>.name".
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
        // This keeps counting down while hidden, so the value goes negative between shows.
        delayShowTime -= delta;
        if(delayShowTime > 0)
            return;

        super.update(delta);

        if(isVisible){
            timer += delta;

            if(!isStartedDrop){
                //fade in
                fadeInAnimator.act(delta);
                // Every piece takes its alpha from the fade-in animator. popupObj is not faded; it
                // runs its own spine animation.
                circle.getUIGraphicPart().setColor(1,1,1,fadeInAnimator.getColor().d);
                pointer.getUIGraphicPart().setColor(1,1,1,fadeInAnimator.getColor().d);
                fishNameLabel.setAlpha(fadeInAnimator.getColor().d);
                weightLabel.setAlpha(fadeInAnimator.getColor().d);
                bar.getUIGraphicPart().setColor(1,1,1,fadeInAnimator.getColor().d);
                waterObj.getUIGraphicPart().setColor(1,1,1,fadeInAnimator.getColor().d);
                fishBigHead.getUIGraphicPart().setColor(1,1,1,fadeInAnimator.getColor().d);
                fishIcon.getUIGraphicPart().setColor(1,1,1,fadeInAnimator.getColor().d);
                newIcon.getUIGraphicPart().setColor(1,1,1,fadeInAnimator.getColor().d);

                //barScale
                barAnimator.act(delta);
                // The bar grows with the animator's scale, starting at 20% of barMoveHeight. For
                // 247.5 that is (int)49.5 = 49 at the start.
                bar.setSize(22, (int)(barMoveHeight * barAnimator.getScaleX()));

                //pointer
                pointerAnimator.act(delta);
                pointer.setPosition(pointerAnimator.getX(), pointerAnimator.getY());
                // The weight text follows the pointer, 50 units below it.
                weightLabel.setPosition(pointerAnimator.getX(), pointerAnimator.getY() - 50f);

                pointer.matchUIGraphicPart();
                weightLabel.matchUIGraphicPart();

                //circle
                circleAnimator.act(delta);
                circle.setScale(circleAnimator.getScaleX(), circleAnimator.getScaleY());
                fishIcon.setScale(circleAnimator.getScaleX(), circleAnimator.getScaleY());
            }else{
                fadeOutAnimator.act(delta);
                circle.getUIGraphicPart().setColor(1,1,1,fadeOutAnimator.getColor().d);
                pointer.getUIGraphicPart().setColor(1,1,1,fadeOutAnimator.getColor().d);
                fishNameLabel.setAlpha(fadeOutAnimator.getColor().d);
                weightLabel.setAlpha(fadeOutAnimator.getColor().d);
                bar.getUIGraphicPart().setColor(1,1,1,fadeOutAnimator.getColor().d);
                fishBigHead.getUIGraphicPart().setColor(1,1,1,fadeOutAnimator.getColor().d);
                fishIcon.getUIGraphicPart().setColor(1,1,1,fadeOutAnimator.getColor().d);
                newIcon.getUIGraphicPart().setColor(1,1,1,fadeOutAnimator.getColor().d);
            }

            //particle
            if(isShowParticleEffect && circleAnimator.getScaleX() >= 1f){
                isShowParticleEffect = false;
                g.a_2 particleEffect = particleEffectPool.b();
                // particleEffectPool.b() can return null; then no effect is shown this time.
                if(particleEffect != null){
                    // The effect goes to the top UI menu, so the circle centre is offset by this
                    // popup's own position.
                    particleEffect.a(circle.getWidth() * 0.5f + circle.getX() + this.getX(), circle.getHeight() * 0.5f + circle.getY() + this.getY());
                    game.getUIManager().getTopUIMenu().addUIParticleEffect(particleEffect);
                }
            }

            //start closing animation
            if(!isStartedDrop && timer > 4f){
                isStartedDrop = true;
                UISpineGraphic spineGraphic = (UISpineGraphic) popupObj.getUIGraphicPart();
                spineGraphic.setAnimation(1);

                UISpineGraphic waterGraphic = (UISpineGraphic) waterObj.getUIGraphicPart();
                waterGraphic.setAnimation(1);
            }

            // close() clears isVisible, so the callback runs once per show.
            if(isVisible && timer > 5.5f){
                close();
                currentFishZone.fishingSucPopupCloseCallback();
            }

            // Played on the first visible frame after the delay.
            if(isPlaySound){
                isPlaySound = false;
                game.getSoundManager().play(SoundManager.FarmSound.SCROLL_OPEN, 5.0f);
            }
        }
    }

    @Override
    public void updateVPLowerLeftPoint(int vpLowerLeftX, int vpLowerLeftY){
        // Centres the popup in the virtual UI viewport, which also moves where the particle effect
        // appears.
        this.setPosition(vpLowerLeftX + UIUtil.getCentralX(this.width, game.getMainScreen().getVirtualUIVPWidth()),
                vpLowerLeftY + UIUtil.getCentralY(this.height, game.getMainScreen().getVirtualUIVPHeight()));
        matchUIGraphicPart();
    }
}
