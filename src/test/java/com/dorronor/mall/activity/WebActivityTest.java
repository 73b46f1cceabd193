/*
 * Tests WebActivity's page loading, its back and close buttons, and its WebViewClient and
 * WebChromeClient handling under Robolectric, where the WebView renders nothing. setUp points
 * Api.ROUTE_URL at SITE and sets a token before each test, and open builds the screen and then
 * drains the main looper. tapLink calls the installed client's shouldOverrideUrlLoading directly,
 * standing for a tap on a link in the page. Results are read from ShadowWebView (last loaded URL,
 * goBack count, installed clients) and from the intents the activity or the application starts.
 */
package com.dorronor.mall.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.branora.waimai.R;
import com.dorronor.common.utils.Api;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web page in WebActivity: loaded with the session's cookie, its title shown, back within the page, close; and the
 * links the page opens (the WebView under Robolectric loads nothing, so the page's link taps go to its WebViewClient).
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Base address for every URL in these tests; relative paths given to open are resolved against
     * it.
     */
    private static final String SITE = "http://127.0.0.1:18999/";

    @Before
    public void setUp() {
        // ROUTE_URL is static and is set before each test, so a relative URL such as
        // /h5/mall/index resolves against SITE.
        Api.ROUTE_URL = SITE;
        // The token is set before open, so the cookie check below can find it on the site.
        Api.TOKEN = "tok-anna-0001";
    }

    @After
    public void tearDown() {
        Api.TOKEN = "";
    }

    static WebActivity open(String url) {
        Intent intent = WebActivity.buildIntent(RuntimeEnvironment.getApplication(), url);
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        // Idling the main looper runs whatever the activity posted during setup before the test
        // inspects the WebView.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static WebView webView(Activity activity) {
        return activity.findViewById(R.id.wvWeb);
    }

    /** The page's tap on a link, as the WebView hands it to the client. */
    static boolean tapLink(WebView webView, String url) {
        // An anonymous request that reports a main-frame GET with a user gesture and no redirect,
        // as a user's tap on a link would.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        // The return value is the client's answer: true means it took the URL over itself, which
        // every tap in these tests expects.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request);
    }

    @Test
    public void opensThePageWithTheSessionCookieShowsItsTitleGoesBackThenCloses() {
        WebActivity activity = open("/h5/mall/index");
        WebView webView = webView(activity);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(SITE + "h5/mall/index", shadow.getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(SITE).contains("TOKEN=tok-anna-0001"));

        // Nothing loads, so the title callback is invoked by hand, and the screen must copy the
        // title into tvTitle.
        shadow.getWebChromeClient().onReceivedTitle(webView, "Mall");
        assertEquals("Mall", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

        // A link on the app's own site returns true, yet it still becomes the last loaded URL, so
        // the client loads it in the same WebView itself.
        assertTrue(tapLink(webView, SITE + "h5/mall/product?product_id=1002"));
        assertEquals(SITE + "h5/mall/product?product_id=1002", shadow.getLastLoadedUrl());
        // ShadowWebView keeps no real history, so canGoBack is set by hand to stand for the first
        // page left behind.
        shadow.setCanGoBack(true); // the WebView keeps the first page in its history
        assertTrue(webView.canGoBack());
        activity.findViewById(R.id.ivBack).performClick();
        // With history present, back calls goBack exactly once and leaves the screen open; ivClose
        // then finishes it regardless of history.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.ivClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnTheFirstPageClosesTheScreen() {
        // A full URL works too, and it is passed as is.
        WebActivity activity = open(SITE + "h5/mall/index");
        // A fresh screen has no history, so the same back button finishes the screen instead of
        // calling goBack.
        assertFalse(webView(activity).canGoBack());
        activity.findViewById(R.id.ivBack).performClick();
        assertEquals(0, shadowOf(webView(activity)).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void telAsksBeforeCallingOtherAppSchemesOpenOutsideNativeLinksRoute() {
        WebActivity activity = open("/h5/mall/index");
        WebView webView = webView(activity);

        // The tel: tap is consumed, but it only shows an AlertDialog, and no activity starts until
        // the positive button is pressed.
        assertTrue(tapLink(webView, "tel:+390212345678"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers its button click through a Handler message, so the main looper is
        // idled before the ACTION_DIAL intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+390212345678", dial.getDataString());

        // The weixin: scheme is handed to the system as ACTION_VIEW on the same URI.
        assertTrue(tapLink(webView, "weixin://dl/business"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("weixin://dl/business", outside.getDataString());

        assertTrue(tapLink(webView, "jhapp://mall/pintuan?product_id=1002"));
        // The routed screen is read from the application's shadow rather than the activity's, so
        // the jhapp link starts PintuanGoodsDetailsActivity through the application context, and
        // product_id from the query becomes its PRODUCT_ID extra.
        Intent routed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(routed);
        assertEquals(PintuanGoodsDetailsActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals("1002", routed.getStringExtra(PintuanGoodsDetailsActivity.PRODUCT_ID));
        // None of the three taps replaced the loaded page.
        assertEquals(SITE + "h5/mall/index", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() {
        WebActivity activity = open("/h5/mall/index");
        // A link to a different host becomes ACTION_VIEW for the browser, while the WebView stays
        // on the index page.
        assertTrue(tapLink(webView(activity), "https://www.example.org/news"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/news", browser.getDataString());
        assertEquals(SITE + "h5/mall/index", shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void onlyTheAppsPagesGetTheLocation() {
        WebChromeClient chrome = shadowOf(webView(open("/h5/mall/index"))).getWebChromeClient();
        boolean[] allowed = new boolean[2];
        // Each callback writes its allow flag into its own array slot, since a lambda can capture
        // only an effectively final reference; slot 0 is the app's site and slot 1 a foreign
        // origin.
        chrome.onGeolocationPermissionsShowPrompt(SITE, (origin, allow, retain) -> allowed[0] = allow);
        chrome.onGeolocationPermissionsShowPrompt("https://www.example.org/", (origin, allow, retain) -> allowed[1] = allow);
        assertTrue(allowed[0]);
        assertFalse(allowed[1]);
    }

    @Test
    public void aSecurePageLoadsNoPlainHttpContent() {
        WebSettings settings = webView(open("/h5/mall/index")).getSettings();
        // MIXED_CONTENT_NEVER_ALLOW makes a secure page refuse every http subresource.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
    }
}
