package com.sydevia.BatutaHero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;

public class ResultsTest extends ScreenTest {

    ResultsActivity results(int points) {
        startHolders();
        MusicPlayer.playMusic(app, R.raw.dfx_track1);
        return start(ResultsActivity.class, new Intent(app, ResultsActivity.class).putExtra("points", points));
    }

    @Test
    public void menuStopsTheBooThatPlayedAndBringsTheMenuTrackBack() {
        ResultsActivity screen = results(999);
        idle(1000);
        assertTrue(sounds().wasResourcePlayed(R.raw.fx_boo));
        assertFalse(sounds().wasResourcePlayed(R.raw.fx_applause));
        press(screen.findViewById(R.id.menuButton));
        assertEquals(Arrays.asList(sounds().streamOfRes.get(R.raw.fx_boo)), sounds().stopped);
        assertEquals(R.raw.dfx_main, track());
        assertTrue(music().isLooping());
        assertTrue(screen.isFinishing());
    }
}
