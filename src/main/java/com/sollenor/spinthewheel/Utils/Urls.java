/*
 * Builds every server endpoint by appending a fixed path to one base address, so all requests
 * follow a single setting. The constants are computed once, when the class initializes, so setting
 * the property after that leaves every address unchanged. The path is the last segment of each
 * address, which is how AccountTest picks out a request, as with its endsWith("get_otp") filter.
 */
package com.sollenor.spinthewheel.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Addresses of the game server. The base address is a setting: the system property
 * "spinthewheel.server", by default the server stand-in (stubs/server) on this machine.
 */
public class Urls {

    public static final String BASE = System.getProperty("spinthewheel.server", "http://localhost:8080/");

    /**
     * The path "login" is also what AccountTest's details() calls with version "1.0" to read a
     * user's record straight from the server.
     */
    public static final String LOGIN = BASE + "login";
    public static final String REGISTER = BASE + "register";
    public static final String FORGOT_PASS = BASE + "forgot_pass";
    /**
     * The one path AccountTest's network filter still lets through to the real server while every
     * other request fails.
     */
    public static final String GET_OTP = BASE + "get_otp";
    public static final String CHECK_PASSWORD = BASE + "check_password";
    public static final String PROFILE_UPDATE = BASE + "profile_update";
    public static final String CONTACT_US = BASE + "contact_us";
    public static final String QUERY = BASE + "query";
    public static final String GET_BONOUS_OFFER = BASE + "get_bonous_offer";
    public static final String GET_COINS = BASE + "get_coins";
    /**
     * Answers with data.wallet_amount, which AccountTest's walletOf parses as an int to check the
     * +10 referral bonus.
     */
    public static final String GET_BONUS_WALLET = BASE + "get_bonus_wallet";
    public static final String DISPLAY_TRANSTION = BASE + "display_transtion";
    public static final String WITHDRAL_WALLET_BALANCE = BASE + "withdral_wallet_balance";
    public static final String WITHDRAL_REQUEST = BASE + "withdral_request";
    public static final String WITHDRAWAL_HISTORY = BASE + "withdrawal_history";
    public static final String GET_REFERRAL_AMOUNT = BASE + "get_referral_amount";
    public static final String GET_USED_REFFERAL = BASE + "get_used_refferal";
    public static final String WINNING_HISTROY_BKB = BASE + "winning_histroy_bkb";
    public static final String WINNING_HISTROY_10KB = BASE + "winning_histroy_10kb";
    public static final String ABOUT_GAME_BKB = BASE + "about_game_bkb";
    public static final String ABOUT_GAME_10KB = BASE + "about_game_10kb";
    public static final String GET_GAME_BKB = BASE + "get_game_bkb";
    public static final String GET_BKB_GAME_DETAILS = BASE + "get_bkb_game_details";
    public static final String ONLINE_PLAYER2 = BASE + "online_player2";
    public static final String VIEW_TOP_TEN_PLAYERS = BASE + "view_top_ten_players";
    public static final String GET_CHANCES = BASE + "get_chances";
    public static final String START_GAME_MSG_BKB = BASE + "start_game_msg_bkb";
    public static final String BOSS_KA_BOSS_START_GAME = BASE + "boss_ka_boss_start_game";
    public static final String GAME_PLAY_POINT = BASE + "game_play_point";
    public static final String WINNING_MONEY_BY_POSITION = BASE + "winning_money_by_position";
    public static final String GET_GAME_10KB = BASE + "get_game_10kb";
    public static final String GET_GAME_DETAILS_10KB = BASE + "get_game_details_10kb";
    public static final String ONLINE_USER_CHOTA_BOSS = BASE + "online_user_chota_boss";
    public static final String CHOTA_BOSS_START_GAME = BASE + "chota_boss_start_game";
    public static final String GAME_COLOR_POSITION = BASE + "game_color_position";
    public static final String GET_POSITION_BY_COLOR_RED = BASE + "get_position_by_color_red";
    public static final String GET_POSITION_BY_COLOR_YELLOW = BASE + "get_position_by_color_yellow";
    public static final String GET_POSITION_BY_COLOR_BLUE = BASE + "get_position_by_color_blue";
    public static final String CHOTA_BOSS_WINNING_MONEY = BASE + "chota_boss_winning_money";
    public static final String GENERATECHECKSUMPOST = BASE + "generatechecksumpost";
    public static final String PAYTM_TRANSACTION_STATUS = BASE + "paytm_transaction_status";
    public static final String ADD_PAYTM_RESPONSEDATA = BASE + "add_paytm_responsedata";

    /**
     * Returns a new map on each call, so a caller may add headers without affecting others; it
     * holds only Accept: application/json.
     */
    public static Map<String, String> getHeaderWithoutToken() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        return headers;
    }
}
