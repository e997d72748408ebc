/*
 * Builds one Volley StringRequest per onClickListener call, queues it on YoDB's shared queue and
 * routes the reply to the VolleyListener. Both a success and an HTTP error that carries a body go
 * through deliver, so the listener judges an answer only by its JSON.
 */
package com.sollenor.spinthewheel.Utils;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sollenor.spinthewheel.Application.YoDB;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One request to the game server through the app's Volley queue. "post" sends the parameters as
 * form fields, "get" sends none. The listener hears on the main thread: onFetchComplete for any
 * JSON answer, onFetchFailure with a message on a network error or an answer that is not JSON.
 */
public class CustomRequest {

    public interface VolleyListener {
        void onFetchComplete(JSONObject data);

        void onFetchFailure(String msg);
    }

    private final String method;
    private final String url;
    private final HashMap<String, String> params;

    public CustomRequest(Context context, String method, String url, HashMap<String, String> params) {
        this.method = method;
        this.url = url;
        this.params = params;
    }

    public void onClickListener(final VolleyListener listener) {
        // Only "post", in any letter case, gives POST; every other value, "get" included, gives
        // GET, and a null method throws NullPointerException here.
        int volleyMethod = method.equalsIgnoreCase("post") ? Request.Method.POST : Request.Method.GET;
        StringRequest request = new StringRequest(volleyMethod, url, response -> deliver(response, listener),
                error -> failed(error, listener)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> form = new HashMap<>();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        form.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                    }
                }
                return form;
            }
        };
        // A ten-second timeout and no retries: each request is tried once, and a timeout reaches
        // failed with no networkResponse.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // YoDB.onCreate must have run first, since the queue is null until then.
        YoDB.getRequest().add(request);
    }

    private static void deliver(String response, VolleyListener listener) {
        JSONObject data;
        try {
            data = new JSONObject(response);
        } catch (JSONException e) {
            listener.onFetchFailure("Invalid response from server");
            return;
        }
        listener.onFetchComplete(data);
    }

    private static void failed(VolleyError error, VolleyListener listener) {
        // An error with a body, such as a 500 whose body is JSON, reaches onFetchComplete just as
        // a 200 would; a non-JSON body gives the invalid-response failure.
        if (error.networkResponse != null && error.networkResponse.data != null) {
            deliver(new String(error.networkResponse.data), listener);
        } else {
            // With no body, e.g. a NoConnectionError built without a message, the listener gets
            // "Network error, please try again.", the text AccountTest's failsVisibly expects.
            listener.onFetchFailure(error.getMessage() != null ? error.getMessage() : "Network error, please try again.");
        }
    }
}
