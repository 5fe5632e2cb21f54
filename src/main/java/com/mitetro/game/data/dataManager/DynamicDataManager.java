/*
 * Keeps the player's changing game state: item and world-object counts, storage fill and capacity,
 * currency, experience and level, truck orders, NPC and gift requests, spin and treasure data, and
 * the Facebook link. The constructor loads static item and object tables from assets.
 * initialSetting then allocates the per-session arrays, and setData fills them from the latest
 * server JSON before forwarding to eight sub-managers. Gameplay code changes the state through
 * adjust/add/set methods. Those methods keep the item table, the storage counters and the UI in
 * step. setData expects initialSetting to have run first and the world to already contain the barn
 * and silo objects.
 */
package com.mitetro.game.data.dataManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.mitetro.game.UI.item.Item;
import com.mitetro.game.UI.item.StaticItem;
import com.mitetro.game.data.GemmineRandomData;
import com.mitetro.game.data.ItemDataHolder;
import com.mitetro.game.data.LevelThresholdData;
import com.mitetro.game.data.NPCRequestData;
import com.mitetro.game.data.PaymentData;
import com.mitetro.game.data.SpinData;
import com.mitetro.game.data.TomSaleData;
import com.mitetro.game.data.TreasureData;
import com.mitetro.game.data.TruckOrderData;
import com.mitetro.game.data.UserData;
import com.mitetro.game.data.WorldObjectDataHolder;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.medievalFarm.gameManager.CFacebookManager;
import com.mitetro.game.medievalFarm.gameManager.RequestManager;
import com.mitetro.game.server.worldObjectData.StorageData;
import com.mitetro.game.tool.Manager;
import com.mitetro.game.world.OccupyObject;
import com.mitetro.game.world.worldObject.building.Barn;
import com.mitetro.game.world.worldObject.building.Silo;
import com.mitetro.game.world.worldObject.building.TomBox;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements the game's Manager lifecycle. Every lifecycle call except resume is forwarded to the
 * eight owned sub-managers, in the same order each time.
 */
public class DynamicDataManager implements Manager
{
    private MedievalFarmGame game;
    private StaticDataManager staticDataManager;
    private FriendDataManager friendDataManager;
    private RNTDataManager rntDataManager;
    private AchievementDataManager achievementDataManager;
    private MasteryDataManager masteryDataManager;

    /**
     * Slot OWN holds the player and slot 1 holds whichever friend or NPC world is being visited.
     * initialSetting replaces the array with a fresh pair of nulls, so OWN stays null until
     * setData or setUserData fills it.
     */
    private UserData[] userDatas; //0:own, 1:visit
    /**
     * Keyed by item id and filled once from the asset file. Only the amount field of each holder
     * is changed at runtime, by setData and the add/set/empty methods.
     */
    private Map<String, ItemDataHolder> itemHash; //store dynamic data of all collectible
    /**
     * Keyed by world-object id. objectNum counts placed instances and is driven by
     * resetWorldObjectNum and adjustWorldObjectAmount.
     */
    private Map<String, WorldObjectDataHolder> objectHash; //store dynamic data of all worldObject
    /**
     * Indexed by the storage-type constants below, so index 3 is lobster storage and index 4 is
     * duck storage. Items whose storageType is negative never touch these counters.
     */
    private int[] storageAmount; //count of each storageType(0:silo, 1:barn, 2:fish storage)
    private int[] storageCapacity; //capacity count of each storageType(0:silo, 1:barn, 2:fish storage)
    private GemmineRandomData gemmineRandomData;
    private DecoratorStorageManager decoratorStorageManager;

    private NPCRequestData[] npcRequestDatas;
    /**
     * Nine seats, indexed directly by the position field of each order sent by the server.
     */
    private TruckOrderData[] truckOrderDatas;
    /**
     * Holds the single order whose position is -1. When several orders have that position, the
     * last one read wins.
     */
    private TruckOrderData pendingTruckOrder;
    /**
     * Keys have the form "_" plus the level number; for example, level 12 is stored under "_12".
     */
    private ObjectMap<String, Array<LevelThresholdData>> levelThresholdDatas;
    /**
     * Caches the next experience threshold within the current level, with -1 meaning "recompute".
     * It is cleared on every setData and on every level-up, so a stale value from an earlier level
     * is never compared.
     */
    private int tempThreshold = -1;

    private SpinData spinData;
    private TomSaleData tomSaleData;

    private MineDataManager mineDataManager;
    private TrainDataManager trainDataManager;
    private GiftCardDataManager giftCardDataManager;
    private DiscountDataManager discountDataManager;

    private String dataSignature;
    private int headLineConsumeCount;
    private TreasureData treasureData;
    private String purchaseData;
    private PaymentData currentPayMentData;
    private String[] productKeys;

    private CFacebookManager.FacebookData localFBData;

