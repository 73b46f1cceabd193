/*
 * Runs MainActivity under Robolectric and checks the home tab it shows. The class server's seed is
 * rewritten to one shop per page so that paging shows in the list. startApp selects a server,
 * stores the privacy flag in Hawk and builds the activity. waitForHome then polls until the
 * NewHomeFragment has a view and its module container has children, and keeps that view in root,
 * which every helper reads from. Tests poll with waitUntil because the page is built from server
 * answers. Tests that need another seed start their own server in try-with-resources so it closes
 * when they end.
 */
package com.dorronor.waimai.home.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.Api;
import com.dorronor.mall.adapter.CommonRecyclerAdapter;
import com.dorronor.mall.adapter.HpShopListAdapter;
import com.dorronor.mall.adapter.RvNearbyAdapter;
import com.dorronor.mall.model.GoodsBean;
import com.dorronor.mall.model.ShopListBean;
import com.dorronor.testsupport.BackendServer;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.dorronor.testsupport.BackendServer.waitUntil;
import static com.dorronor.testsupport.Gestures.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab inside the main screen, against the backend stand-in and its seed's home modules. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeFragmentTest {
    /**
     * Started once for the class with page_size 1; tests that need a different seed create a local
     * server instead.
     */
    private static BackendServer server;
    /**
     * Kept so that the barrage-timer test can drive the activity through its lifecycle; activity,
     * home and root are refreshed by each start.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private NewHomeFragment home;
    private View root;

    @BeforeClass
    public static void startServer() throws Exception {
        // One shop a page, so paging the shop list is visible.
        server = new BackendServer(seed -> seed.replace("\"page_size\": 10", "\"page_size\": 1"));
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void noPrivacyDialog() {
        // Each test starts with an empty token, and the one test that needs a session sets its own
        // token before it calls openHome.
        Api.TOKEN = "";
    }

    private void openHome(boolean privacyShown) throws Exception {
        startApp(server, privacyShown);
        waitForHome();
    }

    /** Starts the main screen; home is added once the tab bar has loaded. */
    private void startApp(BackendServer backend, boolean privacyShown) {
        backend.use();
        // Stored before the activity is built so that the home reads the flag on start; the
        // barrage test passes false and then expects the agreement dialog.
        Hawk.put("isshow_user_protocol", privacyShown);
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        activity = controller.get();
    }

    private void waitForHome() throws Exception {
        // The assignment inside the condition stores the fragment in home as soon as it is found;
        // the view check matters because the fragment can be added before its view exists.
        waitUntil(() -> (home = home()) != null && home.getView() != null);
        root = home.getView();
        // Modules are added as children of llModule only after they arrive, so an empty container
        // means the page is not built yet.
        waitUntil(() -> modules().getChildCount() > 0);
    }

    private NewHomeFragment home() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewHomeFragment) return (NewHomeFragment) fragment;
        }
        return null;
    }

    private LinearLayout modules() {
        return root.findViewById(R.id.llModule);
    }

    /**
     * Walks the tree depth-first in child order and returns the text of every TextView, which is
     * why later checks can use contains.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static Intent next() {
        // Takes the next intent started through the application and returns null once none are
        // left, which the drain loops depend on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private RecyclerView shops() {
        return root.findViewById(R.id.rvShops);
    }

    private String shopTitle(int position) {
        RecyclerView list = shops();
        // Measures and lays out the list at a fixed 1080 by 1920 so that view holders exist
        // without a real window; the method returns null while the row is not bound, and waitUntil
        // callers read that as not yet.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void buildsThePageFromTheServersModulesAndLiftsThePlaceholder() throws Exception {
        openHome(true);
        // The placeholder over the activity is hidden once the home has loaded.
        waitUntil(() -> activity.findViewById(R.id.fl_placeholder).getVisibility() == View.GONE);

        // header (search bar, address), then one view per module that adds one, in the seed's order:
        // banner, keyword, cate, gonggao, waimai_shop, waimai_product, tuijian, newstuijian, qiang,
        // pintuan, cut, activity, lifetuijian, shop
        assertEquals(14, modules().getChildCount());
        List<String> header = texts(root.findViewById(R.id.toolBarLayout));
        assertTrue(header.contains("搜索商家或商品"));
        assertTrue(header.contains("点击定位"));
        List<String> page = texts(modules());
        assertTrue(page.containsAll(List.of("Pizza", "Sushi", "Caffè", "配送范围已扩大至米兰全城")));
        // Loading the page also sets the global currency mark from the server's data.
        assertEquals("€", Api.CURRENCY_MARK);
        // "cut" shows the seed's bargain goods
        assertEquals(View.VISIBLE, modules().getChildAt(10).getVisibility());
        // Children 9 and 10 are pintuan and cut in the order listed above, and both must be shown.
        assertEquals(View.VISIBLE, modules().getChildAt(9).getVisibility());
        // Child 4 is the waimai_shop module, a list that the seed fills with two shops.
        RecyclerView recommendShops = (RecyclerView) modules().getChildAt(4);
        assertEquals(2, recommendShops.getAdapter().getItemCount());

        // pull to refresh builds the page again
        View firstBanner = modules().getChildAt(0);
        ((SmartRefreshLayout) root.findViewById(R.id.srlMain)).autoRefresh();
        // Keeping the old first child and requiring a different object proves the modules were
        // rebuilt, and the count of 14 proves that none were appended twice.
        waitUntil(() -> modules().getChildCount() == 14 && modules().getChildAt(0) != firstBanner);
    }

    @Test
    public void shopListSortsAndPagesThroughTheServer() throws Exception {
        openHome(true);
        // The adapter type shows which shop list was built for the seed's shop module; the other
        // tests expect HpShopListAdapter or a goods panel instead.
        waitUntil(() -> shops() != null && shops().getAdapter() instanceof RvNearbyAdapter);
        // With page_size 1 the first page holds a single shop.
        assertEquals(1, shops().getAdapter().getItemCount());
        String first = shopTitle(0);
        assertNotNull(first);

        sortByScore();
        // After sorting by score, the seed's first row becomes the shop named here.
        waitUntil(() -> "Caffè Brera".equals(shopTitle(0)));

        // pulling the list up loads the next page and appends it
        pullUp((SmartRefreshLayout) shops().getParent());
        waitUntil(() -> shops().getAdapter().getItemCount() == 2);
        // The second page is appended after the sorted first row, so position 0 stays the same.
        assertEquals("Caffè Brera", shopTitle(0));
    }

    /** Sorts the shop list by score through the sort popup. */
    private void sortByScore() throws Exception {
        // Clicks the sort bar and idles so that the popup is drawn, then searches the whole decor
        // view for the score row, because the popup is not under root.
        root.findViewById(R.id.llSort).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View popupRow = findText(activity.getWindow().getDecorView(), "评分最高");
        assertNotNull(popupRow);
        popupRow.performClick();
        // The sort label changing to the chosen entry marks the choice as applied.
        waitUntil(() -> "评分最高".equals(((TextView) root.findViewById(R.id.tvSort)).getText().toString()));
    }

    @Test
    public void aSortAfterAFailedLoadMoreReplacesTheList() throws Exception {
        openHome(true);
        waitUntil(() -> shopTitle(0) != null);
        // No server accepts connections on port 1 of the loopback address, so the load-more
        // request fails.
        Api.BASE_URL = "http://127.0.0.1:1/"; // nothing answers there
        pullUp((SmartRefreshLayout) shops().getParent());
        // A translation back at 0 marks the pulled list as settled after the failed load;
        // server.use() is called again before the sort.
        waitUntil(() -> shops().getTranslationY() == 0f);
        server.use();
        sortByScore();
        waitUntil(() -> "Caffè Brera".equals(shopTitle(0)));
        // A single item after the sort shows that the sort replaced the list instead of appending
        // to whatever the failed load left.
        assertEquals(1, shops().getAdapter().getItemCount());
    }

    @Test
    public void aFailedMallShopLoadMoreStopsAndARefreshThenStartsTheListAgain() throws Exception {
        // The second replace turns the seed's shop module from waimai to all, so the home builds
        // an HpShopListAdapter list instead.
        try (BackendServer mall = new BackendServer(seed -> seed.replace("\"page_size\": 10", "\"page_size\": 1")
                .replace("\"module\": \"shop\", \"from\": \"waimai\"", "\"module\": \"shop\", \"from\": \"all\""))) {
            startApp(mall, true);
            waitForHome();
            waitUntil(() -> shops() != null && shops().getAdapter() instanceof HpShopListAdapter && shops().getAdapter().getItemCount() == 1);
            SmartRefreshLayout list = (SmartRefreshLayout) shops().getParent();
            Api.BASE_URL = "http://127.0.0.1:1/";
            pullUp(list);
            waitUntil(() -> shops().getTranslationY() == 0f);
            mall.use();
            list.autoRefresh();
            waitUntil(() -> {
                // Pulling inside the poll repeats the gesture until one is taken after the refresh
                // finishes and a second page is appended.
                pullUp(list); // taken once the refresh is done
                return shops().getAdapter().getItemCount() >= 2;
            });
            List<ShopListBean.ItemsBean> items = ((HpShopListAdapter) shops().getAdapter()).getData();
            // The titles in order show that the list restarted from page one after the failed
            // load, followed by page two.
            assertEquals(List.of("Moda Milano", "Casa Bella"), List.of(items.get(0).title, items.get(1).title));
        }
    }

    private static View findText(View view, String text) {
        // contentEquals compares the string with the view's CharSequence text directly; the first
        // match found depth-first is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The items of a shown list dialog. */
    private static List<String> dialogItems() {
        List<String> items = new ArrayList<>();
        // Only AlertDialogs that are showing and have a list view count, and each adapter item is
        // turned into text with String.valueOf.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getListView() != null) {
                android.widget.ListAdapter adapter = ((AlertDialog) d).getListView().getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) items.add(String.valueOf(adapter.getItem(i)));
            }
        }
        return items;
    }

    @Test
    public void showsTheBarrageThePrivacyDialogAndTheRedPacketsOfALoggedInUser() throws Exception {
        // Set after the @Before method has cleared the token, so only this test runs with a
        // session.
        Api.TOKEN = "tok-anna-0001";
        openHome(false);
        // privacy agreement on first start
        waitUntil(() -> dialogItems().contains("隐私政策"));
        // Showing the agreement stores the flag as true.
        assertTrue(Hawk.get("isshow_user_protocol", false));
        // reading the privacy policy leaves the agreement on screen
        AlertDialog privacy = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && ((AlertDialog) d).getListView() != null && ((AlertDialog) d).getListView().getCount() == 2
                && "隐私政策".equals(((AlertDialog) d).getListView().getAdapter().getItem(1))).findFirst().get();
        // Empties the queue of started intents so that next() below returns the one opened by the
        // policy item.
        while (next() != null) {
            // drop what the start opened
        }
        // Position 1 is the policy entry the filter matched, and clicking it starts a page whose
        // url extra is Api.user_yinsi.
        privacy.getListView().performItemClick(null, 1, 1);
        assertEquals(Api.user_yinsi, next().getStringExtra("url"));
        assertTrue(privacy.isShowing());
        // the new-user red packets the server grants once
        waitUntil(() -> dialogItems().stream().anyMatch(item -> item.startsWith("€4") && item.contains("新人红包")));
        // the barrage shows a recent order of the seed
        TextView barrage = root.findViewById(R.id.tvBarrage);
        // The barrage text is polled because it is filled in after the server's orders arrive.
        waitUntil(() -> barrage.getText().toString().endsWith("下了单›"));
    }

    @Test
    public void withoutPermissionItOffersToAskOrSearchAndAPickedPlaceReloadsThePage() throws Exception {
        // Stored before the start so the home reads it when it checks location permission.
        Hawk.put("LOCATION_PERMISSION_DENIED", false);
        openHome(true);
        // The latest dialog is the location prompt, whose negative button opens the place search.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // "搜索位置" opens the place search for request 294
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.libraries.places.widget.AutocompleteActivity", search.getComponent().getClassName());

        // Delivers the result the way the search would, as request 294 with the picked place under
        // "places/selected_place"; the header then shows the place's name and Api.LON takes its
        // longitude of 9.1794.
        home.onActivityResult(294, Activity.RESULT_OK, new Intent().putExtra("places/selected_place", new TestPlace()));
        waitUntil(() -> texts(root.findViewById(R.id.toolBarLayout)).contains("Castello Sforzesco"));
        assertEquals(9.1794, Api.LON, 1e-6);
    }

    @Test
    public void aFailedFixShowsTheRetryPanel() throws Exception {
        openHome(true);
        // Calls the failure callback directly, and both the retry panel and the hidden placeholder
        // are checked at once without polling.
        home.onGMSLocationFailure(new RuntimeException("no fix"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.location_failed).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_placeholder).getVisibility());
    }

    @Test
    public void tapsOpenTheirTargets() throws Exception {
        openHome(true);
        waitUntil(() -> shopTitle(0) != null);
        // Empties the started intents so that each next() below returns the screen opened by the
        // tap just before it.
        while (next() != null) {
            // drop what the start opened
        }
        findText(modules(), "Sushi").performClick();
        Intent keyword = next();
        assertEquals("com.dorronor.waimai.activity.NewSearchActivity", keyword.getComponent().getClassName());
        assertEquals("Sushi", keyword.getStringExtra("keyword"));

        root.findViewById(R.id.rl_search_box).performClick();
        assertEquals("com.dorronor.waimai.activity.NewSearchActivity", next().getComponent().getClassName());

        // Row 0 has a holder because the wait above laid out the list through shopTitle.
        shops().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_item).performClick();
        Intent shop = next();
        assertEquals("com.dorronor.waimai.activity.ShopActivity", shop.getComponent().getClassName());

        findText(modules(), "配送范围已扩大至米兰全城").performClick();
        Intent notice = next();
        assertEquals("com.dorronor.mall.activity.WebActivity", notice.getComponent().getClassName());
        // The expected url is ROUTE_URL with any trailing slash removed, followed by the notice
        // path and the id 1.
        assertEquals(Api.ROUTE_URL.replaceAll("/$", "") + "/h5/notice/1", notice.getStringExtra("url"));

        root.findViewById(R.id.fb_shop_car).performClick();
        assertEquals("com.dorronor.waimai.activity.ShopCartActivity", next().getComponent().getClassName());
    }

    @Test
    public void goodsAddedInAShopCountInTheHomeCartBadge() throws Exception {
        openHome(true);
        TextView badge = root.findViewById(R.id.tv_commodity_count);
        // The badge reading 0 is awaited first, so that the later 1 can only come from the add
        // made in the shop.
        waitUntil(() -> shopTitle(0) != null && "0".equals(badge.getText().toString()));
        while (next() != null) {
            // drop what the start opened
        }
        shops().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_item).performClick();
        // Builds the shop screen from the intent that the row started, so the goods added there
        // are the ones the home badge should count.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, next()).setup().get();
        RecyclerView goods = shop.findViewById(R.id.rv_goods);
        waitUntil(() -> {
            // measure(0, 0) passes unspecified specs and the layout uses a fixed frame, so goods
            // rows are bound without a window.
            goods.measure(0, 0);
            goods.layout(0, 0, 1000, 2000);
            return goods.getChildCount() > 0;
        });
        goods.getChildAt(0).findViewById(R.id.tvAdd).performClick();
        waitUntil(() -> "1".equals(badge.getText().toString()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theGoodsPanelLoadsItsNextPagesAfterItsFirst() throws Exception {
        // the goods panel in place of the shop list, one mall goods a page
        try (BackendServer panel = new BackendServer(seed -> seed.replace("\"page_size\": 10", "\"page_size\": 1")
                .replace("{\"module\": \"shop\", \"from\": \"waimai\", \"youhui\": \"short\"}",
                        "{\"module\": \"product\", \"default\": \"one\", \"button\": \"show\", \"new\": {\"style\": \"show\", \"color\": \"color1\"}}"))) {
            startApp(panel, true);
            waitForHome();
            RecyclerView goods = root.findViewById(R.id.rvShopGoods);
            waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
            assertEquals(1, goods.getAdapter().getItemCount());
            pullUp((SmartRefreshLayout) goods.getParent());
            waitUntil(() -> goods.getAdapter().getItemCount() == 2);
            List<GoodsBean.ItemsBean> items = ((CommonRecyclerAdapter<GoodsBean.ItemsBean>) goods.getAdapter()).getData();
            // The product ids in order show the first page followed by the appended second page.
            assertEquals(List.of("1001", "1002"), List.of(items.get(0).product_id, items.get(1).product_id));
        }
    }

    @Test
    public void closingTheMainScreenStopsTheBarrageTimer() throws Exception {
        openHome(true);
        // mBarrageTimer is read by reflection, and the test waits until the timer has started
        // before closing the screen.
        CountDownTimer timer = ReflectionHelpers.getField(home, "mBarrageTimer");
        waitUntil(() -> shadowOf(timer).hasStarted());
        // Runs the activity through pause, stop and destroy, after which the timer must no longer
        // count as started.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(timer).hasStarted());
    }

    /** A place picked in the place search. */
    static class TestPlace extends Place {
        /**
         * Returns fixed values: the name is what the header must show, and the longitude of 9.1794
         * is what Api.LON must hold after the pick.
         */
        @Override public String getId() { return "p1"; }
        @Override public String getName() { return "Castello Sforzesco"; }
        @Override public String getAddress() { return "Piazza Castello, Milano"; }
        @Override public LatLng getLatLng() { return new LatLng(45.4705, 9.1794); }
    }
}
