/*
 * Callback with no arguments, used to signal a single event to the implementer.
 */
package com.sollenor.spinthewheel.Interface;

public interface OnPaytmNumberEventListners {
    public void onPaytmNumber();
}