    //StorageType define
    public static final int SILO = 0;
    public static final int BARN = 1;
    public static final int FISHINGTOOlS_STORAGE = 2;
    public static final int LOBSTER_STORAGE = 3;
    public static final int DUCK_STORAGE = 4;

    //userData define
    public static final int OWN = 0;
    public static final int FRIEND = 1;
    public static final int NPC = 2;

    //world type define
    public static final int OWN_FISH_POND = 3;
    /**
     * Changed only through setCurrentWorldTypye. OWN_FISH_POND is also a possible value, and in
     * that case worldChangedUpdate does not refresh the visited user.
     */
    private int currentWorldType = OWN;

    //item Id define
    public static final String diamondId = "premium-coin";
    public static final String coinId = "coin";

    /**
     * Builds the sub-managers before calling loadBasicData, so the item and object tables exist as
     * soon as construction ends. The storage and order arrays are only allocated later, in
     * initialSetting.
     */
    public DynamicDataManager(MedievalFarmGame game, StaticDataManager staticDataManager)
    {
        this.game = game;
        this.staticDataManager = staticDataManager;

        friendDataManager = new FriendDataManager(game);
        rntDataManager = new RNTDataManager(game);
        achievementDataManager = new AchievementDataManager(game);
        masteryDataManager = new MasteryDataManager(game);

        decoratorStorageManager = new DecoratorStorageManager();

        spinData = new SpinData();
        tomSaleData = new TomSaleData();

        mineDataManager = new MineDataManager(game);
        trainDataManager = new TrainDataManager(game);
        giftCardDataManager = new GiftCardDataManager(game);
        discountDataManager = new DiscountDataManager(game);

        loadBasicData();
    }

