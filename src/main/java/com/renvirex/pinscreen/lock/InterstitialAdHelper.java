/*
 * Keeps one interstitial ad in a static field shared by all callers. loadInterstitial starts an
 * asynchronous load that stores the ad on success and clears it on failure. After the ad is
 * dismissed, the field is cleared and the next ad is loaded with the same activity.
 * showInterstitial shows the stored ad, or starts a load and returns when none is ready.
 */
package com.renvirex.pinscreen.lock;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public abstract class InterstitialAdHelper {

    public static InterstitialAd interstitialAd ;

    public static void loadInterstitial(Activity activity) {
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                activity,
                activity.getString(R.string.ad_id_interstitial),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                // Reloading after dismissal keeps an ad queued for the next show
                                // without another call from the activities.
                                loadInterstitial(activity);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }
                }
        );
    }

    public static void showInterstitial(Activity activity) {
        // Right after loadInterstitial the field is still empty, because the result arrives later
        // through the callback. The second check therefore returns, and the ad shows on a later
        // call.
        if (interstitialAd == null) {
            loadInterstitial(activity);
            if (interstitialAd == null) return;
        }
        interstitialAd.show(activity);
    }
}
