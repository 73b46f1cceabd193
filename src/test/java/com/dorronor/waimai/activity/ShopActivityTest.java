/*
 * Opens the shop screen the way a user does: binds a shop row from the business-list adapter, taps
 * it, and starts the activity from the intent that tap produced. Each test then waits for goods to
 * arrive from a BackendServer started before it. Goods rows are found by name after forcing a
 * measure and layout of the lists, so that child views exist to be read. Cart state is checked on
 * screen (cart count, total and per-row count) and in the commodity list stored for shop "1". The
 * h2000dp qualifier gives a tall screen configuration for these lists.
 */
package com.dorronor.waimai.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.model.ProductModle;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.testsupport.BackendServer;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.NewBusinessAdapter;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.model.ShopItems;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The shop screen against the backend stand-in: opened from a shop row, goods added with +, a spec chosen in the dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopActivityTest {
    /**
     * One server per test, started before and closed after; one test replaces it with a server
     * built from altered seed data.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        // Must run before any activity is built in the test.
        server.use();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Measuring and laying out a 1000 by 2000 box makes the RecyclerView create and bind its
     * children, so getChildAt works. It reruns on every lookup, so rows changed since the last
     * call are read fresh.
     */
    private static RecyclerView list(ShopActivity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Searches only the laid-out children, so a row outside the box is not found. On a miss it
     * throws an AssertionError naming the row.
     */
    private static View goodsRow(ShopActivity activity, String name) {
        RecyclerView goods = list(activity, R.id.rv_goods);
        for (int i = 0; i < goods.getChildCount(); i++) {
            View row = goods.getChildAt(i);
            if (name.equals(text(row, R.id.tvName))) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private ShopActivity openFromShopRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The JSON holds only the fields the row binds; huodong is empty, so the row has no
        // activity lines.
        ShopItems shop = new Gson().fromJson("{\"shop_id\":\"1\",\"title\":\"Pizzeria Da Luigi\",\"yyst\":\"1\",\"is_distance\":\"0\","
                + "\"peiType\":{\"label\":\"平台专送\",\"color\":\"FF6600\",\"line_color\":\"FF6600\"},\"min_amount\":\"10\","
                + "\"freight\":\"2\",\"pei_time\":\"30\",\"huodong\":[]}", ShopItems.class);
        NewBusinessAdapter adapter = new NewBusinessAdapter(app, "");
        adapter.addItemDataList(Collections.singletonList(shop));
        ViewGroup parent = new FrameLayout(app);
        // The raw type lets createViewHolder and bindViewHolder be called without naming the
        // adapter's holder type.
        @SuppressWarnings("rawtypes") RecyclerView.Adapter rows = adapter;
        RecyclerView.ViewHolder holder = rows.createViewHolder(parent, 0);
        rows.bindViewHolder(holder, 0);
        // The tap goes to the cl_item container inside the row. The started intent is then read
        // from the application, the context the adapter was built with.
        holder.itemView.findViewById(R.id.cl_item).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra(ShopActivity.SHOP_ID));
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        // The goods list is empty until the backend answers, so this waits for its first child.
        BackendServer.waitFor(() -> list(activity, R.id.rv_goods).getChildCount() > 0);
        return activity;
    }

    @Test
    public void aShopRowOpensTheShopWithItsGoodsAndPlusFillsTheCartUpToTheStock() throws Exception {
        ShopActivity activity = openFromShopRow();
        assertEquals("Pizzeria Da Luigi", ((TextView) activity.findViewById(R.id.tv_shop_title)).getText().toString());
        // The first category shows two goods, Margherita first.
        assertEquals(2, list(activity, R.id.rv_goods).getChildCount());
        assertEquals("Margherita", text(list(activity, R.id.rv_goods).getChildAt(0), R.id.tvName));

        // Diavola has 2 in stock: the third + is refused.
        for (int i = 0; i < 3; i++) {
            goodsRow(activity, "Diavola").findViewById(R.id.tvAdd).performClick();
        }
        // The refusal shows as a toast, while the count stays at the stock of 2.
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // The cart bar is polled rather than read at once, since it updates later than the click.
        BackendServer.waitFor(() -> "2".equals(text(activity.getWindow().getDecorView(), R.id.tv_cart_count)));
        assertEquals("2", text(goodsRow(activity, "Diavola"), R.id.count));
        assertEquals("€17", text(activity.getWindow().getDecorView(), R.id.tv_cart_total));

        // One minus takes the count from 2 to 1.
        goodsRow(activity, "Diavola").findViewById(R.id.tvMinus).performClick();
        BackendServer.waitFor(() -> "1".equals(text(activity.getWindow().getDecorView(), R.id.tv_cart_count)));
    }

    @Test
    public void specGoodsOpenTheSpecDialogWhichAddsTheChosenSpec() throws Exception {
        ShopActivity activity = openFromShopRow();
        // Tapping the second category reloads the goods list, which is awaited through its first
        // row's name.
        list(activity, R.id.rv_type).getChildAt(1).performClick();
        BackendServer.waitFor(() -> "Calzone".equals(text(list(activity, R.id.rv_goods).getChildAt(0), R.id.tvName)));

        goodsRow(activity, "Calzone").findViewById(R.id.tvAdd).performClick();
        // For Calzone, + opens a spec dialog instead of adding at once; the latest dialog is that
        // one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the specs are a single choice: tapping Grande moves the choice off Normale
        TagFlowLayout specs = dialog.findViewById(R.id.tfl_spec);
        specs.getChildAt(1).performClick();
        // Only index 1 is left selected, so the first spec's earlier choice was cleared.
        assertEquals(Collections.singleton(1), specs.getSelectedList());
        dialog.findViewById(R.id.tvAdd).performClick();

        List<Commodity> cart = SaveCommodityUtils.getCommodityList("1");
        assertEquals(1, cart.size());
        // The stored id has a second part after the colon; here it is non-zero after a spec
        // choice, while plain goods use 0, as the order-again test shows with "102:0".
        assertEquals("103:32", cart.get(0).getProduct_id());
        assertEquals(1, cart.get(0).getCount());
        BackendServer.waitFor(() -> "1".equals(text(activity.getWindow().getDecorView(), R.id.tv_cart_count)));
        // The goods row shows the same count as the cart bar.
        assertEquals("1", text(goodsRow(activity, "Calzone"), R.id.count));
    }

    @Test
    public void addingTheDefaultAttributesCountsTheOneCartRow() throws Exception {
        ShopActivity activity = openFromShopRow();
        Dialog dialog = openCalzoneDialog(activity);
        // Two adds with the default attributes must raise one stored row to 2 rather than store
        // two rows.
        tapAdd(dialog);
        tapAdd(dialog);

        assertEquals("2", text(dialog.getWindow().getDecorView(), R.id.tv_comm_count));
        // One stored row, while the dialog counter reads 2.
        assertEquals(1, SaveCommodityUtils.getCommodityList("1").size());
    }

    @Test
    public void specGoodsWithoutAttributesOpenTheSpecDialog() throws Exception {
        // Closes the default server and starts one whose seed data is rewritten before use.
        server.close();
        // replaceFirst matches from the first "attrs": [ greedily to the last ]}] on that line and
        // puts null in its place, so the goods lose their attribute groups.
        server = new BackendServer(seed -> seed.replaceFirst("\"attrs\": \\[.*\\]\\}\\]", "\"attrs\": null"));
        server.use();
        ShopActivity activity = openFromShopRow();
        Dialog dialog = openCalzoneDialog(activity);
        tapAdd(dialog);

        // With no attributes the attribute block is hidden, yet add still stores one item.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_attr).getVisibility());
        assertEquals("1", text(dialog.getWindow().getDecorView(), R.id.tv_comm_count));
    }

    /**
     * Shared path for the two attribute tests: switches to the second category, taps + on Calzone
     * and returns the dialog that opens.
     */
    private static Dialog openCalzoneDialog(ShopActivity activity) throws Exception {
        list(activity, R.id.rv_type).getChildAt(1).performClick();
        BackendServer.waitFor(() -> "Calzone".equals(text(list(activity, R.id.rv_goods).getChildAt(0), R.id.tvName)));
        goodsRow(activity, "Calzone").findViewById(R.id.tvAdd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // laid out as on screen, which binds the attribute rows and their default choices
        RecyclerView attrs = dialog.findViewById(R.id.rv_attr);
        attrs.measure(0, 0);
        attrs.layout(0, 0, 1000, 1000);
        return dialog;
    }

    private static void tapAdd(Dialog dialog) {
        dialog.findViewById(R.id.tvAdd).performClick();
        // ButterKnife takes one tap per frame
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void orderAgainPutsThePreviousOrdersGoodsInTheCart() throws Exception {
        // Two earlier order lines, product 101 twice and 102 once, so the cart count must reach 3.
        ArrayList<ProductModle> products = new ArrayList<>();
        products.add(product("101", "2"));
        products.add(product("102", "1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class)
                .putExtra(ShopActivity.SHOP_ID, "1").putExtra(ShopActivity.ORDER_AGAIN, products);
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        // The cart is filled after the goods load, so the count is polled.
        BackendServer.waitFor(() -> "3".equals(text(activity.getWindow().getDecorView(), R.id.tv_cart_count)));
        assertEquals("2", text(goodsRow(activity, "Margherita"), R.id.count));
        // Product 102 is stored under "102:0" with a count of 1.
        assertEquals(1, SaveCommodityUtils.getGoodsNum("1", "102:0"));
    }

    /**
     * Fills only product_id and number, the two fields the order-again extra carries here.
     */
    private static ProductModle product(String id, String number) {
        ProductModle product = new ProductModle();
        product.product_id = id;
        product.number = number;
        return product;
    }
}
