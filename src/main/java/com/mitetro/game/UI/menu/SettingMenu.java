/*
 * Builds a settings panel whose scroll area shows one of four sub-panels at a time: a main panel,
 * a panel of notification and confirmation toggles, a language grid and an about-game panel. The
 * constructor builds all four holders into subParts up front. open() places the main one in the
 * scroll pane and refreshes the sign-in labels, and main-panel buttons call selectPart to swap in
 * another one. Each toggle writes straight into static GameSetting fields and updates its own
 * graphic, while setData copies the current GameSetting values back into the widgets. The menu
 * also receives Apple sign-in results through the AppleSignInCallBack methods.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;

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
import com.mitetro.game.UI.UIView.ToggleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.UI.item.SimpleButton;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.platformAPI.AppleSignInCallBack;
import com.mitetro.game.platformAPI.GoogleSignInCallBack;
import com.mitetro.game.tool.LabelManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SettingMenu extends ScrollPaneMenu implements AppleSignInCallBack {
    /**
     * Indexes into subParts, also stored in currentPartIndex; close() compares against MAIN to
     * decide whether to reopen.
     */
    private final int MAIN = 0;
    private final int NOTI = 1;
    private final int LANGUAGE = 2;
    private final int ABOUTGAME = 3;
    /**
     * Part currently placed in the scroll pane, set only by selectPart; it starts at the default
     * 0, which is MAIN.
     */
    private int currentPartIndex;
    /**
     * Order matters: button i in the language grid is bound to languageKeys[i], which fixes its
     * grid position and the key passed to selectLanguage.
     */
    private String[] languageKeys = new String[]{"en", "de", "fr", "it", "es", "pt", "nl", "ru", "cs", "sk", "pl", "hu", "tr", "da", "sv", "nb", "ar", "ja", "ko", "zh", "ms", "in", "th", "vi"};
    /**
     * Keyed by the same codes as languageKeys; selectLanguage clears every tick here and then sets
     * one.
     */
    private HashMap<String, LanguageButton> languageBts;
    /**
     * Upper bound of every loop over languageKeys, so it must not exceed that array's 24 entries.
     */
    private final int langNum = 24;
    /**
     * Maps a language code to a Locale string such as "en_US"; selectLanguage splits it on "_"
     * into language and region.
     */
    private HashMap<String, String> languageLocale;
    private HashMap<String, String> languageNameStrs;

    private StaticHolder.ConsPosStaticHolder[] subParts;
    private CScrollPane scrollPane;

    private SimpleButton musicBt;
    private SimpleButton soundBt;


    private boolean hasCheckingAppleAuthorizedId;

    private ScreenTypeButton bigScreenBt;
    private ScreenTypeButton smallScreenBt;

    private ButtonHolder fbLoginButton, googleLoginButton;
    private CLabel fbLoginLabel, googleLoginLabel, curLanguageNameLabel;

    private ButtonHolder appleSignButton;
    private CLabel appleSignButtonLabel;

    /**
     * Six toggles whose index i reads and writes GameSetting.isFunctionEnable[i].
     */
    private SimpleButton[] notiBt;

    /**
     * Frame is 1210x810. The base box fills the lower 736 pixels, and the title board at y 680
     * sticks out above it. The scroll pane is 1100x576 at x 55 (110 - 55), y 80. The sub-panels
     * are built here but stay detached until open() calls selectPart.
     */
    public SettingMenu(MedievalFarmGame game) {
        super(game);

        setSize(1210, 810);
        GraphicUIObject innerbox2 = new GraphicUIObject(game);
        innerbox2.setGraphic(UIUtil.createMenuBaseA(game, 0, 1210, 736));
        innerbox2.setPosition(0, 0);

        TitleBoard title = new TitleBoard(game);
        title.setPosition(UIUtil.getCentralX(title.getWidth(), (int) getWidth()), 680);
        title.setTitle(game.getResourceBundleManager().getString("ui.settingMenu.mainPanel.title"));

        UIObject closeBt = createStandarCloseBt();
        closeBt.setPosition(1080, 630);

        scrollPane = new CScrollPane(new CScrollPaneInterface.VerticalInterface());
        scrollPane.setSize(1100, 576);
        scrollPane.setPosition(110 - 110 / 2, 80);

        // Must be allocated before the create methods, since each one writes its own slot.
        subParts = new StaticHolder.ConsPosStaticHolder[4];
        // The notification part sizes two of its labels from getWidth(), so setSize has to run
        // first, as it does above.
        createMain();
        createLanguagePart();
        createNotiPart();
        createAboutGamePart();

        addScrollPane(scrollPane);

        addUIObject(innerbox2);
        addUIObject(title);
        addUIObject(closeBt);

        // Scales and centres the finished menu in the UI viewport; it runs after all children are
        // added so the whole tree is covered.
        UIUtil.fitMenuToUIVP(game, this);
        UIUtil.setMenuCentralToVP(game, this);
        matchUIGraphicPart();
    }

    /**
     * Holds only the account-deletion button, centred across the scroll pane width at y 450.
     */
    private void createAboutGamePart() {
        subParts[ABOUTGAME] = new StaticHolder.ConsPosStaticHolder(game, 2);

        CTextButton deleteAccountButton = CTextButton.createButton(game, 0, 450);
        deleteAccountButton.setText(game.getResourceBundleManager().getString("ui.settingMenu.aboutGame.deleteAccount"));
        deleteAccountButton.setPosition(UIUtil.getCentralX(deleteAccountButton.getWidth(), (int) scrollPane.getWidth()), 450);
        deleteAccountButton.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                // A null or empty language falls back to "en". With language "de" the URL becomes
                // domain + "/do-account-deletion.html?private_key=<key>&user_id=<id>&lang=de".
                String lang = GameSetting.language;
                if (lang == null || lang.equals("")) {
                    lang = "en";
                }
                final String UrlToOpen = GameSetting.domain + "/do-account-deletion.html?private_key=" + GameSetting.privateKey +
                        "&user_id=" + GameSetting.user_id +
                        "&lang=" + lang;
                game.getMixFuncUtil().directToAccountSettingPage(UrlToOpen);
            }
        });
        subParts[ABOUTGAME].addUIObject(deleteAccountButton);

        // The fixed setSize that follows replaces the bounding size, so this panel gets the same
        // 1000x550 as the main panel.
        UIUtil.setHolderSizeToBounding(subParts[ABOUTGAME]);
        subParts[ABOUTGAME].setSize(1000, 550);
    }


    /**
     * Lays out a blue nine-patch button 99 pixels high with the icon at x 60, vertically centred,
     * and the label at x 168, y 25. With width 500 and labelWidth 290, the label ends at x 458,
     * inside the button.
     */
    private ButtonHolder createIconButton(GraphicUIObject icon, CLabel label, int width, int labelWidth) {
        ButtonHolder button = new ButtonHolder(game);

        button.setSize(width, 99);
        button.setBackground(new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(5).findRegion("button_color-blue"), 60, 60, 0, 0)));
        icon.setPosition(60, UIUtil.getCentralY(icon.getHeight(), button.getHeight()));

        label.setTextBounding(true, true);
        label.setLabelAlignment(1);
        label.setSize(labelWidth, 60);
        label.setPosition(60 + 108, 25);

        button.addUIObject(icon);
        button.addUIObject(label);

        return button;
    }

    /**
     * Fills the language grid and sets up the lookup tables that selectLanguage reads.
     */
    private void createLanguagePart() {
        subParts[LANGUAGE] = new StaticHolder.ConsPosStaticHolder(game, 54);

        languageLocale = new HashMap<>();
        languageLocale.put("en", new Locale("en", "US").toString());
        languageLocale.put("de", new Locale("de", "DE").toString());
        languageLocale.put("fr", new Locale("fr", "FR").toString());
        languageLocale.put("it", new Locale("it", "IT").toString());
        languageLocale.put("es", new Locale("es", "ES").toString());
        languageLocale.put("pt", new Locale("pt", "PT").toString());
        languageLocale.put("nl", new Locale("nl", "NL").toString());
        languageLocale.put("ru", new Locale("ru", "RU").toString());
        languageLocale.put("cs", new Locale("cs", "CZ").toString());
        languageLocale.put("sk", new Locale("sk", "SK").toString());
        languageLocale.put("pl", new Locale("pl", "PL").toString());
        languageLocale.put("hu", new Locale("hu", "HU").toString());
        languageLocale.put("tr", new Locale("tr", "TR").toString());
        languageLocale.put("da", new Locale("da", "DK").toString());
        languageLocale.put("sv", new Locale("sv", "SE").toString());
        languageLocale.put("nb", new Locale("nb", "NO").toString());
        languageLocale.put("ar", new Locale("ar", "IL").toString());
        languageLocale.put("ja", new Locale("ja", "JP").toString());
        languageLocale.put("ko", new Locale("ko", "KR").toString());
        languageLocale.put("zh_cn", new Locale("zh", "CN").toString());
        languageLocale.put("zh", new Locale("zh", "HK").toString());
        languageLocale.put("ms", new Locale("ms", "MY").toString());
        languageLocale.put("in", new Locale("in", "ID").toString());
        languageLocale.put("th", new Locale("th", "TH").toString());
        languageLocale.put("vi", new Locale("vi", "VN").toString());


        languageBts = new HashMap<>();
        for (int i = 0; i < langNum; i++) {
            LanguageButton languageBt = new LanguageButton(game);
            // Two columns 460 apart, at x 110 and 570, with rows 150 apart going down from y 1750.
            // For example i = 5 gives column 1 and row 2, so (570, 1450). The last button, i = 23,
            // sits at y 100.
            languageBt.setPosition(110 + (i % 2) * (400 + 60), 1800 - (i / 2) * (99 + 51) - 50);
            // Copy of the loop index for the listener to capture.
            final int btIndex = i;
            languageBt.setTouchListener(new ButtonTouchListener() {
                @Override
                public void handleClick() {
                    selectLanguage(languageKeys[btIndex]);
                    // Besides selecting the language, every press shows the same warning text
                    // through the top UI menu.
                    game.getUIManager().getTopUIMenu().setShowWarning(game.getResourceBundleManager().getString("ui.settingMenu.language.description"));
                }
            });
            languageBts.put(languageKeys[i], languageBt);
            subParts[LANGUAGE].addUIObject(languageBt);
        }

        languageNameStrs = new HashMap<>();
        languageNameStrs.put("en", "ENGLISH");
        languageNameStrs.put("de", "DEUTSCH");
        languageNameStrs.put("fr", "FRANÇAIS");
        languageNameStrs.put("it", "ITALIANO");
        languageNameStrs.put("es", "ESPAÑOL");
        languageNameStrs.put("pt", "PORTUGUÊS");
        languageNameStrs.put("nl", "NEDERLANDS");
        languageNameStrs.put("ru", "РУССКИЙ");
        languageNameStrs.put("cs", "\u010cE\u0160TINA");
        languageNameStrs.put("sk", "SLOVENČINA");
        languageNameStrs.put("pl", "POLSKI");
        languageNameStrs.put("hu", "MAGYAR");
        languageNameStrs.put("tr", "TÜRKÇE");
        languageNameStrs.put("da", "DANSK");
        languageNameStrs.put("sv", "SVENSKA");
        languageNameStrs.put("nb", "NORSK");
        languageNameStrs.put("ar", "\u0649\u0628\u0631\u0639");
        languageNameStrs.put("ja", "日本語");
        languageNameStrs.put("ko", "한국어");
        languageNameStrs.put("zh_cn", "简体中文");
        languageNameStrs.put("zh", "繁體中文");
        languageNameStrs.put("ms", "MALÁJ");
        languageNameStrs.put("in", "BAHASA INDONESIA");
        languageNameStrs.put("th", "ภาษาไทย");
        languageNameStrs.put("vi", "VI\u01ec6T");
        for (int i = 0; i < langNum; i++) {
            // Names are applied in a second pass because the buttons already exist; each
            // languageKeys entry takes its display name from languageNameStrs.
            languageBts.get(languageKeys[i]).setLanguagename(languageNameStrs.get(languageKeys[i]));
        }


        UIUtil.setHolderSizeToBounding(subParts[LANGUAGE]);
        // Adds 100 pixels of height beyond the tightest bounding box of the grid.
        subParts[LANGUAGE].setSize(subParts[LANGUAGE].getWidth(), subParts[LANGUAGE].getHeight() + 100);
    }

    /**
     * The screen-size buttons are added only when GameSetting.STORE is not 3, and the Apple
     * sign-in button only when it is 3. updateAppleSignInButtonLabel and setData test STORE the
     * same way before touching these buttons.
     */
    private void createMain() {
        boolean needShowScreenSetting = GameSetting.STORE != 3;
        boolean needShowAppleSignInButton = GameSetting.STORE == 3;

        subParts[MAIN] = new StaticHolder.ConsPosStaticHolder(game, 11);

        // These three arrays are parallel and indexed by the button index passed to
        // handleMainLongBtClick.
        final String[] buttonIcons = {"facebook_icon", "rename_icon", "adv_setting_icon", "Language_icon", "google_icon", "adv_setting_icon"};
        final String[] buttonNames = {"facebookDis", "changeName", "advSetting", "", "googleDis", "aboutGame"};
        final int[][] buttonPos = {
                {36, 450},
                {566, 450},
                {36, 340},
                {566, 340},
                {36, 450},
                {36, 230},
        };
        for (int i = 0; i < 6; i++) {
            GraphicUIObject icon = new GraphicUIObject(game);
            icon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(31).createSprite(buttonIcons[i])));
            CLabel label = new CLabel(game, 26, Color.WHITE, false, true, true);
            ButtonHolder button = createIconButton(icon, label, 500, 290);
            button.setPosition(buttonPos[i][0], buttonPos[i][1]);
            final int btIndex = i;
            button.setTouchListener(new ButtonTouchListener() {
                @Override
                public void handleClick() {
                    handleMainLongBtClick(btIndex);
                }
            });
            subParts[MAIN].addUIObject(button);

            // For index 3 this text is only a starting value; selectLanguage later replaces it
            // with the chosen language name.
            label.setText(game.getResourceBundleManager().getString(
                    "ui.settingMenu.mainPanel." + buttonNames[i]));

            // These references are kept so the update methods can change the labels and visibility
            // later.
            if (i == 0) { // Facebook
                this.fbLoginLabel = label;
                this.fbLoginButton = button;
            } else if (i == 4) { // Google
                this.googleLoginLabel = label;
                this.googleLoginButton = button;
            } else if (i == 3) {
                curLanguageNameLabel = label;
            }
        }

        musicBt = new SimpleButton(game);
        ToggleUIGraphic musicBtG = new ToggleUIGraphic(game.getGraphicManager().getUITextureAtlas(31).createSprite("button_music_off"), game.getGraphicManager().getUITextureAtlas(31).createSprite("button_music_on"));
        musicBt.setGraphic(musicBtG);
        musicBt.setSize(141, 146);
        musicBt.setPosition(130, 40);
        musicBt.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                // Flips the current setting; turnMusic stores the new value and updates the
                // graphic and the playback.
                turnMusic(!GameSetting.isMusicEnable);
            }
        });

        soundBt = new SimpleButton(game);
        ToggleUIGraphic soundBtG = new ToggleUIGraphic(game.getGraphicManager().getUITextureAtlas(31).createSprite("button_sound_off"), game.getGraphicManager().getUITextureAtlas(31).createSprite("button_sound_on"));
        soundBt.setGraphic(soundBtG);
        soundBt.setSize(141, 146);
        soundBt.setPosition(330, 40);
        soundBt.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                turnSound(!GameSetting.isSoundEnable);
            }
        });


        GraphicUIObject appleIcon = new GraphicUIObject(game);
        appleIcon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(31).createSprite("apple_icon")));
        appleSignButtonLabel = new CLabel(game, 26, Color.WHITE, false, true, true);
        appleSignButton = createIconButton(appleIcon, appleSignButtonLabel, 500, 290);
        appleSignButton.setPosition(566, 100);
        // Captured so the listener can pass this menu as the sign-in callback.
        SettingMenu self = this;
        appleSignButton.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                // Presses are ignored while an Apple ID registration is in progress. If connected,
                // it disconnects at once and relabels the button as sign-in. Otherwise it closes
                // the menu and starts sign-in, and the result later arrives at signInCallBack.
                if (!GameSetting.isRegisteringAppleId) {
                    if(GameSetting.isAppleConnected) {
                        GameSetting.isAppleConnected = false;
                        game.getAppleSignInUtil().signOut();
                        appleSignButtonLabel.setText(game.getResourceBundleManager().getString("ui.settingMenu.appleSignIn"));
                    } else {
                        SettingMenu.this.close();
                        game.getAppleSignInUtil().signIn(self);
                    }
                }
            }
        });

        bigScreenBt = new ScreenTypeButton(game);
        bigScreenBt.setPosition(566, 20);
        bigScreenBt.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                // Saves the choice under the "oScreenType" preference and keeps the two ticks
                // mutually exclusive; setData shows the stored choice later from
                // GameSetting.screenType.
                game.getFileUtil().writePrefsString("oScreenType", "screen_large");
                smallScreenBt.setTickIsVisible(false);
                bigScreenBt.setTickIsVisible(true);
                game.getUIManager().getTopUIMenu().setShowWarning(game.getResourceBundleManager().getString("ui.settingMenu.language.description"));
            }
        });
        bigScreenBt.setButtonName(game.getResourceBundleManager().getString("ui.settingMenu.mainPanel.smallUI"));

        smallScreenBt = new ScreenTypeButton(game);
        smallScreenBt.setPosition(566, 120);
        smallScreenBt.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                game.getFileUtil().writePrefsString("oScreenType", "screen_small");
                smallScreenBt.setTickIsVisible(true);
                bigScreenBt.setTickIsVisible(false);
                game.getUIManager().getTopUIMenu().setShowWarning(game.getResourceBundleManager().getString("ui.settingMenu.language.description"));
            }
        });
        smallScreenBt.setButtonName(game.getResourceBundleManager().getString("ui.settingMenu.mainPanel.bigUI"));

        subParts[MAIN].addUIObject(musicBt);
        subParts[MAIN].addUIObject(soundBt);
        if (needShowScreenSetting) {
            subParts[MAIN].addUIObject(smallScreenBt);
            subParts[MAIN].addUIObject(bigScreenBt);
        }

        if (needShowAppleSignInButton) {
            subParts[MAIN].addUIObject(appleSignButton);
        }

        // Fixed size instead of a bounding box, so the panel is 1000x550 whatever subset of
        // buttons was added.
        subParts[MAIN].setSize(1000, 550);
    }

    /**
     * The titles are centred across the scroll pane. Toggle rows run down from y 760 (crop), 630,
     * 500 and 370 to 240 (gem), and the diamond-confirm row sits alone at y 40 under its own title
     * at y 130.
     */
    private void createNotiPart() {
        subParts[NOTI] = new StaticHolder.ConsPosStaticHolder(game, 15);

        CLabel notiSettingTitle = new CLabel(game, 36, Color.WHITE, true);
        notiSettingTitle.setSize((int) (getWidth() - 200), 60);
        notiSettingTitle.setLabelAlignment(1);
        notiSettingTitle.setText(game.getResourceBundleManager().getString("ui.settingMenu.notification.farmNoti"));
        notiSettingTitle.setPosition(UIUtil.getCentralX(notiSettingTitle.getWidth(), (int) scrollPane.getWidth()), 860);


        CLabel confirmSettingTitle = new CLabel(game, 36, Color.WHITE, true);
        confirmSettingTitle.setSize((int) (getWidth() - 200), 60);
        confirmSettingTitle.setLabelAlignment(1);
        confirmSettingTitle.setText(game.getResourceBundleManager().getString("ui.settingMenu.enableDoubleConfrim"));
        confirmSettingTitle.setPosition(UIUtil.getCentralX(confirmSettingTitle.getWidth(), (int) scrollPane.getWidth()), 130);

        CLabel[] notiLabels = new CLabel[6];
        for (int i = 0; i < 6; i++) {
            notiLabels[i] = new CLabel(game, 33, LabelManager.defaultColor, false);
            notiLabels[i].setSize(650, 3 * 20);
            notiLabels[i].setTextBounding(true, true);
        }
        notiLabels[0].setText(game.getResourceBundleManager().getString("ui.settingMenu.notification.cropNoti"));
        notiLabels[0].setPosition(100, 760);
        notiLabels[1].setText(game.getResourceBundleManager().getString("ui.settingMenu.notification.animalNoti"));
        notiLabels[1].setPosition(100, 630);
        notiLabels[2].setText(game.getResourceBundleManager().getString("ui.settingMenu.notification.buildingNoti"));
        notiLabels[2].setPosition(100, 500);
        notiLabels[3].setText(game.getResourceBundleManager().getString("ui.settingMenu.notification.trainNoti"));
        notiLabels[3].setPosition(100, 370);
        notiLabels[4].setText(game.getResourceBundleManager().getString("ui.settingMenu.enableDiamondConfirm"));
        notiLabels[4].setPosition(100, 40);
        notiLabels[5].setText(game.getResourceBundleManager().getString("ui.settingMenu.notification.gemNoti"));
        notiLabels[5].setPosition(100, 240);

        notiBt = new SimpleButton[6];
        for (int i = 0; i < 6; i++) {
            notiBt[i] = new SimpleButton(game);
            ToggleUIGraphic notiBtG = new ToggleUIGraphic(game.getGraphicManager().getUITextureAtlas(31).createSprite("button_s_off"), game.getGraphicManager().getUITextureAtlas(31).createSprite("button_s_on"));
            notiBt[i].setGraphic(notiBtG);
            notiBt[i].setSize(99, 103);
            // Each toggle sits 30 pixels below the y of its label, so notiBt[i] lines up with
            // notiLabels[i]; label 4 at y 40 gets its toggle at y 10.
            notiBt[i].setPosition(850, notiLabels[i].getY() - 30);
            final int btIndex = i;
            notiBt[i].setTouchListener(new ButtonTouchListener() {
                @Override
                public void handleClick() {
                    // Flips entry btIndex of GameSetting.isFunctionEnable; the label at the same
                    // index describes what it controls.
                    turnNoti(btIndex, !GameSetting.isFunctionEnable[btIndex]);
                }
            });
        }

        subParts[NOTI].addUIObject(notiSettingTitle);
        subParts[NOTI].addUIObject(confirmSettingTitle);
        for (int i = 0; i < 6; i++) {
            subParts[NOTI].addUIObject(notiLabels[i]);
        }
        for (int i = 0; i < 6; i++) {
            subParts[NOTI].addUIObject(notiBt[i]);
        }

        UIUtil.setHolderSizeToBounding(subParts[NOTI]);
        // Forces width 1000 and adds 80 pixels of height beyond the bounding box.
        subParts[NOTI].setSize(1000, subParts[NOTI].getHeight() + 80);
    }

    /**
     * Index order follows the arrays in createMain: 0 Facebook, 1 rename, 2 notification part, 3
     * language part, 4 Google, 5 about-game part.
     */
    private void handleMainLongBtClick(int index) {
        if (index == 0) {
            if (GameSetting.isFacebookConnected) {
                game.getGameManager().getCFacebookManager().fbLogout();
            } else {
                game.getGameManager().getCFacebookManager().fbLogin();
            }
            // Runs right after the login or logout call and reads GameSetting.isFacebookConnected
            // as it is at that moment.
            updateFBLoginLabel();
        } else if (index == 1) {
            game.getUIManager().getFarmNameInputMenu().open();
        } else if (index == 2) {
            selectPart(NOTI);
        } else if (index == 3) {
            selectPart(LANGUAGE);
        } else if (index == 4) {
            // As with Apple, this does nothing while a Google ID registration is in progress.
            // Sign-in closes the menu, and a successful result is passed on for registration.
            if (!GameSetting.isRegisteringGoogleId) {
                if (GameSetting.isGoogleConnected) {
                    GameSetting.isGoogleConnected = false;
                    game.getGoogleSignInUtil().signOut();
                    updateGoogleLoginLabel();
                } else {
                    game.getGoogleSignInUtil().signIn(new GoogleSignInCallBack() {
                        @Override
                        public void signInCallBack(boolean success, String id, String token) {
                            if (success) {
                                game.getInsertActionHelper().handleGoogleIdRegister(id, token);
                            }
                        }
                    });
                    close();
                }
            }
        } else if (index == 5) {
            selectPart(ABOUTGAME);
        }
    }

    /**
     * lang must be a key of languageBts; a key missing from it gives a null lookup here.
     */
    private void selectLanguage(String lang) {
        for (Map.Entry<String, LanguageButton> entry : languageBts.entrySet()) {
            entry.getValue().setTickIsVisible(false);
        }
        languageBts.get(lang).setTickIsVisible(true);
        curLanguageNameLabel.setText(languageNameStrs.get(lang));
        // Change language locale
        String[] lans = languageLocale.get(lang).split("_");
        GameSetting.localeLan = lans[0];
        GameSetting.localeZone = lans[1];
    }

    /**
     * Swaps the shown panel: clears the pane, resets the part and anchors it at the origin, adds
     * it, then rebinds and lays out the pane with the new content and scrolls back to the top.
     */
    private void selectPart(int index) {
        currentPartIndex = index;

        scrollPane.removeAllUIObject();
        subParts[index].resetPos();
        subParts[index].setPosition(0, 0);
        scrollPane.addUIObject(subParts[index]);

        scrollPane.boundScrollPaneInterface();
        scrollPane.setScrollY(0);
        scrollPane.layout();
        scrollPane.matchUIGraphicPart();
        scrollPane.updatePaneInterfacePrePosition();
    }

    private void turnMusic(boolean isMusicEnable) {
        GameSetting.isMusicEnable = isMusicEnable;
        ((ToggleUIGraphic) musicBt.getUIGraphicPart()).setIsToggle(isMusicEnable);
        if (GameSetting.isMusicEnable) {
            // Choosing the track depends on the world type at the time of the call: type 3 plays
            // the fish pond music, any other type the farm music. Calling this with true, as
            // setData can, starts playback again.
            if (game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 3) {
                game.getMusicManager().playFishPondMusic();
            } else {
                game.getMusicManager().playFarmWorldMusic();
            }

        } else {
            game.getMusicManager().stopBgMusicA();
        }
    }

    /**
     * index must be below six, the size of notiBt.
     */
    private void turnNoti(int index, boolean enable) {
        GameSetting.isFunctionEnable[index] = enable;
        ((ToggleUIGraphic) notiBt[index].getUIGraphicPart()).setIsToggle(GameSetting.isFunctionEnable[index]);
    }

    /**
     * Same pattern as turnMusic, but for the bird-sound channel, which is stopped through
     * stopBgMusicB.
     */
    private void turnSound(boolean isSoundEnable) {
        GameSetting.isSoundEnable = isSoundEnable;
        ((ToggleUIGraphic) soundBt.getUIGraphicPart()).setIsToggle(isSoundEnable);
        if (GameSetting.isSoundEnable) {
            if (game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 3) {
                game.getMusicManager().playFishPondBirdMusic();
            } else {
                game.getMusicManager().playBirdSound();
            }

        } else {
            game.getMusicManager().stopBgMusicB();
        }
    }

    /**
     * Shows sign-out while signed in and sign-in otherwise; it does nothing when STORE is not 3,
     * where the button is never added.
     */
    private void updateAppleSignInButtonLabel() {
        if (GameSetting.STORE == 3) {
            if (game.getAppleSignInUtil().isSignedIn()) {
                appleSignButtonLabel.setText(game.getResourceBundleManager().getString("ui.settingMenu.appleSignOut"));
            } else {
                appleSignButtonLabel.setText(game.getResourceBundleManager().getString("ui.settingMenu.appleSignIn"));
            }
        }
    }

    @Override
    public void checkHasAuthorizedIdCallBack(boolean hasAppleId) {
        try {
            hasCheckingAppleAuthorizedId = false;
            if (isVisible()) {
                updateAppleSignInButtonLabel();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void close() {
        super.close();
        if (currentPartIndex != MAIN) {
            open();
        }
    }

    @Override
    public void open() {
        super.open();
        selectPart(MAIN);
        refreshMenu();
    }

    public void refreshMenu() {
        updateAppleSignInButtonLabel();
        updateFBLoginLabel();
        updateGoogleLoginLabel();
    }

    @Override
    public void setData() {
        turnMusic(GameSetting.isMusicEnable);
        turnSound(GameSetting.isSoundEnable);
        if (GameSetting.STORE != 3) {
            smallScreenBt.setTickIsVisible(GameSetting.screenType == 1);
            bigScreenBt.setTickIsVisible(GameSetting.screenType == 0);
        }

        for (int i = 0; i < langNum; i++) {
            if (languageKeys[i].equals(GameSetting.language)) {
                selectLanguage(languageKeys[i]);
                break;
            }
        }

        // Loops over the settings array rather than notiBt, so isFunctionEnable must have no more
        // than six entries.
        for (int i = 0, len = GameSetting.isFunctionEnable.length; i < len; i++) {
            turnNoti(i, GameSetting.isFunctionEnable[i]);
        }

        updateFBLoginLabel();
    }

    @Override
    public void signInCallBack(boolean isSuccess, String id, String token) {
        updateAppleSignInButtonLabel();
        appleSignButton.setIsLock(false);
        if (isSuccess) {
            game.getInsertActionHelper().handleAppleIdRegister(id, token);
        }
    }

    /**
     * The button's visibility is set on every call; the text is changed only while Facebook is not
     * turned off.
     */
    public void updateFBLoginLabel() {
        if (GameSetting.isTurnOffFacebook()) {
            fbLoginButton.setIsVisible(false);
        } else {
            fbLoginButton.setIsVisible(true);
            if (!GameSetting.isFacebookConnected) {
                fbLoginLabel.setText(game.getResourceBundleManager().getString("ui.settingMenu.mainPanel.facebookCon"));
            } else {
                fbLoginLabel.setText(game.getResourceBundleManager().getString("ui.settingMenu.mainPanel.facebookDis"));
            }
        }
    }

    /**
     * Visible only when Facebook is turned off and the auth method equals "google"; in every other
     * case it is hidden, leaving the shared slot to Facebook.
     */
    public void updateGoogleLoginLabel() {
        if (GameSetting.isTurnOffFacebook()
                && GameSetting.getAuthMethod().equals("google")) {
            googleLoginButton.setIsVisible(true);
            if (!GameSetting.isGoogleConnected) {
                googleLoginLabel.setText(game.getResourceBundleManager().getString("ui.settingMenu.mainPanel.googleCon"));
            } else {
                googleLoginLabel.setText(game.getResourceBundleManager().getString("ui.settingMenu.mainPanel.googleDis"));
            }
        } else {
            googleLoginButton.setIsVisible(false);
        }
    }

    /**
     * A 400x99 blue button with a tick at x 30 and a 250-wide centred name label at x 100; the
     * tick starts visible and selectLanguage controls it.
     */
    private static class LanguageButton extends ButtonHolder {
        private static final int width = 400;

        private GraphicUIObject tickIcon;
        private CLabel languageNameLabel;

        public LanguageButton(MedievalFarmGame game) {
            super(game);
            tickIcon = new GraphicUIObject(game);
            tickIcon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(32).createSprite("ui-btn-tick")));
            languageNameLabel = new CLabel(game, 26, Color.WHITE, false, true, true);

            setSize(width, 99);
            setBackground(new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(5).findRegion("button_color-blue"), 60, 60, 0, 0)));
            tickIcon.setPosition(30, UIUtil.getCentralY(tickIcon.getHeight(), getHeight()) + 5);
            languageNameLabel.setTextBounding(true, true);
            languageNameLabel.setLabelAlignment(1);
            languageNameLabel.setSize(width - 150, 60);
            languageNameLabel.setPosition(60 + 40, 25);

            addUIObject(tickIcon);
            addUIObject(languageNameLabel);
        }

        public void setLanguagename(String name) {
            languageNameLabel.setText(name);
        }

        public void setTickIsVisible(boolean b) {
            tickIcon.setIsVisible(b);
        }
    }

    /**
     * Has the same layout as LanguageButton; the screen-type listeners toggle the tick so that
     * only one of the two buttons shows it.
     */
    private static class ScreenTypeButton extends ButtonHolder {
        private static final int width = 400;

        private GraphicUIObject tickIcon;
        private CLabel buttonNameLabel;

        public ScreenTypeButton(MedievalFarmGame game) {
            super(game);
            tickIcon = new GraphicUIObject(game);
            tickIcon.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(32).createSprite("ui-btn-tick")));
            buttonNameLabel = new CLabel(game, 26, Color.WHITE, false, true, true);

            setSize(width, 99);
            setBackground(new NinePatchGraphic(new CNinePatch(game.getGraphicManager().getUITextureAtlas(5).findRegion("button_color-blue"), 60, 60, 0, 0)));
            tickIcon.setPosition(30, UIUtil.getCentralY(tickIcon.getHeight(), getHeight()) + 5);
            buttonNameLabel.setTextBounding(true, true);
            buttonNameLabel.setLabelAlignment(1);
            buttonNameLabel.setSize(width - 150, 60);
            buttonNameLabel.setPosition(60 + 40, 25);

            addUIObject(tickIcon);
            addUIObject(buttonNameLabel);
        }

        public void setButtonName(String name) {
            buttonNameLabel.setText(name);
        }

        public void setTickIsVisible(boolean b) {
            tickIcon.setIsVisible(b);
        }
    }
}
