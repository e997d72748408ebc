/*
 * Exercises the home fragment against the test server. It checks that home shows the coins, cash,
 * rules and next play times the server holds, runs both countdowns down to 00:00, polls the online
 * endpoints, and that each button opens its screen. Further tests cover the how-to-play intents
 * with and without an app for the vnd.youtube scheme, and the sound switch with its stored gsound
 * preference. The last covers the lifecycle. A home left before its answers arrive must start no
 * polling timer and must release its players. A home kept on view gets new timers and plays music
 * again after the app comes back from the background. home and shown are the shared entry point,
 * waiting on both next-play texts, which fill in only after the server answers. details and count
 * read the server and the finished-request log, so expectations come from the source rather than
 * fixed numbers.
 */
package com.sollenor.spinthewheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sollenor.spinthewheel.Activity.SplashActivity;
import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.Fragment.AboutBKBFragment;
import com.sollenor.spinthewheel.Fragment.AboutDKBFragment;
import com.sollenor.spinthewheel.Fragment.BossKaBossFragment;
import com.sollenor.spinthewheel.Fragment.DasKaBossFragment;
import com.sollenor.spinthewheel.Fragment.InfoFragment;
import com.sollenor.spinthewheel.Fragment.PrivacyFragment;
import com.sollenor.spinthewheel.Utils.Urls;
import com.sollenor.spinthewheel.ui.Balance.BuyCoinFragment;
import com.sollenor.spinthewheel.ui.Balance.WithdrawalFragment;
import com.sollenor.spinthewheel.ui.home.HomeFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Home: the server's details, countdowns, polling, its buttons, the how-to-play videos, the sound switch. */
public class HomeTest extends AppTestBase {

    /** Logs a new user in and waits until home shows both games' details from the server. */
    private static DrawerActivity home(String email) {
        DrawerActivity activity = loginAs(email);
        // shown also asserts that home is the fragment on view, so a login that lands elsewhere
        // fails here.
        shown(activity);
        return activity;
    }

    /** Waits until the home screen on view shows both games' details and has run its delayed fetches. */
    private static void shown(DrawerActivity activity) {
        assertEquals(HomeFragment.class, currentFragment(activity).getClass());
        View home = currentFragment(activity).getView();
        // Both next-play texts come only from the server's details, so both being filled marks
        // both answers handled. The idle then lets home's delayed second fetch run.
        waitFor(() -> !text(home, R.id.tvBKBNextPlay).isEmpty() && !text(home, R.id.tvCBNextPlay).isEmpty());
        idle(500);
    }

    /** The data of a game's details as the server gives them to this user now. */
    private static JSONObject details(String game, String detailsPath) {
        // The details call needs the game id, so the game itself is fetched first.
        String gameId = call(game).optJSONObject("data").optString("game_id");
        return call(detailsPath, "user_id", YoDB.getPref().read("user_id", ""), "game_id", gameId).optJSONObject("data");
    }

    /** Seconds of "H:M:S" or "M:S". */
    private static int seconds(String time) {
        int s = 0;
        // Each part multiplies the total so far by 60 before adding. "1:02:03" gives (1*60+2)*60+3
        // = 3723, and "05:30" gives 5*60+30 = 330.
        for (String part : time.split(":")) s = s * 60 + Integer.parseInt(part);
        return s;
    }

    private static long count(List<String> requested, String url) {
        // Counts finished requests whose URL equals the given one exactly.
        return requested.stream().filter(url::equals).count();
    }

    private static int shownLeft(View home, int id) {
        return seconds(text(home, id));
    }

