/* Stand-in for XPopup 1.x: not served by any registry; only the members this app calls. */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;

/** XPopup.get(ctx).asCustom(popup).atView(anchor).show(); XPopup.get(ctx).dismiss() closes the popup last shown. */
public class XPopup {
    private static final XPopup INSTANCE = new XPopup();
    private static BasePopupView showing;
    private BasePopupView popupView;
    private View atView;

    public static XPopup get(Context context) {
        return INSTANCE;
    }

    public XPopup asCustom(BasePopupView popupView) {
        this.popupView = popupView;
        this.atView = null;
        return this;
    }

    public XPopup atView(View view) {
        this.atView = view;
        return this;
    }

    public void show() {
        if (popupView == null) throw new IllegalArgumentException("call asCustom() before show()");
        if (showing != null && showing != popupView) showing.dismiss();
        showing = popupView;
        popupView.show(atView);
        popupView = null;
        atView = null;
    }

    public void dismiss() {
        if (showing != null) showing.dismiss();
        showing = null;
    }
}
