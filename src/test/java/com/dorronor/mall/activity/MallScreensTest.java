/*
 * Runs the mall's list screens as real activities against a fresh BackendServer per test, seeded
 * with page_size 1. open() points the server in, builds the screen from an intent and runs
 * setup(); row() waits until a list has loaded a position and laid out its view; tap() clicks a
 * view and names the screen it started with the product id it carried. Each test checks what a
 * list shows and which detail screen a tap opens, and a tall screen qualifier gives the lists room
 * to lay out rows.
 */
package com.dorronor.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branora.waimai.R;
import com.dorronor.testsupport.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.dorronor.testsupport.Gestures.pullUp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The mall's list screens against the backend stand-in (a page holds one row): what each lists and what a tap opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MallScreensTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Every "page_size": 10 in the seed becomes 1, so the shop home needs a pull-up before its
        // second row exists.
        server = new BackendServer(seed -> seed.replace("\"page_size\": 10", "\"page_size\": 1"));
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * setClass lets callers pass intents built without a target, such as one taken from
     * getNextStartedActivity; server.use() runs before the activity is built.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        server.use();
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // A row appears only after the asynchronous load, and it has a view holder only once it is
        // scrolled into layout, hence the two waits around scrollToPosition.
        BackendServer.waitFor(() -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        BackendServer.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the view and answers the screen it opened, as "screen class:product id". */
    private static String tap(Activity screen, View view) {
        view.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // The short class name, e.g. ".activity.PintuanGoodsDetailsActivity", is cut after its
        // last dot, giving "PintuanGoodsDetailsActivity:1002".
        return opened.getComponent().getShortClassName().replaceAll(".*\\.", "") + ":" + opened.getStringExtra("product_id");
    }

    @Test
    public void eachActivityListShowsItsGoodsAndOpensTheirDetail() throws Exception {
        // Each entry is the list type extra, the expected first title and the expected tap result.
        String[][] lists = {{"rushToBuy", "Sciarpa di lana", "QiangGouGoodsDetailActivity:1001"},
                {"groupBuy", "Giacca leggera", "PintuanGoodsDetailsActivity:1002"},
                {"bargainList", "Lampada da tavolo", "BargainGoodsDetailsActivity:1102"}};
        for (String[] list : lists) {
            Activity screen = open(CommonActivityListActivity.class, new Intent().putExtra("type", list[0]));
            View first = row(screen.findViewById(R.id.rvList), 0);
            assertEquals(list[1], text(first, R.id.tvTitle));
            assertEquals(list[2], tap(screen, first));
        }
    }

    @Test
    public void theShopHomeAddsTheNextPageWhenPulledUp() throws Exception {
        Activity screen = open(MallShopHomeActivity.class, new Intent().putExtra("shopId", "10"));
        RecyclerView list = screen.findViewById(R.id.rvList);
        assertEquals("Sciarpa di lana", text(row(list, 0), R.id.tvTitle));
        // One page holds one row, so only one item exists before the pull-up.
        assertEquals(1, list.getAdapter().getItemCount());
        pullUp(screen.findViewById(R.id.srlList));
        View second = row(list, 1);
        assertEquals("Giacca leggera", text(second, R.id.tvTitle));
        assertEquals("PintuanGoodsDetailsActivity:1002", tap(screen, second));
    }

    @Test
    public void searchFindsTheShopsWhoseGoodsMatchAndTheirYellowPage() throws Exception {
        MallSearchActivity search = open(MallSearchActivity.class, MallSearchActivity.buildIntent(RuntimeEnvironment.getApplication()));
        ((EditText) search.findViewById(R.id.etKeyword)).setText("zzz");
        search.findViewById(R.id.tvSearch).performClick();
        BackendServer.waitFor(() -> search.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);

        ((EditText) search.findViewById(R.id.etKeyword)).setText("LANA");
        search.findViewById(R.id.tvSearch).performClick();
        View shop = row(search.findViewById(R.id.rvList), 0);
        assertEquals(View.GONE, search.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals("Moda Milano", text(shop, R.id.tvTitle));
        LinearLayout goods = shop.findViewById(R.id.llGoods);
        // Only the matching goods is listed under the shop.
        assertEquals(1, goods.getChildCount());
        assertEquals("Sciarpa di lana", text(goods.getChildAt(0), R.id.tvDesc));
        assertEquals("QiangGouGoodsDetailActivity:1001", tap(search, goods.getChildAt(0)));

        shop.performClick();
        // The intent started by the shop tap is rebuilt through open() so the yellow page also
        // loads from this server.
        YellowPageActivity page = open(YellowPageActivity.class, shadowOf(search).getNextStartedActivity());
        // The shop name arrives after loading, so the test waits for it before reading the lists.
        BackendServer.waitFor(() -> "Moda Milano".equals(text(page.getWindow().getDecorView(), R.id.tvShopName)));
        RecyclerView rushBuy = page.findViewById(R.id.rvRushBuy);
        assertEquals(1, rushBuy.getAdapter().getItemCount());
        assertEquals("仅剩12", text(row(rushBuy, 0), R.id.tvSurplus));
        // Position 1 of the recommended list, its second row, opens product 1002.
        assertEquals("QiangGouGoodsDetailActivity:1002", tap(page, row(page.findViewById(R.id.rvRecommend), 1)));
    }
}
