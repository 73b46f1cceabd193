package com.dorronor.waimai.gms.location;

import com.dorronor.waimai.gms.bean.GmsLocation;

/**
 * Results of GMSLocationManager.getCurrentLocation, on the main thread.
 */
public interface IGMSLocationChengedListener {
    void onGMSLocationChenged(GmsLocation gmsLocation);

    void onGMSLocationFailure(Throwable throwable);

    void onGmsLocationPermisstionDenied();
}
