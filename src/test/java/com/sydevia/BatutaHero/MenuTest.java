package com.sydevia.BatutaHero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.ViewFlipper;

import java.lang.reflect.Field;

import org.junit.Test;

public class MenuTest extends ScreenTest {

    @Test
    public void launcherShowsSplashThenHome() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreen splash = start(SplashScreen.class, launch);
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
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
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
        press(instructions.findViewById(R.id.tickButton));
        assertEquals(1, pages.getDisplayedChild());
        assertFalse(instructions.isFinishing());
        press(instructions.findViewById(R.id.tickButton));
        assertTrue(instructions.isFinishing());
    }
}
