/*
 * Runs a six-slot pond machine in which slot i pairs the production record productions[i] with the
 * Lobster lobsters[i] swimming in the pool. digestProduction fills a slot, places a new lobster at
 * a random point above the machine and switches the machine to WORKING. While launched, each
 * update rebuilds displayLobsters as the non-null lobsters sorted by world Y, largest first, and
 * draw paints them in that order. Every update also moves lobsters whose production has finished
 * to READY_IDLE. tryHarvest stores the product and moves the lobster into removedLobsters, where
 * it keeps updating and drawing until its state reaches END.
 */
package com.mitetro.game.fishWorld;

import com.esotericsoftware.spine.Skeleton;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIView.UISpineGraphic;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.UI.menu.ProductionMenu;
import com.mitetro.game.UI.menu.topMenu.TopUIMenu;
import com.mitetro.game.data.AchievementData;
import com.mitetro.game.data.dataManager.AchievementDataManager;
import com.mitetro.game.fishWorldUI.UpgradeMenu;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.worldItemData.PondProduction;
import com.mitetro.game.tool.ResourceBundleManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.WorldObjectSpine;

public class LobsterPool extends FishWorldSpecialMachine {

    /**Constants*/
    public static final  int unlockLevel = 44;
    /**
     * Shared scratch vector for all pools; digestProduction reads it right after
     * getRandomPointInPool fills it, so its value only holds until the next call.
     */
    public static Vector2 point = new Vector2();
    /**Game params*/
    private Lobster[] lobsters;                                  //Contain 6 spot for animals.
    /**
     * Rebuilt by sortAnimals on every launched update: only the first currentLobsterNum entries
     * are set, ordered by descending world Y, and draw and detectTouch read only that prefix.
     */
    private Lobster[] displayLobsters;
    /**
     * Harvested lobsters kept so their exit animation can finish; draw removes them from the end
     * once the last one reaches END.
     */
    private Array<Lobster> removedLobsters;
    private int currentLobsterNum;                               //Number of lobsters in the pool.

    public LobsterPool(MedievalFarmGame game, final String NORMAL_FILENAME, String firstAnimation) {
        super(game, NORMAL_FILENAME, firstAnimation);
        // The pool can only be built from player level 44.
        levelReq = unlockLevel;
        //Special machine side
        this.set_world_object_model_id("pondproductionbuilding-03");
        partObjectIdBase = "_lobster_";
        //data
        lobsters = new Lobster[6];
        displayLobsters = new Lobster[6];
        removedLobsters = new Array<Lobster>(6);
        // The count comes only from sortAnimals, so a lobster added by digestProduction is not
        // drawn or touchable until the next launched update.
        currentLobsterNum = 0;
        //Production
        productId = "rawproduct-11";
        // The product duration comes from the game parameters, not from this class.
        productDuration = game.getDataManager().getStaticDataManager().getGameParameter().RAWPRODUCT11_DURATION.getAsInt();
        //Graphic
        com.esotericsoftware.spine.SkeletonData sd = game.getGraphicManager().getSkeletonData(NORMAL_FILENAME);
        Skeleton as = new Skeleton(sd);
        // The world model always starts with skin lv1; the upgrade dialog preview instead uses
        // "lv" plus the current capacity.
        as.setSkin("lv" + Integer.toString(1));
        // Index 0 is idle, 1 and 2 both push, and 3 is working; setLaunchedAnimation selects these
        // by index, with stage 2 mapped to 3.
        com.esotericsoftware.spine.Animation[] chickenWBAnimations = new com.esotericsoftware.spine.Animation[4];
        chickenWBAnimations[0] = sd.findAnimation("idle");
        chickenWBAnimations[1] = sd.findAnimation("push");
        chickenWBAnimations[2] = chickenWBAnimations[1];
        chickenWBAnimations[3] = sd.findAnimation("working");
        machineSpine = new WorldObjectSpine(as, chickenWBAnimations, game.getGraphicManager().getSkeletonRenderer(), 0, 0);
        worldObjectGraphicPart = machineSpine;
    }

