/*
 * Callback that receives edited profile fields in the same order UpdateProfileHelper.writeToDB
 * takes them.
 */
package com.sollenor.spinthewheel.Interface;

public interface OnUpdateProfileEventListners {
    public void onUpdateProfile(String user_name, String email_id, String father_name, String mobile, String address);
}
