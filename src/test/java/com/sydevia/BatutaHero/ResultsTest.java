/*
 * Tests the results screen. The screen is opened with a score while the game track plays, as it
 * would be after a game. The tests check which sound the score earns, that the menu button stops
 * only that stream and restores the menu track, the share chooser's text, and the medal and
 * message at each score boundary.
 */
package com.sydevia.BatutaHero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

public class ResultsTest extends ScreenTest {

    /**
     * Starts the track-one music before opening results with the "points" extra.
     */
    ResultsActivity results(int points) {
        startHolders();
        MusicPlayer.playMusic(app, R.raw.dfx_track1);
        return start(ResultsActivity.class, new Intent(app, ResultsActivity.class).putExtra("points", points));
    }

    @Test
    public void menuStopsTheBooThatPlayedAndBringsTheMenuTrackBack() {
        ResultsActivity screen = results(999);
        // By 1 s, 999 points has earned the boo and not the applause.
        idle(1000);
        assertTrue(sounds().wasResourcePlayed(R.raw.fx_boo));
        assertFalse(sounds().wasResourcePlayed(R.raw.fx_applause));
        press(screen.findViewById(R.id.menuButton));
        // The stopped list holds exactly the boo's stream, so the menu stops that stream and
        // nothing else.
        assertEquals(Arrays.asList(sounds().streamOfRes.get(R.raw.fx_boo)), sounds().stopped);
        assertEquals(R.raw.dfx_main, track());
        assertTrue(music().isLooping());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void goodScoreGetsApplauseAfterTheMessageAndShareSendsTheScore() {
        ResultsActivity screen = results(2500);
        assertEquals("2500 points", ((TextView) screen.findViewById(R.id.points)).getText().toString());
        idle(1000);
        assertTrue(sounds().wasResourcePlayed(R.raw.fx_applause));
        assertFalse(sounds().wasResourcePlayed(R.raw.fx_boo));
        // Back is ignored on this screen.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        // ACTION_DOWN alone on share opens a chooser that wraps a plain-text send.
        touch(screen.findViewById(R.id.shareButton), MotionEvent.ACTION_DOWN);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(" 2500 "));
    }

    @Test
    public void medalAndMessageChangeAtTheBandEdges() {
        // Each row holds points, the medal image and the message string. 999 sits just below
        // bronze, and 1000, 2000 and 4000 are the lower edges of bronze, silver and gold.
        int[][] bands = {
            {999, R.raw.thumbdownmedal, R.string.nomedalMsg},
            {1000, R.raw.broncemedal, R.string.bronceMsg},
            {2000, R.raw.silvermedal, R.string.silverMsg},
            {4000, R.raw.goldmedal, R.string.goldMsg},
        };
        for (int[] band : bands) {
            ResultsActivity screen = results(band[0]);
            assertEquals(band[1], image(screen.findViewById(R.id.medal)));
            assertEquals(app.getString(band[2]),
                    ((TextView) screen.findViewById(R.id.randomGreat)).getText().toString());
        }
    }
}
