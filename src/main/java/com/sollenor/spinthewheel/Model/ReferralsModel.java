/*
 * Holds one referral row: the user name and its refer_coin value, both strings set only by the
 * constructor.
 */
package com.sollenor.spinthewheel.Model;

public class ReferralsModel {

    String user_name;
    String refer_coin;

    public ReferralsModel(String user_name, String refer_coin) {
        this.user_name = user_name;
        this.refer_coin = refer_coin;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getRefer_coin() {
        return refer_coin;
    }
}
