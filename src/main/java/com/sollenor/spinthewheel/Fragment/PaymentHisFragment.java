/*
 * Loads the signed-in user's transaction history and shows it as a list inside a card, or shows a
 * no-data message. onCreateView finds the views, shows the progress bar and posts the stored
 * "user_id" to Urls.DISPLAY_TRANSTION. The callback turns each "data" entry into a
 * WalletTransactionModel, attaches a TransactionAdapter and hides the progress bar. onStop plays a
 * short clip when sound is on. initView must run before the request because the callback uses the
 * view fields.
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Adapter.TransactionAdapter;
import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.CustomDialog.CustomToast;
import com.sollenor.spinthewheel.Model.WalletTransactionModel;
import com.sollenor.spinthewheel.R;
import com.sollenor.spinthewheel.Utils.CustomRequest;
import com.sollenor.spinthewheel.Utils.Urls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class PaymentHisFragment extends Fragment {

    private static final String TAG = "PaymentHisFragment";

    private RecyclerView rvRecentPayment;
    private TextView tvPayHisNoDataFound;
    private CardView cvPayHistory;
    private ProgressBar pb1;
    private MediaPlayer mplayerBack;
    /**
     * Rebuilt on each successful response and handed to the adapter.
     */
    private ArrayList<WalletTransactionModel> mListWalletTransaction;



    @Override
    public void onStop() {
        super.onStop();
        // Same gate as the other pages: the clip plays only when "gsound" equals "ON", ignoring
        // case, and the player frees itself on completion.
        if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")){
            mplayerBack = MediaPlayer.create(getActivity(),
                    R.raw.yes_master);
            mplayerBack.start();
            mplayerBack.setOnCompletionListener(MediaPlayer::release);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_payment_his, container, false);
        initView(view);
        // Shown before the request. Each callback path below hides it again, except a failure with
        // an empty message.
        pb1.setVisibility(View.VISIBLE);
        DatasetRecyclerView();
        return  view;
    }

    private void initView(View view) {
        rvRecentPayment=view.findViewById(R.id.rvRecentPayment);
        pb1=view.findViewById(R.id.pb1);
        cvPayHistory=view.findViewById(R.id.cvPayHistory);
        tvPayHisNoDataFound=view.findViewById(R.id.tvPayHisNoDataFound);
    }

    private void DatasetRecyclerView() {
        HashMap<String,String> map=new HashMap<>();
        // A missing "user_id" is read with its "" default and sent as an empty string.
        map.put("user_id",YoDB.getPref().read("user_id",""));
        Log.e("PayHis map===",String.valueOf(map));

        new CustomRequest(getActivity(), "post", Urls.DISPLAY_TRANSTION, map).onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject response) {
                Log.e(TAG,"PayHis Res"+response);

                try {
                    // There are three outcomes. "success" shows the card and list. An "error"
                    // status whose "data" is "No data found" shows the empty message. Any other
                    // response shows its "data" text as a toast.
                    if (response.getString("status").equalsIgnoreCase("success")) {
                        cvPayHistory.setVisibility(View.VISIBLE);
                        tvPayHisNoDataFound.setVisibility(View.GONE);

                        mListWalletTransaction = new ArrayList<>();
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each entry needs all four keys: date_time, txnamount, payment_method
                            // and coin. One missing key throws JSONException, which skips the
                            // adapter and only hides the progress bar.
                            WalletTransactionModel model = new WalletTransactionModel(jsonObject.getString("date_time"), jsonObject.getString("txnamount"),jsonObject.getString("payment_method"), jsonObject.getString("coin"));
                            mListWalletTransaction.add(model);
                        }
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        rvRecentPayment.setLayoutManager(linearLayoutManager);

                        TransactionAdapter customAdapter = new TransactionAdapter(getActivity(), mListWalletTransaction);
                        rvRecentPayment.setAdapter(customAdapter);
                    } else {
                        // Both checks ignore case, so "No Data Found" also counts. Any other
                        // message text falls through to the toast.
                        if (response.getString("status").equalsIgnoreCase("error") && response.getString("data").equalsIgnoreCase("No data found")) {
                            cvPayHistory.setVisibility(View.GONE);
                            tvPayHisNoDataFound.setVisibility(View.VISIBLE);
                        } else {
                            CustomToast.showCustomTost(getActivity(), "" + response.getString("data"));
                        }
                    }
                    // Hidden after every parsed outcome, whether list, empty message or toast.
                    pb1.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    pb1.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFetchFailure(String msg) {
                // The progress bar stays visible if the failure message is empty.
                if (!msg.isEmpty()) {
                    pb1.setVisibility(View.GONE);
                }
            }
        });
    }
}
