/*
 * Checks VerticalStartSnapHelper on a RecyclerView of 50 rows, each 100 px tall, inside a list
 * 1000 px tall. The helper is asked to bring row 20 to the top, and the main looper is stepped in
 * 16 ms frames until row 20 is the first visible row. The test then expects that row's top edge at
 * exactly 0.
 */
package com.dorronor.waimai.fragment;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Scrolling a list so that a row's top meets the list's top. */
@RunWith(RobolectricTestRunner.class)
public class VerticalStartSnapHelperTest {

    @Test
    public void snapsTheTargetRowToTheTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Fixed 100 px rows keep the geometry known: ten rows fill the 1000 px list, so
                // row 20 starts 2000 px below the top before the scroll.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(String.valueOf(position));
            }

            @Override
            public int getItemCount() {
                return 50;
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000));
        // Runs the first layout so that the list has a size and bound children before the snap
        // begins.
        shadowOf(Looper.getMainLooper()).idle();

        new VerticalStartSnapHelper(list).snapToTargetPosition(20);
        // Stops after 200 frames, or 3.2 s of looper time, so a snap that never lands ends in the
        // failing assertion instead of an endless loop.
        for (int i = 0; i < 200 && layoutManager.findFirstVisibleItemPosition() != 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // The extra 500 ms lets any scroll still settling finish, so the top is read at its final
        // position rather than mid-animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(20, layoutManager.findFirstVisibleItemPosition());
        View row = layoutManager.findViewByPosition(20);
        assertEquals(0, row.getTop());
    }
}
