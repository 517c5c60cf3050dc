/*
 * Builds a ClockUpdater from the three clock views and refreshes them on every broadcast it
 * receives. It never reads the intent, so any action it is registered for triggers a refresh.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.renvirex.pinscreen.lock.ClockUpdater;

/**
 * Registered at runtime for TIME_TICK, so the lock's clock moves on every minute.
 */
public class TimeTickReceiver extends BroadcastReceiver {
    private final ClockUpdater clockUpdater;

    public TimeTickReceiver(TextView timeView, TextView amPmView, TextView dateView) {
        clockUpdater = new ClockUpdater(timeView, amPmView, dateView);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        clockUpdater.update();
    }
}
