/*
 * Drives coin buying and wallet top-up end to end against the test server, using the login,
 * view-lookup and wait helpers from AppTestBase. Each test logs in a new user and opens a screen.
 * It taps buy or pay, then checks the PaymentActivity that opens. serverWallet and the
 * display_transtion call then read the server's side, to see what a failed or a paid payment
 * changed. Only the confirm step wrapped by PaidPaytm.install succeeds; without it the payment
 * ends as failed, as the first test shows.
 */
package com.sollenor.spinthewheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.paytm.pgsdk.PaidPaytm;
import com.sollenor.spinthewheel.Activity.PaymentActivity;
import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.ui.Balance.BuyCoinFragment;

import org.json.JSONObject;
import org.junit.Test;

/** Buy coins, pay through the Paytm stand-in, and the wallet that reloads after a payment. */
public class CoinsPaymentTest extends AppTestBase {

    /**
     * Reads the logged-in user's wallet straight from the server, keyed by the user_id stored in
     * preferences, so checks compare with what the server kept rather than what a screen shows.
     */
    private static JSONObject serverWallet() throws Exception {
        return call("get_bonus_wallet", "user_id", YoDB.getPref().read("user_id", "")).getJSONObject("data");
    }

    /** Ticks the terms and confirms, as the user does on the payment screen. */
    private static void confirm(PaymentActivity pay) {
        // The decor view is the window's root, so findViewById on it reaches every view of the
        // payment screen.
        View screen = pay.getWindow().getDecorView();
        ((CheckBox) screen.findViewById(R.id.chbTerms)).setChecked(true);
        // The box must be ticked before the tap; otherwise confirm only shows the terms toast.
        click(screen, R.id.btnConfirm);
    }

    @Test
    public void buyCoinsFromHomeOpensPaymentWithThePackPriceAndAnUnpaidPaymentLeavesTheCoins() throws Exception {
        // A new user starts with 100 coins, so the home counter must show 100 before it is tapped.
        DrawerActivity home = loginAs(newUser("Asha", ""));
        View homeView = currentFragment(home).getView();
        waitFor(() -> text(homeView, R.id.tvCoin).equals("100"));
        click(homeView, R.id.tvCoin);
        idle(100);
        assertTrue(currentFragment(home) instanceof BuyCoinFragment);
        RecyclerView packs = currentFragment(home).getView().findViewById(R.id.rvBuyCoin);
        // The list holds four packs, and the one at index 2 is the 550-coin pack priced 500.
        waitFor(() -> packs.getChildCount() == 4);
        View pack = packs.getChildAt(2);
        assertEquals("550  Coin", text(pack, R.id.tvCoin));
        assertEquals("500", text(pack, R.id.tvAmount));
        // The pack image arrives after the row is shown, so the wait ensures it is in place before
        // the pack is bought.
        waitFor(() -> ((ImageView) pack.findViewById(R.id.ivCoinImg)).getDrawable() != null);

        click(pack, R.id.btBuy);
        // The price of the tapped pack becomes the payment screen's amount, checked on the next
        // line.
        PaymentActivity pay = next(home, PaymentActivity.class);
        View screen = pay.getWindow().getDecorView();
        assertEquals("500", text(screen, R.id.tvAmount));
        // Confirming with the terms unticked is refused with a toast and goes no further.
        click(screen, R.id.btnConfirm);
        assertEquals("Please accept out terms before payment.", latestToast());

        // With PaidPaytm not installed the payment fails. The wallet stays at 100, and the server
        // holds no transaction for the user.
        confirm(pay);
        waitFor(() -> "Transaction Failed".equals(latestToast()));
        JSONObject wallet = serverWallet();
        assertEquals("100", wallet.getString("wallet_amount"));
        assertEquals("No data found", call("display_transtion", "user_id", YoDB.getPref().read("user_id", "")).getString("data"));
    }

