/*
 * Declares lookup of remote config strings by label and cache refresh.
 */
package com.mitetro.game.platformAPI;

public interface RemoteConfigUtil {
    String getString(String label);
    void updateCachedData();
}
