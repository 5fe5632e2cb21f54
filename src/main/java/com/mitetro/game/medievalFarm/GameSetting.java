/*
 * Holds the game's shared configuration and lookup tables as static members. These cover store
 * selection, server and store links, account and session state, display metrics, the virtual
 * viewport, the world grid, and integer ID constants for characters, items, buildings, machines,
 * products, nature, obstacles, plants, vehicles and decorations. Other code reads and assigns the
 * public static fields directly, so every value is shared by all callers. obstaclesData lists the
 * starting obstacles as five-int rows: type constant, ID, column, row, and a last value that is 1
 * in every row; columns run 2–57 and rows 4–55, inside the 60 by 70 grid. initSystemSetting loads
 * the option flags from shared preferences through the game object, and saveSystemSetting writes
 * them back, so the key strings in the two methods must stay identical.
 */
package com.mitetro.game.medievalFarm;

public class GameSetting {
    /**
     * Store codes compared against STORE: AMAZON 0, GOOGLE 1, MYCARD 2, APPLE 3 and DEFAULT -1.
     * The values are distinct, so an equality test on STORE picks out exactly one store.
     */
    public static final int GOOGLE = 1;
    public static final int DEFAULT = -1;
    public static final int APPLE = 3;
    public static final int MYCARD = 2;
    public static final int AMAZON = 0;
    /**
     * Text name of the store, kept apart from the numeric STORE. Nothing in this class keeps the
     * two in step, so code that changes one must update the other itself.
     */
    public static String storeName = "amazon";
    /**
     * Has no initialiser, so it starts at 0, which is AMAZON, until something assigns it. That
     * matches storeName's starting value of amazon. getAuthMethod only asks whether it equals
     * APPLE.
     */
    public static int STORE;
    /**
     * Final endpoint address, unlike the mutable domain further down. isDynamicDomain is also
     * final and false, so any branch that tests it always goes the same way at run time.
     */
    public static final String baseDomain = "https://api.game.example/endpoint.json";

    /**
     * Mutable identifiers for the AdColony ad service. isForceToAdColonyOnly, lower in the class,
     * is the related switch.
     */
    public static String adcolonyZoneId = "YOUR_ADCOLONY_ZONE_ID";
    public static String adcolonyAppId = "YOUR_ADCOLONY_APP_ID";

    /**
     * Store page links, one per store. They are mutable, while the final fix_ copies below start
     * with the same values and cannot change, so the starting link is still available after one of
     * these is reassigned.
     */
    public static String mycard_app_redirect_url = "https://download.game.example/LetsFarmMyCard.apk";
    public static String google_app_redirect_url = "https://play.google.com/store/apps/details?id=com.mitetro.game.medievalFarm.android";
    public static String amazon_app_redirect_url = "https://www.amazon.com/gp/mas/dl/android?p=com.mitetro.game.medievalFarm.android";

    public static final String fix_mycard_app_url = "https://download.game.example/LetsFarmMyCard.apk";
    public static final String fix_google_app_url = "https://play.google.com/store/apps/details?id=com.mitetro.game.medievalFarm.android";
    public static final String fix_amazon_app_url = "https://www.amazon.com/gp/mas/dl/android?p=com.mitetro.game.medievalFarm.android";

    /**
     * User-agent values. HTTP_USER_AGENT, declared at the end of the class, starts as the Google
     * Android one. Nothing in this class switches it to the Amazon or iOS value.
     */
    public static final String android_google_agent = "android-google";
    public static final String android_amazon_agent = "android-amazon";
    public static final String ios_agent = "apple-ios";


    /**
     * Starts false. It is a plain shared flag, so whichever code sets it decides its meaning for
     * every later reader.
     */
    public static boolean isNewAccount = false;

    public static final boolean isDynamicDomain = false;

    /**
     * These defaults of true only hold until initSystemSetting runs, which overwrites both with
     * the stored preference values. saveSystemSetting persists them again.
     */
    public static boolean isMusicEnable = true;
    public static boolean isSoundEnable = true;

    /**
     * Diagnostic switches. The two action flags start enabled and the label and bound flags start
     * disabled. They are mutable statics, so a change made at run time is seen by every reader
     * right away.
     */
    public static boolean isLabelDebug = false;
    public static boolean isWorldObjectBoundDebug = false;
    public static boolean isActionDebug = true;
    public static boolean isActionBatchDebug = true;

    /**
     * Both version fields start at the same value, 60. They are separate mutable ints, so they can
     * diverge once one of them is assigned.
     */
    public static int versionCode_file = 60;
    public static int versionCode = 60;
    /**
     * Mutable base address, reassignable at run time. baseDomain above is final and cannot be
     * changed.
     */
    public static String domain = "https://api.game.example";

    /**
     * Numeric and text forms of the language start as 0 and en. As with STORE and storeName,
     * nothing here keeps the pair consistent.
     */
    public static int languageType = 0;
    public static String language = "en";
    /**
     * With both densities at 240, the starting ratio 1.0 equals densityDpi divided by standardDpi.
     * For example, 480 over 240 would give 2.0 under that formula, but nothing in this class
     * recomputes the ratio when densityDpi changes.
     */
    public static float densityDpi = 240f;
    public static float standardDpi = 240f;
    public static float densityDpiRatio = 1.0f;

    /**
     * Screen class codes compared against screenType, which starts at SCREEN_LARGE.
     */
    public static final int SCREEN_LARGE = 0;
    public static final int SCREEN_SMALL = 1;

    /**
     * Starts at 0, which is SCREEN_LARGE, so the default pairs with the large virtual viewport of
     * 1920 by 1200.
     */
    public static int screenType = 0;

    /**
     * Tile footprint: the width of 192 is exactly twice the height of 96, a 2:1 ratio for every
     * tile.
     */
    public final static int tileWidth = 192;
    public final static int tileHeight = 96;

    public final static int itemSize = 169;

    /**
     * World grid of 70 rows by 60 columns, 4200 cells in all. Every column and row in
     * obstaclesData falls inside these bounds as long as the two fields keep these values.
     */
    public static int worldRowNum = 70;
    public static int worldColumnNum = 60;

    /**
     * No initialiser, so it reads 0.0f until assigned.
     */
    public static float deviceInch;

    /**
     * Large virtual viewport of 1920 by 1200, an aspect ratio of 1.6. The small one below, 1280 by
     * 800, keeps the same 1.6 ratio and is two-thirds of the large size on each axis.
     */
    public static final int virtual_large_UIVPWidth = 1920;
    public static final int virtual_large_UIVPHeight = 1200;

    public static final int virtual_small_UIVPWidth = 1280;
    public static final int virtual_small_UIVPHeight = 800;

    public static final int uiObjectSizeUnderView = 150;
    public static final int worldObjectSizeUnderView = 3400;
    /**
     * Upper level bound. The fixed npc_level of 99 lies well inside it.
     */
    public static final int currentMaxLevel = 500;

    /**
     * Largest five-digit value, 99999, used as a fixed object count ceiling.
     */
    public static final int maxObjectNum = 99999;

    /**
     * Asset path of the combined font, relative to the font folder. fontFileName below is a
     * separate mutable name that starts blank.
     */
    public static String combinedFontFileName = "font/combineFont.ttf";
    public static String fontFileName = "";
    public static final int assetUpdateTime = 500;

    public static final int maxThresholdNum = 10;

    /**
     * Both display toggles start off. They are mutable, so they can be flipped at run time without
     * a rebuild.
     */
    public static boolean isUIEditModeOn = false;
    public static boolean isShowFPS = false;

    /**
     * No initialisers, so both flags start false until something checks storage and sets them.
     */
    public static boolean externalStorageAvailable;
    public static boolean externalStorageWriteable;

    /**
     * Account identity values. user_id starts with the same text as unique_id_base further down,
     * but the two are separate fields, so reassigning one leaves the other unchanged.
     */
    public static String user_id = "GMTesting004";
    public static String user_fb_id = "";
    public static String user_google_id = "";
    public static String user_apple_id = "";
    /**
     * Link state per sign-in provider, all false at start. saveSystemSetting reads
     * isFacebookConnected to decide whether to log out of the Facebook session.
     */
    public static boolean isFacebookConnected = false;
    public static boolean isGoogleConnected = false;
    public static boolean isAppleConnected = false;

    /**
     * Independent mutable flags, all false at start. Nothing in this class ties them to the
     * is...Connected values above, so each must be set by its own writer.
     */
    public static boolean isUserDataHasFBId = false;
    public static boolean isUserDataHasGoogleId = false;
    public static boolean isUserDataHasAppleId = false;
    public static boolean isRegisteringGoogleId = false;
    public static boolean isRegisteringAppleId = false;
    public static boolean isUserDataHasPrivateKey = false;

    public static boolean tempPrivateKeyMatch = false;
    /**
     * Starts true. accountDeleteExpireTime below has no initialiser and reads 0 until assigned.
     */
    public static boolean isReleaseVersion = true;
    public static long accountDeleteExpireTime;

    public static String sessionToken = "";
    public static String android_id = "";
    public static String privateKey = "";

    /**
     * Fixed identity and level of the built-in NPC. These are final, unlike user_id, so they stay
     * the same for every account.
     */
    public static final String npc_user_id = "default-npc-sam";
    public static final int npc_level = 99;

    public static String unique_id_base = "GMTesting004";

    /**
     * Selector read by isTurnOffFacebook and getAuthMethod through String.equals. The comparison
     * is case-sensitive, so only the exact lowercase facebook counts as that mode. Setting the
     * field to null would make both methods throw NullPointerException.
     */
    public static String switch_facebook_google_apple = "facebook";
    /**
     * Returns true for any value other than the exact text facebook. That includes google, apple,
     * a different letter case, or an empty string.
     */
    public static boolean isTurnOffFacebook(){
        return !switch_facebook_google_apple.equals("facebook");
    }

    /**
     * Maps the selector and STORE to an auth method name. For example, facebook gives facebook
     * whatever the store is. Any other selector with STORE 3 (APPLE) gives apple. Any other
     * selector with STORE at its unassigned 0 (AMAZON), 1, 2 or -1 gives google.
     */
    public static String getAuthMethod(){
        if(switch_facebook_google_apple.equals("facebook")){
            return "facebook";
        }else{
            // Only APPLE is singled out here, so the MYCARD, AMAZON, GOOGLE and DEFAULT stores all
            // fall through to google.
            if(STORE==APPLE){
                return "apple";
            }else{
                return "google";
            }
        }
    }

