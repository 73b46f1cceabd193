/*
 * Shows the items of a HomeSameCityInfoRecommend as rows. setSameCityInfoRecommendBean replaces
 * the list and redraws it. Each bind fills the row's text and picture and sets a click that passes
 * the item's link to JHRoute.route.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branora.waimai.R
import com.dorronor.common.utils.JHRoute
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.model.HomeSameCityInfoRecommend

/**
 * Local-life recommendations: picture, title and description; a tap routes the item's link.
 */
class SameCityTuijianAdapter(private val context: Context) : RecyclerView.Adapter<SameCityTuijianAdapter.Holder>() {

    /**
     * Starts empty, so getItemCount is 0 before any data arrives.
     */
    private var items: List<HomeSameCityInfoRecommend.ItemsBean> = emptyList()

    /**
     * Keeps no view references, so onBindViewHolder looks each view up with findViewById on every
     * bind.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun setSameCityInfoRecommendBean(bean: HomeSameCityInfoRecommend) {
        // A null items list becomes an empty one, so the adapter shows nothing instead of failing.
        items = bean.items ?: emptyList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.samecity_tuijian_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.tv_tuijian_title).text = item.title
        holder.itemView.findViewById<TextView>(R.id.tv_tuijian_desc).text = item.desc
        Utils.LoadStrPicture(context, item.photo, holder.itemView.findViewById<ImageView>(R.id.iv_tuijian_photo))
        holder.itemView.setOnClickListener { JHRoute.route(item.link) }
    }

    override fun getItemCount() = items.size
}
