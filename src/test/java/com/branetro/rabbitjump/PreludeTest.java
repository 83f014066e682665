/*
 * Checks the home screen with Robolectric. Each test builds Prelude, clicks one view or presses
 * back, then reads the started intent and whether the activity is finishing. The update prompt
 * depends on the boolean "update" extra. start(true) adds that extra, and start(false) leaves it
 * out entirely.
 */
package com.branetro.rabbitjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreludeTest {

    private Prelude start(boolean update) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Prelude.class);
        // Leaving the extra out, rather than setting it false, means the hidden case covers an
        // intent with no extra at all.
        if (update) intent.putExtra("update", true);
        return Robolectric.buildActivity(Prelude.class, intent).setup().get();
    }

    @Test
    public void starterOpensTheGameAtLevelOne() {
        Prelude prelude = start(false);
        prelude.findViewById(R.id.Starter).performClick();

        Intent started = shadowOf(prelude).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Starter opens level 1, while Junior (checked in the game's tests) continues from the
        // saved level.
        assertEquals(1, started.getIntExtra("mode", 0));
        assertTrue(prelude.isFinishing());
    }

    @Test
    public void updatePromptShowsOnlyWhenAskedAndOpensTheStorePage() {
        // Without the extra the prompt is INVISIBLE, not GONE, so it still takes up its layout
        // space.
        assertEquals(View.INVISIBLE, start(false).findViewById(R.id.update).getVisibility());

        Prelude prelude = start(true);
        View update = prelude.findViewById(R.id.update);
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();

        Intent started = shadowOf(prelude).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.branetro.rabbit2", started.getDataString());
        // Opening the store page also finishes the home screen.
        assertTrue(prelude.isFinishing());
    }

    @Test
    public void studioLinkOpensItsPage() {
        Prelude prelude = start(false);
        prelude.findViewById(R.id.branetro).performClick();

        Intent started = shadowOf(prelude).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://www.studio.example", started.getDataString());
    }

    @Test
    public void backClosesTheHomeScreen() {
        Prelude prelude = start(false);
        prelude.onBackPressed();
        assertTrue(prelude.isFinishing());
    }

    @Test
    public void openedBannerIsHidden() {
        Prelude prelude = start(false);
        View banner = prelude.findViewById(R.id.prelude_banner);
        banner.performClick();
        // AdView calls onAdOpened only once it is loaded, so this hide also shows that set-up
        // loaded the banner.
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }
}
