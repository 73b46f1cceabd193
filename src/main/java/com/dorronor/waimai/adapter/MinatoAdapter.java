/*
 * Lists goods as rows showing name, price and the quantity currently stored for that goods, with
 * minus and add buttons that change that stored quantity. Each row's ViewHolder keeps the bound
 * Goods, reads its count from SaveCommodityUtils on every bind and writes to the same store on
 * clicks. After a successful change it posts a refresh MessageEvent on EventBus, choosing the
 * event constant by the type of the hosting Activity.
 */
package com.dorronor.waimai.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.LogUtil;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.InStoreSearchActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.activity.ShopDetailActivity;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.MessageEvent;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MinatoAdapter extends RecyclerView.Adapter<MinatoAdapter.ViewHolder> {

    /**
     * The caller's list reference is kept as given, so later changes to it show after the adapter
     * is notified.
     */
    private ArrayList<Goods> dataList;
    private Activity activity;
    private NumberFormat nf;

    private LayoutInflater mInflater;

    public MinatoAdapter(Activity activity, ArrayList<Goods> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        nf = NumberFormatUtils.getInstance();
        // Built once from the activity and reused for every row that is created.
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Parent is passed only for layout params; attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = mInflater.inflate(R.layout.adapter_selected_goods_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvName;
        private TextView tvCost;
        private TextView tvCount;
        private TextView tvMinus;
        private TextView tvOriginalPrice ;
        private TextView tvAdd;
        /**
         * Set by bindData and read by onClick, so a row must be bound before its buttons are
         * tapped; a recycled row acts on its newest goods.
         */
        private Goods item;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(com.branora.waimai.R.id.tvName);
            tvCost = view.findViewById(R.id.tvCost);
            tvCount = view.findViewById(R.id.count);
            tvMinus = view.findViewById(R.id.tvMinus);
            tvAdd = view.findViewById(R.id.tvAdd);

            tvOriginalPrice = view.findViewById(R.id.tv_original_price);
            // Turns on strike-through on this view's paint, so any text shown there is drawn
            // crossed out.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            tvMinus.setOnClickListener(this);
            tvAdd.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvMinus:
                    // When the store reports no change, the method returns before posting any
                    // refresh event.
                    if (!SaveCommodityUtils.minusCommodity(item, item.name, "-1")) {
                        return;
                    }
                    break;
                case R.id.tvAdd:
                    // Stock check before adding: with sale_sku 3 and a stored count of 3, 3 < 4
                    // holds, so the toast shows and nothing is added; with a count of 2, 3 < 3
                    // fails and the add goes ahead.
                    if (item.sale_sku < SaveCommodityUtils.getGoodsNum(item.shop_id,item.getProduct_id())+1) {
                        ToastUtil.show(MyApplication.getContext().getString(R.string.库存不足));
                        LogUtil.i("tvAdd1");
                        return;
                    }
                    if (!SaveCommodityUtils.addCommodity(item, "", item.name, "-1")) {
                        return;
                    }
                    LogUtil.i("tvAdd--akfnk->"+SaveCommodityUtils.getGoodsNum(item.shop_id,item.getProduct_id()));
                    LogUtil.i("tvAdd--akfnkitem.getProduct_id()->"+item.getProduct_id());

                    break;
            }
            // The row's own count text is not updated here; it changes only when the host reacts
            // to the event and rebinds. Hosts of any other type get no event.
            if (activity instanceof ShopActivity) {
                EventBus.getDefault().post(new MessageEvent(ShopActivity.REFRESH_COMMODITY));
            } else if (activity instanceof ShopDetailActivity) {
                EventBus.getDefault().post(new MessageEvent(ShopDetailActivity.REFRESH_COMMODITY));
            } else if (activity instanceof InStoreSearchActivity) {
                EventBus.getDefault().post(new MessageEvent(InStoreSearchActivity.REFRESH_GOODS));
            }
        }

        public void bindData(Goods item) {
            this.item = item;
            tvName.setText(item.name);
            LogUtil.i("tvAdd--->bindData--->"+SaveCommodityUtils.getGoodsNum(item.shop_id,item.getProduct_id()));
            LogUtil.i("tvAdd--->bindData-getProduct_id-->"+item.getProduct_id());
            // The count comes from the shared store keyed by shop id and product id, not from the
            // Goods object, so rows for the same product show the same number.
            int count=SaveCommodityUtils.getGoodsNum(item.shop_id,item.getProduct_id());
            tvCount.setText(String.valueOf(count));
            // The price string is parsed as a double, so "12.50" shows as the currency mark
            // followed by "12.5"; a non-numeric price throws NumberFormatException.
            tvCost.setText(Api.CURRENCY_MARK + Double.parseDouble(item.price));
        }
    }

}
