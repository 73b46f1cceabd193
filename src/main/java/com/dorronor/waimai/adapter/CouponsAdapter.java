/*
 * Adapts CouponsBean to the shared red-packet row adapter by naming the field that gives each row
 * value: coupon_id, coupon_amount, order_amount, title and ltime. The select flag goes to the base
 * constructor, and setSelectedCouponsId only forwards to setSelectedId.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;

import com.dorronor.waimai.model.CouponsBean;

/**
 * The member's coupons, shown as red-packet rows.
 */
public class CouponsAdapter extends RedPacketRowAdapter<CouponsBean> {

    public CouponsAdapter(Context context, boolean select) {
        super(context, select);
    }

    public void setSelectedCouponsId(String id) {
        setSelectedId(id);
    }

    @Override
    protected String id(CouponsBean item) {
        return item.coupon_id;
    }

    @Override
    protected String amount(CouponsBean item) {
        return item.coupon_amount;
    }

    @Override
    protected String minAmount(CouponsBean item) {
        return item.order_amount;
    }

    @Override
    protected String title(CouponsBean item) {
        return item.title;
    }

    @Override
    protected String ltime(CouponsBean item) {
        return item.ltime;
    }
}
