/*
 * Tests CommonOrderListFragment inside CommonOrderListActivity, logged in with a fixed token. A
 * fresh BackendServer is started for each test, so order changes made by one test do not reach
 * another. open builds the activity, keeps its controller for later lifecycle calls and waits for
 * the first page. items reads the adapter's private data list by reflection. row scrolls the list
 * until an order's row is bound, and tapAction clicks that row's button with a given label. The
 * tests cover paging and refresh, actions, refunds, refused requests, expired logins, late
 * answers, and the screens and dialogs that actions open.
 */
package com.dorronor.common.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branora.waimai.R;
import com.dorronor.common.activity.CommonOrderListActivity;
import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.model.CommonOrderItemBean;
import com.dorronor.common.model.ProductModle;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.mall.activity.MallPayActivity;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.mall.dialog.ActivityDetailDialog;
import com.dorronor.testsupport.BackendServer;
import com.dorronor.waimai.activity.ApplyForRefundActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.activity.ToPayNewActivity;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.dorronor.testsupport.Gestures.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The orders tab of the logged-in user against the backend stand-in: the list, its actions and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class CommonOrderListFragmentTest {
    private static final String TOKEN = "tok-anna-0001";
    /**
     * A new server for each test, since the actions change the orders it holds.
     */
    private BackendServer server;
    /**
     * Set by open, and set again when a test opens a second list. The first test uses it to pause
     * and resume.
     */
    private ActivityController<CommonOrderListActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void listsEveryKindOfOrderPageByPageAndRefreshesOnResume() throws Exception {
        // With pages of two, the nine orders arrive as 2, 4, 6, 8 and then 9 after four pull-ups.
        // Try-with-resources also closes this second server.
        try (BackendServer small = new BackendServer(seed -> seed.replace("\"page_size\": 10", "\"page_size\": 2"))) {
            CommonOrderListFragment fragment = open(small, new Intent());
            BackendServer.waitFor(() -> items(fragment).size() == 2);
            SmartRefreshLayout refresh = fragment.requireView().findViewById(R.id.srlRefresh);
            for (int expected : new int[]{4, 6, 8, 9}) {
                pullUp(refresh);
                BackendServer.waitFor(() -> items(fragment).size() == expected);
            }
            HashSet<String> kinds = new HashSet<>();
            for (CommonOrderItemBean item : items(fragment)) {
                kinds.add(item.type);
            }
            assertEquals(new HashSet<>(Arrays.asList("waimai", "paotui", "mall", "dinein")), kinds);
            assertEquals("外卖", ((TextView) row(fragment, "9001").findViewById(R.id.tv_order_type)).getText().toString());

            // Pausing and resuming reloads from the first page, so the list drops back to two
            // orders.
            controller.pause().resume();
            BackendServer.waitFor(() -> items(fragment).size() == 2);
        }
    }

    @Test
    public void actionsChangeTheOrderOnTheServerAndRefreshTheList() throws Exception {
        CommonOrderListFragment fragment = open(server, new Intent());
        // Cancelling 9002 confirms through a dialog with tv_tip_true, and cancelling 9005 through
        // one with tv_call_positive. Both orders reach status -1 on the server.
        tapAction(fragment, "9002", "取消订单");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_true).performClick();
        BackendServer.waitFor(() -> "-1".equals(item(fragment, "9002").order_status));

        tapAction(fragment, "9005", "取消订单");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_call_positive).performClick();
        BackendServer.waitFor(() -> "-1".equals(item(fragment, "9005").order_status));

        tapAction(fragment, "9008", "确认收货");
        // Confirming receipt needs no dialog and sets status 8.
        BackendServer.waitFor(() -> "8".equals(item(fragment, "9008").order_status));
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refundSendsTheReasonFromTheRefundScreen() throws Exception {
        CommonOrderListFragment fragment = open(server, new Intent());
        tapAction(fragment, "9003", "申请退款");
        // The refund screen is started for a result, and the test builds it from that same intent.
        Intent request = shadowOf(fragment.requireActivity()).getNextStartedActivityForResult().intent;
        ApplyForRefundActivity refund = Robolectric.buildActivity(ApplyForRefundActivity.class, request).setup().get();
        // An empty reason is refused with a toast, and the screen stays open.
        refund.findViewById(R.id.tv_refund_submit).performClick();
        assertEquals("理由不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(refund.isFinishing());

        ((EditText) refund.findViewById(R.id.et_refund_reason)).setText("送错了");
        refund.findViewById(R.id.tv_refund_submit).performClick();
        ShadowActivity shadowRefund = shadowOf(refund);
        // The refund screen's result is handed back to the list's activity by hand. The list then
        // sends the refund and reloads.
        shadowOf(fragment.requireActivity()).receiveResult(request, shadowRefund.getResultCode(), shadowRefund.getResultIntent());
        // After the refund, the order offers waimai_refund_detail among its actions.
        BackendServer.waitFor(() -> item(fragment, "9003").actions.contains("waimai_refund_detail"));
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedActionShowsTheServersMessageAndAnExpiredLoginOpensTheLogin() throws Exception {
        CommonOrderListFragment fragment = open(server, new Intent());
        // The order is cancelled behind the list, so the row's cancel is refused.
        AtomicBoolean cancelled = new AtomicBoolean();
        // Posting the chargeback straight through HttpUtils cancels 9001 on the server while the
        // list still shows its old buttons.
        HttpUtils.postUrl(null, "client/waimai/order/chargeback", "{\"order_id\":\"9001\"}", false, new OnRequestSuccessCallback() {
            public void onBeforeAnimate() {
            }

            public void onSuccess(String url, String body) {
                cancelled.set(true);
            }

            public void onErrorAnimate() {
            }
        });
        BackendServer.waitFor(cancelled::get);
        tapAction(fragment, "9001", "取消订单");
        BackendServer.waitFor(() -> "订单当前状态不能进行该操作".equals(ShadowToast.getTextOfLatestToast()));
        // A refused action leaves the token in place.
        assertEquals(TOKEN, Api.TOKEN);

        // With a token the server does not accept, the reminder ends with the token cleared and
        // the login screen started.
        Api.TOKEN = "expired";
        tapAction(fragment, "9002", "催单");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_true).performClick();
        BackendServer.waitFor(() -> Api.TOKEN.isEmpty());
        Intent login = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals("com.dorronor.common.activity.Login2Activity", login.getComponent().getClassName());
    }

    @Test
    public void anAnswerThatComesAfterTheListIsClosedIsStillShown() throws Exception {
        CommonOrderListFragment fragment = open(server, new Intent());
        tapAction(fragment, "9002", "催单");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_true).performClick();
        // the user leaves the list before the answer comes
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
        BackendServer.waitFor(() -> "催单成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void actionsOpenTheScreensWithTheOrdersData() throws Exception {
        CommonOrderListFragment fragment = open(server, new Intent());
        ShadowActivity host = shadowOf(fragment.requireActivity());

        tapAction(fragment, "9001", "去支付");
        Intent pay = host.getNextStartedActivity();
        assertEquals(ToPayNewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(14.5, pay.getDoubleExtra(ToPayNewActivity.MONEY, 0), 0.001);
        assertEquals(ToPayNewActivity.TO_WAIMAI, pay.getStringExtra(ToPayNewActivity.FROM));
        long dateline = Long.parseLong(item(fragment, "9001").dateline);
        // The pay countdown ends 30 minutes after dateline, which is in seconds, and is then
        // turned into milliseconds. A dateline of 1000 gives (1800 + 1000) × 1000 = 2,800,000.
        assertEquals((30 * 60 + dateline) * 1000, pay.getLongExtra("countdownTime", 0));

        tapAction(fragment, "9007", "去支付");
        Intent mallPay = host.getNextStartedActivity();
        assertEquals(MallPayActivity.class.getName(), mallPay.getComponent().getClassName());
        // Mall orders pass their own endPayTime unchanged.
        assertEquals(item(fragment, "9007").endPayTime, mallPay.getLongExtra(MallPayActivity.END_PAY_TIME, 0));

        row(fragment, "9008").performClick();
        // Tapping a row opens the order's detail link.
        assertEquals(item(fragment, "9008").link_urls.order_detail, host.getNextStartedActivity().getStringExtra("url"));

        tapAction(fragment, "9004", "再来一单");
        Intent again = host.getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), again.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<ProductModle> products = (ArrayList<ProductModle>) again.getSerializableExtra(ShopActivity.ORDER_AGAIN);
        // Ordering again opens the shop with the order's products. Order 9004 holds one, product
        // 301.
        assertEquals(1, products.size());
        assertEquals("301", products.get(0).product_id);

        // Tapping the kind label of mall order 9008 opens a list of mall orders only. A second
        // activity is built from that intent, and every one of its rows must be a mall order.
        row(fragment, "9008").findViewById(R.id.tv_order_type).performClick();
        Intent mallList = host.getNextStartedActivity();
        controller = Robolectric.buildActivity(CommonOrderListActivity.class, mallList).setup();
        CommonOrderListFragment mallOnly = (CommonOrderListFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        BackendServer.waitFor(() -> items(mallOnly).size() == 2);
        for (CommonOrderItemBean item : items(mallOnly)) {
            assertEquals("mall", item.type);
        }
    }

    @Test
    public void showsThePickUpCodeAndTheGroupBuyShareCard() throws Exception {
        CommonOrderListFragment fragment = open(server, new Intent());
        tapAction(fragment, "9008", "核销码");
        Dialog code = ShadowDialog.getLatestDialog();
        // The pick-up code dialog shows the code both as text and as a bitmap.
        assertEquals("483920", ((TextView) code.findViewById(R.id.tv_pick_code)).getText().toString());
        assertTrue(((ImageView) code.findViewById(R.id.iv_pick_code)).getDrawable() instanceof BitmapDrawable);
        code.dismiss();

        // The share action is invoked through the adapter's listener rather than by a tap.
        fragment.getAdapter().getOnActionClickListener().invoke("share", item(fragment, "9007"));
        BackendServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActivityDetailDialog);
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("Giacca leggera", ((TextView) share.findViewById(R.id.tv_goods_name)).getText().toString());
        assertNotNull(((ImageView) share.findViewById(R.id.ivQrCode)).getDrawable());
    }

    @Test
    public void theErrandLinkOpensTheStoredRunOrderLink() throws Exception {
        CommonOrderListFragment fragment = open(server, new Intent());
        View tvRun = fragment.requireView().findViewById(R.id.tvRun);
        // With no stored runOrderLink, the errand link starts nothing. Once a link is stored, it
        // opens WebActivity with that URL.
        Hawk.delete("runOrderLink");
        tvRun.performClick();
        assertEquals(null, shadowOf(fragment.requireActivity()).getNextStartedActivity());

        Hawk.put("runOrderLink", "http://example.org/run/orders");
        tvRun.performClick();
        Intent web = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://example.org/run/orders", web.getStringExtra("url"));
    }

    private CommonOrderListFragment open(BackendServer backend, Intent intent) throws Exception {
        backend.use();
        Api.TOKEN = TOKEN;
        intent.setClassName("com.branora.waimai", CommonOrderListActivity.class.getName());
        controller = Robolectric.buildActivity(CommonOrderListActivity.class, intent).setup();
        CommonOrderListFragment fragment = (CommonOrderListFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // The fragment loads on its own, and open returns once the first page is in the adapter.
        BackendServer.waitFor(() -> items(fragment).size() > 0);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    private static List<CommonOrderItemBean> items(CommonOrderListFragment fragment) {
        try {
            // The adapter keeps its rows in BaseRvAdapter's private field data, read here by
            // reflection. Failing to read it fails the test.
            Field data = BaseRvAdapter.class.getDeclaredField("data");
            data.setAccessible(true);
            return (List<CommonOrderItemBean>) data.get(fragment.getAdapter());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static CommonOrderItemBean item(CommonOrderListFragment fragment, String orderId) {
        for (CommonOrderItemBean item : items(fragment)) {
            if (orderId.equals(item.order_id)) {
                return item;
            }
        }
        // An order missing from the loaded pages fails the test.
        throw new AssertionError("no order " + orderId);
    }

    /** The row of the order as the list shows it. */
    private static View row(CommonOrderListFragment fragment, String orderId) throws Exception {
        RecyclerView list = fragment.requireView().findViewById(R.id.rvList);
        int position = items(fragment).indexOf(item(fragment, orderId));
        // Scrolling makes the list create the row's holder, and the wait lasts until a holder
        // exists at that position.
        list.scrollToPosition(position);
        BackendServer.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the order row's button with the label. */
    private static void tapAction(CommonOrderListFragment fragment, String orderId, String label) throws Exception {
        LinearLayout actions = row(fragment, orderId).findViewById(R.id.ll_order_actions);
        for (int i = 0; i < actions.getChildCount(); i++) {
            TextView button = (TextView) actions.getChildAt(i);
            // contentEquals compares against the button's CharSequence text whatever its type, and
            // only the first match is clicked.
            if (label.contentEquals(button.getText())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("order " + orderId + " has no button " + label);
    }
}
