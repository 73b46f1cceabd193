/*
 * Builds each row in code as a full-width, padded TextView that shows item.toString(), so no
 * layout file is needed. addData only appends, never clears, and then redraws every row. The click
 * listener is read at tap time, so it also applies to rows bound before it was set.
 */
package com.dorronor.mall.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.mall.widget.dp2px

/**
 * A plain list of items shown by their text (toString()); a tap hands the position and item to
 * the listener.
 */
class UniversalItemAdapter<T>(private val context: Context) : RecyclerView.Adapter<UniversalItemAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private val items = ArrayList<T>()
    private var listener: ((Int, T) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int, T) -> Unit) {
        this.listener = listener
    }

    fun addData(data: List<T>) {
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val textView = TextView(context)
        // 12 dp is converted to pixels by dp2px, cut to an Int, and used on all four sides.
        val padding = dp2px(12, context).toInt()
        textView.setPadding(padding, padding, padding, padding)
        textView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT)
        return Holder(textView)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).text = item.toString()
        // The position is read when the row is tapped, not when it is bound, so it follows moves
        // made since binding. During layout changes it can be RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener { listener?.invoke(holder.adapterPosition, item) }
    }

    override fun getItemCount() = items.size
}
