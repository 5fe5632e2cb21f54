package com.mitetro.game.medievalFarm.androidAPI;

import android.app.Activity;

import c.c.b.b.g.d_2;
import c.c.b.b.g.i;

import com.google.firebase.remoteconfig.k;
import com.google.firebase.remoteconfig.p;
import com.mitetro.game.medievalFarm.android.R;
import com.mitetro.game.platformAPI.RemoteConfigUtil;

/**
 * Remote config values are read with a "googleplay_" key prefix. A fetch starts as soon as this
 * object is built.
 */
public class AndroidRemoteConfig implements RemoteConfigUtil {
    private Activity activity;
    private k mFirebaseRemoteConfig;

    public AndroidRemoteConfig(Activity activity){
        this.activity = activity;

        mFirebaseRemoteConfig = k.e();
        p.b_2 configSettings = new p.b_2();
        configSettings.a(3600L);
        mFirebaseRemoteConfig.b(configSettings.a());
        mFirebaseRemoteConfig.a(R.xml.remote_config_defaults);

        fetchData();
    }

    public void fetchData(){
        System.out.println("Remote config: fetch data");
        mFirebaseRemoteConfig.c().a(activity, new d_2<Boolean>() {
            @Override
            public void onComplete(i<Boolean> task) {
                task.e();
            }
        });
    }

    /**
     * For example, key "event" reads "googleplay_event". Any exception returns "".
     */
    public String getString(String key){
        try {
            return mFirebaseRemoteConfig.a("googleplay_" + key);
        } catch (Exception e){
            return "";
        }

    }

    public void updateCachedData(){
        fetchData();
    }
}
