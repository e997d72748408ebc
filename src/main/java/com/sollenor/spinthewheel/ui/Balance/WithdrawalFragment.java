/*
 * Lets the user ask to withdraw coins from their wallet. onCreateView shows the progress bar and
 * calls getDetails, which posts the saved user_id and fills in the balance, minimum, daily limit
 * and coin rate from the reply; it also stores the minimum in MinWithdrawl. The request button
 * checks the entered amount against that balance and that minimum before sendRequest posts the
 * user id, amount and phone. A successful request opens a dialog that cannot be cancelled, and its
 * close button loads the details again. The host must be a DrawerActivity that implements the
 * listener interface, and onCreate checks this.
 */
package com.sollenor.spinthewheel.ui.Balance;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.CustomDialog.CustomToast;
import com.sollenor.spinthewheel.CustomDialog.ErrorFocus;
import com.sollenor.spinthewheel.DrawerActivity;
import com.sollenor.spinthewheel.Interface.OnPaytmNumberEventListners;
import com.sollenor.spinthewheel.R;
import com.sollenor.spinthewheel.Utils.CustomRequest;
import com.sollenor.spinthewheel.Utils.Urls;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalFragment extends Fragment {

    private TextView tvWalletBalance, tvMsg, tvMinAmount, etPaytmMobile,
            tvPerDayLimit, tvCoinAmount,tvCoinAmountRs;
    private EditText etCoinAmount;
    private RecyclerView rvWithdrawel;
    private Button btRequest;
    /**
     * This stays null until getDetails receives a success reply with at least one data entry. The
     * click handler uses it as a flag that the details have loaded.
     */
    private String MinWithdrawl;
    private MediaPlayer mplayerWithdrawl,mplayerBack;
    private ProgressBar progress1;
    private OnPaytmNumberEventListners eventListners;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DrawerActivity) getActivity()).setActionBarTitle("");

        /**
         * Checks that the host activity implements the listener interface
         * and fails with a descriptive error otherwise.
         */

        try {
            eventListners = (OnPaytmNumberEventListners) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() +
                    "must implement OnPaytmNumberEventListners Interface");
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        // This is the same stop sound as on the pay details screen: a new player on each stop,
        // which releases itself when playback ends.
        if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
            mplayerBack = MediaPlayer.create(getActivity(), R.raw.yes_master);
            mplayerBack.start();
            mplayerBack.setOnCompletionListener(MediaPlayer::release);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the button sound player is released here; the stop sound player releases itself
        // when it finishes.
        if (mplayerWithdrawl != null) mplayerWithdrawl.release();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_withdrawal, container, false);
        initView(rootView);

        // The bar is shown before the fetch. getDetails hides it again after a reply or a
        // JSONException.
        progress1.setVisibility(View.VISIBLE);
        getDetails();

        onBtnClick();
        return rootView;
    }

    private void initView(View rootView) {

        // Created once per view and replayed on every button press, whether or not the checks
        // pass. onDestroyView releases it.
        mplayerWithdrawl = MediaPlayer.create(getActivity(), R.raw.smallest_victory);
        btRequest = rootView.findViewById(R.id.btRequest);
        tvWalletBalance = rootView.findViewById(R.id.tvWalletBalance);
        tvMsg = rootView.findViewById(R.id.tvMsg);
        etCoinAmount = rootView.findViewById(R.id.etCoinAmount);
        progress1 = rootView.findViewById(R.id.progress1);
        tvMinAmount = rootView.findViewById(R.id.tvMinAmount);
        etPaytmMobile = rootView.findViewById(R.id.etPaytmMobile);
        tvPerDayLimit = rootView.findViewById(R.id.tvPerDayLimit);
        tvCoinAmount = rootView.findViewById(R.id.tvCoinAmount);
        tvCoinAmountRs = rootView.findViewById(R.id.tvCoinAmountRs);

        // The phone field is filled from the saved mobile preference, or left empty if none was
        // stored.
        etPaytmMobile.setText(YoDB.getPref().read("mobile",""));
    }

    private void onBtnClick() {

        btRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mplayerWithdrawl.start();
                // Until getDetails succeeds, none of the amount checks run, and the user is asked
                // to wait instead.
                if(MinWithdrawl != null){
                    // The balance is read back from the text the server reply put in the view.
                    // Example: a balance of 40 with a minimum of 50 stops here, before the entered
                    // amount is looked at.
                    if(Integer.parseInt(tvWalletBalance.getText().toString()) < Integer.parseInt(MinWithdrawl)){
                        CustomToast.showCustomTost(getActivity(),"You don't have enough coin.");
                    }
                    else if(etCoinAmount.getText().toString().trim().isEmpty()){
                        // This empty check runs before any Double.parseDouble on the field, so a
                        // blank entry gets a message rather than a NumberFormatException.
                        ErrorFocus.showErrorFocus(etCoinAmount,"Please enter coin amount.");
                    }
                    // The entry is read as a double, which skips surrounding spaces and holds a
                    // number past the int range, so such an entry is compared, not thrown on.
                    else if(Integer.parseInt(tvWalletBalance.getText().toString()) <
                            Double.parseDouble(etCoinAmount.getText().toString())){
                        ErrorFocus.showErrorFocus( etCoinAmount,
                                "Your entered amount is more than your winning amount.");
                    }
                    else if(Double.parseDouble(etCoinAmount.getText().toString()) <
                            Integer.parseInt(MinWithdrawl)){
                        // Example: with a balance of 500 and a minimum of 100, an entry of 80
                        // passes the balance check but stops here, while an entry of 150 goes on
                        // to sendRequest.
                        ErrorFocus.showErrorFocus( etCoinAmount,
                                "Your entered amount is less than minimum withdrawl amount (" + MinWithdrawl + ").");
                    }
                    else{
                        sendRequest();
                    }
                }
                else{
                    CustomToast.showCustomTost(getActivity(),"Fetching data please wait.");
                }


            }
        });
    }

    /**
     * Posts the saved user id to the wallet balance endpoint and copies the reply into the views
     * and into MinWithdrawl.
     */
    private void getDetails(){
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", YoDB.getPref().read("user_id",""));
        Log.e("getDetails map===",String.valueOf(map));

        new CustomRequest(getActivity(), "post", Urls.WITHDRAL_WALLET_BALANCE, map)
                .onClickListener(new CustomRequest.VolleyListener() {
                    @Override
                    public void onFetchComplete(JSONObject result) {
                        Log.e("getDetails ResWithdrawl",String.valueOf(result));
                        try {
                            // The views are filled only when the status is success, in any letter
                            // case; any other status shows the reply's data field as a toast.
                            if (result.getString("status").equalsIgnoreCase("success")) {


                                JSONArray jsonArray = result.getJSONArray("data");

                                // Each array entry writes to the same views, so when there are
                                // several entries the last one wins. An empty array leaves
                                // MinWithdrawl null, and the button keeps asking the user to wait.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    tvWalletBalance.setText(jsonObject.getString("wallet_amount"));
                                    tvMinAmount.setText(jsonObject.getString("min_withdral_amt"));
                                    tvPerDayLimit.setText(jsonObject.getString("withdrawal_money_per_day"));
                                    // coin_amount and amount together show the exchange rate. For
                                    // example, 100 and 10 read as "Here 100 Coin is equivalent to
                                    // " followed by 10 in the next view.
                                    tvCoinAmount.setText("Here "+jsonObject.getString("coin_amount")+" Coin is equivalent to ");
                                    tvCoinAmountRs.setText(jsonObject.getString("amount"));
                                    tvMsg.setText("Redeem request will be processed within 48 hours.");
                                    // The click handler compares against this value, which is the
                                    // same text shown in tvMinAmount.
                                    MinWithdrawl = jsonObject.getString("min_withdral_amt");
                                }

                            }
                            else{
                                CustomToast.showCustomTost(getActivity(),""+result.getString("data"));
                            }

                            // The bar is hidden after either branch. A missing key throws a
                            // JSONException, and the catch hides it instead.
                            progress1.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress1.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFetchFailure(String msg) {
                        if(!msg.isEmpty()) {
                            progress1.setVisibility(View.GONE);
                        }

                    }
                });
    }

    /**
     * Posts the user id, the entered amount and the phone text to the withdrawal endpoint. A
     * success reply opens the confirmation dialog; any other status shows the server's data text.
     */
    private void sendRequest(){
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", YoDB.getPref().read("user_id",""));
        // The amount is sent as the raw field text, which the click handler has already checked
        // against the balance and the minimum.
        map.put("amount", etCoinAmount.getText().toString());
        // The phone is read from the field when the request is sent, so an edit to the prefilled
        // number is what gets posted.
        map.put("phone", etPaytmMobile.getText().toString());
        Log.e("sendWithdrawl map===",String.valueOf(map));

        new CustomRequest(getActivity(), "post", Urls.WITHDRAL_REQUEST, map)
                .onClickListener(new CustomRequest.VolleyListener() {
                    @Override
                    public void onFetchComplete(JSONObject result) {
                        Log.e("sendWithdrawl Res",String.valueOf(result));
                        try {
                            if (result.getString("status").equalsIgnoreCase("success")) {

                                ConfirmDialog();

                            }
                            else{
                                CustomToast.showCustomTost(getActivity(),""+result.getString("data"));
                            }

                            progress1.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress1.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFetchFailure(String msg) {

                        if(!msg.isEmpty()) {
                            progress1.setVisibility(View.GONE);
                        }

                    }
                });
    }

    /**
     * Shows a confirmation that can only be left through its close button, which fetches the
     * wallet details again so the displayed figures are reloaded.
     */
    private void ConfirmDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.layout_dialog_withdrawl_confirm);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        Button btClose = dialog.findViewById(R.id.btClose);

        // Back presses and taps outside the dialog do not close it, so the refresh in the close
        // button always runs before it goes away.
        dialog.setCancelable(false);

        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getDetails only starts the request here. Its reply arrives after the dialog is
                // dismissed and then updates the views.
                getDetails();
                dialog.dismiss();


            }
        });

        dialog.show();

    }

    private void DatasetRecyclerView() {

    }

}
