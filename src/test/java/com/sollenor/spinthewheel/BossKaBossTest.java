/*
 * Drives the Boss Ka Boss game end to end under Robolectric: each test registers a fresh user,
 * logs in through the splash and auto-login, opens the game from Home and checks the screen
 * against what the server answers to direct HTTP calls. openBkb waits until the round, the wallet
 * and the six chances have loaded, and playFirstChance then pays for the first chance, opens three
 * balls and returns their summed points. score plays a rival's chance through the HTTP API alone,
 * so the rival never appears on screen. Tests that change the round wrap it in try/finally, which
 * leaves the shared server, started once for all tests, with a fresh 300-second round. Polling
 * threads and sound players are reached by reflection on their field names.
 */
package com.sollenor.spinthewheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.Fragment.AboutBKBFragment;
import com.sollenor.spinthewheel.Fragment.BossKaBossFragment;
import com.sollenor.spinthewheel.ui.Balance.BuyCoinFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.time.LocalDate;

public class BossKaBossTest extends AppTestBase {

    /**
     * Only the first three balls can be opened per chance; the fourth is tapped to check the
     * refusal once three are open.
     */
    private static final int[] BALLS = {R.id.ivBall1, R.id.ivBall2, R.id.ivBall3, R.id.ivBall4};
    /**
     * NUMBERS[i] is the number revealed by BALLS[i], so only the first three are summed; all nine
     * are still checked to lie in 1..99 once Play is pressed.
     */
    private static final int[] NUMBERS = {R.id.tvBall1, R.id.tvBall2, R.id.tvBall3, R.id.tvBall4,
            R.id.tvBall5, R.id.tvBall6, R.id.tvBall7, R.id.tvBall8, R.id.tvBall9};

    @Test
    public void twoUsersPlayAChanceEachInOneRound() throws Exception {
        // Resetting the round here, and again in finally, starts the test inside a new round with
        // minutes left and hands later tests the same state.
        SERVER.setRoundSeconds(300);
        try {
            String asha = newUser("Asha", "");
            String bala = newUser("Bala", "");

            View a = openBkb(loginAs(asha));
            // Nobody has played this round yet, so the live list stays hidden and the "not found"
            // text shows instead.
            waitFor(() -> a.findViewById(R.id.tvPlayerNotFound).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, a.findViewById(R.id.rvLiveTrackBKB).getVisibility());
            assertTooltip(a, R.id.btBKBPlay);
            // Asha is the first player of the round, so 0 players are expected online and her
            // position must be "1".
            int ashaScore = playFirstChance(a, 0);
            assertEquals("1", positionShown());

            View b = openBkb(loginAs(bala));
            int balaScore = playFirstChance(b, 1);
            // Bala's position depends on both scores: Asha 120 and Bala 150 gives "1", Bala 120
            // gives "2"; on a tie the test expects "2".
            assertEquals(balaScore > ashaScore ? "1" : "2", positionShown());
            click(b, R.id.btBKBPlayAgain);
            // Play Again clears the chosen chance, so the button again asks for a number first.
            assertTooltip(b, R.id.btBKBPlayAgain);
            RecyclerView top = b.findViewById(R.id.rvLiveTrackBKB);
            // The list is filled by the screen's polling, so the test waits for both players' rows
            // rather than reading it at once.
            waitFor(() -> top.getVisibility() == View.VISIBLE && top.getChildCount() == 2);
            assertEquals(View.GONE, b.findViewById(R.id.tvPlayerNotFound).getVisibility());
            // best first, numbered, the user's own row marked
            boolean balaLeads = balaScore > ashaScore;
            // The own-row flag is true for Bala's row because Bala is the user logged in.
            assertRow(top.getChildAt(0), "1.", balaLeads ? "Bala" : "Asha", balaLeads ? balaScore : ashaScore, balaLeads);
            assertRow(top.getChildAt(1), "2.", balaLeads ? "Asha" : "Bala", balaLeads ? ashaScore : balaScore, !balaLeads);
        } finally {
            SERVER.setRoundSeconds(300);
        }
    }

