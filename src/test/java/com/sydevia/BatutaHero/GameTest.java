/*
 * Robolectric tests of the play screen and its accelerometer scoring. startGame presses Play on
 * the music picker and builds PlayingActivity from the intent the picker started. It then advances
 * the main looper past the countdown and polls the accelerometer's ready flag. The tests feed fake
 * accelerometer readings through the shadow sensor manager. They check points, background colour,
 * vibration, timer text, the menu dialog and the hand-off to the results screen.
 */
package com.sydevia.BatutaHero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

public class GameTest extends ScreenTest {
    /**
     * The background colour expected on the instructions layout after a scored stroke.
     */
    static final int LIGHT_BLUE = Color.argb(255, 128, 192, 255);
    final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    @Before
    public void addAccelerometer() {
        // Registered before each test so that the listeners the game adds can receive the readings
        // that move sends.
        sensors().addSensor(accelerometer);
    }

    ShadowSensorManager sensors() {
        return shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    }

    Vibrator vibrator() {
        return (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Delivers one reading synchronously, on the test thread, to every listener registered for
     * this accelerometer.
     */
    void move(float x, float y, float z) {
        sensors().sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, z}).build());
    }

    /**
     * Expects a ColorDrawable background; any other drawable fails the cast.
     */
    static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** From the picker's Play through the 3-2-1, until the track and the scoring have started. */
    ActivityController<PlayingActivity> startGame() throws InterruptedException {
        startHolders();
        SelectMusicActivity picker = start(SelectMusicActivity.class, new Intent());
        // The same 2.5 s that PickerTest waits before the Play button is visible.
        idle(2500);
        press(picker.findViewById(R.id.playButton));
        // Lets the picker's fade finish and start the game.
        idle(1000);
        // Clears the sounds played so far, so the count of tocs below covers only the countdown.
        sounds().clearPlayed();
        ActivityController<PlayingActivity> game =
                Robolectric.buildActivity(PlayingActivity.class, shadowOf(picker).getNextStartedActivity()).setup();
        // Eight seconds of looper time covers the 3-2-1 countdown.
        idle(8000);
        RAccelerometer ra = ReflectionHelpers.getField(game.get(), "ra");
        // Reads the ready flag by reflection and checks it up to 100 times, 50 ms apart, which is
        // about 5 s. If the flag never turns true, the test goes on and the later assertions fail.
        for (int i = 0; i < 100 && !(Boolean) ReflectionHelpers.getField(ra, "isReady"); i++) {
            Thread.sleep(50);
        }
        // Runs any tasks that were posted while the loop slept.
        idle(0);
        return game;
    }

    @Test
    public void countdownThenTrackTimerAndScoringUntilResults() throws Exception {
        PlayingActivity game = startGame().get();
        // One toc for each of 3, 2 and 1.
        assertEquals(3, sounds().getResourcePlaybacks(R.raw.fx_toc).size());
        assertEquals(View.GONE, game.findViewById(R.id.numberOne).getVisibility());
        TextView countDown = game.findViewById(R.id.countDown);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        // Shows 0:30 because ScreenTest gives every media source a 30000 ms duration.
        assertEquals("0:30", countDown.getText().toString());
        assertEquals(R.raw.dfx_track1, track());
        assertTrue(music().isPlaying());

        // A reading with y at 9, followed by one with y at 3 and z at -1, is the stroke that
        // scores. It vibrates with pattern {0, 200, 500} and turns the layout light blue.
        move(0, 9, 0);
        move(0, 3, -1);
        assertArrayEquals(new long[] {0, 200, 500}, shadowOf(vibrator()).getPattern());
        assertEquals(LIGHT_BLUE, background(game.findViewById(R.id.instrLayout)));

        // 31 s runs past the end of the 30 s track, and the game then hands off to the results
        // screen.
        idle(31000);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), next.getComponent().getClassName());
        // The 100 points come from the single stroke above.
        assertEquals(100, next.getIntExtra("points", -1));
        assertTrue(game.isFinishing());
    }

    @Test
    public void menuDialogNoGoesOnYesLeavesAndBackDoesNothing() throws Exception {
        ActivityController<PlayingActivity> controller = startGame();
        PlayingActivity game = controller.get();
        // Back is ignored during play.
        game.onBackPressed();
        assertFalse(game.isFinishing());
        press(game.findViewById(R.id.menuButton));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        // After "no", the accelerometer listener is still registered, so play continues.
        assertFalse(sensors().getListeners().isEmpty());
        press(game.findViewById(R.id.menuButton));
        answer(DialogInterface.BUTTON_POSITIVE);
        // After "yes", the vibration is cancelled, the listener is removed and the screen
        // finishes.
        assertTrue(shadowOf(vibrator()).isCancelled());
        assertTrue(sensors().getListeners().isEmpty());
        assertTrue(game.isFinishing());
        // After destroy, the menu track plays again. Five more seconds leave the timer text
        // unchanged, so the countdown has stopped.
        controller.destroy();
        assertEquals(R.raw.dfx_main, track());
        assertTrue(music().isPlaying());
        TextView countDown = game.findViewById(R.id.countDown);
        String shown = countDown.getText().toString();
        idle(5000);
        assertEquals(shown, countDown.getText().toString());
    }

    @Test
    public void timerShowsMinutesAndTwoDigitSeconds() throws Exception {
        // A 75000 ms track shows 1:15. After 15 s it shows 1:00, and after 70 s in all it shows
        // 0:05, with the seconds padded to two digits.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(75000, 0));
        TextView countDown = startGame().get().findViewById(R.id.countDown);
        assertEquals("1:15", countDown.getText().toString());
        idle(15000);
        assertEquals("1:00", countDown.getText().toString());
        idle(55000);
        assertEquals("0:05", countDown.getText().toString());
    }

    @Test
    public void accelerometerScoresStrokesOtherMovesAndStillness() throws Exception {
        // Builds RAccelerometer directly on a bare layout, without a game screen.
        RelativeLayout screen = new RelativeLayout(app);
        RAccelerometer ra = new RAccelerometer(app);
        ra.setLayout(screen);
        // Readings before setReady(true) score nothing.
        move(0, 30, -1);
        assertEquals(0, ra.getPoints());
        ra.setReady(true);
        move(0, 9, 0);
        assertEquals(0, ra.getPoints());
        assertNull(screen.getBackground());

        // Traced scores: the stroke gives 100 and light blue, and the z = 1 reading adds 5 and
        // turns the layout black.
        move(0, 3, -1);
        assertEquals(100, ra.getPoints());
        assertEquals(LIGHT_BLUE, background(screen));
        move(0, 9, 1);
        assertEquals(105, ra.getPoints());
        assertEquals(Color.BLACK, background(screen));

        // Repeated (1, 10.5, 0) readings take the score 105 → 60, then 65. After real sleeps of
        // just over a second they take it to 20 and then 0, not -25. A (1, 5, 0) reading then
        // brings it to 100.
        move(1, 10.5f, 0);
        assertEquals(60, ra.getPoints());
        move(1, 10.5f, 0);
        assertEquals(65, ra.getPoints());
        Thread.sleep(1001);
        move(1, 10.5f, 0);
        assertEquals(20, ra.getPoints());
        Thread.sleep(1001);
        move(1, 10.5f, 0);
        assertEquals(0, ra.getPoints());
        move(1, 5, 0);
        assertEquals(100, ra.getPoints());
    }
}
