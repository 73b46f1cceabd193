/*
 * Checks that CateNavigatorAdapter makes one title view for each category added, ignores a null
 * batch, and passes the tapped category and its index to the listener. The adapter sits on a
 * CommonNavigator inside a MagicIndicator in a bare Activity, so its views have a real context.
 */
package com.dorronor.common.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dorronor.common.model.CateInfoBean;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;

/** Category tabs on a MagicIndicator. */
@RunWith(RobolectricTestRunner.class)
public class CateNavigatorAdapterTest {

    private static CateInfoBean cate(String id, String title) {
        CateInfoBean bean = new CateInfoBean();
        bean.cate_id = id;
        bean.title = title;
        return bean;
    }

    @Test
    public void showsOneTabACategoryAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CateNavigatorAdapter adapter = new CateNavigatorAdapter();
        List<String> picked = new ArrayList<>();
        // The listener is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        adapter.setOnCateSelectListener((bean, index) -> {
            picked.add(index + ":" + bean.cate_id);
            return Unit.INSTANCE;
        });
        adapter.addData(List.of(cate("1", "美食"), cate("2", "饮品")));
        // Adding null leaves the two categories as they are.
        adapter.addData(null);
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdapter(adapter);
        MagicIndicator indicator = new MagicIndicator(activity);
        indicator.setNavigator(navigator);
        activity.setContentView(indicator);

        assertEquals(2, adapter.getCount());
        View tab = (View) adapter.getTitleView(activity, 1);
        assertEquals("饮品", ((TextView) tab).getText().toString());
        tab.performClick();
        // Entries read "index:cate_id", so tapping tab 1 records the second category, id 2.
        assertEquals(List.of("1:2"), picked);
    }
}
