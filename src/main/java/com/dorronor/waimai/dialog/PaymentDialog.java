/*
 * The constructor parses the amount and shows it with the balance. It then asks loadPaymentItems
 * for the payment methods and adds one radio button per method, tagged with its pay code. This can
 * happen at once from the cache or later from the server reply. pay reads the balance box and the
 * checked button when the pay button is tapped. The static helpers are public, so other screens
 * can reuse the same method list and code mapping.
 */
package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.branora.waimai.R;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.model.PayConfigBean;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Chooses how to pay an amount: from the balance (when it covers the amount, alone; otherwise
 * together with a method), or by one of the methods of the payment config. The choice goes to
 * OnPaymentListener.onPayment as {"use_money": "1"|"0"} and the method's code ("money" for the
 * balance alone). The card method lets the user pick a saved card (goActivity("credit_card")).
 */
public class PaymentDialog extends Dialog {

    /**
     * onPayment is called by pay after the dialog is dismissed; goActivity is called by the card
     * link while the dialog stays open.
     */
    public interface OnPaymentListener {
        void onPayment(String paymentParam, String code);

        void goActivity(String flag);
    }

    public interface OnPaymentItemsListener {
        void onPaymentItems(List<PayConfigBean.DataBean.PaymentItemsBean> items);
    }

    private final double amount;
    private final double balance;
    private final OnPaymentListener listener;
    private final CheckBox cbUseBalance;
    private final RadioGroup rgPayment;
    private final TextView tvSelectCard;

    public PaymentDialog(Context context, String title, String amount, double balance, OnPaymentListener listener) {
        super(context);
        this.amount = Utils.parseDouble(amount);
        this.balance = balance;
        this.listener = listener;
        setContentView(R.layout.dialog_payment_layout);
        TextView tvTitle = findViewById(R.id.tv_payment_title);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        ((TextView) findViewById(R.id.tv_payment_amount)).setText(Api.CURRENCY_MARK + money(this.amount));
        cbUseBalance = findViewById(R.id.cb_use_balance);
        cbUseBalance.setText(context.getString(R.string.使用余额) + " (" + Api.CURRENCY_MARK + money(balance) + ")");
        // A zero or negative balance leaves the box unchecked and disabled, so pay never takes the
        // balance path.
        cbUseBalance.setEnabled(balance > 0);
        cbUseBalance.setChecked(balance > 0);
        rgPayment = findViewById(R.id.rg_payment);
        tvSelectCard = findViewById(R.id.tv_select_card);
        tvSelectCard.setOnClickListener(v -> listener.goActivity("credit_card"));
        // The card link is shown only while the checked button's tag is stripe. payCode leaves
        // stripe unchanged, while checkout becomes checkoutcard, which hides the link.
        rgPayment.setOnCheckedChangeListener((group, checkedId) -> {
            View checked = group.findViewById(checkedId);
            tvSelectCard.setVisibility(checked != null && "stripe".equals(checked.getTag()) ? View.VISIBLE : View.GONE);
        });
        findViewById(R.id.bt_pay).setOnClickListener(v -> pay());
        // If the request fails, no buttons are added, because the error callback does nothing; pay
        // then keeps asking for a method unless the balance covers the amount.
        loadPaymentItems(context, items -> {
            for (PayConfigBean.DataBean.PaymentItemsBean item : items) {
                // money entries are skipped because the balance is offered through the checkbox
                // instead.
                if ("money".equals(item.getPayment())) {
                    continue;
                }
                RadioButton radioButton = new RadioButton(context);
                // A generated id lets the RadioGroup track the check and lets
                // findViewById(checkedId) find the button.
                radioButton.setId(View.generateViewId());
                radioButton.setTag(payCode(item.getPayment()));
                String fee = item.getFee();
                // The fee suffix appears only when the parsed fee is above 0, and it shows the fee
                // string exactly as sent. Example: a fee of 1.5 adds the fee label, then the
                // currency mark and 1.5.
                radioButton.setText(item.getDesc() + (Utils.parseDouble(fee) > 0
                        ? "  " + context.getString(R.string.手续费) + " " + Api.CURRENCY_MARK + fee : ""));
                rgPayment.addView(radioButton);
            }
        });
    }

    /**
     * Example: amount 30, balance 50 and the box checked give code money and use_money 1, with no
     * method needed. Balance 10 with the box checked and a method picked gives that method's tag
     * and use_money 1. An unchecked box gives the tag and use_money 0.
     */
    private void pay() {
        boolean useBalance = cbUseBalance.isChecked();
        String code;
        if (useBalance && balance >= amount) {
            code = "money";
        } else {
            View checked = rgPayment.findViewById(rgPayment.getCheckedRadioButtonId());
            // When no method is chosen, a toast is shown and the dialog stays open.
            if (checked == null) {
                ToastUtil.show(getContext().getString(R.string.请选择支付方式));
                return;
            }
            code = (String) checked.getTag();
        }
        JSONObject paymentParam = new JSONObject();
        try {
            paymentParam.put("use_money", useBalance ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Closed before the listener runs, so the listener runs with the dialog already gone.
        dismiss();
        listener.onPayment(paymentParam.toString(), code);
    }

    private static String money(double value) {
        // Locale.US keeps a dot as the decimal separator on any device; 12.5 becomes 12.50.
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * The code a method of the payment config is paid with: its name, but "checkoutcard" for
     * Checkout.com.
     */
    public static String payCode(String payment) {
        // Examples: checkout gives checkoutcard, stripe stays stripe, and null stays null.
        return "checkout".equals(payment) ? "checkoutcard" : payment;
    }

    /**
     * The methods of client/app/payment_list: the reply MainActivity keeps in Hawk, else asked
     * for again (and kept).
     */
    public static void loadPaymentItems(Context context, OnPaymentItemsListener listener) {
        // The empty default means there is no cached reply.
        String json = Hawk.get(Api.KEY_PAYMENT_CONFIG, "");
        if (!TextUtils.isEmpty(json)) {
            listener.onPaymentItems(paymentItems(json));
            return;
        }
        HttpUtils.postUrl(context, "client/app/payment_list", "", false, new OnRequestSuccessCallback() {
            @Override
            public void onBeforeAnimate() {

            }

            @Override
            public void onSuccess(String url, String reply) {
                List<PayConfigBean.DataBean.PaymentItemsBean> items = paymentItems(reply);
                // Only a reply with items is cached, so an empty or unparseable reply is asked for
                // again next time; the listener is still called, possibly with an empty list.
                if (!items.isEmpty()) {
                    Hawk.put(Api.KEY_PAYMENT_CONFIG, reply);
                }
                listener.onPaymentItems(items);
            }

            @Override
            public void onErrorAnimate() {

            }
        });
    }

    /**
     * Never returns null: malformed JSON, or a missing data or items field, gives a new empty
     * list.
     */
    private static List<PayConfigBean.DataBean.PaymentItemsBean> paymentItems(String json) {
        try {
            PayConfigBean payConfigBean = new Gson().fromJson(json, PayConfigBean.class);
            if (payConfigBean != null && payConfigBean.getData() != null && payConfigBean.getData().getItems() != null) {
                return payConfigBean.getData().getItems();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