    /**Private*/
    private UISpineGraphic getLobsterUIGraphic() {
        com.esotericsoftware.spine.SkeletonData sd = game.getGraphicManager().getSkeletonData("fishWorld/lobster");
        Skeleton as = new Skeleton(sd);
        // The root bone is scaled by 2 so the lobster appears large in the upgrade dialog.
        as.getRootBone().setScale(2);
        com.esotericsoftware.spine.Animation[] animation  = new com.esotericsoftware.spine.Animation[1];
        animation[0] = sd.findAnimation("idle_1");
        UISpineGraphic spineGraphic = new UISpineGraphic(as, animation, game.getGraphicManager().getSkeletonRenderer());
        spineGraphic.setIsPreMultuplyAlpha(true);
        return spineGraphic;
    }

    private UISpineGraphic getMachineUIGraphic() {
        // Capacity doubles as the model level, so a pool with capacity 3 previews with skin lv3 at
        // 0.4 scale.
        final int MODEL_LEVEL = capacity;
        final String NORMAL_FILENAME = normalFilename;
        com.esotericsoftware.spine.SkeletonData sd = game.getGraphicManager().getSkeletonData(NORMAL_FILENAME);
        Skeleton as = new Skeleton(sd);
        as.setSkin("lv" + Integer.toString(MODEL_LEVEL));
        as.getRootBone().setScale(0.4f);
        com.esotericsoftware.spine.Animation[] chickenWBAnimations = new com.esotericsoftware.spine.Animation[1];
        chickenWBAnimations[0] = sd.findAnimation("idle");
        return new UISpineGraphic(as, chickenWBAnimations, game.getGraphicManager().getSkeletonRenderer());
    }

    /**
     * Packs the non-null lobsters to the front of displayLobsters, then insertion-sorts them by
     * world Y, largest first. Example: Y values 300, 350 and 320 become 350, 320, 300, so lobsters
     * higher on the screen are drawn first and lower ones paint over them.
     */
    private void sortAnimals() {
        //Reset data
        currentLobsterNum = 0;
        for (int i = 0; i < 6; i++) {
            // Every entry is cleared first so no stale lobster remains past the new count.
            displayLobsters[i] = null;
            if (lobsters[i] != null) {
                displayLobsters[currentLobsterNum] = lobsters[i];
                currentLobsterNum++;
            }
        }

        //Sort animals
        for (int i = 1; i < currentLobsterNum; i++) {
            // The strict comparison leaves lobsters with equal Y in their slot order.
            for (int ii = i; ii >= 1 && displayLobsters[ii].getWorldY() > displayLobsters[ii - 1].getWorldY(); ii--) {
                //Switch, the element
                Lobster temp = displayLobsters[ii];
                displayLobsters[ii] = displayLobsters[ii - 1];
                displayLobsters[ii - 1] = temp;
            }
        }
    }

    @Override
    public TouchAble detectTouch(int x, int y, int inputType, int descartee) {
        // A touch outside the machine graphic returns null even if it lands on a lobster.
        if (!currentSpine.isInsideGraphicPart(x, y)) {
            return null;
        }
        //Check the Lobsters
        TouchAble obj = null;
        // Lobsters are tested in display order, so the one with the largest Y that reports a hit
        // wins. With no hit, the pool itself takes the touch.
        for (int i = 0; i < currentLobsterNum; i++) {
            obj = displayLobsters[i].detectTouch(x, y, inputType, descartee);
            if (obj != null) {
                return obj;
            }
        }

        return this;
    }

