/*
 * Serves as the libGDX application root. It builds and owns the game's managers, screens and
 * platform helpers and hands them out through getters. The platform layer injects its utilities
 * with setAPIReference, and then libGDX calls create, which builds the core managers and the game
 * state machine. Later, init builds the data, world, UI and game managers, setup loads the start
 * assets, and the fish-world managers are made on first use. Each frame, render draws the current
 * screen, advances the state machine and drains the event dispatcher. A static, lock-guarded game
 * clock holds server time for timestamps, and pause, resume and reconnect flush pending actions
 * and restart the state machine when needed.
 */
package com.mitetro.game.medievalFarm;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.mitetro.game.UI.UIHolder.ButtonTouchDTListener;
import com.mitetro.game.UI.UIManager;
import com.mitetro.game.UI.item.ItemPool;
import com.mitetro.game.UI.item.MoveableItem;
import com.mitetro.game.UI.menu.ConfirmMenu;
import com.mitetro.game.data.GameParameter;
import com.mitetro.game.data.dataManager.DataManager;
import com.mitetro.game.data.dataManager.FriendBookManager;
import com.mitetro.game.data.dataManager.StaticDataManager;
import com.mitetro.game.fishWorld.FishAnimationEffectManager;
import com.mitetro.game.fishWorld.FishWorldManager;
import com.mitetro.game.fishWorld.FishWorldObjectSetupHelper;
import com.mitetro.game.fishWorld.FishZoneExpansionManager;
import com.mitetro.game.medievalFarm.gameManager.GameManager;
import com.mitetro.game.medievalFarm.gameManager.NotificationManager;
import com.mitetro.game.platformAPI.AdUtil;
import com.mitetro.game.platformAPI.AppleSignInCallBack;
import com.mitetro.game.platformAPI.AppleSignInUtil;
import com.mitetro.game.platformAPI.DataTrackUtil;
import com.mitetro.game.platformAPI.DataTrackUtilHelper;
import com.mitetro.game.platformAPI.FacebookUtil;
import com.mitetro.game.platformAPI.FileUtil;
import com.mitetro.game.platformAPI.GoogleSignInCallBack;
import com.mitetro.game.platformAPI.GoogleSignInUtil;
import com.mitetro.game.platformAPI.IAPUtil;
import com.mitetro.game.platformAPI.MixFuncUtil;
import com.mitetro.game.platformAPI.RemoteConfigUtil;
import com.mitetro.game.platformAPI.SharePreferenceUtil;
import com.mitetro.game.screen.LoadingScreen;
import com.mitetro.game.screen.MainScreen;
import com.mitetro.game.server.serverCommunication.InsertActionHelper;
import com.mitetro.game.server.serverCommunication.PaymentActionHelper;
import com.mitetro.game.server.serverCommunication.SendActionHelper;
import com.mitetro.game.server.serverCommunication.ServerJsonDigester;
import com.mitetro.game.server.serverCommunication.ServerResponseHandler;
import com.mitetro.game.tool.AStarPathFinder;
import com.mitetro.game.tool.CAssetManager;
import com.mitetro.game.tool.CentralEventDispatcher;
import com.mitetro.game.tool.ConvertXYToRCTool;
import com.mitetro.game.tool.FarmLog;
import com.mitetro.game.tool.GraphicLoadHelper;
import com.mitetro.game.tool.GraphicManager;
import com.mitetro.game.tool.LabelManager;
import com.mitetro.game.tool.LanguageHelper;
import com.mitetro.game.tool.MapVersionControl;
import com.mitetro.game.tool.MusicManager;
import com.mitetro.game.tool.ResourceBundleManager;
import com.mitetro.game.tool.ShaderManager;
import com.mitetro.game.tool.SoundManager;
import com.mitetro.game.tool.WorldObjectBuilder;
import com.mitetro.game.tool.effectTool.SpineEffectPool;
import com.mitetro.game.tool.effectTool.TouchEffectTool;
import com.mitetro.game.world.WorldManager;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.worldObject.animalHouse.PetHouse;
import com.mitetro.game.world.worldObject.farmPlot.FarmPlot;
import com.mitetro.game.world.worldObject.obstacle.Obstacle;
import com.mitetro.game.world.worldObject.plant.FruitTree;
import com.mitetro.game.world.worldObject.plant.Nectar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Other classes reach each other through this one object's getters. dispose resets static state in
 * several world and UI classes, so a later instance in the same process starts from their reset
 * values.
 */
public class MedievalFarmGame extends Game {
	public static float shareTimer = 0f;

	/**
	 * Shared by every timestamp method and always used under the class lock. Its time zone is the
	 * JVM default until setCurrentTimeMillis sets it to GMT+08:00, and it keeps that zone from
	 * then on.
	 */
	private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	/**
	 * Read and written through getAllowExitTime and setAllowExitTime, which both hold the class
	 * lock.
	 */
	public static long allowExitTime = 0l;

	//* Used for building up string object.
	public static StringBuilder strBuilder = new StringBuilder(256);

	//* APIs
	private FileUtil fileUtil;
	private IAPUtil iapUtil;
	private FacebookUtil facebookUtil;
	private MixFuncUtil mixFuncUtil;
	private SharePreferenceUtil sharePreferenceUtil;
	private DataTrackUtil dataTrackUtil;
	private AdUtil adUtil;
	private RemoteConfigUtil remoteConfigUtil;
	private AppleSignInUtil appleSignInUtil;
	private GoogleSignInUtil googleSignInUtil;

