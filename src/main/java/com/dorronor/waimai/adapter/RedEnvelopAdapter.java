/*
 * Maps HongbaoBean fields onto the red-packet row that RedPacketRowAdapter draws. Each accessor
 * returns one field unchanged, and the selection setter only forwards to the parent, so all
 * binding, marking and tap handling happen there.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;

import com.dorronor.waimai.model.HongbaoBean;

/**
 * The member's red envelopes, shown as red-packet rows.
 */
public class RedEnvelopAdapter extends RedPacketRowAdapter<HongbaoBean> {

    public RedEnvelopAdapter(Context context, boolean select) {
        super(context, select);
    }

    public void setSelectedRedEnvelopId(String id) {
        setSelectedId(id);
    }

    @Override
    protected String id(HongbaoBean item) {
        return item.hongbao_id;
    }

    @Override
    protected String amount(HongbaoBean item) {
        return item.amount;
    }

    @Override
    protected String minAmount(HongbaoBean item) {
        return item.min_amount;
    }

    @Override
    protected String title(HongbaoBean item) {
        return item.title;
    }

    @Override
    protected String ltime(HongbaoBean item) {
        // The parent parses this value with Long.parseLong as seconds, so ltime must hold a whole
        // number.
        return item.ltime;
    }
}
