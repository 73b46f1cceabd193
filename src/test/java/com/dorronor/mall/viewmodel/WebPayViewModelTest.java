/*
 * Runs a web page's payment call end to end against a local backend process started for each test
 * with a fresh copy of its seed. The test calls appNativePayByCode on the JHAPP bridge object,
 * waits until the PaymentDialog has filled its list of methods, and then either pays from the
 * balance or picks a saved card through SelectCreditCardActivity before paying. The card chosen
 * there is kept in a static field on WebPayViewModel's companion, so open() resets it before each
 * activity is built.
 */
package com.dorronor.mall.viewmodel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branora.waimai.R;
import com.dorronor.common.utils.Api;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.mall.web.BasicJSInterface;
import com.dorronor.testsupport.BackendServer;
import com.dorronor.waimai.activity.CheckoutActionActivity;
import com.dorronor.waimai.activity.SelectCreditCardActivity;
import com.dorronor.waimai.dialog.PaymentDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page's payment (JHAPP.appNativePayByCode) through the payment dialog, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebPayViewModelTest {
    private BackendServer server;
    private WebActivity activity;
    private WebView webView;
    private BasicJSInterface jhapp;

    /**
     * The seed edit replaces the first empty "cards" array with one card whose id is 501 and whose
     * expiry is month 12, year 2030; the card-picker test expects exactly that one row.
     */
    @Before
    public void open() throws Exception {
        // Anna (balance 50.00) has one saved card
        server = new BackendServer(seed -> seed.replaceFirst("\"cards\": \\[\\]",
                "\"cards\": [{\"card_id\": \"501\", \"card_name\": \"Visa **** 4242\", \"exp_month\": \"12\", \"exp_year\": \"2030\", \"token\": \"tok_501\"}]"));
        // use() sets Api.BASE_URL and the next line sets ROUTE_URL, so both the app's requests and
        // the page's address go to this server.
        server.use();
        Api.ROUTE_URL = server.url;
        Api.TOKEN = "tok-anna-0001";
        // Without this reset, a card id picked in an earlier test would still be set when the
        // dialog pays.
        WebPayViewModel.Companion.setCredit_cardId(null);
        activity = Robolectric.buildActivity(WebActivity.class,
                WebActivity.buildIntent(RuntimeEnvironment.getApplication(), server.url + "h5/hongbao")).setup().get();
        webView = activity.findViewById(R.id.wvWeb);
        jhapp = (BasicJSInterface) shadowOf(webView).getJavascriptInterface("JHAPP");
    }

    @After
    public void stopServer() {
        // Each test gets its own backend process and seed copy, so a payment made in one cannot
        // change what the next one sees.
        server.close();
    }

    private PaymentDialog payByCode(String json) throws Exception {
        jhapp.appNativePayByCode(json);
        // Waits for two things: a PaymentDialog as the latest dialog, and at least one child in
        // its rg_payment group, because the method buttons can arrive after the dialog itself.
        BackendServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentDialog
                && ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rg_payment)).getChildCount() > 0);
        return (PaymentDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void paysARedPacketPackageFromTheBalanceAndLoadsTheReturnUrl() throws Exception {
        // Success is detected by the WebView loading exactly this return address.
        String back = server.url + "h5/hongbao/done";
        PaymentDialog dialog = payByCode("{\"from\":\"hbPackage\",\"package_id\":\"1\",\"amount\":\"9.90\",\"params\":\"{}\","
                + "\"rebackurl\":\"" + back + "\"}");
        // The amount "9.90" is expected with a euro sign, and the balance checkbox label is
        // expected to contain the seeded balance of 50.00.
        assertEquals("€9.90", ((TextView) dialog.findViewById(R.id.tv_payment_amount)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.cb_use_balance)).getText().toString().contains("€50.00"));
        dialog.findViewById(R.id.bt_pay).performClick();
        BackendServer.waitFor(() -> back.equals(shadowOf(webView).getLastLoadedUrl()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSavedCardChosenForThePageIsSentAndTheRefusalShown() throws Exception {
        // params is a JSON string nested inside the JSON, hence the doubly escaped quotes; api
        // names the endpoint this order is paid through.
        PaymentDialog dialog = payByCode("{\"from\":\"order\",\"api\":\"client/payment/order\",\"amount\":\"69.00\","
                + "\"params\":\"{\\\"order_id\\\":\\\"9007\\\"}\",\"rebackurl\":\"" + server.url + "h5/mall/order\"}");
        // 69.00 is more than the balance: pay by card, with a saved card
        ((android.widget.CheckBox) dialog.findViewById(R.id.cb_use_balance)).setChecked(false);
        // The payment method buttons are told apart by their tags; the loop checks the one tagged
        // "stripe".
        RadioGroup methods = dialog.findViewById(R.id.rg_payment);
        for (int i = 0; i < methods.getChildCount(); i++) {
            if ("stripe".equals(methods.getChildAt(i).getTag())) {
                ((RadioButton) methods.getChildAt(i)).setChecked(true);
            }
        }
        TextView selectCard = dialog.findViewById(R.id.tv_select_card);
        // With that method chosen, the card-picker text is expected to be visible, and clicking it
        // starts SelectCreditCardActivity for a result.
        assertEquals(View.VISIBLE, selectCard.getVisibility());
        selectCard.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectCreditCardActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The picker is built from the very intent the dialog started, so it gets the same extras;
        // its list fills from the backend, hence the wait for exactly one row.
        SelectCreditCardActivity cards = Robolectric.buildActivity(SelectCreditCardActivity.class, pick.intent).setup().get();
        RecyclerView list = cards.findViewById(R.id.rv_credit_card);
        BackendServer.waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Visa **** 4242", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The expiry is shown as month/year, built from exp_month "12" and exp_year "2030".
        assertEquals("12/2030", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        // "update" opens the Checkout.com card form, which can't save a card here
        row.findViewById(R.id.tv_update).performClick();
        ShadowActivity.IntentForResult form = shadowOf(cards).getNextStartedActivityForResult();
        // The row's update link starts CheckoutActionActivity with type BIND_CARD; here it only
        // shows a toast and stays open, so the card stays as seeded.
        assertEquals(CheckoutActionActivity.BIND_CARD, form.intent.getStringExtra("type"));
        CheckoutActionActivity bind = Robolectric.buildActivity(CheckoutActionActivity.class, form.intent).setup().get();
        BackendServer.waitFor(() -> ShadowToast.showedToast("Checkout.com is not available: not paid"));
        assertFalse(bind.isFinishing());

        row.findViewById(R.id.ll_credit).performClick();
        // Clicking the row itself sets RESULT_OK with card_id "501" on the picker; handing that
        // result to the web activity is what stores it in the companion's card id.
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
        Intent picked = shadowOf(cards).getResultIntent();
        assertEquals("501", picked.getStringExtra("card_id"));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertEquals("501", WebPayViewModel.Companion.getCredit_cardId());

        // Paying now uses the chosen card; the backend refuses, the expected refusal toast
        // appears, and the WebView stays on the page it opened with instead of the return URL.
        dialog.findViewById(R.id.bt_pay).performClick();
        BackendServer.waitFor(() -> "该支付方式不可用，未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(server.url + "h5/hongbao", shadowOf(webView).getLastLoadedUrl());
    }
}