    @Test
    public void homeShowsTheServersDetailsCountsDownPollsAndItsButtonsOpenTheirScreens() {
        SERVER.setRoundSeconds(300); // fresh rounds of the usual length: none ends while times are compared
        String email = newUser("Hema", "");
        // Coins and cash are set on the server so the values home shows can be traced back to it.
        SERVER.setCoins(email, 345);
        SERVER.setCash(email, 67);
        List<String> requested = new CopyOnWriteArrayList<>();
        // The listener goes on before login so home's first fetches are counted. A
        // CopyOnWriteArrayList lets the waits stream the list while requests keep finishing.
        YoDB.getRequest().addRequestFinishedListener(request -> requested.add(request.getUrl()));
        DrawerActivity activity = loginAs(email);
        View home = currentFragment(activity).getView();
        // Home fetches both games twice (at once and shortly after); the countdowns restart on each.
        waitFor(() -> count(requested, Urls.GET_BKB_GAME_DETAILS) >= 2 && count(requested, Urls.GET_GAME_DETAILS_10KB) >= 2);
        assertEquals("345", text(home, R.id.tvCoin));
        // The details are read after home's own fetches, so they describe what the screen now
        // shows.
        JSONObject bkb = details("get_game_bkb", "get_bkb_game_details");
        JSONObject cb = details("get_game_10kb", "get_game_details_10kb");
        assertEquals("67", text(home, R.id.tvCash));
        assertEquals(bkb.optString("home_rules"), text(home, R.id.tvMsg1));
        assertTrue(home.findViewById(R.id.tvMsg1).isSelected()); // the marquee scrolls
        assertEquals(bkb.optString("next_play_time"), text(home, R.id.tvBKBNextPlay));
        assertEquals(cb.optString("next_play_time"), text(home, R.id.tvCBNextPlay));

        // Both countdowns run from the server's now to its to_time, tick down and end at 00:00.
        int bkbLeft = shownLeft(home, R.id.tvTimerBKBLeft), cbLeft = shownLeft(home, R.id.tvTimerCBLeft);
        // The expected time left is to_time minus the server's now, given as time for BKB and as
        // date_time for CB. For example, to_time 10:05:00 and time 10:00:00 give 300. Two seconds
        // of slack cover the delay between the answer and this read.
        int bkbGap = seconds(bkb.optString("to_time")) - seconds(bkb.optString("time"));
        int cbGap = seconds(cb.optString("to_time")) - seconds(cb.optString("date_time"));
        assertTrue(bkbLeft + " vs " + bkbGap, Math.abs(bkbLeft - bkbGap) <= 2);
        assertTrue(cbLeft + " vs " + cbGap, Math.abs(cbLeft - cbGap) <= 2);
        // After three idle seconds each shown value must be about three lower, within one second.
        idle(3000);
        assertTrue(bkbLeft + " then " + text(home, R.id.tvTimerBKBLeft), Math.abs(bkbLeft - 3 - shownLeft(home, R.id.tvTimerBKBLeft)) <= 1);
        assertTrue(cbLeft + " then " + text(home, R.id.tvTimerCBLeft), Math.abs(cbLeft - 3 - shownLeft(home, R.id.tvTimerCBLeft)) <= 1);

        // Online polling of both games: at once, then every 10 s.
        waitFor(() -> count(requested, Urls.ONLINE_PLAYER2) >= 3 && count(requested, Urls.ONLINE_USER_CHOTA_BOSS) >= 3);

        // Idling for the larger time left runs both countdowns out; they must stop at 00:00.
        idle(Math.max(bkbLeft, cbLeft) * 1000L);
        assertEquals("00:00", text(home, R.id.tvTimerBKBLeft));
        assertEquals("00:00", text(home, R.id.tvTimerCBLeft));

        // Each pair is a home view and the fragment a tap on it opens. After every tap the drawer
        // goes back home, and shown waits for the new home to load.
        Object[][] buttons = {{R.id.tvCoin, BuyCoinFragment.class}, {R.id.llCash, WithdrawalFragment.class},
                {R.id.btPlayBKB, BossKaBossFragment.class}, {R.id.btPlayDKB, DasKaBossFragment.class},
                {R.id.btAboutGameBKB, AboutBKBFragment.class}, {R.id.btAboutGameDKB, AboutDKBFragment.class},
                {R.id.btInfo, InfoFragment.class}, {R.id.btPPolicy, PrivacyFragment.class}};
        for (Object[] button : buttons) {
            // The view is looked up again each time because home is built anew after every return.
            click(currentFragment(activity).getView(), (Integer) button[0]);
            idle(100);
            assertEquals(button[1], currentFragment(activity).getClass());
            openDrawerItem(activity, R.id.nav_home);
            shown(activity);
        }
    }

