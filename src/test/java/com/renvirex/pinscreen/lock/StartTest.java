/*
 * Checks Door_Splash_Screen's timing and ad handling. Back followed by destroy before five seconds
 * must leave nothing started. Otherwise, at exactly five seconds, it opens Door_Main_activity and
 * finishes, and the shared InterstitialAdHelper.interstitialAd is replaced with a newly loaded ad.
 */
package com.renvirex.pinscreen.lock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void backBeforeTheFiveSecondsEndOpensNothing() {
        ActivityController<Door_Splash_Screen> controller = Robolectric.buildActivity(Door_Splash_Screen.class).setup();
        // Back and destroy before the deadline, then idling past it, show that the pending start
        // was cancelled.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void splashOpensMainAfterFiveSecondsThenShowsAndReloadsTheInterstitial() {
        Door_Splash_Screen splash = Robolectric.buildActivity(Door_Splash_Screen.class).setup().get();
        assertNotNull(splash.findViewById(R.id.loding_text).getAnimation());
        // One idle lets the ad load finish into the static field before it is captured.
        shadowOf(getMainLooper()).idle();
        InterstitialAd loaded = InterstitialAdHelper.interstitialAd;
        assertNotNull(loaded);

        // 4900 ms and then 100 ms bracket the five-second mark: nothing starts before it,
        // Door_Main_activity starts at it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Door_Main_activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The shown ad was dropped on dismissal and the next one loaded.
        assertNotNull(InterstitialAdHelper.interstitialAd);
        // A different instance, not merely a non-null one, shows that a reload happened.
        assertNotSame(loaded, InterstitialAdHelper.interstitialAd);
    }
}