	//* Managers
	private DefaultStateMachine<MedievalFarmGame, GameState> gameFSM;
	/**
	 * Must be built before graphicManager and musicManager, whose constructors take it or its
	 * wrapped libGDX manager.
	 */
	private CAssetManager assetManager;
	private ResourceBundleManager resourceBundleManager;
	private LabelManager labelManager;
	private CentralEventDispatcher centralEventDispatcher;
	private WorldObjectBuilder worldObjectBuilder;
	private Gson gson;
	private JsonParser jsonParser;
	private ConvertXYToRCTool convertXYToRCTool;
	private MapVersionControl mapVersionControl;
	private ServerJsonDigester serverJsonDigester;
	private AStarPathFinder astarPathFinder;
	private InsertActionHelper insertActionHelper;
	private SendActionHelper sendActionHelper;
	private ServerResponseHandler serverResponseHandler;
	private PaymentActionHelper paymentActionHelper;
	private ItemPool itemPool;
	private SpineEffectPool spineEffectPool;
	private MusicManager musicManager;
	private SoundManager soundManager;
	private NotificationManager notificationManager;
	private GraphicLoadHelper graphicLoadHelper;
	private DataTrackUtilHelper dataTrackUtilHelper;
	private FishWorldObjectSetupHelper fishWorldObjectSetupHelper;
	private GraphicManager graphicManager;
	private WorldManager worldManager;
	private UIManager uiManager;
	private DataManager dataManager;
	private ShaderManager shaderManager;
	private GameManager gameManager;
	private FriendBookManager friendBookManager;
	private FishWorldManager fishWorldManager;
	private FishAnimationEffectManager fishAnimationEffectManager;
	private FishZoneExpansionManager fishZoneExpansionManager;

	// system
	public static final int SCREEN_LOADING = 0;
	public static final int SCREEN_MAIN = 1;
	// screen
	private LoadingScreen loadingScreen;
	private MainScreen mainScreen;
	
	// debug
	private SpriteBatch spriteBatch;
	private BitmapFont fps;
	
	private Date date;
	/**
	 * Device millis at the last pause. A value of 0 means no pause has happened yet, and resume
	 * uses that to skip the timed reconnect.
	 */
	private long pauseTime = 0;
	/**
	 * Set once setup has loaded the start assets, so any later setup call does nothing.
	 */
	private boolean hasSetup = false;
	/**
	 * Set at the end of init. pause, resume and reconnect check it before touching managers that
	 * only init creates.
	 */
	private boolean hasInit = false;
	/**
	 * Server-synced game clock. setCurrentTimeMillis sets it from a server string and
	 * addCurrentTimeMillis advances it, and every access holds the class lock.
	 */
	private static long gameSystemTime; // milliseconds
	private boolean isFirstRegister = false;
	/**
	 * Written by the platform side through a synchronized setter and read under the same instance
	 * lock, so a value set on another thread is seen here.
	 */
	private boolean isPlatformPermissonsGranted = false;

	// situation tool
	private GameSituation gameSituation;
	/**
	 * create sets RUNNING and reconnect sets it again. showNetProblemDialog sets ERROR, which
	 * blocks further error dialogs until the next reconnect. onBackPress acts only while RUNNING.
	 */
	public enum GameSituation {
		RUNNING,
		PAUSE,
		ERROR
	}
	
	/**
	 * setAPIReference must run first, because this method reads sharePreferenceUtil and calls
	 * iapUtil directly, and it passes fileUtil and dataTrackUtil into helpers it constructs.
	 */
	@Override
	public void create() {
		date = new Date();

		// Retrieve migrate Ids from storage
		GameSetting.user_fb_id = sharePreferenceUtil.getSharePreferencesStringValue("user_migrate_fb_id");
		GameSetting.user_google_id = sharePreferenceUtil.getSharePreferencesStringValue("user_migrate_google_id");
		GameSetting.user_apple_id = sharePreferenceUtil.getSharePreferencesStringValue("user_migrate_apple_id");

		// Set locale
		String locale = sharePreferenceUtil.getSharePreferencesStringValue("system_setting_locale");
		String zone = sharePreferenceUtil.getSharePreferencesStringValue("system_setting_locale_zone");
		// Null means nothing was saved, so the GameSetting defaults stay. LanguageHelper is then
		// set from whichever language results.
		if(locale != null) {
			GameSetting.localeLan = locale;
		}
		if(zone != null) {
			GameSetting.localeZone = zone;
		}
		LanguageHelper.setLanguageType(GameSetting.localeLan);

		// Starts in GAME_CREATE with GLOBAL as the global state. render calls update on it every
		// frame, so states take effect from the first frame.
		gameFSM = new DefaultStateMachine<MedievalFarmGame, GameState>(this, GameState.GAME_CREATE);
		gameFSM.setGlobalState(GameState.GLOBAL);
		
		jsonParser = new JsonParser();
		gson = new Gson();
		
		assetManager = new CAssetManager();
		graphicManager = new GraphicManager(this, assetManager);
		convertXYToRCTool = new ConvertXYToRCTool();
		mapVersionControl = new MapVersionControl(convertXYToRCTool);
		
		// These objects receive this instance and reach other managers through its getters.
		// Getters for managers built in init, such as getDataManager or getUIManager, return null
		// until init runs.
		mainScreen = new MainScreen(this);
		loadingScreen = new LoadingScreen(this);
		labelManager = new LabelManager(this);
		resourceBundleManager = new ResourceBundleManager(this, GameSetting.languageType);
		centralEventDispatcher = new CentralEventDispatcher();
		worldObjectBuilder = new WorldObjectBuilder(this);
		insertActionHelper = new InsertActionHelper(this);
		sendActionHelper = new SendActionHelper(this);
		// Gets the injected fileUtil directly, which is another reason setAPIReference has to come
		// before create.
		serverResponseHandler = new ServerResponseHandler(this, fileUtil);
		paymentActionHelper = new PaymentActionHelper(this);
		serverJsonDigester = new ServerJsonDigester(this);
		musicManager = new MusicManager(assetManager.getLibgdxAssetManager());
		soundManager = new SoundManager();
		friendBookManager = new FriendBookManager();
				
		// Link the AI
		centralEventDispatcher.addListener(1, gameFSM);
		// The state machine is registered for each of these message codes, so a message the
		// dispatcher delivers on any of them reaches the current game state. render updates the
		// dispatcher once per frame.
		centralEventDispatcher.addListener(2, gameFSM);
		centralEventDispatcher.addListener(3, gameFSM);
		centralEventDispatcher.addListener(4, gameFSM);
		centralEventDispatcher.addListener(5, gameFSM);
		centralEventDispatcher.addListener(6, gameFSM);
		centralEventDispatcher.addListener(7, gameFSM);
		centralEventDispatcher.addListener(20, gameFSM);
		centralEventDispatcher.addListener(11, gameFSM);
		centralEventDispatcher.addListener(12, gameFSM);
		centralEventDispatcher.addListener(15, gameFSM);
		centralEventDispatcher.addListener(16, gameFSM);
		centralEventDispatcher.addListener(17, gameFSM);
		centralEventDispatcher.addListener(18, gameFSM);
		
		// purchase
		iapUtil.initPurchaseManagerManager(this);

		// Loading
		graphicLoadHelper = new GraphicLoadHelper(this);

		// Data Tracking
		dataTrackUtilHelper = new DataTrackUtilHelper(this, dataTrackUtil);
		
		// FPS
		if(GameSetting.isShowFPS) {
			// The batch and font exist only if isShowFPS was true when create ran. render draws
			// with them whenever the flag is set.
			spriteBatch = new SpriteBatch(10);
			fps = new BitmapFont();
		}

		gameSituation = GameSituation.RUNNING;
	}

