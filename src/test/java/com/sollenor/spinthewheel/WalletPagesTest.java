package com.sollenor.spinthewheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.ui.Balance.WithdrawalFragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** Withdrawal, the transaction tabs, referrals, offers and help, each from the drawer or home. */
public class WalletPagesTest extends AppTestBase {

    /**
     * The id is the one the last login stored in preferences, so a test that logs in twice must
     * call this after the second login.
     */
    private static String userId() {
        return YoDB.getPref().read("user_id", "");
    }

    /**
     * Gives null when the field shows no error, so a missing error fails the assertion instead of
     * throwing.
     */
    private static String error(EditText field) {
        return field.getError() == null ? null : field.getError().toString();
    }

    @Test
    public void withdrawalFromHomeCashShowsLimitsChecksTheAmountAndSendsTheRequest() throws Exception {
        String email = newUser("Chand", "");
        DrawerActivity home = loginAs(email);
        View homeView = currentFragment(home).getView();
        // Waiting for home's cash of 0 makes sure home's data has arrived before llCash is tapped.
        waitFor(() -> text(homeView, R.id.tvCash).equals("0"));
        click(homeView, R.id.llCash);
        idle(100);
        assertTrue(currentFragment(home) instanceof WithdrawalFragment);
        View first = currentFragment(home).getView();
        waitFor(() -> text(first, R.id.tvMinAmount).equals("100"));
        // With a balance of 0, a request is refused with a toast before any amount is checked.
        click(first, R.id.btRequest);
        assertEquals("You don't have enough coin.", latestToast());

        // Raising the balance on the server only shows up once the page is opened again from the
        // drawer and reloads it.
        SERVER.setCash(email, 300);
        View screen = openDrawerItem(home, R.id.nav_withdrawal).getView();
        waitFor(() -> text(screen, R.id.tvWalletBalance).equals("300"));
        assertEquals("1000", text(screen, R.id.tvPerDayLimit));
        assertEquals("Here 1 Coin is equivalent to ", text(screen, R.id.tvCoinAmount));
        assertEquals("1", text(screen, R.id.tvCoinAmountRs));
        assertEquals(YoDB.getPref().read("mobile", ""), text(screen, R.id.etPaytmMobile));
        EditText amount = screen.findViewById(R.id.etCoinAmount);
        click(screen, R.id.btRequest);
        assertEquals("Please enter coin amount.", error(amount));
        // 99999999999 is larger than the int range and must still get the over-balance message,
        // not a different error.
        for (String tooMuch : new String[] {"400", "99999999999"}) {
            amount.setText(tooMuch);
            click(screen, R.id.btRequest);
            assertEquals("Your entered amount is more than your winning amount.", error(amount));
        }
        amount.setText("50");
        click(screen, R.id.btRequest);
        // 50 is under the server's minimum of 100 shown above.
        assertEquals("Your entered amount is less than minimum withdrawl amount (100).", error(amount));

        // The spaces check that the amount is trimmed; 300 minus 120 leaves the 180 that the
        // server and the page must then show.
        amount.setText(" 120 ");
        click(screen, R.id.btRequest);
        // The dialog with a close button is the request's answer; the server balance is checked
        // before the dialog is closed.
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.btClose) != null);
        assertEquals("180", call("withdral_wallet_balance", "user_id", userId())
                .getJSONArray("data").getJSONObject(0).getString("wallet_amount"));
        click(latestDialog().getWindow().getDecorView(), R.id.btClose);
        // Closing the dialog makes the page reload its balance.
        waitFor(() -> text(screen, R.id.tvWalletBalance).equals("180"));
    }

    @Test
    public void transactionTabsListPaymentsAndRequestsOrShowTheirEmptyStates() throws Exception {
        // A user with no payments or requests must show the empty state on both tabs.
        DrawerActivity empty = loginAs(newUser("Dev", ""));
        View tabs = openDrawerItem(empty, R.id.nav_transactions).getView();
        // The null check is needed because the tab's views may not be inflated yet when waiting
        // starts.
        waitFor(() -> tabs.findViewById(R.id.tvPayHisNoDataFound) != null
                && tabs.findViewById(R.id.tvPayHisNoDataFound).isShown());
        assertEquals(View.GONE, tabs.findViewById(R.id.cvPayHistory).getVisibility());
        ((TabLayout) tabs.findViewById(R.id.tab)).getTabAt(1).select();
        waitFor(() -> tabs.findViewById(R.id.tvWithdrawalHisNoDataFound).isShown());

        String email = newUser("Esha", "");
        DrawerActivity home = loginAs(email);
        // Prefixing the user id gives an order id that no other test uses; the checksum call
        // followed by a success response records a payment of 200.
        call("generatechecksumpost", "ORDER_ID", "esha" + userId(), "CUST_ID", userId(), "TXN_AMOUNT", "200", "MID", "M");
        call("add_paytm_responsedata", "orderid", "esha" + userId(), "status", "TXN_SUCCESS", "userid", userId(),
                "payment_type1", "online");
        SERVER.setCash(email, 500);
        call("withdral_request", "user_id", userId(), "amount", "150", "phone", "9811111111");
        View view = openDrawerItem(home, R.id.nav_transactions).getView();
        RecyclerView payments = view.findViewById(R.id.rvRecentPayment);
        waitFor(() -> payments.getChildCount() == 1);
        assertEquals("200", text(payments.getChildAt(0), R.id.tvAmount));
        assertEquals("Coin: 210", text(payments.getChildAt(0), R.id.tvCoin));
        ((TabLayout) view.findViewById(R.id.tab)).getTabAt(1).select();
        RecyclerView requests = view.findViewById(R.id.rvRecentWithdraw);
        waitFor(() -> requests.getChildCount() == 1 && requests.isShown());
        View row = requests.getChildAt(0);
        assertEquals("150", text(row, R.id.tvAmount));
        assertEquals("9811111111", text(row, R.id.tvPhone));
        assertEquals("Requested", text(row, R.id.tvPayResult));
        // The date is taken from the server's own history entry, so no fixed date is needed.
        assertEquals(call("withdrawal_history", "user_id", userId()).getJSONArray("data").getJSONObject(0)
                .getString("request_date"), text(row, R.id.tvDateTime));
        // A request still in the Requested state shows only the third check icon.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivCheck3).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ivCheck).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ivCheck2).getVisibility());
    }

    @Test
    public void referralsShowCodeAndReferredUsersShareTheCodeUntilTheLimit() {
        DrawerActivity home = loginAs(newUser("Farah", ""));
        String code = YoDB.getPref().read("refferal_code", "");
        newUser("Gita", code);
        newUser("Hari", code);
        View view = openDrawerItem(home, R.id.nav_referrals).getView();
        RecyclerView list = view.findViewById(R.id.rvRefeerrals);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(code, text(view, R.id.tvReferalCode));
        // Two referrals used and 3 left means a limit of 5.
        assertEquals("10 Coins per Referral", text(view, R.id.tvReferAmount));
        assertTrue(text(view, R.id.tvReferText).endsWith("( 3 Left )"));
        assertEquals("Gita", text(list.getChildAt(0), R.id.tvUserName));
        assertEquals("10", text(list.getChildAt(0), R.id.tvCoin));

        click(view, R.id.btShareRefar);
        // Sharing starts a chooser that wraps the send intent whose text carries the code.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("USE MY CODE: " + code + "."));

        // Three more referrals reach the limit of 5, so the page shows 0 left and sharing is
        // refused.
        for (String name : new String[] {"Indu", "Jai", "Kiran"}) {
            newUser(name, code);
        }
        View again = openDrawerItem(home, R.id.nav_referrals).getView();
        waitFor(() -> text(again, R.id.tvReferText).endsWith("( 0 Left )"));
        click(again, R.id.btShareRefar);
        assertEquals("You have reached your referral limit.", latestToast());
    }

    @Test
    public void referralsWhoseRequestsFailCloseTheirDialogAndShareAsksToWait() {
        DrawerActivity home = loginAs(newUser("Nisha", ""));
        // Home's own dialog has to close first, so that the latest dialog afterwards is the one
        // the referrals page opens.
        waitFor(() -> latestDialog() != null && !latestDialog().isShowing()); // home's own dialog
        SERVER.setFailing("get_referral_amount");
        try {
            View view = openDrawerItem(home, R.id.nav_referrals).getView();
            waitFor(() -> !latestDialog().isShowing());
            // With the referral amount missing, the share button asks the user to wait instead of
            // sharing.
            click(view, R.id.btShareRefar);
            assertEquals("Fetching data please wait.", latestToast());
            SERVER.setFailing("get_used_refferal");
            // Going to home and back creates a new referrals page, which repeats its requests with
            // the list endpoint now failing too.
            openDrawerItem(home, R.id.nav_home);
            openDrawerItem(home, R.id.nav_referrals);
            waitFor(() -> "Invalid response from server".equals(latestToast()));
            assertFalse(latestDialog().isShowing());
        } finally {
            // The server is shared by all tests, so the failing endpoints are reset here even if
            // an assertion fails.
            SERVER.setFailing();
        }
    }

    @Test
    public void eachPagesSoundOnAStopOrATapIsReleased() {
        YoDB.getPref().write("gsound", "", "ON");
        DrawerActivity home = loginAs(newUser("Om", ""));
        // Each pair is a drawer item and a button to tap on that page, with 0 meaning no tap.
        int[][] pages = {{R.id.nav_buy_coins, 0}, {R.id.nav_transactions, 0}, {R.id.nav_withdrawal, 0},
                {R.id.nav_referrals, R.id.btShareRefar}, {R.id.nav_help, R.id.btSubmitQuary}, {R.id.nav_my_profile, R.id.btSubmit}};
        for (int[] page : pages) {
            Fragment screen = openDrawerItem(home, page[0]);
            if (page[1] != 0) {
                // The referrals button is only tapped once the page's data has loaded, shown by
                // the "Left" count.
                waitFor(() -> page[0] != R.id.nav_referrals || text(screen.getView(), R.id.tvReferText).contains("Left"));
                click(screen.getView(), page[1]);
                if (page[0] == R.id.nav_my_profile) { // its answer writes the user's keys: not into the next test
                    waitFor(() -> "Update Successful.".equals(latestToast()));
                }
                // 300 ms is longer than the 200 ms clip, so a sound started by the tap has ended
                // and its player has been released.
                idle(300);
                assertEquals(screen + " tap", State.END, playerState(screen, "mplayerBack"));
            }
            // Opening another page stops this one, and its stop must release its sound player.
            openDrawerItem(home, R.id.nav_about_us);
            idle(300);
            assertEquals(screen + " stop", State.END, playerState(screen, "mplayerBack"));
            // The withdrawal page keeps a second player that must be released too.
            if (screen instanceof WithdrawalFragment) assertEquals(State.END, playerState(screen, "mplayerWithdrawl"));
        }
    }

    @Test
    public void offersShowTheTwoDepositLines() {
        DrawerActivity home = loginAs(newUser("Lata", ""));
        View view = openDrawerItem(home, R.id.nav_offer_reward).getView();
        // The second line is filled only after the server's answer, so the wait covers both lines.
        waitFor(() -> !text(view, R.id.tvOffer2).isEmpty());
        assertEquals("Above 500 Deposit Extra 50 Coin", text(view, R.id.tvOffer1));
        assertEquals("Above 1000 Deposit Extra 150 Coin", text(view, R.id.tvOffer2));
    }

    @Test
    public void helpShowsTheContactsAndSendsAQuery() {
        String email = newUser("Mohan", "");
        DrawerActivity home = loginAs(email);
        Fragment help = openDrawerItem(home, R.id.nav_help);
        View view = help.getView();
        waitFor(() -> !text(view, R.id.tvWeb).isEmpty());
        assertEquals("support@gameboss.example.com", text(view, R.id.tvEmailAdmin));
        assertEquals("+91 90000 00000", text(view, R.id.tvAdminPhone));
        click(view, R.id.btSubmitQuary);
        // An empty query gives a toast and sends nothing.
        waitFor(() -> "Please write your query".equals(latestToast()));

        ((EditText) view.findViewById(R.id.etQuery)).setText("My coins did not arrive");
        click(view, R.id.btSubmitQuary);
        waitFor(() -> latestDialog() instanceof SweetAlertDialog);
        assertEquals("You have successfully submit your query.", ((SweetAlertDialog) latestDialog()).getContentText());
        // The server records exactly one query for this user, with the text as typed.
        assertEquals(java.util.List.of("My coins did not arrive"), SERVER.queriesOf(email));
    }
}
