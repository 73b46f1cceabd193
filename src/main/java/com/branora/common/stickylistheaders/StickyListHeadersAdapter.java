/*
 * Declares a list adapter contract that adds a header view and a header id for each position.
 */
package com.branora.common.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);
    
    long getHeaderId(int position);

}
