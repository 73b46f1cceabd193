/*
 * Shows one shop's title and details. It fetches them by posting the shop id, taken from the
 * ShopActivity.SHOP_ID intent extra and wrapped as JSON, to client/waimai/shop/detail. The reply's
 * detail object fills the two text views.
 */
package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.waimai.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop's information (opened with ShopActivity.SHOP_ID): name, phone, opening hours, address and
 * minimum order, from client/waimai/shop/detail.
 */
public class ShopDetailActivity extends AppCompatActivity {
    public static final String REFRESH_COMMODITY = "SHOP_DETAIL_REFRESH_COMMODITY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        TextView tvTitle = findViewById(R.id.tv_shop_title);
        TextView tvInfo = findViewById(R.id.tv_shop_info);
        String data;
        try {
            // JSONObject.put throws only for a null key or a non-finite number, so the checked
            // exception is rethrown unchecked here. A missing extra gives a null value, which put
            // drops, so the body becomes {}.
            data = new JSONObject().put("shop_id", getIntent().getStringExtra(ShopActivity.SHOP_ID)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        HttpUtils.postUrlWithBaseResponse(this, "client/waimai/shop/detail", data, true,
                new OnRequestSuccess<BaseResponse<ShopActivity.ShopData>>() {
                    @Override
                    public void onSuccess(String url, BaseResponse<ShopActivity.ShopData> response) {
                        // A successful reply is assumed to carry data and detail. The info text is
                        // four lines: phone, yy_time, address and the min_amount line with the
                        // currency mark.
                        ShopActivity.ShopInfo shop = response.data.detail;
                        tvTitle.setText(shop.title);
                        tvInfo.setText(shop.phone + "\n" + shop.yy_time + "\n" + shop.addr + "\n"
                                + getString(R.string.起送n, Api.CURRENCY_MARK + shop.min_amount));
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failed request only shows its message, and the title and info views
                        // keep the text they had before.
                        ToastUtil.show(e.getMessage());
                    }
                });
    }
}
