/*
 * Runs a timed three-box ball game screen. Half a second after it appears, it fetches the current
 * game id and then the game details. The details fill the wallet, chance and ball counters, set
 * the Paid and lostAllChance flags, and start a countdown to the slot's end time. When the
 * countdown finishes, the game is fetched again, so each countdown leads to the next. The first
 * details response also starts a thread that, every ten seconds, refreshes the online-player count
 * and the red, yellow and blue result lists on the UI thread. Tapping a box either opens the
 * payment dialog or draws a random colour, reports it to the server, and locks further taps for
 * one second.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollenor.spinthewheel.Adapter.CBBlueResultAdapter;
import com.sollenor.spinthewheel.Adapter.CBRedResultAdapter;
import com.sollenor.spinthewheel.Adapter.CBYellowResultAdapter;
import com.sollenor.spinthewheel.Adapter.DKBNumberSelectAdapter;
import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.CustomDialog.CustomImageToast;
import com.sollenor.spinthewheel.CustomDialog.CustomToast;
import com.sollenor.spinthewheel.DrawerActivity;
import com.sollenor.spinthewheel.Helper.SoundHelper;
import com.sollenor.spinthewheel.Model.BlueBallResultModel;
import com.sollenor.spinthewheel.Model.CBBoxModel;
import com.sollenor.spinthewheel.Model.DKBGetAmountModel;
import com.sollenor.spinthewheel.Model.DKBResultModel;
import com.sollenor.spinthewheel.Model.RedBallResultModel;
import com.sollenor.spinthewheel.Model.YellowBallResultModel;
import com.sollenor.spinthewheel.R;
import com.sollenor.spinthewheel.Utils.CustomRequest;
import com.sollenor.spinthewheel.Utils.Urls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment hosted by DrawerActivity. onCreate and onResume cast getActivity() to DrawerActivity,
 * so any other host activity would fail there with a ClassCastException.
 */
