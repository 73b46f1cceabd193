/*
 * Loads the card list on create and again whenever the card form returns RESULT_OK, handing the
 * parsed data to MyCreditCardAdapter and keeping the same list in cards. The adapter's two
 * callbacks split the flow: a card tap finishes with the chosen id, while the update action starts
 * the form for a result under REQUEST_BIND_CARD.
 */
package com.dorronor.waimai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.MyCreditCardAdapter;
import com.dorronor.waimai.model.CreditCardMode;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

/**
 * The user's saved credit cards (client/payment/cards). Tapping a card hands its id back as
 * "card_id"; "update" opens the Checkout.com card form (CheckoutActionActivity BIND_CARD) and
 * reloads the list once a card is saved.
 */
public class SelectCreditCardActivity extends AppCompatActivity {
    public static final String CARD_ID = "card_id";
    /**
     * The request code onActivityResult matches to know a reload is due; results under any other
     * code are ignored.
     */
    private static final int REQUEST_BIND_CARD = 21;

    private MyCreditCardAdapter adapter;
    private List<CreditCardMode.DataBean> cards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_credit_card);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(com.branora.waimai.R.string.选择信用卡));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView rvCreditCard = findViewById(R.id.rv_credit_card);
        rvCreditCard.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyCreditCardAdapter(this);
        adapter.setOnCreditCardListener(new MyCreditCardAdapter.OnCreditCardListener() {
            @Override
            public void onItemClicked(int position) {
                Intent data = new Intent();
                // Positions index into cards, the list last handed to the adapter, so the clicked
                // row and the id read here come from the same load.
                data.putExtra(CARD_ID, cards.get(position).getCard_id());
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onUpdateClicked(int position) {
                Intent intent = new Intent(SelectCreditCardActivity.this, CheckoutActionActivity.class);
                intent.putExtra("type", CheckoutActionActivity.BIND_CARD);
                startActivityForResult(intent, REQUEST_BIND_CARD);
            }
        });
        rvCreditCard.setAdapter(adapter);
        loadCards();
    }

    private void loadCards() {
        // The request is posted with an empty body; only onSuccess acts on the reply, as both
        // animate hooks are empty.
        HttpUtils.postUrl(this, "client/payment/cards", "", true, new OnRequestSuccessCallback() {
            @Override
            public void onBeforeAnimate() {

            }

            @Override
            public void onSuccess(String url, String json) {
                // A refused request answers an empty object as data, so the error is read first.
                JsonObject reply = new JsonParser().parse(json).getAsJsonObject();
                // An error code other than 0 shows the server message and keeps the previous list
                // on screen, e.g. a refused reload after binding leaves the old cards shown.
                if (reply.get("error").getAsInt() != 0) {
                    ToastUtil.show(reply.get("message").getAsString());
                    return;
                }
                // Gson binds the already parsed tree onto CreditCardMode, so the body text is
                // parsed only once.
                CreditCardMode creditCardMode = new Gson().fromJson(reply, CreditCardMode.class);
                cards = creditCardMode.getData();
                adapter.setDatas(cards);
            }

            @Override
            public void onErrorAnimate() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a saved card (RESULT_OK on the bind request) reloads; backing out of the form
        // leaves the list as it was.
        if (requestCode == REQUEST_BIND_CARD && resultCode == RESULT_OK) {
            loadCards();
        }
    }
}
