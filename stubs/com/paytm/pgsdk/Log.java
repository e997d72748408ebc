/* Stand-in for the Paytm payment SDK's log helper, which HelpFragment calls: it writes to Android's log. */
package com.paytm.pgsdk;

public class Log {

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
