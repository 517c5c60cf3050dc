/*
 * Shows a door-themed lock screen as a full-screen overlay that it adds straight to the
 * WindowManager, instead of using the activity's own content view. onCreate picks the overlay
 * window type by API level, inflates the layout into rootLayout, starts the clock from the
 * minute-tick broadcast, applies the saved clock color and background, and loads an adaptive
 * banner once the ad container is laid out. Tapping the door handle plays the swing animation and
 * an optional sound, then finishes the activity; onDestroy runs the unlock animation and removes
 * the overlay once it ends. onPause and onResume pull the task to the front and set the shared
 * MyApplication.isLockActive flag, which onDestroy settles from the saved "index" value.
 */
package com.renvirex.pinscreen.lock;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import compat.CutoutCompat;
import receiver.TimeTickReceiver;

public class Door_Simple_Door_Lock extends AppCompatActivity {

    public static final String PREFS_NAME = "SettingPreference";
    /**
     * Static handles set in onCreate so other code can reach the running lock screen and its
     * settings editor.
     */
    static Door_Simple_Door_Lock instance = null;
    static SharedPreferences.Editor editor;
    /**
     * Value of "index" read when the screen was created; onDestroy reads the live value again.
     */
    static int savedIndex;
    static Activity activity;
    WindowManager windowManager;
    TextView timeView, dateView, amPmView;
    /**
     * Inputs to the fadeFactor and logValue computation in onCreate.
     */
    int maxValue = 100;
    int offset = 10;
    MediaPlayer player;
    float fadeFactor;
    double logValue;
    RelativeLayout rootLayout, mainLayout, lockLayout;
    Animation unlockAnimation;
    ImageView backgroundView, handleView;
    SharedPreferences prefs;
    private FrameLayout adContainer;
    private AdView adView;
    private SharedPreferences lockPrefs;
    private TimeTickReceiver timeTickReceiver;
    IntentFilter timeTickFilter;
    /**
     * Drives refreshClock; onDestroy clears every pending callback on it.
     */
    Handler clockHandler = new Handler();

    /**
     * Loads the font from assets and applies it to the three clock views, so it must run after
     * onCreate has found them.
     */
    private void applyTypeface() {
        Typeface typeface = Typeface.createFromAsset(this.getAssets(),
                "fonts/emona.otf");

        timeView.setTypeface(typeface);
        dateView.setTypeface(typeface);
        amPmView.setTypeface(typeface);
    }

    /**
     * Converts the container width from pixels to dp for the adaptive banner. If the container is
     * not measured yet (width 0), the screen width is used: e.g. 1080 px at density 2.75 gives
     * (int)392.7 = 392 dp.
     */
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private static void handleInitStatus(InitializationStatus initializationStatus) {
    }

    /**
     * Builds a fresh AdView and replaces whatever the container held, so only one banner is
     * attached; it relies on the container being laid out, which is why onCreate posts it.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Returns the full physical screen size ordered as portrait, whatever the current rotation: a
     * 2340x1080 reading becomes x=1080, y=2340.
     */
    public static Point getRealScreenSize(Context c) {
        Point p = new Point();
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getRealSize(p);
        int width = Math.min(p.x, p.y);
        int height = Math.max(p.x, p.y);
        p.x = width;
        p.y = height;

        return p;
    }

    /**
     * ACTION_TIME_TICK arrives once a minute, so ClockUpdater paints the current time right away
     * rather than leaving the views blank until the first tick. The receiver is unregistered in
     * onDetachedFromWindow.
     */
    private void registerTimeReceiver() {
        timeTickFilter = new IntentFilter();
        timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
        timeTickReceiver = new TimeTickReceiver(timeView, amPmView, dateView);
        registerReceiver(timeTickReceiver, timeTickFilter);
        new ClockUpdater(timeView,
                amPmView, dateView).update();
    }

