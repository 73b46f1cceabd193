/*
 * Drives the login screens with Robolectric by tapping their views, and uses BackendServer.waitFor
 * for answers that arrive off the main thread. Each test starts with open, which waits until the
 * server's default code is shown. The helpers text, type, click and nav are also used by
 * PasswordTest. Api.TOKEN is a static shared by all tests and is cleared before each one, while
 * one server serves the whole class. The tests cover SMS code, password and WeChat logins, error
 * messages, the resend countdown, and answers that arrive after their screen is gone.
 */
package com.dorronor.common.activity;

import android.app.Activity;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.branora.waimai.R;
import com.dorronor.common.model.Data;
import com.dorronor.common.model.WeChatLoginBean;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.Auth;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.viewmodel.LoginViewModel;
import com.dorronor.common.viewmodel.ValidateCodeViewModel;
import com.dorronor.testsupport.BackendServer;
import com.orhanobut.hawk.Hawk;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in through Login2Activity and its navigation graph against the backend stand-in, whose default country
 * code is made +44 here so the reply of magic/get_default_code shows on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Login2ActivityTest {
    public static final String SMS_CODE = "246810"; // the seed's test_sms_code
    static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The seed text is edited before the server starts, so the default country moves from
        // Italia to the United Kingdom.
        server = new BackendServer(seed -> seed
                .replace("\"Italia\", \"isdefault\": \"1\"", "\"Italia\", \"isdefault\": \"0\"")
                .replace("\"United Kingdom\", \"isdefault\": \"0\"", "\"United Kingdom\", \"isdefault\": \"1\""));
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void setUp() {
        // Points the app's requests at this server before each test.
        server.use();
        Api.TOKEN = "";
    }

    static Login2Activity open() throws Exception {
        Login2Activity activity = Robolectric.buildActivity(Login2Activity.class,
                Utils.getLoginIntent(RuntimeEnvironment.getApplication())).setup().get();
        // the server's default code, and the list for the picker
        BackendServer.waitFor(() -> "+44".equals(text(activity, R.id.tvInternationalCode)));
        return activity;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Work posted by the click, such as a navigation or a text change, runs only when the main
     * looper is idled.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the code from the country-code menu, as a tap on its item does. */
    static void pickCode(Activity activity, String code) throws Exception {
        // The country list may not have arrived yet, so the tap on the code is repeated until a
        // popup menu exists.
        BackendServer.waitFor(() -> {
            click(activity, R.id.tvInternationalCode);
            return ShadowPopupMenu.getLatestPopupMenu() != null;
        });
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            // Menu titles are bare codes such as "39", while the view then shows "+39". Every
            // matching item is clicked.
            if (code.contentEquals(item.getTitle())) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
        assertEquals("+" + code, text(activity, R.id.tvInternationalCode));
    }

    /** Taps the view and carries out the navigation it starts at once, before any answer waiting on the main looper. */
    static void now(Login2Activity activity, int id) {
        // Unlike click, this does not idle the looper. Server answers queued for the main thread
        // stay undelivered while the fragment transaction is forced through.
        activity.findViewById(id).performClick();
        activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager()
                .executePendingTransactions();
    }

    static NavController nav(Activity activity) {
        return Navigation.findNavController(activity, R.id.navHostFragment);
    }

    static void assertLoggedIn(Login2Activity activity, String mobile) throws Exception {
        // A login ends by finishing the activity with RESULT_OK and storing the user and token in
        // Hawk. The stored token must equal the one the app now sends.
        BackendServer.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(Auth.hasLogin());
        Data user = Hawk.get("user");
        assertEquals(mobile, user.mobile);
        assertEquals(Api.TOKEN, Hawk.get("user_token"));
    }

    @Test
    public void logsInWithAnSmsCode() throws Exception {
        Login2Activity activity = open();
        pickCode(activity, "39");
        type(activity, R.id.etPhoneNum, "3331234567");
        click(activity, R.id.tvGetValidateCode);
        BackendServer.waitFor(() -> nav(activity).getCurrentDestination().getId() == R.id.inputValidateCodeFragment);
        // The code screen shows the picked code and the number joined by a hyphen.
        assertEquals("+39-3331234567", text(activity, R.id.tvPhoneNum));

        type(activity, R.id.etValidateCode, SMS_CODE);
        click(activity, R.id.tvLogin);
        assertLoggedIn(activity, "3331234567");
    }

    @Test
    public void logsInWithAccountAndPassword() throws Exception {
        Login2Activity activity = open();
        click(activity, R.id.tvAccountLogin);
        assertEquals(R.id.accountLoginFragment, nav(activity).getCurrentDestination().getId());
        // The account login screen loads the codes again and shows the default, so the code is
        // picked on this screen.
        BackendServer.waitFor(() -> "+44".equals(text(activity, R.id.tvInternationalCode)));
        pickCode(activity, "39");
        type(activity, R.id.etPhoneNum, "3331234567");
        type(activity, R.id.etPasswordWord, "test123");
        click(activity, R.id.tvLogin);
        assertLoggedIn(activity, "3331234567");
    }

    @Test
    public void weChatLoginWithoutTheAppEndsQuietlyAndANewWeChatUserBindsAPhone() throws Exception {
        Login2Activity activity = open();
        click(activity, R.id.ivWechat); // no WeChat app here: the SDK sends nothing
        assertFalse(activity.isFinishing());
        assertEquals(R.id.validateCodeLoginFragment, nav(activity).getCurrentDestination().getId());

        // what the fragment does once WeChat has handed back the user
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // The openid and unionid stand for a WeChat user the server does not know, which leads to
        // the bind screen.
        WeChatLoginBean bean = new WeChatLoginBean();
        bean.openid = "wx-open-new";
        bean.unionid = "wx-union-new";
        bean.name = "New";
        new ViewModelProvider(activity).get(ValidateCodeViewModel.class).setWeChatAuthInfo(bean);
        // These two calls replay what the fragment does with WeChat's answer: store the auth info,
        // then log in with the ids.
        new ViewModelProvider(fragment).get(LoginViewModel.class).loginByWeChat("wx-open-new", "wx-union-new", activity);
        BackendServer.waitFor(() -> nav(activity).getCurrentDestination().getId() == R.id.weChatBindFragment);

        type(activity, R.id.etPhoneNum, "3330002222");
        click(activity, R.id.tvGetValidateCode);
        // The send button turns disabled once the code request has succeeded and the countdown has
        // started.
        BackendServer.waitFor(() -> !activity.findViewById(R.id.tvGetValidateCode).isEnabled());
        type(activity, R.id.etValidateCode, SMS_CODE);
        click(activity, R.id.tvBind);
        assertLoggedIn(activity, "3330002222");
    }

    @Test
    public void aWrongCodeAWrongPasswordAndAnEmptyFieldShowTheirMessages() throws Exception {
        Login2Activity activity = open();
        type(activity, R.id.etPhoneNum, "3331");
        // A four-digit number keeps the send button disabled.
        assertFalse(activity.findViewById(R.id.tvGetValidateCode).isEnabled());
        type(activity, R.id.etPhoneNum, "3331234567");
        click(activity, R.id.tvGetValidateCode);
        BackendServer.waitFor(() -> nav(activity).getCurrentDestination().getId() == R.id.inputValidateCodeFragment);
        // The login button stays disabled until a code is typed.
        assertFalse(activity.findViewById(R.id.tvLogin).isEnabled());

        type(activity, R.id.etValidateCode, "000000");
        click(activity, R.id.tvLogin);
        BackendServer.waitFor(() -> "短信验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));

        click(activity, R.id.ivBack); // back: the code screen does not open again by itself
        click(activity, R.id.tvAccountLogin);
        type(activity, R.id.etPhoneNum, "3331234567");
        type(activity, R.id.etPasswordWord, "wrong-password");
        click(activity, R.id.tvLogin);
        BackendServer.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(Auth.hasLogin());
    }

    @Test
    public void theResendCountdownRunsOutAfterAMinute() throws Exception {
        Login2Activity activity = open();
        type(activity, R.id.etPhoneNum, "3331234567");
        click(activity, R.id.tvGetValidateCode);
        BackendServer.waitFor(() -> nav(activity).getCurrentDestination().getId() == R.id.inputValidateCodeFragment);
        assertFalse(activity.findViewById(R.id.tvSendCode).isEnabled());
        assertEquals("60秒后重新获取", text(activity, R.id.tvSendCode));

        // Idling the main looper for 61 seconds lets the 60-second countdown run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(activity.findViewById(R.id.tvSendCode).isEnabled());
        assertEquals("重新获取", text(activity, R.id.tvSendCode));
    }

    @Test
    public void aNetworkFailureShowsItsMessage() throws Exception {
        Login2Activity activity = open();
        click(activity, R.id.tvAccountLogin);
        // Requests go to port 1 on this machine, where the test expects no server, so the login
        // fails to connect.
        Api.BASE_URL = "http://127.0.0.1:1/";
        type(activity, R.id.etPhoneNum, "3331234567");
        type(activity, R.id.etPasswordWord, "test123");
        click(activity, R.id.tvLogin);
        BackendServer.waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Auth.hasLogin());
    }

    @Test
    public void countryCodesAnsweredAfterTheirScreenIsLeftAreDropped() throws Exception {
        Login2Activity activity = open();
        now(activity, R.id.tvAccountLogin);      // the account login asks for its codes
        now(activity, R.id.tvForgetPassword);    // so does the forget-password screen
        now(activity, R.id.back_iv);             // which closes before its answer comes
        now(activity, R.id.tvValidateCodeLogin); // the account login closes before its answers come
        now(activity, R.id.tvAccountLogin);      // the code login's view goes before its answer comes
        BackendServer.waitFor(() -> "+44".equals(text(activity, R.id.tvInternationalCode)));
        // The sleep gives the late answers time to arrive, and the idle delivers them. The
        // destination must still be the account login, so no dropped answer moved the navigation.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.accountLoginFragment, nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void theCodeShownIsTheOneTheSmsGoesTo() throws Exception {
        Login2Activity activity = open();
        ValidateCodeViewModel codes = new ViewModelProvider(activity).get(ValidateCodeViewModel.class);
        codes.getInternationalCode().setValue("39"); // as a code sent from another screen of the login sets it
        assertEquals("+39", text(activity, R.id.tvInternationalCode));
        type(activity, R.id.etPhoneNum, "3331234567");
        click(activity, R.id.tvGetValidateCode);
        // The number handed to the code screen carries the code shown, written without the plus.
        assertEquals("39-3331234567", codes.getPhoneNum().getValue());
    }

    @Test
    public void theCodeMenuOpensAtTheCodeShownAfterComingBack() throws Exception {
        Login2Activity activity = open();
        pickCode(activity, "39");
        click(activity, R.id.tvAccountLogin);
        BackendServer.waitFor(() -> "+44".equals(text(activity, R.id.tvInternationalCode)));
        click(activity, R.id.tvValidateCodeLogin);
        click(activity, R.id.tvInternationalCode);
        // PopupMenu keeps its anchor in a private field. The menu must be anchored to the view on
        // screen now, not to one from the code login's earlier view.
        View anchor = ReflectionHelpers.getField(ShadowPopupMenu.getLatestPopupMenu(), "mAnchor");
        assertSame(activity.findViewById(R.id.tvInternationalCode), anchor);
    }
}