	/**
	 * Adds elapsed millis to the game clock under the class lock. For example, a clock at 1,000
	 * advanced by 16 reads 1,016. Apart from setCurrentTimeMillis, this is the only writer of the
	 * clock.
	 */
	public static void addCurrentTimeMillis(int millis) {
		synchronized (MedievalFarmGame.class) {
			MedievalFarmGame.gameSystemTime += millis;
		}
	}

	/**
	 * Returns the server-synced clock, not the device clock. It starts at 0 and holds server time
	 * only after setCurrentTimeMillis parses a server string.
	 */
	public static long currentTimeMillis() {
		synchronized (MedievalFarmGame.class) {
			return MedievalFarmGame.gameSystemTime;
		}
	}

	/**
	 * Formats with the shared format under the class lock, using whatever time zone
	 * setCurrentTimeMillis has set.
	 */
	public String convertToStringTimestamp(long timestamp) {
		// The instance Date is reused rather than allocated per call. Its time is set inside the
		// lock so two callers cannot interleave between setTime and format.
		synchronized (MedievalFarmGame.class) {
			date.setTime(timestamp);
			return MedievalFarmGame.dateFormat.format(date).toString();
		}
	}

	/**
	 * Formats the game clock, not the device clock, in the same yyyy-MM-dd HH:mm:ss pattern that
	 * convertToStringTimestamp uses.
	 */
	public String currentTimeMillisNorForm() {
		// The clock is read under the class lock first. Formatting then happens under the class
		// lock too.
		long currentTime = MedievalFarmGame.currentTimeMillis();
		synchronized (MedievalFarmGame.class) {
			date.setTime(currentTime);
			return MedievalFarmGame.dateFormat.format(date).toString();
		}
	}

	public static long getAllowExitTime() {
		synchronized (MedievalFarmGame.class) {
			return MedievalFarmGame.allowExitTime;
		}
	}

	/**
	 * Formats the game clock and URL-encodes it as UTF-8, so the space becomes + and each colon
	 * becomes %3A. For example, a time part 12:30:05 becomes 12%3A30%3A05. Format.format accepts
	 * the long because it treats any Number as epoch millis. The string empty is returned only
	 * when UTF-8 is reported unsupported.
	 */
	public static String getServerTimeStampStr() {
		synchronized (MedievalFarmGame.class) {
			try {
				String urlEncodedTimeStr = URLEncoder.encode(MedievalFarmGame.dateFormat.format(MedievalFarmGame.currentTimeMillis()), "UTF-8");
				return urlEncodedTimeStr;
			}
			catch (UnsupportedEncodingException e) {
				return "empty";
			}
		}
	}

	public static void setAllowExitTime(long newAllowExitTime) {
		synchronized (MedievalFarmGame.class) {
			allowExitTime = newAllowExitTime;
		}
	}

	/**
	 * Parses a server time string in the yyyy-MM-dd HH:mm:ss pattern as GMT+08:00 time and makes
	 * it the game clock. The zone is set on the shared format before parsing and stays set, so
	 * every later format call in this class also prints GMT+08:00 time. On a parse error the clock
	 * keeps its previous value and only the error is logged.
	 */
	public static void setCurrentTimeMillis(String timeFormatStr) {
		synchronized (MedievalFarmGame.class) {
			MedievalFarmGame.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0800"));
			try {
				Date date = MedievalFarmGame.dateFormat.parse(timeFormatStr);
				MedievalFarmGame.gameSystemTime = date.getTime();

				FarmLog.log("System time(server) : " + MedievalFarmGame.gameSystemTime);
				FarmLog.log("System time(local) : " + System.currentTimeMillis());
				FarmLog.log("System time String : " + timeFormatStr);
				// Logged as server minus device. A positive value means the device clock is behind
				// the server.
				FarmLog.log("System time diff : " + (MedievalFarmGame.gameSystemTime - System.currentTimeMillis()));
			}
			catch (ParseException e) {
				FarmLog.log("Parse SystemTime error : " + e);
				return;
			}
		}
	}

	/**
	 * Requests exit through libGDX, so shutdown goes through the framework's application callbacks
	 * instead of stopping the process directly.
	 */
	public void ExitApplication() {
		Gdx.app.exit();
	}

