package com.dorronor.mall.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A one-layout list adapter: rows are inflated from layoutRes and bound in onBindData; a tap on a
 * row calls onItemClicked. Changing data (addAll, clearAndAdd, ...) refreshes the list by itself.
 */
abstract class CommonRecyclerAdapter<T>(private val layoutRes: Int) :
    RecyclerView.Adapter<CommonRecyclerAdapter.CommonHolder>() {

    class CommonHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The rows; every change notifies the adapter.
     */
    inner class DataList : ArrayList<T>() {
        override fun add(element: T): Boolean = super.add(element).also { notifyDataSetChanged() }

        override fun addAll(elements: Collection<T>): Boolean = super.addAll(elements).also { notifyDataSetChanged() }

        override fun remove(element: T): Boolean = super.remove(element).also { notifyDataSetChanged() }

        override fun removeAt(index: Int): T = super.removeAt(index).also { notifyDataSetChanged() }

        override fun clear() {
            super.clear()
            notifyDataSetChanged()
        }

        /**
         * Replaces the rows with items (none for null).
         */
        fun clearAndAdd(items: Collection<T>?) {
            super.clear()
            if (items != null) super.addAll(items)
            notifyDataSetChanged()
        }
    }

    val data: DataList = DataList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonHolder =
        CommonHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))

    override fun onBindViewHolder(holder: CommonHolder, position: Int) {
        val item = data[position]
        onBindData(holder, item)
        holder.itemView.setOnClickListener { onItemClicked(it, holder.adapterPosition, item) }
    }

    override fun getItemCount(): Int = data.size

    abstract fun onBindData(holder: CommonHolder, item: T)

    open fun onItemClicked(itemView: View, position: Int, item: T) {
    }
}