    /**
     * Six option slots, indices 0 to 5. They line up with cropFuncIndex through
     * diamondMineFuncIndex below and with the fixed indices used in initSystemSetting and
     * saveSystemSetting.
     */
    public static boolean isFunctionEnable[] = new boolean[6];

    public static float cFrameTime;

    /**
     * Fixed Graph API version string, kept final so every request built from it uses the same
     * version.
     */
    public static final String facebookGraphAPIVersion = "v11.0";

    /**
     * Locale parts written by saveSystemSetting under system_setting_locale and
     * system_setting_locale_zone. initSystemSetting does not read those keys back, so these fields
     * are not restored by it.
     */
    public static String localeLan = "";
    public static String localeZone = "";
    public static String packageName = "";
    public static String google_redirectPackageName = "";

    /**
     * Persisted under its own key. initSystemSetting reads it with an explicit default of false,
     * so a device with no stored value starts with false.
     */
    public static boolean hasShowSpecialDecorations = false;

    //Animals
    public static final int CHARACTER_CHICKEN = 500;
    /**
     * Together with CHARACTER_CHICKEN (500) above, the farm animals take 500–504, and the CHAR_
     * pets and wild animals continue at 505–528.
     */
    public static final int CHARACTER_MILKCOW = 501;
    public static final int CHARACTER_PIG = 502;
    public static final int CHARACTER_SHEEP = 503;
    public static final int CHARACTER_GOAT = 504;


    public static final int CHAR_DOG_ONE = 505;
    public static final int CHAR_DOG_TWO = 506;
    public static final int CHAR_DOG_THREE = 507;
    public static final int CHAR_CAT_ONE = 508;
    public static final int CHAR_CAT_TWO = 509;
    public static final int CHAR_CAT_THREE = 510;
    public static final int CHAR_HORSE_ONE = 511;
    public static final int CHAR_HORSE_TWO = 512;
    public static final int CHAR_HORSE_THREE = 513;
    public static final int CHAR_HORSE_FOUR = 514;

    public static final int CHAR_PARROT_ONE = 515;
    public static final int CHAR_PARROT_TWO = 516;
    public static final int CHAR_PARROT_THREE = 517;

    public static final int CHAR_RABBIT_ONE = 518;
    public static final int CHAR_RABBIT_TWO = 519;
    public static final int CHAR_BEE_ONE = 520;

    public static final int CHAR_BEAR_ONE = 521;
    public static final int CHAR_BEAR_TWO = 522;
    public static final int CHAR_BEAR_THREE = 523;

    public static final int CHAR_DEER_ONE = 524;
    public static final int CHAR_DEER_TWO = 525;
    public static final int CHAR_DEER_THREE = 526;


    /**
     * These two are declared out of value order: 528 comes before 527. Code should rely on the
     * values, not on where they appear in the class.
     */
    public static final int CHAR_RABBIT_THREE = 528;
    public static final int CHAR_HORSE_FIVE = 527;

    /**
     * Ambient creatures take their own block, 700–702, apart from the 500s animals. The butterfly
     * has the lowest value although it is declared last.
     */
    public static final int CHARACTER_BIRD = 701;
    public static final int CHARACTER_FISH = 702;
    public static final int CHARCATER_BUTTERFLY = 700;

    /**
     * NPC characters use the 1000s, so their IDs cannot clash with the animal (500s) or creature
     * (700s) character IDs.
     */
    public static final int CHARACTER_RNPC_ONE = 1000;
    public static final int CHARACTER_RNPC_TWO = 1001;
    public static final int CHARACTER_RNPC_THREE = 1002;
    public static final int CHARACTER_TOM = 1004;
    public static final int CHARACTER_POSTMAN = 1005;
    public static final int CHARACTER_SCARECROW = 1006;



    /**
     * Starts true. It is mutable, so connection code that checks it follows whatever value is
     * current at the moment of the check.
     */
    public static boolean isConnectionUseNative = true;

    /**
     * Collector items take 3030–3042. Together with the crops (3000–3018) they form the low part
     * of an item range that runs up to the fruits (3700–3712) without overlaps between these
     * groups.
     */
    public static final int CROP_COLLECTOR = 3030;
    public static final int EGG_COLLECTOR = 3031;
    public static final int MILK_COLLECTOR = 3032;
    public static final int BACON_COLLECTOR = 3033;
    public static final int WOOL_COLLECTOR = 3034;
    public static final int GMILK_COLLECTOR = 3035;
    public static final int FRUIT_COLLECTOR = 3036;
    public static final int REPAIR_TOOL_BLUE = 3037;
    public static final int REPAIR_TOOL_ORANGE = 3038;
    public static final int PET_CALLER = 3039;
    public static final int HONEY_COLLECTOR = 3040;
    public static final int LOBSTER_COLLECTOR = 3041;
    public static final int DUCKFEATHER_COLLECTOR = 3042;

    /**
     * Crops are numbered 3000 to 3018 with no gaps, in declaration order.
     */
    public static final int CROP_WHEAT = 3000;
    public static final int CROP_CORN = 3001;
    public static final int CROP_SOYBEAN = 3002;
    public static final int CROP_SUGARCANE = 3003;
    public static final int CROP_CARROT = 3004;
    public static final int CROP_INDIGO = 3005;
    public static final int CROP_PUMPKIN = 3006;

    public static final int CROP_CHILIPEPPER = 3007;
    public static final int CROP_TOMATO = 3008;
    public static final int CROP_STRAWBERRY = 3009;
    public static final int CROP_POTATO = 3010;
    public static final int CROP_COTTON = 3011;
    public static final int CROP_RICE = 3012;
    public static final int CROP_LETTUCE = 3013;
    public static final int CROP_ONION = 3014;
    public static final int CROP_TEALEAF = 3015;
    public static final int CROP_GRAPE = 3016;
    public static final int CROP_SESAME = 3017;
    public static final int CROP_PINEAPPLE = 3018;


    /**
     * Raw goods fill 3624–3635 but are declared out of value order. For example, FISH_MEAT 3633
     * sits between DUCK_FEATHER 3634 and LOBSTER_MEAT 3635.
     */
    public static final int HONEY_COMB = 3632;
    public static final int RAW_SILVERORE = 3629;
    public static final int RAW_GOLDORE = 3630;
    public static final int RAW_PLATINUMORE = 3631;

    public static final int CHICKENEGG = 3624;
    public static final int WOOL = 3627;
    public static final int COWMILK = 3625;
    public static final int GOATMILK = 3628;
    public static final int DUCK_FEATHER = 3634;
    public static final int FISH_MEAT = 3633;
    public static final int LOBSTER_MEAT = 3635;
    public static final int BACON = 3626;

    /**
     * Fruits take 3701–3712. FRUIT_PHONE, declared after them, holds 3700, just below FRUIT_MARK.
     */
    public static final int FRUIT_MARK = 3701;
    public static final int FRUIT_APPLE = 3702;
    public static final int FRUIT_RASPBERRY = 3703;
    public static final int FRUIT_CHERRY = 3704;
    public static final int FRUIT_BLACKBERRY = 3705;
    public static final int FRUIT_CACAO = 3706;
    public static final int FRUIT_COFFEE = 3707;
    public static final int FRUIT_OLIVE = 3708;
    public static final int FRUIT_LEMON = 3709;
    public static final int FRUIT_ORANGE = 3710;
    public static final int FRUIT_PEACH = 3711;
    public static final int FRUIT_BANANA = 3712;

    public static final int FRUIT_PHONE = 3700;


    /**
     * Tickets take 3615–3618. They sit between the expansion goods (3612–3614) and the supplies
     * (3619–3623) in one contiguous block.
     */
    public static final int TICKET_GREEN = 3615;
    public static final int TICKET_BLUE = 3616;
    public static final int TICKET_PURPLE = 3617;
    public static final int TICKET_ORANGE = 3618;

    /**
     * Upgrade parts take 3606–3611. With the expansion goods, tickets, supplies and raw goods they
     * make one gapless run from 3606 to 3635.
     */
    public static final int UPGRADE_BOLT = 3606;
    public static final int UPGRADE_TAPE = 3607;
    public static final int UPGRADE_SILOWOOD = 3608;
    public static final int UPGRADE_BARNWOOD = 3609;
    public static final int UPGRADE_NAIL = 3610;
    public static final int UPGRADE_SCREW = 3611;


    //Coin
    public static final int COIN = 3500;

    /**
     * Currency-like IDs continue from COIN (3500) above in steps of two: 3502 and 3504. The icon
     * and card IDs take 3511–3513.
     */
    public static final int PREMIUM_COIN = 3502;
    public static final int EXP = 3504;

    public static final int RETRY_ICON = 3511;
    public static final int JACKPOT_ICON = 3512;
    public static final int GIFT_CARD = 3513;


    //BUILDINGS

    public static final int BUILDING_CHICKENRANCH = 0;
    /**
     * Together with BUILDING_CHICKENRANCH (0) above, the animal and service buildings take 0–13
     * with no gaps.
     */
    public static final int BUILDING_MILKCOWRANCH = 1;
    public static final int BUILDING_PIGRANCH = 2;
    public static final int BUILDING_SHEEPRANCH = 3;
    public static final int BUILDING_GOATRANCH = 4;
    public static final int BUILDING_DOGHOUSE = 5;
    public static final int BUILDING_CATHOUSE = 6;
    public static final int BUILDING_HORSEHOUSE = 7;
    public static final int BUILDING_STABLE = 8;
    public static final int BUILDING_ACHIEVEMENTCENTER = 9;
    public static final int BUILDING_RABBITHOUSE = 10;
    public static final int BUILDING_PARROTHOUSE = 11;
    public static final int BUILDING_BEARHOUSE = 12;
    public static final int BUILDING_DEERHOUSE = 13;


    /**
     * Special buildings take 58–73. Several come as pairs: PIER 65 with BROKEN_PIER 66, MINE 62
     * with BROKEN_MINE 63, FISHPOND_PIER 71 with BROKEN_FISHPOND_PIER 70, and DIAMOND_MINE 72 with
     * BROKEN_DIAMOND_MINE 73.
     */
    public static final int BUILDING_NEWSPAPERBOX = 59;
    public static final int BUILDING_ROADSIDESHOP = 58;
    public static final int BUILDING_BROKEN_PIER = 66;
    public static final int BUILDING_PIER = 65;
    public static final int BUILDING_TOMTRAY = 64;
    public static final int BUILDING_BROKEN_MINE = 63;
    public static final int BUILDING_MINE = 62;

    public static final int BUILDING_BROKEN_FISHPOND_PIER = 70;


