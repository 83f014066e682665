package com.branetro.rabbitjump;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Intro extends AppCompatActivity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // The app is held in portrait because HandleMoving sizes the board from the parent width.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // After a fixed 3-second splash, the app opens Prelude and finishes this activity so Back
        // does not return to the splash.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                Intent i = new Intent(Intro.this, Prelude.class);
                startActivity(i);

                // close this activity
                finish();
            }
        }, 3000L); // Loading time of the splash screen
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the timer is over cancels the pending start of Prelude.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
