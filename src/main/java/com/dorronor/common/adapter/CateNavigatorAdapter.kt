/*
 * Supplies a MagicIndicator common navigator with one title view per category bean and a rounded
 * line indicator under the selected title. Each title fades between two colours, scales between
 * 0.75 and 1 as the pager scrolls, and reports taps through onCateSelectListener with the bean and
 * its index. The category list only grows, through addData, which appends and then refreshes the
 * navigator.
 */
package com.dorronor.common.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import com.branora.waimai.R
import com.dorronor.common.model.CateInfoBean
import com.dorronor.mall.widget.dp2px
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class CateNavigatorAdapter : CommonNavigatorAdapter() {

    private val mData: ArrayList<CateInfoBean> = ArrayList()
 /**
  * Receives the tapped category and its position; the adapter does not change the selection
  * itself, so the listener has to move the pager.
  */
 var   onCateSelectListener: ((CateInfoBean, Int) -> Unit)? = null
    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val itemBean = mData[index]
        val titleView = ScaleTransitionTitleView(context)
        titleView.text = itemBean.title
        titleView.textSize = 18f
        // The non-null assertion throws if the navigator passes a null context, and the later
        // getColor call relies on that smart cast.
        titleView.selectedColor = ContextCompat.getColor(context!!, R.color.color_FD7F00)
        titleView.normalColor = ContextCompat.getColor(context, R.color.color_333333)
        titleView.setOnClickListener {
            onCateSelectListener?.invoke(itemBean, index)
        }
        return titleView
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            setColors(ContextCompat.getColor(context!!, R.color.color_FD7F00))
            lineHeight = dp2px(2, context).toFloat()
            lineWidth = dp2px(20, context).toFloat()
            // MODE_EXACTLY makes the line use the fixed 20dp lineWidth rather than the width of
            // the title text.
            mode = LinePagerIndicator.MODE_EXACTLY
            roundRadius = dp2px(1, context).toFloat()
        }
    }


    class ScaleTransitionTitleView(context: Context?) : ColorTransitionPagerTitleView(context) {

        var mMinScale = 0.75f

        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
            super.onEnter(index, totalCount, enterPercent, leftToRight)
            // Scale grows linearly with enterPercent; for example, 0.5 gives 0.75 + 0.25 × 0.5 =
            // 0.875, and the title reaches 1.0 when it is fully selected.
            scaleX = mMinScale + (1.0f - mMinScale) * enterPercent
            scaleY = mMinScale + (1.0f - mMinScale) * enterPercent
        }

        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
            super.onLeave(index, totalCount, leavePercent, leftToRight)
            // Mirrors onEnter, so leavePercent 0.5 gives 1 + (−0.25 × 0.5) = 0.875, shrinking to
            // mMinScale when the title is fully left.
            scaleX = 1.0f + (mMinScale - 1.0f) * leavePercent
            scaleY = 1.0f + (mMinScale - 1.0f) * leavePercent
        }
    }

    /**
     * Appends rather than replaces, so calling this again with the same list adds duplicate tabs;
     * null input is ignored with no refresh.
     */
    fun addData(data: List<CateInfoBean>?) {
        if (data != null) {
            this.mData.addAll(data)
            notifyDataSetChanged()
        }
    }
}
