/*
 * Shows the user's referral code, the coins earned per referral, how many referrals are left and
 * the list of users who joined with the code, and lets the user share an invite. Data comes from
 * two chained POST requests keyed by the stored user id. The amount request fills ReferLink,
 * FriendAmount and ReferLimit, and only on "success" does it send the request for the
 * used-referral list. The share button reads those fields, so sharing works only after an amount
 * response has been parsed. A short sound plays on stop and on share when the "gsound" preference
 * is "ON".
 */
package com.sollenor.spinthewheel.ui.Referrals;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenor.spinthewheel.Adapter.ReferalsAdapter;
import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.CustomDialog.CustomToast;
import com.sollenor.spinthewheel.DrawerActivity;
import com.sollenor.spinthewheel.Model.ReferralsModel;
import com.sollenor.spinthewheel.R;
import com.sollenor.spinthewheel.Utils.CustomRequest;
import com.sollenor.spinthewheel.Utils.Urls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferralsFragment extends Fragment {

    private TextView tvReferalCode, tvReferAmount,tvNodataFoundRef,tvReferText;
    private Button btShareRefar;
    private RecyclerView rvRefeerrals;
    private ArrayList<ReferralsModel> mListReferrals;
    /**
     * Holds the latest player only; each playback creates a new one that releases itself when
     * finished.
     */
    private MediaPlayer mplayerBack;
    private ProgressDialog progressDialog;
    private static final String TAG = "ReferralsFragment";
    /**
     * Null until the first successful amount response sets them; each later response overwrites
     * them.
     */
    String ReferLink,FriendAmount,ReferLimit;
    private ImageView ivImage;

    @Override
    public void onStop() {
        super.onStop();
        // The preference match ignores case, so "on" also plays the sound; a missing preference
        // reads as empty and plays nothing.
        if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
            mplayerBack = MediaPlayer.create(getActivity(), R.raw.yes_master);
            mplayerBack.start();
            mplayerBack.setOnCompletionListener(MediaPlayer::release);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("ReferralOnResume","Called");
        // Because onResume follows onCreateView, the first display sends the amount request twice,
        // and each success fetches the list again; these calls open no dialog of their own.
        getRefeAmount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DrawerActivity) getActivity()).setActionBarTitle("");

        // Reset the VM policy so sharing the image URI is not blocked
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_referrals, container, false);

        // The dialog opened here is closed after getReferrals parses a response. That request runs
        // only after the amount request returns "success"; any other answer closes it at once.
        initView(root);showProgressD(true);

        getRefeAmount();
        setRefaralData();
        onBtnClick();

        return root;
    }

    private void initView(View root) {
        tvReferalCode = root.findViewById(R.id.tvReferalCode);
        tvReferAmount = root.findViewById(R.id.tvReferAmount);
        btShareRefar = root.findViewById(R.id.btShareRefar);
        rvRefeerrals = root.findViewById(R.id.rvRefeerrals);
        tvNodataFoundRef = root.findViewById(R.id.tvNodataFoundRef);
        tvReferText = root.findViewById(R.id.tvReferText);
        ivImage = root.findViewById(R.id.ivImage);
    }

    private void setRefaralData() {
        // Read from preferences, not from the server; an absent value shows an empty label.
        tvReferalCode.setText(YoDB.getPref().read("refferal_code", ""));
    }

    private void onBtnClick() {
        // The listener reads ReferLimit at click time, so it reflects the most recent amount
        // response.
        btShareRefar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before the amount response arrives, ReferLimit is null and the check throws. The
                // catch then asks the user to wait, and tells of a failure inside refer().
                try {
                    Log.e("Refer Limit",ReferLimit);
                    // Only the text "0" blocks sharing; any other value, such as "3", goes on to
                    // refer().
                    if (ReferLimit.equalsIgnoreCase("0"))
                        CustomToast.showCustomTost(getActivity(), "You have reached your referral limit.");
                    else
                        refer();

                } catch (Exception e) {
                    CustomToast.showCustomTost(getActivity(), ReferLimit == null
                            ? "Fetching data please wait." : "Sharing failed, please try again.");
                }
            }
        });
    }

    private void refer() {

        String msgPlain = "Play GAME BOSS the ULTIMATE EARNING GAME ever of 2020. Download NOW and GET \u20B9 "+FriendAmount+" JOINING POINTS. USE MY CODE: " + YoDB.getPref().read("refferal_code", "") + ". "+ReferLink;

        if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
            mplayerBack = MediaPlayer.create(getActivity(), R.raw.yes_master);
            mplayerBack.start();
            mplayerBack.setOnCompletionListener(MediaPlayer::release);
        }

        // The image view's drawable must be a BitmapDrawable; anything else throws
        // ClassCastException, which the click handler reports as a failed share.
        Bitmap viewBitmap = (((BitmapDrawable) ivImage.getDrawable()).getBitmap());

        // insertImage writes a copy of the bitmap into the shared image store on every share and
        // returns its content URI as a string; a null result makes Uri.parse throw.
        Uri bitmapUri = Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), viewBitmap, "Game Boss", null));

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
        // This second setType replaces "image/jpeg", so the intent goes out as text/plain while
        // still carrying the image in EXTRA_STREAM.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,msgPlain);
        startActivity(Intent.createChooser(intent, "Share Game"));
    }

    private void getRefeAmount() {
        HashMap<String, String> map = new HashMap<>();
        // An absent user id is sent as an empty string rather than skipped.
        map.put("user_id", YoDB.getPref().read("user_id", ""));
        Log.e("GET_REFERRAL map=", String.valueOf(map));

        new CustomRequest(getActivity(), "post", Urls.GET_REFERRAL_AMOUNT, map)
                .onClickListener(new CustomRequest.VolleyListener() {
                    @Override
                    public void onFetchComplete(JSONObject result) {
                        Log.e(TAG, "GET_REFERRAL  Res" + result);
                        try {
                            if (result.getString("status").equalsIgnoreCase("success")) {

                                // The list request is sent before any data key is read, so it
                                // still runs if parsing below throws; its callback then closes the
                                // dialog, which the catch may already have closed.
                                getReferrals();

                                JSONObject info = result.getJSONObject("data");
                                // A "referral_amount" of "5" shows "5 Coins per Referral".
                                tvReferAmount.setText(info.getString("referral_amount")+" Coins per Referral");
                                ReferLink = info.getString("refferal_link");
                                FriendAmount = info.getString("amount");
                                ReferLimit = info.getString("referral_limit");
                                // With a limit of "3" the label shows two lines, the second being
                                // "( 3 Left )".
                                tvReferText.setText("Refer Your Friend and Earn \n( "+ReferLimit+" Left )");

                            } else {
                                CustomToast.showCustomTost(getActivity(),  "" + result.getString("data"));
                                showProgressD(false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showProgressD(false);
                        }
                    }

                    @Override
                    public void onFetchFailure(String msg) {
                        // Closes the dialog without a message, whereas a failed list request also
                        // shows a toast.
                        showProgressD(false);
                    }
                });

    }

    private void getReferrals() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", YoDB.getPref().read("user_id", ""));
        Log.e("Referals map===", String.valueOf(map));

        new CustomRequest(getActivity(), "post", Urls.GET_USED_REFFERAL, map)
                .onClickListener(new CustomRequest.VolleyListener() {
                    @Override
                    public void onFetchComplete(JSONObject result) {
                        Log.e(TAG, "onFetchComplete referals: " + result);
                        try {
                            if (result.getString("status").equalsIgnoreCase("success")) {
                                tvNodataFoundRef.setVisibility(View.GONE);
                                rvRefeerrals.setVisibility(View.VISIBLE);
                                // Each success builds a fresh list, layout manager and adapter, so
                                // repeated calls from onResume replace the shown rows rather than
                                // add to them.
                                mListReferrals = new ArrayList<>();
                                JSONArray records = result.getJSONArray("data");
                                for (int i = 0; i < records.length(); i++) {
                                    JSONObject item = records.getJSONObject(i);
                                    // Every record needs "user_name" and "refer_coin". A missing
                                    // key throws JSONException, whose catch closes the dialog.
                                    ReferralsModel model = new ReferralsModel(item.getString("user_name"), item.getString("refer_coin"));
                                    mListReferrals.add(model);
                                }
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                layoutManager.setOrientation(RecyclerView.VERTICAL);
                                rvRefeerrals.setLayoutManager(layoutManager);
                                ReferalsAdapter adapter = new ReferalsAdapter(getActivity(), mListReferrals);
                                rvRefeerrals.setAdapter(adapter);
                            } else {
                                // Any non-success status is treated as an empty list; the server's
                                // "data" text is logged, not shown.
                                tvNodataFoundRef.setVisibility(View.VISIBLE);
                                rvRefeerrals.setVisibility(View.GONE);
                                Log.e("Referals", result.getString("data"));
                            }

                            showProgressD(false);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showProgressD(false);
                        }
                    }

                    @Override
                    public void onFetchFailure(String msg) {
                        showProgressD(false);
                        CustomToast.showCustomTost(getActivity(), msg);
                    }
                });

    }

    private void showProgressD(boolean show) {
        if (show) {
            // A new dialog replaces the reference each time, so only the latest one can be
            // dismissed; closing when none is showing does nothing.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait!..");
            progressDialog.show();
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

}
