/*
 * Drives the main screen and its neighbours under Robolectric. It clicks each button and checks
 * which activity starts next, flips the overlay permission through ShadowSettings to see the lock
 * buttons change target, and presses back on the other screens. It also exercises
 * ConfirmAdDialog's two ways of closing. Started activities are read through
 * PermissionScreensTest.nextScreen, which takes one recorded intent per call.
 */
package com.renvirex.pinscreen.lock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Switch;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Each click records one started intent and nextScreen takes it, so calls on the same activity
     * check starts in click order.
     */
    static void assertOpens(Activity from, int buttonId, Class<?> screen) {
        from.findViewById(buttonId).performClick();
        assertEquals(screen.getName(), PermissionScreensTest.nextScreen(from));
    }

    @Test
    public void buttonsOpenTheirScreensAndLocksWaitForOverlayPermission() {
        Door_Main_activity main = Robolectric.buildActivity(Door_Main_activity.class).setup().get();
        assertOpens(main, R.id.btn_set_pincode, Door_Setpincode.class);
        assertOpens(main, R.id.btn_door_theme, Door_Wallpaper_Theme_Activity.class);
        // Overlay permission is absent at first, so both lock buttons lead to
        // Override_Permission_Door.
        assertOpens(main, R.id.btn_door_lock, Override_Permission_Door.class);
        assertOpens(main, R.id.btn_simple_lock, Override_Permission_Door.class);

        // The same main activity is reused; openLock reads the permission on each click, so the
        // change applies without recreating it.
        ShadowSettings.setCanDrawOverlays(true);
        assertOpens(main, R.id.btn_door_lock, Door_Starting_Window.class);
        assertOpens(main, R.id.btn_simple_lock, Door_Simple_Door_Lock.class);

        ((Switch) main.findViewById(R.id.switch_sound)).setChecked(true);
        // Reading the preference straight after setChecked relies on the listener's commit(),
        // which has written the value by the time it returns.
        assertTrue(main.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE).getBoolean("sound", false));
    }

    @Test
    public void backOnEachOtherScreenOpensTheMainScreen() {
        // Each screen must both start Door_Main_activity and finish itself when back is pressed.
        for (Class<? extends ComponentActivity> type : Arrays.asList(Door_Setpincode.class,
                Door_Default_code.class, Override_Permission_Door.class, Door_Notification_Permission.class)) {
            ComponentActivity screen = Robolectric.buildActivity(type).setup().get();
            screen.getOnBackPressedDispatcher().onBackPressed();
            assertEquals(Door_Main_activity.class.getName(), PermissionScreensTest.nextScreen(screen));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void backAsksThroughConfirmAdDialogWhoseYesShowsItsAdAndClosesTheApp() {
        Door_Main_activity main = Robolectric.buildActivity(Door_Main_activity.class).setup().get();
        main.getOnBackPressedDispatcher().onBackPressed();
        ConfirmAdDialog dialog = (ConfirmAdDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Idling runs the posted work that fills the dialog's interstitialAd field, which the next
        // line expects to be set.
        shadowOf(getMainLooper()).idle();
        assertNotNull(ReflectionHelpers.getField(dialog, "interstitialAd"));

        // Yes clears interstitialAd and dismisses the dialog; Door_Main_activity's dismiss
        // listener then calls finish(), visible once the looper idles.
        dialog.findViewById(R.id.yesTv).performClick();
        assertNull(ReflectionHelpers.getField(dialog, "interstitialAd"));
        assertFalse(dialog.isShowing());
        shadowOf(getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anyOtherClickDismissesTheDialogWithoutTheAd() {
        Door_Main_activity main = Robolectric.buildActivity(Door_Main_activity.class).setup().get();
        ConfirmAdDialog dialog = new ConfirmAdDialog(main, main);
        dialog.show();
        shadowOf(getMainLooper()).idle();

        // A plain View stands for any other click: it dismisses the dialog but leaves
        // interstitialAd set.
        dialog.onClick(new View(main));
        assertFalse(dialog.isShowing());
        assertNotNull(ReflectionHelpers.getField(dialog, "interstitialAd"));
    }
}
