/*
 * Lazily creates one GoogleUtil and, inside it, one location manager on first request. Both
 * getters are synchronized, so concurrent first calls still create each object only once.
 */
package com.dorronor.waimai.gms;

import com.dorronor.waimai.gms.location.GMSLocationManager;
import com.dorronor.waimai.gms.location.MyGoogleGMSLocationMgr;

/**
 * Holds the one location manager of the app.
 */
public class GoogleUtil {

    private static GoogleUtil instance;
    private GMSLocationManager mGMSManager;

    public static synchronized GoogleUtil getInstance() {
        if (instance == null) {
            instance = new GoogleUtil();
        }
        return instance;
    }

    public synchronized GMSLocationManager getmGMSManager() {
        if (mGMSManager == null) {
            mGMSManager = new MyGoogleGMSLocationMgr();
        }
        return mGMSManager;
    }
}