    /**
     * Reposts itself every 999 ms, forming a loop that only ends when onDestroy clears
     * clockHandler.
     */
    public void refreshClock() {
        clockHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshClock();
            }
        }, 999);
    }
    /**
     * Asks the system to move this task to the foreground; any failure, including a Throwable, is
     * only printed so the lock screen keeps running.
     */
    public final void bringToFront() {
        try {
            Context context = this.getApplicationContext();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(getTaskId(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = Door_Simple_Door_Lock.this;
        WindowManager.LayoutParams localLayoutParams;
        // Overlay window type by API level: TOAST for API 23 and 24, APPLICATION_OVERLAY from API
        // 26, and SYSTEM_ERROR for everything else, which includes API 25 and anything below 23.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            localLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_TOAST,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);
        } else {
            localLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);
        }

        windowManager = (WindowManager) this.getApplicationContext().
                getSystemService(Context.WINDOW_SERVICE);
        // Root of the overlay; everything the lock screen shows is inflated into it, not into the
        // activity window.
        rootLayout = new RelativeLayout(this.getBaseContext());
        // Sized to the real portrait screen so the overlay covers the system bars area too.
        Point size = getRealScreenSize(this);
        localLayoutParams.width = size.x;
        localLayoutParams.height = size.y;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            CutoutCompat.setLayoutInDisplayCutoutMode(localLayoutParams, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }
        localLayoutParams.format = PixelFormat.RGBA_8888;
        localLayoutParams.gravity = Gravity.TOP | Gravity.START;

        // This assignment replaces the flags given to the constructor above, so the window ends up
        // with only these three.
        localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        View.inflate(Door_Simple_Door_Lock.this, R.layout.door_simple_door_lock, rootLayout);
        try {
            // If the system refuses to add the overlay window, the whole process exits.
            windowManager.addView(rootLayout, localLayoutParams);
        } catch (Exception e) {
            System.exit(0);
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Kept as a local too; the handle click listener reads the "sound" setting through it.
        SharedPreferences pref = this.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.lockPrefs = getSharedPreferences(PreferenceKeys.sharePreferenceName,
                Context.MODE_PRIVATE);
        prefs = pref;
        activity = Door_Simple_Door_Lock.this;
        savedIndex = prefs.getInt("index", 0);
        editor = prefs.edit();
        // Initialization status is passed to an empty handler; the banner load below does not wait
        // for it.
        MobileAds.initialize(this, initializationStatus -> handleInitStatus(initializationStatus));
        adContainer = rootLayout.findViewById(R.id.ad_view_container);
        // Posting defers loadBannerAd until after layout, so buildAdSize can usually read a real
        // container width.
        adContainer.post(() -> loadBannerAd());
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        timeView = rootLayout.findViewById(R.id.tvTime);
        dateView = rootLayout.findViewById(R.id.tvDate);
        amPmView = rootLayout.findViewById(R.id.tvam);
        registerTimeReceiver();
        refreshClock();
        applyTypeface();
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        int clockColor = prefs.getInt("datetime", 1);

        // 1 means no custom clock color was chosen
        if (clockColor != 1) {
            timeView.setTextColor(clockColor);
            amPmView.setTextColor(clockColor);
            dateView.setTextColor(clockColor);
        }
        backgroundView = rootLayout.findViewById(R.id.imgBackground);
        lockLayout = rootLayout.findViewById(R.id.lock_layout);
        mainLayout = rootLayout.findViewById(R.id.mainlayout);
        handleView = rootLayout.findViewById(R.id.handle_lock);
        unlockAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dorranimation);
        player = MediaPlayer.create(this, R.raw.opnvoice);
        double calculatedValue;

        // With maxValue 100 and offset 10, logValue = ln 90 ≈ 4.500 and fadeFactor = 1 −
        // 4.500/4.605 ≈ 0.023; a non-positive difference would give logValue 0 and fadeFactor 1.
        if (maxValue - offset > 0) {
            calculatedValue = Math.log(maxValue - offset);
        } else {
            calculatedValue = 0;
        }

        logValue = calculatedValue;
        fadeFactor = (float) (1 - (calculatedValue / Math.log(maxValue)));

        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        editor = prefs.edit();
        {
            // Theme numbers 1 to 9 pick a background drawable, with 1 as the default; any other
            // stored number leaves the background as the layout set it.
            if (prefs.getInt("bgtheme", 1) == 1) {
                backgroundView.setBackgroundResource(R.drawable.door_bg_1);
            } else if (prefs.getInt("bgtheme", 1) == 2) {
                backgroundView.setBackgroundResource(R.drawable.door_bg_2);
            } else if (prefs.getInt("bgtheme", 1) == 3) {
                backgroundView.setBackgroundResource(R.drawable.door_bg_3);
            } else if (prefs.getInt("bgtheme", 1) == 4) {
                backgroundView.setBackgroundResource(R.drawable.door_bg_4);
            } else if (prefs.getInt("bgtheme", 1) == 5) {
                backgroundView.setBackgroundResource(R.drawable.door_bg_5);
            } else if (prefs.getInt("bgtheme", 1) == 6) {
                backgroundView.setBackgroundResource(R.drawable.door_bg_6);
            } else if (prefs.getInt("bgtheme", 1) == 7) {
                backgroundView.setBackgroundResource(R.drawable.door_bg_7);
            } else if (prefs.getInt("bgtheme", 1) == 8) {
                backgroundView.setBackgroundResource(R.drawable.door_bg_8);
            } else if (prefs.getInt("bgtheme", 1) == 9) {
                backgroundView.setBackgroundResource(R.drawable.door_bg_9);
            }
        }
        // Sticky immersive mode hides the navigation bar and lets it return only briefly after a
        // swipe.
        rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        handleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Swings the handle 30 degrees around a pivot at its left edge and 70% of its
                // height, out and back once, taking 500 ms each way.
                Animation anim = new RotateAnimation(0, 30, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.7f);
                anim.setInterpolator(new LinearInterpolator());
                anim.setDuration(500);
                anim.setFillEnabled(true);
                anim.setFillAfter(true);
                anim.setRepeatCount(1);
                anim.setRepeatMode(Animation.REVERSE);
                handleView.startAnimation(anim);
                // The handle is hidden as soon as the animation starts, and the door background
                // switches to the open image.
                handleView.setVisibility(View.INVISIBLE);
                mainLayout.setBackgroundResource(R.drawable.door_bg);
                // The player made in onCreate is released; the sound below gets its own.
                player.release();
                // With sound enabled, a new player plays the opening sound and is released after
                // 500 ms, even if the clip is longer.
                if (pref.getBoolean("sound", false) == true) {
                    player = MediaPlayer.create(Door_Simple_Door_Lock.this, R.raw.opnvoice);
                    player.start();

                    CountDownTimer countDown = new CountDownTimer(500, 500) {

                        // This is called after the 0.5 seconds are finished
                        public void onFinish() {

                            player.release();

                        }

                        // This is called every 0.5 seconds indicating how much time is left
                        public void onTick(long millisUntilFinished) {

                        }
                    };

                    countDown.start();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From API 23 the task is removed from recents as well; finish() then runs on
                    // every version.
                    finishAndRemoveTask();
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the refreshClock loop so it cannot keep rescheduling after the activity is gone.
        clockHandler.removeCallbacksAndMessages(null);
        // The overlay stays on screen after the activity is destroyed, so the unlock animation
        // still plays on lockLayout.
        lockLayout.startAnimation(unlockAnimation);

        unlockAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                // Once the animation ends the overlay is removed from the WindowManager and the
                // banner destroyed, which is what finally takes the lock screen off the display.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        windowManager.removeView(rootLayout);
                        rootLayout.removeAllViews();
                        adView.destroy();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            finishAndRemoveTask();
                        }
                        finish();
                    }
                }, 2);
            }
        });
        // An "index" of 0 marks the lock as inactive; any other value is reset to 0 and the lock
        // stays marked active.
        if (prefs.getInt("index", 0) == 0) {
            MyApplication.isLockActive = false;
            editor.commit();
        } else {
            editor.putInt("index", 0);
            editor.commit();
            MyApplication.isLockActive = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Balances the registerReceiver call made in registerTimeReceiver.
        this.unregisterReceiver(timeTickReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // The back key is answered with false and never reaches the superclass handler.
            case KeyEvent.KEYCODE_BACK:
                return false;
            default:

                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // Each time the screen loses focus the task is pulled forward again and the lock is
        // flagged active.
        MyApplication.isLockActive = true;
        bringToFront();
        super.onPause();
        // Immersive mode is applied again here, and the bars of the activity window are turned
        // black.
        rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.BLACK);
            window.setNavigationBarColor(Color.BLACK);
        }
    }

    @Override
    protected void onResume() {
        // Pulls the task forward again whenever the activity comes back to the foreground.
        bringToFront();
        MyApplication.isLockActive = true;
        super.onResume();
    }

}
