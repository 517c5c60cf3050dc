/*
 * Shows a dialog whose yes option plays an interstitial ad before the dialog closes. The ad is
 * held in one field. Loads start from the constructor and again in onCreate, the load callback
 * fills the field, and a dismissal or a failed show clears it. A click goes through
 * showInterstitialAd, which shows the ad only if a load has already finished, and the dialog is
 * dismissed after the click either way.
 */
package com.renvirex.pinscreen.lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class ConfirmAdDialog extends Dialog implements View.OnClickListener {
    public Context context;
    Activity activity;
    private InterstitialAd interstitialAd;
    TextView yesButton;

    /**
     * The load reports through a callback later, so when the field is empty this call starts a new
     * load and then returns at the second check. The ad can be shown on a later call, once the
     * callback has stored it.
     */
    private void showInterstitialAd() {
        if (interstitialAd == null) {
            loadInterstitialAd();
            if (interstitialAd == null)
                return;
        }
        interstitialAd.show(activity);
    }

    public void loadInterstitialAd() {
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit comes from a string resource. The constructor and onCreate can both have
        // loads in flight, and whichever completes last sets the field.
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
                        // Clearing the field after a dismissal or a failed show means the next
                        // show needs a fresh load. This class does not reload on its own after
                        // dismissal.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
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

    /**
     * super uses the activity as the dialog's context. The first load starts here, at
     * construction, before the dialog is shown.
     */
    public ConfirmAdDialog(Activity actv, Context cont) {
        super(actv);
        this.activity = actv;
        this.context = cont;
        loadInterstitialAd();
    }

    @Override
    public void onClick(View view) {
        // Only yesTv gets this listener in onCreate. Any other view would skip the ad but still
        // reach dismiss below.
        switch (view.getId()) {

            case R.id.yesTv:
                showInterstitialAd();
        }

        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_addview_dialogbox);
        // This is a second load after the constructor's. setContentView must run before
        // findViewById, or yesTv would not be found.
        loadInterstitialAd();
        yesButton = findViewById(R.id.yesTv);
        yesButton.setOnClickListener(this);
    }
}
