package com.branetro.rabbitjump;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the solution video of a level; the extra "video" is its YouTube video id.
 */
public class Solution extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution);
        WebView webView = findViewById(R.id.video);
        webView.getSettings().setJavaScriptEnabled(true);
        // A missing "video" extra is joined as the text null, so the embed URL then holds no real
        // id.
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("video"));
    }
}
