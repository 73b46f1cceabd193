/*
 * Shows a titled, paged list of mall goods for one activity type read from the "type" extra.
 * onCreate sets the title, picks an adapter, a huodong_type code and the matching item Type for
 * that extra, and showList hands all three to a MallListPager bound to the pull-to-refresh layout.
 * Any other value gets the raw extra as its title and never reaches showList, so the list stays
 * empty and nothing is requested.
 */
package com.dorronor.mall.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branora.waimai.R
import com.dorronor.mall.adapter.CommonRecyclerAdapter
import com.dorronor.mall.adapter.HpBargainListAdapter
import com.dorronor.mall.adapter.YpGroupBuyListAdapter
import com.dorronor.mall.adapter.YpRushBuyListAdapter
import com.dorronor.mall.model.GroupBuyProductBean
import com.dorronor.mall.model.HpBargainBean
import com.dorronor.mall.model.RushBuyProductBean
import com.dorronor.mall.utils.MallListPager
import com.dorronor.mall.utils.itemsType
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * The goods list of one mall activity, named by the extra "type" (rushToBuy, groupBuy or
 * bargainList): the mall goods of that activity type, a page at a time.
 */
class CommonActivityListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_list)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        // Known types get fixed Chinese titles. Any other value is shown as it is, and a missing
        // extra gives a null title, which a TextView shows as empty.
        findViewById<TextView>(R.id.tvTitle).text = when (intent.getStringExtra("type")) {
            "rushToBuy" -> "限时抢购"
            "groupBuy" -> "拼团"
            "bargainList" -> "砍价"
            else -> intent.getStringExtra("type")
        }
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this)
        // Each known type sends its own huodong_type: "rushToBuy" sends "1", "bargainList" sends
        // "2" and "groupBuy" sends "3". A value with no branch here attaches no adapter.
        when (intent.getStringExtra("type")) {
            "rushToBuy" -> showList(YpRushBuyListAdapter(), "1", itemsType<RushBuyProductBean.ItemsBean>())
            "groupBuy" -> showList(YpGroupBuyListAdapter(), "3", itemsType<GroupBuyProductBean.ItemsBean>())
            "bargainList" -> showList(HpBargainListAdapter("show", "color1", "show"), "2", itemsType<HpBargainBean.ItemsBean>())
        }
    }

    /**
     * The Type is not checked against T, so the caller must build it from the same item class the
     * adapter binds.
     */
    private fun <T> showList(adapter: CommonRecyclerAdapter<T>, huodongType: String, type: Type) {
        // The adapter is attached to the list before the pager starts.
        findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // The request body carries only huodong_type. The pager is not kept in a field; start() is
        // its only call.
        MallListPager(findViewById<SmartRefreshLayout>(R.id.srlList), adapter, "mall/product/items",
            JSONObject().put("huodong_type", huodongType), type).start()
    }
}