    @Test
    public void aNewRoundMakesEveryChancePlayableAgain() throws Exception {
        SERVER.setRoundSeconds(300);
        try {
            View v = openBkb(loginAs(newUser("Chandra", "")));
            playFirstChance(v, 0);
            positionShown();
            // The round id the app stored, kept to prove that a different round is loaded later.
            String oldRound = YoDB.getPref().read("gameid", "");

            SERVER.setRoundSeconds(300); // the round ends now and the next begins
            // Chance 1 is next because chance 0 was used; the server refuses the payment for the
            // ended round, so the dialog must stay open.
            chance(v, 1).performClick(); // the screen still holds the ended round
            Dialog pay = latestDialog();
            click(pay.getWindow().getDecorView(), R.id.btOk);
            waitFor(() -> "Game has not started, Please wait".equals(latestToast()));
            assertTrue(pay.isShowing());
            click(pay.getWindow().getDecorView(), R.id.btCancel);

            // Advances the main looper's clock by the full 300-second round so the screen's
            // countdown reaches zero and reloads.
            idle(300000); // the round's countdown runs out and the screen loads the new round
            String newRound = call("get_game_bkb").getJSONObject("data").getString("game_id");
            assertTrue(!newRound.equals(oldRound));
            // Three signs of the new round are awaited together: the stored game id, a running
            // timer, and chance 0 no longer marked as used.
            waitFor(() -> YoDB.getPref().read("gameid", "").equals(newRound) && !text(v, R.id.tvTimerBKB).equals("00:00")
                    && chance(v, 0).findViewById(R.id.ivSelected).getVisibility() == View.GONE);
            for (int i = 0; i < 6; i++) {
                assertEquals("chance" + i, "active", YoDB.getPref().read("chance" + i, ""));
                assertEquals(View.GONE, chance(v, i).findViewById(R.id.ivSelected).getVisibility());
            }
            chance(v, 0).performClick();
            View pay2 = latestDialog().getWindow().getDecorView();
            // 90 is the 100 starting coins minus the 10 paid in the old round; nothing is refunded
            // when a round changes.
            assertEquals("90", text(pay2, R.id.tvWalletBalance));
            click(pay2, R.id.btOk);
            waitFor(() -> "Success".equals(latestToast()));
        } finally {
            SERVER.setRoundSeconds(300);
        }
    }

    @Test
    public void tooFewCoinsForAChanceLeadToBuyCoins() {
        String email = newUser("Dev", "");
        // 5 coins is below the 10-coin price of a chance, so the app shows an alert instead of the
        // pay dialog.
        SERVER.setCoins(email, 5);
        DrawerActivity drawer = loginAs(email);
        View v = openBkb(drawer);
        assertEquals("5", text(v, R.id.tvWallet));
        chance(v, 0).performClick();
        View alert = latestDialog().getWindow().getDecorView();
        // The alert is a SweetAlert dialog, so its text and button ids come from that library's R
        // class.
        assertEquals("You don't have enough Coin, Please Buy Coin.", text(alert, cn.pedant.SweetAlert.R.id.content_text));
        click(alert, cn.pedant.SweetAlert.R.id.confirm_button);
        idle(100);
        assertTrue(currentFragment(drawer) instanceof BuyCoinFragment);
    }

    @Test
    public void prizeBreakupListsEachPositionWithItsPrize() throws Exception {
        View v = openBkb(loginAs(newUser("Esha", "")));
        click(v, R.id.btPrizeBreakup);
        // The list is looked up through the dialog itself and may appear only once its data has
        // arrived.
        waitFor(() -> latestDialog().findViewById(R.id.rvBKBPriceBreakup) != null);
        RecyclerView rows = latestDialog().findViewById(R.id.rvBKBPriceBreakup);
        JSONArray table = call("winning_money_by_position").getJSONArray("data");
        // The adapter's count is compared, not the child count, because only rows on screen are
        // laid out; each row is scrolled into view before it is read.
        waitFor(() -> rows.getAdapter().getItemCount() == table.length());
        for (int i = 0; i < table.length(); i++) {
            int at = i;
            rows.scrollToPosition(i);
            waitFor(() -> rows.findViewHolderForAdapterPosition(at) != null);
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            // The position column is the 1-based row index and the coin column copies the server's
            // amount for that row.
            assertEquals(String.valueOf(i + 1), text(row, R.id.tvPosition));
            assertEquals(table.getJSONObject(i).getString("amount"), text(row, R.id.tvCoin));
        }
    }

