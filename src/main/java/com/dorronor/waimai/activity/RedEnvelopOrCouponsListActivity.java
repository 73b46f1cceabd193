/*
 * Shows either a list of red envelopes or a list of coupons passed in by the caller, and returns
 * the one the user taps as the activity result. The caller builds the intent with
 * buildRedEnvelopIntent or buildCouponsIntent. initView reads the extras, picks the adapter for
 * whichever list was sent and marks the preselected id. It then wires item clicks to
 * setResult(RESULT_OK) followed by finish.
 */
package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branora.waimai.R;
import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.waimai.adapter.CouponsAdapter;
import com.dorronor.waimai.adapter.RedEnvelopAdapter;
import com.dorronor.waimai.model.CouponsBean;
import com.dorronor.waimai.model.HongbaoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择红包和优惠券的列表页
 */
public class RedEnvelopOrCouponsListActivity extends BaseActivity {

    /**
     * Result extra keys: a tapped HongbaoBean comes back under redEnvelop, and a tapped
     * CouponsBean under coupons.
     */
    public static final String RESULT_PARAM_RED_ENVELOPE = "redEnvelop";
    public static final String RESULT_PARAM_COUPONS = "coupons";

    public static final int VIEW_MODE_SELECT = 18; // 选择
    public static final int VIEW_MODE_HISTORY = 19;

    private static final String INTENT_PARAM_VIEW_MODE = "viewMode";

    private static final String INTENT_PARAM_RED_ENVELOPES = "redEnvelops";
    private static final String INTENT_PARAM_RED_ENVELOPE_ID = "redEnvelopId";

    private static final String INTENT_PARAM_COUPONS = "coupons";
    private static final String INTENT_PARAM_COUPONS_ID = "couponsId";

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(com.dorronor.waimai.R.id.rv_list)
    RecyclerView rvList;

    /**
     * The list is copied into an ArrayList so it can be stored as a Serializable extra; a null
     * data list throws NullPointerException from the ArrayList constructor. The selected id is
     * handed to the adapter as is.
     */
    public static Intent buildRedEnvelopIntent(Context context, List<HongbaoBean> data, String slectedRedEnvelopId) {
        Intent intent = new Intent(context, RedEnvelopOrCouponsListActivity.class);
        intent.putExtra(INTENT_PARAM_RED_ENVELOPES, new ArrayList<>(data));
        intent.putExtra(INTENT_PARAM_RED_ENVELOPE_ID, slectedRedEnvelopId);
        return intent;
    }

    /**
     * Same as buildRedEnvelopIntent but with the coupon keys. Because no red-envelope list is put
     * in, initView takes its coupon branch for this intent.
     */
    public static Intent buildCouponsIntent(Context context, List<CouponsBean> data, String slectedCouponsId) {
        Intent intent = new Intent(context, RedEnvelopOrCouponsListActivity.class);
        intent.putExtra(INTENT_PARAM_COUPONS, new ArrayList<>(data));
        intent.putExtra(INTENT_PARAM_COUPONS_ID, slectedCouponsId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(com.dorronor.waimai.R.layout.activity_red_envelop_or_coupons_list);
        ButterKnife.bind(this);
        // Back finishes without calling setResult, so the caller receives RESULT_CANCELED and no
        // extra.
        backIv.setOnClickListener(v -> finish());
        Intent intent = getIntent();
        BaseRvAdapter adapter = null;
        // The mode depends only on whether a red-envelope list extra exists. Any other intent is
        // handled as a coupon list.
        if (intent.hasExtra(INTENT_PARAM_RED_ENVELOPES)) {
            String slectedRedEnvelopId = intent.getStringExtra(INTENT_PARAM_RED_ENVELOPE_ID);
            // Unchecked cast: the extra is the ArrayList written by buildRedEnvelopIntent.
            ArrayList<HongbaoBean> data = (ArrayList<HongbaoBean>) intent.getSerializableExtra(INTENT_PARAM_RED_ENVELOPES);
            adapter = new RedEnvelopAdapter(this, true); // 该页面，红包用于选择
            ((RedEnvelopAdapter) adapter).setSelectedRedEnvelopId(slectedRedEnvelopId);
            adapter.addData(data);
            ((RedEnvelopAdapter) adapter).setOnItemClickListener((view, redEnvelope) -> {
                Intent resultIntent = new Intent();
                resultIntent.putExtra(RESULT_PARAM_RED_ENVELOPE, redEnvelope);
                setResult(RESULT_OK, resultIntent);
                finish();
            });
            titleTv.setText(com.dorronor.waimai.R.string.使用红包);
        } else {
            String slectedCouponsId = intent.getStringExtra(INTENT_PARAM_COUPONS_ID);
            ArrayList<CouponsBean> data = (ArrayList<CouponsBean>) intent.getSerializableExtra(INTENT_PARAM_COUPONS);
            adapter = new CouponsAdapter(this, true);
            ((CouponsAdapter) adapter).setSelectedCouponsId(slectedCouponsId);
            adapter.addData(data);
            ((CouponsAdapter) adapter).setOnItemClickListener((view, coupon) -> {
                Intent resultIntent = new Intent();
                resultIntent.putExtra(RESULT_PARAM_COUPONS, coupon);
                setResult(RESULT_OK, resultIntent);
                finish();
            });
            titleTv.setText(com.dorronor.waimai.R.string.使用优惠券);
        }
        // One vertical list serves both modes. The adapter is set by both branches above, so it is
        // not null here.
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
    }

    /**
     * All setup happens in initView from the intent, so there is nothing to load here.
     */
    @Override
    protected void initData() {

    }
}