    @Override
    public void setData()
    {
        Gson gson = game.getGson();
        JsonObject ownerData = game.getServerResponseHandler().getServerJsonData().worldObjectDataJson;
        JsonObject userData = game.getServerResponseHandler().getServerJsonData().playerDataJson;
        JsonObject playerData;
        JsonElement userJson, stocksJson, ownerSectionJson;

        // Clears transient references left over from the previous session so that nothing stale
        // survives a reload.
        currentPayMentData = null;
        tomSaleData.pendingRequesData = null;

        pendingTruckOrder = null;

        //update storage amount and capacity
        OccupyObject barn = (Barn) game.getWorldManager().getWorld().getWorldObjectReferenceList("storage-a").getFirst();
        OccupyObject silo = (Silo) game.getWorldManager().getWorld().getWorldObjectReferenceList("storage-b").getFirst();
        storageCapacity[BARN] = ((StorageData) barn.getWorldObjectData()).capacity;
        storageCapacity[SILO] = ((StorageData) silo.getWorldObjectData()).capacity;
        storageCapacity[FISHINGTOOlS_STORAGE] = 0;
        // Counters are zeroed before the stock loop below, because addItemAmount adds to them
        // rather than assigning.
        storageAmount[BARN] = 0;
        storageAmount[SILO] = 0;
        storageAmount[FISHINGTOOlS_STORAGE] = 0;
        storageAmount[LOBSTER_STORAGE] = 0;
        storageAmount[DUCK_STORAGE] = 0;

        //update userData, storage amount
        playerData = userData.get("data").getAsJsonObject();
        userJson = playerData.get("user");
        if(userJson != null)
        {
            userDatas[OWN] = gson.fromJson(userJson, UserData.class);

            //update from playerDataJson
            //update cooldown
            // Cooldowns are scaled by 1000, so a server value of 3 is stored as 3000.
            userDatas[OWN].churn_cooldown = playerData.get("churn_cooldown").getAsLong()*1000;
            userDatas[OWN].spend_cooldown = playerData.get("spend_cooldown").getAsLong()*1000;
            userDatas[OWN].no_spend_cooldown = playerData.get("no_spend_cooldown").getAsLong()*1000;
            userDatas[OWN].last_payment_sku = playerData.get("last_payment_sku").getAsString();
            userDatas[OWN].hasGoogleId = playerData.get("has_google_id").getAsBoolean();
            userDatas[OWN].hasAppleId = playerData.get("has_apple_id").getAsBoolean();
            // Registration flags are dropped on every reload. If the client is signed in but the
            // server reports no bound account, the client is signed out so the player has to sign
            // in again.
            GameSetting.isRegisteringGoogleId = false;
            GameSetting.isRegisteringAppleId = false;
            if( GameSetting.getAuthMethod().equals("google"))
            {
                if(game.getGoogleSignInUtil().hasSignIned())
                {
                    if(hasGoogleId())
                    {
                        GameSetting.isGoogleConnected = true;
                    }else
                    {
                        //not bind in server, need to logout from client to let player sign again
                        GameSetting.isGoogleConnected = false;
                        game.getGoogleSignInUtil().signOut();
                    }
                }
            }else if(GameSetting.getAuthMethod().equals("apple"))
            {
                if(game.getAppleSignInUtil().isSignedIn())
                {
                    if(hasAppleId())
                    {
                        GameSetting.isAppleConnected = true;
                    }else
                    {
                        //not bind in server, need to logout from client to let player sign again
                        GameSetting.isAppleConnected = false;
                        game.getAppleSignInUtil().signOut();
                    }
                }
            }
        }

        // Every amount is zeroed before stocks are applied. An item missing from the stocks block
        // therefore ends at 0 rather than keeping its old count.
        for(ItemDataHolder data : itemHash.values())
            data.amount = 0;
        stocksJson = userData.get("data").getAsJsonObject().get("stocks"); //update item information
        if(stocksJson != null)
        {
            for(Map.Entry<String, JsonElement> entry : stocksJson.getAsJsonObject().entrySet())
                addItemAmount(entry.getKey().toString(), entry.getValue().getAsJsonObject().get("quantity").getAsInt(), false);
        }

        // Coin and premium currency are stored as items too, so getItemAmount works for them. This
        // relies on userDatas[OWN] having been set above from the "user" block.
        addItemAmount(coinId, userDatas[OWN].coin, false);
        addItemAmount(diamondId, userDatas[OWN].premium_coin, false);

        GemmineRandomData tempGemmineRandomData = gson.fromJson(playerData.get("gemmine_random_data"), GemmineRandomData.class);
        setGemmineRandomData(tempGemmineRandomData);
        //update spin data
        spinData.spin_item = playerData.get("spin_item").getAsString().split(",");
        spinData.spin_jacpok_count = playerData.get("spin_jacpok_count").getAsInt();
        spinData.spin_result = playerData.get("spin_result").getAsString().split(",");
        spinData.spin_count  = playerData.get("spin_count").getAsInt();
        spinData.spin_pointer = playerData.get("spin_pointer").getAsInt();

        //update truckOrder data
        for(int i = 0, n = truckOrderDatas.length; i < n; i++)
            truckOrderDatas[i] = null; //reset truck order data for init server data(avoid old data)
        ownerSectionJson = ownerData.get("data").getAsJsonObject().get("missions");
        if(ownerSectionJson != null)
        {
            for(Map.Entry<String, JsonElement> entry : ownerSectionJson.getAsJsonObject().entrySet())
            {
                TruckOrderData truckOrderData = gson.fromJson(entry.getValue(), TruckOrderData.class);
                // A position of -1 marks the pending order; any other value is used directly as a
                // seat index.
                if(truckOrderData.position != -1)
                {
                    if(truckOrderDatas[truckOrderData.position] == null) //truck order data in its seat
                        truckOrderDatas[truckOrderData.position] = truckOrderData;
                    else
                    {
                        //more than one order for one seat, delete the extra one
                        game.getInsertActionHelper().insertDeleteMissionAction(truckOrderData.mission_id);
                    }
                }else
                    pendingTruckOrder = truckOrderData; //truck order data in pending seat
            }
        }

        // Pending gifts are cleared before the requests loop, because that loop appends to them.
        // The current normal and special gifts are not cleared here, so whether a new gift becomes
        // current or is queued depends on what the gift manager already holds.
        giftCardDataManager.getPendingGifts().clear();
        //update npcRequest data
        for(int i = 0, n = npcRequestDatas.length; i < n; i++)
            npcRequestDatas[i] = null; //reset npc data for init server data(avoid old data)
        ownerSectionJson = ownerData.get("data").getAsJsonObject().get("requests");
        if(ownerSectionJson != null)
        {
            for(Map.Entry<String, JsonElement> entry : ownerSectionJson.getAsJsonObject().entrySet())
            {
                NPCRequestData requestData = gson.fromJson(entry.getValue(), NPCRequestData.class);
                // The three NPC slots follow the order of RequestManager.npcModelIDs. Requests
                // with any other model id are routed to the seeker box or the gift manager, and
                // any id not listed is dropped.
                if(requestData.character_model_id.equals(RequestManager.npcModelIDs[0]))
                    npcRequestDatas[0] = requestData;
                else if(requestData.character_model_id.equals(RequestManager.npcModelIDs[1]))
                    npcRequestDatas[1] = requestData;
                else if(requestData.character_model_id.equals(RequestManager.npcModelIDs[2]))
                    npcRequestDatas[2] = requestData;
                else if(requestData.character_model_id.equals("seeker"))
                {
                    // The seeker request is both stored for the sale data and pushed to the first
                    // tom_box object, which shows the requested item.
                    tomSaleData.pendingRequesData = requestData;
                    TomBox box = (TomBox) game.getWorldManager().getWorld().getWorldObjectReferenceList("tom_box").getFirst();
                    box.setOrderItem(requestData.item_id);
                }
                else if(requestData.character_model_id.equals("gift"))
                {
                    if(giftCardDataManager.getCurrentNormalGift()==null)
                    {
                        giftCardDataManager.setCurrentNormalGift(requestData);
                        giftCardDataManager.setGiftBoxToWorld(true);
                    }
                    else
                    {
                        giftCardDataManager.getPendingGifts().add(requestData);
                    }
                }
                else if(requestData.character_model_id.equals("valentines-day") || requestData.character_model_id.equals("compensation") || requestData.character_model_id.equals("update-gift"))
                {
                    if(giftCardDataManager.getCurrentSpecialGift()==null)
                    {
                        giftCardDataManager.setCurrentSpecialGift(requestData);
                        giftCardDataManager.setGiftBoxToWorld(false);
                    }
                    else
                    {
                        giftCardDataManager.getPendingGifts().add(requestData);
                    }
                }
            }
        }

        //seek item available time
        tomSaleData.seeker_available_timestamp = ownerData.get("data").getAsJsonObject().get("seeker_available_timestamp").getAsLong() * 1000;
        tomSaleData.seeker_expire = ownerData.get("data").getAsJsonObject().get("seeker_expire").getAsLong() * 1000;

        // The Facebook data cached in shared preferences is restored. If it is missing or cannot
        // be parsed, an empty FacebookData is used, so localFBData is never null after this block.
        String fbData = game.getSharePreferenceUtil().getSharePreferencesStringValue("user_fb_data");
        if(fbData != null)
        {
            try {
                localFBData = gson.fromJson(fbData, CFacebookManager.FacebookData.class);
            }catch (Exception e)
            {
                localFBData = null;
            }
        }
        if(localFBData == null)
            localFBData = new CFacebookManager.FacebookData();

        JsonElement partial_level_reward = userData.get("data").getAsJsonObject().get("partial_level_reward");
        // The cached threshold is cleared whether or not the server sends partial-level rewards.
        // Without rewards, the threshold map keeps its earlier contents.
        tempThreshold = -1; //reset
        if(partial_level_reward != null)
            updateLevelThresholdData(partial_level_reward.getAsJsonObject());

        boolean isFacebookLinked = false;
        String old_fb_id = userDatas[OWN].facebook_id;
        // Facebook counts as linked only when the server's facebook_id is non-empty and equals the
        // locally cached fbId. Otherwise the Facebook session is logged out, and any exception
        // from logout is ignored.
        if(old_fb_id != null && !old_fb_id.equals("") && old_fb_id.equals(localFBData.fbId))
            isFacebookLinked = true;
        if(!isFacebookLinked)
        {
            try{
                game.getFacebookUtil().logout();
            }catch (Exception e)
            {
            }
        }
        headLineConsumeCount = userData.get("data").getAsJsonObject().get("consume_headline_count").getAsInt();

        treasureData = new TreasureData();
        treasureData.next_treasure = userData.get("data").getAsJsonObject().get("next_treasure").getAsString();
        treasureData.treasure_count = userData.get("data").getAsJsonObject().get("treasure_count").getAsInt();
        treasureData.npc_treasure_count = userData.get("data").getAsJsonObject().get("npc_treasure_count").getAsInt();

        //update have friend book friend data and request data
        game.getFriendBookManager().setData(userData.get("data").getAsJsonObject().get("friend_requests").getAsJsonArray()
                ,userData.get("data").getAsJsonObject().get("friends").getAsJsonArray());

        // The sub-managers are refreshed last, after every field they might read through this
        // manager has been rebuilt.
        friendDataManager.setData();
        rntDataManager.setData();
        achievementDataManager.setData();
        masteryDataManager.setData();

        mineDataManager.setData();
        trainDataManager.setData();
        giftCardDataManager.setData();
        discountDataManager.setData();
    }

