/*
 * Opens the "mine" tab of MainActivity with a chosen token and checks what it shows and opens.
 * openMine selects the shared server, sets Api.TOKEN, waits for the bottom bar's four children,
 * clicks the fourth and waits for a visible NewMineFragment with a view. It then empties the
 * intents started so far. Tests read texts from root and use tap, which clicks, idles the looper
 * and returns the class name of the next started activity. They cover a logged-in session, a
 * logged-out one and a token the server no longer knows.
 */
package com.dorronor.waimai.mine.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.Api;
import com.dorronor.testsupport.BackendServer;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.activity.WebViewActivity;
import com.dorronor.waimai.home.widget.AppBottomBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import static com.dorronor.testsupport.BackendServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "mine" tab, opened from the main screen's bar, against the backend stand-in (seed user Anna). */
@RunWith(RobolectricTestRunner.class)
public class NewMineFragmentTest {
    /**
     * The seed user Anna's token; the other sessions used are the empty token and one the server
     * does not know.
     */
    private static final String TOKEN = "tok-anna-0001";
    private static BackendServer server;
    private View root;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** Starts the app with the given session and opens the "mine" tab. */
    private void openMine(String token) throws Exception {
        server.use();
        Api.TOKEN = token;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainActivity activity = controller.get();
        AppBottomBar bar = activity.findViewById(R.id.appbar_bottom);
        // The bar is filled after start, so it is polled until it has four children, of which
        // index 3 is the tab clicked.
        waitUntil(() -> bar.getChildCount() == 4);
        bar.getChildAt(3).performClick();
        waitUntil(() -> mine(activity) != null && mine(activity).getView() != null);
        root = mine(activity).getView();
        // Emptying the queue here makes every later next() return an intent caused by the test
        // itself.
        while (next() != null) {
            // drop what the start opened
        }
    }

