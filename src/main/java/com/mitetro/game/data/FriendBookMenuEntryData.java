/*
 * One friend book row, typed by one of three constants. The default entryType of 0 equals
 * PENDING_REQUEST, and level starts at 1.
 */
package com.mitetro.game.data;

public class FriendBookMenuEntryData {
    public static final int FRIEND = 1;
    public static final int PENDING_REQUEST = 0;
    public static final int ASKING_REQUEST = 2;
    public int entryType;
    public String userId;
    public String userName;
    public int level;

    public FriendBookMenuEntryData() {
        this.entryType = 0;
        this.userId = "";
        this.userName = "";
        this.level = 1;
    }
}
