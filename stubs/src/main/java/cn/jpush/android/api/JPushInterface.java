/* Stand-in for JPush (Android): not served by any registry; only the members this app calls. */
package cn.jpush.android.api;

import android.content.Context;

/** No push service can be reached, so the device never gets a registration id. */
public class JPushInterface {
    /** Broadcast action a JPushMessageReceiver answers with onNotifyMessageArrived. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";

    public static void init(Context context) {
    }

    /** "" until registered, as in the SDK; here it never registers. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
