package com.sollenor.spinthewheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import com.sollenor.spinthewheel.Activity.SplashActivity;
import com.sollenor.spinthewheel.Application.YoDB;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.GameServer;

/** Runs the app under Robolectric against the server stand-in, started once for all tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final GameServer SERVER = startServer();
    private static final AtomicInteger USERS = new AtomicInteger();
    /** The controller of the activity that next() started last, to stop and restart it as the system does. */
    protected static ActivityController<? extends Activity> started;

    private static GameServer startServer() {
        try {
            GameServer server = GameServer.start(0);
            System.setProperty("spinthewheel.server", "http://localhost:" + server.port() + "/");
            return server;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Before
    public void playableSounds() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** Lets the main looper run, with its clock, until the condition holds (at most 20 s). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            sleep(20);
        }
    }

    /** The state of the sound player that {@code owner} keeps in the named field. */
    protected static ShadowMediaPlayer.State playerState(Object owner, String field) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return shadowOf((android.media.MediaPlayer) f.get(owner)).getState();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the activity that {@code from} starts and runs it, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        started = Robolectric.buildActivity(expected, intent[0]).setup();
        return (T) started.get();
    }

    /** Starts the launcher and lets the splash run its 15 s. */
    protected static SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(15000);
        return splash;
    }

    /** Registers a new user on the server stand-in and returns its e-mail; the password is "secret1". */
    protected static String newUser(String name, String referralCode) {
        int n = USERS.incrementAndGet();
        String email = name.toLowerCase() + n + "x" + System.nanoTime() % 100000 + "@test.com";
        JSONObject answer = call("register", "user_name", name, "email_id", email, "password", "secret1",
                "mobile", String.valueOf(9000000000L + System.nanoTime() % 999999999L), "refferal_code", referralCode);
        assertEquals(answer.toString(), "true", answer.optString("status"));
        return email;
    }

    /** Logs a user in through the app's start: stored credentials, splash, auto-login, home. */
    protected static DrawerActivity loginAs(String email) {
        YoDB.getPref().write("email_id", "", email);
        YoDB.getPref().write("password", "", "secret1");
        return next(launch(), DrawerActivity.class);
    }

    protected static Fragment currentFragment(DrawerActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertNotNull(host);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The latest toast's text, for plain toasts and for the app's custom toasts alike. */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View custom = toast.getView();
        TextView message = custom == null ? null : custom.findViewById(R.id.tvTost_msg);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Taps an item of the navigation drawer, as a user does. */
    protected static Fragment openDrawerItem(DrawerActivity activity, int itemId) {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(itemId, 0);
        idle(100);
        return currentFragment(activity);
    }

    /** Calls the server stand-in directly, with form parameters given as name, value pairs. */
    protected static JSONObject call(String path, String... params) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    "http://localhost:" + SERVER.port() + "/" + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
