/*
 * Runs a six-seat salon machine in the fish world. Each accepted production puts a Duck on a
 * chair, and the duck is harvested once the production's finish time has passed. The productions,
 * ducks and chairs arrays are parallel and indexed by seat. setLevel must create a seat's chair
 * before digestProduction puts a duck there, because the duck is positioned from its chair. update
 * marks finished ducks READY, and tryHarvest then pays out, frees the seat and hands the duck to
 * removedDucks, which draw keeps rendering while it animates out. Machine animations are layered
 * on Spine tracks: push on 0, idle on 1, the working loop on 2, the hand on 3 and one cup per seat
 * on tracks 4 to 9.
 */
package com.mitetro.game.fishWorld;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UISpineGraphic;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.data.AchievementData;
import com.mitetro.game.data.dataManager.AchievementDataManager;
import com.mitetro.game.fishWorldUI.UpgradeMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.PondProduction;
import com.mitetro.game.tool.ResourceBundleManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.WorldObjectAdSpine;
import com.mitetro.game.world.WorldObjectSpine;

public class DuckSalon extends FishWorldSpecialMachine {

    /**
     * Player level needed to unlock the salon; the constructor copies it into levelReq.
     */
    public static final int unlockLevel = 50;

    /**
     * Seat-indexed from 0 to 5, parallel to productions and chairs; a null entry means the seat
     * holds no duck.
     */
    private Duck[] ducks;
    /**
     * Seat-indexed chair spines, created lazily by setLevel, so only seats below the reached level
     * are non-null.
     */
    private WorldObjectSpine[] chairs;

    private Array<Integer> tempInt;
    private Array<Duck> removedDucks;  // harvested ducks keep being drawn here until the last one reaches END, then the list is cleared

    public DuckSalon(MedievalFarmGame game,  String partSetName_, String skeletonDataName_) {
        super(game, partSetName_, skeletonDataName_);

        levelReq = unlockLevel;
        set_world_object_model_id("pondproductionbuilding-04");
        partObjectIdBase = "_duck_";

        // Six seats are fixed. update, detectTouch and the tool-menu lookups loop over all six,
        // while draw only covers seats below capacity.
        ducks = new Duck[6];
        chairs = new WorldObjectSpine[6];
        tempInt = new Array<Integer>(6);
        removedDucks = new Array<Duck>(6);

        productId = "rawproduct-12";

        // Length of one duck production, read from the static game parameters.
        productDuration = game.getDataManager().getStaticDataManager().getGameParameter().RAWPRODUCT12_DURATION.getAsInt();

        // Builds machineSpine, whose chair bones setLevel later reads to place the chairs.
        setupGraphic();
    }

    /**
     * Builds a new chair spine whose animation 0 is idle and animation 1 is harvest;
     * digestProduction plays 0 and tryHarvest plays 1.
     */
    private WorldObjectSpine createChairSpine()
    {
        SkeletonData skeletonData2 = game.getGraphicManager().getSkeletonData("fishWorld/salonChair");
        Skeleton s2 = new Skeleton(skeletonData2);

        com.esotericsoftware.spine.Animation [] animations2 = new com.esotericsoftware.spine.Animation[2];
        animations2[0] = skeletonData2.findAnimation("idle");
        animations2[1] = skeletonData2.findAnimation("harvest");

        WorldObjectSpine spine  = new WorldObjectSpine(s2, animations2, game.getGraphicManager().getSkeletonRenderer(), 0, 0);
        spine.setIsPreMultuplyAlpha(true);
        return spine;
    }

    /**
     * Builds the duck preview for the upgrade dialog at 1.5x scale, with a single animation chosen
     * by capacity: capacity 0 picks idle_A and capacity 2 picks idle_C. capacity must be 0 to 5 to
     * stay inside the name array, and showUpgradeDialog only calls this while capacity is below 6.
     */
    private UISpineGraphic getDuckUIGraphic() {
        SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("fishWorld/duck");
        Skeleton s = new Skeleton(skeletonData);
        s.getRootBone().setScale(1.5f);

        final String [] duckAnimationNames = new String [] {
                "idle_A",
                "idle_B",
                "idle_C",
                "idle_D",
                "idle_E",
                "idle_F",
        };
        com.esotericsoftware.spine.Animation [] animations = new com.esotericsoftware.spine.Animation[1];
        animations[0] = skeletonData.findAnimation(duckAnimationNames[capacity]);

        UISpineGraphic duckGraphic = new UISpineGraphic(s, animations, game.getGraphicManager().getSkeletonRenderer());
        duckGraphic.setIsPreMultuplyAlpha(true);
        return duckGraphic;
    }

