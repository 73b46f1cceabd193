/*
 * Runs two password flows against a default BackendServer, using helpers from Login2ActivityTest.
 * The first resets a forgotten password from the account login screen and logs in with it. The
 * second changes a logged-in user's password in ModifyPasswordActivity. Each test starts logged
 * out, and the second sets a token and a stored user itself.
 */
package com.dorronor.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.branora.waimai.R;
import com.dorronor.common.model.Data;
import com.dorronor.common.utils.Api;
import com.dorronor.testsupport.BackendServer;
import com.orhanobut.hawk.Hawk;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dorronor.common.activity.Login2ActivityTest.SMS_CODE;
import static com.dorronor.common.activity.Login2ActivityTest.click;
import static com.dorronor.common.activity.Login2ActivityTest.nav;
import static com.dorronor.common.activity.Login2ActivityTest.text;
import static com.dorronor.common.activity.Login2ActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A forgotten password reset from the login screen, and the password changed by a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void setUp() {
        server.use();
        Api.TOKEN = "";
    }

    @Test
    public void resetsAForgottenPasswordAndLogsInWithIt() throws Exception {
        // Built without the login intent that Login2ActivityTest.open passes.
        Login2Activity activity = Robolectric.buildActivity(Login2Activity.class).setup().get();
        click(activity, R.id.tvAccountLogin);
        click(activity, R.id.tvForgetPassword);
        assertEquals(R.id.retrieveOrForgetPasswordFragment, nav(activity).getCurrentDestination().getId());
        assertEquals("忘记密码", text(activity, R.id.title_tv));

        type(activity, R.id.etPhoneNum, "3339876543");
        click(activity, R.id.tvSendCode);
        // The send button turning disabled shows that the code request succeeded and the countdown
        // started.
        BackendServer.waitFor(() -> !activity.findViewById(R.id.tvSendCode).isEnabled());
        type(activity, R.id.etValidateCode, SMS_CODE);
        type(activity, R.id.etPasswordWord, "brand-new");
        // Once the number, code and password are filled in, the confirm button is enabled.
        assertTrue(activity.findViewById(R.id.tvConfirm).isEnabled());
        click(activity, R.id.tvConfirm);
        // A successful reset returns to the account login screen, where the new password is then
        // tried.
        BackendServer.waitFor(() -> nav(activity).getCurrentDestination().getId() == R.id.accountLoginFragment);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.etPhoneNum, "3339876543");
        type(activity, R.id.etPasswordWord, "brand-new");
        click(activity, R.id.tvLogin);
        BackendServer.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aLoggedInUserChangesThePasswordThenLogsInAgain() throws Exception {
        // A token and a stored user with a mobile make the activity treat the user as logged in.
        // The tip reads the number from that stored user.
        Api.TOKEN = "tok-anna-0001";
        Data anna = new Data();
        anna.mobile = "3331234567";
        Hawk.put("user", anna);
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("验证码将发送至 +39 3331234567", text(activity, R.id.tvPhoneNumTip));

        click(activity, R.id.tvSendCode);
        BackendServer.waitFor(() -> !activity.findViewById(R.id.tvSendCode).isEnabled());
        type(activity, R.id.etValidateCode, SMS_CODE);
        type(activity, R.id.etPasswordWord, "short");
        // "short" leaves confirm disabled, while "anna-new-pw" is accepted.
        assertFalse(activity.findViewById(R.id.tvConfirm).isEnabled());
        type(activity, R.id.etPasswordWord, "anna-new-pw");
        click(activity, R.id.tvConfirm);
        // After the change the activity finishes and opens the login screen, so the user logs in
        // again.
        BackendServer.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Login2Activity.class.getName(), next.getComponent().getClassName());
    }
}
