/*
 * Drives a WebActivity's JavaScript bridge from Java in Robolectric. The tests call the
 * BasicJSInterface object that the WebView holds under "JHAPP" in the same way page script would,
 * passing plain or JSON strings. They then check the native effects: the title text, dialogs,
 * started screens, WebView loads and reloads, and the right-hand toolbar button. Each test builds
 * a fresh activity in open(), which sets the static Api route and session token that tearDown
 * clears again. Most bridge calls are followed by idle() so that work they queued on the main
 * looper has run before anything is asserted.
 */
package com.dorronor.mall.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branora.waimai.R;
import com.dorronor.common.activity.Login2Activity;
import com.dorronor.common.utils.Api;
import com.dorronor.mall.activity.MallPayActivity;
import com.dorronor.mall.activity.MallShopHomeActivity;
import com.dorronor.mall.activity.OrderSubmitActivity;
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.mall.activity.YellowPageActivity;
import com.dorronor.mall.dialog.PickCodeDialog;
import com.dorronor.mall.web.BasicJSInterface;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.dialog.PaymentDialog;
import com.dorronor.waimai.dialog.ShareDialog;
import com.dorronor.testsupport.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's native calls through window.JHAPP, made as the page makes them: on the bridge object, with JSON text. */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentBridgeTest {
    /**
     * Base of every URL the tests pass to the page; the login test expects the page opened with
     * "/h5/bridge" to be reloaded as this base plus "h5/bridge".
     */
    private static final String SITE = "http://127.0.0.1:18999/";
    private WebActivity activity;
    private WebView webView;
    private BasicJSInterface jhapp;

    @Before
    public void open() {
        // The Api fields are static and shared by everything in the process, so they are set
        // before the activity is built and its start sees them.
        Api.ROUTE_URL = SITE;
        Api.TOKEN = "tok-anna-0001";
        activity = Robolectric.buildActivity(WebActivity.class,
                WebActivity.buildIntent(RuntimeEnvironment.getApplication(), "/h5/bridge")).setup().get();
        // setup() takes the activity through create, start and resume; idling afterwards runs
        // whatever that queued, so the view lookups below see a settled screen.
        idle();
        webView = activity.findViewById(R.id.wvWeb);
        // Taking the object the WebView already holds under "JHAPP" means the tests call the same
        // instance the page would, not a separately built one.
        jhapp = (BasicJSInterface) shadowOf(webView).getJavascriptInterface("JHAPP");
    }

    @After
    public void tearDown() {
        // Clears the static token so a logged-in session does not carry into other tests in the
        // process; ROUTE_URL is left as set.
        Api.TOKEN = "";
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // Removes and returns one recorded start from Robolectric's list, or null when none is
        // left, so every assertion on a start consumes it.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next started screen of that class (screens started for a result are listed among the started too). */
    private Intent next(Class<?> screen) {
        Intent intent = next();
        // Discards every start for another class on the way and returns null if the list runs out
        // first; the first intent whose component class matches is returned.
        while (intent != null && !screen.getName().equals(intent.getComponent().getClassName())) {
            intent = next();
        }
        return intent;
    }

    private String title() {
        // Reads the toolbar title, which both appNativeSetTitle and the right button's configured
        // call are expected to change.
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void pageCallsSetTitleShareOpenScreensAndNavigate() {
        jhapp.appNativeSetTitle("Bridge");
        idle();
        assertEquals("Bridge", title());

        // The share JSON carries title, desc and link; the dialog's title field is expected to
        // show the title value.
        jhapp.appNativeShareInfo("{\"title\":\"Shop 10\",\"desc\":\"Pizza\",\"link\":\"" + SITE + "h5/shop\"}");
        idle();
        // getLatestDialog is the most recently shown dialog, so this checks that the share call
        // itself opened a ShareDialog that is still showing.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        assertEquals("Shop 10", ((TextView) share.findViewById(R.id.tv_share_title)).getText().toString());

        // Each navigation call takes a JSON object whose id key (shop_id, then product_id) is
        // expected as a string extra on the screen it starts.
        jhapp.appNativePushToShopHomePage("{\"shop_id\":\"10\"}");
        idle();
        Intent home = next();
        assertEquals(MallShopHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("10", home.getStringExtra("shopId"));
        jhapp.appNativePushToShopYellowPage("{\"shop_id\":\"11\"}");
        idle();
        Intent yellow = next();
        assertEquals(YellowPageActivity.class.getName(), yellow.getComponent().getClassName());
        assertEquals("11", yellow.getStringExtra("shopId"));
        // With true_type "3" the product id is expected to go to PintuanGoodsDetailsActivity.
        jhapp.appNativePushToProductDetail("{\"product_id\":\"1002\",\"true_type\":\"3\"}");
        idle();
        Intent detail = next();
        assertEquals(PintuanGoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra(PintuanGoodsDetailsActivity.PRODUCT_ID));

        // The link is loaded into the same WebView rather than a new screen, so getLastLoadedUrl
        // sees it; the reload just after is counted once, separately from loads.
        jhapp.appNativeLoadLinkUrl(SITE + "h5/mall/cart");
        idle();
        assertEquals(SITE + "h5/mall/cart", shadowOf(webView).getLastLoadedUrl());
        jhapp.appNativeReloadWebViewCurrentPage();
        idle();
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // Expected to start MainActivity with the action "com.android.app.home" and finish this
        // screen; next(MainActivity.class) skips any start from this test still left in the list.
        jhapp.appNativeGoBackToHomePage();
        idle();
        Intent main = next(MainActivity.class);
        assertEquals("com.android.app.home", main.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginThenReloadsThePageWithTheNewSession() {
        // Starts logged out: the token is empty when the page asks to log in.
        Api.TOKEN = "";
        jhapp.appNativeLoginApp();
        idle();
        // Login is started for a result, and that result is delivered by hand further down.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Login2Activity.class.getName(), login.intent.getComponent().getClassName());

        // Loading another page first makes the final check meaningful: after the login result the
        // last load is the activity's original h5/bridge page, not this one.
        jhapp.appNativeLoadLinkUrl(SITE + "h5/other");
        idle();
        // The token is set before the result arrives, as a finished login would leave it; the
        // result Intent itself carries no data.
        Api.TOKEN = "tok-anna-0001";
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(SITE + "h5/bridge", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void rightButtonCallsTheConfiguredBridgeMethod() {
        // configRightButton takes a JSON array; with one entry the text button shows its title,
        // and a click calls the named bridge method with params as its argument, here
        // appNativeSetTitle("Renamed").
        jhapp.configRightButton("[{\"title\":\"Rename\",\"function_name\":\"appNativeSetTitle\",\"params\":\"Renamed\"}]");
        idle();
        TextView right = activity.findViewById(R.id.tvRightText);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("Rename", right.getText().toString());
        // No idle() follows the click: the title is expected to change within the click itself.
        right.performClick();
        assertEquals("Renamed", title());

        // With two entries the single text button is hidden and the ivMore icon shows instead.
        jhapp.configRightButton("[{\"title\":\"A\",\"function_name\":\"appNativeLoginApp\"},"
                + "{\"title\":\"B\",\"function_name\":\"appNativeGoBackToNativePage\"}]");
        idle();
        assertEquals(View.GONE, right.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivMore).getVisibility());
    }

    @Test
    public void orderOperationsShowTheCodePayAndReorder() {
        // show_code is expected to open a PickCodeDialog from these params; only the dialog's type
        // is checked.
        jhapp.mallOrderOperation("{\"order_function\":\"show_code\",\"params\":{\"shop_title\":\"Moda\",\"number\":\"1\","
                + "\"stock_name\":\"M\",\"pick_end_time\":\"1900000000\",\"pick_code\":\"123456\",\"order_status\":\"2\"}}");
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PickCodeDialog);

        // The amount "69.00" arrives as the double 69.0, and the expected end-pay time is
        // (1700000000 + 900) × 1000 = 1700000900000, that is order_create_time plus order_end_time
        // in seconds, expressed in milliseconds.
        jhapp.mallOrderOperation("{\"order_function\":\"pay\",\"params\":{\"order_id\":\"9007\",\"order_amount\":\"69.00\","
                + "\"order_create_time\":\"1700000000\",\"order_end_time\":\"900\"}}");
        idle();
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MallPayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals("9007", pay.intent.getStringExtra(MallPayActivity.ORDER_ID));
        assertEquals(69.0, pay.intent.getDoubleExtra(MallPayActivity.AMOUNT, 0), 0.001);
        assertEquals(1700000900000L, pay.intent.getLongExtra(MallPayActivity.END_PAY_TIME, 0));

        jhapp.mallOrderOperation("{\"order_function\":\"confirm\",\"params\":{\"product_id\":\"1002\",\"stock_id\":\"7\",\"number\":\"2\"}}");
        idle();
        // The MallPayActivity start from the pay step is still in the plain started list, because
        // starts for a result are recorded there too; next(OrderSubmitActivity.class) steps past
        // it. number "2" is expected as an int extra.
        Intent again = next(OrderSubmitActivity.class);
        assertEquals("1002", again.getStringExtra(OrderSubmitActivity.PRODUCT_ID));
        assertEquals(2, again.getIntExtra(OrderSubmitActivity.NUMBER, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payByCodeHandsOnToThePaymentDialogWithTheBalance() throws Exception {
        // This test needs HTTP: BackendServer starts a local backend process and use() points
        // Api.BASE_URL at it; try-with-resources stops the process even when an assertion fails.
        try (BackendServer server = new BackendServer()) {
            server.use();
            jhapp.appNativePayByCode("{\"from\":\"tip\",\"order_id\":\"9001\",\"amount\":\"2.00\",\"params\":\"{}\","
                    + "\"rebackurl\":\"" + SITE + "h5/waimai/order?order_id=9001\"}");
            // The dialog does not appear within one idle(), so waitFor keeps idling the main
            // looper with 20 ms sleeps until a PaymentDialog is the latest dialog, failing after
            // ten seconds.
            BackendServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void callsWithBadJsonAreRefusedAndCallNothing() {
        // Each call returns false on text that is not JSON, cut-off JSON, or an object where
        // configRightButton needs an array.
        assertFalse(jhapp.appNativeShareInfo("{\"title\":"));
        assertFalse(jhapp.appNativePushToShopHomePage("not json"));
        assertFalse(jhapp.configRightButton("{\"title\":\"not a list\"}"));
        // After idling, nothing the refused calls might have queued may show a dialog, start a
        // screen, show the right button or finish the activity.
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(next());
        assertEquals(View.GONE, activity.findViewById(R.id.tvRightText).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
