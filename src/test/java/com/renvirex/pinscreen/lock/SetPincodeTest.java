/*
 * Presses Door_Setpincode's keypad buttons in sequence and checks its title, its digit boxes and
 * the stored "confirmpassword". A pincode needs four digits and then OK. A second matching
 * four-digit entry saves it and opens Door_Default_code. A mismatch keeps the first entry, so a
 * later matching confirm still saves.
 */
package com.renvirex.pinscreen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetPincodeTest {

    /**
     * Keys are clicked in argument order, one performClick each, as a user would tap them.
     */
    static void press(Door_Setpincode screen, int... keys) {
        for (int key : keys) {
            screen.findViewById(key).performClick();
        }
    }

    static String title(Door_Setpincode screen) {
        return ((TextView) screen.findViewById(R.id.password_title)).getText().toString();
    }

    static SharedPreferences lockPrefs(Door_Setpincode screen) {
        return screen.getSharedPreferences(PreferenceKeys.sharePreferenceName, Context.MODE_PRIVATE);
    }

    @Test
    public void matchingPairIsSavedAndShownByDefaultCode() {
        Door_Setpincode screen = Robolectric.buildActivity(Door_Setpincode.class).setup().get();
        press(screen, R.id.one, R.id.two, R.id.three, R.id.four, R.id.ok);
        // The title switching to the confirm prompt shows that the first four-digit entry was
        // accepted.
        assertEquals("Enter Confirm Pincode", title(screen));
        press(screen, R.id.one, R.id.two, R.id.three, R.id.four, R.id.ok);
        assertEquals("1234", lockPrefs(screen).getString("confirmpassword", null));
        assertEquals(Door_Default_code.class.getName(), PermissionScreensTest.nextScreen(screen));
        assertTrue(screen.isFinishing());

        // A fresh Door_Default_code reads the value just committed, so its text must contain
        // "1234".
        Door_Default_code saved = Robolectric.buildActivity(Door_Default_code.class).setup().get();
        assertTrue(((TextView) saved.findViewById(R.id.tv_code)).getText().toString().contains("1234"));
        saved.findViewById(R.id.btn_ok).performClick();
        assertEquals(Door_Main_activity.class.getName(), PermissionScreensTest.nextScreen(saved));
    }

    @Test
    public void mismatchSavesNothingAndKeepsTheFirstEntry() {
        Door_Setpincode screen = Robolectric.buildActivity(Door_Setpincode.class).setup().get();
        press(screen, R.id.one, R.id.two, R.id.three, R.id.four, R.id.ok);
        press(screen, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.ok);
        // The mismatch sets this title, stores nothing and keeps the screen open.
        assertEquals("Pincode not matched", title(screen));
        assertNull(lockPrefs(screen).getString("confirmpassword", null));
        assertFalse(screen.isFinishing());

        // Entering 1234 again counts as the confirm, because the first entry was kept.
        press(screen, R.id.one, R.id.two, R.id.three, R.id.four, R.id.ok);
        assertEquals("1234", lockPrefs(screen).getString("confirmpassword", null));
    }

    @Test
    public void backspaceClearsTheLastDigitAndOkWantsFourDigits() {
        Door_Setpincode screen = Robolectric.buildActivity(Door_Setpincode.class).setup().get();
        // Trace: 1, 2, 3 then cancel leaves 1, 2; OK with two digits is refused, so the third box
        // is empty and the title still asks for a new pincode.
        press(screen, R.id.one, R.id.two, R.id.three, R.id.cancel, R.id.ok);
        assertEquals("", ((TextView) screen.findViewById(R.id.password03)).getText().toString());
        assertEquals("Create New Pincode", title(screen));

        // 9 and 0 fill slots three and four after the kept 1, 2, so OK accepts "1290"; the next
        // five presses confirm it.
        press(screen, R.id.nine, R.id.zero, R.id.ok);
        press(screen, R.id.one, R.id.two, R.id.nine, R.id.zero, R.id.ok);
        assertEquals("1290", lockPrefs(screen).getString("confirmpassword", null));
    }
}
