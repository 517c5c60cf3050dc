/*
 * Reads the saved pincode from the lock preferences and shows it. The OK button and back both
 * reach the main screen through one helper.
 */
package com.renvirex.pinscreen.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown after Door_Setpincode saved a pincode: shows it, and OK or back opens Door_Main_activity.
 */
public class Door_Default_code extends AppCompatActivity {

    /**
     * Finishing after the start drops this screen from the back stack, so back on the main screen
     * never returns here.
     */
    void openMain() {
        startActivity(new Intent(this, Door_Main_activity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_default_code);

        // The empty default means the text reads "Your Pincode is " with nothing after it when no
        // pincode was saved.
        String pincode = getSharedPreferences(PreferenceKeys.sharePreferenceName, MODE_PRIVATE)
                .getString("confirmpassword", "");
        TextView codeView = findViewById(R.id.tv_code);
        codeView.setText("Your Pincode is " + pincode);

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain();
            }
        });
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                openMain();
            }
        });
    }
}
