/*
 * Shows the signed-in user's profile from stored preferences, lets name, father name and address
 * be edited in a small dialog, and posts all five fields to the profile update endpoint.
 * onCreateView binds views, fills them from preferences, then wires the click handlers. Submit
 * checks that name, email and phone are non-empty before showing the progress bar and sending. A
 * true status stores the values through UpdateProfileHelper and, when the host implements
 * OnUpdateProfileEventListners, also passes them to it. The host activity must be a
 * DrawerActivity, since onCreate casts to it.
 */
package com.sollenor.spinthewheel.ui.MyProfile;

import android.app.Dialog;
import android.content.Context;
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

import androidx.fragment.app.Fragment;

import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.CustomDialog.CustomToast;
import com.sollenor.spinthewheel.CustomDialog.FailedDialog;
import com.sollenor.spinthewheel.DrawerActivity;
import com.sollenor.spinthewheel.Helper.UpdateProfileHelper;
import com.sollenor.spinthewheel.Interface.OnUpdateProfileEventListners;
import com.sollenor.spinthewheel.R;
import com.sollenor.spinthewheel.Utils.CustomRequest;
import com.sollenor.spinthewheel.Utils.Urls;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileFragment extends Fragment {
    /**
     * Used as the log tag for the update response.
     */
    private static final String TAG = "SignUpActivity";
    private Button btSubmit;
    private TextView tvName,tvFatherName,tvEmail,tvPhone,tvAddress;
    private ProgressBar progress;
    /**
     * Set in onAttach only when the host context implements the interface and cleared in onDetach,
     * so it is null whenever no such host is attached.
     */
    private OnUpdateProfileEventListners eventListners;
    /**
     * Each sound makes a fresh player that releases itself when playback ends; the field keeps
     * only the latest one.
     */
    private MediaPlayer mplayerBack;

    public MyProfileFragment() {
        // Required empty public constructor
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title="";
        ((DrawerActivity) getActivity()).setActionBarTitle(title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof OnUpdateProfileEventListners){
            Log.e("CallBack1","MyProfileFragment");
            eventListners=(OnUpdateProfileEventListners) context;
        }else {
            Log.e("CallBack","null MyProfileFragment");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (eventListners!=null){
            eventListners=null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Plays only when the gsound preference equals ON in any letter case; the empty default
        // stays silent.
        if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")){
            mplayerBack = MediaPlayer.create(getActivity(),R.raw.yes_master);
            mplayerBack.start();
            mplayerBack.setOnCompletionListener(MediaPlayer::release);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        initView(view);
        // Runs after initView, since it writes into the text views that initView looks up.
        setTextOntextView();
        onBtnClick();
        return view;
    }

    private void initView(View view) {
        progress=view.findViewById(R.id.progress);

        tvName=view.findViewById(R.id.tvName);
        tvFatherName=view.findViewById(R.id.tvFatherName);
        tvEmail=view.findViewById(R.id.tvEmail);
        tvPhone=view.findViewById(R.id.tvPhone);
        tvAddress=view.findViewById(R.id.tvAddress);

        btSubmit=view.findViewById(R.id.btSubmit);




    }
    private void onBtnClick() {
        // Only name, father name and address open the edit dialog; email and phone show the stored
        // values and have no click handler here.
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(tvName,"Enter Name : ",tvName.getText().toString());
            }
        });
        tvFatherName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(tvFatherName,"Enter Father Name : ",tvFatherName.getText().toString());
            }
        });
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(tvAddress,"Enter Address : ",tvAddress.getText().toString());
            }
        });
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")){
                    mplayerBack = MediaPlayer.create(getActivity(),R.raw.yes_master);
                    mplayerBack.start();
                    mplayerBack.setOnCompletionListener(MediaPlayer::release);
                }
                checkValidData();
            }
        });
    }
    private void checkValidData() {
        // Checks run in the order name, email, phone on trimmed text and test only for emptiness.
        // The first empty field shows its toast and stops the update, while father name and
        // address may be empty.
        if (tvName.getText().toString().trim().isEmpty()) {
            CustomToast.showCustomTost(getActivity(),"Name field can't be empty, Please enter your name.");
        } else if (tvEmail.getText().toString().trim().isEmpty()) {
            CustomToast.showCustomTost(getActivity(),"Email field can't be empty, Please enter valid email.");
        }
        else if (tvPhone.getText().toString().trim().isEmpty()) {
            CustomToast.showCustomTost(getActivity(),"Phone number should be 10 digit, Please enter valid phone number.");
        } else {
            // The bar is shown here and hidden by the request callbacks, including the JSON error
            // path.
            progress.setVisibility(View.VISIBLE);
            UpdateProfile();
        }
    }
    /**
     * textView receives the result, text is the dialog label, and value is the starting value.
     * The dialog cannot be cancelled, so only OK or Cancel closes it.
     */
    private void showEditDialog(TextView textView, String text, String value){
        final Dialog dialog=new Dialog(getActivity());
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.edit_profile_dialog);
        final Button btOk,btCancel;
        final TextView tvName;
        final EditText etName;
        btOk=dialog.findViewById(R.id.btOk);
        btCancel=dialog.findViewById(R.id.btCancel);
        tvName=dialog.findViewById(R.id.tvName);
        etName=dialog.findViewById(R.id.etName);
        tvName.setText(text);
        etName.setText(value);
        // Puts the cursor after the prefilled value, for example at position 5 for a value of five
        // characters.
        etName.setSelection(etName.getText().length());
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // OK only copies the typed text into the target view; nothing is sent until the submit
            // button runs the update.
            textView.setText(etName.getText());
               dialog.dismiss();
            }
        });
        dialog.show();
    }
    private void setTextOntextView() {
        // A stored value replaces the layout's text only when it is non-empty, so missing keys
        // keep whatever the layout shows.
        if(!YoDB.getPref().read("user_name","").isEmpty()){
            tvName.setText(YoDB.getPref().read("user_name",""));
        }
        if(!YoDB.getPref().read("father_name","").isEmpty()){
            tvFatherName.setText(YoDB.getPref().read("father_name",""));
        }
        if (!YoDB.getPref().read("email_id","").isEmpty()){
            tvEmail.setText(YoDB.getPref().read("email_id",""));
        }
        if (!YoDB.getPref().read("mobile","").isEmpty()){
            tvPhone.setText(YoDB.getPref().read("mobile",""));
        }
        if (!YoDB.getPref().read("address","").isEmpty()){
            tvAddress.setText(YoDB.getPref().read("address",""));
        }

    }

    /**
     * Sends id from the stored user_id along with the five fields, each trimmed; the father name
     * goes under the key father-name. The callback reads the text views again, so edits made while
     * the request is pending are what gets stored on success.
     */
    private void UpdateProfile(){

        HashMap<String, String> map = new HashMap<>();

        map.put("id", YoDB.getPref().read("user_id",""));
        map.put("name", tvName.getText().toString().trim());
        map.put("email", tvEmail.getText().toString().trim());
        map.put("father-name", tvFatherName.getText().toString().trim());
        map.put("phone", tvPhone.getText().toString().trim());
        map.put("address", tvAddress.getText().toString().trim());

        Log.e("UpdateProfile map===",String.valueOf(map));

        new CustomRequest(getActivity(), "post", Urls.PROFILE_UPDATE, map).onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject response) {
                Log.e(TAG, "onFetchComplete: "+response );
                try {
                    // The bar is hidden before the status is read, so it goes away for every
                    // response that parses; a status of neither true nor false shows nothing else.
                    progress.setVisibility(View.GONE);
                    if (response.getString("status").equalsIgnoreCase("true")){
                        // writeToDB takes the values in the order name, email, father name, phone,
                        // address, which differs from the order of the request map.
                        new UpdateProfileHelper(getActivity()).writeToDB(
                                tvName.getText().toString().trim(),
                                tvEmail.getText().toString().trim(),
                                tvFatherName.getText().toString().trim(),
                                tvPhone.getText().toString().trim(),
                                tvAddress.getText().toString().trim()
                        );

                        // A host that has gone (the fragment detached before the answer) hears
                        // nothing; the values are stored above all the same.
                        if (eventListners != null) eventListners.onUpdateProfile(
                                tvName.getText().toString().trim(),
                                tvEmail.getText().toString().trim(),
                                tvFatherName.getText().toString().trim(),
                                tvPhone.getText().toString().trim(),
                                tvAddress.getText().toString().trim()
                        );

                        CustomToast.showCustomTost(getActivity(),"Update Successful.");


                    }else if (response.getString("status").equalsIgnoreCase("false")){

                        // Shows the server's message field in a failure dialog; a missing message
                        // field throws JSONException into the catch below.
                        FailedDialog.showFailedDialog(getActivity(),
                                "Update Failed",""+response.getString("message"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFetchFailure(String message) {
                // The bar is hidden only for a non-empty failure message; an empty one leaves it
                // visible.
                if (!message.isEmpty()){
                    progress.setVisibility(View.GONE);

                }
            }
        });

    }


}
