/*
 * Holds fishing data parsed from JSON: static tables of fish, which tools and ponds yield which
 * fish, and pond recovery durations, plus per-player records, pre-filled random values and a queue
 * of net items. initStaticData fills the static tables and initFishingData the player data, and
 * the getters hand out the live maps. getCurrentRandomDecimal and getCurrentRandomInteger read
 * parallel arrays at a shared pointer that increaseFishDataPointer advances with wrap-around.
 * updateFishRecord and tryClaimFishingDiamond move each record's bronze, silver and gold flags
 * from 0 to 1 and then to 2.
 */
package com.mitetro.game.fishWorld;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Sort;
import com.badlogic.gdx.utils.IntMap;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

import java.util.Comparator;
import java.util.Map;

public class FishWorldDataManager {
    /**
     * initStaticData fills lure_01 and lure_02 from the fish_item table with the ids of tools that
     * list this fish.
     */
    public static class FishData {
        public String fish_id;

        public String lure_01;
        public String lure_02;
        public int min_weight;
        public int max_weight;
        public int exp;
    }

    /**
     * Each medal field is 0 when not earned, 1 when earned but unclaimed (set by
     * updateFishRecord), and 2 once claimed through tryClaimFishingDiamond; max_weight holds the
     * best weight times 1000.
     */
    public static class FishRecordData {
        public String fish_id;
        public int max_weight;
        public int bronze;
        public int silver;
        public int gold;

        /**
         * True only while some medal is earned but unclaimed; a claimed medal (2) does not count.
         */
        public boolean hasReward(){
            return (gold == 1 || silver == 1 || bronze == 1);
        }
    }

    /**
     * fish_weight_data and fish_type_data are read at the same pointer, which wraps by the type
     * array's length, so the weight array must be at least that long.
     */
    public static class FishingData {
        public float[] fish_weight_data;
        public int[] fish_type_data;
        public int pointer;
    }