    public static final int BUILDING_FISHPOND_PIER = 71;
    public static final int BUILDING_DIAMOND_MINE = 72;
    public static final int BUILDING_BROKEN_DIAMOND_MINE = 73;
    public static final int BUILDING_GIFTSTAND = 67;
    public static final int BUILDING_GIFTBOX = 68;
    public static final int BUILDING_ADTICKET = 69;


    //MAIN
    public static final int BUILDING_BARN = 50;
    /**
     * Together with BUILDING_BARN (50) above, the core buildings and construction sites take
     * 50–56. They sit below the special buildings starting at 58.
     */
    public static final int BUILDING_SILO = 51;
    public static final int BUILDING_MISSIONBOARD = 52;

    public static final int BUILDING_SITE2X2 = 53;
    public static final int BUILDING_SITE3X3 = 54;
    public static final int BUILDING_SITE4X4 = 55;
    public static final int BUILDING_SITE_MINE = 56;

    /**
     * Farm plot, 100, sits just below the machine block that begins at 101.
     */
    public static final int BUILDING_FARMPLOT = 100;

    /**
     * BUILDING_TREASURE holds 101, the same value as MACHINE_BAKERY. A bare 101 only has a meaning
     * once the code knows whether it is looking at a building or a machine.
     */
    public static final int BUILDING_CONSTRUCTOR = 118;
    public static final int BUILDING_TREASURE = 101;

    //MACHINE
    public static final int MACHINE_BAKERY = 101;
    /**
     * Together with MACHINE_BAKERY (101) above, the production machines run up to 133.
     * MACHINE_TEASTAND, listed later, continues the run at 134.
     */
    public static final int MACHINE_FEEDMILL = 102;
    public static final int MACHINE_DAIRY = 103;
    public static final int MACHINE_SUGARMILL = 104;
    public static final int MACHINE_POPCORNPOT = 105;
    public static final int MACHINE_BBQGRILL = 106;
    public static final int MACHINE_PIEOVEN = 107;
    public static final int MACHINE_LOOM = 108;
    public static final int MACHINE_CAKEOVEN = 109;
    public static final int MACHINE_SMELTER = 110;
    public static final int MACHINE_JUICEPRESS = 111;
    public static final int MACHINE_ICECREAMMAKER = 112;
    public static final int MACHINE_JAMMAKER = 113;
    public static final int MACHINE_JEWELER = 114;
    public static final int MACHINE_COFFEEKIOSK = 115;
    public static final int MACHINE_SEWINGMACHINE = 117;

    public static final int MACHINE_BEEHIVETREE = 119;
    public static final int MACHINE_HONEYEXTRACTOR = 120;
    public static final int MACHINE_SOUPKITCHEN = 121;
    public static final int MACHINE_CANDLEMAKER = 122;
    public static final int MACHINE_CANDYMACHINE = 123;
    public static final int MACHINE_SAUCEMAKER = 124;

    public static final int MACHINE_SUSHI_BAR = 125;
    public static final int MACHINE_SALAD_BAR = 126;
    public static final int MACHINE_SANDWICH_BAR = 127;
    public static final int MACHINE_SMOOTHIE_MIXER = 128;
    public static final int MACHINE_PASTA_MAKER = 129;
    public static final int MACHINE_HAT_MAKER = 130;

    public static final int MACHINE_PASTA_KITCHEN = 131;
    public static final int MACHINE_HOT_DOG_STAND = 132;
    public static final int MACHINE_TACOKITCHEN = 133;


    //MACHINE UTILITY
    public static final int MACHINE_LUREMAKER = 200;
    /**
     * The utility group mixes ranges: the lure and net makers use 200 and 201, while the tea stand
     * uses 134, next to the production machines.
     */
    public static final int MACHINE_NETMAKER = 201;
    public static final int MACHINE_TEASTAND = 134;




    //PRODUCT

    //FOOD
    public static final int PRODUCT_BREAD = 2000;
    /**
     * Together with PRODUCT_BREAD (2000) above, the products are grouped by sub-range, such as
     * 2000s baked goods, 2100s grill dishes and 2120s pies. The same 2000–2243 values are reused
     * by the DECORATOR_ constants, so PRODUCT_BREAD and DECORATOR_KEGS are both 2000.
     */
    public static final int PRODUCT_CORNMUFFIN = 2001;
    public static final int PRODUCT_COOKIE = 2002;
    public static final int PRODUCT_RAPSBERRYMUFFIN = 2003;
    public static final int PRODUCT_BLACKBERRYMUFFIN = 2004;
    public static final int PRODUCT_PIZZA = 2005;
    public static final int PRODUCT_SPICYPIZZA = 2006;
    public static final int PRODUCT_POTATOBREAD = 2007;
    public static final int PRODUCT_FRUTTI_PIZZA = 2008;
    public static final int PRODUCT_BANANA_BREAD = 2009;

    public static final int PRODUCT_PANCAKE = 2100;
    public static final int PRODUCT_BREADFASTPLATTER = 2101;
    public static final int PRODUCT_BACONBURGER = 2102;
    public static final int PRODUCT_ROASTEDTOMATOES = 2103;
    public static final int PRODUCT_BAKEDPOTATO = 2104;
    public static final int PRODUCT_FISHBURGER = 2105;
    public static final int PRODUCT_FISH_CHIP = 2106;
    public static final int PRODUCT_LOBSTER_SKEWER = 2107;
    public static final int PRODUCT_GRILLEDONION = 2108;
    public static final int PRODUCT_BANANA_PANCAKTE = 2109;

    public static final int PRODUCT_PUMPKINPIE = 2121;
    public static final int PRODUCT_BACONPIE = 2122;
    public static final int PRODUCT_APPLEPIE = 2123;
    public static final int PRODUCT_FISHPIE = 2124;
    public static final int PRODUCT_FETAPIE = 2125;
    public static final int PRODUCT_CASSEROLE = 2126;
    public static final int PRODUCT_SHEPHERDSPIE = 2127;
    public static final int PRODUCT_LEMONPIE = 2128;
    public static final int PRODUCT_PEACHTART = 2129;

    /**
     * Clothing takes 2300–2304. PRODUCT_COTTONSHIRT is declared after the others but holds the
     * lowest value, 2300.
     */
    public static final int PRODUCT_WOOLYCHAPS = 2301;
    public static final int PRODUCT_VIOLETDRESS = 2302;
    public static final int PRODUCT_POILLOW = 2303;
    public static final int PRODUCT_BLANKET = 2304;

    public static final int PRODUCT_COTTONSHIRT = 2300;

    public static final int PRODUCT_BERRYSMOOTHIE = 2680;
    public static final int PRODUCT_GREENSMOOTHIE = 2681;
    public static final int PRODUCT_YOGURTSMOOTHIE = 2682;
    public static final int PRODUCT_MIXEDSMOOTHIE = 2683;

    public static final int PRODUCT_BLACKSESAMESMOOTHIE = 2684;
    public static final int PRODUCT_COCOASMOOTHIE = 2685;


    public static final int PRODUCT_ESPRESSO = 2260;
    public static final int PRODUCT_CAFFELATTE = 2261;
    public static final int PRODUCT_CAFFEMOCHA = 2262;
    public static final int PRODUCT_RASPBERRYMOCHA = 2263;
    public static final int PRODUCT_HOTCHOCOLATE = 2264;
    public static final int PRODUCT_ICEDBANANALATE = 2265;

    public static final int PRODUCT_LEMONCURD = 2603;


    public static final int PRODUCT_EGGSANDWICH = 2662;
    public static final int PRODUCT_HONEYTOAST = 2663;
    public static final int PRODUCT_GOATCHEESETOAST = 2664;

    public static final int PRODUCT_ONIONMELT = 2665;
    public static final int PRODUCT_BACONTOAST = 2661;
    public static final int PRODUCT_VEGGIEBAGEL = 2660;

    /**
     * Juices take 2200–2207 and are declared out of value order. For example, PRODUCT_TOMATOJUICE,
     * 2202, is declared after the pineapple juice, 2207.
     */
    public static final int PRODUCT_APPLEJUICE = 2201;
    public static final int PRODUCT_CARROTJUICE = 2200;


    public static final int PRODUCT_CHERRYPOPSICLE = 2211;
    public static final int PRODUCT_STRAWBERRYCREAM = 2212;
    public static final int PRODUCT_CHOCOLATECREAM = 2213;
    public static final int PRODUCT_VANILLAICECREAM = 2210;

    public static final int PRODUCT_ORANGESORBET = 2214;
    public static final int PRODUCT_PEACHICECREAM = 2215;
    public static final int PRODUCT_BANANASPLIT = 2216;
    public static final int PRODUCT_SESAMEICECREAM = 2217;


    public static final int PRODUCT_CHERRYJUICE = 2203;

    public static final int PRODUCT_BERRYJUICE = 2204;
    public static final int PRODUCT_ORANGEJUICE = 2205;
    public static final int PRODUCT_GRAPEJUICE = 2206;


    public static final int PRODUCT_PINEAPPLEJUICE = 2207;
    public static final int PRODUCT_TOMATOJUICE = 2202;


    public static final int PRODUCT_PASTACARBONARA = 2743;
    public static final int PRODUCT_VEGGIELASAGNA = 2741;
    public static final int PRODUCT_GNOCCHI = 2740;
    public static final int PRODUCT_SPICYPASTA = 2744;
    public static final int PRODUCT_LOBSTERPASTA = 2742;


    public static final int PRODUCT_TOFUDOG = 2761;
    public static final int PRODUCT_HOTDOG = 2760;
    public static final int PRODUCT_CORNDOG = 2762;
    public static final int PRODUCT_ONIONDOG = 2763;



    public static final int PRODUCT_NACHOS = 2803;
    public static final int PRODUCT_QUESADILLA = 2802;
    public static final int PRODUCT_FISHTACO = 2801;
    public static final int PRODUCT_TACO = 2800;


    public static final int PRODUCT_SEAFOODSALAD = 2643;
    public static final int PRODUCT_SUMMERROLLS = 2646;
    public static final int PRODUCT_SUMMERSALAD = 2645;
    public static final int PRODUCT_FRUITSALAD = 2644;
    public static final int PRODUCT_PASTASALAD = 2642;
    public static final int PRODUCT_FETASALAD = 2640;
    public static final int PRODUCT_BLTSALAD= 2641;


    public static final int PRODUCT_HONEYTEA = 2852;
    public static final int PRODUCT_LEMONTEA = 2853;
    public static final int PRODUCT_ORANGETEA = 2854;

    public static final int PRODUCT_GREENTEA = 2850;
    public static final int PRODUCT_MILKTEA = 2851;
    public static final int PRODUCT_ICEDTEA = 2855;