	/**
	 * Each manager is null-checked because dispose can run before init has built some of them.
	 * Managers and screens are disposed first. Static state is then reset, and finally every
	 * reference is cleared.
	 */
	@Override
	public void dispose() {
		FarmLog.log("Game dispose");

		if(spriteBatch != null) { spriteBatch.dispose(); }
		if(fps != null) { fps.dispose(); }
		// The response handler is moved to state 1 before the managers it works with are disposed.
		if(serverResponseHandler != null) { serverResponseHandler.setState(1); }
		if(gameManager != null) { gameManager.dispose(); }
		if(dataManager != null) { dataManager.dispose(); }
		if(labelManager != null) { labelManager.dispose(); }
		if(resourceBundleManager != null) { resourceBundleManager.dispose(); }
		if(centralEventDispatcher != null) { centralEventDispatcher.clear(); }
		if(soundManager != null) { soundManager.dispose(); }
		if(musicManager != null) { musicManager.dispose(); }
		if(mainScreen != null) { mainScreen.dispose(); }
		if(loadingScreen != null) { loadingScreen.dispose(); }
		if(assetManager != null) { assetManager.dispose(); }
		// Static fields in these classes would otherwise survive into a new game instance in the
		// same process.
		MoveableItem.resetStaticVariable();
		TouchEffectTool.resetStaticVariable();
		WorldObject.resetStaticVariable();
		FarmPlot.resetStaticVariable();
		Obstacle.resetStaticVariable();
		FruitTree.resetStaticVariable();
		Nectar.resetStaticVariable();
		PetHouse.resetStaticVariable();
		ButtonTouchDTListener.reset();
		
		// Clearing these references lets the platform utilities and managers be collected even
		// while this object itself is still referenced.
		fileUtil = null;
		mixFuncUtil = null;
		facebookUtil = null;
		sharePreferenceUtil = null;
		iapUtil = null;
		dataTrackUtil = null;
		dataTrackUtilHelper = null;
		gameFSM = null;
		assetManager = null;
		loadingScreen = null;
		mainScreen = null;
		labelManager = null;
		resourceBundleManager = null;
		centralEventDispatcher = null;
		worldObjectBuilder = null;
		gson = null;
		jsonParser = null;
		convertXYToRCTool = null;
		mapVersionControl = null;
		serverJsonDigester = null;
		astarPathFinder = null;
		itemPool = null;
		spineEffectPool = null;
		musicManager = null;
		soundManager = null;
		notificationManager = null;
		graphicManager = null;
		worldManager = null;
		uiManager = null;
		dataManager = null;
		shaderManager = null;
		gameManager = null;
		friendBookManager = null;
		
		// Runs after the screens were disposed and the fields cleared. The Game base class hides
		// the current screen and then holds no screen.
		setScreen(null);
	}

	/**
	 * Returns false when the language is null or the user level is below 8. Otherwise it reads the
	 * per-language, per-store promo flag from static game parameters and returns true only when
	 * that flag equals 1. For example, language de with STORE 1 and PROMO_GOOGLE_DE set to 1 gives
	 * true, while the same setup at level 7 returns false without reading any parameter.
	 */
	public boolean doNeedPromotion() {
		String lan = GameSetting.language;
		
		if(lan == null) return false;
		
		// This call needs init to have run, because getDataManager returns null before that.
		if(getDataManager().getDynamicDataManager().getUserLevel() < 8) return false;

		GameParameter gameParameter = getDataManager().getStaticDataManager().getGameParameter();

		// Each language has one flag per store value, and only STORE values 3 and 1 have flags.
		// Any other store value falls through to the final false.
		if(lan.equals("ar")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_AR.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_AR.getAsInt() == 1;
		}
		else if(lan.equals("cs")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_CS.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_CS.getAsInt() == 1;
		}
		else if(lan.equals("da")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_DA.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_DA.getAsInt() == 1;
		}
		else if(lan.equals("de")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_DE.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_DE.getAsInt() == 1;
		}
		else if(lan.equals("en")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_EN.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_EN.getAsInt() == 1;
		}
		else if(lan.equals("es")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_ES.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_ES.getAsInt() == 1;
		}
		else if(lan.equals("fr")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_FR.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_FR.getAsInt() == 1;
		}
		else if(lan.equals("hu")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_HU.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_HU.getAsInt() == 1;
		}
		else if(lan.equals("in")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_IN.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_IN.getAsInt() == 1;
		}
		else if(lan.equals("it")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_IT.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_IT.getAsInt() == 1;
		}
		else if(lan.equals("ja")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_JA.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_JA.getAsInt() == 1;
		}
		else if(lan.equals("ko")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_KO.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_KO.getAsInt() == 1;
		}
		else if(lan.equals("ms")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_MS.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_MS.getAsInt() == 1;
		}
		else if(lan.equals("nb")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_NB.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_NB.getAsInt() == 1;
		}
		else if(lan.equals("nl")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_NL.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_NL.getAsInt() == 1;
		}
		else if(lan.equals("pl")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_PL.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_PL.getAsInt() == 1;
		}
		else if(lan.equals("pt")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_PT.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_PT.getAsInt() == 1;
		}
		else if(lan.equals("ru")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_RU.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_RU.getAsInt() == 1;
		}
		else if(lan.equals("sk")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_SK.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_SK.getAsInt() == 1;
		}
		else if(lan.equals("sv")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_SV.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_SV.getAsInt() == 1;
		}
		else if(lan.equals("th")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_TH.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_TH.getAsInt() == 1;
		}
		else if(lan.equals("tr")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_TR.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_TR.getAsInt() == 1;
		}
		else if(lan.equals("vi")) {
			if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_VI.getAsInt() == 1;
			else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_VI.getAsInt() == 1;
		}
		else if(lan.equals("zh")) {
			// Chinese splits on the saved zone. Only exactly CN uses the ZH_CN flags, and any
			// other zone, including null, uses the ZH_TW flags.
			if(GameSetting.localeZone != null && GameSetting.localeZone.equals("CN")) {
				if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_ZH_CN.getAsInt() == 1;
				else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_ZH_CN.getAsInt() == 1;
			}
			else {
				if(GameSetting.STORE == 3) return gameParameter.PROMO_APPLE_ZH_TW.getAsInt() == 1;
				else if(GameSetting.STORE == 1) return gameParameter.PROMO_GOOGLE_ZH_TW.getAsInt() == 1;
			}
		}

		// Reached for languages not listed above and for listed languages when STORE is neither 3
		// nor 1.
		return false;
	}
	
	public AStarPathFinder getAStarPathFinder() {
		return astarPathFinder;
	}

	public AdUtil getAdUtil() {
		return adUtil;
	}

	public AppleSignInUtil getAppleSignInUtil() {
		return appleSignInUtil;
	}

	public CAssetManager getAssetManager() {
		return assetManager;
	}

	public CentralEventDispatcher getCentalEventDispatcher() {
		return centralEventDispatcher;
	}
	
	public ConvertXYToRCTool getConvertXYToRCTool() {
		return convertXYToRCTool;
	}
	
	/**
	 * Null until init, like the other managers init builds.
	 */
	public DataManager getDataManager() {
		return dataManager;
	}
	
	public DataTrackUtilHelper getDataTrackUtilHelper() {
		return dataTrackUtilHelper;
	}
	
	public FacebookUtil getFacebookUtil() {
		return facebookUtil;
	}
	
