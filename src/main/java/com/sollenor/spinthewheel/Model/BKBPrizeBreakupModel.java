/*
 * Holds one prize-breakup row, a position and its amount as text; the id is kept but has no
 * getter.
 */
package com.sollenor.spinthewheel.Model;

public class BKBPrizeBreakupModel {

    String id;
    String position;
    String amount;

    public BKBPrizeBreakupModel(String id, String position, String amount) {
        this.id = id;
        this.position = position;
        this.amount = amount;
    }

    public String getPosition() {
        return position;
    }

    public String getAmount() {
        return amount;
    }
}