    @Test
    public void howToPlayOpensEachGamesVideoInTheYouTubeAppOrElseOnTheWeb() throws Exception {
        DrawerActivity activity = home(newUser("Vidya", ""));
        // Both video ids come from the BKB details: bkb_link for the BKB button and cb_link for
        // the CB one.
        JSONObject links = details("get_game_bkb", "get_bkb_game_details");
        String bkbLink = links.optString("bkb_link"), cbLink = links.optString("cb_link");
        View home = currentFragment(activity).getView();
        click(home, R.id.btHowPlayBKB);
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // next start.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("vnd.youtube:" + bkbLink, video.getDataString());
        click(home, R.id.btHowPlayDKB);
        assertEquals("vnd.youtube:" + cbLink, shadowOf(activity).getNextStartedActivity().getDataString());

        // Without the YouTube app the video opens in whatever handles web pages.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        // The added activity's filter takes ACTION_VIEW with an http scheme in the default
        // category, so it can take only the web fallback.
        packages.addIntentFilterForActivity(browser, web);
        click(home, R.id.btHowPlayDKB);
        assertEquals("http://www.youtube.com/watch?v=" + cbLink, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** The switch, the volume icon and the switch's thumb colour show the sound on or off. */
    private static void assertSound(DrawerActivity activity, boolean on) {
        View home = currentFragment(activity).getView();
        Switch sound = home.findViewById(R.id.switchSound);
        ImageView volume = home.findViewById(R.id.ivVolume);
        assertEquals(on, sound.isChecked());
        // getCreatedFromResId tells which drawable resource the icon was set from.
        assertEquals(on ? R.drawable.ic_volume_up : R.drawable.ic_volume_off,
                shadowOf(volume.getDrawable()).getCreatedFromResId());
        // A switch with no thumb tint reads as 0, so the check fails on a value instead of a
        // NullPointerException.
        assertEquals(ContextCompat.getColor(activity, on ? R.color.green : R.color.orange),
                sound.getThumbTintList() == null ? 0 : sound.getThumbTintList().getDefaultColor());
    }

    @Test
    public void theSoundSwitchStoresItsSettingShowsItsIconAndKeepsItWhenHomeReopens() {
        DrawerActivity activity = home(newUser("Sonu", ""));
        // A new user starts with the sound off, and one tap stores ON under gsound.
        assertSound(activity, false);
        click(currentFragment(activity).getView(), R.id.switchSound);
        assertEquals("ON", YoDB.getPref().read("gsound", ""));
        assertSound(activity, true);
        // Leaving and reopening builds a new home, so what it shows afterwards must come from the
        // stored setting.
        leaveAndReopenHome(activity);
        assertSound(activity, true);

        click(currentFragment(activity).getView(), R.id.switchSound);
        assertEquals("OFF", YoDB.getPref().read("gsound", ""));
        assertSound(activity, false);
        leaveAndReopenHome(activity);
        assertSound(activity, false);
    }

    private static void leaveAndReopenHome(DrawerActivity activity) {
        // Opening About Us takes home off screen; nav_home then brings a new home back, and shown
        // waits for it.
        openDrawerItem(activity, R.id.nav_about_us);
        openDrawerItem(activity, R.id.nav_home);
        shown(activity);
    }

    /**
     * Reads a private field declared on the object's own class by reflection, so inherited fields
     * are not found. A missing field fails the test as an AssertionError.
     */
    private static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void homeLeftBeforeItsAnswersStartsNoPollingFreesItsSoundsAndAfterTheBackgroundPollsAndPlaysAgain() {
        // Sound and credentials are stored before the splash runs. The splash logs in on its own
        // and starts DrawerActivity, whose intent is caught below.
        YoDB.getPref().write("gsound", "", "ON");
        YoDB.getPref().write("email_id", "", newUser("Ravi", ""));
        YoDB.getPref().write("password", "", "secret1");
        Intent[] started = new Intent[1];
        SplashActivity splash = launch();
        // Robolectric does not create started activities by itself, so the drawer is built from
        // the caught intent inside the lock.
        waitFor(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
        ActivityController<DrawerActivity> app;
        Fragment left;
        View leftView;
        synchronized (SERVER) { // a slow server: home's answers come only after it was left
            // setup takes the activity through create, start and resume while every answer is held
            // back.
            app = Robolectric.buildActivity(DrawerActivity.class, started[0]).setup();
            left = currentFragment(app.get());
            leftView = left.getView();
            click(leftView, R.id.tvCoin); // to Buy Coins
            idle(600); // home's delayed fetches too
        }
        // No polling Timer may start for home when its answers come.
        waitFor(() -> !text(leftView, R.id.tvBKBNextPlay).isEmpty() && !text(leftView, R.id.tvCBNextPlay).isEmpty());
        // These fields hold home's polling timers; null means the late answers started none for
        // the home that was left.
        assertNull(field(left, "HometimerBKB"));
        assertNull(field(left, "HometimerCB"));
        // The idle lets the releases run; each of the left home's three players must then be in
        // END.
        idle(300);
        for (String player : new String[] {"mplayer", "mplayerMusic", "mplayerPlay"}) {
            assertEquals(player, State.END, playerState(left, player));
        }

        openDrawerItem(app.get(), R.id.nav_home);
        shown(app.get());
        Fragment home = currentFragment(app.get());
        // A home that stays on view creates both timers once its answers arrive.
        waitFor(() -> field(home, "HometimerBKB") != null && field(home, "HometimerCB") != null);
        Object bkb = field(home, "HometimerBKB"), cb = field(home, "HometimerCB");
        // EMULATE makes the shadow player enforce MediaPlayer's state rules instead of ignoring
        // calls made in a wrong state.
        shadowOf((MediaPlayer) field(home, "mplayerMusic")).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        app.pause().stop().restart().resume(); // the app to the background and back
        // Back in the foreground the music must be playing again.
        assertEquals(State.STARTED, playerState(home, "mplayerMusic"));
        // New timer objects show polling was started again after the stop rather than kept from
        // before.
        waitFor(() -> field(home, "HometimerBKB") != bkb && field(home, "HometimerCB") != cb);
    }
}
