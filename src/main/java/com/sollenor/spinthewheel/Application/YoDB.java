package com.sollenor.spinthewheel.Application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application: it holds the stored preferences and the one Volley request queue that
 * every screen reaches statically.
 */
public class YoDB extends Application {

    private static Pref pref;
    private static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        pref = new Pref(getSharedPreferences("yodb", Context.MODE_PRIVATE));
        requestQueue = Volley.newRequestQueue(this);
    }

    public static Pref getPref() {
        return pref;
    }

    public static RequestQueue getRequest() {
        return requestQueue;
    }

    public static class Pref {

        private final SharedPreferences preferences;

        Pref(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String read(String key, String def) {
            return preferences.getString(key, def);
        }

        /** The middle argument is passed as "" by every caller and does not change where the value goes. */
        public void write(String key, String old, String value) {
            preferences.edit().putString(key, value).apply();
        }

        public void clear(String key) {
            preferences.edit().remove(key).apply();
        }
    }
}
