/*
 * Checks, under Robolectric, that clicking the theme6 view of Door_Wallpaper_Theme_Activity saves
 * 6 under "bgtheme" in the "SettingPreference" preferences and finishes the screen.
 */
package com.renvirex.pinscreen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Test
    public void tappingAThemeStoresItsNumberAndCloses() {
        Door_Wallpaper_Theme_Activity screen =
                Robolectric.buildActivity(Door_Wallpaper_Theme_Activity.class).setup().get();
        screen.findViewById(R.id.theme6).performClick();
        // With a default of 0, a missing key fails this check instead of passing.
        assertEquals(6, screen.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE).getInt("bgtheme", 0));
        assertTrue(screen.isFinishing());
    }
}
