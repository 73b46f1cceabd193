/*
 * Checks WaiMaiPay's Alipay path and the PayResult parser. The pay test runs a real activity,
 * passes a callback that collects booleans into a list, and waits until the first report arrives;
 * an answer other than 9000 yields false and a failure toast. PayResult takes the value inside the
 * braces after resultStatus and after result.
 */
package com.dorronor.common.utils;

import android.app.Activity;

import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.testsupport.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Alipay's answer decides the payment: only resultStatus 9000 is paid. */
@RunWith(RobolectricTestRunner.class)
public class WaiMaiPayTest {

    @Test
    public void alipayThatAnswersNotPaidReportsAFailedPayment() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // results::add is the payment callback; each report appends true or false.
        List<Boolean> results = new ArrayList<>();
        Data_WaiMai_PayOrder order = new Data_WaiMai_PayOrder();
        order.signstr = "partner=\"standin\"&out_trade_no=\"T1\"&total_fee=\"9.90\"";
        order.sign = "abc";
        // The order carries the signed string and its sign as Alipay's input.
        new WaiMaiPay(activity, results::add).pay("9001", "alipay", order);
        BackendServer.waitFor(() -> !results.isEmpty());
        assertEquals(false, results.get(0));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payResultReadsTheStatusAndTheResult() {
        // "{9000}" gives "9000" and "{out_trade_no=T1}" gives "out_trade_no=T1", with the braces
        // stripped.
        PayResult paid = new PayResult("resultStatus={9000};memo={};result={out_trade_no=T1}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("out_trade_no=T1", paid.getResult());
        // 8000 is parsed like any other status, even with a non-empty memo.
        assertEquals("8000", new PayResult("resultStatus={8000};memo={pending};result={}").getResultStatus());
    }
}
