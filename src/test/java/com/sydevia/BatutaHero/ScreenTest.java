/*
 * Base class for the Robolectric tests, run with the RecordingSoundPool shadow. Before each test
 * it sets the application and a default 30-second duration for every media source. Its helpers
 * stand in for touches, presses and dialog answers, and advance the main looper's clock. They also
 * reach the static SoundManager pool and the MusicPlayer player by reflection.
 */
package com.sydevia.BatutaHero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** What the tests do in the device's place: media info, presses, time, and a look at the players. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingSoundPool.class)
public abstract class ScreenTest {
    Application app;

    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        // Every MediaPlayer source reports 30000 ms. A test can replace this provider before it
        // starts a screen, as GameTest does with 75000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    /** What SplashScreen sets up before any other screen runs. */
    void startHolders() {
        new SoundManager(app);
        new MusicPlayer();
    }

    static void idle(long millis) {
        // Advances the main looper's clock and runs the tasks that fall due, so delayed posts fire
        // without any real waiting. idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void touch(View view, int action) {
        // A single event at (0, 0) with time 0, delivered through the view's normal touch
        // dispatch.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    static void press(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The image that an ImageView shows now. */
    static int image(View view) {
        // Gives the resource id the current drawable was created from.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Presses a button of the dialog that the screen shows last. */
    static void answer(int button) {
        // Clicks the button on the most recently created AlertDialog, then runs the work that the
        // click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(0);
    }

    static RecordingSoundPool sounds() {
        // Because of the @Config shadows entry, the extracted shadow is a RecordingSoundPool.
        return Shadow.extract(ReflectionHelpers.getStaticField(SoundManager.class, "mSoundPool"));
    }

    static MediaPlayer music() {
        // The static player, which the tests expect to be null once the music has been released.
        return ReflectionHelpers.getStaticField(MusicPlayer.class, "mp");
    }

    static int track() {
        ShadowMediaPlayer player = Shadow.extract(music());
        return player.getSourceResId();
    }
}
