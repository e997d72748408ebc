/*
 * Shows six fixed privacy entries in a vertical list under the "Privacy Policy" title, and plays a
 * short clip when the page stops with sound on. onCreateView runs initView first, which finds the
 * RecyclerView and sets a layout manager. GetInfo then attaches a PrivacyPolicyAdapter over the
 * fixed list.
 */
package com.sollenor.spinthewheel.Fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Adapter.PrivacyPolicyAdapter;
import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.DrawerActivity;
import com.sollenor.spinthewheel.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Privacy Policy page. It sets the title and lists its entries.
 */
public class PrivacyFragment extends Fragment {

    private RecyclerView rvPrivacy;
    private MediaPlayer mplayerBack;
    /**
     * Six literal strings. Nothing is fetched, so these are the only entries shown.
     */
    private ArrayList PrivacyPolicy = new ArrayList<>(Arrays.asList("Privacy Policy 1: ", "Privacy Policy 2: ", "Privacy Policy 3: ",
            "Privacy Policy 4: ", "Privacy Policy 5: ", "Privacy Policy 6: "));

    @Override
    public void onStop() {
        super.onStop();
        // Any exception from reading the preference, or from creating or starting the clip, is
        // caught and dropped, so stopping the page continues without sound.
        try {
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
        ((DrawerActivity) getActivity()).setActionBarTitle("Privacy Policy");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_privacy, container, false);
        initView(view);
        GetInfo();
        return view;
    }

    private void GetInfo() {
        // Must run after initView, since rvPrivacy is set there.
        rvPrivacy.setAdapter(new PrivacyPolicyAdapter(getActivity(), PrivacyPolicy));
    }

    private void initView(View view) {
        rvPrivacy = view.findViewById(R.id.rvPrivacy);
        rvPrivacy.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}
