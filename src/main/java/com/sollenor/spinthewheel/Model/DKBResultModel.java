/*
 * Holds one result row: its date-time, the amount played and the amount won. All are kept as text
 * and fixed at construction.
 */
package com.sollenor.spinthewheel.Model;

public class DKBResultModel {

    String date_time;
    String played_amount;
    String winning_amount;

    /**
     * The amounts are strings, so callers parse them before comparing or summing.
     */
    public DKBResultModel(String date_time, String played_amount, String winning_amount) {
        this.date_time = date_time;
        this.played_amount = played_amount;
        this.winning_amount = winning_amount;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getPlayed_amount() {
        return played_amount;
    }

    public String getWinning_amount() {
        return winning_amount;
    }
}
