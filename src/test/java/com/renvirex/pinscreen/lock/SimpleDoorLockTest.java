/*
 * Runs Door_Simple_Door_Lock with theme 4 and sound on. It checks the overlay, clock, font and
 * background, the time-tick refresh, the ignored back key, the handle that opens the door with a
 * sound, and the cleanup on destroy. ShadowMediaPlayer needs media info for the raw sound's URI
 * before a player prepares it, so that registration comes before the activity is built.
 */
package com.renvirex.pinscreen.lock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SimpleDoorLockTest {

    /** The clock's time text now, or a minute ago if the minute turned during the test. */
    static void assertShowsCurrentTime(TextView time, TextView amPm) {
        Date now = new Date();
        // Accepting the previous minute keeps the check from failing when the clock turns between
        // the update and this read; "09:59" still passes at 10:00.
        Date before = new Date(now.getTime() - 60000);
        String shown = time.getText().toString();
        assertTrue(shown, shown.equals(new SimpleDateFormat("hh:mm", Locale.US).format(now))
                || shown.equals(new SimpleDateFormat("hh:mm", Locale.US).format(before)));
        assertTrue(amPm.getText().toString().matches("AM|PM"));
    }

    @Test
    public void overlayShowsClockAndThemeAndTheHandleOpensTheDoorWithSound() {
        RuntimeEnvironment.getApplication().getSharedPreferences("SettingPreference", Context.MODE_PRIVATE).edit()
                .putInt("bgtheme", 4).putBoolean("sound", true).commit();
        // MediaInfo gives the clip a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.opnvoice),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        ActivityController<Door_Simple_Door_Lock> controller =
                Robolectric.buildActivity(Door_Simple_Door_Lock.class).setup();
        Door_Simple_Door_Lock lock = controller.get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        assertTrue(lock.rootLayout.isAttachedToWindow());
        assertShowsCurrentTime(lock.timeView, lock.amPmView);
        assertFalse(lock.dateView.getText().toString().isEmpty());
        assertEquals("fonts/emona.otf", shadowOf(lock.timeView.getTypeface()).getFontDescription().getFamilyName());
        assertEquals(R.drawable.door_bg_4, shadowOf(lock.backgroundView.getBackground()).getCreatedFromResId());

        // Blanking the text first shows that the broadcast, not the earlier update from onCreate,
        // refilled it.
        lock.timeView.setText("");
        // The broadcast reaches the lock's runtime-registered receiver once the main looper idles.
        lock.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(getMainLooper()).idle();
        assertShowsCurrentTime(lock.timeView, lock.amPmView);

        // A full down-and-up back press must leave the lock open.
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(lock.isFinishing());

        // The handle replaces the player made in onCreate: the old one must be released, in the
        // END state, while the new one plays.
        MediaPlayer fromCreate = lock.player;
        lock.handleView.performClick();
        assertTrue(lock.isFinishing());
        assertTrue(lock.player.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(fromCreate).getState());

        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(lock.rootLayout.isAttachedToWindow());
        // The sound's player is released, and nothing of the lock is left on the main looper.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(lock.player).getState());
        // A next scheduled time of zero means no delayed task is left on the main looper.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }
}
