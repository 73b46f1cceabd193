/*
 * Drives a category sidebar for a shop's goods list. `setData` supplies the categories and an
 * optional ordering person, and each bound row shows several things: the category title, a 16dp
 * icon for the "hot" and "must" categories, a badge with the number of saved items counted by
 * `SaveCommodityUtils`, and a highlight when its `typeId` equals `selectTypeId`. Tapping a row
 * only reports its `typeId` to the registered listener. Changing the selection through
 * `setSelectTypeId` redraws every row, so exactly the matching rows get the highlight.
 */
package com.dorronor.waimai.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.dorronor.waimai.model.Type;

import java.util.List;

public class GoodsTypeAdapter extends RecyclerView.Adapter<GoodsTypeAdapter.ViewHolder> {

    private List<Type> data;
    /**
     * Starts at 0 until `setSelectTypeId` runs, so a category whose `typeId` is 0 is drawn as
     * selected from the first bind.
     */
    public int selectTypeId;
    private onClickListener listener;
    public ShopActivity activity;
    private OrderingPersonBean orderingPersonBean;

    /**
     * When `orderingPersonBean` is null, badges count without a person id; otherwise they count
     * only that person's items. All rows are rebound either way.
     */
    public void setData(List<Type> data, OrderingPersonBean orderingPersonBean) {
        this.data = data;
        this.orderingPersonBean = orderingPersonBean;
        notifyDataSetChanged();
    }


    public GoodsTypeAdapter(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_goods_type_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        holder.bindData(data.get(pos));
    }

    @Override
    public int getItemCount() {
        // Before `setData` runs the list is null, and this reports zero rows instead of failing.
        return data == null ? 0 : data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Type item;
        private TextView type, tvCount;
        private View view;

        public ViewHolder(final View itemView) {
            super(itemView);
            tvCount = itemView.findViewById(com.branora.waimai.R.id.tvCount);
            type = itemView.findViewById(R.id.type);
            view = itemView.findViewById(R.id.view);
            itemView.setOnClickListener(this);
        }

        public void bindData(Type item) {
            this.item = item;
            type.setText(item.itemsEntity.title);
            String cate_id = item.itemsEntity.cate_id;
            Drawable mDrawable = null;
            if ("hot".equals(cate_id)) {
                mDrawable = activity.getResources().getDrawable(R.mipmap.icon_hot);
            } else if ("must".equals(cate_id)) {
                mDrawable = activity.getResources().getDrawable(R.mipmap.icon_need);
            }
            if (mDrawable != null) {
                int dp = 16;
                // Converts 16dp to pixels with the screen density; for example, at density 2.0 the
                // icon becomes 32×32 px.
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
                // `setCompoundDrawables` draws with the drawable's own bounds, so without this the
                // icon would have no size.
                mDrawable.setBounds(new Rect(0, 0, size, size));
            }
            // Passing null here also clears an icon left on a recycled row from a "hot" or "must"
            // category.
            type.setCompoundDrawables(mDrawable, null, null, null);

            int count;
            if (orderingPersonBean == null) {
                count = SaveCommodityUtils.getTypeCommodityCount(item);
            } else {
                count = SaveCommodityUtils.getTypeCommodityCount(item, orderingPersonBean.getOrderingPersonId());
            }
            // A count of zero, or anything below one, hides the badge entirely rather than showing
            // "0".
            if (count < 1) {
                tvCount.setVisibility(View.GONE);
            } else {
                tvCount.setText(String.valueOf(count));
                tvCount.setVisibility(View.VISIBLE);
            }


            // Every row is set explicitly to one state or the other, because a recycled row may
            // still carry the previous row's highlight and background.
            if (item.typeId == selectTypeId) {
                view.setSelected(true);
                itemView.setBackgroundColor(Color.WHITE);
            } else {
                view.setSelected(false);
                itemView.setBackgroundColor(Color.parseColor("#F8F8F8"));
            }

        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener is registered.
            if (listener != null) {
                listener.onClick(item.typeId);
            }
        }
    }


    public void setSelectTypeId(int selectTypeId) {
        this.selectTypeId = selectTypeId;
        notifyDataSetChanged();
    }

    public int getSelectTypeId() {
        return selectTypeId;
    }

    public interface onClickListener {
        void onClick(int typeId);
    }

    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }
}