    public static final int PRODUCT_NOODLESOUP = 2453;
    public static final int PRODUCT_TOMATOSOUP = 2450;
    public static final int PRODUCT_PUMPKINSOUP = 2451;
    public static final int PRODUCT_FISHSOUP = 2452;
    public static final int PRODUCT_LOBSTERSOUP = 2454;
    public static final int PRODUCT_ONIONSOUP = 2455;
    public static final int PRODUCT_POTATOSOUP = 2456;


    public static final int PRODUCT_EGGSUSSHI = 2621;
    public static final int PRODUCT_LOBSTERSUSSHI = 2622;
    public static final int PRODUCT_BIG_SUSHIROLL = 2623;
    public static final int PRODUCT_SHSHIROLL = 2620;


    public static final int PRODUCT_PEACHJAM = 2236;
    public static final int PRODUCT_GRAPEJAM = 2237;
    public static final int PRODUCT_TOMATOJAM = 2234;
    public static final int PRODUCT_MARMALADE = 2235;
    public static final int PRODUCT_APPLEJAM = 2220;
    public static final int PRODUCT_BLACKBERRYJAM = 2222;
    public static final int PRODUCT_RASPBERRYJAM = 2221;
    public static final int PRODUCT_CHERRYJAM = 2223;


    public static final int PRODUCT_HONEY_WAX = 2401;
    public static final int PRODUCT_HONEY = 2400;



    /**
     * Dairy items take 2040–2043, just above the animal feeds at 2020–2024.
     */
    public static final int PRODUCT_CHEESE = 2042;
    public static final int PRODUCT_CREAM = 2040;
    public static final int PRODUCT_BUTTER = 2041;
    public static final int PRODUCT_GOATCHEESE = 2043;

    public static final int PRODUCT_OLIVEDIP = 2606;
    public static final int PRODUCT_OLIVEOIL = 2601;
    public static final int PRODUCT_SOYSAUCE = 2600;

    public static final int PRODUCT_FABRIC = 2143;
    public static final int PRODUCT_SWEATER = 2140;
    public static final int PRODUCT_RED_SCARF = 2144;

    public static final int PRODUCT_BLUESWEATER = 2142;
    public static final int PRODUCT_BLUEWOOLYHAT = 2141;


    /**
     * Feeds take 2020–2024. The values match DECORATOR_PAVILION through DECORATOR_HEDGE in the
     * decoration range.
     */
    public static final int PRODUCT_CHICKENFEED = 2020;
    public static final int PRODUCT_PIGFEED = 2022;
    public static final int PRODUCT_SHEEPFEED = 2023;
    public static final int PRODUCT_GOATFEED = 2024;
    public static final int PRODUCT_MILKCOWFEED = 2021;




    public static final int PRODUCT_CARROTPIE = 2120;




    public static final int PRODUCT_SALSA = 2605;
    public static final int PRODUCT_TOMATOSAUCE = 2604;
    public static final int PRODUCT_RASPBERRYCANDLE = 2501;
    public static final int PRODUCT_MAYONNAISE = 2602;
    /**
     * Candles take 2500–2502. SPECIAL_TREASURE is also 2500, so the value alone does not tell a
     * candle from the treasure.
     */
    public static final int PRODUCT_STRAWBERRYCANDLE = 2500;
    public static final int PRODUCT_LEMONCANDLE = 2502;


    /**
     * Jewellery takes 2240–2242 and metal bars take 2180–2182. Candy takes 2551–2554 and joins
     * PRODUCT_CARAMELAPPLE at 2550.
     */
    public static final int PRODUCT_BRACELET = 2240;
    public static final int PRODUCT_DIAMONDRING = 2242;
    public static final int PRODUCT_NECKLACE = 2241;
    public static final int PRODUCT_SILVERBAR = 2180;
    public static final int PRODUCT_PLATINUMBAR = 2182;
    public static final int PRODUCT_GOLDBAR = 2181;
    public static final int PRODUCT_CHOCOLATE = 2552;
    public static final int PRODUCT_TOFFEE = 2551;
    public static final int PRODUCT_LOLLIPOPS = 2553;
    public static final int PRODUCT_JELLYBEAN = 2554;



    public static final int PRODUCT_FRESH_PASTA = 2700;
    public static final int PRODUCT_BROWNSUGAR = 2060;
    public static final int PRODUCT_WHITESUGAR = 2061;
    public static final int PRODUCT_SWEETENER = 2062;

    public static final int PRODUCT_CHOCOLATEPOPCORN = 2083;
    public static final int PRODUCT_POPCORN = 2080;
    public static final int PRODUCT_HONEYPOPCORN = 2084;
    public static final int PRODUCT_BUTTEREDPOPCORN = 2081;
    public static final int PRODUCT_CHILIPOPCORN = 2082;


    public static final int PRODUCT_RICENOODLES = 2701;

    public static final int PRODUCT_LEMONCAKE = 2168;
    public static final int PRODUCT_STRABERRYCAKE = 2164;
    public static final int PRODUCT_REDBERRYCAKE = 2162;
    public static final int PRODUCT_CREAMCAKE = 2161;
    public static final int PRODUCT_CHOCOLATECAKE = 2166;
    public static final int PRODUCT_CARROTCAKE = 2160;

    public static final int PRODUCT_CARAMELAPPLE = 2550;

    public static final int PRODUCT_PINEAPPLECAKE = 2170;
    public static final int PRODUCT_HONEY_APPLECAKE = 2167;
    public static final int PRODUCT_POTATOFETACAKE = 2165;
    public static final int PRODUCT_FRUITCAKE = 2169;

    public static final int PRODUCT_CLOCHEHAT = 2720;
    public static final int PRODUCT_SUNHAT = 2721;

    public static final int PRODUCT_CHEESECAKE = 2163;

    /**
     * Supplies take 3619–3623, right after the tickets and right before the raw goods at 3624.
     */
    public static final int SUPPLY_AXE = 3619;
    public static final int SUPPLY_SAW = 3620;
    public static final int SUPPLY_BOMB = 3621;
    public static final int SUPPLY_TNT = 3622;
    public static final int SUPPLY_SPADE = 3623;

    //Expansion Goods
    public static final int EXPAN_LANDDEED = 3612;
    /**
     * Together with EXPAN_LANDDEED (3612) above, the expansion goods take 3612–3614.
     */
    public static final int EXPAN_MALLET = 3613;
    public static final int EXPAN_MARKER = 3614;

    //Lure & Net
    public static final int RED_LURE = 4000;
    /**
     * Together with RED_LURE (4000) above, the lures, nets and traps take 4000–4008, above every
     * other item ID in the class.
     */
    public static final int GREEN_LURE = 4001;
    public static final int BLUR_LURE = 4002;
    public static final int PURPLE_LURE = 4003;
    public static final int GOLDEN_LURE = 4004;
    public static final int FISHING_NET = 4005;
    public static final int MYSTERY_NET = 4006;

    public static final int LOBSTER_TRAP = 4007;
    public static final int DUCK_TRAP = 4008;

    //Special Treasure
    public static final int SPECIAL_TREASURE = 2500;

//Special Nature
    public static final int NATURE_LONGSEA_WATER_A = 1200;
    /**
     * Together with NATURE_LONGSEA_WATER_A (1200) above, the nature objects take 1200–1207.
     */
    public static final int NATURE_LONGSEA_WATER_B = 1201;
    public static final int NATURE_SHOTSEA_WATER = 1202;
    public static final int NATURE_WATERSPRAY = 1203;
    public static final int NATURE_SEASTONE = 1204;
    public static final int NATURE_WHITE_FOG = 1205;
    public static final int NATURE_BLACK_FOG = 1206;
    public static final int NATURE_CLOUD = 1207;

//Obstacle
    public static final int OBSTACLE_TREE_SMALLR = 400;
    /**
     * Together with OBSTACLE_TREE_SMALLR (400) above, the obstacle types take 400–406. These are
     * the values stored in the first field of each obstaclesData row.
     */
    public static final int OBSTACLE_TREE_LARGER = 401;
    public static final int OBSTACLE_TREE_SMALLT = 402;
    public static final int OBSTACLE_TREE_LARGET = 403;

    public static final int OBSTACLE_STONE_SMALL = 404;
    public static final int OBSTACLE_STONE_LARGE = 405;
    public static final int OBSTACLE_POOD = 406;

//Plant
    public static final int PLANT_BLACKBERRYTREE = 1501;
    /**
     * Plants take 1500–1511. PLANT_APPLETREE is declared last but holds 1500, and PLANT_NECTAR
     * sits at 1506 among the fruit trees.
     */
    public static final int PLANT_CHERRYTREE = 1502;
    public static final int PLANT_RASPBERRYTREE = 1503;

    public static final int PLANT_CACAOTREE = 1504;
    public static final int PLANT_COFFEETREE = 1505;
    public static final int PLANT_OLIVETREE = 1507;
    public static final int PLANT_LEMONTREE = 1508;
    public static final int PLANT_NECTAR = 1506;
    public static final int PLANT_ORANGETREE = 1509;
    public static final int PLANT_PEACHTREE = 1510;
    public static final int PLANT_BANANATREE = 1511;
    public static final int PLANT_APPLETREE = 1500;
//Vehicle
    public static final int VEHICLE_WHEEL_TRUCK = 1101;
    /**
     * Vehicles take 1100–1102. The declaration order does not follow the values.
     */
    public static final int VEHICLE_TRUCK = 1100;
    public static final int VEHICLE_SHIP = 1102;

//Decorator
   public static final int DECORATOR_KEGS = 2000;
    public static final int DECORATOR_DAHLIAS = 2001;
    public static final int DECORATOR_WRENHOUSE = 2002;
    public static final int DECORATOR_DAISIES = 2003;


    public static final int DECORATOR_HAYBALE = 2004;
    public static final int DECORATOR_STONEPATH = 2005;

    public static final int DECORATOR_FENCE = 2006;
    public static final int DECORATOR_WHEELBARROW = 2007;
    public static final int DECORATOR_LANTERN = 2008;
    public static final int DECORATOR_STONEWALL = 2009;


    public static final int DECORATOR_LILYLOG = 2010;
    public static final int DECORATOR_BIRDHOUSE = 2011;
    public static final int DECORATOR_WOODPILE = 2012;
    public static final int DECORATOR_LUPINES = 2013;




    public static final int DECORATOR_HAYCART = 2014;
    public static final int DECORATOR_GAZANIAS = 2015;
    public static final int DECORATOR_BARRELS = 2016;
    public static final int DECORATOR_CLASSICTOPIARY = 2017;

