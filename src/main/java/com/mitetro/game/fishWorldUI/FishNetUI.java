/*
 * Shows a pop-up fishing net that the player taps to collect a catch, and animates the net
 * opening, bouncing and closing by scaling it vertically. openWithData stores the fish zone, the
 * net type and the item ids, shows either swimming fish spines (normal net) or item icons (any
 * other type), and then opens the menu, which starts the UP state. update advances a shared timer
 * and the animator for the current state every frame. A click accepted in UP calls tryHarvest,
 * which grants the items, records the harvest through InsertActionHelper and notifies the
 * FishZone. A successful harvest leads through TOUCH_DOWN and DOWN to close(), while a refused one
 * plays a short bounce and returns to UP.
 */
package com.mitetro.game.fishWorldUI;

import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.google.gson.JsonObject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UISpineGraphic;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.menu.Menu;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.fishWorld.FishZone;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.server.serverCommunication.InsertActionHelper;
import com.mitetro.game.server.worldItemData.PondAreaProduction;
import com.mitetro.game.tool.Animator;
import com.mitetro.game.tool.effectTool.TweenEffectTool;

import com.badlogic.gdx.utils.Array;

import java.util.LinkedList;

public class FishNetUI extends Menu {

    public static final int MENUWIDTH = 1200;
    public static final int MENUHEIGHT = 720;

    /**
     * Net type codes passed to openWithData. openWithData tests only for NORMAL_NET and treats
     * every other code as an item-icon net, while tryHarvest tests only for DIAMOND_NET.
     */
    public static final int NORMAL_NET = 0;
    public static final int DIAMOND_NET = 1;
    public static final int LOBSTER_TRAP = 2;
    public static final int DUCK_TRAP = 3;

    /**
     * Six item icons. They are shown for non-normal nets, and their positions also serve as the
     * start points of the reward animations in both harvest paths.
     */
    private GraphicUIObject[] graphicItems;
    /**
     * Row 0 holds the three normal-net parts and row 1 the three diamond-net parts. Both rows are
     * added to the button, and openWithData shows one row and hides the other.
     */
    private GraphicUIObject[][] netGraphicItems;

    private GraphicUIObject[] fishSpineObjects;
    private ButtonHolder fishNet;

    private int netType;

    private Animator upAnimator;
    private Animator touchAnimator;
    private Animator downAnimator;

    /**
     * One of UP, TOUCH, DOWN or TOUCH_DOWN. It selects which animator update runs and whether
     * clicks are accepted.
     */
    private int netState;
    /**
     * Seconds since the last reset. update adds dt in every state, and only the UP, TOUCH and
     * TOUCH_DOWN transitions reset it to zero.
     */
    private float timer;

    private final int UP = 0;
    private final int TOUCH = 1;
    private final int DOWN = 2;
    private final int TOUCH_DOWN = 3;

    //Process Data
    private FishZone fishZone;

    private LinkedList<Integer> tempIntegerList;
    /**
     * Item ids in the order openWithData received them. tryHarvest indexes this list by a count of
     * visible entries, not by slot index.
     */
    private Array<String> itemIds;
    private Array<Integer> quantities;

    public FishNetUI(MedievalFarmGame mGame) {
        super(mGame);
        // The size is set before setupFishNet because that method centres the net using getWidth()
        // and getHeight().
        setSize(1210f, 810f);
        setScale(tapMenuScaleUp);

        setupFishNet();

        tempIntegerList = new LinkedList<Integer>();

        itemIds = new Array<String>(3);
        quantities = new Array<Integer>(3);

        setAnimation();

        UIUtil.fitMenuToUIVP(game, this);
        UIUtil.setMenuCentralToVP(game, this);
        matchUIGraphicPart();
    }

