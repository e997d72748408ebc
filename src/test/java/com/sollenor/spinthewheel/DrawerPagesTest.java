/*
 * Checks three things. Every drawer item opens the expected fragment with the expected action bar
 * title. The static pages show their fixed rows, web page and headings. Pages that play a sound
 * release their players once left. start adds a Volley request listener before logging in, so
 * inFlight counts every request the app queues. open then waits for that count to reach zero, so
 * each screen is checked only after its own answers are back. JUnit makes a new instance for each
 * test, so the counter starts at zero every time.
 */
package com.sollenor.spinthewheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.Fragment.AboutUsFragment;
import com.sollenor.spinthewheel.Fragment.InfoFragment;
import com.sollenor.spinthewheel.Fragment.LogoutFragment;
import com.sollenor.spinthewheel.Fragment.PrivacyFragment;
import com.sollenor.spinthewheel.Fragment.RefundCanselationFragment;
import com.sollenor.spinthewheel.ui.Balance.BKBWinFragment;
import com.sollenor.spinthewheel.ui.Balance.BuyCoinFragment;
import com.sollenor.spinthewheel.ui.Balance.DKBWinFragment;
import com.sollenor.spinthewheel.ui.Balance.KYCBankAccountFragment;
import com.sollenor.spinthewheel.ui.Balance.MyWalletFragment;
import com.sollenor.spinthewheel.ui.Balance.PayDetailsFragment;
import com.sollenor.spinthewheel.ui.Balance.WithdrawalFragment;
import com.sollenor.spinthewheel.ui.Help.HelpFragment;
import com.sollenor.spinthewheel.ui.Legal.LegalFragment;
import com.sollenor.spinthewheel.ui.MyProfile.MyProfileFragment;
import com.sollenor.spinthewheel.ui.OfferReward.OfferRewardFragment;
import com.sollenor.spinthewheel.ui.Referrals.ReferralsFragment;
import com.sollenor.spinthewheel.ui.home.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The drawer's items, each screen with its title, and the static pages' content. */
public class DrawerPagesTest extends AppTestBase {

    /**
     * Queued minus finished requests; it is zero when no request of the app is pending.
     */
    private final AtomicInteger inFlight = new AtomicInteger();

