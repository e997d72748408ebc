/*
 * Runs a timed number-ball game screen: it loads the current game and its details from the server,
 * counts down to the end of the slot, lists the player's numbered chances, charges the play amount
 * when a chance is picked, and then lets the player open three of nine balls whose random labels
 * add up to a game point that is posted back for a ranking. Every network call goes through
 * CustomRequest with a listener whose callbacks update the views. getGame puts GameId into
 * getDetails and getNumber. getDetails starts the countdown and, once per created view, a
 * background thread that refreshes the top-ten list and the online count every ten seconds. Round
 * state lives in sendBallPos, playClick, ballClick and GPoint: StartBKBGame sets it, the ball
 * clicks advance it, and getPosition resets it. Chance availability is also mirrored in
 * preferences keyed by "chance" plus the list position, and these are reset whenever the game id
 * changes.
 */
package com.sollenor.spinthewheel.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.sollenor.spinthewheel.Adapter.BKBBallAdapter;
import com.sollenor.spinthewheel.Adapter.BKBLiveResultAdapter;
import com.sollenor.spinthewheel.Adapter.BKBPriceBreakupAdapter;
import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.CustomDialog.CustomCenterToast;
import com.sollenor.spinthewheel.CustomDialog.CustomToast;
import com.sollenor.spinthewheel.DrawerActivity;
import com.sollenor.spinthewheel.Helper.SoundHelper;
import com.sollenor.spinthewheel.Model.BKBNumberModel;
import com.sollenor.spinthewheel.Model.BKBPrizeBreakupModel;
import com.sollenor.spinthewheel.Model.BKBResultModel;
import com.sollenor.spinthewheel.R;
import com.sollenor.spinthewheel.Utils.CustomRequest;
import com.sollenor.spinthewheel.Utils.Urls;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltipUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps every view, timer, sound player and round flag in instance fields, so the many anonymous
 * listeners and request callbacks below all read and write the same state instead of passing it
 * around.
 */
public class BossKaBossFragment extends Fragment {
    private static final String TAG = "BossKaBossFragment";
    /**
     * fl1 to fl9 wrap the nine balls in order. A frame is hidden once its ball is opened, only
     * visible frames get a new random label when a round starts, and visibibilityset shows all
     * nine again after the round is submitted.
     */
    private FrameLayout flGP,fl1,fl2,fl3,fl4,fl5,fl6,fl7,fl8,fl9;
    private Button btBKBPlay,btBKBPlayAgain;
    private RecyclerView rvLiveTrackBKB,rvBall;
    private ImageView ivBall1,ivBall2,ivBall3,ivBall4,
            ivBall5,ivBall6,ivBall7,ivBall8,ivBall9,
            ivType;
    private TextView tvLiveTime,tvGP,tvTimerBKB,tvWallet,
            tvMsg1,tvBall1,tvBall2,tvBall3,tvBall4,
            tvBall5,tvBall6,tvBall7,tvBall8,tvBall9,
            tvBKBGameTime,tvPlayerNotFound,tvNextPlay,
            tvNoNumber,tvOnline;
    /**
     * These are filled from server responses. The three time strings must be colon-separated
     * "H:M:S" text for setCountTime. play_amount is numeric text that onRecClick parses as a
     * float. time_slot_id is sent when starting a play. GameId comes from getGame and is sent by
     * most other requests.
     */
    private String FromTime,ToTime,CurrTime,play_amount, time_slot_id,GameId;
    private ArrayList<BKBResultModel> ListBKBResult;
    private ArrayList<BKBNumberModel> ListBKBNumber;
    private ArrayList<BKBPrizeBreakupModel> ListBKBPrizeBreakup;
    private ProgressDialog progressDialog;
    /**
     * setCountTime fills these. The *Min values are minutes since midnight and the *Sec values are
     * seconds since midnight. GapTime2 is the number of seconds left, and it is the only value
     * that drives the countdown.
     */
    int GapTime,GapTime2,EndTimeMin,EndTimeSec,CurrTimeMin,CurTimeMin,CurrTimeHr,CurTimeSec,
            endtimeMin,endtimeHr;
    private ArrayList LiveData = new ArrayList<>(Arrays.asList("1000","500","100","50","30","20","15","10","5","1"));
    private ArrayList BallData = new ArrayList<>(Arrays.asList("1","2","3","4","5","6"));
    /**
     * Stays null until the first successful getNumber response. The null checks in the Play
     * handlers and in getPosition depend on that, so a chance refresh only happens once a chance
     * list has been shown.
     */
    private BKBBallAdapter bkbBallAdapter = null;
    private ImageView btPrizeBreakup;
    private MediaPlayer mplayer_yes_master;
    /**
     * Each of these is created once in initView, except mplayerTimerStart, which setCountTime
     * creates and replaces only when sound is on. mplayerTimerFast is also replaced there.
     * mplayer3 is the per-second tick used during the countdown.
     */
    private MediaPlayer mplayer_shot,mplayer_coin,mplayer_bullet_tone,mplayerTimerFast,
            mplayerTimerStart,mplayer3,mplayer_excelent;
    /**
     * The refresh thread started by TimerResult. onDestroyView interrupts it so it stops posting
     * requests for a view that no longer exists.
     */
    Thread t;
    /**
     * Holds the latest countdown. onStop cancels it, and getDetails cancels it before starting a
     * replacement, so only one countdown drives tvTimerBKB at a time.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set once the fast timer sound has started for the current countdown, so onTick creates that
     * player only once in the final seconds instead of on every tick.
     */
    private boolean TimerSecondMusic = false;

    /**
     * Sets the drawer activity's title and title colour. It assumes the host is a DrawerActivity,
     * and the cast throws if it is not.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set Action Bar Title
        ((DrawerActivity) getActivity()).setActionBarTitle("Boss Ka Boss");
        ((DrawerActivity) getActivity()).setTitleColor(getResources().getColor(R.color.orange));
        // Swallow back presses while this game screen is shown
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Log.e("BackPress","Called");
            }
        };
        // Registering with this fragment as the lifecycle owner removes the callback automatically
        // when the fragment is destroyed, so the back key only does nothing while this screen
        // exists.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Reloads the game each time the screen returns. This restarts the countdown that onStop
     * cancelled. On first display it follows the getGame call in onCreateView, and whichever
     * details response arrives second cancels the countdown started by the first, because
     * timerCall is already true by then.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((DrawerActivity) getActivity()).setActionBarTitle("Boss Ka Boss");
        ((DrawerActivity) getActivity()).setTitleColor(getResources().getColor(R.color.orange));
        getGame();
    }

    //Interface Method
    public interface OnBKBBallAdapterClickListner {
        void onBallClick(int pos, View view);
    }

    /**
     * Cancelling here stops the ticks and the onFinish reload while the screen is hidden. onResume
     * starts a fresh countdown through getGame.
     */
    @Override
    public void onStop() {
        super.onStop();
        //Use to stop the timer if fragment change
        try {
            if (countDownTimer != null){
                countDownTimer.cancel();
            }
        }catch (Exception ignored){

        }
        // When the "gsound" preference reads "ON" (case ignored), the confirmation sound plays as
        // the screen stops. Every sound in this class uses the same preference check.
        if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
            try {
                mplayer_yes_master.start();
            } catch (Exception e) {
            }
        }
        //Use To Stop timer sounds
        try {
            // An exception on one line skips the rest of the block. mplayerTimerStart is still
            // null here if sound was off during every setCountTime. mplayerTimerFast needs no
            // prepare, because setCountTime releases and recreates it before its next use.
            mplayerTimerFast.stop();
            mplayer3.stop();
            // Made ready again for the ticks of the next countdown
            mplayer3.prepare();
            mplayerTimerStart.stop();
        }catch (Exception e){

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The interrupt breaks the thread out of its ten-second sleep through
        // InterruptedException, which ends its run method.
        if (t != null) {
            t.interrupt();
        }
        // mplayer_excelent is not in this list. The prize dialog creates it on demand and releases
        // it when playback completes.
        SoundHelper.releaseWhenDone(mplayer_yes_master, mplayer_coin, mplayer3, mplayer_bullet_tone, mplayer_shot, mplayerTimerFast, mplayerTimerStart);
    }

