/*
 * Interface for getting the device's position and for choosing a place on a search screen.
 * getCurrentLocation reports through the listener, and getSearchResultPlace turns a search
 * screen's result back into a Place.
 */
package com.dorronor.waimai.gms.location;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.libraries.places.api.model.Place;

/**
 * Locating the device and searching places.
 */
public interface GMSLocationManager {
    void getCurrentLocation(Context context, IGMSLocationChengedListener listener);

    void goSearchActivity(Context context, int requestCode);

    void goSearchActivity(Fragment fragment, int requestCode);

    Place getSearchResultPlace(int resultCode, Intent data);
}