    private static Fragment mine(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Instances that are not added or are hidden are skipped, so only the tab on screen is
            // returned.
            if (fragment instanceof NewMineFragment && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    private static Intent next() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        return app.getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View row(int listId, int position) throws InterruptedException {
        RecyclerView list = root.findViewById(listId);
        // Waits for the row to be bound, since a row that is not laid out yet has no holder.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets click handlers that post work start their activity; if no activity was
        // started, next() returns null and this line throws, failing the test.
        return next().getComponent().getClassName();
    }

    @Test
    public void loggedInShowsTheMembersProfile() throws Exception {
        openMine(TOKEN);
        waitUntil(() -> "Anna".equals(text(R.id.tvName)));

        assertEquals("3331234567", text(R.id.tvPhone));
        assertEquals("50.00", text(R.id.tvBalance));
        // Anna's unused red packets: one in the seed, more if the home page handed out its own.
        assertTrue(Integer.parseInt(text(R.id.tvRedPacket)) >= 1);
        assertEquals("0", text(R.id.tvCoupons));
        assertEquals("10", text(R.id.tvGold));
        assertEquals("120", text(R.id.tvJiFen));
        // The integral label is filled later than the other fields, so it is polled.
        waitUntil(() -> "积分120>".equals(text(R.id.tvIntegral)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvIntegral).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.vNewMessage).getVisibility());
    }

    @Test
    public void loggedOutShowsPlaceholdersAndEveryProtectedTapOpensLogin() throws Exception {
        // The empty token is the logged-out session.
        openMine("");
        String login = "com.dorronor.common.activity.Login2Activity";

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_now_login), text(R.id.tvName));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_login_vip), text(R.id.tvPhone));
        assertEquals("0", text(R.id.tvBalance));
        assertEquals("0", text(R.id.tvRedPacket));
        assertEquals("0", text(R.id.tvCoupons));
        assertEquals(View.GONE, root.findViewById(R.id.vNewMessage).getVisibility());
        // Every protected control must open the login screen, and because tap consumes one intent
        // per click, each check sees only its own.
        for (int id : new int[]{R.id.clLogin, R.id.ivSettings, R.id.flNotification, R.id.llBalance, R.id.llCoupons,
                R.id.llRedPacket, R.id.llSignIn, R.id.tvGold, R.id.tvIntegral}) {
            assertEquals(login, tap(root.findViewById(id)));
        }
        // The second row of the first function list also requires login.
        assertEquals(login, tap(row(R.id.rvFunction1, 1)));
    }

    @Test
    public void showsTheFunctionRowsAndOpensTheirScreens() throws Exception {
        // Set before openMine so that the service row has the unread count when it is bound.
        Api.unReadMsgSize = 3;
        openMine(TOKEN);
        LinearLayout icons = root.findViewById(R.id.llFunctions);
        // The function icons arrive after start, so the test waits for all four.
        waitUntil(() -> icons.getChildCount() == 4);

        assertEquals("我的砍价", ((TextView) icons.getChildAt(0).findViewById(R.id.tvLabel)).getText().toString());
        assertEquals("com.dorronor.mall.activity.MyBargainActivity", tap(icons.getChildAt(0)));
        assertEquals("com.dorronor.mall.activity.MyPintuanActivity", tap(icons.getChildAt(1)));
        assertEquals("com.dorronor.mall.activity.MyQianggouActivity", tap(icons.getChildAt(2)));
        assertEquals("com.dorronor.mall.activity.WebActivity", tap(icons.getChildAt(3)));

        // The first function list has two rows.
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.rvFunction1)).getAdapter().getItemCount());
        assertEquals("com.dorronor.waimai.activity.SelectCreditCardActivity", tap(row(R.id.rvFunction1, 0)));
        assertEquals("com.dorronor.mall.activity.WebActivity", tap(row(R.id.rvFunction1, 1)));

        View service = row(R.id.rvFunction2, 0);
        assertEquals("在线客服", ((TextView) service.findViewById(com.branora.waimai.R.id.tvTitle)).getText().toString());
        TextView unread = service.findViewById(R.id.tvMsgCount);
        assertEquals(View.VISIBLE, unread.getVisibility());
        // The badge shows the unread count set before start.
        assertEquals("3", unread.getText().toString());
        // The service row opens the customer-service chat (the chat stand-in hands over to a browser).
        service.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = next();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The chat opens as a VIEW intent that carries a web address.
        assertEquals("https://www.meiqia.com/", chat.getDataString());
    }

    @Test
    public void headerTapsOpenTheirPagesWithTheirData() throws Exception {
        openMine(TOKEN);
        waitUntil(() -> "Anna".equals(text(R.id.tvName)));
        // Waiting for the sign-in control to appear ensures the profile has loaded before the
        // taps.
        waitUntil(() -> root.findViewById(R.id.llSignIn).getVisibility() == View.VISIBLE);

        assertEquals("com.dorronor.shequ.activity.PersonalActivity", tap(root.findViewById(R.id.clLogin)));
        assertEquals("com.dorronor.shequ.activity.PersonalActivity", tap(root.findViewById(R.id.ivSettings)));
        assertEquals("com.dorronor.waimai.activity.MessageActivity", tap(root.findViewById(R.id.flNotification)));

        root.findViewById(R.id.llBalance).performClick();
        Intent balance = next();
        assertEquals("com.dorronor.waimai.activity.WaimaiBalanceActivity", balance.getComponent().getClassName());
        // Anna's profile gives allow_tixian "1"; the expired-token test expects no extra at all.
        assertEquals("1", balance.getStringExtra("allow_tixian"));

        int[] pages = {R.id.llCoupons, R.id.llRedPacket, R.id.llSignIn, R.id.tvGold, R.id.tvIntegral, R.id.llJiFen};
        String[] urls = {"/h5/member/coupon", "/h5/member/hongbao", "/h5/member/signin", "/h5/member/gold",
                "/h5/member/jifen", "/h5/member/jifen"};
        Intent page = null;
        // Clicks each control in pages order and checks the url at the same index, with tvIntegral
        // and llJiFen both leading to the jifen page; page keeps the last intent for the web
        // screen below.
        for (int i = 0; i < pages.length; i++) {
            root.findViewById(pages[i]).performClick();
            page = next();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra(WebViewActivity.URL));
        }
        // No activity beyond the ones checked was started.
        assertNull(next());

        // The page screen loads its link from the web base.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // The WebView is the first child of the content view, and its last loaded url must be
        // ROUTE_URL with trailing slashes removed, followed by the path.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Api.ROUTE_URL.replaceAll("/+$", "") + "/h5/member/jifen", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRowBoundWhereTheServiceRowWasShowsNoUnreadBadge() throws Exception {
        Api.unReadMsgSize = 3;
        openMine(TOKEN);
        // Waits until row 1 is bound so that the adapter holds both rows.
        row(R.id.rvFunction2, 1);
        RecyclerView list = root.findViewById(R.id.rvFunction2);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Binds one holder by hand to imitate recycling: at position 0 it shows the badge, and
        // when rebound to position 1 the same view must hide the badge.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tvMsgCount).getVisibility());
        // the same view reused for the next row
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tvMsgCount).getVisibility());
    }

    @Test
    public void theBalanceOpensWhenTheProfileDidNotLoad() throws Exception {
        // a session the server no longer knows: the profile request fails
        openMine("tok-expired");
        // The function icons still load when the profile request fails, so their count marks the
        // page as ready.
        waitUntil(() -> ((LinearLayout) root.findViewById(R.id.llFunctions)).getChildCount() == 4);
        root.findViewById(R.id.llBalance).performClick();
        Intent balance = next();
        assertEquals("com.dorronor.waimai.activity.WaimaiBalanceActivity", balance.getComponent().getClassName());
        // Without a loaded profile, the balance screen is opened with no allow_tixian extra.
        assertNull(balance.getStringExtra("allow_tixian"));
    }
}
