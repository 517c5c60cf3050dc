/*
 * Sends the user to the system's notification-listener settings and, on back, returns to the main
 * screen while finishing itself. It keeps no state and does not check whether access was granted.
 */
package com.renvirex.pinscreen.lock;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks for notification access: the button opens the system's notification-listener settings.
 */
public class Door_Notification_Permission extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_notification_permission);

        findViewById(R.id.btn_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action alone picks the settings page; unlike the overlay settings intent, no
                // package URI is attached.
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            }
        });

        // Back opens Door_Main_activity, as on the other permission screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                startActivity(new Intent(Door_Notification_Permission.this, Door_Main_activity.class));
                // Finishing after the start keeps this screen out of the back stack.
                finish();
            }
        });
    }
}
