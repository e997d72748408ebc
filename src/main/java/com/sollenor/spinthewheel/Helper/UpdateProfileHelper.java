/*
 * Overwrites the five stored profile values after an edit, using the keys LoginHelper writes;
 * user_id, kyc_flag, refferal_code, created and password are left untouched.
 */
package com.sollenor.spinthewheel.Helper;

import android.content.Context;

import com.sollenor.spinthewheel.Application.YoDB;

public class UpdateProfileHelper {

    private Context mContext;

    public UpdateProfileHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * If a write throws NullPointerException, the writes after it are skipped and the error is
     * only printed.
     */
    public void writeToDB(String user_name, String email_id, String father_name, String mobile, String address){
        try {
                YoDB.getPref().write("user_name", "", user_name);
                YoDB.getPref().write("email_id", "", email_id);
                YoDB.getPref().write("father_name", "", father_name);
                YoDB.getPref().write("mobile", "", mobile);
                YoDB.getPref().write("address", "", address);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
