/*
 * Lists saved credit cards, each row showing a fixed card icon, the card name and its expiry as
 * month/year. Data arrives through setDatas, which redraws every row. Taps on a row or on its
 * update button are handed to an OnCreditCardListener along with the position the row was bound
 * at. That listener has to be set with setOnCreditCardListener before any row is tapped.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorronor.waimai.R;
import com.dorronor.waimai.model.CreditCardMode;

import java.util.List;

public class MyCreditCardAdapter extends RecyclerView.Adapter<MyCreditCardAdapter.MyViewHolder>{

    private final Context mContext;
    private List<CreditCardMode.DataBean> mDatas;

    public MyCreditCardAdapter(Context context){
        this.mContext = context;
    }

    /**
     * Replaces the list reference and redraws all rows; passing null shows an empty list.
     */
    public void setDatas(List<CreditCardMode.DataBean> datas){
        mDatas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.credit_card_list_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Any exception while filling a row is printed and swallowed, leaving the views that were
        // not yet set as they were.
        try {
            CreditCardMode.DataBean dataBean = mDatas.get(position);
            holder.ivCredit.setImageResource(R.mipmap.icon_xyk);
            holder.tvName.setText(dataBean.getCard_name());
            // Month and year are joined with a slash exactly as returned, with no padding or
            // formatting.
            holder.tvNumber.setText(dataBean.getExp_month()+"/"+dataBean.getExp_year());
            holder.llCredit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured at bind time; setDatas redraws every row,
                    // so it matches the current list after a replace. The click runs outside the
                    // try block, so the listener must already be set.
                    onCreditCardListener.onItemClicked(position);
                }
            });
            holder.tvUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCreditCardListener.onUpdateClicked(position);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mDatas==null? 0:mDatas.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder{
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields below from the inflated row; it must run after super so
            // itemView exists.
            ButterKnife.bind(this,itemView);
        }
        @BindView(R.id.ll_credit)
        LinearLayout llCredit;
        @BindView(R.id.iv_credit)
        ImageView ivCredit;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_update)
        TextView tvUpdate;
    }
    private OnCreditCardListener onCreditCardListener;
    public void setOnCreditCardListener(OnCreditCardListener onCreditCardListener){
        this.onCreditCardListener = onCreditCardListener;
    }
    /**
     * Both callbacks receive the adapter position of the tapped row, not the data item.
     */
    public interface OnCreditCardListener{
        void onItemClicked(int position);
        void onUpdateClicked(int position);
    }
}
