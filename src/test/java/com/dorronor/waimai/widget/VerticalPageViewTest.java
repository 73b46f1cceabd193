/*
 * Drives VerticalPageView under Robolectric with pages 0 to 3, a header and a footer, laid out 800
 * pixels tall. It checks a turn by selectPosition, a repeated selection, a pull-down on the first
 * page, a selection made before layout and two selections in quick succession. Each test records
 * the targets and incoming content views that the page-change listener hands over, then idles the
 * main looper for 500 ms so a turn can finish before comparing those records with getPosition and
 * getCurrentContentView.
 */
package com.dorronor.waimai.widget;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
        // This test builds its view inline and records into local lists that hide the fields
        // below.
        VerticalPageView pages = new VerticalPageView(activity);
        pages.setContentBuilder(() -> new TextView(activity));
        pages.setHeaderView(new TextView(activity));
        pages.setFooterView(new TextView(activity));
        pages.setMaxPosition(3);
        List<Integer> targets = new ArrayList<>();
        List<View> incoming = new ArrayList<>();
        // Setting the text on the handed-over view lets the test check that the view it prepared
        // is the one left on screen.
        pages.setOnPageChangeListener((position, view) -> {
            targets.add(position);
            incoming.add(view);
            ((TextView) view).setText("page " + position);
            return Unit.INSTANCE;
        });
        // A fixed height of 800 gives the view a nonzero size, and idling lets that layout happen.
        activity.setContentView(pages, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        shadowOf(Looper.getMainLooper()).idle();

        pages.selectPosition(2);
        // The test assumes a turn completes within 500 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Going from 0 to 2 reports only the final target, with no call for page 1.
        assertEquals(List.of(2), targets);
        assertEquals(2, pages.getPosition());
        // assertSame requires the very instance handed to the listener, not merely an equal view.
        assertSame(incoming.get(0), pages.getCurrentContentView());
        assertEquals("page 2", ((TextView) pages.getCurrentContentView()).getText().toString());

        // the page already shown starts no turn
        pages.selectPosition(2);
        // Selecting the current page again must leave the listener uncalled, so the count stays at
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, targets.size());
    }

    /**
     * Shared with the listener made by pages(); JUnit builds a new test instance per method, so
     * each test starts with both lists empty.
     */
    private final List<Integer> targets = new ArrayList<>();
    private final List<View> incoming = new ArrayList<>();

    /** Pages 0 to 3 with a header and a footer, not yet on screen. */
    private VerticalPageView pages(Activity activity) {
        // Same setup as the first test, but recording into the fields above.
        VerticalPageView pages = new VerticalPageView(activity);
        pages.setContentBuilder(() -> new TextView(activity));
        pages.setHeaderView(new TextView(activity));
        pages.setFooterView(new TextView(activity));
        pages.setMaxPosition(3);
        pages.setOnPageChangeListener((position, view) -> {
            targets.add(position);
            incoming.add(view);
            return Unit.INSTANCE;
        });
        return pages;
    }

    private static void show(Activity activity, VerticalPageView pages) {
        activity.setContentView(pages, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Down time and event time are both now, x stays at 100 and only y changes; the event is
     * recycled once dispatch has returned.
     */
    private static void touch(VerticalPageView pages, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        pages.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aLongPullDownOnTheFirstPageReboundsWithoutATurn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalPageView pages = pages(activity);
        show(activity, pages);

        // Down at 100, then moves to 200 and 500: a 400-pixel pull downward, half the view's
        // height, on the first page, where no earlier page exists.
        touch(pages, MotionEvent.ACTION_DOWN, 100);
        touch(pages, MotionEvent.ACTION_MOVE, 200);
        touch(pages, MotionEvent.ACTION_MOVE, 500);
        touch(pages, MotionEvent.ACTION_UP, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // An empty list means the listener never fired, so the release only springs back.
        assertEquals(List.of(), targets);
        assertEquals(0, pages.getPosition());
    }

    @Test
    public void aPageSelectedBeforeTheViewIsShownTurnsOnceShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalPageView pages = pages(activity);
        // The view is neither attached nor laid out yet, so the test expects the request to be
        // kept and carried out once show() lays the view out.
        pages.selectPosition(1);
        show(activity, pages);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(1, pages.getPosition());
    }

    @Test
    public void aSecondSelectionDuringATurnLeavesThePositionAndThePageTogether() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalPageView pages = pages(activity);
        show(activity, pages);

        // The second selection arrives while the first turn is still running, since the looper is
        // not idled between them.
        pages.selectPosition(1);
        pages.selectPosition(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The assertions don't fix which target wins, only that the position and the shown page
        // both match the last hand-over; an empty targets list would throw here.
        assertEquals(targets.get(targets.size() - 1).intValue(), pages.getPosition());
        assertSame(incoming.get(incoming.size() - 1), pages.getCurrentContentView());
    }
}