    @Override
    public void worldChangedUpdate()
    {
        //update userData in other world
        if(currentWorldType == FRIEND || currentWorldType == NPC)
        {
            Gson gson = game.getGson();
            JsonObject data = game.getServerResponseHandler().getServerJsonData().worldObjectDataJson;
            JsonElement userD = data.get("data").getAsJsonObject().get("user");
            if(userD != null) {
                UserData userData = gson.fromJson(userD, UserData.class);
                userDatas[1] = userData;
            }
        }

        friendDataManager.worldChangedUpdate();
        rntDataManager.worldChangedUpdate();
        achievementDataManager.worldChangedUpdate();
        masteryDataManager.worldChangedUpdate();

        trainDataManager.worldChangedUpdate();
        giftCardDataManager.worldChangedUpdate();
        discountDataManager.worldChangedUpdate();
    }

    @Override
    public void pause()
    {
        friendDataManager.pause();
        rntDataManager.pause();
        achievementDataManager.pause();
        masteryDataManager.pause();

        mineDataManager.pause();
        trainDataManager.pause();
        giftCardDataManager.pause();
        discountDataManager.pause();
    }

    @Override
    public void resume()
    {

    }

    @Override
    public void initialSetting()
    {
        userDatas = new UserData[2];
        storageAmount = new int[5];
        storageCapacity = new int[5];
        // Nine matches the number of seats addressed by the position field of a truck order.
        truckOrderDatas = new TruckOrderData[9];
        npcRequestDatas = new NPCRequestData[3]; //one slot per NPC model
        levelThresholdDatas = new ObjectMap<String, Array<LevelThresholdData>>();

        friendDataManager.initialSetting();
        rntDataManager.initialSetting();
        achievementDataManager.initialSetting();
        masteryDataManager.initialSetting();

        mineDataManager.initialSetting();
        trainDataManager.initialSetting();
        giftCardDataManager.initialSetting();
        discountDataManager.initialSetting();
    }

