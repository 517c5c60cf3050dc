/*
 * Guards one LayoutParams field behind an API check so callers can set the cutout mode on any
 * version; below API 28 the call does nothing.
 */
package compat;

import android.os.Build;
import android.view.WindowManager;

public final class CutoutCompat {
    /**
     * Lets the window extend into the display cutout; the field exists from API 28 only.
     */
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = mode;
        }
    }
}
