/* Stand-in for XPopup 1.x: not served by any registry; only the members this app calls. */
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.AttachPopupView;

/** An anchored popup that dims the part of the window below its content. */
public abstract class PartShadowPopupView extends AttachPopupView {
    public PartShadowPopupView(Context context) {
        super(context);
        setBackgroundColor(0x7F000000);
    }
}