    public static final int DECORATOR_CONETOPIARY = 2018;
    public static final int DECORATOR_FRESHHAY = 2019;
    public static final int DECORATOR_PAVILION = 2020;
    public static final int DECORATOR_GAZEBO = 2021;
    public static final int DECORATOR_HEDGE = 2022;
    public static final int DECORATOR_BENCH = 2023;
    public static final int DECORATOR_WATERFALL = 2024;
    public static final int DECORATOR_SMALLPOND = 2026;
    public static final int DECORATOR_LARGEPOND = 2025;
    public static final int DECORATOR_GARDENBENCH = 2027;
    public static final int DECORATOR_BRICKWALL = 2028;
    public static final int DECORATOR_POOL = 2029;
    public static final int DECORATOR_BRIDGE = 2030;
    public static final int DECORATOR_GARDENSWING = 2031;
    public static final int DECORATOR_GOLDWALL = 2032;
    public static final int DECORATOR_GOLDPATH = 2033;
    public static final int DECORATOR_FW_HEDGE = 2034;
    public static final int DECORATOR_W_ROSEFENCE = 2035;
    public static final int DECORATOR_O_ROSEFENCE = 2036;
    public static final int DECORATOR_Y_ROSEFENCE = 2037;
    public static final int DECORATOR_R_ROSEFENCE = 2038;
    public static final int DECORATOR_P_ROSEFENCE = 2039;


    public static final int DECORATOR_TRAILPATH = 2040;

    public static final int DECORATOR_OUTHOUSE = 2045;
    public static final int DECORATOR_FOUNTAIN = 2044;
    public static final int DECORATOR_TRACTOR = 2043;
    public static final int DECORATOR_BIRDBATH = 2042;

    public static final int DECORATOR_WELL = 2041;

    /**
     * The gold animal decorations take 2057–2060 and are declared out of order.
     */
    public static final int DECORATOR_GOLDCHICKEN = 2058;
    public static final int DECORATOR_GOLDCOW = 2057;
    public static final int DECORATOR_GOLDPIG = 2059;


    public static final int DECORATOR_GOLDGOAT = 2060;

    public static final int DECORATOR_BICYCLE_A = 2048;
    public static final int DECORATOR_BICYCLE_B = 2049;
    public static final int DECORATOR_BANNER_C = 2050;

    public static final int DECORATOR_CATERPILLAR = 2051;
    public static final int DECORATOR_CAMPFIRE = 2052;
    public static final int DECORATOR_LIMESTONEROAD = 2053;
    public static final int DECORATOR_HEARTTOPIARY = 2054;
    public static final int DECORATOR_PICNICTABLE = 2055;
    public static final int DECORATOR_GRAVELPATH = 2056;

    public static final int DECORATOR_MRGNOME = 2046;
    public static final int DECORATOR_MRSGNOME = 2047;

    public static final int DECORATOR_BUTTERFLY = 2062;
    public static final int DECORATOR_BEE = 2061;
    public static final int DECORATOR_EXOTICTOPIARY = 2064;
    public static final int DECORATOR_COBBLESTONE_PATH = 2063;

    public static final int DECORATOR_LEAFYTREE = 2072;
    public static final int DECORATOR_S_LEAFYTREE = 2071;
    public static final int DECORATOR_M_PINETREE = 2069;
    public static final int DECORATOR_S_PINETREE = 2068;
    public static final int DECORATOR_SWANTOPIARY = 2067;
    public static final int DECORATOR_ROASEARCH = 2066;
    public static final int DECORATOR_LAYEREDTOPIARY = 2065;


    public static final int DECORATOR_GC_A = 2081;
    public static final int DECORATOR_GC_B = 2082;

    public static final int DECORATOR_STATUEGIRL = 2080;

    public static final int DECORATOR_TOTAM = 2083;


    public static final int DECORATOR_WOODEN_FENCE = 2084;



    public static final int DECORATOR_TRAIL = 2085;
    public static final int DECORATOR_WATER_TRAIL = 2086;


    public static final int DECORATOR_MUSHROOMLOG = 2089;
    public static final int DECORATOR_MOSSYROCK = 2088;

    public static final int DECORATOR_STONEROAD = 2073;
    public static final int DECORATOR_PEBBLEROAD = 2074;
    public static final int DECORATOR_B_PINETREE = 2070;

    /**
     * The H_ group has non-contiguous values from 2093 to 2241, mixed in with other groups. A
     * group cannot be recognised from a value range alone.
     */
    public static final int DECORATOR_H_PUMPKIN = 2093;
    public static final int DECORATOR_H_SPOOKY_PLANT = 2186;
    public static final int DECORATOR_H_SECRET_COFFIN= 2099;
    public static final int DECORATOR_H_GRAVEYARD= 2095;
    public static final int DECORATOR_H_FENCE= 2094;
    public static final int DECORATOR_H_PPEDESTAL= 2098;
    public static final int DECORATOR_H_PUMPKINTREE= 2097;
    public static final int DECORATOR_H_CANDYBUCKET= 2096;
    public static final int DECORATOR_H_WITCHCAT= 2207;
    public static final int DECORATOR_H_PUMPKIN_CAR= 2208;
    public static final int DECORATOR_H_CANVAS_TENT= 2187;
    public static final int DECORATOR_H_CEMETERY_LAMP= 2225;
    public static final int DECORATOR_S_PINWHEELS= 2206;
    public static final int DECORATOR_H_PUMPKIN_CANDLE= 2240;
    public static final int DECORATOR_H_PUMPKIN_PILLAR= 2241;

    public static final int DECORATOR_H_MR_PLANT= 2185;
    public static final int DECORATOR_H_CAMPFIRE_KETTLE= 2188;
    public static final int DECORATOR_H_GHOST= 2226;




    public static final int DECORATOR_G_WELL= 2090;
    public static final int DECORATOR_G_OUTHOUSE= 2091;
    public static final int DECORATOR_G_SWING= 2092;

    /**
     * The C_ group spreads from 2100 to 2243. Several values, such as 2159 and 2160, sit between
     * members of other groups.
     */
    public static final int DECORATOR_C_TURKEY= 2103;
    public static final int DECORATOR_C_ELF= 2102 ;
    public static final int DECORATOR_C_SNOWMAN= 2101;
    public static final int DECORATOR_C_SNOWBALL= 2113;
    public static final int DECORATOR_C_SNOWGLOBE= 2114;
    public static final int DECORATOR_C_SNOWLADY= 2109;
    public static final int DECORATOR_C_TREE= 2105;
    public static final int DECORATOR_C_FENCE= 2104;
    public static final int DECORATOR_C_SLEDGE= 2106;
    public static final int DECORATOR_C_CAROUSEL= 2107;
    public static final int DECORATOR_C_FESTIVE_SWING= 2210;
    public static final int DECORATOR_C_CANDY_BENCH= 2175;

    public static final int DECORATOR_C_SNOWPOND_BIG= 2111;
    public static final int DECORATOR_C_SNOWPOND_SMALL= 2112;
    public static final int DECORATOR_C_CANDYPOLE= 2110;
    public static final int DECORATOR_C_FENCE_LIGHT= 2108;
    public static final int DECORATOR_C_FLOWER= 2100;
    public static final int DECORATOR_C_RED_TREE= 2172;
    public static final int DECORATOR_C_BELL= 2159;
    public static final int DECORATOR_C_HOT_AIR_BALLOON= 2173;
    public static final int DECORATOR_C_REINDEER= 2174 ;
    public static final int DECORATOR_C_CANDYHOUSE= 2160;

    public static final int DECORATOR_C_HOLIDAYBELL= 2232;



    public static final int DECORATOR_C_IGLOO= 2199;
    public static final int DECORATOR_C_SNOW_ROYALTY= 2200;
    public static final int DECORATOR_C_XMAX_2021_1=2242;
    public static final int DECORATOR_C_XMAX_2021_2=2243;
    public static final int DECORATOR_C_GINGERWOMAN=2233;
    public static final int DECORATOR_C_GINGERBREAED_MAN=2209;



    public static final int DECORATOR_V_CAKE= 2116;
    public static final int DECORATOR_V_CHOCOLATE_PIG= 2219;

    public static final int DECORATOR_V_TABLE= 2162;
    public static final int DECORATOR_V_WAGON= 2161;


    public static final int DECORATOR_V_HEART_POOL= 2119;
    public static final int DECORATOR_V_ANGLE= 2115;
    public static final int DECORATOR_V_TOPIARY= 2117;
    public static final int DECORATOR_V_FENCE= 2118;
    public static final int DECORATOR_V_HEART_GATE= 2202;
    public static final int DECORATOR_V_POND_OF_LOVE= 2220;
    public static final int DECORATOR_V_THREEHEARTTOPIARY= 2234;

    public static final int DECORATOR_E_CHOCOLATE_BUNNY= 2178;
    public static final int DECORATOR_E_EASTER_TREE= 2179;
    public static final int DECORATOR_E_EGGS= 2203;
    public static final int DECORATOR_E_BIG_TREE= 2204;
    public static final int DECORATOR_E_BIG_EASTER_EGG= 2221;
    public static final int DECORATOR_E_BUNNY_FLOWERPOT= 2222;
    public static final int DECORATOR_E_BASKET= 2236;
    public static final int DECORATOR_E_POND= 2237;

    public static final int DECORATOR_S_SANDCASTLE= 2120;
    public static final int DECORATOR_S_PICNICMAT= 2122;
    public static final int DECORATOR_S_HAMMOCK= 2123;
    public static final int DECORATOR_S_SANDPATH= 2205;
    public static final int DECORATOR_S_BEACH_TOYS= 2224;
    public static final int DECORATOR_S_PODIUM= 2238;

    public static final int DECORATOR_BLUE_HYDRANGEAS= 2129;
    public static final int DECORATOR_BONSAI= 2130;
    public static final int DECORATOR_BIG_GATE= 2128;
    public static final int DECORATOR_CARRIAGE= 2131;

    public static final int DECORATOR_PURPLE_HYDRANGEAS= 2137;
    public static final int DECORATOR_RUSTIC_POT= 2212;
    public static final int DECORATOR_ROCK_EXHIBIT= 2149;
    public static final int DECORATOR_ROPE_FENCE= 2153;
    public static final int DECORATOR_HW_PIANO= 2171;
    public static final int DECORATOR_V_BIRDHOUSE= 2177;

