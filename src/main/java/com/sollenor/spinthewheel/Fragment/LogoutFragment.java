/*
 * Asks the user to confirm logout through a non-cancelable dialog as soon as the fragment is
 * created. Yes clears the stored user fields, starts SplashActivity, closes the dialog, finishes
 * the hosting activity and plays a clip. No plays another clip and navigates to home through a
 * navigation action. Both clips play only when "gsound" reads "ON". The fragment's own view is an
 * empty layout.
 */
package com.sollenor.spinthewheel.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.sollenor.spinthewheel.Activity.SplashActivity;
import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class LogoutFragment extends Fragment {

    private Intent mIntent;
    private MediaPlayer mplayer_quit_no;
    private MediaPlayer mplayer_quit_yes;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built in onCreate, before any view exists, with the activity as its
        // context. It therefore appears each time the fragment is created.
        ConfirmDialog();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_logout, container, false);
        initView(view);
        return view;
    }



    //logout Dialog box
    private void ConfirmDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.layout_dialog_confirm);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btYes = dialog.findViewById(R.id.btYes);
        Button btNo = dialog.findViewById(R.id.btNo);
        // Back presses and outside touches cannot close the dialog, so one of the two buttons must
        // be chosen.
        dialog.setCancelable(false);
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Logout", "called");
                // Nine profile keys are cleared one by one. "gsound" is not among them, so the
                // sound setting survives logout and is read again below.
                YoDB.getPref().clear("user_id");
                YoDB.getPref().clear("user_name");
                YoDB.getPref().clear("father_name");
                YoDB.getPref().clear("email_id");
                YoDB.getPref().clear("mobile");
                YoDB.getPref().clear("address");
                YoDB.getPref().clear("kyc_flag");
                YoDB.getPref().clear("refferal_code");
                YoDB.getPref().clear("created");

                // SplashActivity is started before the hosting activity is finished, so the user
                // lands there after logout.
                mIntent = new Intent(getActivity(), SplashActivity.class);
                startActivity(mIntent);
                dialog.dismiss();
                getActivity().finish();
                // The clip is created and played only when "gsound" reads "ON".
                if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                    mplayer_quit_yes = MediaPlayer.create(getActivity(),
                            R.raw.quit_yes);
                    mplayer_quit_yes.start();
                    mplayer_quit_yes.setOnCompletionListener(MediaPlayer::release);
                }
            }
        });
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                    mplayer_quit_no = MediaPlayer.create(getActivity(),
                            R.raw.quit_no);
                    mplayer_quit_no.start();
                    mplayer_quit_no.setOnCompletionListener(MediaPlayer::release);
                }
                // The action id names a navigation graph route from the logout destination to
                // home. The dialog is dismissed only after the navigation call.
                NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
                navController.navigate(R.id.action_nav_logout_to_nav_home);

                dialog.dismiss();
            }
        });
        dialog.show();
    }


    private void initView(View view) {
    }


}