    @Test
    public void aboutBkbShowsTheServersRulesOneRowEach() throws Exception {
        DrawerActivity drawer = loginAs(newUser("Faiz", ""));
        click(home(drawer), R.id.btAboutGameBKB);
        idle(100);
        Fragment about = currentFragment(drawer);
        assertTrue(about instanceof AboutBKBFragment);
        RecyclerView rows = about.requireView().findViewById(R.id.rvAboutBKB);
        JSONArray rules = call("about_game_bkb").getJSONArray("data");
        // Each rule is shown as a plain TextView, one child per rule, in the server's order.
        waitFor(() -> rows.getChildCount() == rules.length());
        for (int i = 0; i < rules.length(); i++) {
            assertEquals(rules.getJSONObject(i).getString("description"), ((TextView) rows.getChildAt(i)).getText().toString());
        }
        // The about fragment is kept from before the navigation so that its released players can
        // still be read afterwards; END means release() was called.
        openDrawerItem(drawer, R.id.nav_home);
        idle(300);
        assertEquals(ShadowMediaPlayer.State.END, playerState(about, "mplayerMusic"));
        assertEquals(ShadowMediaPlayer.State.END, playerState(about, "mplayerBack"));
    }

    @Test
    public void anEndedRoundsPrizeShowsInWinningsAndGrowsTheCash() throws Exception {
        SERVER.setRoundSeconds(300);
        try {
            String gita = newUser("Gita", ""), hari = newUser("Hari", "");
            String round = call("get_game_bkb").getJSONObject("data").getString("game_id");
            // Hari's 200 beats Gita's 150, so when the round ends Hari ranks first and Gita
            // second.
            score(hari, round, "200");
            score(gita, round, "150");
            DrawerActivity drawer = loginAs(gita);
            View home = home(drawer);
            // 90 is Gita's 100 starting coins less the 10 that score() paid for her chance.
            waitFor(() -> text(home, R.id.tvCoin).equals("90"));
            assertEquals("0", text(home, R.id.tvCash));
            View none = openDrawerItem(drawer, R.id.nav_bkb_winnings).requireView();
            // Before the round ends Gita has no winnings, so the empty-list text shows.
            waitFor(() -> none.findViewById(R.id.tvBKBWinNodataFound).getVisibility() == View.VISIBLE);

            SERVER.setRoundSeconds(300); // the round ends: Hari is first, Gita second
            openDrawerItem(drawer, R.id.nav_home);
            View cash = home(drawer);
            // The test expects Gita's second place to add 500 to her cash, the same amount as the
            // single winnings row below.
            waitFor(() -> text(cash, R.id.tvCash).equals("500"));
            View wins = openDrawerItem(drawer, R.id.nav_bkb_winnings).requireView();
            RecyclerView rows = wins.findViewById(R.id.rvBKBWinHis);
            waitFor(() -> rows.getChildCount() == 1);
            assertEquals(View.GONE, wins.findViewById(R.id.tvBKBWinNodataFound).getVisibility());
            assertEquals("500", text(rows.getChildAt(0), R.id.tvWinAmount));
            // The row's date must begin with today's ISO date, e.g. "2024-05-01 ..." begins with
            // "2024-05-01".
            assertTrue(text(rows.getChildAt(0), R.id.tvWinDate).startsWith(LocalDate.now().toString()));
        } finally {
            SERVER.setRoundSeconds(300);
        }
    }

    @Test
    public void playBeforeTheChancesLoadAsksForANumber() {
        // With get_chances failing the six chances never load, so the test waits only for the
        // round time and then checks that Play still asks for a number.
        SERVER.setFailing("get_chances");
        try {
            DrawerActivity drawer = loginAs(newUser("Ira", ""));
            click(home(drawer), R.id.btPlayBKB);
            idle(100);
            View v = currentFragment(drawer).requireView();
            waitFor(() -> text(v, R.id.tvBKBGameTime).contains(" To "));
            assertTooltip(v, R.id.btBKBPlay);
        } finally {
            // Called with no names, setFailing clears the failure so later tests reach the server
            // normally.
            SERVER.setFailing();
        }
    }

    @Test
    public void aScoreThatCannotBeSentSaysSoAndResetsTheBalls() {
        View v = openBkb(loginAs(newUser("Jaya", "")));
        chance(v, 0).performClick();
        click(latestDialog().getWindow().getDecorView(), R.id.btOk);
        // The Success toast shows that chance 0 is paid before Play is pressed.
        waitFor(() -> "Success".equals(latestToast()));
        click(v, R.id.btBKBPlay);
        // The failure is set after Play and before the balls, so only the upload of the points
        // fails.
        SERVER.setFailing("game_play_point");
        try {
            for (int i = 0; i < 3; i++) {
                click(v, BALLS[i]);
            }
            // Opening the third ball sends the points; the failed reply must bring the toast,
            // reset the points to "00" and show the first ball's frame again.
            waitFor(() -> "Invalid response from server".equals(latestToast()));
            assertEquals("00", text(v, R.id.tvGP));
            assertEquals(View.VISIBLE, v.findViewById(R.id.fl1).getVisibility());
            click(v, R.id.ivBall1);
            // After the reset no chance is chosen, so tapping a ball asks for a number as at the
            // start.
            assertEquals("Please select any number to start the game.", latestToast());
        } finally {
            SERVER.setFailing();
        }
    }