    public static final int DECORATOR_FLOWER_TIRE= 2132;
    public static final int DECORATOR_LAUNDRY_TUB= 2133;
    public static final int DECORATOR_LION_STATUE= 2134;
    public static final int DECORATOR_LUSH_FREN= 2135;
    public static final int DECORATOR_PEACOCK_TOPIARY= 2136;
    public static final int DECORATOR_CELLO= 2141;

    public static final int DECORATOR_V_LOVE_LADDER= 2176;
    public static final int DECORATOR_S_GOLDTORCH= 2239;


    public static final int DECORATOR_V_PLACARD= 2201;
    public static final int DECORATOR_AXE_STUMP= 2217;

    public static final int DECORATOR_BLUE_FLOWER= 2166;
    public static final int DECORATOR_WHITE_CHAIR= 2167;
    public static final int DECORATOR_YELLOW_FLOWER= 2165;

    public static final int DECORATOR_GOLDEN_ANIMAL= 2168;
    public static final int DECORATOR_GOLDEN_TREE= 2169;



    public static final int DECORATOR_HW_WALL= 2156;
    public static final int DECORATOR_V_HEARTBENCH= 2235;
    public static final int DECORATOR_FLOWERBOX= 2231;

    public static final int DECORATOR_SURFING_CHICKEN= 2180;
    public static final int DECORATOR_FLOWERBOOTS= 2230;
    public static final int DECORATOR_CHRYSANTHEMNUTIRE= 2228;
    public static final int DECORATOR_ROSE_TIRE= 2229;
    public static final int DECORATOR_WINDMILL= 2227;
    public static final int DECORATOR_ROCKING_HORSE= 2211;
    public static final int DECORATOR_GARDEN_TORCH= 2146;
    public static final int DECORATOR_STONE_LANTERN= 2151;
    public static final int DECORATOR_BAMMBOO_FOUNTAIN= 2150;
    public static final int DECORATOR_SHIP_WHEEL= 2184;
    public static final int DECORATOR_DOLPHIN_TOPIARY= 2154;
    public static final int DECORATOR_HW_GARGOLE= 2155;
    public static final int DECORATOR_ARMOR_SCARECROW= 2139;
    public static final int DECORATOR_HW_BATHOUSE= 2157;

    public static final int DECORATOR_S_BEACHCHAIR= 2121;
    public static final int DECORATOR_FLOWER_WAGON= 2138;
    public static final int DECORATOR_MAPLE_BONSAI= 2215;
    public static final int DECORATOR_PINE_BONSAI= 2216;
    public static final int DECORATOR_S_GOALPOST= 2223;

    public static final int DECORATOR_BARRELS_STAND= 2140;
    public static final int DECORATOR_COLUMN_POT= 2214;
    public static final int DECORATOR_HW_PUMKINLIGHT= 2158;
    public static final int DECORATOR_HW_SKElETON= 2170;
    public static final int DECORATOR_LARGE_POT= 2213;
    public static final int DECORATOR_PERALOFOCEAN= 2124;

    public static final int DECORATOR_JA_BROWNPATH= 2125;
    public static final int DECORATOR_JA_BRIGHTPATH= 2126;
    public static final int DECORATOR_JA_WHITEPATH= 2127;


    public static final int DECORATOR_PIG_FLAG= 2143;
    public static final int DECORATOR_CHICKEN_FLAG= 2142;
    public static final int DECORATOR_SHEEP_FLAG= 2145;
    public static final int DECORATOR_GOAT_FLAG= 2218;

    public static final int DECORATOR_S_DUCK_POOL= 2163;
    public static final int DECORATOR_S_FLOWER_TOWER= 2164;

    public static final int DECORATOR_ANCHOR= 2182;

    public static final int DECORATOR_CANNON= 2183;

    public static final int DECORATOR_CANOE_PIG= 2181;

    public static final int DECORATOR_COW_FLAG= 2144;


    /**
     * Starts false. It is mutable and shares the ad service with adcolonyAppId and adcolonyZoneId
     * near the top of the class.
     */
    public static boolean isForceToAdColonyOnly = false;



    /**
     * Slot numbers into isFunctionEnable, 0 to 5. initSystemSetting and saveSystemSetting use the
     * fixed indices 0 to 5 in the same order rather than these fields. Reassigning one of these
     * would move it away from the slot those methods actually load and save.
     */
    public static int cropFuncIndex = 0;
    public static int animalFuncIndex = 1;
    public static int buildFuncIndex = 2;
    public static int trainFuncIndex = 3;
    public static int doubleTapDiaIndex = 4;
    public static int diamondMineFuncIndex = 5;


    //Obstacle Data


