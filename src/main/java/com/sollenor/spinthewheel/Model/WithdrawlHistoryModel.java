/*
 * Holds one withdrawal request as eight strings. WithdrawalHisFragment builds one from each entry
 * of the server's data array, mapping the JSON keys one-to-one onto fields, and hands the
 * resulting list to WithdrawlHistoryAdapter.
 */
package com.sollenor.spinthewheel.Model;

public class WithdrawlHistoryModel {

    String id;
    String user_id;
    String amount;
    String request_status;
    String request_date;
    String success_status;
    String success_date;
    String phone;

    /**
     * Parameter order must match the fragment's call: id, user_id, amount, request_status,
     * request_date, success_status, success_date, phone. Every one is a String, so a swap compiles
     * and silently puts a value under the wrong field.
     */
    public WithdrawlHistoryModel(String id, String user_id, String amount, String request_status, String request_date, String success_status, String success_date, String phone) {
        this.id = id;
        this.user_id = user_id;
        this.amount = amount;
        this.request_status = request_status;
        this.request_date = request_date;
        this.success_status = success_status;
        this.success_date = success_date;
        this.phone = phone;
    }

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getRequest_status() {
        return request_status;
    }

    public String getRequest_date() {
        return request_date;
    }

    public String getSuccess_status() {
        return success_status;
    }

    public String getSuccess_date() {
        return success_date;
    }

    public String getPhone() {
        return phone;
    }
}
