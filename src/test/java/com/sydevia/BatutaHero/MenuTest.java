/*
 * Robolectric tests for launch and the home screen. They cover the splash timing and sound, and
 * check that every R field resolves to a packaged resource with the same type and name. They also
 * cover the instructions pager, the start button, the quit dialog and the background music
 * service. Most tests first call startHolders, which builds the sound and music holders the way
 * the splash does.
 */
package com.sydevia.BatutaHero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MenuTest extends ScreenTest {

    @Test
    public void launcherShowsSplashThenHome() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreen splash = start(SplashScreen.class, launch);
        // By 2 s the splash sound has played. By 7 s the home screen has been started and the
        // splash is finishing.
        idle(2000);
        assertTrue(sounds().wasResourcePlayed(R.raw.fx_rdevsplash));
        idle(5000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BatutaHeroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void everyFieldOfRNamesItsPackagedResource() throws Exception {
        Resources res = app.getResources();
        // Walks each nested class of R and each of its public fields. The resource type must equal
        // the nested class's simple name, and the entry name must equal the field's name.
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // getInt(null) works because R's fields are static.
                int id = field.getInt(null);
                assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
                assertEquals(field.getName(), res.getResourceEntryName(id));
            }
        }
    }

    @Test
    public void instructionsPageOnAndCloseOnTheLastTick() {
        startHolders();
        BatutaHeroActivity home = start(BatutaHeroActivity.class, new Intent());
        press(home.findViewById(R.id.instrButton));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(InstructionsActivity.class.getName(), next.getComponent().getClassName());
        InstructionsActivity instructions = start(InstructionsActivity.class, next);
        ViewFlipper pages = instructions.findViewById(R.id.viewFlipper);
        // The first tick shows page index 1 and the second tick finishes the activity, so this
        // flipper holds two pages.
        press(instructions.findViewById(R.id.tickButton));
        assertEquals(1, pages.getDisplayedChild());
        assertFalse(instructions.isFinishing());
        press(instructions.findViewById(R.id.tickButton));
        assertTrue(instructions.isFinishing());
    }

    @Test
    public void homeLoopsTheMenuTrackAndStartOpensThePicker() {
        startHolders();
        BatutaHeroActivity home = start(BatutaHeroActivity.class, new Intent());
        assertEquals(R.raw.dfx_main, track());
        assertTrue(music().isLooping());
        View startButton = home.findViewById(R.id.startButton);
        // ACTION_DOWN only plays the toc and swaps in the pressed image. The picker starts on
        // ACTION_UP.
        touch(startButton, MotionEvent.ACTION_DOWN);
        assertTrue(sounds().wasResourcePlayed(R.raw.fx_toc));
        assertEquals(R.drawable.start_btn_pulsed, image(startButton));
        assertNull(shadowOf(home).peekNextStartedActivity());
        touch(startButton, MotionEvent.ACTION_UP);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectMusicActivity.class.getName(), next.getComponent().getClassName());
        // The flags are masked, so other flags may also be set on the intent.
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, next.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    @Test
    public void backAsksBeforeQuittingAndYesReleasesTheMusic() {
        startHolders();
        ActivityController<BatutaHeroActivity> controller =
                Robolectric.buildActivity(BatutaHeroActivity.class).setup();
        BatutaHeroActivity home = controller.get();
        // Back opens a quit dialog. "No" keeps the screen and its music running, and "yes"
        // finishes the screen.
        home.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());
        assertTrue(music().isPlaying());
        home.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
        controller.destroy();
        // Once destroyed, the static player reads as null, which means it was released.
        assertNull(music());
    }

    @Test
    public void registeredServiceLoopsTheMenuTrackAtHalfVolume() throws Exception {
        startHolders();
        ComponentName service = new ComponentName(app, MainMusicService.class);
        // getServiceInfo throws NameNotFoundException when the service is not declared in the
        // manifest, so this line checks that it is registered.
        app.getPackageManager().getServiceInfo(service, 0);
        ServiceController<MainMusicService> controller = Robolectric.buildService(MainMusicService.class).create();
        assertEquals(R.raw.dfx_main, track());
        assertTrue(music().isLooping() && music().isPlaying());
        ShadowMediaPlayer player = Shadow.extract(music());
        // Both channels must be exactly 0.5, since the tolerance is zero.
        assertEquals(0.5f, player.getLeftVolume(), 0f);
        assertEquals(0.5f, player.getRightVolume(), 0f);
        controller.destroy();
        assertNull(music());
    }
}
