/*
 * Holds a winning amount and its date-time as unparsed strings, fixed at construction and read
 * through getters.
 */
package com.sollenor.spinthewheel.Model;

public class BKBWingsModel {

    String winning_amt;
    String date_time;

    public BKBWingsModel(String winning_amt, String date_time) {
        this.winning_amt = winning_amt;
        this.date_time = date_time;
    }

    public String getWinning_amt() {
        return winning_amt;
    }

    public String getDate_time() {
        return date_time;
    }
}
