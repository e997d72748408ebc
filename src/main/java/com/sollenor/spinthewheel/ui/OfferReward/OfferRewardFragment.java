/*
 * Loads two deposit bonus offers from the server and shows them as text. onCreateView binds the
 * two labels, opens a progress dialog and sends a GET request with no parameters. The request's
 * callback either fills both labels from the response's "data" object or shows the server's "data"
 * text in a toast. The progress dialog field is shared between opening and closing, so the dialog
 * must be opened before the request returns.
 */
package com.sollenor.spinthewheel.ui.OfferReward;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sollenor.spinthewheel.CustomDialog.CustomToast;
import com.sollenor.spinthewheel.DrawerActivity;
import com.sollenor.spinthewheel.R;
import com.sollenor.spinthewheel.Utils.CustomRequest;
import com.sollenor.spinthewheel.Utils.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferRewardFragment extends Fragment {

    private TextView tvOffer1,tvOffer2;
    private ProgressDialog progressD;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DrawerActivity) getActivity()).setActionBarTitle("");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_offer_reward, container, false);

        initView(root);
        // Opened before the request is sent, so the callback's close call finds this dialog.
        showProgressD(true);

        GetOfferReward();

        return root;
    }

    private void initView(View root) {

        tvOffer1 = root.findViewById(R.id.tvOffer1);
        tvOffer2 = root.findViewById(R.id.tvOffer2);
    }

    private void GetOfferReward() {

        new CustomRequest(getActivity(), "get", Urls.GET_BONOUS_OFFER, null)
                .onClickListener(new CustomRequest.VolleyListener() {
                    @Override
                    public void onFetchComplete(JSONObject result) {
                        Log.e("OfferReward Res", String.valueOf(result));
                        try {

                            if (result.getString("status").equalsIgnoreCase("success")) {

                                JSONObject info = result.getJSONObject("data");
                                // For a deposit of "500" and an extra of "50" this reads "Above
                                // 500 Deposit Extra 50 Coin"; the second offer uses the keys
                                // "deposite1" and "extra1". A missing key throws before the dialog
                                // is closed, so the catch below closes it instead.
                                tvOffer1.setText("Above "+info.getString("deposit")+" Deposit Extra "+info.getString("extra")+" Coin");
                                tvOffer2.setText("Above "+info.getString("deposite1")+" Deposit Extra "+info.getString("extra1")+" Coin");

                            } else {
                                CustomToast.showCustomTost(getActivity(), "" + result.getString("data"));
                            }

                            showProgressD(false);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showProgressD(false);
                        }
                    }

                    @Override
                    public void onFetchFailure(String msg) {
                        if (!msg.isEmpty())
                            showProgressD(false);
                    }
                });

    }

    private void showProgressD(boolean show) {
        if (show) {
            // Each call with true builds a new dialog and drops the reference to any earlier one,
            // so a false call can close only the latest.
            progressD = new ProgressDialog(getActivity());
            progressD.setMessage("Please Wait!..");
            progressD.show();
        } else {
            if (progressD != null && progressD.isShowing()) {
                progressD.dismiss();
            }
        }
    }
}
