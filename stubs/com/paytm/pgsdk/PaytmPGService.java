/*
 * Stand-in for the Paytm payment SDK's service, which can't be had. It is a billing service: it
 * answers every payment unpaid, with a TXN_FAILURE response for the order's ORDERID, on the main
 * thread. Nothing in the app or the stubs can make it answer otherwise.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    static PaytmPGService service = new PaytmPGService();

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return service;
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParametersToPGServer,
                                        PaytmPaymentTransactionCallback callback) {
        final Bundle response = respond(order);
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionResponse(response));
    }

    Bundle respond(PaytmOrder order) {
        Bundle response = new Bundle();
        response.putString("ORDERID", order.get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.get("TXN_AMOUNT"));
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPMSG", "Payment not completed");
        return response;
    }
}
