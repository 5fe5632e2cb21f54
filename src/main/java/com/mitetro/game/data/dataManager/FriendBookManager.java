package com.mitetro.game.data.dataManager;

import c.c.d.g;
import c.c.d.j;

import com.badlogic.gdx.utils.a_2;
import com.mitetro.game.data.FriendBookMenuEntryData;

import java.util.HashSet;

/**
 * Holds friend requests and friends. Each change bumps an update code, so callers can detect
 * changes by comparing codes.
 */
public class FriendBookManager {

    private int friendRequestUpdateCode = 0;
    private int friendUpdateCode = 0;

    private a_2<FriendBookMenuEntryData> friendRequests;
    private a_2<FriendBookMenuEntryData> friends;

    /**
     * Only added to. setData does not clear it.
     */
    private HashSet<String> askingRequestIds;

    public FriendBookManager(){
        friendRequestUpdateCode = 0;
        friendUpdateCode = 0;

        friendRequests = new a_2<>();
        friends = new a_2<>();

        askingRequestIds = new HashSet<>();
    }

    public void addAskingRequestId(String userId){
        askingRequestIds.add(userId);
    }

    /**
     * No duplicate check, so a userId can appear twice.
     */
    public void addFriends(FriendBookMenuEntryData data){
        friendUpdateCode ++;
        friends.add(data);
    }

    public int getFriendRequestUpdateCode() {
        return friendRequestUpdateCode;
    }

    public a_2<FriendBookMenuEntryData> getFriendRequests() {
        return friendRequests;
    }

    public int getFriendUpdateCode() {
        return friendUpdateCode;
    }

    public a_2<FriendBookMenuEntryData> getFriends() {
        return friends;
    }

    public boolean isAskingRequestId(String userId){
        return askingRequestIds.contains(userId);
    }

    /**
     * Stops at the first entry whose userId matches.
     */
    public boolean isFriend(String userId){

        for(int i=0, n = friends.m; i<n; i++){
            if(friends.get(i).userId.equals(userId))
                return true;
        }

        return false;
    }

    /**
     * The code increments even when no entry matches. Only the first match is removed.
     */
    public void removeFriendRequest(String userId){
        friendRequestUpdateCode ++;
        int index = -1;

        for(int i=0, n = friendRequests.m; i<n; i++){
            if(friendRequests.get(i).userId.equals(userId)){
                index = i;
                break;
            }
        }

        if(index >= 0){
            friendRequests.i(index);
        }
    }

    public void removeFriends(String userId){
        friendUpdateCode ++;
        int index = -1;

        for(int i=0, n = friends.m; i<n; i++){
            if(friends.get(i).userId.equals(userId)){
                index = i;
                break;
            }
        }

        if(index >= 0){
            friends.i(index);
        }
    }

    /**
     * Both lists are rebuilt in place, and both codes are bumped. Request entries read
     * "user_name", while friend entries read "name".
     */
    public void setData(g requestData, g friendsData){
        friendRequestUpdateCode ++;
        friendUpdateCode ++;

        friendRequests.clear();
        friends.clear();

        // A malformed element is dropped, so a list may hold fewer entries than the input.
        for(j requestElement : requestData){
            try{
                FriendBookMenuEntryData requestEntryData = new FriendBookMenuEntryData();
                requestEntryData.entryType = 0;
                requestEntryData.userId = requestElement.j().a("user_id").m();
                requestEntryData.userName = requestElement.j().a("user_name").m();
                requestEntryData.level = requestElement.j().a("user_level").h();
                friendRequests.add(requestEntryData);
            }
            catch (Exception e){
                // skip malformed entries
            }
        }

        for(j friendElement : friendsData){
            try{
                FriendBookMenuEntryData friendInfoEntryData = new FriendBookMenuEntryData();
                friendInfoEntryData.entryType = 1;
                friendInfoEntryData.userId = friendElement.j().a("user_id").m();
                friendInfoEntryData.userName = friendElement.j().a("name").m();
                friendInfoEntryData.level = friendElement.j().a("user_level").h();
                friends.add(friendInfoEntryData);
            }
            catch (Exception e){
                // skip malformed entries
            }
        }
    }
}
