/*
 * Stores and reads game values in one private SharedPreferences file, opened at construction, with
 * an overload for each supported type.
 */
package com.mitetro.game.medievalFarm.androidAPI;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitetro.game.medievalFarm.android.AndroidLauncher;
import com.mitetro.game.platformAPI.SharePreferenceUtil;

public class AndroidSharePreferenceUtil implements SharePreferenceUtil {
    private SharedPreferences prefs;

    public AndroidSharePreferenceUtil(AndroidLauncher activity){
        prefs = activity.getSharedPreferences("medievalFarmGame.mitetro.com.data", Context.MODE_PRIVATE);
    }

    /**
     * Each call opens its own editor and makes one synchronous commit on the calling thread; the
     * success result of commit() is dropped.
     */
    public void editSharePreferences(String key, int value){
        prefs.edit().putInt(key, value).commit();
    }
    public void editSharePreferences(String key, String value){
        prefs.edit().putString(key, value).commit();
    }
    public void editSharePreferences(String key, boolean value){
        prefs.edit().putBoolean(key, value).commit();
    }
    public void editSharePreferences(String key, long value){
        prefs.edit().putLong(key, value).commit();
    }
    public void editSharePreferences(String key, float value){
        prefs.edit().putFloat(key, value).commit();
    }
    /**
     * A missing key reads as true here. The int, long and float getters return 0 and the string
     * getter returns null for a missing key.
     */
    public boolean getSharePreferenceBooleanValue(String key){
        return prefs.getBoolean(key, true);
    }
    /**
     * A key has to be read with the getter for the type it was written with; SharedPreferences
     * throws ClassCastException on a mismatch, for example an int that is read as a long.
     */
    public int getSharePreferencesIntValue(String key){
        return prefs.getInt(key, 0);
    }
    public long getSharePreferencesLongValue(String key){
        return prefs.getLong(key, 0);
    }
    public float getSharePreferenceFloatValue(String key){
        return prefs.getFloat(key, 0);
    }
    public String getSharePreferencesStringValue(String key){
        return prefs.getString(key, null);
    }
    /**
     * Same as the one-argument version, but the caller chooses the value returned for a missing
     * key.
     */
    public boolean getSharePreferenceBooleanValue(String key, boolean defaultValue){
        return prefs.getBoolean(key, defaultValue);
    }
}
