/*
 * Runs the payment screen for one unpaid order against a BackendServer made per test. Covers
 * balance payment, a refused method, a 3-D Secure redirect, a PayPal result and a WeChat result.
 * open() registers the server, sets the static token and builds the launch intent with amount,
 * order id, back URL, origin and a countdown deadline. It then waits until the balance option and
 * its text show, the sign that the screen has loaded. Success finishes the screen with RESULT_OK
 * and the back URL; the other paths leave it open with a toast. Backend state carries over between
 * open() calls in one test.
 */
package com.dorronor.waimai.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.branora.waimai.wxapi.WXPayEntryActivity;
import com.dorronor.common.utils.Api;
import com.dorronor.testsupport.BackendServer;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order on the payment screen against the backend stand-in (Anna: balance 50.00, order 9001 unpaid, 14.50). */
@RunWith(RobolectricTestRunner.class)
public class ToPayNewActivityTest {
    /**
     * Passed in at launch and expected back unchanged in the result intent after a successful
     * payment.
     */
    private static final String BACK_URL = "http://127.0.0.1/h5/order/detail?order_id=9001";
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Built here but registered only in open(), so open() can run twice in one test against
        // the same server.
        server = new BackendServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    private ToPayNewActivity open() throws Exception {
        server.use();
        // A static, set on every open() so no value from another test carries over.
        Api.TOKEN = "tok-anna-0001";
        Intent intent = new Intent();
        // Given as the double 14.5; the screen shows it with two decimals, "14.50".
        intent.putExtra(ToPayNewActivity.MONEY, 14.5);
        intent.putExtra(ToPayNewActivity.ORDER_ID, "9001");
        intent.putExtra(ToPayNewActivity.BACK_URL, BACK_URL);
        intent.putExtra(ToPayNewActivity.FROM, ToPayNewActivity.TO_WEBVIEW);
        // A deadline 15 minutes ahead; the timer text is checked only for "14:5", which holds for
        // its first seconds, from 14:59 down to 14:50.
        intent.putExtra(ToPayNewActivity.COUNTDOWN_TIME, System.currentTimeMillis() + 15 * 60 * 1000);
        ActivityController<ToPayNewActivity> controller = Robolectric.buildActivity(ToPayNewActivity.class, intent).setup();
        ToPayNewActivity activity = controller.get();
        // Polls until the balance row is visible and its text is filled.
        BackendServer.waitFor(() -> activity.clMoney.getVisibility() == View.VISIBLE && activity.tvMoneyTip.length() > 0);
        return activity;
    }

