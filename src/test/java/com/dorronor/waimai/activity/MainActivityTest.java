/*
 * Starts MainActivity from a launcher intent against a backend process shared by the whole class.
 * The tests check the tab bar built from server data, the start configuration written into static
 * Api fields and Hawk storage, and tab switching, the login prompt and back handling. startHome
 * waits until the placeholder covering the first screen is gone. Other tests wait on the stored
 * values they expect.
 */
package com.dorronor.waimai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorronor.common.fragment.CommonOrderListFragment;
import com.dorronor.common.utils.Api;
import com.dorronor.testsupport.BackendServer;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;
import com.dorronor.waimai.home.fragment.NewHomeFragment;
import com.dorronor.waimai.home.widget.AppBottomBar;
import com.dorronor.waimai.mine.fragment.NewMineFragment;
import com.orhanobut.hawk.Hawk;

import it.nexi.xpay.Utils.EnvironmentUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.dorronor.testsupport.BackendServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first screen against the backend stand-in: tab bar, home, start configuration, tab switching. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One server serves every test here; a test that needs a different seed starts its own, as
     * anEmptyPaymentListClearsTheCachedConfig does.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /**
     * Same action and category as a launcher start, without a component; buildActivity supplies
     * the class.
     */
    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private ActivityController<MainActivity> startHome(BackendServer backend) throws Exception {
        // The backend is a parameter so a test can use another server, and use() runs before the
        // activity is built so that its first requests go there.
        backend.use();
        // Logged out, which is why the orders tab asks for login in the tab-switching test.
        Api.TOKEN = "";
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        MainActivity activity = controller.get();
        // waitUntil moves the looper's clock on by 10 ms a step, so delayed posts run too, for up
        // to fifteen seconds of real time.
        waitUntil(() -> activity.findViewById(R.id.fl_placeholder).getVisibility() == View.GONE);
        return controller;
    }

    private static Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Hidden tab fragments stay in the manager, so only the fragment in fl_container that
            // is added and not hidden counts as shown; null if there is none.
            if (fragment.getId() == R.id.fl_container && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void startsWithTheServersTabsAndShowsHome() throws Exception {
        MainActivity activity = startHome(server).get();

        AppBottomBar bar = activity.findViewById(R.id.appbar_bottom);
        assertEquals(4, bar.getChildCount());
        String[] titles = {"首页", "订单", "商城", "我的"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) bar.getChildAt(i).findViewById(R.id.tv_tab_title)).getText().toString());
        }
        assertTrue(bar.getChildAt(0).isSelected());
        assertTrue(shown(activity) instanceof NewHomeFragment);
        // "cn" is expected with no stored language choice, while storedLanguageOneSelectsEnglish
        // shows that a stored 1 gives "en".
        assertEquals("cn", Api.LANG);
        assertEquals("查看历史订单", Api.oldOrderLabel);
        assertEquals("/h5/order/old", Api.oldOrderLink);
        assertEquals("/h5/paotui/index", Hawk.get("runOrderLink"));
    }

    @Test
    public void storedLanguageOneSelectsEnglish() {
        Hawk.put("my_select_language", 1);
        server.use();
        // Only create() runs and nothing is awaited, so the language must be chosen from Hawk
        // during onCreate.
        Robolectric.buildActivity(MainActivity.class, launcher()).create();
        assertEquals("en", Api.LANG);
    }

    @Test
    public void startConfigurationSetsWeChatStripePaymentsAndAdverts() throws Exception {
        server.use();
        Robolectric.buildActivity(MainActivity.class, launcher()).setup();
        // Waits for all three Hawk keys so the static fields asserted below are read only after
        // the start configuration has been stored.
        waitUntil(() -> Hawk.contains(Api.KEY_PAYMENT_CONFIG) && Hawk.contains("advkey") && Hawk.contains("wxFriend"));

        assertEquals("wx0standin0appid", MyApplication.WX_APP_ID);
        assertEquals("standin-secret", MyApplication.WX_APP_APPSECRET);
        assertEquals("0", Hawk.get("wxFriend"));
        assertEquals("pk_test_standin", Api.publishableKey);
        assertEquals("PayPal", Api.paypalDesc);
        assertEquals("0.35", Api.paypalFee);
        assertEquals("0.25", Api.stripeFee);
        assertEquals("Checkout.com", Api.checkoutDesc);
        assertEquals("Nexi XPay", Api.xpayDesc);
        assertEquals("0", Api.xpayFee);
        assertEquals(EnvironmentUtils.Environment.TEST, Api.ENVIRONMENT);
        assertEquals("ALIAS_STANDIN", Api.ALIAS);
        assertEquals("MAC_STANDIN", Api.SECRET_KEY);
        assertEquals("GRP01", Api.GROUP_CODE);
        assertTrue(Hawk.<String>get(Api.KEY_PAYMENT_CONFIG).contains("\"xpay\""));
        assertEquals(1, Hawk.<List<?>>get("advkey").size());
    }

    @Test
    public void anEmptyPaymentListClearsTheCachedConfig() throws Exception {
        // The edit empties the payments list and moves its former entries under an "unused" key,
        // so the seed stays valid JSON: "payments": [ becomes "payments": [], "unused": [.
        try (BackendServer noPayments = new BackendServer(seed -> seed.replace("\"payments\": [", "\"payments\": [], \"unused\": ["))) {
            // A cached value is stored first, so the test shows that the empty list removes it
            // rather than only writing nothing.
            Hawk.put(Api.KEY_PAYMENT_CONFIG, "{\"cached\": true}");
            noPayments.use();
            Robolectric.buildActivity(MainActivity.class, launcher()).setup();
            waitUntil(() -> !Hawk.contains(Api.KEY_PAYMENT_CONFIG));
            assertNull(Hawk.get(Api.KEY_PAYMENT_CONFIG));
        }
    }

    @Test
    public void switchesTabsAsksLoginForOrdersAndReturnsHome() throws Exception {
        ActivityController<MainActivity> controller = startHome(server);
        MainActivity activity = controller.get();
        AppBottomBar bar = activity.findViewById(R.id.appbar_bottom);

        // Child 3 is the last tab; the fragment switch is awaited rather than assumed to happen
        // within the click.
        bar.getChildAt(3).performClick();
        waitUntil(() -> shown(activity) instanceof NewMineFragment);
        assertTrue(bar.getChildAt(3).isSelected());
        assertFalse(bar.getChildAt(0).isSelected());

        // Logged out, the orders tab opens the login screen and the bar stays on the shown tab.
        bar.getChildAt(1).performClick();
        // Idles so that the click's queued work has run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dorronor.common.activity.Login2Activity", login.getComponent().getClassName());
        assertTrue(bar.getChildAt(3).isSelected());
        assertFalse(bar.getChildAt(1).isSelected());
        assertFalse(shown(activity) instanceof CommonOrderListFragment);

        // A new intent with the home action, the one the web bridge sends, is expected to bring
        // back the home tab and select its button.
        controller.newIntent(new Intent("com.android.app.home"));
        waitUntil(() -> shown(activity) instanceof NewHomeFragment);
        assertTrue(bar.getChildAt(0).isSelected());

        bar.getChildAt(3).performClick();
        waitUntil(() -> shown(activity) instanceof NewMineFragment);
        // selectHomePage is the same switch called from code.
        activity.selectHomePage();
        waitUntil(() -> shown(activity) instanceof NewHomeFragment);
        assertTrue(bar.getChildAt(0).isSelected());

        // Back leaves the task for the home screen instead of finishing.
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());

        // The login result reloads home.
        View placeholder = activity.findViewById(R.id.fl_placeholder);
        // Forced visible so that its return to GONE shows the login result reloaded home.
        placeholder.setVisibility(View.VISIBLE);
        // The result comes with null data, which the handler must accept.
        activity.onActivityResult(MainActivity.REQUEST_LOGIN, Activity.RESULT_OK, null);
        waitUntil(() -> placeholder.getVisibility() == View.GONE);
    }
}
