/*
 * A popup that plays one tutorial animation picked by an integer code, then shows a done button
 * once it has played. openWithData sets the title and builds or reuses the visual for that code: a
 * Spine skeleton animation, a cached crop-growth picture, or a fish or lobster animation holder.
 * It swaps that visual into the menu and opens. update advances a shared timer and reveals the
 * tick button, either after a time limit or when the Spine animation reports it has finished.
 * close only takes effect once that button is visible, and then fires a one-shot listener. For the
 * two looping codes, update and the button hand off between the fishing and lobster visuals
 * through switchLoopTo.
 */
package com.mitetro.game.tutorial;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.ComplicatedGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UISpineGraphic;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.UI.menu.PopupMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.GraphicManager;

public class TutorialAniMenu extends PopupMenu {

    //Tutorial information
    public static final int FARM_HARVEST = 0;
    public static final int FARM_PRODUCE = 1;
    public static final int CROP_GROW = 2;
    public static final int RANCH_BUY_CHICKEN = 3;
    public static final int RANCH_FEED = 4;
    public static final int RANCH_COLLECT = 5;
    public static final int BAKERY_PROUCE = 6;
    public static final int GIFT_CARD = 7;
    public static final int NEXT_PAGE = 8;
    public static final int FISHING = 9;
    /**
     * FISHING_LOBSTER_ROW and LOBSTER_GROW_LOOP show the same visuals as FISHING and LOBSTER_GROW,
     * but update and the tick button switch between these two codes instead of ending after one
     * play.
     */
    public static final int FISHING_LOBSTER_ROW = 10;
    public static final int LOBSTER_GROW = 11;
    public static final int LOBSTER_GROW_LOOP = 12;
    private boolean isLoopFishingAndLobster = false;

    private TitleBoard tB;
    /**
     * Holds the code last passed to openWithData. It stays -1 until the first open, and update,
     * the tick button and openWithData all branch on it.
     */
    private int menuInfo = -1;

    private GraphicUIObject aniObject;
    private SimpleButton tickBt;

    private ComplicatedGraphic cropMultiplyG;
    private FishTutorialAnimationHolder fishTutorialAnimationHolder;
    private LobsterTutorialAnimationHolder lobsterTutorialAnimationHolder;
    /**
     * Seconds since the last openWithData. It is reset there, so every loop switch restarts the
     * count.
     */
    private float timer;
    /**
     * Time limit for the codes that are not Spine animations. Every openWithData overwrites it, so
     * the initial 2 seconds only holds until the first open.
     */
    private float maxD = 2f;

    /**
     * Called at most once: close clears it right after calling it, and switchLoopTo moves it aside
     * so a loop swap does not fire it.
     */
    private TutorialAction tutorialListener = null;