public class DasKaBossFragment extends Fragment {
    private View vi;
    /**
     * Prefix for the log lines that print each server response.
     */
    private static final String TAG = "DasKaBossFragment";
    private TextView background_1, background_2, background_3, background_4, background_5, background_6, background_7, background_8;
    TextView tvSelect1, tvSelect2, tvSelect3;
    private ImageView iv1stbox, iv2ndbox, iv3rdbox, ivPrizeBreakup;
    private TextView tvWallet, tvDKBGameTime, tvOnline, tvLiveTime, tvTimerDKB, tvNextPlayTime, tvMsg1, tvBallRed, tvBallYellow, tvBallBlue, tvChance;
    private FrameLayout flDKBGP;
    private RecyclerView rvDKBResult, rvSelectCoin, rvSelectNumber, rvDKBResultRed, rvDKBResultYellow, rvDKBResultBlue;
    private TextView tvResultNotFound, tvResultNotFoundRed, tvResultNotFoundYellow, tvResultNotFoundBlue;
    private Button btDKBPlay;
    private Timer timer;
    /**
     * countDownTimer holds the running slot countdown. getGameDetails cancels it before starting a
     * new one, and onStop cancels it.
     */
    private CountDownTimer countDownTimer, countDownTimerBox;
    private ProgressDialog progressDialog;
    private ArrayList<DKBResultModel> mListresult;
    private ArrayList<CBBoxModel> mListCBBox;
    private ArrayList<DKBGetAmountModel> mListGetAmount;
    private ArrayList<RedBallResultModel> mListRedBAll;
    private ArrayList<YellowBallResultModel> mListYellowBAll;
    private ArrayList<BlueBallResultModel> mListBlueBAll;
    private DKBNumberSelectAdapter dkbNumberSelectAdapter;
    private Thread mThread, t2;
    /**
     * GameId comes from getGame and is sent with every later request. Paid is "yes" only after the
     * server or StartGameCB says so. boxOpenType records the last opened box for boxFalseHandler.
     * amount is the play price from the game details.
     */
    private String selectedColor, SelectedColor, slot_id, CurrTime, FromTime, ToTime, GameId, Paid, amount, boxOpenType;
    ArrayList PaymentType = new ArrayList<>(Arrays.asList("Wallet", "Card"));
    private int slotNum = 0;
    /**
     * Set true whenever the server reports a chance count of "0". While it is true, box taps only
     * show a toast.
     */
    private boolean lostAllChance;
    /**
     * Used as the "of N" part of the online-player text. It reads "0" until the game details
     * arrive.
     */
    private String max_player = "0";
    private String SelectedCoin;
    /**
     * Filled by setCountTime: end and current times as minutes and seconds since midnight, parsed
     * from the server's "HH:MM:SS" strings.
     */
    int endtimeMin, endtimeHr, CurTimeMin, EndTimeMin, CurTimeSec, CurrTimeMin, CurrTimeHr, EndTimeSec, z = 60;
    /**
     * GapTime2 is the number of seconds left in the slot, and it sets the length of the countdown.
     */
    int GapTime, GapTime2;
    /**
     * Mirrors the game status from the online-user polling. "inactive" blocks box taps, and a
     * later "active" resets the game state.
     */
    private String StartStatus = "active";
    /**
     * timerCall becomes true once a countdown has started, so the next details response knows to
     * cancel it before starting another.
     */
    private boolean timerCall = false, timerCallBox = false, exit = false;
    int scrollCount = 0;
    public int position = 0;
    /**
     * onlinePlayerthreadCall ensures the polling thread starts only once per view.
     * TimerSecondMusic marks that the last-seconds music has started. boxClick locks box taps for
     * one second after each draw.
     */
    private boolean onlinePlayerthreadCall = false, TimerSecondMusic = false, StartGame = false, boxClick = false;
    private CBBoxModel cbBoxModel;
    /**
     * Sound players. mplayer3 ticks each second, mplayerTimerFast plays in the final seconds, and
     * the others play on taps, payment and prize confirmation.
     */
    private MediaPlayer mplayer3, mplayer_shot, mplayerTimerFast, mplayerTimerStart, mplayer_yes_master, mplayer_coin, mplayer_excelent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the drawer's action bar title for this screen.
        super.onCreate(savedInstanceState);
        ((DrawerActivity) getActivity()).setActionBarTitle("Chota Boss");
    }

    @Override
    public void onResume() {
        // onResume also schedules a game fetch. On first display, this and the call in
        // onCreateView together schedule two delayed getGame calls.
        super.onResume();
        ((DrawerActivity) getActivity()).setActionBarTitle("Chota Boss");
        getGameHandler();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each cleanup step has its own try, so a failure in one (for example a null field) does
        // not skip the steps after it.
        try {
            timer.cancel();
        } catch (Exception e) {
        }
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {
        }
        Log.e("Stop", "Called");
        try {
            // Sounds play only when the "gsound" preference reads "ON", compared
            // case-insensitively. The same check guards every sound in this class.
            if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                mplayer_yes_master.start();
            }
        } catch (Exception e) {
        }
        try {
            // Stops the countdown's tick and final-seconds players so no timer sound keeps playing
            // after the screen is left.
            mplayerTimerFast.stop();
            mplayer3.stop();
            // Made ready again for the ticks of the next countdown
            mplayer3.prepare();
            mplayerTimerStart.stop();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Interrupting the polling thread breaks its ten-second sleep with InterruptedException,
        // which ends its loop.
        if (t2 != null) {
            t2.interrupt();
        }
        // Hands the tick, shot, fast-timer, tap and coin players to SoundHelper.releaseWhenDone
        // when the view goes away.
        SoundHelper.releaseWhenDone(mplayer3, mplayer_shot, mplayerTimerFast, mplayer_yes_master, mplayer_coin);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_das_ka_boss, container, false);

        // initView must run before onBtnClick, because the click listeners attach to the views it
        // looks up.
        initView(view);


        // Flags are reset for every new view, so a recreated view starts a fresh countdown and its
        // own polling thread. Paid stays "not" until the server or a payment says otherwise.
        timerCall = false;
        timerCallBox = false;
        onlinePlayerthreadCall = false;
        boxClick = false;
        lostAllChance = false;
        Paid = "not";
        getGameHandler();
        onBtnClick();


        return view;
    }

    private void getGameHandler() {
        // The Handler is bound to the calling thread's looper, which is the main thread here.
        // getGame therefore runs on the UI thread 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getGame();
            }
        }, 500);
    }

    private void initView(View view) {
        // MediaPlayer.create returns a player that is already prepared, so these can start() at
        // once. It returns null if the resource cannot be loaded, and each start call is wrapped
        // in a try for that reason.
        mplayer3 = MediaPlayer.create(getActivity(), R.raw.button_click3);
        mplayer_shot = MediaPlayer.create(getActivity(), R.raw.shot);
        mplayerTimerFast = MediaPlayer.create(getActivity(), R.raw.spin_bass);

        mplayer_yes_master = MediaPlayer.create(getActivity(), R.raw.yes_master);
        mplayer_coin = MediaPlayer.create(getActivity(), R.raw.coins_scattered);
        tvSelect1 = view.findViewById(R.id.tvSelect1);
        tvSelect2 = view.findViewById(R.id.tvSelect2);
        tvSelect3 = view.findViewById(R.id.tvSelect3);
        ivPrizeBreakup = view.findViewById(R.id.ivPrizeBreakup);
        tvNextPlayTime = view.findViewById(R.id.tvNextPlayTime);
        btDKBPlay = view.findViewById(R.id.btDKBPlay);
        tvDKBGameTime = view.findViewById(R.id.tvDKBGameTime);
        tvOnline = view.findViewById(R.id.tvOnline);
        tvLiveTime = view.findViewById(R.id.tvLiveTime);
        tvWallet = view.findViewById(R.id.tvWallet);
        flDKBGP = view.findViewById(R.id.flDKBGP);
        tvTimerDKB = view.findViewById(R.id.tvTimerDKB);
        rvSelectNumber = view.findViewById(R.id.rvSelectNumber);
        tvMsg1 = view.findViewById(R.id.tvMsg1);
        // Selecting the message view lets it scroll as a marquee, if the layout gives it marquee
        // ellipsizing.
        tvMsg1.setSelected(true);
        tvBallRed = view.findViewById(R.id.tvBallRed);
        tvBallYellow = view.findViewById(R.id.tvBallYellow);
        tvBallBlue = view.findViewById(R.id.tvBallBlue);
        tvChance = view.findViewById(R.id.tvChance);
        tvResultNotFoundRed = view.findViewById(R.id.tvResultNotFoundRed);
        tvResultNotFoundYellow = view.findViewById(R.id.tvResultNotFoundYellow);
        tvResultNotFoundBlue = view.findViewById(R.id.tvResultNotFoundBlue);
        rvDKBResultRed = view.findViewById(R.id.rvDKBResultRed);
        rvDKBResultYellow = view.findViewById(R.id.rvDKBResultYellow);
        rvDKBResultBlue = view.findViewById(R.id.rvDKBResultBlue);
        iv1stbox = view.findViewById(R.id.iv1stbox);
        iv2ndbox = view.findViewById(R.id.iv2ndbox);
        iv3rdbox = view.findViewById(R.id.iv3rdbox);

    }

    private void onBtnClick() {
        // The wallet area plays the tap sound and then navigates to the buy-coins destination,
        // passing "key" = "pos" in the bundle.
        flDKBGP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                        mplayer_yes_master.start();
                    }
                } catch (Exception e) {
                }
                Bundle bundle = new Bundle();
                bundle.putString("key", "pos");
                Navigation.findNavController(view).navigate(R.id.action_nav_dass_ka_boss_to_nav_buy_coins, bundle);
            }
        });

        // The prize icon requests the prize amount. The breakup dialog appears only when that
        // request succeeds.
        ivPrizeBreakup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                        mplayer_yes_master.start();
                    }
                } catch (Exception e) {
                }
                getPeizeBreakupCB();

            }
        });

        // The checks run in a fixed order: the one-second lock, then payment, then game status,
        // then remaining chances. An unpaid user always gets the payment dialog, even when the
        // game is finished.
        iv1stbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!boxClick) {
                    Log.e("PaidIn", Paid);
                    if (Paid.equalsIgnoreCase("yes")) {
                        if (StartStatus.equalsIgnoreCase("active")) {
                            if (!lostAllChance) {
                                // The draw and its image change happen at once. The server update
                                // from getCollectedBoll arrives later, but the lock is set now so
                                // a second tap in the meantime is ignored.
                                randomNumber1("box1");
                                boxClick = true;
                                boxOpenType = "box1";
                                boxFalseHandler();

                            } else {
                                CustomToast.showCustomTost(getActivity(), "you don't have any chances");
                            }
                        } else {
                            CustomToast.showCustomTost(getActivity(), "Game has been finished.");
                        }
                    } else {
                        showPaymentDialog();

                    }
                }

            }
        });
        // Second box, with the same gating as the first box but drawing for "box2".
        iv2ndbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!boxClick) {
                    if (Paid.equalsIgnoreCase("yes")) {
                        if (StartStatus.equalsIgnoreCase("active")) {
                            if (!lostAllChance) {
                                randomNumber1("box2");
                                boxClick = true;
                                boxOpenType = "box2";
                                boxFalseHandler();

                            } else {
                                CustomToast.showCustomTost(getActivity(), "you don't have any chances");
                            }
                        } else {
                            CustomToast.showCustomTost(getActivity(), "Game has been finished.");
                        }
                    } else {
                        showPaymentDialog();
                    }
                }
            }
        });

        // Third box, with the same gating as the first box but drawing for "box3".
        iv3rdbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!boxClick) {
                    if (Paid.equalsIgnoreCase("yes")) {
                        if (StartStatus.equalsIgnoreCase("active")) {
                            if (!lostAllChance) {
                                randomNumber1("box3");
                                boxClick = true;
                                boxOpenType = "box3";
                                boxFalseHandler();

                            } else {
                                CustomToast.showCustomTost(getActivity(), "you don't have any chances");
                            }
                        } else {
                            CustomToast.showCustomTost(getActivity(), "Game has been finished.");
                        }
                    } else {
                        showPaymentDialog();

                    }
                }
            }
        });
    }

    /**
     * One second after a draw, the lock is released and the opened box is set back to the gift2
     * image. Until then, the drawn ball or emoji stays visible.
     */
    private void boxFalseHandler() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boxClick = false;
                // boxOpenType was set by the click handler just before this was posted, so it
                // names the box that was opened.
                if (boxOpenType.equalsIgnoreCase("box1")) {
                    iv1stbox.setImageResource(R.drawable.gift2);
                } else if (boxOpenType.equalsIgnoreCase("box2")) {
                    iv2ndbox.setImageResource(R.drawable.gift2);
                } else if (boxOpenType.equalsIgnoreCase("box3")) {
                    iv3rdbox.setImageResource(R.drawable.gift2);
                }
            }
        }, 1000);
    }

    /**
     * Draws one number from 1 to 30 and maps it to a colour. The values 1, 11 and 21 give red, 2,
     * 12 and 22 give blue, 3, 13 and 23 give yellow, and the other 21 values give the emoji. Each
     * colour therefore has a 3 in 30 chance, and the emoji 21 in 30. For example, 12 shows the
     * blue ball and sends "blue".
     */
    private void randomNumber1(String box) {
        try {
            if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                // The shot sound plays on every draw, whatever the result.
                mplayer_shot.start();
            }
        } catch (Exception e) {
        }

        Random r = new Random();
        int low = 1;
        int high = 30;
        // nextInt(30) returns 0 to 29, and adding low (1) shifts the range to 1 to 30 inclusive.
        int result = r.nextInt(high - low + 1) + low;
        Log.e("Ball pos1", String.valueOf(result));
        // SELECT PERTICULAR BOX   *************
        if (box.equalsIgnoreCase("box1")) {
            // Each box branch sets the drawn image on its own view, stores the colour, reports it
            // to the server, and shows the colour toast.
            if (result == 1 || result == 11 || result == 21) {
                iv1stbox.setImageResource(R.drawable.red_ball2);
                selectedColor = "red";
                getCollectedBoll("red");
                CustomImageToast.CustomImageToast(getActivity(), "red");
            } else if (result == 2 || result == 12 || result == 22) {
                iv1stbox.setImageResource(R.drawable.blue_ball2);
                selectedColor = "blue";
                getCollectedBoll("blue");
                CustomImageToast.CustomImageToast(getActivity(), "blue");
            } else if (result == 3 || result == 13 || result == 23) {
                iv1stbox.setImageResource(R.drawable.yellowball2);
                // selectedColor stores "Yellow" with a capital letter, while the server receives
                // "yellow". A non-ball draw stores "others" locally but is sent as "emoji".
                selectedColor = "Yellow";
                getCollectedBoll("yellow");
                CustomImageToast.CustomImageToast(getActivity(), "yellow");
            } else {
                iv1stbox.setImageResource(R.drawable.bkb_imo);
                selectedColor = "others";
                getCollectedBoll("emoji");
                CustomImageToast.CustomImageToast(getActivity(), "others");
            }
        } else if (box.equalsIgnoreCase("box2")) {
            if (result == 1 || result == 11 || result == 21) {
                iv2ndbox.setImageResource(R.drawable.red_ball2);
                selectedColor = "red";
                getCollectedBoll("red");
                CustomImageToast.CustomImageToast(getActivity(), "red");
            } else if (result == 2 || result == 12 || result == 22) {
                iv2ndbox.setImageResource(R.drawable.blue_ball2);
                selectedColor = "blue";
                getCollectedBoll("blue");
                CustomImageToast.CustomImageToast(getActivity(), "blue");
            } else if (result == 3 || result == 13 || result == 23) {
                iv2ndbox.setImageResource(R.drawable.yellowball2);
                selectedColor = "Yellow";
                getCollectedBoll("yellow");
                CustomImageToast.CustomImageToast(getActivity(), "yellow");
            } else {
                iv2ndbox.setImageResource(R.drawable.bkb_imo);
                selectedColor = "others";
                getCollectedBoll("emoji");
                CustomImageToast.CustomImageToast(getActivity(), "others");

            }
        } else if (box.equalsIgnoreCase("box3")) {
            if (result == 1 || result == 11 || result == 21) {
                iv3rdbox.setImageResource(R.drawable.red_ball2);
                selectedColor = "red";
                getCollectedBoll("red");
                CustomImageToast.CustomImageToast(getActivity(), "red");
            } else if (result == 2 || result == 12 || result == 22) {
                iv3rdbox.setImageResource(R.drawable.blue_ball2);
                selectedColor = "blue";
                getCollectedBoll("blue");
                CustomImageToast.CustomImageToast(getActivity(), "blue");

            } else if (result == 3 || result == 13 || result == 23) {
                iv3rdbox.setImageResource(R.drawable.yellowball2);
                selectedColor = "Yellow";
                getCollectedBoll("yellow");
                CustomImageToast.CustomImageToast(getActivity(), "yellow");

            } else {
                iv3rdbox.setImageResource(R.drawable.bkb_imo);
                selectedColor = "others";
                getCollectedBoll("emoji");
                CustomImageToast.CustomImageToast(getActivity(), "others");
            }
        }
    }


    /**
     * Works out the seconds left until ToTime, counting from the server's CurrTime. Both strings
     * must have the form "HH:MM:SS". If either has fewer than three parts, split throws
     * ArrayIndexOutOfBoundsException, and a non-numeric part makes parseInt throw.
     */
    private void setCountTime() {
        String[] endParts = ToTime.split(":");
        String endHours = endParts[0];
        String endMins = endParts[1];
        String endSecs = endParts[2];
        endtimeMin = Integer.parseInt(endMins);
        endtimeHr = Integer.parseInt(endHours);
        // Example: ToTime "14:30:00" gives EndTimeMin 14*60+30 = 870, and then EndTimeSec 870*60+0
        // = 52200.
        EndTimeMin = (endtimeHr * 60) + endtimeMin;
        Log.e("Time Sp", endHours + "," + endMins);

        String[] currParts = CurrTime.split(":");
        String currHours = currParts[0];
        String currMins = currParts[1];
        String currSecs = currParts[2];

        CurrTimeHr = Integer.parseInt(currHours);
        CurrTimeMin = Integer.parseInt(currMins);
        CurTimeMin = (CurrTimeHr * 60) + CurrTimeMin;
        Log.e("Time Spc", "" + currHours + "," + currMins);

        Log.e("TimeCurMin", String.valueOf(CurTimeMin));
        Log.e("TimeEndMin", String.valueOf(EndTimeMin));
        // Example: CurrTime "14:27:15" gives CurTimeMin 867 and CurTimeSec 867*60+15 = 52035. With
        // the end above, GapTime2 is 52200-52035 = 165 seconds.
        CurTimeSec = (CurTimeMin * 60) + Integer.parseInt(currSecs);
        EndTimeSec = (EndTimeMin * 60) + Integer.parseInt(endSecs);

        Log.e("TimeGapMin", String.valueOf(GapTime));
        // Example across midnight: ToTime "00:05:00" and CurrTime "23:58:00" give 300-86280 =
        // -85980. Adding 86400 then gives 420 seconds.
        GapTime2 = EndTimeSec - CurTimeSec;
        if (GapTime2 < 0) {
            // The slot ends after midnight
            GapTime2 += 24 * 60 * 60;
        }
        Log.e("TimeGapSec", String.valueOf(GapTime2));
        //start the countdown timer
        countDownTimer = new CountDownTimer(GapTime2 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {


                // minutes is not wrapped at 60, and seconds is not zero-padded. For example, 125
                // seconds left shows as "2:5".
                long totalSeconds = millisUntilFinished / 1000;
                long seconds = totalSeconds % 60;
                long minutes = (totalSeconds / 60);
                // While 23 seconds or more remain, each tick plays the click sound.
                // TimerSecondMusic is reset here so the final-seconds music can play again in the
                // next countdown.
                if (millisUntilFinished >= 23000) {
                    TimerSecondMusic = false;
                    try {
                        if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                            mplayer3.start();
                        }
                    } catch (Exception e) {
                    }

                } else {
                    // Below 23 seconds, the fast music starts once. The old player is released and
                    // a fresh one created, because the previous player may already have been
                    // stopped.
                    if (!TimerSecondMusic) {
                        try {
                            if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                                if (mplayerTimerFast != null) {
                                    mplayerTimerFast.release();
                                }
                                mplayerTimerFast = MediaPlayer.create(getActivity(), R.raw.spin_bass);
                                mplayerTimerFast.start();
                                // The flag is set only when sound is on. With sound off, the check
                                // is simply repeated on each remaining tick.
                                TimerSecondMusic = true;
                            }
                        } catch (Exception e) {
                        }

                    }
                }
                tvTimerDKB.setText("" + minutes + ":" + seconds);
            }

            @Override
            public void onFinish() {
                // At the end of the slot, the display is pinned to "00:00" and getGame is
                // scheduled. Its details response starts the next countdown, so countdowns chain
                // from slot to slot.
                tvTimerDKB.setText("00:00");
                mplayerTimerFast.stop();
                getGameHandler();
            }
        }.start();
    }

    /**
     * Gets the current game id with a GET request. On success, it shows the progress dialog and
     * chains to getGameDetails, which dismisses it. On an error status, it shows the server's data
     * text as a toast.
     */
    private void getGame() {
        Log.e("getGame", "Called");
        CustomRequest customRequest = new CustomRequest(getActivity(), "get", Urls.GET_GAME_10KB, null);
        customRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject response) {
                Log.e(TAG, "onFetchComplete: GetGame" + response);
                try {
                    String dataStatus = response.getString("status");
                    if (dataStatus.equalsIgnoreCase("success")) {
                        // Any open dialog is dismissed before a new one is shown, because
                        // showProgressD(true) always creates a fresh dialog and keeps only that
                        // one.
                        showProgressD(false);
                        JSONObject statsObject = response.getJSONObject("data");
                        GameId = statsObject.getString("game_id");
                        showProgressD(true);
                        getGameDetails();
                    } else {
                        showProgressD(false);
                        CustomToast.showCustomTost(getActivity(), "" + response.getString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showProgressD(false);
                }
            }

            @Override
            public void onFetchFailure(String msg) {
                if (!msg.isEmpty()) {
                    showProgressD(false);
                    Log.e("Failed", msg);
                }
            }
        });

    }

    /**
     * Posts the user and game ids and copies the response into the counters, rule text and slot
     * times. It then restarts the countdown and starts the polling thread once. Every later
     * request that sends GameId depends on getGame having stored it first.
     */
    private void getGameDetails() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", YoDB.getPref().read("user_id", ""));
        map.put("game_id", GameId);
        Log.e("GetGameDetails map===", String.valueOf(map));
        CustomRequest customRequest = new CustomRequest(getActivity(), "post", Urls.GET_GAME_DETAILS_10KB, map);
        customRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject response) {
                Log.e(TAG, "onFetchComplete: getDKB" + response);
                try {
                    String dataStatus = response.getString("status");
                    if (dataStatus.equalsIgnoreCase("success")) {
                        showProgressD(false);
                        JSONObject statsObject = response.getJSONObject("data");
                        tvWallet.setText(statsObject.getString("amount"));

                        tvChance.setText(statsObject.getString("num_chnace"));
                        tvBallRed.setText(statsObject.getString("num_red_ball"));
                        tvBallYellow.setText(statsObject.getString("num_yellow_ball"));
                        tvBallBlue.setText(statsObject.getString("num_blue_ball"));
                        tvMsg1.setText(statsObject.getString("chota_rules"));
                        // Paid is taken from the server, so a user who already paid for this game
                        // can open boxes without seeing the payment dialog.
                        Paid = statsObject.getString("paid");
                        Log.e("Paid", Paid);
                        // This only ever sets the flag to true. It is cleared again only by a
                        // successful payment or a successful ball report.
                        if (statsObject.getString("num_chnace").equalsIgnoreCase("0")) {
                            lostAllChance = true;
                        }

                        tvDKBGameTime.setText(statsObject.getString("from_time_2") + " To " + statsObject.getString("to_time_2"));
                        tvNextPlayTime.setText(statsObject.getString("next_play_time"));
                        max_player = statsObject.getString("max_player");
                        CurrTime = statsObject.getString("date_time");
                        FromTime = statsObject.getString("from_time");
                        ToTime = statsObject.getString("to_time");
                        amount = statsObject.getString("play_amount");

                        if (ToTime != null && CurrTime != null) {
                            // The old countdown is cancelled before the new one starts, so two
                            // timers never update the same text or play ticks together.
                            if (timerCall) {
                                countDownTimer.cancel();
                                setCountTime();
                            } else {
                                setCountTime();
                            }
                            timerCall = true;
                        }

                        // The polling thread is started only on the first successful details
                        // response for this view. Later responses leave the running thread in
                        // place.
                        if (!onlinePlayerthreadCall) {
                            UserOnlineTimer();
                        }
                        onlinePlayerthreadCall = true;
                        Log.e("OnlineTimer bef", "Called");

                    } else {
                        showProgressD(false);
                        CustomToast.showCustomTost(getActivity(), "" + response.getString("data"));
                    }
                    // On success the dialog is already dismissed, so this second call has nothing
                    // left to close.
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
     * Loads the online count and the three result lists immediately, then repeats the same four
     * requests every ten seconds. Nothing happens if GameId has not been set yet.
     */
    private void UserOnlineTimer() {

        Log.e("OnlineTimer", "Called");
        if (GameId != null) {
            getUserOnline(GameId);
            getGameResultRed();
            getGameResultYellow();
            getGameResultBlue();

            t2 = new Thread() {

                @Override
                public void run() {
                    try {
                        while (!isInterrupted()) {
                            // The sleep comes first in each loop, because the initial fetch was
                            // already done just before the thread started.
                            Thread.sleep(10000);
                            Activity activity = getActivity();
                            // A null activity means the fragment is detached, and the thread ends
                            // rather than posting work to a missing UI.
                            if (activity == null) {
                                return;
                            }
                            // The requests are posted to the UI thread because their callbacks
                            // update views.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getUserOnline(GameId);
                                    getGameResultRed();
                                    getGameResultYellow();
                                    getGameResultBlue();
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                    }
                }
            };
            t2.start();

        } else {
            Log.e("GameId NotFound", "Called");
        }
    }

    /**
     * Updates the "online of max" text and the live clock, and tracks the game status. When the
     * status goes from inactive back to active, it treats this as a new round: Paid returns to
     * "not", and the game and results are fetched again.
     */
    private void getUserOnline(String GameId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("game_id", GameId);
        Log.e("UserOnline map===", String.valueOf(map));
        CustomRequest customRequest = new CustomRequest(getActivity(), "post", Urls.ONLINE_USER_CHOTA_BOSS, map);
        customRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject response) {
                Log.e(TAG, "onFetchComplete Online: " + response);
                try {
                    String dataStatus = response.getString("status");
                    if (dataStatus.equalsIgnoreCase("success")) {
                        JSONObject childObject = response.getJSONObject("data");
                        tvOnline.setText(childObject.getString("online_player") + " of " + max_player);
                        tvLiveTime.setText(childObject.getString("current_time"));

                        if (childObject.getString("status").equalsIgnoreCase("inactive")) {
                            StartStatus = "inactive";
                        } else if (childObject.getString("status").equalsIgnoreCase("active")) {
                            // This compares references, not text. It works because StartStatus is
                            // only ever assigned the literals "active" and "inactive", and Java
                            // interns identical string literals.
                            if (StartStatus == "active") {
                                Log.e("StatusGame", "Active");
                            } else {
                                Log.e("StatusGame", "inactive");
                                StartGame = false;
                                Paid = "not";
                                // Fetching the game again here starts a new countdown and reloads
                                // Paid and the chance count for the new round.
                                getGame();
                                getResultHandler();
                                StartStatus = "active";
                            }
                        }

                    } else if (response.getString("status").equalsIgnoreCase("error") && response.getString("data").equalsIgnoreCase("No players online")) {

                        tvOnline.setText("0" + " of " + max_player);
                    } else {
                        CustomToast.showCustomTost(getActivity(), "" + response.getString("data"));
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
     * Waits one second, then reloads all three colour result lists. It is used after a round
     * restarts.
     */
    private void getResultHandler() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getGameResultRed();
                getGameResultYellow();
                getGameResultBlue();
            }
        }, 1000);
    }

    /**
     * true creates and shows a new non-cancellable dialog and keeps it in progressDialog. false
     * dismisses only that most recent dialog, and only if it is still showing. Any exception, such
     * as a missing activity, is ignored.
     */
    private void showProgressD(boolean loadingVisibility) {
        try {
            if (loadingVisibility) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Please Wait!..");
                progressDialog.show();
                progressDialog.setCancelable(false);
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the entry-fee dialog with the wallet text and the play amount. OK either starts the
     * game, sends the user to buy coins when the wallet is short, or asks them to wait when the
     * amount is not loaded yet.
     */
    private void showPaymentDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.cb_payment_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Button btOk = dialog.findViewById(R.id.btOk);
            Button btCancel = dialog.findViewById(R.id.btCancel);
            final TextView tvWalletBalance = dialog.findViewById(R.id.tvWalletBalance);
            final TextView tvPayAmount = dialog.findViewById(R.id.tvPayAmount);


            // The balance is copied from the screen's wallet text, so it reflects the latest
            // details or payment response.
            tvWalletBalance.setText(tvWallet.getText().toString());
            tvPayAmount.setText(amount);
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                            mplayer_yes_master.start();
                        }
                    } catch (Exception e) {
                    }
                    dialog.dismiss();
                }
            });

            btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The amount is still null until the game details have loaded at least once.
                    if (amount == null) {
                        CustomToast.showCustomTost(getActivity(), "Fetching Data...Please Wait.");
                    } else if (Float.parseFloat(tvWallet.getText().toString()) < Float.parseFloat(tvPayAmount.getText().toString())) {
                        try {
                            if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                                mplayer_yes_master.start();
                            }
                        } catch (Exception e) {
                        }
                        redirectWallet();
                        dialog.dismiss();
                    } else {
                        StartGameCB(dialog);
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Posts the user, game and amount to start a paid game. On success it shows the new chance
     * count and wallet, closes the dialog, and unlocks the boxes by setting Paid to "yes" and
     * clearing lostAllChance.
     */
    private void StartGameCB(Dialog dialog) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", YoDB.getPref().read("user_id", ""));
        map.put("game_id", GameId);
        map.put("amount", amount);
        Log.e("GetStart Map=", String.valueOf(map));
        CustomRequest customRequest = new CustomRequest(getActivity(), "post", Urls.CHOTA_BOSS_START_GAME, map);
        customRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject response) {
                Log.e(TAG, "onFetchComplete Start: " + response);
                try {
                    String dataStatus = response.getString("status");
                    if (dataStatus.equalsIgnoreCase("success")) {
                        if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                            mplayer_coin.start();
                        }
                        CustomToast.showCustomTost(getActivity(), "Success");
                        JSONObject statsObject = response.getJSONObject("data");
                        tvChance.setText(statsObject.getString("total_chance"));
                        tvWallet.setText(statsObject.getString("wallet"));
                        dialog.dismiss();
                        StartGame = true;
                        Paid = "yes";
                        lostAllChance = false;
                    } else if (response.getString("status").equalsIgnoreCase("error") && response.getString("data").equalsIgnoreCase("Game has not started")) {
                        CustomToast.showCustomTost(getActivity(), "Game has not started, Please wait");
                    } else {
                        CustomToast.showCustomTost(getActivity(), "" + response.getString("data"));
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
     * Reports the drawn colour ("red", "blue", "yellow" or "emoji") and shows the ball and chance
     * counts the server sends back. It then refreshes the three result lists, since the standings
     * may have changed.
     */
    private void getCollectedBoll(String color) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", YoDB.getPref().read("user_id", ""));
        map.put("game_id", GameId);
        map.put("color", color);
        Log.e("GetCollected Map=", String.valueOf(map));
        CustomRequest customRequest = new CustomRequest(getActivity(), "post", Urls.GAME_COLOR_POSITION, map);
        customRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject response) {
                Log.e(TAG, "onFetchComplete CollectedBall: " + response);
                try {
                    String dataStatus = response.getString("status");
                    if (dataStatus.equalsIgnoreCase("success")) {
                        // The flag is first cleared and then set again only when the server's
                        // chance total is exactly "0". The response alone therefore decides
                        // whether boxes stay open.
                        lostAllChance = false;
                        JSONObject statsObject = response.getJSONObject("data");
                        tvBallRed.setText(statsObject.getString("red_ball"));
                        tvBallYellow.setText(statsObject.getString("yellow_ball"));
                        tvBallBlue.setText(statsObject.getString("blue_ball"));
                        tvChance.setText(statsObject.getString("total_chances"));
                        getGameResultRed();
                        getGameResultYellow();
                        getGameResultBlue();
                        if (statsObject.getString("total_chances").equalsIgnoreCase("0")) {
                            lostAllChance = true;
                        }
                    } else if (response.getString("status").equalsIgnoreCase("error") && response.getString("data").equalsIgnoreCase("Game has not started")) {
                        CustomToast.showCustomTost(getActivity(), "Game has not started, Please wait");
                        // StartGame is reset when the server says the game has not started.
                        // Nothing in the shown code reads it.
                        StartGame = false;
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
     * Loads the blue-ball standings for the current game. On success it rebuilds the list from the
     * data array and shows it. Any other status hides the list and shows the not-found text
     * instead.
     */
    private void getGameResultBlue() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("game_id", GameId);
        Log.e("GameResultBlue Map=", String.valueOf(map));
        CustomRequest customRequest = new CustomRequest(getActivity(), "post", Urls.GET_POSITION_BY_COLOR_BLUE, map);
        customRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject response) {
                Log.e(TAG, "onFetchComplete GameResultB: " + response);
                try {
                    String dataStatus = response.getString("status");
                    if (dataStatus.equalsIgnoreCase("success")) {

                        tvResultNotFoundBlue.setVisibility(View.GONE);
                        rvDKBResultBlue.setVisibility(View.VISIBLE);

                        // A new list, layout manager and adapter are created on every refresh, so
                        // each ten-second poll replaces the whole list instead of updating it.
                        mListBlueBAll = new ArrayList<>();
                        JSONArray pointsArray = response.getJSONArray("data");
                        for (int i = 0; i < pointsArray.length(); i++) {
                            JSONObject item = pointsArray.getJSONObject(i);
                            // Each entry needs user_id, user_name, position, total_blue_ball and
                            // winner. If any key is missing, getString throws JSONException and
                            // the list is left partly built.
                            BlueBallResultModel model = new BlueBallResultModel(item.getString("user_id"),
                                    item.getString("user_name"),
                                    item.getString("position"),
                                    item.getString("total_blue_ball"),
                                    item.getString("winner"));
                            mListBlueBAll.add(model);
                        }
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        rvDKBResultBlue.setLayoutManager(linearLayoutManager);
                        CBBlueResultAdapter adapter = new CBBlueResultAdapter(getActivity(), mListBlueBAll);
                        rvDKBResultBlue.setAdapter(adapter);

                    } else {

                        tvResultNotFoundBlue.setVisibility(View.VISIBLE);
                        rvDKBResultBlue.setVisibility(View.GONE);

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
     * Same flow as the blue standings, but for yellow, using total_yellow_ball as the count field.
     */
    private void getGameResultYellow() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("game_id", GameId);
        Log.e("GameResultYellow Map=", String.valueOf(map));
        CustomRequest customRequest = new CustomRequest(getActivity(), "post", Urls.GET_POSITION_BY_COLOR_YELLOW, map);
        customRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject response) {
                Log.e(TAG, "onFetchComplete GameResultY: " + response);
                try {
                    String dataStatus = response.getString("status");
                    if (dataStatus.equalsIgnoreCase("success")) {
                        tvResultNotFoundYellow.setVisibility(View.GONE);
                        rvDKBResultYellow.setVisibility(View.VISIBLE);

                        mListYellowBAll = new ArrayList<>();
                        JSONArray pointsArray = response.getJSONArray("data");
                        for (int i = 0; i < pointsArray.length(); i++) {
                            JSONObject item = pointsArray.getJSONObject(i);
                            YellowBallResultModel model = new YellowBallResultModel(item.getString("user_id"),
                                    item.getString("user_name"),
                                    item.getString("position"),
                                    item.getString("total_yellow_ball"),
                                    item.getString("winner"));
                            mListYellowBAll.add(model);
                        }
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        rvDKBResultYellow.setLayoutManager(linearLayoutManager);
                        CBYellowResultAdapter adapter = new CBYellowResultAdapter(getActivity(), mListYellowBAll);
                        rvDKBResultYellow.setAdapter(adapter);
                    } else {

                        tvResultNotFoundYellow.setVisibility(View.VISIBLE);
                        rvDKBResultYellow.setVisibility(View.GONE);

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
     * Same flow as the blue standings, but for red, using total_red_ball as the count field.
     */
    private void getGameResultRed() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("game_id", GameId);
        Log.e("GameResultRed Map=", String.valueOf(map));
        CustomRequest customRequest = new CustomRequest(getActivity(), "post", Urls.GET_POSITION_BY_COLOR_RED, map);
        customRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject response) {
                Log.e(TAG, "onFetchComplete GameResultR: " + response);
                try {
                    String dataStatus = response.getString("status");
                    if (dataStatus.equalsIgnoreCase("success")) {
                        tvResultNotFoundRed.setVisibility(View.GONE);
                        rvDKBResultRed.setVisibility(View.VISIBLE);
                        mListRedBAll = new ArrayList<>();
                        JSONArray pointsArray = response.getJSONArray("data");
                        for (int i = 0; i < pointsArray.length(); i++) {
                            JSONObject item = pointsArray.getJSONObject(i);
                            RedBallResultModel model = new RedBallResultModel(item.getString("user_id"),
                                    item.getString("user_name"),
                                    item.getString("position"),
                                    item.getString("total_red_ball"),
                                    item.getString("winner"));
                            mListRedBAll.add(model);
                        }
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        rvDKBResultRed.setLayoutManager(linearLayoutManager);
                        CBRedResultAdapter adapter = new CBRedResultAdapter(getActivity(), mListRedBAll);
                        rvDKBResultRed.setAdapter(adapter);
                    } else {

                        tvResultNotFoundRed.setVisibility(View.VISIBLE);
                        rvDKBResultRed.setVisibility(View.GONE);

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
     * Fetches the prize amount with a GET request and opens the breakup dialog only on success.
     * Other statuses close nothing and show no message.
     */
    private void getPeizeBreakupCB() {
        CustomRequest customRequest = new CustomRequest(getActivity(), "get", Urls.CHOTA_BOSS_WINNING_MONEY, null);
        customRequest.onClickListener(new CustomRequest.VolleyListener() {
            @Override
            public void onFetchComplete(JSONObject response) {
                Log.e(TAG, "CHOTA_BOSS_WINNING_MONEY  Res " + response);
                try {
                    String status = response.getString("status");
                    if (status.equalsIgnoreCase("success")) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        getPeizeBreakupDialogCB(jsonObject.getString("amount"));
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
     * Shows the single prize amount from the server under all three colours.
     */
    private void getPeizeBreakupDialogCB(String prizeAmount) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.layout_cb_prize_breakup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btOk = dialog.findViewById(R.id.btOk);
        TextView tvBlueAmount = dialog.findViewById(R.id.tvBlueAmount);
        TextView tvYellowAmount = dialog.findViewById(R.id.tvYellowAmount);
        TextView tvRedAmount = dialog.findViewById(R.id.tvRedAmount);
        tvBlueAmount.setText(prizeAmount);
        tvYellowAmount.setText(prizeAmount);
        tvRedAmount.setText(prizeAmount);

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                        // A new player is created for each OK tap and released by its completion
                        // listener, so repeated taps do not reuse a player that may already be
                        // released.
                        mplayer_excelent = MediaPlayer.create(getActivity(), R.raw.excellent);
                        mplayer_excelent.start();
                        mplayer_excelent.setOnCompletionListener(MediaPlayer::release);
                    }
                } catch (Exception e) {
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    //<========================= Redirect Wallet ================================>
    private void redirectWallet() {
        // Warning dialog for a wallet that is too low. Confirming plays the tap sound, navigates
        // to buy coins with the same "key" = "pos" bundle as the wallet area, and then dismisses
        // the alert.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("Alert")
                .setContentText("You don't have enough Coin, Please Buy Coin.")
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        try {
                            if (YoDB.getPref().read("gsound", "").equalsIgnoreCase("ON")) {
                                mplayer_yes_master.start();
                            }
                        } catch (Exception e) {
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("key", "pos");
                        // The nav controller is looked up from the activity's nav_host_fragment,
                        // because this listener receives the alert dialog rather than a view
                        // inside the navigation host.
                        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_nav_dass_ka_boss_to_nav_buy_coins, bundle);
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
    }


    /**
     * Callback for a box tap. It passes the box position and the ImageView that was tapped.
     */
    public interface OnCBBoxAdapterClickListner {
        void onBoxClick(int position, ImageView imageView);
    }

    /**
     * Callback for a coin choice. It passes the chosen position and the view that was tapped.
     */
    public interface OnDKBSelectCoinAdapterClickListner {
        void onSelectCoinClick(int position, View view);
    }

}
