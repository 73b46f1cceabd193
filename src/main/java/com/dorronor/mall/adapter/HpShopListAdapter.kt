/*
 * Binds mall_rv_item_shop rows from ShopListBean items: onBindData fills the logo, title, score
 * and distance views from the item's fields, and onItemClicked, the base adapter's tap hook,
 * starts MallShopHomeActivity for that row's shop.
 */
package com.dorronor.mall.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.branora.waimai.R
import com.dorronor.common.utils.Utils
import com.dorronor.mall.activity.MallShopHomeActivity
import com.dorronor.mall.model.ShopListBean

/**
 * Mall shops of the home page: logo, name, score and distance; a tap opens the shop's home page.
 */
class HpShopListAdapter : CommonRecyclerAdapter<ShopListBean.ItemsBean>(R.layout.mall_rv_item_shop) {

    override fun onBindData(holder: CommonHolder, item: ShopListBean.ItemsBean) {
        val itemView = holder.itemView
        // The logo arrives as a URL string and is loaded into the row's image view by
        // Utils.LoadStrPicture.
        Utils.LoadStrPicture(itemView.context, item.logo, itemView.findViewById<ImageView>(R.id.iv_shop_logo))
        itemView.findViewById<TextView>(R.id.tv_shop_title).text = item.title
        itemView.findViewById<TextView>(R.id.tv_shop_score).text = item.avg_score
        // juli_label is shown exactly as the server sends it; nothing is computed on the client.
        itemView.findViewById<TextView>(R.id.tv_shop_distance).text = item.juli_label
    }

    override fun onItemClicked(itemView: View, position: Int, item: ShopListBean.ItemsBean) {
        // The shop id travels as a String extra under the key "shopId".
        itemView.context.startActivity(Intent(itemView.context, MallShopHomeActivity::class.java)
            .putExtra("shopId", item.shop_id))
    }
}
