/*
 * Runs the game's lifecycle as a chain of enum steps that share data through GameSetting's static
 * fields and the static MedievalFarmGame.shareTimer. At startup the chain sets up the game, waits
 * for platform permissions, then asks the server in turn for game parameters, user data, a private
 * key check or upload, and combined data. It then loads assets, going through a story on a first
 * registration, and builds the farm world. A reconnect chain repeats the server requests and the
 * world rebuild on a game that may already be initialised. The visit and fish pond chains flush
 * pending actions, clear or dispose the current world, fetch and load the target world, and later
 * rebuild the home farm. Server steps start a ServerRequestHandler in enter and advance in
 * onMessage when the matching reply value arrives, load and timer steps poll in update, and some
 * steps change state directly from enter.
 */
package com.mitetro.game.medievalFarm;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;

import com.mitetro.game.data.dataManager.DynamicDataManager;
import com.mitetro.game.platformAPI.DataTrackUtilHelper;
import com.mitetro.game.server.serverCommunication.ServerRequestHandler;
import com.mitetro.game.tool.FarmLog;
import com.mitetro.game.tool.MapVersionControl;
import com.mitetro.game.tool.effectTool.TouchEffectTool;
import com.mitetro.game.world.World;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.building.Pier;

import java.util.LinkedList;

/**
 * Startup, reconnect, visit and fish pond flows for MedievalFarmGame, one constant per step. Each
 * constant moves on by passing the next constant to game.getGameFSM().changeState, from enter, from update
 * or from onMessage. The methods at the bottom of the file supply defaults for anything a constant
 * does not override.
 */
public enum GameState implements State<MedievalFarmGame> {    
    /**
     * GLOBAL has no enter or update of its own and acts only through onMessage. Its case 6 jumps
     * to SERVER_USER_REGISTER whichever step the flow is in when that message arrives, because
     * nothing here checks the current state.
     */
    GLOBAL(){

        @Override
        public boolean onMessage(MedievalFarmGame game, Telegram msg) {
            FarmLog.log("GameState : GLOBAL, On message, msgType : " + msg.message);
            switch(msg.message){
                case 1:

                    Object nectErrorCode = msg.extraInfo;
                    // Only an Integer in msg.extraInfo reaches showNetProblemDialog. Any other payload,
                    // null included, is dropped after the log line.
                    if(nectErrorCode != null && nectErrorCode instanceof Integer){
                        // The cast unboxes the Integer checked above. showNetProblemDialog then
                        // receives any integer value, with no range check in this method.
                        int errorCode = (int) nectErrorCode;
                        FarmLog.log("GameState : GLOBAL, On message, error code : " + errorCode);
                        game.showNetProblemDialog(errorCode);
                    }
                    break;

                case 6:

                    // SERVER_USER_REGISTER returns to SERVER_GET_USER_DATA on its own reply, so
                    // this message restarts the user data request after the account has been
                    // registered.
                    game.getGameFSM().changeState(SERVER_USER_REGISTER);
                    break;
            }
            // GLOBAL returns true for every msg.message, whether or not a case handles it. Every other
            // constant returns false from onMessage.
            return true;
        }

    },

    /**
     * GAME_CREATE does no work on entry. Its update logs and hands over to GAME_SETUP, whose enter
     * calls game.setup().
     */
    GAME_CREATE() {

        @Override
        public void update(MedievalFarmGame game) {
            FarmLog.log("GameState : GAME_CREATE");
            game.getGameFSM().changeState(GAME_SETUP);
        }

    },

    GAME_SETUP(){

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameState : GAME_SETUP");
            // setup runs on every entry into GAME_SETUP. RECONNECT_INIT also routes here when
            // game.hasSetup() reports false, so this call can run again after a reconnect.
            game.setup();
        }