    /** Logs a new user in and lets home load, counting the app's requests in flight from the start. */
    private DrawerActivity start() {
        // The listener goes on before login so every request is counted from its queueing. Added
        // later, the finishes of earlier requests would push the count below zero and the wait for
        // zero could stall.
        YoDB.getRequest().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet();
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet();
        });
        DrawerActivity activity = loginAs(newUser("Dara", ""));
        // The CB next-play text fills in only once home's answer is back. The idle lets home's
        // delayed fetches go out and return too.
        waitFor(() -> !text(currentFragment(activity).getView(), R.id.tvCBNextPlay).isEmpty());
        idle(500);
        return activity;
    }

    /** Taps a drawer item and lets the screen's own requests come back. */
    private Fragment open(DrawerActivity activity, int item) {
        Fragment screen = openDrawerItem(activity, item);
        // Waiting for no requests in flight, rather than a fixed time, lets slow answers finish
        // before the screen is checked.
        waitFor(() -> inFlight.get() == 0);
        idle(100);
        return screen;
    }

    /** The action bar's title without the "G-B" mark that DrawerActivity.setActionBarTitle puts first. */
    private static String title(DrawerActivity activity) {
        // Strips a leading G, any dashes, an optional B and spaces. For example "G-B My Wallet"
        // becomes "My Wallet", and a bar showing only the mark gives "".
        return activity.getSupportActionBar().getTitle().toString().trim().replaceFirst("^G-*B?\\s*", "");
    }

    @Test
    public void eachDrawerItemOpensItsScreenWithTheTitleItsFragmentSets() {
        DrawerActivity activity = start();
        // Each row holds a drawer item, the fragment it must open, and the title expected
        // afterwards. All items open in turn on one activity, so a title left over from an earlier
        // screen is what the two noted rows see. nav_home comes last.
        Object[][] items = {
                {R.id.nav_buy_coins, BuyCoinFragment.class, ""},
                {R.id.nav_my_wallet, MyWalletFragment.class, "My Wallet"},
                {R.id.nav_withdrawal, WithdrawalFragment.class, ""},
                {R.id.nav_transactions, PayDetailsFragment.class, "Transactions"},
                // These two set no title: the navigation label stays.
                {R.id.nav_bkb_winnings, BKBWinFragment.class, "BKB Winnings"},
                {R.id.nav_cb_winnings, DKBWinFragment.class, "CB Winnings"},
                {R.id.nav_referrals, ReferralsFragment.class, ""},
                {R.id.nav_my_profile, MyProfileFragment.class, ""},
                {R.id.nav_offer_reward, OfferRewardFragment.class, ""},
                {R.id.nav_help, HelpFragment.class, ""},
                {R.id.nav_info, InfoFragment.class, "Terms & Condition"},
                {R.id.nav_privacy, PrivacyFragment.class, "Privacy Policy"},
                {R.id.nav_legal, LegalFragment.class, "Privacy Policy"},
                {R.id.nav_about_us, AboutUsFragment.class, "About Us"},
                {R.id.nav_refund, RefundCanselationFragment.class, ""},
                {R.id.nav_kyc, KYCBankAccountFragment.class, ""},
                {R.id.nav_logout, LogoutFragment.class, "Logout"},
                {R.id.nav_home, HomeFragment.class, ""}};
        for (Object[] item : items) {
            assertEquals(item[1], open(activity, (Integer) item[0]).getClass());
            // The fragment class is the failure message, naming the item whose title was wrong.
            assertEquals(item[1].toString(), item[2], title(activity));
        }
    }

    /**
     * Collects each row's tvTitle over the adapter's whole item count. A row that is not laid out
     * has no view holder and fails here, so the list must fit on screen.
     */
    private static List<String> rows(Fragment page, int listId) {
        RecyclerView list = page.getView().findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.tvTitle));
        }
        return rows;
    }

    private static String heading(Fragment page) {
        // The first child of the fragment's root view is taken as its heading; it must be a
        // TextView or the cast fails.
        return ((TextView) ((ViewGroup) page.getView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void theStaticPagesShowTheirEntriesWebPageAndLayouts() {
        DrawerActivity activity = start();
        assertEquals(List.of("Information 1: ", "Information 2: ", "Information 3: ", "Information 4: ",
                "Information 5: ", "Information 6: "), rows(open(activity, R.id.nav_info), R.id.rvInfo));
        assertEquals(List.of("Privacy Policy 1: ", "Privacy Policy 2: ", "Privacy Policy 3: ", "Privacy Policy 4: ",
                "Privacy Policy 5: ", "Privacy Policy 6: "), rows(open(activity, R.id.nav_privacy), R.id.rvPrivacy));

        WebView legal = open(activity, R.id.nav_legal).getView().findViewById(R.id.wvLeagal);
        assertEquals("https://privacy.example/", shadowOf(legal).getLastLoadedUrl());
        // The legal page is loaded in a WebView that must have JavaScript switched on.
        assertTrue(legal.getSettings().getJavaScriptEnabled());

        assertEquals("About Us", heading(open(activity, R.id.nav_about_us)));
        assertEquals("Refund & Cancellation", heading(open(activity, R.id.nav_refund)));
        assertEquals("KYC / Bank Account", heading(open(activity, R.id.nav_kyc)));
    }

    @Test
    public void theSoundsThatPagesPlayWhenLeftReleaseThemselves() {
        // The sound is set ON before login, so each page opened plays its back sound.
        YoDB.getPref().write("gsound", "", "ON");
        DrawerActivity activity = start();
        List<Fragment> pages = new ArrayList<>();
        // Each page is left by returning home, and leaving is what must release its player.
        for (int item : new int[] {R.id.nav_info, R.id.nav_privacy, R.id.nav_about_us, R.id.nav_refund, R.id.nav_transactions}) {
            Fragment page = open(activity, item);
            // For Transactions its child fragments are checked in place of the page: four pages
            // plus two children make the six counted below.
            pages.addAll(item == R.id.nav_transactions ? page.getChildFragmentManager().getFragments() : List.of(page));
            open(activity, R.id.nav_home);
        }
        // The idle lets the releases after the last leave finish.
        idle(300);
        assertEquals(6, pages.size());
        for (Fragment page : pages) {
            // END is the state the shadow player reaches after release; the page's string names
            // the failing page.
            assertEquals(page.toString(), ShadowMediaPlayer.State.END, playerState(page, "mplayerBack"));
        }
    }
}
