/*
 * Builds whatever activity the manifest's launch intent names, idles five seconds, builds the
 * activity that one started, and prints the text of every TextView in that screen's view tree; it
 * asserts nothing. start turns an intent into a running activity by loading its component class by
 * name.
 */
package com.renvirex.pinscreen.lock;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start example: starts the manifest's launcher activity, lets the start screen's
 * 5 s pass, and prints the screen then in front with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * Depth-first walk: text views print, view groups recurse into their children in index order,
     * and other views print nothing; TextView subclasses such as buttons count as text.
     */
    static void printTexts(View view) {
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Activity launcher = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(app));
        System.out.println("Started: " + launcher.getClass().getSimpleName());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Only the first intent the launcher started is taken and built.
        Activity front = start(shadowOf(launcher).getNextStartedActivity());
        System.out.println("In front after 5 s: " + front.getClass().getSimpleName());
        printTexts(front.getWindow().getDecorView());
    }
}
