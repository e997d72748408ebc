/*
 * Page whose body comes only from its layout; it plays a short clip when stopped with sound on.
 * onCreate sets the action bar title through DrawerActivity, so the host must be a DrawerActivity
 * or the cast throws. initView does nothing.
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

public class RefundCanselationFragment extends Fragment {

    private MediaPlayer mplayerBack;

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Plays only when "gsound" reads "ON" in any case. Exceptions here are caught and
            // ignored, and the player releases itself after playback.
            if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")){
                mplayerBack = MediaPlayer.create(getActivity(),
                        R.raw.yes_master);
                mplayerBack.start();
                mplayerBack.setOnCompletionListener(MediaPlayer::release);
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DrawerActivity) getActivity()).setActionBarTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_refund_canselation, container, false);
        initView();
        return view;
    }

    private void initView() {
    }

}
