/*
 * Holds a winning amount and the date it was won, both strings set in the constructor and read
 * through getters.
 */
package com.sollenor.spinthewheel.Model;

public class DKBWingsHisModel {

    String winning_amt;
    String win_date;

    public DKBWingsHisModel(String winning_amt, String win_date) {
        this.winning_amt = winning_amt;
        this.win_date = win_date;
    }

    public String getWinning_amt() {
        return winning_amt;
    }

    public String getWin_date() {
        return win_date;
    }
}
