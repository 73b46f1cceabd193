/*
 * Drives the red-envelope and coupon list screen under Robolectric. Each test builds the launch
 * intent with the screen's static builder, passing a list of beans and the id of the bean already
 * chosen, then starts the activity and reads rows off its RecyclerView. A tap on a row must finish
 * the screen with RESULT_OK and the tapped bean as a serializable extra. That extra sits under a
 * different key for red envelopes than for coupons. Both tests set the static currency mark first,
 * because the condition text embeds it.
 */
package com.dorronor.waimai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.Api;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.CouponsBean;
import com.dorronor.waimai.model.HongbaoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The red-envelope / coupon list: rows with amount, type, conditions and date; a tap hands the chosen one back. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopOrCouponsListActivityTest {
    /**
     * Kept in seconds, the unit the beans' ltime field takes; the date assertion multiplies it by
     * 1000 to get a Date.
     */
    private static final long END = 1893456000L; // 2030-01-01 UTC, in seconds

    /**
     * The envelopes differ only in id, amount and minimum order and share one title and expiry, so
     * row assertions can match fixed strings.
     */
    private static HongbaoBean hongbao(String id, String amount, String minAmount) {
        HongbaoBean bean = new HongbaoBean();
        bean.hongbao_id = id;
        bean.title = "平台红包";
        bean.amount = amount;
        bean.min_amount = minAmount;
        bean.ltime = String.valueOf(END);
        return bean;
    }

    /**
     * Polls up to 50 times, advancing the main looper 20 ms each, which gives a row about one
     * second of looper time to be bound. If it never appears, the last call returns null and the
     * test fails on a NullPointerException rather than an assertion.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        for (int i = 0; i < 50 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRedEnvelopesMarksTheChosenOneAndHandsBackTheTappedOne() {
        // A global static, so each test sets it itself rather than relying on test order.
        Api.CURRENCY_MARK = "€";
        // The last argument "2" is the id of the currently chosen envelope, which is why row 1,
        // not row 0, shows the selected marker below.
        Intent intent = RedEnvelopOrCouponsListActivity.buildRedEnvelopIntent(RuntimeEnvironment.getApplication(),
                Arrays.asList(hongbao("1", "3", "20"), hongbao("2", "5", "40")), "2");
        Activity activity = Robolectric.buildActivity(RedEnvelopOrCouponsListActivity.class, intent).setup().get();

        assertEquals("使用红包", ((TextView) activity.findViewById(com.branora.waimai.R.id.title_tv)).getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        View first = row(activity, 0);
        assertEquals("3", text(first, R.id.tvMoney));
        assertEquals("平台红包", text(first, R.id.tvType));
        // From min_amount "20" and mark "€": the threshold comes first, then the currency mark.
        assertEquals("满20€可用", text(first, R.id.tvScale));
        // The expected text is built from END at run time with the default time zone rather than
        // written as a literal.
        assertEquals("有效期至" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(END * 1000)), text(first, R.id.tvDate));
        assertEquals(View.GONE, first.findViewById(R.id.tvSelected).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.tvSelected).getVisibility());

        // Tapping the unmarked row still hands it back, so the current choice does not block
        // picking another.
        first.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The bean comes back through serialization, so its id is compared rather than the object.
        HongbaoBean chosen = (HongbaoBean) shadow.getResultIntent()
                .getSerializableExtra(RedEnvelopOrCouponsListActivity.RESULT_PARAM_RED_ENVELOPE);
        assertEquals("1", chosen.hongbao_id);
    }

    @Test
    public void listsCouponsWithTheirConditions() {
        Api.CURRENCY_MARK = "€";
        CouponsBean coupon = new CouponsBean();
        coupon.coupon_id = "7";
        coupon.title = "新客专享";
        coupon.coupon_amount = "10";
        coupon.order_amount = "80";
        coupon.ltime = String.valueOf(END);
        // The chosen id "7" matches the only coupon, so that row carries the selected marker.
        Intent intent = RedEnvelopOrCouponsListActivity.buildCouponsIntent(RuntimeEnvironment.getApplication(),
                Arrays.asList(coupon), "7");
        Activity activity = Robolectric.buildActivity(RedEnvelopOrCouponsListActivity.class, intent).setup().get();

        assertEquals("使用优惠券", ((TextView) activity.findViewById(com.branora.waimai.R.id.title_tv)).getText().toString());
        View first = row(activity, 0);
        assertEquals("10", text(first, R.id.tvMoney));
        assertEquals("新客专享", text(first, R.id.tvType));
        // order_amount feeds the condition text (80), while coupon_amount is what tvMoney shows
        // (10).
        assertEquals("满80€可用", text(first, R.id.tvScale));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvSelected).getVisibility());

        // Only the handed-back coupon is checked here; finishing and the result code are covered
        // by the red-envelope test.
        first.performClick();
        CouponsBean chosen = (CouponsBean) shadowOf(activity).getResultIntent()
                .getSerializableExtra(RedEnvelopOrCouponsListActivity.RESULT_PARAM_COUPONS);
        assertEquals("7", chosen.coupon_id);
    }
}
