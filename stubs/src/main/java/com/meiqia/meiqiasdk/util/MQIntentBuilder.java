/* Stand-in for Meiqia: not served by any registry; only the members this app calls. */
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

/** The chat screen can't be had: the intent opens Meiqia's web site in a browser, so the client info goes nowhere. */
public class MQIntentBuilder {
    public MQIntentBuilder(Context context) {
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        return this;
    }

    public Intent build() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.meiqia.com/"));
    }
}
