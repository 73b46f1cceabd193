/*
 * Six setters keep the title and value lists of the three groups, and each one redraws once the
 * popup is built. The current choices live in delivery, coupons and feature; they survive redraws
 * and reopening because nothing here resets them. fillRows draws the three groups through
 * addGroup, then the confirm row last.
 */
package com.dorronor.mall.widget

import android.content.Context
import android.graphics.Color
import com.lxj.xpopup.XPopup

/**
 * Takeaway shop filter: one choice (or none) in each of delivery, coupons and shop features; a
 * tap on an option toggles it, "确定" closes the popup and hands back the three values ("" for
 * no choice).
 */
class WaiMaiShopFilterPopWin(context: Context) : HomeListPopupView(context) {

    interface Listener {
        fun clickCallback(pei: String, youhui: String, bizFeature: String)
    }

    private var listener: Listener? = null
    private var deliveryTitles: ArrayList<String> = ArrayList()
    private var deliveryValues: ArrayList<String> = ArrayList()
    private var couponsTitles: ArrayList<String> = ArrayList()
    private var couponsValues: ArrayList<String> = ArrayList()
    private var featureTitles: ArrayList<String> = ArrayList()
    private var featureValues: ArrayList<String> = ArrayList()
    private var delivery = ""
    private var coupons = ""
    private var feature = ""

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setFilterDeliveryTitle(list: ArrayList<String>) { deliveryTitles = list; refresh() }
    fun setFilterDelivery(list: ArrayList<String>) { deliveryValues = list; refresh() }
    fun setFilterCouponsTitle(list: ArrayList<String>) { couponsTitles = list; refresh() }
    fun setFilterCoupons(list: ArrayList<String>) { couponsValues = list; refresh() }
    fun setFilterBizFeatureTitle(list: ArrayList<String>) { featureTitles = list; refresh() }
    fun setFilterBizFeature(list: ArrayList<String>) { featureValues = list; refresh() }

    override fun fillRows() {
        listLayout?.removeAllViews()
        // Tapping the chosen value clears it to "", and tapping another value replaces it, so each
        // group holds at most one choice: with delivery "1", tapping "1" gives "" and tapping "2"
        // gives "2".
        addGroup(deliveryTitles, deliveryValues, delivery) { delivery = if (delivery == it) "" else it }
        addGroup(couponsTitles, couponsValues, coupons) { coupons = if (coupons == it) "" else it }
        addGroup(featureTitles, featureValues, feature) { feature = if (feature == it) "" else it }
        // Confirm hands the three current values, "" for none, to the listener after dismissing;
        // the choices stay for the next opening.
        addRow("确定") {
            XPopup.get(context).dismiss()
            listener?.clickCallback(delivery, coupons, feature)
        }.setTextColor(Color.parseColor("#FF4D5B"))
    }

    /**
     * chosen is read when the rows are drawn, so the marks come from the state at that moment;
     * after toggling, refresh() rebuilds every group with the new state.
     */
    private fun addGroup(titles: List<String>, values: List<String>, chosen: String, toggle: (String) -> Unit) {
        for (i in titles.indices) {
            // A title without a value at its index uses "", the same as the no-choice state, so
            // that row is drawn as chosen whenever its group has no choice.
            val value = values.getOrElse(i) { "" }
            addRow(titles[i], value == chosen) {
                toggle(value)
                refresh()
            }
        }
    }
}