    private void setAnimation() {

        //Open
        ScaleToAction scaleAction = new ScaleToAction();
        // The open action grows the net from the 0.2 height that setNetAnimation(UP) sets back to
        // full height over 0.7 s. That is the same 0.7 the click handler waits for.
        scaleAction.setScale(1f, 1f);
        scaleAction.setInterpolation(Interpolation.fade);
        scaleAction.setDuration(0.7f);
        upAnimator = new Animator();
        upAnimator.addActonWithBuffer(scaleAction);

        //Touch
        scaleAction = new ScaleToAction();
        scaleAction.setScale(1f, 0.8f);
        scaleAction.setDuration(0.1f);

        ScaleToAction scaleAction2 = new ScaleToAction();
        scaleAction2.setScale(1f, 1f);
        scaleAction2.setDuration(0.1f);

        // SequenceAction extends ParallelAction in libGDX, so this runs the squash to 0.8 and the
        // return to 1 one after another, 0.2 s in total, which matches the bounce time checked in
        // update.
        ParallelAction actionSequence = new SequenceAction();
        actionSequence.addAction(scaleAction);
        actionSequence.addAction(scaleAction2);

        touchAnimator = new Animator();
        touchAnimator.addActonWithBuffer(actionSequence);

        //Down
        scaleAction = new ScaleToAction();
        // The closing action shrinks the net back to 0.2 of its height over 0.7 s.
        scaleAction.setScale(1.f, 0.2f);
        scaleAction.setDuration(0.7f);
        downAnimator = new Animator();
        downAnimator.addActonWithBuffer(scaleAction);
    }

    private void setNetAnimation(int state) {

        // Each case first puts its animator at the scale the action should start from, then
        // restarts the buffered action, so every state begins from a known pose.
        netState = state;
        switch (netState) {
            case UP:
                upAnimator.setScale(1f, 0.2f);
                upAnimator.resetActionInBuffer();

                timer = 0f;
                break;
            case TOUCH:
                touchAnimator.setScale(1f, 1f);
                touchAnimator.resetActionInBuffer();

                timer = 0f;
                break;
            case DOWN:
                // DOWN does not reset the timer. It keeps counting from the moment TOUCH_DOWN
                // started, so close() fires at 2.5 s after the tap, which is about 1.3 s into the
                // shrink.
                downAnimator.setScale(1f, 1f);
                downAnimator.resetActionInBuffer();
                break;
            case TOUCH_DOWN:
                touchAnimator.setScale(1f, 1f);
                touchAnimator.resetActionInBuffer();

                timer = 0f;
                break;
        }
    }