    /**
     * Orders ids by the integer in the second dash-separated segment, so a-3 sorts before a-12,
     * unlike plain string order. Text before the first dash is ignored, so a-5 and b-5 compare
     * equal. An id without a dash throws ArrayIndexOutOfBoundsException, and a non-numeric segment
     * throws NumberFormatException.
     */
    public static class FishIdComparator implements Comparator<String> {
        @Override
        public int compare(String fish_id_01, String fish_id_02) {
            int pointer_01 = Integer.parseInt(fish_id_01.split("-")[1]);
            int pointer_02 = Integer.parseInt(fish_id_02.split("-")[1]);

            if (pointer_01 < pointer_02) {
                return -1;
            } else if (pointer_01 == pointer_02) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    private MedievalFarmGame game;
    /**
     * Stays zero until initStaticData receives a non-null response; isNeedToGetStaticData measures
     * elapsed time from it.
     */
    private long lastStaticUpdateTime = 0;

    private FishingData fishingData;
    private ObjectMap<String, FishData> fishDatas;
    private ObjectMap<String, String[]> toolFishingDatas;
    private IntMap<String[]> pondFishingDatas;
    private IntMap<Integer> pondRecoverDurations;
    private Array<String> netItemDatas;
    private ObjectMap<String, FishRecordData> fishRecordDatas;

    /**
     * Reused by every getIntersetFishIds call, so a list returned earlier is overwritten by the
     * next call.
     */
    private Array<String> tempFishIds = new Array<>();
    private FishIdComparator fishIdComparator = new FishIdComparator();
    /**
     * Index of the next net item that popANetItemData will return.
     */
    private int netItemDataPointer;

    public FishWorldDataManager(MedievalFarmGame game) {
        this.game = game;
    }

    /**
     * Returns true when no record exists for fishId and false when one does; it throws
     * NullPointerException before initFishingData has created the map.
     */
    public boolean HasFishRecord(String fishId){
        FishRecordData fishRecordData = fishRecordDatas.get(fishId, null);
        if(fishRecordData == null) return true;
        return false;
    }

    public float getCurrentRandomDecimal() {
        return fishingData.fish_weight_data[fishingData.pointer];
    }

    public int getCurrentRandomInteger() {
        return fishingData.fish_type_data[fishingData.pointer];
    }

    public FishData getFishData(String fish_id) {
        return fishDatas.get(fish_id);
    }

    public ObjectMap<String, FishData> getFishDatas() {
        return fishDatas;
    }

    public IntMap<String[]> getFishPondDatas() {
        return pondFishingDatas;
    }

    public ObjectMap<String, FishRecordData> getFishRecordDatas() {
        return fishRecordDatas;
    }

    /**
     * IntMap.get returns null for an unknown zone, and unboxing that to int throws
     * NullPointerException; zone ids are the pond keys minus one.
     */
    public int getFishZoneRecoverTime(int fishZoneId) {
        return this.pondRecoverDurations.get(fishZoneId);
    }

    public int getFishingDataPointer() {
        return fishingData.pointer;
    }

    /**
     * Collects the ids found in both the zone's list and the rod's list by comparing every pair,
     * so an id repeated in either list appears that many times. An unknown zone or rod gives a
     * null array and a NullPointerException.
     */
    public Array<String> getIntersetFishIds(int fish_zoneId, String fish_rodId) {
        tempFishIds.clear();

        String[] fishsInFishZone = pondFishingDatas.get(fish_zoneId);
        String[] fishsInFishRod = toolFishingDatas.get(fish_rodId);

        for (String fishInFishZone : fishsInFishZone) {
            for (String fishInFishRod : fishsInFishRod) {
                if (fishInFishZone.equals(fishInFishRod)) {
                    tempFishIds.add(fishInFishZone);
                }
            }
        }

        Sort.instance().sort(tempFishIds, fishIdComparator);

        return tempFishIds;
    }

    /**
     * Wraps by the type array's length: with 10 entries, pointer 9 becomes 10 and then 0.
     */
    public void increaseFishDataPointer() {
        fishingData.pointer++;
        fishingData.pointer %= fishingData.fish_type_data.length;
    }

    /**
     * All three keys must be present, or get(...) returns null and the next call throws
     * NullPointerException. The maps are reused and cleared, so a second call replaces the
     * previous records rather than merging with them.
     */
    public void initFishingData(JsonObject root) {
        Gson gson = game.getGson();

        JsonElement fishingDataElement = root.get("fishing_data");
        JsonObject fishingRecordObject = root.get("fishing_record").getAsJsonObject();
        JsonObject netItemDataObject = root.get("net_item_data").getAsJsonObject();

        fishingData = gson.fromJson(fishingDataElement, FishingData.class);

        //Fish record datas
        {
            if(fishRecordDatas == null){
                fishRecordDatas = new ObjectMap<>(43);
            }

            fishRecordDatas.clear();

            for (Map.Entry<String, JsonElement> fishRecordObject : fishingRecordObject.entrySet()) {
                FishRecordData fishRecordData = gson.fromJson(fishRecordObject.getValue(), FishRecordData.class);
                fishRecordDatas.put(fishRecordObject.getKey(), fishRecordData);
            }
        }

        //Net item datas
        {
            netItemDataPointer = 0;

            if(netItemDatas == null){
                netItemDatas = new Array<String>(20);
            }

            netItemDatas.clear();

            // The pointer comes from the JSON, so popANetItemData skips items before it.
            netItemDataPointer = netItemDataObject.get("pointer").getAsInt();

            JsonArray netItemDatasGSON = netItemDataObject.get("data").getAsJsonArray();
            for (JsonElement netItemDataGSON : netItemDatasGSON) {
                netItemDatas.add(netItemDataGSON.getAsString());
            }
        }
    }

    /**
     * The tables are reused and cleared before refilling, so each call replaces the previous
     * contents entirely.
     */
    public void initStaticData(JsonObject responseObject) {
        if (responseObject == null) {
            return;
        }

        lastStaticUpdateTime = MedievalFarmGame.currentTimeMillis();

        if (fishDatas == null) {
            fishDatas = new ObjectMap<>(50);
        }

        if(toolFishingDatas == null){
            toolFishingDatas = new ObjectMap<>(5);
        }

        if (pondFishingDatas == null) {
            pondFishingDatas = new IntMap<>(12);
        }

        if (pondRecoverDurations == null) {
            pondRecoverDurations = new IntMap<>(12);
        }

        fishDatas.clear();
        toolFishingDatas.clear();
        pondFishingDatas.clear();
        pondRecoverDurations.clear();

        Gson gson = game.getGson();

        JsonObject fishDataObject = responseObject.get("fish").getAsJsonObject();
        for (Map.Entry<String, JsonElement> fishObject : fishDataObject.entrySet()) {
            FishData fishData = gson.fromJson(fishObject.getValue(), FishData.class);
            fishDatas.put(fishObject.getKey(), fishData);
        }

        JsonObject fishToolDataObject = responseObject.get("fish_item").getAsJsonObject();
        {
            for (Map.Entry<String, JsonElement> fishToolData : fishToolDataObject.entrySet()) {
                JsonArray fishIdGSON = fishToolData.getValue().getAsJsonArray();
                String fishIds[] = new String[fishIdGSON.size()];

                String fishToolId = fishToolData.getKey();
                int i = 0;
                for (JsonElement fishIdGSON_Child : fishIdGSON) {
                    fishIds[i] = fishIdGSON_Child.getAsString();
                    FishData fishData = fishDatas.get(fishIds[i]);
                    // The first tool listing a fish goes into lure_01 and each later tool
                    // overwrites lure_02, so with three tools the second is replaced by the third.
                    // A fish id missing from the fish table gives null here and a
                    // NullPointerException.
                    if (fishData.lure_01 == null) {
                        fishData.lure_01 = fishToolId;
                    } else {
                        fishData.lure_02 = fishToolId;
                    }
                    i++;
                }

                toolFishingDatas.put(fishToolId, fishIds);
            }
        }

        JsonObject pondFishDataObject = responseObject.get("fish_pond").getAsJsonObject();
        {
            for (Map.Entry<String, JsonElement> pondFishData : pondFishDataObject.entrySet()) {
                JsonArray fishIdGSON = pondFishData.getValue().getAsJsonArray();
                String fishIds[] = new String[fishIdGSON.size()];

                int i = 0;
                for (JsonElement fishIdGSON_Child : fishIdGSON) {
                    fishIds[i] = fishIdGSON_Child.getAsString();
                    i++;
                }

                // Pond keys are one-based in the JSON and stored zero-based: key 1 is stored at
                // index 0.
                pondFishingDatas.put(Integer.parseInt(pondFishData.getKey()) - 1, fishIds);
            }
        }

        JsonObject pondModelDataObject = responseObject.get("pond_area_model").getAsJsonObject();
        for (Map.Entry<String, JsonElement> pondModelData : pondModelDataObject.entrySet()) {
            JsonObject pondModelDataObject_Child = pondModelData.getValue().getAsJsonObject();
            int duration = pondModelDataObject_Child.get("duration").getAsInt();
            // Same one-based to zero-based shift as the pond table, so both tables share zone
            // indices.
            pondRecoverDurations.put(Integer.parseInt(pondModelData.getKey()) - 1, duration);
        }
    }

    public boolean isNeedToGetStaticData() {
        // True before the first successful initStaticData, or once more than 3600000 units of
        // currentTimeMillis have passed since it.
        return fishDatas == null || (MedievalFarmGame.currentTimeMillis() - lastStaticUpdateTime) > 3600000;
    }

    /**
     * Returns the item at the pointer and advances it. When a pop consumes the last item,
     * pushGeneralAction is called once, and every later call returns the fixed default string
     * without moving the pointer.
     */
    public String popANetItemData(){
        String netItemData = null;

        if(netItemDataPointer < netItemDatas.size){
            netItemData = netItemDatas.get(netItemDataPointer);

            netItemDataPointer++;

            if(netItemDataPointer >= netItemDatas.size){
                game.getInsertActionHelper().pushGeneralAction();
            }
        }else{
            netItemData = "product-01-01,product-01-01,product-01-01,product-01-01";
        }

        return netItemData;
    }

    /**
     * fish_size 0, 1 and 2 select bronze, silver and gold; a medal in state 1 is marked claimed
     * (2), and 1, 2 or 3 is returned. An unknown id, a size outside 0-2 or a medal not in state 1
     * returns 0, so a second claim of the same medal returns 0.
     */
    public int tryClaimFishingDiamond(String fishReward_id,int fish_size){
        FishRecordData fishRecordData = fishRecordDatas.get(fishReward_id, null);
        if(fishRecordData == null){
            return 0;
        }

        if(fish_size == 0 &&fishRecordData.bronze == 1){//Bronze
            fishRecordData.bronze = 2;
            return 1;
        }

        if(fish_size == 1 &&fishRecordData.silver == 1){//Saliver
            fishRecordData.silver = 2;
            return 2;
        }

        if(fish_size == 2 &&fishRecordData.gold == 1){//Gold
            fishRecordData.gold = 2;
            return 3;
        }

        return 0;
    }

    /**
     * Creates a record for an unseen id, keeps the heaviest weight and raises the medal for
     * fish_size from 0 to 1; a medal already at 2 stays claimed.
     */
    public void updateFishRecord(String fishReward_id, float fish_weight, int fish_size){
        FishRecordData fishRecordData = fishRecordDatas.get(fishReward_id,null);
        if(fishRecordData == null){
            fishRecordData = new FishRecordData();

            fishRecordData.fish_id = fishReward_id;
            fishRecordDatas.put(fishReward_id, fishRecordData);
        }

        // Weight is stored in thousandths and truncated, so 1.2345 becomes 1234; a lighter catch
        // leaves the stored value unchanged.
        if(fishRecordData.max_weight < (int)(fish_weight *1000)){
            fishRecordData.max_weight = (int)(fish_weight *1000);
        }

        if(fish_size == 0 && fishRecordData.bronze == 0 ){
            fishRecordData.bronze = 1;
        }

        if(fish_size == 1 && fishRecordData.silver == 0){
            fishRecordData.silver = 1;
        }

        if(fish_size == 2 && fishRecordData.gold == 0){
            fishRecordData.gold = 1;
        }
    }
}
