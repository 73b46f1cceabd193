package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.common.utils.Api;

/**
 * Shows the web page whose address comes in the extra {@link #URL} (a relative one is resolved
 * against Api.ROUTE_URL); links open in the same view.
 */
public class WebViewActivity extends AppCompatActivity {

    public static final String URL = "URL";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(URL);
        if (url != null) {
            webView.loadUrl(url.startsWith("/") ? Api.ROUTE_URL.replaceAll("/+$", "") + url : url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
