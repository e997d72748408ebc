package com.sollenor.spinthewheel;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ProgressBar;

import com.sollenor.spinthewheel.Activity.LoginActivity;
import com.sollenor.spinthewheel.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTestBase {

    @Test
    public void withoutStoredLoginTheSplashFillsThenOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ProgressBar progress = splash.findViewById(R.id.progressBar1);
        waitFor(() -> progress.getProgress() > 0);
        assertTrue(text(splash.getWindow().getDecorView(), R.id.textView).endsWith(" %"));
        idle(14000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(1000);
        next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }
}