    public static int[][] obstaclesData = {
            //Obstacle type, ID, column, row
            {OBSTACLE_TREE_LARGER,1, 42,11, 1},{OBSTACLE_TREE_LARGER, 2, 42, 14, 1}, {OBSTACLE_TREE_LARGER, 3, 48, 10, 1}, {OBSTACLE_TREE_LARGER, 4, 55, 10, 1}, {OBSTACLE_TREE_SMALLR, 5,52, 10, 1},
          {OBSTACLE_TREE_SMALLR, 6,51, 11, 1}, {OBSTACLE_TREE_LARGER,7, 47, 13, 1}, {OBSTACLE_STONE_LARGE,8, 49,12, 1}, {OBSTACLE_STONE_LARGE,9, 51, 14, 1},
            {OBSTACLE_STONE_LARGE, 10, 55, 11, 1}, {OBSTACLE_STONE_SMALL,11, 56, 12, 1}, {OBSTACLE_TREE_LARGER,12, 54, 13, 1}, {OBSTACLE_TREE_LARGER,13, 56, 14, 1},
            {OBSTACLE_TREE_LARGER,14, 57, 15, 1}, {OBSTACLE_STONE_SMALL,15, 54, 14, 1}, {OBSTACLE_TREE_SMALLR,16, 53, 15, 1}, {OBSTACLE_TREE_SMALLR,17, 53, 16, 1},
            {OBSTACLE_TREE_LARGER, 18,56, 17, 1},{OBSTACLE_TREE_LARGER, 19,57, 18, 1},{OBSTACLE_STONE_LARGE,20, 54, 18, 1},{OBSTACLE_POOD,21, 52, 16, 1},
            {OBSTACLE_STONE_SMALL,22, 46, 14, 1},{OBSTACLE_TREE_LARGER,23, 50, 19, 1},{OBSTACLE_TREE_SMALLR, 24,49, 22, 1},{OBSTACLE_TREE_LARGER, 25,49, 24, 1},
            {OBSTACLE_TREE_SMALLR, 26,48, 25, 1},
            {OBSTACLE_TREE_LARGER,27, 53, 20, 1},{OBSTACLE_TREE_SMALLR, 28, 56, 21, 1},{OBSTACLE_TREE_SMALLR,29, 57, 21, 1},{OBSTACLE_STONE_SMALL,30, 57, 20, 1},
             {OBSTACLE_STONE_LARGE,31, 52, 23, 1},{OBSTACLE_TREE_LARGER,32, 52, 25, 1},{OBSTACLE_TREE_SMALLR,33, 53, 24, 1},{OBSTACLE_TREE_LARGER, 34,55, 24, 1},
            {OBSTACLE_TREE_LARGER, 35,57, 24, 1},{OBSTACLE_STONE_SMALL,36, 49, 27, 1},{OBSTACLE_STONE_LARGE,37, 53, 28, 1},{OBSTACLE_STONE_SMALL,39, 48, 29, 1},
            {OBSTACLE_TREE_SMALLR, 40,53, 30, 1},{OBSTACLE_TREE_SMALLR, 41,57, 31, 1},{OBSTACLE_TREE_SMALLR, 42,55, 33, 1},{OBSTACLE_STONE_SMALL,43, 53, 33, 1},
            {OBSTACLE_STONE_LARGE,44, 57, 32, 1},
            {OBSTACLE_TREE_SMALLR,45, 34, 10, 1},{OBSTACLE_TREE_LARGER,46, 31, 10, 1},{OBSTACLE_TREE_LARGER,47, 31, 11, 1},{OBSTACLE_TREE_SMALLR,48, 29, 10, 1},
            {OBSTACLE_TREE_SMALLR,49, 26, 11, 1},{OBSTACLE_TREE_LARGER,50, 29, 12, 1},{OBSTACLE_TREE_LARGER,51, 27, 14, 1},{OBSTACLE_TREE_LARGER,52, 26, 15, 1},
            {OBSTACLE_TREE_LARGER,53, 30, 15, 1},{OBSTACLE_STONE_LARGE,54, 30, 18, 1},{OBSTACLE_TREE_LARGER,55, 26, 18, 1},{OBSTACLE_TREE_LARGER,56, 28, 18, 1},
            {OBSTACLE_STONE_SMALL,57, 27, 21, 1},{OBSTACLE_TREE_LARGER,58, 27, 22, 1},{OBSTACLE_TREE_LARGER,59, 30, 22, 1},{OBSTACLE_TREE_LARGER,60, 28, 25, 1},
            {OBSTACLE_STONE_SMALL,61, 27, 28, 1},{OBSTACLE_TREE_SMALLR,62, 26, 28, 1},{OBSTACLE_STONE_SMALL,63, 31, 29, 1},{OBSTACLE_TREE_LARGER,64, 26, 30, 1},
            {OBSTACLE_TREE_LARGER,65, 27, 32, 1},
            {OBSTACLE_POOD,66, 57, 37, 1},{OBSTACLE_POOD,67, 54, 38, 1},
            {OBSTACLE_STONE_SMALL,1, 56, 35, 1},{OBSTACLE_TREE_SMALLT,2, 56 , 36, 1},{OBSTACLE_TREE_SMALLT, 3, 51, 33, 1},{OBSTACLE_TREE_SMALLT,4, 49, 33, 1},
            {OBSTACLE_TREE_LARGET,5, 47, 32, 1},{OBSTACLE_TREE_LARGET,6, 45, 32, 1},{OBSTACLE_STONE_SMALL,7, 43, 32, 1},{OBSTACLE_TREE_LARGET, 8,51, 37, 1},
            {OBSTACLE_TREE_LARGET, 9,51, 36, 1},{OBSTACLE_TREE_LARGET, 10,49, 36, 1},{OBSTACLE_TREE_LARGET,11, 50, 39, 1},{OBSTACLE_TREE_LARGET,12, 48, 40, 1},
            {OBSTACLE_STONE_LARGE,13, 49, 38, 1},{OBSTACLE_TREE_LARGET,14, 47, 36, 1},{OBSTACLE_TREE_LARGET,15, 45, 36, 1},{OBSTACLE_TREE_LARGET,16, 43, 35, 1},
            {OBSTACLE_STONE_LARGE,17, 49, 41, 1},{OBSTACLE_STONE_SMALL,18, 50, 42, 1},{OBSTACLE_TREE_SMALLT,19, 46, 40, 1},{OBSTACLE_TREE_SMALLT,20, 47, 42, 1},
            {OBSTACLE_TREE_SMALLT, 21,45, 41, 1},{OBSTACLE_TREE_LARGET, 22,46, 42, 1},{OBSTACLE_TREE_LARGET, 23,43, 42, 1},{OBSTACLE_TREE_SMALLT, 24,43, 40, 1},
            {OBSTACLE_TREE_SMALLT, 25,41, 40, 1},{OBSTACLE_TREE_SMALLT, 26,40, 41, 1},{OBSTACLE_TREE_LARGET, 27,44, 38, 1},{OBSTACLE_STONE_LARGE, 28,40, 36, 1},
            {OBSTACLE_STONE_SMALL, 29,39, 38, 1},{OBSTACLE_TREE_LARGET, 30,41, 34, 1},{OBSTACLE_TREE_LARGET, 31,39, 35, 1},{OBSTACLE_TREE_SMALLT, 32,37, 33, 1},
            {OBSTACLE_TREE_SMALLT, 33,33, 33, 1},{OBSTACLE_TREE_SMALLT, 34,31, 30, 1},{OBSTACLE_TREE_SMALLT, 35,32, 28, 1},{OBSTACLE_STONE_LARGE, 36,34, 31, 1},
            {OBSTACLE_TREE_SMALLT, 37,31, 33, 1},{OBSTACLE_TREE_SMALLT, 38,30, 31, 1},{OBSTACLE_TREE_SMALLT, 39,31, 35, 1},{OBSTACLE_TREE_SMALLT, 40,39, 42, 1},
            {OBSTACLE_POOD, 41,38, 40, 1},{OBSTACLE_POOD, 42,36, 36, 1},{OBSTACLE_POOD, 43,43, 36, 1},{OBSTACLE_TREE_LARGET, 44,37, 38, 1},
            {OBSTACLE_TREE_LARGET, 45,26, 42, 1},{OBSTACLE_TREE_LARGET, 46,26, 40, 1},{OBSTACLE_TREE_LARGET, 47,31, 42, 1},{OBSTACLE_STONE_SMALL, 48,30, 42, 1},
            {OBSTACLE_TREE_SMALLT, 49,33, 40, 1},{OBSTACLE_TREE_LARGET, 50,35, 42, 1},{OBSTACLE_TREE_LARGET, 51,27, 39, 1},{OBSTACLE_TREE_LARGET, 52,28, 38, 1},
            {OBSTACLE_TREE_SMALLT, 53,26, 36, 1},{OBSTACLE_TREE_SMALLT, 54,27, 35, 1},{OBSTACLE_TREE_LARGET, 55,33, 39, 1},{OBSTACLE_TREE_LARGET, 56,33, 37, 1},
            {OBSTACLE_TREE_LARGET, 57,34, 35, 1},{OBSTACLE_TREE_LARGET, 58,36, 35, 1},{OBSTACLE_TREE_LARGET, 59,31, 39, 1},{OBSTACLE_POOD, 60,31, 36, 1},
            {OBSTACLE_TREE_LARGET,1,57,41,1}, {OBSTACLE_TREE_SMALLT,2,57,40,1}, {OBSTACLE_TREE_SMALLT,3,54, 36,1},{OBSTACLE_TREE_SMALLT, 4, 55,35, 1},
            {OBSTACLE_TREE_LARGET,5,55,40, 1},{OBSTACLE_TREE_SMALLT,6,54,42, 1},{OBSTACLE_TREE_LARGET,7,51,41, 1},{OBSTACLE_TREE_LARGET,8,54,41, 1},
            {OBSTACLE_TREE_SMALLT,9,51, 31,1},{OBSTACLE_STONE_LARGE,10,50,29,1},{OBSTACLE_STONE_SMALL,11,49,31,1},{OBSTACLE_TREE_SMALLR,12,56,27,1},
            {OBSTACLE_TREE_LARGER,13,56,29,1},{OBSTACLE_STONE_SMALL,14,52,11,1},{OBSTACLE_TREE_SMALLR,15,51,13,1},{OBSTACLE_TREE_LARGER,16,55,19,1},
            {OBSTACLE_TREE_SMALLR,17,28,11,1},{OBSTACLE_TREE_LARGER,18,29,16,1},{OBSTACLE_STONE_LARGE,19,28,23,1},{OBSTACLE_STONE_SMALL,20,38,36,1},
            {OBSTACLE_TREE_LARGET,21,40,38,1},{OBSTACLE_TREE_SMALLT,22,48,34,1},{OBSTACLE_TREE_SMALLT,23,53,34,1},{OBSTACLE_STONE_SMALL,24,49,17,1},
            {OBSTACLE_TREE_SMALLR,25,29,28,1},
            {OBSTACLE_TREE_LARGER,1,52,22,1},{OBSTACLE_STONE_SMALL,2,56,23,1},
            {OBSTACLE_TREE_SMALLR,1,45,12,1},
            {OBSTACLE_TREE_LARGER,1,26,25,1},
            {OBSTACLE_TREE_LARGET,2,57,34,1},
            {OBSTACLE_TREE_LARGER,3,56,13,1},
            {OBSTACLE_TREE_LARGER,4,56,22,1},
            {OBSTACLE_TREE_LARGET,5,44,33,1},
            {OBSTACLE_TREE_SMALLR,1,23,11,1},{OBSTACLE_STONE_SMALL,2,22,12,1},{OBSTACLE_TREE_LARGER,3,17,11,1},{OBSTACLE_STONE_SMALL,4,16,11,1},{OBSTACLE_STONE_LARGE,5,14,11,1},{OBSTACLE_TREE_SMALLR,6,24,16,1},{OBSTACLE_TREE_LARGER,7,24,19,1},{OBSTACLE_TREE_SMALLR,8,22,19,1},{OBSTACLE_TREE_LARGER,9,20,15,1},{OBSTACLE_TREE_SMALLR,10,18,16,1},{OBSTACLE_TREE_SMALLR,11,15,15,1},{OBSTACLE_STONE_SMALL,12,14,15,1},{OBSTACLE_TREE_LARGER,13,11,11,1},{OBSTACLE_TREE_SMALLR,14,10,13,1},{OBSTACLE_STONE_LARGE,15,11,17,1},{OBSTACLE_STONE_LARGE,16,15,19,1},{OBSTACLE_STONE_SMALL,17,17,18,1},{OBSTACLE_STONE_SMALL,18,16,19,1},{OBSTACLE_STONE_SMALL,19,20,22,1},{OBSTACLE_TREE_SMALLR,20,22,22,1},{OBSTACLE_STONE_SMALL,21,23,25,1},{OBSTACLE_STONE_SMALL,22,21,25,1},{OBSTACLE_TREE_LARGER,23,24,28,1},{OBSTACLE_TREE_SMALLR,24,22,28,1},{OBSTACLE_TREE_SMALLR,25,23,32,1},{OBSTACLE_STONE_SMALL,26,11,21,1},{OBSTACLE_STONE_SMALL,27,11,20,1},{OBSTACLE_TREE_SMALLR,28,11,25,1},{OBSTACLE_TREE_SMALLR,29,14,25,1},{OBSTACLE_TREE_LARGER,30,16,22,1},{OBSTACLE_TREE_SMALLR,31,16,26,1},{OBSTACLE_STONE_LARGE,33,19,31,1},{OBSTACLE_TREE_SMALLR,34,20,33,1},{OBSTACLE_STONE_SMALL,35,20,32,1},{OBSTACLE_TREE_LARGER,36,23,35,1},{OBSTACLE_TREE_LARGER,37,10,27,1},{OBSTACLE_TREE_LARGER,38,10,29,1},{OBSTACLE_TREE_SMALLT,39,20,35,1},{OBSTACLE_TREE_SMALLR,40,17,31,1},{OBSTACLE_TREE_SMALLR,41,17,34,1},{OBSTACLE_TREE_LARGER,42,14,34,1},{OBSTACLE_STONE_LARGE,43,23,37,1},{OBSTACLE_TREE_LARGET,44,23,39,1},{OBSTACLE_TREE_LARGET,45,21,38,1},{OBSTACLE_TREE_LARGET,46,21,40,1},
            {OBSTACLE_POOD,1,16,27,1},{OBSTACLE_TREE_LARGET,2,19,37,1},{OBSTACLE_TREE_LARGET,3,19,40,1},{OBSTACLE_STONE_SMALL,4,19,39,1},{OBSTACLE_POOD,5,18,38,1},{OBSTACLE_TREE_SMALLT,6,14,38,1},{OBSTACLE_TREE_LARGET,7,14,40,1},{OBSTACLE_TREE_SMALLR,8,11,35,1},{OBSTACLE_TREE_SMALLT,9,11,39,1},{OBSTACLE_TREE_LARGET,10,10,40,1},{OBSTACLE_STONE_SMALL,11,11,38,1},
            {OBSTACLE_STONE_LARGE,1,8,11,1},{OBSTACLE_TREE_LARGER,2,8,13,1},{OBSTACLE_TREE_SMALLR,3,6,15,1},{OBSTACLE_TREE_SMALLT,4,8,22,1},{OBSTACLE_STONE_SMALL,5,8,19,1},{OBSTACLE_TREE_LARGER,6,8,21,1},{OBSTACLE_TREE_LARGET,7,8,22,1},{OBSTACLE_STONE_LARGE,8,7,24,1},{OBSTACLE_TREE_SMALLR,9,8,26,1},{OBSTACLE_TREE_LARGER,10,5,26,1},{OBSTACLE_STONE_SMALL,11,2,26,1},{OBSTACLE_TREE_LARGER,12,8,33,1},{OBSTACLE_STONE_LARGE,13,6,33,1},{OBSTACLE_TREE_LARGET,14,7,39,1},{OBSTACLE_POOD,15,6,38,1},{OBSTACLE_TREE_LARGET,16,3,38,1},{OBSTACLE_STONE_LARGE,17,4,10,1},{OBSTACLE_STONE_SMALL,18,3,13,1},{OBSTACLE_TREE_LARGER,19,2,15,1},{OBSTACLE_TREE_SMALLR,20,2,18,1},{OBSTACLE_TREE_LARGER,21,4,19,1},{OBSTACLE_TREE_LARGER,22,5,22,1},{OBSTACLE_STONE_SMALL,23,4,23,1},{OBSTACLE_TREE_SMALLR,24,2,24,1},{OBSTACLE_TREE_LARGER,25,2,26,1},{OBSTACLE_TREE_SMALLR,26,5,33,1},{OBSTACLE_STONE_LARGE,27,4,32,1},{OBSTACLE_TREE_LARGER,28,6,35,1},{OBSTACLE_TREE_SMALLT,29,3,36,1},{OBSTACLE_TREE_LARGER,30,5,35,1},
            {OBSTACLE_TREE_LARGET,0,15,26,1},{OBSTACLE_STONE_LARGE,0,13,26,1},{OBSTACLE_TREE_SMALLR,0,11,26,1},{OBSTACLE_STONE_SMALL,0,16,28,1},{OBSTACLE_TREE_LARGER,0,15,30,1},{OBSTACLE_STONE_LARGE,0,15,33,1},{OBSTACLE_TREE_LARGER,0,15,35,1},{OBSTACLE_TREE_SMALLT,0,15,37,1},{OBSTACLE_STONE_SMALL,0,12,34,1},{OBSTACLE_TREE_LARGET,0,9,34,1},{OBSTACLE_STONE_SMALL,0,16,39,1},{OBSTACLE_TREE_SMALLR,0,14,39,1},{OBSTACLE_TREE_LARGET,0,15,43,1},
            {OBSTACLE_STONE_LARGE,1,12,43,1},{OBSTACLE_TREE_LARGER,1,13,45,1},{OBSTACLE_TREE_LARGER,1,14,49,1},{OBSTACLE_STONE_SMALL,1,14,51,1},{OBSTACLE_TREE_SMALLR,1,14,54,1},{OBSTACLE_STONE_LARGE,1,14,55,1},{OBSTACLE_TREE_LARGER,1,11,54,1},{OBSTACLE_TREE_LARGET,1,8,25,1},{OBSTACLE_TREE_LARGER,1,13,29,1},{OBSTACLE_STONE_LARGE,1,11,29,1},{OBSTACLE_TREE_LARGER,1,10,31,1},{OBSTACLE_STONE_SMALL,1,9,29,1},{OBSTACLE_STONE_SMALL,1,12,38,1},{OBSTACLE_TREE_LARGER,1,12,40,1},{OBSTACLE_TREE_SMALLR,1,10,38,1},{OBSTACLE_TREE_LARGET,1,11,48,1},{OBSTACLE_TREE_LARGET,1,10,50,1},{OBSTACLE_TREE_LARGER,1,9,48,1},{OBSTACLE_TREE_SMALLR,1,9,53,1},{OBSTACLE_STONE_LARGE,1,8,52,1},{OBSTACLE_TREE_LARGET,1,7,54,1},{OBSTACLE_TREE_LARGER,1,5,53,1},{OBSTACLE_STONE_SMALL,1,5,55,1},{OBSTACLE_TREE_LARGER,1,5,25,1},{OBSTACLE_TREE_LARGET,1,6,28,1},{OBSTACLE_STONE_LARGE,1,3,27,1},{OBSTACLE_TREE_LARGER,1,5,30,1},{OBSTACLE_TREE_SMALLT,1,5,32,1},{OBSTACLE_TREE_LARGER,1,2,31,1},{OBSTACLE_TREE_SMALLT,1,6,33,1},{OBSTACLE_TREE_SMALLR,1,3,34,1},{OBSTACLE_TREE_SMALLR,1,5,36,1},{OBSTACLE_STONE_SMALL,1,3,36,1},{OBSTACLE_TREE_LARGER,1,8,38,1},{OBSTACLE_STONE_LARGE,1,4,38,1},{OBSTACLE_POOD,1,8,39,1},{OBSTACLE_TREE_LARGET,1,5,40,1},{OBSTACLE_TREE_LARGER,1,3,41,1},{OBSTACLE_TREE_LARGER,1,8,44,1},{OBSTACLE_TREE_LARGET,1,3,44,1},{OBSTACLE_STONE_SMALL,1,6,46,1},{OBSTACLE_TREE_LARGER,1,4,46,1},{OBSTACLE_POOD,1,5,48,1},{OBSTACLE_TREE_LARGET,1,2,48,1},{OBSTACLE_TREE_SMALLT,1,2,51,1},{OBSTACLE_STONE_SMALL,1,3,54,1},{OBSTACLE_TREE_SMALLR,1,2,55,1},
            {OBSTACLE_TREE_SMALLT,1,36,4,1},{OBSTACLE_TREE_LARGER,1,35,5,1},{OBSTACLE_STONE_SMALL,1,36,9,1},{OBSTACLE_TREE_LARGER,1,36,11,1},{OBSTACLE_STONE_SMALL,1,36,14,1},{OBSTACLE_TREE_SMALLT,1,37,16,1},{OBSTACLE_STONE_LARGE,1,34,15,1},{OBSTACLE_STONE_LARGE,1,33,5,1},{OBSTACLE_TREE_LARGER,1,34,7,1},{OBSTACLE_TREE_LARGET,1,31,5,1},{OBSTACLE_STONE_SMALL,1,30,4,1},{OBSTACLE_STONE_SMALL,1,28,5,1},{OBSTACLE_STONE_SMALL,1,33,9,1},{OBSTACLE_TREE_SMALLR,1,33,11,1},{OBSTACLE_TREE_LARGET,1,31,9,1},{OBSTACLE_STONE_SMALL,1,32,12,1},{OBSTACLE_STONE_SMALL,1,31,15,1},{OBSTACLE_TREE_LARGER,1,31,16,1},{OBSTACLE_STONE_SMALL,1,29,16,1},{OBSTACLE_TREE_SMALLR,1,28,10,1},{OBSTACLE_TREE_SMALLT,1,29,13,1},{OBSTACLE_TREE_LARGER,1,27,6,1},{OBSTACLE_STONE_LARGE,1,25,5,1},{OBSTACLE_TREE_SMALLT,1,25,7,1},{OBSTACLE_STONE_SMALL,1,26,8,1},{OBSTACLE_TREE_LARGET,1,24,8,1},{OBSTACLE_STONE_SMALL,1,26,10,1},{OBSTACLE_TREE_LARGER,1,25,11,1},{OBSTACLE_STONE_SMALL,1,27,13,1},{OBSTACLE_STONE_LARGE,1,25,14,1},{OBSTACLE_TREE_SMALLR,1,26,16,1},{OBSTACLE_TREE_LARGET,1,24,16,1}
            };


