/* Stand-in for Google Places: not served by any registry; only the members this app calls. */
package com.google.android.libraries.places.api.model;

public abstract class PlaceLikelihood {
    public abstract Place getPlace();

    public abstract double getLikelihood();
}
