/*
 * Shows the privacy policy page inside a WebView and sets the drawer activity's title to match;
 * the host must be a DrawerActivity because onCreate casts to it.
 */
package com.sollenor.spinthewheel.ui.Legal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.sollenor.spinthewheel.DrawerActivity;
import com.sollenor.spinthewheel.R;

public class LegalFragment extends Fragment {
    private WebView wvLeagal;

    public LegalFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DrawerActivity) getActivity()).setActionBarTitle("Privacy Policy");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_legal, container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        wvLeagal = view.findViewById(R.id.wvLeagal);
        // JavaScript is enabled so scripted content on the page can run.
        wvLeagal.getSettings().setJavaScriptEnabled(true);
        // Together with the wide viewport below, this scales the page out to fit the WebView's
        // width on first load.
        wvLeagal.getSettings().setLoadWithOverviewMode(true);
        wvLeagal.getSettings().setUseWideViewPort(true);
        wvLeagal.setWebViewClient(new HelloWebViewClient());
        wvLeagal.loadUrl("https://privacy.example/");


    }

    // Keeps link navigation inside the WebView
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the requested URL itself instead of passing it
            // to another app.
            return false;
        }
    }
}
