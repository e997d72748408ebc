/*
 * Holds one number row as three strings, id, num and status, set in the constructor and returned
 * unchanged by the getters.
 */
package com.sollenor.spinthewheel.Model;

public class BKBNumberModel {

    String id;
    String num;
    String status;

    public BKBNumberModel(String id, String num, String status) {
        this.id = id;
        this.num = num;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getNum() {
        return num;
    }

    public String getStatus() {
        return status;
    }
}
