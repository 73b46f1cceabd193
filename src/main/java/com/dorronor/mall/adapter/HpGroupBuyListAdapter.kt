/*
 * Binds group-buy items into the list row layout and, on a tap, opens PintuanGoodsDetailsActivity
 * for the item's product_id. newType is the only constructor setting and picks which new-item
 * badge image is drawn. Every visibility is assigned in both directions, so recycled rows reflect
 * only the current item.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import com.bumptech.glide.Glide
import com.branora.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.model.HpGroupBuyBean
import kotlinx.android.synthetic.main.mall_rv_item_group_buy_list.view.*

class HpGroupBuyListAdapter(private val newType: String) :
        CommonRecyclerAdapter<HpGroupBuyBean.ItemsBean>(R.layout.mall_rv_item_group_buy_list) {
    override fun onBindData(holder: CommonHolder, item: HpGroupBuyBean.ItemsBean){
        // is_new hides the badge only when it is non-empty and equals 0 as an integer; null or
        // empty keeps the badge visible.
        with(holder.itemView){
            //新型标
            ivNewType.visibility = if(!TextUtils.isEmpty(item.is_new)&&Integer.parseInt(item.is_new) == 0)View.GONE else View.VISIBLE
            // Only color1 and color2 change the image, to badges 3 and 2; color3 and unknown
            // values both give badge 1.
            ivNewType.setImageResource(
                    when(newType){
                    "color1"->R.mipmap.ic_mall_new_type_3
                    "color2"->R.mipmap.ic_mall_new_type_2
                    "color3"->R.mipmap.ic_mall_new_type_1
                    else->R.mipmap.ic_mall_new_type_1
                })
            //图
            Glide.with(context).asBitmap()
                    .load(item.photo).into(ivBanner)
            //标题
            tvTitle.text = item.title
            //浏览
            tvBrowseCount.text = "${item.views}浏览"
            //奖励
            val rewardString = "奖励${item.commission}${Api.CURRENCY_MARK}"
            val span= SpannableString(rewardString).apply {
                // The span covers index 2 up to length minus 1, skipping the two-character prefix
                // and the final character; for "奖励12" plus a one-character mark, length is 5, so
                // indexes 2 to 4 color "12".
                setSpan(ForegroundColorSpan(Color.parseColor("#FF4D5B")),2,length-1,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            tvReward.text = span
            // A commission of "0.00" converts to 0.0 and hides the reward.
            tvReward.visibility = if (item.commission.toDouble() != 0.0)View.VISIBLE else View.GONE
            //价格
            tvPrice.text="${Api.CURRENCY_MARK}${item.huodong_price}"
            //原价
            tvOriginalPrice.text="${Api.CURRENCY_MARK}${item.max_price}"
            //已参团人员
            userAvatarLayout.setAdapter(item.member,3)
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: HpGroupBuyBean.ItemsBean) {
        with(itemView.context){
            startActivity(PintuanGoodsDetailsActivity.buildIntent(this,item.product_id))
        }
    }

}