    /**
     * Creates the machine spine with skin lv1 and all named animations. It also attaches a
     * listener that chains the hand animation on track 3.
     */
    private void setupGraphic() {
        SkeletonData skeletonData = game.getGraphicManager().getSkeletonData(normalFilename);
        Skeleton s = new Skeleton(skeletonData);
        s.setSkin("lv1");

        // The order here fixes each animation's index in the array given to WorldObjectAdSpine;
        // the same names are passed along so animations can also be set by name.
        final String [] packAnimationNames = new String [] {
                "hand_lv1_a",
                "hand_lv1_b",
                "hand_lv1_c",
                "hand_lv2",
                "hand_lv3",
                "hand_lv4",
                "hand_lv5",
                "hand_lv6",
                "idle",
                "push",
                "working_a_lv1",
                "working_a_lv2",
                "working_a_lv3",
                "working_a_lv4",
                "working_a_lv5",
                "working_a_lv6",
                "working_b",
                "working_a_lv1_off",
                "working_a_lv2_off",
                "working_a_lv3_off",
                "working_a_lv4_off",
                "working_a_lv5_off",
                "working_a_lv6_off",
        };

        // A dedicated AnimationState lets the push, idle, working, hand and cup animations play on
        // separate tracks at once.
        AnimationStateData animationData = new AnimationStateData(skeletonData);
        AnimationState state = new AnimationState(animationData);
        com.esotericsoftware.spine.Animation [] animations = new com.esotericsoftware.spine.Animation[packAnimationNames.length];
        for (int i = 0; i < animations.length; i++) {
            animations[i] = skeletonData.findAnimation(packAnimationNames[i]);
        }

        machineSpine = new WorldObjectAdSpine(s, animations, game.getGraphicManager().getSkeletonRenderer(), 0, 0, packAnimationNames, state);
        machineSpine.setIsPreMultuplyAlpha(true);

        state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void start(AnimationState.TrackEntry entry) {

            }

            @Override
            public void complete(AnimationState.TrackEntry entry) {
                // Only the hand track is chained: when its animation completes, the next hand
                // animation starts without looping, and a null name leaves the track as it is.
                if (entry.getTrackIndex() == 3) {
                    WorldObjectAdSpine spine = (WorldObjectAdSpine) machineSpine;
                    String handAnim = getAHandAnimationName();
                    if (handAnim != null) {
                        spine.setAnimation(handAnim, 3, false);
                    }
                }
            }

            @Override
            public void end(AnimationState.TrackEntry entry) {

            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {

            }
        });
    }



    @Override
    public TouchAble detectTouch(int x, int y, int pointer, int button) {
        // Touches outside the machine graphic return null before any duck is checked. Inside it,
        // the first duck in seat order that reports a hit wins; otherwise the salon itself is
        // returned.
        if (!currentSpine.isInsideGraphicPart(x,y)) return null;

        for (int i = 0; i < 6; i++) {
            if (ducks[i] != null) {
                TouchAble touchAble = ducks[i].detectTouch(x,y,pointer,button);
                if (touchAble != null) return touchAble;
            }
        }

        return this;
    }

    /**
     * Fills seat index with a new production and a new duck. The duck is placed at the chair's
     * skeleton position and faces opposite to the chair's horizontal flip. The chair plays idle
     * once, and the machine switches to WORKING. chairs[index] is dereferenced, so the seat's
     * chair must already exist.
     */
    @Override
    public void digestProduction(PondProduction newProduction, int index) {
        productions[index] = newProduction;

        Duck newDuck = game.getFishWorldObjectSetupHelper().createDuck();
        ducks[index] = newDuck;

        newDuck.setPosition((int)(chairs[index].getSkeleton().getX()),
                            (int)(chairs[index].getSkeleton().getY()));

        newDuck.setDuckSalon(this, index);
        newDuck.getWorldObjectSpine().setFlip(!chairs[index].getSkeleton().getFlipX());
        newDuck.getAIFSM().changeState(Duck.DuckState.IDLE);

        chairs[index].setAnimation(0);
        chairs[index].setAnimationLoop(false);

        machineFSM.changeState(FWSpecialMachineState.WORKING);
    }

    /**
     * After the machine, chairs and ducks are drawn from the highest seat down to seat 0, so lower
     * seats end up painted over higher ones.
     */
    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha, int time) {
        super.draw(batch, parentAlpha,time);

        if (is_launched == 1) {
            for (int i = capacity-1; i >= 0; i--) {
                if (chairs[i] != null) {
                    chairs[i].update(parentAlpha);
                    chairs[i].draw(batch, parentAlpha);
                }
                if (ducks[i] != null) {
                    ducks[i].update(parentAlpha);
                    ducks[i].draw(batch, parentAlpha, time);
                }
            }
        }

        // Harvested ducks are drawn even when the salon is not launched. Only the most recently
        // added one is checked: once it reaches END it is popped. With two removed ducks, the
        // older one stays until the newer one has been popped and the older one, now last, is in
        // END.
        int removeCount = removedDucks.size;
        if (removeCount > 0) {
            for (int i = 0; i < removeCount; i++) {
                Duck duck = removedDucks.get(i);
                duck.draw(batch, parentAlpha, time);
            }
            if (removedDucks.get(removedDucks.size - 1).getAIFSM().getCurrentState() == Duck.DuckState.END) {
                removedDucks.pop();
            }
        }
    }

    /**
     * Creates any missing chairs for seats 0 to level-1; going from level 2 to 4 creates chairs 2
     * and 3 only. Each chair sits at bone chair_lv<seat+1> offset by the first location point, and
     * is flipped when that bone's Y scale is exactly -1.
     */
    @Override
    protected void setLevel(int level) {
        super.setLevel(level);

        for (int i = 0; i < level; i++) {
            if (chairs[i] != null)
                continue;

            chairs[i] = createChairSpine();

            Bone rootBone = machineSpine.getSkeleton().findBone("chair_lv" + Integer.toString(i + 1));

            chairs[i].setPosition((int)(rootBone.getX() + locationPoints[0][0]) ,
                                  (int)(rootBone.getY() + locationPoints[0][1]) );
            chairs[i].setFlip(rootBone.getScaleY() == -1);
        }
    }

    @Override
    protected void showConstructConDialog()
    {
        // The unlock cost is looked up under the model id with -01 appended, at level 1.
        String worldObjectId = get_world_object_model_id() + "-01";
        int money_reqNum = game.getDataManager().getStaticDataManager().getReqCoin(worldObjectId,1);

        game.getUIManager().getConstructConfirmMenu().openWidthData(getConstUpgradeEventHandler(money_reqNum), null,
                game.getResourceBundleManager().getString("ui.ducksalon.unlockTitle"),
                game.getResourceBundleManager().getString("ui.ducksalon.unlockDescription"), money_reqNum);

    }

    @Override
    public void showUpgradeDialog() {
        // Only offered while fewer than six seats exist. The next level's cost uses the model id
        // plus -0 and capacity+1, so capacity 2 gives the suffix -03.
        if (capacity < 6) {
            int money_reqNum = game.getDataManager().getStaticDataManager()
                    .getReqCoin(get_world_object_model_id() + "-0" + Integer.toString(capacity + 1), 1);

            UpgradeMenu upgradeMenu = game.getUIManager().getUpgradeMenu();
            TextureAtlas atlas = game.getAssetManager().get("fish_ui/salonUpgradeImg.txt", TextureAtlas.class);

            // The left image is atlas region lv0<capacity+1> scaled by 1.7; the right one is the
            // duck preview for the current capacity. Both are added to the menu as temporary
            // objects before it opens.
            GraphicUIObject upLeftImg = new GraphicUIObject(game);
            Sprite region = atlas.createSprite("lv0" + Integer.toString(capacity + 1));
            upLeftImg.setGraphic(new SimpleUIGraphic(region));
            upLeftImg.setSize((int)(region.getWidth() * 1.7f), (int)(region.getHeight() * 1.7f));
            upLeftImg.setPosition(270.0f, 250.0f);
            upgradeMenu.addTemperyUIObject(upLeftImg);

            GraphicUIObject upRightImg = new GraphicUIObject(game);
            UISpineGraphic duckGraphic = getDuckUIGraphic();
            upRightImg.setGraphic(duckGraphic);
            upRightImg.setPosition(780.0f, 280.0f);
            upgradeMenu.addTemperyUIObject(upRightImg);

            upgradeMenu.matchUIGraphicPart();

            upgradeMenu.openWidthData(getConstUpgradeEventHandler(money_reqNum), null, game.getResourceBundleManager().getString("ui.ducksalon.upgradeTitle"),
                    game.getResourceBundleManager().getString("ui.ducksalon.upgradeDescription"), money_reqNum);
        }
    }

    /**
     * Returns false with a warning if storage cannot take one more product, and also returns false
     * if the duck's production has not finished yet. On success it shows the exp effect at the
     * duck, harvests the seat and adds 1 to achievement counter 37. It then starts the duck's
     * HARVEST state and the chair's harvest animation, and moves the duck into removedDucks.
     */
    public boolean tryHarvest(Duck duck) {

        if (game.getDataManager().getDynamicDataManager().isStorageExcess(productId, 1)) {
            game.getUIManager().getTopUIMenu().setShowWarningWorld(game.getResourceBundleManager().getString("warning.notEnoughCapacity"),
                    locationPoints[1][0], locationPoints[0][1]);
            return false;
        }

        // The seat is found by reference, so duck must be one of the seated ducks.
        int which = -1;
        for (int i = 0; i < 6; i++) {
            if (ducks[i] == duck) {
                which = i;
                break;
            }
        }

        // Only a finish time strictly before now counts as finished.
        if (productions[which].finish_time < MedievalFarmGame.currentTimeMillis()) {
            Skeleton s = duck.getWorldObjectSpine().getSkeleton();

            int exp = game.getDataManager().getStaticDataManager().getExp(productId);
            game.getUIManager().getTopUIMenu().getTweenEffectTool().addProductExpAnimation(productId, (int) s.getX(), (int) s.getY(), 1, exp, 0);

            harvest(which);

            AchievementDataManager achiDataManager = game.getDataManager().getDynamicDataManager().getAchievementDataManager();
            achiDataManager.addCount("37", 1);

            duck.getAIFSM().changeState(Duck.DuckState.HARVEST);
            chairs[which].setAnimation(1);
            // Clearing the seat before adding the duck to removedDucks keeps update and draw from
            // handling the same duck through both collections.
            ducks[which] = null;
            removedDucks.add(duck);
            return true;
        }

        return false;
    }

    /**
     * After the base attempt, reads the target amount for the current tier of achievement-38. The
     * tier index is tier-1, or 0 when no progress data exists yet. Counter 38 is set only once the
     * production count reaches that target: with a target of 5, a count of 5 sets it to 5, while a
     * count of 4 leaves it unchanged.
     */
    @Override
    public void tryToProduce(String newProductId) {
        super.tryToProduce(newProductId);

        AchievementData achiData = (AchievementData) game.getDataManager().getStaticDataManager().getAchievementReqDatas()
                .get("achievement-38");
        AchievementDataManager.AchiSituationData situationData = game.getDataManager().getDynamicDataManager()
                .getAchievementDataManager().getAchiSituationData("achievement-38");
        int tierIndex = situationData == null ? 0 : situationData.tier - 1;
        int amount = achiData.subAchievementDatas[tierIndex].amount;

        int productionNum = getProductionNum();
        if (productionNum >= amount) {
            game.getDataManager().getDynamicDataManager().getAchievementDataManager().setCount("38", productionNum);
        }
    }

    @Override
    public void update(float delta, int currentTime) {
        super.update(delta, currentTime);

        // Seated and removed ducks advance only while the salon is launched, but the READY check
        // below runs either way.
        if (is_launched == 1) {
            for (int i = 0; i < 6; i++) {
                if (ducks[i] != null) {
                    ducks[i].update(delta);
                }
            }

            int removeNum = removedDucks.size;
            if (removeNum > 0) {
                for (int i = 0; i < removeNum; i++) {
                    Duck duck = removedDucks.get(i);
                    duck.update(delta);
                }
            }
        }

        // Each seat whose finish time has passed moves its duck to READY once; the state check
        // stops READY from being re-entered every frame. A seat with a production must also hold a
        // duck here.
        long time = MedievalFarmGame.currentTimeMillis();
        for (int i = 0; i < 6; i++) {
            if (productions[i] != null) {
                if (productions[i].finish_time < time) {
                    if (ducks[i].getAIFSM().getCurrentState() != Duck.DuckState.READY) {
                        ducks[i].getAIFSM().changeState(Duck.DuckState.READY);
                    }
                }
            }
        }
    }

    /**
     * Opens the tool menu with the production bar of the given duck's seat; nothing opens if the
     * duck is not seated.
     */
    public void openToolMenu(Duck duck) {
        for(int i=0;i<6;i++){
            if(ducks[i] == duck){
                openToolMenu(i);
                break;
            }
        }
    }

    /**
     * Picks the first seat whose production is still running. If none is running, the index stays
     * -1 and only the tool list opens, without a bar.
     */
    @Override
    public void openToolMenu() {
        int imInProduction_Index = -1;
        for (int i = 0; i < 6; i++) {
            if (productions[i] != null) {
                if (productions[i].finish_time > MedievalFarmGame.currentTimeMillis()) {
                    imInProduction_Index = i;
                    break;
                }
            }
        }
        openToolMenu(imInProduction_Index);
    }

    /**
     * Shows product tool list 58 at a fixed offset from the first location point, with its first
     * item locked unless some production has finished. A seat index other than -1 also opens that
     * seat's production bar at its duck, and currentTimeBarIndex remembers the seat.
     */
    public void openToolMenu(int currentTimeBarIndex) {
        Array<UIObject> productTool = game.getDataManager().getStaticDataManager().getProductionToolList(58);
        ((MoveableItem)productTool.get(0)).setIsLock(!hasFinishedProduction());

        ProductionMenu productionMenu = game.getUIManager().getProductionMenu();

        int shiftX = -120;
        int shiftY = 200;
        productionMenu.openToolUI(this, productTool,
                    locationPoints[0][0] + shiftX,
                    locationPoints[0][1] + shiftY);

        if (currentTimeBarIndex != -1) {
            Skeleton s = ducks[currentTimeBarIndex].getWorldObjectSpine().getSkeleton();

            ResourceBundleManager resourceBundleManager = game.getResourceBundleManager();
            game.getUIManager().getProductionMenu().openProductionBar((int)s.getX(), (int)s.getY(), true)
                    .setFWSpecialMachineProdBarData(this,
                                                    productions[currentTimeBarIndex],
                                                    resourceBundleManager.getString("uiObject.duck.name") );
            this.currentTimeBarIndex = currentTimeBarIndex;
        }
    }

    private String getAHandAnimationName() {
        return null;
    }


    /**
     * The duck in seat i drives the cup on track i+4. For the duck in seat 2 (track 6), on loops
     * working_a_lv3 and off plays working_a_lv3_off once. A duck that is not seated changes
     * nothing.
     */
    public void setCupOnOff(Duck duck, boolean on) {
        for (int i = 0; i < 6; i++) {
            if (ducks[i] == duck) {
                WorldObjectAdSpine adSpine = (WorldObjectAdSpine)machineSpine;
                if (on) {
                    String animName = "working_a_lv" + Integer.toString(i + 1);
                    adSpine.setAnimation(animName, i+4, true);
                } else {
                    String animName = "working_a_lv" + Integer.toString(i + 1) + "_off";
                    adSpine.setAnimation(animName, i+4, false);
                }
                break;
            }
        }
    }

    @Override
    protected void setLaunchedAnimation(int prodState, boolean currProductReady)
    {
        // Nothing is animated while the salon has no seats.
        if (capacity == 0) return;
        WorldObjectAdSpine adSpine = (WorldObjectAdSpine)machineSpine;

        switch (prodState) {
            // State 0 wipes every track, so no working or cup animation survives, and loops idle
            // on track 1.
            case 0:
                adSpine.clearTracks();
                adSpine.setAnimation("idle", 1, true);
                break;
            // State 1 plays push once on track 0 and leaves the other tracks running.
            case 1:
                adSpine.setAnimation("push", 0, false);
                break;

            case 2:
                // track 2: working loop
                adSpine.clearTrack(1);
                adSpine.setAnimation("working_b", 2, true);
                // track 3: hand animation
                String animaName = getAHandAnimationName();
                if (animaName != null) {
                    adSpine.setAnimation(animaName, 3, false);
                }
                // tracks 4 to 9: cup on/off for each duck
                for (int i = 0; i < 6; i++) {
                    // Empty seats and ducks already READY show their cup off, played once; every
                    // other seat loops its cup on.
                    if (ducks[i] == null || ducks[i].getAIFSM().getCurrentState() == Duck.DuckState.READY) {
                        String cupAnimaName = "working_a_lv" + Integer.toString(i + 1) + "_off";
                        adSpine.setAnimation(cupAnimaName, i+4, false);
                    } else {
                        String cupAnimaName = "working_a_lv" + Integer.toString(i + 1);
                        adSpine.setAnimation(cupAnimaName, i+4, true);
                    }
                }
                break;
        }
    }
}
