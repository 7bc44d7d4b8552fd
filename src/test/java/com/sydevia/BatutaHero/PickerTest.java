/*
 * Tests the music picker. After the curtains open, the picker shows the flipper and Play and loops
 * track one. Flings switch tracks only when they are both long and fast. Play clicks, fades the
 * music and starts the game with the selected track. Swipes go through dispatchTouchEvent, so the
 * picker's own velocity handling is exercised.
 */
package com.sydevia.BatutaHero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PickerTest extends ScreenTest {

    /**
     * Builds a one-pointer event at y = 300, with a down time of 0 and the given event time and x.
     */
    static MotionEvent at(int action, long millis, float x) {
        return MotionEvent.obtain(0, millis, action, x, 300, 0);
    }

    /** A horizontal swipe from x0 to x1 in 40 ms. */
    static void swipe(SelectMusicActivity picker, float x0, float x1) {
        // Sends a down at x0, then three moves and an up at quarter steps 10 ms apart. For 400 →
        // 100 the points are 325, 250, 175 and 100, at 10 to 40 ms.
        picker.dispatchTouchEvent(at(MotionEvent.ACTION_DOWN, 0, x0));
        for (int i = 1; i <= 4; i++) {
            int action = i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            picker.dispatchTouchEvent(at(action, 10 * i, x0 + (x1 - x0) * i / 4));
        }
    }

    @Test
    public void curtainsOpenOnTrackOneAndLongFastFlingsSwitchTracks() {
        startHolders();
        ActivityController<SelectMusicActivity> controller =
                Robolectric.buildActivity(SelectMusicActivity.class).setup();
        SelectMusicActivity picker = controller.get();
        ViewFlipper flipper = picker.findViewById(R.id.flipper);
        idle(2500);
        assertEquals(View.GONE, picker.findViewById(R.id.courtainLayout).getVisibility());
        assertEquals(View.VISIBLE, flipper.getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.playButton).getVisibility());
        assertEquals(R.raw.dfx_track1, track());
        assertTrue(music().isLooping());

        MotionEvent down = at(MotionEvent.ACTION_DOWN, 0, 400);
        // A fast but short fling of 100 px at 5000, and a long but slow fling of 300 px at 100,
        // both leave track one and page 0 in place.
        picker.onFling(down, at(MotionEvent.ACTION_UP, 40, 300), 5000, 0);
        picker.onFling(down, at(MotionEvent.ACTION_UP, 40, 100), 100, 0);
        assertEquals(R.raw.dfx_track1, track());
        assertEquals(0, flipper.getDisplayedChild());

        // 300 px in 40 ms switches to page 1, whose track is the menu track. The reverse swipe
        // returns to page 0 and track one.
        swipe(picker, 400, 100);
        assertEquals(R.raw.dfx_main, track());
        assertEquals(1, flipper.getDisplayedChild());
        swipe(picker, 100, 400);
        assertEquals(R.raw.dfx_track1, track());
        assertEquals(0, flipper.getDisplayedChild());

        // Leaving the picker brings the menu track back, and it is playing.
        picker.onBackPressed();
        controller.destroy();
        assertEquals(R.raw.dfx_main, track());
        assertTrue(music().isPlaying());
    }

    @Test
    public void playTicksFadesAndStartsTheGameWithTheSelectedTrack() {
        startHolders();
        SelectMusicActivity picker = start(SelectMusicActivity.class, new Intent());
        idle(2500);
        View play = picker.findViewById(R.id.playButton);
        touch(play, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.play_btn_pulsed, image(play));
        touch(play, MotionEvent.ACTION_UP);
        assertTrue(sounds().wasResourcePlayed(R.raw.fx_toc));
        // After 1 s the music has faded to a stop. The game has been started with extra "music" =
        // 1, and the picker is finishing.
        idle(1000);
        assertFalse(music().isPlaying());
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(PlayingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("music", -1));
        assertTrue(picker.isFinishing());
    }
}
