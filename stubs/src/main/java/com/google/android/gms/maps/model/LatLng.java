/* Stand-in for play-services-maps LatLng: not served by any registry; only the members this app calls. */
package com.google.android.gms.maps.model;

import java.io.Serializable;

/** Latitude is clamped to [-90, 90], longitude wrapped into [-180, 180). */
public final class LatLng implements Serializable {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.longitude = -180.0 <= longitude && longitude < 180.0 ? longitude : ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
