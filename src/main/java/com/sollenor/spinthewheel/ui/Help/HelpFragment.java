/*
 * Shows the support contact details fetched from the server and sends a typed query back to it.
 * onCreateView binds the views, opens a progress dialog, starts the GET for contact data and then
 * wires the submit button. The GET callbacks fill the three text views and close the dialog
 * through showProgressD(false). The submit handler plays a sound when the gsound preference reads
 * ON in any letter case, then posts the user id and query text. Both requests share the progressD
 * field, and the host activity must be a DrawerActivity because onCreate casts to it.
 */
package com.sollenor.spinthewheel.ui.Help;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.CustomDialog.CustomToast;
import com.sollenor.spinthewheel.DrawerActivity;
import com.sollenor.spinthewheel.R;
import com.sollenor.spinthewheel.Utils.CustomRequest;
import com.sollenor.spinthewheel.Utils.Urls;
import com.paytm.pgsdk.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpFragment extends Fragment {
    private static final String TAG = "HelpFragment";

    private TextView tvAdminPhone,tvEmailAdmin,tvWeb;
    private EditText etQuery;
    private Button btSubmitQuary;
    /**
     * Holds the most recently created player; each sound makes a new one that releases itself on
     * completion, so this field may point at a player that has already been released.
     */
    private MediaPlayer mplayerBack;
    private ProgressDialog progressD;

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen plays the sound only when the stored gsound value equals ON in any
        // letter case; the empty default plays nothing.
        if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")){
            mplayerBack = MediaPlayer.create(getActivity(),R.raw.yes_master);
            mplayerBack.start();
            mplayerBack.setOnCompletionListener(MediaPlayer::release);
        }
    }

    public HelpFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty title clears whatever title the drawer activity was showing.
        String title="";
        ((DrawerActivity) getActivity()).setActionBarTitle(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        // Views are bound before the request starts, because the response callback writes straight
        // into tvWeb, tvEmailAdmin and tvAdminPhone.
        initView(view);
        showProgressD(true);
        GetContact();
        onBtnClick();
        return view;
    }
    private void initView(View view) {
        tvWeb=view.findViewById(R.id.tvWeb);
        tvEmailAdmin=view.findViewById(R.id.tvEmailAdmin);
        tvAdminPhone=view.findViewById(R.id.tvAdminPhone);

        etQuery=view.findViewById(R.id.etQuery);
        btSubmitQuary=view.findViewById(R.id.btSubmitQuary);
    }
    private void onBtnClick() {
        btSubmitQuary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")){
                    mplayerBack = MediaPlayer.create(getActivity(),R.raw.yes_master);
                    mplayerBack.start();
                    mplayerBack.setOnCompletionListener(MediaPlayer::release);
                }
                SendQuery();
            }
        });
    }

    private void GetContact(){

        new CustomRequest(getActivity(), "get", Urls.CONTACT_US, null).onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject response) {
                Log.e("Contact Res",String.valueOf(response));
                try {

                    // Only a status of success, in any letter case, reads the data object; any
                    // other status treats data as a message string and shows it as a toast.
                    if (response.getString("status").equalsIgnoreCase("success")){
                        JSONObject jsonObject=response.getJSONObject("data");

                        tvWeb.setText(jsonObject.getString("website"));
                        tvEmailAdmin.setText(jsonObject.getString("email"));
                        tvAdminPhone.setText(jsonObject.getString("phone"));
                    }else {
                        CustomToast.showCustomTost(getActivity(),""+response.getString("data"));
                    }
                    // Reached on both branches, so the dialog closes whether or not the status was
                    // success; a JSON error closes it in the catch below.
                    showProgressD(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showProgressD(false);
                }
            }

            @Override
            public void onFetchFailure(String message) {
                // The dialog is dismissed only when the failure message is non-empty; an empty
                // message leaves it showing.
                if (!message.isEmpty()){
                    showProgressD(false);
                }
            }
        });

    }
    /**
     * Posts user_id, read from preferences with an empty default, and the query text as typed,
     * with no trimming or emptiness check. No dialog is opened here; the callbacks dismiss
     * whatever dialog progressD still refers to, if it is showing.
     */
    private void SendQuery(){

        HashMap<String, String> map = new HashMap<>();

        map.put("user_id",YoDB.getPref().read("user_id", ""));
        map.put("query", etQuery.getText().toString());

        new CustomRequest(getActivity(), "post", Urls.QUERY, map).onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject response) {
                Log.e("Contact Res",String.valueOf(response));
                try {
                    if (response.getString("status").equalsIgnoreCase("success")){
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Success")
                                .setContentText("You have successfully submit your query.")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }else {
                        CustomToast.showCustomTost(getActivity(),""+response.getString("data"));
                    }
                    showProgressD(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showProgressD(false);
                }
            }

            @Override
            public void onFetchFailure(String message) {
                if (!message.isEmpty()){
                    showProgressD(false);
                }
            }
        });

    }

    /**
     * true builds and shows a new dialog and stores it in progressD, replacing any earlier
     * reference; false dismisses the stored dialog only if it exists and is showing, so repeated
     * false calls do nothing.
     */
    private void showProgressD(boolean progress){
        if (progress){
            progressD=new ProgressDialog(getActivity());
            progressD.setMessage("Please Wait!..");
            progressD.show();
        }else {
            if (progressD!=null) {
                if (progressD.isShowing()){
                    progressD.dismiss();
                }
            }

        }
    }

}