    @Override
    public void digestProduction(PondProduction pondProduction, int index) {
        // The index chosen by the caller is the slot; the record and the new lobster share it.
        productions[index] = pondProduction;
        //Create Lobster
        Lobster lobster = game.getFishWorldObjectSetupHelper().createLobster();
        //do enter state;
        lobster.getAIFSM().changeState(Lobster.LobsterState.ADD_TO_POOL);
        // This fills the static point, which is read immediately, before any other pool can
        // overwrite it.
        getRandomPointInPool(point);
        lobster.setPosition((int) point.x, (int) point.y);
        lobster.setLosterPool(this);
        lobsters[index] = lobster;
        //Set the Lobster Pool to working state
        machineFSM.changeState(FishWorldSpecialMachine.FWSpecialMachineState.WORKING);
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float alpha, int descartee) {
        super.draw(batch, alpha, descartee);
        // Lobsters are drawn after the machine so they appear on top of it, and removed lobsters
        // are drawn last.
        if (is_launched == 1) {
            //Draw the Lobsters
            for (int i = 0; i < currentLobsterNum; i++) {
                displayLobsters[i].draw(batch, alpha, descartee);
            }
            //Draw Removed Lobsters
            int amount = removedLobsters.size;
            if (amount > 0) {
                for (int i = 0; i < amount; i++) {
                    removedLobsters.get(i).draw(batch, alpha, descartee);
                }
                //Check if the last removed Lobster has ended
                if (removedLobsters.get(removedLobsters.size - 1).getAIFSM().getCurrentState() == Lobster.LobsterState.END) {
                    // Only the last element is checked, so at most one lobster leaves per frame,
                    // and one that ends earlier waits until those after it are popped.
                    removedLobsters.pop();
                }
            }
        }
    }

    /**
     * Picks a random point on an ellipse whose semi-axes are themselves random, up to 100 across
     * and 50 down. Example: total_h 80, total_v 40, x 40 gives y = sqrt((1 - 1600/6400) * 1600) ≈
     * 34.6, with the sign chosen at random. The result is offset by the skeleton's getX() and getY(),
     * with 322 added to the second.
     */
    public void getRandomPointInPool(Vector2 point) {
        float total_h = (float)(100 * Math.random());
        float total_v = (float)(50 * Math.random());
        // x is uniform in [-total_h, total_h], so the square-root term stays within the ellipse.
        float x =(float) (2 * total_h * Math.random() - total_h);
        float y = (float) Math.sqrt((1 - x * x / (total_h * total_h))
                * (total_v * total_v));
        if (Math.random() > 0.5) {
            y = - y;
        }
        point.set(x + machineSpine.getSkeleton().getX(), y + (machineSpine.getSkeleton().getY() + 322));
    }

    public void getSlideStartPoint(Vector2 point) {
        // The fixed offset is 96 left of and 273 above the skeleton origin.
        point.set(machineSpine.getSkeleton().getX() - 96, machineSpine.getSkeleton().getY() + 273);
    }

    //Open the Tool Menu
    @Override
    public void openToolMenu() {
        // Picks the first slot whose production is still running, meaning its finish_time is later
        // than now. It stays -1 if none is running, and the tool menu then opens without a
        // production bar.
        int index = -1;
        for (int i = 0; i < 6; i++) {
            if (productions[i] != null) {
                if (productions[i].finish_time > game.currentTimeMillis()) {
                    index = i; break;
                }
            }
        }
        //Open tool menu
        openToolMenu(index);
    }

    @Override
    protected void setLaunchedAnimation(int stage, boolean isLoop) {
        // Stage 2 resets to the setup pose before playing working, so bones posed by push do not
        // carry over. Any other stage only changes the loop flag.
        switch (stage) {
            case 0: {
                currentSpine.setAnimation(0);
                break;
            }
            case 1: {
                currentSpine.setAnimation(1);
                break;
            }
            case 2: {
                currentSpine.setToSetupPose();
                currentSpine.setAnimation(3);
                break;
            }
        }
        currentSpine.setAnimationLoop(isLoop);
    }