    @Test
    public void myWalletAddsMoneyAndAPaidPaymentIsConfirmedCreditedAndReloaded() throws Exception {
        DrawerActivity home = loginAs(newUser("Bala", ""));
        View wallet = openDrawerItem(home, R.id.nav_my_wallet).getView();
        // A new user's wallet shows 100 coins and 0 bonus. The empty transaction list surfaces as
        // the server's "No data found" toast.
        waitFor(() -> text(wallet, R.id.tvAmount).equals("100"));
        assertEquals("0", text(wallet, R.id.tvBonusAmount));
        waitFor(() -> "No data found".equals(latestToast()));
        // An empty amount is refused before any activity starts, as the null next intent confirms.
        click(wallet, R.id.btPayAmount);
        assertEquals("Please enter amount", latestToast());
        assertNull(shadowOf(home).peekNextStartedActivity());

        // An amount the server's checksum refuses.
        ((EditText) wallet.findViewById(R.id.etPayAmount)).setText("0");
        click(wallet, R.id.btPayAmount);
        // The refused amount still opens the payment screen; the refusal only appears as a toast
        // once confirm runs.
        PaymentActivity refused = next(home, PaymentActivity.class);
        confirm(refused);
        waitFor(() -> "please try again ".equals(latestToast()));

        ((EditText) wallet.findViewById(R.id.etPayAmount)).setText("1000");
        click(wallet, R.id.btPayAmount);
        // The started intent is kept so the payment screen's result can later be handed back to
        // home, since receiveResult needs the intent it answers.
        Intent started = shadowOf(home).peekNextStartedActivity();
        PaymentActivity pay = next(home, PaymentActivity.class);
        assertEquals("1000", text(pay.getWindow().getDecorView(), R.id.tvAmount));
        // install makes the payment succeed. The finally removes it even if the wait times out, so
        // it cannot carry into other tests.
        PaidPaytm.install();
        try {
            confirm(pay);
            // The success dialog is told apart from other dialogs by its transaction id view.
            waitFor(() -> latestDialog() != null && latestDialog().isShowing()
                    && latestDialog().findViewById(R.id.tvTID) != null);
        } finally {
            PaidPaytm.remove();
        }
        // Transaction status and ADD_PAYTM_RESPONSEDATA have run: the server holds the purchase.
        JSONObject row = call("display_transtion", "user_id", YoDB.getPref().read("user_id", ""))
                .getJSONArray("data").getJSONObject(0);
        // Paying 1000 buys 1300 coins, so the wallet goes from 100 to 1400.
        assertEquals("1000", row.getString("txnamount"));
        assertEquals("1300", row.getString("coin"));
        assertEquals("1400", serverWallet().getString("wallet_amount"));
        Dialog success = latestDialog();
        assertEquals(row.getString("txnid"), text(success.getWindow().getDecorView(), R.id.tvTID));
        assertEquals("Stand-in Bank", text(success.getWindow().getDecorView(), R.id.tvTBankName));
        // Only the first 10 characters of the stored date_time must begin the shown date text.
        assertTrue(text(success.getWindow().getDecorView(), R.id.tvTDateTime).startsWith(row.getString("date_time").substring(0, 10)));

        // OK finishes the payment screen. Home then receives a canceled result for the kept
        // intent, after which the wallet reloads to 1400 with one recent online transaction.
        click(success.getWindow().getDecorView(), R.id.btTOK);
        assertTrue(pay.isFinishing());
        shadowOf(home).receiveResult(started, Activity.RESULT_CANCELED, null);
        RecyclerView recent = wallet.findViewById(R.id.rvRecentTransaction);
        waitFor(() -> text(wallet, R.id.tvAmount).equals("1400") && recent.getChildCount() == 1);
        assertEquals("150", text(wallet, R.id.tvBonusAmount));
        assertEquals("1000", text(recent.getChildAt(0), R.id.tvAmount));
        assertEquals("online", text(recent.getChildAt(0), R.id.tvPayMode));
    }
}
