/*
 * Holds one wallet transaction: date-time, transaction amount, payment method and coin value, as
 * strings fixed at construction.
 */
package com.sollenor.spinthewheel.Model;

public class WalletTransactionModel {
    String date_time;
    String txnamount;
    String payment_method;
    String coin;

    /**
     * Amounts arrive as text, so callers parse txnamount and coin themselves before any
     * arithmetic.
     */
    public WalletTransactionModel(String date_time, String txnamount, String payment_method, String coin) {
        this.date_time = date_time;
        this.txnamount = txnamount;
        this.payment_method = payment_method;
        this.coin = coin;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getTxnamount() {
        return txnamount;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public String getCoin() {
        return coin;
    }
}