    @Override
    protected void showConstructConDialog() {
        // The build cost is read from the level-1 entry, i.e. the model id plus "-01".
        int coin = game.getDataManager().getStaticDataManager().getReqCoin(get_world_object_model_id() + "-01", 1);
        game.getUIManager().getConstructConfirmMenu().openWidthData(
                getConstUpgradeEventHandler(coin),
                null,
                game.getResourceBundleManager().getString("ui.lobsterpool.unlockTitle"),
                game.getResourceBundleManager().getString("ui.lobsterpool.unlockDescription"),
                coin
        );
    }

    @Override
    public void showUpgradeDialog() {
        int level = capacity;
        // Capacity 6 is the top level, so no upgrade dialog opens.
        if (level >= 6) {
            return;
        }
        String worldItemID = this.get_world_object_model_id();
        // The cost key appends the next level. Example: capacity 2 gives
        // "pondproductionbuilding-03-03". The single "-0" prefix gives the right key only for
        // levels 1 to 9.
        int coin = game.getDataManager().getStaticDataManager().getReqCoin(worldItemID + "-0" + Integer.toString(level + 1), 1);
        //Build the dialog
        UpgradeMenu upgradeMenu = game.getUIManager().getUpgradeMenu();
        // The preview shows the machine at its current skin, with a lobster beside it, as
        // temporary objects of the upgrade menu.
        GraphicUIObject uiGraphic = new GraphicUIObject(game);
        uiGraphic.setGraphic(getMachineUIGraphic());
        uiGraphic.setPosition(350, 250);
        upgradeMenu.addTemperyUIObject(uiGraphic);
        //Lobster
        uiGraphic = new GraphicUIObject(game);
        uiGraphic.setGraphic(getLobsterUIGraphic());
        uiGraphic.setPosition(780, 350);
        upgradeMenu.addTemperyUIObject(uiGraphic);
        // The graphic parts are matched after both temporaries are added and before the menu
        // opens.
        upgradeMenu.matchUIGraphicPart();
        upgradeMenu.openWidthData(
                getConstUpgradeEventHandler(coin),
                null,
                game.getResourceBundleManager().getString("ui.lobsterpool.upgradeTitle"),
                game.getResourceBundleManager().getString("ui.lobsterpool.upgradeDescription"),
                coin
        );
    }

    public boolean tryHarvest(Lobster lobster) {
        // Full storage shows a warning at the machine's location points and returns false with the
        // pool unchanged.
        if (game.getDataManager().getDynamicDataManager().isStorageExcess(productId, 1)) {
            TopUIMenu ui = game.getUIManager().getTopUIMenu();
            ui.setShowWarningWorld(game.getResourceBundleManager().getString("warning.notEnoughCapacity"),
                    locationPoints[1][0], locationPoints[0][1]);
            return false;
        }
        //For Lobster
        //Get the index
        int index = -1;
        for (int i = 0; i < 6; i++) {
            if (lobsters[i] == lobster) {
                index = i;
                break;
            }
        }
        //Check has finish
        if (productions[index].finish_time < game.currentTimeMillis()) { /**Harvest*/
            // The skeleton position gives the origin of the product and exp animation.
            Skeleton skeleton = lobster.getWorldObjectSpine().getSkeleton();
            //add animation
            int exp = game.getDataManager().getStaticDataManager().getExp(productId);
            game.getUIManager().getTopUIMenu().getTweenEffectTool().addProductExpAnimation(
                    productId, (int)skeleton.getX(), (int)skeleton.getY(), 1, exp, 0.0f);
            harvest(index);/**Put into storage*/
            // Each harvested lobster adds 1 to achievement counter "32".
            game.getDataManager().getDynamicDataManager().getAchievementDataManager().addCount("32", 1);
            lobster.getAIFSM().changeState(Lobster.LobsterState.HARVEST);
            // Clearing the slot drops the lobster from the next sortAnimals pass. removedLobsters
            // keeps it alive for its HARVEST animation.
            lobsters[index] = null;
            removedLobsters.add(lobster);
            return true;
        }
        return false;
    }

