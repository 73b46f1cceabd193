/*
 * Checks three RecyclerView adapters by creating and binding holders directly, without a
 * RecyclerView, so that one holder can be rebound to another position the way recycling does.
 * Covers an image load into a category-tag row, expanding a shop row's activity list with one tap,
 * and the choice mode of an attribute row rebound from a single-choice group to a multi-choice
 * group.
 */
package com.dorronor.waimai.adapter;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.common.model.Data_WaiMai_ShopDetail.DetailEntity.Attr;
import com.dorronor.common.model.Data_WaiMai_ShopDetail.DetailEntity.AttrGroup;
import com.dorronor.common.model.HomeCategoryTag;
import com.dorronor.testsupport.BackendServer;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.ShopItems;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Shop-list, category-tag and attribute rows as a recycled holder sees them. */
@RunWith(RobolectricTestRunner.class)
public class WaimaiAdaptersTest {
    /**
     * Shared context for every adapter; parent is only handed to createViewHolder and is never
     * attached to a window.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final FrameLayout parent = new FrameLayout(app);

    /**
     * The raw adapter type lets one helper bind any holder type; it returns the holder so a test
     * can create and bind in one expression.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private <H extends RecyclerView.ViewHolder> H bind(RecyclerView.Adapter adapter, H holder, int position) {
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static HomeCategoryTag tag(String photo, String title) {
        HomeCategoryTag tag = new HomeCategoryTag();
        tag.photo = photo;
        tag.title = title;
        return tag;
    }

    @Test
    public void aTagRowRetaggedWhileItsImageLoadsDoesNotGetThatImage() throws Exception {
        // An inline data URI, so loading it needs no network.
        String photo = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAIAAAABCAIAAAB7QOjdAAAADUlEQVR4nGP4z8AARAAI/gH/xp559wAAAABJRU5ErkJggg==";
        MyThreeMenuAdapter adapter = new MyThreeMenuAdapter(app);
        // Rows 0 and 2 share the photo; row 1 has none.
        adapter.setData(Arrays.asList(tag(photo, "Pizza"), tag(null, "Sushi"), tag(photo, "Pizza")));
        // This holder starts loading the photo for row 0 and is rebound at once to row 1, which
        // has no photo.
        BaseViewHolder row = bind(adapter, adapter.createViewHolder(parent, 0), 0);
        bind(adapter, row, 1);
        // another row loading the same photo shows when that load has landed
        BaseViewHolder other = bind(adapter, adapter.createViewHolder(parent, 0), 2);
        // The second holder's load of the same photo landing is the point the first load has
        // landed too; the rebound holder must still have no drawable.
        BackendServer.waitFor(() -> ((ImageView) other.getView(R.id.iv_tag)).getDrawable() != null);
        assertNull(((ImageView) row.getView(R.id.iv_tag)).getDrawable());
    }

    @Test
    public void theFirstTapOnACollapsedShopRowShowsAllItsActivities() {
        // Four activities in huodong, so the row starts collapsed with the fourth line GONE.
        ShopItems shop = new Gson().fromJson("{\"shop_id\":\"1\",\"title\":\"Pizzeria\",\"yyst\":\"1\",\"is_distance\":\"0\","
                + "\"peiType\":{\"label\":\"平台专送\",\"color\":\"FF6600\",\"line_color\":\"FF6600\"},\"min_amount\":\"10\","
                + "\"freight\":\"2\",\"pei_time\":\"30\",\"huodong\":[{\"word\":\"减\",\"color\":\"FF4D5B\",\"title\":\"a\"},"
                + "{\"word\":\"减\",\"color\":\"FF4D5B\",\"title\":\"b\"},{\"word\":\"减\",\"color\":\"FF4D5B\",\"title\":\"c\"},"
                + "{\"word\":\"减\",\"color\":\"FF4D5B\",\"title\":\"d\"}]}", ShopItems.class);
        RvBusinessAdapter adapter = new RvBusinessAdapter(app);
        adapter.addItemDataList(Collections.singletonList(shop));
        RvBusinessAdapter.ViewHolder row = bind(adapter, adapter.createViewHolder(parent, 0), 0);
        LinearLayout activities = row.itemView.findViewById(R.id.ll_activity);
        assertEquals(View.GONE, activities.getChildAt(3).getVisibility());

        // A single tap on the count area shows all four lines.
        row.itemView.findViewById(R.id.rl_activity_count).performClick();
        assertEquals(View.VISIBLE, activities.getChildAt(3).getVisibility());
    }

    @Test
    public void aRowRecycledFromASingleChoiceGroupTakesSeveralChoicesInAMultiChoiceGroup() {
        GuiGeDialogAdapter adapter = new GuiGeDialogAdapter(app);
        // Group "0" has multi "0" and group "1" has multi "1"; each has two values and is not
        // obligatory.
        adapter.setData(Arrays.asList(group("0"), group("1")));
        GuiGeDialogAdapter.MyViewHolder row = bind(adapter, adapter.onCreateViewHolder(parent, 0), 0);
        // The holder bound for the single-choice group is rebound to the multi-choice one, as
        // recycling would do.
        bind(adapter, row, 1);
        TagFlowLayout tags = row.itemView.findViewById(R.id.tfl_attr);
        // Tapping the second value must add to the first rather than replace it, so the set holds
        // 0 and 1; 0 being there shows that binding had already selected the first value.
        tags.getChildAt(1).performClick();
        assertEquals(new HashSet<>(Arrays.asList(0, 1)), tags.getSelectedList());
    }

    private static AttrGroup group(String multi) {
        AttrGroup group = new AttrGroup();
        group.cate_title = "Extra";
        group.multi = multi;
        group.obligatory = "0";
        group.values = Arrays.asList(attr("Olive"), attr("Funghi"));
        return group;
    }

    /**
     * Values priced "0".
     */
    private static Attr attr(String name) {
        Attr attr = new Attr();
        attr.attr_name = name;
        attr.price = "0";
        return attr;
    }
}