        @Override
        public void update(MedievalFarmGame game){
            // The move to GAME_INIT happens on the next update after entry. It does not wait for
            // or check any result of game.setup().
            game.getGameFSM().changeState(GAME_INIT);
        }
    },

    GAME_INIT(){

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameState : GAME_INIT");
            // Screen 0 stays selected through the server and load steps until GAME_BASE_OBJ_CREATE
            // selects screen 1.
            game.setScreen(0);
            // shareTimer is a static shared with BUFFER_CLEAR_DATA, VISIT_BACK_HOME,
            // POND_BUFFER_CLEAR_DATA and POND_BACK_HOME. Each of those loads its own start value
            // in enter before counting down, so the value left here does not carry over.
            MedievalFarmGame.shareTimer = 25.0f;
        }

        @Override
        public void update(MedievalFarmGame game){

            // The countdown uses libGDX frame time, which getDeltaTime reports in seconds, so the
            // timer falls by about one for each second of frames.
            MedievalFarmGame.shareTimer -= Gdx.graphics.getDeltaTime();

            // Moves on once getMixFuncUtil() reports no running action service. As a fallback it
            // also moves on when shareTimer falls below -180, which from 25 takes a total decrease
            // of more than 205 through Gdx.graphics.getDeltaTime().
            if(!game.getMixFuncUtil().hasRunningActionService() || MedievalFarmGame.shareTimer < -180.0f){
                game.getGameFSM().changeState(GET_PLATFORM_PERMISSION);
            }
        }
    },

    /**
     * GET_PLATFORM_PERMISSION polls game.isPlatformPermissionsGranted() on each update and has no
     * timer. The startup flow stays in this step until that call returns true.
     */
    GET_PLATFORM_PERMISSION(){

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameState : GET_PLATFORM_PERMISSION");
        }

        @Override
        public void update(MedievalFarmGame game){

            if(game.isPlatformPermissionsGranted()){

                // From here the startup requests run in order: game parameters, user data, a
                // private key step, then combined data. Each request waits in onMessage for its
                // own reply value.
                game.getGameFSM().changeState(SEVER_GET_GAMEPARAMETER_DATA);
            }
        }
    },

    /**
     * SERVER_GET_GAME_ENDPOINT sends its request to a fixed address rather than
     * GameSetting.domain. When reply 15 arrives it continues into the game parameter step.
     */
    SERVER_GET_GAME_ENDPOINT() {

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameState : SERVER_GET_GAME_ENDPOINT");
            FarmLog.log("GameState : SERVER_GET_GAME_ENDPOINT, start getting game endpoint");

            // The last constructor argument matches the case value onMessage waits for in msg.message:
            // 15 here, 11, 2, 18, 16, 17 and 3 in the later requests. Change the two together.
            ServerRequestHandler handler = new ServerRequestHandler(game.getServerResponseHandler(),
                    "https://lb.game-server.example/endpoint.json",
                    GameSetting.versionCode,
                    15);

            // Each init call takes its own first argument, 33 here. That argument is distinct from
            // the constructor's 15, and onMessage compares msg.message only with the constructor
            // value.
            handler.initForGetEndPoint(33);
            // enter returns as soon as the request starts. The step then stays current until
            // onMessage sees reply 15.
            handler.start();
        }

        @Override
        public boolean onMessage(MedievalFarmGame game, Telegram msg) {

            switch (msg.message) {

                case 15:

                    game.getGameFSM().changeState(SEVER_GET_GAMEPARAMETER_DATA);
                    break;

            }

            // Returns false even after it has changed state. Only GLOBAL returns true from
            // onMessage.
            return false;
        }
    },

    /**
     * SEVER_GET_GAMEPARAMETER_DATA is entered from GET_PLATFORM_PERMISSION and moves on to
     * SERVER_GET_USER_DATA once reply 11 arrives.
     */
    SEVER_GET_GAMEPARAMETER_DATA(){

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameState : SEVER_GET_GAMEPARAMETER_DATA");
            FarmLog.log("GameState : SEVER_GET_GAMEPARAMETER_DATA, start getting game parameter data.");

            ServerRequestHandler handler = new ServerRequestHandler(game.getServerResponseHandler(),
                    GameSetting.domain,
                    GameSetting.versionCode,
                    11);

            // The 17 passed to initForGetGameParameter is separate from the constructor's 11, and
            // only 11 is matched in onMessage.
            handler.initForGetGameParameter(17);
            handler.start();
        }

        @Override
        public boolean onMessage(MedievalFarmGame game, Telegram msg) {

            switch (msg.message) {

                case 11:

                    // Any other msg.message value leaves the flow in this step, so a reply that
                    // belongs to a different request does not advance it.
                    game.getGameFSM().changeState(SERVER_GET_USER_DATA);
                    break;

            }

            return false;
        }
    },

    SERVER_GET_USER_DATA(){

        @Override
        public void enter(MedievalFarmGame game) {
            FarmLog.log("GameState : SERVER_GET_USER");
            FarmLog.log("GameState : SERVER_GET_USER, start getting user data.");

            ServerRequestHandler handler = new ServerRequestHandler(game.getServerResponseHandler(),
                    GameSetting.domain,
                    GameSetting.versionCode,
                    2);

            // The request defaults to GameSetting.user_id with an empty login type. The chain
            // below replaces it with the first linked id it finds, in the order facebook, google,
            // apple. The request is marked as a guest login only when none of the three is set.
            // Example: user_fb_id is "" and user_google_id is "g1", so the request sends "g1" with
            // "google" and isGuestLogin stays false.
            String get_user_id = GameSetting.user_id;
            String tempLoginType = "";
            boolean isGuestLogin = false;
            // A null id and an empty id both count as not linked, because the null test runs
            // before equals is called.
            if(GameSetting.user_fb_id != null && !GameSetting.user_fb_id.equals("")){

                get_user_id = GameSetting.user_fb_id;
                tempLoginType = "facebook";

            }else if(GameSetting.user_google_id != null && !GameSetting.user_google_id.equals("")){

                get_user_id = GameSetting.user_google_id;
                tempLoginType = "google";
            }else if(GameSetting.user_apple_id != null && !GameSetting.user_apple_id.equals("")){
                get_user_id = GameSetting.user_apple_id;
                tempLoginType = "apple";
            }else{
                isGuestLogin = true;
            }

            // GameSetting.android_id is sent with the chosen id in every branch, whether or not
            // the login is a guest login.
            handler.initForGetPlayerData(1, get_user_id, GameSetting.android_id, tempLoginType,isGuestLogin);
            handler.start();
        }

        @Override
        public boolean onMessage(MedievalFarmGame game, Telegram msg) {

            switch(msg.message){
                case 2:

                    // The next step, SERVER_CHECK_HAS_PRIVATE_KEY, reads
                    // GameSetting.isUserDataHasPrivateKey as soon as it is entered. That flag must
                    // therefore already reflect this reply when message 2 is delivered.
                    game.getGameFSM().changeState(SERVER_CHECK_HAS_PRIVATE_KEY);
                    break;
            }

            return false;
        }
    },

    /**
     * SERVER_CHECK_HAS_PRIVATE_KEY sends no request. It only branches: it checks the stored key
     * against the server when the user data has a key, and otherwise creates a key and uploads it.
     */
    SERVER_CHECK_HAS_PRIVATE_KEY(){

        @Override
        public void enter(MedievalFarmGame game) {
            FarmLog.log("GameState: SERVER_CHECK_HAS_PRIVATE_KEY");

            if(GameSetting.isUserDataHasPrivateKey){

                game.getGameFSM().changeState(SERVER_CHECK_PRIVATE_KEY);
            }else{
                game.getGameFSM().changeState(SERVER_CREATE_PRIVATE_KEY);
            }
        }
    },

    SERVER_CREATE_PRIVATE_KEY(){

        @Override
        public void enter(MedievalFarmGame game) {
            FarmLog.log("GameState: SERVER_CREATE_PRIVATE_KEY");

            // A key already stored locally is reused. createPrivateKey runs only when
            // getPrivateKey returns null or an empty string.
            String tempPrivateKey = game.getFileUtil().getPrivateKey();
            if(tempPrivateKey == null || tempPrivateKey.equals("")){
                tempPrivateKey = game.getFileUtil().createPrivateKey();
            }

            // The key is saved to file and copied to GameSetting.privateKey before the request
            // starts, whether it was read from file or newly created.
            game.getFileUtil().savePrivateKey(tempPrivateKey);
            GameSetting.privateKey = tempPrivateKey;

            ServerRequestHandler handler = new ServerRequestHandler(game.getServerResponseHandler(),
                    GameSetting.domain,
                    GameSetting.versionCode,
                    18);

            // The upload is tied to GameSetting.user_id, not to the linked id that the user data
            // step may have sent.
            handler.initForSendPrivateKey(36, GameSetting.user_id, tempPrivateKey);
            handler.start();
        }

        @Override
        public boolean onMessage(MedievalFarmGame game, Telegram msg) {

            switch(msg.message){
                case 18:

                    // After a successful upload the flow goes straight to combined data. No check
                    // step runs against the new key.
                    game.getGameFSM().changeState(SERVER_GET_COMBINED_DATA);
                    break;
            }

            return false;
        }
    },

    SERVER_CHECK_PRIVATE_KEY(){

        @Override
        public void enter(MedievalFarmGame game) {
            FarmLog.log("GameState: SERVER_CHECK_PRIVATE_KEY");

            // The file value overwrites whatever GameSetting.privateKey held before this step.
            GameSetting.privateKey = game.getFileUtil().getPrivateKey();

            if(GameSetting.privateKey == null || GameSetting.privateKey.equals("")){
                // A missing or empty key is sent as the literal "nil", so the check request always
                // carries a non-empty string.
                GameSetting.privateKey = "nil";
            }

            ServerRequestHandler handler = new ServerRequestHandler(game.getServerResponseHandler(),
                    GameSetting.domain,
                    GameSetting.versionCode,
                    16);

            handler.initForGetCheckPrivateKey(34, GameSetting.user_id, GameSetting.privateKey);
            handler.start();
        }

        @Override
        public boolean onMessage(MedievalFarmGame game, Telegram msg) {

            switch(msg.message){
                case 16:

                    // Reads GameSetting.tempPrivateKeyMatch when msg.message 16 arrives. A match goes
                    // straight to the combined data step and a mismatch goes to the key recovery
                    // step.
                    if(GameSetting.tempPrivateKeyMatch){
                        game.getGameFSM().changeState(SERVER_GET_COMBINED_DATA);
                    }else{
                        game.getGameFSM().changeState(SERVER_GET_BACK_PRIVATE_KEY);
                    }
                    break;
            }

            return false;
        }
    },

    /**
     * SERVER_GET_BACK_PRIVATE_KEY chooses an id to recover the key with. It tries a facebook
     * session token, then a google id, then an apple id, and stops at the first that yields a
     * value other than null, "" or "nil".
     */
    SERVER_GET_BACK_PRIVATE_KEY(){

        @Override
        public void enter(MedievalFarmGame game) {
            FarmLog.log("GameState: SERVER_GET_BACK_PRIVATE_KEY");

            // tempCacheId starts as "nil" and tempLoginType as "facebook". Each later block runs
            // only while tempCacheId is still null, empty or "nil".
            String tempCacheId = "nil";
            String tempLoginType = "facebook";

            // The facebook session token is used only when the fetched user data carries a
            // facebook id and getFacebookUtil reports that the user is logged in.
            if(GameSetting.isUserDataHasFBId && game.getFacebookUtil().isLoggedIn()){
                tempCacheId = game.getFacebookUtil().getSessionToken();
            }

            if (tempCacheId == null || tempCacheId.equals("") || tempCacheId.equals("nil")) {
                try {
                    // The google attempt needs GameSetting.STORE to be 0 or 1. tempLoginType is
                    // set to "google" before getGoogleId is called, so if getGoogleId throws, the
                    // caught exception leaves "google" paired with the earlier id, such as "nil".
                    if ((GameSetting.STORE == 1 || GameSetting.STORE == 0) && game
                            .getGoogleSignInUtil().hasSignIned()) {
                        tempLoginType = "google";
                        tempCacheId = game.getGoogleSignInUtil().getGoogleId();
                    }
                } catch (Exception exception) {}
            }

            if (tempCacheId == null || tempCacheId.equals("") || tempCacheId.equals("nil")) {
                boolean isAppleSignedIn;
                try {
                    // The apple check needs GameSetting.STORE to be 3. Any exception thrown by
                    // isSignedIn is treated as not signed in.
                    isAppleSignedIn = GameSetting.STORE == 3 && game.getAppleSignInUtil().isSignedIn();
                } catch (Exception exception) {
                    isAppleSignedIn = false;
                }
                if (isAppleSignedIn) {
                    try {
                        tempCacheId = game.getAppleSignInUtil().getAppleId();
                    } catch (Exception exception) {}
                    // tempLoginType becomes "apple" even when getAppleId throws. Example: with
                    // STORE 3, no facebook token, a signed-in user and a throwing getAppleId, the
                    // request sends "apple" with "nil".
                    tempLoginType = "apple";
                }
            }

            ServerRequestHandler handler = new ServerRequestHandler(game.getServerResponseHandler(),
                    GameSetting.domain,
                    GameSetting.versionCode,
                    17);

            // When no source produced an id, the request goes out with "facebook" and "nil".
            handler.initForGetBackPrivateKey(35, tempLoginType, tempCacheId);
            handler.start();
        }

        @Override
        public boolean onMessage(MedievalFarmGame game, Telegram msg) {

            switch(msg.message){
                case 17:

                    // Reply 17 always leads to combined data. This step does not branch on what
                    // the reply contained.
                    game.getGameFSM().changeState(SERVER_GET_COMBINED_DATA);
                    break;
            }

            return false;
        }
    },

    SERVER_GET_COMBINED_DATA() {

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameState : SERVER_GET_COMBINED_DATA");
            FarmLog.log("GameState : SERVER_GET_COMBINED_DATA, start getting user's combined data.");

            ServerRequestHandler handler = new ServerRequestHandler(game.getServerResponseHandler(),
                    GameSetting.domain,
                    GameSetting.versionCode,
                    3);

            // The server is asked to include static data only when getStaticDataFromLocalDir
            // returns false, because this flag is its negation.
            boolean isDataFromServer = !game.getServerResponseHandler().getStaticDataFromLocalDir();

            // The register timestamp is turned into a String by concatenating it with "" before it
            // is passed to initForGetComninedData.
            handler.initForGetComninedData(2,
                    GameSetting.user_id,
                    game.getServerResponseHandler().get_register_timestamp() + "",
                    isDataFromServer);
            handler.start();
        }

        @Override
        public boolean onMessage(MedievalFarmGame game, Telegram msg) {

            switch(msg.message){
                case 3:

                    // isFirstRegister is set true in SERVER_USER_REGISTER. A first registration
                    // goes through SOTRY_LOAD_ASSET and SOTYR_PRESENT before GAME_PRE_SET_ASSET,
                    // and every other login goes to GAME_PRE_SET_ASSET directly.
                    if(game.isFirstRegister()){
                        game.getGameFSM().changeState(SOTRY_LOAD_ASSET);
                    }else{
                        game.getGameFSM().changeState(GAME_PRE_SET_ASSET);
                    }
                    break;
            }

            return false;
        }
    },

    /**
     * SERVER_USER_REGISTER is reached only through GLOBAL's message 6 in this enum. It is not part
     * of the startup chain's normal order.
     */
    SERVER_USER_REGISTER() {

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameState : SERVER_USER_REGISTER");

            ServerRequestHandler handler = new ServerRequestHandler(game.getServerResponseHandler(),
                    GameSetting.domain,
                    GameSetting.versionCode,
                    7);

            // The request uses initForGeneralAPI with 20 and GameSetting.user_id, and its reply is
            // matched as 7 in onMessage.
            handler.initForGeneralAPI(20, GameSetting.user_id);
            handler.start();
        }

        @Override
        public boolean onMessage(MedievalFarmGame game, Telegram msg) {

            switch(msg.message){
                case 7:

                    game.getGameFSM().changeState(SERVER_GET_USER_DATA);
                    // Both flags are set in the same case that returns to SERVER_GET_USER_DATA.
                    // SERVER_GET_COMBINED_DATA later reads isFirstRegister, and GAME_SET_DATA
                    // clears isNewAccount after tracking level 1.
                    game.setIsFirstRegister(true);
                    // Account creation is tracked once for each reply 7 received in this step.
                    game.getDataTrackUtilHelper().getDataTrackUtil().trackAccountCreation();
                    GameSetting.isNewAccount = true;
                    break;
            }

            return false;
        }
    },

    SOTRY_LOAD_ASSET(){

        @Override
        public void enter(MedievalFarmGame game) {
            FarmLog.log("GameState : SOTRY_LOAD_ASSET");

            // Story assets and music set 0 are queued on the asset manager that
            // getLibgdxAssetManager returns. update below then loads them step by step.
            game.getAssetManager().setLoadStoryAsset();
            game.getMusicManager().trySetMusicAssets(0, game.getAssetManager().getLibgdxAssetManager());
        }

        @Override
        public void update(MedievalFarmGame game){

            // Each frame advances loading once. The flag tells whether everything queued so far
            // has finished loading.
            boolean isLoadFinished = game.getAssetManager().update();

            if(isLoadFinished){
                game.getGameFSM().changeState(SOTYR_PRESENT);
            }

            // The loading percentage is updated every frame, including the frame that changes to
            // SOTYR_PRESENT, because this call comes after the state change.
            game.getLoadingScreen().setLoadingPercentage(game.getAssetManager().getProgress());
        }

    },

    SOTYR_PRESENT(){


        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameState : SOTYR_PRESENT");
            // The main game assets are queued here so that part of their loading can run while the
            // story is on screen.
            game.getAssetManager().setLoadMainGameAsset(game.getSharePreferenceUtil());
            game.getLoadingScreen().startShowStory();
            // Farm music starts together with the story.
            game.getMusicManager().playFarmWorldMusic();
        }

        @Override
        public void update(MedievalFarmGame game){

            // While the story plays, the main game assets are only advanced until progress reaches
            // 0.5. GAME_LOAD_ASSET loads the rest after msg.message 20.
            if(game.getAssetManager().getProgress() < 0.5f){
                game.getAssetManager().update();
            }
        }

        @Override
        public boolean onMessage(MedievalFarmGame game, Telegram msg) {

            switch(msg.message){

                // Message 20 ends the story. The flow moves to GAME_PRE_SET_ASSET, the loading
                // screen switches back to its loading scene, and uploadStoryAsset runs last, after
                // the state change.
                case 20:

                    game.getGameFSM().changeState(GAME_PRE_SET_ASSET);
                    game.getLoadingScreen().setToLoadingSence();
                    game.getAssetManager().uploadStoryAsset();
                    break;
            }

            return false;
        }

    },

    GAME_PRE_SET_ASSET(){

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameState : GAME_PRE_SET_ASSET");

            // Pre-load graphics and sound and music set 0 are queued on entry, and the flow moves
            // straight on. GAME_LOAD_ASSET does the actual loading on later updates.
            game.getGraphicLoadHelper().setPreLoadAsset();
            game.getSoundManager().trySetSoundAssets(0, game.getAssetManager().getLibgdxAssetManager());
            game.getMusicManager().trySetMusicAssets(0, game.getAssetManager().getLibgdxAssetManager());
            game.getGameFSM().changeState(GAME_LOAD_ASSET);
        }

    },

    GAME_LOAD_ASSET() {

        @Override
        public void enter(MedievalFarmGame game) {
            FarmLog.log("GameState : GAME_LOAD_ASSET");

            // On the story route SOTYR_PRESENT already called setLoadMainGameAsset. This step
            // calls it again on entry, on both routes.
            game.getAssetManager().setLoadMainGameAsset(game.getSharePreferenceUtil());
        }

        @Override
        public void update(MedievalFarmGame game){

            // The asset manager is advanced with 500 on every update. The sound manager is
            // advanced only on frames where that call returned true, because && skips its right
            // side otherwise.
            boolean isLoadFinished = game.getAssetManager().update(500);

            boolean isSoundLoadFinished = isLoadFinished && game.getSoundManager().update(500);

            // GAME_BASE_OBJ_CREATE is entered only after both managers report finished in the same
            // update.
            if(isLoadFinished && isSoundLoadFinished){
                game.getGameFSM().changeState(GAME_BASE_OBJ_CREATE);
            }

            game.getLoadingScreen().setLoadingPercentage(game.getAssetManager().getProgress());
        }

    },

    GAME_BASE_OBJ_CREATE() {

        @Override
        public void enter(MedievalFarmGame game) {
            FarmLog.log("GameState : GAME_BASE_OBJ_CREATE");
            // Screen 1 is selected before game.init() runs. GAME_SET_DATA then builds the world
            // and fills in the data.
            game.setScreen(1);
            game.init();
            game.getGameFSM().changeState(GAME_SET_DATA);
        }

    },

    GAME_SET_DATA() {

        @Override
        public void enter(MedievalFarmGame game) {
            FarmLog.log("GameState : GAME_SET_DATA");

            // Touch effects left from earlier frames are cleared before the world is built.
            TouchEffectTool.getShareInstance().clear();

            // The back-home steps restore this world type 0, and BUFFER_CLEAR_DATA and
            // POND_BUFFER_CLEAR_DATA treat 0 as the type that backs up notification time before
            // clearing.
            game.getDataManager().getDynamicDataManager().setCurrentWorldTypye(0);

            int mapVersion;
            // A TRIGGER_NEW_EXPANSION value of 0 gives map version 1. Any other value, such as 1
            // or 5, gives map version 2.
            if(game.getDataManager().getStaticDataManager().getGameParameter().TRIGGER_NEW_EXPANSION.getAsInt() == 0){

                mapVersion = 1;
            }else{
                mapVersion = 2;
            }

            game.getMapVersionControl().setMapVersion(mapVersion);
            // createWorld and setMapBoundings read the static MapVersionControl.mapVersion after
            // setMapVersion has been given the local value above.
            game.getWorldManager().createWorld(MapVersionControl.mapVersion);
            game.getAStarPathFinder().setMapBoundings(MapVersionControl.mapVersion);
            game.getWorldManager().getExpansionManager().initialSetting();

            // World objects are added, finishAddObjects closes the batch, and then mergeSort runs
            // on 0 and 1. RECONNECT_SET_DATA and the back-home steps repeat this same order.
            game.getWorldManager().setWorldObject();
            game.getWorldManager().setDefaultWorldObject();
            game.getWorldManager().getWorld().finishAddObjects();
            game.getWorldManager().getWorld().mergeSort(0);
            game.getWorldManager().getWorld().mergeSort(1);
            game.getWorldManager().getWorld().setWorldObjectCanTouch(true);

            // In this enum, initialSetting is called only here. RECONNECT_SET_DATA repeats only
            // the setData calls that follow.
            game.getDataManager().initialSetting();
            game.getShaderManager().initialSetting();
            game.getGameManager().initialSetting();
            game.getUIManager().initialSetMenu();

            // setData runs after every initialSetting call above, and in the order data, game,
            // then UI menus.
            game.getDataManager().setData();
            game.getGameManager().setData();
            game.getUIManager().setMenuData();

            // Pending purchases are checked once per entry into GAME_SET_DATA, after the menus
            // have their data.
            game.getIAPUtil().checkPrePurchase();

            game.getMusicManager().playFarmWorldMusic();
            game.getMusicManager().playBirdSound();

            // A login is tracked on each entry into GAME_SET_DATA, with user properties refreshed
            // through updateEventUserProperty.
            game.getDataTrackUtilHelper().getDataTrackUtil().trackLogin(game.getDataTrackUtilHelper().updateEventUserProperty());

            // isNewAccount is reset right after tracking level 1, so level 1 is tracked only once
            // per account creation in this enum.
            if(GameSetting.isNewAccount){
                game.getDataTrackUtilHelper().getDataTrackUtil().trackLevelUp(1, game.getDataTrackUtilHelper().updateEventUserProperty());
                GameSetting.isNewAccount = false;
            }

            // Camera bounds follow the user level. This step uses setStartGameCameraEffect,
            // whereas the reconnect, visit and back-home steps use setStaticFarmWorldCamera.
            game.getMainScreen().switchBoungingRange(game.getDataManager().getDynamicDataManager().getUserLevel());
            game.getMainScreen().setStartGameCameraEffect();

            game.getGameFSM().changeState(GAME_LOOP);
        }
    },

    /**
     * GAME_LOOP never calls changeState itself. It has no update or onMessage override, so the
     * flow leaves it only through a changeState made from elsewhere, such as GLOBAL's message 6.
     */
    GAME_LOOP() {

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameState : GAME_LOOP");
            game.getWorldManager().getWorld().onEnterGameLoop();
        }
    },

    /**
     * WAIT_RECONNECT switches to screen 0 and opens the loading screen's error menu. It has no
     * update or onMessage override, so it does not leave on its own.
     */
    WAIT_RECONNECT() {

        @Override
        public void enter(MedievalFarmGame game) {

            game.setScreen(0);
            game.getLoadingScreen().getErrorMenu().open();
        }
    },

    RECONNECT_INIT() {

        @Override
        public void enter(MedievalFarmGame game) {

            // The two static roadside shop counters are zeroed. VISIT_INIT and VISIT_BACK_HOME
            // report these counters in a visit event before they zero them.
            DataTrackUtilHelper.roadSideShopListing = 0;
            DataTrackUtilHelper.roadSideShopBuy = 0;
            FarmLog.log("GameState : RECONNECT_INIT");

            if(game.hasInit()){

                // The screen switches to 0 only when the game has already been initialised.
                game.setScreen(0);
            }
        }

        @Override
        public void update(MedievalFarmGame game){

            // An initialised game clears its pending send and insert action data and the world,
            // then goes to RECONNECT_GET_GAMEPARAMETER_DATA without the endpoint step. A game that
            // is not set up goes back to GAME_SETUP. A game that is set up but not initialised
            // rejoins the startup chain at GAME_INIT.
            if(game.hasInit()){
                game.getSendActionHelper().clearData();
                game.getInsertActionHelper().clearData();
                game.getWorldManager().getWorld().clear(false);
                game.getGameFSM().changeState(RECONNECT_GET_GAMEPARAMETER_DATA);
            }else if(!game.hasSetup()){
                game.getGameFSM().changeState(GAME_SETUP);
            }else{
                game.getGameFSM().changeState(GAME_INIT);
            }
        }
    },

    /**
     * RECONNECT_GET_GAME_ENDPOINT sends the same request as SERVER_GET_GAME_ENDPOINT, but on reply
     * 15 it moves to the reconnect parameter step.
     */
    RECONNECT_GET_GAME_ENDPOINT() {

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameState : RECONNECT_GET_GAME_ENDPOINT");
            FarmLog.log("GameState : RECONNECT_GET_GAME_ENDPOINT, start getting game endpoint");

            ServerRequestHandler handler = new ServerRequestHandler(game.getServerResponseHandler(),
                    "https://lb.game-server.example/endpoint.json",
                    GameSetting.versionCode,
                    15);

            handler.initForGetEndPoint(33);
            handler.start();
        }

        @Override
        public boolean onMessage(MedievalFarmGame game, Telegram msg) {

            switch (msg.message) {

                case 15:

                    game.getGameFSM().changeState(RECONNECT_GET_GAMEPARAMETER_DATA);
                    break;
            }
            return false;
        }
    },

    /**
     * RECONNECT_GET_GAMEPARAMETER_DATA matches the startup parameter step except for its next
     * state. The two must be changed together.
     */
    RECONNECT_GET_GAMEPARAMETER_DATA(){

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameState : RECONNECT_GET_GAMEPARAMETER_DATA");
            FarmLog.log("GameState : RECONNECT_GET_GAMEPARAMETER_DATA, start getting game parameter data.");

            ServerRequestHandler handler = new ServerRequestHandler(game.getServerResponseHandler(),
                    GameSetting.domain,
                    GameSetting.versionCode,
                    11);

            handler.initForGetGameParameter(17);
            handler.start();
        }

        @Override
        public boolean onMessage(MedievalFarmGame game, Telegram msg) {

            switch (msg.message) {

                case 11:

                    game.getGameFSM().changeState(RECONNECT_GET_USER_DATA);
                    break;

            }

            return false;
        }
    },

    RECONNECT_GET_USER_DATA(){

        @Override
        public void enter(MedievalFarmGame game) {
            FarmLog.log("GameState : RECONNECT_GET_USER_DATA");
            FarmLog.log("GameState : RECONNECT_GET_USER_DATA, start getting user data.");

            ServerRequestHandler handler = new ServerRequestHandler(game.getServerResponseHandler(),
                    GameSetting.domain,
                    GameSetting.versionCode,
                    2);

            // The id priority order here, facebook then google then apple then guest, is copied
            // from SERVER_GET_USER_DATA. Editing one without the other makes startup and reconnect
            // log in differently.
            String get_user_id = GameSetting.user_id;
            String tempLoginType = "";
            boolean isGuestLogin = false;
            if(GameSetting.user_fb_id != null && !GameSetting.user_fb_id.equals("")){

                get_user_id = GameSetting.user_fb_id;
                tempLoginType = "facebook";

            }else if(GameSetting.user_google_id != null && !GameSetting.user_google_id.equals("")){

                get_user_id = GameSetting.user_google_id;
                tempLoginType = "google";
            }else if(GameSetting.user_apple_id != null && !GameSetting.user_apple_id.equals("")){
                get_user_id = GameSetting.user_apple_id;
                tempLoginType = "apple";
            }else{
                isGuestLogin = true;
            }

            handler.initForGetPlayerData(1, get_user_id, GameSetting.android_id, tempLoginType, isGuestLogin);
            handler.start();
        }

        @Override
        public boolean onMessage(MedievalFarmGame game, Telegram msg) {

            switch(msg.message){
                case 2:

                    game.getGameFSM().changeState(RECONNECT_CHECK_HAS_PRIVATE_KEY);
                    break;
            }

            return false;
        }
    },

    /**
     * RECONNECT_CHECK_HAS_PRIVATE_KEY branches on GameSetting.isUserDataHasPrivateKey just as its
     * startup counterpart does, but targets the reconnect key steps.
     */
    RECONNECT_CHECK_HAS_PRIVATE_KEY(){

        @Override
        public void enter(MedievalFarmGame game) {
            FarmLog.log("GameState: RECONNECT_CHECK_HAS_PRIVATE_KEY");

            if(GameSetting.isUserDataHasPrivateKey){

                game.getGameFSM().changeState(RECONNECT_CHECK_PRIVATE_KEY);
            }else{
                game.getGameFSM().changeState(RECONNECT_CREATE_PRIVATE_KEY);
            }
        }
    },

    /**
     * RECONNECT_CREATE_PRIVATE_KEY reuses or creates the local key, saves it and uploads it, then
     * continues into RECONNECT_GET_COMBINED_DATA on reply 18.
     */
    RECONNECT_CREATE_PRIVATE_KEY(){

        @Override
        public void enter(MedievalFarmGame game) {
            FarmLog.log("GameState: RECONNECT_CREATE_PRIVATE_KEY");

            String tempPrivateKey = game.getFileUtil().getPrivateKey();
            if(tempPrivateKey == null || tempPrivateKey.equals("")){
                tempPrivateKey = game.getFileUtil().createPrivateKey();
            }

            game.getFileUtil().savePrivateKey(tempPrivateKey);
            GameSetting.privateKey = tempPrivateKey;

            ServerRequestHandler handler = new ServerRequestHandler(game.getServerResponseHandler(),
                    GameSetting.domain,
                    GameSetting.versionCode,
                    18);

            handler.initForSendPrivateKey(36, GameSetting.user_id, tempPrivateKey);
            handler.start();
        }

        @Override
        public boolean onMessage(MedievalFarmGame game, Telegram msg) {

            switch(msg.message){
                case 18:

                    game.getGameFSM().changeState(RECONNECT_GET_COMBINED_DATA);
                    break;
            }

            return false;
        }
    },

    /**
     * RECONNECT_CHECK_PRIVATE_KEY sends the local key, or "nil", for checking. On reply 16 it uses
     * GameSetting.tempPrivateKeyMatch to choose between combined data and key recovery.
     */
    RECONNECT_CHECK_PRIVATE_KEY(){

        @Override
        public void enter(MedievalFarmGame game) {
            FarmLog.log("GameState: RECONNECT_CHECK_PRIVATE_KEY");

            GameSetting.privateKey = game.getFileUtil().getPrivateKey();

            if(GameSetting.privateKey == null || GameSetting.privateKey.equals("")){
                GameSetting.privateKey = "nil";
            }

            ServerRequestHandler handler = new ServerRequestHandler(game.getServerResponseHandler(),
                    GameSetting.domain,
                    GameSetting.versionCode,
                    16);

            handler.initForGetCheckPrivateKey(34, GameSetting.user_id, GameSetting.privateKey);
            handler.start();
        }

        @Override
        public boolean onMessage(MedievalFarmGame game, Telegram msg) {

            switch(msg.message){
                case 16:

                    if(GameSetting.tempPrivateKeyMatch){
                        game.getGameFSM().changeState(RECONNECT_GET_COMBINED_DATA);
                    }else{
                        game.getGameFSM().changeState(RECONNECT_GET_BACK_PRIVATE_KEY);
                    }
                    break;
            }

            return false;
        }
    },

    /**
     * RECONNECT_GET_BACK_PRIVATE_KEY uses the same fallback order and the same exception handling
     * as SERVER_GET_BACK_PRIVATE_KEY.
     */
    RECONNECT_GET_BACK_PRIVATE_KEY(){

        @Override
        public void enter(MedievalFarmGame game) {
            FarmLog.log("GameState: RECONNECT_GET_BACK_PRIVATE_KEY");

            String tempCacheId = "nil";
            String tempLoginType = "facebook";

            if(GameSetting.isUserDataHasFBId && game.getFacebookUtil().isLoggedIn()){

                tempCacheId = game.getFacebookUtil().getSessionToken();
            }

            if (tempCacheId == null || tempCacheId.equals("") || tempCacheId.equals("nil")) {
                try {
                    if ((GameSetting.STORE == 1 || GameSetting.STORE == 0) && game
                            .getGoogleSignInUtil().hasSignIned()) {
                        tempLoginType = "google";
                        tempCacheId = game.getGoogleSignInUtil().getGoogleId();
                    }
                } catch (Exception exception) {}
            }

            if (tempCacheId == null || tempCacheId.equals("") || tempCacheId.equals("nil")) {
                boolean isAppleSignedIn;
                try {
                    isAppleSignedIn = GameSetting.STORE == 3 && game.getAppleSignInUtil().isSignedIn();
                } catch (Exception exception) {
                    isAppleSignedIn = false;
                }
                if (isAppleSignedIn) {
                    try {
                        tempCacheId = game.getAppleSignInUtil().getAppleId();
                    } catch (Exception exception) {}
                    tempLoginType = "apple";
                }
            }

            ServerRequestHandler handler = new ServerRequestHandler(game.getServerResponseHandler(),
                    GameSetting.domain,
                    GameSetting.versionCode,
                    17);

            handler.initForGetBackPrivateKey(35, tempLoginType, tempCacheId);
            handler.start();
        }

        @Override
        public boolean onMessage(MedievalFarmGame game, Telegram msg) {

            switch(msg.message){
                case 17:

                    game.getGameFSM().changeState(RECONNECT_GET_COMBINED_DATA);
                    break;
            }

            return false;
        }
    },

    /**
     * Unlike its startup counterpart, RECONNECT_GET_COMBINED_DATA does not check isFirstRegister.
     * Reply 3 always goes to RECONNECT_LOAD_ASSET.
     */
    RECONNECT_GET_COMBINED_DATA() {

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameState : RECONNECT_GET_COMBINED_DATA");
            FarmLog.log("GameState : RECONNECT_GET_COMBINED_DATA, start getting user's combined data.");

            ServerRequestHandler handler = new ServerRequestHandler(game.getServerResponseHandler(),
                    GameSetting.domain,
                    GameSetting.versionCode,
                    3);

            boolean isDataFromServer = !game.getServerResponseHandler().getStaticDataFromLocalDir();

            handler.initForGetComninedData(2
                    ,GameSetting.user_id
                    ,game.getServerResponseHandler().get_register_timestamp() + ""
                    ,isDataFromServer);

            handler.start();
        }

        @Override
        public boolean onMessage(MedievalFarmGame game, Telegram msg) {

            switch(msg.message){
                case 3:

                    game.getGameFSM().changeState(RECONNECT_LOAD_ASSET);
                    break;
            }

            return false;
        }
    },

    //重新讀取asset
    RECONNECT_LOAD_ASSET(){

        @Override
        public void enter(MedievalFarmGame game) {
            FarmLog.log("GameState : RECONNECT_LOAD_ASSET");

            // Only sound and music set 0 are queued here, with no graphics pre-load, and update
            // does not set a loading percentage.
            game.getSoundManager().trySetSoundAssets(0, game.getAssetManager().getLibgdxAssetManager());
            game.getMusicManager().trySetMusicAssets(0, game.getAssetManager().getLibgdxAssetManager());
        }

        @Override
        public void update(MedievalFarmGame game){

            // The sound manager is advanced only in frames where the asset manager reported
            // finished, the same && gating used in GAME_LOAD_ASSET.
            boolean isLoadFinished = game.getAssetManager().update(500);
            boolean isSoundLoadFinished = isLoadFinished && game.getSoundManager().update(500);

            if(isLoadFinished && isSoundLoadFinished){
                game.getGameFSM().changeState(RECONNECT_SET_DATA);
            }
        }
    },

    RECONNECT_SET_DATA(){

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameState : RECONNECT_SET_DATA");
            // Touch effects, blueprint holder data, decorator storage, open opposite menus and top
            // menu tweens from the earlier session are cleared before the world is rebuilt.
            TouchEffectTool.getShareInstance().clear();
            game.getWorldManager().getWorldObjectDataBPHolder().clear();
            game.getDataManager().getDynamicDataManager().getDecoratorStorageManager().resetStorage();
            game.getUIManager().closeOppositeMenu();
            game.getUIManager().getTopUIMenu().getTweenEffectTool().clear();

            game.getDataManager().getDynamicDataManager().setCurrentWorldTypye(0);
            // clear(false) runs just before the world objects are added again, so the rebuild
            // starts from a cleared world even if RECONNECT_INIT did not clear it.
            game.getWorldManager().getWorld().clear(false);

            game.getWorldManager().setWorldObject();
            game.getWorldManager().setDefaultWorldObject();
            game.getWorldManager().getWorld().finishAddObjects();
            game.getWorldManager().getWorld().mergeSort(0);
            game.getWorldManager().getWorld().mergeSort(1);
            game.getWorldManager().getWorld().setWorldObjectCanTouch(true);

            game.getDataManager().setData();
            game.getGameManager().setData();
            game.getUIManager().setMenuData();

            // The change to GAME_LOOP is requested before the camera, tutorial and screen calls
            // below. Those calls still run afterwards within this same enter.
            game.getGameFSM().changeState(GAME_LOOP);

            game.getMainScreen().switchBoungingRange(game.getDataManager().getDynamicDataManager().getUserLevel());
            game.getMainScreen().setStaticFarmWorldCamera();
            // Tutorials are removed according to the user level after the reload. Only the
            // reconnect path makes this call.
            game.getGameManager().getTutorialManager().removeTutorialByLevel();
            game.setScreen(1);
        }
    },

    VISIT_INIT() {

        @Override
        public void enter(MedievalFarmGame game) {
            // Tracking is skipped when getDataManager() is null and whenever the current world
            // type is anything other than 1. The counters below are zeroed in every case.
            if(game.getDataManager() != null){
                if(game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 1){
                    game.getDataTrackUtilHelper().getDataTrackUtil().trackVisitOthers(DataTrackUtilHelper.roadSideShopListing, DataTrackUtilHelper.roadSideShopBuy, game.getDataTrackUtilHelper().updateEventUserProperty());
                }
            }

            DataTrackUtilHelper.roadSideShopListing = 0;
            DataTrackUtilHelper.roadSideShopBuy = 0;

            FarmLog.log("GameStateVisit : VISIT_INIT");

            // Pending insert actions are pushed before sendData runs. BUFFER_CLEAR_DATA then waits
            // on hasSendAllAction before it fetches the target world.
            game.getInsertActionHelper().pushData();
            game.getSendActionHelper().sendData();

            game.setScreen(0);
        }

        @Override
        public void update(MedievalFarmGame game){

            // The move to BUFFER_CLEAR_DATA happens on the first update after entry.
            game.getGameFSM().changeState(BUFFER_CLEAR_DATA);
        }
    },

    BUFFER_CLEAR_DATA() {

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameStateVisit : BUFFER_CLEAR_DATA");

            // World type 0 backs up notification time and clears with clear(true). Type 3 disposes
            // the fish world instead of clearing. Any other type, such as 1 when leaving one
            // visited world for another, clears with clear(false).
            int currentWorldType = game.getDataManager().getDynamicDataManager().getCurrentWorldType();
            if(currentWorldType == 0){

                game.getNotificationManager().backupTime();
                game.getWorldManager().getWorld().clear(true);
            }else if(currentWorldType == 3){

                game.getFishWorldManager().disposeFishWorld();
            }else{
                game.getWorldManager().getWorld().clear(false);
            }

            // The timer starts at 20, so the fallback in update fires after a total decrease of
            // more than 200 seconds of frames.
            MedievalFarmGame.shareTimer = 20.0f;
        }

        @Override
        public void update(MedievalFarmGame game){

            MedievalFarmGame.shareTimer -= Gdx.graphics.getDeltaTime();
            // There is no minimum wait: the flow leaves on the first frame in which all actions
            // are reported sent. The back-home steps do enforce a minimum wait.
            if((game.getSendActionHelper().hasSendAllAction() ||
                    MedievalFarmGame.shareTimer < -180.0f)){

                game.getGameFSM().changeState(SERVER_GET_WORLD_DATA);
            }
        }
    },

    SERVER_GET_WORLD_DATA() {

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameStateVisit : SERVER_GET_WORLD_DATA");
            FarmLog.log("GameStateVisit : SERVER_GET_WORLD_DATA, start getting friend world data.");

            ServerRequestHandler handler = new ServerRequestHandler(game.getServerResponseHandler(),
                    GameSetting.domain,
                    GameSetting.versionCode,
                    4);

            // Target world type 1 fetches the friend world at getTargetUserId(). Any other type
            // fetches the fixed NPC world for the current user_id. Both answer with msg.message 4.
            if(game.getGameManager().getTargetWorldType() == 1){

                handler.initForGetFriendWorldData(5,game.getGameManager().getTargetUserId());
            }else {

                // Any target world type other than 1 uses API 6 with the fixed NPC id
                // "default-npc-peter" and the current user_id.
                handler.initForGetNPCWorldData(6, GameSetting.user_id, "default-npc-peter");
            }

            handler.start();
        }

        @Override
        public boolean onMessage(MedievalFarmGame game, Telegram msg) {

            switch(msg.message){

                case 4:

                    // Reply 4 leads on to the asset steps for the fetched world.
                    game.getGameFSM().changeState(VISIT_PRE_SET_ASSET);
                    break;
            }

            return false;
        }
    },

    VISIT_PRE_SET_ASSET(){

        @Override
        public void enter(MedievalFarmGame game) {
            FarmLog.log("GameState : VISIT_PRE_SET_ASSET");

            // The queued assets are the same as in GAME_PRE_SET_ASSET, but the flow continues into
            // VISIT_LOAD_ASSET.
            game.getGraphicLoadHelper().setPreLoadAsset();
            game.getSoundManager().trySetSoundAssets(0, game.getAssetManager().getLibgdxAssetManager());
            game.getMusicManager().trySetMusicAssets(0, game.getAssetManager().getLibgdxAssetManager());
            game.getGameFSM().changeState(VISIT_LOAD_ASSET);
        }

    },

    VISIT_LOAD_ASSET() {

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("VISIT_LOAD_ASSET");
        }

        @Override
        public void update(MedievalFarmGame game){

            // The same && gating as the other load steps applies, and no loading percentage is
            // shown while visiting.
            boolean isLoadFinished = game.getAssetManager().update(500);

            boolean isSoundLoadFinished = isLoadFinished && game.getSoundManager().update(500);

            if(isLoadFinished && isSoundLoadFinished){
                game.getGameFSM().changeState(VISIT_SET_DATA);
            }
        }

    },

    VISIT_SET_DATA() {

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameStateVisit : VISIT_SET_DATA");
            DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();

            // The target world type is set before worldChangedUpdate and before the world objects
            // are rebuilt, so both run with the new type.
            dynamicDataManager.setCurrentWorldTypye(game.getGameManager().getTargetWorldType());
            game.getDataManager().worldChangedUpdate();
            game.getWorldManager().setWorldObject();
            game.getWorldManager().setDefaultWorldObject();
            game.getWorldManager().getWorld().finishAddObjects();
            game.getWorldManager().getWorld().mergeSort(0);
            game.getWorldManager().getWorld().mergeSort(1);
            // Every world object is made untouchable in the visited world. The two general
            // buildings and the train pier below are the only ones touch is turned back on for.
            game.getWorldManager().getWorld().setWorldObjectCanTouch(false);
            game.getUIManager().worldChandedUpdateUI();
            game.getGameManager().worldChangedUpdate();

            World world = game.getWorldManager().getWorld();

            // The world must hold at least one object under each of these two keys. getFirst reads
            // the head of each list, and only that object becomes touchable.
            world.getWorldObjectReferenceList("generalBuilding-02").getFirst().setCanTouch(true);

            world.getWorldObjectReferenceList("generalBuilding-03").getFirst().setCanTouch(true);

            LinkedList<WorldObject> trainTemp = world.getWorldObjectReferenceList("productionbuilding-train");
            // The train block is skipped when the list is null or empty. Otherwise its first
            // element is cast to Pier, so that element must be a Pier.
            if(trainTemp != null && trainTemp.size() > 0){

                // The help icon shows when isFrendNeedHelp reports true for the current user
                // level.
                boolean mIsFriendNeedHelp = dynamicDataManager.getTrainDataManager().isFrendNeedHelp(dynamicDataManager.getUserLevel());
                Pier pier = (Pier) trainTemp.getFirst();
                pier.setisShowIcon(mIsFriendNeedHelp);
                pier.setCanTouch(true);
            }

            game.getGameFSM().changeState(GAME_LOOP);

            // Camera bounds here use user_level from getUserData(1), whereas the home steps use
            // getUserLevel().
            game.getMainScreen().switchBoungingRange(game.getDataManager().getDynamicDataManager().getUserData(1).user_level);
            game.getMainScreen().setStaticFarmWorldCamera();

            game.getMusicManager().playFarmWorldMusic();
            game.getMusicManager().playBirdSound();


            game.setScreen(1);
        }
    },

    VISIT_BACK_HOME() {

        @Override
        public void enter(MedievalFarmGame game) {

            // The visit is tracked only when the data manager exists and the current world type is
            // 1, the same rule as VISIT_INIT.
            if(game.getDataManager() != null){
                if(game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 1){

                    game.getDataTrackUtilHelper().getDataTrackUtil().trackVisitOthers(DataTrackUtilHelper.roadSideShopListing, DataTrackUtilHelper.roadSideShopBuy, game.getDataTrackUtilHelper().updateEventUserProperty());
                }
            }

            DataTrackUtilHelper.roadSideShopListing = 0;
            DataTrackUtilHelper.roadSideShopBuy = 0;

            FarmLog.log("GameStateVisit : VISIT_BACK_HOME");

            game.getInsertActionHelper().pushData();
            game.getSendActionHelper().sendData();

            // The timer is reloaded with 20. update leaves once all actions are sent and the timer
            // is below 18.5, which means at least 1.5 seconds have passed, or unconditionally once
            // it falls below -180.
            MedievalFarmGame.shareTimer = 20.0f;

            game.setScreen(0);
        }

        @Override
        public void update(MedievalFarmGame game){

            MedievalFarmGame.shareTimer -= Gdx.graphics.getDeltaTime();
            // Example: if all actions are sent after 0.4 seconds, the flow still waits until 1.5
            // seconds have passed. If sends never complete, it leaves after about 200 seconds.
            if((game.getSendActionHelper().hasSendAllAction() &&
                    MedievalFarmGame.shareTimer < 18.5f) ||
                    MedievalFarmGame.shareTimer < -180.0f){

                game.getGameFSM().changeState(VISIT_BACK_HOME_SUCCESS);
            }
        }
    },

    VISIT_BACK_HOME_SUCCESS() {

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameStateVisit : VISIT_BACK_HOME_SUCCESS");

            // The visited world is cleared with clear(false), and world type 0 is restored before
            // worldChangedUpdate runs.
            game.getWorldManager().getWorld().clear(false);

            game.getDataManager().getDynamicDataManager().setCurrentWorldTypye(0);
            game.getDataManager().worldChangedUpdate();

            // The home world is restored with resetWorldObject, whereas the startup, reconnect and
            // visit steps call setWorldObject.
            game.getWorldManager().resetWorldObject();
            game.getWorldManager().setDefaultWorldObject();
            game.getWorldManager().getWorld().finishAddObjects();
            game.getWorldManager().getWorld().mergeSort(0);
            game.getWorldManager().getWorld().mergeSort(1);
            game.getWorldManager().getWorld().setWorldObjectCanTouch(true);
            game.getUIManager().worldChandedUpdateUI();

            // Pending messages are handled before the game manager's worldChangedUpdate, and
            // before GAME_LOOP is requested.
            game.getGameManager().handleRedisPendingMessage();
            game.getGameManager().worldChangedUpdate();

            game.getGameFSM().changeState(GAME_LOOP);
            game.getMainScreen().switchBoungingRange(game.getDataManager().getDynamicDataManager().getUserLevel());
            game.getMainScreen().setStaticFarmWorldCamera();

            game.getWorldManager().getWorld().printWorldOBjectSize();

            game.setScreen(1);
        }
    },

    /**
     * POND_VISIT_INIT resets the roadside counters without tracking a visit. It also closes the
     * opposite menu, which VISIT_INIT does not do.
     */
    POND_VISIT_INIT() {

        @Override
        public void enter(MedievalFarmGame game) {

            DataTrackUtilHelper.roadSideShopListing = 0;
            DataTrackUtilHelper.roadSideShopBuy = 0;

            FarmLog.log("GameStateFishPondVisit : POND_VISIT_INIT");

            game.getInsertActionHelper().pushData();
            game.getSendActionHelper().sendData();
            game.getUIManager().closeOppositeMenu();

            game.setScreen(0);
        }

        @Override
        public void update(MedievalFarmGame game){


            // The move to POND_BUFFER_CLEAR_DATA happens on the first update after entry.
            game.getGameFSM().changeState(POND_BUFFER_CLEAR_DATA);
        }
    },

    POND_BUFFER_CLEAR_DATA() {

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameStateFishPondVisit : POND_BUFFER_CLEAR_DATA");
            // Leaving the farm, world type 0, backs up notification time and clears with
            // clear(true). Any other type clears with clear(false). Unlike BUFFER_CLEAR_DATA, this
            // step has no fish world branch.
            boolean isFarmToFish = game.getDataManager().getDynamicDataManager().getCurrentWorldType() == 0;
            if(isFarmToFish){

                game.getNotificationManager().backupTime();
                game.getWorldManager().getWorld().clear(true);
            }else{
                game.getWorldManager().getWorld().clear(false);
            }

            MedievalFarmGame.shareTimer = 20.0f;
        }

        @Override
        public void update(MedievalFarmGame game){

            MedievalFarmGame.shareTimer -= Gdx.graphics.getDeltaTime();
            // The exit rule matches BUFFER_CLEAR_DATA: the flow leaves as soon as all actions are
            // sent, or after more than 200 seconds counted down from 20.
            if((game.getSendActionHelper().hasSendAllAction() ||
                    MedievalFarmGame.shareTimer < -180.0f)){

                game.getGameFSM().changeState(POND_GET_WORLD_DATA);
            }
        }
    },

    POND_GET_WORLD_DATA() {

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameStateFishPondVisit : POND_GET_WORLD_DATA");
            FarmLog.log("GameStateFishPondVisit : POND_GET_WORLD_DATA, start getting Fish world data.");

            // Whether static fish data is still needed is read before the request is built, and it
            // selects the API number below.
            boolean isGetStaticData = game.getDataManager().getFishWorldDataManager().isNeedToGetStaticData();

            ServerRequestHandler handler = new ServerRequestHandler(game.getServerResponseHandler(),
                    GameSetting.domain,
                    GameSetting.versionCode,
                    12);

            // API 19 is used while the fish world data manager still needs static data, and 18
            // otherwise. Both answer with msg.message 12.
            if(isGetStaticData){
                handler.initForGeneralAPI(19,GameSetting.user_id);
            }else {
                handler.initForGeneralAPI(18, GameSetting.user_id);
            }



            handler.start();
        }

        @Override
        public boolean onMessage(MedievalFarmGame game, Telegram msg) {

            switch(msg.message){

                case 12:

                    game.getGameFSM().changeState(POND_PRE_SET_ASSET);
                    break;
            }

            return false;
        }
    },

    POND_PRE_SET_ASSET(){

        @Override
        public void enter(MedievalFarmGame game) {
            FarmLog.log("GameStateFishPondVisit : POND_PRE_SET_ASSET");

            // The pond queues its own asset list through the JSON parser and Gson, and uses sound
            // and music set 1 instead of 0.
            game.getAssetManager().setLoadFishPondAsset(game.getJsonParser(), game.getGson());
            game.getSoundManager().trySetSoundAssets(1, game.getAssetManager().getLibgdxAssetManager());
            game.getMusicManager().trySetMusicAssets(1, game.getAssetManager().getLibgdxAssetManager());
            game.getGameFSM().changeState(POND_LOAD_ASSET);
        }

    },

    POND_LOAD_ASSET() {

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameStateFishPondVisit : POND_LOAD_ASSET");
        }

        @Override
        public void update(MedievalFarmGame game){

            boolean isLoadFinished = game.getAssetManager().update(500);

            boolean isSoundLoadFinished = isLoadFinished && game.getSoundManager().update(500);

            if(isLoadFinished && isSoundLoadFinished){
                game.getGameFSM().changeState(POND_SET_DATA);
            }
        }

    },

    POND_SET_DATA() {

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameStateFishPondVisit : POND_SET_DATA");

            TouchEffectTool.getShareInstance().clear();

            // World type 3 is the type that BUFFER_CLEAR_DATA answers by disposing the fish world.
            game.getDataManager().getDynamicDataManager().setCurrentWorldTypye(3);

            game.getFishWorldManager().createWorld();

            // The bounding range is fixed at 0 here rather than following the user level, and the
            // fish world camera is used.
            game.getMainScreen().switchBoungingRange(0);
            game.getMainScreen().setStaticFishWorldCamera();

            game.getUIManager().createFishWorldUI();
            // The fish book is refreshed after the fish world UI has been created and before
            // worldChangedUpdate runs.
            game.getUIManager().getFishBook().updateFishBook();
            game.getDataManager().worldChangedUpdate();

            game.getUIManager().worldChandedUpdateUI();
            game.getGameManager().worldChangedUpdate();

            game.getMusicManager().playFishPondMusic();
            game.getMusicManager().playFishPondBirdMusic();

            // GAME_LOOP is requested before screen 1 is selected below.
            game.getGameFSM().changeState(GAME_LOOP);

            game.setScreen(1);
        }
    },

    /**
     * POND_BACK_HOME disposes the fish world in enter, right after starting the sends and before
     * waiting for them to finish.
     */
    POND_BACK_HOME() {

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameStateFishPondVisit : POND_BACK_HOME");

            game.getInsertActionHelper().pushData();
            game.getSendActionHelper().sendData();
            game.getFishWorldManager().disposeFishWorld();
            MedievalFarmGame.shareTimer = 20.0f;
            game.setScreen(0);
        }

        @Override
        public void update(MedievalFarmGame game){

            MedievalFarmGame.shareTimer -= Gdx.graphics.getDeltaTime();
            // The wait rule is the same as in VISIT_BACK_HOME: all actions sent and at least 1.5
            // seconds passed, or more than 200 seconds overall.
            if((game.getSendActionHelper().hasSendAllAction() &&
                    MedievalFarmGame.shareTimer < 18.5f) ||
                    MedievalFarmGame.shareTimer < -180.0f){

                game.getGameFSM().changeState(POND_BACK_HOME_ASSET);
            }
        }
    },

    POND_BACK_HOME_ASSET(){

        @Override
        public void enter(MedievalFarmGame game) {
            FarmLog.log("GameStateFishPondVisit : POND_BACK_HOME_ASSET");

            // Sound and music go back to set 0 from the pond's set 1. No graphics are queued, and
            // no loading percentage is shown.
            game.getSoundManager().trySetSoundAssets(0, game.getAssetManager().getLibgdxAssetManager());
            game.getMusicManager().trySetMusicAssets(0, game.getAssetManager().getLibgdxAssetManager());
        }

        @Override
        public void update(MedievalFarmGame game){

            boolean isLoadFinished = game.getAssetManager().update(500);

            boolean isSoundLoadFinished = isLoadFinished && game.getSoundManager().update(500);

            if(isLoadFinished && isSoundLoadFinished){
                game.getGameFSM().changeState(POND_BACK_HOME_SUCCESS);
            }
        }

    },

    POND_BACK_HOME_SUCCESS() {

        @Override
        public void enter(MedievalFarmGame game) {

            FarmLog.log("GameStateFishPondVisit : POND_BACK_HOME_SUCCESS");

            // The home world is rebuilt with the same order as VISIT_BACK_HOME_SUCCESS: clear,
            // restore type 0, reset the objects, sort, handle pending messages, then GAME_LOOP.
            game.getWorldManager().getWorld().clear(false);

            game.getDataManager().getDynamicDataManager().setCurrentWorldTypye(0);
            game.getDataManager().worldChangedUpdate();

            game.getWorldManager().resetWorldObject();
            game.getWorldManager().setDefaultWorldObject();
            game.getWorldManager().getWorld().finishAddObjects();
            game.getWorldManager().getWorld().mergeSort(0);
            game.getWorldManager().getWorld().mergeSort(1);
            game.getWorldManager().getWorld().setWorldObjectCanTouch(true);
            game.getUIManager().worldChandedUpdateUI();

            game.getGameManager().handleRedisPendingMessage();
            game.getGameManager().worldChangedUpdate();

            game.getGameFSM().changeState(GAME_LOOP);

            game.getMainScreen().switchBoungingRange(game.getDataManager().getDynamicDataManager().getUserLevel());
            game.getMainScreen().setStaticFarmWorldCamera();

            game.getWorldManager().getWorld().printWorldOBjectSize();
            // Farm music and bird sound are started again here because POND_SET_DATA switched to
            // the pond music.
            game.getMusicManager().playFarmWorldMusic();
            game.getMusicManager().playBirdSound();
            game.setScreen(1);
        }
    };

    /**
     * Default for any constant that does not override enter: it does nothing on entry.
     */
    @Override
    public void enter(MedievalFarmGame game){

    }

    /**
     * Default update does nothing. States relying on it, such as GAME_LOOP, never advance by
     * polling.
     */
    @Override
    public void update(MedievalFarmGame game){

    }

    /**
     * No constant in this enum overrides exit, so leaving any step runs no cleanup here. The next
     * step's enter has to undo what the previous one set up.
     */
    @Override
    public void exit(MedievalFarmGame game){

    }

    /**
     * Default reply for constants without their own onMessage. GLOBAL is the only constant that
     * returns true.
     */
    @Override
    public boolean onMessage(MedievalFarmGame game, Telegram msg) {

        return false;
    }

}
