/*
 * Binds a list of function entries into rows showing an icon, title, subtitle and unread-count
 * badge, and routes row taps. Taps depend on login state. A logged-out user always gets the login
 * screen. A logged-in user triggers listener for entries with a phone, opens the credit card
 * picker for the card-list type, or otherwise follows the entry's link through JHRoute.
 */
package com.dorronor.waimai.mine.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.Auth
import com.dorronor.common.utils.JHRoute
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.SelectCreditCardActivity
import com.dorronor.waimai.model.MineFunctionBean

class RvNewMineFunctionAdapter(
    val context: Context,
    val data: List<MineFunctionBean.Functions>
) : RecyclerView.Adapter<RvNewMineFunctionAdapter.ViewHolder>() {

    /**
     * Invoked on taps of entries with a non-null phone when logged in; while unset, those taps do
     * nothing.
     */
    var listener: (() -> (Unit))? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.rv_item_mine_function, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(context).asBitmap().load(data[position].photo).into(holder.ivIcon)
        holder.tvTitle.text = data[position].title
        holder.tvSubTitle.text = data[position].intro
        // The unread badge is shown only for the row whose title equals this exact literal; other
        // rows hide it, as a recycled view may have shown it.
        if (data[position].title.equals("在线客服")) {
            // The count is read from the shared Api.unReadMsgSize at bind time, so later changes
            // appear only when the row is rebound.
            if (Api.unReadMsgSize == 0) {
                holder.tvMsgCount.visibility = View.GONE
            } else {
                val count = Api.unReadMsgSize.toString()
                holder.tvMsgCount.visibility = View.VISIBLE
                holder.tvMsgCount.text = count
            }
        } else {
            holder.tvMsgCount.visibility = View.GONE
        }
        // The branches are checked in order, so an entry with both a phone and the card-list type
        // goes to listener rather than the card screen.
        holder.rlItem.setOnClickListener {
            if (Auth.hasLogin() && data[position].phone != null) {
                listener?.invoke()
            } else if (Auth.hasLogin() && data[position].type == "stripe_card_list") {
                val intent = Intent(context, SelectCreditCardActivity::class.java)
                context.startActivity(intent)
            } else if (Auth.hasLogin()) {
                JHRoute.route(data[position].link)
            } else {
                context.startActivity(Utils.getLoginIntent(context))
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rlItem: RelativeLayout = view.findViewById(R.id.rlItem)
        val ivIcon: ImageView = view.findViewById(R.id.ivIcon)
        val tvTitle: TextView = view.findViewById(com.branora.waimai.R.id.tvTitle)
        val tvSubTitle: TextView = view.findViewById(R.id.tvSubTitle)
        val tvMsgCount: TextView = view.findViewById(R.id.tvMsgCount)
    }
}
