/*
 * Shows the user's wallet and bonus balances, a list of recent transactions, and a field whose
 * amount is passed on to PaymentActivity. onCreateView binds the views, opens one ProgressDialog
 * and fires two POST requests, getBalanceData and DatasetRecyclerView, both keyed by the stored
 * user_id. Whichever of them finishes first dismisses that shared dialog. Returning from
 * PaymentActivity reruns both requests, so the balance and the transactions refresh after any
 * payment attempt. onCreate casts the host to DrawerActivity to set the "My Wallet" title.
 */
package com.sollenor.spinthewheel.ui.Balance;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Activity.PaymentActivity;
import com.sollenor.spinthewheel.Adapter.TransactionAdapter;
import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.CustomDialog.CustomToast;
import com.sollenor.spinthewheel.DrawerActivity;
import com.sollenor.spinthewheel.Model.WalletTransactionModel;
import com.sollenor.spinthewheel.R;
import com.sollenor.spinthewheel.Utils.CustomRequest;
import com.sollenor.spinthewheel.Utils.Urls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletFragment extends Fragment {
    Button btPayAmount;
    EditText etPayAmount;
    TextView tvAmount, tvBonusAmount;
    private static final String TAG = "MyWalletActivity";
    private RecyclerView rvRecentTransaction;

    /**
     * One dialog reference shared by both requests: showProgressD(true) replaces it, and
     * showProgressD(false) dismisses whichever dialog it points to at that moment.
     */
    private ProgressDialog progressD;

    private ArrayList<WalletTransactionModel> mListWalletTransaction;
    ArrayList amount = new ArrayList<>(Arrays.asList("200.78", "250.56", "300", "400"));

    public MyWalletFragment() {
        // Required empty public constructor
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DrawerActivity) getActivity()).setActionBarTitle("My Wallet");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_wallet, container, false);
        initView(view);
        // One dialog covers both requests started next; the first reply to arrive closes it, even
        // if the other is still pending.
        showProgressD(true);
        getBalanceData();
        DatasetRecyclerView();
        OnBtnClick();
        return view;
    }

    private void initView(View view) {
        rvRecentTransaction = view.findViewById(R.id.rvRecentTransaction);
        btPayAmount = view.findViewById(R.id.btPayAmount);
        etPayAmount = view.findViewById(R.id.etPayAmount);
        tvAmount = view.findViewById(R.id.tvAmount);
        tvBonusAmount = view.findViewById(R.id.tvBonusAmount);
    }
    /**
     * Wires the pay button: an empty field toasts a prompt, otherwise PaymentActivity starts with
     * the entered text as the "amount" extra.
     */
    private void OnBtnClick() {
        btPayAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check trims whitespace, but the extra below carries the untrimmed text; for
                // example " 50" passes and is sent as " 50".
                if (etPayAmount.getText().toString().trim().isEmpty()){
                    CustomToast.showCustomTost(getActivity(), "Please enter amount");
                }
                else{
                    Intent intent = new Intent(getActivity(), PaymentActivity.class);
                    intent.putExtra("amount", etPayAmount.getText().toString());
                    // Starting for a result is what makes onActivityResult refresh the balance and
                    // transactions when PaymentActivity returns.
                    startActivityForResult(intent, 1);
                }

            }
        });
    }
    /**
     * Posts user_id to Urls.DISPLAY_TRANSTION and rebuilds the transaction list from the reply's
     * data array.
     */
    private void DatasetRecyclerView() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", YoDB.getPref().read("user_id", ""));
        Log.e("ForgotOTP map===", String.valueOf(map));
        new CustomRequest(getActivity(), "post", Urls.DISPLAY_TRANSTION, map)
                .onClickListener(new CustomRequest.VolleyListener() {
                    @Override
                    public void onFetchComplete(JSONObject js) {
                        Log.e(TAG, "onFetchComplete: " + js);
                        try {
                            if (js.getString("status").equalsIgnoreCase("success")) {
                                mListWalletTransaction = new ArrayList<>();
                                JSONArray jarray = js.getJSONArray("data");
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject jsonObject = jarray.getJSONObject(i);
                                    // Each row takes date_time, txnamount and payment_method; the
                                    // fourth constructor argument is always an empty string. A
                                    // missing key throws JSONException and drops the whole list.
                                    WalletTransactionModel model = new WalletTransactionModel(jsonObject.getString("date_time"),
                                            jsonObject.getString("txnamount"),
                                            jsonObject.getString("payment_method"),
                                            "");
                                    mListWalletTransaction.add(model);
                                }

                                // A new layout manager and adapter are attached on every success,
                                // replacing the previous list.
                                LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getActivity());
                                linearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                rvRecentTransaction.setLayoutManager(linearlayoutManager);
                                TransactionAdapter adapter = new TransactionAdapter(getActivity(), mListWalletTransaction);
                                rvRecentTransaction.setAdapter(adapter);
                            } else {
                                // Any non-success status is shown as a toast with the old list
                                // left in place.
                                CustomToast.showCustomTost(getActivity(), "" + js.getString("data"));
                            }
                            // Dismisses the shared dialog whether or not getBalanceData has
                            // finished yet.
                            showProgressD(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showProgressD(false);
                        }
                    }

                    @Override
                    public void onFetchFailure(String msg) {
                        if (!msg.isEmpty()) {
                            showProgressD(false);
                        }
                    }
                });
    }

    /**
     * Posts user_id to Urls.GET_BONUS_WALLET and writes the two balances into their labels.
     */
    private void getBalanceData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", YoDB.getPref().read("user_id", ""));
        Log.e("ForgotOTP map===", String.valueOf(map));
        new CustomRequest(getActivity(), "post", Urls.GET_BONUS_WALLET, map)
                .onClickListener(new CustomRequest.VolleyListener() {
                    @Override
                    public void onFetchComplete(JSONObject js) {
                        Log.e(TAG, "onFetchComplete: " + js);
                        try {
                            if (js.getString("status").equalsIgnoreCase("success")) {
                                showProgressD(false);
                                // Here data is an object, not an array. wallet_amount and
                                // bonus_amount are copied as text, so the server's formatting is
                                // shown as it comes.
                                JSONObject jObj = js.getJSONObject("data");
                                tvAmount.setText(jObj.getString("wallet_amount"));
                                tvBonusAmount.setText(jObj.getString("bonus_amount"));
                            } else {
                                showProgressD(false);
                                CustomToast.showCustomTost(getActivity(), "" + js.getString("data"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showProgressD(false);
                        }
                    }

                    @Override
                    public void onFetchFailure(String msg) {
                        if (!msg.isEmpty()) {
                            showProgressD(false);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are not checked, so returning from PaymentActivity by any path
        // reruns both requests. No dialog is reopened for this refresh.
        getBalanceData();
        DatasetRecyclerView();
    }

    /**
     * With true, a new dialog is created and shown. With false, it is dismissed only if one exists
     * and is showing, so the second of the two requests to finish finds nothing to close.
     */
    private void showProgressD(boolean w) {
        if (w) {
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