    public TutorialAniMenu(final MedievalFarmGame game) {
        super(game);

        // The menu is 1140x750. The base panel sits at y 26 with height 688, which leaves a bottom
        // strip where the tick button is placed at y 0. The title goes near the top at y 640.
        setSize(1140, 750);

        GraphicUIObject baseObject = new GraphicUIObject(game);
        baseObject.setGraphic(UIUtil.createMenuBaseA(game, 1, 1140, 688));
        baseObject.setPosition(0f, 26f);

        tB = new TitleBoard(game);
        tB.setPosition(UIUtil.getCentralX((int)tB.getWidth(), (int)getWidth()), 640);

        tickBt = new SimpleButton(game);
        tickBt.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("button_done")));
        tickBt.setSize(183, 172);
        tickBt.setPosition(UIUtil.getCentralX((int)tickBt.getWidth(), (int)getWidth()), 0f);
        // On the fishing row, pressing the button switches to the lobster loop instead of closing.
        // So the looping pair can only be dismissed from the lobster step, where the press reaches
        // close.
        tickBt.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                if (TutorialAniMenu.this.menuInfo == FISHING_LOBSTER_ROW) {
                    TutorialAniMenu.this.switchLoopTo(LOBSTER_GROW_LOOP);
                } else {
                    TutorialAniMenu.this.close();
                }
            }
        });

        addUIObject(baseObject);
        addUIObject(tB);
        addUIObject(tickBt);
        UIUtil.fitMenuToUIVP(game, this);
        UIUtil.setMenuCentralToVP(game, this);

        matchUIGraphicPart();
    }

    /**
     * Built once and then cached in cropMultiplyG. Even indices are crop and growth-stage sprites
     * and odd indices are rotated arrows between them, so the picture reads crop, arrow, stage,
     * arrow, stage, arrow, crop. The tutorial atlas is used when the asset manager has loaded it;
     * otherwise the sprites come from the game's UI and farm atlases.
     */
    private void createCropMultiply() {
        if (cropMultiplyG == null) {
            SimpleUIGraphic[] graphic_A = new SimpleUIGraphic[7];
            if (game.getAssetManager().isLoaded("tutorial/tutorial-a.txt")) {
                TextureAtlas tA = game.getAssetManager().get("tutorial/tutorial-a.txt", TextureAtlas.class);
                graphic_A[0] = new SimpleUIGraphic(tA.createSprite("farm-wheat-product"));
                graphic_A[2] = new SimpleUIGraphic(tA.createSprite("farm-wheat-stage-A"));
                graphic_A[4] = new SimpleUIGraphic(tA.createSprite("farm-wheat-stage-C"));
                graphic_A[6] = new SimpleUIGraphic(tA.createSprite("farm-wheat-product"));
            } else {
                graphic_A[0] = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(4).createSprite("crop-01"));
                graphic_A[2] = new SimpleUIGraphic(game.getGraphicManager().getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.FARM_A).createSprite("farm-wheat-stage-B"));
                graphic_A[4] = new SimpleUIGraphic(game.getGraphicManager().getWorldTextureAtlas(GraphicManager.WorldTextureAtlas.FARM_A).createSprite("farm-wheat-stage-C"));
                graphic_A[6] = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(4).createSprite("crop-01"));
            }
            graphic_A[1] = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(9).createSprite("ui-npc-arrow"));
            graphic_A[1].setRotation(-30f);
            graphic_A[3] = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(9).createSprite("ui-npc-arrow"));
            graphic_A[3].setRotation(-30f);
            graphic_A[5] = new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(9).createSprite("ui-npc-arrow"));
            graphic_A[5].setRotation(45f);

            // One {x, y} pair per graphic index. For example, index 0 (the first crop) sits at (0,
            // 300) and index 6 (the final crop) at (500, 250), so the sequence runs left to right
            // and slightly downward.
            int[][] offset_A = {{0, 300}, {100, 300}, {100, 200}, {200, 200}, {300, 100}, {430, 210}, {500, 250}};

            cropMultiplyG = new ComplicatedGraphic(graphic_A, offset_A);
        }
    }

    /**
     * Uses a 2 second limit. That limit only matters for the codes that update checks by time
     * rather than by the end of a Spine animation.
     */
    public void openWithData(int menuInfo_A) {
        openWithData(menuInfo_A, 2f);
    }

    public void setCloseListener(TutorialAction action) {
        tutorialListener = action;
    }

    /**
     * Drops both holders, so the next fishing or lobster open builds new ones instead of reusing
     * the old objects.
     */
    public void disposeFishWorldAnimation() {
        removeUIObject(fishTutorialAnimationHolder);
        fishTutorialAnimationHolder = null;
        removeUIObject(lobsterTutorialAnimationHolder);
        lobsterTutorialAnimationHolder = null;
    }

    public void openWithData(int menuInfo_A, float duration) {
        menuInfo = menuInfo_A;
        // The button starts hidden on every open, and close refuses to work until update reveals
        // it.
        tickBt.setIsVisible(false);
        timer = 0;
        maxD = duration;

        // sd stays null for CROP_GROW and the fish and lobster codes. Those paths never build a
        // UISpineGraphic, so the null is not used. Each Spine case fills the single slot of
        // aniArray.
        Skeleton sd = null;
        Animation[] aniArray = new Animation[1];
        // Default placement, kept by the ranch and bakery cases, which do not override it.
        int xP = 140;
        int yP = 180;
        switch (menuInfo) {
            case FARM_HARVEST: {
                tB.setTitle(game.getResourceBundleManager().getString("tutorial.farm.movie.harvest"));
                SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("tutorial/tutorial-001-002");
                sd = new Skeleton(skeletonData);
                aniArray[0] = skeletonData.findAnimation("tutorial-001");
                xP = 250;
                break;
            }
            case FARM_PRODUCE: {
                tB.setTitle(game.getResourceBundleManager().getString("tutorial.farm.movie.seed"));
                SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("tutorial/tutorial-001-002");
                sd = new Skeleton(skeletonData);
                aniArray[0] = skeletonData.findAnimation("tutorial-002");
                xP = 270;
                break;
            }
            case CROP_GROW: {
                tB.setTitle(game.getResourceBundleManager().getString("tutorial.farm.movie.multiply"));
                createCropMultiply();
                xP = 200;
                yP = 60;
                break;
            }
            case RANCH_BUY_CHICKEN: {
                tB.setTitle(game.getResourceBundleManager().getString("tutorial.ranch.movie.buyChicken"));
                SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("tutorial/tutorial-003-005");
                sd = new Skeleton(skeletonData);
                aniArray[0] = skeletonData.findAnimation("tutorial-003");
                break;
            }
            case RANCH_FEED: {
                tB.setTitle(game.getResourceBundleManager().getString("tutorial.ranch.movie.feed"));
                SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("tutorial/tutorial-003-005");
                sd = new Skeleton(skeletonData);
                aniArray[0] = skeletonData.findAnimation("tutorial-004");
                break;
            }
            case RANCH_COLLECT: {

                tB.setTitle(game.getResourceBundleManager().getString("tutorial.ranch.movie.collect"));
                SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("tutorial/tutorial-003-005");
                sd = new Skeleton(skeletonData);
                aniArray[0] = skeletonData.findAnimation("tutorial-005");
                break;
            }
            case BAKERY_PROUCE: {
                tB.setTitle(game.getResourceBundleManager().getString("tutorial.bakery.movie.bake"));
                SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("tutorial/tutorial-006");
                sd = new Skeleton(skeletonData);
                aniArray[0] = skeletonData.findAnimation("tutorial-006");
                break;
            }
            case GIFT_CARD: {
                tB.setTitle(game.getResourceBundleManager().getString("tutorial.postbox.movie.help"));
                SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("tutorial/tutorial-008");
                sd = new Skeleton(skeletonData);
                aniArray[0] = skeletonData.findAnimation("tutorial-008");
                xP = 400;
                break;
            }
            case NEXT_PAGE: {

                tB.setTitle(game.getResourceBundleManager().getString("tutorial.nextPage.movie.next"));
                SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("tutorial/tutorial-009");
                sd = new Skeleton(skeletonData);
                aniArray[0] = skeletonData.findAnimation("tutorial-009");
                xP = 100;
                yP = 160;
                break;
            }
            // The fishing codes share one holder. reset runs on every open, so each loop switch
            // replays it from the start.
            case FISHING:
            case FISHING_LOBSTER_ROW:
                if (fishTutorialAnimationHolder == null) {
                    fishTutorialAnimationHolder = new FishTutorialAnimationHolder(game);
                }
                fishTutorialAnimationHolder.reset();
                // Centred in the menu and raised 40 above centre.
                fishTutorialAnimationHolder.setPosition(UIUtil.getCentralX((int)fishTutorialAnimationHolder.getWidth(), (int)getWidth()),
                        UIUtil.getCentralY((int)fishTutorialAnimationHolder.getHeight(), (int)getHeight()) + 40);
                tB.setTitle(game.getResourceBundleManager().getString("tutorial.fish.movie.next"));
                break;
            case LOBSTER_GROW:
            case LOBSTER_GROW_LOOP:
                if (lobsterTutorialAnimationHolder == null) {
                    lobsterTutorialAnimationHolder = new LobsterTutorialAnimationHolder(game);
                }
                lobsterTutorialAnimationHolder.reset();
                lobsterTutorialAnimationHolder.setPosition(UIUtil.getCentralX((int)lobsterTutorialAnimationHolder.getWidth(), (int)getWidth()),
                        UIUtil.getCentralY((int)lobsterTutorialAnimationHolder.getHeight(), (int)getHeight()) + 40);
                tB.setTitle(game.getResourceBundleManager().getString("tutorial.fish.catchlobster.movie.next"));
                break;
        }
        tB.matchUIGraphicPart();


        // All three possible visuals are taken off before the one for this code is added, so
        // switching codes never leaves two animations showing.
        removeUIObject(aniObject);
        removeUIObject(fishTutorialAnimationHolder);
        removeUIObject(lobsterTutorialAnimationHolder);
        if (menuInfo == FISHING || menuInfo == FISHING_LOBSTER_ROW) {
            addUIObject(fishTutorialAnimationHolder);
        } else if (menuInfo == LOBSTER_GROW || menuInfo == LOBSTER_GROW_LOOP) {
            addUIObject(lobsterTutorialAnimationHolder);
        } else {
            if (aniObject == null) {
                aniObject = new GraphicUIObject(game);
            }
            addUIObject(aniObject);
            // A new UISpineGraphic is built on each open, so the Spine animation starts over. The
            // crop picture is the cached object from createCropMultiply.
            if (menuInfo != CROP_GROW) {
                UISpineGraphic gfc = new UISpineGraphic(sd, aniArray, game.getGraphicManager().getSkeletonRenderer());
                aniObject.setGraphic(gfc);
                aniObject.setPosition(xP, yP);
            } else {
                aniObject.setGraphic(cropMultiplyG);
                aniObject.setPosition(xP, yP);
            }
        }
        matchUIGraphicPart();

        open();
    }

    /**
     * Ignores close requests while the tick button is hidden, so the tutorial cannot be dismissed
     * before it has played. The listener is cleared after it runs, so a second close cannot call
     * it again.
     */
    @Override
    public void close() {
        if (tickBt.isVisible()) {
            super.close();

            if (tutorialListener != null) {
                tutorialListener.callback();
                tutorialListener = null;
            }
        }
    }

    private void switchLoopTo(int info) {
        // The listener is parked while close runs, so swapping loops does not report the tutorial
        // as finished. It is restored before reopening. The duration of 0 makes the button appear
        // on the first update with a positive delta, since timer > 0 then holds.
        TutorialAction action = tutorialListener;
        tutorialListener = null;
        close();
        tutorialListener = action;
        openWithData(info, 0);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        timer += delta;

        // Codes without a Spine animation wait for the time limit. All other codes read the Spine
        // graphic that openWithData placed on aniObject, which is why the cast holds for them.
        if (!tickBt.isVisible()) {
            if (menuInfo == CROP_GROW ||
                    menuInfo == LOBSTER_GROW ||
                    menuInfo == FISHING ||
                    menuInfo == FISHING_LOBSTER_ROW ||
                    menuInfo == LOBSTER_GROW_LOOP) {
                if (timer > maxD) {
                    tickBt.setIsVisible(true);
                }
            } else {
                if (((UISpineGraphic)aniObject.getUIGraphicPart()).isAnimationFinished()) {
                    tickBt.setIsVisible(true);
                }
            }
        }

        // Alternate between the fishing and lobster animations
        if (timer >= 15.8f && menuInfo == FISHING_LOBSTER_ROW) {
            // The fishing row runs 15.8 seconds and the lobster loop 16 seconds before swapping.
            // For example, the timer reaches 15.8 on the fishing row, switchLoopTo reopens as
            // LOBSTER_GROW_LOOP with the timer back at 0, and 16 seconds later it switches back.
            switchLoopTo(LOBSTER_GROW_LOOP);
        } else if (timer >= 16f && menuInfo == LOBSTER_GROW_LOOP) {
            switchLoopTo(FISHING_LOBSTER_ROW);
        }
    }
}
