/*
 * Runs one level of a rabbit-and-fox puzzle. The starting level comes from the launching intent's
 * "mode" extra, that level's row of sd is fed into HandleMoving, and the player drags rabbit and
 * fox images onto the background view. HandleMoving (hm) holds the board and the view references
 * that onCreate wires up; this activity turns touch and drag events into hm.handle_rabbits and
 * hm.handle_foxs calls and reacts to a win with a sound and the Win view. Next, Prev and the
 * center button all reload through updateGame, which calls initData, then setupData, then redraws
 * through a short CountDownTimer. Screen size is measured after layout in doinit and passed to
 * hm.initGame, and the activity also shows ads, opens a solution screen and stores the level when
 * Back returns to Prelude.
 */
package com.branetro.rabbitjump;

import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {
    /**
     * doinit overwrites both sizes with measured pixels, so 100 is only the value they hold before
     * that posted runnable runs.
     */
    float screen_h = 100.0f;
    float screen_w = 100.0f;
    int level = 1;
    int score = 0;
    /**
     * Cycles through 1..12 under the Next and Prev wraps, separately from new_level, which is
     * clamped to 1..60 instead of wrapped.
     */
    int scenario = 1;
    private InterstitialAd interstitialAd;
    AdView adView;
    /**
     * Counts Next presses for the interstitial cycle in the Next handler; it returns to 0 after
     * reaching 9.
     */
    int adv_counter = 0;
    String level_name = "Starter";
    /**
     * The 1-based level shown in the title; sd is indexed with new_level - 1, so it must stay
     * within 1..60 for the row lookup to be in range.
     */
    int new_level=1;
    int mode;

    /**
     * Attached by updateNewGame to each placed rabbit and fox, so pressing one of them starts a
     * drag that the background's dragListener handles.
     */
    private View.OnTouchListener handleTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData clipData = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                // The touched view itself is passed as local state, which onDrag reads back with
                // getLocalState to get the id of the piece being moved.
                view.startDrag(clipData, shadowBuilder, view, 0);
            }
            // Returns true for every event so the view keeps receiving the touch stream; only
            // ACTION_DOWN starts a drag.
            return true;
        }
    };
    MediaPlayer mp,mp_j;
    /**
     * Shared game state: onCreate fills its view and id arrays, and all level loading and move
     * checks go through this one instance.
     */
    HandleMoving hm = new HandleMoving();
    View.OnDragListener dragListener = new View.OnDragListener() {
        // Fields of the listener, so the last reported point survives between events and is used
        // if the drag exits instead of dropping.
        float downX;
        float downY;
        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {
            int action = dragEvent.getAction();
            View draggedView = (View) dragEvent.getLocalState();
            switch (action) {
                // Remembers the latest position so a later ACTION_DRAG_EXITED has a point to use,
                // since that event carries none of its own.
                case DragEvent.ACTION_DRAG_STARTED:
                case DragEvent.ACTION_DRAG_LOCATION:
                    downX = dragEvent.getX();
                    downY = dragEvent.getY();
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                case DragEvent.ACTION_DROP:
                    // On a drop at (320, 540) the drop point is used directly; on an exit after
                    // the last location (300, 500), x and y become 300 and 500.
                    float x = action == DragEvent.ACTION_DROP ? dragEvent.getX() : downX;
                    float y = action == DragEvent.ACTION_DROP ? dragEvent.getY() : downY;
                    // Rabbits are tried before foxes, so a drop that handle_rabbits accepts never
                    // reaches handle_foxs. ACTION_DRAG_EXITED is handled like a drop, so dragging
                    // off the background also tries a move at the last reported point.
                    if (hm.handle_rabbits(x, y, draggedView.getId())) {
                        // Checked only after an accepted rabbit move, so a fox move never plays
                        // the bell or raises score.
                        if (hm.isWon()) {
                            findViewById(R.id.Win).setVisibility(View.VISIBLE);
                            hm.already_win = true;
                            mp.start();
                            // score grows by one per win and is kept only in this activity
                            // instance.
                            score++;
                        } else {
                            mp_j.start();
                        }
                        return true;
                    }
                    if (hm.handle_foxs(x, y, draggedView.getId())) {
                        return true;
                    }
                    return false;
            }

            // Other actions, such as entering the view or ending the drag, return true; returning
            // true for ACTION_DRAG_STARTED is what keeps the background receiving the rest of the
            // drag.
            return true;
        }
    };
    /**
     * Refreshes the piece views after hm's data is set: it attaches the touch listener to every
     * rabbit and fox whose stored coordinates are both non-negative, picks each fox's image from
     * its code in fox[i][2], then lets hm.setupGame draw. isShow is passed through unchanged.
     */
    private void updateNewGame(boolean isShow) {
        for (int i = 0; i < 3; i++) {
            // Three rabbit slots but only two fox slots, hence the i < 2 guard before the fox
            // arrays are touched.
            if (hm.rab[i][0] >= 0 && hm.rab[i][1] >= 0) {
                hm.rb[i].setOnTouchListener(handleTouch);
            }
            if (i < 2) {
                if (hm.fox[i][0] >= 0 && hm.fox[i][1] >= 0) {
                    // Fox codes 10, 20, 30 and 40 select fox1, fox3, fox2 and fox4; any other code
                    // leaves the current image in place.
                    if (hm.fox[i][2]==10) hm.fx[i].setImageDrawable(getResources().getDrawable(R.drawable.fox1));
                    else if (hm.fox[i][2]==20) hm.fx[i].setImageDrawable(getResources().getDrawable(R.drawable.fox3));
                    else if (hm.fox[i][2]==30) hm.fx[i].setImageDrawable(getResources().getDrawable(R.drawable.fox2));
                    else if (hm.fox[i][2]==40) hm.fx[i].setImageDrawable(getResources().getDrawable(R.drawable.fox4));
                    hm.fx[i].setOnTouchListener(handleTouch);
                }
            }
        }
        // Runs after the listeners are set, so a piece drawn by setupGame can already be dragged.
        hm.setupGame(isShow);
    }
    // Starting layout of each level, one row per level
    int[][] sd = {
            {1, 0, 2, 0, 3, 1, 3, 2,   -1,-1, -1,-1, -1,-1, -1,-1, -1,-1},
            {3, 0, 4, 1, 3, 2, 4, 0,     2,0, -1,-1, -1,-1, -1,-1, -1,-1},
            {3, 0, 2, 1, 2, 3, 1, 0,     2,4, -1,1, -1,-1, -1,-1, -1,-1},
            {0, 3, 2, 3, 3, 4, 1, 4,     0,2, -1,-1, -1,-1, -1,-1, -1,-1},
            {0, 2, 0, 3, 1, 1, 0, 4,     2,0, -1,-1, -1,-1, -1,-1, -1,-1},
            {1, 0, 2, 1, 1, 2, 0, 0,     3,2, -1,-1, -1,-1, -1,-1, -1,-1},
            {1, 3, 2, 3, 3, 4, 4, 4,     3,2, -1,-1, -1,-1, -1,-1, -1,-1},
            {1, 2, 3, 2, 4, 1, 2, 2,     4,2, 0,2, -1,-1, -1,-1, -1,-1},
            {1, 0, 2, 1, 3, 0, 2, 4,     4,0, 0,0, -1,-1, -1,-1, -1,-1},
            {1, 0, 3, 0, 0, 1, 4, 0,     2,0, 0,0, -1,-1, -1,-1, -1,-1},
            {1, 0, 2, 1, 3, 3, 4, 2,     3,0, 0,0, -1,-1, -1,-1, -1,-1},
            {1, 3, 2, 4, 3, 4, 4, 2,     1,2, 0,2, -1,-1, -1,-1, -1,-1},
            {1, 1, 3, 0, 2, 2, 2, 1,     -1,-1,-1,-1, 30,3, 1,-1, -1,-1},
            {1, 2, 2, 2, 4, 2, 3, 0,     -1,-1,-1,-1, 10,1, 1,-1, -1,1},
            {2, 0, 2, 2, 2, 3, 4, 3,      -1,-1,-1,-1,20,3, 0,-1, -1,-1},
            {0, 1, 0, 2, 2, 3, 1, 0,      -1,-1,-1,-1,40,1, 3,-1, -1,-1},
            {0, 2, 4, 1, 4, 2, 0, 3,      -1,-1,-1,-1,40,1, 0,20,3, 0},
            {0, 2, 0, 4, 3, 2, 3, 4,      -1,-1,-1,-1,10,0, 3,30,2, 1},
            {2, 0, 4, 2, 2, 3, 2, 1,      -1,-1,-1,-1,20,3,2,-1, -1,-1},
            {0, 2, 2, 2, 2, 3, 1, 0,      -1,-1,-1,-1,40,1, 3,-1, -1,-1},
            {0, 2, 3, 2, 2, 3, 3, 0,      -1,-1,-1,-1,10,0, 1,-1, -1,-1},
            {1, 4, 2, 4, 4, 4, 1, 3,      -1,-1,-1,-1,20,3, 1,30,3, 3},
            {2, 4, 3, 2, 4, 0, 3, 0,      -1,-1,-1,-1,10,0, 1,40,1, 3},
            {4, 0, 2, 1, 2, 2, 4, 1,      -1,-1,-1,-1,20,3, 1,30,3, 3},
            {4, 1, 4, 2, 4, 4,   -1,-1,  3,3, 0,3,     20,1, 0,40,3, 0},
            {1, 0, 1, 3, -1,-1,  -1,-1,  3,1, 2,2,   10,0,1, -1,-1,-1},
            {0, 3, 0, 4, 4, 0,   -1,-1,  3,1, 0,0,   10,0,1, 20,1, 2},
            {0, 3, 3, 2, -1, -1, -1, -1,  4,2, 1,1, 40,1,2, -1,-1,-1},
            {2,4,   -1,-1,     -1,-1, -1,-1,    3,3, 4,4,   20,3, 1,-1,-1,-1},
            {4,2,   -1,-1,     -1,-1, -1,-1,    1,3, 2,4,   20,1, 0,30,3, 1},
            {1,0,   2,0,     2,2, -1,-1,    4,0,3,2,        20,3, 3,-1,-1,-1},
            {0,1,   2,1,     4,1, -1,-1,    4,4,3,1,        10,1,3,20,1,0},
            {3,2,   3,3,     3,4, -1,-1,    3,1,4,4,    10,0,1,40,1,3,},
            {2,1,   4,0,     -1,-1,-1,-1,    1,4,0,0,  20,1,0,40,3,0},
            {0,2,   1,1,     -1,-1,-1,-1,    3,2,3,1,  10,0,3,40,3,3},
            {1,2,   2,2,     3,0,-1,-1,      0,0,3,3,        10,1,1,-1,-1,-1},
            {0,1,   2,2,     0,4,2,4,    -1, -1, -1, -1, 10,0,3,20,1,0},
            {2,0,   2,1,     2,2,4,4,     -1,-1,0,3,    20,1,0,40,3,0,},
            {3,0,   3,3,     4,2,3,2,      1,2,2,2,    10,0,1,30,3,1},
            {0,4,   1,2,     2,0,3,1,      -1,-1,1,4,   10,0,3,40,3,3},
            {0,4,   2,1,     2,3,2,4,      1,4, -1,-1,    20,1,0,-1,-1,-1},
            {2,1,   3,1,     3,2,0,0,      4,3,   -1,-1,    20,1,1,-1,-1,-1},
            {1,2,   2,2,     3,2,      -1,-1,    4,1,1,1,    30,2,1,-1,-1,-1},
            {2,2,   3,3,     4,4,1,3,  4,1,1,4, 40,1,1,30,2,1, },
            {0,0,-1,-1,    -1,-1,4,2,   2,3,0,3,  30,2,1,20,3,3,},
            {0,1,1,0,      1,1,0,2, 3,4,0,3, 40,3,0,-1,-1,-1},
            {2,2,3,2,      2,3,2,4, 4,1,      -1,-1,   10,2,1,-1,-1,-1,},
            {1,1,2,1,      3,0,2,0, 0,3,4,0,   -1,-1,-1,-1,-1,-1,},
            {2,2,4,4,      -1,-1,4,0, 3,1,3,4,   10,0,1,20,1,2},
            {0,1,1,0,      2,2,3,0, 2,1,2,0,     30,0,3,-1,-1,-1},
            {0,4,2,4,      4,4,0,0,  0,1,2,3,    10,1,1,20,3,1},
             {0,4,4,0,      2,3,3,1,  4,2,3,4,    10,0,1,20,1,2},
            {0,1,0,2,      0,4,4,1,   3,0,1,0,    40,1,1,30,1,3},
            {0,1,1,3,      2,0,1,0,   3,4,1,4,     20,3,0,-1,-1,-1},
            {0,4,2,1,      4,4,2,2,   0,3,2,3,    20,3,2,-1,-1,-1},
            {4,0,4,3,      2,2,0,3,   1,4,4,1,    10,0,1,40,3,1},
            {1,4,2,2,      4,4,0,0,    1,1,1,3,  10,3,3,30,3,1},
            {0,4,4,0,      4,2,2,2,  0,2,1,0,  40,3,1,30,3,3,},
            {3,0,2,2,      4,4,3,1,    4,2,0,3,  10,0,1,30,2,3,},

            {0,3,3,0,      2,2,3,1,    4,2,3,4,   10,0,1,-1,-1,-1},
    };
    /**
     * Wires all views into hm, loads the level from the intent, starts the first redraw timer,
     * sets the button handlers and loads the ads. The screen size is measured later in doinit,
     * once the layout has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Both new_level and mode take the extra, which is 1 when the intent has none.
        new_level = mode = this.getIntent().getIntExtra("mode", 1);
        getSupportActionBar().setTitle("Level: " + new_level);
        // mp is the bell played on a win and mp_j is the jump sound for other accepted rabbit
        // moves; both are released in onDestroy.
        mp = MediaPlayer.create(this, R.raw.bell);
        mp_j = MediaPlayer.create(this,R.raw.jump);
        hm.bg=findViewById(R.id.background);
        hm.mr[0]=findViewById(R.id.mushroom1);
        hm.mr[1]=findViewById(R.id.mushroom2);
        hm.mr[2]=findViewById(R.id.mushroom3);
        // The id arrays let hm match the id from a drag's local state with the rabbit or fox it
        // belongs to.
        hm.rabbit_id[0] = R.id.rabbit1;hm.rabbit_id[1]= R.id.rabbit2;hm.rabbit_id[2]= R.id.rabbit3;
        hm.fox_id[0] = R.id.fox1;hm.fox_id[1]= R.id.fox2;hm.rb[0]= findViewById(R.id.rabbit1);
        hm.rb[1]= findViewById(R.id.rabbit2);hm.rb[2]= findViewById(R.id.rabbit3);
        hm.fx[0]=findViewById(R.id.fox1);hm.fx[1] = findViewById(R.id.fox2);
        // Only the background receives drag events, so drop coordinates are relative to that view.
        hm.bg.setOnDragListener(dragListener);
        // Posting defers doinit until the content view has been laid out, so the status-bar and
        // content offsets it reads are real rather than zero.
        findViewById(android.R.id.content).post(new Runnable() {
            @Override
            public void run() {
                doinit();
            }
        });
        hm.initData();
        // The first argument is false for levels 1, 4, 7 and so on: for level 4, (4 - 1) % 3 is 0,
        // while for level 5 it is 1, giving true. The other 18 arguments are sd's row for the
        // level, in column order.
        hm.setupData((new_level - 1) % 3 != 0, sd[new_level - 1][0], sd[new_level - 1][1], sd[new_level - 1][2], sd[new_level - 1][3], sd[new_level - 1][4], sd[new_level - 1][5], sd[new_level - 1][6], sd[new_level - 1][7], sd[new_level - 1][8], sd[new_level - 1][9], sd[new_level - 1][10], sd[new_level - 1][11], sd[new_level - 1][12], sd[new_level - 1][13], sd[new_level - 1][14], sd[new_level - 1][15], sd[new_level - 1][16], sd[new_level - 1][17]);
        // With a 600 ms total and 200 ms interval, onTick runs a few times, each redrawing with
        // false, clearing already_win and hiding Win; onFinish then redraws once with true.
        new CountDownTimer(600, 200) {
            @Override
            public void onTick(long l) {
                updateNewGame(false);
                hm.already_win=false;
                findViewById(R.id.Win).setVisibility(View.INVISIBLE);
            }
            @Override
            public void onFinish() {
                updateNewGame(true);
            }
        }.start();
        findViewById(R.id.Next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the top, new_level stays at 60 while scenario still advances; scenario 12
                // becomes 13 and wraps to 1.
                scenario++;
                new_level++;
                if (new_level>60) new_level=60;
                if (scenario>12) scenario = scenario-12;
                adv_counter++;
                // On a counter of 1 a new interstitial is requested, and on 9 it is shown if
                // loaded, so in each nine-press cycle the first press loads and the ninth shows.
                // The counter is reset even when nothing was loaded.
                if (adv_counter == 9) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    adv_counter=0;
                } else if (adv_counter == 1) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }
                updateGame();
            }
        });
        // Opens the Solution screen with the video id for the current level as its "video" extra.
        findViewById(R.id.solution).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Solution.class);
                // Starts at a default id, which equals level 60's, so a level outside 1..60 still
                // sends a value; the one-element array just holds the chosen string.
                final String[] video = {"h_llxsaj6E0"};
                if (new_level==1) video[0] ="Ci7ytLjxb9c";
                else if (new_level==2) video[0] ="RnW6g9PQgKE";
                else if (new_level==3) video[0] ="SdM8pVovn8s";
                else if (new_level==4) video[0] ="5VlDAr_21Go";
                else if (new_level==5) video[0] ="XF1yzPMv45g";
                else if (new_level==6) video[0] ="OsNpRI5WBgw";
                else if (new_level==7) video[0] ="OOuue3Kx8Vo";
                else if (new_level==8) video[0] ="aKjcVurv9tE";
                else if (new_level==9) video[0] ="Cpn2HGCPvig";
                else if (new_level==10) video[0] ="KqUvCrqhEAk";
                else if (new_level==11) video[0] ="q4Ro2cikoB4";
                else if (new_level==12) video[0] ="jCZCBaWns54";
                else if (new_level==13) video[0] ="LzDwlmfTUag";
                else if (new_level==14) video[0] ="qtA1BfMX9g8";
                else if (new_level==15) video[0] ="IYNuTao4P_I";
                else if (new_level==16) video[0] ="7CkYYQV8aDY";
                else if (new_level==17) video[0] ="OxkKJ-wC9oU";
                else if (new_level==18) video[0] ="THNA56poYYE";
                else if (new_level==19) video[0] ="u04nfs-eVYU";
                else if (new_level==20) video[0] ="NQjvH1E_s3o";
                else if (new_level==21) video[0] ="sZD4LKNYUIQ";
                else if (new_level==22) video[0] ="1LKmvnRIr_c";
                else if (new_level==23) video[0] ="Z9aoKkLRfhI";
                else if (new_level==24) video[0] ="V30Nc0PKHJ4";
                else if (new_level==25) video[0] ="UnH_166YhlE";
                else if (new_level==26) video[0] ="p5WN1Zhl69Q";
                else if (new_level==27) video[0] ="kBV0ZePQ_Z0";
                else if (new_level==28) video[0] ="EAXXHpfkrDE";
                else if (new_level==29) video[0] ="EqOb3iyW73E";
                else if (new_level==30) video[0] ="Oj3aGBwYJ8o";
                else if (new_level==31) video[0] ="9ov62Ls1J1s";
                else if (new_level==32) video[0] ="VBBMgkecbpM";
                else if (new_level==33) video[0] ="J0Zy8m6xA88";
                else if (new_level==34) video[0] ="40rdg2nkU8k";
                else if (new_level==35) video[0] ="9gmMMgRrRhM";
                else if (new_level==36) video[0] ="YILnSUY-vWw";
                else if (new_level==37) video[0] ="Y_b-vre-8_w";
                else if (new_level==38) video[0] ="5-Dghxmn8JY";
                else if (new_level==39) video[0] ="g4wy-Q7qm6c";
                else if (new_level==40) video[0] ="1L6jzPvSoUs";
                else if (new_level==41) video[0] ="IVPGMbEAn9A";
                else if (new_level==42) video[0] ="Fo9YsBSVENI";
                else if (new_level==43) video[0] ="_6en0aUtTuc";
                else if (new_level==44) video[0] ="sv1Yu5IHr98";
                else if (new_level==45) video[0] ="2WSsaGcvd3A";
                else if (new_level==46) video[0] ="CkhbbSNUGcM";
                else if (new_level==47) video[0] ="Qr_BiskwgZs";
                else if (new_level==48) video[0] ="IET0BFPy_ao";
                else if (new_level==49) video[0] ="BLpy1RS6tIc";
                else if (new_level==50) video[0] ="8l0_TVdLObM";
                else if (new_level==51) video[0] ="TI8MfTKn6Uo";
                else if (new_level==52) video[0] ="h4eN8uBGnpw";
                else if (new_level==53) video[0] ="UcdcU3mif88";
                else if (new_level==54) video[0] ="pKA-02_MdOM";
                else if (new_level==55) video[0] ="_rp5JOZ2dkM";
                else if (new_level==56) video[0] ="ppYRmM201nM";
                else if (new_level==57) video[0] ="ivHr8RT9ZJ8";
                else if (new_level==58) video[0] ="xezuTZJ0ilE";
                else if (new_level==59) video[0] ="byyu-KgMl5I";
                else if (new_level==60) video[0] ="h_llxsaj6E0";
                intent.putExtra("video", video[0]);
                startActivity(intent);
            }
        });
        findViewById(R.id.Prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prev mirrors Next without the ad counter: the level stops at 1, and scenario 1
                // becomes 0 and wraps to 12.
                scenario--;
                new_level--;
                if (new_level<1) new_level =1;
                if (scenario<1) scenario = scenario+12;
                updateGame();
            }
        });
        // Reloads the current level unchanged, which resets the board through the same path as
        // Next and Prev.
        findViewById(R.id.center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateGame();
            }
        });
        adView = findViewById(R.id.main_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner hides itself once opened and stays hidden until the next updateGame sets it
        // visible again.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                // hide banner
                adView.setVisibility(View.INVISIBLE);
            }
        });
        // The first interstitial is loaded here, before any Next press; Next loads again each time
        // the counter reaches 1.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(this.getString(R.string.inter_ad_id));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest1);
        findViewById(R.id.branetro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://www.developer.example");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }
    /**
     * Same loading sequence as in onCreate: hm.initData clears the state before hm.setupData
     * applies the row sd[new_level - 1], then the timer redraws. It also brings back a banner
     * hidden by onAdOpened.
     */
    private void updateGame() {
        getSupportActionBar().setTitle("Level: "+ new_level);
        hm.initData();
        hm.setupData((new_level - 1) % 3 != 0, sd[new_level - 1][0], sd[new_level - 1][1], sd[new_level - 1][2], sd[new_level - 1][3], sd[new_level - 1][4], sd[new_level - 1][5], sd[new_level - 1][6], sd[new_level - 1][7], sd[new_level - 1][8], sd[new_level - 1][9], sd[new_level - 1][10], sd[new_level - 1][11], sd[new_level - 1][12], sd[new_level - 1][13], sd[new_level - 1][14], sd[new_level - 1][15], sd[new_level - 1][16], sd[new_level - 1][17]);
        new CountDownTimer(600, 200) {
            @Override
            public void onTick(long l) {
                updateNewGame(false);
                hm.already_win=false;
                findViewById(R.id.Win).setVisibility(View.INVISIBLE);
            }
            @Override
            public void onFinish() {
                updateNewGame(true);
            }
        }.start();
        if (adView.getVisibility()==View.INVISIBLE) adView.setVisibility(View.VISIBLE);
    }
    /**
     * Computes the usable height for hm.initGame as the display height minus the gap between the
     * status bar and the content view. For example, with heightPixels 2000, a status bar ending at
     * 60 and content starting at 200 in the window, topPadding is 140 and screen_h is 1860.
     */
    private void doinit() {
        DisplayMetrics displayMetr = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetr);
        screen_w = displayMetr.widthPixels;
        View decorView = getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame is taken as the status bar height.
        int status_bar_h = rect.top;
        View contentView = getWindow().findViewById(android.R.id.content);
        int[] loc2 = new int[2];
        contentView.getLocationInWindow(loc2);
        int topPadding = loc2[1] - status_bar_h;
        screen_h = displayMetr.heightPixels -topPadding;
        hm.initGame(screen_w, screen_h);
    }
    /**
     * Stores the current level before leaving, so Prelude can read it from the same preferences
     * under "key1". super is not called; finish plus starting Prelude replaces the default Back
     * handling.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Prelude.class);
        SharedPreferences sharedPreferences = this.getSharedPreferences("myPrefsKey",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("key1", new_level);
        // commit writes synchronously, so the value is stored before the activity finishes and
        // Prelude starts.
        editor.commit();
        this.finish();
        startActivity(intent);
    }
    /**
     * Frees both players; no sound may be started after this, because a released MediaPlayer
     * cannot be used again.
     */
    @Override
    protected void onDestroy() {
        mp.release();
        mp_j.release();
        super.onDestroy();
    }

}
