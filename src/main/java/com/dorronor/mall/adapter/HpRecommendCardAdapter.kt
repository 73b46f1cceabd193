/*
 * Binds recommended goods into cards whose activity icon, price and original price all depend on
 * huodong_type, and on a tap opens a details screen picked by true_type. newType chooses the
 * new-item badge image and showBtn hides tvBargain only when it equals "hide". The label and price
 * read huodong_type while the click reads true_type, so the two need not agree.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import com.bumptech.glide.Glide
import com.branora.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.mall.activity.BargainGoodsDetailsActivity
import com.dorronor.mall.activity.PintuanGoodsDetailsActivity
import com.dorronor.mall.activity.QiangGouGoodsDetailActivity
import com.dorronor.mall.model.HpRecommendBean
import kotlinx.android.synthetic.main.mall_rv_item_recommend_card.view.*

class HpRecommendCardAdapter(private val isShow: String, private val newType: String,private val showBtn: String) : CommonRecyclerAdapter<HpRecommendBean.ItemsBean>(R.layout.mall_rv_item_recommend_card) {
    override fun onBindData(holder: CommonHolder, item: HpRecommendBean.ItemsBean) {
        // Unlike the group-buy adapters, the badge shows only when is_new is exactly "1"; null,
        // empty and "0" all hide it.
        with(holder.itemView) {
            //新型标
            ivNewType.visibility = if("1"==item.is_new)View.VISIBLE else View.GONE
            // color1 and color2 select badges 3 and 2; color3 and any other value select badge 1.
            ivNewType.setImageResource(
                when(newType){
                    "color1"->R.mipmap.ic_mall_new_type_3
                    "color2"->R.mipmap.ic_mall_new_type_2
                    "color3"->R.mipmap.ic_mall_new_type_1
                    else->R.mipmap.ic_mall_new_type_1
                })
            //活动标签图标
            ivActivityLabel.run {
                // "0" and null hide the label, and "1", "2" and "3" pick the rush-buy, bargain and
                // group-buy icons.
                visibility = View.VISIBLE
                // Visibility is forced to VISIBLE first so a recycled row hidden by an earlier
                // item reappears; a value other than "0" to "3" or null matches no branch and
                // leaves the label visible.
                when(item.huodong_type){
                    "0"-> visibility = View.GONE
                    "1"->setImageResource(R.mipmap.ic_rush_buy)
                    "2"->setImageResource(R.mipmap.ic_bargain)
                    "3"->setImageResource(R.mipmap.ic_group_buy)
                    null-> visibility = View.GONE
                }
            }
            //砍价按钮
            tvBargain.visibility = if(showBtn=="hide") View.GONE else View.VISIBLE
            //图
            Glide.with(context).asBitmap()
                .load(item.photo).into(ivBanner)
            //标题
            tvTitle.text = item.title
            //价格
            tvPrice.text = when(item.huodong_type){
                "0"-> "${Api.CURRENCY_MARK}${item.price}"
                "1"->"${Api.CURRENCY_MARK}${item.huodong_price}"
                "2"->"${Api.CURRENCY_MARK}?"
                "3"->"${Api.CURRENCY_MARK}${item.huodong_price}"
                else->"${Api.CURRENCY_MARK}${item.price}"
            }
            //原价
            tvOriginalPrice.run {
                // Only type "0" hides the original price; every other value, null included, shows
                // max_price, and the price above shows "?" for type "2", huodong_price for "1" and
                // "3", and price otherwise.
                if(item.huodong_type=="0"){
                    visibility = View.GONE
                }else{
                    // Visibility is set back explicitly because a recycled row may have been
                    // hidden by a type "0" item.
                    visibility=View.VISIBLE
                    text =  "${Api.CURRENCY_MARK}${item.max_price}"
                }
            }
            //浏览
            tvBrowseCount.text = "${item.views}浏览"
            //奖励
            val rewardString = "奖励${item.commission}${Api.CURRENCY_MARK}"
            val span = SpannableString(rewardString).apply {
                // Coloring runs from index 2, after the prefix, to one before the end, leaving the
                // currency mark's last character in the default color.
                setSpan(ForegroundColorSpan(Color.parseColor("#FF4D5B")), 2, length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            tvReward.text = span
            // Zero commission, such as "0" or "0.0", hides the reward line.
            tvReward.visibility = if(item.commission.toDouble() != 0.0)View.VISIBLE else View.GONE
        }
    }

    override fun onItemClicked(itemView: View, position: Int, item: HpRecommendBean.ItemsBean) {
        // "0" and "1" both open QiangGouGoodsDetailActivity, "2" opens the bargain screen, "3" the
        // group-buy screen, and any other value, null included, starts nothing.
        with(item.true_type){
            when(this){
                "0"->itemView.context.startActivity(QiangGouGoodsDetailActivity.buildIntent(itemView.context,item.product_id))
                "1"->itemView.context.startActivity(QiangGouGoodsDetailActivity.buildIntent(itemView.context,item.product_id))
                "2"->{
                    itemView.context.startActivity(BargainGoodsDetailsActivity.buildIntent(itemView.context,item.product_id))
                }
                "3"->{
                    itemView.context.startActivity(PintuanGoodsDetailsActivity.buildIntent(itemView.context,item.product_id))
                }
            }
        }

    }


}
