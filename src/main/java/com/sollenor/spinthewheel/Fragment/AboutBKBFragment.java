/*
 * Shows a vertical list of entries fetched from Urls.ABOUT_GAME_BKB while background music plays.
 * onCreateView inflates the layout, creates two players and starts the music, shows a progress
 * dialog and sends a GET request. The request callback turns each "data" entry into an
 * AboutBKBModel, attaches a new adapter and dismisses the dialog. onStop starts the short clip and
 * stops the music, and onDestroyView hands both players to SoundHelper. Both players are created
 * in initView, so onStop and onDestroyView depend on onCreateView having run first.
 */
package com.sollenor.spinthewheel.Fragment;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Adapter.AboutBKBAdapter;
import com.sollenor.spinthewheel.DrawerActivity;
import com.sollenor.spinthewheel.Helper.SoundHelper;
import com.sollenor.spinthewheel.Model.AboutBKBModel;
import com.sollenor.spinthewheel.R;
import com.sollenor.spinthewheel.Utils.CustomRequest;
import com.sollenor.spinthewheel.Utils.Urls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutBKBFragment extends Fragment {
    private static final String TAG="AboutBKBFragment";

    private RecyclerView rvAboutBKB;
    private ProgressDialog progressD;
    private ArrayList<AboutBKBModel> mListAboutBKB;
    /**
     * Both players are created in initView. mplayerMusic starts at once, and mplayerBack waits
     * until onStop.
     */
    private MediaPlayer mplayerBack,mplayerMusic;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DrawerActivity) getActivity()).setActionBarTitle("Boss Ka Boss");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Plays the clip when the page is left and stops the music. Both fields must already be
        // set by initView, or this throws a NullPointerException.
        mplayerBack.start();
        mplayerMusic.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The clip that onStop starts frees its player when it ends
        SoundHelper.releaseWhenDone(mplayerBack, mplayerMusic);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_about_bkb, container, false);
        // initView must run before showProgressD and GetAboutBKB, because the request callback
        // writes into rvAboutBKB.
        initView(view);
        // The dialog stays up until one of the request callbacks dismisses it.
        showProgressD(true);
        GetAboutBKB();
        return view;
    }

    private void initView(View view) {
        rvAboutBKB=view.findViewById(R.id.rvAboutBKB);

        mplayerBack = MediaPlayer.create(getActivity(),
                R.raw.impressive);
        mplayerMusic = MediaPlayer.create(getActivity(),
                R.raw.rulz_theme2);
        mplayerMusic.start();
    }

    private void GetAboutBKB() {
        new CustomRequest(getActivity(), "get", Urls.ABOUT_GAME_BKB, null).onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject response) {
                Log.e(TAG, "onFetchComplete: AboutBKB"+response);
                try {
                    // Only a "success" status, in any case, fills the list. Any other status
                    // leaves the RecyclerView without an adapter, but the dialog is still
                    // dismissed below.
                    if (response.getString("status").equalsIgnoreCase("success")) {
                        mListAboutBKB = new ArrayList<>();
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // If "id" or "description" is missing, JSONException is thrown; the
                            // adapter setup is skipped and the catch dismisses the dialog.
                            AboutBKBModel model = new AboutBKBModel(jsonObject.getString("id"), jsonObject.getString("description"));
                            mListAboutBKB.add(model);
                        }
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        rvAboutBKB.setLayoutManager(linearLayoutManager);
                        AboutBKBAdapter customAdapter = new AboutBKBAdapter(getActivity(), mListAboutBKB);
                        rvAboutBKB.setAdapter(customAdapter);
                    }
                    showProgressD(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showProgressD(false);
                }
            }

            @Override
            public void onFetchFailure(String msg) {
                // The dialog is dismissed here only when the failure message is non-empty.
                if (!msg.isEmpty()) {
                    showProgressD(false);
                }
            }
        });
    }


    // progress Dialog Box
    private void showProgressD(boolean isLoading) {
        if (isLoading) {
            // Each call with true builds a new dialog, and the field keeps only the latest one, so
            // the false branch can dismiss only that one.
            progressD = new ProgressDialog(getActivity());
            progressD.setMessage("Please Wait!..");
            progressD.show();
        } else {
            // The null check covers a false call that comes before any true call, and isShowing
            // keeps an already closed dialog from being dismissed again.
            if (progressD != null && progressD.isShowing())
                progressD.dismiss();
        }
    }

}
