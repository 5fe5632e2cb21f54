/*
 * Decides on each setData call whether a time-limited offer of a discounted premium-coin SKU is
 * active for the player and which SKU it offers, and works out the gem mine's discount window. The
 * chosen SKU and expiry time are written to shared preferences so an offer carries over between
 * runs. setData checks the remote config flag, a prediction switch in the game parameters, the
 * player's level and a no-spend cooldown. It then reuses a running offer, holds off for a day
 * after the last one ended, or starts a new one-hour offer. The getters return what the last
 * setData produced: null or stale values before then, or when the store check returns early.
 */
package com.mitetro.game.data.dataManager;

import com.mitetro.game.data.EventUserProperty;
import com.mitetro.game.data.GameParameter;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.Manager;
import com.mitetro.game.world.WorldObject;

import java.util.HashMap;
import java.util.LinkedList;

public class DiscountDataManager implements Manager {

    /**
     * Lowest user level at which setData may start or resume the offer.
     */
    public static final int unlockLevel = 5;

    /**
     * A plain holder for a discount window; in setData only the gem mine instance is filled, with
     * coolDown and duration in seconds (multiplied by 1000 there) and expireTime in milliseconds.
     */
    public static class DiscountData{
        public int coolDown = 0;
        public int duration = 0;
        public float discount = 0;
        public long expireTime = 0;
    }

    private MedievalFarmGame game;

    /**
     * Maps each of the five discounted SKUs to its full-price SKU; its keys are also the set that
     * isSkuInDiscountSkuSet accepts.
     */
    private HashMap<String, String> discountSkuReference;
    /**
     * Maps a player's last payment SKU (base, with-items, discounted or special variants) to the
     * discounted SKU to offer; discounted SKUs map to themselves, so a buyer of a discounted tier
     * is offered the same tier again.
     */
    private HashMap<String, String> skuMap;

    private DiscountData diamondMineInitialDiscountData;

    private boolean discountSaleEnable = false;
    /**
     * True only after a setData call that started or resumed an offer; curExpireTime, curSku and
     * referenceSku are overwritten only in that case, so they can keep values from an earlier
     * call.
     */
    private boolean isStartEvent = false;
    private long curExpireTime;
    private String curSku;
    private String referenceSku;

    /**
     * Fallback returned by getSkuFromServer when the last payment SKU is empty or not in skuMap.
     */
    private final String defaultSku;

    public DiscountDataManager(MedievalFarmGame game) {
        this.game = game;
        this.discountSkuReference = new HashMap<>(5);
        this.discountSkuReference.put("villy_com_playdaygames_premium_coin_b_discount", "villy_com_playdaygames_premium_coin_b");
        this.discountSkuReference.put("villy_com_playdaygames_premium_coin_c_discount", "villy_com_playdaygames_premium_coin_c");
        this.discountSkuReference.put("villy_com_playdaygames_premium_coin_d_discount", "villy_com_playdaygames_premium_coin_d");
        this.discountSkuReference.put("villy_com_playdaygames_premium_coin_e_discount", "villy_com_playdaygames_premium_coin_e");
        this.discountSkuReference.put("villy_com_playdaygames_premium_coin_f_discount", "villy_com_playdaygames_premium_coin_f");
        this.skuMap = new HashMap<>(36);

        this.skuMap.put("villy_com_playdaygames_premium_coin_b", "villy_com_playdaygames_premium_coin_b_discount");
        this.skuMap.put("villy_com_playdaygames_premium_coin_c", "villy_com_playdaygames_premium_coin_c_discount");
        this.skuMap.put("villy_com_playdaygames_premium_coin_d", "villy_com_playdaygames_premium_coin_d_discount");
        this.skuMap.put("villy_com_playdaygames_premium_coin_e", "villy_com_playdaygames_premium_coin_e_discount");
        this.skuMap.put("villy_com_playdaygames_premium_coin_f", "villy_com_playdaygames_premium_coin_f_discount");

        this.skuMap.put("villy_com_playdaygames_premium_coin_b_with_items", "villy_com_playdaygames_premium_coin_b_discount");
        this.skuMap.put("villy_com_playdaygames_premium_coin_c_with_items", "villy_com_playdaygames_premium_coin_c_discount");
        this.skuMap.put("villy_com_playdaygames_premium_coin_d_with_items", "villy_com_playdaygames_premium_coin_d_discount");
        this.skuMap.put("villy_com_playdaygames_premium_coin_e_with_items", "villy_com_playdaygames_premium_coin_e_discount");
        this.skuMap.put("villy_com_playdaygames_premium_coin_f_with_items", "villy_com_playdaygames_premium_coin_f_discount");

        this.skuMap.put("villy_com_playdaygames_premium_coin_b_discount", "villy_com_playdaygames_premium_coin_b_discount");
        this.skuMap.put("villy_com_playdaygames_premium_coin_c_discount", "villy_com_playdaygames_premium_coin_c_discount");
        this.skuMap.put("villy_com_playdaygames_premium_coin_d_discount", "villy_com_playdaygames_premium_coin_d_discount");
        this.skuMap.put("villy_com_playdaygames_premium_coin_e_discount", "villy_com_playdaygames_premium_coin_e_discount");
        this.skuMap.put("villy_com_playdaygames_premium_coin_f_discount", "villy_com_playdaygames_premium_coin_f_discount");

        this.skuMap.put("villy_com_playdaygames_premium_coin_2018_vday1", "villy_com_playdaygames_premium_coin_c_discount");
        this.skuMap.put("villy_com_playdaygames_premium_coin_2018_vday2", "villy_com_playdaygames_premium_coin_e_discount");

        this.defaultSku = "villy_com_playdaygames_premium_coin_b_discount";
    }


