/*
 * A full-screen menu for the Tom NPC that builds four content holders in the constructor (hire
 * offer, three-item sale, rest message with countdown, try prompt) and shows at most one at a
 * time. openWithData records the chosen part, detaches all four, loads that part's data, attaches
 * it and opens the menu. A single spine animation object is shared by every holder and
 * repositioned on each open. update refreshes the countdown label of the rest or sale part.
 * Purchases spend diamonds or coins, play a spend animation and hand off to the Tom menu manager,
 * or open a pay menu when funds are short.
 */
package com.mitetro.game.UI.menu.tomMenu;

import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.ButtonTouchNDListener;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.UIView.UISpineGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.UI.menu.Menu;
import com.mitetro.game.UI.menu.NPCMessageMenu;
import com.mitetro.game.data.GameParameter;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.medievalFarm.gameManager.TomSaleGenerator;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.MCharacter;
import com.mitetro.game.world.WorldObjectUtil;

public class TomCombinedMenu extends Menu {

    /**
     * These values are both the indexes into mainParts and the part codes accepted by
     * openWithData.
     */
    public static final int HIRE_PART = 0;
    public static final int THREE_CHOICE_PART = 1;
    public static final int REST_MESSAGE_PART = 2;
    public static final int GET_TRY_PART = 3;
    /**
     * -1 until openWithData runs, so update and detectTouch do nothing special at first, even
     * though the constructor attaches the try part.
     */
    private int currentPart = -1; //當前被選擇的part
    private StaticHolder[] mainParts;
    /**
     * One instance is added to all four holders; openWithData sets its position before attaching a
     * part.
     */
    private GraphicUIObject tomAniObject;

    //This part is only available under sale menu
    private TomSaleHolder[] saleHolders;
    /**
     * Its text is rebuilt every frame in update from expireTimeHead plus the time left until
     * expireTime.
     */
    private CLabel expireTimeLabel;
    private String expireTimeHead;
    /**
     * Snapshot of seeker_expire from the Tom sale data, taken when the sale part is opened.
     */
    private long expireTime;

    /**
     * Diamond cost per hire package: indexes 0 to 2 match the 1, 5 and 10 day durations and
     * package codes "a", "b" and "c" in setHirePart.
     */
    private int[] hireDiamondNum;

    //This part is only available while rest
    private CLabel avaiTimeLabel;
    private String avaiStrHead;
    /**
     * Snapshot of seeker_available_timestamp, taken when the rest part is opened and counted down
     * in update.
     */
    private long avaiTime;

    public TomCombinedMenu(MedievalFarmGame game){
        super(game);
        setSize(1288.0F, 800.0F);
        mainParts = new StaticHolder[4];
        // The skeleton is flipped horizontally and driven by the "talk" animation.
        SkeletonData skeletonData = game.getGraphicManager().getSkeletonData("character/npc_talk_04");
        Skeleton skeletonAnimationState = new Skeleton(skeletonData);
        skeletonAnimationState.setFlipX(true);

        UISpineGraphic spineGraphic = new UISpineGraphic(
                skeletonAnimationState, new com.esotericsoftware.spine.Animation[]{skeletonData.findAnimation("talk"), null},
                game.getGraphicManager().getSkeletonRenderer());
        tomAniObject = new GraphicUIObject(game);
        tomAniObject.setGraphic(spineGraphic);

        // Each builder stores its holder in mainParts and adds tomAniObject, so these calls must
        // run after mainParts and tomAniObject are created.
        setHirePart();
        setThreePart();
        setMessagePart();
        setGetATryPart( );

        // The try part is attached so the menu has content before any openWithData call, which
        // detaches it again.
        addUIObject(mainParts[GET_TRY_PART] );
        // Fitting and centering run after a part is attached, then matchUIGraphicPart syncs the
        // graphics with the new layout.
        UIUtil.fitMenuToUIVP(game, this);
        UIUtil.setMenuCentralToVP(game, this);
        matchUIGraphicPart();
    }

