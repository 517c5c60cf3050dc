/*
 * Routes four buttons to the pincode, theme and two lock screens, keeps a sound switch in
 * "SettingPreference", and turns back into a confirmation dialog that closes the app. Both lock
 * buttons go through openLock, which checks the overlay permission on each click and sends the
 * user to Override_Permission_Door when it is missing. The preferences field is set in onCreate
 * before the switch listener that writes through it is attached, so that order must stay.
 */
package com.renvirex.pinscreen.lock;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The hub every other screen returns to. "sound" in "SettingPreference" is the setting
 * Door_Simple_Door_Lock reads.
 */
public class Door_Main_activity extends AppCompatActivity implements View.OnClickListener {
    SharedPreferences preferences;

    /**
     * The locks draw an overlay window, so without that permission Override_Permission_Door opens
     * instead.
     */
    void openLock(Class<?> lock) {
        // Settings.canDrawOverlays exists from API 23 only, so older versions always count as able
        // to draw and go straight to the requested lock.
        boolean canDraw = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getApplicationContext());
        startActivity(new Intent(this, canDraw ? lock : Override_Permission_Door.class));
    }

    @Override
    public void onClick(View view) {
        // Only the four buttons registered in onCreate reach this switch; any other id matches no
        // case and does nothing.
        switch (view.getId()) {
            case R.id.btn_set_pincode:
                startActivity(new Intent(this, Door_Setpincode.class));
                break;
            case R.id.btn_door_theme:
                startActivity(new Intent(this, Door_Wallpaper_Theme_Activity.class));
                break;
            case R.id.btn_door_lock:
                openLock(Door_Starting_Window.class);
                break;
            case R.id.btn_simple_lock:
                openLock(Door_Simple_Door_Lock.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_main);
        preferences = getSharedPreferences("SettingPreference", MODE_PRIVATE);

        findViewById(R.id.btn_set_pincode).setOnClickListener(this);
        findViewById(R.id.btn_door_theme).setOnClickListener(this);
        findViewById(R.id.btn_door_lock).setOnClickListener(this);
        findViewById(R.id.btn_simple_lock).setOnClickListener(this);

        Switch soundSwitch = findViewById(R.id.switch_sound);
        // The switch starts unchecked when "sound" was never written.
        soundSwitch.setChecked(preferences.getBoolean("sound", false));
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit() writes before it returns, so a lock screen started right after, or a
                // test reading the preference on the next line, sees the new value.
                preferences.edit().putBoolean("sound", isChecked).commit();
            }
        });

        // Back asks through ConfirmAdDialog; however the dialog is dismissed, the app closes.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                ConfirmAdDialog dialog = new ConfirmAdDialog(Door_Main_activity.this, Door_Main_activity.this);
                // The dismiss listener is attached before show(), so every way the dialog closes,
                // by its yes button or by any other click, ends in finish().
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        finish();
                    }
                });
                dialog.show();
            }
        });
    }
}
