/*
 * Shows the user's winning history as a vertical list loaded by one POST request. onCreateView
 * inflates the layout, binds the views through initView, shows the progress bar and then calls
 * DatasetRecyclerView, so every view is bound before the request callback touches it. On success
 * the callback builds a new list of BKBWingsModel rows from the response's data array and hands it
 * to a new BKBWiningHisAdapter. An error saying "No data found" swaps the list container for an
 * empty-state label instead.
 */
package com.sollenor.spinthewheel.ui.Balance;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Adapter.BKBWiningHisAdapter;
import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.CustomDialog.CustomToast;
import com.sollenor.spinthewheel.Model.BKBWingsModel;
import com.sollenor.spinthewheel.R;
import com.sollenor.spinthewheel.Utils.CustomRequest;
import com.sollenor.spinthewheel.Utils.Urls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BKBWinFragment extends Fragment {

    private static final String TAG ="BKBWinFragment" ;
    private RecyclerView rvBKBWinHis;
    private ProgressBar pb1;
    // Model
    private ArrayList<BKBWingsModel> mListWinHis;
    /**
     * Wraps the list and is shown or hidden opposite tvBKBWinNodataFound, so exactly one of the
     * two is visible after a success or "No data found" reply.
     */
    private LinearLayout llBKBWin;
    private TextView tvBKBWinNodataFound;

    public BKBWinFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_bkbwin, container, false);
        initView(v);
        // Made visible before the request starts; only the callbacks below hide it again.
        pb1.setVisibility(View.VISIBLE);
        DatasetRecyclerView();
        return  v;

    }
    private void initView(View view) {
        rvBKBWinHis=view.findViewById(R.id.rvBKBWinHis);
        pb1 = view.findViewById(R.id.pb1);
        llBKBWin = view.findViewById(R.id.llBKBWin);
        tvBKBWinNodataFound = view.findViewById(R.id.tvBKBWinNodataFound);
    }
    /**
     * Sends the stored user_id, read with "" as the default, and fills the history from the reply;
     * the result arrives through the listener passed to onClickListener.
     */
    private void DatasetRecyclerView() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id",YoDB.getPref().read("user_id",""));
        Log.e("WinHisBKB map===", String.valueOf(map));
        new CustomRequest(getActivity(), "post", Urls.WINNING_HISTROY_BKB, map)
                .onClickListener(new CustomRequest.VolleyListener() {
                    @Override
                    public void onFetchComplete(JSONObject js) {
                        Log.e(TAG, "onFetchComplete: WinHisBKB"+js);
                        try {
                            // Status is compared ignoring case, so "SUCCESS" and "success" both
                            // take this branch.
                            if (js.getString("status").equalsIgnoreCase("success")) {
                                llBKBWin.setVisibility(View.VISIBLE);
                                tvBKBWinNodataFound.setVisibility(View.GONE);
                                // A fresh list is created for each reply instead of appending, so
                                // loading again does not duplicate rows.
                                mListWinHis = new ArrayList<>();
                                JSONArray jarray=js.getJSONArray("data");
                                for(int i=0;i<jarray.length();i++)
                                {
                                    JSONObject jsonObject=jarray.getJSONObject(i);
                                    // Both keys are read with getString, so an entry missing
                                    // winning_amt or date_time throws JSONException. That drops
                                    // the whole list, leaves the old adapter in place and hides
                                    // the spinner in the catch.
                                    BKBWingsModel model=new BKBWingsModel
                                            (jsonObject.getString("winning_amt"),
                                                    jsonObject.getString("date_time"));
                                    mListWinHis.add(model);
                                }

                                // A new layout manager and adapter are attached on every success,
                                // replacing whatever the RecyclerView showed before.
                                LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getActivity());
                                linearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                rvBKBWinHis.setLayoutManager(linearlayoutManager);
                                BKBWiningHisAdapter adapter = new BKBWiningHisAdapter(getActivity(),mListWinHis);
                                rvBKBWinHis.setAdapter(adapter);
                            }
                            else if(js.getString("status").equalsIgnoreCase("error")
                                    && js.getString("data").equalsIgnoreCase("No data found"))
                            {
                                // Reached only when status is error and data equals "No data
                                // found" in any case; other error texts fall through to the toast.
                                llBKBWin.setVisibility(View.GONE);
                                tvBKBWinNodataFound.setVisibility(View.VISIBLE);
                            }else {
                                // Any other reply shows the data text as a toast and leaves the
                                // list and label visibility as they were.
                                CustomToast.showCustomTost(getActivity(), "" + js.getString("data"));
                            }
                            pb1.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pb1.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFetchFailure(String msg) {
                        // An empty failure message leaves the progress bar visible; only a
                        // non-empty message hides it.
                        if (!msg.isEmpty()) {
                            pb1.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
