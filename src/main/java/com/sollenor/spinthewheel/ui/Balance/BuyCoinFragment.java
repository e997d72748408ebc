/*
 * Lists the coin packs offered for purchase, fetched by a GET request with no parameters, and
 * plays a sound when the fragment stops. onCreate clears the host DrawerActivity's title and
 * colours it orange. onCreateView binds the views, shows the progress bar and starts getData. The
 * callback turns each data entry into a BuyCoinModel shown through BuyCoinAdapter, or toasts the
 * server's data text. onStop works apart from the list and plays R.raw.yes_master only when the
 * gsound preference equals ON.
 */
package com.sollenor.spinthewheel.ui.Balance;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Adapter.BuyCoinAdapter;
import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.CustomDialog.CustomToast;
import com.sollenor.spinthewheel.DrawerActivity;
import com.sollenor.spinthewheel.Model.BuyCoinModel;
import com.sollenor.spinthewheel.R;
import com.sollenor.spinthewheel.Utils.CustomRequest;
import com.sollenor.spinthewheel.Utils.Urls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyCoinFragment extends Fragment {
    private RecyclerView rvBuyCoin;
    private ProgressBar progress;
    // Model
    private ArrayList<BuyCoinModel> mListBuyCoin;
    /**
     * Points to the player made by the latest onStop; each stop creates a new one, and its
     * completion listener frees it.
     */
    private MediaPlayer mplayerBack;
    public BuyCoinFragment() {

        // Required empty public constructor
    }

    /**
     * getActivity() is cast to DrawerActivity to reach its title setters, so attaching this
     * fragment to any other host throws ClassCastException here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DrawerActivity) getActivity()).setActionBarTitle("");
        ((DrawerActivity) getActivity()).setTitleColor(getResources().getColor(R.color.orange));
    }
    @Override
    public void onStop() {
        super.onStop();
        // Only a stored gsound value of ON, in any case, plays the sound; any other value skips
        // it.
        if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
            mplayerBack = MediaPlayer.create(getActivity(), R.raw.yes_master);
            mplayerBack.start();
            // MediaPlayer::release serves as the completion listener, so each player frees itself
            // once playback ends rather than in onStop.
            mplayerBack.setOnCompletionListener(MediaPlayer::release);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_buy_coin, container, false);
        initView(view);
        // Shown before getData sends the request; the callbacks hide it.
        progress.setVisibility(View.VISIBLE);
        getData();
        return  view;
    }

    private void initView(View view) {
        rvBuyCoin=view.findViewById(R.id.rvBuyCoin);
        progress=view.findViewById(R.id.progress);
    }

    private void getData() {
        // A null parameter map is sent with a GET, so the coin list is not tied to the user.
        new CustomRequest(getActivity(), "get", Urls.GET_COINS, null)
                .onClickListener(new CustomRequest.VolleyListener() {
                    @Override
                    public void onFetchComplete(JSONObject js) {
                        Log.e("GetCoin Res", String.valueOf(js));
                        try {
                            if (js.getString("status").equalsIgnoreCase("success")) {
                                mListBuyCoin = new ArrayList<>();
                                JSONArray jarray = js.getJSONArray("data");
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject jsonObject = jarray.getJSONObject(i);
                                    // All four keys are read with getString. A missing one throws
                                    // JSONException, which skips the adapter setup but still hides
                                    // the progress bar in the catch.
                                    BuyCoinModel model = new BuyCoinModel(jsonObject.getString("coin_id"),
                                            jsonObject.getString("coin"),
                                            jsonObject.getString("money"),
                                            jsonObject.getString("image")    );
                                    mListBuyCoin.add(model);
                                }
                                LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getActivity());
                                linearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                rvBuyCoin.setLayoutManager(linearlayoutManager);
                                // A new adapter is built from the fresh list on every success,
                                // replacing the previous one.
                                BuyCoinAdapter adapter = new BuyCoinAdapter(getActivity(), mListBuyCoin);
                                rvBuyCoin.setAdapter(adapter);
                            } else {
                                // Any status other than success shows the data field as a toast;
                                // this screen has no separate empty-state view.
                                CustomToast.showCustomTost(getActivity(), "" + js.getString("data"));
                            }
                            progress.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFetchFailure(String msg) {
                        // The progress bar stays visible when the failure message is empty.
                        if (!msg.isEmpty()) {
                            progress.setVisibility(View.GONE);
                        }
                    }
                });


    }


}
