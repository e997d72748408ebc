/*
 * Drives the Chota Boss game end to end: a 20-coin entry buys 10 chances, each spent by opening
 * one of three gift boxes, which draws a coloured ball, and the rounds feed per-colour standings,
 * prizes, cash and winnings. playCb opens the game from Home, payDialog and pay buy the entry, and
 * openAll spends all ten chances while counting what each box drew. rivalPlays and userId act only
 * through the server's HTTP API, so a rival shows up only in the standings. nextRound ends the
 * server's round and advances the screen's clock past its countdown, so a test can play several
 * rounds in a row.
 */
package com.sollenor.spinthewheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.Fragment.AboutDKBFragment;
import com.sollenor.spinthewheel.Fragment.DasKaBossFragment;
import com.sollenor.spinthewheel.ui.Balance.BuyCoinFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.Arrays;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ChotaBossTest extends AppTestBase {

    /**
     * The images a box can show once opened: index 0 to 2 are red, yellow and blue, matching
     * COUNTS, LISTS, EMPTY and COLOURS, and index 3 is a fourth outcome that has no counter.
     */
    private static final int[] BALLS = {R.drawable.red_ball2, R.drawable.yellowball2, R.drawable.blue_ball2, R.drawable.bkb_imo};
    private static final int[] COUNTS = {R.id.tvBallRed, R.id.tvBallYellow, R.id.tvBallBlue};
    private static final int[] LISTS = {R.id.rvDKBResultRed, R.id.rvDKBResultYellow, R.id.rvDKBResultBlue};
    private static final int[] EMPTY = {R.id.tvResultNotFoundRed, R.id.tvResultNotFoundYellow, R.id.tvResultNotFoundBlue};
    private static final String[] COLOURS = {"red", "yellow", "blue"};

    /** Taps Play CB on Home and waits for the round's details on the game screen. */
    private static View playCb(DrawerActivity activity, String wallet) {
        // Lets Home finish its delayed loading so the Play button's handler has data to work with.
        idle(1000);
        click(currentFragment(activity).getView(), R.id.btPlayDKB);
        idle(100);
        assertTrue(currentFragment(activity) instanceof DasKaBossFragment);
        View v = currentFragment(activity).getView();
        // The wallet must show the expected coins and the round time must be non-empty before the
        // screen counts as loaded.
        waitFor(() -> text(v, R.id.tvWallet).equals(wallet) && !text(v, R.id.tvDKBGameTime).isEmpty());
        return v;
    }

    /** Taps a gift box until a new pay dialog opens (a finished round answers with a toast) and returns it. */
    private static View payDialog(View v) {
        Dialog old = latestDialog();
        // The box is tapped again on each check because a tap while the round is not ready only
        // gives a toast; the wait ends when a dialog other than the earlier one is showing.
        waitFor(() -> {
            click(v, R.id.iv1stbox);
            return latestDialog() != old && latestDialog().isShowing();
        });
        return latestDialog().getWindow().getDecorView();
    }

    private static void pay(View v) {
        click(payDialog(v), R.id.btOk);
        // A paid entry gives exactly 10 chances.
        waitFor(() -> text(v, R.id.tvChance).equals("10"));
    }

    /** Ends the running round on the server and lets the screen's countdown run out. */
    private static void nextRound(View v) {
        SERVER.setRoundSeconds(300);
        // The timer reads "m:ss"; "4:58" gives (4*60 + 58 + 2) * 1000 = 300000 ms of idling, two
        // seconds past the countdown's end.
        String[] left = text(v, R.id.tvTimerDKB).split(":");
        idle((Integer.parseInt(left[0]) * 60 + Integer.parseInt(left[1]) + 2) * 1000L);
        waitFor(() -> !text(v, R.id.tvTimerDKB).equals("00:00"));
    }

    /** Opens boxes until no chance is left; each shows the ball the app drew and counts it (also per box in seen). */
    private static int[] openAll(View v, int[][] seen) {
        // Four counters, the last for the outcome that has no on-screen count.
        int[] counts = new int[4];
        int[] boxes = {R.id.iv1stbox, R.id.iv2ndbox, R.id.iv3rdbox};
        // left is the chance count expected after each opening, 9 down to 0; left % 3 cycles the
        // boxes as first, third, second.
        for (int left = 9; left >= 0; left--) {
            ImageView box = v.findViewById(boxes[left % 3]);
            box.performClick();
            // Right after the tap the box shows the drawn ball, and the custom toast's ivCollected
            // image must show the same one.
            int drawn = shadowOf(box.getDrawable()).getCreatedFromResId();
            ImageView shown = ShadowToast.getLatestToast().getView().findViewById(R.id.ivCollected);
            assertEquals(drawn, shadowOf(shown.getDrawable()).getCreatedFromResId());
            int colour = 0;
            while (BALLS[colour] != drawn) colour++;
            counts[colour]++;
            seen[left % 3][colour]++;
            String chances = String.valueOf(left);
            waitFor(() -> text(v, R.id.tvChance).equals(chances));
            for (int c = 0; c < 3; c++) assertEquals(String.valueOf(counts[c]), text(v, COUNTS[c]));
            // After a second the box is closed again and shows the gift image.
            idle(1000);
            assertEquals(R.drawable.gift2, shadowOf(box.getDrawable()).getCreatedFromResId());
        }
        // With no chances left, any box answers with a toast.
        click(v, R.id.iv2ndbox);
        assertEquals("you don't have any chances", latestToast());
        return counts;
    }

    private static String userId(String email) {
        try {
            return call("login", "email_id", email, "password", "secret1", "version", "9")
                    .getJSONObject("user_details").getString("user_id");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Another player pays this round's entry on the server and opens boxes of the colours given. */
    private static void rivalPlays(String id, String... colours) throws Exception {
        // The rival pays the 20-coin entry for the current game and then reports one drawn colour
        // per argument; those replies are not checked.
        String game = call("get_game_10kb").getJSONObject("data").getString("game_id");
        assertEquals("success", call("chota_boss_start_game", "user_id", id, "game_id", game, "amount", "20").getString("status"));
        for (String colour : colours) call("game_color_position", "user_id", id, "game_id", game, "color", colour);
    }

    /** A colour's standing as shown: "position. name count" rows with (trophy) and own row [white]. */
    private static String standing(View v, int colour) {
        // The "not found" text takes the place of the list when the colour has no entries.
        if (v.findViewById(EMPTY[colour]).getVisibility() == View.VISIBLE) return "not found";
        RecyclerView list = v.findViewById(LISTS[colour]);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tvName);
            // Each row becomes name text, count, then the markers, e.g. "1. Dev 3 (trophy)
            // [white];"; the name text already carries the position number.
            s.append(text(row, R.id.tvName)).append(' ').append(text(row, R.id.tvBall))
                    .append(row.findViewById(R.id.IvTrophy).getVisibility() == View.VISIBLE ? " (trophy)" : "")
                    .append(name.getCurrentTextColor() == 0xFFFFFFFF ? " [white]" : "").append(';');
        }
        return s.toString();
    }

    @Test
    public void payingTheEntryTakesThePriceAndGivesTheChances() throws Exception {
        SERVER.setRoundSeconds(300);
        // Bina's entry makes the online count "1 of 100" before Amar opens the screen.
        rivalPlays(userId(newUser("Bina", "")));
        String email = newUser("Amar", "");
        View v = playCb(loginAs(email), "100");
        JSONObject round = call("get_game_details_10kb", "user_id", userId(email),
                "game_id", call("get_game_10kb").getJSONObject("data").getString("game_id")).getJSONObject("data");
        assertEquals(round.getString("chota_rules"), text(v, R.id.tvMsg1));
        assertEquals(round.getString("from_time_2") + " To " + round.getString("to_time_2"), text(v, R.id.tvDKBGameTime));
        assertEquals(round.getString("next_play_time"), text(v, R.id.tvNextPlayTime));
        waitFor(() -> text(v, R.id.tvOnline).equals("1 of 100") && text(v, R.id.tvLiveTime).endsWith("M"));
        // A fresh round has under six minutes left, shown as one minute digit, a colon and the
        // seconds.
        assertTrue(text(v, R.id.tvTimerDKB).matches("[0-5]:\\d+"));
        // Before the entry, the chances and the three colour counts are all 0.
        assertEquals("0 0 0 0", text(v, R.id.tvChance) + " " + text(v, R.id.tvBallRed) + " " + text(v, R.id.tvBallYellow) + " " + text(v, R.id.tvBallBlue));

        View pay = payDialog(v);
        assertEquals("100", text(pay, R.id.tvWalletBalance));
        // The entry costs 20, so the wallet must drop from 100 to 80.
        assertEquals("20", text(pay, R.id.tvPayAmount));
        click(pay, R.id.btOk);
        waitFor(() -> "Success".equals(latestToast()));
        assertEquals("10", text(v, R.id.tvChance));
        assertEquals("80", text(v, R.id.tvWallet));
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void withTooFewCoinsTheEntryLeadsToBuyCoins() {
        String email = newUser("Gopal", "");
        // 19 coins is one short of the 20-coin entry.
        SERVER.setCoins(email, 19);
        DrawerActivity activity = loginAs(email);
        click(payDialog(playCb(activity, "19")), R.id.btOk);
        SweetAlertDialog alert = (SweetAlertDialog) latestDialog();
        assertEquals("You don't have enough Coin, Please Buy Coin.", ((TextView) alert.findViewById(R.id.content_text)).getText().toString());
        alert.findViewById(R.id.confirm_button).performClick();
        idle(1000);
        assertTrue(currentFragment(activity) instanceof BuyCoinFragment);
    }

    @Test
    public void aRoundThatEndedUnderTheScreenTakesNoEntryAndNoBox() {
        String email = newUser("Kiran", "");
        // Exactly 20 coins, so one entry leaves the wallet at 0.
        SERVER.setCoins(email, 20);
        View v = playCb(loginAs(email), "20");
        // Ends the round under the open screen, so the server must refuse the entry while the
        // dialog stays open and the wallet keeps its 20.
        SERVER.setRoundSeconds(300);
        View pay = payDialog(v);
        click(pay, R.id.btOk);
        waitFor(() -> "Game has not started, Please wait".equals(latestToast()));
        assertTrue(latestDialog().isShowing());
        assertEquals("20", text(v, R.id.tvWallet));

        click(pay, R.id.btCancel);
        assertFalse(latestDialog().isShowing());
        nextRound(v);
        pay(v);
        assertEquals("0", text(v, R.id.tvWallet));
        // Ending the round after the entry makes a box tap fail too, and the 10 chances must stay
        // untouched.
        SERVER.setRoundSeconds(300);
        click(v, R.id.iv3rdbox);
        waitFor(() -> "Game has not started, Please wait".equals(latestToast()));
        idle(1000);
        assertEquals("10", text(v, R.id.tvChance));
    }

    @Test
    public void eachOpenedBoxShowsTheDrawnBallAndCountsIt() {
        String email = newUser("Chand", "");
        // 1000 coins cover the at most 40 entries of 20 coins each, 800 in all.
        SERVER.setCoins(email, 1000);
        View v = playCb(loginAs(email), "1000");
        int[][] seen = new int[3][4];
        // Plays rounds until each of the three boxes has shown each of the four outcomes, or until
        // 40 rounds have passed.
        for (int round = 0; round < 40 && Arrays.stream(seen).flatMapToInt(Arrays::stream).min().getAsInt() == 0; round++) {
            if (round > 0) nextRound(v);
            pay(v);
            openAll(v, seen);
        }
        assertTrue("each box shows each ball: " + Arrays.deepToString(seen), Arrays.stream(seen).flatMapToInt(Arrays::stream).min().getAsInt() > 0);
    }

    @Test
    public void theColourStandingsRankTheRoundAndItsLeadersWinThePrize() throws Exception {
        String email = newUser("Dev", "");
        SERVER.setCoins(email, 1000);
        String rivalEmail = newUser("Esha", ""), rival = userId(rivalEmail);
        SERVER.setCoins(rivalEmail, 1000);
        DrawerActivity activity = loginAs(email);
        View home = currentFragment(activity).getView();
        // Home must show the 1000 coins set on the server and no cash yet.
        waitFor(() -> text(home, R.id.tvCoin).equals("1000"));
        assertEquals("0", text(home, R.id.tvCash));
        idle(1000);
        View won = openDrawerItem(activity, R.id.nav_cb_winnings).getView();
        // Before any round has ended there are no winnings, so the empty text shows.
        waitFor(() -> won.findViewById(R.id.tvDKBWinNodataFound).getVisibility() == View.VISIBLE);
        openDrawerItem(activity, R.id.nav_home);

        SERVER.setRoundSeconds(300);
        View v = playCb(activity, "1000");
        for (int c = 0; c < 3; c++) {
            int colour = c;
            // In the fresh round no one has drawn anything, so each colour shows "not found".
            waitFor(() -> standing(v, colour).equals("not found"));
        }
        int led = 0;
        // Plays up to 10 rounds until the user leads at least one colour.
        for (int round = 0; round < 10 && led == 0; round++) {
            if (round > 0) nextRound(v);
            // The rival reports one ball of each colour, so he has exactly 1 in every colour.
            rivalPlays(rival, COLOURS);
            pay(v);
            int[] counts = openAll(v, new int[3][4]);
            for (int c = 0; c < 3; c++) {
                // More than one ball puts the user first with the trophy and the rival second; a
                // single ball ties with the rival, who is expected first, with the user second;
                // none leaves the user out. A count of 3 red gives "1. Dev 3 (trophy) [white];2.
                // Esha 1;".
                String expected = counts[c] > 1 ? "1. Dev " + counts[c] + " (trophy) [white];2. Esha 1;"
                        : "1. Esha 1 (trophy);" + (counts[c] > 0 ? "2. Dev 1 [white];" : "");
                int colour = c;
                try {
                    waitFor(() -> standing(v, colour).equals(expected));
                } catch (AssertionError e) {
                    // On a timeout the same comparison is made once more so that the failure names
                    // the colour and shows the actual standing.
                    assertEquals(COLOURS[c], expected, standing(v, colour));
                }
                // led counts every colour the user led in any round; each is expected to pay a 500
                // prize.
                if (counts[c] > 1) led++;
            }
        }
        assertTrue(led > 0);
        // Ends the last round so that its prizes are paid out.
        SERVER.setRoundSeconds(300);

        View after = openDrawerItem(activity, R.id.nav_home).getView();
        // The expected cash is 500 per led colour, e.g. 2 led colours give "1000".
        String cash = String.valueOf(500 * led);
        waitFor(() -> text(after, R.id.tvCash).equals(cash));
        idle(1000);
        RecyclerView wins = openDrawerItem(activity, R.id.nav_cb_winnings).getView().findViewById(R.id.rvDKBWinHis);
        int prizes = led;
        // One winnings row is expected per led colour, each for 500 and dated today.
        waitFor(() -> wins.getChildCount() == prizes);
        for (int i = 0; i < prizes; i++) {
            assertEquals("500", text(wins.getChildAt(i), R.id.tvWinAmount));
            assertEquals(LocalDate.now().toString(), text(wins.getChildAt(i), R.id.tvWinDate));
        }
    }

    @Test
    public void thePrizeDialogShowsTheAmountOfEachColour() throws Exception {
        View v = playCb(loginAs(newUser("Hari", "")), "100");
        click(v, R.id.ivPrizeBreakup);
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.tvRedAmount) != null);
        View prize = latestDialog().getWindow().getDecorView();
        String amount = call("chota_boss_winning_money").getJSONObject("data").getString("amount");
        // All three colours show the same server amount, joined into one string so a single
        // comparison covers them.
        assertEquals(amount + amount + amount, text(prize, R.id.tvRedAmount) + text(prize, R.id.tvYellowAmount) + text(prize, R.id.tvBlueAmount));
        click(prize, R.id.btOk);
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void aboutCbListsTheRulesFromTheServer() throws Exception {
        DrawerActivity activity = loginAs(newUser("Indu", ""));
        idle(1000);
        click(currentFragment(activity).getView(), R.id.btAboutGameDKB);
        idle(100);
        assertTrue(currentFragment(activity) instanceof AboutDKBFragment);
        RecyclerView rules = currentFragment(activity).getView().findViewById(R.id.rvAboutDKB);
        JSONArray lines = call("about_game_10kb").getJSONArray("data");
        waitFor(() -> rules.getChildCount() == lines.length());
        for (int i = 0; i < lines.length(); i++) {
            assertEquals(lines.getJSONObject(i).getString("description"), text(rules.getChildAt(i), R.id.tvDesc));
        }
        Fragment about = currentFragment(activity);
        openDrawerItem(activity, R.id.nav_home);
        idle(300);
        assertEquals(State.END, playerState(about, "mplayerMusic"));
        assertEquals(State.END, playerState(about, "mplayerBack"));
    }

    @Test
    public void anEntryBeforeTheRoundHasLoadedAsksToWait() {
        // With the round's details failing, the app has no round when the entry is tapped and must
        // ask the user to wait.
        SERVER.setFailing("get_game_details_10kb");
        try {
            DrawerActivity activity = loginAs(newUser("Jai", ""));
            idle(1000);
            click(currentFragment(activity).getView(), R.id.btPlayDKB);
            idle(600);
            // Waits until the latest dialog is no longer showing before looking for a new pay
            // dialog.
            waitFor(() -> !latestDialog().isShowing());
            click(payDialog(currentFragment(activity).requireView()), R.id.btOk);
            assertEquals("Fetching Data...Please Wait.", latestToast());
        } finally {
            SERVER.setFailing();
        }
    }

    @Test
    public void theTimerSoundsComeBackWithTheAppAndLeavingFreesThemAndThePolling() {
        SERVER.setRoundSeconds(300); // a new round: its countdown ticks for minutes
        YoDB.getPref().write("gsound", "", "ON");
        DrawerActivity activity = loginAs(newUser("Kala", ""));
        View v = playCb(activity, "100");
        Fragment game = currentFragment(activity);
        // The timer sound, mplayer3, plays while the countdown ticks.
        waitFor(() -> playerState(game, "mplayer3") == State.STARTED);
        // as a phone's player, it refuses to start once stopped
        shadowOf((MediaPlayer) ReflectionHelpers.getField(game, "mplayer3")).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        // Stops and restarts the activity through the controller that next() kept, as the system
        // does when the app leaves and returns.
        started.pause().stop();
        started.restart().start().resume();
        // Under EMULATE a start() on a stopped player fails, so this wait passes only if the app
        // brings the player back to a playable state.
        waitFor(() -> playerState(game, "mplayer3") == State.STARTED);

        click(v, R.id.ivPrizeBreakup);
        waitFor(() -> latestDialog().findViewById(R.id.tvRedAmount) != null);
        click(latestDialog().getWindow().getDecorView(), R.id.btOk);
        // The polling thread sits in the fragment's field "t2" and is read before leaving so its
        // end can be checked afterwards.
        Thread polling = ReflectionHelpers.getField(game, "t2");
        // Tapping flDKBGP leaves the game; the polling must stop and every listed player reach
        // END.
        click(v, R.id.flDKBGP);
        idle(300);
        waitFor(() -> !polling.isAlive());
        for (String player : new String[]{"mplayer3", "mplayer_shot", "mplayerTimerFast", "mplayer_yes_master", "mplayer_coin", "mplayer_excelent"}) {
            assertEquals(player, State.END, playerState(game, player));
        }
    }
}
