/*
 * Lets the user choose one of nine lock backgrounds and stores the choice under bgtheme in the
 * SettingPreference file, which Door_Starting_Window reads when it is created. onCreate loads a
 * banner, starts an interstitial load through InterstitialAdHelper and routes all nine theme
 * images to onClick. A recognised tap commits the value, shows the interstitial if one is ready
 * and closes the screen.
 */
package com.renvirex.pinscreen.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Door_Wallpaper_Theme_Activity extends AppCompatActivity implements View.OnClickListener {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    ImageView themeButton1, themeButton2, themeButton3, themeButton4, themeButton5, themeButton6, themeButton7, themeButton8, themeButton9;
    private AdView adView;

    /**
     * Maps each image id to its theme number, so theme7 stores 7. An unknown id returns before the
     * commit, toast, ad and finish.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.theme1:
                editor.putInt("bgtheme", 1);

                break;
            case R.id.theme2:
                editor.putInt("bgtheme", 2);

                break;
            case R.id.theme3:
                editor.putInt("bgtheme", 3);

                break;
            case R.id.theme4:
                editor.putInt("bgtheme", 4);

                break;
            case R.id.theme5:
                editor.putInt("bgtheme", 5);

                break;
            case R.id.theme6:
                editor.putInt("bgtheme", 6);

                break;

            case R.id.theme7:
                editor.putInt("bgtheme", 7);

                break;
            case R.id.theme8:
                editor.putInt("bgtheme", 8);

                break;

            case R.id.theme9:
                editor.putInt("bgtheme", 9);

                break;
            default:
                return;
        }
        // commit writes synchronously, so the value is stored before this screen finishes and the
        // next lock window reads it.
        editor.commit();

        Toast.makeText(getApplicationContext(), "Theme Selected", Toast.LENGTH_SHORT).show();
        // Shows the ad only if the load started in onCreate has finished. Otherwise it starts
        // another load, and the screen still closes.
        InterstitialAdHelper.showInterstitial(this);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_background_theme);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Started at creation so an ad may be ready by the time a theme is tapped.
        InterstitialAdHelper.loadInterstitial(this);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The preferences are assigned twice from the same file, and the editor comes from the
        // second assignment.
        this.preferences = this.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);

        preferences=getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        editor=preferences.edit();
        themeButton1 = findViewById(R.id.theme1);
        themeButton2 = findViewById(R.id.theme2);
        themeButton3 = findViewById(R.id.theme3);
        themeButton4 = findViewById(R.id.theme4);
        themeButton5 = findViewById(R.id.theme5);
        themeButton6 = findViewById(R.id.theme6);
        themeButton7 = findViewById(R.id.theme7);
        themeButton8 = findViewById(R.id.theme8);
        themeButton9 = findViewById(R.id.theme9);
        Toast.makeText(this,"Tap to select Theme",Toast.LENGTH_SHORT).show();
        themeButton1.setOnClickListener(this);

        themeButton2.setOnClickListener(this);
        themeButton3.setOnClickListener(this);
        themeButton4.setOnClickListener(this);
        themeButton5.setOnClickListener(this);
        themeButton6.setOnClickListener(this);
        themeButton7.setOnClickListener(this);
        themeButton8.setOnClickListener(this);
        themeButton9.setOnClickListener(this);


    }
}
