/*
 * Saves the login response fields into stored preferences under keys equal to their JSON names,
 * plus the password the caller passes in.
 */
package com.sollenor.spinthewheel.Helper;

import android.content.Context;

import com.sollenor.spinthewheel.Application.YoDB;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {

    private Context mContext;

    public LoginHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Writes run in order and stop at the first missing key: getString throws, earlier values stay
     * saved, and later ones, including the password, are skipped.
     */
    public void writeToDB(JSONObject object, String password){
        try {
                YoDB.getPref().write("user_id", "", object.getString("user_id"));
                YoDB.getPref().write("user_name", "", object.getString("user_name"));
                YoDB.getPref().write("father_name", "", object.getString("father_name"));
                YoDB.getPref().write("email_id", "", object.getString("email_id"));
                YoDB.getPref().write("mobile", "", object.getString("mobile"));
                YoDB.getPref().write("address", "", object.getString("address"));
                YoDB.getPref().write("kyc_flag", "", object.getString("kyc_flag"));
                YoDB.getPref().write("refferal_code", "", object.getString("refferal_code"));
                YoDB.getPref().write("created", "", object.getString("created"));
                // The password comes from the argument, not from the response.
                YoDB.getPref().write("password", "", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
