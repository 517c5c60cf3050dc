/*
 * Formats one Date with fixed US-locale patterns into three TextViews; update() keeps no state of
 * its own, so any caller, such as TimeTickReceiver, can run it as often as needed.
 */
package com.renvirex.pinscreen.lock;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the current time in 12-hour form ("hh:mm"), "AM" or "PM", and the date into the lock's
 * clock views.
 */
public class ClockUpdater {
    private final TextView timeView, amPmView, dateView;

    public ClockUpdater(TextView timeView, TextView amPmView, TextView dateView) {
        this.timeView = timeView;
        this.amPmView = amPmView;
        this.dateView = dateView;
    }

    public void update() {
        // One shared Date keeps the three views from disagreeing when a minute turns; at 14:05 the
        // first two views get "02:05" and "PM".
        Date now = new Date();
        timeView.setText(new SimpleDateFormat("hh:mm", Locale.US).format(now));
        amPmView.setText(new SimpleDateFormat("a", Locale.US).format(now));
        dateView.setText(new SimpleDateFormat("EEEE, d MMMM", Locale.US).format(now));
    }
}
