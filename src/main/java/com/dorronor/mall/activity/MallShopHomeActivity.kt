/*
 * Shows one shop's goods in a two-column grid. It reuses the activity list layout and the
 * mall/product/items request, but filters by shop_id instead of huodong_type.
 */
package com.dorronor.mall.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branora.waimai.R
import com.dorronor.mall.adapter.ShopHomeItemsAdapter
import com.dorronor.mall.model.ShopHomeItemsBean
import com.dorronor.mall.utils.MallListPager
import com.dorronor.mall.utils.itemsType
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.json.JSONObject

/**
 * A mall shop's home page, opened with the extra "shopId": the shop's goods, a page at a time.
 */
class MallShopHomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_list)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "店铺首页"
        val adapter = ShopHomeItemsAdapter()
        findViewById<RecyclerView>(R.id.rvList).apply {
            layoutManager = GridLayoutManager(this@MallShopHomeActivity, 2)
            this.adapter = adapter
        }
        // If the "shopId" extra is missing, put with a null value removes the key, so the request
        // is sent without shop_id.
        MallListPager(findViewById<SmartRefreshLayout>(R.id.srlList), adapter, "mall/product/items",
            JSONObject().put("shop_id", intent.getStringExtra("shopId")),
            itemsType<ShopHomeItemsBean.ItemsBean>()).start()
    }
}
