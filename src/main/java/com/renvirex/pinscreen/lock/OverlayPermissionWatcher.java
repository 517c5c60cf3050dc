package com.renvirex.pinscreen.lock;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

@SuppressLint("NewApi")
public final class OverlayPermissionWatcher implements AppOpsManager.OnOpChangedListener {
    public final Override_Permission_Door permissionScreen;

    public OverlayPermissionWatcher(Override_Permission_Door permissionScreen) {
        this.permissionScreen = permissionScreen;
    }

    // Restarts the permission screen once the overlay permission has been granted.
    @Override
    public final void onOpChanged(String op, String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                int checkOp = permissionScreen.appOpsManager.checkOp(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                        android.os.Process.myUid(), permissionScreen.getApplicationContext().getPackageName());
                // Watching stops first so the restart happens once, then the
                // task is rebuilt from the screen's own intent and its parent stack.
                if (checkOp == AppOpsManager.MODE_ALLOWED) {
                    permissionScreen.appOpsManager.stopWatchingMode(this);
                    Intent intent = permissionScreen.getIntent();
                    TaskStackBuilder.create(permissionScreen).addNextIntentWithParentStack(intent)
                            .startActivities();
                }
            } catch (RuntimeException e) {
                // Runtime failures are only logged, so the callback never throws.
                Log.d("FirstPermissionScreen", e.toString());
            }
        }

    }
}