    @Override
    public void dispose()
    {
        friendDataManager.dispose();
        rntDataManager.dispose();
        achievementDataManager.dispose();
        masteryDataManager.dispose();

        mineDataManager.dispose();
        trainDataManager.dispose();
        giftCardDataManager.dispose();
        discountDataManager.dispose();
    }

    //load itemData and objectData from assets, itemAmount will be set when server data come in
    private void loadBasicData()
    {
        itemHash = new HashMap<String, ItemDataHolder>();
        objectHash = new HashMap<String, WorldObjectDataHolder>();

        //init with local data file
        String fileData = game.getFileUtil().readAssets("gameData/itemData.txt");
        Gson gson = game.getGson();
        JsonObject jsonObject = (JsonObject) game.getJsonParser().parse(fileData);
        JsonElement t;

        //init itemHash
        t = jsonObject.get("itemData");
        for(Map.Entry<String, JsonElement> entry : t.getAsJsonObject().entrySet())
            itemHash.put(entry.getKey(), gson.fromJson(entry.getValue(), ItemDataHolder.class));

        //init objectHash
        t = jsonObject.get("objectData");
        for(Map.Entry<String, JsonElement> entry : t.getAsJsonObject().entrySet())
            objectHash.put(entry.getKey(), gson.fromJson(entry.getValue(), WorldObjectDataHolder.class));

        //init product key data array
        this.productKeys = jsonObject.get("keyData").getAsString().split(",");

        //init userData
        userDatas = new UserData[2];
        userDatas[OWN] = new UserData();
    }

