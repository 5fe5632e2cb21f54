/*
 * Declares a second tracking contract that passes user figures as explicit primitive arguments
 * rather than an EventUserProperty snapshot; trackLogin and trackLevelUp take identical parameter
 * lists.
 */
package com.mitetro.game.platformAPI;

public interface DataTrackExUtil {
    /**
     * user_level is a String here but an int in every other method of this interface.
     */
    public void trackRevenue(int user_id, String user_level, String iapId, int price, int quantity, String transactionIdentifier, float amountRatio);
    public void trackAccountCreation();
    public void trackLogin(int user_id, int user_level, int spending, float amountRatio, String logEventType, int day, int logCount, String Gem_Diff_ratio, String Coin_Deficit_ratio);
    public void trackStorageUpgrade(int user_level, int storageCost, int storageLevel);
    public void trackLevelUp(int user_id, int user_level, int spending, float amountRatio, String logEventType, int day, int logCount, String Gem_Diff_ratio, String Coin_Deficit_ratio);
    public void setUserProperty(String language);
}
