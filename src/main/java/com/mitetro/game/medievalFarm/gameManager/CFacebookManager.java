/*
 * Coordinates Facebook login. Background fetch threads report back by queuing FBAction objects
 * through addAction, and update runs that queue one action per second under actionLock. A login
 * success action starts an id fetch, and the id action compares the fetched id with the account's
 * stored one. It then registers the id, marks the account connected and fetches friends, or warns
 * of an account change. A failed registration leads to the migrate confirm, which can switch the
 * account and reconnect. Profile data from the fetch is held in tempUserFBData and saved to shared
 * preferences on pause, together with the login encouragement flag.
 */
package com.mitetro.game.medievalFarm.gameManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.UI.menu.ConfirmMenu;
import com.mitetro.game.data.FriendData;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.platformAPI.ConfirmInterface;
import com.mitetro.game.server.serverCommunication.ServerRequestHandler;
import com.mitetro.game.tool.Manager;

import java.util.LinkedList;

public class CFacebookManager
    implements Manager
{
    private MedievalFarmGame game;
    /**
     * Guards fbActions, which fetch threads add to while update removes from it.
     */
    private Object actionLock = new Object();
    private Array<FBAction> fbActions;
    /**
     * Shared JSON parser; parse locks on it so several threads can use it.
     */
    private JsonParser parser;
    /**
     * update counts counter down by frame time and resets it to duration once it drops below zero;
     * starting it at 1 means the first action runs after about one second.
     */
    private float duration;
    private float counter;
    /**
     * Set as soon as the friend fetch starts and never cleared in this class, so getFBFData starts
     * at most one fetch.
     */
    private boolean hasGetFBFUserData;
    private boolean isEncorageFBLogin;
    /**
     * Profile from the last id fetch; the migrate confirm reads its fbId and pause saves it.
     */
    private FacebookData tempUserFBData;

    public CFacebookManager(MedievalFarmGame game)
    {
        counter = 1.0F;
        duration = 1.0F;
        hasGetFBFUserData = false;
        isEncorageFBLogin = true;
        
        tempUserFBData = null;
        this.game = game;
        fbActions = new Array();
        parser = new JsonParser();
    }

    private void saveUserFacebookData(FacebookData fbd)
    {
        String json = game.getGson().toJson(fbd);
        game.getSharePreferenceUtil().editSharePreferences("user_fb_data", json);
    }

    private void setTempUserFBData(FacebookData fbData)
    {
        tempUserFBData = fbData;
    }

    /**
     * Confirming clears the other stored migrate id, stores the Facebook id, logs a migrate action
     * and reconnects. Refusing logs out and clears the temporary profile. tempUserFBData must not
     * be null when confirm runs.
     */
    private void showUpMigrateConfirm(boolean isShowForceMigrate)
    {
        ConfirmInterface confirmed = new ConfirmInterface()
        {
            public void confirm()
            {
                game.getSharePreferenceUtil().editSharePreferences("user_migrate_google_id", "");
                game.getSharePreferenceUtil().editSharePreferences("user_migrate_fb_id", tempUserFBData.fbId);
                GameSetting.user_fb_id = tempUserFBData.fbId;
                game.getInsertActionHelper().insertMigrateAction(GameSetting.user_id, GameSetting.android_id);
                game.reconnect();
            }
        };
        ConfirmInterface refuse = new ConfirmInterface()
        {
            public void confirm()
            {
                game.getFacebookUtil().logout();
                GameSetting.isFacebookConnected = false;
                game.getGameManager().getCFacebookManager().setTempUserFBData(null);
                game.getUIManager().getFriendMenu().updateWithFBLogout();
            }
        };
        game.getMixFuncUtil().confirmMigrate(confirmed, refuse, isShowForceMigrate);
    }

    /**
     * Safe to call from fetch threads; the action runs later on the thread that calls update.
     */
    public void addAction(FBAction action)
    {
        synchronized (actionLock)
        {
            fbActions.add(action);
        }
    }

    /**
     * If a session already exists the menus update at once; otherwise only a login is requested
     * here.
     */
    public void fbLogin()
    {
        if(game.getFacebookUtil().isLoggedIn())
        {
            GameSetting.isFacebookConnected = true;
            game.getUIManager().getFriendMenu().updateWithFBLogin();
            game.getUIManager().getSettingMenu().updateFBLoginLabel();
        }
        else
        {
            game.getFacebookUtil().login();
        }
    }

    /**
     * Only clears the flag and refreshes the menus; it does not call logout on the Facebook util.
     */
    public void fbLogout()
    {
        GameSetting.isFacebookConnected = false;
        game.getUIManager().getFriendMenu().updateWithFBLogout();
        game.getUIManager().getSettingMenu().updateFBLoginLabel();
    }

    public void getFBFData()
    {
        
        if(!hasGetFBFUserData && game.getFacebookUtil().isLoggedIn())
        {
            hasGetFBFUserData = true;
            String token = game.getFacebookUtil().getSessionToken();
            
            GetFBFSucAction storeAction = new GetFBFSucAction(game, this);
            
            // The fetch runs on its own thread with the session token, and storeAction is handed
            // to it.
            FetchFBDataThread fetchFBDataThread = new FetchFBDataThread(this, 1, token, storeAction);
            fetchFBDataThread.start();
        }
    }

    /**
     * On failure it asks whether to migrate to the existing account: yes opens the forced migrate
     * confirm, and no logs out and clears the profile. On success it shows a 5-diamond animation
     * in the centre of the UI, stops encouraging login and fetches friend data.
     */
    public void handleFBRegisterCallback(boolean success)
    {
        game.getUIManager().getTopUIMenu().setShowLoadingIcon(false);
        
        if(!success)
        {
            ConfirmMenu.ButtonCallback yes = new ConfirmMenu.ButtonCallback()
            {
                public void confirm()
                {
                    showUpMigrateConfirm(true);
                }
            };
            ConfirmMenu.ButtonCallback no = new ConfirmMenu.ButtonCallback()
            {
                public void confirm()
                {
                    game.getFacebookUtil().logout();
                    GameSetting.isFacebookConnected = false;
                    game.getGameManager().getCFacebookManager().setTempUserFBData(null);
                    game.getUIManager().getFriendMenu().updateWithFBLogout();
                }
            };
            game.getUIManager().getConfirmMenu().openWidthData(yes, no,
                    game.getResourceBundleManager().getString("ui.farm.migrate.alter"),
                    game.getResourceBundleManager().getString("ui.farm.migrate.messageOne"), true);
        }
        else
        {
            // Centre point: the viewport origin plus half its virtual width and height.
            game.getUIManager().getTopUIMenu().getTweenEffectTool().addDiamondAnimationUI(
                    (int)(game.getMainScreen().getUIVPX() + game.getMainScreen().getVirtualUIVPWidth() * 0.5F), 
                    (int)(game.getMainScreen().getUIVPY() + game.getMainScreen().getVirtualUIVPHeight() * 0.5F), 5, 0.0F);
            
            setIsEncorageFBLogin(false);
            
            getFBFData();
        }
    }

    public boolean isEncorageFBLogin()
    {
        return isEncorageFBLogin;
    }

    /**
     * Casts the result to JsonObject, so a top-level array or primitive throws ClassCastException.
     */
    public JsonObject parse(String jsonStr)
    {
        synchronized (parser)
        {
            return (JsonObject)(parser.parse(jsonStr));
        }
    }

    public void pause()
    {
        // The flag is saved on every pause, and the profile only if one was fetched.
        game.getSharePreferenceUtil().editSharePreferences("fb_login_encorage", isEncorageFBLogin);
        
        if(tempUserFBData != null)
        {
            saveUserFacebookData(tempUserFBData);
        }
    }

    /**
     * Drops queued actions, then restores the encouragement flag, which is forced to false when
     * the account already has a Facebook id.
     */
    public void setData()
    {
        synchronized (actionLock)
        {
            fbActions.clear();
        }
        
        isEncorageFBLogin = game.getSharePreferenceUtil().getSharePreferenceBooleanValue("fb_login_encorage");
        
        String accountId = game.getDataManager().getDynamicDataManager().getUserData(0).facebook_id;
        if(accountId != null && !accountId.equals(""))
        {
            isEncorageFBLogin = false;
        }
        
        GameSetting.isFacebookConnected = game.getFacebookUtil().isLoggedIn();
    }

    public void setIsEncorageFBLogin(boolean isEncorage)
    {
        isEncorageFBLogin = isEncorage;
    }

    public void update(float dTime)
    {
        // With duration 1 and 60 frames per second, this fires about every 60th frame.
        counter -= dTime;
        if(counter < 0.0F)
        {
            counter = duration;
            
            // Handle one queued action per interval
            synchronized (actionLock)
            {
                if(fbActions.size > 0)
                {
                    // handle runs while actionLock is held; since Java monitors are reentrant, an
                    // action that calls addAction does not deadlock.
                    fbActions.removeIndex(0).handle();
                }
            }
        }
    }

    /**
     * Overload used by GetFBIDSuccessAction; it saves only when a profile was fetched.
     */
    private void saveUserFacebookData()
    {
        if(tempUserFBData != null)
        {
            saveUserFacebookData(tempUserFBData);
        }
    }

    public void worldChangedUpdate(){}

    public void resume() {}

    public void dispose() {}

    public void initialSetting() {}
    
    
    /**
     * Unit of work that fetch threads queue and update runs.
     */
    public static interface FBAction
    {
        public void handle();
    }
    
    /**
     * Profile fields, saved as JSON with the game's Gson; every field defaults to an empty string.
     */
    public static class FacebookData
    {
        public String fbId = "";
        public String name = "";
        public String gender = "";
        public String email = "";
        public String ageRange = "";
        
        public FacebookData(){}
    }
    
    /**
     * Runs after login: with an access token set it also starts the id fetch, and without one it
     * only refreshes the friend menu.
     */
    public static class FBLoginSuccessAction implements FBAction
    {
        private MedievalFarmGame game;
        private CFacebookManager facebookManager;
        private String accessToken;

        public FBLoginSuccessAction(MedievalFarmGame game, CFacebookManager facebookManager)
        {
            this.game = game;
            this.facebookManager = facebookManager;
        }

        public void handle()
        {
            game.getUIManager().getFriendMenu().updateWithFBLogin();

            if(accessToken != null)
            {
                GetFBIDSuccessAction storeAction = new GetFBIDSuccessAction(game, facebookManager);
                
                FetchFBDataThread fetchFBDataThread = new FetchFBDataThread(facebookManager, 0, accessToken, storeAction);
                fetchFBDataThread.start();
            }
        }

        public void setAccessToken(String accessToken)
        {
            this.accessToken = accessToken;
        }
    }
    
    public static class GetFBIDSuccessAction implements FBAction
    {
        private MedievalFarmGame game;
        private CFacebookManager facebookManager;
        private String fbID;
        private String fbName;
        private String gender;
        private String email;
        private String ageRange;
        
        public GetFBIDSuccessAction(MedievalFarmGame game, CFacebookManager facebookManager)
        {
            this.game = game;
            this.facebookManager = facebookManager;
        }

        /**
         * Acts on the account's stored Facebook id. If it is empty, the fetched id is registered
         * and sent to the server with the loading icon shown. If it matches, the account is marked
         * connected and friends are fetched. If it differs, a warning is shown and the account
         * stays disconnected.
         */
        public void handle()
        {
            facebookManager.saveUserFacebookData();

            String oriFacebookId = game.getDataManager().getDynamicDataManager().getUserData(0).facebook_id;
            if(oriFacebookId.equals(""))
            {
                game.getInsertActionHelper().insertFacbookRegister(fbID, email);

                game.getInsertActionHelper().pushGeneralAction();
                game.getSendActionHelper().sendData();
                game.getUIManager().getTopUIMenu().setShowLoadingIcon(true);
            }
            else if(oriFacebookId.equals(fbID))
            {
                GameSetting.isFacebookConnected = true;
                game.getUIManager().getSettingMenu().updateFBLoginLabel();

                facebookManager.getFBFData();
            }
            else
            {
                game.getUIManager().getTopUIMenu().setShowWarning(game.getResourceBundleManager().getString("ui.farm.facebook.account.change"));
                
                GameSetting.isFacebookConnected = false;
            }
        }
        
        /**
         * Also builds a FacebookData and makes it the manager's temporary profile, so the save in
         * handle sees it.
         */
        public void setData(String fbID, String fbName, String gender, String email, String ageRange)
        {
            this.fbID = fbID;
            this.fbName = fbName;
            this.gender = gender;
            this.email = email;
            this.ageRange = ageRange;
            
            FacebookData fbdata = new FacebookData();
            fbdata.fbId = this.fbID;
            fbdata.name = this.fbName;
            fbdata.gender = this.gender;
            fbdata.email = this.email;
            fbdata.ageRange = this.ageRange;
            facebookManager.setTempUserFBData(fbdata);
        }
    }
    
    
    /**
     * Holds friend profiles filled through getFacebookDatas. handle joins their ids into a
     * comma-separated string, so ids 11 and 22 give 11,22, and sends one server request with it.
     */
    public static class GetFBFSucAction implements FBAction
    {
        private MedievalFarmGame game;
        private CFacebookManager facebookManager;
        private LinkedList<FacebookData> facebookDatas;
        
        public GetFBFSucAction(MedievalFarmGame game, CFacebookManager facebookManager)
        {
            this.game = game;
            this.facebookManager = facebookManager;
            facebookDatas = new LinkedList();
        }
        
        public LinkedList<FacebookData> getFacebookDatas()
        {
            return facebookDatas;
        }
        
        public void handle()
        {
            String fbidArray = "";
            for(FacebookData fbd : facebookDatas)
            {
                // The empty-string check decides whether a comma is needed; with no friends the id
                // string stays empty.
                if(fbidArray.equals(""))
                {
                    fbidArray += fbd.fbId;
                }
                else
                {
                    fbidArray += ("," + fbd.fbId);
                }
            }
            
            ServerRequestHandler requestHandler = new ServerRequestHandler(game.getServerResponseHandler(), GameSetting.domain, GameSetting.versionCode, 10);
            requestHandler.initForGetInforByFBID(16, GameSetting.user_id, fbidArray);
            requestHandler.start();
        }
    }
    
    /**
     * Stores the friend list in the friend data manager and refreshes the friend menu;
     * setFBfriendDatas must be called before handle.
     */
    public static class GetFBFDatasSucAction implements FBAction
    {
        private MedievalFarmGame game;
        private CFacebookManager facebookManager;
        private LinkedList<FriendData> fbFriendDatas;

        public GetFBFDatasSucAction(MedievalFarmGame game, CFacebookManager facebookManager)
        {
            this.game = game;
            this.facebookManager = facebookManager;
        }

        public void handle()
        {
            game.getDataManager().getDynamicDataManager().getFriendDataManager().setFBFriendDatas(fbFriendDatas);

            game.getUIManager().getFriendMenu().updateWithSetFBF();
        }
        
        public void setFBfriendDatas(LinkedList<FriendData> friendDatas)
        {
            fbFriendDatas = friendDatas;
        }
    }
}