    @Test
    public void leavingBkbEndsItsPollingAndFreesItsSounds() {
        // Game sound is switched on before login so that the game's sound players are in use when
        // the test checks their release.
        YoDB.getPref().write("gsound", "", "ON");
        DrawerActivity drawer = loginAs(newUser("Kiran", ""));
        View v = openBkb(drawer);
        Fragment game = currentFragment(drawer);
        click(v, R.id.btPrizeBreakup);
        waitFor(() -> latestDialog().findViewById(R.id.rvBKBPriceBreakup) != null);
        click(latestDialog().getWindow().getDecorView(), R.id.btOk);
        // The polling thread is read from the fragment's field "t" before leaving, so its end can
        // be checked afterwards.
        Thread polling = ReflectionHelpers.getField(game, "t");
        // Tapping flGP leaves the game; the polling thread must then finish and every listed
        // player reach END.
        click(v, R.id.flGP);
        idle(300);
        waitFor(() -> !polling.isAlive());
        for (String player : new String[]{"mplayer_yes_master", "mplayer_coin", "mplayer3", "mplayer_bullet_tone",
                "mplayer_shot", "mplayerTimerFast", "mplayerTimerStart", "mplayer_excelent"}) {
            assertEquals(player, ShadowMediaPlayer.State.END, playerState(game, player));
        }
    }

    /** Another player's chance, as his phone sends it: pay for chance 1, then the points. */
    private static void score(String email, String round, String points) throws Exception {
        // Logs the rival in through the API only to learn the user id, which the two game calls
        // need.
        String id = call("login", "email_id", email, "password", "secret1", "version", "1.0")
                .getJSONObject("user_details").getString("user_id");
        // Pays 10 coins for chance number 1 of the round and then reports the points; both replies
        // must say "success".
        assertEquals("success", call("boss_ka_boss_start_game", "user_id", id, "time_slot_id", round,
                "amount", "10", "num", "1").getString("status"));
        assertEquals("success", call("game_play_point", "user_id", id, "time_slot_id", round,
                "game_point", points).getString("status"));
    }

    /** Home's view, once Home has begun loading both games (at 300 and 500 ms). */
    private static View home(DrawerActivity drawer) {
        waitFor(() -> currentFragment(drawer).getView() != null);
        // Idles 600 ms to pass the 300 and 500 ms delays after which Home begins loading both
        // games.
        idle(600);
        return currentFragment(drawer).requireView();
    }

    /** Home -> Play BKB; waits until the round, the wallet and the six chances have loaded. */
    private static View openBkb(DrawerActivity drawer) {
        // The extra idle lets the navigation to the game fragment run before it is fetched.
        click(home(drawer), R.id.btPlayBKB);
        idle(100);
        Fragment game = currentFragment(drawer);
        assertTrue(game instanceof BossKaBossFragment);
        View v = game.requireView();
        RecyclerView chances = v.findViewById(R.id.rvBall);
        // The game time contains " To " only once the round has loaded, and the chance list holds
        // six children once all chances have been bound.
        waitFor(() -> text(v, R.id.tvBKBGameTime).contains(" To ") && chances.getChildCount() == 6);
        return v;
    }