    @Test
    public void paysFromTheBalanceAndHandsBackTheBackUrl() throws Exception {
        ToPayNewActivity activity = open();
        assertEquals("14.50", activity.tvPaymentAmount.getText().toString());
        assertTrue(activity.tvTime.getText().toString().contains("14:5"));
        assertEquals("余额 €50.00", activity.tvMoneyTip.getText().toString());
        // the methods of the seed's payment config, with their descriptions and fees
        assertEquals(View.VISIBLE, activity.llPaypal.getVisibility());
        assertEquals("PayPal", activity.tvPaypalDesc.getText().toString());
        assertEquals("手续费 €0.35", activity.tvPaypalDiscount.getText().toString());
        assertEquals("Carta di credito", activity.tvStripeDesc.getText().toString());
        assertEquals(View.VISIBLE, activity.llCheckout.getVisibility());
        assertEquals(View.GONE, activity.clAli.getVisibility());

        activity.clMoney.performClick();
        // Selecting the balance marks ivMoney selected; confirm then pays with that choice.
        assertTrue(activity.ivMoney.isSelected());
        activity.btConfirm.performClick();
        // The screen finishes only after the backend answers, so isFinishing is polled.
        BackendServer.waitFor(activity::isFinishing);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(BACK_URL, shadow.getResultIntent().getStringExtra(ToPayNewActivity.BACK_URL));

        // paid: the balance went down and the order can't be paid again
        ToPayNewActivity again = open();
        assertEquals("余额 €35.50", again.tvMoneyTip.getText().toString());
        again.clMoney.performClick();
        again.btConfirm.performClick();
        // Paying the same order twice gets the backend's status error as a toast, and the screen
        // stays.
        BackendServer.waitFor(() -> "订单当前状态不能进行该操作".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void aProviderThatDoesNotPayShowsItsMessageAndTheScreenStays() throws Exception {
        ToPayNewActivity activity = open();
        activity.btConfirm.performClick();
        // With no method chosen, confirm only shows a toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // Nexi XPay is charged by the backend, which can't reach it
        activity.llXpay.performClick();
        // Lets a second of looper time pass between the selection tap and the confirm tap, so the
        // confirm tap is handled.
        shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        activity.btConfirm.performClick();
        BackendServer.waitFor(() -> "该支付方式不可用，未支付".equals(ShadowToast.getTextOfLatestToast()));

        // Checkout.com: the backend's order asks for 3-D Secure, which the provider answers "not paid"
        shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        activity.llCheckout.performClick();
        assertTrue(activity.ivCheckoutSelector.isSelected());
        activity.btConfirm.performClick();
        // The redirect activity is started only after a backend round trip, so peek polls for it
        // and get then takes it.
        BackendServer.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult threeDs = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CheckoutActionActivity.class.getName(), threeDs.intent.getComponent().getClassName());
        assertEquals(19, threeDs.requestCode);
        assertEquals("9001", threeDs.intent.getStringExtra("order_id"));
        // The 3-D Secure activity is run with the launch intent, so its own result code and data
        // are what reach the payment screen.
        CheckoutActionActivity check = Robolectric.buildActivity(CheckoutActionActivity.class, threeDs.intent).setup().get();
        BackendServer.waitFor(check::isFinishing);
        // showedToast searches all toasts shown, since a later toast replaces the latest one.
        assertTrue(ShadowToast.showedToast("支付验证失败：Checkout.com is not available: not paid"));
        // Handing that result back yields the "未支付" toast and leaves the screen open.
        shadowOf(activity).receiveResult(threeDs.intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        BackendServer.waitFor(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void payPalsScreenGetsTheAmountAndItsResultGoesToTheBackend() throws Exception {
        ToPayNewActivity activity = open();
        activity.llPaypal.performClick();
        shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        activity.btConfirm.performClick();
        BackendServer.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult paypal = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), paypal.intent.getComponent().getClassName());
        // The PayPal launch intent must carry the order amount as the string "14.50".
        PayPalPayment payment = paypal.intent.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        assertEquals("14.50", payment.toJSONObject().getString("amount"));

        // PayPal hands back its confirmation (built through the SDK's own package-private constructors);
        // the backend stand-in can't confirm it with PayPal: not paid
        Constructor<ProofOfPayment> proof = ProofOfPayment.class.getDeclaredConstructor(
                String.class, String.class, String.class, String.class, String.class);
        Constructor<PaymentConfirmation> confirmation = PaymentConfirmation.class.getDeclaredConstructor(
                String.class, PayPalPayment.class, ProofOfPayment.class);
        // Lets reflection call the SDK's non-public constructors.
        proof.setAccessible(true);
        confirmation.setAccessible(true);
        // Built from the payment of the launch intent, so the confirmation carries the same
        // amount.
        PaymentConfirmation confirm = confirmation.newInstance("live", payment,
                proof.newInstance("approved", "PAY-1", "2024-01-01T00:00:00Z", "sale", "T1"));
        // Delivered as RESULT_OK under the SDK's confirmation extra.
        shadowOf(activity).receiveResult(paypal.intent, Activity.RESULT_OK,
                new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, confirm));
        // The backend cannot confirm it, so the same toast appears as for the refused method.
        BackendServer.waitFor(() -> "该支付方式不可用，未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void weChatsPaidResultComesBackThroughWxPayEntryActivity() throws Exception {
        ToPayNewActivity activity = open();
        // Built on its own rather than started by the payment screen; its onResp still decides
        // whether the open payment screen finishes, as the asserts below show.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancel only shows a toast and leaves the payment screen open.
        entry.onResp(cancelled);
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // ERR_OK finishes the entry activity and the payment screen, which returns RESULT_OK and
        // the back URL just as after a balance payment.
        entry.onResp(paid);
        assertTrue(entry.isFinishing());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(BACK_URL, shadowOf(activity).getResultIntent().getStringExtra(ToPayNewActivity.BACK_URL));
    }
}