    @Override
    public void initialSetting() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void dispose() {

    }

    @Override
    public void setData() {
        // With store setting 2 nothing is recomputed: isStartEvent keeps its previous value and
        // the gem mine data is not rebuilt, so it stays null if no earlier call built it.
        if(GameSetting.STORE == 2)
            return;

        // Reset first so the flag reflects only this call's decision.
        isStartEvent = false;
        GameParameter gameParameter = game.getDataManager().getStaticDataManager().getGameParameter();
        DynamicDataManager dynamicDataManager = game.getDataManager().getDynamicDataManager();
        int level = dynamicDataManager.getUserLevel();
        int useremind =  game.getDataManager().getStaticDataManager().getGameParameter().SWITCH_PREDICTION_FEATURE.getAsInt();
        boolean useAPI = (useremind == 1);
        String discountSaleStr = game.getRemoteConfigUtil().getString("village_nonspender_2020");

        // The offer needs both the remote string "true" and the prediction switch set to 1, while
        // the analytics property follows the remote string alone.
        this.discountSaleEnable = discountSaleStr != null && discountSaleStr.equals("true") && useAPI;
        EventUserProperty.current_nonspender = discountSaleStr != null && discountSaleStr.equals("true");

        if ( this.discountSaleEnable && level >= unlockLevel ){
            long noSpendCoolDown = dynamicDataManager.getUserData(0).no_spend_cooldown;
            long expireTime = this.getDiscountExpireTimeFromCache();

            // No offer at all while the stored no-spend cooldown timestamp is still in the future.
            if(MedievalFarmGame.currentTimeMillis() > noSpendCoolDown) {
                boolean isStartDiscount = false;
                String sku = "";
                // A cached offer that has not expired is resumed with its stored expiry; if no SKU
                // was cached, one is derived again but the old expiry is kept.
                if(expireTime > MedievalFarmGame.currentTimeMillis()){
                    isStartDiscount = true;
                    sku = this.getDiscountSkuFromCache();

                    if(sku == null || sku.equals("")){
                        sku = this.getSkuFromServer();
                    }
                }
                // the previous discount ended less than a day ago
                else if(MedievalFarmGame.currentTimeMillis() - 86400000L <= expireTime){
                    // For example, if the last offer expired at 10:00 and it is now 20:00 the same
                    // day, now minus 24 hours is before 10:00, so no offer starts.
                    isStartDiscount = false;
                }
                else {
                    // Otherwise a fresh offer runs for one hour from now, e.g. now = T gives an
                    // expiry of T + 3,600,000 ms.
                    isStartDiscount = true;
                    sku = this.getSkuFromServer();
                    expireTime = MedievalFarmGame.currentTimeMillis() + 3600000L;
                }

                if(isStartDiscount) {

                    // Also written when resuming, which rewrites the same expiry and stores any
                    // newly derived SKU.
                    this.saveDiscountSku(sku);
                    this.saveDiscountExpireTime(expireTime);

                    isStartEvent = true;
                    curExpireTime = expireTime;
                    curSku = sku;
                    // Null when the SKU is not one of the five discounted keys, for example a
                    // value read back from the cache that is not in that map.
                    referenceSku = this.discountSkuReference.get(sku);
                }
            }
        }

        // Rebuilt on every call from game parameters; expireTime stays 0 unless the player has a
        // gem mine.
        this.diamondMineInitialDiscountData = new DiscountData();
        this.diamondMineInitialDiscountData.coolDown = gameParameter.GEMMINE_DISCOUNT_COOLDOWN.getAsInt();
        this.diamondMineInitialDiscountData.duration = gameParameter.GEMMINE_DISCOUNT_DURATION.getAsInt();
        this.diamondMineInitialDiscountData.expireTime = 0;
        boolean gemmineEnabled = gameParameter.SWITCH_GEMMINE.getAsInt() == 1;

        LinkedList<WorldObject> gemmineBuildingList = game.getWorldManager().getWorld().getWorldObjectReferenceList("productionbuilding-gemmine");
        boolean hasGemMine;

        // A null building list counts as having a gem mine and an empty list does not; either way
        // SWITCH_GEMMINE must be 1.
        hasGemMine = (gemmineBuildingList == null || gemmineBuildingList.size() > 0) && gemmineEnabled;

        if(hasGemMine) {
            long discountExpireTime = game.getSharePreferenceUtil().getSharePreferencesLongValue("diamondMine-discount-expire-time");

            // A new window opens only after the cooldown has passed since the stored expiry. For
            // example, with duration 3600 and cooldown 7200, an expiry at T allows a new window
            // after T + 7,200,000 ms, which lasts until now + 3,600,000 ms.
            if (discountExpireTime < MedievalFarmGame.currentTimeMillis() - diamondMineInitialDiscountData.coolDown * 1000) {
                discountExpireTime = MedievalFarmGame.currentTimeMillis() + diamondMineInitialDiscountData.duration * 1000;
                game.getSharePreferenceUtil().editSharePreferences("diamondMine-discount-expire-time", discountExpireTime);
            }

            // Inside a still-running window or a cooldown, the stored expiry is reused unchanged.
            diamondMineInitialDiscountData.expireTime = discountExpireTime;
        }
    }

