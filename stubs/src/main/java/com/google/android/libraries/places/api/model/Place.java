/* Stand-in for Google Places: not served by any registry; only the members this app calls. */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public abstract class Place implements Serializable {
    public enum Field {
        ID, NAME, ADDRESS, LAT_LNG
    }

    public abstract String getId();

    public abstract String getName();

    public abstract String getAddress();

    public abstract LatLng getLatLng();
}
