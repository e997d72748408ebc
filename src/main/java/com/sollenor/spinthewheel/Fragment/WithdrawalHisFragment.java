/*
 * Shows the signed-in user's withdrawal history as a list. onCreateView binds the views, shows the
 * progress bar and posts the stored user id to the withdrawal-history endpoint. The response
 * callback then does one of three things: fills the RecyclerView with one WithdrawlHistoryModel
 * per entry of the "data" array, swaps the card for a no-data message, or toasts the server's
 * text. It then hides the progress bar. Separately, onStop plays a short sound when the stored
 * sound preference is ON.
 */
package com.sollenor.spinthewheel.Fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Adapter.WithdrawlHistoryAdapter;
import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.CustomDialog.CustomToast;
import com.sollenor.spinthewheel.Model.WithdrawlHistoryModel;
import com.sollenor.spinthewheel.R;
import com.sollenor.spinthewheel.Utils.CustomRequest;
import com.sollenor.spinthewheel.Utils.Urls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalHisFragment extends Fragment {

    private static final String TAG = "WithdrawalHisFragment";
    private RecyclerView rvRecentWithdraw;
    private ProgressBar pb1;
    private MediaPlayer mplayerBack;
    private TextView tvWithdrawalHisNoDataFound;
    private CardView cvWithdrawalHistory;
    /**
     * Rebuilt from scratch on every successful response, so rows never pile up across fetches; it
     * stays null until the first success.
     */
    private ArrayList<WithdrawlHistoryModel> mListWithdrawlHis;

    /**
     * Each stop creates a fresh MediaPlayer, plays it once and releases it when playback
     * completes, so repeated stops never share a player.
     */
    @Override
    public void onStop() {
        super.onStop();
        // The check ignores case, so "on" or "On" stored under gsound also plays the sound; any
        // other value stays silent.
        if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
            mplayerBack = MediaPlayer.create(getActivity(), R.raw.yes_master);
            mplayerBack.start();
            mplayerBack.setOnCompletionListener(MediaPlayer::release);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdrawal_his, container, false);
        initView(view);
        // Shown before the request starts, so it stays visible until a callback hides it.
        pb1.setVisibility(View.VISIBLE);
        DatasetRecyclerView();
        return view;
    }

    private void initView(View view) {
        rvRecentWithdraw = view.findViewById(R.id.rvRecentWithdraw);
        pb1 = view.findViewById(R.id.pb1);
        tvWithdrawalHisNoDataFound = view.findViewById(R.id.tvWithdrawalHisNoDataFound);
        cvWithdrawalHistory = view.findViewById(R.id.cvWithdrawalHistory);
    }


    /**
     * Sends one POST carrying only user_id. The reply is handled later in the listener, so
     * initView must already have bound the views it touches.
     */
    private void DatasetRecyclerView() {

        HashMap<String, String> map = new HashMap<>();
        // Uses the user_id that LoginHelper.writeToDB stores at login.
        map.put("user_id", YoDB.getPref().read("user_id", ""));

        Log.e("WithdrawlHis map===", String.valueOf(map));
        new CustomRequest(getActivity(), "post", Urls.WITHDRAWAL_HISTORY , map).onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject jsonObject) {
                Log.e(TAG, "onFetchComplete: WithdrawlHis" + jsonObject );
                try {
                    // A response without "status" throws JSONException and lands in the catch
                    // below.
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        cvWithdrawalHistory.setVisibility(View.VISIBLE);
                        tvWithdrawalHisNoDataFound.setVisibility(View.GONE);

                        mListWithdrawlHis = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Every entry must carry all eight keys. One missing key throws before the
                        // adapter is set, so no rows from this response appear.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            WithdrawlHistoryModel model = new WithdrawlHistoryModel(
                                    object.getString("id"),
                                    object.getString("user_id"),
                                    object.getString("amount"),
                                    object.getString("request_status"),
                                    object.getString("request_date"),
                                    object.getString("success_status"),
                                    object.getString("success_date"),
                                    object.getString("phone"));
                            mListWithdrawlHis.add(model);
                        }

                        // A new vertical layout manager and adapter are attached on each success,
                        // replacing whatever list was shown before.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        rvRecentWithdraw.setLayoutManager(layoutManager);

                        WithdrawlHistoryAdapter adapter = new WithdrawlHistoryAdapter(getActivity(), mListWithdrawlHis);
                        rvRecentWithdraw.setAdapter(adapter);

                    } else if (jsonObject.getString("status").equalsIgnoreCase("error")
                            && jsonObject.getString("data").equalsIgnoreCase("No data found")) {
                        // Only an error whose "data" text equals "No data found", ignoring case,
                        // counts as an empty history; any other error falls through to the toast.
                        cvWithdrawalHistory.setVisibility(View.GONE);
                        tvWithdrawalHisNoDataFound.setVisibility(View.VISIBLE);
                    } else {
                        // In this branch "data" is read as a message string and shown to the user
                        // as-is.
                        String msg = "" + jsonObject.getString("data");
                        CustomToast.showCustomTost(getActivity(), msg);
                    }

                    // Reached from all three branches, so the spinner stops after any response
                    // that parses.
                    pb1.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    pb1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFetchFailure(String msg) {
                // Only a non-empty failure message hides the progress bar; with an empty one it
                // keeps spinning.
                if (!msg.isEmpty()) {
                    pb1.setVisibility(View.GONE);
                }
            }
        });
    }
}