    @Override
    public void worldChangedUpdate() {

    }

    private long getDiscountExpireTimeFromCache(){
        return game.getSharePreferenceUtil().getSharePreferencesLongValue("discount-expire-time");
    }

    private String getDiscountSkuFromCache(){
        return game.getSharePreferenceUtil().getSharePreferencesStringValue("discount-sku");
    }

    private void saveDiscountExpireTime(long time){
        game.getSharePreferenceUtil().editSharePreferences("discount-expire-time", time);
    }

    private void saveDiscountSku(String sku){
        game.getSharePreferenceUtil().editSharePreferences("discount-sku", sku);
    }

    public long getCurExpireTime() {
        return curExpireTime;
    }

    public String getCurSku() {
        return curSku;
    }

    public DiscountData getDiamondMineInitialDiscountData(){
        return this.diamondMineInitialDiscountData;
    }

    public String getReferenceSku(){
        return this.referenceSku;
    }

    /**
     * Reads last_payment_sku from user data record 0 and maps it through skuMap; for example, the
     * coin_c with-items SKU yields the coin_c discounted SKU, and an unknown or empty value yields
     * defaultSku.
     */
    public String getSkuFromServer(){
        DynamicDataManager playerData = game.getDataManager().getDynamicDataManager();
        String remind_sku = playerData.getUserData(0).last_payment_sku;

        if(remind_sku == null || remind_sku.equals(""))
            return this.defaultSku;

        if(this.skuMap.containsKey(remind_sku))
            return this.skuMap.get(remind_sku);

        return this.defaultSku;
    }

    /**
     * True only for the five discounted SKUs; base and with-items SKUs return false even though
     * skuMap knows them.
     */
    public boolean isSkuInDiscountSkuSet(String itemId){

        if(discountSkuReference.containsKey(itemId))
            return true;

        return false;
    }

    public boolean isStartEvent() {
        return isStartEvent;
    }

    /**
     * Only the in-memory discountSaleEnable flag is cleared. isStartEvent, the current SKU and the
     * saved preferences are left as they are, and the next setData call works out the flag again
     * from remote config.
     */
    public void paymentSuccessCallback(String sku){
        // user finished payment, cancel the discount sale
        this.discountSaleEnable = false;
    }
}
