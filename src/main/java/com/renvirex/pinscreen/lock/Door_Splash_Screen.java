/*
 * Shows a splash screen for five seconds while ads load, then opens the main activity. onCreate
 * makes the window full-screen and immersive with transparent bars, starts an interstitial load
 * through InterstitialAdHelper and a banner load, blinks the loading text, and checks whether this
 * package is an enabled notification listener. A delayed runnable on the handler field starts the
 * main screen, finishes this one and asks the helper to show the interstitial; onDestroy clears
 * that handler.
 */
package com.renvirex.pinscreen.lock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import compat.CutoutCompat;

public class Door_Splash_Screen extends AppCompatActivity {

    AdView adView;
    Intent mainIntent;
    /**
     * Holds the five-second launch runnable so onDestroy can cancel it.
     */
    Handler handler = new Handler();
    private TextView loadingText;
    private void startLoadingAnimation() {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(50); //You can manage the blinking time with this parameter
        anim.setStartOffset(90);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    /**
     * True only when the system's enabled-listener setting names this package.
     */
    boolean hasNotificationAccess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.door_activity_splash);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // From API 28 the layout may extend under a display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            CutoutCompat.setLayoutInDisplayCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The interstitial starts loading now so it has the five seconds of splash time to become
        // ready.
        InterstitialAdHelper.loadInterstitial(this);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        loadingText = findViewById(R.id.loding_text);
        startLoadingAnimation();

        // Blink: fades in over 50 ms after a 90 ms delay, then reverses, repeating until the view
        // goes away.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(50); //You can manage the blinking time with this parameter
        anim.setStartOffset(90);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        loadingText.startAnimation(anim);

        // The setting lists enabled listener components separated by colons; a plain substring
        // match on the package name is used. A null value means no listener is enabled and leaves
        // the flag false.
        String enabledListeners = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        String packageName = getPackageName();

        if (enabledListeners != null && enabledListeners.contains(packageName)) {
            hasNotificationAccess = true;
        }
        // After 5000 ms the main activity starts and this screen finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainIntent = new Intent(Door_Splash_Screen.this, Door_Main_activity.class);
                startActivity(mainIntent);
                finish();
                // The interstitial request is made only after the main activity has been started
                // and this one finished.
                InterstitialAdHelper.showInterstitial(Door_Splash_Screen.this);

            }
        }, 5000);

    }

    // Leaving before the 5 seconds end cancels the pending start of the main screen.
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
