/*
 * Loads the player's last helpers, followers and followed-by users from the cached server player
 * JSON into three lists, keeping at most the first 30 of each. It also holds a separate list that
 * callers supply through setFBFriendDatas.
 */
package com.mitetro.game.data.dataManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.mitetro.game.data.FriendData;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.tool.Manager;

import java.util.LinkedList;

public class FriendDataManager implements Manager {

    private MedievalFarmGame game;

    private LinkedList<FriendData> lastHelperDatas;
    private LinkedList<FriendData> followerDatas;
    private LinkedList<FriendData> followerToDatas;

    /**
     * Not created in the constructor, so it is null until setFBFriendDatas stores the caller's
     * list by reference.
     */
    private LinkedList<FriendData> fbFriendDatas;

    public FriendDataManager(MedievalFarmGame g){
        game = g;

        lastHelperDatas = new LinkedList<>();
        followerDatas = new LinkedList<>();
        followerToDatas = new LinkedList<>();
    }

    public LinkedList<FriendData> getFBFriendDatas() {
        return fbFriendDatas;
    }

    /**
     * Returns the list filled from the "followed_by" array.
     */
    public LinkedList<FriendData> getFollowToDatas() {
        return followerToDatas;
    }

    public LinkedList<FriendData> getFollowerDatas() {
        return followerDatas;
    }

    public LinkedList<FriendData> getLastHelperDatas() {
        return lastHelperDatas;
    }

    @Override
    public void setData() {
        Gson gson = game.getGson();
        // Requires a "data" object holding "last_helpers", "followers" and "followed_by" arrays;
        // if one is missing, the call on the null result throws and any list not yet refilled
        // stays empty after the clears below.
        JsonObject data = game.getServerResponseHandler().getServerJsonData().playerDataJson.get("data").getAsJsonObject();

        lastHelperDatas.clear();
        followerDatas.clear();
        followerToDatas.clear();

        // each list keeps at most 30 entries
        int totalCount = 0;
        // The count is checked before it is increased, so the 31st element ends the loop; for
        // example, 45 helpers load as 30.
        for(JsonElement friendjson : data.get("last_helpers").getAsJsonArray()){
            if(totalCount >= 30)
                break;
            totalCount++;
            FriendData data1 = gson.fromJson(friendjson, FriendData.class);
            lastHelperDatas.add(data1);
        }

        totalCount = 0;
        for(JsonElement friendjson : data.get("followers").getAsJsonArray()){
            if(totalCount >= 30)
                break;
            totalCount++;
            FriendData data1 = gson.fromJson(friendjson, FriendData.class);
            followerDatas.add(data1);
        }

        totalCount = 0;
        // Entries from "followed_by" go into followerToDatas, not followerDatas.
        for(JsonElement friendjson: data.get("followed_by").getAsJsonArray()){
            if(totalCount >= 30)
                break;
            totalCount++;
            FriendData data1 = gson.fromJson(friendjson, FriendData.class);
            followerToDatas.add(data1);
        }
    }

    public void setFBFriendDatas(LinkedList<FriendData> data){
        fbFriendDatas = data;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }

    @Override
    public void initialSetting() {

    }

    @Override
    public void worldChangedUpdate() {

    }
}