	public FileUtil getFileUtil() {
		return fileUtil;
	}

	/**
	 * The four fish-world objects are created lazily on the first getter call and kept after that.
	 * They are not built in create or init.
	 */
	public FishAnimationEffectManager getFishAnimationEffectManager() {
		if(fishAnimationEffectManager == null) { fishAnimationEffectManager = new FishAnimationEffectManager(this); }
		return fishAnimationEffectManager;
	}

	/**
	 * reconnect disposes the fish world only if this getter has already created the manager.
	 */
	public FishWorldManager getFishWorldManager() {
		if(fishWorldManager == null) { fishWorldManager = new FishWorldManager(this); }
		return fishWorldManager;
	}

	public FishWorldObjectSetupHelper getFishWorldObjectSetupHelper() {
		if(fishWorldObjectSetupHelper == null) { fishWorldObjectSetupHelper = new FishWorldObjectSetupHelper(this); }
		return fishWorldObjectSetupHelper;
	}

	public FishZoneExpansionManager getFishZoneExpansionManager() {
		if(fishZoneExpansionManager == null) { fishZoneExpansionManager = new FishZoneExpansionManager(this); }
		return fishZoneExpansionManager;
	}

	public FriendBookManager getFriendBookManager() {
		return friendBookManager;
	}
	
	public DefaultStateMachine<MedievalFarmGame, GameState> getGameFSM() {
		return gameFSM;
	}
	
	public GameManager getGameManager() {
		return gameManager;
	}

	public GoogleSignInUtil getGoogleSignInUtil() {
		return googleSignInUtil;
	}

	public GraphicLoadHelper getGraphicLoadHelper() {
		return graphicLoadHelper;
	}
	
	public GraphicManager getGraphicManager() {
		return graphicManager;
	}
	
	public Gson getGson() {
		return gson;
	}
	
	public IAPUtil getIAPUtil() {
		return iapUtil;
	}
	
	public InsertActionHelper getInsertActionHelper() {
		return insertActionHelper;
	}
	
	public ItemPool getItemPool() {
		return itemPool;
	}
	
	public JsonParser getJsonParser() {
		return jsonParser;
	}
	
	public LabelManager getLabelManager() {
		return labelManager;
	}
	
	public LoadingScreen getLoadingScreen() {
		return loadingScreen;
	}
	
	public MainScreen getMainScreen() {
		return mainScreen;
	}
	
	public MapVersionControl getMapVersionControl() {
		return mapVersionControl;
	}
	
	public MixFuncUtil getMixFuncUtil() {
		return mixFuncUtil;
	}
	
	public MusicManager getMusicManager() {
		return musicManager;
	}
	
	public NotificationManager getNotificationManager() {
		return notificationManager;
	}
	
	public PaymentActionHelper getPaymentActionHelper() {
		return paymentActionHelper;
	}
	
	public RemoteConfigUtil getRemoteConfigUtil() {
		return remoteConfigUtil;
	}

	public ResourceBundleManager getResourceBundleManager() {
		return resourceBundleManager;
	}
	
	public SendActionHelper getSendActionHelper() {
		return sendActionHelper;
	}
	
	public ServerJsonDigester getServerJsonDigester() {
		return serverJsonDigester;
	}
	
	public ServerResponseHandler getServerResponseHandler() {
		return serverResponseHandler;
	}
	
	public ShaderManager getShaderManager() {
		return shaderManager;
	}

	public SharePreferenceUtil getSharePreferenceUtil() {
		return sharePreferenceUtil;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}
	
	public SpineEffectPool getSpineEffectPool() {
		return spineEffectPool;
	}
	
	public UIManager getUIManager() {
		return uiManager;
	}
	
	public WorldManager getWorldManager() {
		return worldManager;
	}
	
	public WorldObjectBuilder getWorldObjectBuilder() {
		return worldObjectBuilder;
	}

	/**
	 * Clears the registering flag first for every code, so another attempt can start. Code 1 with
	 * isTurnOffFacebook true offers a migration dialog. Code 1 otherwise signs out and shows the
	 * account-used message. Code 2 signs out and shows the account-change message. Any other code
	 * marks Apple connected if signed in and records that the user has an Apple id.
	 */
	public void handleAppleIdRegisterCallback(int code) {
		GameSetting.isRegisteringAppleId = false;
		if (code == 1) {
			if (GameSetting.isTurnOffFacebook()) {
				ConfirmMenu.ButtonCallback signInCallback = new ConfirmMenu.ButtonCallback() {
					@Override
					public void confirm() {
						// Sign-in is checked again when the player confirms, and if it has lapsed
						// the tap does nothing. Otherwise the Facebook migrate id is blanked and
						// the Apple id is saved in both preferences and GameSetting, so create
						// restores it on the next start. A migrate action for the current user is
						// then queued, and the game reconnects.
						if (appleSignInUtil.isSignedIn()) {
							getSharePreferenceUtil().editSharePreferences("user_migrate_fb_id", "");
							String appleId = appleSignInUtil.getAppleId();
							getSharePreferenceUtil().editSharePreferences("user_migrate_apple_id", appleId);
							GameSetting.user_apple_id = appleId;
							getInsertActionHelper().insertMigrateAction(GameSetting.user_id, GameSetting.android_id);
							reconnect();
						}
					}
				};

				// Declining the migration signs out and marks Apple as disconnected, leaving the
				// current account in place.
				ConfirmMenu.ButtonCallback cancelCallback = new ConfirmMenu.ButtonCallback() {
					@Override
					public void confirm() {
						GameSetting.isAppleConnected = false;
						appleSignInUtil.signOut();
					}
				};

				String title = MedievalFarmGame.this.getResourceBundleManager().getString("ui.farm.migrateApple.alter");
				String message = MedievalFarmGame.this.getResourceBundleManager().getString("ui.farm.migrateApple.messageOne");
				String btnLable1 = MedievalFarmGame.this.getResourceBundleManager().getString("ui.farm.migrateApple.yes");
				String btnLable2 = MedievalFarmGame.this.getResourceBundleManager().getString("ui.farm.migrateApple.no");
				MedievalFarmGame.this.getUIManager().getConfirmMenu().openWidthData(signInCallback, cancelCallback,
						title, message, btnLable1, btnLable2, true);
			} else {
				// No migration is offered on this path. The session is dropped, and the
				// four-argument dialog, with null callbacks, only shows the message.
				GameSetting.isAppleConnected = false;
				this.appleSignInUtil.signOut();
				String title = MedievalFarmGame.this.getResourceBundleManager().getString("appleLogin.title");
				String message = MedievalFarmGame.this.getResourceBundleManager().getString("ui.farm.apple.account.used");
				MedievalFarmGame.this.getUIManager().getConfirmMenu().openWidthData(null, null, title, message);
			}
		} else if (code == 2) {
			MedievalFarmGame.this.getAppleSignInUtil().signOut();
			GameSetting.isAppleConnected = false;
			String title = MedievalFarmGame.this.getResourceBundleManager().getString("appleLogin.title");
			String message = MedievalFarmGame.this.getResourceBundleManager().getString("ui.farm.apple.account.change");
			MedievalFarmGame.this.getUIManager().getConfirmMenu().openWidthData(null, null, title, message);
		} else {
			// setHasAppleId(true) runs even when the util reports no sign-in. Only the connected
			// flag depends on isSignedIn.
			if (this.appleSignInUtil.isSignedIn()) {
				GameSetting.isAppleConnected = true;
			}
			getDataManager().getDynamicDataManager().setHasAppleId(true);
		}
	}

