/*
 * Hosts a navigation drawer around a nav host fragment, tying the toolbar and drawer menu to one
 * NavController with home as the only top-level destination. The drawer header shows the stored
 * user name and is refreshed when a profile-update callback arrives; fragments can ask for a
 * styled action bar title. Back presses never leave directly but open a non-cancelable confirm
 * dialog whose buttons play a short sound when the stored "gsound" preference reads ON. A second
 * listener callback opens a bottom sheet whose close button navigates from home to the withdrawal
 * screen.
 */
package com.sollenor.spinthewheel;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.Interface.OnPaytmNumberEventListners;
import com.sollenor.spinthewheel.Interface.OnUpdateProfileEventListners;

public class DrawerActivity extends AppCompatActivity implements OnUpdateProfileEventListners, OnPaytmNumberEventListners {

    /**
     * Built once in onCreate and reused by onSupportNavigateUp, so up handling uses the same
     * top-level set and drawer; it is null until onCreate runs.
     */
    private AppBarConfiguration mAppBarConfiguration;
    private TextView tvUserName;
    private Intent mIntent;
    /**
     * Set true whenever the exit dialog opens and reset to false only by its No button.
     */
    boolean doubleBackToExitPressedOnce = false;
    private Switch switchSound;
    private TextView tvGameSound;
    /**
     * Each Yes or No click creates a fresh player here, and it releases itself when playback
     * completes; the field only holds the latest one.
     */
    private MediaPlayer mplayer_quit_yes;
    private MediaPlayer mplayer_quit_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Only the home destination is treated as a top level destination.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home)
                .setDrawerLayout(drawer)
                .build();
        // Looked up by the host fragment id, so this must come after setContentView.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // Any failure here is only logged, leaving tvUserName unset for updateNavHeader and
        // onUpdateProfile.
        try {
            View headerView = navigationView.getHeaderView(0);
            tvUserName = headerView.findViewById(R.id.tvName);
            updateNavHeader();
        } catch (Exception e) {
            e.printStackTrace();
        }

        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.drawer, menu);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // At home this opens the drawer and elsewhere it pops back; super runs only when
        // navigation could not handle up.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    /**
     * A null title leaves the action bar as it is. Matching ignores case, and the third branch
     * compares against the literal entity text "&amp;", so a title with a plain ampersand goes to
     * the last branch.
     */
    public void setActionBarTitle(String title) {
        if (title != null) {
            if (title.equalsIgnoreCase("Winnings")) {
                getSupportActionBar().setTitle(Html.fromHtml("<h6> <font color='#000000'>G---B</font><h6>" + "<h6> <font color='#ffd900'>" + title + "</font><h6>"));
            } else if (title.equalsIgnoreCase("About Us")) {
                getSupportActionBar().setTitle(Html.fromHtml("<h6> <font color='#000000'>G---B</font><h6>" + "<h6> <font color='#ffd900'>" + title + "</font><h6>"));
            } else if (title.equalsIgnoreCase("Terms &amp; Condition")) {
                getSupportActionBar().setTitle(Html.fromHtml("<h6> <font color='#000000'>G</font><h6>" + "<h6> <font color='#ffd900'>" + title + "</font><h6>"));
            } else {

                // Only this default branch is guarded, so any exception from setting the title
                // here is silently dropped.
                try {
                    getSupportActionBar().setTitle(Html.fromHtml("<h6> <font color='#000000'>G-B</font><h6>" + "<h6> <font color='#ffd900'>" + title + "</font><h6>"));
                } catch (Exception e) {

                }
            }
        }
    }


    public void updateNavHeader() {
        // A missing "user_name" preference reads as "", so the header shows blank rather than
        // failing.
        tvUserName.setText(YoDB.getPref().read("user_name", ""));
    }

    @Override
    public void onUpdateProfile(final String name, String email_id, String father_name, String mobile, String address) {
        Log.e("DActivity upP", "call");
        // Only the name is used, because the header shows nothing else; the other profile fields
        // are ignored.
        tvUserName.setText(name);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never pops a fragment or finishes the activity on its own;
        // leaving only happens through the dialog's Yes button.
        doubleBackToExitPressedOnce = true;
        ConfirmExitDialog();
    }

    private void ConfirmExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_dialog_confirm_exit);
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button yesBt = dialog.findViewById(R.id.btYes);
        Button noBt = dialog.findViewById(R.id.btNo);
        // Non-cancelable, so back or an outside touch cannot close it and one of the two buttons
        // must be pressed.
        dialog.setCancelable(false);
        yesBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default "" means a missing preference stays silent; "on" or "ON" both enable
                // the sound.
                if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                    mplayer_quit_yes = MediaPlayer.create(DrawerActivity.this, R.raw.quit_yes);
                    mplayer_quit_yes.start();
                    // The player releases itself on completion, while finish() runs right away, so
                    // the sound can outlast the dialog.
                    mplayer_quit_yes.setOnCompletionListener(MediaPlayer::release);
                }
                dialog.dismiss();
                finish();
            }
        });

        noBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doubleBackToExitPressedOnce = false;
                if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                    mplayer_quit_no = MediaPlayer.create(DrawerActivity.this, R.raw.quit_no);
                    mplayer_quit_no.start();
                    mplayer_quit_no.setOnCompletionListener(MediaPlayer::release);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * With CallTypeDialog equal to "menu", ignoring case, close only dismisses; any other value
     * also navigates to withdrawal.
     */
    private void showForgotOTPdialog(final String CallTypeDialog) {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_forgot_otp_check, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.show();
        TextView tvClose = sheetView.findViewById(R.id.tvClose);
        EditText et_phone = sheetView.findViewById(R.id.etPhone);
        ImageView imgFlag = sheetView.findViewById(R.id.tvApprove);
        AppCompatButton btSubmit = sheetView.findViewById(R.id.btSubmit);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CallTypeDialog.equalsIgnoreCase("menu")) {
                    mBottomSheetDialog.dismiss();

                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("key", "pos");
                    NavController navController = Navigation.findNavController(DrawerActivity.this, R.id.nav_host_fragment);

                    // The action starts from nav_home and carries key="pos"; Navigation throws if
                    // the current destination has no such action.
                    navController.navigate(R.id.action_nav_home_to_nav_withdrawal,bundle);
                    mBottomSheetDialog.dismiss();
                }
            }
        });
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onPaytmNumber() {
        // "withdrawl" is not "menu", so closing this sheet always navigates to the withdrawal
        // screen.
        showForgotOTPdialog("withdrawl");
    }
}
