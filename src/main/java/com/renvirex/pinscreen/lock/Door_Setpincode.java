/*
 * Runs a two-pass PIN setup screen: keypad taps fill four slot buttons in order, and OK either
 * keeps the first four-digit entry and asks for it again, or compares the second entry with the
 * first. The four digit strings and the slot buttons' text together hold the current entry, and
 * the confirming flag decides which pass OK is handling. On a match the PIN is written to the main
 * preference file under "confirmpassword" and the default-code screen starts. On a mismatch the
 * slots are emptied and the user retries the confirmation. Back leaves for the main activity
 * instead.
 */
package com.renvirex.pinscreen.lock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Acts as the one click listener for all twelve keypad views; onClick tells them apart by view id.
 */
public class Door_Setpincode extends AppCompatActivity implements
        View.OnClickListener {
    /**
     * Digits of the current entry, one per slot; they are only read when OK joins them into a PIN.
     */
    String firstDigit = "";
    String secondDigit = "";
    String thirdDigit = "";
    String fourthDigit = "";
    /**
     * Entry from the first pass, kept while confirming so the second pass can be compared with it.
     */
    String firstPincode;
    String confirmPincode;
    TextView titleView;
    /**
     * Slot buttons: their text, not the digit strings, decides which slot is next and whether the
     * entry is complete.
     */
    private Button firstDigitButton;
    private Button secondDigitButton;
    private Button thirdDigitButton;
    private Button fourthDigitButton;
    /**
     * False during the first entry, true once OK has stored firstPincode and the screen asks for
     * confirmation.
     */
    private boolean confirming = false;
    private SharedPreferences mainPrefs;
    private SharedPreferences settingPrefs;
    private AdView adView;
    RelativeLayout backgroundLayout;

    /**
     * Puts the digit in the first empty slot, checking left to right, so filled slots always form
     * a prefix. For example, with slots "4","7","","" pressing 2 fills the third slot; with all
     * four full the tap is ignored.
     */
    void addDigit(String digit) {
        if (firstDigitButton.getText().toString().equalsIgnoreCase("")) {
            firstDigit = digit;
            firstDigitButton.setText(digit);
            firstDigitButton.setBackgroundResource(R.drawable.door_set_pre);
        } else if (secondDigitButton.getText().toString().equalsIgnoreCase("")) {
            secondDigit = digit;
            secondDigitButton.setText(digit);
            secondDigitButton.setBackgroundResource(R.drawable.door_set_pre);
        } else if (thirdDigitButton.getText().toString().equalsIgnoreCase("")) {
            thirdDigit = digit;
            thirdDigitButton.setText(digit);
            thirdDigitButton.setBackgroundResource(R.drawable.door_set_pre);
        } else if (fourthDigitButton.getText().toString().equalsIgnoreCase("")) {
            fourthDigit = digit;
            fourthDigitButton.setText(digit);
            fourthDigitButton.setBackgroundResource(R.drawable.door_set_pre);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clears the last filled slot, scanning right to left, which keeps the filled slots a
            // prefix. Only the button text is cleared; the matching digit string keeps its old
            // value until addDigit refills that slot and overwrites it.
            case R.id.cancel:
                if (!fourthDigitButton.getText().toString().equalsIgnoreCase("")) {
                    fourthDigitButton.setText("");
                    fourthDigitButton.setBackgroundResource(R.drawable.door_set_un);
                } else if (!thirdDigitButton.getText().toString().equalsIgnoreCase("")) {
                    thirdDigitButton.setText("");
                    thirdDigitButton.setBackgroundResource(R.drawable.door_set_un);
                } else if (!secondDigitButton.getText().toString().equalsIgnoreCase("")) {
                    secondDigitButton.setText("");
                    secondDigitButton.setBackgroundResource(R.drawable.door_set_un);
                } else if (!firstDigitButton.getText().toString().equalsIgnoreCase("")) {
                    firstDigitButton.setText("");
                    firstDigitButton.setBackgroundResource(R.drawable.door_set_un);
                }
                break;
            case R.id.one:
                addDigit("1");
                break;
            case R.id.two:
                addDigit("2");
                break;
            case R.id.three:
                addDigit("3");
                break;
            case R.id.four:
                addDigit("4");
                break;
            case R.id.five:
                addDigit("5");
                break;
            case R.id.six:
                addDigit("6");
                break;
            case R.id.seven:
                addDigit("7");
                break;
            case R.id.eight:
                addDigit("8");
                break;
            case R.id.nine:
                addDigit("9");
                break;
            case R.id.zero:
                addDigit("0");
                break;
            case R.id.ok:
                // Because slots fill in order, a filled fourth slot means all four are set; OK
                // with fewer digits does nothing.
                if (!fourthDigitButton.getText().toString().equalsIgnoreCase("")) {
                    if (confirming == false) {
                        // First pass: join the digits in slot order, e.g. 1,9,0,5 gives "1905",
                        // then empty both the slots and the digit strings and switch to
                        // confirming.
                        firstPincode = firstDigit + secondDigit + thirdDigit + fourthDigit;
                        firstDigitButton.setText("");
                        secondDigitButton.setText("");
                        thirdDigitButton.setText("");
                        fourthDigitButton.setText("");
                        firstDigit = "";
                        secondDigit = "";
                        thirdDigit = "";
                        fourthDigit = "";
                        firstDigitButton.setBackgroundResource(R.drawable.door_set_un);
                        secondDigitButton.setBackgroundResource(R.drawable.door_set_un);
                        thirdDigitButton.setBackgroundResource(R.drawable.door_set_un);
                        fourthDigitButton.setBackgroundResource(R.drawable.door_set_un);
                        titleView.setText("Enter Confirm Pincode");
                        confirming = true;
                    } else if (confirming == true) {
                        firstDigitButton.setBackgroundResource(R.drawable.door_set_un);
                        secondDigitButton.setBackgroundResource(R.drawable.door_set_un);
                        thirdDigitButton.setBackgroundResource(R.drawable.door_set_un);
                        fourthDigitButton.setBackgroundResource(R.drawable.door_set_un);
                        // Second pass: the new four-character entry must equal firstPincode
                        // exactly, e.g. "1905" against "1905" matches while "1950" does not.
                        confirmPincode = firstDigit + secondDigit + thirdDigit + fourthDigit;
                        if (confirmPincode.equals(firstPincode)) {
                            // commit writes synchronously, so the PIN is stored before the next
                            // screen is started.
                            mainPrefs.edit()
                                    .putString("confirmpassword", confirmPincode)
                                    .commit();
                            mainPrefs.getInt("lastpinactivity", 1);
                            Intent intent = new Intent(Door_Setpincode.this,
                                    Door_Default_code.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // On a mismatch confirming stays true and firstPincode is kept, so the
                            // next four digits are checked against the same first entry.
                            titleView.setText("Pincode not matched");
                            Toast.makeText(
                                    getApplicationContext(),
                                    "Password not matched",
                                    Toast.LENGTH_SHORT).show();
                            firstDigitButton.setText("");
                            firstDigitButton.setBackgroundResource(R.drawable.door_set_un);
                            secondDigitButton.setText("");
                            secondDigitButton.setBackgroundResource(R.drawable.door_set_un);
                            thirdDigitButton.setText("");
                            thirdDigitButton.setBackgroundResource(R.drawable.door_set_un);
                            fourthDigitButton.setText("");
                            fourthDigitButton.setBackgroundResource(R.drawable.door_set_un);
                        }
                    }

                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Allows us to change the nav bar color
            getWindow().setNavigationBarColor(
                    this.getResources().getColor(R.color.black));
        }
        setContentView(R.layout.door_create_code);

        // Back does not return to the previous screen; it opens the main activity and finishes
        // this one.
        getOnBackPressedDispatcher().addCallback(
                this,
                new OnBackPressedCallback(true) {

                    @Override
                    public void handleOnBackPressed() {
                        Intent mainIntent = new Intent(Door_Setpincode.this,
                                Door_Main_activity.class);
                        startActivity(mainIntent);
                        finish();
                    }
                });
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        backgroundLayout = findViewById(R.id.imgBackground);
        // The confirmed PIN goes into this preference file, the same one named by
        // PreferenceKeys.sharePreferenceName elsewhere.
        mainPrefs = getSharedPreferences(PreferenceKeys.sharePreferenceName, MODE_PRIVATE);
        settingPrefs = getSharedPreferences("SettingPreference", MODE_PRIVATE);
        firstDigitButton = findViewById(R.id.password01);
        secondDigitButton = findViewById(R.id.password02);
        thirdDigitButton = findViewById(R.id.password03);
        fourthDigitButton = findViewById(R.id.password04);
        titleView = findViewById(R.id.password_title);
        TextView b1 = findViewById(R.id.one);
        TextView b2 = findViewById(R.id.two);
        TextView b3 = findViewById(R.id.three);
        TextView b4 = findViewById(R.id.four);
        TextView b5 = findViewById(R.id.five);
        TextView b6 = findViewById(R.id.six);
        TextView b7 = findViewById(R.id.seven);
        TextView b8 = findViewById(R.id.eight);
        TextView b9 = findViewById(R.id.nine);
        TextView b0 = findViewById(R.id.zero);
        TextView cancelButton = findViewById(R.id.cancel);
        TextView ok = findViewById(R.id.ok);
        // Every key reports to onClick on this activity; ok and cancel included.
        b1.setOnClickListener(this);
        b2.setOnClickListener(this);
        b3.setOnClickListener(this);
        b4.setOnClickListener(this);
        b5.setOnClickListener(this);
        b6.setOnClickListener(this);
        b7.setOnClickListener(this);
        b8.setOnClickListener(this);
        b9.setOnClickListener(this);
        b0.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        ok.setOnClickListener(this);
        // setTextSize(float) takes sp units, so these sizes follow the user's font scale.
        b1.setTextSize(35);
        b2.setTextSize(35);
        b3.setTextSize(35);
        b4.setTextSize(35);
        b5.setTextSize(35);
        b6.setTextSize(35);
        b7.setTextSize(35);
        b8.setTextSize(35);
        b9.setTextSize(35);
        b0.setTextSize(35);
        cancelButton.setTextSize(35);
        ok.setTextSize(22);
        // Starts on the first pass; the OK handler changes this title for confirmation and
        // mismatch.
        titleView.setText("Create New Pincode");
    }
}
