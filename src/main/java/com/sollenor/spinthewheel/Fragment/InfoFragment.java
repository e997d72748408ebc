/*
 * Shows six fixed text entries in a vertical list and plays a short clip when the page stops with
 * sound on. onCreate sets the title. onCreateView calls initView to find the RecyclerView and give
 * it a layout manager, then GetInfo attaches an InfoAdapter over the Info list. The order matters
 * because GetInfo uses rvInfo.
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

import com.sollenor.spinthewheel.Adapter.InfoAdapter;
import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.DrawerActivity;
import com.sollenor.spinthewheel.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Terms page. It sets the title and lists its entries.
 */
public class InfoFragment extends Fragment {

    private RecyclerView rvInfo;
    private MediaPlayer mplayerBack;
    /**
     * Raw list built from six literal strings. Nothing is fetched, so the page always shows these
     * six entries.
     */
    private ArrayList Info = new ArrayList<>(Arrays.asList("Information 1: ", "Information 2: ", "Information 3: ",
            "Information 4: ", "Information 5: ", "Information 6: "));

    @Override
    public void onStop() {
        super.onStop();
        // A new player is made on each stop when "gsound" reads "ON" in any case, and its
        // completion listener releases it.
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
        ((DrawerActivity) getActivity()).setActionBarTitle("Terms &amp; Condition");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_info, container, false);
        initView(view);
        GetInfo();
        return view;
    }

    private void GetInfo() {
        rvInfo.setAdapter(new InfoAdapter(getActivity(), Info));
    }

    private void initView(View view) {
        rvInfo = view.findViewById(R.id.rvInfo);
        rvInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}
