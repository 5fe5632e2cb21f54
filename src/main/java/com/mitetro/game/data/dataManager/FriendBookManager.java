/*
 * Holds the player's friends and incoming friend requests as two libGDX Arrays, plus a set of user
 * ids the player has asked to befriend. setData replaces both lists from server JSON arrays, while
 * addFriends, removeFriends and removeFriendRequest change them in place. Each of these bumps an
 * update counter for the list it touches. A reader can tell a list changed by comparing its
 * counter with a value it saw earlier.
 */
package com.mitetro.game.data.dataManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import com.badlogic.gdx.utils.Array;
import com.mitetro.game.data.FriendBookMenuEntryData;

import java.util.HashSet;

public class FriendBookManager {

    /**
     * Only ever increased, even when a removal finds nothing, so only a change in value is
     * meaningful, not the number itself.
     */
    private int friendRequestUpdateCode = 0;
    private int friendUpdateCode = 0;

    private Array<FriendBookMenuEntryData> friendRequests;
    private Array<FriendBookMenuEntryData> friends;

    /**
     * Filled by addAskingRequestId and never emptied here; adding the same id again has no effect.
     */
    private HashSet<String> askingRequestIds;

    public FriendBookManager(){
        friendRequestUpdateCode = 0;
        friendUpdateCode = 0;

        friendRequests = new Array<>();
        friends = new Array<>();

        askingRequestIds = new HashSet<>();
    }

    public void addAskingRequestId(String userId){
        askingRequestIds.add(userId);
    }

    public void addFriends(FriendBookMenuEntryData data){
        friendUpdateCode ++;
        // There is no duplicate check, so adding a user twice leaves two entries, and
        // removeFriends drops only the first one.
        friends.add(data);
    }

    public int getFriendRequestUpdateCode() {
        return friendRequestUpdateCode;
    }

    /**
     * Returns the live array, so edits made through it do not bump the update code.
     */
    public Array<FriendBookMenuEntryData> getFriendRequests() {
        return friendRequests;
    }

    public int getFriendUpdateCode() {
        return friendUpdateCode;
    }

    public Array<FriendBookMenuEntryData> getFriends() {
        return friends;
    }

    public boolean isAskingRequestId(String userId){
        return askingRequestIds.contains(userId);
    }

    public boolean isFriend(String userId){

        for(int i=0, n = friends.size; i<n; i++){
            if(friends.get(i).userId.equals(userId))
                return true;
        }

        return false;
    }

    public void removeFriendRequest(String userId){
        // Bumped before searching, so removing an id that is not present still counts as a change.
        friendRequestUpdateCode ++;
        int index = -1;

        for(int i=0, n = friendRequests.size; i<n; i++){
            if(friendRequests.get(i).userId.equals(userId)){
                index = i;
                break;
            }
        }

        if(index >= 0){
            friendRequests.removeIndex(index);
        }
    }

    public void removeFriends(String userId){
        friendUpdateCode ++;
        int index = -1;

        for(int i=0, n = friends.size; i<n; i++){
            if(friends.get(i).userId.equals(userId)){
                index = i;
                break;
            }
        }

        if(index >= 0){
            friends.removeIndex(index);
        }
    }

    public void setData(JsonArray requestData, JsonArray friendsData){
        friendRequestUpdateCode ++;
        friendUpdateCode ++;

        // Both lists are emptied before parsing, so they hold only entries from the new arrays;
        // requests read "user_name" with entryType 0, while friends read "name" with entryType 1.
        friendRequests.clear();
        friends.clear();

        for(JsonElement requestElement : requestData){
            try{
                FriendBookMenuEntryData requestEntryData = new FriendBookMenuEntryData();
                requestEntryData.entryType = 0;
                // A missing key makes get return null, so the chained call throws and the catch
                // drops just that entry; for example, an object without "user_level" is skipped
                // and the rest still load.
                requestEntryData.userId = requestElement.getAsJsonObject().get("user_id").getAsString();
                requestEntryData.userName = requestElement.getAsJsonObject().get("user_name").getAsString();
                requestEntryData.level = requestElement.getAsJsonObject().get("user_level").getAsInt();
                friendRequests.add(requestEntryData);
            }
            catch (Exception e){
                // skip malformed entries
            }
        }

        for(JsonElement friendElement : friendsData){
            try{
                FriendBookMenuEntryData friendInfoEntryData = new FriendBookMenuEntryData();
                friendInfoEntryData.entryType = 1;
                friendInfoEntryData.userId = friendElement.getAsJsonObject().get("user_id").getAsString();
                friendInfoEntryData.userName = friendElement.getAsJsonObject().get("name").getAsString();
                friendInfoEntryData.level = friendElement.getAsJsonObject().get("user_level").getAsInt();
                friends.add(friendInfoEntryData);
            }
            catch (Exception e){
                // skip malformed entries
            }
        }
    }
}
