/*
 * Drives MainActivity through Robolectric as a player would. Each game is built with its level
 * number in the "mode" extra. Pieces move through ACTION_DROP events dispatched on hm.bg, and
 * buttons are clicked. The checks read piece positions, the action-bar title and started intents.
 * drop and assertShownAt share one mapping from board cells to pixels, adjust * 1.25 + col * step,
 * and only a view's own position adds offx and offy. Each start and each click idles the looper so
 * posted work finishes before the checks.
 */
package com.branetro.rabbitjump;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void soundsCanPlay() {
        // A ShadowMediaPlayer cannot prepare a data source that has no MediaInfo, so every source
        // gets a 1000 ms duration and no preparation delay; the game's sounds can then start and
        // report isPlaying.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Starts the game as Prelude does, then lets doinit and the 600 ms set-up timer run. */
    private MainActivity start(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("mode", mode);
        MainActivity game = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return game;
    }

    private void idle() {
        // 700 ms covers the 600 ms set-up timer with a margin, and because the clock is virtual it
        // costs no real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private void click(MainActivity game, int id) {
        game.findViewById(id).performClick();
        idle();
    }

    /** Drops a piece at (col, row) in cells of the board; a cell's centre is at +0.5. */
    private void drop(MainActivity game, int pieceId, float col, float row) {
        HandleMoving hm = game.hm;
        // Example: col 3.5 gives x = adjust * 1.25 + 3.5 * step, the centre of column 3. Unlike
        // assertShownAt, no offx or offy is added, because the event goes to hm.bg itself.
        float x = hm.adjust * 1.25f + col * hm.step;
        float y = hm.adjust * 1.25f + row * hm.step;
        hm.bg.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, x, y, 0, 0, 0,
                game.findViewById(pieceId), null, null, null, null, false));
    }

    /** Drops a fox so that handle_foxs, half a cell before the drop point, anchors it at (col, row). */
    private void dropFox(MainActivity game, int foxId, int col, int row) {
        drop(game, foxId, col + 0.75f, row + 0.5f);
    }

    private void assertShownAt(MainActivity game, int pieceId, int col, int row) {
        HandleMoving hm = game.hm;
        View piece = game.findViewById(pieceId);
        assertEquals(View.VISIBLE, piece.getVisibility());
        // The expected x and y are the cell's top-left corner, so a piece passes only when snapped
        // to its cell within 0.01 pixel.
        assertEquals(hm.offx + hm.adjust * 1.25f + col * hm.step, piece.getX(), 0.01f);
        assertEquals(hm.offy + hm.adjust * 1.25f + row * hm.step, piece.getY(), 0.01f);
    }

    private String title(MainActivity game) {
        return game.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void levelIsSetUpFromItsRow() {
        MainActivity game = start(1);
        assertEquals("Level: 1", title(game));
        assertShownAt(game, R.id.mushroom1, 1, 0);
        assertShownAt(game, R.id.mushroom2, 2, 0);
        assertShownAt(game, R.id.mushroom3, 3, 1);
        assertShownAt(game, R.id.rabbit1, 3, 2);
        for (int id : new int[] {R.id.rabbit2, R.id.rabbit3, R.id.fox1, R.id.fox2}) {
            assertEquals(View.INVISIBLE, game.findViewById(id).getVisibility());
        }

        // Level 14 checks the rotated case: fox1 must sit at (2,3), and its drawable must have
        // been created from R.drawable.fox2.
        MainActivity rotated = start(14);
        assertShownAt(rotated, R.id.fox1, 2, 3);
        ImageView fox = rotated.findViewById(R.id.fox1);
        assertEquals(R.drawable.fox2, shadowOf(fox.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rabbitJumpsOverOccupiedCellsWithASound() {
        MainActivity game = start(1);
        // Moving from (3,2) to (3,0) jumps the mushroom at (3,1), a legal two-cell jump that must
        // start mp_j.
        drop(game, R.id.rabbit1, 3.5f, 0.5f);
        assertShownAt(game, R.id.rabbit1, 3, 0);
        assertTrue(game.mp_j.isPlaying());
    }

    @Test
    public void rabbitsInHolesWinAndStopFurtherMoves() {
        MainActivity game = start(1);
        drop(game, R.id.rabbit1, 3.5f, 0.5f);
        // The rabbit now jumps from (3,0) over the mushrooms at (2,0) and (1,0) to (0,0), and that
        // ends the level: Win shows and mp plays.
        drop(game, R.id.rabbit1, 0.5f, 0.5f);
        assertEquals(View.VISIBLE, game.findViewById(R.id.Win).getVisibility());
        assertTrue(game.mp.isPlaying());

        // After the win, a jump back to (3,0) that was legal before must leave the rabbit at
        // (0,0).
        drop(game, R.id.rabbit1, 3.5f, 0.5f);
        assertShownAt(game, R.id.rabbit1, 0, 0);
    }

    @Test
    public void foxSlidesAlongItsRow() {
        MainActivity game = start(14);
        // Level 14's fox1 starts at (2,3), so this slides it two cells left along row 3.
        dropFox(game, R.id.fox1, 0, 3);
        assertShownAt(game, R.id.fox1, 0, 3);

        // Foxes in the bottom row and the rightmost column.
        MainActivity edge = start(1);
        // The edited row counts only once centre rebuilds the level, so it is written before the
        // click.
        edge.sd[0] = new int[] {1, 0, 2, 0, 3, 1, 3, 2, -1, -1, -1, -1, 10, 0, 4, 20, 4, 0};
        click(edge, R.id.center);
        dropFox(edge, R.id.fox1, 2, 4);
        assertShownAt(edge, R.id.fox1, 2, 4);
        dropFox(edge, R.id.fox2, 4, 2);
        assertShownAt(edge, R.id.fox2, 4, 2);
    }

    @Test
    public void nextPrevAndCentreRebuildTheBoard() {
        MainActivity game = start(1);
        click(game, R.id.Next);
        assertEquals("Level: 2", title(game));
        assertShownAt(game, R.id.rabbit2, 2, 4);

        click(game, R.id.Prev);
        assertEquals("Level: 1", title(game));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.rabbit2).getVisibility());

        // The move comes first, so the later check proves that centre puts the rabbit back at
        // (3,2) while the level stays at 1.
        drop(game, R.id.rabbit1, 3.5f, 0.5f);
        click(game, R.id.center);
        assertEquals("Level: 1", title(game));
        assertShownAt(game, R.id.rabbit1, 3, 2);
    }

    @Test
    public void solutionPlaysTheLevelsVideo() {
        MainActivity game = start(1);
        click(game, R.id.solution);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(Solution.class.getName(), started.getComponent().getClassName());
        // Solution appends this extra unchanged to its embed path, which the load check below
        // confirms.
        assertEquals("Ci7ytLjxb9c", started.getStringExtra("video"));

        Solution solution = Robolectric.buildActivity(Solution.class, started).setup().get();
        WebView video = solution.findViewById(R.id.video);
        assertEquals("https://www.youtube.com/embed/Ci7ytLjxb9c", shadowOf(video).getLastLoadedUrl());
    }

    @Test
    public void backSavesTheLevelAndJuniorContinuesIt() {
        MainActivity game = start(1);
        click(game, R.id.Next);
        game.onBackPressed();
        assertTrue(game.isFinishing());
        // With a default of 0, the check fails when nothing was saved instead of passing on a
        // default.
        int saved = game.getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE).getInt("key1", 0);
        assertEquals(2, saved);

        Intent home = shadowOf(game).getNextStartedActivity();
        assertEquals(Prelude.class.getName(), home.getComponent().getClassName());
        Prelude prelude = Robolectric.buildActivity(Prelude.class, home).setup().get();
        prelude.findViewById(R.id.Junior).performClick();
        Intent continued = shadowOf(prelude).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), continued.getComponent().getClassName());
        assertEquals(2, continued.getIntExtra("mode", 0));
    }

    @Test
    public void leavingTheGameReleasesItsSounds() {
        // The game is built with no mode extra and destroyed at once, yet both players must still
        // reach END.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity game = controller.get();
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(game.mp).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(game.mp_j).getState());
    }

    @Test
    public void developerLinkOpensItsPage() {
        MainActivity game = start(1);
        click(game, R.id.branetro);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://www.developer.example", started.getDataString());
    }

    @Test
    public void bannerReturnsAtTheNextLevelAndInterstitialShowsOnTheNinthNext() throws Exception {
        MainActivity game = start(1);
        View banner = game.findViewById(R.id.main_banner);
        // AdView calls onAdOpened only once it is loaded, so this hide also shows that set-up
        // loaded the banner.
        banner.performClick();
        assertEquals(View.INVISIBLE, banner.getVisibility());

        Field field = MainActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        InterstitialAd interstitial = (InterstitialAd) field.get(game);
        // InterstitialAd.loadAd makes the ad ready at once and show clears it, so isLoaded staying
        // true through eight Next presses means none of them showed it.
        for (int press = 1; press <= 8; press++) {
            click(game, R.id.Next);
            assertTrue(interstitial.isLoaded());
        }
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The ninth press shows the ad, which leaves it unloaded; on the tenth it is loaded again,
        // so it is not shown on each press after the ninth.
        click(game, R.id.Next);
        assertFalse(interstitial.isLoaded());
        click(game, R.id.Next);
        assertTrue(interstitial.isLoaded());
    }

    // The rules the moves rest on.

    @Test
    public void rabbitMayNotStepToAnAdjacentCell() {
        MainActivity game = start(1);
        // (3,3) is next to (3,2): a one-cell step, refused.
        drop(game, R.id.rabbit1, 3.5f, 3.5f);
        assertShownAt(game, R.id.rabbit1, 3, 2);
    }

    @Test
    public void rabbitMayNotJumpOverAnEmptyCell() {
        MainActivity game = start(1);
        // (1,2) is two cells away, but the cell between, (2,2), is empty.
        drop(game, R.id.rabbit1, 1.5f, 2.5f);
        assertShownAt(game, R.id.rabbit1, 3, 2);
    }

    @Test
    public void rabbitMayNotLandOnAnOccupiedCell() {
        MainActivity game = start(1);
        drop(game, R.id.rabbit1, 3.5f, 0.5f);
        // From (3,0), a mushroom occupies (1,0), so the landing is refused even though (2,0) is
        // filled.
        drop(game, R.id.rabbit1, 1.5f, 0.5f);
        assertShownAt(game, R.id.rabbit1, 3, 0);
    }

    @Test
    public void rabbitMayNotLeaveItsRowAndColumn() {
        MainActivity game = start(1);
        // (1,4) shares neither row 2 nor column 3 with the rabbit.
        drop(game, R.id.rabbit1, 1.5f, 4.5f);
        assertShownAt(game, R.id.rabbit1, 3, 2);
    }

    @Test
    public void foxMayNotSlideThroughAnOccupiedCell() {
        MainActivity game = start(13);
        // The fox is expected to stay at (3,1) because an occupied cell lies between it and column
        // 0.
        dropFox(game, R.id.fox1, 0, 1);
        assertShownAt(game, R.id.fox1, 3, 1);
    }

    @Test
    public void foxIgnoresADropOffItsRow() {
        MainActivity game = start(14);
        // Row 1 is not fox1's row 3, so it stays at (2,3).
        dropFox(game, R.id.fox1, 0, 1);
        assertShownAt(game, R.id.fox1, 2, 3);
    }

    @Test
    public void rotationMovesEachFoxToItsOtherEndAndSwapsItsType() {
        HandleMoving hm = new HandleMoving();
        hm.initData();
        // No activity is needed: initData and then setupData with true fill hm.fox directly.
        hm.setupData(true, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 10, 0, 1, 40, 0, 2);
        assertArrayEquals(new int[] {3, 3, 30}, hm.fox[0]);
        assertArrayEquals(new int[] {4, 1, 20}, hm.fox[1]);
    }

    @Test
    public void levelsStopAtSixtyAndOne() {
        MainActivity last = start(60);
        // Next on level 60 and Prev on level 1 leave the title as it was.
        click(last, R.id.Next);
        assertEquals("Level: 60", title(last));

        MainActivity first = start(1);
        click(first, R.id.Prev);
        assertEquals("Level: 1", title(first));
    }
}