    /**
     * Walks the level's list from the end and returns the last entry whose threshold is at or
     * below exp. With thresholds 100, 200, 300 and exp 250 it returns the 200 entry. It returns
     * null when the level has no data or exp is below every threshold.
     */
    private LevelThresholdData getThresholdData(int playerLevel, int exp)
    {
        Array<LevelThresholdData> levelDataList = getLevelThresholdData(playerLevel);
        if(levelDataList != null)
        {
            for(int i = levelDataList.size-1; i >=0; i--)
            {
                if(exp >= levelDataList.get(i).threshold)
                    return levelDataList.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the first threshold in list order that exp has not yet reached, or -1 if there is
     * none. The search is skipped while the cached value is still ahead of exp. With thresholds
     * 100, 200, 300 and exp 150 it caches and returns 200, and later calls reuse 200 until exp
     * reaches it.
     */
    private int getThresholdExp(int playerLevel, int exp)
    {
        if(tempThreshold <= exp || tempThreshold == -1)
        {
            tempThreshold = -1; //set to -1 for next stage
            Array<LevelThresholdData> levelDataList = getLevelThresholdData(playerLevel);
            if(levelDataList != null)
            {
                int n = levelDataList.size;
                for(int i = 0; i < n; i++)
                {
                    if(exp < levelDataList.get(i).threshold)
                    {
                        tempThreshold = levelDataList.get(i).threshold;
                        break;
                    }
                }
            }
        }
        return tempThreshold;
    }

    /**
     * The type is a raw index into the storage arrays, so values outside 0 to 4 throw.
     */
    public void setStorageCapacity(int storageType, int amount)
    {
        this.storageCapacity[storageType] = amount;
    }

    /**
     * True when the server sent at least one partial reward list for this level.
     */
    public boolean hasThresholdData(int level)
    {
        return levelThresholdDatas.get("_"+level) == null? false : true;
    }

    public void setStorageAmoung(int storageType, int amount)
    {
        this.storageAmount[storageType] = amount;
    }

    public void setCurrentWorldTypye(int worldType)
    {
        this.currentWorldType = worldType;
    }

    /**
     * Sets the item amount only; unlike addItemAmount, it does not touch the storage counters.
     * Unknown ids are ignored.
     */
    public void setItemAmount(String itemId, int amount)
    {
        ItemDataHolder dataHolder = itemHash.get(itemId);
        if(dataHolder != null)
            dataHolder.amount = amount;
    }

    public void setUserData(int userDataType, UserData userData)
    {
        this.userDatas[userDataType] = userData;
    }

    /**
     * Replaces the whole threshold map with the given JSON. Each key is stored exactly as sent, so
     * keys must already use the "_level" form that getLevelThresholdData looks up.
     */
    public void updateLevelThresholdData(JsonObject partial_level_reward)
    {
        Gson gson = game.getGson();
        levelThresholdDatas.clear();

        JsonArray array;
        for(Map.Entry<String, JsonElement> entry : partial_level_reward.entrySet())
        {
            String levelId = entry.getKey();
            array = entry.getValue().getAsJsonArray();
            Array<LevelThresholdData> dataList = new Array<LevelThresholdData>(3);
            for(JsonElement element : array)
                dataList.add(gson.fromJson(element, LevelThresholdData.class));
            levelThresholdDatas.put((String) levelId, dataList);
        }
    }

    /**
     * Zeroes every fishing-storage item, whether or not it is filtered, and resets the
     * fishing-tools counter. The lobster and duck counters are left as they are.
     */
    public void emptyFishStorage()
    {
        Array list = game.getDataManager().getStaticDataManager().getFishingStorageItemsNoFilter();
        for(int i = 0, n = list.size; i < n; i++)
        {
            Item item = (StaticItem) list.get(i);
            ItemDataHolder dataHolder = itemHash.get(item.getItemId());
            if(dataHolder != null)
                dataHolder.amount = 0;
        }
        storageAmount[FISHINGTOOlS_STORAGE] = 0; //empty your fish storage
    }

    public void addDropCount(int change)
    {
        userDatas[OWN].drop_count += change;
    }

    public void setDropCount(int drop)
    {
        userDatas[OWN].drop_count = drop;
    }

    public int getCurrentDropCount()
    {
        return userDatas[OWN].drop_count;
    }

    /**
     * The threshold is read before exp is added, so a mid-level reward popup fires when this gain
     * crosses it. If it is crossed, the popup shows the highest threshold entry now reached.
     */
    public void adjustExp(int amount)
    {
        int oldThreshold = getThresholdExp(userDatas[OWN].user_level, userDatas[OWN].exp);
        int oldExp = userDatas[OWN].exp;
        userDatas[OWN].exp += amount;
        int newExp = userDatas[OWN].exp;

        int oldLevel = userDatas[OWN].user_level;

        game.getUIManager().getMainUI().updateEXPUI();

        if(oldThreshold != -1 && userDatas[OWN].exp >= oldThreshold)
        {
            LevelThresholdData thresholdData = getThresholdData(userDatas[OWN].user_level, userDatas[OWN].exp);
            if(thresholdData != null)
                game.getUIManager().getTopUIMenu().getRewardPopup().showMidLevelPopup(userDatas[OWN].user_level, thresholdData.item_id, thresholdData.quantity);
        }

        // The level-up size comes from the static data for the current level, before any
        // increment. The 25, 50 and 75 percent marks are truncated to ints; for example, 1000
        // gives 250, 500 and 750.
        int maxExp = 	game.getDataManager().getStaticDataManager().getLevelData(userDatas[OWN].user_level).level_up_exp;
        int quarter = (int)((float)maxExp * 0.25f);
        int half = (int)((float)maxExp*0.5f);
        int threequarter = (int)((float)maxExp*0.75f);

        //Track EXP25,EXP75,EXP50
        if(oldExp < quarter)
        {
            //quarter track
            if(newExp>=quarter)
            {
                game.getDataTrackUtilHelper().getDataTrackUtil().trackEXP25(oldLevel, game.getDataTrackUtilHelper().updateEventUserProperty());
            }
        }
        if(oldExp < half)
        {
            //half track
            if(newExp>=half)
            {
                game.getDataTrackUtilHelper().getDataTrackUtil().trackEXP50(oldLevel, game.getDataTrackUtilHelper().updateEventUserProperty());
            }
        }
        if(oldExp < threequarter)
        {
            //three quarter track
            if(newExp>=threequarter)
            {
                game.getDataTrackUtilHelper().getDataTrackUtil().trackEXP75(oldLevel, game.getDataTrackUtilHelper().updateEventUserProperty());
            }
        }

        // Only one level is gained per call, with the excess carried over. Exp 1100 against a
        // maximum of 1000 becomes level+1 with 100 exp, even if that remainder already exceeds the
        // next level's requirement. Levels stop rising at 500.
        if(userDatas[OWN].exp >= maxExp  && userDatas[OWN].user_level < 500)
        {
            userDatas[OWN].exp -= maxExp;
            userDatas[OWN].user_level += 1;
            tempThreshold = -1; //reset for new level
            game.getGameManager().levelUp(userDatas[OWN].user_level);
        }
    }

    /**
     * The user record and the item table both hold the coin count, so the table is re-synced after
     * every change before the UI refreshes.
     */
    public void adjustCoin(int amount)
    {
        userDatas[OWN].coin += amount;
        setItemAmount(coinId, userDatas[OWN].coin);

       game.getUIManager().getMainUI().updateCoinUI();

    }

    public void adjustDiamond(int amount)
    {
        userDatas[OWN].premium_coin += amount;
        setItemAmount(diamondId, userDatas[OWN].premium_coin);

        game.getUIManager().getMainUI().updateDiamondUI();
    }

    /**
     * On failure, the shortfall is tracked as a negative number; for example, 30 coins against a
     * cost of 50 tracks -20.
     */
    public boolean isEnoughCoin(int amount)
    {
        if(userDatas[OWN].coin >= amount)
            return true;
        game.getDataTrackUtilHelper().getDataTrackUtil().trackNeedCoin(userDatas[OWN].coin - amount, game.getDataTrackUtilHelper().updateEventUserProperty());
        return false;
    }

    public boolean isEnoughDiamond(int amount)
    {
        if(userDatas[OWN].premium_coin >= amount)
            return true;
        game.getDataTrackUtilHelper().getDataTrackUtil().trackNeedGem(userDatas[OWN].premium_coin - amount, game.getDataTrackUtilHelper().updateEventUserProperty());
        return false;
    }


    public void setGemmineRandomData(GemmineRandomData gemmineRandomData) {
        this.gemmineRandomData = gemmineRandomData;
    }

    public void setPendingTruckOrder(TruckOrderData pendingTruckOrder) {
        this.pendingTruckOrder = pendingTruckOrder;
    }

    /**
     * The payment object is cleared on the next setData, but the purchase string and signature
     * stay until this method is called again.
     */
    public void setCurrentPaymentData(PaymentData paymentData, String purchaseData, String dataSignature)
    {
        this.currentPayMentData = paymentData;
        this.purchaseData = purchaseData;
        this.dataSignature = dataSignature;
    }

    /**
     * Unknown ids are ignored, and the change may be negative.
     */
    public void adjustWorldObjectAmount(String worldObjectId, int change)
    {
        if(objectHash.get(worldObjectId) != null)
            objectHash.get(worldObjectId).objectNum += change;
    }

    public void resetWorldObjectNum()
    {
        Iterator<WorldObjectDataHolder> iterator = objectHash.values().iterator();
        WorldObjectDataHolder dataHolder;
        while(iterator.hasNext())
        {
            dataHolder = iterator.next();
            dataHolder.objectNum = 0;
        }
    }

    public void addWorldObjectAmount(String worldObjectId)
    {
        adjustWorldObjectAmount(worldObjectId, 1);
    }

    /**
     * Returns false for unknown ids. Otherwise it adds to both the item amount and, when the item
     * has a storage type, that storage's counter. isGet also opens the storage bar for that type.
     */
    public boolean addItemAmount(String itemId, int amount, boolean isGet)
    {
        ItemDataHolder data = itemHash.get(itemId);
        if(data == null)
            return false;
        if(data.storageType >= 0)
        {
            if(isGet)
                game.getUIManager().getTopUIMenu().getStorageInfoBar().showStorageBar(data.storageType);
            storageAmount[data.storageType] += amount;
        }
        data.amount += amount;
        return true;
    }

    /**
     * Reports true when adding the amount would push the item's storage past its capacity. A barn
     * overflow is tracked as a barn need, and every other storage type is tracked as a silo need.
     */
    public boolean isStorageExcess(String itemId, int amount)
    {
        ItemDataHolder data = itemHash.get(itemId);
        if(data == null)
            return false;
        if(data.storageType >= 0 && storageAmount[data.storageType] + amount > storageCapacity[data.storageType])
        {
            if(data.storageType==BARN)
            {
                game.getDataTrackUtilHelper().getDataTrackUtil().trackNeedBarn(game.getDataTrackUtilHelper().updateEventUserProperty());
            }
            else
            {
                game.getDataTrackUtilHelper().getDataTrackUtil().trackNeedSilo(game.getDataTrackUtilHelper().updateEventUserProperty());
            }
            return true;
        }
        return false;
    }

    public boolean hasAppleId()
    {
        return userDatas[OWN].hasAppleId;
    }

    public boolean hasGoogleId()
    {
        return userDatas[OWN].hasGoogleId;
    }

    public void setHasAppleId(boolean hasAppleId)
    {
        userDatas[OWN].hasAppleId = hasAppleId;
    }

    public void setHasGoogleId(boolean hasGoogleId)
    {
        userDatas[OWN].hasGoogleId = hasGoogleId;
    }

    public String getDataSignature()
    {
        return this.dataSignature;
    }

    public String getPurchaseData()
    {
        return this.purchaseData;
    }

    public TreasureData getTreasureData()
    {
        return this.treasureData;
    }

    public int getHeadLineCount()
    {
        return headLineConsumeCount;
    }

    public PaymentData getCurrentPaymentData()
    {
        return currentPayMentData;
    }

    /**
     * Returns -1 for an unknown id, which sets it apart from a known item with none held.
     */
    public int getItemAmount(String itemId)
    {
        if(itemHash.get(itemId) == null)
            return -1;
        return itemHash.get(itemId).amount;
    }

    public int getUserLevel()
    {
        return userDatas[OWN].user_level;
    }

    public GemmineRandomData getGemmineRandomData() {
        return gemmineRandomData;
    }

    public GiftCardDataManager getGiftCardDataManager() {
        return giftCardDataManager;
    }

    public String getUserFBId()
    {
        return userDatas[OWN].facebook_id;
    }

    public String getFriendCode()
    {
        if(userDatas[OWN].friend_code == null)
            return "";
        return userDatas[OWN].friend_code;
    }

    public DecoratorStorageManager getDecoratorStorageManager(){return decoratorStorageManager;}

    public int getUserExp()
    {
        return userDatas[OWN].exp;
    }

    public int getUserDiamond()
    {
        return userDatas[OWN].premium_coin;
    }

    public int getUserCoin()
    {
        return userDatas[OWN].coin;
    }

    /**
     * Forms the player's own world id by appending "-farm" to the user id.
     */
    public String getUserWorldID()
    {
        return GameSetting.user_id+"-farm";
    }

    /**
     * Falls back to the player's own world id when no visited user has been loaded yet.
     */
    public String getCurrentWorldID()
    {
        if(currentWorldType == OWN)
            return GameSetting.user_id+"-farm";
        else if(userDatas[1] == null)
            return GameSetting.user_id+"-farm";
        return userDatas[1].user_id+"-farm";
    }

    public int getCurrentWorldType()
    {
        return currentWorldType;
    }

    public UserData getUserData(int userDataType)
    {
        return this.userDatas[userDataType];
    }

    public FriendDataManager getFriendDataManager()
    {
        return this.friendDataManager;
    }

    public RNTDataManager getRNTDataManager()
    {
        return this.rntDataManager;
    }

    public AchievementDataManager  getAchievementDataManager()
    {
        return this.achievementDataManager;
    }

    public MasteryDataManager getMasterDataManager(){return this.masteryDataManager;}

    public MineDataManager getMineDataManager() {
        return mineDataManager;
    }

    public TrainDataManager getTrainDataManager() {
        return trainDataManager;
    }

    public DiscountDataManager getDiscountDataManager() {
        return discountDataManager;
    }

    public TruckOrderData getPendingTruckOrder()
    {
        return pendingTruckOrder;
    }

    public SpinData getSpinData()
    {
        return spinData;
    }

    public TomSaleData getTomSaleData()
    {
        return tomSaleData;
    }

    /**
     * Unknown ids return 0, which is the same value as SILO.
     */
    public int getStorageType(String itemId)
    {
        ItemDataHolder dataHolder = itemHash.get(itemId);
        if(dataHolder == null)
            return 0;
        return dataHolder.storageType;
    }

    public Map<String, ItemDataHolder> getItemHash()
    {
        return itemHash;
    }

    public ItemDataHolder getItemData(String itemId)
    {
        return itemHash.get(itemId);
    }

    /**
     * Returns the item's graphic number, or -1 when the id is unknown.
     */
    public int getItemUniqueNo(String itemId)
    {
        if(itemHash.get(itemId) == null)
            return -1;
        return itemHash.get(itemId).graphicNo;
    }

    public int getStorageCapacity(int storageType)
    {
        return storageCapacity[storageType];
    }

    public int getStorageAmount(int storageType)
    {
        return storageAmount[storageType];
    }

    public int getWorldObjectAmount(String worldObjectId)
    {
        WorldObjectDataHolder holder = objectHash.get(worldObjectId);
        if(holder != null)
            return holder.objectNum;
        return 0;
    }

    public int getWorldObjectUniqueNo(String worldObjectId)
    {
        WorldObjectDataHolder holder = objectHash.get(worldObjectId);
        if(holder != null)
            return holder.objectGraphicNo;
        return -1;
    }

    /**
     * Returns the live array; slots hold null where the server sent no request for that NPC.
     */
    public NPCRequestData[] getNpcRequestDatas()
    {
        return npcRequestDatas;
    }

    public TruckOrderData[] getTruckOrderDatas()
    {
        return this.truckOrderDatas;
    }

    /**
     * Uses the same "_" plus level key as hasThresholdData, and returns null when no rewards exist
     * for the level.
     */
    public Array<LevelThresholdData> getLevelThresholdData(int playerLevel)
    {
        return levelThresholdDatas.get("_"+playerLevel);
    }

    public String[] getProductKeys()
    {
        return productKeys;
    }

    /**
     * Never null once setData has run, because an empty FacebookData is used as the fallback.
     */
    public CFacebookManager.FacebookData getLocalFacebookData()
    {
        return this.localFBData;
    }
}