    private void setupFishNet() {
        // All net layout numbers come from one JSON asset, which the asset manager must already
        // have loaded as a String.
        JsonObject jsonValue = game.getJsonParser().parse(game.getAssetManager().get("gameData/fishNetUIData.txt", String.class)).getAsJsonObject();

        fishNet = new ButtonHolder(game);
        fishNet.setSize(jsonValue.get("net_width").getAsInt(), jsonValue.get("net_height").getAsInt());
        // With the origin at the bottom edge, the vertical scaling in update grows and shrinks the
        // net from its base instead of its centre.
        fishNet.setOrigin(fishNet.getOriginX(), 0);
        fishNet.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                if (netState != UP) {
                    return;
                }
                // Clicks count only while the net is UP and the timer has passed 0.7, the length
                // of the open scale action. The timer is reset when the net opens and when a touch
                // state starts.
                if (timer <= 0.7f) {
                    return;
                }

                //Lógica cuando se toca momento en que ya esta abierto
                if (tryHarvest()) {
                    // A successful harvest runs the bounce and then the closing sequence. A
                    // refused one (the storage check failed) only bounces and stays open.
                    setNetAnimation(TOUCH_DOWN);
                } else {
                    setNetAnimation(TOUCH);
                }
            }
        });

        //Items
        Array<GraphicUIObject> netParts = new Array<GraphicUIObject>(3);

        // Each net must provide at least three graphics, because both loops below read three parts
        // out of netParts.
        netGraphicItems = new GraphicUIObject[2][3];

        //Tipos de red
        JsonObject netValue;
        JsonObject netData;

        netValue = jsonValue.get("normal_fish_net").getAsJsonObject();
        TextureAtlas textureAtlas = game.getAssetManager().get("fish_ui/normal-fish-net.txt", TextureAtlas.class);
        netData = netValue.get("net").getAsJsonObject();
        // A comma-separated list of x,y pairs. The six fish read indices 0 to 11, so the list
        // needs at least twelve integers. Only the normal net's list is used, and the diamond
        // net's positions are never read.
        String[] spritePositions = netData.get("fish_position").getAsString().split(",");
        FishPhotoFrame.addGraphicItem(game, textureAtlas, netParts, netData.get("graphics").getAsJsonArray());
        for (int i = 0, size = netGraphicItems[0].length; i < size; i += 1) {
            netGraphicItems[0][i] = netParts.get(i);
            netGraphicItems[0][i].setPosition(netGraphicItems[0][i].getX(), netGraphicItems[0][i].getY());

            fishNet.addUIObject(netGraphicItems[0][i]);
        }

        netParts.clear();

        netValue = jsonValue.get("diamond_fish_net").getAsJsonObject();
        textureAtlas = game.getAssetManager().get("fish_ui/diamond-fish-net.txt", TextureAtlas.class);
        netData = netValue.get("net").getAsJsonObject();
        FishPhotoFrame.addGraphicItem(game, textureAtlas, netParts, netData.get("graphics").getAsJsonArray());
        for (int i = 0, size = netGraphicItems[1].length; i < size; i += 1) {
            netGraphicItems[1][i] = netParts.get(i);
            netGraphicItems[1][i].setPosition(netGraphicItems[1][i].getX(), netGraphicItems[1][i].getY());

            fishNet.addUIObject(netGraphicItems[1][i]);
        }

        //Agregar peces
        UISpineGraphic uiSpineGraphic;

        fishSpineObjects = new GraphicUIObject[6];
        for (int i = 0; i < 6; i += 1) {
            // One random value in [0, 1) drives three things. For example, 0.73 flips the fish,
            // starts its animation at 0.73, and picks animation (int)(0.73 * 2) = 1.
            float randTime = (float)Math.random();
            boolean isFlip = randTime > 0.5f;
            uiSpineGraphic = game.getFishAnimationEffectManager().getFishUISpine("fish-001", 1.65f, isFlip);
            uiSpineGraphic.setAnimationTime(randTime);
            uiSpineGraphic.setAnimationNoResetPose((int)(randTime * 2));
            fishSpineObjects[i] = new GraphicUIObject(game);
            fishSpineObjects[i].setGraphic(uiSpineGraphic);
            fishSpineObjects[i].setPosition(Integer.parseInt(spritePositions[i * 2]), Integer.parseInt(spritePositions[(i * 2) + 1]));
            fishNet.addUIObject(fishSpineObjects[i]);
        }

        //Agregar items
        graphicItems = new GraphicUIObject[6];
        for (int i = 0; i < 6; i += 1) {
            graphicItems[i] = new GraphicUIObject(game);
            graphicItems[i].setGraphic(new SimpleUIGraphic(game.getGraphicManager().getItemGraphic("product-01-01")));
            // Each icon sits 130 units left of and 50 below its fish slot. Because the icons are
            // added after the fish, they draw above them.
            graphicItems[i].setPosition(fishSpineObjects[i].getX() - 130, fishSpineObjects[i].getY() - 50);
            fishNet.addUIObject(graphicItems[i]);
        }

        //Red
        fishNet.setPosition(
                (getWidth() - fishNet.getWidth()) * 0.5f, (getHeight() - fishNet.getHeight()) * 0.5f);
        addUIObject(fishNet);
    }

    private boolean tryHarvest() {
        int length;
        if (netType == DIAMOND_NET) {
            DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();

            Vector2 destination;

            String decorationIds = "";
            length = graphicItems.length;
            long idTime = System.currentTimeMillis();

            int count = 0;
            for (int i = 0; i < length; i += 1) {

                if (graphicItems[i].isVisible()) {
                    // Menu.coor is a shared static vector and destination only refers to it, so
                    // its x and y are read within this iteration, before the next set() overwrites
                    // them.
                    Menu.coor.set(graphicItems[i].getX(), graphicItems[i].getY());
                    fishNet.toUIStageCoordinates(Menu.coor);
                    destination = Menu.coor;
                    graphicItems[i].setIsVisible(false);

                    int uniqueNo;
                    // count only advances for visible icons. openWithData makes slots 0 to n-1
                    // visible in order, so count matches i for each of them.
                    String itemID = itemIds.get(count);
                    // The item is a decoration when the text before its first dash is
                    // "decoration". Only these items get stored decorators and ids sent to the
                    // server.
                    if (itemID.split("-")[0].equals("decoration")) {

                        itemID = itemIds.get(count);

                        // Each decoration gets a new id made of the user id and a millisecond
                        // value that rises by one per decoration. The ids are joined with a
                        // trailing comma, so two decorations give "idA,idB,".
                        String newId = GameSetting.user_id + idTime;
                        idTime += 1;
                        uniqueNo = dynamicDataManager.getItemUniqueNo(itemID);

                        dynamicDataManager.getDecoratorStorageManager().getDecoratorHolder(itemID, uniqueNo).addDecorator(newId);

                        game.getUIManager().getShopMenu().updateShopItemHolder(itemID, 4);

                        game.getUIManager().getTopUIMenu().getTweenEffectTool().addDecorationAnimationUI(itemID, (int)destination.x, (int)destination.y);

                        decorationIds = decorationIds + newId + ",";
                    } else if (itemID.equals("premium-coin")) {
                        // Premium coins get only the diamond animation here; no amount is added to
                        // dynamic data in this branch.
                        game.getUIManager().getTopUIMenu().getTweenEffectTool().addDiamondAnimationUI((int)destination.x, (int)destination.y, 1, 0f);
                    } else {
                        dynamicDataManager.addItemAmount(itemID, 1, true);

                        game.getUIManager().getTopUIMenu().getTweenEffectTool().addProductAnimationUI(itemID, (int)destination.x, (int)destination.y, 1, 0f);
                    }

                    count += 1;
                }
            }

            //Terminar add item
            FishZone.FishZoneData fishZoneData = fishZone.getFishZoneData();
            InsertActionHelper insertActionHelper = game.getInsertActionHelper();
            // The harvest is recorded once for the whole net, after every visible item has been
            // handled, and then the zone is told the net was emptied.
            insertActionHelper.insertHarvestNetAction(
                    fishZoneData.pondAreaProduction.pond_area_production_id, fishZoneData.pondAreaProduction.pond_area_id, decorationIds, "", "");

            fishZone.harvestFishNetCallback();
        } else {
            DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();

            Vector2 destination;

            // The normal net always grants three units of the first item id, however many fish
            // were shown. The capacity check therefore uses that same amount, and on failure
            // nothing is granted or recorded.
            if (dynamicDataManager.isStorageExcess(itemIds.get(0), 3)) {
                game.getUIManager().getTopUIMenu().setShowWarning(game.getResourceBundleManager().getString("warning.notEnoughCapacity"));
                return false;
            }

            dynamicDataManager.addItemAmount(itemIds.get(0), 3, true);
            length = fishSpineObjects.length;

            int count = 0;
            for (int i = 0; i < length; i += 1) {

                if (fishSpineObjects[i].isVisible()) {
                    // The animation starts from the matching icon slot rather than the fish
                    // itself, even though the icons stay hidden for a normal net.
                    Menu.coor.set(graphicItems[i].getX(), graphicItems[i].getY());
                    fishNet.toUIStageCoordinates(Menu.coor);
                    destination = Menu.coor;

                    game.getUIManager().getTopUIMenu().getTweenEffectTool().addProductAnimationUI(itemIds.get(count), (int)destination.x, (int)destination.y, 1, 0f);

                    final UISpineGraphic spineGraphic = ((UISpineGraphic)fishSpineObjects[i].getUIGraphicPart());

                    // The fish are not hidden. They switch to animation 2, played once, and stay
                    // on screen while the net closes.
                    spineGraphic.setAnimationNoResetPose(2);
                    spineGraphic.setIsAnimationLoop(false);
                    count += 1;
                }
            }

            //Terminar add item
            FishZone.FishZoneData fishZoneData = fishZone.getFishZoneData();
            InsertActionHelper insertActionHelper = game.getInsertActionHelper();
            insertActionHelper.insertHarvestNetAction(
                    fishZoneData.pondAreaProduction.pond_area_production_id, fishZoneData.pondAreaProduction.pond_area_id, "", "", "");

            fishZone.harvestFishNetCallback();
        }

        return true;
    }

    @Override
    public void open() {
        super.open();

        // The UP state resets the timer, so every opening blocks clicks for 0.7 s.
        setNetAnimation(UP);
    }

    public void openWithData(FishZone fishZone, int type, String[] itemIDs) {

        this.fishZone = fishZone;

        netType = type;

        //Reiniciar imagenes
        int length = graphicItems.length;
        // This hides all six slots first, so a net opened with fewer ids than the last one shows
        // no leftover fish or icons.
        for (int i = 0; i < length; i += 1) {
            graphicItems[i].setIsVisible(false);
            fishSpineObjects[i].setIsVisible(false);
        }

        for (int i = 0; i < 3; i += 1) {
            if (type == NORMAL_NET) {
                netGraphicItems[0][i].setIsVisible(true);
                netGraphicItems[1][i].setIsVisible(false);
            } else {
                netGraphicItems[0][i].setIsVisible(false);
                netGraphicItems[1][i].setIsVisible(true);
            }
        }

        itemIds.clear();
        quantities.clear();

        tempIntegerList.clear();
        for (int i = 0; i < 6; i += 1) {
            tempIntegerList.add(i);
        }

        length = itemIDs.length;
        // itemIDs can hold at most six entries, because each index also addresses the six-element
        // fish and icon arrays.
        for (int i = 0; i < length; i += 1) {

            if (type == NORMAL_NET) {
                fishSpineObjects[i].setIsVisible(true);
                ((UISpineGraphic)fishSpineObjects[i].getUIGraphicPart()).setAnimation((int)(Math.random() * 2));

                ((UISpineGraphic)fishSpineObjects[i].getUIGraphicPart()).setScale(1.65f, 1.65f);

                ((UISpineGraphic)fishSpineObjects[i].getUIGraphicPart()).setIsAnimationLoop(true);
            } else {
                ((SimpleUIGraphic)graphicItems[i].getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(itemIDs[i]));

                graphicItems[i].setIsVisible(true);
            }

            itemIds.add(itemIDs[i]);
            quantities.add(1);
        }

        open();
    }

    @Override
    public void update(float dt) {
        super.update(dt);

        timer += dt;
        if (netState == UP) {
            upAnimator.act(dt);

            // Only the vertical scale is animated; the width stays at 1 in every state.
            fishNet.setScale(1f, upAnimator.getScaleY());
        } else if (netState == TOUCH) {
            touchAnimator.act(dt);

            fishNet.setScale(1f, touchAnimator.getScaleY());

            // The bounce lasts 0.2 s, after which the open net accepts clicks again.
            if (timer > 0.2f) {
                // netState is set directly here rather than through setNetAnimation, so the up
                // animator is not restarted and the timer keeps counting from the bounce. A new
                // click is then accepted 0.7 s after the tap.
                netState = UP;
            }
        } else if (netState == TOUCH_DOWN) {
            touchAnimator.act(dt);

            fishNet.setScale(1f, touchAnimator.getScaleY());

            // The 0.2 s bounce has ended long before this. The extra second leaves the reward
            // animations time to play before the net starts shrinking.
            if (timer > 1.2f) {

                setNetAnimation(DOWN);
            }
        } else if (netState == DOWN) {
            downAnimator.act(dt);

            fishNet.setScale(1f, downAnimator.getScaleY());

            if (timer > 2.5f) {
                close();
            }
        }
    }
}
