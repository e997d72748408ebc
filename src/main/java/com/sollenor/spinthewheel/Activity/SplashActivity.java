/*
 * Shows a full-screen splash with an optional start tone and a progress bar that climbs in steps,
 * while a single delayed task waits 15 seconds and then decides where to go. If saved credentials
 * exist, it posts them with the app version to the login endpoint. A true status stores the
 * returned user details and opens the drawer screen. A false status with the update message shows
 * a dialog that can only be closed through its button and leads to the store listing. Any other
 * reply returns to the login screen. The main-thread handler carries both the progress updates and
 * the redirect, and onDestroy clears it and releases the player.
 */
package com.sollenor.spinthewheel.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.DrawerActivity;
import com.sollenor.spinthewheel.Helper.LoginHelper;
import com.sollenor.spinthewheel.R;
import com.sollenor.spinthewheel.Utils.CustomRequest;
import com.sollenor.spinthewheel.Utils.Urls;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";
    /**
     * Delay in milliseconds before redirect runs; the progress thread takes 50 steps of 300 ms,
     * about 15 seconds, so the bar reaches 100 near the time the redirect fires.
     */
    private final int SPLASH_DISPLAY_LENGTH = 15000;//15 sec
    private Intent mIntent;

    private ImageView ivSplash;
    private Animation animation;


    private MediaPlayer mplayerwelcome;


    private ProgressBar progressBar;
    private TextView textView;
    private int progressStatus = 0;
    /**
     * Created on the main thread when the activity is built, so runnables posted from the worker
     * thread update views on the main thread; redirect posts here too, which lets onDestroy cancel
     * everything at once.
     */
    private Handler handler = new Handler();

    private MediaPlayer mplayer;
    PackageInfo pInfo = null;
    String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*Full Screen*/
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // The player is always created, but it only plays when the sound preference allows it;
        // onDestroy releases it either way.
        mplayer = MediaPlayer.create(this, R.raw.splash_tone2);

        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Kept so GetLoginData can send it as the version field with the saved credentials.
        version = pInfo.versionName;

        // The tone plays only when the stored gsound value equals ON, ignoring case; an unset
        // preference reads as empty and stays silent.
        if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")){
            mplayer.start();
        }

        ivSplash = findViewById(R.id.ivSplash);

        progressBar = findViewById(R.id.progressBar1);
        textView =  findViewById(R.id.textView);
        new Thread(new Runnable() {
            public void run() {
                // Each pass adds 2, so 50 passes take the value from 0 to 100; the loop and the
                // sleep run on the background thread, and only the view updates go through the
                // handler.
                while (progressStatus < 100) {
                    progressStatus += 2;
                    // Update the progress bar and display the
                    //current value in the text view
                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progressStatus);
                            textView.setText(progressStatus+" %");
                        }
                    });
                    try {
                        // Sleep for 300 milliseconds.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();



        // Scheduled right away rather than after the loop, so the redirect timing depends only on
        // SPLASH_DISPLAY_LENGTH and not on how far the bar has got.
        redirect();
    }


    private void redirect() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Saved email and password must both be non-empty to try an automatic login; if
                // either is missing, the user is sent straight to the login screen.
                if (!YoDB.getPref().read("email_id","").isEmpty() &&
                         !YoDB.getPref().read("password","").isEmpty()){
                    GetLoginData();
                }
                else {
                    Intent intent1 = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent1);
                    // Finishing removes the splash from the back stack, so pressing back on the
                    // next screen does not return here.
                    finish();
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    private void GetLoginData() {
        HashMap<String, String> map = new HashMap<>();
        // The request body carries the stored credentials plus the version read in onCreate, under
        // the keys email_id, password and version.
        map.put("email_id", YoDB.getPref().read("email_id",""));
        map.put("password", YoDB.getPref().read("password",""));
        map.put("version", version);
        new CustomRequest(this, "post", Urls.LOGIN, map).onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject data) {
                Log.e(TAG, "onFetchComplete: " + data);
                try {
                    // The status string picks the path, ignoring case: true logs in, false with
                    // the exact update message asks for an update, and any other status or message
                    // goes to login.
                    if (data.getString("status").equalsIgnoreCase("true")) {
                        // The stored details are rewritten from user_details together with the
                        // password already saved, so the next launch can log in again the same
                        // way.
                        new LoginHelper(SplashActivity.this).writeToDB(data.getJSONObject("user_details"), YoDB.getPref().read("password",""));
                        showHomeScreen();
                    } else if (data.getString("status").equalsIgnoreCase("false")
                            && data.getString("message").equalsIgnoreCase("Please update your app")){
                        openPlayStore();
                    }
                    else {
                        mIntent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(mIntent);
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply without a status, message or user_details key lands here and falls
                    // back to the login screen, so the user is never left on the splash.
                    e.printStackTrace();
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                }
            }

            @Override
            public void onFetchFailure(String msg) {
                if (msg.isEmpty()) {
                }else {
                }
            }
        });

    }
    private void openPlayStore() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashActivity.this);

        alertDialog.setTitle(Html.fromHtml("<h7> <font color='#D81B60'>Alert</font></7>"));
        alertDialog.setMessage(Html.fromHtml("<i><font color='#808080'>Please update Your App from Play Store</i></font>"));

        alertDialog.setIcon(R.drawable.ic_warning);
        // If no app can handle the view intent, the toast reports it; in both outcomes the dialog
        // is dismissed and the splash finishes.
        alertDialog.setPositiveButton(Html.fromHtml("<b><font color='#49b53f'>Ok</b></font>"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse("https://play.google.com/store/apps/details?id=com.sollenor.spinthewheel&hl=en"));
                    startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...",
                            Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                dialog.dismiss();
                finish();
            }
        });

        // Because the dialog cannot be cancelled, the OK button is the only way out, and it always
        // finishes the activity.
        alertDialog.setCancelable(false)
                .show();
    }


    /**
     * Finishing here keeps the splash out of the back stack behind the home screen.
     */
    private void showHomeScreen() {
        mIntent = new Intent(this, DrawerActivity.class);
        startActivity(mIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable on this handler, including the delayed
        // redirect, so no screen is launched after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (mplayer != null) mplayer.release();
    }
}
