/*
 * Binds the back icon, title and list of RedEnvelopOrCouponsListActivity from the given root view.
 * It sets no click listeners; the activity attaches its own back handler after binding. Each
 * lookup throws IllegalStateException if the id is missing or the view is of the wrong type.
 * unbind clears the three fields and may be called only once.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branora.waimai.R;

public class RedEnvelopOrCouponsListActivity_ViewBinding implements Unbinder {
    private RedEnvelopOrCouponsListActivity target;

    public RedEnvelopOrCouponsListActivity_ViewBinding(RedEnvelopOrCouponsListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RedEnvelopOrCouponsListActivity_ViewBinding(RedEnvelopOrCouponsListActivity target, View source) {
        this.target = target;

        target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RedEnvelopOrCouponsListActivity target = this.target;
        // A second unbind fails here because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backIv = null;
        target.titleTv = null;
        target.rvList = null;
    }
}
