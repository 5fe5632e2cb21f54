/*
 * Builds the heads-up overlay drawn over the game world: currency counters with buttons that open
 * the coin, diamond and ticket menus, a level and experience bar, settings and back-home buttons,
 * timed discount and sale buttons, a language-specific promo button, and a friend title bar for
 * visited worlds. The constructor creates and lays out every child once against the virtual UI
 * viewport size. After that, setData does a full refresh from DynamicDataManager,
 * worldChangedUpdate switches the visible set when the current world type changes, and the
 * update*UI methods refresh single counters. The get*Pos methods report child positions in the
 * parent's coordinates by adding this holder's own offset. The nested classes are private building
 * blocks that only this holder creates.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.mitetro.game.UI.CNinePatch;
import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.StaticHolder;
import com.mitetro.game.UI.UIHolder.complicatedCP.LevelPercentageBar;
import com.mitetro.game.UI.UIHolder.complicatedCP.PhotoButton;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.NinePatchGraphic;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.GraphicUIObjectAni;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.data.FriendData;
import com.mitetro.game.data.UserData;
import com.mitetro.game.data.dataManager.DiscountDataManager;
import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.GameState;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.medievalFarm.gameManager.SpecialSalePackageManager;
import com.mitetro.game.tool.TouchAble;
import com.mitetro.game.world.WorldObjectUtil;
import com.mitetro.game.world.worldObject.building.BrokenDiamondMine;

public class MainUI extends StaticHolder {
    private ButtonHolder coinButton;
    private ButtonHolder diamondButton;
    private ButtonHolder ticketButton;
    private GraphicUIObjectAni coinMainPart;
    private GraphicUIObjectAni  diamondMainPart;
    private GraphicUIObjectAni ticketMainPart;
    private ButtonHolder specialSaleButton;

    /**
     * Shown only in worlds of type 0 and 3; worldChangedUpdate hides it in any other world and
     * shows friendTitleBar there instead.
     */
    private LevelBar levelBar;
    private FriendTitleBar friendTitleBar;
    private TextHolder coinLabel;
    private TextHolder diamondLabel;
    /**
     * Toggled by worldChangedUpdate: on for world types 0, 1 and 2, off for type 3.
     */
    private SnowController snowController;
    /**
     * Both buttons get the same position in the constructor, so when both are visible they
     * overlap. setData and the public setters decide which one shows.
     */
    private DiscountButton discountBt, diamondMineDiscountButton;
    private SimpleButton backHomeBt;
    /**
     * A single reused instance. worldChangedUpdate overwrites its fields from the visited user's
     * data instead of allocating a new object on each world change.
     */
    private FriendData friendData;

    /**
     * Only one of these five promo buttons is made visible at a time, by UpdateGamePromoButton.
     * All five sit at the same spot on the left edge.
     */
    private SimpleButton gamePromoDefaultBt;
    private SimpleButton gamePromoBtJa;
    private SimpleButton gamePromoBtKo;
    private SimpleButton gamePromoBtZhTw;
    private SimpleButton gamePromoBtZhCn;

    public MainUI(final MedievalFarmGame game) {
        super(game);

        // Every child is placed against this virtual viewport size rather than the real screen
        // size. Lower-left is the origin, so "h - height" puts a child flush with the top edge.
        final int w = game.getMainScreen().getVirtualUIVPWidth();
        final int h = game.getMainScreen().getVirtualUIVPHeight();
        setSize(w, h);

        //setting
        SimpleButton settingButton = new SimpleButton(game);
        settingButton.setSize(144, 143);
        settingButton.setPosition(0, h - settingButton.getHeight());
        settingButton.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(10).createSprite("button_setting")));
        settingButton.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                game.getUIManager().getSettingMenu().open();
            }
        });

        //coin
        coinMainPart = new GraphicUIObjectAni(game);
        coinMainPart.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(10).createSprite("icon_coin")));

        // The coin icon becomes the animated main part of a combined button that also carries a
        // plus sprite. Keeping coinMainPart as a field lets updateCoinUI trigger its elastic jump.
        coinButton = createCombinedButton(coinMainPart, game.getGraphicManager().getUITextureAtlas(10).createSprite("button_add_set-b"));
        // Top-right corner. The diamond and ticket buttons below stack downward from this one, so
        // this position must be set first.
        coinButton.setPosition(w - coinButton.getWidth(), h - coinButton.getHeight());
        coinButton.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                // The visibility check keeps a repeated tap from reopening a menu that is already
                // showing. The same guard is used for the diamond and ticket menus.
                if (!game.getUIManager().getCoinPayMenu().isVisible())
                    game.getUIManager().getCoinPayMenu().open();
            }
        });

        //set diamond
        diamondMainPart = new GraphicUIObjectAni(game);
        diamondMainPart.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(10).createSprite("icon_diamond")));
        diamondButton = createCombinedButton(diamondMainPart, game.getGraphicManager().getUITextureAtlas(10).createSprite("button_add_set-b"));
        // Placed directly under the coin button, using the coin button's Y, which is already set.
        diamondButton.setPosition(w - diamondButton.getWidth(), coinButton.getY() - diamondButton.getHeight());
        diamondButton.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                if (!game.getUIManager().getDiamondPayMenu().isVisible())
                    game.getUIManager().getDiamondPayMenu().open();
            }
        });

        //set ticket
        ticketMainPart = new GraphicUIObjectAni(game);
        ticketMainPart.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(10).createSprite("voucher_icon")));
        ticketButton = createCombinedButton(ticketMainPart, game.getGraphicManager().getUITextureAtlas(10).createSprite("button_add_set-b"));
        // Placed directly under the diamond button. Its visibility is set later by setData based
        // on user level.
        ticketButton.setPosition(w - ticketButton.getWidth(), diamondButton.getY() - ticketButton.getHeight());
        ticketButton.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                if (!game.getUIManager().getTicketMenu().isVisible())
                    game.getUIManager().getTicketMenu().open();
            }
        });

        //back to home
        backHomeBt = new SimpleButton(game);
        backHomeBt.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(10).createSprite("button_backhome")));
        backHomeBt.setSize(196, 197);
        backHomeBt.setPosition(0, 0);
        backHomeBt.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                // World types 1 and 2 both lead to VISIT_BACK_HOME and type 3 leads to
                // POND_BACK_HOME. Any other type falls through the switch and changes no state.
                // The button is only shown when the world type is not 0.
                int type = game.getDataManager().getDynamicDataManager().getCurrentWorldType();
                switch (type) {
                    case 1:
                    case 2:
                        game.getGameFSM().changeState(GameState.VISIT_BACK_HOME);
                        break;
                    case 3:
                        game.getGameFSM().changeState(GameState.POND_BACK_HOME);
                        break;
                }
            }
        });

        //discount button
        discountBt = new DiscountButton(game);
        // The +50 pushes the button 50 units past the right edge, so part of it hangs off screen.
        // It sits 510 units below the top.
        discountBt.setPosition(game.getMainScreen().getVirtualUIVPWidth() - discountBt.getWidth() + 50, game.getMainScreen().getVirtualUIVPHeight() - 510);
        discountBt.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                if (!game.getUIManager().getDiscountMenu().isVisible()) {
                    DiscountDataManager manager = game.getDataManager().getDynamicDataManager().getDiscountDataManager();
                    // The menu gets its data from DiscountDataManager at tap time, not at
                    // construction, so it always sees the current SKU and expiry.
                    game.getUIManager().getDiscountMenu().openWithData(
                            manager.getCurSku(), manager.getReferenceSku(), manager.getCurExpireTime()
                    );
                }
            }
        });

        //special sale button
        specialSaleButton = new ButtonHolder(game);
        specialSaleButton.setSize(182, 170);
        // Sets the pivot to the middle of the right edge, which is the edge that touches the
        // screen border.
        specialSaleButton.setOrigin(specialSaleButton.getWidth(), specialSaleButton.getHeight() * 0.5f);
        specialSaleButton.setPosition(game.getMainScreen().getVirtualUIVPWidth() - specialSaleButton.getWidth(),
                game.getMainScreen().getVirtualUIVPHeight() - 600
        );
        specialSaleButton.setBackground(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(10).createSprite("tools_btn")));
        specialSaleButton.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                SpecialSalePackageManager manager = game.getGameManager().getSpecialSalePackageManager();
                // The sale items and SKU are also read from the manager at tap time.
                game.getUIManager().getSpecialSalePackageMenu(true).openWithData(
                        manager.getResultItems(),
                        manager.getCurrentSku()
                );
            }
        });

        //diamond mine discount button
        diamondMineDiscountButton = new DiscountButton(game);
        diamondMineDiscountButton.setPosition(game.getMainScreen().getVirtualUIVPWidth() - diamondMineDiscountButton.getWidth() + 50,
                game.getMainScreen().getVirtualUIVPHeight() - 510);
        diamondMineDiscountButton.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                // Opens with default data, unlike the other discount button, which passes SKU and
                // expiry values.
                if (!game.getUIManager().getUnlockDiamondMineMenu().isVisible())
                    game.getUIManager().getUnlockDiamondMineMenu().openWithDefaultData();
            }
        });


        //levelBar
        levelBar = new LevelBar(game);
        // Centred horizontally at the top. When screenType is 1 it is shifted another 100 units to
        // the left.
        levelBar.setPosition(UIUtil.getCentralX(levelBar.getWidth(), w), h - levelBar.getHeight());

        if (GameSetting.screenType == 1) {
            levelBar.setX(levelBar.getX() - 100);
        }

        //FriendTitleBar
        friendTitleBar = new FriendTitleBar(game);

        //other
        coinLabel = new TextHolder(game, 300);
        coinLabel.setText("999999");
        // The +65 pulls the label 65 units under the left side of the coin button, so the counter
        // box appears to join the button. getCentralY centres it vertically within the button's
        // height.
        coinLabel.setPosition(coinButton.getX() - coinLabel.getWidth() + 65,
                coinButton.getY() + UIUtil.getCentralY(coinLabel.getHeight(), coinButton.getHeight()));

        diamondLabel = new TextHolder(game, 300);
        diamondLabel.setText("999");
        diamondLabel.setPosition(diamondButton.getX() - diamondLabel.getWidth() + 65,
                diamondButton.getY() + UIUtil.getCentralY(diamondLabel.getHeight(), diamondButton.getHeight()));

        //game promo button
        gamePromoDefaultBt = new SimpleButton(game);
        // Promo buttons use atlas 107, while the rest of this HUD uses atlas 10. Each variant
        // differs only in its sprite; all open the same promo menu.
        gamePromoDefaultBt.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(107).createSprite("Side_button_en")));
        gamePromoDefaultBt.setSize(256, 180);
        // Anchored at the left edge, halfway up the viewport. The cast truncates the half-height
        // to an integer.
        gamePromoDefaultBt.setPosition(0, (int) (game.getMainScreen().getVirtualUIVPHeight() * 0.5f));
        gamePromoDefaultBt.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                game.getUIManager().getGamePromoMenu().open();
            }
        });

        gamePromoBtJa = new SimpleButton(game);
        gamePromoBtJa.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(107).createSprite("Side_button_ja")));
        gamePromoBtJa.setSize(256, 180);
        gamePromoBtJa.setPosition(0, (int) (game.getMainScreen().getVirtualUIVPHeight() * 0.5f));
        gamePromoBtJa.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                game.getUIManager().getGamePromoMenu().open();
            }
        });

        gamePromoBtKo = new SimpleButton(game);
        gamePromoBtKo.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(107).createSprite("Side_button_ko")));
        gamePromoBtKo.setSize(256, 180);
        gamePromoBtKo.setPosition(0, (int) (game.getMainScreen().getVirtualUIVPHeight() * 0.5f));
        gamePromoBtKo.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                game.getUIManager().getGamePromoMenu().open();
            }
        });

        gamePromoBtZhTw = new SimpleButton(game);
        gamePromoBtZhTw.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(107).createSprite("Side_button_zh_TW")));
        gamePromoBtZhTw.setSize(256, 180);
        gamePromoBtZhTw.setPosition(0, (int) (game.getMainScreen().getVirtualUIVPHeight() * 0.5f));
        gamePromoBtZhTw.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                game.getUIManager().getGamePromoMenu().open();
            }
        });

        gamePromoBtZhCn = new SimpleButton(game);
        gamePromoBtZhCn.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(107).createSprite("Side_button_zh_CN")));
        gamePromoBtZhCn.setSize(256, 180);
        gamePromoBtZhCn.setPosition(0, (int) (game.getMainScreen().getVirtualUIVPHeight() * 0.5f));
        gamePromoBtZhCn.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                game.getUIManager().getGamePromoMenu().open();
            }
        });

        snowController = new SnowController(game);
        // Positioned at the top-left corner of the HUD.
        snowController.setPosition(0, h);

        // The add order sets the order detectTouch scans children, and the first child that
        // returns a hit wins. The two TextHolders are first but never claim a touch, so a tap on a
        // counter reaches the button beneath it.
        addUIObject(coinLabel);
        addUIObject(diamondLabel);
        addUIObject(settingButton);
        addUIObject(backHomeBt);
        addUIObject(coinButton);
        addUIObject(diamondButton);
        addUIObject(ticketButton);
        addUIObject(levelBar);
        addUIObject(friendTitleBar);
        addUIObject(discountBt);
        addUIObject(specialSaleButton);
        addUIObject(diamondMineDiscountButton);
        addUIObject(gamePromoDefaultBt);
        addUIObject(gamePromoBtJa);
        addUIObject(gamePromoBtKo);
        addUIObject(gamePromoBtZhTw);
        addUIObject(gamePromoBtZhCn);
        // Run once after all children are added so their graphics are placed at their current
        // positions. It runs again whenever this holder moves or a child changes size.
        matchUIGraphicPart();

        friendData = new FriendData();
    }

    /**
     * Hides all five variants first so a stale choice never stays on screen, then shows at most
     * one. If doNeedPromotion is false, all five stay hidden. If language or localeZone is null,
     * the default button shows. For "ja" and "ko" the matching button shows. For "zh", zone "CN"
     * picks the CN button and any other zone picks TW. Any other language falls back to the
     * default.
     */
    private void UpdateGamePromoButton() {
        gamePromoDefaultBt.setIsVisible(false);
        gamePromoBtJa.setIsVisible(false);
        gamePromoBtKo.setIsVisible(false);
        gamePromoBtZhTw.setIsVisible(false);
        gamePromoBtZhCn.setIsVisible(false);
        if (game.doNeedPromotion()) {
            String language = GameSetting.language;
            if (language != null && GameSetting.localeZone != null) {
                if (language.equals("ja")) {
                    gamePromoBtJa.setIsVisible(true);
                }
                else if (language.equals("ko")) {
                    gamePromoBtKo.setIsVisible(true);
                }
                else if (language.equals("zh")) {
                    String localZone = GameSetting.localeZone;
                    if (localZone.equals("CN")) gamePromoBtZhCn.setIsVisible(true);
                    else gamePromoBtZhTw.setIsVisible(true);
                }
                else {
                    gamePromoDefaultBt.setIsVisible(true);
                }
            }
            else {
                gamePromoDefaultBt.setIsVisible(true);
            }
        }
    }

    /**
     * Builds a button holder from an icon plus an add sprite. The sprite is placed 50 units inside
     * the icon's right edge and 10 below its bottom, so the two overlap. The holder is then sized
     * to the bounding box of both children, so a tap on either part hits the button.
     */
    private ButtonHolder createCombinedButton(GraphicUIObject mainButton, Sprite appendPart) {
        ButtonHolder ret = new ButtonHolder(game);
        GraphicUIObject appendPartObj = new GraphicUIObject(game);
        appendPartObj.setGraphic(new SimpleUIGraphic(appendPart));
        // The icon must already have its size when this runs. The icon is added first, so it stays
        // at the holder's local origin.
        appendPartObj.setPosition(mainButton.getWidth() - 50, -10);

        ret.addUIObject(mainButton);
        ret.addUIObject(appendPartObj);
        UIUtil.setHolderSizeToBounding(ret);
        return ret;
    }

    @Override
    public TouchAble detectTouch(int relativeTouchX, int relativeTouchY, int pointer, int reason) {
        if (isVisible) {
            if (relativeTouchX >= x && relativeTouchX <= x + width &&
                    relativeTouchY >= y && relativeTouchY <= y + height
                    ) {
                int innerTouchX = (int) (relativeTouchX - x);
                int innerTouchY = (int) (relativeTouchY - y);

                for (UIObject obj : uiObjects) {
                    TouchAble r = obj.detectTouch(innerTouchX, innerTouchY, pointer, reason);
                    if (r != null) {
                        return r;
                    }
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Writes the result into the caller's array rather than returning a new one. dst needs at
     * least two elements. The position is the button's lower-left corner plus this holder's
     * offset.
     */
    public void getCoinButtonPos(int[] dst) {
        dst[0] = (int) (coinButton.getX() + getX());
        dst[1] = (int) (coinButton.getY() + getY());
    }

    public void getDiamondButtonPos(int[] dst) {
        dst[0] = (int) (diamondButton.getX() + getX());
        dst[1] = (int) (diamondButton.getY() + getY());
    }

    public void getExpPos(int[] dst) {
        // The extra 100 points into the bar, past its left edge, rather than at its corner.
        dst[0] = (int) (levelBar.getX() + getX() + 100);
        dst[1] = (int) (levelBar.getY() + getY());
    }

    public void getTicketButtonPos(int[] dst){
        dst[0] = (int) (ticketButton.getX() + getX());
        dst[1] = (int) (ticketButton.getY() + getY());
    }

    /**
     * Full refresh, needed after data loads or changes in bulk. It resets the friend-view children
     * to hidden, but it does not touch levelBar or snowController, so worldChangedUpdate must
     * still run for visited worlds.
     */
    public void setData() {
        updateLevelUI();
        DynamicDataManager dynamicDM = game.getDataManager().getDynamicDataManager();
        coinLabel.setText(Integer.toString(dynamicDM.getUserCoin()));
        diamondLabel.setText(Integer.toString(dynamicDM.getUserDiamond()));
        friendTitleBar.setIsVisible(false);
        backHomeBt.setIsVisible(false);

        DiscountDataManager discountDM = dynamicDM.getDiscountDataManager();
        // The expiry is copied into the button before showing it. The button's own update then
        // counts down and hides it when the time passes.
        if (discountDM.isStartEvent()) {
            discountBt.setExpireTime(discountDM.getCurExpireTime());
            discountBt.setIsVisible(true);
        }
        else {
            discountBt.setIsVisible(false);
        }

        SpecialSalePackageManager specialSalePackageManager = game.getGameManager().getSpecialSalePackageManager();
        specialSaleButton.setIsVisible(specialSalePackageManager.isStartEvent());

        DiscountDataManager.DiscountData diamondMineInitDiscount = discountDM.getDiamondMineInitialDiscountData();
        // Shown only when cooldown and duration are both non-zero and the user has reached
        // BrokenDiamondMine.unlockLevel. If either of the first two is zero, the button stays
        // hidden at any level.
        if (diamondMineInitDiscount.coolDown != 0 && diamondMineInitDiscount.duration != 0 && dynamicDM.getUserLevel() >= BrokenDiamondMine.unlockLevel) {
            diamondMineDiscountButton.setExpireTime(diamondMineInitDiscount.expireTime);
            diamondMineDiscountButton.setIsVisible(true);
        }
        else {
            diamondMineDiscountButton.setIsVisible(false);
        }

        // The ticket button appears from level 17 upward. At level 16 it is hidden; at 17 it is
        // shown.
        if(dynamicDM.getUserLevel() < 17) {
            ticketButton.setIsVisible(false);
        }
        else {
            ticketButton.setIsVisible(true);
        }

        UpdateGamePromoButton();
    }

    public void setDiamondMineDiscountButtonVisible(boolean isVisible) {
        diamondMineDiscountButton.setIsVisible(isVisible);
    }

    public void setDiscountVisible(boolean isVisible){
        discountBt.setIsVisible(isVisible);
    }

    public void setSpecialSaleButtonVisible(boolean isVisible) {
        specialSaleButton.setIsVisible(isVisible);
    }

    public void updateCoinUI() {
        coinLabel.setText(Integer.toString(game.getDataManager().getDynamicDataManager().getUserCoin()));
        // Starts the coin icon's elastic jump animation so the player sees the change, on top of
        // updating the number.
        coinMainPart.setShowElasticJump(true);
    }

    public void updateDiamondUI() {
        diamondLabel.setText(Integer.toString(game.getDataManager().getDynamicDataManager().getUserDiamond()));
        diamondMainPart.setShowElasticJump(true);
    }

    public void updateEXPUI() {
        levelBar.updateExplabel();
    }

    public void updateLevelUI() {
        levelBar.updateLevelLabel();
        levelBar.updateExplabel();
    }

    /**
     * Called when the viewport's lower-left corner moves. Moving the holder alone would leave
     * child graphics at their old place, so matchUIGraphicPart follows.
     */
    @Override
    public void updateVPLowerLeftPoint(int newX, int newY) {
        setPosition(newX, newY);
        matchUIGraphicPart();
    }

    public void worldChangedUpdate() {
        // Type 0 shows the level bar and snow with no back button. Type 3 shows the level bar and
        // the back button but turns snow off. Every other type hides the level bar and shows the
        // friend title bar and the back button.
        int worldType = game.getDataManager().getDynamicDataManager().getCurrentWorldType();
        if (worldType == 0) {
            levelBar.setIsVisible(true);
            friendTitleBar.setIsVisible(false);
            backHomeBt.setIsVisible(false);
            snowController.setEnable(true);
        }
        else if (worldType == 3) {
            levelBar.setIsVisible(true);
            friendTitleBar.setIsVisible(false);
            backHomeBt.setIsVisible(true);
            snowController.setEnable(false);
        }
        else {
            levelBar.setIsVisible(false);
            friendTitleBar.setIsVisible(true);
            backHomeBt.setIsVisible(true);
            snowController.setEnable(true);

            // The data for the visited user is read from slot 1. When it is null, the title bar
            // keeps whatever data it showed last but is still repositioned below.
            UserData userData = game.getDataManager().getDynamicDataManager().getUserData(1);

            if(userData != null) {
                friendData.name = userData.name;
                friendData.user_level = userData.user_level;
                friendData.facebook_id = userData.facebook_id;
                friendData.user_id = userData.user_id;
                friendTitleBar.setFriendWorldData(friendData);
            }
            // Repositioning must come after setFriendWorldData, which resizes the bar to fit the
            // name. It is centred 60 units below the top, and moved 100 further left unless
            // screenType is 0.
            if (GameSetting.screenType == 0) {
                friendTitleBar.setPosition(UIUtil.getCentralX(friendTitleBar.getWidth(), game.getMainScreen().getVirtualUIVPWidth()),
                        game.getMainScreen().getVirtualUIVPHeight() - (int)(friendTitleBar.getHeight()) - 60
                );
            } else {
                friendTitleBar.setPosition(UIUtil.getCentralX(friendTitleBar.getWidth(), game.getMainScreen().getVirtualUIVPWidth()) -100,
                        game.getMainScreen().getVirtualUIVPHeight() - (int)(friendTitleBar.getHeight()) - 60
                );
            }

            matchUIGraphicPart();
        }
    }

    /**
     * Title bar shown while viewing another user's world: the owner's photo and level, a name
     * label, and a follow toggle. Its width follows the name's width, so it is resized each time
     * new data is set.
     */
    private static class FriendTitleBar extends StaticHolder {
        private PhotoButton friendPhoto;
        private SimpleButton followBt;
        private TextureRegion npcPhotoRegion;
        private CLabel farmNameLabel;
        /**
         * Mirrors whether the shown user is in the follow list. setFriendWorldData resets it from
         * the friend menu, and the follow button flips it.
         */
        private boolean isFollowToUser = false;
        /**
         * The Facebook id whose photo was last requested. It is used to release that photo before
         * a new one is fetched.
         */
        private String preFBID;

        public FriendTitleBar(final MedievalFarmGame game) {
            super(game);

            setSize(880, 96);
            setBackground(new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(10).createSprite("score_bar_c"), 96, 96, 0, 0)));
            npcPhotoRegion = game.getGraphicManager().getUITextureAtlas(15).findRegion("Tomas_friend_icon");
            friendPhoto = PhotoButton.createButton(game, 0);

            followBt = new SimpleButton(game);
            followBt.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(10).createSprite("button_bookmark")));
            followBt.setSize(80, 85);
            followBt.setTouchListener(new ButtonTouchListener() {
                @Override
                public void handleClick() {
                    // Flipped first, so the flag holds the intended new state. Example: not
                    // following (false) becomes true and takes the add branch.
                    isFollowToUser = !isFollowToUser;

                    UserData userData = game.getDataManager().getDynamicDataManager().getUserData(1);
                    String targetID = userData.user_id;

                    if (isFollowToUser) {
                        //add to follow list
                        isFollowToUser = game.getUIManager().getFriendMenu().addFollowTo(game.getDataManager().getDynamicDataManager().getUserData(1));
                        if (isFollowToUser) {
                            game.getInsertActionHelper().insertFollowAction(targetID);
                            friendPhoto.setBaseColor(1);
                        }
                    } else {
                        //remove from follow list
                        game.getUIManager().getFriendMenu().removeFollowTo(targetID);
                        game.getInsertActionHelper().insertUnFollowAction(targetID);
                        friendPhoto.setBaseColor(0);
                    }
                }
            });

            farmNameLabel = new CLabel(game, 33, Color.WHITE, true, true, true);
            farmNameLabel.setSize(400, 50);
            farmNameLabel.setTextBounding(true, true);
            farmNameLabel.setLabelAlignment(1);

            addUIObject(friendPhoto);
            addUIObject(followBt);
            addUIObject(farmNameLabel);
        }

        /**
         * Fills the bar from friendData and resizes it. This mutates the passed object: an empty
         * name is replaced in friendData itself.
         */
        public void setFriendWorldData(FriendData friendData) {
            if (friendData.name.equals("")) {
                friendData.name = "Farm Villy";
            }
            // Cleared before the new level and data are set, so nothing from the previous friend
            // carries over.
            friendPhoto.reset();
            farmNameLabel.setText(friendData.name);
            friendPhoto.setLevelLabel(friendData.user_level);
            friendPhoto.setFriendData(friendData);

            // Width is the name label width, with a floor of 220, plus 200. Example: a 100-wide
            // name gives 220 + 200 = 420; a 300-wide name gives 500. The follow button is then
            // pinned 70 units from the new right edge.
            int targetWidth = farmNameLabel.getWidth();
            if (targetWidth < 220) targetWidth = 220;
            targetWidth += 200;
            setSize(targetWidth, 96);

            farmNameLabel.setPosition(UIUtil.getCentralX(farmNameLabel.getWidth(), getWidth()), 30);
            // The negative offset lets the photo stick out past the bar's lower-left corner.
            friendPhoto.setPosition(-80, -40);
            followBt.setPosition(getWidth() - 70, 10);

            // Follow is offered only outside world type 2 and only when the user is not already a
            // Facebook friend.
            if (
                    game.getDataManager().getDynamicDataManager().getCurrentWorldType() != 2 &&
                            !game.getUIManager().getFriendMenu().isFBFriend(friendData.user_id)
                    ){
                followBt.setIsVisible(true);
            }
            else {
                followBt.setIsVisible(false);
            }

            if (game.getUIManager().getFriendMenu().isFollowTo(friendData.user_id)) {
                friendPhoto.setBaseColor(1);
                isFollowToUser = true;
            }
            else {
                friendPhoto.setBaseColor(0);
                isFollowToUser = false;
            }

            // This fixed NPC id uses a bundled region instead of a fetched photo. On this path
            // preFBID is left unchanged.
            if (friendData.user_id.equals("default-npc-peter")) {
                friendPhoto.setfbPhoto(npcPhotoRegion);
            }
            else {
                // Releases the previous user's photo before the new request. If this step were
                // skipped, each visit would leave another photo held by the manager.
                if (preFBID != null) {
                    game.getGameManager().getFBPhotoManager().removeFBPhoto(preFBID);
                }

                preFBID = friendData.facebook_id;
                game.getGameManager().getFBPhotoManager().getFBPhoto(friendPhoto);
            }
        }
    }

    /**
     * Level bar with a tappable star, a progress bar, a level number and an "exp/needed" label.
     * Its widths depend on screenType: 0 gives an 800 bar holding a 510 progress bar; anything
     * else gives 650 and 360.
     */
    private static class LevelBar extends StaticHolder {
        private GraphicUIObjectAni star;
        private LevelPercentageBar percentageBar;
        private CLabel levelLabel, expLabel;

        public LevelBar(final MedievalFarmGame game) {
            super(game);

            boolean isLandscape;
            if(GameSetting.screenType == 0) isLandscape = true;
            else isLandscape = false;


            int w,pW;
            if(isLandscape) {
                w = 800;
                pW = 510;
            }else{
                w = 650;
                pW = 360;
            }

            setSize(w, 96);
            setBackground(new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(10).createSprite("score_bar_c"), 100, 100, 0, 0)));

            //star
            star = new GraphicUIObjectAni(game);
            star.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(10).createSprite("score_bar_d")));
            // The star is wrapped in its own holder so only the star, not the whole bar, opens the
            // level info menu.
            ButtonHolder starButton = new ButtonHolder(game);
            starButton.addUIObject(star);
            starButton.setPosition(86, -5);
            UIUtil.setHolderSizeToBounding(starButton);
            starButton.setTouchListener(new ButtonTouchListener() {
                @Override
                public void handleClick() {
                    if (!game.getUIManager().getLevelInfoMenu().isVisible())
                        game.getUIManager().getLevelInfoMenu().open();
                }
            });

            //progress bar
            percentageBar = LevelPercentageBar.createLevelBar(game, pW);
            percentageBar.setPosition(200, 38);

            levelLabel = new CLabel(game, 42, Color.WHITE, true, true);
            levelLabel.setSize(115, 110);
            levelLabel.setTextBounding(true, true);
            levelLabel.setLabelAlignment(1);
            levelLabel.setPosition(80, 0);

            expLabel = new CLabel(game, 36, Color.WHITE, true, true);
            // Same width and X as the progress bar, so the centred text lines up over it.
            expLabel.setSize(pW, 36);
            expLabel.setLabelAlignment(1);
            expLabel.setPosition(200, 10);

            addUIObject(starButton);
            addUIObject(percentageBar);
            addUIObject(levelLabel);
            addUIObject(expLabel);
        }

        @Override
        public TouchAble detectTouch(int relativeTouchX, int relativeTouchY, int pointer, int reason) {
            if (isVisible) {
                if (relativeTouchX >= x && relativeTouchX <= x + width &&
                        relativeTouchY >= y && relativeTouchY <= y + height
                        ) {
                    int innerTouchX = (int) (relativeTouchX - x);
                    int innerTouchY = (int) (relativeTouchY - y);

                    for (UIObject obj : uiObjects) {
                        TouchAble r = obj.detectTouch(innerTouchX, innerTouchY, pointer, reason);
                        if (r != null) {
                            return r;
                        }
                    }
                    return null;
                }
            }
            return null;
        }

        /**
         * Reads level, exp and the level's level_up_exp and shows them as a fraction and a ratio.
         * Example: exp 150 of 300 shows "150/300" and sets the bar to 0.5. The multiply by 1.0f
         * forces float division; integer division would give 0 here.
         */
        public void updateExplabel() {
            int playerLevel = game.getDataManager().getDynamicDataManager().getUserLevel();
            expLabel.setText(
                    Integer.toString(game.getDataManager().getDynamicDataManager().getUserExp())+
                            "/"+game.getDataManager().getStaticDataManager().getLevelData(playerLevel).level_up_exp
            );
            percentageBar.setPercentage((game.getDataManager().getDynamicDataManager().getUserExp() * 1.0f)/
                    (game.getDataManager().getStaticDataManager().getLevelData(playerLevel).level_up_exp));
            // The star jumps on every refresh, including the one from updateLevelUI.
            star.setShowElasticJump(true);
        }

        public void updateLevelLabel() {
            levelLabel.setText(
                    Integer.toString(game.getDataManager().getDynamicDataManager().getUserLevel())
            );
            // Updates the level number and then the progress bar's own level display.
            // updateLevelUI calls this before updateExplabel.
            percentageBar.updateMidLevelUI();
        }
    }

    /**
     * Button that shows a countdown to expireTime and hides itself once that time has passed.
     */
    private static class DiscountButton extends ButtonHolder {
        private CLabel timeLabel;
        /**
         * Compared against MedievalFarmGame.currentTimeMillis, so it is an absolute time in the
         * same clock.
         */
        private long expireTime;

        public DiscountButton(MedievalFarmGame game) {
            super(game);

            setSize(294, 107);
            timeLabel = new CLabel(game, 33, Color.WHITE, true);
            setBackground(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(10).createSprite("time_popup")));
            timeLabel.setPosition(140, 35);
            addUIObject(timeLabel);
        }

        public void setExpireTime(long time) {
            expireTime = time;
        }

        @Override
        public void update(float dt) {
            // A hidden button skips its update entirely. Once it hides itself on expiry, it stays
            // hidden until a caller makes it visible again.
            if (!isVisible) return;
            super.update(dt);
            timeLabel.setText(
                    WorldObjectUtil.getShortTimeStamp(game, expireTime)
            );

            // The label is set before this check, so the last frame before hiding still shows a
            // countdown value.
            if (expireTime < MedievalFarmGame.currentTimeMillis()) {
                isVisible = false;
            }
        }
    }

    /**
     * Counter box that draws a stretchable base sized to its text, right-aligned within a fixed
     * outer width. It never takes touches, so taps pass to the currency button behind it.
     */
    private static class TextHolder extends StaticHolder {
        private CLabel textLabel;
        private GraphicUIObject base;
        /**
         * Padding on each side of the text inside the base. The right gap is larger than the left.
         */
        private int leftGap, rightGap;

        public TextHolder(MedievalFarmGame game, int width) {
            super(game);

            leftGap = 30;
            rightGap = 80;

            setCanTouch(false);
            setSize(width, 66);

            textLabel = new CLabel(game, 36, Color.WHITE, true, true);
            // Alignment value 8 is passed to CLabel as given; setText places the label by X
            // afterwards anyway.
            textLabel.setLabelAlignment(8);
            textLabel.setPosition(0, 0);

            base = new GraphicUIObject(game);
            base.setGraphic(new NinePatchGraphic(
                    new CNinePatch(game.getGraphicManager().getUITextureAtlas(10).findRegion("number_text_box"), 32, 32, 0, 0))
            );

            addUIObject(base);
            addUIObject(textLabel);
        }

        /**
         * Sizes the base to text width plus 30 and 80 padding, with a floor of 194 (30 + 84 + 80).
         * It right-aligns the base 20 units in from the outer width and puts the text 60 units
         * left of the base's right edge. Example: at outer width 300, a 50-wide text gives a base
         * of 194 at X 86 and the text at X 170. A 150-wide text gives a base of 260 at X 20 and
         * the text at X 70.
         */
        private void setText(String val) {
            textLabel.setText(val);
            textLabel.setWidthToTextBounding();

            int targetWidth = textLabel.getWidth() + leftGap + rightGap;
            if (targetWidth < leftGap + 84 + rightGap) {
                targetWidth = leftGap + 84 + rightGap;
            }
            base.setSize(targetWidth, getHeight());
            base.setPosition(getWidth() - targetWidth - 20, 0);
            textLabel.setPosition(base.getX() + base.getWidth() - textLabel.getWidth() - 60, 0);

            // The base and label have changed size and position, so their graphics are placed
            // again.
            matchUIGraphicPart();
        }

        @Override
        public TouchAble detectTouch(int x, int y, int pointer, int reason) {
            // Always null, so taps on the counter fall through to the next child in the parent's
            // list.
            return null;
        }
    }

    /**
     * Draws a looping particle effect at this object's screen position.
     */
    private static class SnowController extends UIObject {
        private ParticleEffect snowEffect;
        private boolean enable;

        public SnowController(MedievalFarmGame game) {
            super(game);
            snowEffect = game.getAssetManager().get("particle/snow-effect", ParticleEffect.class);
            enable = true;
        }

        public void setEnable(boolean isEnable) {
            enable = isEnable;
        }

        @Override
        public void draw(Batch batcher, float parentAlpha) {
            if (!enable) return;

            // Passes a scaled frame time as the effect's delta, so particles advance at 0.4 times
            // normal speed. Drawing also advances the effect, so the effect is not animated while
            // the controller is disabled.
            snowEffect.draw(batcher, GameSetting.cFrameTime * 0.4f);
            // Restarting on completion makes the effect loop with no gap.
            if (snowEffect.isComplete()) {
                snowEffect.reset();
                snowEffect.start();
            }
        }

        @Override
        public void matchUIGraphicPart() {
            // Takes the local origin (0, 0) and converts it to top-level coordinates. The effect
            // is placed there because it is drawn in those coordinates.
            localCoors.set(0, 0);
            toTopTransformCoordinates(localCoors);

            snowEffect.setPosition(localCoors.x, localCoors.y);
        }
    }
}
