/*
 * Shows the red packets passed in at construction as rv_item_redpacket rows, each with title,
 * amount, minimum-spend text and expiry date. The adapter keeps the caller's list itself rather
 * than a copy, so any change to that list needs the caller to notify the adapter. onBindViewHolder
 * formats each field straight from the entry at the bound position.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorronor.common.model.ShopHongBao;
import com.dorronor.common.utils.Api;
import com.dorronor.waimai.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RvRedPacketAdapter extends RecyclerView.Adapter<RvRedPacketAdapter.ViewHolder> {

    private Context mContext;
    private String mType;
    private List<ShopHongBao.ItemsEntity> mItems;

    public RvRedPacketAdapter(Context context, String type, List<ShopHongBao.ItemsEntity> items) {
        mContext = context;
        mType = type;
        mItems = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.rv_item_redpacket, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.tvType.setText(mItems.get(i).title);
        viewHolder.tvMoney.setText(mItems.get(i).amount);
        // The minimum amount fills the placeholder, and the currency mark and the suffix string
        // are appended after it.
        viewHolder.tvScale.setText(String.format(mContext.getString(R.string.满X), mItems.get(i).min_amount)
                + Api.CURRENCY_MARK + mContext.getString(R.string.可用));
        // A new formatter on each bind uses the default locale and time zone, so the shown day
        // depends on the device settings.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // dateline is epoch seconds held as a string and multiplied by 1000 for milliseconds, e.g.
        // "86400" becomes 86400000; the product is a long, so it cannot overflow an int, and a
        // non-numeric value throws NumberFormatException.
        String endDate = formatter.format(new Date(Long.parseLong(mItems.get(i).dateline) * 1000));
        viewHolder.tvDate.setText(mContext.getString(R.string.有效期至) + endDate);
    }

    @Override
    public int getItemCount() {
        // The count comes from the caller's list on every call.
        return mItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvMoney)
        TextView tvMoney;
        /**
         * These three ids come from com.branora.waimai.R while tvMoney uses this module's R. All four
         * must resolve to views inside rv_item_redpacket.
         */
        @BindView(com.branora.waimai.R.id.tvType)
        TextView tvType;
        @BindView(com.branora.waimai.R.id.tvScale)
        TextView tvScale;
        @BindView(com.branora.waimai.R.id.tvDate)
        TextView tvDate;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the four annotated fields from itemView here, before any bind uses
            // them.
            ButterKnife.bind(this, itemView);
        }
    }
}
