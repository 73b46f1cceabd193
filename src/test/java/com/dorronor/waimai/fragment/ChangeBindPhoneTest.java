package com.dorronor.waimai.fragment;

import android.app.Activity;
import android.os.Looper;

import com.dorronor.common.model.Data;
import com.dorronor.common.utils.Api;
import com.dorronor.testsupport.BackendServer;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.ChangeBindPhoneActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dorronor.common.activity.Login2ActivityTest.SMS_CODE;
import static com.dorronor.common.activity.Login2ActivityTest.click;
import static com.dorronor.common.activity.Login2ActivityTest.text;
import static com.dorronor.common.activity.Login2ActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing the bound phone: the new number gets a code (step 1), the code changes the number (step 2); the session
 * then ends and the screen closes with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeBindPhoneTest {
    static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void changesTheBoundPhone() throws Exception {
        server.use();
        Api.TOKEN = "tok-anna-0001";
        Data anna = new Data();
        anna.mobile = "3331234567";
        Hawk.put("user", anna);
        ChangeBindPhoneActivity activity = Robolectric.buildActivity(ChangeBindPhoneActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前绑定手机号：3331234567", text(activity, R.id.tvCurrentPhone));
        BackendServer.waitFor(() -> "+39 02 1234567".equals(text(activity, R.id.tvServicePhone)));

        type(activity, R.id.etNewPhone, "12345");
        assertFalse(activity.findViewById(R.id.tvNextStep).isEnabled());
        type(activity, R.id.etNewPhone, "3330001111");
        click(activity, R.id.tvNextStep);
        BackendServer.waitFor(() -> activity.findViewById(R.id.tvNewPhone) != null);
        assertEquals("39-3330001111", text(activity, R.id.tvNewPhone));
        assertFalse(activity.findViewById(R.id.tvRetry).isEnabled());

        type(activity, R.id.etValidateCode, SMS_CODE);
        assertTrue(activity.findViewById(R.id.tvSubmit).isEnabled());
        click(activity, R.id.tvSubmit);
        BackendServer.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(Api.TOKEN);
        assertNull(Hawk.get("user"));
    }
}
