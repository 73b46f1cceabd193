/*
 * Builds one row per attribute group of a dish, for example size or flavour, and each row is a
 * `TagFlowLayout` of that group's values. `setData` works on a JSON round-trip copy of the groups,
 * so the `isSelected` flags the rows change belong to this adapter and are read back through
 * `getAttrGroups`. Binding a row sets the selection limit from `multi`, preselects one value and
 * installs the listeners. The select listener keeps each value's `isSelected` in step with the
 * chosen tag indices. A group whose `obligatory` is "1" is never left with nothing chosen.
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

import com.alibaba.fastjson.JSON;
import com.dorronor.common.model.Data_WaiMai_ShopDetail;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.LogUtil;
import com.dorronor.waimai.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;
import java.util.Set;

public class GuiGeDialogAdapter extends RecyclerView.Adapter<GuiGeDialogAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private OnSelectListener selectListener;
    private List<Data_WaiMai_ShopDetail.DetailEntity.AttrGroup> attrGroups;

    public GuiGeDialogAdapter(Context mContext) {

        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(layoutInflater.inflate(R.layout.adapter_guige_dialog, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // multi "0" limits the group to a single choice; other values allow any number, also on a
        // row recycled from a single-choice group.
        if (attrGroups.get(position).multi.equals("0")) {
            //单选
            holder.tflAttr.setMaxSelectCount(1);
        } else {
            holder.tflAttr.setMaxSelectCount(-1);
        }
        holder.tvAttr.setText(attrGroups.get(position).cate_title);
        // A new `TagAdapter` is made on every bind and kept in `mAdapter`, so the field holds only
        // the most recently bound row's adapter.
        mAdapter = new TagAdapter<Data_WaiMai_ShopDetail.DetailEntity.Attr>(attrGroups.get(position).values) {
            @Override
            public View getView(FlowLayout parent, int tagPosition, Data_WaiMai_ShopDetail.DetailEntity.Attr s) {
                TextView tv = (TextView) layoutInflater.inflate(R.layout.adapter_guige_dialog_item,
                        holder.tflAttr, false);
                // A price that parses to zero, such as "0" or "0.00", shows the name alone; "3.5"
                // shows the name followed by the currency mark and "3.5".
                tv.setText(s.attr_name + ((Double.parseDouble(s.price) == 0) ? "" : Api.CURRENCY_MARK + s.price));
                return tv;
            }
        };
        holder.tflAttr.setAdapter(mAdapter);

        //默认选中
        if (attrGroups.get(position).values != null && attrGroups.get(position).values.size() > 0) {
            Integer defaulSelect = 0;
            if (attrGroups.get(position).values != null) {
                if (attrGroups.get(position).values != null && attrGroups.get(position).values.size() > 0) {
                    for (int i = 0; i < attrGroups.get(position).values.size(); i++) {
                        if (attrGroups.get(position).values.get(i).isSelected) {
                            defaulSelect = i;
                        }
                    }
                    attrGroups.get(position).values.get(defaulSelect).isSelected = true;
                }
            }
            mAdapter.setSelectedList(defaulSelect);
            selectTag(position, defaulSelect);
        }

        //标签点击事件
        holder.tflAttr.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int tagPosition, FlowLayout parent) {
                LogUtil.i("GuiGeDialogAdapter setOnTagClickListen=" + position + " - " + tagPosition);
                if (selectListener != null) {
                    LogUtil.i("setOnTagClickListener--->position=" + position);
                    // Reports every tag tap to the owner with no data; the owner reads the current
                    // choices through `getAttrGroups`.
                    selectListener.onSelected();
                }
                return true;
            }
        });

        //标签选中事件
        holder.tflAttr.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> integers) {
                LogUtil.i("GuiGeDialogAdapter setOnSelectListener--->data=" + position + "---" + String.valueOf(integers));
                // An empty set in a required group means the last chosen tag was just deselected.
                // This branch clicks again the view of each value whose flag is still true, which
                // brings the earlier choice back. It returns before the flags below are
                // overwritten.
                if (integers.size() == 0 && attrGroups.get(position).obligatory.equals("1")) {
                    //必选项不能全部取消，重新点击原来选中的标签
                    if (attrGroups.get(position).values != null) {
                        for (int i = 0; i < attrGroups.get(position).values.size(); i++) {
                            if (attrGroups.get(position).values.get(i).isSelected) {
                                try {
                                    holder.tflAttr.getChildAt(i).performClick();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    return;
                }
                if (attrGroups.get(position).values != null) {
                    for (int i = 0; i < attrGroups.get(position).values.size(); i++) {
                        // Each value's flag becomes true exactly when its index is in the
                        // library's selected set.
                        attrGroups.get(position).values.get(i).isSelected = integers.contains(i);
                    }
                }
            }
        });
    }

    public List<Data_WaiMai_ShopDetail.DetailEntity.AttrGroup> getAttrGroups() {
        return attrGroups;
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        // `setData` must have run before the list is laid out, since `attrGroups` starts out null.
        return attrGroups.size();
    }

    public void setData(List<Data_WaiMai_ShopDetail.DetailEntity.AttrGroup> attrGroups) {
        // Serialising and parsing again creates new group and value objects, so the selection
        // flags set here never alter the caller's list.
        this.attrGroups = JSON.parseArray(JSON.toJSONString(attrGroups), Data_WaiMai_ShopDetail.DetailEntity.AttrGroup.class);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tfl_attr)
        TagFlowLayout tflAttr;
        @BindView(R.id.tv_attr)
        TextView tvAttr;

        public MyViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public interface OnSelectListener {
        void onSelected();
    }

    private void selectTag(final int position, int truePosition) {

    }

    private TagAdapter<Data_WaiMai_ShopDetail.DetailEntity.Attr> mAdapter;

}
