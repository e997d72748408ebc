/*
 * Shows the user's winning history from a POST to Urls.WINNING_HISTROY_10KB as a vertical list.
 * onCreateView binds the views first, then shows the progress bar and calls DatasetRecyclerView,
 * whose callback relies on those bound views. On success each data entry becomes a
 * DKBWingsHisModel built from winning_amt and win_date and is shown through a new
 * DKBWingHisAdapter. An error whose data reads "No data found" hides the list container and shows
 * an empty-state label. Other replies are toasted.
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

import com.sollenor.spinthewheel.Adapter.DKBWingHisAdapter;
import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.CustomDialog.CustomToast;
import com.sollenor.spinthewheel.Model.DKBWingsHisModel;
import com.sollenor.spinthewheel.R;
import com.sollenor.spinthewheel.Utils.CustomRequest;
import com.sollenor.spinthewheel.Utils.Urls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DKBWinFragment extends Fragment {

    private static final String TAG = "DKBWinFragment";
    private RecyclerView rvDKBWinHis;
    private ProgressBar pb1;
    // Model
    private ArrayList<DKBWingsHisModel> mListDKBWinHis;
    /**
     * Holds the list and alternates with tvDKBWinNodataFound: success shows it and the label is
     * hidden, "No data found" does the reverse.
     */
    private LinearLayout llDKBWin;
    private TextView tvDKBWinNodataFound;

    public DKBWinFragment() {

        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dkbwin, container, false);
        initView(v);
        // Made visible before the request; the callbacks are what hide it.
        pb1.setVisibility(View.VISIBLE);
        DatasetRecyclerView();
        return v;

    }

    private void initView(View view) {
        rvDKBWinHis = view.findViewById(R.id.rvDKBWinHis);
        pb1 = view.findViewById(R.id.pb1);
        llDKBWin = view.findViewById(R.id.llDKBWin);
        tvDKBWinNodataFound = view.findViewById(R.id.tvDKBWinNodataFound);
    }

    /**
     * Posts the stored user_id, read with "" as the default, and builds the history from the reply
     * delivered to the listener.
     */
    private void DatasetRecyclerView() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", YoDB.getPref().read("user_id", ""));
        Log.e("WinHis10KB map===", String.valueOf(map));
        // The listener given to onClickListener receives either the parsed reply or a failure
        // message.
        new CustomRequest(getActivity(), "post", Urls.WINNING_HISTROY_10KB, map)
                .onClickListener(new CustomRequest.VolleyListener() {
                    @Override
                    public void onFetchComplete(JSONObject js) {
                        Log.e(TAG, "onFetchComplete: WinHis10KB" + js);
                        try {
                            // Status is matched ignoring case, so "Success" takes this branch too.
                            if (js.getString("status").equalsIgnoreCase("success")) {
                                llDKBWin.setVisibility(View.VISIBLE);
                                tvDKBWinNodataFound.setVisibility(View.GONE);
                                // Each reply gets a new list, so repeated loads replace rows
                                // rather than adding to them.
                                mListDKBWinHis = new ArrayList<>();
                                JSONArray jarray = js.getJSONArray("data");
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject jsonObject = jarray.getJSONObject(i);
                                    // Dates come from the win_date key here. An entry missing it
                                    // or winning_amt throws JSONException, abandoning the whole
                                    // list.
                                    DKBWingsHisModel model = new DKBWingsHisModel
                                            (jsonObject.getString("winning_amt"),
                                                    jsonObject.getString("win_date"));
                                    mListDKBWinHis.add(model);
                                }
                                // A new layout manager and adapter are attached on every success,
                                // dropping what was shown before.
                                LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getActivity());
                                linearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                rvDKBWinHis.setLayoutManager(linearlayoutManager);
                                DKBWingHisAdapter adapter = new DKBWingHisAdapter(getActivity(), mListDKBWinHis);
                                rvDKBWinHis.setAdapter(adapter);

                            } else if (js.getString("status").equalsIgnoreCase("error")
                                    && js.getString("data").equalsIgnoreCase("No data found")) {
                                // Needs both status error and the exact text "No data found", in
                                // any case; any other error message goes to the toast instead.
                                llDKBWin.setVisibility(View.GONE);
                                tvDKBWinNodataFound.setVisibility(View.VISIBLE);
                            } else {
                                // Shows the server's data text and leaves list and label
                                // visibility unchanged.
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
                        // An empty failure message leaves the progress bar on screen.
                        if (!msg.isEmpty()) {
                            pb1.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
