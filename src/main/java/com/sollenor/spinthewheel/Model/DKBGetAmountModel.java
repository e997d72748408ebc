/*
 * Wraps a single amount string, returned exactly as it was given.
 */
package com.sollenor.spinthewheel.Model;

public class DKBGetAmountModel {

    String amount;

    public DKBGetAmountModel(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }
}
