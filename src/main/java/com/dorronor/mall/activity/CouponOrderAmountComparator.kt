/*
 * Sorts coupon items in ascending order of order_amount. toIntValue turns each value into an Int
 * first, so the comparison is numeric rather than textual.
 */
package com.dorronor.mall.activity

import com.dorronor.common.utils.toIntValue
import com.dorronor.mall.model.ShopCouponsBean
import kotlin.comparisons.compareValues

/**
 * 优惠券排序——消费金额
 */
internal class CouponOrderAmountComparator : Comparator<ShopCouponsBean.ItemsBean> {
    override fun compare(o1: ShopCouponsBean.ItemsBean, o2: ShopCouponsBean.ItemsBean): Int {
        return compareValues(toIntValue(o1.order_amount), toIntValue(o2.order_amount))
    }
}
