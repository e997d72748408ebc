/* Stand-in for the Paytm payment SDK, which can't be had: the order that PaymentActivity hands to the service. */
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = new HashMap<>(requestParamMap);
    }

    String get(String key) {
        return requestParamMap.get(key);
    }
}
