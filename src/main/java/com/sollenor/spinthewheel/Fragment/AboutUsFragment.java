/*
 * Static page that sets the "About Us" title in onCreate, inflates fragment_about_us and plays a
 * short clip in onStop when sound is on. initView does nothing, so the page content comes only
 * from the layout.
 */
package com.sollenor.spinthewheel.Fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.DrawerActivity;
import com.sollenor.spinthewheel.R;

public class AboutUsFragment extends Fragment {

    private MediaPlayer mplayerBack;

    @Override
    public void onStop() {
        super.onStop();
        // read falls back to "", so a missing "gsound" entry counts as off. "ON" in any case plays
        // the clip, and each stop creates a new player that frees itself when playback ends.
        if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")){
            mplayerBack = MediaPlayer.create(getActivity(),
                    R.raw.yes_master);
            mplayerBack.start();
            mplayerBack.setOnCompletionListener(MediaPlayer::release);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DrawerActivity) getActivity()).setActionBarTitle("About Us");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_about_us, container, false);
        initView();
        return view;
    }

    private void initView() {
    }
}