    private static View chance(View v, int position) {
        RecyclerView chances = v.findViewById(R.id.rvBall);
        // findViewHolderForAdapterPosition returns null until the row is laid out, so the test
        // waits for it.
        waitFor(() -> chances.findViewHolderForAdapterPosition(position) != null);
        return chances.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pays for the first chance, opens three balls and returns their sum, the points sent. */
    private static int playFirstChance(View v, int playing) throws Exception {
        String userId = YoDB.getPref().read("user_id", "");
        String gameId = call("get_game_bkb").getJSONObject("data").getString("game_id");
        // The round's details are fetched directly so that the on-screen times and rules can be
        // compared with the server's.
        JSONObject round = call("get_bkb_game_details", "user_id", userId, "game_id", gameId).getJSONObject("data");
        assertEquals("100", text(v, R.id.tvWallet));
        assertEquals(round.getString("from_time_2") + " To " + round.getString("to_time_2"), text(v, R.id.tvBKBGameTime));
        assertEquals(round.getString("boss_rules"), text(v, R.id.tvMsg1));
        waitFor(() -> text(v, R.id.tvTimerBKB).matches("\\d+:\\d+") && text(v, R.id.tvLiveTime).endsWith("M"));
        // playing is how many users have already played in this round, e.g. 1 when Bala follows
        // Asha.
        assertEquals(playing + " of 100", text(v, R.id.tvOnline));

        // The order rules come first: a ball before any chance, then chance 1 before chance 0.
        click(v, R.id.ivBall1);
        assertEquals("Please select any number to start the game.", latestToast());
        chance(v, 1).performClick();
        assertEquals("Please click previous number", latestToast());
        chance(v, 0).performClick();
        Dialog pay = latestDialog();
        assertEquals("100", text(pay.getWindow().getDecorView(), R.id.tvWalletBalance));
        assertEquals("10", text(pay.getWindow().getDecorView(), R.id.tvPayAmount));
        click(pay.getWindow().getDecorView(), R.id.btOk);
        waitFor(() -> !pay.isShowing());
        // Once paid, the chance is stored as inactive in preferences.
        assertEquals("inactive", YoDB.getPref().read("chance0", ""));
        assertEquals("Success", latestToast());
        chance(v, 0).performClick();
        assertEquals("Select spining ball.", latestToast());
        click(v, R.id.btBKBPlay);
        assertEquals(View.VISIBLE, v.findViewById(R.id.btBKBPlayAgain).getVisibility());
        // The server's own record must show the 10 coins taken, 100 to 90, as soon as Play is
        // pressed.
        assertEquals("90", call("get_bkb_game_details", "user_id", userId, "game_id", gameId)
                .getJSONObject("data").getString("amount"));
        for (int id : NUMBERS) {
            int n = Integer.parseInt(text(v, id));
            assertTrue(n >= 1 && n <= 99);
        }

        // tvGP shows the running total: numbers 12, 40 and 7 show 12, then 52, then 59.
        int sum = 0;
        for (int i = 0; i < 3; i++) {
            click(v, BALLS[i]);
            sum += Integer.parseInt(text(v, NUMBERS[i]));
            assertEquals(String.valueOf(sum), text(v, R.id.tvGP));
        }
        // A fourth ball is refused and the total stays as it was.
        click(v, BALLS[3]);
        assertEquals("You already open all 3 ball. Play again.", latestToast());
        assertEquals(String.valueOf(sum), text(v, R.id.tvGP));

        // The position dialog appears once the points of the third ball have been sent.
        waitFor(() -> latestDialog().findViewById(R.id.tvPosition) != null);
        // After the dialog the wallet shows 90, chance 0 is marked used and the points go back to
        // "00".
        waitFor(() -> text(v, R.id.tvWallet).equals("90") && chance(v, 0).findViewById(R.id.ivSelected).getVisibility() == View.VISIBLE);
        assertEquals("00", text(v, R.id.tvGP));
        chance(v, 0).performClick();
        assertEquals("Not available", latestToast());
        return sum;
    }

    /** The position dialog's text; Ok closes it. */
    private static String positionShown() {
        Dialog dialog = latestDialog();
        String position = text(dialog.getWindow().getDecorView(), R.id.tvPosition);
        // Ok closes the dialog, so the caller's next step starts with no dialog open.
        click(dialog.getWindow().getDecorView(), R.id.btOk);
        return position;
    }

    private static void assertTooltip(View v, int button) {
        click(v, button);
        // The tooltip is the application's latest popup window, as Robolectric records it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Please select any number first.", ((TextView) popup.getContentView()).getText().toString());
        // The popup's anchor is a private WeakReference field of PopupWindow; it must point to the
        // button that was tapped.
        WeakReference<View> anchor = ReflectionHelpers.getField(popup, "mAnchor");
        assertEquals(v.findViewById(button), anchor.get());
        popup.dismiss();
    }

    private static void assertRow(View row, String no, String name, int score, boolean own) {
        assertEquals(no, text(row, R.id.tvNo));
        assertEquals(name, text(row, R.id.tvBKBLiveSL));
        assertEquals(String.valueOf(score), text(row, R.id.tvBKBLiveAmount));
        // The row's background resource is sq_back4 for the user's own row and sq_back5 for every
        // other row.
        int back = shadowOf(row.findViewById(R.id.llBKBLiveResult).getBackground()).getCreatedFromResId();
        assertEquals(own ? R.drawable.sq_back4 : R.drawable.sq_back5, back);
    }
}
