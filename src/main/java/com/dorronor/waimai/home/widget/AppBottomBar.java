package com.dorronor.waimai.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorronor.common.fragment.CommonOrderListFragment;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.fragment.WebFragment;
import com.dorronor.waimai.R;
import com.dorronor.waimai.home.fragment.NewHomeFragment;
import com.dorronor.waimai.mine.fragment.NewMineFragment;
import com.dorronor.waimai.model.AppFooterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar whose tabs the server configures (client/app/info). It shows one tab per
 * ContentBean and builds one page per tab; the first tab is always the home page.
 */
public class AppBottomBar extends LinearLayout {

    public static final String TYPE_HOME = "home";
    public static final String TYPE_ORDER = "order";
    public static final String TYPE_MINE = "mine";

    /**
     * A tab was tapped. Returning true selects it; false keeps the tab selected before.
     */
    public interface OnItemClickListener {
        boolean onClick(View itemView, int position, AppFooterBean.ConfigBean.ContentBean tab);
    }

    private OnItemClickListener mListener;
    private final List<AppFooterBean.ConfigBean.ContentBean> mItems = new ArrayList<>();
    private final List<View> mItemViews = new ArrayList<>();
    private int mSelectedIndex = 0;

    public AppBottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public AppBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public AppBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the tabs with those of configBean and selects the first.
     */
    public void setItemList(AppFooterBean.ConfigBean configBean) {
        removeAllViews();
        mItems.clear();
        mItemViews.clear();
        if (configBean.content != null) {
            mItems.addAll(configBean.content);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < mItems.size(); i++) {
            View itemView = inflater.inflate(R.layout.item_app_bottom_bar, this, false);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            itemView.setLayoutParams(params);
            ((TextView) itemView.findViewById(R.id.tv_tab_title)).setText(mItems.get(i).title);
            final int position = i;
            itemView.setOnClickListener(v -> onItemClick(v, position));
            addView(itemView);
            mItemViews.add(itemView);
        }
        mSelectedIndex = 0;
        showSelected(mSelectedIndex);
    }

    private void onItemClick(View itemView, int position) {
        showSelected(position);
        if (mListener == null || mListener.onClick(itemView, position, mItems.get(position))) {
            mSelectedIndex = position;
        } else {
            restoreStated();
        }
    }

    /**
     * One page per tab, in tab order: the first tab and "home" tabs get the home page, "order"
     * the order list, "mine" the member page, any other tab the web page at its link.
     */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < mItems.size(); i++) {
            AppFooterBean.ConfigBean.ContentBean bean = mItems.get(i);
            if (i == 0 || TYPE_HOME.equals(bean.type)) {
                fragments.add(new NewHomeFragment());
            } else if (TYPE_ORDER.equals(bean.type)) {
                fragments.add(new CommonOrderListFragment());
            } else if (TYPE_MINE.equals(bean.type)) {
                fragments.add(new NewMineFragment());
            } else {
                fragments.add(WebFragment.newInstance(bean.link == null ? "" : bean.link));
            }
        }
        return fragments;
    }

    /**
     * Shows the selection again on the tab that is really selected (after a refused tap).
     */
    public void restoreStated() {
        showSelected(mSelectedIndex);
    }

    /**
     * Selects the first (home) tab.
     */
    public void reset() {
        mSelectedIndex = 0;
        showSelected(mSelectedIndex);
    }

    private void showSelected(int index) {
        for (int i = 0; i < mItemViews.size(); i++) {
            View itemView = mItemViews.get(i);
            AppFooterBean.ConfigBean.ContentBean bean = mItems.get(i);
            boolean selected = i == index;
            itemView.setSelected(selected);
            TextView title = itemView.findViewById(R.id.tv_tab_title);
            title.setTextColor(ContextCompat.getColor(getContext(),
                    selected ? R.color.app_bottom_bar_text_selected : R.color.app_bottom_bar_text));
            String icon = selected && !TextUtils.isEmpty(bean.choose_photo) ? bean.choose_photo : bean.photo;
            ImageView iconView = itemView.findViewById(R.id.iv_tab_icon);
            if (!TextUtils.isEmpty(icon)) {
                Utils.LoadStrPicture(getContext(), icon, iconView);
            }
        }
    }
}
