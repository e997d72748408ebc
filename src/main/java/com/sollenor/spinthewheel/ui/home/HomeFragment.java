/*
 * Runs the home screen for two games, BKB and CB: for each it requests a game id, then the user's
 * details for that id, fills balance, rules and next-play text from the answer, and counts down
 * from the server's current time to its end time. Once a game's details arrive while the screen is
 * resumed, a Timer polls that game's online-status endpoint every 10 s, and a change of the
 * reported status from inactive to active fetches the game again, which restarts its countdown.
 * The per-game flags timerCall* and onlinePlayerthreadCall* are shared by these callbacks and the
 * lifecycle methods, so a repeated fetch replaces the countdown but never adds a second poller.
 * onStop cancels the countdowns and Timers and pauses the music, and onResume fetches both games
 * again. Background music and tap sounds play only while the "gsound" preference reads ON, which
 * the switch writes, and the buttons navigate to other destinations or open a video by a code from
 * the details.
 */
package com.sollenor.spinthewheel.ui.home;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.DrawerActivity;
import com.sollenor.spinthewheel.Helper.SoundHelper;
import com.sollenor.spinthewheel.R;
import com.sollenor.spinthewheel.Utils.CustomRequest;
import com.sollenor.spinthewheel.Utils.Urls;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    private Button btPlayDKB,btPlayBKB,btAboutGameBKB,btAboutGameDKB,btInfo,btPPolicy,btHowPlayBKB,btHowPlayDKB;
    private TextView tvTimerBKBLeft,tvBKBNextPlay,tvCBNextPlay,tvTimerCBLeft,tvMsg1;
    private TextView tvCoin,tvCash, tvGameSound;
    private LinearLayout llCash;
    private ImageView ivVolume,IvBKBPlay;
    private Switch switchSound;
    private FrameLayout flHomeAmount,flDKBPlay;
    /**
     * mplayer sounds the about, coin and cash taps, mplayerPlay the two play buttons, and
     * mplayerMusic the home music; any of them is null when MediaPlayer.create could not build it.
     */
    private MediaPlayer mplayer,mplayerMusic,mplayerPlay;
    /**
     * Holds only the dialog most recently created by showProgressD(true).
     */
    private ProgressDialog progressDialog;
    /**
     * CurrTime and ToTime come from the BKB details keys time and to_time, CurrTimeCB and ToTimeCB
     * from the CB keys date_time and to_time, and VideoCode keeps only the code of the last how-to
     * tap.
     */
    private String CurrTime,CurrTimeCB,ToTime,ToTimeCB,GameIdBKB,GameIdCB,VideoCode,VideoCodeBKB,VideoCodeCB;

    /**
     * Each is created anew by its UserOnlineTimer method and cancelled in onStop.
     */
    private Timer HometimerBKB,HometimerCB;
    private static final String TAG = "HomeFragment";
    private static final int RECOVERY_REQUEST = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is cast without a check, so the host must be a DrawerActivity or a
        // ClassCastException is thrown here; onResume relies on the same.
        DrawerActivity drawerActivity = (DrawerActivity) getActivity();
        assert drawerActivity != null;
        drawerActivity.setActionBarTitle("");
        // Runs on every creation of the fragment and only writes to the log.
        printHashKey(getActivity());
    }

    /**
     * Cancels both countdowns and both polling Timers so no callback keeps updating this screen
     * after it stops, and clears the polling flags so that the details fetched on the next resume
     * start polling again. A cancelled Timer cannot be scheduled again, which is why
     * UserOnlineTimerBKB and UserOnlineTimerCB build a new one.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (countDownTimerBKB != null){
            countDownTimerBKB.cancel();
        }

        if (countDownTimerCB != null){
            countDownTimerCB.cancel();
        }

        if (HometimerBKB != null){
            HometimerBKB.cancel();
        }
        onlinePlayerthreadCallBKB=false;

        if (HometimerCB != null){
            HometimerCB.cancel();
        }
        onlinePlayerthreadCallCB=false;
        // mplayerMusic is null when MediaPlayer.create failed, and the catch absorbs that. Paused,
        // not stopped, so that onResume can start it again.
        try {
            mplayerMusic.pause();

        }catch (Exception e){

        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Frees the view's three players. One that a tap has just started as the next screen opens
     * plays to its end and then frees itself.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SoundHelper.releaseWhenDone(mplayer, mplayerMusic, mplayerPlay);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        initView(root);
        // The fragment object can outlive its view, for example when it comes back from the back
        // stack, so the flags are reset here: the first details answer for the new view then
        // creates a countdown without cancelling one, and it starts polling.
        timerCallBKB=false;
        onlinePlayerthreadCallBKB=false;
        timerCallCB=false;
        onlinePlayerthreadCallCB=false;
        // These delayed fetches come on top of the ones onResume makes right after the view is
        // created, so each game is requested twice when the screen first appears; the second
        // details answer finds timerCall set and replaces the first countdown.
        getGameHandlerBKB();
        getGameHandlerCB();
        onBtnClick();
        setSwitch();

        return root;
    }

    private void getGameHandlerBKB() {

        // A Handler built with no Looper uses the calling thread's, the main thread here, so
        // getGameBKB runs there after 300 ms, 200 ms before the CB fetch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getGameBKB();
            }
        },300);

    }

    private void getGameHandlerCB() {
    // Only the CB path shows the dialog. A response from either game's requests dismisses it. A
    // fragment already removed within the delay has no activity to show it on.
    new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
            if (isAdded()) showProgressD(true);
            getGameCB();
        }
    },500);
    }

    /**
     * Creates the players and finds the views; it must run before onBtnClick and setSwitch, which
     * attach listeners to the views found here.
     */
    private void initView(View root) {
        // MediaPlayer.create returns null when it cannot build the player, which is why the starts
        // below sit in a try that ignores any exception.
        mplayer=MediaPlayer.create(getActivity(),R.raw.yes_master);
        mplayerMusic=MediaPlayer.create(getActivity(),R.raw.home_music);
        mplayerPlay=MediaPlayer.create(getActivity(),R.raw.choose_destiny);
        btPlayDKB=root.findViewById(R.id.btPlayDKB);
        btPlayBKB=root.findViewById(R.id.btPlayBKB);
        btAboutGameBKB=root.findViewById(R.id.btAboutGameBKB);
        btAboutGameDKB=root.findViewById(R.id.btAboutGameDKB);
        btInfo=root.findViewById(R.id.btInfo);
        btPPolicy=root.findViewById(R.id.btPPolicy);
        tvCoin=root.findViewById(R.id.tvCoin);
        IvBKBPlay=root.findViewById(R.id.IvBKBPlay);
        flDKBPlay=root.findViewById(R.id.flDKBPlay);
        tvTimerBKBLeft=root.findViewById(R.id.tvTimerBKBLeft);
        tvBKBNextPlay=root.findViewById(R.id.tvBKBNextPlay);
        tvCBNextPlay=root.findViewById(R.id.tvCBNextPlay);
        tvTimerCBLeft=root.findViewById(R.id.tvTimerCBLeft);
        btHowPlayBKB=root.findViewById(R.id.btHowPlayBKB);
        btHowPlayDKB=root.findViewById(R.id.btHowPlayDKB);
        tvCash=root.findViewById(R.id.tvCash);
        llCash=root.findViewById(R.id.llCash);
        tvMsg1=root.findViewById(R.id.tvMsg1);
        switchSound=root.findViewById(R.id.switchSound);
        ivVolume=root.findViewById(R.id.ivVolume);
        // A TextView with marquee ellipsizing scrolls its text only while it is selected.
        tvMsg1.setSelected(true);


        try {
            // Music starts only when the stored value equals ON, ignoring case; any other value
            // leaves the screen silent.
            if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                mplayerMusic.start();
            }

        } catch (Exception e) {

        }


    }

    /**
     * Shows the stored sound setting first and attaches the listener afterwards, so these first
     * setChecked calls neither write the preference nor start the music again.
     */
    private void setSwitch() {
        if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
            switchSound.setChecked(true);
            ivVolume.setImageResource(R.drawable.ic_volume_up);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                switchSound.setThumbTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
            }
        } else {
            switchSound.setChecked(false);
            ivVolume.setImageResource(R.drawable.ic_volume_off);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                switchSound.setThumbTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange)));
            }
        }
        switchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // isChecked here matches the listener's argument. The setChecked calls inside do
                // not fire the listener again, because the state they set is the one it already
                // has.
                if (switchSound.isChecked()) {
                    YoDB.getPref().write("gsound", "", "ON");
                    switchSound.setChecked(true);
                    ivVolume.setImageResource(R.drawable.ic_volume_up);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        switchSound.setThumbTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                    }
                    // A MediaPlayer that has been stopped must be prepared again before it can
                    // start, so turning the switch on builds a new player for home_music; the
                    // field then points to it, and onStop, onResume and onDestroyView act on that
                    // new one.
                    mplayerMusic=MediaPlayer.create(getActivity(),R.raw.home_music);
                    if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                        mplayerMusic.start();
                    }


                } else {
                    YoDB.getPref().write("gsound", "", "OFF");
                    switchSound.setChecked(false);
                    ivVolume.setImageResource(R.drawable.ic_volume_off);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        switchSound.setThumbTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange)));
                    }
                    // Stopped rather than paused, since turning the switch on again builds a fresh
                    // player anyway.
                    mplayerMusic.stop();
                }
            }
        });

    }

    /**
     * Each tap sound plays only when gsound is ON and is started before navigating, so it is one
     * of the players onDestroyView lets finish; info and privacy play nothing. Every navigating
     * listener passes the same bundle with key set to pos.
     */
    private void onBtnClick() {
        btPlayDKB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                        mplayerPlay.start();
                    }

                } catch (Exception e) {

                }
                Bundle bundle = new Bundle();
                bundle.putString("key", "pos");
                // findNavController walks up from the tapped view to the NavController hosting
                // this fragment; navigate throws IllegalArgumentException if the action is not in
                // its graph.
                Navigation.findNavController(view).navigate(R.id.action_nav_home_to_nav_dass_ka_boss, bundle);
            }
        });

        btPlayBKB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                        mplayerPlay.start();
                    }

                } catch (Exception e) {

                }
                Bundle bundle = new Bundle();
                bundle.putString("key", "pos");
                Navigation.findNavController(view).navigate(R.id.action_nav_home_to_nav_bass_ka_boss, bundle);
            }
        });
        btAboutGameDKB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                        mplayer.start();
                    }

                } catch (Exception e) {

                }
                Bundle bundle = new Bundle();
                bundle.putString("key", "pos");
                Navigation.findNavController(view).navigate(R.id.action_nav_home_to_nav_about_dass_ka_boss, bundle);
            }
        });
        btAboutGameBKB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                        mplayer.start();
                    }

                } catch (Exception e) {

                }
                Bundle bundle = new Bundle();
                bundle.putString("key", "pos");
                Navigation.findNavController(view).navigate(R.id.action_nav_home_to_nav_about_bass_ka_boss, bundle);
            }
        });
        btInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("key", "pos");
                Navigation.findNavController(view).navigate(R.id.action_nav_home_to_nav_info, bundle);
            }
        });

        btPPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("key", "pos");
                Navigation.findNavController(view).navigate(R.id.action_nav_home_to_nav_privacy, bundle);
            }
        });
        tvCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                        mplayer.start();
                    }

                } catch (Exception e) {

                }
                Bundle bundle = new Bundle();
                bundle.putString("key", "pos");
                Navigation.findNavController(view).navigate(R.id.action_nav_home_to_nav_buy_coins, bundle);
            }
        });
        llCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                        mplayer.start();
                    }

                } catch (Exception e) {

                }
                Bundle bundle = new Bundle();
                bundle.putString("key", "pos");
                Navigation.findNavController(view).navigate(R.id.action_nav_home_to_nav_withdrawal, bundle);
            }
        });
        btHowPlayDKB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Log.e throws a NullPointerException when its message is null, so a tap
                    // before the details answer has set VideoCodeCB ends in the catch and opens
                    // nothing. This button uses the code from cb_link.
                    Log.e("VideoCode",VideoCodeCB);
                    VideoCode=VideoCodeCB;
                    watchYoutubeVideo(getActivity(),VideoCode);

                } catch (Exception e) {

                }
            }
        });
        btHowPlayBKB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Same guard for the code from bkb_link; a null getActivity also ends in this
                    // catch.
                    Log.e("VideoCode",VideoCodeBKB);
                    VideoCode=VideoCodeBKB;
              watchYoutubeVideo(getActivity(),VideoCode);

                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Tries the vnd.youtube scheme first; when nothing handles it, startActivity throws
     * ActivityNotFoundException and the watch URL is opened instead. If that also has no handler,
     * the exception reaches the caller, whose try absorbs it.
     */
    public static void watchYoutubeVideo(Context context, String id){
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

    @Override
    public void onResume() {
        // Each resume fetches both games again, so both countdowns restart from fresh server
        // times, and polling, which onStop cancelled, starts again with the details.
        super.onResume();
        Log.e("Resume Call","Yes");
        DrawerActivity drawerActivity = (DrawerActivity) getActivity();
        assert drawerActivity != null;
        drawerActivity.setActionBarTitle("");
        getGameBKB();
        getGameCB();

        // Restarts the music onStop paused; start on a paused MediaPlayer continues from where it
        // stopped.
        try {
            if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                mplayerMusic.start();
            }

        } catch (Exception e) {

        }
    }

    /**
     * true creates and shows a new dialog on every call; false dismisses the one in the field if
     * it is showing, so the many false calls in the callbacks do nothing when no dialog is up.
     */
    private void showProgressD(boolean b) {
        if (b) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait!..");
            progressDialog.show();
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
    /**
     * timerCallBKB becomes true once this view has a countdown, telling the next details answer to
     * cancel it first; onlinePlayerthreadCallBKB is true while the BKB Timer polls. StartStatusBKB
     * keeps the last polled status and starts as active, so only a move from inactive to active
     * triggers a refetch.
     */
    private boolean timerCallBKB=false,onlinePlayerthreadCallBKB=false;
    private String StartStatusBKB="active";

    /**
     * First step of the BKB chain: a GET with no body for the current game. On success the id is
     * stored, since polling reads it, and is passed on to getDetailsBKB. Every outcome dismisses
     * the dialog, including an answer without a status key, whose JSONException is caught.
     */
    private void getGameBKB() {
        CustomRequest jsonRequest = new CustomRequest(getActivity(), "get", Urls.GET_GAME_BKB, null);
        jsonRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject result) {
                Log.e(TAG, "onFetchComplete: GetGame" + result);

                try {
                    if (result.getString("status").equalsIgnoreCase("success")) {
                        showProgressD(false);
                        JSONObject jsonObject=result.getJSONObject("data");
                        GameIdBKB=jsonObject.getString("game_id");
                        getDetailsBKB(jsonObject.getString("game_id"));

                    } else {
                        showProgressD(false);
                    }


                    showProgressD(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showProgressD(false);
                }

            }

            @Override
            public void onFetchFailure(String msg) {
                // A failure with an empty message leaves any dialog showing.
                if (!msg.isEmpty()) {
                    showProgressD(false);
                }
            }
        });
    }


    /**
     * Second step: posts the stored user_id and the game id. This answer carries the coin and cash
     * balances and both video codes besides BKB's own times, so only this path updates them. A
     * missing key throws JSONException: values set before it keep their new content, and the
     * countdown and polling below are skipped.
     */
    private void getDetailsBKB(String game_id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", YoDB.getPref().read("user_id", ""));
        hashMap.put("game_id", game_id);
        Log.e("GetGame map===", String.valueOf(hashMap));
        CustomRequest jsonRequest = new CustomRequest(getActivity(), "post", Urls.GET_BKB_GAME_DETAILS, hashMap);
        jsonRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject result) {
                Log.e(TAG, "onFetchComplete: GetGameDet" + result);

                try {
                    if (result.getString("status").equalsIgnoreCase("success")) {
                        showProgressD(false);
                        JSONObject jsonObject=result.getJSONObject("data");
                        tvCoin.setText(jsonObject.getString("amount"));
                        tvCash.setText(jsonObject.getString("cash"));
                        CurrTime=jsonObject.getString("time");
                        ToTime=jsonObject.getString("to_time");
                        VideoCodeBKB=jsonObject.getString("bkb_link");
                        VideoCodeCB=jsonObject.getString("cb_link");
                        tvMsg1.setText(jsonObject.getString("home_rules"));
                        tvBKBNextPlay.setText(jsonObject.getString("next_play_time"));
                        if (ToTime != null && CurrTime != null) {
                            // Cancelling first keeps two countdowns from writing the same TextView
                            // after a refetch.
                            if (timerCallBKB){
                                countDownTimerBKB.cancel();
                                setCountTimeBKB();
                            }else {
                                setCountTimeBKB();

                            }
                            timerCallBKB =true;
                        }
                        // Polling starts once while the screen is resumed, however often the
                        // details are fetched again. An answer that comes after onStop starts
                        // none, as nothing would cancel it.
                        if (!onlinePlayerthreadCallBKB && isResumed()) {

                            UserOnlineTimerBKB();
                            onlinePlayerthreadCallBKB =true;
                        }

                    } else {
                        showProgressD(false);
                    }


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
     * Scratch values for setCountTimeBKB, overwritten on each call; only GapTimeBKB feeds the
     * countdown.
     */
    int EndTimeSecBKB,CurTimeSecBKB,TotalEndTimeMinBKB,TotalCurTimeMinBKB,endtimeMinBKB,endtimeHrBKB,CurrTimeHrBKB,CurrTimeMinBKB,GapTimeBKB;
    private CountDownTimer countDownTimerBKB;
    /**
     * Turns ToTime and CurrTime into seconds since midnight and counts down over their difference.
     * A time with fewer than three parts throws ArrayIndexOutOfBoundsException and a non-numeric
     * part NumberFormatException; the caller catches only JSONException, so neither is handled
     * there.
     */
    private void setCountTimeBKB() {
        // Both times are "HH:mm:ss"; the countdown runs for the seconds between them
        String[] Tspt=ToTime.split(":");
        String THr=Tspt[0];
        String TMin=Tspt[1];
        String TSec=Tspt[2];
        endtimeMinBKB=Integer.parseInt(TMin);
        endtimeHrBKB=Integer.parseInt(THr);
        TotalEndTimeMinBKB=(endtimeHrBKB*60)+endtimeMinBKB;
        Log.e("Time Sp",THr+","+TMin);


        // For to_time 10:30:00 the hours and minutes give 630 minutes, and with 0 seconds that is
        // 37,800 s.
        EndTimeSecBKB=(TotalEndTimeMinBKB*60)+Integer.parseInt(TSec);

        String[] Cspt=CurrTime.split(":");
        String CHr=Cspt[0];
        String CMin=Cspt[1];
        String CSec=Cspt[2];

        CurrTimeHrBKB=Integer.parseInt(CHr);
        CurrTimeMinBKB=Integer.parseInt(CMin);
        TotalCurTimeMinBKB=(CurrTimeHrBKB*60)+CurrTimeMinBKB;

        CurTimeSecBKB=(TotalCurTimeMinBKB*60)+Integer.parseInt(CSec);

        // Example: 37,800 − 37,515 = 285 s. The values are times of day: an end past midnight,
        // 00:05:00 against 23:55:00, gives −85,800 s, and a day is added: 600 s.
        GapTimeBKB=EndTimeSecBKB-CurTimeSecBKB;
        if (GapTimeBKB < 0) GapTimeBKB += 24 * 60 * 60;
        Log.e("TimeGapSec",String.valueOf(GapTimeBKB));

        ///Set Timer
        // Even 23:59:59 is only 86,399 s, so the millisecond product fits in an int. A gap of zero
        // makes the CountDownTimer finish at once and show 00:00.
        countDownTimerBKB = new CountDownTimer((GapTimeBKB * 1000), 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // minutes counts all whole minutes, not taken modulo 60, so with 5,400 s left the
                // label reads 90:0, and with 285 s left it reads 4:45.
                long minutes = (millisUntilFinished / 1000) / 60;
                long totalSeconds = millisUntilFinished / 1000;
                long seconds = totalSeconds % 60;
                tvTimerBKBLeft.setText(minutes+":"+seconds);
            }
            public void onFinish() {
                // A cancelled CountDownTimer never calls onFinish, so 00:00 appears only when the
                // gap runs out.
                tvTimerBKBLeft.setText("00:00");
            }

        }.start();
    }
    private Thread threadBKB;
    /**
     * getGameBKB stores GameIdBKB before the details request that leads here, so the else branch
     * only logs. One request is sent now; the TimerTask, scheduled with no delay, sends another at
     * once and then one every 10,000 ms on the Timer's own background thread until onStop cancels
     * it.
     */
    private void UserOnlineTimerBKB() {
        if (GameIdBKB !=null){
            getOnlinePlayer();
            HometimerBKB=new Timer();
            TimerTask timerTask=new TimerTask() {
                @Override
                public void run() {
                    getOnlinePlayer();
                }
            };
            HometimerBKB.schedule(timerTask,0,10000);
        }else {
            Log.e("GameId NotFound","Called");
        }
    }

    /**
     * Posts GameIdBKB for BKB's status. When data.status is inactive, StartStatusBKB records it;
     * when it is active after inactive, the game is fetched again, and through getDetailsBKB the
     * countdown is replaced while the set polling flag keeps a second Timer from starting. Any
     * other status changes nothing.
     */
    private void getOnlinePlayer() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("game_id",GameIdBKB);
        Log.e("OnlinePlayer map=", String.valueOf(hashMap));
        CustomRequest jsonRequest = new CustomRequest(getActivity(), "post", Urls.ONLINE_PLAYER2, hashMap);
        jsonRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject result) {
                Log.e("OnlinePlayer Res",String.valueOf(result));
                try {
                    if (result.getString("status").equalsIgnoreCase("success")) {
                        showProgressD(false);
                        JSONObject jsonObject=result.getJSONObject("data");
                        if (jsonObject.getString("status").equalsIgnoreCase("inactive")) {
                            StartStatusBKB="inactive";
                            Log.e("GameStatus","Inactive");
                        } else if (jsonObject.getString("status").equalsIgnoreCase("active")) {
                            Log.e("GameStatus","Active");
                            if (StartStatusBKB =="active") {
                                Log.e("GameStatus-Ac","Active");
                            } else {
                                Log.e("GameStatus-Ac","Inactive");
                                getGameBKB();
                                // Set after the refetch is sent, so later active answers do
                                // nothing until the game reports inactive again.
                                StartStatusBKB ="active";
                            }
                        }
                    }else if (result.getString("status").equalsIgnoreCase("success")) {
                        String out=result.getString("data");
                        if (out.equalsIgnoreCase("No players online")){

                        }
                    }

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
     * Same roles as the BKB flags, for the CB countdown, Timer and status.
     */
    private boolean timerCallCB=false,onlinePlayerthreadCallCB=false;
    private String StartStatusCB="active";

    /**
     * First step of the CB chain, like getGameBKB except that the id reaches getGameDetailsCB
     * through GameIdCB rather than as an argument.
     */
    private void getGameCB() {
        Log.e("getGameCB","Called");
        CustomRequest jsonRequest = new CustomRequest(getActivity(), "get", Urls.GET_GAME_10KB, null);
        jsonRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject result) {
                Log.e(TAG, "onFetchComplete: GetGameCB" + result);

                try {
                    if (result.getString("status").equalsIgnoreCase("success")) {
                        showProgressD(false);
                        JSONObject jsonObject=result.getJSONObject("data");
                        GameIdCB=jsonObject.getString("game_id");
                        getGameDetailsCB();

                    } else {
                        showProgressD(false);
                    }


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
                    Log.e("Failed",msg);
                }
            }
        });
    }


    /**
     * Posts user_id and GameIdCB. This answer sets only the CB next-play text and the two times;
     * date_time is split on ':' just like to_time, so it must have the same three-part form.
     */
    private void getGameDetailsCB() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", YoDB.getPref().read("user_id", ""));
        hashMap.put("game_id", GameIdCB);
        Log.e("GetGameDetails map===", String.valueOf(hashMap));
        CustomRequest jsonRequest = new CustomRequest(getActivity(), "post", Urls.GET_GAME_DETAILS_10KB, hashMap);
        jsonRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject result) {
                Log.e(TAG, "onFetchComplete: getDKB" + result);

                try {
                    if (result.getString("status").equalsIgnoreCase("success")) {
                        showProgressD(false);
                        JSONObject jsonObject=result.getJSONObject("data");
                        tvCBNextPlay.setText(jsonObject.getString("next_play_time"));
                        CurrTimeCB=jsonObject.getString("date_time");
                        ToTimeCB=jsonObject.getString("to_time");
                        if (ToTimeCB != null && CurrTimeCB != null) {
                            // As on the BKB path, the old countdown is cancelled before the new
                            // one starts.
                            if (timerCallCB){
                                countDownTimerCB.cancel();
                                setCountTimeCB();
                            }else {
                                setCountTimeCB();

                            }
                            timerCallCB =true;
                        }
                        // The CB polling Timer starts once while the screen is resumed.
                        if (!onlinePlayerthreadCallCB && isResumed()) {
                            UserOnlineTimerCB();
                            onlinePlayerthreadCallCB =true;
                        }
                        Log.e("OnlineTimer bef","Called");

                    } else {
                        showProgressD(false);
                    }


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

    private Thread threadCB;
    /**
     * Same schedule as UserOnlineTimerBKB: one call now, then the Timer fires immediately and every
     * 10,000 ms, provided GameIdCB is set.
     */
    private void UserOnlineTimerCB() {
        Log.e("OnlineTimer","Called");
        if (GameIdCB !=null){
            getUserOnline();
            HometimerCB=new Timer();
            TimerTask timerTask=new TimerTask() {
                @Override
                public void run() {
                    getUserOnline();
                }
            };
            HometimerCB.schedule(timerTask,0,10000);
        }else {
            Log.e("GameId NotFound","Called");
        }

    }

    /**
     * Polls CB's status through ONLINE_USER_CHOTA_BOSS, from UserOnlineTimerCB and from
     * HometimerCB's thread; the handling matches getOnlinePlayer, with StartStatusCB and getGameCB
     * in place of the BKB ones.
     */
    private void getUserOnline() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("game_id", GameIdCB);
        Log.e("UserOnlineCB map===", String.valueOf(hashMap));
        CustomRequest jsonRequest = new CustomRequest(getActivity(), "post", Urls.ONLINE_USER_CHOTA_BOSS, hashMap);
        jsonRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject result) {
                Log.e(TAG, "onFetchComplete OnlineCB: "+result);
                try {
                    if (result.getString("status").equalsIgnoreCase("success")) {
                        showProgressD(false);
                        JSONObject jsonObject=result.getJSONObject("data");
                        if (jsonObject.getString("status").equalsIgnoreCase("inactive")) {
                            StartStatusCB="inactive";
                        } else if (jsonObject.getString("status").equalsIgnoreCase("active")) {
                            if (StartStatusCB =="active") {
                                Log.e("StatusGame","Active");
                            } else {
                                Log.e("StatusGame","inactive");
                                getGameCB();
                                StartStatusCB ="active";
                            }
                        }

                    }else if (result.getString("status").equalsIgnoreCase("success")) {
                        String out=result.getString("data");
                        if (out.equalsIgnoreCase("No players online")){

                        }
                    }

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
     * CB counterparts of the BKB scratch values, used the same way by setCountTimeCB.
     */
    int EndTimeSecCB,CurTimeSecCB,TotalEndTimeMinCB,TotalCurTimeMinCB,endtimeMinCB,endtimeHrCB,CurrTimeHrCB,CurrTimeMinCB,GapTimeCB;
    private CountDownTimer countDownTimerCB;

    /**
     * Same conversion as setCountTimeBKB, over ToTimeCB and CurrTimeCB, and with the same
     * exceptions for a malformed time.
     */
    private void setCountTimeCB() {
        // Both times are "HH:mm:ss"; the countdown runs for the seconds between them
        String[] Tspt=ToTimeCB.split(":");
        String THr=Tspt[0];
        String TMin=Tspt[1];
        String TSec=Tspt[2];
        endtimeMinCB=Integer.parseInt(TMin);
        endtimeHrCB=Integer.parseInt(THr);
        TotalEndTimeMinCB=(endtimeHrCB*60)+endtimeMinCB;
        Log.e("Time Sp",THr+","+TMin);


        EndTimeSecCB=(TotalEndTimeMinCB*60)+Integer.parseInt(TSec);

        String[] Cspt=CurrTimeCB.split(":");
        String CHr=Cspt[0];
        String CMin=Cspt[1];
        String CSec=Cspt[2];

        CurrTimeHrCB=Integer.parseInt(CHr);
        CurrTimeMinCB=Integer.parseInt(CMin);
        TotalCurTimeMinCB=(CurrTimeHrCB*60)+CurrTimeMinCB;

        CurTimeSecCB=(TotalCurTimeMinCB*60)+Integer.parseInt(CSec);

        // Example: to_time 12:45:00 and date_time 12:30:00 give 45,900 − 45,000 = 900 s.
        GapTimeCB=EndTimeSecCB-CurTimeSecCB;
        // An end earlier in the day than the current time counts as the next day: 00:10:00 against
        // 23:50:00 gives 600 − 85,800 = −85,200, plus 86,400 makes 1,200 s.
        if (GapTimeCB < 0) GapTimeCB += 24 * 60 * 60;
        Log.e("TimeGapSec",String.valueOf(GapTimeCB));

        countDownTimerCB = new CountDownTimer((GapTimeCB * 1000), 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                long minutes = (millisUntilFinished / 1000) / 60;
                long totalSeconds = millisUntilFinished / 1000;
                long seconds = totalSeconds % 60;
                tvTimerCBLeft.setText(minutes+":"+seconds);
            }
            public void onFinish() {
                tvTimerCBLeft.setText("00:00");
            }

        }.start();

    }

    /**
     * Logs a Base64 digest of each signing certificate. The "SHA" algorithm name gives SHA-1.
     * Base64.DEFAULT ends the text with a newline. Any failure is only logged.
     */
    public static void printHashKey(Context pContext) {
        try {
            // Reads the app's own package; a NameNotFoundException lands in the general catch.
            PackageInfo info = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i(TAG, "printHashKey() Hash Key: " + hashKey);
                Log.e("HasKey",hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "printHashKey()", e);
        } catch (Exception e) {
            Log.e(TAG, "printHashKey()", e);
        }
    }

}
