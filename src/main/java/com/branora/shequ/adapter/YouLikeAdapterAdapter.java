/*
 * Binds each Items entry to a row layout, setting only its title text and showing a toast when the
 * row container is tapped. Row views are looked up on every bind and kept in shared fields, so
 * those fields reflect only the last bound row.
 */
package com.branora.shequ.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branora.common.utils.ToastUtil;
import com.branora.common.widget.RecycleViewBaseAdapter;
import com.branora.common.widget.SuperViewHolder;
import com.branora.waimai.R;
import com.branora.waimai.model.Items;

public class YouLikeAdapterAdapter extends RecycleViewBaseAdapter implements View.OnClickListener {
    private LinearLayout llComm;
    private TextView tvCommTitle;
    private ImageView ivCommPic;
    private TextView tvCommPices;
    private TextView tvShopName;

    public YouLikeAdapterAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_you_like_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Position indexes mDataList directly, so it must lie within the list's bounds.
        Items items = mDataList.get(position);
        llComm = (LinearLayout) holder.getView(R.id.ll_comm);
        tvCommTitle = (TextView) holder.getView(R.id.tv_comm_title);
        ivCommPic = (ImageView) holder.getView(R.id.iv_comm_pic);
        tvCommPices = (TextView) holder.getView(R.id.tv_comm_pices);
        tvShopName = (TextView) holder.getView(R.id.tv_shop_name);

        // The adapter itself is every row's listener, so onClick cannot tell which item was
        // tapped.
        llComm.setOnClickListener(this);

        tvCommTitle.setText(items.title);
    }

    @Override
    public void onClick(View v) {
        // Only the row container id is handled; any other view id does nothing.
        switch (v.getId()) {
            case R.id.ll_comm:
                ToastUtil.show("进入商品详情");
                break;
        }
    }

}
