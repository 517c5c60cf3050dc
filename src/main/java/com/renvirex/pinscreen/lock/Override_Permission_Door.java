/*
 * Gates the app on two grants: drawing over other apps and notification-listener access. onCreate
 * registers OverlayPermissionWatcher for the overlay app-op. If the overlay is already allowed, it
 * forwards after 500 ms to Door_Main_activity when notification access is present, or to
 * Door_Notification_Permission when it is not. The button opens this package's overlay settings
 * while that grant is missing, and otherwise forwards to Door_Notification_Permission. onDestroy
 * stops the watcher and drops pending forwards, and back always leads to Door_Main_activity.
 */
package com.renvirex.pinscreen.lock;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

@SuppressLint({"CustomSplashScreen", "RtlHardcoded", "MissingPermission"})
public class Override_Permission_Door extends AppCompatActivity {
    public AppOpsManager appOpsManager;
    // Created along with this activity. The watcher reads appOpsManager through it, so that field
    // must be assigned before watching starts.
    public OverlayPermissionWatcher opChangeListener = new OverlayPermissionWatcher(this);

    TextView permissionButton;
    boolean hasNotificationAccess=false;
    Intent launchIntent;
    // One handler carries all delayed forwards, so onDestroy can cancel them together.
    Handler handler = new Handler();

    // super hands the press to the back dispatcher, where the callback registered in onCreate
    // handles it.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("CustomSplashScreen")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.door_over_other_app);

        // Back leaves for Door_Main_activity and closes this screen instead of returning to an
        // earlier one.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @SuppressLint({"RestrictedApi"})
            @Override
            public void handleOnBackPressed() {
                launchIntent = new Intent(Override_Permission_Door.this, Door_Main_activity.class);
                startActivity(Override_Permission_Door.this.launchIntent);
                finish();
            }
        });

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);

        }

        // From P onward the window may draw beyond its limits and into short-edge display cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Loads the shared interstitial, but nothing in this class calls showInterstitial.
        InterstitialAdHelper.loadInterstitial(this);

        // Now initialize the banner ad
        AdView adView = findViewById(R.id.adView);
        AdRequest bannerAdRequest = new AdRequest.Builder().build();
        adView.loadAd(bannerAdRequest);

        permissionButton = findViewById(R.id.btn_permission);



        // The setting is a flat list of enabled listener components. A substring match on the
        // package name counts as access, and a null value counts as none.
        String flatNotificationListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        String myPackageName = getPackageName();

        if(flatNotificationListeners!=null && flatNotificationListeners.contains(myPackageName)){
            hasNotificationAccess=true;
        }else{
            hasNotificationAccess=false;
        }

        // Assigned before watching starts, since the watcher calls checkOp through this field.
        this.appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.appOpsManager.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, getPackageName(), opChangeListener);
        }

        // Below M the condition is false, so no forward happens here and only the button leaves
        // the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(getApplicationContext())) {

            if(hasNotificationAccess){
                // The 500 ms delay runs on handler, so onDestroy can cancel the forward if the
                // screen closes first.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        launchIntent = new Intent(Override_Permission_Door.this, Door_Main_activity.class);
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launchIntent);
                        finish();
                    }
                }, 500);
            }else{
                handler.postDelayed(new Runnable() {
                    public void run() {
                        launchIntent = new Intent(Override_Permission_Door.this,Door_Notification_Permission.class);
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launchIntent);
                        finish();
                    }
                }, 500);
            }
        }
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below M, or when the overlay is already allowed, the else branch runs. It always
                // goes to Door_Notification_Permission, even when notification access is already
                // present.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The package URI opens this app's own entry on the overlay settings page.
                        // If the grant then changes, the watcher restarts this screen.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                    }
                }else{
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            launchIntent = new Intent(Override_Permission_Door.this,Door_Notification_Permission.class);
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(launchIntent);
                            finish();
                        }
                    }, 500);
                }
            }
        });
    }

    // Leaving without the grant stops the watcher, and a pending forward is dropped.
    @Override
    protected void onDestroy() {
        appOpsManager.stopWatchingMode(opChangeListener);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
