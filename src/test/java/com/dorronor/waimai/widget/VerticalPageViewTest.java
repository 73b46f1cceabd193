package com.dorronor.waimai.widget;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Turning pages of the vertical page view. */
@RunWith(RobolectricTestRunner.class)
public class VerticalPageViewTest {

    @Test
    public void selectPositionHandsOverTheIncomingPageAndTurnsToIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalPageView pages = new VerticalPageView(activity);
        pages.setContentBuilder(() -> new TextView(activity));
        pages.setHeaderView(new TextView(activity));
        pages.setFooterView(new TextView(activity));
        pages.setMaxPosition(3);
        List<Integer> targets = new ArrayList<>();
        List<View> incoming = new ArrayList<>();
        pages.setOnPageChangeListener((position, view) -> {
            targets.add(position);
            incoming.add(view);
            ((TextView) view).setText("page " + position);
            return Unit.INSTANCE;
        });
        activity.setContentView(pages, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        shadowOf(Looper.getMainLooper()).idle();

        pages.selectPosition(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(List.of(2), targets);
        assertEquals(2, pages.getPosition());
        assertSame(incoming.get(0), pages.getCurrentContentView());
        assertEquals("page 2", ((TextView) pages.getCurrentContentView()).getText().toString());

        // the page already shown starts no turn
        pages.selectPosition(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, targets.size());
    }
}
