/*
 * Checks Override_Permission_Door's two paths and the notification screen's button. Without
 * overlay permission the screen starts nothing until its button opens the overlay settings, and a
 * watcher on the app-op restarts the screen once when the grant arrives. With the permission it
 * moves on after half a second: to the notification screen, or to the main screen when the package
 * is already an enabled notification listener. nextScreen is shared with the other test classes.
 */
package com.renvirex.pinscreen.lock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Instrumentation;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PermissionScreensTest {

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next recorded
     * start; callers use it only after an action that starts an activity.
     */
    static String nextScreen(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Sets the system-alert-window op for this app's uid and package on the screen's own
     * appOpsManager, which is the change its watcher reacts to.
     */
    static void grantOverlay(Override_Permission_Door screen, int mode) {
        shadowOf(screen.appOpsManager).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                android.os.Process.myUid(), screen.getPackageName(), mode);
    }

    @Test
    public void withoutOverlayPermissionTheButtonOpensItsSettingsAndTheWatcherRestartsOnGrant() {
        Override_Permission_Door screen = Robolectric.buildActivity(Override_Permission_Door.class).setup().get();
        // A full second with nothing started shows that the half-second move-on happens only when
        // the permission is held.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.btn_permission).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        // The package URI makes the settings intent target this app's own overlay toggle.
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());
        assertEquals("package:" + screen.getPackageName(), settings.getDataString());

        // The watcher restarts the screen through a task stack, which only an activity monitor sees.
        Instrumentation.ActivityMonitor restart = new Instrumentation.ActivityMonitor(
                Override_Permission_Door.class.getName(), null, true);
        ShadowInstrumentation.getInstrumentation().addMonitor(restart);
        grantOverlay(screen, AppOpsManager.MODE_ALLOWED);
        // The monitor blocks the real start and counts it, so one hit means the grant caused
        // exactly one restart.
        assertEquals(1, restart.getHits());
        // Watching stopped with the first restart.
        grantOverlay(screen, AppOpsManager.MODE_ERRORED);
        grantOverlay(screen, AppOpsManager.MODE_ALLOWED);
        assertEquals(1, restart.getHits());
    }

    @Test
    public void leavingWithoutTheGrantStopsTheWatcher() {
        ActivityController<Override_Permission_Door> controller =
                Robolectric.buildActivity(Override_Permission_Door.class).setup();
        Override_Permission_Door screen = controller.get();
        // Back followed by destroy must stop the watcher, so the later grant gives zero hits.
        screen.getOnBackPressedDispatcher().onBackPressed();
        controller.pause().stop().destroy();
        Instrumentation.ActivityMonitor restart = new Instrumentation.ActivityMonitor(
                Override_Permission_Door.class.getName(), null, true);
        ShadowInstrumentation.getInstrumentation().addMonitor(restart);
        grantOverlay(screen, AppOpsManager.MODE_ALLOWED);
        assertEquals(0, restart.getHits());
    }

    @Test
    public void withOverlayPermissionItMovesOnAfterHalfASecond() {
        // With the permission held, the screen waits 500 ms and then starts the next screen and
        // finishes.
        ShadowSettings.setCanDrawOverlays(true);
        Override_Permission_Door screen = Robolectric.buildActivity(Override_Permission_Door.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Door_Notification_Permission.class.getName(), nextScreen(screen));
        assertTrue(screen.isFinishing());

        // Writing this package into enabled_notification_listeners makes the second screen find
        // notification access granted and go to the main screen.
        Settings.Secure.putString(screen.getContentResolver(), "enabled_notification_listeners",
                screen.getPackageName() + "/.Listener");
        Override_Permission_Door granted = Robolectric.buildActivity(Override_Permission_Door.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Door_Main_activity.class.getName(), nextScreen(granted));
    }

    @Test
    public void notificationScreenButtonOpensTheListenerSettings() {
        Door_Notification_Permission screen = Robolectric.buildActivity(Door_Notification_Permission.class).setup().get();
        screen.findViewById(R.id.btn_notification).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(screen).getNextStartedActivity().getAction());
    }
}
