/*
 * Shows a popup of up to twelve train order boxes in a 3 by 4 grid, a detail panel for the
 * selected order, a mission reward panel and a countdown to departure. setData and
 * worldChangedUpdate choose the order list and the expiry time from TrainDataManager by the
 * current world type, where 0 counts as the player's own world. updateTrainBoxes refreshes every
 * box, hides the detail panel and locks or unlocks the departure button. Clicking a box calls
 * boxClickCallback, which fills OrderBoxInfoHolder; that panel's buttons pass fill and help
 * requests to the train order manager by box position.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.data.TrainOrderData;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.data.dataManager.TrainDataManager;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.medievalFarm.gameManager.MissionFactory;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.world.WorldObjectUtil;

public class TrainOrderMenu extends PopupMenu {
    /**
     * Each order's index in the list is used directly as an index into trainBoxes, so
     * updateTrainBoxes needs an order list of at most this many entries.
     */
    private static final int MAX_BOX_NUM = 12;
    private OrderBoxInfoHolder boxInfoHolder;
    private CLabel timeLabel;
    private MissionInfoHolder missionInfoHolder;

    private SimpleButton submitBt;


    private TrainBox [] trainBoxes;

    /**
     * Set by setData and worldChangedUpdate, and turned into the countdown text on every frame by
     * update.
     */
    private long missionExpireTime;
    /**
     * The size of the order list last shown by updateTrainBoxes.
     */
    private int currentMissionOrderNum;
    /**
     * The number of orders with marked == 1, recounted by updateTrainBoxes and updateMarkedBox and
     * passed to the detail panel when a box is clicked.
     */
    private int askHelpNum;


    public TrainOrderMenu(final MedievalFarmGame game){
        super(game);

        // Layout coordinates below use this 1334 by 815 space, which is fitted and centered to the
        // viewport only at the end of the constructor.
        setSize(1334, 815);

        GraphicUIObject bg = new GraphicUIObject(game);
        bg.setGraphic(UIUtil.createMenuBaseA(game, 1, 1310, 736));
        bg.setPosition(0, 0);

        TitleBoard titleBoard = new TitleBoard(game);
        titleBoard.setPosition(UIUtil.getCentralX(titleBoard.getWidth(), (int)getWidth()), 680);
        titleBoard.setTitle(game.getResourceBundleManager().getString("ui.trainOrderMenu.title"));

        UIObject closeBt = createStandarCloseBt();
        closeBt.setPosition(1180, 630);

        GraphicUIObject boxInfoBg = new GraphicUIObject(game);
        boxInfoBg.setGraphic(new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(5).findRegion("popup_b"), 18, 18, 18, 18)));
        boxInfoBg.setSize(480, 240);
        boxInfoBg.setPosition(688, 390);

        GraphicUIObject leaveLabelBase = new GraphicUIObject(game);
        Sprite leaveLabelB = game.getGraphicManager().getUITextureAtlas(46).createSprite("trainleave");
        leaveLabelBase.setGraphic(new SimpleUIGraphic(leaveLabelB));
        leaveLabelBase.setPosition(400, 110);

        GraphicUIObject titleLeave = new GraphicUIObject(game);
        Sprite titleT = game.getGraphicManager().getUITextureAtlas(46).createSprite("trainleave");
        // A horizontally flipped copy of the same sprite, placed flush against the left edge of
        // leaveLabelBase, so the two form a mirrored pair.
        titleT.setFlip(true, false);
        titleLeave.setGraphic(new SimpleUIGraphic(titleT));
        titleLeave.setPosition(leaveLabelBase.getX() - titleLeave.getWidth(), leaveLabelBase.getY());

        submitBt = new SimpleButton(game);
        submitBt.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(46).createSprite("trainGo")));
        submitBt.setSize(187, 195);
        // Pinned to the bottom right corner of the menu.
        submitBt.setPosition(getWidth() - submitBt.getWidth(), 0);
        submitBt.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                // Clicks do nothing while the button is hidden in another player's world, or
                // locked because only some orders have helpers.
                if (submitBt.isVisible()&&!submitBt.isLocked()) {
                    boolean ownWorld = game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 0 ? true : false;
                    TrainDataManager trainDataManager = game.getDataManager().getDynamicDataManager().getTrainDataManager();
                    // If isFullFilled(0) holds, the menu closes before the mission is submitted.
                    // Otherwise the combined train menu opens for 0, but only when isFillNone(0)
                    // holds; any other state leaves the click without effect.
                    if (ownWorld &&trainDataManager.isFullFilled(0)) {
                        close();
                        game.getGameManager().getTrainOrderManager().submitMission(true);
                    } else {
                        if (ownWorld &&trainDataManager.isFillNone(0)) {
                            game.getUIManager().getTrainCombinedMenu().openWithData(0);
                        }
                    }
                }
            }
        });

        boxInfoHolder = new OrderBoxInfoHolder(game);
        // Centered horizontally over boxInfoBg, with its bottom 40 px below the background's
        // bottom.
        boxInfoHolder.setPosition(boxInfoBg.getX() + UIUtil.getCentralX(boxInfoHolder.getWidth(), boxInfoBg.getWidth()), boxInfoBg.getY() - 40);

        missionInfoHolder = new MissionInfoHolder(game);
        // Centered in the same column as the detail panel, at a fixed height of 130.
        missionInfoHolder.setPosition(boxInfoBg.getX() + UIUtil.getCentralX(missionInfoHolder.getWidth(), boxInfoBg.getWidth()), 130);

        //init orderBox
        trainBoxes = new TrainBox[MAX_BOX_NUM];
        // Boxes are filled row by row, so index = y * 4 + x, which matches the order index used in
        // updateTrainBoxes.
        int index = 0;
        for (int y = 0; y < 3; ++y) {
            for (int x = 0; x < 4; ++x) {
                trainBoxes[index] = new TrainBox(game, this, index);
                // Columns are 130 px apart starting at x = 100, rows drop 150 px, and each column
                // sits 5 px lower than the one before it. For index 6 (y = 1, x = 2), this gives x
                // = 360 and y = 480 - 150 - 10 = 320.
                trainBoxes[index].setPosition(x * 130 + 100, 480 - y * 150 - x * 5);
                ++index;
            }
        }

        CLabel timeTextLabel = new CLabel(game, 33, LabelManager.defaultColor, false);
        timeTextLabel.setSize(300, 60);
        timeTextLabel.setLabelAlignment(16);
        timeTextLabel.setTextBounding(true, true);
        timeTextLabel.setText(game.getResourceBundleManager().getString("ui.trainOrderMenu.departIn") + ":");
        // Positioned relative to the flipped sprite, and the value label then sits 15 px to its
        // right.
        timeTextLabel.setPosition(titleLeave.getX() + 70, titleLeave.getY() + 5);

        timeLabel = new CLabel(game, 33, Color.WHITE, true);
        timeLabel.setSize(300, 60);
        timeLabel.setTextBounding(true, true);
        timeLabel.setPosition(timeTextLabel.getX() + timeTextLabel.getWidth() + 15, timeTextLabel.getY());


        addUIObject(bg);
        addUIObject(titleBoard);
        addUIObject(closeBt);

        addUIObject(boxInfoBg);
        addUIObject(leaveLabelBase);
        addUIObject(titleLeave);
        addUIObject(submitBt);

        addUIObject(boxInfoHolder);
        addUIObject(missionInfoHolder);

        for(int i = 0; i < MAX_BOX_NUM; ++i){
            addUIObject(trainBoxes[i]);
        }
        addUIObject(timeTextLabel);
        addUIObject(timeLabel);

        // Fitting and centering run after every child has been added and positioned, and the
        // graphics are matched last.
        UIUtil.fitMenuToUIVP(game, this);
        UIUtil.setMenuCentralToVP(game, this);
        matchUIGraphicPart();
    }

    /**
     * Counts only entries whose marked field equals 1. An empty array gives 0.
     */
    private int getMarkNum(Array<TrainOrderData> orderDatas){
        int markNum = 0;
        int  size = orderDatas.size;
        for(int i = 0; i < size; ++i){
            if(orderDatas.get(i).marked == 1){
                ++markNum;
            }
        }

        return markNum;
    }

    /**
     * If the box has never received data, trainOrderData is null and the panel hides itself. The
     * world check decides whether the help button appears.
     */
    public void boxClickCallback(TrainOrderData trainOrderData, int position){
        boolean ownWorld = game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 0 ? true : false;
        boxInfoHolder.updateView(trainOrderData, position, askHelpNum, ownWorld);
    }

    /**
     * Indices are not checked, so callers must pass a value from 0 to MAX_BOX_NUM - 1.
     */
    public TrainBox getTrainObx(int index) {
        return trainBoxes[index];
    }
    @Override
    public void setData() {
        updateTrainBoxes();
        missionExpireTime = game.getDataManager().getDynamicDataManager().getTrainDataManager().getTrainExpireTime(game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 1 ? 1 : 0);

        MissionFactory missionFactory = game.getGameManager().getMissionFactory();

        missionInfoHolder.updateView(missionFactory.getTrainMissionExp(), missionFactory.getTrainMissionScore());
    }

    @Override
    public void update(float dt) {
        super.update(dt);

        // Recomputed on every frame, so the countdown moves without any extra event.
        timeLabel.setText(WorldObjectUtil.getTimeStampLeft(game, missionExpireTime));
    }

    /**
     * This always reads the player's own orders, even when visiting another world. It recounts the
     * marks and redraws only the box at index, so index must be below the list size.
     */
    public void updateMarkedBox(int index){
        Array<TrainOrderData> trainOrderDatas = game.getDataManager().getDynamicDataManager().getTrainDataManager().getUserTrainOrderDatas();
        askHelpNum = getMarkNum(trainOrderDatas);
        trainBoxes[index].updateView(trainOrderDatas.get(index));
    }

    public void updateTrainBoxes(){
        for(int i = 0; i < MAX_BOX_NUM; ++i){
            // Hiding every box first means boxes past the end of a shorter list stay hidden.
            trainBoxes[i].setIsVisible(false);
        }

        Array<TrainOrderData> trainOrderDatas;
        boolean ownWorld = game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 0 ? true : false;
        DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();
        // World type 0 shows the player's own orders, and any other type shows the friend's
        // orders.
        if(ownWorld) {
            trainOrderDatas = dynamicDataManager.getTrainDataManager().getUserTrainOrderDatas();
        }else{
            //get friend orders
            trainOrderDatas = dynamicDataManager.getTrainDataManager().getFriendTrainOderData();
        }


        // notFilled becomes 1 once any order has an empty helper_id. Despite its name, marked
        // becomes true once any order has a non-empty helper_id, not when the marked field is set.
        int notFilled = 0;
        boolean marked = false;
        currentMissionOrderNum = trainOrderDatas.size;
        if(currentMissionOrderNum > 0){
            for(int i = 0; i < currentMissionOrderNum; ++i){
                TrainOrderData orderData = trainOrderDatas.get(i);

                // Only boxes that have an order are made visible.
                trainBoxes[i].setIsVisible(true);
                trainBoxes[i].updateView(orderData);

                if(orderData.helper_id.equals("")){
                    notFilled = 1;
                }else{
                    marked = true;
                }
            }
        }

        // Passing null hides the detail panel and sets its position to -1, so a selection from
        // before the refresh cannot be filled.
        boxInfoHolder.updateView(null, 0, 0, true);
        askHelpNum = getMarkNum(trainOrderDatas);
        // locked while only some of the orders have been filled by helpers
        if(notFilled != 0&&marked){
            submitBt.setIsLock(true);
        }else {
            submitBt.setIsLock(false);
        }
    }

    @Override
    public void worldChangedUpdate() {
        // In world type 1, the departure button and mission panel are hidden and train 1's expiry
        // drives the countdown. Otherwise they are shown and train 0's expiry is used. The boxes
        // are then rebuilt for the new world.
        if(game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 1){
            submitBt.setIsVisible(false);
            missionInfoHolder.setIsVisible(false);
            missionExpireTime = game.getDataManager().getDynamicDataManager().getTrainDataManager().getTrainExpireTime(1);
        }else{
            submitBt.setIsVisible(true);
            missionInfoHolder.setIsVisible(true);
            missionExpireTime = game.getDataManager().getDynamicDataManager().getTrainDataManager().getTrainExpireTime(0);
        }
        updateTrainBoxes();
    }

    /**
     * One order slot. It shows a box that is open with the item and quantity, or closed with its
     * cover, colored by the marked flag, and it can animate its cover sliding shut.
     */
    public static class TrainBox extends ButtonHolder {
        /**
         * The cover's resting height above boxBody's y.
         */
        private static final int coverPoY = 75;
        private TrainOrderMenu orderMenu;
        private final int position;
        /**
         * The order last passed to updateView. It is handed back to the menu on click and is null
         * until then.
         */
        private TrainOrderData data;

        /**
         * coveringState is -1 while idle and 0 while the cover is sliding. coverTime counts elapsed
         * seconds of the slide, and coverDuration is its length of 0.75 seconds.
         */
        private int coveringState = -1;
        private float coverTime = 0, coverDuration = 0.75f;

        /**
         * mark shows that help was requested, and letter shows that a helper filled the order and
         * no card has been sent yet.
         */
        private GraphicUIObject boxBody, boxCover, mark, paper, quantityBase, letter;

        private boolean isMarked = false;

        private StaticItem item;

        /**
         * position is this box's fixed index in the menu's grid and in the order list.
         */
        public TrainBox(final MedievalFarmGame game, TrainOrderMenu orerMenu, final int position){
            super(game);

            this.setSize(142, 142);
            this.orderMenu = orerMenu;
            this.position = position;

            boxBody = new GraphicUIObject(game);
            boxBody.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(46).createSprite("brownbox_body")));
            boxCover = new GraphicUIObject(game);
            boxCover.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(46).createSprite("brownbox_cover")));

            mark = new GraphicUIObject(game);
            mark.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(46).createSprite("order_paper")));
            mark.setPosition(45, 90);

            paper = new GraphicUIObject(game);
            paper.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(46).createSprite("box_paper")));
            paper.setPosition(-2, -2);

            quantityBase = new GraphicUIObject(game);
            quantityBase.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(46).createSprite("popup_c")));
            quantityBase.setSize(43, 43);
            quantityBase.setPosition(50, -14);

            // A single item view is taken from the pool once. setItem later changes its texture
            // region, id and label instead of replacing it.
            item = game.getItemPool().obtainStaticItem("product-01-01", 70, 70);
            item.setLabelRefPos(50, -5);
            item.setLabelType(0);
            item.setPosition(12, 12);

            letter = new GraphicUIObject(game);
            letter.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(46).createSprite("letter")));
            letter.setSize(74, 48);

            addUIObject(boxBody);
            addUIObject(mark);

            addUIObject(boxCover);
            addUIObject(paper);

            addUIObject(quantityBase);
            addUIObject(item);

            addUIObject(letter);

            setTouchListener(new ButtonTouchListener() {
                @Override
                public void handleClick() {
                    // Every click first updates the menu's detail panel. Then, only in the
                    // player's own world and only while the letter shows, a card is sent for this
                    // position.
                    orderMenu.boxClickCallback(data, position);
                    boolean ownWorld = game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 0 ? true : false;
                    if(ownWorld){
                        if(letter.isVisible()) {
                            game.getGameManager().getTrainOrderManager().sendTYCard(position);

                        }
                    }
                }
            });
        }

        /**
         * Swaps texture regions on the existing sprites instead of building new graphics. Unmarked
         * orders (marked == 0) get brown, and all others get green.
         */
        private void changeBoxColor(boolean brownBox){
            if(brownBox) {
                ((SimpleUIGraphic)boxBody.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getUITextureAtlas(46).findRegion("brownbox_body"));
                ((SimpleUIGraphic)boxCover.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getUITextureAtlas(46).findRegion("brownbox_cover"));
            }else{
                ((SimpleUIGraphic)boxBody.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getUITextureAtlas(46).findRegion("greenbox_body"));
                ((SimpleUIGraphic)boxCover.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getUITextureAtlas(46).findRegion("greenbox_cover"));
            }
        }

        /**
         * true closes the box: the cover shows at rest and the mark, paper, item and quantity are
         * hidden. false hides the cover and shows the paper, item and quantity, and leaves the
         * mark for updateView to set.
         */
        private void setBox(boolean state){
            if(state){
                mark.setIsVisible(false);
                paper.setIsVisible(false);
                item.setIsVisible(false);

                boxCover.setIsVisible(true);
                // The cover rests 4 px left of the body and coverPoY px above it.
                boxCover.setPosition(boxBody.getX() - 4, boxBody.getY() + coverPoY);
                boxCover.matchUIGraphicPart();
                quantityBase.setIsVisible(false);
            }else{

                    boxCover.setIsVisible(false);
                paper.setIsVisible(true);
                item.setIsVisible(true);
                quantityBase.setIsVisible(true);
            }
        }

        /**
         * Only the sprite's region changes, so the item keeps its 70 by 70 size and position.
         */
        private void setItem(String itemId, int quantity){
                ((SimpleUIGraphic)item.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(itemId));
                item.setItemId(itemId);
                item.setLabelText(Integer.toString(quantity));
        }

        /**
         * Advances the slide by dt each frame until coverDuration has passed.
         */
        private void showCoveringAni(float dt){
            coverTime += dt;
            // Clamping coverTime to coverDuration makes the last frame land exactly at rest. Setting coveringState
            // back to -1 stops update from calling this again.
            if(coverTime >= coverDuration){
                coverTime = coverDuration;
                coveringState = -1;
            }

            // The cover slides down from 100 px above its resting height to rest over coverDuration seconds.
            // For example, at coverTime = 0.375 with coverDuration = 0.75 it sits 50 + 75 = 125 px above boxBody.
            boxCover.setY(boxBody.getY() + (1 - (coverTime/coverDuration)) * 100 + coverPoY);
            boxCover.matchUIGraphicPart();
        }

        /**
         * Restarts the slide. setBox(true) shows the cover and hides the contents, and the next
         * update moves the cover to about 175 px above the body before it settles at 75.
         */
        public void setShowCoveringAni(){
            coveringState = 0;
            coverTime = 0;
            setBox(true);
        }

        @Override
        public void update(float dt){
            super.update(dt);
            // Animates only while coveringState is not -1, so idle boxes cost nothing here.
            if(coveringState != -1){
                showCoveringAni(dt);
            }
        }
        /**
         * Must run before any click, since the click handler hands data back to the menu.
         */
        public void updateView(TrainOrderData trainOrderData){
            this.data = trainOrderData;
            boolean ownWorld = game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 0 ? true:false;
            // Two-digit quantities get a wider base, for example 12 gets 50 by 43 and 9 keeps 43
            // by 43.
            if (data.quantity > 9) {
                quantityBase.setSize(50, 43);
            }else{
                quantityBase.setSize(43, 43);
            }

            changeBoxColor(data.marked == 0);
            // An order with a helper is drawn closed, and one without a helper is drawn open.
            setBox(!data.helper_id.equals(""));
            setItem(data.item_id, data.quantity);

            // The help mark shows only for orders that are marked and not yet filled by a helper.
            if(data.helper_id.equals("")&&data.marked == 1){
                mark.setIsVisible(true);
            }else{
                mark.setIsVisible(false);
            }

            if(ownWorld){
                // In the player's own world, the letter shows only for helped orders whose
                // helper_facebook_id is not "sent". Another player's world never shows it.
                if(data.helper_id.equals("")||data.helper_facebook_id.equals("sent")){
                    letter.setIsVisible(false);
                }else{
                    letter.setIsVisible(true);
                }
            }else{
                letter.setIsVisible(false);
            }
        }
    }

    /**
     * Details of the selected order: the reward coin and exp, how much of the item the player
     * holds against the amount needed, a done button and a help button.
     */
    private static class OrderBoxInfoHolder extends StaticHolder{

        private StaticItem item;
        private CLabel expLabel;
        private CLabel coinLabel;
        private CTextButton askHelpBt;
        /**
         * -1 while nothing fillable is selected, which makes the done button ignore clicks.
         */
        private int currentOrderPosition;
        /**
         * The help count shown on askHelpBt, taken from the menu and raised locally after each
         * request.
         */
        private int currentAskHelpNum;
        public OrderBoxInfoHolder(final MedievalFarmGame game){
            super(game);
            this.setSize(440, 250);

            item = game.getItemPool().obtainStaticItem("product-01-01");
            item.setPosition(-20, 120);
            item.setLabelRefPos(50, -5);
            item.setLabelType(1);

            GraphicUIObject coinBase = new GraphicUIObject(game);
            coinBase.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("coin_icon")));
            coinBase.setPosition(145, 180);

            GraphicUIObject expBase = new GraphicUIObject(game);
            expBase.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("exp_icon")));
            expBase.setPosition(145, 120);

            coinLabel = new CLabel(game, 33, Color.WHITE, true);
            coinLabel.setPosition(coinBase.getX() + coinBase.getWidth() + 16, coinBase.getY());

            expLabel = new CLabel(game, 33, Color.WHITE, true);
            expLabel.setPosition(expBase.getX() + expBase.getWidth() + 16, expBase.getY());

            // This local done button is separate from the menu's submitBt field.
            SimpleButton submitBt = new SimpleButton(game);
            submitBt.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("button_done")));
            submitBt.setSize(128, 120);
            submitBt.setPosition(300, 125);
            submitBt.setTouchListener(new ButtonTouchListener() {
                @Override
                public void handleClick() {
                    if(currentOrderPosition >= 0){
                        game.getGameManager().getTrainOrderManager().tryFillOrder(currentOrderPosition);
                    }
                }
            });

            askHelpBt = CTextButton.createButton(game, 1, 500);
            askHelpBt.setPosition(UIUtil.getCentralX(askHelpBt.getWidth(), getWidth()), -10);

            askHelpBt.setTouchListener(new ButtonTouchListener() {
                @Override
                public void handleClick() {
                    // The button locks right after one request, so this panel cannot mark the same
                    // order twice. For example, a count of 2 becomes "(3/3)" after a click. The
                    // limit of 3 is checked only in updateView.
                    if(!askHelpBt.isLocked()){
                        game.getGameManager().getTrainOrderManager().markHelp(currentOrderPosition);
                        ++currentAskHelpNum;
                        askHelpBt.setText(game.getResourceBundleManager().getString("ui.trainOrderMenu.askForHelp") + "(" + currentAskHelpNum + "/3)");
                        askHelpBt.setIsLock(true);
                    }
                }
            });

            addUIObject(item);
            addUIObject(coinBase);
            addUIObject(expBase);
            addUIObject(submitBt);
            addUIObject(coinLabel);
            addUIObject(expLabel);
            addUIObject(askHelpBt);
        }

        public void updateView(TrainOrderData trainOrderData, int position, int askNum, boolean selfWorld){
            // Null data or an order that already has a helper hides the panel.
            if(trainOrderData == null||(!trainOrderData.helper_id.equals(""))){
                this.currentOrderPosition = -1;
                setIsVisible(false);
            }else{
                this.currentOrderPosition = position;

                coinLabel.setText(Integer.toString(trainOrderData.reward_coin));
                expLabel.setText(Integer.toString(trainOrderData.reward_exp));
                if(selfWorld){
                    currentAskHelpNum = askNum;
                    askHelpBt.setIsVisible(true);
                    askHelpBt.setText(game.getResourceBundleManager().getString("ui.trainOrderMenu.askForHelp") + "(" + askNum + "/3)");

                    // Locks when three requests are used or this order is already marked. For
                    // example, askNum = 3 locks the button for any order.
                    if(askNum >= 3 || trainOrderData.marked == 1){
                        askHelpBt.setIsLock(true);
                    }else {
                        askHelpBt.setIsLock(false);
                    }
                }else{
                    askHelpBt.setIsVisible(false);
                }

                ((SimpleUIGraphic)item.getUIGraphicPart()).getGraphic().setRegion(game.getGraphicManager().getItemGraphic_TR(trainOrderData.item_id));
                // Compares the amount held with the amount needed. Label type 4 marks a shortfall
                // and type 1 marks enough, with the text "held/needed", such as 5/8.
                int quantityHold = game.getDataManager().getDynamicDataManager().getItemAmount(trainOrderData.item_id);
                if(quantityHold < trainOrderData.quantity){
                    item.setLabelType(4);
                }else{
                    item.setLabelType(1);
                }
                item.setLabelText(quantityHold + "/" + trainOrderData.quantity);
                item.setItemId(trainOrderData.item_id);

                setIsVisible(true);
            }
        }
    }

    /**
     * Shows the exp, score and single ticket earned for completing the whole train mission, filled
     * by the menu's setData.
     */
    private static class MissionInfoHolder extends StaticHolder{

        private CLabel expLabel;
        private CLabel scoreLabel;

        public MissionInfoHolder(final MedievalFarmGame game){
            super(game);
            this.setSize(340, 190);

            GraphicUIObject expIcon = new GraphicUIObject(game);
            expIcon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("exp_icon")));
            expIcon.setPosition(105, 85);


            GraphicUIObject scoreIcon = new GraphicUIObject(game);
            scoreIcon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("helm")));
            scoreIcon.setPosition(105, 5);

            GraphicUIObject ticketIcon = new GraphicUIObject(game);
            ticketIcon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("ticket_icon")));
            ticketIcon.setPosition(260, 80);


            CLabel superTextLabel = new CLabel(game, 33, LabelManager.defaultColor, false);
            superTextLabel.setText(game.getResourceBundleManager().getString("ui.trainOrderMenu.complete"));
            superTextLabel.setSizeToTextBounding();
            // The heading is sized to its text and then centered across the panel.
            superTextLabel.setPosition(UIUtil.getCentralX(superTextLabel.getWidth(), getWidth()), 150);

            expLabel = new CLabel(game, 33, Color.WHITE, true);
            expLabel.setLabelAlignment(16);
            // Right-aligned labels are placed 10 px left of their icons, using each label's width
            // at build time.
            expLabel.setPosition(expIcon.getX() - expLabel.getWidth() - 10, expIcon.getY());

            scoreLabel = new CLabel(game, 33, Color.WHITE, true);
            scoreLabel.setLabelAlignment(16);
            scoreLabel.setPosition(scoreIcon.getX() - scoreLabel.getWidth() - 10, scoreIcon.getY());

            CLabel ticketLabel = new CLabel(game, 33, Color.WHITE, true);
            ticketLabel.setLabelAlignment(16);
            // The ticket count is always the fixed text "1". Only exp and score change in
            // updateView.
            ticketLabel.setText("1");
            ticketLabel.setPosition(ticketIcon.getX() - ticketLabel.getWidth() - 10, ticketIcon.getY() + 5);


            addUIObject(expIcon);
            addUIObject(scoreIcon);
            addUIObject(ticketIcon);

            addUIObject(superTextLabel);
            addUIObject(expLabel);
            addUIObject(scoreLabel);
            addUIObject(ticketLabel);
        }

        /**
         * Only the two value labels change, and the layout from the constructor is kept.
         */
        public void updateView(int exp, int score){
            expLabel.setText(Integer.toString(exp));
            scoreLabel.setText(Integer.toString(score));
        }
    }
}