    /**
     * Loads the stored option values into the static fields through the game's preference helper,
     * so it must run before code reads those flags. game and its preference helper must be
     * non-null, or the first call throws NullPointerException.
     */
    public static void initSystemSetting(MedievalFarmGame game) {
        // Sets every slot to true first. All six current slots are then overwritten below, so the
        // loop only decides slots beyond index 5 if the array ever grows.
        for (int i = 0; i < isFunctionEnable.length; i++) {
            isFunctionEnable[i] = true;
        }
        // Slot order: 0 crop, 1 animal, 2 building, 3 train, 4 double tap, 5 diamond mine. Each
        // key must match the one saveSystemSetting writes for the same slot, or that value will
        // not survive a restart.
        isFunctionEnable[0] = game.getSharePreferenceUtil().getSharePreferenceBooleanValue("noti_crop");
        isFunctionEnable[1] = game.getSharePreferenceUtil().getSharePreferenceBooleanValue("noti_animal");
        isFunctionEnable[2] = game.getSharePreferenceUtil().getSharePreferenceBooleanValue("noti_building");
        // This key uses a hyphen where the others use underscores. saveSystemSetting writes the
        // same hyphenated string, and the two must stay identical.
        isFunctionEnable[3] = game.getSharePreferenceUtil().getSharePreferenceBooleanValue("noti-train");
        isFunctionEnable[4] = game.getSharePreferenceUtil().getSharePreferenceBooleanValue("double_tap_dia");
        isFunctionEnable[5] = game.getSharePreferenceUtil().getSharePreferenceBooleanValue("noti_diamondMine");
        // The key text sound_enble is used unchanged in saveSystemSetting too. Changing it in only
        // one place would lose the stored sound choice.
        isSoundEnable = game.getSharePreferenceUtil().getSharePreferenceBooleanValue("sound_enble");
        isMusicEnable = game.getSharePreferenceUtil().getSharePreferenceBooleanValue("music_enable");

        // The only read here with an explicit default, false, so a device that has never saved
        // this key gets false.
        hasShowSpecialDecorations = game.getSharePreferenceUtil().getSharePreferenceBooleanValue("hasShowSpecialDecorations", false);
    }

    /**
     * Writes every option back under the same keys initSystemSetting reads. It also writes the two
     * locale keys and ends the Facebook session when the shared flag says the account is not
     * connected.
     */
    public static void saveSystemSetting(MedievalFarmGame game) {

        game.getSharePreferenceUtil().editSharePreferences("noti_crop", isFunctionEnable[0]);
        game.getSharePreferenceUtil().editSharePreferences("noti_animal", isFunctionEnable[1]);
        game.getSharePreferenceUtil().editSharePreferences("noti_building", isFunctionEnable[2]);
        game.getSharePreferenceUtil().editSharePreferences("noti-train", isFunctionEnable[3]);
        game.getSharePreferenceUtil().editSharePreferences("double_tap_dia", isFunctionEnable[4]);
        game.getSharePreferenceUtil().editSharePreferences("noti_diamondMine", isFunctionEnable[5]);
        game.getSharePreferenceUtil().editSharePreferences("sound_enble", isSoundEnable);
        game.getSharePreferenceUtil().editSharePreferences("music_enable", isMusicEnable);
        // Written here but not read back by initSystemSetting, so localeLan and localeZone are
        // persisted without being restored by that method.
        game.getSharePreferenceUtil().editSharePreferences("system_setting_locale", localeLan);
        game.getSharePreferenceUtil().editSharePreferences("system_setting_locale_zone", localeZone);
        // Logs out only when the flag says disconnected and the Facebook helper still reports a
        // login. Because of the short-circuit &&, isLoggedIn is not called at all when
        // isFacebookConnected is true.
        if (!isFacebookConnected && game.getFacebookUtil().isLoggedIn()) {
            game.getFacebookUtil().logout();
        }
        // Written last, after the possible logout. If logout throws, the method stops before this
        // write and this value is not saved.
        game.getSharePreferenceUtil().editSharePreferences("hasShowSpecialDecorations", hasShowSpecialDecorations);
    }

    /**
     * Mutable agent header value that starts as the Google Android agent. It depends only on a
     * final string constant, so declaring it at the end of the class does not affect its starting
     * value.
     */
    public static String HTTP_USER_AGENT = android_google_agent;

}
