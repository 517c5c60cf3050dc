/*
 * Initializes the Mobile Ads SDK when the process starts and holds lock flags in static fields for
 * the whole process.
 */
package com.renvirex.pinscreen.lock;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application {

    /**
     * Written by Door_Starting_Window in onDestroy, onPause and onResume. Being static, it starts
     * again at false whenever the process restarts.
     */
    public static boolean isLockActive = false;
    public static boolean isUnlockPending = false;

    @Override
    public final void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

    }
}
