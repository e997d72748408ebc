/*
 * Runs a login screen and a three-step password reset by phone. A login tap can play a sound, then
 * checks the email and password on the device. It then posts them, with the installed version
 * name, to the login endpoint. A "true" status stores the returned user details with the typed
 * password and opens the drawer screen, while one exact "update" message opens a store prompt. The
 * reset path chains bottom sheets and requests (phone number, then OTP check, then new password),
 * and each step starts only from the previous step's success callback. The inline progress bar and
 * one lazily created progress dialog show pending work across all these callbacks.
 */
package com.sollenor.spinthewheel.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.CustomDialog.CustomToast;
import com.sollenor.spinthewheel.CustomDialog.ErrorFocus;
import com.sollenor.spinthewheel.CustomDialog.FailedDialog;
import com.sollenor.spinthewheel.CustomDialog.SuccessDialog;
import com.sollenor.spinthewheel.DrawerActivity;
import com.sollenor.spinthewheel.Helper.LoginHelper;
import com.sollenor.spinthewheel.Helper.ProgressController;
import com.sollenor.spinthewheel.R;
import com.sollenor.spinthewheel.Utils.CustomRequest;
import com.sollenor.spinthewheel.Utils.Urls;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen's state lives in fields, so the anonymous listeners and request callbacks below all
 * read and change the same views, flags and dialog.
 */
public class LoginActivity extends AppCompatActivity {

    private ImageView ivPassword;
    private Button btRegister, btLogin, btForgotPWD;
    private EditText etEmail, etPassword;
    private MediaPlayer mplayerBack;
    private ProgressBar progress;
    private Intent mIntent;

    private static final String TAG = "LoginActivity";
    /**
     * True while the password is masked; each tap on ivPassword flips it and swaps the eye icon.
     */
    boolean status = true;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";

    //app version get
    PackageInfo pInfo = null;
    /**
     * Read once in onCreate and sent with every login request, so the server can answer with the
     * update message handled in GetLoginData.
     */
    String version;

