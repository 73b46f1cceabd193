/*
 * Filters the shared goods list on every edit of the keyword box into the found list the adapter
 * displays, and redraws when a REFRESH_GOODS event arrives so cart counts changed elsewhere show
 * up. The adapter holds the same found instance, so search refills it in place instead of
 * replacing it. The EventBus registration made at the end of onCreate is undone in onDestroy.
 */
package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.Api;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.MinatoAdapter;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Search in the open shop's goods (Api.GOOD_LIST, set by ShopActivity): the goods whose name holds the
 * typed word, with their cart counts and +/- (MinatoAdapter, goods without specs).
 */
public class InStoreSearchActivity extends AppCompatActivity {
    public static final String REFRESH_GOODS = "REFRESH_GOODS";

    private final ArrayList<Goods> found = new ArrayList<>();
    private MinatoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_store_search);
        RecyclerView rvSearch = findViewById(R.id.rv_search);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MinatoAdapter(this, found);
        rvSearch.setAdapter(adapter);
        EditText etKeyword = findViewById(R.id.et_keyword);
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so notifying the adapter here is allowed; only REFRESH_GOODS
     * messages are acted on and other messages on the bus are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (REFRESH_GOODS.equals(event.message)) {
            adapter.notifyDataSetChanged();
        }
    }

    private void search(String keyword) {
        // The list is cleared first, so an empty keyword or a null goods list leaves nothing
        // shown.
        found.clear();
        if (keyword.length() > 0 && Api.GOOD_LIST != null) {
            for (Goods goods : Api.GOOD_LIST) {
                // Goods with specs (is_spec "1") are left out, and matching ignores case: the
                // keyword "Tea" finds "Green tea".
                if (!"1".equals(goods.is_spec) && goods.name.toLowerCase().contains(keyword.toLowerCase())) {
                    found.add(goods);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
