/*
 * Inflates the unlock layout, keeps its entry and message views, and on OK compares the entry with
 * the stored "confirmpassword". A match or no stored value finishes the running lock through its
 * static instance; otherwise the entry is cleared and an error is shown.
 */
package com.renvirex.pinscreen.lock;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Pincode page of Door_Starting_Window's pager. The pincode saved by Door_Setpincode, or any entry
 * while none is saved, finishes the lock, which opens the door in its onDestroy.
 */
public class UnlockPageView extends RelativeLayout {
    EditText pincodeEntry;
    TextView messageView;

    public UnlockPageView(Context context) {
        super(context);
        inflate(context, R.layout.door_unlock_page, this);
        pincodeEntry = findViewById(R.id.unlock_entry);
        messageView = findViewById(R.id.unlock_message);
        findViewById(R.id.unlock_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is read on each click, not at construction, so the value current
                // at the moment of the tap is the one compared.
                String savedPincode = getContext()
                        .getSharedPreferences(PreferenceKeys.sharePreferenceName, Context.MODE_PRIVATE)
                        .getString("confirmpassword", null);
                // The null default tells never-saved apart from saved; with "1234" stored, an
                // entry of "9999" takes the else branch.
                if (savedPincode == null || savedPincode.equals(pincodeEntry.getText().toString())) {
                    Door_Starting_Window.instance.finish();
                } else {
                    pincodeEntry.setText("");
                    messageView.setText("Wrong Pincode");
                }
            }
        });
    }
}