    @Override
    public void tryToProduce(String productId) {
        // The base production runs first, so getProductionNum already includes the new production.
        super.tryToProduce(productId);
        //Check the achievements
        AchievementData achievementData;
        int productionNum;
        int amount;
        //Set the production count
        achievementData = (AchievementData) game.getDataManager().getStaticDataManager().getAchievementReqDatas().get("achievement-33");
        int level;
        AchievementDataManager.AchiSituationData achiData = game.getDataManager().getDynamicDataManager().getAchievementDataManager().getAchiSituationData("achievement-33");
        if (achiData == null) {
            level = 0;
        } else
            level = achiData.tier - 1;
        amount = achievementData.subAchievementDatas[level].amount;
        productionNum = getProductionNum();
        // The counter for "33" is set to the full production count, but only once it reaches the
        // current tier's amount.
        if (productionNum >= amount) {
            //if the count reaches the required amount
            game.getDataManager().getDynamicDataManager().getAchievementDataManager().setCount("33", (int) productionNum);
        }
    }

    @Override
    public void update(float detalTime, int descartee) {
        super.update(detalTime, descartee);
        if (is_launched == 1) {
            //Update Lobsters
            sortAnimals();
            for (int i = 0; i < currentLobsterNum; i++) {
                displayLobsters[i].update(detalTime);
            }
            //Removed Lobster
            int amount = removedLobsters.size;
            if (amount > 0) {
                for (int i = 0; i < amount; i++) {
                    removedLobsters.get(i).update(detalTime);
                }
            }
        }
        //Check if needs to update the Lobsters state
        long time = game.currentTimeMillis();
        for(int i = 0; i < 6; i++) {
            if (productions[i] != null) {
                if (productions[i].finish_time < time) {
                    // The state is changed only when it differs, so READY_IDLE is not re-entered
                    // every frame.
                    if (lobsters[i].getAIFSM().getCurrentState() != Lobster.LobsterState.READY_IDLE) {
                        lobsters[i].getAIFSM().changeState(Lobster.LobsterState.READY_IDLE);
                    }
                }
            }
        }
    }

    /**
     * The menu is opened for the lobster's slot; a lobster not in the pool opens nothing.
     */
    public void openToolMenu(Lobster lobster) {
        for(int i = 0; i < 6; i++) {
            if (lobsters[i] == lobster) {
                openToolMenu(i);
                break;
            }
        }
    }

    public void openToolMenu(int index) {
        /**Create the object's data*/
        Array<UIObject> data = game.getDataManager().getStaticDataManager().getProductionToolList(57);
        //Lock progress bar if hasn't finish
        ((MoveableItem)data.get(0)).setIsLock(!hasFinishedProduction());
        int[][] locationPoints = this.locationPoints;
        ProductionMenu productionMenu = game.getUIManager().getProductionMenu();
        // The menu is anchored 170 left of and 270 above the first location point.
        productionMenu.openToolUI(this,
                data,
                locationPoints[0][0] - 170,
                locationPoints[0][1] + 270);
        /**Show the production bar*/
        if (index != -1) {
            Skeleton skeleton = lobsters[index].getWorldObjectSpine().getSkeleton();
            ResourceBundleManager resourceBundleManager = game.getResourceBundleManager();
            // The production bar opens at the lobster's skeleton position for that slot's
            // production.
            game.getUIManager().getProductionMenu().openProductionBar((int)skeleton.getX(), (int)skeleton.getY(), true)
                    .setFWSpecialMachineProdBarData(this, productions[index], resourceBundleManager.getString("uiObject.lobster.name"));
            // This remembers which slot's bar is open.
            currentTimeBarIndex = index;
        }
    }
}