	/**
	 * Follows the same code handling as the Apple handler, using the Google sign-in util, the
	 * user_migrate_google_id preference and the Google message keys.
	 */
	public void handleGoogleIdRegisterCallback(int code) {
		GameSetting.isRegisteringGoogleId = false;
		if(code == 1) {
			if(GameSetting.isTurnOffFacebook()) {
				ConfirmMenu.ButtonCallback signInCallback = new ConfirmMenu.ButtonCallback() {
					@Override
					public void confirm() {
						// Confirm only acts if Google still reports a sign-in. It then blanks the
						// Facebook migrate id, saves the Google id, queues the migrate action and
						// reconnects.
						if(googleSignInUtil.hasSignIned()) {
							getSharePreferenceUtil().editSharePreferences("user_migrate_fb_id", "");
							String googleId = googleSignInUtil.getGoogleId();
							getSharePreferenceUtil().editSharePreferences("user_migrate_google_id", googleId);
							GameSetting.user_google_id = googleId;
							getInsertActionHelper().insertMigrateAction(GameSetting.user_id, GameSetting.android_id);
							reconnect();
						}
					}
				};

				ConfirmMenu.ButtonCallback cancelCallback = new ConfirmMenu.ButtonCallback() {
					@Override
					public void confirm() {
						GameSetting.isGoogleConnected = false;
						googleSignInUtil.signOut();
					}
				};

				String title = MedievalFarmGame.this.getResourceBundleManager().getString("ui.farm.migrateGoogle.alter");
				String message = MedievalFarmGame.this.getResourceBundleManager().getString("ui.farm.migrateGoogle.messageOne");
				String btnLable1 = MedievalFarmGame.this.getResourceBundleManager().getString("ui.farm.migrateGoogle.yes");
				String btnLable2 = MedievalFarmGame.this.getResourceBundleManager().getString("ui.farm.migrateGoogle.no");
				MedievalFarmGame.this.getUIManager().getConfirmMenu().openWidthData(signInCallback, cancelCallback,
						title, message, btnLable1, btnLable2, true);
			}
			else {
				// Without migration the Google session is dropped and a message-only dialog
				// explains that the account is already used.
				GameSetting.isGoogleConnected = false;
				this.googleSignInUtil.signOut();
				String title = MedievalFarmGame.this.getResourceBundleManager().getString("googleLogin.title");
				String message = MedievalFarmGame.this.getResourceBundleManager().getString("ui.farm.google.account.used");
				MedievalFarmGame.this.getUIManager().getConfirmMenu().openWidthData(null, null, title, message);
			}
		}
		else if(code == 2) {
			MedievalFarmGame.this.getGoogleSignInUtil().signOut();
			GameSetting.isGoogleConnected = false;
			String title = MedievalFarmGame.this.getResourceBundleManager().getString("googleLogin.title");
			String message = MedievalFarmGame.this.getResourceBundleManager().getString("ui.farm.google.account.change");
			MedievalFarmGame.this.getUIManager().getConfirmMenu().openWidthData(null, null, title, message);
		}
		else {
			// As in the Apple handler, the has-id flag is set whether or not the util still
			// reports a sign-in.
			if(this.googleSignInUtil.hasSignIned()) {
				GameSetting.isGoogleConnected = true;
			}
			getDataManager().getDynamicDataManager().setHasGoogleId(true);
		}
	}

	public boolean hasInit() {
		return hasInit;
	}
	
	public boolean hasSetup() {
		return hasSetup;
	}
	
	/**
	 * Runs after create, because it calls generalSetup on the graphicManager that create built.
	 * System settings are loaded first, and the data manager is initialised before the world, UI,
	 * shader, game and notification managers are constructed. hasInit is set only after all of
	 * them exist, so code that checks it can use them.
	 */
	public void init() {
		GameSetting.initSystemSetting(this);

		astarPathFinder = new AStarPathFinder(this);
		itemPool = new ItemPool(this);
		spineEffectPool = new SpineEffectPool(this);
		graphicManager.generalSetup();
		
		dataManager = new DataManager(this);
		dataManager.init();
		worldManager = new WorldManager(this);
		uiManager = new UIManager(this);
		shaderManager = new ShaderManager(this);
		gameManager = new GameManager(this);
		notificationManager = new NotificationManager(this);

		this.hasInit = true;
	}

	public boolean isFirstRegister() {
		return isFirstRegister;
	}

	public boolean isPlatformPermissionsGranted() {
		synchronized (this) {
			return isPlatformPermissonsGranted;
		}
	}