    public BossKaBossFragment() {
        // Required empty public constructor
    }

    /**
     * initView must run first, because onBtnClick, setSpinFixedBall and onClickSpinBall all use
     * the view fields it assigns. Both flags are cleared so that the first details response for
     * this view starts a countdown without cancelling one and starts its own refresh thread.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View theview = inflater.inflate(R.layout.fragment_boss_ka_boss, container, false);
        initView(theview);
        timerCall = false;
        onlinePlayerthreadCall = false;
        onBtnClick();
        // This is the only place the progress dialog is shown. Any later response handler that
        // calls showProgressD(false) hides it.
        showProgressD(true);
        getGame();
        setSpinFixedBall();
        onClickSpinBall();
        return theview;
    }

    /**
     * Tapping the game-point frame opens the buy-coins destination with a "key" of "pos", the same
     * navigation redirectWallet uses. The prize button fetches and shows the prize table.
     */
    private void onBtnClick() {
        flGP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
                    mplayer_yes_master.start();
                }
                Bundle bundle = new Bundle();
                bundle.putString("key","pos");
                Navigation.findNavController(v).navigate(R.id.action_nav_bass_ka_boss_to_nav_buy_coins,bundle);
            }
        });
        btPrizeBreakup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
                    mplayer_yes_master.start();
                }
                getPeizeBreakup();
            }
        });
    }

    /**
     * Works out how many seconds remain until ToTime from the server's CurrTime, then starts a
     * one-second countdown over that gap. Both strings need three colon-separated parts. Fewer
     * parts throw ArrayIndexOutOfBoundsException, and non-numeric parts throw
     * NumberFormatException, which are not the JSONException that getDetails catches. When the
     * countdown finishes, the game is reloaded, which calls this method again through getDetails.
     */
    private void setCountTime() {
        String[] parts = ToTime.split(":");
        String hrf = parts[0];
        String minf = parts[1];
        String secf = parts[2];
        // Hrf to Minf Conversation
        endtimeMin = Integer.parseInt(minf);
        endtimeHr = Integer.parseInt(hrf);
        //Final To Time
        EndTimeMin = endtimeHr * 60 + endtimeMin;

        Log.e("Time Sp", hrf + "," + minf);
        String[] parts2 = CurrTime.split(":");
        String hr2 = parts2[0];
        String min2 = parts2[1];
        String sec2 = parts2[2];
        // Hr to min Conversation
        CurrTimeHr = Integer.parseInt(hr2);
        CurrTimeMin = Integer.parseInt(min2);
        //Final Current Time
        CurTimeMin = CurrTimeHr * 60 + CurrTimeMin;
        Log.e("Time Spc", hr2 + "," + min2);
        Log.e("TimeCurMin", String.valueOf(CurTimeMin));
        Log.e("TimeEndMin", String.valueOf(EndTimeMin));
        // Continuing the example, a CurrTime of "14:25:00" gives CurTimeMin 865 and CurTimeSec
        // 51900, while EndTimeSec = 870 * 60 + 15 = 52215. The gap is 315 seconds.
        CurTimeSec = (CurTimeMin * 60) + Integer.parseInt(sec2);
        EndTimeSec = (EndTimeMin * 60) + Integer.parseInt(secf);
        Log.e("TimeGapMin", String.valueOf(GapTime));
        // The gap wraps past midnight. With CurrTime "23:58:30" and ToTime "00:05:00", EndTimeSec
        // is 300 and CurTimeSec is 86310. The raw gap of -86010 plus 86400 gives 390 seconds,
        // which is 6:30.
        GapTime2 = EndTimeSec - CurTimeSec;
        if (GapTime2 < 0) {
            // The slot ends after midnight
            GapTime2 += 24 * 60 * 60;
        }
        Log.e("TimeGapSec", String.valueOf(GapTime2));
        // This test uses the raw difference, so the start sound plays only when the slot ends
        // later the same day and is skipped in the midnight-wrap case. The previous player is
        // released before a new one is created because this method runs on every details refresh.
        if (EndTimeSec - CurTimeSec >= 0) {
            if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                try {
                    if (mplayerTimerStart != null) {
                        mplayerTimerStart.release();
                    }
                    mplayerTimerStart = MediaPlayer.create(getActivity(), R.raw.timer_start);
                    mplayerTimerStart.start();
                } catch (Exception e) {
                }
            }
        }
        // GapTime2 is at most 86399, so multiplying by 1000 stays within int range. A gap of 0
        // gives a timer that finishes almost at once, which triggers another getGame.
        countDownTimer = new CountDownTimer(GapTime2 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The text is not zero-padded. 390 seconds left shows "6:30", and 65 seconds shows
                // "1:5".
                long seconds = millisUntilFinished / 1000;
                long second = seconds % 60;
                long minute = seconds / 60;
                // Switch to the fast timer sound for the last seconds
                if (millisUntilFinished >= 23000) {
                    // Above 23 seconds left, mplayer3.start is called on every tick and the
                    // fast-sound flag is cleared. Once the time drops below 23 seconds, the else
                    // branch takes over.
                    TimerSecondMusic = false;
                    if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                        try {
                            mplayer3.start();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // The fast sound is created and started once per countdown. Any earlier
                    // instance, including the one from initView, is released first.
                    if (!TimerSecondMusic) {
                        if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                            try {
                                if (mplayerTimerFast != null) {
                                    mplayerTimerFast.release();
                                }
                                mplayerTimerFast = MediaPlayer.create(getActivity(), R.raw.spin_bass);
                                mplayerTimerFast.start();
                            } catch (Exception e) {
                            }
                        }
                        TimerSecondMusic = true;
                    }
                }

                tvTimerBKB.setText(minute + ":" + second);
            }

            // The reload goes through getGameHandler rather than calling getGame directly, so the
            // new game request is sent half a second after the slot ends.
            @Override
            public void onFinish() {
                //Reload the game when the slot ends
                tvTimerBKB.setText("00:00");
                try {
                    mplayerTimerFast.stop();
                } catch (Exception e) {

                }
                getGameHandler();
            }
        }.start();
    }
    /**
     * Handler() with no arguments binds to the calling thread's looper. The delayed getGame runs
     * on the thread that delivered onFinish.
     */
    private void getGameHandler() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getGame();
            }
        }, 500);
    }

    /**
     * MediaPlayer.create returns players that are already prepared, so the sound fields can be
     * started directly. Each of them can be null if creation fails, and the try blocks around most
     * start calls absorb that.
     */
    private void initView(View view) {
        mplayer_yes_master = MediaPlayer.create(getActivity(), R.raw.yes_master);
        mplayer_coin = MediaPlayer.create(getActivity(), R.raw.coins_scattered);
        mplayer3 = MediaPlayer.create(getActivity(), R.raw.button_click3);
        mplayer_bullet_tone = MediaPlayer.create(getActivity(), R.raw.bullet_tone);
        mplayer_shot = MediaPlayer.create(getActivity(), R.raw.shot);
        mplayerTimerFast = MediaPlayer.create(getActivity(), R.raw.spin_bass);
        rvLiveTrackBKB = view.findViewById(R.id.rvLiveTrackBKB);
        rvBall = view.findViewById(R.id.rvBall);
        btBKBPlay = view.findViewById(R.id.btBKBPlay);
        btBKBPlayAgain = view.findViewById(R.id.btBKBPlayAgain);
        tvLiveTime = view.findViewById(R.id.tvLiveTime);
        tvGP = view.findViewById(R.id.tvGP);
        tvTimerBKB = view.findViewById(R.id.tvTimerBKB);
        ivBall1 = view.findViewById(R.id.ivBall1);
        ivBall2 = view.findViewById(R.id.ivBall2);
        ivBall3 = view.findViewById(R.id.ivBall3);
        ivBall4 = view.findViewById(R.id.ivBall4);
        ivBall5 = view.findViewById(R.id.ivBall5);
        ivBall6 = view.findViewById(R.id.ivBall6);
        ivBall7 = view.findViewById(R.id.ivBall7);
        ivBall8 = view.findViewById(R.id.ivBall8);
        ivBall9 = view.findViewById(R.id.ivBall9);
        fl1 = view.findViewById(R.id.fl1);
        fl2 = view.findViewById(R.id.fl2);
        fl3 = view.findViewById(R.id.fl3);
        fl4 = view.findViewById(R.id.fl4);
        fl5 = view.findViewById(R.id.fl5);
        fl6 = view.findViewById(R.id.fl6);
        fl7 = view.findViewById(R.id.fl7);
        fl8 = view.findViewById(R.id.fl8);
        fl9 = view.findViewById(R.id.fl9);
        tvBall1 = view.findViewById(R.id.tvBall1);
        tvBall2 = view.findViewById(R.id.tvBall2);
        tvBall3 = view.findViewById(R.id.tvBall3);
        tvBall4 = view.findViewById(R.id.tvBall4);
        tvBall5 = view.findViewById(R.id.tvBall5);
        tvBall6 = view.findViewById(R.id.tvBall6);
        tvBall7 = view.findViewById(R.id.tvBall7);
        tvBall8 = view.findViewById(R.id.tvBall8);
        tvBall9 = view.findViewById(R.id.tvBall9);
        tvMsg1 = view.findViewById(R.id.tvMsg1);
        tvMsg1.setSelected(true);
        tvWallet = view.findViewById(R.id.tvWallet);
        tvBKBGameTime = view.findViewById(R.id.tvBKBGameTime);
        tvNoNumber = view.findViewById(R.id.tvNoNumber);
        tvOnline = view.findViewById(R.id.tvOnline);
        tvPlayerNotFound = view.findViewById(R.id.tvPlayerNotFound);
        tvNextPlay = view.findViewById(R.id.tvNextPlay);
        flGP = view.findViewById(R.id.flGP);
        btPrizeBreakup = view.findViewById(R.id.btPrizeBreakup);

    }

    /**
     * Fetches the top-ten list for the current GameId and rebuilds both the list and the adapter
     * on every response. A success status shows the list, and any other status hides it and shows
     * the not-found label. Both Play buttons and the ten-second refresh thread call this.
     */
    private void DatasetRecyclerView() {
        HashMap<String, String> map = new HashMap<>();
        map.put("time_slot_id", GameId);
        Log.e("TopTen map===", String.valueOf(map));
        CustomRequest customRequest = new CustomRequest(getActivity(), "post", Urls.VIEW_TOP_TEN_PLAYERS, map);
        customRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject data) {
                Log.e("TopTen Res",String.valueOf(data));
                try {
                    // A missing "status" or "data" key throws JSONException. That is caught below,
                    // so the progress dialog is hidden and the views keep their previous state.
                    String newStatus = data.getString("status");
                    if (newStatus.equalsIgnoreCase("success")) {
                        tvPlayerNotFound.setVisibility(View.GONE);
                        rvLiveTrackBKB.setVisibility(View.VISIBLE);
                        ListBKBResult = new ArrayList<>();
                        JSONArray array = data.getJSONArray("data");
                        BKBResultModel bkbResultModel;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            bkbResultModel = new BKBResultModel(object.getString("user_id"),
                                    object.getString("user_name"), object.getString("game_play"));
                            ListBKBResult.add(bkbResultModel);
                        }
                        Log.e("TopTen Res2",ListBKBResult.get(0).getUser_name());

                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                        rvLiveTrackBKB.setLayoutManager(layoutManager);
                        BKBLiveResultAdapter mAdapter = new BKBLiveResultAdapter(getActivity(), ListBKBResult);
                        rvLiveTrackBKB.setAdapter(mAdapter);
                        rvLiveTrackBKB.setLayoutAnimation(null);
                        rvLiveTrackBKB.getAdapter().notifyDataSetChanged();
                        rvLiveTrackBKB.scheduleLayoutAnimation();
                    } else {
                        rvLiveTrackBKB.setVisibility(View.GONE);
                        tvPlayerNotFound.setVisibility(View.VISIBLE);
                    }
                    showProgressD(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showProgressD(false);
                }

            }

            @Override
            public void onFetchFailure(String msg) {
                // The progress dialog is hidden only when the failure message is non-empty. Every
                // other request in this class has the same failure rule.
                if (!msg.isEmpty())
                    showProgressD(false);
            }
        });
    }

    /**
     * Loads the player's chances for GameId as id, num and status triples. It replaces both
     * ListBKBNumber and the horizontal adapter on each call, so a position reported by the adapter
     * always indexes the list from the latest response. A non-success status shows the server's
     * "data" text as a toast.
     */
    private void getNumber() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", YoDB.getPref().read("user_id",""));
        map.put("game_id", GameId);
        Log.e("Referals map===", String.valueOf(map));
        CustomRequest customRequest = new CustomRequest(getActivity(), "post", Urls.GET_CHANCES, map);
        customRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject data) {
                Log.e(TAG, "onFetchComplete: Chances" + data);
                try {
                    String newStatus = data.getString("status");
                    if (newStatus.equalsIgnoreCase("success")) {
                        ListBKBNumber = new ArrayList<>();
                        JSONArray array = data.getJSONArray("data");
                        BKBNumberModel bkbNumberModel;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            bkbNumberModel = new BKBNumberModel(object.getString("id"),
                                    object.getString("num"), object.getString("status"));
                            ListBKBNumber.add(bkbNumberModel);
                        }

                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                        rvBall.setLayoutManager(layoutManager);
                        bkbBallAdapter = new BKBBallAdapter(getActivity(), ListBKBNumber);
                        rvBall.setAdapter(bkbBallAdapter);
                        // Each adapter click is forwarded with its position to onRecClick, which
                        // decides between the wallet redirect, the payment dialog and the various
                        // refusal messages.
                        bkbBallAdapter.setListners(new OnBKBBallAdapterClickListner() {
                            @Override
                            public void onBallClick(int pos, View view) {
                                Log.e("BallPos", String.valueOf(pos));
                                Log.e("BallId", ListBKBNumber.get(pos).getId());
                                onRecClick(pos, view);
                            }
                        });

                    } else {
                        CustomToast.showCustomTost(getActivity(), "" + data.getString("data"));
                    }
                    showProgressD(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showProgressD(false);
                }

            }

            @Override
            public void onFetchFailure(String msg) {
                if (!msg.isEmpty())
                    showProgressD(false);
            }
        });
    }


    /**
     * Shows the still ball image in all nine slots. Glide.with(this) ties each load to this
     * fragment's lifecycle.
     */
    private void setSpinFixedBall() {
        Glide.with(this).load(R.drawable.bkb_imo).into(ivBall1);
        Glide.with(this).load(R.drawable.bkb_imo).into(ivBall2);
        Glide.with(this).load(R.drawable.bkb_imo).into(ivBall3);
        Glide.with(this).load(R.drawable.bkb_imo).into(ivBall4);
        Glide.with(this).load(R.drawable.bkb_imo).into(ivBall5);
        Glide.with(this).load(R.drawable.bkb_imo).into(ivBall6);
        Glide.with(this).load(R.drawable.bkb_imo).into(ivBall7);
        Glide.with(this).load(R.drawable.bkb_imo).into(ivBall8);
        Glide.with(this).load(R.drawable.bkb_imo).into(ivBall9);
    }
    /**
     * Replaces all nine images with the animated ball, loaded with asGif so the frames play.
     * Opened slots are also reloaded, even though their frames stay hidden.
     */
    private void setSpinBall() {
        Glide.with(this).asGif().load(R.drawable.ball_gif4).into(ivBall1);
        Glide.with(this).asGif().load(R.drawable.ball_gif4).into(ivBall2);
        Glide.with(this).asGif().load(R.drawable.ball_gif4).into(ivBall3);
        Glide.with(this).asGif().load(R.drawable.ball_gif4).into(ivBall4);
        Glide.with(this).asGif().load(R.drawable.ball_gif4).into(ivBall5);
        Glide.with(this).asGif().load(R.drawable.ball_gif4).into(ivBall6);
        Glide.with(this).asGif().load(R.drawable.ball_gif4).into(ivBall7);
        Glide.with(this).asGif().load(R.drawable.ball_gif4).into(ivBall8);
        Glide.with(this).asGif().load(R.drawable.ball_gif4).into(ivBall9);
    }
    /**
     * Decides what tapping a chance does. A "not_played" status only shows a toast. Otherwise,
     * play_amount and GameId must both be loaded, and the chance must be "active" on the server or
     * in the local "chance"+pos preference. Then the wallet is checked: with play_amount "10" and
     * a wallet of "5.5", 10 > 5.5 leads to the buy-coins alert. With enough coins, playClick
     * decides between a refusal (a round is already under way) and the payment dialog.
     */
    private void onRecClick(int pos, View view) {
        if(ListBKBNumber.get(pos).getStatus().equalsIgnoreCase("not_played")){
            Toast.makeText(getActivity(),"Please click previous number",Toast.LENGTH_SHORT).show();
        }else {
            if(play_amount!=null && GameId != null) {
                Log.e("PlayAmount", play_amount + "," + tvWallet.getText().toString());
                // The local preferences are only written for positions 0 to 5 in getGame. For a
                // higher position the read returns "" and only the server status counts.
                if(ListBKBNumber.get(pos).getStatus().equalsIgnoreCase("active") ||  YoDB.getPref().read("chance"+pos,"").equalsIgnoreCase("active")) {
                    if (Float.parseFloat(play_amount) > Float.parseFloat(tvWallet.getText().toString())) {
                        try {
                            if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
                                mplayer_bullet_tone.start();
                            }
                        } catch (Exception e) {
                        }
                        redirectWallet(view);
                    } else {
                        if (playClick) {
                            CustomToast.showCustomTost(getActivity(), "Select spining ball.");
                        } else {
                            try {
                                if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
                                    mplayer_bullet_tone.start();
                                }
                            } catch (Exception e) {
                            }
                            showPaymentDialog(play_amount, pos);
                        }
                    }
                } else {
                    CustomToast.showCustomTost(getActivity(), "Not available");
                }
            } else {
                CustomToast.showCustomTost(getActivity(), "Fetching Data...Please Wait.");
            }
        }
    }

    /**
     * Asks the server whether the game has started. A success opens the payment dialog for pos. An
     * "error" whose data is "No game started" shows both a toast and an alert. Any other status
     * only hides the progress dialog.
     */
    private void getGameStartOrNot(int pos) {
        CustomRequest customRequest = new CustomRequest(getActivity(), "get", Urls.START_GAME_MSG_BKB, null);
        customRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject data) {
                Log.e("BKBGameStartOrNot Res",String.valueOf(data));
                try {
                    String newStatus = data.getString("status");
                    if (newStatus.equalsIgnoreCase("success")) {
                        showPaymentDialog(play_amount, pos);
                    } else if (newStatus.equalsIgnoreCase("error")) {
                        if (data.getString("data").equalsIgnoreCase("No game started")) {
                            CustomToast.showCustomTost(getActivity(), "" + data.getString("data"));
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Alert")
                                    .setContentText("Game Not Started, Please Wait.")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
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
                if (!msg.isEmpty())
                    showProgressD(false);
            }
        });
    }


    /**
     * Shows the current wallet text and the amount to pay. The dialog is handed to StartBKBGame so
     * that only a successful start closes it. On any other response it stays open until the player
     * cancels.
     */
    private void showPaymentDialog(String amount, int pos) {

        try {
            Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.bkb_payment_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Button btOk = dialog.findViewById(R.id.btOk);
            Button btCancel = dialog.findViewById(R.id.btCancel);
            TextView tvWalletBalance = dialog.findViewById(R.id.tvWalletBalance);
            TextView tvPayAmount = dialog.findViewById(R.id.tvPayAmount);
            tvWalletBalance.setText(tvWallet.getText().toString());
            tvPayAmount.setText(amount);

            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
                            mplayer_yes_master.start();
                        }
                    } catch (Exception e) {
                    }
                    dialog.dismiss();
                }
            });

            btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartBKBGame(dialog, pos);
                }
            });

            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Asks the server to start a play on chance pos for the current slot and charge play_amount.
     * On success, the chance is marked inactive locally, the balls start spinning, playClick and
     * sendBallPos record the round, and each visible ball gets a fresh random label. An "error" of
     * "game has not started" gets its own toast, and any other status shows the server text.
     */
    private void StartBKBGame(Dialog dialog, int pos) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", YoDB.getPref().read("user_id",""));
        map.put("time_slot_id", time_slot_id);
        map.put("amount", play_amount);
        map.put("num", ListBKBNumber.get(pos).getNum());
        Log.e("BKBStart map===", String.valueOf(map));
        CustomRequest customRequest = new CustomRequest(getActivity(), "post", Urls.BOSS_KA_BOSS_START_GAME, map);
        customRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject data) {
                Log.e(TAG, "onFetchComplete: BKBStart" + data);
                try {
                    String newStatus = data.getString("status");
                    if (newStatus.equalsIgnoreCase("success")) {
                        try {
                            if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
                                mplayer_coin.start();
                            }
                        } catch (Exception e) {
                        }
                        // Writing "inactive" takes away the local fallback that onRecClick checks,
                        // so after a paid start the chance only works again if the server still
                        // reports it as active.
                        YoDB.getPref().write("chance"+pos,"","inactive");
                        dialog.dismiss();
                        CustomToast.showCustomTost(getActivity(), "Success");
                        setSpinBall();
                        playClick = true;
                        sendBallPos = pos;
                        // The nine label fills must come after sendBallPos is set, because each of
                        // them ignores the sentinel position 25.
                        ranDom1(pos);
                        ranDom2(pos);
                        ranDom3(pos);
                        ranDom4(pos);
                        ranDom5(pos);
                        ranDom6(pos);
                        ranDom7(pos);
                        ranDom8(pos);
                        ranDom9(pos);
                    } else if (newStatus.equalsIgnoreCase("error")
                            && data.getString("data").equalsIgnoreCase("game has not started")) {
                        try {
                            if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
                                mplayer_coin.start();
                            }
                        } catch (Exception e) {
                        }
                        CustomToast.showCustomTost(getActivity(), "Game has not started, Please wait");
                    } else {
                        CustomToast.showCustomTost(getActivity(), "" + data.getString("data"));
                    }
                    showProgressD(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showProgressD(false);
                }

            }

            @Override
            public void onFetchFailure(String msg) {
                if (!msg.isEmpty())
                    showProgressD(false);
            }
        });
    }

    /**
     * Gives ball 9 a fresh label while its frame is visible and a real position is chosen.
     * nextInt(99) returns 0 to 98, so adding 1 gives labels from 1 to 99. A frame hidden in an
     * earlier round keeps its old label, but visibibilityset runs before the next start.
     */
    private void ranDom9(int pos) {
        if ((pos != 25)) {
            if (fl9.getVisibility() == View.VISIBLE) {
                Random r = new Random();
                int randomNumber = r.nextInt(99) + 1;
                Log.e("Ball pos9", String.valueOf(randomNumber));
                tvBall9.setText(String.valueOf(randomNumber));
            }
        }
    }
    /**
     * Same rule as ranDom9, applied to frame fl8 and label tvBall8.
     */
    private void ranDom8(int pos) {
        if ((pos != 25)) {
            if (fl8.getVisibility() == View.VISIBLE) {
                Random r = new Random();
                int randomNumber = r.nextInt(99) + 1;
                Log.e("Ball pos8", String.valueOf(randomNumber));
                tvBall8.setText(String.valueOf(randomNumber));
            }
        }
    }
    /**
     * Same rule as ranDom9, applied to frame fl7 and label tvBall7.
     */
    private void ranDom7(int pos) {
        if ((pos != 25)) {
            if (fl7.getVisibility() == View.VISIBLE) {
                Random r = new Random();
                int randomNumber = r.nextInt(99) + 1;
                Log.e("Ball pos7", String.valueOf(randomNumber));
                tvBall7.setText(String.valueOf(randomNumber));
            }
        }
    }
    /**
     * Same rule as ranDom9, applied to frame fl6 and label tvBall6.
     */
    private void ranDom6(int pos) {
        if ((pos != 25)) {
            if (fl6.getVisibility() == View.VISIBLE) {
                Random r = new Random();
                int randomNumber = r.nextInt(99) + 1;
                Log.e("Ball pos6", String.valueOf(randomNumber));
                tvBall6.setText(String.valueOf(randomNumber));
            }
        }
    }
    /**
     * Same rule as ranDom9, applied to frame fl5 and label tvBall5.
     */
    private void ranDom5(int pos) {
        if ((pos != 25)) {
            if (fl5.getVisibility() == View.VISIBLE) {
                Random r = new Random();
                int randomNumber = r.nextInt(99) + 1;
                Log.e("Ball pos5", String.valueOf(randomNumber));
                tvBall5.setText(String.valueOf(randomNumber));
            }
        }
    }
    /**
     * Same rule as ranDom9, applied to frame fl4 and label tvBall4.
     */
    private void ranDom4(int pos) {
        if ((pos != 25)) {
            if (fl4.getVisibility() == View.VISIBLE) {
                Random r = new Random();
                int randomNumber = r.nextInt(99) + 1;
                Log.e("Ball pos4", String.valueOf(randomNumber));
                tvBall4.setText(String.valueOf(randomNumber));
            }
        }
    }
    /**
     * Same rule as ranDom9, applied to frame fl3 and label tvBall3.
     */
    private void ranDom3(int pos) {
        if ((pos != 25)) {
            if (fl3.getVisibility() == View.VISIBLE) {
                Random r = new Random();
                int randomNumber = r.nextInt(99) + 1;
                Log.e("Ball pos3", String.valueOf(randomNumber));
                tvBall3.setText(String.valueOf(randomNumber));
            }
        }
    }
    /**
     * Same rule as ranDom9, applied to frame fl2 and label tvBall2.
     */
    private void ranDom2(int pos) {
        if ((pos != 25)) {
            if (fl2.getVisibility() == View.VISIBLE) {
                Random r = new Random();
                int randomNumber = r.nextInt(99) + 1;
                Log.e("Ball pos2", String.valueOf(randomNumber));
                tvBall2.setText(String.valueOf(randomNumber));
            }
        }
    }
    /**
     * Same rule as ranDom9, applied to frame fl1 and label tvBall1.
     */
    private void ranDom1(int pos) {
        if ((pos != 25)) {
            if (fl1.getVisibility() == View.VISIBLE) {
                Random r = new Random();
                int randomNumber = r.nextInt(99) + 1;
                Log.e("Ball pos1", String.valueOf(randomNumber));
                tvBall1.setText(String.valueOf(randomNumber));
            }
        }
    }

    int z = 60;

    /**
     * The running total of the labels opened this round. getPosition sets it back to 0, together
     * with the "00" text in tvGP.
     */
    private int GPoint = 0;

    /**
     * Adds one opened label to the total and shows the result. Opening labels 42, 7 and 93 gives
     * 42, then 49, then 142. The label text must parse as an int, which holds for the values the
     * ranDom methods write.
     */
    private void setGpPoint(String number) {
        GPoint = GPoint + Integer.parseInt(number);
        Log.e("GamePoint", String.valueOf(GPoint));
        tvGP.setText(GPoint + "");
    }

    // 25 means no number has been selected yet
    private int sendBallPos = 25;
    /**
     * ballClick counts the balls opened this round, from 0 to 3. playClick is true from a paid
     * start, or a Play press after one, until getPosition resets it.
     */
    private int ballClick = 0;
    private boolean playClick = false;

    /**
     * The two Play buttons share the same handler. Each press refreshes the top-ten list and
     * redraws the chance list. A press without a chosen position shows a tooltip. Otherwise it
     * starts the spin animation, sets playClick, and leaves only Play Again visible.
     */
    private void onClickSpinBall() {
        btBKBPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatasetRecyclerView();
                // The adapter is null until getNumber has succeeded once, so this redraw is
                // skipped before then.
                if (bkbBallAdapter != null) {
                    bkbBallAdapter.notifyDataSetChanged();
                }
                if ((sendBallPos == 25)) {
                    Log.e("Ball pos", "25");
                    popUpCheck(v, "Please select any number first.");
                } else {
                    setSpinBall();
                    playClick = true;
                    btBKBPlay.setVisibility(View.GONE);
                    btBKBPlayAgain.setVisibility(View.VISIBLE);
                }
            }
        });
        btBKBPlayAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatasetRecyclerView();
                if (bkbBallAdapter != null) {
                    bkbBallAdapter.notifyDataSetChanged();
                }
                if ((sendBallPos == 25)) {
                    Log.e("Ball pos", "25");
                    popUpCheck(v, "Please select any number first.");
                } else {
                    setSpinBall();
                    playClick = true;
                    btBKBPlay.setVisibility(View.GONE);
                    btBKBPlayAgain.setVisibility(View.VISIBLE);
                }
            }
        });

        // Opening ball 1 requires a chosen position and an active round with fewer than three
        // balls open. The frame is hidden and the label is added to the game point. On the third
        // opening, when ballClick is 2 before the increment, OpenDialog is scheduled first. Its
        // one-second delay means getPosition reads tvGP only after setGpPoint has added this third
        // label. A fourth tap gets the "already open" message. Without an active round, the still
        // images return.
        ivBall1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((sendBallPos == 25)) {
                    Log.e("Ball pos", "25");
                    CustomCenterToast.showCustomCenterToast(getActivity(), "Please select any number to start the game.");
                } else {
                    Log.e("Ball pos", "Not 25");
                    Log.e("Ball Click", String.valueOf(ballClick));
                    if ((ballClick < 3) && (playClick)) {
                        fl1.setVisibility(View.INVISIBLE);
                        if (ballClick == 2) {
                            OpenDialog();
                        }
                        ballClick++;
                        setSpinBall();
                        Log.e("Spin BallClick", String.valueOf(ballClick));
                        Log.e("Spin BallClick1 No=", tvBall1.getText().toString());
                        setGpPoint(tvBall1.getText().toString());
                        if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
                            mplayer_shot.start();
                        }
                    } else if (ballClick == 3) {
                        CustomCenterToast.showCustomCenterToast(getActivity(), "You already open all 3 ball. Play again.");
                    } else {
                        setSpinFixedBall();
                        CustomCenterToast.showCustomCenterToast(getActivity(), "Please select any number to start the game.");
                    }
                }
            }
        });
        // Same rules as ball 1, for frame fl2 and label tvBall2.
        ivBall2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((sendBallPos == 25)) {
                    Log.e("Ball pos", "25");
                    CustomCenterToast.showCustomCenterToast(getActivity(), "Please select any number to start the game.");
                } else {
                    Log.e("Ball pos", "Not 25");
                    if ((ballClick < 3) && (playClick)) {
                        fl2.setVisibility(View.INVISIBLE);
                        if (ballClick == 2) {
                            OpenDialog();
                        }
                        ballClick++;
                        setSpinBall();
                        Log.e("Spin BallClick", String.valueOf(ballClick));
                        Log.e("Spin BallClick2 No=", tvBall2.getText().toString());
                        setGpPoint(tvBall2.getText().toString());
                        if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
                            mplayer_shot.start();
                        }
                    } else if (ballClick == 3) {
                        CustomCenterToast.showCustomCenterToast(getActivity(), "You already open all 3 ball. Play again.");
                    } else {
                        setSpinFixedBall();
                        CustomCenterToast.showCustomCenterToast(getActivity(), "Please select any number to start the game.");
                    }
                }
            }
        });
        // Same rules as ball 1, for frame fl3 and label tvBall3.
        ivBall3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((sendBallPos == 25)) {
                    Log.e("Ball pos", "25");
                    CustomCenterToast.showCustomCenterToast(getActivity(), "Please select any number to start the game.");
                } else {
                    Log.e("Ball pos", "Not 25");
                    if ((ballClick < 3) && (playClick)) {
                        fl3.setVisibility(View.INVISIBLE);
                        if (ballClick == 2) {
                            OpenDialog();
                        }
                        ballClick++;
                        setSpinBall();
                        Log.e("Spin BallClick", String.valueOf(ballClick));
                        Log.e("Spin BallClick3 No=", tvBall3.getText().toString());
                        setGpPoint(tvBall3.getText().toString());
                        if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
                            mplayer_shot.start();
                        }
                    } else if (ballClick == 3) {
                        CustomCenterToast.showCustomCenterToast(getActivity(), "You already open all 3 ball. Play again.");
                    } else {
                        setSpinFixedBall();
                        CustomCenterToast.showCustomCenterToast(getActivity(), "Please select any number to start the game.");
                    }
                }
            }
        });
        // Same rules as ball 1, for frame fl4 and label tvBall4.
        ivBall4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((sendBallPos == 25)) {
                    Log.e("Ball pos", "25");
                    CustomCenterToast.showCustomCenterToast(getActivity(), "Please select any number to start the game.");
                } else {
                    Log.e("Ball pos", "Not 25");
                    if ((ballClick < 3) && (playClick)) {
                        fl4.setVisibility(View.INVISIBLE);
                        if (ballClick == 2) {
                            OpenDialog();
                        }
                        ballClick++;
                        setSpinBall();
                        Log.e("Spin BallClick", String.valueOf(ballClick));
                        Log.e("Spin BallClick4 No=", tvBall4.getText().toString());
                        setGpPoint(tvBall4.getText().toString());
                        if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
                            mplayer_shot.start();
                        }
                    } else if (ballClick == 3) {
                        CustomCenterToast.showCustomCenterToast(getActivity(), "You already open all 3 ball. Play again.");
                    } else {
                        setSpinFixedBall();
                        CustomCenterToast.showCustomCenterToast(getActivity(), "Please select any number to start the game.");
                    }
                }
            }
        });
        // Same rules as ball 1, for frame fl5 and label tvBall5.
        ivBall5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((sendBallPos == 25)) {
                    Log.e("Ball pos", "25");
                    CustomCenterToast.showCustomCenterToast(getActivity(), "Please select any number to start the game.");
                } else {
                    Log.e("Ball pos", "Not 25");
                    if ((ballClick < 3) && (playClick)) {
                        fl5.setVisibility(View.INVISIBLE);
                        if (ballClick == 2) {
                            OpenDialog();
                        }
                        ballClick++;
                        setSpinBall();
                        Log.e("Spin BallClick", String.valueOf(ballClick));
                        Log.e("Spin BallClick5 No=", tvBall5.getText().toString());
                        setGpPoint(tvBall5.getText().toString());
                        if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
                            mplayer_shot.start();
                        }
                    } else if (ballClick == 3) {
                        CustomCenterToast.showCustomCenterToast(getActivity(), "You already open all 3 ball. Play again.");
                    } else {
                        setSpinFixedBall();
                        CustomCenterToast.showCustomCenterToast(getActivity(), "Please select any number to start the game.");
                    }
                }
            }
        });
        // Same rules as ball 1, for frame fl6 and label tvBall6.
        ivBall6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((sendBallPos == 25)) {
                    Log.e("Ball pos", "25");
                    CustomCenterToast.showCustomCenterToast(getActivity(), "Please select any number to start the game.");
                } else {
                    Log.e("Ball pos", "Not 25");
                    if ((ballClick < 3) && (playClick)) {
                        fl6.setVisibility(View.INVISIBLE);
                        if (ballClick == 2) {
                            OpenDialog();
                        }
                        ballClick++;
                        setSpinBall();
                        Log.e("Spin BallClick", String.valueOf(ballClick));
                        Log.e("Spin BallClick6 No=", tvBall6.getText().toString());
                        setGpPoint(tvBall6.getText().toString());
                        if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
                            mplayer_shot.start();
                        }
                    } else if (ballClick == 3) {
                        CustomCenterToast.showCustomCenterToast(getActivity(), "You already open all 3 ball. Play again.");
                    } else {
                        setSpinFixedBall();
                        CustomCenterToast.showCustomCenterToast(getActivity(), "Please select any number to start the game.");
                    }
                }
            }
        });
        // Same rules as ball 1, for frame fl7 and label tvBall7.
        ivBall7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((sendBallPos == 25)) {
                    Log.e("Ball pos", "25");
                    CustomCenterToast.showCustomCenterToast(getActivity(), "Please select any number to start the game.");
                } else {
                    Log.e("Ball pos", "Not 25");
                    if ((ballClick < 3) && (playClick)) {
                        fl7.setVisibility(View.INVISIBLE);
                        if (ballClick == 2) {
                            OpenDialog();
                        }
                        ballClick++;
                        setSpinBall();
                        Log.e("Spin BallClick", String.valueOf(ballClick));
                        Log.e("Spin BallClick7 No=", tvBall7.getText().toString());
                        setGpPoint(tvBall7.getText().toString());
                        if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
                            mplayer_shot.start();
                        }
                    } else if (ballClick == 3) {
                        CustomCenterToast.showCustomCenterToast(getActivity(), "You already open all 3 ball. Play again.");
                    } else {
                        setSpinFixedBall();
                        CustomCenterToast.showCustomCenterToast(getActivity(), "Please select any number to start the game.");
                    }
                }
            }
        });
        // Same rules as ball 1, for frame fl8 and label tvBall8.
        ivBall8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((sendBallPos == 25)) {
                    Log.e("Ball pos", "25");
                    CustomCenterToast.showCustomCenterToast(getActivity(), "Please select any number to start the game.");
                } else {
                    Log.e("Ball pos", "Not 25");
                    if ((ballClick < 3) && (playClick)) {
                        fl8.setVisibility(View.INVISIBLE);
                        if (ballClick == 2) {
                            OpenDialog();
                        }
                        ballClick++;
                        setSpinBall();
                        Log.e("Spin BallClick", String.valueOf(ballClick));
                        Log.e("Spin BallClick8 No=", tvBall8.getText().toString());
                        setGpPoint(tvBall8.getText().toString());
                        if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
                            mplayer_shot.start();
                        }
                    } else if (ballClick == 3) {
                        CustomCenterToast.showCustomCenterToast(getActivity(), "You already open all 3 ball. Play again.");
                    } else {
                        setSpinFixedBall();
                        CustomCenterToast.showCustomCenterToast(getActivity(), "Please select any number to start the game.");
                    }
                }
            }
        });
        // Same rules as ball 1, for frame fl9 and label tvBall9.
        ivBall9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((sendBallPos == 25)) {
                    Log.e("Ball pos", "25");
                    CustomCenterToast.showCustomCenterToast(getActivity(), "Please select any number to start the game.");
                } else {
                    Log.e("Ball pos", "Not 25");
                    if ((ballClick < 3) && (playClick)) {
                        fl9.setVisibility(View.INVISIBLE);
                        if (ballClick == 2) {
                            OpenDialog();
                        }
                        ballClick++;
                        setSpinBall();
                        Log.e("Spin BallClick", String.valueOf(ballClick));
                        Log.e("Spin BallClick9 No=", tvBall9.getText().toString());
                        setGpPoint(tvBall9.getText().toString());
                        if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
                            mplayer_shot.start();
                        }
                    } else if (ballClick == 3) {
                        CustomCenterToast.showCustomCenterToast(getActivity(), "You already open all 3 ball. Play again.");
                    } else {
                        setSpinFixedBall();
                        CustomCenterToast.showCustomCenterToast(getActivity(), "Please select any number to start the game.");
                    }
                }
            }
        });
    }

    /**
     * Posts getPosition to the calling thread's looper. The calling click handler therefore
     * finishes, including its setGpPoint call, before the points are read.
     */
    private void OpenDialog() {
        // Submit the points one second after the third ball is opened
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPosition();
            }
        }, 1000);
    }

    /**
     * Submits the round's game point and shows the rank returned. Success and request failure both
     * reset the round: still images, sentinel position, cleared flags, all frames visible and zero
     * points. A response with any other status leaves ballClick at 3 and playClick set, so further
     * ball taps only show the "already open" message.
     */
    private void getPosition() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", YoDB.getPref().read("user_id",""));
        map.put("time_slot_id", GameId);
        // The text of tvGP is sent rather than GPoint. The two agree because setGpPoint writes
        // GPoint into tvGP after each opening.
        map.put("game_point", tvGP.getText().toString());
        Log.e("BKBPosition map===", String.valueOf(map));
        CustomRequest customRequest = new CustomRequest(getActivity(), "post", Urls.GAME_PLAY_POINT, map);
        customRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject data) {
                Log.e(TAG, "onFetchComplete: Position" + data);
                try {
                    String status = data.getString("status");
                    if (status.equalsIgnoreCase("success")) {
                        setSpinFixedBall();
                        sendBallPos = 25;
                        playClick = false;
                        ballClick = 0;
                        visibibilityset();
                        tvGP.setText("00");
                        GPoint = 0;
                        JSONObject jsonObject = data.getJSONObject("data");
                        if(bkbBallAdapter != null){
                            if(GameId!=null){
                                // Refreshing the details updates the charged wallet. Because
                                // timerCall is already true, it also cancels and restarts the
                                // countdown. The chance list is reloaded only when an adapter
                                // exists, so the used chance shows its new server status.
                                getDetails(GameId);
                                if(bkbBallAdapter!=null){
                                    getNumber();
                                    bkbBallAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // Reading "position" after the reset means a missing key skips only the
                        // dialog. The round has already been reset by then.
                        getPositionSuccessDialog(jsonObject.getString("position"));

                    } else {
                        CustomToast.showCustomTost(getActivity(), "" + data.getString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFetchFailure(String msg) {
                setSpinFixedBall();
                sendBallPos = 25;
                playClick = false;
                ballClick = 0;
                visibibilityset();
                tvGP.setText("00");
                GPoint = 0;
                CustomToast.showCustomTost(getActivity(), msg);
            }
        });
    }

    private void getPositionFailedDialog() {
    }

    private void setRealTime() {
    }

    /**
     * Shows the rank from the server in a transparent-background dialog. OK plays the confirmation
     * sound when sound is on, then closes the dialog.
     */
    private void getPositionSuccessDialog(String position) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.bkb_success_pos_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btOk = dialog.findViewById(R.id.btOk);
        TextView tvPosition = dialog.findViewById(R.id.tvPosition);
        tvPosition.setText(position);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
                    mplayer_yes_master.start();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Showing every frame again lets the ranDom methods relabel all nine balls when the next play
     * starts.
     */
    private void visibibilityset() {
        fl1.setVisibility(View.VISIBLE);
        fl2.setVisibility(View.VISIBLE);
        fl3.setVisibility(View.VISIBLE);
        fl4.setVisibility(View.VISIBLE);
        fl5.setVisibility(View.VISIBLE);
        fl6.setVisibility(View.VISIBLE);
        fl7.setVisibility(View.VISIBLE);
        fl8.setVisibility(View.VISIBLE);
        fl9.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a tooltip below the given view from the popup_game_bkb layout, then puts msg into its
     * tvPopup view before showing it. A touch outside dismisses it, and a touch inside does not.
     */
    public void popUpCheck(View view, String msg) {
        SimpleTooltip tooltip = new SimpleTooltip.Builder(getActivity())
                .anchorView(view)
                .text("Boss Ka Boss")
                .gravity(Gravity.BOTTOM)
                .dismissOnOutsideTouch(true)
                .dismissOnInsideTouch(false)
                .animationDuration(3000)
                .animationPadding(SimpleTooltipUtils.pxFromDp(10))
                .contentView(R.layout.popup_game_bkb)
                .animated(true)
                .focusable(true)
                .build();

        TextView tvPopup = (TextView) tooltip.findViewById(R.id.tvPopup);
        tvPopup.setText(msg);
        tooltip.show();
    }

    /**
     * Loads the current game id, then fetches its details and the player's chances for it. The
     * locally stored game id decides whether the six "chance" preferences are reset to active.
     * They are reset when no id is stored or the stored id differs, and kept otherwise, so chances
     * used in this game stay inactive across restarts.
     */
    private void getGame() {
        CustomRequest customRequest = new CustomRequest(getActivity(), "get", Urls.GET_GAME_BKB, null);
        customRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject data) {
                Log.e(TAG, "onFetchComplete: GetGame" + data);
                try {
                    String status = data.getString("status");
                    if (status.equalsIgnoreCase("success")) {
                        JSONObject jsonObject = data.getJSONObject("data");
                        GameId = jsonObject.getString("game_id");
                        getDetails(jsonObject.getString("game_id"));
                        getNumber();
                        // Only keys chance0 to chance5 are written, matching list positions 0 to 5
                        // as passed to onRecClick.
                        if(YoDB.getPref().read("gameid","").isEmpty()){
                            // For First Time Only
                            YoDB.getPref().write("gameid","",GameId);
                            YoDB.getPref().write("chance0","","active");
                            YoDB.getPref().write("chance1","","active");
                            YoDB.getPref().write("chance2","","active");
                            YoDB.getPref().write("chance3","","active");
                            YoDB.getPref().write("chance4","","active");
                            YoDB.getPref().write("chance5","","active");
                        }else{
                            if(!YoDB.getPref().read("gameid","").equalsIgnoreCase(GameId)){
                                // Use This For Game id Change
                                YoDB.getPref().write("gameid","",GameId);
                                YoDB.getPref().write("chance0","","active");
                                YoDB.getPref().write("chance1","","active");
                                YoDB.getPref().write("chance2","","active");
                                YoDB.getPref().write("chance3","","active");
                                YoDB.getPref().write("chance4","","active");
                                YoDB.getPref().write("chance5","","active");
                            }
                        }
                    } else {
                        showProgressD(false);
                        CustomToast.showCustomTost(getActivity(), "" + data.getString("data"));
                    }
                    showProgressD(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showProgressD(false);
                }
            }

            @Override
            public void onFetchFailure(String msg) {
                if (!msg.isEmpty())
                    showProgressD(false);
            }
        });


    }

    /**
     * StartStatusBKB holds the last game status seen by getOnlinePlayer, and a change from
     * inactive back to active reloads the game. max_player is the capacity text from the details
     * response, and it is "0" until that arrives.
     */
    private String StartStatusBKB = "active";
    private String max_player = "0";

    /**
     * Fills the wallet, slot times, rules text and next-play label, and stores the values later
     * requests need: play_amount, time_slot_id, max_player and the three times. It then restarts
     * the countdown and, the first time for this view, starts the periodic refresh.
     */
    private void getDetails(String game_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", YoDB.getPref().read("user_id",""));
        map.put("game_id", game_id);
        Log.e("GetGame map===", String.valueOf(map));
        CustomRequest customRequest = new CustomRequest(getActivity(), "post", Urls.GET_BKB_GAME_DETAILS, map);
        customRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject data) {
                Log.e(TAG, "onFetchComplete: GetGameDet" + data);
                try {
                    String status = data.getString("status");
                    if (status.equalsIgnoreCase("success")) {
                        showProgressD(false);
                        JSONObject jsonObject = data.getJSONObject("data");
                        tvWallet.setText(jsonObject.getString("amount"));
                        tvBKBGameTime.setText(jsonObject.getString("from_time_2") + " To " + jsonObject.getString("to_time_2"));
                        play_amount = jsonObject.getString("play_amount");
                        time_slot_id = jsonObject.getString("time_slot_id");
                        max_player = jsonObject.getString("max_player");
                        CurrTime = jsonObject.getString("time");
                        FromTime = jsonObject.getString("from_time");
                        ToTime = jsonObject.getString("to_time");
                        tvNextPlay.setText(jsonObject.getString("next_play_time"));
                        tvMsg1.setText(jsonObject.getString("boss_rules"));
                        if (ToTime != null) {
                            if (CurrTime != null) {
                                // When timerCall is true, an earlier call has already run
                                // setCountTime, so countDownTimer is set and can be cancelled
                                // before the replacement starts.
                                if (timerCall == true) {
                                    countDownTimer.cancel();
                                    setCountTime();
                                } else {
                                    setCountTime();
                                }
                                timerCall = true;
                            }
                        }
                        // The flag allows only one refresh thread per created view. onCreateView
                        // clears it again for a new view.
                        if(onlinePlayerthreadCall == false){
                            TimerResult();
                        }
                        onlinePlayerthreadCall = true;
                    } else {
                        showProgressD(false);
                        CustomToast.showCustomTost(getActivity(), "" + data.getString("data"));
                    }
                    showProgressD(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showProgressD(false);
                }
            }

            @Override
            public void onFetchFailure(String msg) {
                if (!msg.isEmpty())
                    showProgressD(false);
            }
        });


    }

    /**
     * Both flags are cleared in onCreateView. getDetails sets timerCall after starting a countdown
     * and onlinePlayerthreadCall after starting the refresh thread.
     */
    private boolean timerCall = false;
    private boolean onlinePlayerthreadCall = false;

    /**
     * Fetches the top-ten list and the online count once straight away, then every ten seconds
     * from a background thread that posts both requests back through runOnUiThread, because views
     * can only be touched there. Nothing starts while GameId is still null.
     */
    private void TimerResult() {
        if(GameId != null) {
            //Call First Time Manually, then refresh every 10 seconds
            DatasetRecyclerView();
            getOnlinePlayer();
            t = new Thread() {
                @Override
                public void run() {
                    try {
                        // The loop ends on interruption, either through this check or through
                        // InterruptedException from the sleep. It also ends once getActivity
                        // returns null after the fragment is detached.
                        while (!isInterrupted()) {
                            Thread.sleep(10000);
                            Activity activity = getActivity();
                            if(activity == null){
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DatasetRecyclerView();
                                    getOnlinePlayer();
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                    }
                }
            };
            t.start();
        }else{
            Log.e("GameId NotFound","Called");
        }
    }

    /**
     * Shows the online count against max_player, for example "12 of 50", along with the server
     * clock. It tracks the game's status: "inactive" is recorded, and a later "active" after an
     * inactive reading calls getGame to load the new game. An "error" of "No players online" shows
     * "0 of" the capacity.
     */
    private void getOnlinePlayer() {
        HashMap<String, String> map = new HashMap<>();
        map.put("game_id", GameId);
        Log.e("OnlinePlayer map=", String.valueOf(map));
        CustomRequest customRequest = new CustomRequest(getActivity(), "post", Urls.ONLINE_PLAYER2, map);
        customRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject data) {
                Log.e("OnlinePlayer Res",String.valueOf(data));
                try {
                    String newStatus = data.getString("status");
                    if (newStatus.equalsIgnoreCase("success")) {
                        JSONObject jsonObject = data.getJSONObject("data");
                        tvOnline.setText(jsonObject.getString("players") + " of " + max_player);
                        tvLiveTime.setText(jsonObject.getString("current_time"));
                        if (jsonObject.getString("status").equalsIgnoreCase("inactive") ) {
                            StartStatusBKB = "inactive";
                            Log.e("GameStatus","Inactive");
                        } else if(jsonObject.getString("status").equalsIgnoreCase("active")){
                            Log.e("GameStatus","Active");
                            if(StartStatusBKB == "active") {
                                Log.e("GameStatus-Ac","Active");
                            }else{
                                // Game became active again: reload it
                                Log.e("GameStatus-Ac","Inactive");
                                getGame();
                                StartStatusBKB = "active";
                            }
                        }
                    } else if (newStatus.equalsIgnoreCase("error")) {
                        if (data.getString("data").equalsIgnoreCase("No players online")) {
                            tvOnline.setText("0 of " + max_player);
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
                if (!msg.isEmpty())
                    showProgressD(false);
            }
        });
    }

    /**
     * Lists the prize table in a dialog that cannot be cancelled, so only OK closes it. Each OK
     * with sound on creates a new player for the excellent sound, which releases itself when
     * playback completes.
     */
    private void getPeizeBreakupDialog(ArrayList<BKBPrizeBreakupModel> prizeBreakupData) {
        try {
            Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.layout_bkb_prize_breakup);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Button btOk = dialog.findViewById(R.id.btOk);
            RecyclerView rvBKBPriceBreakup = dialog.findViewById(R.id.rvBKBPriceBreakup);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rvBKBPriceBreakup.setLayoutManager(layoutManager);
            BKBPriceBreakupAdapter mAdapter = new BKBPriceBreakupAdapter(getActivity(), prizeBreakupData);
            rvBKBPriceBreakup.setAdapter(mAdapter);

            dialog.setCancelable(false);
            btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
                        mplayer_excelent = MediaPlayer.create(getActivity(), R.raw.excellent);
                        mplayer_excelent.start();
                        mplayer_excelent.setOnCompletionListener(MediaPlayer::release);
                    }
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Fetches the prize table as id, position and amount rows, rebuilds ListBKBPrizeBreakup from
     * them and opens the dialog. A non-success status shows the server text instead.
     */
    private void getPeizeBreakup() {
        CustomRequest customRequest = new CustomRequest(getActivity(), "get", Urls.WINNING_MONEY_BY_POSITION, null);
        customRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject data) {
                Log.e("CoinPos Res",String.valueOf(data));
                try {
                    String newStatus = data.getString("status");
                    if (newStatus.equalsIgnoreCase("success")) {
                        ListBKBPrizeBreakup = new ArrayList<>();
                        JSONArray array = data.getJSONArray("data");
                        BKBPrizeBreakupModel bkbPrizeBreakupModel;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            bkbPrizeBreakupModel = new BKBPrizeBreakupModel(object.getString("id"),
                                    object.getString("position"), object.getString("amount"));
                            ListBKBPrizeBreakup.add(bkbPrizeBreakupModel);
                        }
                        getPeizeBreakupDialog(ListBKBPrizeBreakup);
                    } else {
                        CustomToast.showCustomTost(getActivity(), "" + data.getString("data"));
                    }
                    showProgressD(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showProgressD(false);
                }

            }

            @Override
            public void onFetchFailure(String msg) {
                if (!msg.isEmpty())
                    showProgressD(false);
            }
        });

    }

    /**
     * Warns that the wallet is short. Confirming finds the NavController from v, the view the
     * chance list passed to onRecClick, and opens the buy-coins destination with the same "pos"
     * bundle as the game-point frame.
     */
    private void redirectWallet(View v) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Alert")
                .setContentText("You don't have enough Coin, Please Buy Coin.")
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        if (YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
                            mplayer_yes_master.start();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("key","pos");
                        Navigation.findNavController(v).navigate(R.id.action_nav_bass_ka_boss_to_nav_buy_coins,bundle);
                        sDialog.dismissWithAnimation();

                    }
                })
                .show();
    }

    /**
     * true creates and shows a new dialog that cannot be cancelled, so only a call with false can
     * close it. false dismisses the dialog in progressDialog if it is showing and does nothing
     * otherwise, which is why the many redundant false calls in the response handlers are
     * harmless.
     */
    private void showProgressD(boolean is) {
        if (is) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait!..");
            progressDialog.show();
            progressDialog.setCancelable(false);
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
