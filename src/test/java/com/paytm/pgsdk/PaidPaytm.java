package com.paytm.pgsdk;

import android.os.Bundle;

/** Test-side only: makes the Paytm stand-in answer the next payments paid, as a bank would. */
public final class PaidPaytm {

    public static void install() {
        PaytmPGService.service = new PaytmPGService() {
            @Override
            Bundle respond(PaytmOrder order) {
                Bundle response = super.respond(order);
                response.putString("STATUS", "TXN_SUCCESS");
                response.putString("RESPMSG", "Txn Success");
                return response;
            }
        };
    }

    public static void remove() {
        PaytmPGService.service = new PaytmPGService();
    }
}
