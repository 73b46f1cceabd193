/* Stand-in for XPopup 1.x: not served by any registry; only the members this app calls. */
package com.lxj.xpopup.core;

import android.content.Context;

/** A popup meant to be shown at an anchor view (XPopup.atView). */
public abstract class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }
}
