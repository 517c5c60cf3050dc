/*
 * Draws the lock screen as a full-screen overlay added through WindowManager instead of through
 * the activity's own content view, and tears it down when the activity is destroyed. onCreate
 * builds window parameters for the running Android version, inflates the layout into rootLayout,
 * picks the background from the stored bgtheme, sets up a two-page ViewPager and posts the banner
 * load until the ad container is laid out. onPause and onResume pull the task back to the front
 * and mark the lock active in MyApplication. onDestroy plays the handle and slide animations,
 * removes the overlay only when the slide ends, and resets the stored index flag.
 */
package com.renvirex.pinscreen.lock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

@SuppressLint("RtlHardcoded")
public class Door_Starting_Window extends AppCompatActivity {
    /**
     * Set in onCreate and held at class level, so these outlive the instance and refer to the
     * newest lock window.
     */
    static Activity activity;
    /**
     * The index preference as read at creation, default 0.
     */
    static int savedIndex;
    SharedPreferences preferences;

    static SharedPreferences.Editor editor;
    static Door_Starting_Window instance;

    RelativeLayout lockLayout;

    WindowManager windowManager;
    RelativeLayout slideLayout;
    ImageView handleLock, background;

    RelativeLayout rootLayout;


    /**
     * Returns a banner size whose width in dp is the container width divided by screen density,
     * passed to AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // adContainer must already be assigned, so this only works once onCreate has found the
        // container.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp. For example, a 1080 px container at density 2.75 gives 392.7,
        // which is truncated to 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Empty hook for the MobileAds initialization callback. The banner load does not wait for it.
     */
    private static void onMobileAdsInitialized(InitializationStatus initializationStatus) {
    }

    // Banner
    private FrameLayout adContainer;
    private AdView bannerAd;
    /**
     * Must run after adContainer is laid out, which is why onCreate posts it. removeAllViews keeps
     * a single banner in the container if this runs again. The size is set before loadAd.
     */
    private void loadBannerAd() {
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainer.removeAllViews();
        adContainer.addView(bannerAd);
        AdSize adSize = getAdSize();
        bannerAd.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        bannerAd.loadAd(adRequest);
    }


    // Returns the real screen size in portrait order (x is the shorter side).
    public static Point getRealScreenSize(@NonNull final Context context) {
        Point realSize = new Point();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getRealSize(realSize);
        // Orders the sides regardless of rotation. A landscape display of 2400 by 1080 returns x
        // 1080 and y 2400, so the overlay is sized for portrait.
        int min = Math.min(realSize.x, realSize.y);
        int max = Math.max(realSize.x, realSize.y);
        realSize.x = min;
        realSize.y = max;
        return realSize;
    }


