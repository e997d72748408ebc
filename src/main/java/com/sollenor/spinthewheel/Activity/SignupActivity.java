/*
 * Collects sign-up details, checks them on the device in a fixed order, and posts them to the
 * register endpoint through CustomRequest. On success it shows a dialog that cannot be cancelled
 * and leads to LoginActivity. The referral checkbox shows or hides the referral field, and the T &
 * C label opens a dialog. The progress bar is shown just before the request and hidden in the
 * response paths.
 */
package com.sollenor.spinthewheel.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.CustomDialog.CustomToast;
import com.sollenor.spinthewheel.CustomDialog.ErrorFocus;
import com.sollenor.spinthewheel.CustomDialog.FailedDialog;
import com.sollenor.spinthewheel.R;
import com.sollenor.spinthewheel.Utils.CustomRequest;
import com.sollenor.spinthewheel.Utils.Urls;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity {
    //UI Widgets
    private TextView tvTC;
    private EditText etName, etEmail, etPassword, etPhone,etReferalCode;
    private Button btLogin, btSignup;
    private ProgressBar progress;
    private CheckBox cbCheck,cbCheckReferal;
    /**
     * Used only by showLoginScreen to open LoginActivity after a successful registration.
     */
    private Intent mIntent;
    private static final String TAG = "SignUpActivity";
    //Regex for email
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";

    //sound
    private MediaPlayer mplayerBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flags are set before setContentView so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_signup);

        initView();
        onBtnClick();
    }

    private void initView() {
        progress = findViewById(R.id.progress);
        btLogin = findViewById(R.id.btLogin);
        // Sets the underline through the paint flags so the login button's own text is kept.
        btLogin.setPaintFlags(btLogin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btSignup = findViewById(R.id.btSignup);
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        etPhone = findViewById(R.id.etPhone);
        etReferalCode = findViewById(R.id.etReferalCode);
        cbCheck = findViewById(R.id.cbCheck);
        tvTC = findViewById(R.id.tvTC);
        cbCheckReferal = findViewById(R.id.cbCheckReferal);
        // The underline span covers the whole label, from index 0 to its length.
        SpannableString content = new SpannableString("T & C Privacy Policy");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tvTC.setText(content);

        cbCheckReferal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Hiding the referral field does not clear what was typed, and RegisterApi sends
                // its text either way.
                if(cbCheckReferal.isChecked())
                {
                    etReferalCode.setVisibility(View.VISIBLE);
                }
                else
                {
                    etReferalCode.setVisibility(View.GONE);
                }
            }
        });
    }

    private void onBtnClick() {
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens LoginActivity without finishing this screen, so back returns here.
                Intent intent = new Intent(SignupActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        btSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sound plays on every signup tap when enabled, even if validation then fails.
                if(YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
                    mplayerBack = MediaPlayer.create(SignupActivity.this, R.raw.yes_master);
                    mplayerBack.start();
                    mplayerBack.setOnCompletionListener(MediaPlayer::release);
                }
                CheckValidData();
            }
        });

        tvTC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTCDialog();
            }
        });
    }

    private void CheckValidData()
    {
        // The terms checkbox is checked first; no field is validated until it is ticked.
        if (cbCheck.isChecked())
        {
            // Checks run in order and the first failure stops the rest, so only one field error
            // shows at a time.
            if (etName.getText().toString().trim().isEmpty())
            {
                ErrorFocus.showErrorFocus(etName, "Name field can't be empty, Please enter your name.");
            }
            else if (etEmail.getText().toString().trim().isEmpty())
            {
                ErrorFocus.showErrorFocus(etEmail, "Email field can't be empty, Please enter valid email.");
            }
            else if (!etEmail.getText().toString().trim().matches(emailPattern))
            {
                ErrorFocus.showErrorFocus(etEmail, "Please enter valid email id.");
            }
            else if (etPassword.getText().toString().trim().length()<6)
            {
                ErrorFocus.showErrorFocus(etPassword, "password must be at least 6 characters, Please enter valid password.");
            }
            else if (etPhone.getText().toString().trim().isEmpty())
            {
                ErrorFocus.showErrorFocus(etPhone, "Phone number should be 10 digit, Please enter valid phone number.");
            }
            else
            {
                   // Progress stays visible until one of the request callbacks hides it.
                   progress.setVisibility(View.VISIBLE);
                    RegisterApi();
            }
        }
        else
        {
            FailedDialog.showFailedDialog(this, "T & C and Privacy Policy ",
                    "Plese Check the box if you valid user and agree our T & C and Privacy Policy.");
        }
    }

    private void RegisterApi()
    {
        //Register API
        HashMap<String, String> params = new HashMap<>();
        // Every value is trimmed before sending, including the password, to match how the password
        // length was checked.
        params.put("user_name", etName.getText().toString().trim());
        params.put("email_id", etEmail.getText().toString().trim());
        params.put("password", etPassword.getText().toString().trim());
        params.put("mobile", etPhone.getText().toString().trim());
        params.put("refferal_code", etReferalCode.getText().toString().trim());
        // log the request without the password
        HashMap<String, String> logParams = new HashMap<>(params);
        logParams.remove("password");
        Log.e( "SignUp map===",String.valueOf(logParams) );
        //For send data to the server
        new CustomRequest(SignupActivity.this, "post", Urls.REGISTER, params).onClickListener(new CustomRequest.VolleyListener(){

            @Override
            public void onFetchComplete(JSONObject data)
            {
                Log.e(TAG, "onFetchComplete: "+data);
                try
                {
                    progress.setVisibility(View.GONE);
                    // status is compared as a string, so a value other than "true" or "false"
                    // hides the progress bar and shows nothing else.
                    if (data.getString("status").equalsIgnoreCase("true"))
                    {
                        showLoginScreen();
                        CustomToast.showCustomTost(SignupActivity.this, "Registration Success.");
                    }
                    else if (data.getString("status").equalsIgnoreCase("false"))
                    {
                        // The server's message is shown as-is; the "" + form turns a null into the
                        // text "null".
                        FailedDialog.showFailedDialog(SignupActivity.this, "Registration Failed", "" + data.getString("message"));
                    }
                }
                catch (JSONException ex)
                {
                    ex.printStackTrace();
                    progress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFetchFailure(String msg)
            {
                // An empty failure message leaves the progress bar visible and shows no toast.
                if (!msg.isEmpty())
                {
                    progress.setVisibility(View.GONE);
                    Toast.makeText(SignupActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void openTCDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.t_c_dialog);
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    private void showLoginScreen() {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        // Html.fromHtml is used so the title, message and button can carry inline colours.
        alertbox.setTitle(Html.fromHtml("<h6> <font color='#49b53f'>Registration Successfull</font></h6>"));
        alertbox.setMessage(Html.fromHtml("<i><font color='#808080'>You have successfully registered</i></font>"));
        alertbox.setIcon(R.drawable.ic_check_circle);
        // setCancelable(false) makes Ok the only way out, so the user always reaches
        // LoginActivity.
        alertbox.setPositiveButton(Html.fromHtml("<b><font color='#49b53f'>Ok</b></font>"),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mIntent = new Intent(SignupActivity.this, LoginActivity.class);
                        startActivity(mIntent);
                        // Finishing this screen keeps back from LoginActivity from returning to
                        // the sign-up form.
                        finish();
                        dialog.dismiss();
                    }
                }).setCancelable(false)
                .show();
    }
}
