/*
 * Draws one red-packet row per item from five accessors that subclasses supply, so the same layout
 * serves any item type. The fixed select flag decides whether a row can show the selection mark
 * and whether taps reach the listener. setSelectedId stores the id to mark and redraws every row.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.common.utils.Api;
import com.dorronor.waimai.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A row of the member's red envelopes or coupons: amount, title, the order amount they need and their last day.
 * In select mode the current one is marked and a tap hands the tapped one to the listener.
 */
public abstract class RedPacketRowAdapter<T> extends BaseRvAdapter<T> {

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data);
    }

    private final boolean select;
    /**
     * Compared with id(item) on each bind; while it is null, no row is marked.
     */
    private String selectedId;
    private OnItemClickListener<T> onItemClickListener;

    protected RedPacketRowAdapter(Context context, boolean select) {
        super(context);
        this.select = select;
    }

    protected abstract String id(T item);

    protected abstract String amount(T item);

    protected abstract String minAmount(T item);

    protected abstract String title(T item);

    protected abstract String ltime(T item);

    /**
     * notifyDataSetChanged rebinds all rows, so the old mark disappears and the new one appears in
     * one pass.
     */
    protected void setSelectedId(String id) {
        selectedId = id;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getLayoutResourceId(int viewType) {
        return R.layout.rv_item_redpacket;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // data and context are inherited from BaseRvAdapter. The date line treats ltime as Unix
        // seconds, multiplies it by 1000 for Date and formats it in the device time zone; a null
        // or non-numeric ltime makes parseLong throw.
        T item = data.get(position);
        ((TextView) holder.getView(R.id.tvMoney)).setText(amount(item));
        ((TextView) holder.getView(R.id.tvType)).setText(title(item));
        ((TextView) holder.getView(R.id.tvScale)).setText(String.format(context.getString(R.string.满X), minAmount(item))
                + Api.CURRENCY_MARK + context.getString(R.string.可用));
        ((TextView) holder.getView(R.id.tvDate)).setText(context.getString(R.string.有效期至)
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(ltime(item)) * 1000)));
        // Shown only in select mode and only when the item has an id equal to selectedId; checking
        // id for null first keeps equals off a null receiver.
        holder.getView(R.id.tvSelected).setVisibility(select && id(item) != null
                && id(item).equals(selectedId) ? View.VISIBLE : View.GONE);
        // A click listener is set on every bind, but outside select mode a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (select && onItemClickListener != null) {
                onItemClickListener.onItemClick(v, item);
            }
        });
    }
}