    private void setGetATryPart( ){
        mainParts[GET_TRY_PART] = new StaticHolder(game);
        NPCMessageMenu.MessageCloud messageCloudGetTry = new NPCMessageMenu.MessageCloud(game, 760, 210);
        messageCloudGetTry.setMessage(game.getResourceBundleManager().getString("ui.tom.messageFive") );
        messageCloudGetTry.setPosition(250, 510);
        messageCloudGetTry.setOrigin(0, messageCloudGetTry.getHeight() * 0.5f);

        CTextButton tryButton = CTextButton.createButton(game, 0, 530);
        tryButton.setText(game.getResourceBundleManager().getString("ui.tom.hireMe"));
        tryButton.setPosition(450, 70);
        tryButton.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                // The try button only closes the menu and spends nothing.
                close();
            }
        });

        mainParts[GET_TRY_PART].addUIObject(tryButton);
        mainParts[GET_TRY_PART].addUIObject(messageCloudGetTry);
        mainParts[GET_TRY_PART].addUIObject(tomAniObject);
        // The holder is sized to the bounding box of the button, cloud and animation.
        UIUtil.setHolderSizeToBounding(mainParts[GET_TRY_PART]);
    }

    private void setHirePart(){
        mainParts[HIRE_PART] = new StaticHolder(game);

        String dateStr = game.getResourceBundleManager().getString("normalPhase.dayName");
        // The trailing space keeps the number apart from the day name, e.g. "5 " plus the day
        // name.
        String[] days = new String[]{"1 ", "5 ", "10 "};
        hireDiamondNum = new int[3];
        GameParameter gameParameter = game.getDataManager().getStaticDataManager().getGameParameter();
        // Costs are read once here and truncated to int, so a parameter of 12.7 becomes a price of
        // 12.
        hireDiamondNum[0] = (int)gameParameter.SEEKER_PACKAGE_A_COST.getAsFloat();
        hireDiamondNum[1] = (int)gameParameter.SEEKER_PACKAGE_B_COST.getAsFloat();
        hireDiamondNum[2] = (int)gameParameter.SEEKER_PACKAGE_C_COST.getAsFloat();
        int[] durations = new int[]{1, 5, 10};
        String[] packageCodes = new String[]{"a", "b", "c"};
        // The first three entries place the hire buttons a, b and c; the fourth places the decline
        // button, e.g. package b at (860, 240) and decline at (860, 10).
        int[][] pos = new int[][]{{592, 10}, {860, 240}, {592, 240}, {860, 10}};

        ButtonHolder[] hireHolders = new ButtonHolder[3];
        for (int i = 0; i < 3; i++) {
            // A final copy of i lets the anonymous listener pick its own cost, code and duration
            // when clicked.
            final int index = i;
            hireHolders[i] = new ButtonHolder(game);
            hireHolders[i].setSize(240, 220);
            hireHolders[i].enableTransform(true);
            hireHolders[i].setPosition(pos[index][0], pos[index][1]);
            hireHolders[i].setBackground(
                    new NinePatchGraphic(
                            new CNinePatch(
                                    game.getGraphicManager().getUITextureAtlas(26).findRegion("blue_button"),
                                    41, 41, 41, 41)));

            CLabel durationLabel = new CLabel(game, 33, Color.WHITE, true);
            durationLabel.setSize(200, 60);
            durationLabel.setTextBounding(true, true);
            durationLabel.setLabelAlignment(1);
            durationLabel.setText(days[index] + dateStr);
            // Centered in the 240-wide holder: with a label width of 200, x is (240 - 200) * 0.5 =
            // 20.
            durationLabel.setPosition((int)((240 - durationLabel.getWidth()) * 0.5f), 147);

            CLabel diamondLabel = new CLabel(game, 36, Color.WHITE, true);
            diamondLabel.setLabelAlignment(16);
            diamondLabel.setText(hireDiamondNum[index] + "");
            diamondLabel.setPosition(15, 50);

            GraphicUIObject diamondObject = new GraphicUIObject(game);
            diamondObject.setGraphic(new SimpleUIGraphic(
                    game.getGraphicManager().getUITextureAtlas(26).createSprite("icon_diamond_small")));
            diamondObject.setPosition(120, 50);

            hireHolders[index].addUIObject(diamondLabel);
            hireHolders[index].addUIObject(durationLabel);
            hireHolders[index].addUIObject(diamondObject);

            hireHolders[i].setTouchListener(new ButtonTouchNDListener() {
                @Override
                public void handleClick() {
                    // The else branch runs when either check fails, so a click while the menu is
                    // hidden also opens the diamond pay menu.
                    if (game.getDataManager().getDynamicDataManager().isEnoughDiamond(hireDiamondNum[index])
                            && isVisible()) {
                        // Order: deduct diamonds, play the spend animation at Tom's world position
                        // with the negative amount, hire, track the spend and the hire, then
                        // close.
                        game.getDataManager().getDynamicDataManager().adjustDiamond(-hireDiamondNum[index]);

                        //Play special user token use animation
                        MCharacter tomCharacter = game.getGameManager().getNPCManager().getTom();
                        game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation(
                                "premium-coin", tomCharacter.getPoX(), tomCharacter.getPoY(),
                                -hireDiamondNum[index], 0);

                        // For the middle button this calls hireTom("b", 5) after charging
                        // hireDiamondNum[1].
                        game.getGameManager().getTomMenuManager().hireTom(packageCodes[index], durations[index]);
                        game.getDataTrackUtilHelper().getDataTrackUtil().trackConsumeDiamond("", "hire_tom",
                                hireDiamondNum[index], game.getDataTrackUtilHelper().updateEventUserProperty());
                        game.getDataTrackUtilHelper().getDataTrackUtil().trackHireTom(durations[index],
                                game.getDataTrackUtilHelper().updateEventUserProperty());
                        close();
                    }else{
                        game.getUIManager().getDiamondPayMenu().open();
                    }
                }
            });
            mainParts[HIRE_PART].addUIObject(hireHolders[i]);
        }

        ButtonHolder notHireHolder = new ButtonHolder(game);
        notHireHolder.setSize(240, 220);
        notHireHolder.setPosition(pos[3][0], pos[3][1]);
        notHireHolder.enableTransform(true);
        notHireHolder.setBackground(
                new NinePatchGraphic(
                        new CNinePatch(
                                game.getGraphicManager().getUITextureAtlas(26).findRegion("blue_button"),
                                41, 41, 41, 41)));

        CLabel notHireLabel = new CLabel(game, 33, Color.WHITE, true);
        notHireLabel.setSize(200, 60);
        notHireLabel.setTextBounding(true, true);
        notHireLabel.setLabelAlignment(1);
        notHireLabel.setText(game.getResourceBundleManager().getString("ui.tom.notRight"));
        // Centered in the decline holder's own width and placed lower than the duration labels, at
        // y 100.
        notHireLabel.setPosition((int)((notHireHolder.getWidth() - notHireLabel.getWidth()) * 0.5f), 100);
        notHireHolder.addUIObject(notHireLabel);

        notHireHolder.setTouchListener(new ButtonTouchNDListener() {
            @Override
            public void handleClick() {
                close();
            }
        });

        // A large image button that swaps this menu for the Tom info popup: close first, then
        // open.
        SimpleButton viewTomInfo = new SimpleButton(game);
        viewTomInfo.setGraphic(new SimpleUIGraphic(game.getGraphicManager().
                getUITextureAtlas(26).createSprite("box_ui")));
        viewTomInfo.setSize(335, 290);
        viewTomInfo.setPosition(190, 0);
        viewTomInfo.setTouchListener(new ButtonTouchNDListener() {
            @Override
            public void handleClick() {
                close();
                game.getUIManager().getTomInfoMenu().open();
            }
        });

        NPCMessageMenu.MessageCloud messageCloudHire = new NPCMessageMenu.MessageCloud(game, 760, 210);
        messageCloudHire.setMessage(game.getResourceBundleManager().getString("ui.tom.messageFour"));
        messageCloudHire.setPosition(337, 500);
        messageCloudHire.setOrigin(0, messageCloudHire.getHeight() * 0.5f);

        mainParts[HIRE_PART].addUIObject(notHireHolder);
        mainParts[HIRE_PART].addUIObject(viewTomInfo);
        mainParts[HIRE_PART].addUIObject(messageCloudHire);
        mainParts[HIRE_PART].addUIObject(tomAniObject);
        UIUtil.setHolderSizeToBounding(mainParts[HIRE_PART]);
    }

    private void setMessagePart(){
        mainParts[REST_MESSAGE_PART] = new StaticHolder(game);
        NPCMessageMenu.MessageCloud messageCloudRest = new NPCMessageMenu.MessageCloud(game, 760, 210);
        messageCloudRest.setMessage(game.getResourceBundleManager().getString("ui.tom.messageThree"));
        messageCloudRest.setPosition(250, 510);
        messageCloudRest.setOrigin(0, messageCloudRest.getHeight() * 0.5f);

        // The trailing space separates this head from the countdown that update appends.
        avaiStrHead =  game.getResourceBundleManager().getString("ui.tom.availableAgain") + " ";
        avaiTimeLabel = new CLabel(game, 33, Color.WHITE, true, true);
        avaiTimeLabel.setSize(700, 60);
        avaiTimeLabel.setTextBounding(true, true);
        avaiTimeLabel.setPosition(350, 50);

        mainParts[REST_MESSAGE_PART].addUIObject(messageCloudRest);
        mainParts[REST_MESSAGE_PART].addUIObject(tomAniObject);
        mainParts[REST_MESSAGE_PART].addUIObject(avaiTimeLabel);
        UIUtil.setHolderSizeToBounding(mainParts[REST_MESSAGE_PART]);
    }

    private void setThreePart(){
        mainParts[THREE_CHOICE_PART] = new StaticHolder(game);

        saleHolders = new TomSaleHolder[3];
        for (int i = 0; i < 3; i++) {
            saleHolders[i] = new TomSaleHolder(game, i);
            // Three slots in a row at x = 344, 628 and 912, all at y 244.
            saleHolders[i].setPosition(344 + i * 284, 244);
            mainParts[THREE_CHOICE_PART].addUIObject(saleHolders[i]);
        }

        CTextButton getAnotherButton = CTextButton.createButton(game, 0, 530);
        getAnotherButton.setText(game.getResourceBundleManager().getString("ui.tom.none"));
        getAnotherButton.setPosition(500, 70);
        getAnotherButton.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                // Declining the offer cancels the sale order before the menu closes.
                game.getGameManager().getTomMenuManager().cancelSaleOrder();
                close();
            }
        });

        // This cloud is taller (262) than the others (210).
        NPCMessageMenu.MessageCloud messageCloudThree = new NPCMessageMenu.MessageCloud(game, 760, 262);
        messageCloudThree.setMessage(game.getResourceBundleManager().getString("ui.tom.messageTwo"));
        messageCloudThree.setPosition(250, 510);
        messageCloudThree.setOrigin(0, messageCloudThree.getHeight() * 0.5f);

        expireTimeHead = game.getResourceBundleManager().getString("ui.tom.atYourService") + " ";
        expireTimeLabel = new CLabel(game, 33, Color.WHITE, true, true);
        expireTimeLabel.setSize(700, 60);
        expireTimeLabel.setTextBounding(true, true);
        expireTimeLabel.setPosition(400, 20);

        mainParts[THREE_CHOICE_PART].addUIObject(getAnotherButton);
        mainParts[THREE_CHOICE_PART].addUIObject(messageCloudThree);
        mainParts[THREE_CHOICE_PART].addUIObject(tomAniObject);
        mainParts[THREE_CHOICE_PART].addUIObject(expireTimeLabel);
        UIUtil.setHolderSizeToBounding(mainParts[THREE_CHOICE_PART]);
    }

    /**
     * Ignores input while the rest message part is shown.
     */
    @Override
    public TouchAble detectTouch(int x, int y, int pointer, int button) {
        // currentPart is the code last passed to openWithData, so the rest part stays untouchable
        // until another part is opened.
        if (currentPart == REST_MESSAGE_PART) return null;
        return super.detectTouch(x, y, pointer, button);
    }

    /**
     * Shows one part: the code is stored first so update and detectTouch follow it. An unknown
     * code leaves no part attached but still opens the menu.
     */
    public void openWithData(int partCode) {
        currentPart = partCode;
        // Every part is detached first, whichever one was shown before.
        removeUIObject(mainParts[HIRE_PART]);
        removeUIObject(mainParts[THREE_CHOICE_PART]);
        removeUIObject(mainParts[REST_MESSAGE_PART]);
        removeUIObject(mainParts[GET_TRY_PART] );
        switch (partCode){
            case HIRE_PART:
                tomAniObject.setPosition(220, 0);
                addUIObject(mainParts[HIRE_PART]);
                break;
            case THREE_CHOICE_PART:
                // The expiry is read once here; update then counts down from this snapshot.
                expireTime = game.getDataManager().getDynamicDataManager().getTomSaleData().seeker_expire;
                tomAniObject.setPosition(220, 0);
                addUIObject(mainParts[THREE_CHOICE_PART]);
                // The pools are indexed by slot position; each slot's total is the unit price
                // times quantity rounded up, e.g. 2.3 * 4 = 9.2 shows 10.
                int[] numPool = TomSaleGenerator.getItemsQuantity();
                float[] guidePricePool = TomSaleGenerator.getSalePrice();
                for (int i = 0; i <  3; i++)
                    saleHolders[i].setData(TomSaleGenerator.getItemId(), numPool[i], (int)Math.ceil(guidePricePool[i] * numPool[i]));
                break;
            case REST_MESSAGE_PART:
                avaiTime = game.getDataManager().getDynamicDataManager().getTomSaleData().seeker_available_timestamp;
                tomAniObject.setPosition(220, 0);
                addUIObject(mainParts[REST_MESSAGE_PART]);
                break;
            case GET_TRY_PART:
                tomAniObject.setPosition(220, 0);
                addUIObject(mainParts[GET_TRY_PART ]);
                break;
        }
        // Graphics are synced after the new part is attached and before the menu opens.
        matchUIGraphicPart();
        open();
    }

   @Override
   public void update(float delta) {
        super.update(delta);
       // Each frame the label text is rebuilt from the stored head and the time left; other parts
       // get no label update.
       if (currentPart == REST_MESSAGE_PART) avaiTimeLabel.setText(avaiStrHead + WorldObjectUtil.getTimeStampLeft(game, avaiTime));
       else if (currentPart == THREE_CHOICE_PART) expireTimeLabel.setText(expireTimeHead + WorldObjectUtil.getTimeStampLeft(game, expireTime));
    }

    /**
     * One sale slot; position indexes the generator's price and quantity pools, the same index
     * used in openWithData and passed to buy.
     */
    private static class TomSaleHolder extends ButtonHolder {
        private int position;
        private CLabel[] labels;
        private GraphicUIObject coinBase;
        private GraphicUIObject item;
        public TomSaleHolder(MedievalFarmGame game, int position) {
            super(game);
            this.position = position;
            setSize(248, 262);
            setBackground(new SimpleUIGraphic(
                    game.getGraphicManager().getUITextureAtlas(16).createSprite("box")));
            coinBase = new GraphicUIObject(game);
            coinBase.setGraphic(new SimpleUIGraphic(game.getGraphicManager().
                    getUITextureAtlas(16).createSprite("pricetag")));
            // The negative y hangs the price tag below the box's bottom edge.
            coinBase.setPosition(75, -25);

            labels = new CLabel[2];
            labels[0] = new CLabel(game, 33, Color.WHITE, true);
            labels[0].setPosition(30, 190);
            labels[1] = new CLabel(game, 33, Color.WHITE, true);
            labels[1].setLabelAlignment(16);
            // The price label sits relative to the tag, at (125, -5) with the tag at (75, -25).
            labels[1].setPosition(coinBase.getX() + 50, coinBase.getY() + 20);

            item = new GraphicUIObject(game);
            // A placeholder item image whose region setData replaces.
            item.setGraphic(new SimpleUIGraphic(game.getGraphicManager().
                    getItemGraphic("product-01-01")));
            item.setPosition(
                    UIUtil.getCentralX(item.getWidth(), getWidth()),
                    UIUtil.getCentralY(item.getHeight(), getHeight()) + 30);
            addUIObject(item);
            addUIObject(coinBase);

            for (int i = 0; i < 2; i++) {
                addUIObject(labels[i]);
            }

            setTouchListener(new ButtonTouchNDListener() {
                @Override
                public void handleClick() {
                    // The price is recomputed at click time with the same formula as openWithData,
                    // so the charge matches the label while the generator's pools are unchanged.
                    int totalPrice = (int) Math.ceil(
                            TomSaleGenerator.getSalePrice()[position] *
                                    TomSaleGenerator.getItemsQuantity()[position]);
                    if (game.getDataManager().getDynamicDataManager().isEnoughCoin(totalPrice)) {
                        game.getDataManager().getDynamicDataManager().adjustCoin(-totalPrice);

                        //Play special user token use animation
                        MCharacter tomCharacter = game.getGameManager().getNPCManager().getTom();
                        game.getUIManager().getTopUIMenu().getTweenEffectTool().addUseItemAnimation(
                                "coin", tomCharacter.getPoX(), tomCharacter.getPoY(), -totalPrice, 0);
                        //close combined menu
                        game.getUIManager().getTomCombinedMenu().close();
                        // The menu is closed before buy, after the coins are deducted and the
                        // animation is queued.
                        game.getGameManager().getTomMenuManager().buy(position);
                    } else {
                        game.getUIManager().getCoinPayMenu().open();
                    }
                }
            });
        }

        /**
         * The texture region of the existing sprite is swapped instead of creating a new graphic;
         * with num 4 and coinTotal 10 the labels read "4X" and "10".
         */
        public void setData(String itemId, int num, int coinTotal) {
            ((SimpleUIGraphic)item.getUIGraphicPart()).getGraphic().setRegion(
                    game.getGraphicManager().getItemGraphic_TR(itemId));

            labels[0].setText(num + "X");
            labels[1].setText(Integer.toString(coinTotal));
        }
    }
}
