package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.common.utils.Api;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.HongbaoBean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The member's red envelopes: amount, title, the order amount they need and their last day. In
 * select mode the current one is marked and a tap hands the tapped one to the listener.
 */
public class RedEnvelopAdapter extends BaseRvAdapter<HongbaoBean> {

    public interface OnItemClickListener {
        void onItemClick(View item, HongbaoBean data);
    }

    private final boolean select;
    private String selectedId;
    private OnItemClickListener onItemClickListener;

    public RedEnvelopAdapter(Context context, boolean select) {
        super(context);
        this.select = select;
    }

    public void setSlelcetdRedEnvelopId(String id) {
        selectedId = id;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getLayoutResourceId(int viewType) {
        return R.layout.rv_item_redpacket;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        HongbaoBean item = data.get(position);
        ((TextView) holder.getView(R.id.tvMoney)).setText(item.amount);
        ((TextView) holder.getView(R.id.tvType)).setText(item.title);
        ((TextView) holder.getView(R.id.tvScale)).setText(String.format(context.getString(R.string.满X), item.min_amount)
                + Api.CURRENCY_MARK + context.getString(R.string.可用));
        ((TextView) holder.getView(R.id.tvDate)).setText(context.getString(R.string.有效期至)
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(item.ltime) * 1000)));
        holder.getView(R.id.tvSelected).setVisibility(select && item.hongbao_id != null
                && item.hongbao_id.equals(selectedId) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (select && onItemClickListener != null) {
                onItemClickListener.onItemClick(v, item);
            }
        });
    }
}
