/*
 * Builds Door_Starting_Window with chosen preferences and checks its overlay root, its two-page
 * pager, the theme background and the pincode flow. The helpers reach into the pager adapter's
 * pages list: index 0 is the UnlockPageView and index 1 is the LockPageView the pager opens on.
 * enter types a string and presses OK, so each call is one unlock attempt.
 */
package com.renvirex.pinscreen.lock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PincodeDoorLockTest {

    static void enter(UnlockPageView page, String pincode) {
        ((EditText) page.findViewById(R.id.unlock_entry)).setText(pincode);
        page.findViewById(R.id.unlock_ok).performClick();
    }

    static UnlockPageView unlockPage(Door_Starting_Window lock) {
        ViewPager pager = lock.rootLayout.findViewById(R.id.myViewPager);
        // pages.get(0) is the pincode page; the cast fails if the adapter's page order changes.
        return (UnlockPageView) ((Door_Starting_Window.DoorPagerAdapter) pager.getAdapter()).pages.get(0);
    }

    @Test
    public void opensOnTheLockPageAndOnlyTheSavedPincodeOpensTheDoor() {
        Context app = RuntimeEnvironment.getApplication();
        // A "bgtheme" of 7 must give the door_bg_7 drawable, checked further down.
        app.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE).edit().putInt("bgtheme", 7).commit();
        app.getSharedPreferences(PreferenceKeys.sharePreferenceName, Context.MODE_PRIVATE).edit()
                .putString("confirmpassword", "1234").commit();
        ActivityController<Door_Starting_Window> controller =
                Robolectric.buildActivity(Door_Starting_Window.class).setup();
        Door_Starting_Window lock = controller.get();
        // 100 ms lets posted work run so that the overlay root is attached before it is asserted.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        assertTrue(lock.rootLayout.isAttachedToWindow());
        ViewPager pager = lock.rootLayout.findViewById(R.id.myViewPager);
        // The pager starts on item 1, the LockPageView, so the user swipes toward item 0 to reach
        // the pincode page.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((Door_Starting_Window.DoorPagerAdapter) pager.getAdapter()).pages.get(1) instanceof LockPageView);
        assertEquals(R.drawable.door_bg_7, shadowOf(lock.background.getBackground()).getCreatedFromResId());

        UnlockPageView page = unlockPage(lock);
        enter(page, "9999");
        // A wrong entry clears the field, shows the message and leaves the lock running.
        assertEquals("", ((EditText) page.findViewById(R.id.unlock_entry)).getText().toString());
        assertEquals("Wrong Pincode", ((TextView) page.findViewById(R.id.unlock_message)).getText().toString());
        assertFalse(lock.isFinishing());

        enter(page, "1234");
        assertTrue(lock.isFinishing());
        controller.pause().stop().destroy();
        // Idling two seconds lets delayed teardown run; afterwards the root must be detached and
        // MyApplication.isLockActive false.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(lock.rootLayout.isAttachedToWindow());
        assertFalse(MyApplication.isLockActive);
    }

    @Test
    public void withNoSavedPincodeAnyEntryOpensAndDestroyResetsIndex() {
        Context app = RuntimeEnvironment.getApplication();
        // A nonzero "index" stored before the start shows that the destroy path writes 0 back.
        app.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE).edit().putInt("index", 3).commit();
        ActivityController<Door_Starting_Window> controller =
                Robolectric.buildActivity(Door_Starting_Window.class).setup();
        // This test's preferences hold no "confirmpassword", so "0000" unlocks like any other
        // entry.
        enter(unlockPage(controller.get()), "0000");
        assertTrue(controller.get().isFinishing());

        controller.pause().stop().destroy();
        assertEquals(0, app.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE).getInt("index", -1));
    }
}
