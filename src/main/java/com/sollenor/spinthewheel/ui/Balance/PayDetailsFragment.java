/*
 * Shows a two-tab transactions screen: onCreateView inflates the layout, and initView gives the
 * ViewPager a pager adapter on the child fragment manager, then links the TabLayout to it so the
 * tab labels come from the adapter's page titles. Tab 0 holds payment history and tab 1 holds
 * withdrawal history. The host activity must be a DrawerActivity, because onCreate and onResume
 * cast it to set the action-bar title. When the fragment stops, it plays a sound if the saved
 * "gsound" preference equals ON in any letter case.
 */
package com.sollenor.spinthewheel.ui.Balance;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.DrawerActivity;
import com.sollenor.spinthewheel.Fragment.PaymentHisFragment;
import com.sollenor.spinthewheel.Fragment.WithdrawalHisFragment;
import com.sollenor.spinthewheel.R;

public class PayDetailsFragment extends Fragment {

    ViewPager viewPager;
    TabLayout tabLayout;
    private RecyclerView rvPayout;
    private MediaPlayer mplayerBack;
    @Override
    public void onStop() {
        super.onStop();
        // The preference read defaults to an empty string, so a preference that was never saved
        // counts as sound off.
        if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
            // A new player is made on each stop and releases itself when playback ends, so the
            // field only ever points at the latest one.
            mplayerBack = MediaPlayer.create(getActivity(), R.raw.yes_master);
            mplayerBack.start();
            mplayerBack.setOnCompletionListener(MediaPlayer::release);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DrawerActivity) getActivity()).setActionBarTitle("Transactions");
    }
    /**
     * The title is set again on resume because WithdrawalFragment clears it to an empty string,
     * and coming back here must restore it.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        ((DrawerActivity) getActivity()).setActionBarTitle("Transactions");
    }
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_pay_details, container, false);
        initView(rootView);

        DatasetRecyclerView();

        return rootView;
    }

    private void initView(View rootView) {
        tabLayout = rootView.findViewById(R.id.tab);
        viewPager = rootView.findViewById(R.id.viewpagermain);
        // The child fragment manager nests the page fragments inside this fragment, so their
        // lifecycle follows this fragment's lifecycle.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // setupWithViewPager builds one tab per adapter page and labels each tab through
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void DatasetRecyclerView() {

    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new PaymentHisFragment();


            } else if (position == 1) {

                return new WithdrawalHisFragment();
            }

            return null;

        }

        @Override
        public int getCount() {
            // This count must match the positions that getItem and getPageTitle handle, which are
            // 0 and 1.
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {

                case 0:
                    return "Pay";

                case 1:
                    return "Withdrawal";

                default:
                    // Any other position falls back to the base class title.
                    return super.getPageTitle(position);

            }
        }

    }

}
