/*
 * Home screen that starts MainActivity in one of two modes, can show an update button, and loads a
 * banner ad. Starter always sends mode 1. Junior sends the level stored under key1 in myPrefsKey,
 * which defaults to 1. Both buttons finish this activity, so it is not left behind the game.
 */
package com.branetro.rabbitjump;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * This class is the home screen.
 * Provides mode options for game
 *
 */

public class Prelude extends AppCompatActivity {

    private Button e;
    private Button juniorButton;
    private Button m;
    private Button starterButton;
    private Button w;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prelude);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Show the update button when requested
        if (getIntent().getBooleanExtra("update",false)){
            findViewById(R.id.update).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.update).setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing of another package in a viewer app, then closes this
                // screen.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.branetro.rabbit2");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                finish();
            }

        });
        //ACTIONBAR
        getSupportActionBar().setTitle("Select an option:");
        //MENU BUTTONS
        starterButton = findViewById(R.id.Starter);
        juniorButton = findViewById(R.id.Junior);

        SharedPreferences settings = getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE);
        // The default of 1 covers a first launch with no saved level and matches the Starter mode.
        int savedLevel = settings.getInt("key1", 1);
        //ON CLICK EVENT FOR STARTER BUTTON
        starterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Prelude.this, MainActivity.class);
                intent.putExtra("mode",1);
                finish();
                startActivity(intent);
            }

        });
        juniorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Prelude.this, MainActivity.class);
                // savedLevel is read once in onCreate, so a level saved later is only picked up
                // after this activity is created again.
                intent.putExtra("mode",savedLevel);
                finish();
                startActivity(intent);
            }
        });
        //Setup banner
        adView = findViewById(R.id.prelude_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                // Once the user opens an ad, the banner is hidden and nothing here shows it again
                // while this activity lives.
                adView.setVisibility(View.INVISIBLE);
            }
        });

        findViewById(R.id.branetro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.studio.example");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    //Friendly backpress
    @Override
    public void onBackPressed() {
        finish();
    }

}
