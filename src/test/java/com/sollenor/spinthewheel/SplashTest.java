/*
 * Checks the splash screen's timing and teardown: with no stored login it fills its progress bar
 * and starts the login screen only once its 15 s are up, and when it is left early it starts
 * nothing and ends its sound player.
 */
package com.sollenor.spinthewheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ProgressBar;

import com.sollenor.spinthewheel.Activity.LoginActivity;
import com.sollenor.spinthewheel.Activity.SplashActivity;
import com.sollenor.spinthewheel.Application.YoDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class SplashTest extends AppTestBase {

    @Test
    public void withoutStoredLoginTheSplashFillsThenOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ProgressBar progress = splash.findViewById(R.id.progressBar1);
        waitFor(() -> progress.getProgress() > 0);
        assertTrue(text(splash.getWindow().getDecorView(), R.id.textView).endsWith(" %"));
        // At 14 s no activity has been started yet, and the following second brings the login
        // start, so the switch falls between 14 and 15 s.
        idle(14000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(1000);
        next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothingLaterAndReleasesItsTone() {
        YoDB.getPref().write("gsound", "", "ON");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(5000);
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // A tone that is still playing at destroy is released only when its 200 ms clip ends (see
        // playableSounds), so this idle also lets that release happen before the player's state is
        // read.
        idle(15000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertEquals(ShadowMediaPlayer.State.END, playerState(splash.get(), "mplayer"));
    }
}