    public final void bringTaskToFront() {
        try {
            // moveTaskToFront needs the REORDER_TASKS permission. Any Throwable, including a
            // missing permission, is printed and ignored so the calling lifecycle method carries
            // on.
            ActivityManager activityManager = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(this.getTaskId(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = Door_Starting_Window.this;
        WindowManager.LayoutParams params;

        // The window type depends on the version. API 23 to 24 gets TYPE_TOAST, API 26 and later
        // gets TYPE_APPLICATION_OVERLAY, and everything else gets TYPE_SYSTEM_ERROR; that includes
        // API 25 as well as versions below 23.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_TOAST,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);
        }

        windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        // The overlay root uses the base context and is never set as the activity's content view.
        // Every later view lookup therefore goes through rootLayout.
        rootLayout = new RelativeLayout(getBaseContext());

        // fix view size to real size of the screen
        Point point = getRealScreenSize(this);

        // Width and height are the portrait real size, so the overlay spans the whole physical
        // screen. On P and later it also extends into short-edge cutouts.
        params.width = point.x;
        params.height = point.y;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.TOP | Gravity.START;
        // This assignment replaces all flags given to the constructor, including
        // FLAG_SHOW_WHEN_LOCKED and FLAG_DISMISS_KEYGUARD. Only translucent status and navigation
        // bars and no layout limits remain.
        params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        View.inflate(this, R.layout.doorr_start_window, rootLayout);

        try {
            // Any exception from adding the overlay ends the whole process at once, so the rest of
            // onCreate never runs without the window.
            windowManager.addView(rootLayout, params);

        } catch (Exception e) {
            System.exit(0);
        }

        // Android 8.0 (API 26) gets an unspecified orientation, and every other version is locked
        // to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        preferences=getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
         activity= this;
        // Read once here. onDestroy reads the preference again instead of using this copy.
        savedIndex=preferences.getInt("index",0);

        editor = preferences.edit();

        background = rootLayout.findViewById(R.id.imgBackground);
        lockLayout = rootLayout.findViewById(R.id.lock_layout);
        handleLock = rootLayout.findViewById(R.id.handle_lock);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                onMobileAdsInitialized(initializationStatus);
            }
        });
        adContainer = rootLayout.findViewById(R.id.ad_view_container);
        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainer.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadBannerAd();
                    }
                });

        // Loaded here and started in onDestroy, where its listener is also attached.
        slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.dorranimation);

        // Reassigns the same preferences file and makes a new editor, and the static editor now
        // refers to this one.
        preferences = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        editor = preferences.edit();

        // bgtheme defaults to 1, and a value outside 1 to 9 leaves the background unset.
        // Door_Wallpaper_Theme_Activity writes this key.
        if (preferences.getInt("bgtheme", 1) == 1) {
            background.setBackgroundResource(R.drawable.door_bg_1);
        } else if (preferences.getInt("bgtheme", 1) == 2) {
            background.setBackgroundResource(R.drawable.door_bg_2);
        } else if (preferences.getInt("bgtheme", 1) == 3) {
            background.setBackgroundResource(R.drawable.door_bg_3);
        } else if (preferences.getInt("bgtheme", 1) == 4) {
            background.setBackgroundResource(R.drawable.door_bg_4);
        } else if (preferences.getInt("bgtheme", 1) == 5) {
            background.setBackgroundResource(R.drawable.door_bg_5);
        } else if (preferences.getInt("bgtheme", 1) == 6) {
            background.setBackgroundResource(R.drawable.door_bg_6);
        } else if (preferences.getInt("bgtheme", 1) == 7) {
            background.setBackgroundResource(R.drawable.door_bg_7);
        } else if (preferences.getInt("bgtheme", 1) == 8) {
            background.setBackgroundResource(R.drawable.door_bg_8);
        } else if (preferences.getInt("bgtheme", 1) == 9) {
            background.setBackgroundResource(R.drawable.door_bg_9);
        }

        slideLayout = rootLayout.findViewById(R.id.rl_slide);

        ViewPager viewPager = rootLayout.findViewById(R.id.myViewPager);
        viewPager.setAdapter(new DoorPagerAdapter());
        // Page 0 holds the UnlockPageView and page 1 the LockPageView, so starting at 1 opens on
        // the LockPageView.
        viewPager.setCurrentItem(1);

        // hide the navigation bar
        rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // The bars are transparent while the lock shows. onPause later turns them black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);

        }

    }

    Animation slideAnimation;

    /**
     * Creates both page views once and hands out the same instances for the pager's lifetime
     * instead of building a view per position.
     */
    class DoorPagerAdapter extends PagerAdapter {
        ArrayList<View> pages = new ArrayList<>();

        public DoorPagerAdapter() {
            pages.add(new UnlockPageView(Door_Starting_Window.this));
            pages.add(new LockPageView(Door_Starting_Window.this));

        }

        @Override
        public int getCount() {
            return pages.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            // Each page is returned as its own key, so the key object is the view itself.
            return view == object;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            container.addView(page);

            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // The cast requires every page to be a RelativeLayout. Any other view type would throw
            // ClassCastException here.
            container.removeView((RelativeLayout) view);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Swings the handle from 0 to 30 degrees and back, in two 500 ms passes (1000 ms in all).
        // The pivot is the left edge, 70 percent of the way down.
        RotateAnimation rotate = new RotateAnimation(0, 30, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0.7f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(500);
        rotate.setFillEnabled(true);
        rotate.setFillAfter(true);
        rotate.setRepeatCount(1);
        rotate.setRepeatMode(Animation.REVERSE);


        handleLock.startAnimation(rotate);

        handleLock.setVisibility(View.INVISIBLE);

        lockLayout.startAnimation(slideAnimation);

        // The listener is attached after startAnimation. onAnimationEnd still fires because the
        // animation advances on later frames.
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The overlay is removed 2 ms after the slide ends, and the banner and task are
                // closed in the same step. By then onDestroy has already returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        windowManager.removeView(rootLayout);
                        rootLayout.removeAllViews();
                        // bannerAd is set only once the posted loadBannerAd has run.
                        bannerAd.destroy();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            finishAndRemoveTask();
                        }
                        Door_Starting_Window.this.finish();

                    }
                }, 2);

            }

        });

        // An index of 0 marks the lock inactive. Any other value is reset to 0 with a synchronous
        // commit and the lock is marked active, so a nonzero index affects just one destruction.
        if (preferences.getInt("index", 0) == 0) {
            MyApplication.isLockActive = false;
        } else {

            editor.putInt("index", 0);
            editor.commit();
            MyApplication.isLockActive = true;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the activity's own default key handling is
        // skipped and the key is reported as unhandled.
        return false;
    }

    @Override
    protected void onPause() {
        // The flag is set and the task pulled back before super runs. Afterwards hidden navigation
        // is reapplied and the bars turn black.
        MyApplication.isLockActive = true;
        bringTaskToFront();
        super.onPause();
        rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.setNavigationBarColor(Color.BLACK);
        }
    }
    @Override
    protected void onResume() {
        // Mirrors onPause, so the lock is marked active and kept in front each time the activity
        // resumes.
        bringTaskToFront();
        MyApplication.isLockActive = true;
        super.onResume();
    }

}