	public void onBackPress() {
		try {
			// Acts only while RUNNING and off the loading screen. Queued actions are pushed and
			// sent first. Each press then closes the top open menu, and when no menu is open it
			// opens the exit menu.
			if (gameSituation == GameSituation.RUNNING && getScreen() != loadingScreen) {
				// One null check covers both helpers, because create builds them together.
				if (insertActionHelper != null) {
					insertActionHelper.pushData();
					sendActionHelper.sendData();
				}
				// uiManager is null before init, so a back press that early only flushes actions.
				if (uiManager != null) {
					if (uiManager.hasOpenedMenu()) {
						uiManager.closeTopOpeningMenu();
					} else {
						uiManager.getExitMenu().open();
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Records the device time for the background check in resume. It then starts notifications,
	 * pauses the game and data managers, saves settings only after init, and flushes queued
	 * actions. If some actions remain unsent, the send helper is handed to a platform service to
	 * keep sending while the app is paused.
	 */
	@Override
	public void pause() {
		super.pause();
		FarmLog.log("Game Pause");
		
		pauseTime = System.currentTimeMillis();

		if(notificationManager != null) { notificationManager.startNotification(); }
		if(gameManager != null) { gameManager.pause(); }
		if(dataManager != null) { dataManager.pause(); }
		if(hasInit) { GameSetting.saveSystemSetting(this); }
		if(insertActionHelper != null) {
			insertActionHelper.pushData();
			sendActionHelper.sendData();
			if(!sendActionHelper.hasSendAllAction()) { mixFuncUtil.startActionService(sendActionHelper); }
		}
		// The gc call is only a hint to the JVM and may do nothing.
		System.gc();
	}
	
	/**
	 * Before init, only the state change and the situation reset run, since dataManager does not
	 * exist yet. Setting RUNNING here is what lets showNetProblemDialog show a new error if the
	 * reconnect fails again.
	 */
	public void reconnect() {
		if(this.hasInit) {
			// World type 3 is the fish world
			if(dataManager.getDynamicDataManager().getCurrentWorldType() == 3) {
				if(fishWorldManager != null) { fishWorldManager.disposeFishWorld(); }
			}
			// Refreshes the remote config cache on every reconnect after init, before the state
			// machine restarts.
			remoteConfigUtil.updateCachedData();
		}
		// Switching to RECONNECT_INIT hands control to the state machine, which render updates on
		// the next frame.
		gameFSM.changeState(GameState.RECONNECT_INIT);
		gameSituation = GameSituation.RUNNING;
	}
	
	@Override
	public void render() {
		// The base class renders the current screen first. State machine and dispatcher updates
		// come after it, so their changes show from the next frame.
		super.render();
		gameFSM.update();
		centralEventDispatcher.update();
		
		// Drawn after the screen so the counter sits on top, centred horizontally and 20 pixels
		// from the bottom.
		if(GameSetting.isShowFPS) {
			spriteBatch.begin();
			fps.draw(spriteBatch, "FPS: " + Gdx.graphics.getFramesPerSecond(), Gdx.graphics.getWidth() / 2, 20);
			spriteBatch.end();
		}
	}

	@Override
	public void resume() {
		super.resume();
		FarmLog.log("Game Resume");
		
		// Because && binds before ||, a reconnect happens when the background time exceeds 240000
		// ms and a pause was recorded, or whenever the platform reports one is needed. For
		// example, a pause at 1,000,000 and a resume at 1,300,000 gives 300,000, which is above
		// the limit.
		long currentTime = System.currentTimeMillis();
		// If the app stayed in the background longer than 4 min, reconnect
		if((currentTime - pauseTime) > 240000L && pauseTime != 0 ||
				mixFuncUtil.isNeedReconnectAfterPause()) {
			reconnect();
		}
		else {
			// After a short pause nothing is reloaded, and only the game manager resumes, once
			// init has run.
			if(this.hasInit) {
				if(gameManager != null) { gameManager.resume(); }
			}
		}
	}
	
	/**
	 * Must run before create, which reads the preference util and initialises purchases with these
	 * references.
	 */
	public void setAPIReference(MixFuncUtil mixFuncUtil, FileUtil fileUtil, FacebookUtil facebookUtil,
			SharePreferenceUtil sharePreferenceUtil, IAPUtil iapUtil, DataTrackUtil dataTrackUtil,
			AdUtil adUtil, RemoteConfigUtil remoteConfigUtil, AppleSignInUtil appleSignInUtil,
			GoogleSignInUtil googleSignInUtil) {
		this.mixFuncUtil = mixFuncUtil;
		this.fileUtil = fileUtil;
		this.facebookUtil = facebookUtil;
		this.sharePreferenceUtil = sharePreferenceUtil;
		this.iapUtil = iapUtil;
		this.dataTrackUtil = dataTrackUtil;
		this.adUtil = adUtil;
		this.remoteConfigUtil = remoteConfigUtil;
		this.appleSignInUtil = appleSignInUtil;
		this.googleSignInUtil = googleSignInUtil;
	}

	public void setIsFirstRegister(boolean param) {
		this.isFirstRegister = param;
	}

	public void setPlatformPermissionsGranted(boolean isGranted) {
		synchronized (this) {
			this.isPlatformPermissonsGranted = isGranted;
		}
	}

	/**
	 * Switches only when the target differs, because Game.setScreen would otherwise hide and show
	 * the same screen again. Any value other than SCREEN_LOADING selects the main screen.
	 */
	public void setScreen(int screen) {
		switch(screen) {
		case SCREEN_LOADING:
			if(getScreen() != loadingScreen) {
				super.setScreen(loadingScreen);
			}
			
			// Closes the loading screen's error menu on every call, even if that screen was
			// already showing, so going back to loading after an error hides it.
			loadingScreen.getErrorMenu().close();
			break;
		default:
			if(getScreen() != mainScreen) {
				super.setScreen(mainScreen);
			}
			
			break;
		}
	}
	
	/**
	 * Does its work once, guarded by hasSetup, so repeated calls do not reload the start assets.
	 */
	public void setup() {
		if(hasSetup == false) {
			assetManager.loadStartGameAssets();
			labelManager.initialSetting();
			graphicManager.startGameSetup();
			hasSetup = true;
		}	
	}

	/**
	 * STORE values 0 and 1 use Google sign-in, and 3 uses Apple sign-in. Only a successful sign-in
	 * passes its token and email to the insert helper for registration. For any other store value,
	 * confirming does nothing and the dialog texts stay empty.
	 */
	public void showAuthLogInEncourageDialog() {
		ConfirmMenu.ButtonCallback buttonCallback = new ConfirmMenu.ButtonCallback() {
			@Override
			public void confirm() {
				switch (GameSetting.STORE) {
					case 1:
					case 0:
						googleSignInUtil.signIn(new GoogleSignInCallBack() {

							@Override
							public void signInCallBack(boolean isSucceeded, String idToken, String email) {
								if (isSucceeded) {
									getInsertActionHelper().handleGoogleIdRegister(idToken, email);
								}
							}
						});
						break;
					case 3:
						appleSignInUtil.signIn(new AppleSignInCallBack() {
							@Override
							public void signInCallBack(boolean isSucceeded, String token, String email) {
								if (isSucceeded) {
									getInsertActionHelper().handleAppleIdRegister(token, email);
								}
							}

							@Override
							public void checkHasAuthorizedIdCallBack(boolean isAuthorized) {
							}
						});
						break;
				}
			}
		};

		String title = "";
		String message = "";
		String okBtnLabel = "";

		switch (GameSetting.STORE){
			case 1:
			case 0:
				title = getResourceBundleManager().getString("googleLogin.title");
				message = getResourceBundleManager().getString("googleLogin.message");
				okBtnLabel = getResourceBundleManager().getString("googleLogin.ok");
				break;
			case 3:
				title = getResourceBundleManager().getString("appleLogin.title");
				message = getResourceBundleManager().getString("appleLogin.message");
				okBtnLabel = getResourceBundleManager().getString("appleLogin.ok");
				break;
		}

		// Opens the dialog with only a confirm callback. The second button's label is empty and
		// the final argument is false.
		getUIManager().getConfirmMenu().openWidthData(buttonCallback, null, title, message, okBtnLabel, "", false);
	}
	
	/**
	 * Only the first call per error does anything. Repeat calls return at once until reconnect
	 * sets RUNNING again. The message is looked up per code, and codes not listed use the
	 * code-above-110 text, while 110 also appends the maintenance time. The first button reads
	 * reconnect unless the code has its own label, and the second always reads exit.
	 */
	public void showNetProblemDialog(int code) {
		if(gameSituation == GameSituation.ERROR) return;
		gameSituation = GameSituation.ERROR;
		
		String dialogStr = "";
		switch (code) {
		case 100: // update
			dialogStr = resourceBundleManager.getString("server.error.code-100");
			break;
		case 101:
			dialogStr = resourceBundleManager.getString("server.error.code-101");
			break;
		case 110: // server is under maintenance
			dialogStr = resourceBundleManager.getString("server.error.code-110");
			dialogStr += "\n" + StaticDataManager.getServerMaintainTimeStr(this);
			break;
		case 102:
			dialogStr = resourceBundleManager.getString("server.error.code-102");
			break;
		case 89:
			dialogStr = resourceBundleManager.getString("server.error.code-89");
			break;
		case 9999:
			dialogStr = resourceBundleManager.getString("server.error.code-9999");
			break;
		case 109999:
			dialogStr = resourceBundleManager.getString("server.error.code-109999");
			break;
		case 119999:
			dialogStr = resourceBundleManager.getString("server.error.code-119999");
			break;
		case 129999:
			dialogStr = resourceBundleManager.getString("server.error.code-129999");
			break;
		case 139999: // Account deletion
			dialogStr = resourceBundleManager.getString("server.error.code-139999");
			break;
		case 149999:
			dialogStr = resourceBundleManager.getString("server.error.code-149999");
			break;
		default:
			dialogStr = resourceBundleManager.getString("server.error.code-above-110");
			break;
		}

		// The returned string is not stored.
		resourceBundleManager.getString("normalPhase.farmName");
		String btLabel;
		String exBtLabel;
		if (code == 100) {
			btLabel = resourceBundleManager.getString("normalPhase.update");
			exBtLabel = resourceBundleManager.getString("normalPhase.exit");
		} else if (code == 109999) {
			btLabel = resourceBundleManager.getString("ui.settingMenu.mainPanel.facebookCon");
			exBtLabel = resourceBundleManager.getString("normalPhase.exit");
		} else if (code == 119999) {
			btLabel = resourceBundleManager.getString("ui.settingMenu.mainPanel.googleCon");
			exBtLabel = resourceBundleManager.getString("normalPhase.exit");
		} else if (code == 129999) {
			btLabel = resourceBundleManager.getString("ui.settingMenu.appleSignIn");
			exBtLabel = resourceBundleManager.getString("normalPhase.exit");
		} else if (code == 139999) /* Account deletion */{
			btLabel = resourceBundleManager.getString("ui.settingMenu.aboutGame.cancelDeletion");
			exBtLabel = resourceBundleManager.getString("normalPhase.exit");
		} else {
			btLabel = resourceBundleManager.getString("normalPhase.reconnect");
			exBtLabel = resourceBundleManager.getString("normalPhase.exit");
		}
		
		// The state machine is moved to WAIT_RECONNECT before the loading screen's error menu is
		// filled with the code, labels, message and account-delete expiry time. That expiry time
		// is passed for every code.
		gameFSM.changeState(GameState.WAIT_RECONNECT);
		
		loadingScreen.getErrorMenu().setErrorCode(code);
		loadingScreen.getErrorMenu().setBtText(btLabel, exBtLabel);
		loadingScreen.getErrorMenu().setMessage(dialogStr);
		loadingScreen.getErrorMenu().setExpireTime(GameSetting.accountDeleteExpireTime);
	}

	/**
	 * Matching is case-sensitive. For example, gold_coin_pack is tracked as coin, while Coin_pack
	 * is tracked as diamond. The event's user properties are rebuilt through
	 * updateEventUserProperty on every call.
	 */
	public void trackPaymentData(String packageName, float price, String currency, String transactionId) {
		// Any package that is not a coin package is tracked as "diamond"
		String itemType = "";
		if(packageName.contains("coin")) {
			itemType = "coin";
		}
		else {
			itemType = "diamond";
		}

		dataTrackUtilHelper.getDataTrackUtil().trackRevenue(packageName, itemType, currency, 
				transactionId, price, dataTrackUtilHelper.updateEventUserProperty());
	}
}
