/*
 * Wraps Firebase Remote Config: the constructor applies the fetch settings and the in-app defaults
 * and then starts a fetch-and-activate. Later reads go through getString, which adds a store
 * prefix to each key.
 */
package com.mitetro.game.medievalFarm.androidAPI;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.mitetro.game.medievalFarm.android.R;
import com.mitetro.game.platformAPI.RemoteConfigUtil;

public class AndroidRemoteConfig implements RemoteConfigUtil {
    private Activity activity;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    public AndroidRemoteConfig(Activity activity){
        this.activity = activity;

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        // Fetches made within 3600 seconds (one hour) of the last one are served from cached
        // values.
        configSettings.setMinimumFetchIntervalInSeconds(3600L);
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings.build());
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        fetchData();
    }

    public void fetchData(){
        System.out.println("Remote config: fetch data");
        // The listener is tied to the activity and does nothing with the result; the activated
        // values show up in later reads.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                task.isSuccessful();
            }
        });
    }

    /**
     * Adds the prefix "googleplay_", so the key "banner" reads "googleplay_banner". Any exception
     * returns an empty string.
     */
    public String getString(String key){
        try {
            return mFirebaseRemoteConfig.getString("googleplay_" + key);
        } catch (Exception e){
            return "";
        }

    }

    /**
     * Only fetches again, and is still bound by the one-hour minimum interval.
     */
    public void updateCachedData(){
        fetchData();
    }
}
