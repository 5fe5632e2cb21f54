/*
 * Runs rewarded video ads from a reward list sent by the server, and a pointer steps through that
 * list with one reward per finished ad. setData loads the list, the pointer and the ad settings
 * once the player reaches unlockLevel. It turns the manager on only if at least one ad provider
 * switch is on. update polls every duration seconds and shows the ad ticket world object when the
 * cooldown in pendingTime has passed and canPlayAd allows an ad. tryOpenADUI opens the ad menu,
 * viewResult records how a played ad ended and starts the cooldown, and claimReward grants the
 * reward at the pointer and advances it; dispose saves pendingTime to shared preferences.
 */
package com.mitetro.game.medievalFarm.gameManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.data.AdParameter;
import com.mitetro.game.data.GameParameter;
import com.mitetro.game.data.UserData;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.platformAPI.RemoteConfigUtil;
import com.mitetro.game.tool.Manager;
import com.mitetro.game.tool.ResourceBundleManager;
import com.mitetro.game.world.WorldObject;
import com.mitetro.game.world.WorldObjectUtil;
import com.mitetro.game.world.worldObject.building.AdTicket;

public class AdverManager
    implements Manager
{
    /**
     * First ad ticket object that setData finds in the world; update toggles its visibility, and
     * it stays null when the world has no such object.
     */
    private AdTicket tempAdTicketRef;
    /**
     * Set by viewResult when an ad finished and cleared by claimReward and setData, so each
     * finished ad allows at most one claim.
     */
    private boolean canClaimReward;
    /**
     * Cooldown in seconds between ads, read from game parameters; viewResult multiplies it by 1000
     * to add it to the current time in milliseconds.
     */
    private int adInterval;
    /**
     * If negative, viewResult pushes the general action at once; otherwise this value is added to
     * the general action timer.
     */
    private int adPushGeneralActionDelay;
    /**
     * Epoch milliseconds before which update keeps the ad ticket hidden; dispose saves it and
     * setData reloads it.
     */
    private long pendingTime;
    /**
     * Seconds since the last visibility check; claimReward and viewResult set it to duration, so
     * any positive delta in the next update passes the check at once.
     */
    private float time;
    private float duration;
    private MedievalFarmGame game;
    /**
     * Parallel lists filled in order by setData: entry i of itemIds goes with entry i of
     * quantities.
     */
    private Array<String> itemIds;
    private Array<Integer> quantities;
    /**
     * Index of the next reward to grant; entries below it are already claimed, and once it reaches
     * itemIds.size no more ads are offered.
     */
    private int pointer;
    /**
     * True only after setData found a provider switch on; it gates update and tryOpenADUI, and
     * while it is false dispose stores 0 as pendingTime.
     */
    private boolean isEnable;
    /**
     * Pool for the second random reward in the ad menu; one entry is picked uniformly by scaling
     * Math.random by the array length.
     */
    private String[] randItemIds =
    {
        "parts-a-01",
        "parts-a-02",
        "parts-a-03",
        "parts-b-01",
        "parts-b-02",
        "parts-b-03",
        "supply-01-a",
        "supply-01-b",
        "supply-02-a",
        "supply-02-b",
        "supply-02-c"
    };
    /**
     * Random rewards shown by the ad menu: A is always premium-coin and B comes from randItemIds,
     * drawn after each claim or lazily in tryOpenADUI.
     */
    private String currentRandomItemA;
    private String currentRandomItemB;
    /**
     * Short id of the current ad view, made in tryOpenADUI and sent with the claim action in
     * viewResult.
     */
    private String log_id = "no-id";
    
    /**
     * Minimum user level at which setData loads the reward list.
     */
    public static int unlockLevel = 7;

    public AdverManager(MedievalFarmGame game)
    {
        time = 0.0F;
        duration = 5.0F;
        canClaimReward = false;
        adInterval = 0;
        adPushGeneralActionDelay = 0;
        pendingTime = 0L;
        isEnable = false;
        this.game = game;
        
        itemIds = new Array(5);
        quantities = new Array(5);
        pointer = 0;
    }

    /**
     * Allows an ad when rewards remain, the ad util has one ready for this user, and the diamond
     * value already claimed is below a cap from game parameters. The cap is the big-spender value
     * when that remote config flag is the string true, and the non-spender value otherwise.
     * Example: with a cap of 30, claimed rewards premium-coin x10 and an item worth 4 diamonds x5
     * add up to 10+20=30, so no ad is allowed.
     */
    private boolean canPlayAd()
    {
        boolean result = false;
        
        if(pointer >= itemIds.size)
        {
            return false;
        }
        
        if(!game.getAdUtil().hasAdToPlay(GameSetting.user_id))
        {
            return false;
        }
        
        RemoteConfigUtil rcUtil = game.getRemoteConfigUtil();
        
        String bigSpenderFlag = rcUtil.getString("village_bigspender_2020");
        String nonspenderFlag = rcUtil.getString("village_nonspender_2020");
        
        if(bigSpenderFlag != null && bigSpenderFlag.equals("true"))
        {
            int rewardPlayCount = game.getDataManager().getStaticDataManager().getGameParameter().VIDEO_AD_BIGSPENDER.getAsInt();
            if(getAdPlayedValue() < rewardPlayCount)
            {
                result = true;
            }
        }
        else if(nonspenderFlag != null && nonspenderFlag.equals("true"))
        {
            int rewardPlayCount = game.getDataManager().getStaticDataManager().getGameParameter().VIDEO_AD_NONSPENDER.getAsInt();
            if(getAdPlayedValue() < rewardPlayCount)
            {
                result = true;
            }
        }
        else
        {
            int rewardPlayCount = game.getDataManager().getStaticDataManager().getGameParameter().VIDEO_AD_NONSPENDER.getAsInt();
            if(getAdPlayedValue() < rewardPlayCount)
            {
                result = true;
            }
        }
        
        return result;
    }

    // Diamond value of all rewards claimed so far
    private int getAdPlayedValue()
    {
        int result = 0;

        // Only indices below pointer count, which means only rewards already claimed; the size
        // checks skip a pointer loaded past the end of the list.
        for(int i = 0; i < pointer; i++)
        {
            if(i < itemIds.size && i < quantities.size)
            {
                String itemId = itemIds.get(i);
                // Diamond rewards count at face value; any other item counts as its instant-buy
                // diamond price times its quantity.
                if(itemId.equals("premium-coin"))
                {
                    result += quantities.get(i);
                }
                else
                {
                    int diamondAmount = game.getDataManager().getStaticDataManager().getInstantBuyDiamond(itemIds.get(i));
                    result += diamondAmount * quantities.get(i);
                }
            }
        }

        return result;
    }

    public void onAdPlayableChanged(boolean adPlayable)
    {

    }

    /**
     * Grants the reward at pointer only after a finished ad, and the start coordinates set where
     * the fly-in animation begins. For premium-coin only the diamond animation is started here;
     * other items are added to the inventory and animated. In every case the claim flag is cleared
     * and time is set to duration, so the next update recomputes the ticket's visibility.
     */
    public void claimReward(int startX, int startY)
    {
        if(canClaimReward && pointer < itemIds.size)
        {
            String itemId = itemIds.get(pointer);
            int quantity = quantities.get(pointer);

            if(itemId.equals("premium-coin"))
            {
                game.getUIManager().getTopUIMenu().getTweenEffectTool().addDiamondAnimationUI(startX, startY, quantity, 0.0F);
            }
            else
            {
                game.getDataManager().getDynamicDataManager().addItemAmount(itemId, quantity, true);
                game.getUIManager().getTopUIMenu().getTweenEffectTool().addProductAnimationUI(itemId, startX, startY, quantity, 0.0F);
            }
            
            // Draw fresh random rewards for the next time the menu opens.
            currentRandomItemA = "premium-coin";
            currentRandomItemB = randItemIds[(int)(Math.random() * (double)randItemIds.length)];
            
            pointer += 1;
        }
        
        canClaimReward = false;
        time = duration;
    }

    /**
     * Saves pendingTime under a preferences key; a disabled manager saves 0, so no cooldown
     * carries over.
     */
    public void dispose()
    {
        if(!isEnable)
        {
            pendingTime = 0L;
        }
        
        game.getSharePreferenceUtil().editSharePreferences("advertise_pending_timestamp", pendingTime);
    }

    public void initialSetting()
    {
    }

    public void pause()
    {
    }

    /**
     * Reads the video ad reward block from player data. If the block is missing or the user is
     * below unlockLevel, the list, pointer and enable flag keep their previous values. pendingTime
     * and the ad ticket reference are refreshed in every case.
     */
    public void setData()
    {
        JsonObject dataJson = game.getServerResponseHandler().getServerJsonData().playerDataJson.get("data").getAsJsonObject();
        UserData userData = game.getDataManager().getDynamicDataManager().getUserData(0);
        
        JsonElement videoAdReward = dataJson.get("video_ad_reward");
        if(videoAdReward != null)
        {
            if(userData.user_level >= unlockLevel)
            {
                JsonObject videoAdRewardJson = videoAdReward.getAsJsonObject();
                
                // Clears all ad state first, so a reload replaces the list instead of adding to
                // it.
                itemIds.clear();
                quantities.clear();
                pointer = 0;
                pendingTime = 0L;
                canClaimReward = false;
                isEnable = false;
                
                // The saved pointer restores how many rewards were already claimed.
                pointer = videoAdRewardJson.get("pointer").getAsInt();
                for(JsonElement dj : videoAdRewardJson.get("data").getAsJsonArray())
                {
                    JsonObject rewardDj = dj.getAsJsonObject();
                    String itemId = rewardDj.get("item_id").getAsString();
                    int quantity = rewardDj.get("quantity").getAsInt();
                    itemIds.add(itemId);
                    quantities.add(Integer.valueOf(quantity));
                }
                
                GameParameter param = game.getDataManager().getStaticDataManager().getGameParameter();
                // Ads are on when any of the three provider switches equals 1.
                if(param.SWITCH_ADCOLONY.getAsInt() == 1 || param.SWITCH_VUNGLE.getAsInt() == 1 || param.SWITCH_ADMOB.getAsInt() == 1)
                {
                    isEnable = true;
                    adInterval = param.VEDIO_AD_SHOW_INTERVAL.getAsInt();
                    adPushGeneralActionDelay = param.LOG_VEDIO_AD_DELAY.getAsInt();
                    
                    ResourceBundleManager bm = game.getResourceBundleManager();
                    AdParameter adParameter = new AdParameter();
                    adParameter.title = bm.getString("ui.adMenu.title");
                    adParameter.body = bm.getString("ui.adMenu.body");
                    adParameter.closeBtText = bm.getString("ui.adMenu.close");
                    adParameter.keetpWatchBtText = bm.getString("ui.adMenu.keep");
                    
                    // Provider order handed to the ad util and ended by -1; the sequence parameter
                    // decides whether provider 0 or provider 2 is tried first.
                    if(param.VUNGLE_SEQ.getAsInt() == 1)
                    {
                        adParameter.adProviderList[0] = 0;
                        adParameter.adProviderList[1] = 2;
                        adParameter.adProviderList[2] = -1;
                    }
                    else
                    {
                        adParameter.adProviderList[0] = 2;
                        adParameter.adProviderList[1] = 0;
                        adParameter.adProviderList[2] = -1;
                    }
                    
                    GameSetting.isForceToAdColonyOnly = (param.SWITCH_ADCOLONY_V2.getAsInt() == 1);
                    
                    String adcolonyAppId = param.ADCOLONY_APP_ID.value;
                    // A null or empty id keeps the current GameSetting value.
                    if(adcolonyAppId != null && !adcolonyAppId.equals(""))
                    {
                        GameSetting.adcolonyAppId = adcolonyAppId;
                    }
                    
                    String adcolonyZoneId = param.ADCOLONY_ZONE_ID.value;
                    if(adcolonyZoneId != null && !adcolonyZoneId.equals(""))
                    {
                        GameSetting.adcolonyZoneId = adcolonyZoneId;
                    }
                    
                    game.getAdUtil().init(adParameter);
                }
            }
        }
        
        // Runs after the block above has zeroed pendingTime, so the stored cooldown wins.
        pendingTime = game.getSharePreferenceUtil().getSharePreferencesLongValue("advertise_pending_timestamp");
        
        tempAdTicketRef = null;
        WorldObject wo = game.getWorldManager().getWorld().getFirstWorldObjectReference("ad_ticket");
        if(wo != null)
        {
            tempAdTicketRef = (AdTicket)wo;
        }
    }

    /**
     * Opens the ad menu in one of three states: a reward waiting to be claimed, an offer to watch
     * with a new log id and random rewards, or an empty menu with a null item when no ad can be
     * played.
     */
    public void tryOpenADUI()
    {
        if(canClaimReward && pointer < itemIds.size && isEnable)
        {
            game.getUIManager().getAdvertiseMenu().setUIData(true, itemIds.get(pointer), quantities.get(pointer), true, pointer, "no-id");
        }
        else if(canPlayAd() && pointer < itemIds.size && isEnable)
        {
            this.log_id = WorldObjectUtil.getShortUniqueId();
            game.getUIManager().getAdvertiseMenu().setUIData(false, itemIds.get(pointer), quantities.get(pointer), true, pointer, this.log_id);
            
            // Random rewards are drawn only once and kept until a claim replaces them.
            if(currentRandomItemA == null || currentRandomItemB == null)
            {
                currentRandomItemA = "premium-coin";
                currentRandomItemB = randItemIds[(int)(Math.random() * (double)randItemIds.length)];
            }
            game.getUIManager().getAdvertiseMenu().setRandomRewardId(currentRandomItemA, currentRandomItemB);
        }
        else
        {
            game.getUIManager().getAdvertiseMenu().setUIData(false, null, 0, true, 0, "no-id");
        }
    }

    public void resume(){}

    /**
     * Only every duration seconds (5 by default) checks the ticket: it is visible when the
     * cooldown has passed and canPlayAd holds, and hidden otherwise.
     */
    public void update(float delta)
    {
        if(isEnable)
        {
            time += delta;
            if(time > duration)
            {
                time = 0.0F;
                
                if(tempAdTicketRef != null)
                {
                    if(pendingTime < System.currentTimeMillis() && canPlayAd())
                    {
                        tempAdTicketRef.setIsVisible(true);
                    }
                    else
                    {
                        tempAdTicketRef.setIsVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Called with whether the ad was watched to the end. On a finished ad it shows the claim menu,
     * logs a claim action with the 1-based reward number and starts the cooldown. For example,
     * adInterval 600 gives a pendingTime of now plus 600000 ms. Otherwise it reopens the menu
     * through tryOpenADUI.
     */
    public void viewResult(boolean isFinished)
    {
        canClaimReward = isFinished;
        if(canClaimReward)
        {
            if(pointer < itemIds.size)
            {
                game.getUIManager().getAdvertiseMenu().setUIData(true, itemIds.get(pointer), quantities.get(pointer), false, pointer, "no-id");
                int adType = game.getAdUtil().getAdType();
                game.getInsertActionHelper().intsertClaimAdRewardAction(Integer.toString(adType), itemIds.get(pointer), quantities.get(pointer).intValue(), pointer + 1, log_id);
                if(adPushGeneralActionDelay < 0)
                {
                    game.getInsertActionHelper().pushGeneralAction();
                }
                else
                {
                    game.getGameManager().addDelayToGeneralActionTimer(adPushGeneralActionDelay);
                }
            }
            
            // The cooldown starts even when no reward was left to log.
            pendingTime = System.currentTimeMillis() + adInterval * 1000;
        }
        else
        {
            tryOpenADUI();
        }
        
        time = duration;
    }

    public void worldChangedUpdate(){}
}