    /**
     * Created anew each time the confirm button of the warning dialog in sweetDilogConfirm is
     * tapped.
     */
    private ProgressController progressController;
    /**
     * Created on the first showProgressD(true) and reused afterwards by every reset step.
     */
    private ProgressDialog progressD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen by setting the full-screen window flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);

        //app version get
        try {
            // Flags 0 asks only for basic package fields, which include versionName.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = pInfo.versionName; //get version name
        // initView must run before onBtnClick, because the listeners are attached to the views it
        // looks up.
        initView();
        onBtnClick();
    }

    private void initView() {
        progress = findViewById(R.id.progress);

        btForgotPWD = findViewById(R.id.btForgotPWD);
        btRegister = findViewById(R.id.btRegister);
        btLogin = findViewById(R.id.btLogin);
        // OR-ing keeps the button's existing paint flags and only adds underlining, so these two
        // buttons look like links.
        btForgotPWD.setPaintFlags(btForgotPWD.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btRegister.setPaintFlags(btRegister.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);

        ivPassword = findViewById(R.id.ivPassword);
    }

    private void onBtnClick() {
        btRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(LoginActivity.this, SignupActivity.class);
                startActivity(mIntent);
            }
        });

        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing preference reads as "", so sound plays only when the stored value is
                // "ON" in any letter case.
                if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                    mplayerBack = MediaPlayer.create(LoginActivity.this, R.raw.yes_master);
                    mplayerBack.start();
                    // Each tap creates a new player, and this releases it once playback ends.
                    mplayerBack.setOnCompletionListener(MediaPlayer::release);
                }
                // Validation runs whether or not the sound played.
                CheckValidData();
            }
        });

        ivPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the password is shown (false), this branch masks it again; otherwise the
                // else branch reveals it.
                if (status == false) {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the transformation
                    // changes.
                    etPassword.setSelection(etPassword.getText().length());
                    ivPassword.setImageResource(R.drawable.ic_visibility_off);

                    status = true;
                    Log.e("TRUE", "called");
                } else {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPassword.setSelection(etPassword.getText().length());
                    ivPassword.setImageResource(R.drawable.ic_visibility);

                    status = false;
                    Log.e("FALSE", "called");
                }
            }
        });

        btForgotPWD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showForgotPWDDialog();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, each on trimmed text; a password of "
     * abcde  " trims to 5 characters and is rejected, while inner spaces still count.
     */
    private void CheckValidData() {
        if (etEmail.getText().toString().trim().isEmpty()) {
            ErrorFocus.showErrorFocus(etEmail, "Email field can't be empty, Please enter valid email.");
        } else if (!etEmail.getText().toString().trim().matches(emailPattern)) {
            ErrorFocus.showErrorFocus(etEmail, "Please enter valid email id.");
        } else if (etPassword.getText().toString().trim().length() < 6) {
            ErrorFocus.showErrorFocus(etPassword, "password must be at least 6 characters, Please enter valid password.");
        } else {
            // The bar is shown here and hidden in the request callbacks below.
            progress.setVisibility(View.VISIBLE);
            GetLoginData();
        }
    }

    private void GetLoginData() {
        HashMap<String, String> map = new HashMap<>();
        // Both values are trimmed, so leading or trailing spaces are never sent, matching the
        // checks in CheckValidData.
        map.put("email_id", etEmail.getText().toString().trim());
        map.put("password", etPassword.getText().toString().trim());
        map.put("version", version);

        // only the keys are logged, the values hold the password
        Log.e("Login map===", String.valueOf(map.keySet()));

        // The request is posted as a form map, and the result comes back through onFetchComplete
        // or onFetchFailure.
        new CustomRequest(LoginActivity.this, "post", Urls.LOGIN, map).onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject data) {
                // only the status is logged, the response holds the user details
                Log.e(TAG, "onFetchComplete: "+data.optString("status"));

                try {
                    progress.setVisibility(View.GONE);

                    // The status is compared as text, ignoring case; if "status" or "message" is
                    // missing, getString throws and the catch only hides the bar.
                    if (data.getString("status").equalsIgnoreCase("true")) {

                        JSONObject users = data.getJSONObject("user_details");

                        // The user object is stored with the password trimmed the same way as the
                        // one sent, before the screen changes.
                        new LoginHelper(LoginActivity.this).writeToDB(users,etPassword.getText().toString().trim());
                        // The toast is raised after the new screen is started and this one
                        // finishes.
                        showHomeScreen();
                        CustomToast.showCustomTost(LoginActivity.this, "Login Success.");

                    } else if (data.getString("status").equalsIgnoreCase("false") && data.getString("message").equalsIgnoreCase("Please update your app")) {
                        openPlayStore();

                    } else {
                        // Any other status shows the server's "message" text in a failure dialog.
                        FailedDialog.showFailedDialog(LoginActivity.this, "Login Failed", "" + data.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFetchFailure(String msg) {
                // Only a non-empty failure message hides the bar and appears as a toast.
                if (!msg.isEmpty()) {
                    progress.setVisibility(View.GONE);
                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Finishing after the start drops this screen from the back stack, so Back from the drawer
     * does not return here.
     */
    private void showHomeScreen() {
        mIntent = new Intent(LoginActivity.this, DrawerActivity.class);
        startActivity(mIntent);
        finish();
    }

    private void showForgotPWDDialog() {
        // The sheet cannot be cancelled, so only tvClose or a successful reset request closes it.
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_forgot_pwd, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.show();

        EditText etPWDPhone = sheetView.findViewById(R.id.etPWDPhone);
        AppCompatButton btPWDPhone = sheetView.findViewById(R.id.btPWDPhone);

        TextView tvTitle = sheetView.findViewById(R.id.tvTitle);
        TextView tvClose = sheetView.findViewById(R.id.tvClose);
        tvTitle.setText("Enter Your Phone Number");

        btPWDPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The blocking dialog goes up before the request and is hidden by
                // showProgressD(false) in the callbacks.
                showProgressD(true);
                forgetPWDAPI(etPWDPhone.getText().toString(), mBottomSheetDialog);
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

    }

    /**
     * The phone text arrives exactly as typed, not trimmed or checked.
     */
    private void forgetPWDAPI(String phone, BottomSheetDialog mBottomSheetDialog) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);

        Log.e("ForgotOTP map===", String.valueOf(map));

        new CustomRequest(LoginActivity.this, "post", Urls.FORGOT_PASS, map).onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject data) {
                Log.e(TAG, "onFetchComplete: "+data);

                try {
                    // This hides the inline bar, which the reset flow does not show; its spinner
                    // is the progressD dialog.
                    progress.setVisibility(View.GONE);

                    // These reset endpoints report "success" rather than login's "true", and their
                    // error text comes from "data", not "message".
                    if (data.getString("status").equalsIgnoreCase("success")) {
                        showProgressD(false);
                        // The OTP sheet opens before the phone sheet closes, and the phone number
                        // is carried into it.
                        showForgotOTPdialog(phone);
                        mBottomSheetDialog.dismiss();
                        CustomToast.showCustomTost(LoginActivity.this, "you will get OTP via message");
                    } else {
                        showProgressD(false);
                        CustomToast.showCustomTost(LoginActivity.this, "" + data.getString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFetchFailure(String msg) {
                if (!msg.isEmpty()) {
                    progress.setVisibility(View.GONE);
                    showProgressD(false);
                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The second sheet keeps the phone from step one; the new password is collected here but sent
     * only after the OTP is accepted.
     */
    private void showForgotOTPdialog(String phone) {
        final BottomSheetDialog mBottomSheetDialog2 = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_forgot_otp_check, null);
        mBottomSheetDialog2.setContentView(sheetView);
        mBottomSheetDialog2.setCancelable(false);
        mBottomSheetDialog2.show();

        EditText etOTP = sheetView.findViewById(R.id.etOTP);
        EditText etNewPWD = sheetView.findViewById(R.id.etNewPWD);
        AppCompatButton btPWDPhone = sheetView.findViewById(R.id.btPWDPhone);

        TextView tvTitle = sheetView.findViewById(R.id.tvTitle);
        TextView tvClose = sheetView.findViewById(R.id.tvClose);
        tvTitle.setText("Enter OTP");

        btPWDPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressD(true);
                // The OTP and new password go straight to the request with no local length or
                // format check.
                GetOTPAPI(phone, etOTP.getText().toString(), etNewPWD.getText().toString(), mBottomSheetDialog2);
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog2.dismiss();
            }
        });
    }

    /**
     * Only phone and otp are posted here; newPWD waits in the callback and reaches CheckPAssword
     * on success.
     */
    private void GetOTPAPI(String phone, String otp, String newPWD, BottomSheetDialog mBottomSheetDialog2) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("otp", otp);

        // only the keys are logged, the values hold the OTP
        Log.e("ForgotOTP map===", String.valueOf(map.keySet()));

        new CustomRequest(LoginActivity.this, "post", Urls.GET_OTP, map).onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject data) {
                Log.e(TAG, "onFetchComplete: "+data);

                try {
                    progress.setVisibility(View.GONE);

                    if (data.getString("status").equalsIgnoreCase("success")) {
                        showProgressD(false);
                        // Hiding and then showing again reuses the same dialog instance, so the
                        // spinner stays up through the next request.
                        showProgressD(true);
                        CheckPAssword(phone, newPWD, mBottomSheetDialog2);
                    } else {
                        showProgressD(false);
                        CustomToast.showCustomTost(LoginActivity.this, "" + data.getString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFetchFailure(String msg) {
                if (!msg.isEmpty()) {
                    progress.setVisibility(View.GONE);
                    showProgressD(false);
                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Last reset step: posts phone and the new password, and on success shows a confirmation and
     * closes the OTP sheet.
     */
    private void CheckPAssword(String phone, String newPWD, BottomSheetDialog mBottomSheetDialog2) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("new_pass", newPWD);

        // only the keys are logged, the values hold the new password
        Log.e("ForgotOTP map===", String.valueOf(map.keySet()));

        new CustomRequest(LoginActivity.this, "post", Urls.CHECK_PASSWORD, map).onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject data) {
                Log.e(TAG, "onFetchComplete: "+data);

                try {
                    progress.setVisibility(View.GONE);

                    if (data.getString("status").equalsIgnoreCase("success")) {
                        showProgressD(false);
                        // The success dialog opens before the OTP sheet is dismissed.
                        SuccessDialog.showSuccessDialog(LoginActivity.this, "Success", "You have successfully changed Password.");
                        mBottomSheetDialog2.dismiss();
                    } else {
                        showProgressD(false);
                        CustomToast.showCustomTost(LoginActivity.this, "" + data.getString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFetchFailure(String msg) {
                if (!msg.isEmpty()) {
                    progress.setVisibility(View.GONE);
                    showProgressD(false);
                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows a warning dialog with one Ok button; confirming dismisses it with animation, then
     * creates a ProgressController and calls showDialog and dismissDialog in turn.
     */
    private void sweetDilogConfirm(String title, String message) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        //Progress bar loading
                        progressController = new ProgressController(LoginActivity.this);
                        progressController.showDialog("Verify Info......");
                        progressController.dismissDialog();
                    }
                })
                .show();
    }

    // Show Progress Dialog
    private void showProgressD(boolean action) {
        // True shows the dialog (creating it on first use), false hides it; repeated true calls
        // reset the message and show the same instance again.
        if (action) {
            if (progressD == null) progressD = new ProgressDialog(this);
            progressD.setMessage("Please Wait!..");
            progressD.show();
        } else {
            // Guards a hide call that comes before any show, or after the dialog is already gone.
            if (progressD != null && progressD.isShowing()) {
                progressD.dismiss();
            }
        }
    }

    //App Version Chk
    private void openPlayStore() {
        // This prompt is not cancelable, so Ok is the only way out, and Ok always ends this
        // screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Html.fromHtml("<h7> <font color='#D81B60'>Alert</font></7>")).setMessage(Html.fromHtml("<i><font color='#808080'>Please update Your App from Play Store</i></font>"))
                .setIcon(R.drawable.ic_warning)
                .setPositiveButton(Html.fromHtml("<b><font color='#49b53f'>Ok</b></font>"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            // ACTION_VIEW with the store's web listing address; if no app can open
                            // it, startActivity throws, and the catch shows a retry toast.
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.sollenor.spinthewheel" + "&hl=en"));
                            startActivity(marketIntent);
                        } catch (Exception ex) {
                            Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                            ex.printStackTrace();
                        }
                        dialog.dismiss();
                        // Runs even when the store could not be opened, so the user still leaves
                        // the login screen.
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

}
