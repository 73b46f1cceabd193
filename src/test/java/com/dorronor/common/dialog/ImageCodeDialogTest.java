/*
 * Two unrelated checks share one server started for the class. The first shows ImageCodeDialog in
 * a bare activity and waits for the picture fetched from the server. It then checks that confirm
 * with an empty field shows a toast and keeps the dialog open, while a typed code reaches the
 * listener and closes it. The second feeds WXEntryActivity a successful SendAuth response and
 * checks the event posted on EventBus's default bus.
 */
package com.dorronor.common.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.branora.waimai.wxapi.WXEntryActivity;
import com.dorronor.testsupport.BackendServer;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.DataMessageEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picture code dialog (picture from magic/verify, empty input refused), and the WeChat callback screen handing
 * the auth code of a granted login to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageCodeDialogTest {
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
    public void showsThePictureCodeAndRefusesAnEmptyEntry() throws Exception {
        // Only this test reaches the server, so only it points requests there.
        server.use();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> entered = new ArrayList<>();
        ImageCodeDialog dialog = new ImageCodeDialog(activity);
        dialog.setOnConfirmClickListener(code -> {
            entered.add(code);
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
        ImageView image = dialog.findViewById(R.id.ivImage);
        BackendServer.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // 116 is the width of the picture the server sends.
        assertEquals(116, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        dialog.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(entered.isEmpty());

        ((EditText) dialog.findViewById(R.id.etCode)).setText("4821");
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertEquals("4821", entered.get(0));
        assertFalse(dialog.isShowing());
    }

    public static class Receiver {
        final List<DataMessageEvent> events = new ArrayList<>();

        @Subscribe
        public void on(DataMessageEvent event) {
            events.add(event);
        }
    }

    @Test
    public void theWeChatCallbackPassesOnTheAuthCode() {
        Receiver receiver = new Receiver();
        // The default bus is shared across tests, so the receiver is removed in finally, even when
        // an assertion fails.
        EventBus.getDefault().register(receiver);
        try {
            WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = "auth-code-1";
            // onResp is called directly, as WeChat would call it after the user grants the login.
            activity.onResp(resp);
            // Idling runs any work that onResp queued on the main looper before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("loginSuccess", receiver.events.get(0).code);
            assertEquals("auth-code-1", receiver.events.get(0).data);
            assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
    }
}
